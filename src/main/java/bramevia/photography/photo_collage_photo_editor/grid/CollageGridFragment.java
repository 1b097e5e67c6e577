/*
 * Drives a nine-slot photo collage screen. onCreateView finds nine zoomable frames, insets each by
 * a shared margin and gives each a touch listener that drags or pinch-zooms its image through a
 * per-frame Matrix. onActivityCreated and onActivityResult fill the frames from bitmaps held in
 * CollageState. A touch on frame N stores N in activeFrame and keeps a copy of the event, so a
 * long press reported by frame N's GestureDetector starts a platform drag that carries that frame
 * as local state; the corner ImageViews are drop targets whose listeners swap drawables between
 * their own frame and the dragged one. Gesture state such as touchMode, startPoint and the pinch
 * values is shared by all nine frames, and each frame's matrix is rebuilt on every move from a
 * snapshot kept in a static CollageState matrix. Tapping the caption opens a dialog that edits its
 * text, one of eight asset fonts and a colour, and only its OK button writes them to the caption.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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
 * Acts as the GestureDetector listener for all nine frames. Only onLongPress does real work; the
 * other callbacks return false or do nothing, and activeFrame tells it which frame the gesture
 * came from.
 */
public class CollageGridFragment extends Fragment implements GestureDetector.OnGestureListener{

	/** For the collage grid */
	public static View.OnDragListener slotDragListener1 , slotDragListener2, slotDragListener3,
	slotDragListener4, slotDragListener5, slotDragListener6, slotDragListener7, slotDragListener8 ,slotDragListener9;
	/**
	 * Drop targets for the nine frames, with a suffix one lower than the frame: cornerImageView
	 * serves frame1 through slotDragListener1, cornerImageView1 serves frame2 through
	 * slotDragListener2, and so on up to cornerImageView8 with frame9. Being static, they and the
	 * static drag listeners outlive the fragment unless onDestroy nulls them.
	 */
	public static ImageView cornerImageView,cornerImageView1, cornerImageView2, cornerImageView3, cornerImageView4,
	cornerImageView5, cornerImageView6, cornerImageView7, cornerImageView8;

	/** Gesture Detectors */
	private GestureDetector frameDetector1, frameDetector2, frameDetector3, frameDetector4, frameDetector5, frameDetector6, frameDetector7,
	frameDetector8, frameDetector9;
	/**
	 * One detector shared by all nine frames. Each touch listener feeds it the touched view and
	 * event, and its isInProgress result decides whether that frame's own GestureDetector sees the
	 * event.
	 */
	private MultiTouchDetector multiTouchDetector;
	private Drawable defaultBackground;

	/** Setting ImageView*/
	ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9;
	/**
	 * Per frame, true once the frame's CENTER_CROP placement has been copied into its frameMatrix
	 * and the frame switched to MATRIX. The drag listeners clear it when a drag ends, so the next
	 * touch recaptures the matrix from a fresh center-crop layout.
	 */
	private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4, matrixSaved5, matrixSaved6, matrixSaved7, 
	matrixSaved8, matrixSaved9;
	/**
	 * Holds 1 to 9, the frame touched last. Every frame detector reports to the same onLongPress,
	 * so this is how that callback picks the frame to drag.
	 */
	private int activeFrame;
	/**
	 * Private copy of the most recent touch event on any frame. onLongPress reads it to allow a
	 * drag only when a single pointer is down. A copy is kept because the framework may reuse the
	 * event object after dispatch returns.
	 */
	MotionEvent lastEvent;
	/**
	 * Outer layout whose background is set in onCreateView, either from the CollageState
	 * background bitmap or from a plain colour.
	 */
	private LinearLayout rootLayout;

	/** For RelativeLayout.LayoutParams */
	RelativeLayout.LayoutParams frameParams1 = null;
	/**
	 * The nine params objects are created fresh in onCreateView with MATCH_PARENT and the shared
	 * margin, then installed on the frames; until then they are null.
	 */
	RelativeLayout.LayoutParams frameParams2 = null;
	RelativeLayout.LayoutParams frameParams3= null;
	RelativeLayout.LayoutParams frameParams4 = null;
	RelativeLayout.LayoutParams frameParams5 = null;
	RelativeLayout.LayoutParams frameParams6= null;
	RelativeLayout.LayoutParams frameParams7 = null;
	RelativeLayout.LayoutParams frameParams8 = null;
	RelativeLayout.LayoutParams frameParams9 = null;

	/** Matrix values */
	private Matrix frameMatrix1 = new Matrix();
	/**
	 * Working matrix of each frame. During a drag or pinch it is reset on every move from the
	 * frame's CollageState snapshot, matrixC for frame 1 through matrixK for frame 9, so each move
	 * applies the total change since the gesture began instead of summing small steps.
	 */
	private Matrix frameMatrix2 = new Matrix();
	private Matrix frameMatrix3 = new Matrix();
	private Matrix frameMatrix4 = new Matrix();
	private Matrix frameMatrix5 = new Matrix();
	private Matrix frameMatrix6 = new Matrix();
	private Matrix frameMatrix7 = new Matrix();
	private Matrix frameMatrix8 = new Matrix();
	private Matrix frameMatrix9 = new Matrix();

	/** Matrix values */
	private float matrixValues[] = new float[9];
	/**
	 * Scratch values rewritten on each drag move: the image's left and top offsets and its scaled
	 * width and height in view pixels, all read from matrixValues.
	 */
	float imageX = 0;
	float imageY = 0;
	float imageWidth = 0;
	float imageHeight = 0;
	/**
	 * Shared by all frames. Only ACTION_DOWN sets 1 and only ACTION_POINTER_DOWN sets 2, so after
	 * any finger lifts, later moves do nothing until a new first-finger down.
	 */
	int touchMode = 0; // NONE = 0, DRAG = 1, ZOOM = 2
	float tempScale = 0f;
	/**
	 * Position of the first finger at ACTION_DOWN; each drag move measures its offset from this
	 * point, not from the previous move.
	 */
	PointF startPoint = new PointF();
	/**
	 * Pivot for pinch zoom, fixed when the second finger lands and not updated while the pinch
	 * goes on.
	 */
	PointF pinchMidpoint = new PointF();
	/**
	 * Finger spacing when the pinch began. The current spacing divided by this value gives the
	 * zoom ratio.
	 */
	float pinchStartDistance = 1f;
	/**
	 * Holds x0, x1, y0 and y1 of the two pointers at pinch start, in that order; it is null
	 * outside a pinch.
	 */
	float[] pinchCoords = null;
	/**
	 * Drag offset for the current move, after clamping keeps the image over the frame.
	 */
	private float translateX;
	private float translateY;
	float rotationAngle = 0f;

	/** Dialog */
	private Dialog textDialog;
	/**
	 * Preview inside the text dialog; it is reassigned each time the dialog opens.
	 */
	private TextView previewText;
	/**
	 * Colour slider inside the dialog; its reported progress value is stored straight into
	 * textColor.
	 */
	private ColorPickerSeekBar colorPicker;

	/** for text*/
	TextView textView;
	/**
	 * Typeface most recently loaded from assets. The dialog listeners and
	 * FontAdapter.buildItemView all overwrite this one field, so each place that uses it loads it
	 * again from fontIndex or the grid position first.
	 */
	Typeface currentTypeface;
	/**
	 * One-based font choice: 1 to 8 select fonts/font1.ttf to fonts/font8.ttf. showTextDialog
	 * resets it to 1 and a grid click sets it to the position plus one.
	 */
	private int fontIndex = 1;
	/**
	 * One label per font for the grid. The caption's click listener builds it as eight entries
	 * before opening the dialog, so the adapter never sees it as null.
	 */
	String[] fontSamples; 
	Animation layoutUpAnim, layoutDownAnim, stickersUpAnim, doneAnim; 
	/**
	 * Lets the grid's layout listener highlight cell 0 on the first layout pass after the dialog
	 * opens and ignore every later pass.
	 */
	private boolean firstLayout = true;
	/**
	 * Zero-based grid position of the highlighted font cell, one less than fontIndex after a
	 * click.
	 */
	public int selectedFont = 0;
	/**
	 * Static, so the chosen colour is shared by every instance and carries over to the next
	 * dialog. It starts as white and reaches the caption only through the OK button.
	 */
	static int textColor = Color.WHITE;

	/** Distance between the first two pointers. */
	private float pointerDistance(MotionEvent event) {
		// Needs at least two pointers in the event. This is the plain Euclidean distance, so
		// pointers at (0,0) and (30,40) give 50.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** Pivot point for pinch zoom, derived from the first two pointers. */
	private void setMidpoint(PointF point, MotionEvent event) {
		// Pointers at (100,200) and (300,400) give a pivot of (200,300).
		point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
	}
	/**
	 * Recycles the previous copy before obtaining a new one, so at most one retained copy exists
	 * at a time and it stays valid after the framework reuses the original.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}

	/** 
	 * show Dialog for Text
	 */
	void showTextDialog() {
		// init anim
		layoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
		layoutDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
		stickersUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);

		// Builds a new title-less, top-anchored dialog on every call, seeds its field and preview
		// from the caption, and wires the colour slider, text watcher, font grid and buttons. The
		// caption changes only when OK is pressed; the colour button and the back key just close
		// the dialog. These resets make each opening start from font 1 with cell 0 highlighted,
		// whatever was chosen before.
		firstLayout = true;
		fontIndex = 1;
		textDialog = null;
		// get custom dialog
		textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
		// no title bar
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// inflate view
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's own layout_ attributes are not applied; the
		// dialog window supplies the layout parameters once setContentView runs.
		View dialog_layout = inflater.inflate(R.layout.custext_dialog, null);
		// set view for dialog
		textDialog.setContentView(dialog_layout);
		// set dialog at top
		textDialog.getWindow().setGravity(Gravity.TOP);
		// transparent background
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// able to dismiss
		textDialog.setCancelable(true);
		// enter text
		final EditText textInput = (EditText) textDialog.findViewById(R.id.text_enter);
		// soft keyboard
		textInput.requestFocus();
		final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The caption's click listener also calls toggleSoftKeyboard right after this method
		// returns.
		imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
		// preview text
		previewText = (TextView) textDialog.findViewById(R.id.preview);
		// The preview starts as a copy of the caption's current text, colours and typeface.
		previewText.setText(textView.getText().toString());
		previewText.setTextColor(textView.getTextColors());
		previewText.setTypeface(textView.getTypeface());
		// set into edit text
		textInput.setText(textView.getText().toString());
		// Puts the cursor after the last character, so typing adds to the existing caption text.
		textInput.setSelection(textInput.getText().length());
		// fontIndex was set to 1 a few lines above, so this branch replaces the caption's typeface
		// in the preview with font1.
		if (fontIndex == 1) {
			currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
			previewText.setTypeface(currentTypeface);

		}
		// Listener for color changes
		colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
		// Each slider change writes the reported value to the static textColor and recolours the
		// preview at once; the caption itself changes only on OK.
		colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener(){

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onColorChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textColor = progress;
				previewText.setTextColor(textColor);

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}});
		// Listener for any text change
		textInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// update preview

				previewText.setText("");
				// Copies the whole field to the preview on every edit, then applies the typeface
				// for fontIndex and the shared colour. For a fontIndex outside 1 to 8 the final
				// else branch sets only the colour and keeps the current typeface.
				previewText.setText(textInput.getText().toString());

				if (fontIndex == 1) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");

				}
				else if(fontIndex == 2){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");

				}
				else if(fontIndex == 3){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");

				}
				else if(fontIndex == 4){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");

				}else if(fontIndex == 5){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");

				}else if(fontIndex == 6){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");

				}else if(fontIndex == 7){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");

				}else if(fontIndex == 8){

					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");

				}else{
					previewText.setTextColor(textColor);
					return;
				}
				previewText.setTypeface(currentTypeface);
				previewText.setTextColor(textColor);
			}
		});
		// color button closes the dialog
		ImageButton colorButton = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
		// Closes the dialog without touching the caption. A colour already picked stays in
		// textColor and will apply at the next OK.
		colorButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				textDialog.dismiss();



			}});

	
			//Listener for Fonts
	
		final GridView gridView=(GridView) textDialog.findViewById(R.id.gridView);
		// Each cell shows its label in its own font through FontAdapter.buildItemView.
		gridView.setAdapter(new FontAdapter(getActivity(), R.layout.custom_spinner,
				fontSamples));
		gridView.setSelected(true);

		
		// Runs after every layout of the grid. The firstLayout flag limits it to one highlight of
		// child 0 per dialog; the listener stays registered, but later passes do nothing.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (firstLayout) {
						// highlight the default font
						selectedFont = 0;
						gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
						firstLayout = false;
					}
				}
			});
	
		// getChildAt counts visible children, so its index is the adapter position less the first
		// visible position; an old cell scrolled out of view is skipped.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// change color
				View oldCell = gridView.getChildAt(selectedFont - gridView.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
				// change selected value
				selectedFont = position;
				// change color
				gridView.getChildAt(position - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));


				// Positions 0 to 7 map to fonts/font1.ttf to fonts/font8.ttf and fontIndex 1 to 8.
				// Tapping the third cell gives position 2, loads font3.ttf and sets fontIndex to
				// 3. Any other position changes only the highlight and the colour.
				if (position == 0) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 1;
				} else if (position == 1) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 2;
				} else if (position == 2) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 3;
				} else if (position == 3) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 4;
				} else if (position == 4) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 5;
				} else if (position == 5) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 6;
				} else if(position == 6){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 7;
				}else if(position == 7){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 8;
				}
				// The colour is applied again so a font switch keeps the slider colour, and
				// invalidate requests a redraw of the preview.
				previewText.setTextColor(textColor);
				previewText.invalidate();
			}
		});
		ImageButton okButton = (ImageButton) textDialog.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Loads the typeface named by fontIndex again, then copies the field's text, that
				// typeface and textColor to the caption; this is the only place the dialog changes
				// the caption.
				if (fontIndex == 1) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");

				} else if (fontIndex == 2) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
				} else if (fontIndex == 3) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
				} else if (fontIndex == 4) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
				} else if (fontIndex == 5) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
				}else if (fontIndex == 6) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
				}else if(fontIndex == 7){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
				}else if(fontIndex == 8){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
				}
				textView.setText(textInput.getText());
				textView.setTypeface(currentTypeface);
				textView.setTextColor(textColor);

				// close the dialog
				textDialog.dismiss();
			}
		});
		// show
		textDialog.show();
	}

	/**
	 * Shows and hides the soft keyboard.
	 */
	public void toggleSoftKeyboard() {
		// Toggles rather than shows: a hidden keyboard is shown with SHOW_FORCED, while a visible
		// one is hidden only if it was not opened explicitly, as HIDE_IMPLICIT_ONLY requires.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Adapter for fonts
	 */
	public class FontAdapter extends ArrayAdapter<String>{
		/**
		 * Array adapter over the font labels. The grid and any drop-down list both render through
		 * buildItemView, which shows each label in the matching font.
		 */
		public FontAdapter(Context context, int resource,
				String[] objects) {
			super(context, resource, objects);
		}
		/**
		 * Inflates a new row on every call without using convertView, so each cell drawn loads its
		 * typeface from assets again. The label comes from the fragment's fontSamples array, the
		 * same array given to the adapter. Positions 0 to 7 get font1 to font8; a later position
		 * keeps the layout's default typeface. Each load writes the fragment's shared
		 * currentTypeface field.
		 */
		public View buildItemView(int position, View convertView, ViewGroup parent){
			LayoutInflater inflater=getActivity().getLayoutInflater();
			View row=inflater.inflate(R.layout.custom_spinner,
					parent, false);
			TextView fonttext=(TextView)row.findViewById(R.id.gridbutton);
			fonttext.setText(fontSamples[position]);
			// The single-argument setTextSize uses scaled pixels, so the labels follow the user's
			// font-size setting.
			fonttext.setTextSize(14);
			switch (position) { 
			case 0: 
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
				break; 
			case 1: 
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
				break; 
			case 2: 
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
				break; 
			case 3: 
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
				break; 
			case 4: 
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
				break;
			case 5: 
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
				break;
			case 6: 
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
				break;
			case 7: 
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
				break;
			default:
				return(row);
			} 
			fonttext.setTypeface(currentTypeface);
			return(row);
		}         

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return(buildItemView(position, convertView, parent));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return(buildItemView(position, convertView, parent));
		}

	}

	/**
	 * Runs after onCreateView, so all nine frames exist here. For each frame a set FlagState flag
	 * selects an alternate CollageState bitmap, passed on even when that bitmap is null; otherwise
	 * the slot's own bitmap is shown only if present, leaving any drawable from the layout in
	 * place. For frame 1, flagA picks bitmapSlotN, else bitmapSlotA is used when not null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/** First Image View */
		if (FlagState.flagA) {
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		} else if (CollageState.bitmapSlotA != null) {
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		/** Second Image View */
		if (FlagState.flagB) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		} else if (CollageState.bitmapSlotBLower != null) {
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		/** Third Image View*/
		if (FlagState.flagC) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);

		} else if (CollageState.bitmapSlotC != null) {
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		/** Fourth Image View*/
		if (FlagState.flagD) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);

		} else if (CollageState.bitmapSlotD != null) {
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		/** Fifth Image View*/
		if (FlagState.flagE) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);

		} else if (CollageState.bitmapSlotE != null) {
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		/** Sixth Image view*/
		if (FlagState.flagE) {
			frame6.setImageBitmap(CollageState.bitmapSlotS);

		} else if (CollageState.bitmapSlotF != null) {
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		/** Seventh Image view*/
		if (FlagState.flagE) {
			frame7.setImageBitmap(CollageState.bitmapSlotT);

		} else if (CollageState.bitmapSlotG != null) {
			frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
		/** Eight Image View*/
		if (FlagState.flagE) {
			frame8.setImageBitmap(CollageState.bitmapSlotU);

		} else if (CollageState.bitmapSlotH != null) {
			frame8.setImageBitmap(CollageState.bitmapSlotH);
		}
		/** Ninth ImageView */
		if (FlagState.flagE) {
			frame9.setImageBitmap(CollageState.bitmapSlotV);

		} else if (CollageState.bitmapSlotI != null) {
			frame9.setImageBitmap(CollageState.bitmapSlotI);
		}

	}

	/**
	 * Request codes 1 to 9 map to frames 1 to 9. On RESULT_OK the frame reloads its CollageState
	 * slot bitmap: bitmapSlotA for frame 1, bitmapSlotBLower for frame 2, then C through I.
	 * Cancelled results, null bitmaps and codes outside 1 to 9 leave every frame unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					frame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}

		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					frame3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}

		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					frame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}

		if (requestCode == 5) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotE != null) {
					frame5.setImageBitmap(CollageState.bitmapSlotE);
				}
			}
		}
		if (requestCode == 6) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotF != null) {
					frame6.setImageBitmap(CollageState.bitmapSlotF);
				}
			}
		}

		if (requestCode == 7) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotG != null) {
					frame7.setImageBitmap(CollageState.bitmapSlotG);
				}
			}
		}
		if (requestCode == 8) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotH != null) {
					frame8.setImageBitmap(CollageState.bitmapSlotH);
				}
			}
		}

		if (requestCode == 9) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotI != null) {
					frame9.setImageBitmap(CollageState.bitmapSlotI);
				}
			}
		}
	}

	/**
	 * Defers to the superclass only; views, detectors and listeners are all set up in
	 * onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Builds the whole screen in order: the nine frames and their corner targets, the background,
	 * margins and zoom, the caption, then the detectors, touch listeners and drag listeners, with
	 * the drag listeners registered last. The suppressions cover setBackgroundDrawable, the
	 * single-argument GestureDetector constructor and the version-checked setBackground call.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.nine20_fragment_layout, container, false);

		/** Image for First Frame */
		frame1 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_1);

		/** Image for Second Frame */
		frame2 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);

		/** Image for Third Frame */
		frame3 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_3);

		/** Image for Fourth Frame */
		frame4 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_4);

		/** Image for Fifth Frame */
		frame5 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_5);

		/** Image for Sixth Frame */
		frame6 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_6);

		/** Image for Seventh Frame */
		frame7 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_7);

		/** Image for Eight Frame */
		frame8 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_8);

		/** Image for Ninth Frame */
		frame9 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_9);

		/** Set ScaleType */
		frame1.setScaleType(ScaleType.CENTER_CROP);
		// CENTER_CROP fills each frame and crops the overflow. The first ACTION_DOWN on a frame
		// copies the matrix this produces and only then switches to MATRIX, so the picture does
		// not jump when editing starts.
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		frame5.setScaleType(ScaleType.CENTER_CROP);
		frame6.setScaleType(ScaleType.CENTER_CROP);
		frame7.setScaleType(ScaleType.CENTER_CROP);
		frame8.setScaleType(ScaleType.CENTER_CROP);
		frame9.setScaleType(ScaleType.CENTER_CROP);

		/** ImageView for Corners */
		cornerImageView = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		cornerImageView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImageView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImageView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImageView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
		cornerImageView5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
		cornerImageView6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
		cornerImageView7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner7);
		cornerImageView8 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner8);


		rootLayout = (LinearLayout) view.findViewById(R.id.linny);

		// With no background bitmap, CollageState.selectedIndex is used directly as the colour
		// int.
		if (CollageState.bitmapSlotX == null) {
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {


			// setBackground exists only from API 16, JELLY_BEAN; older devices use
			// setBackgroundDrawable, which takes the same drawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				rootLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}


		}


		/** LayoutParams */
		frameParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// These params replace the inflated ones, so each frame fills its RelativeLayout parent
		// minus the margins set next.
		frameParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams9 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		/** Set Margins */
		frameParams1.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
		// Margins are in pixels; each frame is inset by CollageState.maxCount on all four sides,
		// so a value of 10 leaves a 10-pixel border inside each frame's parent.
		frameParams2.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
		frameParams3.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
		frameParams4.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
		frameParams5.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
		frameParams6.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
		frameParams7.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
		frameParams8.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
		frameParams9.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);

		frame1.setLayoutParams(frameParams1);
		frame2.setLayoutParams(frameParams2);
		frame3.setLayoutParams(frameParams3);
		frame4.setLayoutParams(frameParams4);
		frame5.setLayoutParams(frameParams5);
		frame6.setLayoutParams(frameParams6);
		frame7.setLayoutParams(frameParams7);
		frame8.setLayoutParams(frameParams8);
		frame9.setLayoutParams(frameParams9);

		LinearLayout frameLayout = (LinearLayout) view.findViewById(R.id.zoming);

		// The container is scaled by HomeActivity.zoomScale around its pivot, by default its
		// centre. This changes how it is drawn, not how it is laid out.
		frameLayout.setScaleX(HomeActivity.zoomScale);
		frameLayout.setScaleY(HomeActivity.zoomScale);


		// For the text view
		textView = (TextView) view.findViewById(R.id.textview3_1);

		// The caption starts in font1, which matches fontIndex 1, where each dialog begins.
		Typeface tf=Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
		textView.setTypeface(tf);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Builds eight labels, one per asset font, before showing the dialog. The dialog
				// requests focus for its field, and only then is the keyboard toggled.
				fontSamples=new String[] { "ABC",
						"ABC", "ABC",
						"ABC", "ABC","ABC", "ABC", "ABC" };
				doneAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);

				showTextDialog();


				toggleSoftKeyboard();



			}});
		// MultiTouch Detector
		multiTouchDetector = new MultiTouchDetector(new FrameTouchListener());

		/** Gestures */
		frameDetector1 = new GestureDetector(this);
		// Each frame gets its own detector, but all of them report to this fragment, which is why
		// the touch listeners record activeFrame.
		frameDetector2 = new GestureDetector(this);
		frameDetector3 = new GestureDetector(this);
		frameDetector4 = new GestureDetector(this);
		frameDetector5 = new GestureDetector(this);
		frameDetector6 = new GestureDetector(this);
		frameDetector7 = new GestureDetector(this);
		frameDetector8 = new GestureDetector(this);
		frameDetector9 = new GestureDetector(this);

		/** Touch Event on First Frame */
		frame1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Records the touched frame before anything else, so a long press detected later
				// in this gesture drags the right frame.
				activeFrame = 1;

				ImageView view = (ImageView) v;

				// Saved before the detectors run, because the GestureDetector's long-press
				// callback reads this copy.
				keepLastEvent(event);

				/** Multi-touch detection */
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				// Frame 1's GestureDetector is fed only when the multi-touch detector reports no
				// gesture in progress; whatever it returns becomes the first candidate for this
				// listener's result.
				boolean isMultiTouch = multiTouchDetector.isInProgress();

				if (!isMultiTouch) {

					isMultiTouch = frameDetector1.onTouchEvent(event);
				}

				// Touching a frame clears the selection of the text container or sticker editor
				// when their mode is 3 and the object exists.
				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// The first touch after load or after a drag copies the matrix CENTER_CROP
					// computed and switches to MATRIX, so editing starts from the same picture
					// position. Every ACTION_DOWN then snapshots the matrix into
					// CollageState.matrixC, which each drag move rebuilds from.
					if (!matrixSaved1) {
						Matrix imageMatrix1 = frame1.getImageMatrix();

						frameMatrix1.set(imageMatrix1);

						frame1.setScaleType(ScaleType.MATRIX);
						matrixSaved1 = true;
					}
					HomeActivity.gridIndex = 1;

					CollageState.matrixC.set(frameMatrix1);

					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					// Drag: start from the snapshot and translate by the finger's total travel
					// since ACTION_DOWN, clamped so the image keeps covering the frame. A drawable
					// is required because its intrinsic size gives the scaled width and height.
					if (touchMode == 1 && view.getDrawable() != null) {

						frameMatrix1.set(CollageState.matrixC);

						frameMatrix1.getValues(matrixValues);

						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = (matrixValues[Matrix.MSCALE_X]) * view.getDrawable().getIntrinsicWidth();
						imageHeight = (matrixValues[Matrix.MSCALE_Y]) * view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						// Example: left edge imageX = -100, scaled width 600, frame width 400.
						// Dragging +150 would put the left edge at 50, so translateX becomes 100
						// and the edge stops at 0. Dragging -300 would leave the right edge at
						// 200, so translateX becomes 400 + 100 - 600 = -100 and the right edge
						// stops at 400. When the image is narrower than the frame both tests fire
						// and the second assignment decides.
						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < view.getWidth()) {
							translateX = (view.getWidth() - imageX - imageWidth);
						}
						// The same two clamps on the vertical axis, measured against the frame
						// height.
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < view.getHeight()) {
							translateY = (view.getHeight() - imageY - imageHeight);
						}

						frameMatrix1.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						// Pinch: skipped while the fingers are within 10 pixels. Otherwise the
						// matrix is rebuilt from the snapshot taken at ACTION_POINTER_DOWN and
						// scaled about the fixed midpoint by current over starting spacing, with
						// the ratio cut so MSCALE_X stays within 0.3 to 9.5. Example: MSCALE_X 2,
						// spacing 200 rising to 1200 gives a ratio of 6, or 12 overall, so the
						// ratio becomes 4.75 and the result is exactly 9.5.
						float currentDistance = pointerDistance(event);
						if (currentDistance > 10f) {
							frameMatrix1.set(CollageState.matrixC);
							float scale = currentDistance / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix1.getValues(values);
							float newScale = values[Matrix.MSCALE_X] * scale;
							if (newScale > 9.5f) {
								scale = 9.5f / values[Matrix.MSCALE_X];
							} else if (newScale < 0.3f) {
								scale = 0.3f / values[Matrix.MSCALE_X];
							}
							frameMatrix1.postScale(scale, scale, pinchMidpoint.x, pinchMidpoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger snapshots the current matrix into matrixC again, so the zoom
					// applies to wherever the drag had reached, and it fixes the spacing and pivot
					// for the rest of the pinch.
					pinchStartDistance = pointerDistance(event);
					CollageState.matrixC.set(frameMatrix1);
					setMidpoint(pinchMidpoint, event);
					touchMode = 2;
					pinchCoords = new float[4];
					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);
					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger while others stay down ends both drag and pinch until the
					// next ACTION_DOWN. ACTION_UP and ACTION_CANCEL have no case here and change
					// nothing.
					touchMode = 0;
					pinchCoords = null;
					break;
				}

				// The matrix is applied on every event, including ones that left it unchanged; in
				// MATRIX mode this call is what moves the picture.
				view.setImageMatrix(frameMatrix1);

				if (!isMultiTouch) {

					// The event counts as handled if the multi-touch detector is in progress, if
					// the GestureDetector consumed it, or if the multi-touch detector's own
					// onTouchEvent returned true.
					isMultiTouch = multiTouchHandled;
				}

				return isMultiTouch;
			}
		});

		/** Touch Event on Second Frame */
		frame2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Frame 2 follows frame 1's listener step for step, with frameDetector2,
				// matrixSaved2 and CollageState.matrixD as its snapshot.
				activeFrame = 2;

				ImageView view = (ImageView) v;

				keepLastEvent(event);

				/** Multi-touch detection */
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean isMultiTouch = multiTouchDetector.isInProgress();

				if (!isMultiTouch) {

					isMultiTouch = frameDetector2.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved2) {
						Matrix imageMatrix2 = frame2.getImageMatrix();

						frameMatrix2.set(imageMatrix2);
						frame2.setScaleType(ScaleType.MATRIX);
						matrixSaved2 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixD.set(frameMatrix2);

					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frameMatrix2.set(CollageState.matrixD);

						frameMatrix2.getValues(matrixValues);

						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = (matrixValues[Matrix.MSCALE_X]) * view.getDrawable().getIntrinsicWidth();
						imageHeight = (matrixValues[Matrix.MSCALE_Y]) * view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < view.getWidth()) {
							translateX = (view.getWidth() - imageX - imageWidth);
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < view.getHeight()) {
							translateY = (view.getHeight() - imageY - imageHeight);
						}

						frameMatrix2.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentDistance = pointerDistance(event);
						if (currentDistance > 10f) {
							frameMatrix2.set(CollageState.matrixD);
							float scale = currentDistance / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix2.getValues(values);
							float newScale = values[Matrix.MSCALE_X] * scale;
							if (newScale > 9.5f) {
								scale = 9.5f / values[Matrix.MSCALE_X];
							} else if (newScale < 0.3f) {
								scale = 0.3f / values[Matrix.MSCALE_X];
							}
							frameMatrix2.postScale(scale, scale, pinchMidpoint.x, pinchMidpoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = pointerDistance(event);
					CollageState.matrixD.set(frameMatrix2);
					setMidpoint(pinchMidpoint, event);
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

				view.setImageMatrix(frameMatrix2);

				if (!isMultiTouch) {
					isMultiTouch = multiTouchHandled;
				}

				return isMultiTouch;
			}
		});

		/** Touch Event on Third Frame */
		frame3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Frame 3 repeats the same steps with frameDetector3, matrixSaved3 and
				// CollageState.matrixE as its snapshot.
				activeFrame = 3;

				ImageView view = (ImageView) v;

				keepLastEvent(event);

				/** Multi-touch detection */
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean isMultiTouch = multiTouchDetector.isInProgress();

				if (!isMultiTouch) {

					isMultiTouch = frameDetector3.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved3) {
						Matrix imageMatrix3 = frame3.getImageMatrix();

						frameMatrix3.set(imageMatrix3);
						frame3.setScaleType(ScaleType.MATRIX);
						matrixSaved3 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixE.set(frameMatrix3);

					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frameMatrix3.set(CollageState.matrixE);

						frameMatrix3.getValues(matrixValues);

						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = (matrixValues[Matrix.MSCALE_X]) * view.getDrawable().getIntrinsicWidth();
						imageHeight = (matrixValues[Matrix.MSCALE_Y]) * view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < view.getWidth()) {
							translateX = (view.getWidth() - imageX - imageWidth);
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < view.getHeight()) {
							translateY = (view.getHeight() - imageY - imageHeight);
						}

						frameMatrix3.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentDistance = pointerDistance(event);
						if (currentDistance > 10f) {
							frameMatrix3.set(CollageState.matrixE);
							float scale = currentDistance / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix3.getValues(values);
							float newScale = values[Matrix.MSCALE_X] * scale;
							// Shrinking example: MSCALE_X 0.5, spacing 300 falling to 150 gives a
							// ratio of 0.5, or 0.25 overall, which is below 0.3, so the ratio
							// becomes 0.6 and the result is exactly 0.3.
							if (newScale > 9.5f) {
								scale = 9.5f / values[Matrix.MSCALE_X];
							} else if (newScale < 0.3f) {
								scale = 0.3f / values[Matrix.MSCALE_X];
							}
							frameMatrix3.postScale(scale, scale, pinchMidpoint.x, pinchMidpoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = pointerDistance(event);
					CollageState.matrixE.set(frameMatrix3);
					setMidpoint(pinchMidpoint, event);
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

				view.setImageMatrix(frameMatrix3);
				if (!isMultiTouch) {

					isMultiTouch = multiTouchHandled;
				}

				return isMultiTouch;
			}
		});

		/** Touch Event on Fourth Frame */
		frame4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Frame 4 repeats the same steps with frameDetector4, matrixSaved4 and
				// CollageState.matrixF as its snapshot.
				activeFrame = 4;

				ImageView view = (ImageView) v;

				keepLastEvent(event);

				/** Multi-touch detection */
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean isMultiTouch = multiTouchDetector.isInProgress();

				if (!isMultiTouch) {

					isMultiTouch = frameDetector4.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved4) {
						Matrix imageMatrix4 = frame4.getImageMatrix();

						frameMatrix4.set(imageMatrix4);
						frame4.setScaleType(ScaleType.MATRIX);
						matrixSaved4 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixF.set(frameMatrix4);

					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frameMatrix4.set(CollageState.matrixF);

						frameMatrix4.getValues(matrixValues);

						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = (matrixValues[Matrix.MSCALE_X]) * view.getDrawable().getIntrinsicWidth();
						imageHeight = (matrixValues[Matrix.MSCALE_Y]) * view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < view.getWidth()) {
							translateX = (view.getWidth() - imageX - imageWidth);
						}
						// Vertical example: imageY = -50, scaled height 500, frame height 400.
						// Dragging down 80 would put the top at 30, so translateY becomes 50 and
						// the top stops at 0; the bottom is then at 500, still past 400, so the
						// second test leaves it alone.
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < view.getHeight()) {
							translateY = (view.getHeight() - imageY - imageHeight);
						}

						frameMatrix4.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentDistance = pointerDistance(event);
						if (currentDistance > 10f) {
							frameMatrix4.set(CollageState.matrixF);
							float scale = currentDistance / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix4.getValues(values);
							float newScale = values[Matrix.MSCALE_X] * scale;
							if (newScale > 9.5f) {
								scale = 9.5f / values[Matrix.MSCALE_X];
							} else if (newScale < 0.3f) {
								scale = 0.3f / values[Matrix.MSCALE_X];
							}
							frameMatrix4.postScale(scale, scale, pinchMidpoint.x, pinchMidpoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = pointerDistance(event);
					CollageState.matrixF.set(frameMatrix4);
					setMidpoint(pinchMidpoint, event);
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

				view.setImageMatrix(frameMatrix4);
				if (!isMultiTouch) {

					isMultiTouch = multiTouchHandled;
				}

				return isMultiTouch;
			}
		});

		/** Touch Event on Fifth Frame */
		frame5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Frame 5 repeats the same steps with frameDetector5, matrixSaved5 and
				// CollageState.matrixG as its snapshot.
				activeFrame = 5;

				ImageView view = (ImageView) v;

				keepLastEvent(event);

				/** Multi-touch detection */
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean isMultiTouch = multiTouchDetector.isInProgress();

				if (!isMultiTouch) {

					isMultiTouch = frameDetector5.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved5) {
						Matrix imageMatrix5 = frame5.getImageMatrix();

						frameMatrix5.set(imageMatrix5);
						frame5.setScaleType(ScaleType.MATRIX);
						matrixSaved5 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixG.set(frameMatrix5);

					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frameMatrix5.set(CollageState.matrixG);

						frameMatrix5.getValues(matrixValues);

						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = (matrixValues[Matrix.MSCALE_X]) * view.getDrawable().getIntrinsicWidth();
						imageHeight = (matrixValues[Matrix.MSCALE_Y]) * view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < view.getWidth()) {
							translateX = (view.getWidth() - imageX - imageWidth);
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < view.getHeight()) {
							translateY = (view.getHeight() - imageY - imageHeight);
						}

						frameMatrix5.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentDistance = pointerDistance(event);
						if (currentDistance > 10f) {
							frameMatrix5.set(CollageState.matrixG);
							float scale = currentDistance / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix5.getValues(values);
							float newScale = values[Matrix.MSCALE_X] * scale;
							if (newScale > 9.5f) {
								scale = 9.5f / values[Matrix.MSCALE_X];
							} else if (newScale < 0.3f) {
								scale = 0.3f / values[Matrix.MSCALE_X];
							}
							frameMatrix5.postScale(scale, scale, pinchMidpoint.x, pinchMidpoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = pointerDistance(event);
					CollageState.matrixG.set(frameMatrix5);
					setMidpoint(pinchMidpoint, event);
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

				view.setImageMatrix(frameMatrix5);
				if (!isMultiTouch) {

					isMultiTouch = multiTouchHandled;
				}

				return isMultiTouch;
			}
		});

		/** Touch Event on Sixth Frame */
		frame6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Frame 6 repeats the same steps with frameDetector6, matrixSaved6 and
				// CollageState.matrixH as its snapshot.
				activeFrame = 6;

				ImageView view = (ImageView) v;

				keepLastEvent(event);

				/** Multi-touch detection */
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean isMultiTouch = multiTouchDetector.isInProgress();

				if (!isMultiTouch) {

					isMultiTouch = frameDetector6.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved6) {
						Matrix imageMatrix6 = frame6.getImageMatrix();

						frameMatrix6.set(imageMatrix6);
						frame6.setScaleType(ScaleType.MATRIX);
						matrixSaved6 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixH.set(frameMatrix6);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frameMatrix6.set(CollageState.matrixH);

						frameMatrix6.getValues(matrixValues);

						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						// The scaled size is MSCALE_X times the drawable's intrinsic size: a
						// drawable 1000 wide at scale 0.4 spans 400 pixels of the frame.
						imageWidth = (matrixValues[Matrix.MSCALE_X]) * view.getDrawable().getIntrinsicWidth();
						imageHeight = (matrixValues[Matrix.MSCALE_Y]) * view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < view.getWidth()) {
							translateX = (view.getWidth() - imageX - imageWidth);
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < view.getHeight()) {
							translateY = (view.getHeight() - imageY - imageHeight);
						}

						frameMatrix6.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentDistance = pointerDistance(event);
						if (currentDistance > 10f) {
							frameMatrix6.set(CollageState.matrixH);
							float scale = currentDistance / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix6.getValues(values);
							float newScale = values[Matrix.MSCALE_X] * scale;
							if (newScale > 9.5f) {
								scale = 9.5f / values[Matrix.MSCALE_X];
							} else if (newScale < 0.3f) {
								scale = 0.3f / values[Matrix.MSCALE_X];
							}
							frameMatrix6.postScale(scale, scale, pinchMidpoint.x, pinchMidpoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = pointerDistance(event);
					CollageState.matrixH.set(frameMatrix6);
					setMidpoint(pinchMidpoint, event);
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

				view.setImageMatrix(frameMatrix6);
				if (!isMultiTouch) {

					isMultiTouch = multiTouchHandled;
				}

				return isMultiTouch;
			}
		});

		/** Touch Event on Seventh Frame */
		frame7.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Frame 7 repeats the same steps with frameDetector7, matrixSaved7 and
				// CollageState.matrixI as its snapshot.
				activeFrame = 7;

				ImageView view = (ImageView) v;

				keepLastEvent(event);

				/** Multi-touch detection */
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean isMultiTouch = multiTouchDetector.isInProgress();

				if (!isMultiTouch) {

					isMultiTouch = frameDetector7.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved7) {
						Matrix imageMatrix7 = frame7.getImageMatrix();

						frameMatrix7.set(imageMatrix7);
						frame7.setScaleType(ScaleType.MATRIX);
						matrixSaved7 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixI.set(frameMatrix7);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frameMatrix7.set(CollageState.matrixI);

						frameMatrix7.getValues(matrixValues);

						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = (matrixValues[Matrix.MSCALE_X]) * view.getDrawable().getIntrinsicWidth();
						imageHeight = (matrixValues[Matrix.MSCALE_Y]) * view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < view.getWidth()) {
							translateX = (view.getWidth() - imageX - imageWidth);
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < view.getHeight()) {
							translateY = (view.getHeight() - imageY - imageHeight);
						}

						frameMatrix7.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentDistance = pointerDistance(event);
						// With three or more fingers down the pointer-count test above skips this
						// branch, so the image holds still until a finger lifts and a new gesture
						// starts.
						if (currentDistance > 10f) {
							frameMatrix7.set(CollageState.matrixI);
							float scale = currentDistance / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix7.getValues(values);
							float newScale = values[Matrix.MSCALE_X] * scale;
							if (newScale > 9.5f) {
								scale = 9.5f / values[Matrix.MSCALE_X];
							} else if (newScale < 0.3f) {
								scale = 0.3f / values[Matrix.MSCALE_X];
							}
							frameMatrix7.postScale(scale, scale, pinchMidpoint.x, pinchMidpoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = pointerDistance(event);
					CollageState.matrixI.set(frameMatrix7);
					setMidpoint(pinchMidpoint, event);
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

				view.setImageMatrix(frameMatrix7);
				if (!isMultiTouch) {

					isMultiTouch = multiTouchHandled;
				}

				return isMultiTouch;
			}
		});

		/** Touch Event on Eight Frame */
		frame8.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Frame 8 repeats the same steps with frameDetector8, matrixSaved8 and
				// CollageState.matrixJ as its snapshot.
				activeFrame = 8;

				ImageView view = (ImageView) v;

				keepLastEvent(event);

				/** Multi-touch detection */
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean isMultiTouch = multiTouchDetector.isInProgress();

				if (!isMultiTouch) {

					isMultiTouch = frameDetector8.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved8) {
						Matrix imageMatrix8 = frame8.getImageMatrix();

						frameMatrix8.set(imageMatrix8);
						frame8.setScaleType(ScaleType.MATRIX);
						matrixSaved8 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixJ.set(frameMatrix8);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frameMatrix8.set(CollageState.matrixJ);

						frameMatrix8.getValues(matrixValues);

						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = (matrixValues[Matrix.MSCALE_X]) * view.getDrawable().getIntrinsicWidth();
						imageHeight = (matrixValues[Matrix.MSCALE_Y]) * view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < view.getWidth()) {
							translateX = (view.getWidth() - imageX - imageWidth);
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < view.getHeight()) {
							translateY = (view.getHeight() - imageY - imageHeight);
						}

						frameMatrix8.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentDistance = pointerDistance(event);
						if (currentDistance > 10f) {
							frameMatrix8.set(CollageState.matrixJ);
							float scale = currentDistance / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix8.getValues(values);
							float newScale = values[Matrix.MSCALE_X] * scale;
							if (newScale > 9.5f) {
								scale = 9.5f / values[Matrix.MSCALE_X];
							} else if (newScale < 0.3f) {
								scale = 0.3f / values[Matrix.MSCALE_X];
							}
							frameMatrix8.postScale(scale, scale, pinchMidpoint.x, pinchMidpoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// If both fingers land on the same point, the starting spacing is 0. Any later
					// ratio is then infinite, and the upper clamp turns it into 9.5 divided by
					// MSCALE_X.
					pinchStartDistance = pointerDistance(event);
					CollageState.matrixJ.set(frameMatrix8);
					setMidpoint(pinchMidpoint, event);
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

				view.setImageMatrix(frameMatrix8);
				if (!isMultiTouch) {

					isMultiTouch = multiTouchHandled;
				}

				return isMultiTouch;
			}
		});

		/** Touch Event on Ninth Frame */
		frame9.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Frame 9 repeats the same steps with frameDetector9, matrixSaved9 and
				// CollageState.matrixK as its snapshot.
				activeFrame = 9;

				ImageView view = (ImageView) v;

				keepLastEvent(event);

				/** Multi-touch detection */
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean isMultiTouch = multiTouchDetector.isInProgress();

				if (!isMultiTouch) {

					isMultiTouch = frameDetector9.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved9) {
						Matrix imageMatrix9 = frame9.getImageMatrix();

						frameMatrix9.set(imageMatrix9);
						frame9.setScaleType(ScaleType.MATRIX);
						matrixSaved9 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixK.set(frameMatrix9);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frameMatrix9.set(CollageState.matrixK);

						frameMatrix9.getValues(matrixValues);

						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = (matrixValues[Matrix.MSCALE_X]) * view.getDrawable().getIntrinsicWidth();
						imageHeight = (matrixValues[Matrix.MSCALE_Y]) * view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < view.getWidth()) {
							translateX = (view.getWidth() - imageX - imageWidth);
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < view.getHeight()) {
							translateY = (view.getHeight() - imageY - imageHeight);
						}

						frameMatrix9.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentDistance = pointerDistance(event);
						if (currentDistance > 10f) {
							frameMatrix9.set(CollageState.matrixK);
							float scale = currentDistance / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix9.getValues(values);
							float newScale = values[Matrix.MSCALE_X] * scale;
							if (newScale > 9.5f) {
								scale = 9.5f / values[Matrix.MSCALE_X];
							} else if (newScale < 0.3f) {
								scale = 0.3f / values[Matrix.MSCALE_X];
							}
							frameMatrix9.postScale(scale, scale, pinchMidpoint.x, pinchMidpoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = pointerDistance(event);
					CollageState.matrixK.set(frameMatrix9);
					setMidpoint(pinchMidpoint, event);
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

				view.setImageMatrix(frameMatrix9);
				if (!isMultiTouch) {

					isMultiTouch = multiTouchHandled;
				}

				return isMultiTouch;
			}
		});

		/** 
		 * All nine Listener for moving frames 
		 */
		slotDragListener1 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				// Drop target for frame 1, attached to cornerImageView. Entering sets the
				// drop-target shape as the view's background, and leaving sets defaultBackground.
				// Returning true for every action, ACTION_DRAG_STARTED included, keeps this view
				// registered for the whole drag, so it also receives ACTION_DRAG_ENDED.
				int action = event.getAction();
				Drawable p = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(p);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					// On drop, frame 1 and the dragged frame, passed as local state by
					// onLongPress, exchange drawables. Dropping frame 1 on its own target sets the
					// same drawable back on it, so nothing changes.
					ImageView sourceImageView = (ImageView) frame1;
					ImageView targetImageView = (ImageView) event.getLocalState();

					Drawable targetDrawable = targetImageView.getDrawable();
					Drawable sourceDrawable = sourceImageView.getDrawable();

					// swap the images of both frames
					targetImageView.setImageDrawable(sourceDrawable);
					sourceImageView.setImageDrawable(targetDrawable);
					break;

				case DragEvent.ACTION_DRAG_ENDED:

					// ACTION_DRAG_ENDED reaches every target that accepted the drag start. So when
					// any drag finishes, every frame goes back to CENTER_CROP and clears its saved
					// flag, and the next touch on each frame recaptures its matrix from the new
					// picture.
					v.setBackgroundDrawable(defaultBackground);
					frame1.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved1 = false;
					break;

				default:
					break;
				}
				return true;
			}

		};

		slotDragListener2 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				// Same as slotDragListener1, for frame 2 on cornerImageView1.
				int action = event.getAction();
				Drawable p = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					// do nothing
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(p);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView sourceImageView = (ImageView) frame2;
					ImageView targetImageView = (ImageView) event.getLocalState();

					Drawable targetDrawable = targetImageView.getDrawable();
					Drawable sourceDrawable = sourceImageView.getDrawable();

					// swap the images of both frames

					targetImageView.setImageDrawable(sourceDrawable);

					sourceImageView.setImageDrawable(targetDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame2.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved2 = false;
					break;

				default:
					break;
				}
				return true;
			}
		};

		slotDragListener3= new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				// Same as slotDragListener1, for frame 3 on cornerImageView2.
				int action = event.getAction();
				Drawable p = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					// do nothing
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(p);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView sourceImageView = (ImageView) frame3;
					ImageView targetImageView = (ImageView) event.getLocalState();

					Drawable targetDrawable = targetImageView.getDrawable();
					Drawable sourceDrawable = sourceImageView.getDrawable();

					// swap the images of both frames

					targetImageView.setImageDrawable(sourceDrawable);

					sourceImageView.setImageDrawable(targetDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);
					frame3.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved3 = false;
					break;

				default:
					break;
				}
				return true;
			}
		};

		slotDragListener4= new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				// Same as slotDragListener1, for frame 4 on cornerImageView3.
				int action = event.getAction();
				Drawable p = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					// do nothing
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(p);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView sourceImageView = (ImageView) frame4;
					ImageView targetImageView = (ImageView) event.getLocalState();

					Drawable targetDrawable = targetImageView.getDrawable();
					Drawable sourceDrawable = sourceImageView.getDrawable();

					// swap the images of both frames

					targetImageView.setImageDrawable(sourceDrawable);

					sourceImageView.setImageDrawable(targetDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);
					frame4.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved4 = false;
					break;

				default:
					break;
				}
				return true;
			}
		};

		slotDragListener5 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				// Same as slotDragListener1, for frame 5 on cornerImageView4.
				int action = event.getAction();
				Drawable p = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					// do nothing
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(p);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView sourceImageView = (ImageView) frame5;
					ImageView targetImageView = (ImageView) event.getLocalState();

					Drawable targetDrawable = targetImageView.getDrawable();
					Drawable sourceDrawable = sourceImageView.getDrawable();

					// swap the images of both frames

					targetImageView.setImageDrawable(sourceDrawable);

					sourceImageView.setImageDrawable(targetDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);
					frame5.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved5 = false;
					break;

				default:
					break;
				}
				return true;
			}
		};

		slotDragListener6 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				// Same as slotDragListener1, for frame 6 on cornerImageView5.
				int action = event.getAction();
				Drawable p = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					// do nothing
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(p);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView sourceImageView = (ImageView) frame6;
					ImageView targetImageView = (ImageView) event.getLocalState();

					Drawable targetDrawable = targetImageView.getDrawable();
					Drawable sourceDrawable = sourceImageView.getDrawable();

					// swap the images of both frames

					targetImageView.setImageDrawable(sourceDrawable);

					sourceImageView.setImageDrawable(targetDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);
					frame6.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved6 = false;
					break;

				default:
					break;
				}
				return true;
			}
		};
		slotDragListener7 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				// Same as slotDragListener1, for frame 7 on cornerImageView6.
				int action = event.getAction();
				Drawable p = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					// do nothing
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(p);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView sourceImageView = (ImageView) frame7;
					ImageView targetImageView = (ImageView) event.getLocalState();

					Drawable targetDrawable = targetImageView.getDrawable();
					Drawable sourceDrawable = sourceImageView.getDrawable();

					// swap the images of both frames

					targetImageView.setImageDrawable(sourceDrawable);

					sourceImageView.setImageDrawable(targetDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);
					frame7.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved7 = false;
					break;

				default:
					break;
				}
				return true;
			}
		};
		slotDragListener8= new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				// Same as slotDragListener1, for frame 8 on cornerImageView7.
				int action = event.getAction();
				Drawable p = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					// do nothing
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(p);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView sourceImageView = (ImageView) frame8;
					ImageView targetImageView = (ImageView) event.getLocalState();

					Drawable targetDrawable = targetImageView.getDrawable();
					Drawable sourceDrawable = sourceImageView.getDrawable();

					// swap the images of both frames

					targetImageView.setImageDrawable(sourceDrawable);

					sourceImageView.setImageDrawable(targetDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);
					frame8.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved8= false;
					break;

				default:
					break;
				}
				return true;
			}
		};

		slotDragListener9 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				// Same as slotDragListener1, for frame 9 on cornerImageView8.
				int action = event.getAction();
				Drawable p = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					// do nothing
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(p);
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView sourceImageView = (ImageView) frame9;
					ImageView targetImageView = (ImageView) event.getLocalState();

					Drawable targetDrawable = targetImageView.getDrawable();
					Drawable sourceDrawable = sourceImageView.getDrawable();

					// swap the images of both frames

					targetImageView.setImageDrawable(sourceDrawable);

					sourceImageView.setImageDrawable(targetDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);
					frame9.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved9 = false;
					break;

				default:
					break;
				}
				return true;
			}
		};
		/** Register all nine Listener for moving frames  */
		cornerImageView.setOnDragListener(slotDragListener1);
		// Corner view k carries the listener for frame k+1, matching the pairing in the field
		// declarations.
		cornerImageView1.setOnDragListener(slotDragListener2);
		cornerImageView2.setOnDragListener(slotDragListener3);
		cornerImageView3.setOnDragListener(slotDragListener4);
		cornerImageView4.setOnDragListener(slotDragListener5);
		cornerImageView5.setOnDragListener(slotDragListener6);
		cornerImageView6.setOnDragListener(slotDragListener7);
		cornerImageView7.setOnDragListener(slotDragListener8);
		cornerImageView8.setOnDragListener(slotDragListener9);

		return view;
	}


	/**
	 * Clears the static corner views and drag listeners. The anonymous listeners hold a reference
	 * to this fragment and through it to its views, so the static fields would otherwise keep them
	 * reachable after destruction. System.gc only requests a collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerImageView = cornerImageView1 = cornerImageView2 = null;
		cornerImageView3 = cornerImageView4 = cornerImageView5 = null;
		cornerImageView6 = cornerImageView7 = cornerImageView8 = null;
		slotDragListener1 = slotDragListener2 = slotDragListener3 = null;
		slotDragListener4 = slotDragListener5 = slotDragListener6 = null;
		slotDragListener7 = slotDragListener8 = slotDragListener9 = null;
		System.gc();
	}

	/**
	 * Returning false here does not stop the detector from tracking the gesture, since the frame
	 * listeners feed it every event; long presses are still reported.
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
	 * Called by whichever frame's detector saw the long press. activeFrame picks the frame, and
	 * lastEvent must show a single pointer, so a pinch never turns into a drag. The frame is
	 * passed as local state, which the drop listeners read as the other half of the swap. It stays
	 * visible under the drag shadow, and its own onLongPress is then called with the event.
	 */
	@Override
	public void onLongPress(MotionEvent event) {

		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
			// startDrag needs ClipData; an empty label and text is enough because the drop
			// listeners read only the local state.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(event);
		} else if (activeFrame ==2 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(event);
		} else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(event);
		}
		else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(event);
		} 
		else if (activeFrame ==5 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(event);
		} 
		else if (activeFrame == 6 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(event);
		}
		else if (activeFrame == 7 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
			frame7.startDrag(data, shadowBuilder, frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			frame7.onLongPress(event);
		}
		else if (activeFrame == 8 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
			frame8.startDrag(data, shadowBuilder, frame8, 0);
			frame8.setVisibility(View.VISIBLE);
			frame8.onLongPress(event);
		}
		else if (activeFrame == 9 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame9);
			frame9.startDrag(data, shadowBuilder, frame9, 0);
			frame9.setVisibility(View.VISIBLE);
			frame9.onLongPress(event);
		}


	}

	/**
	 * Scroll, fling, tap and show-press callbacks do nothing; panning comes from each touch
	 * listener's own ACTION_MOVE handling.
	 */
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
	 * Scale callbacks for the shared multi-touch detector. onScaleBegin fixes the focus point and
	 * finger vector, and onScale then derives one combined transform relative to them, with each
	 * part switchable through the public flags.
	 */
	private class FrameTouchListener extends MultiTouchDetector.MultiTouchListener {

		/**
		 * Focus point when the gesture began; it also serves as the pivot of each derived
		 * transform.
		 */
		private float startX;
		private float startY;
		/**
		 * Finger vector at the start, compared with the current vector by AngleTracker.getAngle to
		 * get the rotation.
		 */
		private AngleTracker startVector = new AngleTracker();

		/**
		 * Limits copied into each TransformInfo; they are wider than the 0.3 to 9.5 clamp the
		 * frame touch listeners apply to pinch zoom.
		 */
		public float minScale = 0.1f;
		public float maxScale = 10f;

		/**
		 * A disabled part falls back to its identity value: scale 1, rotation 0, offset 0.
		 */
		public boolean rotationEnabled = true;
		public boolean translationEnabled = true;
		public boolean scaleEnabled = true;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector det) {

			// Captured once per gesture, so onScale measures rotation and offset from the start
			// and not from the previous callback.
			startX = det.getFocusX();
			startY = det.getFocusY();
			startVector.set(det.getCurrentSpanVector());

			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector det) {

			// The offsets are the total travel of the focus: a start of (100,100) and a current
			// focus of (130,90) give dx 30 and dy -10, with the pivot at (100,100). The scale
			// factor is copied unchanged, and the limits travel with it.
			TransformInfo info = new TransformInfo();
			info.scale = scaleEnabled ? det.getScaleFactor() : 1;
			info.rotation = rotationEnabled ? AngleTracker.getAngle(startVector, det.getCurrentSpanVector()) : 0;
			info.dx = translationEnabled ? det.getFocusX() - startX : 0;
			info.dy = translationEnabled ? det.getFocusY() - startY : 0;
			info.pivotX = startX;
			info.pivotY = startY;
			info.minScaleLimit = minScale;
			info.maxScaleLimit = maxScale;

			return false;
		}

	}

	/**
	 * Value holder for one combined step: translation dx and dy, a uniform scale, the rotation
	 * from AngleTracker.getAngle, the pivot it applies around and the allowed scale range.
	 */
	private class TransformInfo {
		public float dx;
		public float dy;
		public float scale;
		public float rotation;
		public float pivotX;
		public float pivotY;

		public float minScaleLimit;
		public float maxScaleLimit;
	}



	/**
	 * Only calls the superclass; the gesture fields, matrices and saved flags keep their values
	 * while the fragment is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

}

/*
 * Shows eight photo frames of a collage and lets the user pan and pinch-zoom each frame's picture,
 * swap pictures between frames by long-pressing and dragging, and edit a text caption through a
 * dialog. Every touch on a frame goes through that frame's onTouch listener: the shared
 * MultiTouchDetector sees it first, then the frame's GestureDetector, and then a switch updates
 * the frame's Matrix from a snapshot kept in a static CollageState matrix. A long press reaches
 * onLongPress, which starts a system drag carrying the frame as local state. The static drag
 * listeners on the corner views swap drawables on drop and return their frame to center-crop when
 * the drag ends. Touch mode, down point, spacing and midpoint are fields shared by all eight
 * frames, and the pictures come from static CollageState slots in onActivityCreated and
 * onActivityResult, which rely on the views and listeners built in onCreateView.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

import android.annotation.SuppressLint;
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
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * Implements OnGestureListener itself, so all eight GestureDetectors created in onCreateView
 * report to this one object; touchedFrame, set by whichever frame listener ran last, tells the
 * callbacks which frame the gesture belongs to.
 */
@SuppressLint("ClickableViewAccessibility")
public class CollageEditFragment extends Fragment  implements OnGestureListener{
	
	/**
	 * These are static, so they hold the listeners of the most recently created fragment until
	 * it is destroyed.
	 */
	public static OnDragListener frame1DragListener;
	public static OnDragListener frame2DragListener;
	public static OnDragListener frame3DragListener;
	public static OnDragListener frame4DragListener;
	public static OnDragListener frame5DragListener;
	public static OnDragListener frame6DragListener;
	public static OnDragListener frame7DragListener;
	public static OnDragListener frame8DragListener;
	
	/**
	 * Caption over the collage; showTextDialog copies its text, color and typeface into the dialog
	 * preview, and the dialog's ok button writes the edited values back.
	 */
	TextView textLabel;
	/**
	 * The eight picture frames, found in onCreateView; each starts in CENTER_CROP and switches to
	 * MATRIX on its first touch-down.
	 */
	ZoomableRelativeLayout frame1,frame2,frame3,frame4,frame5, frame6, frame7, frame8;
	/**
	 * Layout params for each frame; onCreateView makes all eight fill their parent and gives them
	 * the same CollageState.maxCount margin, in pixels, on every side.
	 */
	RelativeLayout.LayoutParams frame1Params = null;
	RelativeLayout.LayoutParams frame2Params = null;
	RelativeLayout.LayoutParams frame3Params = null;
	RelativeLayout.LayoutParams frame4Params = null;
	RelativeLayout.LayoutParams frame5Params = null;
	RelativeLayout.LayoutParams frame6Params = null;
	RelativeLayout.LayoutParams frame7Params = null;
	RelativeLayout.LayoutParams frame8Params = null;
	
	/**
	 * Current image matrix of each frame, rebuilt by that frame's touch listener and pushed to the
	 * view with setImageMatrix after every touch event.
	 */
	private Matrix frame1Matrix = new Matrix();
	private Matrix frame2Matrix = new Matrix();
	private Matrix frame3Matrix = new Matrix();
	private Matrix frame4Matrix = new Matrix();
	private Matrix frame5Matrix = new Matrix();
	private Matrix frame6Matrix = new Matrix();
	private Matrix frame7Matrix = new Matrix();
	private Matrix frame8Matrix = new Matrix();
	
	Animation layoutUp, layoutDown, stickersLayoutUp, doneLayoutUp;
	/**
	 * One-based index of the chosen font: fontIndex n loads fonts/font n .ttf. A tap on grid
	 * position p sets it to p + 1, and showTextDialog resets it to 1 each time the dialog opens.
	 */
	private int fontIndex = 1;
	/**
	 * True until the font grid's first global layout has highlighted cell 0; showTextDialog sets
	 * it back to true so each new dialog highlights that cell once.
	 */
	private boolean firstLayout = true;
	/**
	 * Zero-based grid position of the highlighted font cell, kept so the next pick can take the
	 * highlight off the old cell.
	 */
	public int selectedFont = 0;
	/**
	 * Labels for the eight font cells; they must be filled before showTextDialog builds the
	 * FontAdapter from them, which the caption's click listener does.
	 */
	String[] fontNames;
	private Dialog textDialog;
	/**
	 * Scratch buffer for Matrix.getValues during panning, reused on every move event so no array
	 * is allocated per move.
	 */
	private float[] matrixValues = new float[9];
	private TextView previewText;
	Typeface currentTypeface;
	/**
	 * Static, so the last color chosen stays in effect across dialogs and across fragment
	 * instances; it starts as white.
	 */
	static int textColor = Color.WHITE;
	
	
	private ColorPickerSeekBar colorPicker;
	/**
	 * Private copy of the latest touch event on any frame, made by keepLastEvent; onLongPress
	 * checks its pointer count to allow only single-finger drags.
	 */
	MotionEvent lastTouchEvent;
	//Touch Class Variables start
	
	float offsetX = 0, offsetY = 0, imageWidth = 0, imageHeight = 0;
	/**
	 * 0 while idle, 1 while one finger pans, 2 while two fingers pinch. One field serves all eight
	 * frames, since each first-finger down sets it again for the frame being touched.
	 */
	int touchMode = 0;
	float lastScaleValue = 0;
	/**
	 * downPoint is where the panning finger went down; midPoint is the centre between the two
	 * pinch fingers and serves as the zoom pivot.
	 */
	PointF downPoint= new PointF(), midPoint= new PointF();
	/**
	 * Finger distance when the pinch began; each move divides the current distance by it to get
	 * the zoom factor.
	 */
	float startSpacing = 1;
	/**
	 * Pan offsets for the current move, measured from downPoint and then clamped so the picture
	 * keeps covering the frame.
	 */
	private float translateX, translateY;
	/**
	 * Both fingers' coordinates at pinch start, stored as x0, x1, y0, y1; set to null on
	 * first-finger down and on pointer-up.
	 */
	float[] pointerCoords = null;
	float lastAngleValue = 0;
	
	
	//Touch Class Variables end
	private LinearLayout backgroundLayout;
	/**
	 * Number 1 to 8 of the frame whose touch listener ran last; onLongPress uses it to choose
	 * which frame to drag. It starts at 0, for which onLongPress does nothing.
	 */
	private int touchedFrame;
	
	/**
	 * True once the frame's matrix has been seeded from its center-crop matrix and the frame
	 * switched to MATRIX; cleared when a drag ends, so the next touch-down seeds it again.
	 */
	private boolean frame1MatrixSaved;
	private boolean frame2MatrixSaved;
	private boolean frame3MatrixSaved;
	private boolean frame4MatrixSaved;
	private boolean frame5MatrixSaved;
	private boolean frame6MatrixSaved;
	private boolean frame7MatrixSaved;
	private boolean frame8MatrixSaved;  
	
	/**
	 * One detector shared by all eight frames; while it reports a gesture in progress, the frame's
	 * GestureDetector is not fed the event.
	 */
	private MultiTouchDetector multiTouchHelper;
	/**
	 * One per frame, all reporting to this fragment; each tracks long presses on its own frame so
	 * onLongPress can start a drag.
	 */
	private GestureDetector frame1Gesture;
	private  GestureDetector frame2Gesture;
	private GestureDetector frame3Gesture;
	private GestureDetector frame4Gesture;
	private GestureDetector frame5Gesture;
	private GestureDetector frame6Gesture;
	private GestureDetector frame7Gesture;
	private GestureDetector frame8Gesture;
	
	/**
	 * Restored as a corner view's background when a drag leaves it or ends, replacing the
	 * drop-target highlight.
	 */
	private Drawable defaultBackground;
	
	
	// TEXT
	void showTextDialog() {
		layoutUp = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
		layoutDown = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
		stickersLayoutUp = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
		// Resetting these makes every dialog start on font 1 with grid cell 0 highlighted at its
		// first layout, whatever was chosen last time.
		firstLayout = true;
		fontIndex = 1;
		textDialog=null;
		textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater textInflater = (LayoutInflater) getActivity().getSystemService(
		Activity.LAYOUT_INFLATER_SERVICE);
		View v2 = textInflater.inflate(R.layout.custext_dialog, null);
		textDialog.setContentView(v2);
		textDialog.getWindow().setGravity(Gravity.TOP);
		// ColorDrawable(0) is a fully transparent color, so only the inflated layout is visible
		// around the dialog content.
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		textDialog.setCancelable(true);

		final EditText textInput = (EditText) textDialog
		.findViewById(R.id.text_enter);

		// The preview starts as a copy of the current caption's text, color and typeface.
		previewText = (TextView) textDialog.findViewById(R.id.preview);
		previewText.setText(textLabel.getText().toString());
		previewText.setTextColor(textLabel.getTextColors());
		previewText.setTypeface(textLabel.getTypeface());
		textInput.setText(textLabel.getText().toString());

		// Selecting at the text length puts the cursor after the existing caption, so typing
		// appends.
		textInput.setSelection(textInput.getText().length());
		// fontIndex was just reset to 1, so this branch always runs and the preview shows font1 in
		// place of the label's typeface copied above.
		if (fontIndex == 1) {
			currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
			previewText.setTypeface(currentTypeface);
		}
		
		colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
		// Every color change, from the user or not, updates the static textColor and the preview
		// at once; the caption itself changes only when ok is pressed.
		colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar sb) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar sb) {
				
			}
			
			@Override
			public void onColorChanged(SeekBar sb, int colors, boolean user) {
					textColor = colors;
					previewText.setTextColor(textColor);
				
			}
		});
		
		// Mirrors each edit into the preview and re-applies the typeface for fontIndex. The
		// typeface is rebuilt here because FontAdapter writes currentTypeface whenever it draws a
		// cell. An index outside 1 to 8 leaves the preview's typeface as it is and only re-applies
		// the color.
		textInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				previewText.setText("");
				previewText.setText(textInput.getText().toString());
				if (fontIndex == 1) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
					
				}
		
				else if (fontIndex == 2) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
				}
				else if (fontIndex == 3) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
				}
				
				else if (fontIndex == 4) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
				}
				else if (fontIndex == 5) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
				}
				else if (fontIndex == 6) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
				}
				else if (fontIndex == 7) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
				}
				else if (fontIndex == 8) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
				}
				else {
					previewText.setTextColor(textColor);
					return;
				}
				
				
				previewText.setTypeface(currentTypeface);
				previewText.setTextColor(textColor);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				
			}
		});
		// Closes the dialog without copying anything to textLabel; a color already picked stays in
		// the static textColor and is used the next time ok is pressed.
		ImageButton ok1 =  (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
		ok1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			textDialog.dismiss();	
			}
		});

		// The adapter draws each cell in its own font, so the grid also previews the fonts.
		final GridView show = (GridView) textDialog.findViewById(R.id.gridView);
		show.setAdapter(new FontAdapter(getActivity(), R.layout.custom_spinner, fontNames));
		show.setSelected(true);
		final ViewTreeObserver treeObserver = show.getViewTreeObserver();
		
		
		// Runs after every layout pass of the dialog, but firstLayout limits the highlight of cell
		// 0 to the first pass, when the grid has children to color.
		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				
				if (firstLayout== true){
					selectedFont = 0;
				show.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
				firstLayout = false;
				}
			}
		};
		treeObserver.addOnGlobalLayoutListener(listener);
		show.setOnItemClickListener(new OnItemClickListener() {

			// Moves the highlight from the old cell to the tapped one and switches the preview to
			// the matching font. Position p loads fonts/font(p+1).ttf and stores fontIndex p + 1;
			// for example position 3 loads font4 and sets fontIndex to 4.
			@SuppressWarnings("deprecation")
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				
				// selectedFont less the first visible position is used as a child index. An old
				// cell scrolled out of view is skipped.
				View oldCell = show.getChildAt(selectedFont - show.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
				selectedFont = position;
				
				// Adapter position minus first visible position gives the child index: with cells
				// from position 2 onward on screen, a tap on position 5 colors child 3.
				show.getChildAt(position - show.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
				
			
				if (position == 0) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
					previewText.setTypeface(currentTypeface);					
					fontIndex = 1;
				}
				
				else if (position == 1) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 2;
				}
				else if (position == 2) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 3;
				}
				else if (position == 3) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 4;
				}
				else if (position == 4) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 5;
				}
				else if (position == 5) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 6;
				}
				else if (position == 6) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 7;
				}
				else if (position == 7) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex = 8;
				}
				
				previewText.setTextColor(textColor);
				previewText.invalidate();
			}
		});
		ImageButton ok =  (ImageButton) textDialog.findViewById(R.id.ok);
		// Applies the edit: rebuilds the typeface from fontIndex, because FontAdapter may have
		// overwritten currentTypeface while drawing cells, then copies the field's text, that
		// typeface and the static textColor to textLabel before closing.
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				
				if (fontIndex == 1) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
				}
				
				else if (fontIndex == 2) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
				}
				else if (fontIndex == 3) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
				}
				else if (fontIndex == 4) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
				}
				else if (fontIndex == 5) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
				}
				else if (fontIndex == 6) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
				}
				else if (fontIndex == 7) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
				}
				
				else if (fontIndex == 8) {
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
				}
				
				textLabel.setText(textInput.getText());
				textLabel.setTypeface(currentTypeface);
				textLabel.setTextColor(textColor);
				textDialog.dismiss();
			}
		});
		textDialog.show();
	
	}
	/**
	 * ArrayAdapter over fontNames whose cells come from getFontView for both the grid and any
	 * drop-down; the items and color1 arguments are handed straight to ArrayAdapter.
	 */
	public class FontAdapter extends ArrayAdapter<String> {
		
		public FontAdapter(Context context, int items, String[] color1) {
			super(context, items, color1);
		}

		/**
		 * Inflates a new custom_spinner cell on each call and shows fontNames[position] at 14 sp
		 * in that position's font, where position p uses fonts/font(p+1).ttf; positions past 7
		 * keep the layout's font. It also leaves the typeface it built in the fragment's
		 * currentTypeface.
		 */
		public View getFontView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View v2 = inflater.inflate(R.layout.custom_spinner, parent, false);
			TextView tv = (TextView) v2.findViewById(R.id.gridbutton);
			tv.setText(fontNames[position]);
			tv.setTextSize(14);
			
			
			if (position == 0) {
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
				tv.setTypeface(currentTypeface);	
			}
		
			else if (position == 1) {
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
				tv.setTypeface(currentTypeface);	
			}
		
			else if (position == 2) {
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
				tv.setTypeface(currentTypeface);	
			}
		
			else if (position == 3) {
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
				tv.setTypeface(currentTypeface);	
			}
		
			else if (position == 4) {
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
				tv.setTypeface(currentTypeface);	
			}
		
			else if (position == 5) {
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
				tv.setTypeface(currentTypeface);	
			}
		
			else if (position == 6) {
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
				tv.setTypeface(currentTypeface);	
			}
		
			else if (position == 7) {
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
				tv.setTypeface(currentTypeface);	
			}
		
		
			return v2;
		}

		/**
		 * Both entry points delegate to getFontView, so grid cells and drop-down rows are built
		 * the same way.
		 */
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getFontView(position, convertView, parent);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return getFontView(position, convertView, parent);
		}
	}
	
	
	/**
	 * Asks the input method manager to toggle the soft keyboard, using SHOW_FORCED when showing
	 * it; the caption's click listener calls it right after opening the dialog so the text field
	 * can be typed into.
	 */
	public void toggleKeyboard() {
	    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
	        Context.INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
	        InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	/**
	 * Fills the frames from the static CollageState slots once the view exists, which in the
	 * fragment lifecycle is after onCreateView. For each frame a true FlagState flag selects one
	 * slot and sets it without a null check; otherwise the frame's own slot is used, and a null
	 * slot leaves the frame as the layout drew it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    if (FlagState.flagA == true) {frame1.setImageBitmap(CollageState.bitmapSlotN);}
	    else if (FlagState.flagA == false && CollageState.bitmapSlotA != null) {frame1.setImageBitmap(CollageState.bitmapSlotA);}
	    if (FlagState.flagB == true) {frame2.setImageBitmap(CollageState.bitmapSlotO);}
	    else if (FlagState.flagB == false && CollageState.bitmapSlotBLower != null) {frame2.setImageBitmap(CollageState.bitmapSlotBLower);}
	    if (FlagState.flagC == true) {frame3.setImageBitmap(CollageState.bitmapSlotP);}
	    else if (FlagState.flagC == false && CollageState.bitmapSlotC != null) {frame3.setImageBitmap(CollageState.bitmapSlotC);}
	    if (FlagState.flagD == true) {frame4.setImageBitmap(CollageState.bitmapSlotQ);}
	    else if (FlagState.flagD == false && CollageState.bitmapSlotD != null) {frame4.setImageBitmap(CollageState.bitmapSlotD);}
	    if (FlagState.flagE == true) {frame5.setImageBitmap(CollageState.bitmapSlotR);}
	    else if (FlagState.flagE == false && CollageState.bitmapSlotE != null) {frame5.setImageBitmap(CollageState.bitmapSlotE);}
	    if (FlagState.flagE == true) {frame6.setImageBitmap(CollageState.bitmapSlotS);}
	    else if (FlagState.flagE == false && CollageState.bitmapSlotF != null) {frame6.setImageBitmap(CollageState.bitmapSlotF);}
	    if (FlagState.flagE == true) {frame7.setImageBitmap(CollageState.bitmapSlotT);}
	    else if (FlagState.flagE == false && CollageState.bitmapSlotG != null) {frame7.setImageBitmap(CollageState.bitmapSlotG);}
	    if (FlagState.flagE == true) {frame8.setImageBitmap(CollageState.bitmapSlotU);}
	    else if (CollageState.bitmapSlotH != null) {frame8.setImageBitmap(CollageState.bitmapSlotH);}
	

	   
	}
	/**
	 * Request codes 1 to 8 stand for frames 1 to 8. On RESULT_OK the frame reloads from its
	 * CollageState slot, for example code 3 puts bitmapSlotC into frame3; the data Intent is not
	 * read, so the picture shown is whatever that slot holds. Other codes or results change
	 * nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    // RESULT_OK below is the static Activity constant, read through this instance.
	    Activity activity = getActivity();
	    	    
	    // stuff with resultCode received from startActivityForResult
	    if (requestCode == 1 && resultCode == activity.RESULT_OK) {
	    	if (CollageState.bitmapSlotA != null) {frame1.setImageBitmap(CollageState.bitmapSlotA);}
	    	
   	     }
	    if (requestCode == 2 && resultCode == activity.RESULT_OK) {
	    	if (CollageState.bitmapSlotBLower != null) {frame2.setImageBitmap(CollageState.bitmapSlotBLower);}
   	     }
	    if (requestCode == 3 && resultCode == activity.RESULT_OK) {
	    	if (CollageState.bitmapSlotC != null) {frame3.setImageBitmap(CollageState.bitmapSlotC);}
   	     }
	    if (requestCode == 4 && resultCode == activity.RESULT_OK) {
	    	if (CollageState.bitmapSlotD != null) {frame4.setImageBitmap(CollageState.bitmapSlotD);}
   	     }
	    if (requestCode == 5 && resultCode == activity.RESULT_OK) {
	    	if (CollageState.bitmapSlotE != null) {frame5.setImageBitmap(CollageState.bitmapSlotE);}
   	     }
	    if (requestCode == 6 && resultCode == activity.RESULT_OK) {
	    	if (CollageState.bitmapSlotF != null) {frame6.setImageBitmap(CollageState.bitmapSlotF);}
   	     }
	    if (requestCode == 7 && resultCode == activity.RESULT_OK) {
	    	if (CollageState.bitmapSlotG != null) {frame7.setImageBitmap(CollageState.bitmapSlotG);}
   	     }
	    if (requestCode == 8 && resultCode == activity.RESULT_OK) {
	    	if (CollageState.bitmapSlotH != null) {frame8.setImageBitmap(CollageState.bitmapSlotH);}
  	     }
	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	   
	
	}

	
	/**
	 * Static corner views that act as drop targets; onCreateView attaches frame N's drag listener
	 * to cornerViewN, and onDestroy sets them all to null.
	 */
	public static ImageView cornerView1, cornerView2, cornerView3, cornerView4, cornerView5, cornerView6, cornerView7, cornerView8;
	/**
	 * Builds the whole editor: finds the views, sets the background and margins, wires the
	 * caption, attaches a touch listener to each frame and a drag listener to each corner view.
	 * The version check further down keeps setBackground to Jelly Bean and later.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.eight19_fragment_layout, container, false);
		
		 frame1 = (ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_1);
		 frame2 = (ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_2);
		 frame3 = (ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_3);
		 frame4 = (ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_4);
		 frame5 = (ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_5);
		 frame6 = (ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_6);
		 frame7 = (ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_7);
		 frame8 = (ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_8);
		 // Frames start in CENTER_CROP so the picture fills the frame; the first touch-down copies
		 // the matrix this produces and switches to MATRIX, so the picture does not move.
		 frame1.setScaleType(ScaleType.CENTER_CROP);
		 frame2.setScaleType(ScaleType.CENTER_CROP);
		 frame3.setScaleType(ScaleType.CENTER_CROP);
		 frame4.setScaleType(ScaleType.CENTER_CROP);
		 frame5.setScaleType(ScaleType.CENTER_CROP);
		 frame6.setScaleType(ScaleType.CENTER_CROP);
		 frame7.setScaleType(ScaleType.CENTER_CROP);
		 frame8.setScaleType(ScaleType.CENTER_CROP);
		 cornerView1 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner);
		 cornerView2 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner1);
		 cornerView3 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner2);
		 cornerView4 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner3);
		 cornerView5 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner4);
		 cornerView6 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner5);
		 cornerView7 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner6);
		 cornerView8 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner7);
		 backgroundLayout = (LinearLayout) v.findViewById(R.id.linny);
		
		// With no background bitmap, CollageState.selectedIndex is used directly as a color int;
		// otherwise the bitmap is wrapped in a BitmapDrawable. Below Jelly Bean only
		// setBackgroundDrawable exists, since setBackground arrived in API 16.
		if(CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
			
		}
		
		else {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			}
			else {
				backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));	
			}
			
		}
		 // Each frame fills its parent inset by CollageState.maxCount pixels on all four sides; a
		 // value of 10 leaves a 10 px border around that picture.
		 frame1Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		 frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 frame2Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		 frame3Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		 frame4Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		 frame5Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		 frame6Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		 frame7Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		 frame8Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				
		 frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 frame7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 frame8Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		textLabel = (TextView) v.findViewById(R.id.textview3_1);
		Typeface kept = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
		textLabel.setTypeface(kept);
		// fontNames is filled before showTextDialog because the dialog's FontAdapter reads it; the
		// keyboard is toggled only after the dialog is shown.
		textLabel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			fontNames = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
			
			doneLayoutUp = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
				showTextDialog();
				toggleKeyboard();
			}
		});
		
				
		
		 frame1.setLayoutParams(frame1Params);
		 frame2.setLayoutParams(frame2Params);
		 frame3.setLayoutParams(frame3Params);
		 frame4.setLayoutParams(frame4Params);
		 frame5.setLayoutParams(frame5Params);
		 frame6.setLayoutParams(frame6Params);
		 frame7.setLayoutParams(frame7Params);
		 frame8.setLayoutParams(frame8Params);
		 
		 // Scales the collage container by HomeActivity.zoomScale on both axes about its centre,
		 // the default pivot; each frame's own pan and zoom happen inside this scaled container.
		 LinearLayout temp = (LinearLayout) v.findViewById(R.id.zoming);
		 temp.setScaleX(HomeActivity.zoomScale);
		 temp.setScaleY(HomeActivity.zoomScale);
		 // ScaleListener receives the shared MultiTouchDetector's callbacks; each GestureDetector
		 // reports to this fragment's OnGestureListener methods, mainly onLongPress.
		 multiTouchHelper = new MultiTouchDetector(new ScaleListener());
		 frame1Gesture = new GestureDetector(this);
		 frame2Gesture = new GestureDetector(this);
		 frame3Gesture = new GestureDetector(this);
		 frame4Gesture = new GestureDetector(this);
		 frame5Gesture = new GestureDetector(this);
		 frame6Gesture = new GestureDetector(this);
		 frame7Gesture = new GestureDetector(this);
		 frame8Gesture = new GestureDetector(this);
		 
		 // Handles every touch on frame 1. It stores a copy of the event, feeds the shared
		 // MultiTouchDetector, and feeds frame1Gesture only when no multi-touch gesture is in
		 // progress, so a long press can start a drag. It deselects the text or sticker overlay
		 // when their mode is 3, runs its own pan and pinch logic against the CollageState.matrixC
		 // snapshot, then applies frame1Matrix to the view.
		 frame1.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View frame1View, MotionEvent frame1Event) {
				touchedFrame = 1;
				ImageView view = (ImageView)frame1View;
				
				// The copy lets onLongPress, which the GestureDetector calls later from its own
				// timer, still see how many fingers were down.
				keepLastEvent(frame1Event);
				 boolean multiTouchHandled = multiTouchHelper.onTouchEvent(view, frame1Event);
				  boolean consumed = multiTouchHelper.isInProgress();
				  
				    if (!consumed) {
				      consumed = frame1Gesture.onTouchEvent(frame1Event);
				    }
				    
				    if(TextActivity.targetMode == 3 && TextActivity.homeContainer!= null) {
						
						TextActivity.homeContainer.deselect();
					}
				    
				    if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {    	
    					StickersAct.stickerEditor.deselect();    	
    		    	} 
				  
				  // Masking with ACTION_MASK strips the pointer index, so a second finger going
				  // down or up arrives as ACTION_POINTER_DOWN or ACTION_POINTER_UP.
				  switch (frame1Event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						// Seeds the matrix only once per center-crop period: getImageMatrix still
						// holds the center-crop matrix, so switching to MATRIX with the same
						// values leaves the picture exactly where it was.
						if (frame1MatrixSaved == false) {
							// rebase matrix
							Matrix frame1CurrentMatrix = frame1.getImageMatrix();
							frame1Matrix.set(frame1CurrentMatrix);
							
							frame1.setScaleType(ScaleType.MATRIX);
							frame1MatrixSaved = true;
						}
						HomeActivity.gridIndex = 1;
						
						// Snapshots the matrix at touch-down; each move rebuilds frame1Matrix from
						// this snapshot plus the total offset from downPoint, so a move never adds
						// its offset on top of the previous move's.
						CollageState.matrixC.set(frame1Matrix);
						downPoint.set(frame1Event.getX(), frame1Event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;

					// When one of two fingers lifts, mode 0 stops both pan and pinch until the
					// next first-finger down, so the remaining finger cannot make the picture jump
					// from a stale downPoint.
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;
						break;

					// A second finger starts a pinch: spacing and midpoint are taken now and the
					// current matrix is snapshotted, so every move scales from this state rather
					// than from the previous move.
					case MotionEvent.ACTION_POINTER_DOWN:
						startSpacing = getSpacing(frame1Event);
						CollageState.matrixC.set(frame1Matrix);
						computeMidPoint(midPoint, frame1Event);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = frame1Event.getX(0);
						pointerCoords[1] = frame1Event.getX(1);
						pointerCoords[2] = frame1Event.getY(0);
						pointerCoords[3] = frame1Event.getY(1);
						break;

					case MotionEvent.ACTION_MOVE:

						// Panning needs a drawable, because its intrinsic size gives the scaled
						// picture size used by the bounds checks.
						if (touchMode == 1 && view.getDrawable() != null) {

							frame1Matrix.set(CollageState.matrixC);
							frame1Matrix.getValues(matrixValues);
							offsetX = matrixValues[Matrix.MTRANS_X];
							offsetY = matrixValues[Matrix.MTRANS_Y];
							// Scaled picture size is the matrix scale times the intrinsic size,
							// for example 1.5 × 400 = 600 px wide.
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* view.getDrawable()
											.getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* view.getDrawable()
											.getIntrinsicHeight();
							translateX = frame1Event.getX()- downPoint.x;
							translateY = frame1Event.getY() - downPoint.y;

							// These four tests keep the picture covering the frame. Example: frame
							// 400 px wide, picture 600 px, offsetX -100. A drag of +150 would put
							// the left edge at 50, so translateX becomes 100 and the edge sits at
							// 0; a drag of -200 would put the right edge at 300, so translateX
							// becomes 400 + 100 - 600 = -100 and the right edge sits at 400.
							if (offsetX + translateX > 0) {// right side out of boundary
								translateX = -offsetX;
							}
							// When the picture is narrower than the frame both horizontal tests
							// fire and this later one wins, lining up the picture's right edge
							// with the frame's right edge.
							if ((offsetX + translateX + imageWidth) < view
									.getWidth()) {// left side out of boundary
								translateX = view.getWidth() - offsetX
										- imageWidth;
							}

							if (offsetY + translateY > 0) {// up side out of boundary
								translateY = -offsetY;
							}

							// Same rule vertically: when the picture is shorter than the frame,
							// this later bottom test wins and its bottom edge lines up with the
							// frame's bottom.
							if ((offsetY + translateY + imageHeight) < view
									.getHeight()) {// down side out of boundary
								translateY = view.getHeight() - offsetY
										- imageHeight;
							}

							frame1Matrix.postTranslate(translateX, translateY);
						} else if (touchMode == 2 && frame1Event.getPointerCount() == 2) {
							float newDist = getSpacing(frame1Event);
							
							
							
								// Spacings of 10 px or less are skipped, so fingers that nearly
								// touch cannot drive the zoom toward zero.
								if (newDist > 10f) {
									frame1Matrix.set(CollageState.matrixC);
									float scale = newDist / startSpacing;// setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
									float[] values = new float[9];
									frame1Matrix.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];

									// Clamps the resulting scale to between 0.3 and 9.5. Example:
									// current scale 2 and fingers spread from 100 to 600 px gives
									// 6, so 12 > 9.5 and scale becomes 4.75, landing exactly on
									// 9.5. Current 0.5 pinched from 200 to 100 px gives 0.25 <
									// 0.3, so scale becomes 0.6, landing on 0.3.
									if (currentScale * scale > 9.5f) {// limit zooming in to 9.5
										scale = 9.5f / currentScale;
									} else if (currentScale * scale < 0.3f) {// limit zooming out to 0.3

										scale = 0.3f / currentScale;
									}

									// Scaling about the midpoint taken at pinch start keeps that
									// point fixed on screen while the picture grows or shrinks
									// around it.
									frame1Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
									
								}

							}

						break;
					}
					// Applied after every event, including ones the switch ignores, so the view
					// always shows the current frame1Matrix.
					view.setImageMatrix(frame1Matrix);
				    // Reports the event as handled when a multi-touch gesture is in progress or
				    // the GestureDetector consumed it; otherwise returns the MultiTouchDetector's
				    // own result.
				    return consumed ? true : multiTouchHandled;
				
			}
		});
		  // Frame 2's listener takes the same steps as frame 1's, with CollageState.matrixD as its
		  // snapshot and frame2Gesture for long presses.
		  frame2.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View frame2View, MotionEvent frame2Event) {
					touchedFrame = 2;
					ImageView view = (ImageView)frame2View;
					keepLastEvent(frame2Event);
					 boolean multiTouchHandled = multiTouchHelper.onTouchEvent(view, frame2Event);
					  boolean consumed = multiTouchHelper.isInProgress();
					  
					    if (!consumed) {
					      consumed = frame2Gesture.onTouchEvent(frame2Event);
					    }
					    
					    if(TextActivity.targetMode == 3 && TextActivity.homeContainer!= null) {
							
							TextActivity.homeContainer.deselect();
						}
					    
					    if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {    	
	    					StickersAct.stickerEditor.deselect();    	
	    		    		} 
					    
					  
					  switch (frame2Event.getAction() & MotionEvent.ACTION_MASK) {

						case MotionEvent.ACTION_DOWN:
							// As with frame 1, seeding happens only on the first down after
							// center-crop, which onCreateView sets and the end of any drag
							// restores.
							if (frame2MatrixSaved == false) {
								// rebase matrix
								Matrix frame2CurrentMatrix = frame2.getImageMatrix();
								frame2Matrix.set(frame2CurrentMatrix);
								
								frame2.setScaleType(ScaleType.MATRIX);
								frame2MatrixSaved = true;
							}
							HomeActivity.gridIndex = 2;
							
							CollageState.matrixD.set(frame2Matrix);
							downPoint.set(frame2Event.getX(), frame2Event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_UP:
							touchMode = 0;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_DOWN:
							startSpacing = getSpacing(frame2Event);
							CollageState.matrixD.set(frame2Matrix);
							computeMidPoint(midPoint, frame2Event);
							touchMode = 2;
							pointerCoords = new float[4];
							pointerCoords[0] = frame2Event.getX(0);
							pointerCoords[1] = frame2Event.getX(1);
							pointerCoords[2] = frame2Event.getY(0);
							pointerCoords[3] = frame2Event.getY(1);
							break;

						case MotionEvent.ACTION_MOVE:

							if (touchMode == 1 && view.getDrawable() != null) {

								// Rebuilt from the matrixD snapshot on each move, so translateX
								// and translateY are totals since the finger went down, not
								// per-move steps.
								frame2Matrix.set(CollageState.matrixD);
								frame2Matrix.getValues(matrixValues);
								offsetX = matrixValues[Matrix.MTRANS_X];
								offsetY = matrixValues[Matrix.MTRANS_Y];
								imageWidth = matrixValues[Matrix.MSCALE_X]
										* view.getDrawable()
												.getIntrinsicWidth();
								imageHeight = matrixValues[Matrix.MSCALE_Y]
										* view.getDrawable()
												.getIntrinsicHeight();
								translateX = frame2Event.getX()- downPoint.x;
								translateY = frame2Event.getY() - downPoint.y;

								if (offsetX + translateX > 0) {// right side out of boundary
									translateX = -offsetX;
								}
								if ((offsetX + translateX + imageWidth) < view
										.getWidth()) {// left side out of boundary
									translateX = view.getWidth() - offsetX
											- imageWidth;
								}

								if (offsetY + translateY > 0) {// up side out of boundary
									translateY = -offsetY;
								}

								if ((offsetY + translateY + imageHeight) < view
										.getHeight()) {// down side out of boundary
									translateY = view.getHeight() - offsetY
											- imageHeight;
								}

								frame2Matrix.postTranslate(translateX, translateY);
							} else if (touchMode == 2 && frame2Event.getPointerCount() == 2) {
								float newDist = getSpacing(frame2Event);
								
								
								
								
									// The same 10 px spacing floor and 0.3 to 9.5 scale clamp as
									// frame 1 apply here.
									if (newDist > 10f) {
										frame2Matrix.set(CollageState.matrixD);
										float scale = newDist / startSpacing;// setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
										float[] values = new float[9];
										frame2Matrix.getValues(values);
										float currentScale = values[Matrix.MSCALE_X];

										if (currentScale * scale > 9.5f) {// limit zooming in to 9.5
											scale = 9.5f / currentScale;
										} else if (currentScale * scale < 0.3f) {// limit zooming out to 0.3

											scale = 0.3f / currentScale;
										}

										frame2Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
										
									}

								}

							break;
						}
						// Applying the matrix on every event keeps frame 2 in step with
						// frame2Matrix even when the switch changes nothing.
						view.setImageMatrix(frame2Matrix);
					    return consumed ? true : multiTouchHandled;  
					
				}
			});
		  
		  // Frame 3's listener repeats the frame 1 steps, with CollageState.matrixE as its
		  // snapshot and frame3Gesture for long presses.
		  frame3.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View frame3View, MotionEvent frame3Event) {
					touchedFrame = 3;
					ImageView view = (ImageView)frame3View;
					keepLastEvent(frame3Event);
					 boolean multiTouchHandled = multiTouchHelper.onTouchEvent(view, frame3Event);
					  boolean consumed = multiTouchHelper.isInProgress();
					  
					    if (!consumed) {
					      consumed = frame3Gesture.onTouchEvent(frame3Event);
					    }
					    
					    if(TextActivity.targetMode == 3 && TextActivity.homeContainer!= null) {
							
							TextActivity.homeContainer.deselect();
						}
					    
					    if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {    	
	    					StickersAct.stickerEditor.deselect();    	
	    		    		} 
					    
					  
					  switch (frame3Event.getAction() & MotionEvent.ACTION_MASK) {

						case MotionEvent.ACTION_DOWN:
							// First down after center-crop copies the current image matrix into
							// frame3Matrix before switching to MATRIX, so the picture does not
							// shift.
							if (frame3MatrixSaved == false) {
								// rebase matrix
								Matrix frame3CurrentMatrix = frame3.getImageMatrix();
								frame3Matrix.set(frame3CurrentMatrix);
								
								frame3.setScaleType(ScaleType.MATRIX);
								frame3MatrixSaved = true;
							}
							HomeActivity.gridIndex = 2;
							
							CollageState.matrixE.set(frame3Matrix);
							downPoint.set(frame3Event.getX(), frame3Event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_UP:
							touchMode = 0;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_DOWN:
							startSpacing = getSpacing(frame3Event);
							CollageState.matrixE.set(frame3Matrix);
							computeMidPoint(midPoint, frame3Event);
							touchMode = 2;
							pointerCoords = new float[4];
							pointerCoords[0] = frame3Event.getX(0);
							pointerCoords[1] = frame3Event.getX(1);
							pointerCoords[2] = frame3Event.getY(0);
							pointerCoords[3] = frame3Event.getY(1);
							break;

						case MotionEvent.ACTION_MOVE:

							if (touchMode == 1 && view.getDrawable() != null) {

								// Each move starts again from the matrixE snapshot, then adds the
								// clamped total offset from downPoint.
								frame3Matrix.set(CollageState.matrixE);
								frame3Matrix.getValues(matrixValues);
								offsetX = matrixValues[Matrix.MTRANS_X];
								offsetY = matrixValues[Matrix.MTRANS_Y];
								imageWidth = matrixValues[Matrix.MSCALE_X]
										* view.getDrawable()
												.getIntrinsicWidth();
								imageHeight = matrixValues[Matrix.MSCALE_Y]
										* view.getDrawable()
												.getIntrinsicHeight();
								translateX = frame3Event.getX()- downPoint.x;
								translateY = frame3Event.getY() - downPoint.y;

								if (offsetX + translateX > 0) {// right side out of boundary
									translateX = -offsetX;
								}
								if ((offsetX + translateX + imageWidth) < view
										.getWidth()) {// left side out of boundary
									translateX = view.getWidth() - offsetX
											- imageWidth;
								}

								if (offsetY + translateY > 0) {// up side out of boundary
									translateY = -offsetY;
								}

								if ((offsetY + translateY + imageHeight) < view
										.getHeight()) {// down side out of boundary
									translateY = view.getHeight() - offsetY
											- imageHeight;
								}

								frame3Matrix.postTranslate(translateX, translateY);
							} else if (touchMode == 2 && frame3Event.getPointerCount() == 2) {
								float newDist = getSpacing(frame3Event);
								
								
								
									// Scale is the ratio of current to starting finger distance,
									// clamped so frame 3's picture stays between 0.3 and 9.5 times
									// its intrinsic size.
									if (newDist > 10f) {
										frame3Matrix.set(CollageState.matrixE);
										float scale = newDist / startSpacing;// setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
										float[] values = new float[9];
										frame3Matrix.getValues(values);
										float currentScale = values[Matrix.MSCALE_X];

										if (currentScale * scale > 9.5f) {// limit zooming in to 9.5
											scale = 9.5f / currentScale;
										} else if (currentScale * scale < 0.3f) {// limit zooming out to 0.3

											scale = 0.3f / currentScale;
										}

										frame3Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
										
									}

								}

							break;
						}
						view.setImageMatrix(frame3Matrix);
						return consumed ? true : multiTouchHandled;  
				}
			});
		  
		  // Frame 4's listener repeats the frame 1 steps, with CollageState.matrixF as its
		  // snapshot and frame4Gesture for long presses.
		  frame4.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View frame4View, MotionEvent frame4Event) {
					touchedFrame = 4;
					ImageView view = (ImageView) frame4View;
					keepLastEvent(frame4Event);
					 boolean multiTouchHandled = multiTouchHelper.onTouchEvent(view, frame4Event);
					  boolean consumed = multiTouchHelper.isInProgress();
					  
					    if (!consumed) {
					      consumed = frame4Gesture.onTouchEvent(frame4Event);
					    }
					    
					    if(TextActivity.targetMode == 3 && TextActivity.homeContainer!= null) {
							
							TextActivity.homeContainer.deselect();
						}
					    
					    if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {    	
	    					StickersAct.stickerEditor.deselect();    	
	    		    		} 
					    
					  
					  switch (frame4Event.getAction() & MotionEvent.ACTION_MASK) {

						case MotionEvent.ACTION_DOWN:
							// Seeding copies the center-crop matrix only while frame4MatrixSaved
							// is false; a finished drag clears that flag, so the next down seeds
							// again.
							if (frame4MatrixSaved == false) {
								// rebase matrix
								Matrix frame4CurrentMatrix = frame4.getImageMatrix();
								frame4Matrix.set(frame4CurrentMatrix);
								
								frame4.setScaleType(ScaleType.MATRIX);
								frame4MatrixSaved = true;
							}
							HomeActivity.gridIndex = 2;
							
							CollageState.matrixF.set(frame4Matrix);
							downPoint.set(frame4Event.getX(), frame4Event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_UP:
							touchMode = 0;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_DOWN:
							startSpacing = getSpacing(frame4Event);
							CollageState.matrixF.set(frame4Matrix);
							computeMidPoint(midPoint, frame4Event);
							touchMode = 2;
							pointerCoords = new float[4];
							pointerCoords[0] = frame4Event.getX(0);
							pointerCoords[1] = frame4Event.getX(1);
							pointerCoords[2] = frame4Event.getY(0);
							pointerCoords[3] = frame4Event.getY(1);
							break;

						case MotionEvent.ACTION_MOVE:

							if (touchMode == 1 && view.getDrawable() != null) {

								// Starting from the matrixF snapshot makes the pan a total from
								// downPoint, clamped against frame 4's own width and height.
								frame4Matrix.set(CollageState.matrixF);
								frame4Matrix.getValues(matrixValues);
								offsetX = matrixValues[Matrix.MTRANS_X];
								offsetY = matrixValues[Matrix.MTRANS_Y];
								imageWidth = matrixValues[Matrix.MSCALE_X]
										* view.getDrawable()
												.getIntrinsicWidth();
								imageHeight = matrixValues[Matrix.MSCALE_Y]
										* view.getDrawable()
												.getIntrinsicHeight();
								translateX = frame4Event.getX()- downPoint.x;
								translateY = frame4Event.getY() - downPoint.y;

								if (offsetX + translateX > 0) {// right side out of boundary
									translateX = -offsetX;
								}
								if ((offsetX + translateX + imageWidth) < view
										.getWidth()) {// left side out of boundary
									translateX = view.getWidth() - offsetX
											- imageWidth;
								}

								if (offsetY + translateY > 0) {// up side out of boundary
									translateY = -offsetY;
								}

								if ((offsetY + translateY + imageHeight) < view
										.getHeight()) {// down side out of boundary
									translateY = view.getHeight() - offsetY
											- imageHeight;
								}

								frame4Matrix.postTranslate(translateX, translateY);
							} else if (touchMode == 2 && frame4Event.getPointerCount() == 2) {
								float newDist = getSpacing(frame4Event);
								
								
									// Same spacing floor and scale clamp as the other frames,
									// pivoting on the midpoint taken at pinch start.
									if (newDist > 10f) {
										frame4Matrix.set(CollageState.matrixF);
										float scale = newDist / startSpacing;// setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
										float[] values = new float[9];
										frame4Matrix.getValues(values);
										float currentScale = values[Matrix.MSCALE_X];

										if (currentScale * scale > 9.5f) {// limit zooming in to 9.5
											scale = 9.5f / currentScale;
										} else if (currentScale * scale < 0.3f) {// limit zooming out to 0.3

											scale = 0.3f / currentScale;
										}

										frame4Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
										
									}

								}

							break;
						}
						view.setImageMatrix(frame4Matrix);
						return consumed ? true : multiTouchHandled;  
				}
			});
		  // Frame 5's listener repeats the frame 1 steps, with CollageState.matrixG as its
		  // snapshot and frame5Gesture for long presses.
		  frame5.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View frame5View, MotionEvent frame5Event) {
					touchedFrame = 5;
					ImageView view = (ImageView) frame5View;
					keepLastEvent(frame5Event);
					 boolean multiTouchHandled = multiTouchHelper.onTouchEvent(view, frame5Event);
					  boolean consumed = multiTouchHelper.isInProgress();
					  
					    if (!consumed) {
					      consumed = frame5Gesture.onTouchEvent(frame5Event);
					    }
					    
					    if(TextActivity.targetMode == 3 && TextActivity.homeContainer!= null) {
							
							TextActivity.homeContainer.deselect();
						}
					    
					    if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {    	
	    					StickersAct.stickerEditor.deselect();    	
	    		    		} 
					    
					  
					  switch (frame5Event.getAction() & MotionEvent.ACTION_MASK) {

						case MotionEvent.ACTION_DOWN:
							// Seeds frame5Matrix from the center-crop matrix on the first down
							// after center-crop and switches to MATRIX so later edits show.
							if (frame5MatrixSaved == false) {
								// rebase matrix
								Matrix frame5CurrentMatrix = frame5.getImageMatrix();
								frame5Matrix.set(frame5CurrentMatrix);
								
								frame5.setScaleType(ScaleType.MATRIX);
								frame5MatrixSaved = true;
							}
							HomeActivity.gridIndex = 2;
							
							CollageState.matrixG.set(frame5Matrix);
							downPoint.set(frame5Event.getX(), frame5Event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_UP:
							touchMode = 0;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_DOWN:
							startSpacing = getSpacing(frame5Event);
							CollageState.matrixG.set(frame5Matrix);
							computeMidPoint(midPoint, frame5Event);
							touchMode = 2;
							pointerCoords = new float[4];
							pointerCoords[0] = frame5Event.getX(0);
							pointerCoords[1] = frame5Event.getX(1);
							pointerCoords[2] = frame5Event.getY(0);
							pointerCoords[3] = frame5Event.getY(1);
							break;

						case MotionEvent.ACTION_MOVE:

							if (touchMode == 1 && view.getDrawable() != null) {

								// The matrixG snapshot is restored before translating, so repeated
								// moves never stack their offsets.
								frame5Matrix.set(CollageState.matrixG);
								frame5Matrix.getValues(matrixValues);
								offsetX = matrixValues[Matrix.MTRANS_X];
								offsetY = matrixValues[Matrix.MTRANS_Y];
								imageWidth = matrixValues[Matrix.MSCALE_X]
										* view.getDrawable()
												.getIntrinsicWidth();
								imageHeight = matrixValues[Matrix.MSCALE_Y]
										* view.getDrawable()
												.getIntrinsicHeight();
								translateX = frame5Event.getX()- downPoint.x;
								translateY = frame5Event.getY() - downPoint.y;

								if (offsetX + translateX > 0) {// right side out of boundary
									translateX = -offsetX;
								}
								if ((offsetX + translateX + imageWidth) < view
										.getWidth()) {// left side out of boundary
									translateX = view.getWidth() - offsetX
											- imageWidth;
								}

								if (offsetY + translateY > 0) {// up side out of boundary
									translateY = -offsetY;
								}

								if ((offsetY + translateY + imageHeight) < view
										.getHeight()) {// down side out of boundary
									translateY = view.getHeight() - offsetY
											- imageHeight;
								}

								frame5Matrix.postTranslate(translateX, translateY);
							} else if (touchMode == 2 && frame5Event.getPointerCount() == 2) {
								float newDist = getSpacing(frame5Event);
								
								
								
									// Pinch zoom for frame 5 uses the shared startSpacing and
									// midPoint set when the second finger went down on this frame.
									if (newDist > 10f) {
										frame5Matrix.set(CollageState.matrixG);
										float scale = newDist / startSpacing;// setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
										float[] values = new float[9];
										frame5Matrix.getValues(values);
										float currentScale = values[Matrix.MSCALE_X];

										if (currentScale * scale > 9.5f) {// limit zooming in to 9.5
											scale = 9.5f / currentScale;
										} else if (currentScale * scale < 0.3f) {// limit zooming out to 0.3

											scale = 0.3f / currentScale;
										}

										frame5Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
										
									}

								}

							break;
						}
						view.setImageMatrix(frame5Matrix);
						return consumed ? true : multiTouchHandled;  
				}
			});
		  // Frame 6's listener repeats the frame 1 steps, with CollageState.matrixH as its
		  // snapshot and frame6Gesture for long presses.
		  frame6.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View frame6View, MotionEvent frame6Event) {
					touchedFrame = 6;
					ImageView view = (ImageView) frame6View;
					keepLastEvent(frame6Event);
					 boolean multiTouchHandled = multiTouchHelper.onTouchEvent(view, frame6Event);
					  boolean consumed = multiTouchHelper.isInProgress();
					  
					    if (!consumed) {
					      consumed = frame6Gesture.onTouchEvent(frame6Event);
					    }
					    
					    if(TextActivity.targetMode == 3 && TextActivity.homeContainer!= null) {
							
							TextActivity.homeContainer.deselect();
						}
					    
					    if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {    	
	    					StickersAct.stickerEditor.deselect();    	
	    		    		} 
					    
					  
					  switch (frame6Event.getAction() & MotionEvent.ACTION_MASK) {

						case MotionEvent.ACTION_DOWN:
							// On the first down after center-crop, frame6Matrix takes the
							// center-crop matrix so switching to MATRIX keeps the picture in
							// place.
							if (frame6MatrixSaved == false) {
								// rebase matrix
								Matrix frame6CurrentMatrix = frame6.getImageMatrix();
								frame6Matrix.set(frame6CurrentMatrix);
								
								frame6.setScaleType(ScaleType.MATRIX);
								frame6MatrixSaved = true;
							}
							HomeActivity.gridIndex = 2;
							
							CollageState.matrixH.set(frame6Matrix);
							downPoint.set(frame6Event.getX(), frame6Event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_UP:
							touchMode = 0;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_DOWN:
							startSpacing = getSpacing(frame6Event);
							CollageState.matrixH.set(frame6Matrix);
							computeMidPoint(midPoint, frame6Event);
							touchMode = 2;
							pointerCoords = new float[4];
							pointerCoords[0] = frame6Event.getX(0);
							pointerCoords[1] = frame6Event.getX(1);
							pointerCoords[2] = frame6Event.getY(0);
							pointerCoords[3] = frame6Event.getY(1);
							break;

						case MotionEvent.ACTION_MOVE:

							if (touchMode == 1 && view.getDrawable() != null) {

								// Each move restores the matrixH snapshot, then applies the
								// clamped total offset since the finger went down.
								frame6Matrix.set(CollageState.matrixH);
								frame6Matrix.getValues(matrixValues);
								offsetX = matrixValues[Matrix.MTRANS_X];
								offsetY = matrixValues[Matrix.MTRANS_Y];
								imageWidth = matrixValues[Matrix.MSCALE_X]
										* view.getDrawable()
												.getIntrinsicWidth();
								imageHeight = matrixValues[Matrix.MSCALE_Y]
										* view.getDrawable()
												.getIntrinsicHeight();
								translateX = frame6Event.getX()- downPoint.x;
								translateY = frame6Event.getY() - downPoint.y;

								if (offsetX + translateX > 0) {// right side out of boundary
									translateX = -offsetX;
								}
								if ((offsetX + translateX + imageWidth) < view
										.getWidth()) {// left side out of boundary
									translateX = view.getWidth() - offsetX
											- imageWidth;
								}

								if (offsetY + translateY > 0) {// up side out of boundary
									translateY = -offsetY;
								}

								if ((offsetY + translateY + imageHeight) < view
										.getHeight()) {// down side out of boundary
									translateY = view.getHeight() - offsetY
											- imageHeight;
								}

								frame6Matrix.postTranslate(translateX, translateY);
							} else if (touchMode == 2 && frame6Event.getPointerCount() == 2) {
								float newDist = getSpacing(frame6Event);
								
								
									// Spacing of 10 px or less is ignored; larger spacing scales
									// frame 6 within the 0.3 to 9.5 range about the pinch
									// midpoint.
									if (newDist > 10f) {
										frame6Matrix.set(CollageState.matrixH);
										float scale = newDist / startSpacing;// setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
										float[] values = new float[9];
										frame6Matrix.getValues(values);
										float currentScale = values[Matrix.MSCALE_X];

										if (currentScale * scale > 9.5f) {// limit zooming in to 9.5
											scale = 9.5f / currentScale;
										} else if (currentScale * scale < 0.3f) {// limit zooming out to 0.3

											scale = 0.3f / currentScale;
										}

										frame6Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
										
									}

								}

							break;
						}
						view.setImageMatrix(frame6Matrix);
						return consumed ? true : multiTouchHandled;  
				}
			});
		  // Frame 7's listener repeats the frame 1 steps, with CollageState.matrixI as its
		  // snapshot and frame7Gesture for long presses.
		  frame7.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View frame7View, MotionEvent frame7Event) {
					touchedFrame = 7;
					ImageView view = (ImageView) frame7View;
					keepLastEvent(frame7Event);
					 boolean multiTouchHandled = multiTouchHelper.onTouchEvent(view, frame7Event);
					  boolean consumed = multiTouchHelper.isInProgress();
					  
					    if (!consumed) {
					      consumed = frame7Gesture.onTouchEvent(frame7Event);
					    }
					    
					    if(TextActivity.targetMode == 3 && TextActivity.homeContainer!= null) {
							
							TextActivity.homeContainer.deselect();
						}
					    
					    if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {    	
	    					StickersAct.stickerEditor.deselect();    	
	    		    		} 
					    
					  
					  switch (frame7Event.getAction() & MotionEvent.ACTION_MASK) {

						case MotionEvent.ACTION_DOWN:
							// Seeds frame7Matrix from the center-crop matrix once, until a
							// finished drag returns the frame to center-crop and clears the flag.
							if (frame7MatrixSaved == false) {
								// rebase matrix
								Matrix frame7CurrentMatrix = frame7.getImageMatrix();
								frame7Matrix.set(frame7CurrentMatrix);
								
								frame7.setScaleType(ScaleType.MATRIX);
								frame7MatrixSaved = true;
							}
							HomeActivity.gridIndex = 2;
							
							CollageState.matrixI.set(frame7Matrix);
							downPoint.set(frame7Event.getX(), frame7Event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_UP:
							touchMode = 0;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_DOWN:
							startSpacing = getSpacing(frame7Event);
							CollageState.matrixI.set(frame7Matrix);
							computeMidPoint(midPoint, frame7Event);
							touchMode = 2;
							pointerCoords = new float[4];
							pointerCoords[0] = frame7Event.getX(0);
							pointerCoords[1] = frame7Event.getX(1);
							pointerCoords[2] = frame7Event.getY(0);
							pointerCoords[3] = frame7Event.getY(1);
							break;

						case MotionEvent.ACTION_MOVE:

							if (touchMode == 1 && view.getDrawable() != null) {

								// Restoring the matrixI snapshot first keeps the pan a total from
								// downPoint rather than a sum of per-move steps.
								frame7Matrix.set(CollageState.matrixI);
								frame7Matrix.getValues(matrixValues);
								offsetX = matrixValues[Matrix.MTRANS_X];
								offsetY = matrixValues[Matrix.MTRANS_Y];
								imageWidth = matrixValues[Matrix.MSCALE_X]
										* view.getDrawable()
												.getIntrinsicWidth();
								imageHeight = matrixValues[Matrix.MSCALE_Y]
										* view.getDrawable()
												.getIntrinsicHeight();
								translateX = frame7Event.getX()- downPoint.x;
								translateY = frame7Event.getY() - downPoint.y;

								if (offsetX + translateX > 0) {// right side out of boundary
									translateX = -offsetX;
								}
								if ((offsetX + translateX + imageWidth) < view
										.getWidth()) {// left side out of boundary
									translateX = view.getWidth() - offsetX
											- imageWidth;
								}

								if (offsetY + translateY > 0) {// up side out of boundary
									translateY = -offsetY;
								}

								if ((offsetY + translateY + imageHeight) < view
										.getHeight()) {// down side out of boundary
									translateY = view.getHeight() - offsetY
											- imageHeight;
								}

								frame7Matrix.postTranslate(translateX, translateY);
							} else if (touchMode == 2 && frame7Event.getPointerCount() == 2) {
								float newDist = getSpacing(frame7Event);
								
								
									// Same 10 px floor and 0.3 to 9.5 clamp, scaling frame 7 about
									// the midpoint taken at pinch start.
									if (newDist > 10f) {
										frame7Matrix.set(CollageState.matrixI);
										float scale = newDist / startSpacing;// setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
										float[] values = new float[9];
										frame7Matrix.getValues(values);
										float currentScale = values[Matrix.MSCALE_X];

										if (currentScale * scale > 9.5f) {// limit zooming in to 9.5
											scale = 9.5f / currentScale;
										} else if (currentScale * scale < 0.3f) {// limit zooming out to 0.3

											scale = 0.3f / currentScale;
										}

										frame7Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
										
									}

								}

							break;
						}
						view.setImageMatrix(frame7Matrix);
						return consumed ? true : multiTouchHandled;  
				}
			});
		  // Frame 8's listener repeats the frame 1 steps, with CollageState.matrixJ as its
		  // snapshot and frame8Gesture for long presses.
		  frame8.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View frame8View, MotionEvent frame8Event) {
					touchedFrame = 8;
					ImageView view = (ImageView) frame8View;
					keepLastEvent(frame8Event);
					 boolean multiTouchHandled = multiTouchHelper.onTouchEvent(view, frame8Event);
					  boolean consumed = multiTouchHelper.isInProgress();
					  
					    if (!consumed) {
					      consumed = frame8Gesture.onTouchEvent(frame8Event);
					    }
					    
					    if(TextActivity.targetMode == 3 && TextActivity.homeContainer!= null) {
							
							TextActivity.homeContainer.deselect();
						}
					    
					    if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {    	
	    					StickersAct.stickerEditor.deselect();    	
	    		    		} 
					    
					  
					  switch (frame8Event.getAction() & MotionEvent.ACTION_MASK) {

						case MotionEvent.ACTION_DOWN:
							// First down after center-crop copies the current image matrix into
							// frame8Matrix and switches to MATRIX with no visible jump.
							if (frame8MatrixSaved == false) {
								// rebase matrix
								Matrix frame8CurrentMatrix = frame8.getImageMatrix();
								frame8Matrix.set(frame8CurrentMatrix);
								
								frame8.setScaleType(ScaleType.MATRIX);
								frame8MatrixSaved = true;
							}
							HomeActivity.gridIndex = 2;
							
							CollageState.matrixJ.set(frame8Matrix);
							downPoint.set(frame8Event.getX(), frame8Event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_UP:
							touchMode = 0;
							pointerCoords = null;
							break;

						case MotionEvent.ACTION_POINTER_DOWN:
							startSpacing = getSpacing(frame8Event);
							CollageState.matrixJ.set(frame8Matrix);
							computeMidPoint(midPoint, frame8Event);
							touchMode = 2;
							pointerCoords = new float[4];
							pointerCoords[0] = frame8Event.getX(0);
							pointerCoords[1] = frame8Event.getX(1);
							pointerCoords[2] = frame8Event.getY(0);
							pointerCoords[3] = frame8Event.getY(1);
							break;

						case MotionEvent.ACTION_MOVE:

							if (touchMode == 1 && view.getDrawable() != null) {

								// Each move restores the matrixJ snapshot, then adds the clamped
								// offset since the first finger went down.
								frame8Matrix.set(CollageState.matrixJ);
								frame8Matrix.getValues(matrixValues);
								offsetX = matrixValues[Matrix.MTRANS_X];
								offsetY = matrixValues[Matrix.MTRANS_Y];
								imageWidth = matrixValues[Matrix.MSCALE_X]
										* view.getDrawable()
												.getIntrinsicWidth();
								imageHeight = matrixValues[Matrix.MSCALE_Y]
										* view.getDrawable()
												.getIntrinsicHeight();
								translateX = frame8Event.getX()- downPoint.x;
								translateY = frame8Event.getY() - downPoint.y;

								if (offsetX + translateX > 0) {// right side out of boundary
									translateX = -offsetX;
								}
								if ((offsetX + translateX + imageWidth) < view
										.getWidth()) {// left side out of boundary
									translateX = view.getWidth() - offsetX
											- imageWidth;
								}

								if (offsetY + translateY > 0) {// up side out of boundary
									translateY = -offsetY;
								}

								if ((offsetY + translateY + imageHeight) < view
										.getHeight()) {// down side out of boundary
									translateY = view.getHeight() - offsetY
											- imageHeight;
								}

								frame8Matrix.postTranslate(translateX, translateY);
							} else if (touchMode == 2 && frame8Event.getPointerCount() == 2) {
								float newDist = getSpacing(frame8Event);
								
								
									// Pinch zoom for frame 8 follows the same floor, ratio and
									// clamp as the other frames.
									if (newDist > 10f) {
										frame8Matrix.set(CollageState.matrixJ);
										float scale = newDist / startSpacing;// setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
										float[] values = new float[9];
										frame8Matrix.getValues(values);
										float currentScale = values[Matrix.MSCALE_X];

										if (currentScale * scale > 9.5f) {// limit zooming in to 9.5
											scale = 9.5f / currentScale;
										} else if (currentScale * scale < 0.3f) {// limit zooming out to 0.3

											scale = 0.3f / currentScale;
										}

										frame8Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
										
									}

								}

							break;
						}
						view.setImageMatrix(frame8Matrix);
						return consumed ? true : multiTouchHandled;  
				}
			});
		  
		 // Drop handling for frame 1, attached to cornerView1. A drop swaps the pictures of frame1
		 // and the frame that started the drag, which onLongPress passes as local state. Returning
		 // true for every event keeps this listener receiving the rest of the drag, including its
		 // end.
		 frame1DragListener = new OnDragListener() {

				
				@Override
				public boolean onDrag(View view, DragEvent event) {
				
					 final int action = event.getAction();
			            
			
			            // Highlight drawable, looked up on every drag event and shown only when
			            // the drag enters this corner view.
			            Drawable enterShape =  getResources().getDrawable(R.drawable.shape_droptarget);

			            switch(action)
			            {
			               case DragEvent.ACTION_DRAG_STARTED:
			                  
			                  break;
			                  
			               // Entering shows the drop highlight; leaving or ending the drag puts
			               // defaultBackground back.
			               case DragEvent.ACTION_DRAG_ENTERED:
			            	   
								  view.setBackgroundDrawable(enterShape);
								
							
			                  break;

			               case DragEvent.ACTION_DRAG_LOCATION:
			                 
			                  break;
			                  
			               case DragEvent.ACTION_DRAG_EXITED:
			            	   view.setBackgroundDrawable(defaultBackground);
			                  break;
			                  
			               case DragEvent.ACTION_DROP:
			                 
			          
		                // swap images between this frame and the dragged one
		                ImageView target = frame1;

		                // The local state is the frame passed to startDrag in onLongPress.
		                // Dropping a frame on its own corner swaps its picture with itself and so
		                // changes nothing.
		                ImageView operator = (ImageView) event.getLocalState();

		                // Both drawables are read before either is set, so neither picture is lost
		                // in the swap.
		                Drawable replacementVisual = target.getDrawable();
		                Drawable draggedImage = operator.getDrawable();
		                operator.setImageDrawable(replacementVisual);
		                target.setImageDrawable(draggedImage);

			                 
			                  break;
			                  
			               // The end event reaches this listener after every drag it accepted,
			               // wherever the drop landed, so frame 1 goes back to CENTER_CROP and is
			               // seeded again on its next touch; any pan or zoom on it is dropped.
			               case DragEvent.ACTION_DRAG_ENDED:
			                
			                  view.setBackgroundDrawable(defaultBackground);
			                  frame1.setScaleType(ScaleType.CENTER_CROP);
			                  frame1MatrixSaved = false;
			                
			                  break;
			                  
			            
			               default:
			                  break;
			            }
			            return true;
				}
			};
			// Drop handling for frame 2, attached to cornerView2, with the same steps as frame 1's
			// listener.
			frame2DragListener = new OnDragListener() {


				@Override
				public boolean onDrag(View view, DragEvent event) {

					final int action = event.getAction();


					Drawable enterShape =  getResources().getDrawable(R.drawable.shape_droptarget);

					switch(action)
					{
					case DragEvent.ACTION_DRAG_STARTED:

						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						view.setBackgroundDrawable(enterShape);
						break;

					case DragEvent.ACTION_DRAG_LOCATION:

						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:


					// Swaps frame2's picture with the dragged frame's, reading both drawables
					// before setting either.
					ImageView target1 = frame2;

					    ImageView operator1 = (ImageView) event.getLocalState();

						Drawable replacementVisual1 = target1.getDrawable();
						Drawable draggedImage1 = operator1.getDrawable();
						operator1.setImageDrawable(replacementVisual1);
						target1.setImageDrawable(draggedImage1);


						break;
					// Any drag's end returns frame 2 to CENTER_CROP and clears its saved flag,
					// discarding its pan and zoom.
					case DragEvent.ACTION_DRAG_ENDED:

						view.setBackgroundDrawable(defaultBackground);
						frame2.setScaleType(ScaleType.CENTER_CROP);
					     frame2MatrixSaved = false;
					

						break;


					default:
						break;
					}
					return true;
				}
			};
		
			// Drop handling for frame 3, attached to cornerView3, with the same steps as frame 1's
			// listener.
			frame3DragListener = new OnDragListener() {


				@Override
				public boolean onDrag(View view, DragEvent event) {

					final int action = event.getAction();


					Drawable enterShape =  getResources().getDrawable(R.drawable.shape_droptarget);

					switch(action)
					{
					case DragEvent.ACTION_DRAG_STARTED:

						break;

					case DragEvent.ACTION_DRAG_ENTERED:
					
						view.setBackgroundDrawable(enterShape);
						break;

					case DragEvent.ACTION_DRAG_LOCATION:

						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:


						// The dragged frame, from getLocalState, and frame3 trade drawables.
						ImageView target1 = frame3;

						ImageView operator1 = (ImageView) event.getLocalState();

						Drawable replacementVisual1 = target1.getDrawable();
						Drawable draggedImage1 = operator1.getDrawable();
						operator1.setImageDrawable(replacementVisual1);
						target1.setImageDrawable(draggedImage1);

						break;
					// Drag end puts frame 3 back in center-crop so its next touch seeds a fresh
					// matrix.
					case DragEvent.ACTION_DRAG_ENDED:

						view.setBackgroundDrawable(defaultBackground);
						frame3.setScaleType(ScaleType.CENTER_CROP);
						frame3MatrixSaved = false;

						break;


					default:
						break;
					}
					return true;
				}
			};
			
			// Drop handling for frame 4, attached to cornerView4, with the same steps as frame 1's
			// listener.
			frame4DragListener= new OnDragListener() {


				@Override
				public boolean onDrag(View view, DragEvent event) {

					final int action = event.getAction();


					Drawable enterShape =  getResources().getDrawable(R.drawable.shape_droptarget);

					switch(action)
					{
					case DragEvent.ACTION_DRAG_STARTED:

						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						view.setBackgroundDrawable(enterShape);
						break;

					case DragEvent.ACTION_DRAG_LOCATION:

						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:


						// Swaps frame4's picture with the dragged frame's.
						ImageView target1 = frame4;

						ImageView operator1 = (ImageView) event.getLocalState();

						Drawable replacementVisual1 = target1.getDrawable();
						Drawable draggedImage1 = operator1.getDrawable();
						operator1.setImageDrawable(replacementVisual1);
						target1.setImageDrawable(draggedImage1);


						break;
					// Resets frame 4 to center-crop at every drag end, whether or not the drop
					// landed here.
					case DragEvent.ACTION_DRAG_ENDED:

						view.setBackgroundDrawable(defaultBackground);
						frame4.setScaleType(ScaleType.CENTER_CROP);
					    frame4MatrixSaved = false;

						break;


					default:
						break;
					}
					return true;
				}
			};
			
			// Drop handling for frame 5, attached to cornerView5, with the same steps as frame 1's
			// listener.
			frame5DragListener= new OnDragListener() {


				@Override
				public boolean onDrag(View view, DragEvent event) {

					final int action = event.getAction();


					Drawable enterShape =  getResources().getDrawable(R.drawable.shape_droptarget);

					switch(action)
					{
					case DragEvent.ACTION_DRAG_STARTED:

						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						
							view.setBackgroundDrawable(enterShape);
				
						break;

					case DragEvent.ACTION_DRAG_LOCATION:

						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:


						// Swaps frame5's picture with the dragged frame's.
						ImageView target1 = frame5;

						ImageView operator1 = (ImageView) event.getLocalState();

						Drawable replacementVisual1 = target1.getDrawable();
						Drawable draggedImage1 = operator1.getDrawable();
						operator1.setImageDrawable(replacementVisual1);
						target1.setImageDrawable(draggedImage1);


						break;
					// Drag end returns frame 5 to center-crop and clears frame5MatrixSaved.
					case DragEvent.ACTION_DRAG_ENDED:

						view.setBackgroundDrawable(defaultBackground);
						frame5.setScaleType(ScaleType.CENTER_CROP);
	        			frame5MatrixSaved = false;
					

						break;


					default:
						break;
					}
					return true;
				}
			};
			
			// Drop handling for frame 6, attached to cornerView6, with the same steps as frame 1's
			// listener.
			frame6DragListener= new OnDragListener() {


				@Override
				public boolean onDrag(View view, DragEvent event) {

					final int action = event.getAction();


					Drawable enterShape =  getResources().getDrawable(R.drawable.shape_droptarget);

					switch(action)
					{
					case DragEvent.ACTION_DRAG_STARTED:

						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						
							view.setBackgroundDrawable(enterShape);
						break;

					case DragEvent.ACTION_DRAG_LOCATION:

						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:


						// Swaps frame6's picture with the dragged frame's.
						ImageView target1 = frame6;

						ImageView operator1 = (ImageView) event.getLocalState();

						Drawable replacementVisual1 = target1.getDrawable();
						Drawable draggedImage1 = operator1.getDrawable();
						operator1.setImageDrawable(replacementVisual1);
						target1.setImageDrawable(draggedImage1);


						break;
					// Drag end returns frame 6 to center-crop and clears frame6MatrixSaved.
					case DragEvent.ACTION_DRAG_ENDED:

						view.setBackgroundDrawable(defaultBackground);
						frame6.setScaleType(ScaleType.CENTER_CROP);
					    frame6MatrixSaved = false;

						break;


					default:
						break;
					}
					return true;
				}
			};
			
			// Drop handling for frame 7, attached to cornerView7, with the same steps as frame 1's
			// listener.
			frame7DragListener= new OnDragListener() {


				@Override
				public boolean onDrag(View view, DragEvent event) {

					final int action = event.getAction();


					Drawable enterShape =  getResources().getDrawable(R.drawable.shape_droptarget);

					switch(action)
					{
					case DragEvent.ACTION_DRAG_STARTED:

						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						
						view.setBackgroundDrawable(enterShape);
					
						break;

					case DragEvent.ACTION_DRAG_LOCATION:

						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:


						// Swaps frame7's picture with the dragged frame's.
						ImageView target1 = frame7;

						ImageView operator1 = (ImageView) event.getLocalState();

						Drawable replacementVisual1 = target1.getDrawable();
						Drawable draggedImage1 = operator1.getDrawable();
						operator1.setImageDrawable(replacementVisual1);
						target1.setImageDrawable(draggedImage1);


						break;
					// Drag end returns frame 7 to center-crop and clears frame7MatrixSaved.
					case DragEvent.ACTION_DRAG_ENDED:

						view.setBackgroundDrawable(defaultBackground);
						frame7.setScaleType(ScaleType.CENTER_CROP);
					    frame7MatrixSaved = false;
						

						break;


					default:
						break;
					}
					return true;
				}
			};
			// Drop handling for frame 8, attached to cornerView8, with the same steps as frame 1's
			// listener.
			frame8DragListener= new OnDragListener() {


				@Override
				public boolean onDrag(View view, DragEvent event) {

					final int action = event.getAction();


					Drawable enterShape =  getResources().getDrawable(R.drawable.shape_droptarget);

					switch(action)
					{
					case DragEvent.ACTION_DRAG_STARTED:

						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						
							view.setBackgroundDrawable(enterShape);
						
						break;

					case DragEvent.ACTION_DRAG_LOCATION:

						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:


						// Swaps frame8's picture with the dragged frame's.
						ImageView target1 = frame8;

						ImageView operator1 = (ImageView) event.getLocalState();

						Drawable replacementVisual1 = target1.getDrawable();
						Drawable draggedImage1 = operator1.getDrawable();
						operator1.setImageDrawable(replacementVisual1);
						target1.setImageDrawable(draggedImage1);


						break;
					// Drag end returns frame 8 to center-crop and clears frame8MatrixSaved.
					case DragEvent.ACTION_DRAG_ENDED:

						view.setBackgroundDrawable(defaultBackground);
						frame8.setScaleType(ScaleType.CENTER_CROP);
						frame8MatrixSaved = false;
						break;


					default:
						break;
					}
					return true;
				}
			};
			
			// Corner view N takes frame N's listener, so a drop on corner N swaps with frame N.
			cornerView1.setOnDragListener(frame1DragListener);
			cornerView2.setOnDragListener(frame2DragListener);
			cornerView3.setOnDragListener(frame3DragListener);
			cornerView4.setOnDragListener(frame4DragListener);
			cornerView5.setOnDragListener(frame5DragListener);
			cornerView6.setOnDragListener(frame6DragListener);
			cornerView7.setOnDragListener(frame7DragListener);
			cornerView8.setOnDragListener(frame8DragListener);
			
		
		return v;
		
	}
	
	/**
	 * Clears the static corner views and drag listeners. The anonymous listeners hold this
	 * fragment and its frames, so leaving them in static fields would keep the destroyed fragment
	 * reachable; System.gc only requests a collection.
	 */
	public void onDestroy() {
		
		super.onDestroy();
		cornerView1 = cornerView2 = cornerView3 = null;
		cornerView4 = cornerView5 = cornerView6 = null;
		cornerView7 = cornerView8 = null;
		frame1DragListener = frame2DragListener = frame3DragListener = null;
		frame4DragListener = frame5DragListener = frame6DragListener = null;
		frame7DragListener = frame8DragListener = null;
		System.gc();
	
	}

	/**
	 * Returning false leaves ACTION_DOWN unconsumed on the GestureDetector's side; the detector
	 * still times the press for onLongPress.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Fling, scroll, show-press and single-tap all return false or do nothing; of these callbacks
	 * only onLongPress acts.
	 */
	@Override
	public boolean onFling(MotionEvent movement1, MotionEvent movement2, float velocity1,
			float velocity2) {
		return false;
	}

	/**
	 * Starts a system drag of the frame touched last, but only when the latest event had a single
	 * pointer, so a two-finger hold does not start one. The frame is the drag's local state, which
	 * the corner views' drop listeners read to know which picture to swap; the ClipData carries no
	 * content. A touchedFrame outside 1 to 8 starts nothing.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		
		
		if (touchedFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
					
			
		
			// A drag flag of 0 passed to startDrag keeps the drag inside this app's window; the
			// drop listeners rely on the local state, not on the clip.
			ClipData data = ClipData.newPlainText("","");
			DragShadowBuilder dragShadow = new View.DragShadowBuilder(
					frame1);
			frame1.startDrag(data,
					dragShadow, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e);
		}
		
		else if (touchedFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
			
			ClipData data = ClipData.newPlainText("","");
			DragShadowBuilder dragShadow = new View.DragShadowBuilder(
					frame2);
			frame2.startDrag(data,
					dragShadow, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e);
		
		}
		
		else if (touchedFrame == 3 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("","");
			DragShadowBuilder dragShadow = new View.DragShadowBuilder(
					frame3);
			frame3.startDrag(data,
					dragShadow, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(e);
		}
		
		else if (touchedFrame == 4 && lastTouchEvent.getPointerCount() == 1) {
			
			
			ClipData data = ClipData.newPlainText("","");
			DragShadowBuilder dragShadow = new View.DragShadowBuilder(
					frame4);
			frame4.startDrag(data,
					dragShadow, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(e);
		
		}
		else if (touchedFrame == 5 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("","");
			DragShadowBuilder dragShadow = new View.DragShadowBuilder(
					frame5);
			frame5.startDrag(data,
					dragShadow, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(e);
		}
		else if (touchedFrame == 6 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("","");
			DragShadowBuilder dragShadow = new View.DragShadowBuilder(
					frame6);
			frame6.startDrag(data,
					dragShadow, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(e);
		}
		else if (touchedFrame == 7 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("","");
			DragShadowBuilder dragShadow = new View.DragShadowBuilder(
					frame7);
			frame7.startDrag(data,
					dragShadow, frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			frame7.onLongPress(e);
		}
		else if (touchedFrame == 8 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("","");
			DragShadowBuilder dragShadow = new View.DragShadowBuilder(
					frame8);
			frame8.startDrag(data,
					dragShadow, frame8, 0);
			frame8.setVisibility(View.VISIBLE);
			frame8.onLongPress(e);
		}
		
		
	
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
	 * Callback for the shared MultiTouchDetector, which every frame's touch listener feeds;
	 * onScaleBegin records where a two-finger gesture started.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
	    /**
	     * Focus point at the start of the gesture, used as the origin for later movement.
	     */
	    private float startX;
	    private float startY;
	   
	    /**
	     * Span vector at the start of the gesture, the reference against which AngleTracker
	     * measures rotation.
	     */
	    private AngleTracker startTransform = new AngleTracker();

	    @Override
	    public boolean onScaleBegin(View view, MultiTouchDetector detector) {
	      startX = detector.getFocusX();
	      startY = detector.getFocusY();
	      startTransform.set(detector.getCurrentSpanVector());
	      return true;
	    }

	    public boolean translateEnabled = true;
	    public boolean rotateEnabled = true;
	    public boolean scaleEnabled = true;
	    public float minScale = 0.1f;
	    public float maxScale = 10.0f;

	    @Override
	    public boolean onScale(View view, MultiTouchDetector detector) {
	      TransformInfo info = new TransformInfo();
	      info.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
	      info.deltaAngle = rotateEnabled ? AngleTracker.getAngle(startTransform, detector.getCurrentSpanVector()) : 0.0f;
	      info.deltaX = translateEnabled ? detector.getFocusX() - startX : 0.0f;
	      info.deltaY = translateEnabled ? detector.getFocusY() - startY : 0.0f;
	      info.pivotX = startX;
	      info.pivotY = startY;
	      info.minimumScale = minScale;
	      info.maximumScale = maxScale;
	      return false;
	    }
	  }
	
	  /**
	   * One gesture step's movement, rotation and scale, with its pivot and scale bounds, as
	   * filled in by ScaleListener.onScale.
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
	 * Straight-line distance between the first two pointers; fingers at (0,0) and (30,40) give 50.
	 * The event must hold at least two pointers, which pinch start and the two-pointer check on
	 * move ensure.
	 */
	private float getSpacing(MotionEvent event) {
	        float x = event.getX(0) - event.getX(1);
	        float y = event.getY(0) - event.getY(1);
	        return (float) Math.sqrt(x * x + y * y);
	}
	/**
	 * Writes the midpoint of the first two pointers into point; fingers at (100,200) and (300,400)
	 * give (200,300).
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
	        float x = event.getX(0) + event.getX(1);
	        float y = event.getY(0) + event.getY(1);
	        point.set(x/2, y/2);
	}
	/**
	 * The framework may reuse the event after dispatch, so a copy is kept with MotionEvent.obtain;
	 * the previous copy is recycled first so only one is held at a time.
	 */
	private void keepLastEvent(MotionEvent event) {
	        if (lastTouchEvent != null) lastTouchEvent.recycle();
	        lastTouchEvent = MotionEvent.obtain(event);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	   
	
	}
	
	
}

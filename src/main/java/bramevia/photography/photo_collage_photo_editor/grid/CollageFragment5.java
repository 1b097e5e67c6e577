package bramevia.photography.photo_collage_photo_editor.grid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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

public class CollageFragment5 extends Fragment implements OnGestureListener {

	/**
	 * Static drag listeners, one per cell, created in onCreateView and attached to the cornerImage
	 * views; being static they outlive the fragment instance, which is why onDestroy sets them
	 * back to null.
	 */
	public static View.OnDragListener frameDropListener1;
	public static View.OnDragListener frameDropListener2;
	public static View.OnDragListener frameDropListener3;
	public static View.OnDragListener frameDropListener4;
	public static View.OnDragListener frameDropListener5;
	public static View.OnDragListener frameDropListener6;
	public static View.OnDragListener frameDropListener7;
	public static View.OnDragListener frameDropListener8;
	public static View.OnDragListener frameDropListener9;

	/**
	 * One GestureDetector per cell, each reporting to this fragment's OnGestureListener methods;
	 * only onLongPress does real work, and it relies on touchedFrame to know which cell the
	 * gesture came from.
	 */
	private GestureDetector detector1;
	private GestureDetector detector2;
	private GestureDetector detector3;
	private GestureDetector detector4;
	private GestureDetector detector5;
	private GestureDetector detector6;
	private GestureDetector detector7;
	private GestureDetector detector8;
	private GestureDetector detector9;

	/**
	 * Caption color chosen in the dialog; being static, the last picked color carries over to
	 * later dialogs and is applied on every preview refresh and on OK.
	 */
	static int textColor = Color.WHITE;

	/**
	 * Rebuilt from scratch on every showTextDialog call; the buttons inside it reach back through
	 * this field to dismiss it.
	 */
	private Dialog textDialog;
	private ColorPickerSeekBar colorPicker;
	/**
	 * Labels for the font grid cells; the caption click handler fills it with eight entries before
	 * showTextDialog runs, and FontAdapter reads it by position, so it must be filled before the
	 * grid is laid out.
	 */
	String[] sampleTexts;
	/**
	 * Scratch typeface shared by the font adapter and the dialog handlers; FontAdapter overwrites
	 * it each time it draws a grid cell, so handlers that apply a font load it fresh from
	 * fontIndex first.
	 */
	Typeface typeface;
	Animation layoutUpAnimation, doneAnimation, layoutDownAnimation,
	stickersLayoutUpAnimation;
	private TextView previewView;
	/**
	 * Number 1 to 9 of the cell whose touch listener ran last; it keeps its value between gestures
	 * and is the only input onLongPress uses to pick the cell to drag.
	 */
	private int touchedFrame;

	/**
	 * Private copy of the latest touch event from any cell, kept by keepLastEvent; onLongPress
	 * reads its pointer count to refuse a drag while two fingers are down.
	 */
	MotionEvent lastEvent;
	private MultiTouchDetector scaleDetector;
	/**
	 * True once cell 1 has switched from CENTER_CROP to MATRIX with its crop matrix copied into
	 * matrix1; its drag listener clears it so the next touch recaptures the matrix of the freshly
	 * cropped image. The other eight flags work the same way for their cells.
	 */
	private boolean matrixSaved1;
	private boolean matrixSaved2;
	private boolean matrixSaved3;
	private boolean matrixSaved4;
	private boolean matrixSaved5;
	private boolean matrixSaved6;
	private boolean matrixSaved7;
	private boolean matrixSaved8;
	private boolean matrixSaved9;
	/**
	 * Pan offsets after clamping, recomputed on each move from the total finger travel; deltaY is
	 * the vertical counterpart.
	 */
	private float deltaX;
	private float deltaY;
	/**
	 * Outer layout whose background shows the collage backdrop, either a plain color or a bitmap.
	 */
	private LinearLayout container;
	private Drawable defaultBackground;

	/**
	 * Adapter for the dialog's font grid: each cell shows the sample label for its position drawn
	 * in the matching asset font, so every choice is previewed in its own font.
	 */
	public class FontAdapter extends ArrayAdapter<String> {
		public FontAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * Inflates a fresh custom_spinner row on every call without reusing convertView, sets the
		 * label and a 14sp size, then loads font N+1 for position N, so position 0 gives font1.ttf
		 * and position 7 gives font8.ttf. As a side effect it writes the fragment's shared
		 * typeface field, and Typeface.createFromAsset runs again each time a cell is drawn.
		 */
		public View createItemView(int position, View convertView,
				ViewGroup parent) {
			View view = CollageFragment5.this.getActivity()
					.getLayoutInflater()
					.inflate(R.layout.custom_spinner, parent, false);
			TextView textView = (TextView) view.findViewById(R.id.gridbutton);
			TextView temView = textView;
			temView.setText(sampleTexts[position]);
			temView.setTextSize(14.0F);
			switch (position) {
			// Positions above 7 have no font file and return with the row's layout typeface; since
			// sampleTexts holds eight labels this branch is not reached with the current data.
			default:
				return view;
			case 0:
				typeface = Typeface.createFromAsset(
						getActivity().getAssets(), "fonts/font1.ttf");
				break;
			case 1:
				typeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font2.ttf");
				break;
			case 2:
				typeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font3.ttf");
				break;
			case 3:
				typeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font4.ttf");
				break;
			case 4:
				typeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font5.ttf");
				break;
			case 5:
				typeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font6.ttf");
				break;
			case 6:
				typeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font7.ttf");
				break;
			case 7:
				typeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font8.ttf");
				break;
			}
			// Only reached from cases 0 to 7, so typeface here is the font just loaded for this
			// position.
			temView.setTypeface(typeface);
			return view;
		}

		/**
		 * Dropdown rows and normal cells both go through createItemView, so they look identical.
		 */
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return createItemView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			return createItemView(position, convertView, parent);
		}
	}

	/**
	 * The nine collage cells, used as ImageViews (setImageBitmap, setScaleType, getImageMatrix);
	 * each has its own touch listener, live matrix, saved flag and drop listener.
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
	 * Static handles to the nine corner views that serve as drop targets; cornerImageN receives
	 * frameDropListener N+1, so a drop on cornerImage0 swaps with frame1.
	 */
	public static ImageView cornerImage0;
	public static ImageView cornerImage1;
	public static ImageView cornerImage2;
	public static ImageView cornerImage3;
	public static ImageView cornerImage4;
	public static ImageView cornerImage5;
	public static ImageView cornerImage6;
	public static ImageView cornerImage7;
	public static ImageView cornerImage8;

	/**
	 * Layout params for the cells, built in onCreateView with MATCH_PARENT size and the same
	 * CollageState.maxCount margin on every side.
	 */
	RelativeLayout.LayoutParams params1 = null;
	RelativeLayout.LayoutParams params2 = null;
	RelativeLayout.LayoutParams params3 = null;
	RelativeLayout.LayoutParams params4 = null;
	RelativeLayout.LayoutParams params5 = null;
	RelativeLayout.LayoutParams params6 = null;
	RelativeLayout.LayoutParams params7 = null;
	RelativeLayout.LayoutParams params8 = null;
	RelativeLayout.LayoutParams params9 = null;

	/**
	 * The caption on the collage; clicking it opens the text dialog, whose OK button writes back
	 * text, typeface and color.
	 */
	TextView textView;

	/**
	 * Scratch array for Matrix.getValues during panning; its translation and scale entries give
	 * the image's current position and drawn size.
	 */
	private float[] matrixValues = new float[9];
	float transX = 0;
	float transY = 0;
	float imageWidth = 0;
	float imageHeight = 0;
	/**
	 * Gesture state shared by all cells: 0 is idle, 1 is one-finger pan, 2 is two-finger pinch;
	 * down, pointer-down and pointer-up events set it and move events read it.
	 */
	int touchMode = 0;
	float gapSize = 0;
	/**
	 * Where the first finger went down; pan offsets on each move are measured from here, not from
	 * the previous move.
	 */
	PointF startPoint = new PointF();
	/**
	 * Midpoint between the two fingers when the second one touched; pinch scaling pivots on this
	 * fixed point for the rest of the pinch.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began; the pinch factor is the current spacing divided by
	 * this.
	 */
	float oldDistance = 1f;
	float[] pointerCoords = null;
	float zoomBase = 0;
	/**
	 * Live image matrices of the nine cells; each move rebuilds a cell's matrix from its
	 * CollageState snapshot and then applies the gesture's total offset or scale.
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
	 * Chosen font as 1 to 8, one more than the grid position; reset to 1 each time the dialog
	 * opens.
	 */
	private int fontIndex = 1;
	/**
	 * Lets the dialog's global layout listener highlight the first font cell only once per dialog.
	 */
	private boolean firstLayout = true;
	/**
	 * Adapter position of the highlighted font cell, used to clear the old highlight when another
	 * cell is picked.
	 */
	public int selectedItem = 0;

	/**
	 * Distance between pointer 0 and pointer 1 by Pythagoras; fingers at (0,0) and (30,40) give
	 * 50. The event must hold at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into point, so (100,200) and (300,400) give
	 * (200,300); the PointF is reused rather than reallocated.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2.0F, y / 2.0F);

	}
	/**
	 * Recycles the previous copy before taking a new one so only one copy is held at a time; a
	 * copy is needed because the event passed to onTouch can be reused by the framework after
	 * dispatch, while onLongPress reads lastEvent later from the gesture detector's delayed
	 * callback.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Builds a fresh top-anchored, untitled dialog for editing the caption: it seeds an EditText
	 * and a preview from textView, then wires the color bar, text watcher, font grid and OK button
	 * so the preview follows every change while textView is only updated on OK. Callers must fill
	 * sampleTexts first, since the font grid adapter reads it.
	 */
	void showTextDialog() {
		layoutUpAnimation = AnimationUtils
				.loadAnimation(getActivity(), R.anim.layout_up);
		layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_down);
		stickersLayoutUpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.stickers_layout_up);
		// Resetting these two makes each dialog start with the first font selected and
		// highlighted, whatever was picked last time.
		firstLayout = true;
		fontIndex = 1;
		textDialog = null;
		textDialog = new Dialog(getActivity(),
				R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater dialogInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogContent = dialogInflater.inflate(
				R.layout.custext_dialog, null);
		textDialog.setContentView(dialogContent);
		textDialog.getWindow().setGravity(Gravity.TOP);
		// A color value of 0 is fully transparent, so only the inflated layout shows and not a
		// default dialog backdrop.
		textDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0));
		textDialog.setCancelable(true);
		final EditText textEdit = (EditText) textDialog
				.findViewById(R.id.text_enter);
		// Focus plus showSoftInput bring the keyboard up on the text field as the dialog opens.
		textEdit.requestFocus();

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(textEdit, InputMethodManager.SHOW_IMPLICIT);
		previewView = (TextView) textDialog.findViewById(R.id.preview);
		TextView previewLabel = previewView;
		// The preview starts as a copy of the caption's text, colors and typeface, and the edit
		// field gets the same text with the cursor placed at its end.
		String labelText = textView.getText().toString();
		previewLabel.setText(labelText);
		previewView.setTextColor(textView.getTextColors());
		previewView.setTypeface(textView.getTypeface());
		textEdit.setText(textView.getText().toString());
		textEdit.setSelection(textEdit.getText().length());
		// fontIndex was set to 1 above, so this always replaces the copied caption typeface with
		// font1 in the preview, matching the highlighted first grid cell.
		if (fontIndex == 1) {
			typeface = Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/font1.ttf");
			previewView.setTypeface(typeface);
		}
		colorPicker = (ColorPickerSeekBar) textDialog
				.findViewById(R.id.picker123);
		colorPicker
		.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onColorChanged(SeekBar seekBar, int color,
					boolean fromUser) {
				// Stored in the static field so the text watcher, font picks and OK button all use
				// the latest color.
				textColor = color;
				previewView.setTextColor(textColor);

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// Refreshes the preview on every keystroke: copies the whole text, reloads the font for
		// fontIndex and reapplies textColor.
		textEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				previewView.setText("");
				previewView.setText(textEdit.getText().toString());
				if (fontIndex == 1) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
				} else if (fontIndex == 2) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
				} else if (fontIndex == 3) {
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
				} else {
					// A fontIndex outside 1 to 8 leaves the preview's typeface as it was and only
					// updates the color.
					previewView.setTextColor(textColor);
					return;
				}
				previewView.setTypeface(typeface);
				previewView.setTextColor(textColor);
			}
		});

		// This button closes the dialog without copying anything to textView, so the edited text
		// and font are dropped, though textColor keeps the last picked color for later dialogs.
		ImageButton colorPickerButton = (ImageButton) textDialog
				.findViewById(R.id.colorPickerForText);
		colorPickerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				textDialog.dismiss();

			}
		});

		final GridView fontGrid = (GridView) textDialog
				.findViewById(R.id.gridView);
		// The grid gets a new FontAdapter over sampleTexts each time the dialog opens; its cells
		// are rendered in their own fonts.
		fontGrid.setAdapter(new FontAdapter(getActivity(),
				R.layout.custom_spinner, sampleTexts));
		fontGrid.setSelected(true);
		// Global layout can fire many times; firstLayout limits the highlight of cell 0 to the
		// first pass, when the grid has children to color, and later passes do nothing.
		OnGlobalLayoutListener start = new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (firstLayout) {
					selectedItem = 0;
					fontGrid.getChildAt(0).setBackgroundColor(
							getResources().getColor(
									R.color.DeepSkyBlue));
					firstLayout = false;
				}
			}
		};
		fontGrid.getViewTreeObserver().addOnGlobalLayoutListener(start);

		// A pick moves the highlight from selectedItem to the tapped cell, then loads font arg2+1
		// into the preview and records it in fontIndex; tapping position 3, for example, loads
		// font4.ttf and sets fontIndex to 4.
		fontGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getChildAt takes an index among the attached children, so the first visible
				// position is taken off the adapter position; an old cell out of view is skipped.
				View oldCell = fontGrid.getChildAt(selectedItem - fontGrid.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(
							getResources().getColor(R.color.DodgerBlue));
				selectedItem = arg2;
				fontGrid.getChildAt(arg2 - fontGrid.getFirstVisiblePosition()).setBackgroundColor(
						getResources().getColor(R.color.DeepSkyBlue));
				if (arg2 == 0) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
					previewView.setTypeface(typeface);
					fontIndex = 1;
				} else if (arg2 == 1) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
					previewView.setTypeface(typeface);
					fontIndex = 2;
				} else if (arg2 == 2) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
					previewView.setTypeface(typeface);
					fontIndex = 3;
				} else if (arg2 == 3) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
					previewView.setTypeface(typeface);
					fontIndex = 4;
				} else if (arg2 == 4) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");
					previewView.setTypeface(typeface);
					fontIndex = 5;
				} else if (arg2 == 5) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");
					previewView.setTypeface(typeface);
					fontIndex = 6;
				} else if (arg2 == 6) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");
					previewView.setTypeface(typeface);
					fontIndex = 7;
				} else if (arg2 == 7) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");
					previewView.setTypeface(typeface);
					fontIndex = 8;
				}

				// Color is reapplied after the font so the preview shows the picked font in the
				// current textColor.
				previewView.setTextColor(textColor);
				previewView.invalidate();
			}
		});

		ImageButton okButton = (ImageButton) textDialog
				.findViewById(R.id.ok);
		// Loads the typeface again from fontIndex rather than using the typeface field, because
		// FontAdapter rewrites that field whenever a grid cell is drawn; then copies text,
		// typeface and color to the caption and closes the dialog.
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fontIndex == 1) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
				} else if (fontIndex == 2) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
				} else if (fontIndex == 3) {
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
				textView.setText(textEdit.getText());
				textView.setTypeface(typeface);
				textView.setTextColor(textColor);
				textDialog.dismiss();
			}
		});
		textDialog.show();

	}

	/**
	 * Toggles the soft keyboard through InputMethodManager; the caption click calls it right after
	 * showTextDialog, which has already asked for the keyboard on the text field.
	 */
	public void toggleKeyboard() {
		((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
						InputMethodManager.HIDE_NOT_ALWAYS, 1);
	}

	/**
	 * Fills each cell from CollageState once the host activity exists: when the FlagState flag
	 * tested for that cell is set it takes a bitmap from the N-to-V slot group, otherwise it takes
	 * the matching A-to-I slot, and only if that slot is non-null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (FlagState.flagA != false)
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		else if (CollageState.bitmapSlotA != null) {
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (FlagState.flagB != false)
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		else if (CollageState.bitmapSlotBLower != null) {
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (FlagState.flagC != false)
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		else if (CollageState.bitmapSlotC != null) {
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (FlagState.flagD != false)
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		else if (CollageState.bitmapSlotD != null) {
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (FlagState.flagE != false)
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		else if (CollageState.bitmapSlotE != null) {
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if (FlagState.flagE != false)
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		else if (CollageState.bitmapSlotF != null) {
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		if (FlagState.flagE != false)
			frame7.setImageBitmap(CollageState.bitmapSlotT);
		else if (CollageState.bitmapSlotG != null) {
			frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
		if (FlagState.flagE != false)
			frame8.setImageBitmap(CollageState.bitmapSlotU);
		else if (CollageState.bitmapSlotH != null) {
			frame8.setImageBitmap(CollageState.bitmapSlotH);
		}
		if (FlagState.flagE != false)
			frame9.setImageBitmap(CollageState.bitmapSlotV);
		else if (CollageState.bitmapSlotI != null) {
			frame9.setImageBitmap(CollageState.bitmapSlotI);
		}
	}

	/**
	 * Request codes 1 to 9 refer to cells 1 to 9: after a successful result the cell is reloaded
	 * from its A-to-I slot in CollageState, so code 4 with RESULT_OK shows bitmapSlotD in frame4.
	 * The bitmap is read from shared state, not from the returned Intent; cancelled results or
	 * null slots leave the cell unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
			if(CollageState.bitmapSlotA!=null)
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if ((requestCode == 2) && (resultCode == Activity.RESULT_OK)) {
			if(CollageState.bitmapSlotBLower!=null)
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if ((requestCode == 3) && (resultCode == Activity.RESULT_OK)) {
			if(CollageState.bitmapSlotC!=null)
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if ((requestCode == 4) && (resultCode == Activity.RESULT_OK)) {
			if(CollageState.bitmapSlotD!=null)
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if ((requestCode == 5) && (resultCode == Activity.RESULT_OK)) {
			if(CollageState.bitmapSlotE!=null)
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if ((requestCode == 6) && (resultCode == Activity.RESULT_OK)) {
			if(CollageState.bitmapSlotF!=null)
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		if ((requestCode == 7) && (resultCode == Activity.RESULT_OK)) {
			if(CollageState.bitmapSlotG!=null)
			frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
		if ((requestCode == 8) && (resultCode == Activity.RESULT_OK)) {
			if(CollageState.bitmapSlotH!=null)
			frame8.setImageBitmap(CollageState.bitmapSlotH);
		}
		if ((requestCode == 9) && (resultCode == Activity.RESULT_OK)) {
			if(CollageState.bitmapSlotI!=null)
			frame9.setImageBitmap(CollageState.bitmapSlotI);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the layout and wires the screen in order: cells, corner drop targets, backdrop,
	 * margins, zoom, caption, gesture detectors, touch listeners and drop listeners. The drop
	 * listeners are created before the final setOnDragListener calls that attach them, and the
	 * cells start in CENTER_CROP so the first touch can capture a ready-made crop matrix.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.nine19_fragment_layout, container,
				false);

		this.frame1 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_1));
		this.frame2 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_2));
		this.frame3 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_3));
		this.frame4 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_4));
		this.frame5 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_5));
		this.frame6 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_6));
		this.frame7 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_7));
		this.frame8 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_8));
		this.frame9 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_9));

		// CENTER_CROP fills each cell with its image; the touch handler later copies the matrix
		// this produces and switches to MATRIX so the image does not jump on the first touch.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Stored in static fields, which onDestroy clears again.
		cornerImage0 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner));
		
		cornerImage1 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner1));
		cornerImage2 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner2));
		cornerImage3 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner3));
		cornerImage4 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner4));
		cornerImage5 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner5));
		cornerImage6 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner6));
		cornerImage7 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner7));
		cornerImage8 = ((ImageView) rootView
		.findViewById(R.id.image_division2_secondframe_corner8));

			this.container = (LinearLayout) rootView
					.findViewById(R.id.linny);
			// With no backdrop bitmap the container gets the plain color held in
			// CollageState.selectedIndex; otherwise the bitmap is wrapped in a BitmapDrawable.
			if (CollageState.bitmapSlotX == null){
				
				this.container.setBackgroundColor(CollageState.selectedIndex);
		}else{
		    // setBackground exists only from Jelly Bean on, so older versions go through
		    // setBackgroundDrawable.
		    int sdk = android.os.Build.VERSION.SDK_INT;
		    if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
		        this.container.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
		    } else {
		        this.container.setBackground(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
		    }
		}

		params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params5 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params6 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params7 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params8 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params9 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Every cell gets the same CollageState.maxCount inset on all four sides; with a value of
		// 5, each cell sits 5 pixels in from every edge of its parent.
		params1.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params2.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params3.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params4.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params5.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params6.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params7.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params8.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params9.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		// Replaces whatever params the layout gave each cell with the MATCH_PARENT, margin-inset
		// ones built above.
		frame1.setLayoutParams(params1);
		frame2.setLayoutParams(params2);
		frame3.setLayoutParams(params3);
		frame4.setLayoutParams(params4);
		frame5.setLayoutParams(params5);
		frame6.setLayoutParams(params6);
		frame7.setLayoutParams(params7);
		frame8.setLayoutParams(params8);
		frame9.setLayoutParams(params9);

		// The whole collage is scaled by HomeActivity.zoomScale on both axes; setScaleX and
		// setScaleY need API 11, which the TargetApi annotation covers.
		LinearLayout zoomLayout = (LinearLayout) rootView.findViewById(R.id.zoming);
		zoomLayout.setScaleX(HomeActivity.zoomScale);
		zoomLayout.setScaleY(HomeActivity.zoomScale);
		
		// The caption starts in font1, the same font the dialog highlights first.
		textView = (TextView) rootView.findViewById(R.id.textview3_1);
		Typeface labelTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/font1.ttf");
		textView.setTypeface(labelTypeface);
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Eight labels, one per font file, filled before showTextDialog because the
				// dialog's FontAdapter reads sampleTexts by position.
				sampleTexts = new String[] { "ABC", "ABC", "ABC", "ABC",
						"ABC", "ABC", "ABC", "ABC" };
				doneAnimation = AnimationUtils
						.loadAnimation(getActivity(),
								R.anim.done_layout_up);
				showTextDialog();
				toggleKeyboard();
			}
		});

		// The transform listener drives scaleDetector, which every cell's touch listener calls
		// first; a cell passes the event to its own GestureDetector only when scaleDetector
		// reports no gesture in progress.
		TransformListener transformListener = new TransformListener();

		scaleDetector = new MultiTouchDetector(transformListener);

		// All nine detectors report to this fragment; each keeps its own gesture state, so a long
		// press is timed per cell.
		detector1 = new GestureDetector(this);
		detector2 = new GestureDetector(this);
		detector3 = new GestureDetector(this);
		detector4 = new GestureDetector(this);
		detector5 = new GestureDetector(this);
		detector6 = new GestureDetector(this);
		detector7 = new GestureDetector(this);
		detector8 = new GestureDetector(this);
		detector9 = new GestureDetector(this);

		// Pan and pinch for cell 1: every event is copied into lastEvent, handed to scaleDetector
		// and detector1, and clears any open text or sticker selection; the switch then rebuilds
		// matrix1 from the snapshot in CollageState.matrixC and the result is pushed to the view.
		frame1.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Recorded before anything else so that a long press reported by detector1 drags
				// this cell.
				touchedFrame = 1;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = detector1.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Masking with ACTION_MASK strips the pointer index bits, so second-finger down
				// and up events match their cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// The first touch after load or after a drag copies the CENTER_CROP matrix,
					// then switches to MATRIX so later changes to matrix1 show without the image
					// jumping.
					if (!matrixSaved1) {
						Matrix matrix = frame1.getImageMatrix();
						matrix1.set(matrix);
						frame1.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved1 = true;
					}
					HomeActivity.gridIndex = 1;
					// Snapshot of the matrix at finger-down; every move restarts from it, so
					// offsets are totals since the gesture began rather than per-event steps.
					CollageState.matrixC.set(matrix1);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				// A second finger switches to pinch: spacing, pivot and a fresh snapshot are taken
				// now, so the zoom is relative to this moment and keeps any pan done before.
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDistance = spacing(event);
					CollageState.matrixC.set(matrix1);
					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				// ACTION_UP leaves touchMode as it is; the next ACTION_DOWN resets it.
				case MotionEvent.ACTION_UP:
					break;
				// Lifting one of two fingers stops the pinch without resuming the pan, since
				// startPoint and the snapshot belong to earlier states; with touchMode 0 further
				// moves do nothing until the next ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				// Moves are skipped when the cell has no image, since the clamp needs the
				// drawable's intrinsic size.
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						// Rebuilds from the snapshot, then reads its translation and scaled image
						// size; intrinsic width 300 at scale 2 gives imageWidth 600.
						matrix1.set(CollageState.matrixC);
						matrix1.getValues(matrixValues);
						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						// Total finger travel since ACTION_DOWN; down at x=100 and now at x=250
						// gives dx=150.
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						deltaX = dx;
						deltaY = dy;

						// Limiting Move for Full Grid
						if (transX + deltaX > 0)
							deltaX = -transX;

						// These clamps keep the image covering the cell. With cell width 300,
						// imageWidth 600 and transX -100: dx=150 would put the left edge at +50,
						// so the first clamp cuts deltaX to 100 and the edge lands on 0; dx=-300
						// would leave the right edge at 200, so this one sets deltaX to
						// 300+100-600=-200 and the right edge lands on 300.
						if (transX + deltaX + imageWidth < view.getWidth())
							deltaX = view.getWidth() - transX - imageWidth;

						if (transY + deltaY > 0)
							deltaY = -transY;

						// The vertical pair works the same way on height. When the image is
						// smaller than the cell both checks of a pair can fire and the second
						// wins, aligning the bottom edge (or the right edge, for the horizontal
						// pair) with the cell.
						if (transY + deltaY + imageHeight < view.getHeight())

							deltaY = view.getHeight() - transY - imageHeight;

						matrix1.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float newDistance = spacing(event);
						// Spacings of 10 pixels or less are ignored, so fingers almost on top of
						// each other do not yield extreme factors.
						if (newDistance > 10f) {
							matrix1.set(CollageState.matrixC);
							// Factor relative to the pinch start; oldDistance 100 and newDistance
							// 150 give 1.5.
							float scale = (newDistance / oldDistance);
							float scaleArr[] = new float[9];
							matrix1.getValues(scaleArr);
							float currScale = scaleArr[Matrix.MSCALE_X];
							float newScale = (currScale * scale);
							// Clamps the total scale to 0.3..9.5 using only the X scale entry:
							// currScale 2 with factor 6 would give 12, so the factor becomes
							// 9.5/2=4.75 and the result is exactly 9.5.
							if (newScale > 9.5f) {
								scale = 9.5f / currScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currScale;
							}
							// Scaling about the midpoint fixed at pointer-down keeps the spot
							// between the fingers still.
							matrix1.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				// Applied on every event, even when nothing changed, so the view always shows
				// matrix1.
				view.setImageMatrix(matrix1);
				// Returns true while a scale gesture is in progress or when the GestureDetector
				// consumed the event, and otherwise whatever scaleDetector.onTouchEvent returned.
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Cell 2 runs the same pan and pinch handler as cell 1 with detector2, matrix2,
		// matrixSaved2 and CollageState.matrixD as its snapshot; a change to the clamps or zoom
		// limits has to be repeated in all nine copies.
		frame2.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 2;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = detector2.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// matrixSaved2 is cleared only by frameDropListener2, so cell 2 switches to
					// MATRIX once per drag cycle.
					if (!matrixSaved2) {
						Matrix matrix = frame2.getImageMatrix();
						matrix2.set(matrix);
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
					// oldDistance and midPoint are fields shared with the other cells, overwritten
					// by whichever cell receives the second finger.
					oldDistance = spacing(event);
					CollageState.matrixD.set(matrix2);
					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix2.set(CollageState.matrixD);
						matrix2.getValues(matrixValues);
						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						deltaX = dx;
						deltaY = dy;

						// Limiting Move for Full Grid
						if (transX + deltaX > 0)
							deltaX = -transX;

						if (transX + deltaX + imageWidth < view.getWidth())
							deltaX = view.getWidth() - transX - imageWidth;

						if (transY + deltaY > 0)
							deltaY = -transY;

						if (transY + deltaY + imageHeight < view.getHeight())

							deltaY = view.getHeight() - transY - imageHeight;

						matrix2.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float newDistance = spacing(event);
						if (newDistance > 10f) {
							matrix2.set(CollageState.matrixD);
							float scale = (newDistance / oldDistance);
							float scaleArr[] = new float[9];
							matrix2.getValues(scaleArr);
							float currScale = scaleArr[Matrix.MSCALE_X];
							float newScale = (currScale * scale);
							if (newScale > 9.5f) {
								scale = 9.5f / currScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currScale;
							}
							matrix2.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				view.setImageMatrix(matrix2);
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Same handler for cell 3, using detector3, matrix3, matrixSaved3 and CollageState.matrixE
		// as the gesture-start snapshot.
		frame3.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 3;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = detector3.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// On the first touch frame3's CENTER_CROP matrix becomes matrix3, the base for
					// all later pans and pinches of this cell.
					if (!matrixSaved3) {
						Matrix matrix = frame3.getImageMatrix();
						matrix3.set(matrix);
						frame3.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved3 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(matrix3);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDistance = spacing(event);
					CollageState.matrixE.set(matrix3);
					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix3.set(CollageState.matrixE);
						matrix3.getValues(matrixValues);
						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						deltaX = dx;
						deltaY = dy;

						// Limiting Move for Full Grid
						if (transX + deltaX > 0)
							deltaX = -transX;

						if (transX + deltaX + imageWidth < view.getWidth())
							deltaX = view.getWidth() - transX - imageWidth;

						if (transY + deltaY > 0)
							deltaY = -transY;

						if (transY + deltaY + imageHeight < view.getHeight())

							deltaY = view.getHeight() - transY - imageHeight;

						matrix3.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float newDistance = spacing(event);
						if (newDistance > 10f) {
							// Example for this cell: a matrixE scale of 0.5 with spacing shrinking
							// from 200 to 40 gives factor 0.2 and a total of 0.1, below 0.3, so
							// the factor becomes 0.3/0.5=0.6.
							matrix3.set(CollageState.matrixE);
							float scale = (newDistance / oldDistance);
							float scaleArr[] = new float[9];
							matrix3.getValues(scaleArr);
							float currScale = scaleArr[Matrix.MSCALE_X];
							float newScale = (currScale * scale);
							if (newScale > 9.5f) {
								scale = 9.5f / currScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currScale;
							}
							matrix3.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				view.setImageMatrix(matrix3);
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Same handler for cell 4, using detector4, matrix4, matrixSaved4 and CollageState.matrixF
		// as the gesture-start snapshot.
		frame4.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 4;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = detector4.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved4) {
						Matrix matrix = frame4.getImageMatrix();
						matrix4.set(matrix);
						frame4.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved4 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(matrix4);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDistance = spacing(event);
					CollageState.matrixF.set(matrix4);
					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix4.set(CollageState.matrixF);
						matrix4.getValues(matrixValues);
						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						// Offsets for cell 4 are measured from the shared startPoint that this
						// cell's ACTION_DOWN just set.
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						deltaX = dx;
						deltaY = dy;

						// Limiting Move for Full Grid
						if (transX + deltaX > 0)
							deltaX = -transX;

						if (transX + deltaX + imageWidth < view.getWidth())
							deltaX = view.getWidth() - transX - imageWidth;

						if (transY + deltaY > 0)
							deltaY = -transY;

						if (transY + deltaY + imageHeight < view.getHeight())

							deltaY = view.getHeight() - transY - imageHeight;

						matrix4.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float newDistance = spacing(event);
						if (newDistance > 10f) {
							matrix4.set(CollageState.matrixF);
							float scale = (newDistance / oldDistance);
							float scaleArr[] = new float[9];
							matrix4.getValues(scaleArr);
							float currScale = scaleArr[Matrix.MSCALE_X];
							float newScale = (currScale * scale);
							if (newScale > 9.5f) {
								scale = 9.5f / currScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currScale;
							}
							matrix4.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				view.setImageMatrix(matrix4);
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Same handler for cell 5, using detector5, matrix5, matrixSaved5 and CollageState.matrixG
		// as the gesture-start snapshot.
		frame5.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 5;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = detector5.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved5) {
						Matrix matrix = frame5.getImageMatrix();
						matrix5.set(matrix);
						frame5.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved5 = true;
					}
					HomeActivity.gridIndex = 2;
					// matrixG holds cell 5's matrix from the moment of finger-down; moves rebuild
					// matrix5 from it.
					CollageState.matrixG.set(matrix5);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDistance = spacing(event);
					CollageState.matrixG.set(matrix5);
					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix5.set(CollageState.matrixG);
						matrix5.getValues(matrixValues);
						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						deltaX = dx;
						deltaY = dy;

						// Limiting Move for Full Grid
						if (transX + deltaX > 0)
							deltaX = -transX;

						if (transX + deltaX + imageWidth < view.getWidth())
							deltaX = view.getWidth() - transX - imageWidth;

						if (transY + deltaY > 0)
							deltaY = -transY;

						if (transY + deltaY + imageHeight < view.getHeight())

							deltaY = view.getHeight() - transY - imageHeight;

						matrix5.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float newDistance = spacing(event);
						if (newDistance > 10f) {
							matrix5.set(CollageState.matrixG);
							float scale = (newDistance / oldDistance);
							float scaleArr[] = new float[9];
							matrix5.getValues(scaleArr);
							float currScale = scaleArr[Matrix.MSCALE_X];
							float newScale = (currScale * scale);
							if (newScale > 9.5f) {
								scale = 9.5f / currScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currScale;
							}
							matrix5.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				view.setImageMatrix(matrix5);
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Same handler for cell 6, using detector6, matrix6, matrixSaved6 and CollageState.matrixH
		// as the gesture-start snapshot.
		frame6.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 6;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = detector6.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved6) {
						Matrix matrix = frame6.getImageMatrix();
						matrix6.set(matrix);
						frame6.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved6 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixH.set(matrix6);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDistance = spacing(event);
					CollageState.matrixH.set(matrix6);
					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix6.set(CollageState.matrixH);
						matrix6.getValues(matrixValues);
						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						deltaX = dx;
						deltaY = dy;

						// Limiting Move for Full Grid
						if (transX + deltaX > 0)
							deltaX = -transX;

						if (transX + deltaX + imageWidth < view.getWidth())
							deltaX = view.getWidth() - transX - imageWidth;

						if (transY + deltaY > 0)
							deltaY = -transY;

						// Vertical example: cell height 400, imageHeight 800, transY -300 and dy
						// -200 would leave the bottom edge at 300, so deltaY becomes
						// 400+300-800=-100 and the bottom edge sits at 400.
						if (transY + deltaY + imageHeight < view.getHeight())

							deltaY = view.getHeight() - transY - imageHeight;

						matrix6.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float newDistance = spacing(event);
						if (newDistance > 10f) {
							matrix6.set(CollageState.matrixH);
							float scale = (newDistance / oldDistance);
							float scaleArr[] = new float[9];
							matrix6.getValues(scaleArr);
							float currScale = scaleArr[Matrix.MSCALE_X];
							float newScale = (currScale * scale);
							if (newScale > 9.5f) {
								scale = 9.5f / currScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currScale;
							}
							matrix6.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				view.setImageMatrix(matrix6);
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Same handler for cell 7, using detector7, matrix7, matrixSaved7 and CollageState.matrixI
		// as the gesture-start snapshot.
		frame7.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 7;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = detector7.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved7) {
						Matrix matrix = frame7.getImageMatrix();
						matrix7.set(matrix);
						frame7.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved7 = true;
					}
					HomeActivity.gridIndex = 2;
					// matrix7 still holds where the previous gesture left the image, so the next
					// pan or pinch continues from there.
					CollageState.matrixI.set(matrix7);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDistance = spacing(event);
					CollageState.matrixI.set(matrix7);
					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix7.set(CollageState.matrixI);
						matrix7.getValues(matrixValues);
						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						deltaX = dx;
						deltaY = dy;

						// Limiting Move for Full Grid
						if (transX + deltaX > 0)
							deltaX = -transX;

						if (transX + deltaX + imageWidth < view.getWidth())
							deltaX = view.getWidth() - transX - imageWidth;

						if (transY + deltaY > 0)
							deltaY = -transY;

						if (transY + deltaY + imageHeight < view.getHeight())

							deltaY = view.getHeight() - transY - imageHeight;

						matrix7.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float newDistance = spacing(event);
						if (newDistance > 10f) {
							matrix7.set(CollageState.matrixI);
							float scale = (newDistance / oldDistance);
							float scaleArr[] = new float[9];
							matrix7.getValues(scaleArr);
							float currScale = scaleArr[Matrix.MSCALE_X];
							float newScale = (currScale * scale);
							if (newScale > 9.5f) {
								scale = 9.5f / currScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currScale;
							}
							matrix7.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				view.setImageMatrix(matrix7);
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Same handler for cell 8, using detector8, matrix8, matrixSaved8 and CollageState.matrixJ
		// as the gesture-start snapshot.
		frame8.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 8;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = detector8.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved8) {
						Matrix matrix = frame8.getImageMatrix();
						matrix8.set(matrix);
						frame8.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved8 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixJ.set(matrix8);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDistance = spacing(event);
					CollageState.matrixJ.set(matrix8);
					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix8.set(CollageState.matrixJ);
						matrix8.getValues(matrixValues);
						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						deltaX = dx;
						deltaY = dy;

						// Limiting Move for Full Grid
						if (transX + deltaX > 0)
							deltaX = -transX;

						if (transX + deltaX + imageWidth < view.getWidth())
							deltaX = view.getWidth() - transX - imageWidth;

						if (transY + deltaY > 0)
							deltaY = -transY;

						if (transY + deltaY + imageHeight < view.getHeight())

							deltaY = view.getHeight() - transY - imageHeight;

						matrix8.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float newDistance = spacing(event);
						// Each pinch move restores matrix8 from matrixJ before scaling, so the
						// factor is never applied twice.
						if (newDistance > 10f) {
							matrix8.set(CollageState.matrixJ);
							float scale = (newDistance / oldDistance);
							float scaleArr[] = new float[9];
							matrix8.getValues(scaleArr);
							float currScale = scaleArr[Matrix.MSCALE_X];
							float newScale = (currScale * scale);
							if (newScale > 9.5f) {
								scale = 9.5f / currScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currScale;
							}
							matrix8.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				view.setImageMatrix(matrix8);
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Same handler for cell 9, using detector9, matrix9, matrixSaved9 and CollageState.matrixK
		// as the gesture-start snapshot.
		frame9.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 9;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = detector9.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved9) {
						Matrix matrix = frame9.getImageMatrix();
						matrix9.set(matrix);
						frame9.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved9 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixK.set(matrix9);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDistance = spacing(event);
					CollageState.matrixK.set(matrix9);
					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix9.set(CollageState.matrixK);
						matrix9.getValues(matrixValues);
						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						deltaX = dx;
						deltaY = dy;

						// Limiting Move for Full Grid
						if (transX + deltaX > 0)
							deltaX = -transX;

						if (transX + deltaX + imageWidth < view.getWidth())
							deltaX = view.getWidth() - transX - imageWidth;

						if (transY + deltaY > 0)
							deltaY = -transY;

						if (transY + deltaY + imageHeight < view.getHeight())

							deltaY = view.getHeight() - transY - imageHeight;

						matrix9.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float newDistance = spacing(event);
						if (newDistance > 10f) {
							matrix9.set(CollageState.matrixK);
							float scale = (newDistance / oldDistance);
							float scaleArr[] = new float[9];
							matrix9.getValues(scaleArr);
							float currScale = scaleArr[Matrix.MSCALE_X];
							float newScale = (currScale * scale);
							if (newScale > 9.5f) {
								scale = 9.5f / currScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currScale;
							}
							matrix9.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				// The view takes matrix9 after every event, so the pan or pinch shows immediately.
				view.setImageMatrix(matrix9);
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Dropzone Listener Frame1
		frameDropListener1 = new View.OnDragListener() {

			// Handles drag events for cornerImage0 on behalf of cell 1: the target is outlined
			// while a drag hovers, a drop swaps images between frame1 and the dragged cell, and
			// the end of any drag resets frame1 to CENTER_CROP.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				// The outline drawable is loaded on every drag event, including those that do not
				// use it.
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				// Hover feedback: the drop-target shape shows while the drag is over this view and
				// is replaced by defaultBackground when it leaves.
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:

					// Get View
					ImageView draggedView = (ImageView) event.getLocalState();

					// Get Drawable or ImageURI
					Drawable draggedImage = frame1.getDrawable();
					// The local state is the cell passed to startDrag in onLongPress; frame1's
					// image and the dragged cell's image are exchanged, so dropping frame1 onto
					// its own target leaves it unchanged.
					Drawable replaceImage = draggedView.getDrawable();

					// Set Drawable or ImageURI
					draggedView.setImageDrawable(draggedImage);
					frame1.setImageDrawable(replaceImage);
					break;
				// Because this listener returns true for ACTION_DRAG_STARTED it also receives
				// ACTION_DRAG_ENDED for every drag, so frame1 goes back to CENTER_CROP and clears
				// matrixSaved1 after any drag, losing its pan and zoom; the next touch captures
				// the new crop matrix.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved1 = false;
				default:
					break;
				}

				// Returning true for every event keeps this view receiving the rest of the drag
				// and reports each drop as accepted.
				return true;
			}
		};

		// Dropzone Listener Frame2
		frameDropListener2 = new View.OnDragListener() {

			// Same drop handling as for cell 1, attached to cornerImage1 and acting on frame2 and
			// matrixSaved2.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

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

					// Get View
					ImageView draggedView = (ImageView) event.getLocalState();

					// Get Drawable or ImageURI
					Drawable draggedImage = frame2.getDrawable();
					// A drop exchanges drawables only; frame2's matrix is reset when the drag
					// ends.
					Drawable replaceImage = draggedView.getDrawable();

					// Set Drawable or ImageURI
					draggedView.setImageDrawable(draggedImage);
					frame2.setImageDrawable(replaceImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved2 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Dropzone Listener Frame3
		frameDropListener3 = new View.OnDragListener() {

			// Same drop handling, attached to cornerImage2 and acting on frame3 and matrixSaved3.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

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

					// Get View
					ImageView draggedView = (ImageView) event.getLocalState();

					// Get Drawable or ImageURI
					Drawable draggedImage = frame3.getDrawable();
					Drawable replaceImage = draggedView.getDrawable();

					// Set Drawable or ImageURI
					draggedView.setImageDrawable(draggedImage);
					frame3.setImageDrawable(replaceImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved3 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};

		// Dropzone Listener Frame4
		frameDropListener4 = new View.OnDragListener() {

			// Same drop handling, attached to cornerImage3 and acting on frame4 and matrixSaved4.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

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

					// Get View
					ImageView draggedView = (ImageView) event.getLocalState();

					// Get Drawable or ImageURI
					Drawable draggedImage = frame4.getDrawable();
					Drawable replaceImage = draggedView.getDrawable();

					// Set Drawable or ImageURI
					draggedView.setImageDrawable(draggedImage);
					frame4.setImageDrawable(replaceImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved4 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Dropzone Listener Frame5
		frameDropListener5 = new View.OnDragListener() {

			// Same drop handling, attached to cornerImage4 and acting on frame5 and matrixSaved5.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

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

					// Get View
					ImageView draggedView = (ImageView) event.getLocalState();

					// Get Drawable or ImageURI
					Drawable draggedImage = frame5.getDrawable();
					Drawable replaceImage = draggedView.getDrawable();

					// Set Drawable or ImageURI
					draggedView.setImageDrawable(draggedImage);
					frame5.setImageDrawable(replaceImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved5 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};

		// Dropzone Listener Frame6
		frameDropListener6 = new View.OnDragListener() {

			// Same drop handling, attached to cornerImage5 and acting on frame6 and matrixSaved6.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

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

					// Get View
					ImageView draggedView = (ImageView) event.getLocalState();

					// Get Drawable or ImageURI
					Drawable draggedImage = frame6.getDrawable();
					Drawable replaceImage = draggedView.getDrawable();

					// Set Drawable or ImageURI
					draggedView.setImageDrawable(draggedImage);
					frame6.setImageDrawable(replaceImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved6 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Dropzone Listener Frame7
		frameDropListener7 = new View.OnDragListener() {

			// Same drop handling, attached to cornerImage6 and acting on frame7 and matrixSaved7.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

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

					// Get View
					ImageView draggedView = (ImageView) event.getLocalState();

					// Get Drawable or ImageURI
					Drawable draggedImage = frame7.getDrawable();
					Drawable replaceImage = draggedView.getDrawable();

					// Set Drawable or ImageURI
					draggedView.setImageDrawable(draggedImage);
					frame7.setImageDrawable(replaceImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved7 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};

		// Dropzone Listener Frame8
		frameDropListener8 = new View.OnDragListener() {

			// Same drop handling, attached to cornerImage7 and acting on frame8 and matrixSaved8.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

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

					// Get View
					ImageView draggedView = (ImageView) event.getLocalState();

					// Get Drawable or ImageURI
					Drawable draggedImage = frame8.getDrawable();
					Drawable replaceImage = draggedView.getDrawable();

					// Set Drawable or ImageURI
					draggedView.setImageDrawable(draggedImage);
					frame8.setImageDrawable(replaceImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved8 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Dropzone Listener Frame9
		frameDropListener9 = new View.OnDragListener() {

			// Same drop handling, attached to cornerImage8 and acting on frame9 and matrixSaved9.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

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

					// Get View
					ImageView draggedView = (ImageView) event.getLocalState();

					// Get Drawable or ImageURI
					Drawable draggedImage = frame9.getDrawable();
					Drawable replaceImage = draggedView.getDrawable();

					// Set Drawable or ImageURI
					draggedView.setImageDrawable(draggedImage);
					frame9.setImageDrawable(replaceImage);
					break;
				// Runs for every drag, so a drag between any two cells also resets frame9 to
				// CENTER_CROP.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved9 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
	
		// Set Dropzone Listener for all frames
		cornerImage0.setOnDragListener(frameDropListener1);
		// Corner view N receives the listener for cell N+1; a long-pressed cell dropped on
		// cornerImage4 swaps images with frame5.
		cornerImage1.setOnDragListener(frameDropListener2);
		cornerImage2.setOnDragListener(frameDropListener3);
		cornerImage3.setOnDragListener(frameDropListener4);
		cornerImage4.setOnDragListener(frameDropListener5);
		cornerImage5.setOnDragListener(frameDropListener6);
		cornerImage6.setOnDragListener(frameDropListener7);
		cornerImage7.setOnDragListener(frameDropListener8);
		cornerImage8.setOnDragListener(frameDropListener9);
		
		return rootView;
	}

	/**
	 * Listener for scaleDetector: at the start of a multi-touch gesture it records the focus point
	 * and the initial span vector, and on each scale step it fills a TransformParams with scale,
	 * rotation angle, focus shift and pivot; the enable flags and the min and max scale decide
	 * what is filled.
	 */
	private class TransformListener extends
	MultiTouchDetector.MultiTouchListener {

		// Transform params
		private float startX;
		private float startY;
		private AngleTracker startVector = new AngleTracker();
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;

		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		/**
		 * The focus at the start becomes both the pivot and the origin for later focus shifts; the
		 * method returns true.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// Get pivot from detector
			startX = detector.getFocusX();
			startY = detector.getFocusY();
			// Prepare tracker for rotation
			startVector.set(detector.getCurrentSpanVector());

			return true;
		}

		/**
		 * With translateEnabled, a focus that began at (100,100) and now sits at (130,90) gives
		 * deltaX 30 and deltaY -10; a flag turned off fixes scale at 1 or the angle and shifts at
		 * 0. The method returns false.
		 */
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			// Calculate scale
			TransformParams params = new TransformParams();
			params.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;

			// Rotation
			params.angle = rotateEnabled ? AngleTracker.getAngle(startVector,
					detector.getCurrentSpanVector()) : 0f;

			// Place
			params.deltaX = translateEnabled ? detector.getFocusX() - startX : 0f;
			params.deltaY = translateEnabled ? detector.getFocusY() - startY : 0f;
			params.pivotX = startX;
			params.pivotY = startY;

			params.minScale = minScale;
			params.maxScale = maxScale;

			return false;
		}

	}

	/**
	 * The static fields would keep the corner views and the listeners, which refer back to this
	 * fragment, alive after destruction, so they are nulled here; System.gc only requests a
	 * collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerImage0 = cornerImage1 = cornerImage2 = null;
		cornerImage3 = cornerImage4 = cornerImage5 = null;
		cornerImage6 = cornerImage7 = cornerImage8 = null;
		frameDropListener1 = frameDropListener2 = frameDropListener3 = null;
		frameDropListener4 = frameDropListener5 = frameDropListener6 = null;
		frameDropListener7 = frameDropListener8 = frameDropListener9 = null;
		System.gc();
	}

	/**
	 * Returning false from onDown does not stop the GestureDetector from scheduling its long-press
	 * check on ACTION_DOWN, which is what lets onLongPress run.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	/**
	 * The fling, scroll, show-press and single-tap callbacks do nothing, and those that return a
	 * value return false, leaving those events unconsumed.
	 */
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Picks the cell from touchedFrame and, only when the latest event had one pointer, starts a
	 * system drag with that cell as both shadow and local state; the drop listeners read it back
	 * as the view to swap with. lastEvent is set by then, since each touch listener stores it
	 * before feeding its detector.
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		// Start dragging the touched frame so it can be dropped on another one
		if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {
			// An empty plain-text clip is enough because the drop listeners use the local state,
			// not the clip data; no drag flags are passed.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			// The cell stays visible during the drag, so only the system shadow moves while the
			// original stays in place.
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(event);
		} else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(event);
		} else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(event);
		} else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(event);
		} else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(event);
		} else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame6);
			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(event);
		} else if (touchedFrame == 7 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame7);
			frame7.startDrag(data, shadowBuilder, frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			frame7.onLongPress(event);
		} else if (touchedFrame == 8 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame8);
			frame8.startDrag(data, shadowBuilder, frame8, 0);
			frame8.setVisibility(View.VISIBLE);
			frame8.onLongPress(event);
		}  else if (touchedFrame == 9 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame9);
			frame9.startDrag(data, shadowBuilder, frame9, 0);
			frame9.setVisibility(View.VISIBLE);
			frame9.onLongPress(event);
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
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Value holder for one scale step built by TransformListener.onScale: translation, scale
	 * factor, rotation angle, pivot and the allowed scale range.
	 */
	private class TransformParams {

		public float deltaX;
		public float deltaY;
		public float scale;
		public float angle;
		public float pivotX;
		public float pivotY;
		public float minScale;
		public float maxScale;
	}

}

/*
 * Shows a six-frame photo collage with an editable caption. Each frame is filled from static
 * bitmaps in CollageState. Each frame can be panned and pinch-zoomed through its own Matrix, whose
 * state at each touch-down is saved in a CollageState matrix slot. A long press starts a platform
 * drag that carries the pressed frame; dropping it on a corner view swaps that frame's image with
 * the one the corner belongs to. Tapping the caption opens a dialog with a live preview, a font
 * grid and a colour bar; only the OK button copies the result back. onCreateView must run before
 * onActivityCreated and onActivityResult, because both write into the frames it binds.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Fragment that is also the OnGestureListener for all six per-frame GestureDetectors. That is why
 * onLongPress reads selectedFrame to find out which frame was pressed.
 */
public class SixFrameCollageFragment2 extends Fragment implements
		OnGestureListener {

	/**
	 * The six photo frames. The touch and drag code casts them to ImageView, so they expose the
	 * ImageView matrix and drawable API used below.
	 */
	ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5, frame6;
	
	/**
	 * One multi-touch detector shared by all six frames; each frame's touch listener feeds it
	 * events together with its own view.
	 */
	private MultiTouchDetector scaleDetector;
	/**
	 * One GestureDetector per frame, all reporting to this fragment; only the long-press callback
	 * does any work.
	 */
	private GestureDetector gestureDetector1, gestureDetector2,
			gestureDetector3, gestureDetector4, gestureDetector5,
			gestureDetector6;

	private LinearLayout linearBackground;
	private Drawable defaultBackground;
	
	/**
	 * Layout parameters built in onCreateView to replace the XML ones, so every frame fills its
	 * parent minus a uniform margin.
	 */
	RelativeLayout.LayoutParams frame1Params = null, frame2Params = null,
			frame3Params = null, frame4Params = null, frame5Params = null,
			frame6Params = null;

	/**
	 * Number (1 to 6) of the frame that received the latest touch event; onLongPress uses it to
	 * choose which frame to drag.
	 */
	private int selectedFrame;
	/**
	 * Private copy of the most recent touch event, kept so onLongPress can check how many fingers
	 * were down.
	 */
	MotionEvent lastEvent;

	/**
	 * False until a frame's first ACTION_DOWN switches it to MATRIX scaling; a finished drag sets
	 * it back to false so the next touch starts again from the fitted CENTER_CROP matrix.
	 */
	private boolean frame1Matrixed, frame2Matrixed, frame3Matrixed,
			frame4Matrixed, frame5Matrixed, frame6Matrixed;
	/**
	 * Live image matrix of each frame. Every move rebuilds it from the snapshot saved in
	 * CollageState at touch-down, then applies the gesture.
	 */
	private Matrix frame1Matrix = new Matrix(), frame2Matrix = new Matrix(),
			frame3Matrix = new Matrix(), frame4Matrix = new Matrix(),
			frame5Matrix = new Matrix(), frame6Matrix = new Matrix();

	/**
	 * Reusable 3x3 buffer for Matrix.getValues during panning, so a move event allocates no new
	 * array.
	 */
	private float[] matrixValues = new float[9];
	private float translateX;
	private float translateY;
	/**
	 * Position and size on screen of the dragged image, taken from its matrix on each move and
	 * used to keep the image covering the view.
	 */
	float imageLeft = 0, imageTop = 0, imageWidth = 0, imageHeight = 0;
	/**
	 * 0 = no gesture, 1 = one-finger pan started by ACTION_DOWN, 2 = pinch started by
	 * ACTION_POINTER_DOWN. It is shared by all six frames and reset by each frame's ACTION_DOWN.
	 */
	int touchMode = 0;

	float initialSpacing = 0;
	/**
	 * downPoint is where the pan finger went down; midPoint is the pivot of the pinch, halfway
	 * between the two fingers when the second one landed.
	 */
	PointF downPoint = new PointF(), midPoint = new PointF();
	/**
	 * Finger distance when the pinch began; the zoom ratio on each move is the current distance
	 * divided by this value.
	 */
	float pinchSpacing = 1.0f;
	float[] pointerCoords = null;
	float initialRotation = 0.0f;
	
	/**
	 * Drop targets, one per frame, held in static fields so they are reachable without this
	 * instance; onDestroyView clears them.
	 */
	public static ImageView cornerImage1, cornerImage2, cornerImage3,
			cornerImage4, cornerImage5, cornerImage6;

	/**
	 * Drag listeners for the corner views, also static and cleared with them in onDestroyView.
	 */
	public static View.OnDragListener dragListener1,
			dragListener2, dragListener3, dragListener4, dragListener5,
			dragListener6;

	/**
	 * Plain holder for one step of a transform: translation, scale, rotation, pivot and the scale
	 * limits in force.
	 */
	private class TransformInfo {
		public float translateX;
		public float translateY;
		public float scaleFactor;
		public float rotationAngle;
		public float pivotX;
		public float pivotY;
		public float minScale;
		public float maxScale;
	}

	/**
	 * Adapter for the font grid in the text dialog; each cell shows the sample text drawn in the
	 * font at that position.
	 */
	public class FontListAdapter extends ArrayAdapter<String> {

		public FontListAdapter(Context ctx, int txtViewResourceId, String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getFontView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getFontView(pos, cnvtView, prnt);
		}

		/**
		 * Builds a new cell on every call rather than reusing convertView, so each cell's typeface
		 * always matches its own position. Loading the font also overwrites the shared
		 * currentTypeface field, so the OK handler must pick the font again from fontIndex and not
		 * trust that field.
		 */
		public View getFontView(int position, View convertView, final ViewGroup parent) {

			final LayoutInflater inflater = getActivity().getLayoutInflater();

	           // attachToRoot is false because the grid adds the cell itself; true would add it to
	           // the parent twice.
	           View mySpinner = inflater.inflate(R.layout.custom_spinner, parent, false);

	            final TextView main_text = (TextView) mySpinner.findViewById(R.id.gridbutton);
	            main_text.setText(sampleTexts[position]);
	            main_text.setTextSize(14);
	            
	            // Positions 0 to 7 map to font1.ttf to font8.ttf; any other position keeps the
	            // TextView's default typeface.
	            switch (position) {
	            case 0:

	                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
	                main_text.setTypeface(currentTypeface);

	                break;
	            case 1:

	                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");
	                main_text.setTypeface(currentTypeface);

	                break;
	            case 2:

	                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font3.ttf");
	                main_text.setTypeface(currentTypeface);

	                break;
	            case 3:

	                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font4.ttf");
	                main_text.setTypeface(currentTypeface);

	                break;
	            case 4:

	                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font5.ttf");
	                main_text.setTypeface(currentTypeface);

	                break;
	            case 5:

	                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font6.ttf");
	                main_text.setTypeface(currentTypeface);

	                break;
	            case 6:

	                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font7.ttf");
	                main_text.setTypeface(currentTypeface);

	                break;
	            case 7:

	                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
	                main_text.setTypeface(currentTypeface);

	                break;
	           }

	         return mySpinner;

	    }
	}

	/**
	 * Turns MultiTouchDetector callbacks into a TransformInfo, measured against the focus point
	 * and span vector recorded when the gesture began.
	 */
	private class TransformGestureListener extends
			MultiTouchDetector.MultiTouchListener {
		private AngleTracker startVector = new AngleTracker();

		public boolean rotationEnabled = true;
		public boolean translationEnabled = true;
		public boolean scalingEnabled = true;

		public float minScale = 0.1f;
		public float maxScale = 10.00f;

		private float startX;
		private float startY;

		/**
		 * Records where the two-finger gesture started, so later steps measure translation and
		 * rotation from this point and vector rather than from the previous event.
		 */
		@Override
		public boolean onScaleBegin(View view,
				MultiTouchDetector multiTouchDetector) {
			startX = multiTouchDetector.getFocusX();
			startY = multiTouchDetector.getFocusY();
			startVector.set(multiTouchDetector.getCurrentSpanVector());
			return true;
		}

		/**
		 * Each part of the transform falls back to its neutral value (scale 1, rotation 0,
		 * translation 0) when that kind of motion is switched off.
		 */
		@Override
		public boolean onScale(View view,
				MultiTouchDetector multiTouchDetector) {
			TransformInfo info = new TransformInfo();

			info.scaleFactor = scalingEnabled ? multiTouchDetector.getScaleFactor() : 1.0f;

			// The angle is measured between the span vector saved at onScaleBegin and the current
			// one, so it is the total rotation since the gesture began.
			info.rotationAngle = rotationEnabled ? AngleTracker.getAngle(startVector,
					multiTouchDetector.getCurrentSpanVector()) : 0.0f;

			// Example: focus starts at (100, 200) and is now at (130, 190), giving a translation
			// of (30, -10).
			info.translateX = translationEnabled ? multiTouchDetector.getFocusX()
					- startX : 0.0f;
			info.translateY = translationEnabled ? multiTouchDetector.getFocusY()
					- startY : 0.0f;

			info.pivotX = startX;
			info.pivotY = startY;

			info.minScale = minScale;
			info.maxScale = maxScale;

			return false;
		}
	}

	/**
	 * Distance between the first two pointers, for example (0,0) and (30,40) give 50. It needs at
	 * least two pointers, and it is called only on ACTION_POINTER_DOWN or on a move with exactly
	 * two.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into point without allocating, for example
	 * (0,0) and (100,50) give (50,25).
	 */
	private void computeMidpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2.0F, y / 2.0F);
	}

	/**
	 * The framework reuses the MotionEvent it passes in once dispatch ends, so a copy is kept. The
	 * previous copy is recycled first so only one is held at a time.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Typeface most recently loaded by the preview, the font grid cells or the OK handler; each of
	 * them overwrites it.
	 */
	Typeface currentTypeface;

	/**
	 * Labels for the font grid; created when the caption is tapped, before the dialog builds its
	 * adapter.
	 */
	String[] sampleTexts;
	TextView captionView;
	private TextView previewText;
	private Dialog textDialog;
	Animation doneLayoutAnimation, layoutUpAnimation, layoutDownAnimation, stickersLayoutUpAnimation;
	/**
	 * One-based font number, 1 to 8 for font1 to font8, that the text watcher and the OK button
	 * use to load the chosen font.
	 */
	private int fontIndex = 1;

	private ColorPickerSeekBar colorPicker;
	/**
	 * Caption colour as an ARGB int. It starts at -1, which is 0xFFFFFFFF, opaque white. Being
	 * static, it keeps the last picked colour across dialogs and fragment instances.
	 */
	static int selectedColor = -1;

	/**
	 * True until the font grid's first layout pass has highlighted cell 0.
	 */
	private boolean firstLayout = true;
	/**
	 * Zero-based grid position of the highlighted font cell, one less than fontIndex for the same
	 * choice.
	 */
	public int selectedFontIndex = 0;

	/**
	 * Builds and shows a new caption dialog each time it is called. The preview starts from the
	 * caption's current text and colour but always with font1. Typing, font clicks and colour
	 * changes only touch the preview; only OK copies text, font and colour to captionView.
	 */
	void showTextDialog() {

		layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
		layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
		stickersLayoutUpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.stickers_layout_up);
		
		// Resetting these makes every opening start on font1 with the first grid cell highlighted,
		// whatever was chosen the last time.
		firstLayout = true;
		fontIndex = 1;

		textDialog = null;
		textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Setting custom layout for dialog
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View layout = inflater.inflate(R.layout.custext_dialog, null);
		
		textDialog.setContentView(layout);

		// Top gravity keeps the dialog above the soft keyboard, which toggleKeyboard opens right
		// after this method returns.
		textDialog.getWindow().setGravity(Gravity.TOP);
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		textDialog.setCancelable(true);

		final EditText editEnter = ((EditText) textDialog.findViewById(R.id.text_enter));
		// Focus must be on the field before showSoftInput, which only acts on the view that has
		// input focus.
		editEnter.requestFocus();
		
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.showSoftInput(editEnter, InputMethodManager.SHOW_IMPLICIT);
		
		previewText = ((TextView) textDialog.findViewById(R.id.preview));
		// The preview starts as a copy of the caption's text, colours and typeface. The font1
		// block below then replaces the typeface, because fontIndex was just reset to 1.
		previewText.setText(captionView.getText().toString());
		previewText.setTextColor(captionView.getTextColors());
		previewText.setTypeface(captionView.getTypeface());

		editEnter.setText(captionView.getText().toString());
		// Moves the cursor to the end of the copied text, so typing adds to the caption instead of
		// inserting before it.
		editEnter.setSelection(editEnter.getText().length());
		

		if (fontIndex == 1) {
			currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
			previewText.setTypeface(currentTypeface);
		}

		// Colour bar; each change is stored in the static selectedColor and shown on the preview
		// at once.
		colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
		colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
				selectedColor = color;
				previewText.setTextColor(selectedColor);
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		});
		
		// Refreshes the preview on every edit. The font is loaded again from fontIndex and
		// selectedColor is reapplied, so the preview shows text, font and colour together.
		editEnter.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				previewText.setText("");
				previewText.setText(editEnter.getText().toString());

				if (fontIndex == 1) {
					
					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
					previewText.setTypeface(currentTypeface);

				} else if (fontIndex == 2) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
					previewText.setTypeface(currentTypeface);
					
				} else if (fontIndex == 3) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
					previewText.setTypeface(currentTypeface);
				
				} else if (fontIndex == 4) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
					previewText.setTypeface(currentTypeface);
				
				} else if (fontIndex == 5) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");
					previewText.setTypeface(currentTypeface);
				
				} else if (fontIndex == 6) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");
					previewText.setTypeface(currentTypeface);
				
				} else if (fontIndex == 7) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");
					previewText.setTypeface(currentTypeface);
				
				} else if (fontIndex == 8) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");
					previewText.setTypeface(currentTypeface);
				}

				previewText.setTextColor(selectedColor);

			}
		});

		ImageButton buttonColorPick = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
		// Closes the dialog without copying anything to the caption, so nothing changes on this
		// path.
		buttonColorPick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textDialog.dismiss();
			}
		});

		/*
		 * Font choices for the preview text
		 */

		final GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);
		// The grid shows one cell per entry of sampleTexts, so sampleTexts must be set before this
		// method runs; the caption click handler does that.
		gridView.setAdapter(new FontListAdapter(getActivity(),
				R.layout.custom_spinner, sampleTexts));
		gridView.setSelected(true);

		final ViewTreeObserver vto = gridView.getViewTreeObserver();
		// Runs on every layout of the grid, but the firstLayout flag limits the highlight to the
		// first pass. Cells do not exist before layout, so getChildAt(0) cannot be used any
		// earlier.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

		   @SuppressWarnings("deprecation")
	    @Override
		public void onGlobalLayout() {
		        if (firstLayout) {
		        	selectedFontIndex = 0;
		        	gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
		        	firstLayout = false;
		        }
		 }
		});

		// Moves the highlight from the old cell to the new one, then updates the preview and
		// fontIndex. getChildAt counts visible children, so the first visible position is taken
		// off a position; an old cell scrolled out of view is skipped.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

				View oldCell = gridView.getChildAt(selectedFontIndex - gridView.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
				selectedFontIndex = position;
				// The clicked cell is on screen, so its child index is its position minus the
				// first visible position. Example: position 5 with first visible 3 is child 2.
				gridView.getChildAt(selectedFontIndex - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
				
				// Sets the grid position (0 to 7) and the matching one-based fontIndex (1 to 8)
				// together, so the text watcher and the OK button load the same font the preview
				// shows.
				if (position == 0) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
					previewText.setTypeface(currentTypeface);

					fontIndex = 1;

				} else if (position == 1) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
					previewText.setTypeface(currentTypeface);

					fontIndex = 2;

				} else if (position == 2) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
					previewText.setTypeface(currentTypeface);

					fontIndex = 3;

				} else if (position == 3) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
					previewText.setTypeface(currentTypeface);

					fontIndex = 4;

				} else if (position == 4) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");
					previewText.setTypeface(currentTypeface);

					fontIndex = 5;

				} else if (position == 5) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");
					previewText.setTypeface(currentTypeface);

					fontIndex = 6;

				} else if (position == 6) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");
					previewText.setTypeface(currentTypeface);

					fontIndex = 7;

				} else if (position == 7) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");
					previewText.setTypeface(currentTypeface);

					fontIndex = 8;
				}

				// Reapplies the chosen colour after the font change, then asks the preview to
				// redraw.
				previewText.setTextColor(selectedColor);
				previewText.invalidate();

			}
		});

		ImageButton buttonOK = (ImageButton) textDialog.findViewById(R.id.ok);
		// Applies the dialog's choices to the caption, then closes the dialog.
		buttonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Loads the font again from fontIndex because currentTypeface may have been
				// overwritten by the grid adapter while it drew its cells.
				if (fontIndex == 1) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");

				} else if (fontIndex == 2) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");

				} else if (fontIndex == 3) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");

				} else if (fontIndex == 4) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");

				} else if (fontIndex == 5) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");

				} else if (fontIndex == 6) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");

				} else if (fontIndex == 7) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");

				} else if (fontIndex == 8) {

					currentTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");

				}

				// Text, typeface and colour are all copied here, so the caption keeps
				// selectedColor even if the colour bar was never touched: white by default, or the
				// last colour picked.
				captionView.setText(editEnter.getText());
				captionView.setTypeface(currentTypeface);
				captionView.setTextColor(selectedColor);
				textDialog.dismiss();

			}
		});

		textDialog.show();
	}
	
	/**
	 * Switches the soft keyboard on or off. The caption click handler calls it right after
	 * showTextDialog so the keyboard opens with the dialog.
	 */
	public void toggleKeyboard() {
		
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
	}

	/**
	 * Puts the stored collage images into the frames once the view exists. For each frame, a
	 * FlagState flag chooses between two CollageState bitmap slots.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// When flagA is set, frame1 takes bitmapSlotN even if it is null. Otherwise bitmapSlotA is
		// applied only when present, so an empty slot leaves the layout's own image in place.
		if (FlagState.flagA) {

			frame1.setImageBitmap(CollageState.bitmapSlotN);

		} else {

			if (CollageState.bitmapSlotA != null) {
				frame1.setImageBitmap(CollageState.bitmapSlotA);
			}

		}

		// Same choice for frame2: bitmapSlotO when flagB is set, otherwise bitmapSlotBLower if it
		// is not null.
		if (FlagState.flagB) {

			frame2.setImageBitmap(CollageState.bitmapSlotO);

		} else {

			if (CollageState.bitmapSlotBLower != null) {
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}

		}

		// Frames 3, 4 and 5 follow the same pattern with flagC, flagD and flagE and their own
		// pairs of slots.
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

	}

	/**
	 * Request codes 1 to 6 match frames 1 to 6. The chosen bitmap arrives through the static
	 * CollageState slot for that frame, not through the Intent. A frame is updated only on
	 * RESULT_OK with a non-null slot, so a cancelled pick leaves it unchanged.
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

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Builds the collage view: binds the frames, corner drop targets, background, margins and
	 * caption, then attaches the touch and drag listeners. Frames are bound before the listeners,
	 * which capture them.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.sixth20_fragment_layout,
				container, false);
		
		/*
		 * Collage Frames
		 */
		

		frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);

		// CENTER_CROP fills each frame until its first touch. At that touch the fitted matrix is
		// copied and the frame switches to MATRIX, so the image does not jump.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		/*
		 * Collage border registration for drag and drop
		 */

		cornerImage1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
		
		cornerImage2 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner1);
		
		cornerImage3 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner2);
		
		cornerImage4 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner3);
		
		cornerImage5 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner4);
		
		cornerImage6 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner5);

		/*
		 * Collage Background
		 */

		linearBackground = (LinearLayout) rootView.findViewById(R.id.linny);

		// With no background bitmap, the collage background is a solid colour.
		// CollageState.selectedIndex is used directly as the ARGB colour value.
		if (CollageState.bitmapSlotX == null) {

				linearBackground.setBackgroundColor(CollageState.selectedIndex);

		} else {

			// View.setBackground only exists from API 16 (JELLY_BEAN), so older devices use the
			// deprecated setBackgroundDrawable with the same drawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

				linearBackground.setBackgroundDrawable(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));

			} else {

				linearBackground.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));

			}

		}

		/*
		 * Collage Edges[Margin]
		 */

		frame1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// Every frame gets MATCH_PARENT params. The margins set below supply the gaps that show
		// the background between frames.
		frame2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		frame3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		frame4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		frame5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		frame6Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// setMargins takes pixels. Each side gets CollageState.maxCount, so the gap between two
		// neighbouring frames is twice that value.
		frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		
		frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		
		frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		
		frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		
		frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		
		frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		/*
		 * Text
		 */

		captionView = (TextView) rootView.findViewById(R.id.textview3_1);
		
		// The caption starts in font1, the same font the dialog selects by default.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
		captionView.setTypeface(tf);
		
		captionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The eight labels must exist before showTextDialog builds the font grid, which
				// makes one cell per label.
				sampleTexts = new String[] { "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC" };
				
				doneLayoutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
				
				showTextDialog();
				toggleKeyboard();

			}

		});

		/*
		 * Applying Layout Params
		 */

		frame1.setLayoutParams(frame1Params);
		
		frame2.setLayoutParams(frame2Params);
		
		frame3.setLayoutParams(frame3Params);
		
		frame4.setLayoutParams(frame4Params);

		frame5.setLayoutParams(frame5Params);
		
		frame6.setLayoutParams(frame6Params);

		/*
		 * Collage Width and Height Zoom Only
		 */

		final LinearLayout zooming = (LinearLayout) rootView.findViewById(R.id.zoming);
		// Scales the whole collage container by the zoom factor HomeActivity holds, in both
		// directions.
		zooming.setScaleX(HomeActivity.zoomScale);
		zooming.setScaleY(HomeActivity.zoomScale); 
		
		/*
		 * Touch listener and Gesture Detection
		 */

		scaleDetector = new MultiTouchDetector(new TransformGestureListener());

		// Each frame gets its own GestureDetector, so gesture timing such as the long-press delay
		// is tracked separately per frame. All of them call back into this fragment.
		gestureDetector1 = new GestureDetector((OnGestureListener) this);
		gestureDetector2 = new GestureDetector((OnGestureListener) this);
		gestureDetector3 = new GestureDetector((OnGestureListener) this);
		gestureDetector4 = new GestureDetector((OnGestureListener) this);
		gestureDetector5 = new GestureDetector((OnGestureListener) this);
		gestureDetector6 = new GestureDetector((OnGestureListener) this);
		
		// Touch handling for frame1: pan with one finger and pinch-zoom with two, both applied to
		// frame1Matrix. The start of each gesture is saved in CollageState.matrixC. The matrix is
		// pushed to the view after every event.
		frame1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Set before the gesture detector runs, so a long press raised during this call
				// already sees the right frame.
				selectedFrame = 1;

				ImageView view = (ImageView) v;

				// Stored before the detectors see the event, so onLongPress reads the pointer
				// count of this event.
				keepLastEvent(event);
				boolean isGestureEvent;

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				isGestureEvent = scaleDetector.isInProgress();

				// The gesture detector (long press) is only consulted when no multi-touch gesture
				// is in progress, so a pinch cannot also start a drag.
				if (!isGestureEvent) {

					isGestureEvent = gestureDetector1.onTouchEvent(event);

				}

				// Touching a frame deselects the active text or sticker editor when its mode is 3
				// and the editor exists.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					// Only the first touch after layout or after a drag copies the CENTER_CROP
					// matrix the view computed, then switches to MATRIX. Later touches keep the
					// user's own transform.
					if (!frame1Matrixed) {
						frame1Matrix.set(frame1.getImageMatrix());
						frame1.setScaleType(ImageView.ScaleType.MATRIX);
						frame1Matrixed = true;
					}

					HomeActivity.gridIndex = 1;
					// Snapshot of the matrix at touch-down. Each move rebuilds from it, so the
					// total offset from downPoint is applied once rather than added up event after
					// event.
					CollageState.matrixC.set(frame1Matrix);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					// The pan needs a drawable to know the image size; with no image in the frame,
					// moves do nothing.
					if (touchMode == 1 && view.getDrawable() != null) {

						frame1Matrix.set(CollageState.matrixC);
						frame1Matrix.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
										.getIntrinsicHeight();

						// Total finger movement since ACTION_DOWN, not since the previous move
						// event.
						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;

						// Keeps the image covering the view. The left edge may not move right of 0
						// and the right edge may not move left of the view width. Example: view
						// 300 wide, image 600 wide at left -100. A drag of +150 would give left
						// 50, so the offset is cut to +100 and the left edge stops at 0.
						if (imageLeft + translateX > 0)
							translateX = -imageLeft;
						// Example from the same image: a drag of -300 would put the right edge at
						// 200, inside the 300-wide view, so the offset becomes 300 + 100 - 600 =
						// -200. When the image is narrower than the view, this test is applied
						// last and pins the right edge to the view's right edge.
						if (imageLeft + translateX + (imageWidth) < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- (imageWidth);

						// Same two limits applied to vertical movement, using the view height and
						// the scaled image height.
						if (imageTop + translateY > 0)
							translateY = -imageTop;
						if (imageTop + translateY + (imageHeight) < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- (imageHeight);

						frame1Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float newDist = spacing(event);
						// Movements with the fingers closer than 10 px are ignored, which avoids
						// wild ratios when the two points almost overlap.
						if (newDist > 10f) {
							frame1Matrix.set(CollageState.matrixC);
							// Zoom ratio since the pinch began, applied to the matrix saved at
							// pointer-down, so the ratios do not compound from one move to the
							// next.
							float tScale = (newDist / pinchSpacing);
							float[] matrixVals = new float[9];
							frame1Matrix.getValues(matrixVals);
							float currentScale = matrixVals[Matrix.MSCALE_X];
							float newScale = currentScale * tScale;
							// Keeps the final scale between 0.3 and 9.5, read from MSCALE_X.
							// Example: scale 2.0 with the finger distance going from 100 to 600
							// gives ratio 6 and scale 12. The ratio is then cut to 9.5 / 2 = 4.75,
							// so the scale ends at exactly 9.5.
							if (newScale > 9.5f) {
								tScale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								tScale = 0.3f / currentScale;
							}
							// Scales about the midpoint recorded when the second finger landed, so
							// that point stays fixed on screen.
							frame1Matrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger starts a pinch. The start distance, the current matrix and
					// the pivot are saved before touchMode changes, so the next move has
					// everything it needs.
					pinchSpacing = spacing(event);
					CollageState.matrixC.set(frame1Matrix);
					computeMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting one finger of a pinch stops all movement until the next ACTION_DOWN.
					// downPoint still holds the first finger's old position and a pan would jump.
					touchMode = 0;
					pointerCoords = null;
					break;
				}

				// Applied after every event, including down and up, so the view always shows the
				// current matrix.
				view.setImageMatrix(frame1Matrix);

				// Returns true if either detector reports a gesture, otherwise whatever the
				// multi-touch detector returned for this event.
				if (!isGestureEvent) {

					return multiTouchHandled;

				} else {

					return isGestureEvent;

				}

			}
		});

		// Frame2 works like frame1, using frame2Matrix, frame2Matrixed, gestureDetector2 and the
		// CollageState.matrixD snapshot.
		frame2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				selectedFrame = 2;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean isGestureEvent;

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				isGestureEvent = scaleDetector.isInProgress();

				if (!isGestureEvent) {

					isGestureEvent = gestureDetector2.onTouchEvent(event);

				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!frame2Matrixed) {
						frame2Matrix.set(frame2.getImageMatrix());
						frame2.setScaleType(ImageView.ScaleType.MATRIX);
						frame2Matrixed = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(frame2Matrix);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frame2Matrix.set(CollageState.matrixD);
						frame2Matrix.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
										.getIntrinsicHeight();

						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;
						if (imageLeft + translateX + (imageWidth) < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- (imageWidth);

						if (imageTop + translateY > 0)
							translateY = -imageTop;
						if (imageTop + translateY + (imageHeight) < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- (imageHeight);

						frame2Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float newDist = spacing(event);
						if (newDist > 10f) {
							frame2Matrix.set(CollageState.matrixD);
							float tScale = (newDist / pinchSpacing);
							float[] matrixVals = new float[9];
							frame2Matrix.getValues(matrixVals);
							float currentScale = matrixVals[Matrix.MSCALE_X];
							float newScale = currentScale * tScale;
							if (newScale > 9.5f) {
								tScale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								tScale = 0.3f / currentScale;
							}
							frame2Matrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);
					CollageState.matrixD.set(frame2Matrix);
					computeMidpoint(midPoint, event);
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
				}

				view.setImageMatrix(frame2Matrix);

				if (!isGestureEvent) {

					return multiTouchHandled;

				} else {

					return isGestureEvent;

				}

			}
		});

		// Frame3 works like frame1, with frame3Matrix, gestureDetector3 and the
		// CollageState.matrixE snapshot.
		frame3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				selectedFrame = 3;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean isGestureEvent;

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				isGestureEvent = scaleDetector.isInProgress();

				if (!isGestureEvent) {

					isGestureEvent = gestureDetector3.onTouchEvent(event);

				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!frame3Matrixed) {
						frame3Matrix.set(frame3.getImageMatrix());
						frame3.setScaleType(ImageView.ScaleType.MATRIX);
						frame3Matrixed = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(frame3Matrix);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frame3Matrix.set(CollageState.matrixE);
						frame3Matrix.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
										.getIntrinsicHeight();

						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;
						if (imageLeft + translateX + (imageWidth) < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- (imageWidth);

						if (imageTop + translateY > 0)
							translateY = -imageTop;
						if (imageTop + translateY + (imageHeight) < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- (imageHeight);

						frame3Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float newDist = spacing(event);
						if (newDist > 10f) {
							frame3Matrix.set(CollageState.matrixE);
							float tScale = (newDist / pinchSpacing);
							float[] matrixVals = new float[9];
							frame3Matrix.getValues(matrixVals);
							float currentScale = matrixVals[Matrix.MSCALE_X];
							float newScale = currentScale * tScale;
							if (newScale > 9.5f) {
								tScale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								tScale = 0.3f / currentScale;
							}
							frame3Matrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);
					CollageState.matrixE.set(frame3Matrix);
					computeMidpoint(midPoint, event);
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
				}

				view.setImageMatrix(frame3Matrix);

				if (!isGestureEvent) {

					return multiTouchHandled;

				} else {

					return isGestureEvent;

				}

			}
		});

		// Frame4 works like frame1, with frame4Matrix, gestureDetector4 and the
		// CollageState.matrixF snapshot.
		frame4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				selectedFrame = 4;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean isGestureEvent;

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				isGestureEvent = scaleDetector.isInProgress();

				if (!isGestureEvent) {

					isGestureEvent = gestureDetector4.onTouchEvent(event);

				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!frame4Matrixed) {
						frame4Matrix.set(frame4.getImageMatrix());
						frame4.setScaleType(ImageView.ScaleType.MATRIX);
						frame4Matrixed = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(frame4Matrix);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frame4Matrix.set(CollageState.matrixF);
						frame4Matrix.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
										.getIntrinsicHeight();

						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;
						if (imageLeft + translateX + (imageWidth) < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- (imageWidth);

						if (imageTop + translateY > 0)
							translateY = -imageTop;
						if (imageTop + translateY + (imageHeight) < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- (imageHeight);

						frame4Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float newDist = spacing(event);
						if (newDist > 10f) {
							frame4Matrix.set(CollageState.matrixF);
							float tScale = (newDist / pinchSpacing);
							float[] matrixVals = new float[9];
							frame4Matrix.getValues(matrixVals);
							float currentScale = matrixVals[Matrix.MSCALE_X];
							float newScale = currentScale * tScale;
							if (newScale > 9.5f) {
								tScale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								tScale = 0.3f / currentScale;
							}
							frame4Matrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);
					CollageState.matrixF.set(frame4Matrix);
					computeMidpoint(midPoint, event);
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
				}

				view.setImageMatrix(frame4Matrix);

				if (!isGestureEvent) {

					return multiTouchHandled;

				} else {

					return isGestureEvent;

				}

			}
		});

		// Frame5 works like frame1, with frame5Matrix, gestureDetector5 and the
		// CollageState.matrixG snapshot.
		frame5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				selectedFrame = 5;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean isGestureEvent;

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				isGestureEvent = scaleDetector.isInProgress();

				if (!isGestureEvent) {

					isGestureEvent = gestureDetector5.onTouchEvent(event);

				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!frame5Matrixed) {
						frame5Matrix.set(frame5.getImageMatrix());
						frame5.setScaleType(ImageView.ScaleType.MATRIX);
						frame5Matrixed = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixG.set(frame5Matrix);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frame5Matrix.set(CollageState.matrixG);
						frame5Matrix.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
										.getIntrinsicHeight();

						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;
						if (imageLeft + translateX + (imageWidth) < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- (imageWidth);

						if (imageTop + translateY > 0)
							translateY = -imageTop;
						if (imageTop + translateY + (imageHeight) < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- (imageHeight);

						frame5Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float newDist = spacing(event);
						if (newDist > 10f) {
							frame5Matrix.set(CollageState.matrixG);
							float tScale = (newDist / pinchSpacing);
							float[] matrixVals = new float[9];
							frame5Matrix.getValues(matrixVals);
							float currentScale = matrixVals[Matrix.MSCALE_X];
							float newScale = currentScale * tScale;
							if (newScale > 9.5f) {
								tScale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								tScale = 0.3f / currentScale;
							}
							frame5Matrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);
					CollageState.matrixG.set(frame5Matrix);
					computeMidpoint(midPoint, event);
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
				}

				view.setImageMatrix(frame5Matrix);

				if (!isGestureEvent) {

					return multiTouchHandled;

				} else {

					return isGestureEvent;

				}

			}
		});

		// Frame6 works like frame1, with frame6Matrix, gestureDetector6 and the
		// CollageState.matrixH snapshot.
		frame6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				selectedFrame = 6;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean isGestureEvent;

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				isGestureEvent = scaleDetector.isInProgress();

				if (!isGestureEvent) {

					isGestureEvent = gestureDetector6.onTouchEvent(event);

				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!frame6Matrixed) {
						frame6Matrix.set(frame6.getImageMatrix());
						frame6.setScaleType(ImageView.ScaleType.MATRIX);
						frame6Matrixed = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixH.set(frame6Matrix);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						frame6Matrix.set(CollageState.matrixH);
						frame6Matrix.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
										.getIntrinsicHeight();

						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;
						if (imageLeft + translateX + (imageWidth) < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- (imageWidth);

						if (imageTop + translateY > 0)
							translateY = -imageTop;
						if (imageTop + translateY + (imageHeight) < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- (imageHeight);

						frame6Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float newDist = spacing(event);
						if (newDist > 10f) {
							frame6Matrix.set(CollageState.matrixH);
							float tScale = (newDist / pinchSpacing);
							float[] matrixVals = new float[9];
							frame6Matrix.getValues(matrixVals);
							float currentScale = matrixVals[Matrix.MSCALE_X];
							float newScale = currentScale * tScale;
							if (newScale > 9.5f) {
								tScale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								tScale = 0.3f / currentScale;
							}
							frame6Matrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);
					CollageState.matrixH.set(frame6Matrix);
					computeMidpoint(midPoint, event);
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
				}

				view.setImageMatrix(frame6Matrix);

				if (!isGestureEvent) {

					return multiTouchHandled;

				} else {

					return isGestureEvent;

				}

			}
		});

		// Drop handling for frame1's corner view. It returns true for every event, which keeps it
		// receiving the rest of each drag, including the final ACTION_DRAG_ENDED.
		dragListener1 = new View.OnDragListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View view, DragEvent event) {
				final int action = event.getAction();

				// Highlight shown while a drag hovers over this corner view; it is loaded again on
				// every drag event.
				Drawable DropTargetBackground = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:

					// The local state is the frame that onLongPress passed to startDrag. Its
					// drawable and frame1's are swapped, so dropping a frame on its own corner
					// changes nothing.
					ImageView DropImageView = (ImageView) event.getLocalState();
					ImageView DragImageView = frame1;

					Drawable shapeDrawable1 = DropImageView.getDrawable();
					Drawable shapeDrawable2 = DragImageView.getDrawable();

					DropImageView.setImageDrawable(shapeDrawable2);
					DragImageView.setImageDrawable(shapeDrawable1);

					break;
				case DragEvent.ACTION_DRAG_ENDED:

					view.setBackgroundDrawable(defaultBackground);

					// After any drag, frame1 goes back to CENTER_CROP and clears its flag, so its
					// next touch starts from the fitted matrix of whatever image it now holds.
					frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame1Matrixed = false;

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					view.setBackgroundDrawable(DropTargetBackground);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					view.setBackgroundDrawable(defaultBackground);

				case DragEvent.ACTION_DRAG_STARTED:

				default:
					break;
				}

				return true;
			}
		};

		// Same drop handling for frame2's corner view, swapping with frame2 and resetting frame2
		// when the drag ends.
		dragListener2 = new View.OnDragListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View view, DragEvent event) {
				final int action = event.getAction();

				Drawable DropTargetBackground = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:

					ImageView DropImageView = (ImageView) event.getLocalState();
					ImageView DragImageView = frame2;

					Drawable shapeDrawable1 = DropImageView.getDrawable();
					Drawable shapeDrawable2 = DragImageView.getDrawable();

					DropImageView.setImageDrawable(shapeDrawable2);
					DragImageView.setImageDrawable(shapeDrawable1);

					break;
				case DragEvent.ACTION_DRAG_ENDED:

					view.setBackgroundDrawable(defaultBackground);

					frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame2Matrixed = false;

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					view.setBackgroundDrawable(DropTargetBackground);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					view.setBackgroundDrawable(defaultBackground);

				case DragEvent.ACTION_DRAG_STARTED:

				default:
					break;
				}

				return true;
			}
		};

		// Same drop handling for frame3's corner view, swapping with frame3 and resetting it when
		// the drag ends.
		dragListener3 = new View.OnDragListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View view, DragEvent event) {
				final int action = event.getAction();

				Drawable DropTargetBackground = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:

					ImageView DropImageView = (ImageView) event.getLocalState();
					ImageView DragImageView = frame3;

					Drawable shapeDrawable1 = DropImageView.getDrawable();
					Drawable shapeDrawable2 = DragImageView.getDrawable();

					DropImageView.setImageDrawable(shapeDrawable2);
					DragImageView.setImageDrawable(shapeDrawable1);

					break;
				case DragEvent.ACTION_DRAG_ENDED:

					view.setBackgroundDrawable(defaultBackground);

					frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame3Matrixed = false;

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					view.setBackgroundDrawable(DropTargetBackground);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					view.setBackgroundDrawable(defaultBackground);

				case DragEvent.ACTION_DRAG_STARTED:

				default:
					break;
				}

				return true;
			}
		};

		// Same drop handling for frame4's corner view, swapping with frame4 and resetting it when
		// the drag ends.
		dragListener4 = new View.OnDragListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View view, DragEvent event) {
				final int action = event.getAction();

				Drawable DropTargetBackground = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:

					ImageView DropImageView = (ImageView) event.getLocalState();
					ImageView DragImageView = frame4;

					Drawable shapeDrawable1 = DropImageView.getDrawable();
					Drawable shapeDrawable2 = DragImageView.getDrawable();

					DropImageView.setImageDrawable(shapeDrawable2);
					DragImageView.setImageDrawable(shapeDrawable1);

					break;
				case DragEvent.ACTION_DRAG_ENDED:

					view.setBackgroundDrawable(defaultBackground);

					frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame4Matrixed = false;

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					view.setBackgroundDrawable(DropTargetBackground);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					view.setBackgroundDrawable(defaultBackground);

				case DragEvent.ACTION_DRAG_STARTED:

				default:
					break;
				}

				return true;
			}
		};

		// Same drop handling for frame5's corner view, swapping with frame5 and resetting it when
		// the drag ends.
		dragListener5 = new View.OnDragListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View view, DragEvent event) {
				final int action = event.getAction();

				Drawable DropTargetBackground = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:

					ImageView DropImageView = (ImageView) event.getLocalState();
					ImageView DragImageView = frame5;

					Drawable shapeDrawable1 = DropImageView.getDrawable();
					Drawable shapeDrawable2 = DragImageView.getDrawable();

					DropImageView.setImageDrawable(shapeDrawable2);
					DragImageView.setImageDrawable(shapeDrawable1);

					break;
				case DragEvent.ACTION_DRAG_ENDED:

					view.setBackgroundDrawable(defaultBackground);

					frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame5Matrixed = false;

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					view.setBackgroundDrawable(DropTargetBackground);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					view.setBackgroundDrawable(defaultBackground);

				case DragEvent.ACTION_DRAG_STARTED:

				default:
					break;
				}

				return true;
			}
		};

		// Same drop handling for frame6's corner view, swapping with frame6 and resetting it when
		// the drag ends.
		dragListener6 = new View.OnDragListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View view, DragEvent event) {
				final int action = event.getAction();

				Drawable DropTargetBackground = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:

					ImageView DropImageView = (ImageView) event.getLocalState();
					ImageView DragImageView = frame6;

					Drawable shapeDrawable1 = DropImageView.getDrawable();
					Drawable shapeDrawable2 = DragImageView.getDrawable();

					DropImageView.setImageDrawable(shapeDrawable2);
					DragImageView.setImageDrawable(shapeDrawable1);

					break;
				case DragEvent.ACTION_DRAG_ENDED:

					view.setBackgroundDrawable(defaultBackground);

					frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame6Matrixed = false;

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					view.setBackgroundDrawable(DropTargetBackground);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					view.setBackgroundDrawable(defaultBackground);

				case DragEvent.ACTION_DRAG_STARTED:

				default:
					break;
				}

				return true;
			}
		};

		// Each corner view gets the listener for its own frame: corner N swaps with frame N.
		cornerImage1.setOnDragListener(dragListener1);
		cornerImage2.setOnDragListener(dragListener2);
		cornerImage3.setOnDragListener(dragListener3);
		cornerImage4.setOnDragListener(dragListener4);
		cornerImage5.setOnDragListener(dragListener5);
		cornerImage6.setOnDragListener(dragListener6);

		return rootView;

	}

	/**
	 * Returning false here means the GestureDetector reports a touch-down as not handled, so the
	 * touch listeners fall back to the multi-touch result.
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
	 * Starts a platform drag of the frame named by selectedFrame, but only when the last event had
	 * one pointer, so a pinch never turns into a drag. The frame is passed as local state so the
	 * drop listeners can find it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onLongPress(MotionEvent event) {

		if (selectedFrame == 1 && this.lastEvent.getPointerCount() == 1) {

			// The clip data holds empty text; the image being moved travels as the local state
			// instead.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame1);

			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(event);

		} else if (selectedFrame == 2 && this.lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame2);

			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(event);

		} else if (selectedFrame == 3 && this.lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame3);

			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(event);

		} else if (selectedFrame == 4 && this.lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame4);

			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(event);

		} else if (selectedFrame == 5 && this.lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame5);

			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(event);

		} else if (selectedFrame == 6 && this.lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame6);

			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(event);

		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Scrolling is left to the touch listeners' own pan logic; returning false lets them keep the
	 * event.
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
	 * Clears the static corner views and listeners so they do not keep this view tree alive. It
	 * does so only when cornerImage1 is still this fragment's own view, so a newer instance that
	 * has rebound the statics keeps them.
	 */
	@Override
	public void onDestroyView() {
		View root = getView();
		if (root != null && cornerImage1 == root.findViewById(R.id.image_division2_secondframe_corner)) {
			cornerImage1 = cornerImage2 = cornerImage3 = null;
			cornerImage4 = cornerImage5 = cornerImage6 = null;
			dragListener1 = dragListener2 = dragListener3 = null;
			dragListener4 = dragListener5 = dragListener6 = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only asks the runtime to collect garbage; the runtime is free to ignore the request.
		System.gc();
	}

}

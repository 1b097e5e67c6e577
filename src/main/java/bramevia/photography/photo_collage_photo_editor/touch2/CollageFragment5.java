/*
 * Shows an eight-slot photo collage and lets the user pan, pinch-zoom and swap the photo in each
 * slot, and edit a caption over it. onCreateView finds the slot views and applies the shared
 * margin, background and zoom taken from CollageState and HomeActivity; it also installs one touch
 * listener per slot and one drag listener per corner image. onActivityCreated and onActivityResult
 * then fill the slots from bitmaps held in CollageState. Every slot's GestureDetector calls back
 * into this fragment, whose onLongPress starts a drag of the last touched slot, and the drop
 * listeners swap drawables between slots. Pan and pinch share one set of gesture fields
 * (touchMode, startPoint, midPoint, startSpacing), so one slot gesture is tracked at a time.
 * Tapping the caption opens a dialog with a live preview, a color slider and a font grid built by
 * FontAdapter.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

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
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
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
 * Implements GestureDetector.OnGestureListener so that all eight per-slot detectors call back
 * here; only onLongPress does real work, and the other callbacks return false or do nothing.
 */
public class CollageFragment5 extends Fragment implements
		GestureDetector.OnGestureListener {

	/**
	 * A single detector is shared by all eight slots; each touch listener passes it every event
	 * along with the touched view, and ScaleListener is its callback.
	 */
	private MultiTouchDetector multiTouchHandler;

	/**
	 * One detector per slot, each built with this fragment as its listener; a slot's events reach
	 * its detector only while multiTouchHandler reports no gesture in progress.
	 */
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	private GestureDetector gestureDetector5;
	private GestureDetector gestureDetector6;
	private GestureDetector gestureDetector7;
	private GestureDetector gestureDetector8;
	/**
	 * Static so they can be read from outside the fragment; onDestroy sets them back to null. Each
	 * corner image receives the drop listener with the same number.
	 */
	public static ImageView cornerImage1, cornerImage2, cornerImage3,
			cornerImage4, cornerImage5, cornerImage6, cornerImage7,
			cornerImage8;
	/**
	 * Created in onCreateView and attached to the corner image with the same number; a drop onto
	 * corner N swaps drawables with slotN.
	 */
	public static View.OnDragListener dropListener1, dropListener2,
			dropListener3, dropListener4, dropListener5, dropListener6,
			dropListener7, dropListener8;
	/**
	 * Photo slots; the code calls ImageView methods on them and casts them to ImageView in the
	 * touch and drag listeners.
	 */
	ZoomableRelativeLayout slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8;

	/**
	 * False until the first ACTION_DOWN on the slot. That touch copies the view's CENTER_CROP
	 * matrix into the slot's matrix and switches to MATRIX scaling. ACTION_DRAG_ENDED clears the
	 * flag, so the next touch captures the matrix again.
	 */
	private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4,
			matrixSaved5, matrixSaved6, matrixSaved7, matrixSaved8;

	float unusedFloat = 0;

	/**
	 * Layout params for the slots, all MATCH_PARENT with the same margin on every side.
	 */
	RelativeLayout.LayoutParams params1, params2, params3, params4, params5,
			params6, params7, params8;

	/**
	 * Translation of the image, read from the baseline matrix on each one-finger move; the pan
	 * clamps are its only user.
	 */
	float imageTransX, imageTransY;

	/**
	 * Scaled image size, computed as the matrix scale times the drawable's intrinsic size; the pan
	 * clamps compare it with the view size.
	 */
	float imageWidth, imageHeight;
	/**
	 * Finger position at ACTION_DOWN; pan deltas are measured from this point, not from the
	 * previous move.
	 */
	PointF startPoint = new PointF();

	/**
	 * Finger distance at ACTION_POINTER_DOWN; it is the divisor of the pinch ratio.
	 */
	float startSpacing = 1;

	// Handling touch viewer
	private float[] matrixValues = new float[9];

	Animation layoutUpAnimation;
	Animation layoutDownAnimation;
	Animation doneAnimation;
	Animation stickersUpAnimation;

	/**
	 * 0 = idle, 1 = one-finger pan, 2 = two-finger pinch. Shared by all slots and reset to 0 on
	 * ACTION_POINTER_UP.
	 */
	int touchMode = 0;
	/**
	 * Point between the two fingers at ACTION_POINTER_DOWN; the pinch scales around this fixed
	 * point.
	 */
	PointF midPoint = new PointF();
	/**
	 * Pointer coordinates at the start of a pinch, stored as x0, x1, y0, y1. Cleared when a
	 * one-finger gesture starts or a finger lifts.
	 */
	float[] startCoords = null;

	float spareFloat = 0;
	/**
	 * Caption view; showTextDialog seeds the dialog from it, and the dialog's OK button writes the
	 * result back.
	 */
	TextView displayText;

	/**
	 * Pan offset for the current move, clamped so the image keeps covering the slot.
	 */
	private float dragDx;
	private float dragDy;

	/**
	 * Working matrix per slot. Each event rebuilds it from the slot's CollageState baseline,
	 * transforms it and sets it on the view.
	 */
	private Matrix matrix1 = new Matrix();
	private Matrix matrix2 = new Matrix();
	private Matrix matrix3 = new Matrix();
	private Matrix matrix4 = new Matrix();
	private Matrix matrix5 = new Matrix();
	private Matrix matrix6 = new Matrix();
	private Matrix matrix7 = new Matrix();
	private Matrix matrix8 = new Matrix();

	/**
	 * Background restored on a corner image when a drag leaves it or ends.
	 */
	private Drawable defaultBackground;

	private LinearLayout rootLayout;

	/**
	 * Number (1 to 8) of the slot whose listener ran last; onLongPress uses it to choose which
	 * slot to drag.
	 */
	private int touchedSlot;

	/**
	 * Private copy of the latest touch event, kept by keepLastEvent so onLongPress can check how
	 * many fingers are down.
	 */
	MotionEvent lastTouchEvent;
	private Dialog textDialog;
	private TextView previewText;

	private ColorPickerSeekBar colorPicker;

	/**
	 * Static, so the chosen caption color survives across dialogs and fragment instances; starts
	 * as white.
	 */
	static int textColor = Color.WHITE;

	/**
	 * Font in use in the dialog, numbered 1 to 8 for font1.ttf to font8.ttf; it always equals the
	 * grid position plus one.
	 */
	private int fontIndex = 1;
	/**
	 * True until the font grid's first layout pass has highlighted cell 0.
	 */
	private boolean firstLayout = true;
	/**
	 * Last typeface loaded. FontAdapter also overwrites it while drawing grid cells, which is why
	 * the OK button reloads it from fontIndex.
	 */
	Typeface fontTypeface;

	/**
	 * Grid labels; the caption click handler sets them before showTextDialog builds the adapter
	 * from them.
	 */
	String[] fontNames;

	/**
	 * Grid position of the highlighted font cell; used to clear that highlight when another cell
	 * is picked.
	 */
	public int selectedFont = 0;

	/**
	 * Builds and shows the caption editor. Edits reach only the preview until OK copies the text,
	 * typeface and textColor to displayText. The return button and the back key dismiss without
	 * applying anything. Each call creates a new Dialog and resets the font choice to font 1,
	 * whatever the caption currently uses.
	 */
	void showTextDialog() {
		layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_up);
		layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_down);
		stickersUpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.stickers_layout_up);

		// These resets make the grid highlight cell 0 again and keep fontIndex matched to that
		// highlight.
		firstLayout = true;
		fontIndex = 1;

		textDialog = null;
		textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = layoutInflater.inflate(R.layout.custext_dialog, null);
		textDialog.setContentView(dialogView);
		// Top gravity and a transparent window background place the dialog at the top of the
		// screen, drawn over the collage.
		textDialog.getWindow().setGravity(Gravity.TOP);
		textDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Cancelling by the back key closes the dialog the same way the return button does,
		// without touching displayText.
		textDialog.setCancelable(true);

		// The edit box and the preview start with the caption's current text, color and typeface.
		final EditText editText = (EditText) textDialog
				.findViewById(R.id.text_enter);
		previewText = (TextView) textDialog.findViewById(R.id.preview);

		previewText.setText(displayText.getText().toString());
		previewText.setTextColor(displayText.getTextColors());
		previewText.setTypeface(displayText.getTypeface());

		editText.setText(displayText.getText().toString());
		// Places the caret after the existing text.
		editText.setSelection(editText.getText().length());

		// fontIndex was just set to 1, so the preview always opens in font1.ttf, replacing the
		// caption typeface copied above.
		if (fontIndex == 1) {
			fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/font1.ttf");
			previewText.setTypeface(fontTypeface);
		}
		
		colorPicker = (ColorPickerSeekBar) textDialog
				.findViewById(R.id.picker123);

		// Moving the slider stores the color in the static textColor and recolors only the
		// preview; the caption changes only on OK.
		colorPicker
				.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

					@Override
					public void onStartTrackingTouch(SeekBar colorSeekBar) {

					}

					@Override
					public void onColorChanged(SeekBar colorSeekBar, int color,
							boolean fromUser) {

						textColor = color;

						previewText.setTextColor(textColor);
					}

					@Override
					public void onStopTrackingTouch(SeekBar colorSeekBar) {

					}

				});

		// On each keystroke, copies the whole text to the preview, then reapplies the font for
		// fontIndex and the current textColor.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				previewText.setText("");
				previewText.setText(editText.getText().toString());

				// The chain maps fontIndex 1 to 8 onto fonts/font1.ttf to font8.ttf; for any other
				// index only the color is reapplied.
				if (fontIndex == 1) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
					previewText.setTypeface(fontTypeface);
					previewText.setTextColor(textColor);
				} else if (fontIndex == 2) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
					previewText.setTypeface(fontTypeface);
					previewText.setTextColor(textColor);
				} else if (fontIndex == 3) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
					previewText.setTypeface(fontTypeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 4) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
					previewText.setTypeface(fontTypeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 5) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");
					previewText.setTypeface(fontTypeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 6) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");
					previewText.setTypeface(fontTypeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 7) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");
					previewText.setTypeface(fontTypeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 8) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");
					previewText.setTypeface(fontTypeface);
					previewText.setTextColor(textColor);

				} else {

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

		// Despite its id, this button only dismisses the dialog; caption edits are discarded.
		ImageButton returnButton = (ImageButton) textDialog
				.findViewById(R.id.colorPickerForText);
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				textDialog.dismiss();

			}
		});

		final GridView gridView = (GridView) textDialog
				.findViewById(R.id.gridView);
		// The adapter reads fontNames, so that array must be set before this call; the caption
		// click handler does this.
		FontAdapter adapter = new FontAdapter(getActivity(),
				R.layout.custom_spinner, fontNames);
		gridView.setAdapter(adapter);
		gridView.setSelected(true);

		// Runs on every layout of the grid. firstLayout limits the highlight to the first pass,
		// when cell 0 already exists as a child.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						if (firstLayout) {
							selectedFont = 0;
							// Cell 0 matches the fontIndex of 1 set at the top of this method.
							gridView.getChildAt(0).setBackgroundColor(
									getResources().getColor(
											R.color.DeepSkyBlue));
							firstLayout = false;
						}

					}
				});

		// Child index is the adapter position less the first visible position; an old cell
		// scrolled out of view is skipped.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				View oldCell = gridView.getChildAt(selectedFont - gridView.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(
							getResources().getColor(R.color.DodgerBlue));

				// selectedFont keeps the 0-based grid position; fontIndex below keeps the 1-based
				// font number.
				selectedFont = position;

				// The tapped cell is on screen, so its child index resolves to a view here.
				gridView.getChildAt(selectedFont - gridView.getFirstVisiblePosition()).setBackgroundColor(
						getResources().getColor(R.color.DeepSkyBlue));

				// Grid position p loads fonts/font(p+1).ttf and sets fontIndex to p+1; for
				// example, position 2 loads font3.ttf and sets fontIndex to 3.
				if (position == 0) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
					previewText.setTypeface(fontTypeface);
					fontIndex = 1;
				} else if (position == 1) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
					previewText.setTypeface(fontTypeface);
					fontIndex = 2;
				} else if (position == 2) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
					previewText.setTypeface(fontTypeface);
					fontIndex = 3;
				} else if (position == 3) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
					previewText.setTypeface(fontTypeface);
					fontIndex = 4;
				} else if (position == 4) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");
					previewText.setTypeface(fontTypeface);
					fontIndex = 5;
				} else if (position == 5) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");
					previewText.setTypeface(fontTypeface);
					fontIndex = 6;
				} else if (position == 6) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");
					previewText.setTypeface(fontTypeface);
					fontIndex = 7;
				} else if (position == 7) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");
					previewText.setTypeface(fontTypeface);
					fontIndex = 8;
				}

				// Reapplies textColor because the preview may still carry the caption's original
				// colors.
				previewText.setTextColor(textColor);
				previewText.invalidate();

			}
		});

		ImageButton ok = (ImageButton) textDialog.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reloads the typeface for the chosen index because FontAdapter may have
				// overwritten fontTypeface while drawing cells.
				if (fontIndex == 1) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");

				} else if (fontIndex == 2) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");

				} else if (fontIndex == 3) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");

				} else if (fontIndex == 4) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");

				} else if (fontIndex == 5) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");

				} else if (fontIndex == 6) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");

				} else if (fontIndex == 7) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");

				} else if (fontIndex == 8) {
					fontTypeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");

				}

				// Commits the edit to the on-screen caption.
				displayText.setText(editText.getText());
				displayText.setTypeface(fontTypeface);
				// textColor is applied even if the slider was never moved, so OK on an untouched
				// dialog sets the caption to the last stored color (white at first).
				displayText.setTextColor(textColor);

				textDialog.dismiss();

			}
		});

		// Shown last, after every listener is attached.
		textDialog.show();

	}

	/**
	 * Uses toggleSoftInput, which flips the keyboard state, so a second call while the keyboard is
	 * up hides it.
	 */
	public void showKeyboard() {
		((InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Fills each slot from CollageState once the views exist. For slots 1 to 4, a set FlagState
	 * flag selects one bitmap and a clear flag selects another. Slots 5 to 8 all test flagE. The
	 * clear-flag branch applies its bitmap only when it is non-null, while the set-flag branch
	 * applies its bitmap without a check.
	 */
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		if ((FlagState.flagA)) {
			slot1.setImageBitmap(CollageState.bitmapSlotN);
		} else {
			if (CollageState.bitmapSlotA != null) {
				slot1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if ((FlagState.flagB)) {
			slot2.setImageBitmap(CollageState.bitmapSlotO);
		} else {
			if (CollageState.bitmapSlotBLower != null) {
				slot2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if ((FlagState.flagC)) {
			slot3.setImageBitmap(CollageState.bitmapSlotP);
		} else {
			if (CollageState.bitmapSlotC != null) {
				slot3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		if ((FlagState.flagD)) {
			slot4.setImageBitmap(CollageState.bitmapSlotQ);
		} else {
			if (CollageState.bitmapSlotD != null) {
				slot4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
		if ((FlagState.flagE)) {
			slot5.setImageBitmap(CollageState.bitmapSlotR);
		} else {
			if (CollageState.bitmapSlotE != null) {
				slot5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
		if ((FlagState.flagE)) {
			slot6.setImageBitmap(CollageState.bitmapSlotS);
		} else {
			if (CollageState.bitmapSlotF != null) {
				slot6.setImageBitmap(CollageState.bitmapSlotF);
			}
		}
		if ((FlagState.flagE)) {
			slot7.setImageBitmap(CollageState.bitmapSlotT);
		} else {
			if (CollageState.bitmapSlotG != null) {
				slot7.setImageBitmap(CollageState.bitmapSlotG);
			}
		}
		if ((FlagState.flagE)) {
			slot8.setImageBitmap(CollageState.bitmapSlotU);
		} else {
			if (CollageState.bitmapSlotH != null) {
				slot8.setImageBitmap(CollageState.bitmapSlotH);
			}
		}
	}

	/**
	 * Request codes 1 to 8 map to slots 1 to 8. On RESULT_OK the slot is refreshed from its
	 * CollageState bitmap if that bitmap is non-null; any other code or result changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotA != null) {
				slot1.setImageBitmap(CollageState.bitmapSlotA);

			}
		}
		if (requestCode == 2 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotBLower != null) {
				slot2.setImageBitmap(CollageState.bitmapSlotBLower);

			}
		}
		if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotC != null) {
				slot3.setImageBitmap(CollageState.bitmapSlotC);

			}
		}
		if (requestCode == 4 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotD != null) {
				slot4.setImageBitmap(CollageState.bitmapSlotD);

			}
		}
		if (requestCode == 5 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotE != null) {
				slot5.setImageBitmap(CollageState.bitmapSlotE);

			}
		}
		if (requestCode == 6 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotF != null) {
				slot6.setImageBitmap(CollageState.bitmapSlotF);

			}
		}
		if (requestCode == 7 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotG != null) {
				slot7.setImageBitmap(CollageState.bitmapSlotG);

			}
		}
		if (requestCode == 8 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotH != null) {
				slot8.setImageBitmap(CollageState.bitmapSlotH);

			}
		}
	}

	/**
	 * Returning false reports the down event as unconsumed to the slot detectors; their long-press
	 * timing still starts on that down.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the collage view and wires every listener. The slots and their params must exist
	 * before setLayoutParams is called. The drop listeners are created first and attached to the
	 * corner images only at the end.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.eight20_fragment_layout,
				container, false);

		slot1 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_1);
		slot2 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);
		slot3 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_3);
		slot4 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_4);
		slot5 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_5);
		slot6 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_6);
		slot7 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_7);
		slot8 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_8);

		// CENTER_CROP gives the starting framing; the first touch copies that matrix and switches
		// to MATRIX, so panning starts from the same picture.
		slot1.setScaleType(ScaleType.CENTER_CROP);
		slot2.setScaleType(ScaleType.CENTER_CROP);
		slot3.setScaleType(ScaleType.CENTER_CROP);
		slot4.setScaleType(ScaleType.CENTER_CROP);
		slot5.setScaleType(ScaleType.CENTER_CROP);
		slot6.setScaleType(ScaleType.CENTER_CROP);
		slot7.setScaleType(ScaleType.CENTER_CROP);
		slot8.setScaleType(ScaleType.CENTER_CROP);

		cornerImage1 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage2 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage3 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImage4 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImage5 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner4);
		cornerImage6 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner5);
		cornerImage7 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner6);
		cornerImage8 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner7);

		rootLayout = (LinearLayout) view.findViewById(R.id.linny);

		// A background bitmap in CollageState takes priority; otherwise selectedIndex is used
		// directly as a color int.
		if (CollageState.bitmapSlotX == null) {
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
			// setBackgroundDrawable.
			int sdk = android.os.Build.VERSION.SDK_INT;
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				rootLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}
		}

		params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// CollageState.maxCount is used as the margin in pixels on all four sides of every slot.
		params1.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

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

		// The caption starts in font1.ttf, the same font the dialog preselects.
		displayText = (TextView) view.findViewById(R.id.textview3_1);
		Typeface tp = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/font1.ttf");
		displayText.setTypeface(tp);

		displayText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Eight labels, one per font file; the grid draws each label in its own typeface.
				fontNames = new String[] { "ABC", "ABC", "ABC", "ABC", "ABC",
						"ABC", "ABC", "ABC" };

				doneAnimation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.done_layout_up);

				// Must run after fontNames is assigned, because the dialog's adapter is built from
				// it.
				showTextDialog();
				showKeyboard();
			}
		});

		// These params replace the layout params the slots received from the inflated XML.
		slot1.setLayoutParams(params1);
		slot2.setLayoutParams(params2);
		slot3.setLayoutParams(params3);
		slot4.setLayoutParams(params4);
		slot5.setLayoutParams(params5);
		slot6.setLayoutParams(params6);
		slot7.setLayoutParams(params7);
		slot8.setLayoutParams(params8);

		((LinearLayout) view.findViewById(R.id.zoming))
				.setScaleX(HomeActivity.zoomScale);
		((LinearLayout) view.findViewById(R.id.zoming))
				.setScaleY(HomeActivity.zoomScale);

		// One MultiTouchDetector serves all slots; each GestureDetector reports back to this
		// fragment.
		multiTouchHandler = new MultiTouchDetector(new ScaleListener());
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		gestureDetector6 = new GestureDetector(this);
		gestureDetector7 = new GestureDetector(this);
		gestureDetector8 = new GestureDetector(this);

		// Pans or pinch-zooms slot 1's image. Each event goes first to the shared multi-touch
		// detector and then, if no multi-touch gesture is in progress, to gestureDetector1. It
		// also deselects any active text or sticker. The switch edits matrix1 from the
		// CollageState.matrixC baseline, and the result is set on the view for every action.
		slot1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent me) {

				// Recorded first so that onLongPress, which the detector fires later, knows which
				// slot to drag.
				touchedSlot = 1;

				ImageView view = (ImageView) v;
				// Must run before gestureDetector1 sees the event, so lastTouchEvent is non-null
				// whenever onLongPress reads it.
				keepLastEvent(me);

				boolean multiTouchHandled = multiTouchHandler.onTouchEvent(view, me);

				// This flag becomes true if a multi-touch gesture is in progress or the slot
				// detector consumed the event; it is the listener's return value.
				boolean isDoubleTap = multiTouchHandler.isInProgress();

				if (!isDoubleTap)
					isDoubleTap = gestureDetector1.onTouchEvent(me);

				// When TextActivity or StickersAct is in mode 3, touching any slot deselects the
				// current text box or sticker.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (me.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					// Runs only on the first touch since the last drag ended. Copying the
					// CENTER_CROP matrix before switching to MATRIX keeps the picture from
					// jumping.
					if (!matrixSaved1) {
						
						Matrix givenImageMatrix = slot1.getImageMatrix();
						matrix1.set(givenImageMatrix);
						slot1.setScaleType(ScaleType.MATRIX);
						matrixSaved1 = true;
					}

					// Slot 1 sets gridIndex to 1 here; slots 2 to 8 all set it to 2.
					HomeActivity.gridIndex = 1;

					// Baseline for this gesture. Every move restarts from it, so deltas are
					// absolute and do not accumulate across frames.
					CollageState.matrixC.set(matrix1);

					// startCoords is cleared because a one-finger gesture has no second pointer.
					startPoint.set(me.getX(), me.getY());
					touchMode = 1;
					startCoords = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger takes the pinch baseline from matrix1 as it stands, so a pan
					// done before the pinch is kept.
					startSpacing = spacing(me);
					CollageState.matrixC.set(matrix1);
					midPointOf(midPoint, me);
					touchMode = 2;
					startCoords = new float[4];

					startCoords[0] = me.getX(0);
					startCoords[1] = me.getX(1);
					startCoords[2] = me.getY(0);
					startCoords[3] = me.getY(1);

					break;

				case MotionEvent.ACTION_MOVE:

					// Pan: rebuilds from the baseline, then shifts by the finger's total movement
					// since ACTION_DOWN, clamped so the scaled image covers the slot. An empty
					// slot, with no drawable, ignores one-finger moves.
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix1.set(CollageState.matrixC);
						matrix1.getValues(matrixValues);
						imageTransX = matrixValues[Matrix.MTRANS_X];
						imageTransY = matrixValues[Matrix.MTRANS_Y];

						// Example: matrix scale 2 on a drawable 300 px wide gives a scaled width
						// of 600.
						imageWidth = (matrixValues[Matrix.MSCALE_X] * view
								.getDrawable().getIntrinsicWidth());
						imageHeight = (matrixValues[Matrix.MSCALE_Y] * view
								.getDrawable().getIntrinsicHeight());

						dragDx = me.getX() - startPoint.x;
						dragDy = me.getY() - startPoint.y;

						// The left edge may not move right of 0. Example: view 400 wide, image
						// 600, transX -100 and a drag of +150 give 50 > 0, so dragDx becomes 100
						// and the left edge lands at 0.
						if (imageTransX + dragDx > 0) {
							dragDx = -imageTransX;
						}

						// The right edge may not move left of the view's right edge. In the
						// example, -100 + 100 + 600 = 600 is not below 400, so dragDx stays 100.
						// If the image is narrower than the view, this later check wins and lines
						// up the right edges.
						if (imageTransX + dragDx + imageWidth < view.getWidth()) {
							dragDx = view.getWidth() - imageTransX - imageWidth;
						}

						// The same two clamps apply vertically; the bottom check wins when the
						// image is shorter than the view.
						if (imageTransY + dragDy > 0) {
							dragDy = -imageTransY;
						}

						if (imageTransY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageTransY
									- imageHeight;
						}

						// With the clamps above, an image at least as large as the slot never
						// exposes the slot background.
						matrix1.postTranslate(dragDx, dragDy);

					} else if (touchMode == 2 && me.getPointerCount() == 2) {
						// A spacing of 10 px or less is ignored, which keeps the ratio from
						// swinging when the fingers are nearly together.
						Float newSpacing = spacing(me);
						if (newSpacing > 10f) {
							matrix1.set(CollageState.matrixC);
							// Ratio of the current finger distance to the starting distance,
							// applied to the baseline rather than to the previous frame.
							float tScale = (newSpacing / startSpacing);
							float[] matrixValues = new float[9];
							matrix1.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							// Caps the resulting x scale to the range 0.3 to 9.5. Example: current
							// scale 2 and spacing growing from 100 to 600 give a ratio of 6; since
							// 12 > 9.5, the ratio becomes 4.75 and the final scale is 9.5.
							if (tScale * currentScale > maxScale)
								tScale = maxScale / currentScale;
							else if (tScale * currentScale < minScale)
								tScale = minScale / currentScale;
							// Scales around the midpoint captured at ACTION_POINTER_DOWN, not
							// around the fingers' current centre.
							matrix1.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// Lifting either finger ends both pan and pinch; later moves change nothing
					// until the next ACTION_DOWN.
					touchMode = 0;
					startCoords = null;
					break;

				}

				// Applied on every event, including those where matrix1 was not changed.
				view.setImageMatrix(matrix1);

				// If neither the progress flag nor the gesture detector claimed the event, the
				// multi-touch detector's own result decides the return value.
				if (!isDoubleTap)
					isDoubleTap = multiTouchHandled;

				return isDoubleTap;
			}
		});

		// Same as slot 1's listener, but uses matrix2, gestureDetector2 and the
		// CollageState.matrixD baseline.
		slot2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent me) {

				touchedSlot = 2;

				ImageView view = (ImageView) v;
				keepLastEvent(me);

				boolean multiTouchHandled = multiTouchHandler.onTouchEvent(view, me);

				boolean isDoubleTap = multiTouchHandler.isInProgress();

				if (!isDoubleTap)
					isDoubleTap = gestureDetector2.onTouchEvent(me);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (me.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved2) {
						Matrix givenImageMatrix = slot2.getImageMatrix();
						matrix2.set(givenImageMatrix);
						slot2.setScaleType(ScaleType.MATRIX);
						matrixSaved2 = true;
					}

					HomeActivity.gridIndex = 2;

					CollageState.matrixD.set(matrix2);

					startPoint.set(me.getX(), me.getY());
					touchMode = 1;
					startCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(me);
					CollageState.matrixD.set(matrix2);
					midPointOf(midPoint, me);
					touchMode = 2;
					startCoords = new float[4];

					startCoords[0] = me.getX(0);
					startCoords[1] = me.getX(1);
					startCoords[2] = me.getY(0);
					startCoords[3] = me.getY(1);

					break;

				case MotionEvent.ACTION_MOVE:

					// The drawable check applies here too: an empty slot keeps its matrix on
					// one-finger moves, though setImageMatrix still runs below.
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix2.set(CollageState.matrixD);
						matrix2.getValues(matrixValues);
						imageTransX = matrixValues[Matrix.MTRANS_X];
						imageTransY = matrixValues[Matrix.MTRANS_Y];

						imageWidth = (matrixValues[Matrix.MSCALE_X] * view
								.getDrawable().getIntrinsicWidth());
						imageHeight = (matrixValues[Matrix.MSCALE_Y] * view
								.getDrawable().getIntrinsicHeight());

						dragDx = me.getX() - startPoint.x;
						dragDy = me.getY() - startPoint.y;

						if (imageTransX + dragDx > 0) {
							dragDx = -imageTransX;
						}

						if (imageTransX + dragDx + imageWidth < view.getWidth()) {
							dragDx = view.getWidth() - imageTransX - imageWidth;
						}

						if (imageTransY + dragDy > 0) {
							dragDy = -imageTransY;
						}

						if (imageTransY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageTransY
									- imageHeight;
						}

						matrix2.postTranslate(dragDx, dragDy);

					} else if (touchMode == 2 && me.getPointerCount() == 2) {
						Float newSpacing = spacing(me);
						if (newSpacing > 10f) {
							matrix2.set(CollageState.matrixD);
							float tScale = (newSpacing / startSpacing);
							float[] matrixValues = new float[9];
							matrix2.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (tScale * currentScale > maxScale)
								tScale = maxScale / currentScale;
							else if (tScale * currentScale < minScale)
								tScale = minScale / currentScale;
							matrix2.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startCoords = null;
					break;

				}

				view.setImageMatrix(matrix2);

				if (!isDoubleTap)
					isDoubleTap = multiTouchHandled;

				return isDoubleTap;
			}
		});

		// Same pattern for slot 3, using matrix3, gestureDetector3 and the CollageState.matrixE
		// baseline.
		slot3.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent me) {

				touchedSlot = 3;
				ImageView view = (ImageView) v;
				keepLastEvent(me);

				boolean multiTouchHandled = multiTouchHandler.onTouchEvent(view, me);

				boolean isDoubleTap = multiTouchHandler.isInProgress();

				if (!isDoubleTap)
					isDoubleTap = gestureDetector3.onTouchEvent(me);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (me.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved3) {
						Matrix givenImageMatrix = slot3.getImageMatrix();
						matrix3.set(givenImageMatrix);
						slot3.setScaleType(ScaleType.MATRIX);
						matrixSaved3 = true;
					}

					HomeActivity.gridIndex = 2;

					CollageState.matrixE.set(matrix3);

					startPoint.set(me.getX(), me.getY());
					touchMode = 1;
					startCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(me);
					CollageState.matrixE.set(matrix3);
					midPointOf(midPoint, me);
					touchMode = 2;
					startCoords = new float[4];

					startCoords[0] = me.getX(0);
					startCoords[1] = me.getX(1);
					startCoords[2] = me.getY(0);
					startCoords[3] = me.getY(1);

					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && view.getDrawable() != null) {
						matrix3.set(CollageState.matrixE);
						matrix3.getValues(matrixValues);
						imageTransX = matrixValues[Matrix.MTRANS_X];
						imageTransY = matrixValues[Matrix.MTRANS_Y];

						imageWidth = (matrixValues[Matrix.MSCALE_X] * view
								.getDrawable().getIntrinsicWidth());
						imageHeight = (matrixValues[Matrix.MSCALE_Y] * view
								.getDrawable().getIntrinsicHeight());

						dragDx = me.getX() - startPoint.x;
						dragDy = me.getY() - startPoint.y;

						if (imageTransX + dragDx > 0) {
							dragDx = -imageTransX;
						}

						if (imageTransX + dragDx + imageWidth < view.getWidth()) {
							dragDx = view.getWidth() - imageTransX - imageWidth;
						}

						if (imageTransY + dragDy > 0) {
							dragDy = -imageTransY;
						}

						if (imageTransY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageTransY
									- imageHeight;
						}

						matrix3.postTranslate(dragDx, dragDy);

					} else if (touchMode == 2 && me.getPointerCount() == 2) {
						Float newSpacing = spacing(me);
						if (newSpacing > 10f) {
							matrix3.set(CollageState.matrixE);
							float tScale = (newSpacing / startSpacing);
							// This local array shadows the field matrixValues, so the buffer the
							// pan branch uses is left untouched.
							float[] matrixValues = new float[9];
							matrix3.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (tScale * currentScale > maxScale)
								tScale = maxScale / currentScale;
							else if (tScale * currentScale < minScale)
								tScale = minScale / currentScale;
							matrix3.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startCoords = null;
					break;

				}

				view.setImageMatrix(matrix3);

				if (!isDoubleTap)
					isDoubleTap = multiTouchHandled;

				return isDoubleTap;
			}
		});

		// Same pattern for slot 4, using matrix4, gestureDetector4 and the CollageState.matrixF
		// baseline.
		slot4.setOnTouchListener(new OnTouchListener() {

			
			public boolean onTouch(View v, MotionEvent me) {

				touchedSlot = 4;

				ImageView view = (ImageView) v;
				keepLastEvent(me);

				boolean multiTouchHandled = multiTouchHandler.onTouchEvent(view, me);

				boolean isDoubleTap = multiTouchHandler.isInProgress();

				if (!isDoubleTap)
					isDoubleTap = gestureDetector4.onTouchEvent(me);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				
				switch (me.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved4) {
						Matrix givenImageMatrix = slot4.getImageMatrix();
						matrix4.set(givenImageMatrix);
						slot4.setScaleType(ScaleType.MATRIX);

						matrixSaved4 = true;
					}

					HomeActivity.gridIndex = 2;

					CollageState.matrixF.set(matrix4);

					startPoint.set(me.getX(), me.getY());
					touchMode = 1;
					startCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(me);
					CollageState.matrixF.set(matrix4);
					midPointOf(midPoint, me);
					touchMode = 2;
					startCoords = new float[4];

					startCoords[0] = me.getX(0);
					startCoords[1] = me.getX(1);
					startCoords[2] = me.getY(0);
					startCoords[3] = me.getY(1);

					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && view.getDrawable() != null) {
						matrix4.set(CollageState.matrixF);
						matrix4.getValues(matrixValues);
						imageTransX = matrixValues[Matrix.MTRANS_X];
						imageTransY = matrixValues[Matrix.MTRANS_Y];

						imageWidth = (matrixValues[Matrix.MSCALE_X] * view
								.getDrawable().getIntrinsicWidth());
						imageHeight = (matrixValues[Matrix.MSCALE_Y] * view
								.getDrawable().getIntrinsicHeight());

						dragDx = me.getX() - startPoint.x;
						dragDy = me.getY() - startPoint.y;

						if (imageTransX + dragDx > 0) {
							dragDx = -imageTransX;
						}

						if (imageTransX + dragDx + imageWidth < view.getWidth()) {
							dragDx = view.getWidth() - imageTransX - imageWidth;
						}

						if (imageTransY + dragDy > 0) {
							dragDy = -imageTransY;
						}

						if (imageTransY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageTransY
									- imageHeight;
						}

						matrix4.postTranslate(dragDx, dragDy);

					} else if (touchMode == 2 && me.getPointerCount() == 2) {
						Float newSpacing = spacing(me);
						if (newSpacing > 10f) {
							matrix4.set(CollageState.matrixF);
							float tScale = (newSpacing / startSpacing);
							float[] matrixValues = new float[9];
							matrix4.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (tScale * currentScale > maxScale)
								tScale = maxScale / currentScale;
							else if (tScale * currentScale < minScale)
								tScale = minScale / currentScale;
							matrix4.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startCoords = null;
					break;

				}

				view.setImageMatrix(matrix4);

				if (!isDoubleTap)
					isDoubleTap = multiTouchHandled;

				return isDoubleTap;
			}
		});

		// Same pattern for slot 5, using matrix5, gestureDetector5 and the CollageState.matrixG
		// baseline.
		slot5.setOnTouchListener(new View.OnTouchListener() {

			
			public boolean onTouch(View v, MotionEvent me) {

				touchedSlot = 5;
				ImageView view = (ImageView) v;
				keepLastEvent(me);

				boolean multiTouchHandled = multiTouchHandler.onTouchEvent(view, me);

				boolean isDoubleTap = multiTouchHandler.isInProgress();

				if (!isDoubleTap)
					isDoubleTap = gestureDetector5.onTouchEvent(me);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (me.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved5) {
						Matrix givenImageMatrix = slot5.getImageMatrix();
						matrix5.set(givenImageMatrix);
						slot5.setScaleType(ScaleType.MATRIX);

						matrixSaved5 = true;
					}

					HomeActivity.gridIndex = 2;

					CollageState.matrixG.set(matrix5);

					startPoint.set(me.getX(), me.getY());
					touchMode = 1;
					startCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(me);
					CollageState.matrixG.set(matrix5);
					midPointOf(midPoint, me);
					touchMode = 2;
					startCoords = new float[4];

					startCoords[0] = me.getX(0);
					startCoords[1] = me.getX(1);
					startCoords[2] = me.getY(0);
					startCoords[3] = me.getY(1);

					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && view.getDrawable() != null) {
						matrix5.set(CollageState.matrixG);
						matrix5.getValues(matrixValues);
						imageTransX = matrixValues[Matrix.MTRANS_X];
						imageTransY = matrixValues[Matrix.MTRANS_Y];

						imageWidth = (matrixValues[Matrix.MSCALE_X] * view
								.getDrawable().getIntrinsicWidth());
						imageHeight = (matrixValues[Matrix.MSCALE_Y] * view
								.getDrawable().getIntrinsicHeight());

						dragDx = me.getX() - startPoint.x;
						dragDy = me.getY() - startPoint.y;

						if (imageTransX + dragDx > 0) {
							dragDx = -imageTransX;
						}

						if (imageTransX + dragDx + imageWidth < view.getWidth()) {
							dragDx = view.getWidth() - imageTransX - imageWidth;
						}

						if (imageTransY + dragDy > 0) {
							dragDy = -imageTransY;
						}

						if (imageTransY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageTransY
									- imageHeight;
						}

						matrix5.postTranslate(dragDx, dragDy);

					} else if (touchMode == 2 && me.getPointerCount() == 2) {
						Float newSpacing = spacing(me);
						if (newSpacing > 10f) {
							matrix5.set(CollageState.matrixG);
							float tScale = (newSpacing / startSpacing);
							float[] matrixValues = new float[9];
							matrix5.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (tScale * currentScale > maxScale)
								tScale = maxScale / currentScale;
							else if (tScale * currentScale < minScale)
								tScale = minScale / currentScale;
							matrix5.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startCoords = null;
					break;

				}

				view.setImageMatrix(matrix5);

				if (!isDoubleTap)
					isDoubleTap = multiTouchHandled;

				return isDoubleTap;
			}
		});

		// Same pattern for slot 6, using matrix6, gestureDetector6 and the CollageState.matrixH
		// baseline.
		slot6.setOnTouchListener(new View.OnTouchListener() {

			
			public boolean onTouch(View v, MotionEvent me) {

				touchedSlot = 6;
				ImageView view = (ImageView) v;
				keepLastEvent(me);

				boolean multiTouchHandled = multiTouchHandler.onTouchEvent(view, me);

				// isInProgress is read after the detector has processed this event, so it reflects
				// the state that event produced.
				boolean isDoubleTap = multiTouchHandler.isInProgress();

				if (!isDoubleTap)
					isDoubleTap = gestureDetector6.onTouchEvent(me);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (me.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved6) {
						Matrix givenImageMatrix = slot6.getImageMatrix();
						matrix6.set(givenImageMatrix);
						slot6.setScaleType(ScaleType.MATRIX);
						matrixSaved6 = true;
					}

					HomeActivity.gridIndex = 2;

					CollageState.matrixH.set(matrix6);

					startPoint.set(me.getX(), me.getY());
					touchMode = 1;
					startCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(me);
					CollageState.matrixH.set(matrix6);
					midPointOf(midPoint, me);
					touchMode = 2;
					startCoords = new float[4];

					startCoords[0] = me.getX(0);
					startCoords[1] = me.getX(1);
					startCoords[2] = me.getY(0);
					startCoords[3] = me.getY(1);

					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && view.getDrawable() != null) {
						matrix6.set(CollageState.matrixH);
						matrix6.getValues(matrixValues);
						imageTransX = matrixValues[Matrix.MTRANS_X];
						imageTransY = matrixValues[Matrix.MTRANS_Y];

						imageWidth = (matrixValues[Matrix.MSCALE_X] * view
								.getDrawable().getIntrinsicWidth());
						imageHeight = (matrixValues[Matrix.MSCALE_Y] * view
								.getDrawable().getIntrinsicHeight());

						dragDx = me.getX() - startPoint.x;
						dragDy = me.getY() - startPoint.y;

						if (imageTransX + dragDx > 0) {
							dragDx = -imageTransX;
						}

						if (imageTransX + dragDx + imageWidth < view.getWidth()) {
							dragDx = view.getWidth() - imageTransX - imageWidth;
						}

						if (imageTransY + dragDy > 0) {
							dragDy = -imageTransY;
						}

						if (imageTransY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageTransY
									- imageHeight;
						}

						matrix6.postTranslate(dragDx, dragDy);

					} else if (touchMode == 2 && me.getPointerCount() == 2) {
						Float newSpacing = spacing(me);
						if (newSpacing > 10f) {
							matrix6.set(CollageState.matrixH);
							float tScale = (newSpacing / startSpacing);
							float[] matrixValues = new float[9];
							matrix6.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (tScale * currentScale > maxScale)
								tScale = maxScale / currentScale;
							else if (tScale * currentScale < minScale)
								tScale = minScale / currentScale;
							matrix6.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startCoords = null;
					break;
				}

				view.setImageMatrix(matrix6);

				if (!isDoubleTap)
					isDoubleTap = multiTouchHandled;

				return isDoubleTap;
			}
		});

		// Same pattern for slot 7, using matrix7, gestureDetector7 and the CollageState.matrixI
		// baseline.
		slot7.setOnTouchListener(new View.OnTouchListener() {

			
			public boolean onTouch(View v, MotionEvent me) {

				touchedSlot = 7;
				ImageView view = (ImageView) v;
				keepLastEvent(me);

				boolean multiTouchHandled = multiTouchHandler.onTouchEvent(view, me);

				boolean isDoubleTap = multiTouchHandler.isInProgress();

				if (!isDoubleTap)
					isDoubleTap = gestureDetector7.onTouchEvent(me);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (me.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSaved7) {
						Matrix givenImageMatrix = slot7.getImageMatrix();
						matrix7.set(givenImageMatrix);
						slot7.setScaleType(ScaleType.MATRIX);

						matrixSaved7 = true;
					}

					HomeActivity.gridIndex = 2;

					CollageState.matrixI.set(matrix7);

					startPoint.set(me.getX(), me.getY());
					touchMode = 1;
					startCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(me);
					CollageState.matrixI.set(matrix7);
					midPointOf(midPoint, me);
					touchMode = 2;
					startCoords = new float[4];

					startCoords[0] = me.getX(0);
					startCoords[1] = me.getX(1);
					startCoords[2] = me.getY(0);
					startCoords[3] = me.getY(1);

					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && view.getDrawable() != null) {
						matrix7.set(CollageState.matrixI);
						matrix7.getValues(matrixValues);
						imageTransX = matrixValues[Matrix.MTRANS_X];
						imageTransY = matrixValues[Matrix.MTRANS_Y];

						imageWidth = (matrixValues[Matrix.MSCALE_X] * view
								.getDrawable().getIntrinsicWidth());
						imageHeight = (matrixValues[Matrix.MSCALE_Y] * view
								.getDrawable().getIntrinsicHeight());

						dragDx = me.getX() - startPoint.x;
						dragDy = me.getY() - startPoint.y;

						if (imageTransX + dragDx > 0) {
							dragDx = -imageTransX;
						}

						if (imageTransX + dragDx + imageWidth < view.getWidth()) {
							dragDx = view.getWidth() - imageTransX - imageWidth;
						}

						if (imageTransY + dragDy > 0) {
							dragDy = -imageTransY;
						}

						if (imageTransY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageTransY
									- imageHeight;
						}

						matrix7.postTranslate(dragDx, dragDy);

					} else if (touchMode == 2 && me.getPointerCount() == 2) {
						Float newSpacing = spacing(me);
						if (newSpacing > 10f) {
							matrix7.set(CollageState.matrixI);
							float tScale = (newSpacing / startSpacing);
							float[] matrixValues = new float[9];
							matrix7.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (tScale * currentScale > maxScale)
								tScale = maxScale / currentScale;
							else if (tScale * currentScale < minScale)
								tScale = minScale / currentScale;
							matrix7.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startCoords = null;
					break;

				}

				view.setImageMatrix(matrix7);

				if (!isDoubleTap)
					isDoubleTap = multiTouchHandled;

				return isDoubleTap;
			}
		});

		// Same pattern for slot 8, using matrix8, gestureDetector8 and the CollageState.matrixJ
		// baseline.
		slot8.setOnTouchListener(new View.OnTouchListener() {

			
			public boolean onTouch(View v, MotionEvent me) {

				touchedSlot = 8;
				ImageView view = (ImageView) v;
				keepLastEvent(me);

				boolean multiTouchHandled = multiTouchHandler.onTouchEvent(view, me);

				boolean isDoubleTap = multiTouchHandler.isInProgress();

				if (!isDoubleTap)
					isDoubleTap = gestureDetector8.onTouchEvent(me);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (me.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSaved8) {
						Matrix givenImageMatrix = slot8.getImageMatrix();
						matrix8.set(givenImageMatrix);
						slot8.setScaleType(ScaleType.MATRIX);

						matrixSaved8 = true;
					}

					HomeActivity.gridIndex = 2;

					CollageState.matrixJ.set(matrix8);

					startPoint.set(me.getX(), me.getY());
					touchMode = 1;
					startCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(me);
					CollageState.matrixJ.set(matrix8);
					midPointOf(midPoint, me);
					touchMode = 2;
					startCoords = new float[4];

					startCoords[0] = me.getX(0);
					startCoords[1] = me.getX(1);
					startCoords[2] = me.getY(0);
					startCoords[3] = me.getY(1);

					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && view.getDrawable() != null) {
						matrix8.set(CollageState.matrixJ);
						matrix8.getValues(matrixValues);
						imageTransX = matrixValues[Matrix.MTRANS_X];
						imageTransY = matrixValues[Matrix.MTRANS_Y];

						imageWidth = (matrixValues[Matrix.MSCALE_X] * view
								.getDrawable().getIntrinsicWidth());
						imageHeight = (matrixValues[Matrix.MSCALE_Y] * view
								.getDrawable().getIntrinsicHeight());

						dragDx = me.getX() - startPoint.x;
						dragDy = me.getY() - startPoint.y;

						if (imageTransX + dragDx > 0) {
							dragDx = -imageTransX;
						}

						if (imageTransX + dragDx + imageWidth < view.getWidth()) {
							dragDx = view.getWidth() - imageTransX - imageWidth;
						}

						if (imageTransY + dragDy > 0) {
							dragDy = -imageTransY;
						}

						if (imageTransY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageTransY
									- imageHeight;
						}

						matrix8.postTranslate(dragDx, dragDy);

					} else if (touchMode == 2 && me.getPointerCount() == 2) {
						Float newSpacing = spacing(me);
						if (newSpacing > 10f) {
							matrix8.set(CollageState.matrixJ);
							float tScale = (newSpacing / startSpacing);
							float[] matrixValues = new float[9];
							matrix8.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (tScale * currentScale > maxScale)
								tScale = maxScale / currentScale;
							else if (tScale * currentScale < minScale)
								tScale = minScale / currentScale;
							matrix8.postScale(tScale, tScale, midPoint.x,
									midPoint.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startCoords = null;
					break;

				}

				view.setImageMatrix(matrix8);

				if (!isDoubleTap)
					isDoubleTap = multiTouchHandled;

				return isDoubleTap;
			}
		});

		// Attached to cornerImage1. Entering highlights the corner, and leaving or ending restores
		// defaultBackground. A drop swaps drawables between slot1 and the dragged slot, which
		// onLongPress passed as local state; dropping slot1 on its own corner swaps it with
		// itself. Returning true for every event, ACTION_DRAG_STARTED included, keeps the corner
		// receiving events for the whole drag.
		dropListener1 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:

					// The shape_droptarget drawable marks the corner that is under the drag.
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_droptarget));
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					// The target is always slot1, not v, because v is the corner image.
					ImageView droptarget = (ImageView) slot1;
					ImageView dragview = (ImageView) event.getLocalState();

					Drawable dragImageDrawable = droptarget.getDrawable();
					Drawable sourceImageDrawable = dragview.getDrawable();

					// Only the drawables move; each view keeps its own matrix and scale type until
					// ACTION_DRAG_ENDED resets them.
					dragview.setImageDrawable(dragImageDrawable);
					droptarget.setImageDrawable(sourceImageDrawable);
					break;

				// ACTION_DRAG_ENDED reaches every listener that accepted the drag. After any drag,
				// all eight slots therefore return to CENTER_CROP and recapture their matrix on
				// the next touch.
				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);
					slot1.setScaleType(ScaleType.CENTER_CROP);
					// This case has no break and falls through to default, which only breaks.
					matrixSaved1 = false;

				default:
					break;
				}
				return true;
			}
		};

		// Same as dropListener1, for cornerImage2 and slot2.
		dropListener2 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_droptarget));

					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);

					break;

				case DragEvent.ACTION_DROP:

					ImageView droptarget = (ImageView) slot2;
					ImageView dragview = (ImageView) event.getLocalState();

					Drawable dragImageDrawable = droptarget.getDrawable();
					Drawable sourceImageDrawable = dragview.getDrawable();

					dragview.setImageDrawable(dragImageDrawable);
					droptarget.setImageDrawable(sourceImageDrawable);
					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					slot2.setScaleType(ScaleType.CENTER_CROP);

					matrixSaved2 = false;

				default:
					break;
				}
				return true;
			}
		};

		// Same as dropListener1, for cornerImage3 and slot3.
		dropListener3 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_droptarget));

					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);

					break;

				case DragEvent.ACTION_DROP:

					ImageView droptarget = (ImageView) slot3;
					ImageView dragview = (ImageView) event.getLocalState();

					Drawable dragImageDrawable = droptarget.getDrawable();
					Drawable sourceImageDrawable = dragview.getDrawable();

					dragview.setImageDrawable(dragImageDrawable);
					droptarget.setImageDrawable(sourceImageDrawable);
					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					slot3.setScaleType(ScaleType.CENTER_CROP);

					matrixSaved3 = false;

				default:
					break;
				}
				return true;
			}
		};

		// Same as dropListener1, for cornerImage4 and slot4.
		dropListener4 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_droptarget));

					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);

					break;

				case DragEvent.ACTION_DROP:

					ImageView droptarget = (ImageView) slot4;
					ImageView dragview = (ImageView) event.getLocalState();

					Drawable dragImageDrawable = droptarget.getDrawable();
					Drawable sourceImageDrawable = dragview.getDrawable();

					dragview.setImageDrawable(dragImageDrawable);
					droptarget.setImageDrawable(sourceImageDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					slot4.setScaleType(ScaleType.CENTER_CROP);

					matrixSaved4 = false;

				default:
					break;
				}
				return true;
			}
		};

		// Same as dropListener1, for cornerImage5 and slot5.
		dropListener5 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_droptarget));

					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);

					break;

				case DragEvent.ACTION_DROP:

					ImageView droptarget = (ImageView) slot5;
					ImageView dragview = (ImageView) event.getLocalState();

					Drawable dragImageDrawable = droptarget.getDrawable();
					Drawable sourceImageDrawable = dragview.getDrawable();

					dragview.setImageDrawable(dragImageDrawable);
					droptarget.setImageDrawable(sourceImageDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					slot5.setScaleType(ScaleType.CENTER_CROP);

					matrixSaved5 = false;

					// Here ACTION_DRAG_ENDED ends with a break. Listeners 1 to 4 fall through to
					// the empty default instead, which has the same effect.
					break;

				default:
					break;
				}
				return true;
			}
		};

		// Same as dropListener5, for cornerImage6 and slot6.
		dropListener6 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_droptarget));
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView droptarget = (ImageView) slot6;
					ImageView dragview = (ImageView) event.getLocalState();

					Drawable dragImageDrawable = droptarget.getDrawable();
					Drawable sourceImageDrawable = dragview.getDrawable();

					dragview.setImageDrawable(dragImageDrawable);
					droptarget.setImageDrawable(sourceImageDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					slot6.setScaleType(ScaleType.CENTER_CROP);

					matrixSaved6 = false;

					break;

				default:
					break;
				}
				return true;
			}
		};

		// Same as dropListener5, for cornerImage7 and slot7.
		dropListener7 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_droptarget));
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView droptarget = (ImageView) slot7;
					ImageView dragview = (ImageView) event.getLocalState();

					Drawable dragImageDrawable = droptarget.getDrawable();
					Drawable sourceImageDrawable = dragview.getDrawable();

					dragview.setImageDrawable(dragImageDrawable);
					droptarget.setImageDrawable(sourceImageDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					slot7.setScaleType(ScaleType.CENTER_CROP);

					matrixSaved7 = false;

					break;

				default:
					break;
				}
				return true;
			}
		};

		// Same as dropListener5, for cornerImage8 and slot8.
		dropListener8 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_droptarget));

					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);

					break;

				case DragEvent.ACTION_DROP:

					ImageView droptarget = (ImageView) slot8;
					ImageView dragview = (ImageView) event.getLocalState();

					Drawable dragImageDrawable = droptarget.getDrawable();
					Drawable sourceImageDrawable = dragview.getDrawable();

					dragview.setImageDrawable(dragImageDrawable);
					droptarget.setImageDrawable(sourceImageDrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					slot8.setScaleType(ScaleType.CENTER_CROP);

					matrixSaved8 = false;

					break;

				default:
					break;
				}
				return true;
			}
		};

		// The listeners go on the corner images, not on the slots, so a drop registers only over a
		// corner.
		cornerImage1.setOnDragListener(dropListener1);
		cornerImage2.setOnDragListener(dropListener2);
		cornerImage3.setOnDragListener(dropListener3);
		cornerImage4.setOnDragListener(dropListener4);
		cornerImage5.setOnDragListener(dropListener5);
		cornerImage6.setOnDragListener(dropListener6);
		cornerImage7.setOnDragListener(dropListener7);
		cornerImage8.setOnDragListener(dropListener8);

		return view;
	}

	/**
	 * Clears the static view and listener references so they do not keep this fragment's views
	 * reachable after it is destroyed, then requests a garbage collection.
	 */
	public void onDestroy() {
		super.onDestroy();
		cornerImage1 = cornerImage2 = cornerImage3 = null;
		cornerImage4 = cornerImage5 = cornerImage6 = null;
		cornerImage7 = cornerImage8 = null;
		dropListener1 = dropListener2 = dropListener3 = null;
		dropListener4 = dropListener5 = dropListener6 = null;
		dropListener7 = dropListener8 = null;
		System.gc();
	}

	/**
	 * Called by whichever slot detector saw the long press. If the last event had one pointer, it
	 * starts a system drag of the last touched slot, with the slot itself as local state for the
	 * drop listeners. It then passes the press on to the slot's own onLongPress. A touchedSlot
	 * outside 1 to 8 starts nothing.
	 */
	public void onLongPress(MotionEvent e) {

		// The single-pointer check keeps a long hold during a pinch from starting a drag.
		if (touchedSlot == 1 && lastTouchEvent.getPointerCount() == 1) {

			// The clip carries no data; the drop listeners get the source view from getLocalState
			// instead.
			ClipData data = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot1);

			// The third argument is the object that event.getLocalState returns in the drop
			// listeners.
			slot1.startDrag(data, shadowBuilder, slot1, 0);

			slot1.setVisibility(View.VISIBLE);
			slot1.onLongPress(e);

		} else if (touchedSlot == 2 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot2);

			slot2.startDrag(data, shadowBuilder, slot2, 0);

			slot2.setVisibility(View.VISIBLE);
			slot2.onLongPress(e);

		} else if (touchedSlot == 3 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot3);

			slot3.startDrag(data, shadowBuilder, slot3, 0);

			slot3.setVisibility(View.VISIBLE);
			slot3.onLongPress(e);

		} else if (touchedSlot == 4 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot4);

			slot4.startDrag(data, shadowBuilder, slot4, 0);

			slot4.setVisibility(View.VISIBLE);
			slot4.onLongPress(e);

		} else if (touchedSlot == 5 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot5);

			slot5.startDrag(data, shadowBuilder, slot5, 0);

			slot5.setVisibility(View.VISIBLE);
			slot5.onLongPress(e);

		} else if (touchedSlot == 6 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot6);

			slot6.startDrag(data, shadowBuilder, slot6, 0);

			slot6.setVisibility(View.VISIBLE);
			slot6.onLongPress(e);

		} else if (touchedSlot == 7 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot7);

			slot7.startDrag(data, shadowBuilder, slot7, 0);

			slot7.setVisibility(View.VISIBLE);
			slot7.onLongPress(e);

		} else if (touchedSlot == 8 && lastTouchEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot8);

			slot8.startDrag(data, shadowBuilder, slot8, 0);

			slot8.setVisibility(View.VISIBLE);
			slot8.onLongPress(e);

		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Scroll, fling and single-tap-up are not used for slot gestures; returning false leaves them
	 * unconsumed.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Euclidean distance between pointers 0 and 1, so at least two pointers are required. Example:
	 * points (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point; for example, (0,0) and (30,40)
	 * give (15,20).
	 */
	private void midPointOf(PointF midPoint, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		x = x / 2;
		y = y / 2;
		midPoint.set(x, y);
	}
	/**
	 * Recycles the old copy back to the pool and keeps a fresh one, because the framework may
	 * reuse the event object passed to onTouch after the call returns.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastTouchEvent != null) lastTouchEvent.recycle();
		lastTouchEvent = MotionEvent.obtain(event);
	}

	/**
	 * Pinch limits for the slot listeners, applied to the matrix x scale. ScaleListener declares
	 * its own minScale and maxScale fields, which shadow these inside it.
	 */
	private static final float minScale = 0.3f, maxScale = 9.5f;

	/**
	 * Holds one step's translation, scale, rotation, pivot and scale limits; ScaleListener.onScale
	 * fills it.
	 */
	private class TransformInfo {
		public float transX;
		public float transY;
		public float scaleFactor;
		public float rotation;
		public float pivotX;
		public float pivotY;
		public float minScaleLimit;
		public float maxScaleLimit;
	}

	/**
	 * Callback for the shared MultiTouchDetector. onScaleBegin records the focus point and span
	 * vector; onScale derives this step's transform from them into a TransformInfo and returns
	 * false.
	 */
	private class ScaleListener extends
			MultiTouchDetector.MultiTouchListener {
		private float lastFocusX;
		private float lastFocusY;
		private AngleTracker spanVector = new AngleTracker();

		/**
		 * Switches for each transform component; a disabled component falls back to its identity
		 * value (scale 1, rotation 0, translation 0).
		 */
		public boolean translateEnabled = true;
		public boolean rotateEnabled = true;
		public boolean scaleEnabled = true;
		/**
		 * Limits of 0.1 and 10 that are copied into TransformInfo; they are separate from the
		 * fragment's 0.3 and 9.5.
		 */
		public float minScale = 100 / 1000.0f;
		public float maxScale = 10.0f;

		@Override
		public boolean onScaleBegin(View view,
				MultiTouchDetector detector) {
			// Focus and span are stored only here, so onScale measures translation and rotation
			// from the start of the gesture, not from the previous step.
			lastFocusX = detector.getFocusX();
			lastFocusY = detector.getFocusY();
			spanVector.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view,
				MultiTouchDetector detector) {

			TransformInfo info = new TransformInfo();
			info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			// Rotation is the angle AngleTracker computes between the span vector at the start of
			// the gesture and the current span vector.
			info.rotation = rotateEnabled ? AngleTracker.getAngle(spanVector,
					detector.getCurrentSpanVector()) : 0.0f;
			info.transX = translateEnabled ? detector.getFocusX() - lastFocusX : 0.0f;
			info.transY = translateEnabled ? detector.getFocusY() - lastFocusY : 0.0f;
			// The pivot is the focus point at the start of the gesture, not the current focus.
			info.pivotX = lastFocusX;
			info.pivotY = lastFocusY;
			info.minScaleLimit = minScale;
			info.maxScaleLimit = maxScale;

			return false;
		}
	}

	/**
	 * Adapter for the font grid: each cell shows fontNames[position] at size 14 in
	 * fonts/font(position+1).ttf.
	 */
	public class FontAdapter extends ArrayAdapter<String> {

		public FontAdapter(Context ctx, int txtViewResourceId, String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		/**
		 * Dropdown cells and grid cells are built by the same method.
		 */
		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getFontView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getFontView(pos, cnvtView, prnt);
		}

		/**
		 * Inflates a new cell on every call without reusing convertView, and loads its typeface
		 * from assets each time. As a side effect, it leaves the fragment's fontTypeface set to
		 * the font of the last cell drawn.
		 */
		public View getFontView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.custom_spinner, parent,
					false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.gridbutton);

			// The adapter's count comes from the same fontNames array, so position always indexes
			// a valid entry.
			main_text.setText(fontNames[position]);

			// this code gives specific look to its text
			main_text.setTextSize(14);

			// Positions beyond 7 keep the layout's default typeface.
			switch (position) {
			case 0:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font1.ttf");
				main_text.setTypeface(fontTypeface);

				break;
			case 1:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font2.ttf");
				main_text.setTypeface(fontTypeface);

				break;
			case 2:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font3.ttf");
				main_text.setTypeface(fontTypeface);

				break;
			case 3:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font4.ttf");
				main_text.setTypeface(fontTypeface);

				break;
			case 4:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font5.ttf");
				main_text.setTypeface(fontTypeface);

				break;
			case 5:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font6.ttf");
				main_text.setTypeface(fontTypeface);

				break;
			case 6:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font7.ttf");
				main_text.setTypeface(fontTypeface);

				break;
			case 7:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font8.ttf");
				main_text.setTypeface(fontTypeface);

				break;
			default:
				break;
			}

			return mySpinner;
		}
	}

}

/*
 * Shows a two-frame collage page where each frame's photo can be panned and pinch-zoomed,
 * long-pressed and dropped on the other frame to swap pictures, and captioned through a
 * text-editing dialog. Each frame's touch listener feeds events to a shared MultiTouchDetector and
 * to that frame's own GestureDetector, and rebuilds a per-frame Matrix from a snapshot held in
 * CollageState (matrixC for the left frame, matrixD for the right). Both gesture detectors report
 * to this fragment, so touchTarget records which frame was touched last and onLongPress uses it to
 * start a platform drag of that frame, which the drop listeners on the corner views read back as
 * the drag's local state. Tapping the caption opens showTextDialog, which previews text, color and
 * one of eight asset fonts and copies them to the caption on OK. Bitmaps, background and margins
 * come from static CollageState fields.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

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
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class TextEditFragment2 extends Fragment implements
		GestureDetector.OnGestureListener {
	/**
	 * Live image matrices of the left and right frames; each touch event rebuilds one of them from
	 * its CollageState snapshot and applies it with setImageMatrix.
	 */
	private Matrix leftMatrix, rightMatrix;
	private MultiTouchDetector multiTouchDetector;
	private ImageView leftCorner, rightCorner;
	private GestureDetector leftGestureDetector, rightGestureDetector;
	private Drawable defaultBackground;
	/**
	 * True once a frame has switched from CENTER_CROP to MATRIX scaling; the drag-ended handlers
	 * set it back to false so the next touch copies the matrix again.
	 */
	private boolean leftScaled, rightScaled;
	/**
	 * Private copy of the latest touch event from either frame, kept so onLongPress can check how
	 * many pointers were down; the copy is recycled before each new one is obtained.
	 */
	private MotionEvent lastEvent;
	/**
	 * 0 when the left frame got the last touch, 1 for the right frame; onLongPress picks the frame
	 * to drag from this value.
	 */
	private int touchTarget;
	private Dialog fontDialog;
	/**
	 * 0 means no gesture, 1 means a one-finger pan from startPoint, 2 means a two-finger pinch
	 * around pivotPoint.
	 */
	int touchMode;
	Typeface typeface;
	String[] fontNames;
	Animation layoutUpAnimation, layoutDownAnimation, doneAnimation,
			stickersUpAnimation;
	RelativeLayout.LayoutParams leftParams = null;
	RelativeLayout.LayoutParams rightParams = null;
	float pivotOffset;
	/**
	 * startPoint is where the pan began and the pan offset is always measured from it; pivotPoint
	 * is the midpoint of the two fingers when the pinch began.
	 */
	PointF startPoint, pivotPoint;
	/**
	 * Finger distance when the second pointer went down; the pinch ratio divides by it.
	 */
	float pinchStartDistance, baseOffset;
	/**
	 * Raw x0, x1, y0, y1 of the two pinch pointers, set on pointer down and cleared on
	 * single-pointer down and pointer up.
	 */
	float[] pointerCoords;
	private float translateY;
	private float translateX;
	private boolean isReady, isHolding;
	int pointerState;
	/**
	 * Scratch buffer for Matrix.getValues, reused across move events to avoid a new array per pan
	 * step.
	 */
	private float[] matrixValues;
	/**
	 * Current translation and on-screen size of the image, read from the snapshot matrix during a
	 * pan to clamp its movement.
	 */
	float offsetX, offsetY, scaledWidth, scaledHeight;
	/**
	 * Static so other code can attach them to views; onDestroy sets both to null.
	 */
	public static View.OnDragListener leftDragListener, rightDragListener;
	/**
	 * Static and shared by all instances, so a color picked in one dialog carries into later
	 * dialogs and into the OK handler.
	 */
	static int textColor =Color.WHITE;
	ZoomableRelativeLayout leftZoomable, rightZoomable;
	private LinearLayout backgroundLayout;
	TextView sampleText;
	private ColorPickerSeekBar colorPicker;
	private TextView previewText;
	/**
	 * Font number 1 to 8 chosen in the dialog; font N is loaded from the asset "fonts/fontN.ttf".
	 */
	private int fontIndex = 1;
	/**
	 * Lets the grid's global-layout listener highlight the first cell only once per dialog
	 * opening.
	 */
	private boolean firstLayout = true;
	/**
	 * Adapter position of the highlighted grid cell, used to restore the old cell's color when
	 * another font is tapped.
	 */
	public int selectedFontPosition = 0;

	/**
	 * pinchStartDistance starts at 1 rather than 0 so a pinch ratio computed before any
	 * pointer-down event cannot divide by zero.
	 */
	public TextEditFragment2() {
		touchMode = 0;
		pivotOffset = 0f;
		pivotPoint = new PointF();
		startPoint = new PointF();
		pinchStartDistance = 1f;
		pointerCoords = null;
		baseOffset = 0f;
		isReady = false;
		isHolding = false;
		pointerState = 0;
		matrixValues = new float[9];
		offsetX = 0f;
		offsetY = 0f;
		scaledWidth = 0f;
		scaledHeight = 0f;
	}

	/**
	 * Euclidean distance between pointers 0 and 1; the event must hold at least two pointers. For
	 * points (0,0) and (30,40) it returns 50.
	 */
	private float pointerDistance(MotionEvent motionevent) {
		float x = motionevent.getX(0) - motionevent.getX(1);
		float y = motionevent.getY(0) - motionevent.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into pointf, so fingers at (100,200) and (300,400)
	 * give (200,300); reusing the caller's PointF avoids an allocation.
	 */
	private void midpoint(PointF pointf, MotionEvent motionevent) {
		float x = motionevent.getX(0) + motionevent.getX(1);
		float y = motionevent.getY(0) + motionevent.getY(1);
		pointf.set(x / 2.0F, y / 2.0F);
	}

	/**
	 * Builds and shows the caption dialog; fontNames must already be set because the grid adapter
	 * reads it, which the caption's click listener does before calling here. Each opening resets
	 * the font to number 1 and the highlight to the first cell, so an earlier choice is not
	 * restored.
	 */
	void showTextDialog() {

		layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_up);
		layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_down);

		stickersUpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.stickers_layout_up);

		firstLayout=true;
		fontIndex=1;
		fontDialog = null;
		// A fresh Dialog is built each time, so listeners from an earlier opening are not reused.
		fontDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
		fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutinflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutinflater.inflate(R.layout.custext_dialog, null);
		fontDialog.setContentView(view);
		fontDialog.getWindow().setGravity(Gravity.TOP);
		fontDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		fontDialog.setCancelable(true);

		final EditText textInput = (EditText) fontDialog
				.findViewById(R.id.text_enter);
		// Focus goes to the input before showSoftInput, because the input method attaches to the
		// focused view.
		textInput.requestFocus();

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

		previewText = (TextView) fontDialog.findViewById(R.id.preview);
		// The preview and input start from the caption's current text and color; the caption's
		// typeface is then replaced by font 1 below, because fontIndex was just reset to 1.
		previewText.setText(sampleText.getText().toString());
		previewText.setTextColor(sampleText.getTextColors());

		previewText.setTypeface(sampleText.getTypeface());
		textInput.setText(sampleText.getText().toString());
		// Places the cursor after the existing text so typing appends to it.
		textInput.setSelection(textInput.getText().length());

		if (fontIndex == 1) {
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/font1.ttf");
			previewText.setTypeface(typeface);
		}

		colorPicker = (ColorPickerSeekBar) fontDialog
				.findViewById(R.id.picker123);
		colorPicker
				.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onColorChanged(SeekBar seekBar,
							int color, boolean fromUser) {
						// The static textColor changes as soon as the slider moves, not on OK; the
						// preview shows it at once and OK later copies it to the caption.
						textColor = color;
						previewText.setTextColor(textColor);
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

				});

		// Each edit copies the whole input into the preview and reapplies the font for fontIndex
		// and the current color, so the preview stays in step with the grid choice and the slider.
		textInput.addTextChangedListener(new TextWatcher() {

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
				previewText.setText("");
				previewText.setText(textInput.getText().toString());

				if (fontIndex == 1) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font1.ttf");
					previewText.setTypeface(typeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 2) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font2.ttf");
					previewText.setTypeface(typeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 3) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font3.ttf");
					previewText.setTypeface(typeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 4) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font4.ttf");
					previewText.setTypeface(typeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 5) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font5.ttf");
					previewText.setTypeface(typeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 6) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font6.ttf");
					previewText.setTypeface(typeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 7) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font7.ttf");
					previewText.setTypeface(typeface);
					previewText.setTextColor(textColor);

				} else if (fontIndex == 8) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font8.ttf");
					previewText.setTypeface(typeface);
					previewText.setTextColor(textColor);

				} else {
					previewText.setTextColor(textColor);

				}

			}
		});

		ImageButton colorPickerBtn = (ImageButton) fontDialog
				.findViewById(R.id.colorPickerForText);
		// This button closes the dialog without copying text, font or color to the caption; only
		// textColor, already written by the slider, persists.
		colorPickerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fontDialog.dismiss();
			}
		});

		final GridView gridView = (GridView) fontDialog
				.findViewById(R.id.gridView);
		// Rows come from FontAdapter, which draws each label in its own font; building those rows
		// also writes the shared typeface field.
		FontAdapter adapter = new FontAdapter(getActivity(),
				R.layout.custom_spinner, fontNames);
		gridView.setAdapter(adapter);
		gridView.setSelected(true);

		// Global layout fires on every layout pass, so firstLayout limits the highlight to the
		// first pass, when child 0 exists.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Highlights the first font once the grid has been laid out
						if (firstLayout)
						{
							selectedFontPosition = 0;
							gridView.getChildAt(0)
							.setBackgroundColor(
									getResources()
											.getColor(
													R.color.DeepSkyBlue));

				         firstLayout = false;
				     }
					}
				});

		// Clears the previous cell's highlight, highlights the tapped one, then loads font
		// position + 1 into the preview; for example position 3 loads "fonts/font4.ttf" and sets
		// fontIndex to 4.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
					// Child index is the adapter position less the first visible position; an old
					// cell scrolled out of view is skipped. fontNames has 8 entries.
					View oldCell = gridView.getChildAt(selectedFontPosition - gridView.getFirstVisiblePosition());
					if (oldCell != null)
						oldCell.setBackgroundColor(
									getResources()
											.getColor(R.color.DodgerBlue));
					selectedFontPosition = position;
					// The tapped cell is visible by definition, so its child index is always in
					// range here.
					gridView.getChildAt(position - gridView.getFirstVisiblePosition())
							.setBackgroundColor(
									getResources()
											.getColor(
													R.color.DeepSkyBlue));

				if (position == 0) {
					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font1.ttf");
					previewText.setTypeface(typeface);
					fontIndex = 1;
				} else if (position == 1) {
					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font2.ttf");
					previewText.setTypeface(typeface);
					fontIndex = 2;
				} else if (position == 2) {
					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font3.ttf");
					previewText.setTypeface(typeface);
					fontIndex = 3;
				} else if (position == 3) {
					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font4.ttf");
					previewText.setTypeface(typeface);
					fontIndex = 4;
				} else if (position == 4) {
					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font5.ttf");
					previewText.setTypeface(typeface);
					fontIndex = 5;
				} else if (position == 5) {
					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font6.ttf");
					previewText.setTypeface(typeface);
					fontIndex = 6;
				} else if (position == 6) {
					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font7.ttf");
					previewText.setTypeface(typeface);
					fontIndex = 7;
				} else if (position == 7) {
					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font8.ttf");
					previewText.setTypeface(typeface);
					fontIndex = 8;
				}

				// The color is reapplied after the typeface so the preview keeps the slider color.
				previewText.setTextColor(textColor);
				previewText.invalidate();

			}
		});

		ImageButton okButton = (ImageButton) fontDialog
				.findViewById(R.id.ok);
		// Reloads the typeface from fontIndex rather than using the typeface field, because
		// FontAdapter and the watcher also write that field; then copies text, font and color to
		// the caption and closes the dialog.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (fontIndex == 1) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font1.ttf");

				} else if (fontIndex == 2) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font2.ttf");

				} else if (fontIndex == 3) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font3.ttf");

				} else if (fontIndex == 4) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font4.ttf");

				} else if (fontIndex == 5) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font5.ttf");

				} else if (fontIndex == 6) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font6.ttf");

				} else if (fontIndex == 7) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font7.ttf");

				} else if (fontIndex == 8) {

					typeface = Typeface
							.createFromAsset(getActivity().getAssets(),
									"fonts/font8.ttf");

				}

				sampleText.setText(textInput.getText());
				sampleText.setTypeface(typeface);
				sampleText.setTextColor(textColor);

				fontDialog.dismiss();

			}
		});

		fontDialog.show();

	}

	/**
	 * Flips the soft keyboard: it is shown if hidden and hidden if it was shown implicitly.
	 */
	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Fills each frame from the shared CollageState bitmaps when present; a null bitmap leaves
	 * that frame as the layout defines it.
	 */
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		if (CollageState.bitmapSlotA != null) {
			leftZoomable.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (CollageState.bitmapSlotBLower != null)
			rightZoomable.setImageBitmap(CollageState.bitmapSlotBLower);
	}

	/**
	 * Request code 1 refreshes the left frame from bitmapSlotA and code 2 the right frame from
	 * bitmapSlotBLower, each only on RESULT_OK with a bitmap present.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1) {
			getActivity();
			if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
				leftZoomable.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (requestCode == 2) {
			getActivity();
			if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
				rightZoomable.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
	}

	/**
	 * Matrices are created here, before onCreateView installs the touch listeners that use them.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		leftMatrix = new Matrix();
		rightMatrix = new Matrix();
	}

	/**
	 * Inflates the layout, applies CollageState background and margins, and installs the caption,
	 * touch and drag listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(
				R.layout.nintenth_fragment_layout, viewgroup, false);
		leftZoomable = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_1);
		rightZoomable = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);

		leftZoomable.setScaleType(ImageView.ScaleType.CENTER_CROP);
		rightZoomable.setScaleType(ImageView.ScaleType.CENTER_CROP);

		leftCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner);
		rightCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner1);

		backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);
		// With no background bitmap, CollageState.selectedIndex is used directly as a color int.
		if (CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// setBackground exists only from Jelly Bean, so older platforms use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
						this.getResources(), CollageState.bitmapSlotX));
			} else {
				backgroundLayout.setBackground(new BitmapDrawable(
						this.getResources(), CollageState.bitmapSlotX));
			}
		}

		leftParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The same CollageState.maxCount margin is applied on all four sides of both frames.
		leftParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		rightParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		sampleText = (TextView) view.findViewById(R.id.textview3_1);

		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/font1.ttf");

		sampleText.setTypeface(typeface);

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(sampleText, InputMethodManager.SHOW_IMPLICIT);

		// fontNames and doneAnimation are assigned before showTextDialog because the dialog's
		// adapter reads fontNames; the keyboard toggle runs after the dialog is shown.
		sampleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				fontNames = new String[] { "ABC", "ABC", "ABC", "ABC", "ABC",
						"ABC", "ABC", "ABC" };

				doneAnimation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.done_layout_up);

				showTextDialog();

				toggleKeyboard();
			}
		});

		leftZoomable.setLayoutParams(leftParams);
		rightZoomable.setLayoutParams(rightParams);

		LinearLayout container = (LinearLayout) view
				.findViewById(R.id.zoming);

		// The frame container is scaled uniformly by the factor stored in HomeActivity.
		container.setScaleX(HomeActivity.zoomScale);
		container.setScaleY(HomeActivity.zoomScale);

		// One MultiTouchDetector serves both frames; each call passes the touched ImageView.
		multiTouchDetector = new MultiTouchDetector(
				new TransformListener());
		// Both detectors use this fragment as their listener, so onLongPress cannot tell the
		// frames apart without touchTarget.
		leftGestureDetector = new GestureDetector(this);
		rightGestureDetector = new GestureDetector(this);
		// Left frame: pans and pinch-zooms its image with a matrix and passes long presses on to
		// the gesture detector. The switch on the masked action drives the touchMode state
		// machine.
		leftZoomable.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchTarget = 0;
				ImageView imageView = (ImageView) view;
				// MotionEvent.obtain makes a pooled copy, so the previous copy is recycled first.
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);

				// While the multi-touch detector reports a gesture in progress, the gesture
				// detector is not fed; otherwise its result decides what is returned.
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				boolean dealt = multiTouchDetector.isInProgress();
				if (!dealt) {
					dealt = leftGestureDetector.onTouchEvent(event);
				}

				// Touching a frame clears any selection in the text and sticker editors when their
				// mode field equals 3.
				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// On the first touch since load or drag end, the frame's current CENTER_CROP
					// matrix is copied before switching to MATRIX, so the picture does not jump.
					if (!leftScaled) {
						Matrix matrix = leftZoomable.getImageMatrix();
						leftMatrix.set(matrix);
						leftZoomable.setScaleType(ImageView.ScaleType.MATRIX);
						leftScaled = true;
					}

					// Records 1 for the left frame (the right frame writes 2) and snapshots the
					// matrix that the whole gesture is measured from.
					HomeActivity.gridIndex = 1;
					CollageState.matrixC.set(leftMatrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && imageView.getDrawable() != null) {

						// The matrix is reset to the down-time snapshot on every move, so
						// translateX and translateY are the total offset from startPoint, not a
						// per-move step.
						leftMatrix.set(CollageState.matrixC);
						leftMatrix.getValues(matrixValues);
						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						// Keep the image edges from moving inside the frame
						if (offsetX + translateX > 0) {
							translateX = -offsetX;
						}
						// Worked case: image 1200 px wide in an 800 px view at offsetX -100,
						// finger moved +150: the left check gives translateX = 100, so the left
						// edge lands at 0. When the image is narrower than the view, both checks
						// fire and the right-edge result is the one kept.
						if (offsetX + translateX + scaledWidth < imageView
								.getWidth()) {
							translateX = imageView.getWidth() - offsetX
									- scaledWidth;
						}
						if (offsetY + translateY > 0) {
							translateY = -offsetY;
						}
						if (offsetY + translateY + scaledHeight < imageView
								.getHeight()) {
							translateY = imageView.getHeight() - offsetY
									- scaledHeight;

						}
						leftMatrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2) {
						int pointCount = event.getPointerCount();
						if (pointCount == 2) {
							Float newDistance = pointerDistance(event);
							// Finger distances of 10 px or less are ignored, so the ratio is never
							// taken against near-coincident pointers.
							if (newDistance > 10f) {
								leftMatrix.set(CollageState.matrixC);
								// The ratio is applied to the snapshot, and the total scale is
								// held between 0.7 and 9.5. Worked case: snapshot scale 2 and
								// distance 100 to 600 gives 6, total 12 above 9.5, so the ratio
								// becomes 4.75 and the total becomes 9.5. A zero start distance
								// gives an infinite ratio, which the upper clamp also caps at 9.5.
								float scale = newDistance / pinchStartDistance;
								float matrixScaleX = 0.0F;
								float[] values = new float[9];
								leftMatrix.getValues(values);
								matrixScaleX = values[Matrix.MSCALE_X];
								float newScale = scale * matrixScaleX;
								if (newScale > 9.5F)
									scale = 9.5F / matrixScaleX;
								else if (newScale < 0.7F) {
									scale = 0.7F / matrixScaleX;
								}

								leftMatrix.postScale(scale, scale,
										pivotPoint.x, pivotPoint.y);
							}

						}

					}
					break;
				// Starting a pinch re-snapshots the current matrix and fixes the pivot at the
				// fingers' midpoint, so a pinch begun mid-pan starts from where the pan left off.
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = pointerDistance(event);

					CollageState.matrixC.set(leftMatrix);
					midpoint(pivotPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				// Lifting one of two fingers ends the pinch; the remaining finger does not start a
				// new pan until the next ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
				default:
					break;
				}
				// The matrix is applied on every event, including down and up, where it is
				// unchanged.
				imageView.setImageMatrix(leftMatrix);

				if (!dealt) {
					dealt = multiTouchHandled;
				}
				return dealt;

			}
		});

		// Right frame: the same logic as the left frame, but with rightMatrix, snapshot
		// CollageState.matrixD and touchTarget 1.
		rightZoomable.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchTarget = 1;
				ImageView imageView = (ImageView) view;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);

				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				boolean dealt = multiTouchDetector.isInProgress();
				if (!dealt) {
					dealt = rightGestureDetector.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!rightScaled) {
						Matrix matrix1 = rightZoomable.getImageMatrix();
						rightMatrix.set(matrix1);
						rightZoomable.setScaleType(ImageView.ScaleType.MATRIX);
						rightScaled = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(rightMatrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;

					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && imageView.getDrawable() != null) {

						rightMatrix.set(CollageState.matrixD);
						rightMatrix.getValues(matrixValues);
						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						if (offsetX + translateX > 0) {
							translateX = -offsetX;
						}
						if (offsetX + translateX + scaledWidth < imageView
								.getWidth()) {
							translateX = imageView.getWidth() - offsetX
									- scaledWidth;
						}
						if (offsetY + translateY > 0) {
							translateY = -offsetY;
						}
						if (offsetY + translateY + scaledHeight < imageView
								.getHeight()) {
							translateY = imageView.getHeight() - offsetY
									- scaledHeight;

						}
						rightMatrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2) {
						int pointCount = event.getPointerCount();
						if (pointCount == 2) {
							Float newDistance = pointerDistance(event);
							if (newDistance > 10f) {
								rightMatrix.set(CollageState.matrixD);
								float scale = newDistance / pinchStartDistance;

								float matrixScaleX = 0.0F;
								float[] values = new float[9];
								rightMatrix.getValues(values);
								matrixScaleX = values[Matrix.MSCALE_X];
								float newScale = scale * matrixScaleX;
								if (newScale > 9.5F)
									scale = 9.5F / matrixScaleX;
								else if (newScale < 0.7F)
									scale = 0.7F / matrixScaleX;

								rightMatrix.postScale(scale, scale,
										pivotPoint.x, pivotPoint.y);
							}

						}

					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = pointerDistance(event);

					CollageState.matrixD.set(rightMatrix);
					midpoint(pivotPoint, event);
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
				default:
					break;
				}
				imageView.setImageMatrix(rightMatrix);
				if (!dealt) {
					dealt = multiTouchHandled;
				}
				return dealt;

			}
		});

		// Drop handler for the left frame: the corner view is highlighted while a drag hovers over
		// it, and a drop swaps drawables between the dragged ImageView and the left frame.
		leftDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent dragEvent) {
				int dragAction = dragEvent.getAction();
				// The highlight drawable is loaded again for every drag event, whatever the
				// action.
				Drawable normalShapeXN = getResources().getDrawable(
						R.drawable.shape_droptarget);
				System.out.println("on drag1");
				switch (dragAction) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(normalShapeXN);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// Swap the pictures of the dragged view and this frame
					ImageView targetImage = leftZoomable;
					// The local state is the ImageView that onLongPress passed to startDrag; the
					// cast requires every drag reaching this listener to carry an ImageView.
					ImageView sourceView = (ImageView) dragEvent
							.getLocalState();
					Drawable targetDrawable = targetImage.getDrawable();
					Drawable sourceDrawable = sourceView.getDrawable();
					sourceView.setImageDrawable(targetDrawable);
					targetImage.setImageDrawable(sourceDrawable);
					break;
				// After any drag ends, the frame goes back to CENTER_CROP and leftScaled is
				// cleared, so the next touch copies a fresh matrix for the swapped picture.
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					leftZoomable.setScaleType(ImageView.ScaleType.CENTER_CROP);
					leftScaled = false;

				default:
					break;
				}
				return true;
			}

		};

		// Right-frame counterpart of leftDragListener; a drop swaps drawables with rightZoomable.
		rightDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent dragEvent) {
				int dragAction = dragEvent.getAction();
				Drawable normalShapeX = getResources().getDrawable(
						R.drawable.shape_droptarget);
				System.out.println("on drag2");
				switch (dragAction) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(normalShapeX);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView targetImage = rightZoomable;
					ImageView sourceView = (ImageView) dragEvent
							.getLocalState();
					Drawable targetDrawable = targetImage.getDrawable();
					Drawable sourceDrawable = sourceView.getDrawable();
					sourceView.setImageDrawable(targetDrawable);
					targetImage.setImageDrawable(sourceDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					rightZoomable.setScaleType(ImageView.ScaleType.CENTER_CROP);
					rightScaled = false;

				default:
					break;
				}
				return true;
			}

		};

		// Listeners go on the corner views, so drops are detected there while the pictures change
		// on the frames.
		leftCorner.setOnDragListener(leftDragListener);
		rightCorner.setOnDragListener(rightDragListener);

		return view;
	}

	/**
	 * Clears the static listeners so they do not keep this fragment and its views reachable after
	 * destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		leftDragListener = null;
		rightDragListener = null;
		System.gc();
	}

	/**
	 * Returning false from onDown means the detector's return value does not claim the event; the
	 * long-press callback still fires.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Starts a drag of the frame last touched, but only when a single pointer is down, so a pinch
	 * does not turn into a drag. The frame itself is the local state that the drop listeners swap
	 * with. touchTarget is reset to 0 only after a right-frame drag.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		if (touchTarget == 1 && lastEvent.getPointerCount() == 1) {
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					rightZoomable);
			rightZoomable.startDrag(clipData, dragShadowBuilder,
					rightZoomable, 0);
			rightZoomable.setVisibility(View.VISIBLE);
			rightZoomable.onLongPress(e);
			touchTarget = 0;

		} else if (touchTarget == 0 && lastEvent.getPointerCount() == 1) {
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					leftZoomable);
			leftZoomable.startDrag(clipData, dragShadowBuilder, leftZoomable, 0);
			leftZoomable.setVisibility(View.VISIBLE);
			leftZoomable.onLongPress(e);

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
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/**
	 * Listener for the shared MultiTouchDetector; it records the gesture's starting focus and span
	 * and derives scale, rotation and translation from them on each update.
	 */
	private class TransformListener extends
			MultiTouchDetector.MultiTouchListener {
		private AngleTracker angleTracker;
		private float startFocusX;
		private float startFocusY;
		public boolean rotationEnabled;
		public boolean translationEnabled;
		public boolean scaleEnabled;
		public float minScale;
		public float maxScale;

		public TransformListener() {
			angleTracker = new AngleTracker();
			rotationEnabled = true;
			translationEnabled = true;
			scaleEnabled = true;
			minScale = 0.1F;
			// Defaults allow rotation, translation and scaling with scale limits from 0.1 to 10.
			maxScale = 10F;
		}

		/**
		 * The starting focus point and span vector are stored here, so later updates are measured
		 * against the gesture's start.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
			startFocusX = multiTouchDetector.getFocusX();
			startFocusY = multiTouchDetector.getFocusY();
			angleTracker.set(multiTouchDetector.getCurrentSpanVector());
			return true;
		}

		/**
		 * Translation is the focus point minus the starting focus, so a focus moving from
		 * (100,100) to (130,90) gives (30,-10); rotation comes from AngleTracker.getAngle with the
		 * stored tracker and the current span vector. Any disabled component falls back to scale 1
		 * or offset 0.
		 */
		@Override
		public boolean onScale(View view,
				MultiTouchDetector multiTouchDetector) {
			TransformState transformState = new TransformState();
			transformState.scale = scaleEnabled ? multiTouchDetector.getScaleFactor(): 1.0F;
			transformState.rotation = rotationEnabled ? AngleTracker.getAngle(
					angleTracker, multiTouchDetector.getCurrentSpanVector()) : 0.0F;
			transformState.translateX = translationEnabled ? multiTouchDetector
					.getFocusX() - startFocusX : 0.0F;
			transformState.translateY = translationEnabled ? multiTouchDetector
					.getFocusY() - startFocusY : 0.0F;
			transformState.pivotX = startFocusX;
			transformState.pivotY = startFocusY;
			transformState.minScale = minScale;
			transformState.maxScale = maxScale;

			return false;
		}

	}

	/**
	 * Plain holder for one frame of a multi-touch transform: offsets, scale, rotation, the pivot
	 * it applies around and the scale limits.
	 */
	private class TransformState {
		public float translateX;
		public float translateY;
		public float scale;
		public float rotation;
		public float pivotX;
		public float pivotY;
		public float minScale;
		public float maxScale;

		private TransformState() {
		}

	}

	/**
	 * Grid adapter for the font picker; each cell shows its label drawn in the font it selects.
	 */
	public class FontAdapter extends ArrayAdapter<String> {

		public FontAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return buildItemView(position, convertView, parent);
		}

		/**
		 * Inflates a new row on each call and sets the label and font for its position; position N
		 * uses "fonts/font(N+1).ttf". Positions above 7 return the row in its default font.
		 */
		public View buildItemView(int position, View convertView, ViewGroup parent) {
			
			View row = getActivity().getLayoutInflater().inflate(
					R.layout.custom_spinner, parent, false);
		
			TextView text = (TextView) row.findViewById(R.id.gridbutton);
			
			// Reads the fragment's fontNames, so the adapter's positions must stay within that
			// array.
			text.setText(fontNames[position]);
			text.setTextSize(14);

			// Writes the fragment's shared typeface field, so drawing grid cells replaces whatever
			// typeface the dialog last set there.
			switch(position) {
			  case 0: typeface = Typeface
						.createFromAsset(getActivity().getAssets(),
								"fonts/font1.ttf");
			    break;
			  case 1: typeface = Typeface
						.createFromAsset(getActivity().getAssets(),
								"fonts/font2.ttf");
			    break;
			  case 2: typeface = Typeface
						.createFromAsset(getActivity().getAssets(),
								"fonts/font3.ttf");
			    break;
			  case 3: typeface = Typeface
						.createFromAsset(getActivity().getAssets(),
								"fonts/font4.ttf");
			    break;
			  case 4: typeface = Typeface
						.createFromAsset(getActivity().getAssets(),
								"fonts/font5.ttf");
			    break;
			  case 5: typeface = Typeface
						.createFromAsset(getActivity().getAssets(),
								"fonts/font6.ttf");
			    break;
			  case 6: typeface = Typeface
						.createFromAsset(getActivity().getAssets(),
								"fonts/font7.ttf");
			    break;
			  case 7: typeface = Typeface
						.createFromAsset(getActivity().getAssets(),
								"fonts/font8.ttf");
			    break;
			  default:
			    return row;
			}
			text.setTypeface(typeface);
			
			return row;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return buildItemView(position, convertView, parent);
		}
	}

}

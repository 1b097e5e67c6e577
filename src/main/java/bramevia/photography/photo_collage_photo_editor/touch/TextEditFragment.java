/*
 * Shows a collage of three photo frames and a text caption. Each frame can be panned and
 * pinch-zoomed, and can swap its image with another frame by long-press drag. Tapping the caption
 * opens a dialog for its text, font and colour. Each frame's touch listener first feeds the shared
 * MultiTouchDetector, then its own GestureDetector, then a small state machine (mode 0, 1 or 2)
 * that changes that frame's Matrix relative to a CollageState snapshot taken when the gesture
 * starts. A long press on a frame, delivered to this fragment's onLongPress, starts a drag that
 * the static corner drag listeners complete by swapping drawables. The gesture fields (mode,
 * startPoint, midPoint, oldDistance, lastEvent, activeFrame) are a single set shared by all three
 * frames.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar.ColorChangeListener;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener;

/**
 * Implements OnGestureListener so the three GestureDetectors report to this fragment. Only
 * onLongPress does any work; the other callbacks return false or do nothing.
 */
public class TextEditFragment extends Fragment implements OnGestureListener {

	/**
	 * The three image cells. activeFrame calls them 0, 1 and 2.
	 */
	ZoomableRelativeLayout frame1;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	/**
	 * Filled in onCreateView: MATCH_PARENT on both axes, with a margin of CollageState.maxCount
	 * pixels on every side.
	 */
	LayoutParams layoutParams1;
	LayoutParams layoutParams2;
	LayoutParams layoutParams3;
	/**
	 * Gesture state: 0 is idle, 1 is a one-finger pan set on ACTION_DOWN, and 2 is a pinch set on
	 * ACTION_POINTER_DOWN. ACTION_MOVE reads it.
	 */
	int mode = 0;
	float initialScale = 0;
	/**
	 * First finger position at ACTION_DOWN. Each pan delta is measured from this point, not from
	 * the previous move event.
	 */
	PointF startPoint = new PointF();
	/**
	 * Midpoint of the first two pointers at ACTION_POINTER_DOWN. It stays fixed as the scale pivot
	 * for the whole pinch.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing at ACTION_POINTER_DOWN. A pinch scales by newDistance / oldDistance.
	 */
	float oldDistance = 1f;
	/**
	 * Holds x0, x1, y0, y1 of the two pointers at pinch start. It is null outside a pinch.
	 */
	float[] startPoints = null;
	float previousAngle = 0;
	int touchCount = 0;
	/**
	 * Working matrices, one per frame, applied to the frame after every touch event. On each move
	 * they are rebuilt from the CollageState snapshot, so the motion is measured from the start of
	 * the gesture and does not add up event by event.
	 */
	private Matrix frame1Matrix;
	private Matrix frame2Matrix;
	private Matrix frame3Matrix;
	/**
	 * Scratch array reused for Matrix.getValues during pans.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Translation and scaled size of the drawable, read from the snapshot matrix on each pan move
	 * and used to clamp the pan.
	 */
	float imageOffsetX = 0;
	float imageOffsetY = 0;
	float imageWidth = 0;
	float imageHeight = 0;
	private float translateX;
	private float translateY;
	/**
	 * Background that corner views get back when a drag leaves them or ends.
	 */
	private Drawable defaultBackground;
	/**
	 * Drop targets for the frame-swap drag. Each one carries one of the static drag listeners.
	 */
	private ImageView cornerView1;
	private ImageView cornerView2;
	private ImageView cornerView3;
	/**
	 * A single multi-touch detector shared by all three frames, driven by ScaleListener.
	 */
	private MultiTouchDetector scaleGesture;
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	/**
	 * Set to true once a frame has switched to ScaleType.MATRIX. ACTION_DRAG_ENDED sets it back to
	 * false, so the next touch recaptures the centre-crop matrix.
	 */
	private boolean frame1Transformed;
	private boolean frame2Transformed;
	private boolean frame3Transformed;
	/**
	 * Index (0, 1 or 2) of the frame that received the latest touch. onLongPress uses it to decide
	 * which frame to drag.
	 */
	private int activeFrame;

	private LinearLayout container;
	/**
	 * Static so other code can reach them. onDestroy sets them back to null.
	 */
	public static View.OnDragListener firstFrameDragListener;
	public static View.OnDragListener secondFrameDragListener;
	public static View.OnDragListener thirdFrameDragListener;
	private Dialog textDialog;
	private ColorPickerSeekBar colorPicker;
	/**
	 * Static, so the chosen colour carries over between dialogs and fragment instances. The colour
	 * picker writes it, and the preview and OK handler read it.
	 */
	static int textColor = Color.WHITE;
	private TextView previewView;
	TextView textView;
	/**
	 * Eight labels, one per font. The caption click fills this array before the dialog builds its
	 * FontAdapter, which reads it by position.
	 */
	String[] sampleTexts;
	/**
	 * Font number 1 to 8, which maps to fonts/font<N>.ttf. Every time the dialog opens it is reset
	 * to 1.
	 */
	private int fontIndex = 1;
	/**
	 * Private copy of the latest touch event. onLongPress checks its pointer count, so a long
	 * press only starts a drag with one finger down.
	 */
	MotionEvent lastEvent;
	Animation doneLayoutUpAnim;
	Typeface font;
	Animation layoutUpAnim;
	Animation layoutDownAnim;
	/**
	 * Limits the first grid cell highlight to the first layout pass after each dialog opens.
	 */
	private boolean firstLayout = true;
	Animation stickersLayoutUpAnim;

	/**
	 * Adapter position of the highlighted font cell. It is always fontIndex - 1 after a click.
	 */
	public int selectedFontPosition=0;

	/**
	 * Bundle of transform values that ScaleListener.onScale fills from the multi-touch detector.
	 */
	private class TransformInfo
	{
		public float minScale;
		public float maxScale;

		public float pivotX;
		public float pivotY;
		public float translateX;
		public float translateY;
		public float rotation;
		public float scale;
	}



	/**
	 * Builds a new text dialog on each call. The preview is seeded from the caption, the font grid
	 * and colour picker update the preview live, and OK copies text, font and colour to the
	 * caption.
	 */
	void showTextDialog() {

		layoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
		layoutDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
		stickersLayoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);

		// Reset for each opening so the grid highlights cell 0 again and fontIndex matches it.
		firstLayout = true;
		fontIndex = 1;
		textDialog = null;

		// Placed at the top of the window with a transparent background, so only the inflated
		// layout's own drawing shows.
		textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater customInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View textLayout = customInflater.inflate(R.layout.custext_dialog, null);
		textDialog.setContentView(textLayout);
		textDialog.getWindow().setGravity(Gravity.TOP);
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		textDialog.setCancelable(true);

		final EditText textenter;

		textenter = (EditText) textDialog.findViewById(R.id.text_enter);
		// Focus the input and ask for the soft keyboard. SHOW_IMPLICIT lets the system decline the
		// request.
		textenter.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(textenter, InputMethodManager.SHOW_IMPLICIT);

		previewView = (TextView) textDialog.findViewById(R.id.preview);
		previewView.setText(textView.getText().toString());
		previewView.setTextColor(textView.getTextColors());
		previewView.setTypeface(textView.getTypeface());
		// Puts the cursor after the copied caption text rather than at the start.
		textenter.setText(textView.getText().toString());
		textenter.setSelection(textenter.getText().length());

		// fontIndex was just set to 1, so this branch always runs here and replaces the caption
		// typeface copied above with font1.
		if (fontIndex == 1) {
			font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
			previewView.setTypeface(font);
		}

		colorPicker = (ColorPickerSeekBar) textDialog.findViewById(R.id.picker123);
		// Only onColorChanged acts. It writes the static textColor, so the OK handler later
		// applies the same colour the preview shows.
		colorPicker.setOnColorSeekbarChangeListener(new ColorChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar sb) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar sb) {
			}

			@Override
			public void onColorChanged(SeekBar sb, int color, boolean fromUser) {
				textColor = color;
				previewView.setTextColor(textColor);

			}
		});

		// On every edit, the preview copies the input text and reapplies the typeface for the
		// current fontIndex plus the current colour. Only the colour is reapplied when fontIndex
		// is outside 1 to 8.
		textenter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				previewView.setText("");
				previewView.setText(textenter.getText().toString());

				if (fontIndex == 1) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
					previewView.setTypeface(font);
					previewView.setTextColor(textColor);
				} else if (fontIndex == 2) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
					previewView.setTypeface(font);
					previewView.setTextColor(textColor);
				} else if (fontIndex == 3) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
					previewView.setTypeface(font);
					previewView.setTextColor(textColor);
				} else if (fontIndex == 4) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
					previewView.setTypeface(font);
					previewView.setTextColor(textColor);
				} else if (fontIndex == 5) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
					previewView.setTypeface(font);
					previewView.setTextColor(textColor);
				} else if (fontIndex == 6) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
					previewView.setTypeface(font);
					previewView.setTextColor(textColor);
				} else if (fontIndex == 7) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
					previewView.setTypeface(font);
					previewView.setTextColor(textColor);
				} else if (fontIndex == 8) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
					previewView.setTypeface(font);
					previewView.setTextColor(textColor);
				} else {
					previewView.setTextColor(textColor);

				}

			}
		});

		ImageButton colorImage=(ImageButton)textDialog.findViewById(R.id.colorPickerForText);
		// Closes the dialog without copying anything to the caption.
		colorImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textDialog.dismiss();
			}
		});

		final GridView gridView=(GridView)textDialog.findViewById(R.id.gridView);
		// One grid cell per entry of sampleTexts, each drawn in its own font by FontAdapter.
		FontAdapter adapter=new FontAdapter(getActivity(), R.layout.custom_spinner,sampleTexts);
		gridView.setAdapter(adapter);
		gridView.setSelected(true);

		// Global layout callbacks fire on every layout pass, so firstLayout limits the highlight
		// to the first pass. getChildAt(0) needs at least one laid-out cell, which the eight-entry
		// sampleTexts provides.
		final ViewTreeObserver observer= gridView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(firstLayout) {
					selectedFontPosition =0;
					gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
					firstLayout=false;
				}
			}
		});

		// Moves the highlight to the clicked cell and selects font position + 1. For example, a
		// click on position 3 loads fonts/font4.ttf into the preview and sets fontIndex to 4,
		// which the OK handler uses later.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// getChildAt indexes the children currently on screen: the adapter position less
				// the first visible position. An old cell scrolled out of view is skipped.
				View oldCell = gridView.getChildAt(selectedFontPosition - gridView.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
				selectedFontPosition =position;
				// The clicked cell is on screen, so its child index is always valid.
				gridView.getChildAt(position - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));

				if(position==0)
				{
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
					previewView.setTypeface(font);
					fontIndex=1;
				}

				else if(position==1)
				{
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
					previewView.setTypeface(font);
					fontIndex=2;
				}

				else if(position==2)
				{
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
					previewView.setTypeface(font);
					fontIndex=3;
				}

				else if(position==3)
				{
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
					previewView.setTypeface(font);
					fontIndex=4;
				}

				else if(position==4)
				{
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
					previewView.setTypeface(font);
					fontIndex=5;
				}
				else if(position==5)
				{
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
					previewView.setTypeface(font);
					fontIndex=6;
				}
				else if(position==6)
				{
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
					previewView.setTypeface(font);
					fontIndex=7;
				}
				else if(position==7)
				{
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
					previewView.setTypeface(font);
					fontIndex=8;
				}

				// Reapplies the current colour after the typeface change and forces a redraw.
				previewView.setTextColor(textColor);
				previewView.invalidate();

			}
		});

		ImageButton button = (ImageButton) textDialog.findViewById(R.id.ok);
		// Reloads the typeface from fontIndex rather than trusting font, because FontAdapter
		// overwrites that field while drawing cells. For example, fontIndex 5 gives font5.ttf. The
		// input text and textColor then go to the caption.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (fontIndex == 1) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
				} else if (fontIndex == 2) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
				} else if (fontIndex == 3) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
				} else if (fontIndex == 4) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
				} else if (fontIndex == 5) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
				} else if (fontIndex == 6) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
				} else if (fontIndex == 7) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
				} else if (fontIndex == 8) {
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
				}
				textView.setText(textenter.getText());
				textView.setTypeface(font);
				textView.setTextColor(textColor);
				textDialog.dismiss();
			}
		});
		textDialog.show();

	}


	/**
	 * toggleSoftInput flips the keyboard's current visibility. SHOW_FORCED keeps a keyboard shown
	 * this way open until it is hidden explicitly.
	 */
	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	/**
	 * Runs after onCreateView, so the frames exist. For each frame, its FlagState flag selects an
	 * alternate bitmap. Otherwise the slot bitmap is used if it is non-null; if not, the frame
	 * keeps whatever its layout provides.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (FlagState.flagA) {
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		} else if (CollageState.bitmapSlotA != null) {
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (FlagState.flagB) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		} else if (CollageState.bitmapSlotBLower != null) {
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (FlagState.flagC) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		} else if (CollageState.bitmapSlotC != null) {
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
	}

	/**
	 * Request codes 1, 2 and 3 map to frames 1, 2 and 3. A frame is refreshed only on RESULT_OK
	 * and only when its CollageState bitmap is non-null.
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
	}

	/**
	 * The matrices are allocated here, before onCreateView installs the touch listeners that write
	 * into them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		frame1Matrix = new Matrix();
		frame2Matrix = new Matrix();
		frame3Matrix = new Matrix();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.triple19_fragment_layout, parent, false);

		frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
		cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
		// Frames start centre-cropped. The first touch switches each one to MATRIX mode.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);

		container = (LinearLayout) view.findViewById(R.id.linny);

		textView = (TextView) view.findViewById(R.id.textview3_1);
		// Starts the caption in font1, matching fontIndex's initial value of 1.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
		textView.setTypeface(font);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must be filled before showTextDialog, because the FontAdapter built there
				// indexes this array.
				sampleTexts = new String[] { "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC" };

				doneLayoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
				showTextDialog();
				toggleKeyboard();

			}
		});

		container = (LinearLayout) view.findViewById(R.id.linny);
		// A null bitmapSlotX means a plain colour background taken from
		// CollageState.selectedIndex. setBackground only exists from API 16 (Jelly Bean), so older
		// versions use setBackgroundDrawable.
		if (CollageState.bitmapSlotX == null) {
			container.setBackgroundColor(CollageState.selectedIndex);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			} else {
				container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			}
		}

		layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame1.setLayoutParams(layoutParams1);
		frame2.setLayoutParams(layoutParams2);
		frame3.setLayoutParams(layoutParams3);

		LinearLayout zoomingLayout = (LinearLayout) view.findViewById(R.id.zoming);
		// Scales the collage area equally on both axes by HomeActivity.zoomScale.
		zoomingLayout.setScaleX(HomeActivity.zoomScale);
		zoomingLayout.setScaleY(HomeActivity.zoomScale);

		scaleGesture = new MultiTouchDetector(new ScaleListener());

		// A separate GestureDetector per frame, all reporting to this fragment, so long-press
		// timing runs independently for each frame.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);

		// The order matters. activeFrame and lastEvent are set before the gesture detector runs,
		// because that detector may call onLongPress, which reads both. The gesture detector only
		// sees events while no multi-touch gesture is in progress.
		frame1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				activeFrame = 0;
				ImageView imageView = (ImageView) view;
				// The framework reuses touch events, so a copy is obtained, and the previous copy
				// is recycled first.
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleGesture.onTouchEvent(view, event);
				boolean consumed = scaleGesture.isInProgress();
				if (!consumed) {
					consumed = gestureDetector1.onTouchEvent(event);
				}

				// Any touch on a frame deselects the current text or sticker item when those
				// screens are in mode 3.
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

				// Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match for
				// any finger.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// On the first touch since the last reset, the centre-crop matrix the view
						// is already using is copied in before switching to MATRIX, so the image
						// does not jump.
						if (!frame1Transformed) {
							Matrix imageMatrix = frame1.getImageMatrix();
							frame1Matrix.set(imageMatrix);
							frame1.setScaleType(ScaleType.MATRIX);
							frame1Transformed = true;
						}

						HomeActivity.gridIndex = 1;
						// Snapshot of the matrix at gesture start. Each move rebuilds frame1Matrix
						// from it.
						CollageState.matrixC.set(frame1Matrix);
						startPoint.set(event.getX(), event.getY());
						mode = 1;
						startPoints = null;
						break;
					// After one finger of a pinch lifts, mode 0 stops the remaining finger from
					// panning until the next ACTION_DOWN.
					case MotionEvent.ACTION_POINTER_UP:
						mode = 0;
						startPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDistance = getPinchDistance(event);
						CollageState.matrixC.set(frame1Matrix);
						calculateMidPoint(midPoint, event);
						mode = 2;
						startPoints = new float[4];
						startPoints[0] = event.getX(0);
						startPoints[1] = event.getX(1);
						startPoints[2] = event.getY(0);
						startPoints[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						// Clamps the pan so the image keeps covering the view. For example, with a
						// 1200 px wide scaled image, an 800 px view and offset -200: dragging +300
						// gives -200+300 = 100 > 0, so the shift becomes 200 (left edge at 0).
						// Dragging -500 gives -200-500+1200 = 500 < 800, so the shift becomes
						// 800+200-1200 = -200 (right edge at 800). When the image is narrower than
						// the view, the second check wins and the right edge is pinned.
						if (mode == 1 && imageView.getDrawable() != null) {
							// Move image
							frame1Matrix.set(CollageState.matrixC);
							frame1Matrix.getValues(matrixValues);
							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;
							if (imageOffsetX + translateX > 0) {
								translateX = -imageOffsetX;
							}
							if (imageOffsetX + translateX + imageWidth < imageView.getWidth()) {
								translateX = imageView.getWidth() - imageOffsetX - imageWidth;
							}
							if (imageOffsetY + translateY > 0) {
								translateY = -imageOffsetY;
							}
							if (imageOffsetY + translateY + imageHeight < imageView.getHeight()) {
								translateY = imageView.getHeight() - imageOffsetY - imageHeight;
							}
							frame1Matrix.postTranslate(translateX, translateY);
						} else if (mode == 2 && event.getPointerCount() == 2) {
							// Pinch to resize
							float newDistance = getPinchDistance(event);

							if (newDistance > 10f) {
								frame1Matrix.set(CollageState.matrixC);

								float scale = (newDistance / oldDistance);
								float[] values = new float[9];
								frame1Matrix.getValues(values);

								float currentScale = values[Matrix.MSCALE_X];
								float newScale = currentScale * scale;
								if (newScale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (newScale < 0.7f) {
									scale = 0.7f / currentScale;
								}
								// Scales around the pinch-start midpoint on top of the snapshot,
								// so the pivot stays fixed for the whole pinch.
								frame1Matrix.postScale(scale, scale, midPoint.x, midPoint.y);

							}
						}
						break;
				}

				// Applied on every event, including ACTION_DOWN, where it installs the captured
				// matrix.
				frame1.setImageMatrix(frame1Matrix);
				// A view receives the rest of a gesture only if its listener returns true for
				// ACTION_DOWN. The result here is true while multi-touch is in progress or the
				// gesture detector consumed the event; otherwise the multi-touch detector's own
				// result is returned.
				if (!consumed) {
					return multiTouchHandled;
				}

				return consumed;
			}
		});

		// Same as frame1's listener, using frame2Matrix, the CollageState.matrixD snapshot and
		// activeFrame 1.
		frame2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				activeFrame = 1;
				ImageView imageView = (ImageView) view;


				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleGesture.onTouchEvent(view, event);
				boolean consumed = scaleGesture.isInProgress();
				if (!consumed) {
					consumed = gestureDetector2.onTouchEvent(event);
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
						if (!frame2Transformed) {
							Matrix imageMatrix = frame2.getImageMatrix();
							frame2Matrix.set(imageMatrix);
							frame2.setScaleType(ScaleType.MATRIX);
							frame2Transformed = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixD.set(frame2Matrix);
						startPoint.set(event.getX(), event.getY());
						mode = 1;
						startPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_UP:
						mode = 0;
						startPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDistance = getPinchDistance(event);
						CollageState.matrixD.set(frame2Matrix);
						calculateMidPoint(midPoint, event);
						mode = 2;
						startPoints = new float[4];
						startPoints[0] = event.getX(0);
						startPoints[1] = event.getX(1);
						startPoints[2] = event.getY(0);
						startPoints[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (mode == 1 && imageView.getDrawable() != null) {
							// Move image
							frame2Matrix.set(CollageState.matrixD);
							frame2Matrix.getValues(matrixValues);
							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;
							if (imageOffsetX + translateX > 0) {
								translateX = -imageOffsetX;
							}
							if (imageOffsetX + translateX + imageWidth < imageView.getWidth()) {
								translateX = imageView.getWidth() - imageOffsetX - imageWidth;
							}
							if (imageOffsetY + translateY > 0) {
								translateY = -imageOffsetY;
							}
							if (imageOffsetY + translateY + imageHeight < imageView.getHeight()) {
								translateY = imageView.getHeight() - imageOffsetY - imageHeight;
							}
							frame2Matrix.postTranslate(translateX, translateY);
						} else if (mode == 2 && event.getPointerCount() == 2) {
							// Pinch to resize
							float newDistance = getPinchDistance(event);
							if (newDistance > 10f) {
								frame2Matrix.set(CollageState.matrixD);

								float scale = (newDistance / oldDistance);
								float[] values = new float[9];
								frame2Matrix.getValues(values);

								float currentScale = values[Matrix.MSCALE_X];
								float newScale = currentScale * scale;
								if (newScale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (newScale < 0.7f) {
									scale = 0.7f / currentScale;
								}
								frame2Matrix.postScale(scale, scale, midPoint.x, midPoint.y);

							}
						}
						break;
				}
				frame2.setImageMatrix(frame2Matrix);
				if (!consumed) {
					return multiTouchHandled;
				}
				return consumed;
			}
		});

		// Same as frame1's listener, using frame3Matrix, the CollageState.matrixE snapshot and
		// activeFrame 2.
		frame3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				activeFrame = 2;
				ImageView imageView = (ImageView) view;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleGesture.onTouchEvent(view, event);
				boolean consumed = scaleGesture.isInProgress();
				if (!consumed) {
					consumed = gestureDetector3.onTouchEvent(event);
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
						if (!frame3Transformed) {
							Matrix imageMatrix = frame3.getImageMatrix();
							frame3Matrix.set(imageMatrix);
							frame3.setScaleType(ScaleType.MATRIX);
							frame3Transformed = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixE.set(frame3Matrix);
						startPoint.set(event.getX(), event.getY());
						mode = 1;
						startPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_UP:
						mode = 0;
						startPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDistance = getPinchDistance(event);
						CollageState.matrixE.set(frame3Matrix);
						calculateMidPoint(midPoint, event);
						mode = 2;
						startPoints = new float[4];
						startPoints[0] = event.getX(0);
						startPoints[1] = event.getX(1);
						startPoints[2] = event.getY(0);
						startPoints[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (mode == 1 && imageView.getDrawable() != null) {
							// Move image
							frame3Matrix.set(CollageState.matrixE);
							frame3Matrix.getValues(matrixValues);
							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;
							if (imageOffsetX + translateX > 0) {
								translateX = -imageOffsetX;
							}
							if (imageOffsetX + translateX + imageWidth < imageView.getWidth()) {
								translateX = imageView.getWidth() - imageOffsetX - imageWidth;
							}
							if (imageOffsetY + translateY > 0) {
								translateY = -imageOffsetY;
							}
							if (imageOffsetY + translateY + imageHeight < imageView.getHeight()) {
								translateY = imageView.getHeight() - imageOffsetY - imageHeight;
							}
							frame3Matrix.postTranslate(translateX, translateY);
						} else if (mode == 2 && event.getPointerCount() == 2) {
							// Pinch to resize
							float newDistance = getPinchDistance(event);
							if (newDistance > 10f) {
								frame3Matrix.set(CollageState.matrixE);

								float scale = (newDistance / oldDistance);
								float[] values = new float[9];
								frame3Matrix.getValues(values);

								float currentScale = values[Matrix.MSCALE_X];
								float newScale = currentScale * scale;
								if (newScale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (newScale < 0.7f) {
									scale = 0.7f / currentScale;
								}
								frame3Matrix.postScale(scale, scale, midPoint.x, midPoint.y);

							}
						}
						break;
				}
				frame3.setImageMatrix(frame3Matrix);
				if (!consumed) {
					return multiTouchHandled;
				}
				return consumed;
			}
		});

		// Attached to cornerView1. It highlights the corner while a drag hovers over it and
		// restores the background on exit or end.
		firstFrameDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View view = v;
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (dragEvent) {
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;
					// Every listener that returned true at drag start receives ACTION_DRAG_ENDED.
					// Since these listeners always return true, any finished drag resets all three
					// frames to centre crop and clears their transformed flags.
					case DragEvent.ACTION_DRAG_ENDED:
						view.setBackgroundDrawable(defaultBackground);
						frame1.setScaleType(ScaleType.CENTER_CROP);
						frame1Transformed = false;
						break;
					// The local state is the frame passed to startDrag in onLongPress. Their
					// drawables are swapped, so dropping a frame on its own corner leaves it
					// unchanged.
					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView targetImageView = frame1;
						ImageView sourceImageView = (ImageView) event.getLocalState();
						Drawable imageSource = targetImageView.getDrawable();
						Drawable imageTarget = sourceImageView.getDrawable();
						sourceImageView.setImageDrawable(imageSource);
						targetImageView.setImageDrawable(imageTarget);
						break;
					default:
						break;
				}
				// Returning true for ACTION_DRAG_STARTED is what signs this view up for the later
				// events of the drag.
				return true;
			}
		};

		// Same as the first listener, for cornerView2 and frame2.
		secondFrameDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View view = v;
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (dragEvent) {
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						view.setBackgroundDrawable(defaultBackground);
						frame2.setScaleType(ScaleType.CENTER_CROP);
						frame2Transformed = false;
						break;
					case DragEvent.ACTION_DROP:
						ImageView targetImageView = frame2;
						ImageView sourceImageView = (ImageView) event.getLocalState();
						Drawable imageSource = targetImageView.getDrawable();
						Drawable imageTarget = sourceImageView.getDrawable();
						sourceImageView.setImageDrawable(imageSource);
						targetImageView.setImageDrawable(imageTarget);
						break;
					default:
						break;
				}
				return true;
			}
		};

		// Same as the first listener, for cornerView3 and frame3.
		thirdFrameDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View view = v;
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (dragEvent) {
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						view.setBackgroundDrawable(defaultBackground);
						frame3.setScaleType(ScaleType.CENTER_CROP);
						frame3Transformed = false;
						break;
					case DragEvent.ACTION_DROP:
						ImageView targetImageView = frame3;
						ImageView sourceImageView = (ImageView) event.getLocalState();
						Drawable imageSource = targetImageView.getDrawable();
						Drawable imageTarget = sourceImageView.getDrawable();
						sourceImageView.setImageDrawable(imageSource);
						targetImageView.setImageDrawable(imageTarget);
						break;
					default:
						break;
				}
				return true;
			}
		};

		cornerView1.setOnDragListener(firstFrameDragListener);
		cornerView2.setOnDragListener(secondFrameDragListener);
		cornerView3.setOnDragListener(thirdFrameDragListener);

		return view;
	}

	/**
	 * Static fields outlive the fragment, so setting the listeners to null drops their references
	 * to this instance and its views.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		firstFrameDragListener = secondFrameDragListener = thirdFrameDragListener = null;
		System.gc();
	}

	/**
	 * Euclidean distance between pointers 0 and 1; for example, offsets of 3 and 4 give 5. Callers
	 * use it only on ACTION_POINTER_DOWN or when exactly two pointers are down, because getX(1)
	 * needs a second pointer.
	 */
	private float getPinchDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point; for example, (0,0) and (100,50)
	 * give (50,25).
	 */
	private void calculateMidPoint(PointF pointF, MotionEvent event) {
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		pointF.set(x, y);
	}

	/**
	 * onDown, onSingleTapUp, onScroll and onFling return false, so each frame's touch result on
	 * those events comes from the multi-touch detector.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	/**
	 * Starts a frame drag only when the long-pressed frame had one pointer down in the latest
	 * event. The ClipData is empty because the drop listeners read the frame from the local state,
	 * not from the clip.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);

			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e);
		} else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);

			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e);
		} else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);

			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(e);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Shows the eight sample labels, each in its own font: position 0 to 7 maps to font1.ttf to
	 * font8.ttf.
	 */
	public class FontAdapter extends ArrayAdapter<String>
	{
		public FontAdapter(Context context, int textViewResourceId, String[] cityList_testData)
		{
			super(context, textViewResourceId, cityList_testData);
		}

		/**
		 * Inflates a new cell on every call without reusing convertView. It also overwrites the
		 * fragment's font field with each cell's typeface, which is why the OK handler reloads
		 * font from fontIndex before use.
		 */
		public View getFontView(int position, View convertView, ViewGroup parent) {
			// Inflating the layout for the custom Spinner
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View layout = inflater.inflate(R.layout.custom_spinner, parent, false);
			TextView textView = (TextView) layout.findViewById(R.id.gridbutton);

			// Setting the text view
			textView.setText(sampleTexts[position]);
			// Given in scaled pixels (sp), the unit the single-argument setTextSize uses.
			textView.setTextSize(14);

			switch (position) {
				case 0:
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
					textView.setTypeface(font);
					break;
				case 1:
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
					textView.setTypeface(font);
					break;
				case 2:
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
					textView.setTypeface(font);
					break;
				case 3:
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
					textView.setTypeface(font);
					break;
				case 4:
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
					textView.setTypeface(font);
					break;
				case 5:
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
					textView.setTypeface(font);
					break;
				case 6:
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
					textView.setTypeface(font);
					break;
				case 7:
					font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
					textView.setTypeface(font);
					break;

				default:
					break;
			}
			return layout;
		}

		    /**
		     * The dropdown and the normal cell share the same builder, so both show the label in
		     * its font.
		     */
		    @Override
		    public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
		    {
		        return getFontView(position, cnvtView, prnt);
		    }
		    @Override
		    public View getView(int pos, View cnvtView, ViewGroup prnt)
		    {
		        return getFontView(pos, cnvtView, prnt);
		    }
	}

	/**
	 * Listens to the shared multi-touch detector. onScaleBegin records the focus point and span
	 * vector, and onScale measures scale, rotation and translation against those starting values.
	 */
	private class ScaleListener extends MultiTouchListener {
		public ScaleListener() {
			focus = new AngleTracker();
		}

		AngleTracker focus;
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		/**
		 * Scale limits that onScale copies into each TransformInfo.
		 */
		public float minScale = .1f;
		public float maxScale = 10.0f;
		private float lastX;
		private float lastY;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector scaleDetector) {
			// Kept for the whole gesture, so each onScale reports translation and pivot relative
			// to the gesture's starting focus point.
			lastX = scaleDetector.getFocusX();
			lastY = scaleDetector.getFocusY();
			focus.set(scaleDetector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector scaleDetector) {
			TransformInfo info = new TransformInfo();
			// A disabled component gets its identity value: scale 1, rotation 0, translation 0.
			info.scale = scaleEnabled ? scaleDetector.getScaleFactor() : 1.0f;
			// Rotation is the angle from the span vector saved in onScaleBegin to the current one,
			// as computed by AngleTracker.getAngle.
			info.rotation = rotateEnabled ? AngleTracker.getAngle(focus, scaleDetector.getCurrentSpanVector()) : 0.0f;
			info.translateX = translateEnabled ? scaleDetector.getFocusX() - lastX : 0.0f;
			info.translateY = translateEnabled ? scaleDetector.getFocusY() - lastY : 0.0f;
			info.pivotX = lastX;
			info.pivotY = lastY;
			info.minScale = minScale;
			info.maxScale = maxScale;
			return false;
		}
	}
}

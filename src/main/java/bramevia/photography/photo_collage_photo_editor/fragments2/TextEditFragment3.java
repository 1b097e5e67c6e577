/*
 * Lays out two photo frames and two text captions over a background taken from shared collage
 * state. The user can pan and pinch-zoom each frame's image, swap the two images by long-press
 * dragging onto corner targets, and edit each caption's text, font and color in a dialog. Each
 * frame's touch listener builds that frame's own Matrix: it snapshots the matrix into CollageState
 * on every finger down and rebuilds from that snapshot on every move, while both listeners share
 * the same gesture fields. A long press, routed through the fragment's GestureDetector callbacks,
 * starts a drag that carries the touched frame; the corner views' drag listeners exchange
 * drawables and put the frames back to CENTER_CROP when the drag ends. Tapping a caption fills s1
 * and opens a dialog whose grid, text watcher, color bar and OK button share homeIndex, tf and the
 * static selectedColor, and OK writes the result back to that caption.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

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
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;


/**
 * Implements OnGestureListener so both frames' GestureDetectors report here; only onLongPress does
 * work, and the other callbacks return false or do nothing.
 */
public class TextEditFragment3 extends Fragment implements GestureDetector.OnGestureListener
{
	 /**
	  * The two photo cells; each has its own touch listener, working matrix (m for frame1, m1 for
	  * frame2) and matrixMode flag.
	  */
	 ZoomableRelativeLayout frame1, frame2;
	/**
	 * Captions: tapping tv1 opens showTextDialog and tapping tv2 opens showTextDialog23, and OK in
	 * that dialog writes text, font and color back to the caption.
	 */
	TextView tv1,tv2;
	Animation anim3;

	/**
	 * Labels for the eight font cells in the dialog grid; the caption click listeners set it
	 * before the dialog is built, because textadapter reads it by position.
	 */
	String[] s1;
	/**
	 * Shared typeface scratch: the grid adapter, text watcher, item clicks and OK button all
	 * assign it, which is why OK rebuilds it from homeIndex before applying it.
	 */
	Typeface tf;

	/**
	 * Grid position of the highlighted font cell; the first-layout listener resets it to 0 each
	 * time a dialog opens.
	 */
	public int selectedFontPosition = 0;


	/**
	 * One detector per frame, both reporting to this fragment.
	 */
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;

	/**
	 * Static fields holding anonymous listeners that reference this fragment; onDestroy clears
	 * them.
	 */
	public static View.OnDragListener fr1;
	public static View.OnDragListener fr2;
	private ImageView f1s;
	private ImageView f2s;

	/**
	 * Full-size layout params for the frames, inset on every side by CollageState.maxCount.
	 */
	RelativeLayout.LayoutParams fr1lay = null, fr2lay = null;
	/**
	 * Copy of the latest event seen by either frame; onLongPress checks its pointer count.
	 */
	private MotionEvent mv1;
	/**
	 * Working image matrices for frame1 (m) and frame2 (m1), created in onCreate and rebuilt on
	 * each move from the snapshot in CollageState.
	 */
	private Matrix m;
	private Matrix m1;

	private MultiTouchDetector touchDetector;

	/**
	 * Gesture state shared by both frames: 1 after ACTION_DOWN (pan), 2 after a second finger
	 * (pinch), and 0 after ACTION_POINTER_UP until the next ACTION_DOWN.
	 */
	int mode = 0;
	float dist = 0f;
	/**
	 * Finger spacing when the pinch began; the move handler divides the current spacing by it.
	 */
	float d = 1f;
	/**
	 * Where the first finger went down; pan offsets are measured from here, not from the previous
	 * move.
	 */
	PointF m2 = new PointF();
	/**
	 * Midpoint of the two fingers at pinch start, used as the fixed pivot for scaling.
	 */
	PointF m4 = new PointF();
	float rotation = 0F;
	float[] mx = null;
	/**
	 * 0 when frame1 was touched last and 1 for frame2; onLongPress reads it to pick which frame to
	 * drag.
	 */
	private int currMode;
	int lastMode = 0;
	private boolean p1 = false;
	private boolean p2 = false;
	// true once the frame has been switched to matrix scaling
	private boolean matrixMode1;
	private boolean matrixMode2;

	/**
	 * Per-move scratch values: the image's left and top offsets and its scaled width and height,
	 * all read from the snapshot matrix.
	 */
	float touchX = 0, touchY = 0, fgm = 0, fgmh = 0;

	/**
	 * Buffer reused for Matrix.getValues on pans, so a pan move does not allocate an array.
	 */
	private float[] matv = new float[9];

	/**
	 * Selected font in the open dialog, 1..8 for font1..font8; each show method resets it to 1.
	 */
	private int homeIndex = 1;
	/**
	 * Makes the grid's global layout listener highlight cell 0 only on its first call for each
	 * dialog.
	 */
	private boolean firstLayout = true;


	/**
	 * Distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. It reads pointer
	 * index 1, so callers use it only with two or more pointers: on ACTION_POINTER_DOWN, or on a
	 * move with exactly two.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the caller's PointF rather than returning a new
	 * one; for example, (0,0) and (30,40) give (15,20).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		
	}


	@Override
	public boolean onDown(MotionEvent arg0) 
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) 
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// currMode tells which frame was touched last (0 for frame1, 1 for frame2), and mv1 is the last
		// event. A drag starts only when that event had one finger. The frame itself is the drag's
		// local state, which the drop listeners read back as the source.
		if (currMode == 1 && mv1.getPointerCount() == 1) {

			// The clip data is empty; the drop handlers read the frame from the local state
			// instead.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder builder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, builder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e);
			// currMode goes back to 0 after frame2's drag starts; the next touch on either frame
			// sets it again.
			currMode = 0;

		} else if (currMode == 0 && mv1.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder builder = new View.DragShadowBuilder(frame1);
			frame1.startDrag(data, builder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Runs after onCreateView has assigned frame1 and frame2. Each frame gets its CollageState
	 * bitmap only when one is set; otherwise it keeps the layout's image.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		if (CollageState.bitmapSlotA != null) {
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (CollageState.bitmapSlotBLower != null) {
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 refills frame1 from slot A and request code 2 refills frame2 from slot BLower.
		// Each happens only on RESULT_OK and only when the bitmap is set.
		if (requestCode == 1) {
			// RESULT_OK is the Activity constant, read here through the instance.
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
	}

	/**
	 * Creates the two working matrices before onCreateView, whose touch listeners copy into and
	 * out of them.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m = new Matrix();
		m1 = new Matrix();
	}

	/**
	 * Holder for one multi-touch step: the offsets, the scale and angle change, the pivot, and the
	 * scale limits.
	 */
	private class TransformInfo
	{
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
	 * Computes scale, rotation and translation deltas from a multi-touch gesture.
	 */
	private class TransformListener extends MultiTouchDetector.MultiTouchListener 
	{
		/**
		 * Focus point recorded when the gesture began; onScale measures translation from it.
		 */
		private float pivotX;
		private float pivotY;
		/**
		 * Span vector at gesture start; the rotation delta is taken relative to it.
		 */
		private AngleTracker startVector = new AngleTracker();
		/**
		 * When one of these flags is false, onScale reports the no-change value for that
		 * component.
		 */
		public boolean enableRotation = true;
		public boolean enableTranslation = true;
		public boolean enableScale = true;
		/**
		 * Scale limits copied into each TransformInfo.
		 */
		public float minimumScale = 0.1f;
		public float maximumScale = 10.0f;

		/**
		 * Records the gesture's starting focus point and span vector.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) 
		{
			pivotX = detector.getFocusX();
			pivotY = detector.getFocusY();
			startVector.set(detector.getCurrentSpanVector());
			return true;
		}

		/**
		 * Computes the deltas since the gesture began.
		 */
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) 
		{
			// Deltas are relative to the start recorded in onScaleBegin. A disabled component
			// reports its no-change value: scale 1, angle and offsets 0.
			TransformInfo info = new TransformInfo();
			info.deltaScale = enableScale ? detector.getScaleFactor() : 1.0f;
			info.deltaAngle = enableRotation ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0.0f;
			info.deltaX = enableTranslation ? detector.getFocusX() - pivotX:0;
			info.deltaY = enableTranslation ? detector.getFocusY() - pivotY:0;
			info.pivotX = pivotX;
			info.pivotY = pivotY;
			info.minimumScale = minimumScale;
			info.maximumScale = maximumScale;
			return false;
		}
	}


	/**
	 * Background that drag exit and drag end put back on the corner view.
	 */
	private Drawable defaultBackground;

	private float mvXt = 0.0f, mvYt = 0.0f;
	private LinearLayout bgMain;
	/**
	 * Color picked with the seek bar. It is static, so it carries over between dialogs and
	 * fragment instances, and OK applies it even when the picker was not moved in that dialog.
	 */
	static int selectedColor = Color.WHITE;
	/**
	 * The dialog built by the latest show call; its OK and color buttons dismiss it.
	 */
	private Dialog textDialog;
	private TextView previewText;
	private ColorPickerSeekBar colorPicker;

	/**
	 * Asks the input method manager to toggle the soft keyboard with SHOW_FORCED; because it is a
	 * toggle, a keyboard that is already showing gets hidden.
	 */
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}
	
	Animation a1,a2,a3;

	/**
	 * Inflates the layout and wires every listener. The touch and drag listeners capture fragment
	 * fields, so they act on whatever drawables the frames hold when each event arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.twentyth_fragment_layout, container,
				false);

		
		frame1 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_2);

		// Frames start in CENTER_CROP; the first ACTION_DOWN on each one switches it to MATRIX.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);

		// Corner views that act as drop targets: a drop on f1s swaps with frame1, and a drop on
		// f2s swaps with frame2.
		f1s = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner);
		f2s = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner1);

		bgMain = (LinearLayout) v.findViewById(R.id.linny);

		// With no background bitmap, CollageState.selectedIndex is used directly as the color int;
		// otherwise the bitmap becomes the background.
		if (CollageState.bitmapSlotX == null) {
			bgMain.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// View.setBackground exists only from API 16 (JELLY_BEAN), so older releases use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				bgMain.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				bgMain.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}
		}

		tv1 = (TextView) v.findViewById(R.id.textview3_1);
		tv2 = (TextView) v.findViewById(R.id.textview3_2);
		
		// Both captions start in font1, matching the homeIndex 1 that each dialog opens with.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
		tv1.setTypeface(typeface);
		
		Typeface typeface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
		tv2.setTypeface(typeface1);
		

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(tv1, 1);
		


		// The dialog's grid adapter reads s1, so the labels are set before showTextDialog builds
		// it; the keyboard is toggled after the dialog exists.
		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				s1 = new String[] { "ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC"};
			
		anim3 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.done_layout_up);
	
				showTextDialog();
				showKeyboard();
			}
		});

// Same steps as tv1's listener, but this one opens showTextDialog23, which edits tv2.
tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			
				
				 s1=new String[] {"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC"};
				
				
				anim3 = AnimationUtils.loadAnimation(getActivity(),
						R.anim.done_layout_up);
				showTextDialog23();
				showKeyboard();

	
			}
		});
		

		// Each frame gets its own params object; sharing one object would tie the two frames'
		// margins together.
		fr1lay = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fr2lay = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The same inset, CollageState.maxCount, applies on all four sides; for example, 10 leaves
		// a 10-pixel gap around each frame.
		fr1lay.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		fr2lay.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		frame1.setLayoutParams(fr1lay);

		frame2.setLayoutParams(fr2lay);

		// The whole collage container is scaled by HomeActivity.zoomScale about its pivot, which
		// is the view centre unless set otherwise.
		LinearLayout zoom = (LinearLayout) v.findViewById(R.id.zoming);
		zoom.setScaleX(HomeActivity.zoomScale);
		zoom.setScaleY(HomeActivity.zoomScale);

		
		// One MultiTouchDetector serves both frames, so its in-progress state covers whichever
		// frame is being touched; each frame has its own GestureDetector.
		touchDetector = new MultiTouchDetector(new TransformListener());
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);

		frame1.setOnTouchListener(new View.OnTouchListener() 
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent e) 
			{
				
					// Marks frame1 as the last touched frame, so a long press starts frame1's
					// drag.
					currMode = 0;

					ImageView image = (ImageView) v;
					// obtain returns a copy owned by this fragment, so the old copy is recycled
					// before the field is replaced.
					if (mv1 != null) mv1.recycle();
					mv1 = MotionEvent.obtain(e);
					// The multi-touch detector sees every event; while it reports a gesture in
					// progress, the GestureDetector gets no events.
					boolean multiTouchHandled = touchDetector.onTouchEvent(image, e);

					boolean multiTouchInProgress = touchDetector.isInProgress();
					boolean handled = multiTouchInProgress;

					if (!multiTouchInProgress) {
						handled = gestureDetector1.onTouchEvent(e);

					}

					// Touching a frame deselects the selected text item or sticker when their
					// modes are 3.
					if (TextActivity.targetMode == 3) {
						if (TextActivity.homeContainer != null) {
							TextActivity.homeContainer
									.deselect();
						}
					}

					if (StickersAct.stickerMode == 3) {
						if (StickersAct.stickerEditor != null) {
							StickersAct.stickerEditor
									.deselect();
						}
					}

					switch (e.getAction() & MotionEvent.ACTION_MASK) 
					{
					case MotionEvent.ACTION_DOWN:
						// On the first touch, the current CENTER_CROP matrix is copied into m
						// before the switch to MATRIX, so the image stays where it was instead of
						// being redrawn unscaled at the origin.
						if (!matrixMode1) {
							Matrix imageMatrix = frame1.getImageMatrix();
							m.set(imageMatrix);
							frame1.setScaleType(ScaleType.MATRIX);
							matrixMode1 = true;
						}

						// Records frame1 as HomeActivity's selected grid cell.
						HomeActivity.gridIndex = 1;

						// Snapshot of the matrix at finger down. Every following move starts from
						// this copy, so offsets from m2 are absolute and do not pile up.
						CollageState.matrixC.set(m);
						m2.set(e.getX(), e.getY());

						mode = 1;
						mx = null;

						break;

					case MotionEvent.ACTION_POINTER_DOWN:

						// A second finger takes a fresh snapshot and spacing, so the pinch scales
						// relative to that moment; for example, fingers 100 apart that spread to
						// 150 give a scale of 1.5.
						d = spacing(e);

						CollageState.matrixC.set(m);

						midPoint(m4, e);

						mode = 2;

						mx = new float[4];
						mx[0] = e.getX(0);
						mx[1] = e.getX(1);
						mx[2] = e.getY(0);
						mx[3] = e.getY(1);

						break;

					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_POINTER_UP:

						// Lifting one of two fingers ends the gesture; the remaining finger does
						// nothing until a new ACTION_DOWN sets mode 1 again.
						mode = 0;
						mx = null;

						break;

					case MotionEvent.ACTION_MOVE:

						// Pan needs a drawable, because its intrinsic size gives the image bounds.
						if (mode == 1 && image.getDrawable() != null) {

							m.set(CollageState.matrixC);
							m.getValues(matv);

							// matv[Matrix.MTRANS_X] and matv[Matrix.MTRANS_Y] are the X and Y translation, and matv[Matrix.MSCALE_X] and
							// matv[Matrix.MSCALE_Y] the X and Y scale. With no rotation or skew applied, they
							// give the image's on-screen left/top edge and its scaled size.
							touchX = matv[Matrix.MTRANS_X];
							touchY = matv[Matrix.MTRANS_Y];

							fgm = matv[Matrix.MSCALE_X]
									* image.getDrawable()
											.getIntrinsicWidth();
							fgmh = matv[Matrix.MSCALE_Y]
									* image.getDrawable()
											.getIntrinsicHeight();

							// Offset from the down point, then clamped on each axis. Example:
							// touchX -50, scaled width 1200, view width 1000 and a drag of +80
							// give -50+80 = 30 > 0, so mvXt becomes 50 and the left edge lands at
							// 0, while the right edge at 1200 still covers 1000.
							mvXt = e.getX() - m2.x;
							mvYt = e.getY() - m2.y;

							// keep the image covering the frame
							if (touchX + mvXt > 0) {
								mvXt = -touchX;
							}

							// The right-edge check runs after the left one, so when the image is
							// narrower than the frame this check wins and aligns the image's right
							// edge with the frame's.
							if ((touchX + mvXt + fgm) < image.getWidth()) {
								mvXt = image.getWidth() - touchX - fgm;
							}

							if (touchY + mvYt > 0) {
								mvYt = -touchY;
							}

							if ((touchY + mvYt + fgmh) < image.getHeight()) {
								mvYt = image.getHeight() - touchY - fgmh;
							}

							m.postTranslate(mvXt, mvYt);

							

						} else if (mode == 2 && e.getPointerCount() == 2) 
						{

							// Moves with the fingers 10 pixels or less apart leave the matrix
							// unchanged.
							float dt = spacing(e);
							if (dt > 10f) {
								m.set(CollageState.matrixC);

								// Ratio of current to starting spacing, applied to the snapshot,
								// so the result depends only on how far apart the fingers are now.
								float scale = (dt / d);

								float[] value = new float[9];
								m.getValues(value);
								float final_x = value[Matrix.MSCALE_X];

								// limit the total scale to 0.7 .. 9.5
								if (scale * final_x > 9.5F) {
									// Example: a snapshot scale of 2 and a ratio of 6 would give
									// 12, so scale becomes 4.75 and the result is 9.5; only the X
									// scale is checked, and Y is scaled by the same factor.
									scale = 9.5F / final_x;
								} else if (scale * final_x < 0.7F) {
									// Example: a snapshot scale of 1 and a ratio of 0.5 would give
									// 0.5, so scale becomes 0.7.
									scale = 0.7F / final_x;
								}

								// Scales both axes equally about the midpoint recorded at pinch
								// start, not the current midpoint.
								m.postScale(scale, scale, m4.x, m4.y);
							}
						}

						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
					default:
						break;
					}

					// The matrix is applied on every event, including ACTION_DOWN, where it is the
					// unchanged copy.
					image.setImageMatrix(m);

					// If neither the in-progress check nor the gesture detector claimed the event,
					// the multi-touch detector's own return value decides.
					if (!handled) {
						handled = multiTouchHandled;
					}


				return handled;
			}
		});

		// Same as frame1's listener, using m1, matrixD, matrixMode2 and gridIndex 2.
		frame2.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent e) {

					// Marks frame2 for onLongPress.
					currMode = 1;

					ImageView image = (ImageView) v;
					if (mv1 != null) mv1.recycle();
					mv1 = MotionEvent.obtain(e);
					boolean multiTouchHandled = touchDetector.onTouchEvent(image, e);

					boolean multiTouchInProgress = touchDetector.isInProgress();
					boolean handled = multiTouchInProgress;

					if (!multiTouchInProgress) {
						handled = gestureDetector2.onTouchEvent(e);
					}

					if (TextActivity.targetMode == 3) {
						if (TextActivity.homeContainer != null) {
							TextActivity.homeContainer
									.deselect();
						}
					}

					if (StickersAct.stickerMode == 3) {
						if (StickersAct.stickerEditor != null) {
							StickersAct.stickerEditor
									.deselect();
						}
					}

					switch (e.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if (!matrixMode2) {
							Matrix imageMatrix = frame2.getImageMatrix();
							m1.set(imageMatrix);
							frame2.setScaleType(ScaleType.MATRIX);
							matrixMode2 = true;
						}

						HomeActivity.gridIndex = 2;

						CollageState.matrixD.set(m1);
						m2.set(e.getX(), e.getY());

						mode = 1;
						mx = null;

						break;

					case MotionEvent.ACTION_POINTER_DOWN:

						d = spacing(e);

						CollageState.matrixD.set(m1);

						midPoint(m4, e);

						mode = 2;

						mx = new float[4];
						mx[0] = e.getX(0);
						mx[1] = e.getX(1);
						mx[2] = e.getY(0);
						mx[3] = e.getY(1);

						break;

					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_POINTER_UP:

						mode = 0;
						mx = null;

						break;

					case MotionEvent.ACTION_MOVE:

						if (mode == 1 && image.getDrawable() != null) {

							m1.set(CollageState.matrixD);
							m1.getValues(matv);

							touchX = matv[Matrix.MTRANS_X];
							touchY = matv[Matrix.MTRANS_Y];

							fgm = matv[Matrix.MSCALE_X]
									* image.getDrawable()
											.getIntrinsicWidth();
							fgmh = matv[Matrix.MSCALE_Y]
									* image.getDrawable()
											.getIntrinsicHeight();

							mvXt = e.getX() - m2.x;
							mvYt = e.getY() - m2.y;

							// keep the image covering the frame
							if (touchX + mvXt > 0) {
								mvXt = -touchX;
							}
							if ((touchX + mvXt + fgm) < image.getWidth()) {
								mvXt = image.getWidth() - touchX - fgm;
							}
							if (touchY + mvYt > 0) {
								mvYt = -touchY;
							}

							if ((touchY + mvYt + fgmh) < image.getHeight()) {
								mvYt = image.getHeight() - touchY - fgmh;
							}

							// As for frame1, the clamped offset is added to the snapshot copy, not
							// to the previous move's result.
							m1.postTranslate(mvXt, mvYt);

							

						} else if (mode == 2 && e.getPointerCount() == 2) {

							float dist1 = spacing(e);
							if (dist1 > 10f) {
								m1.set(CollageState.matrixD);

								float scale = (dist1 / d);

								float[] values = new float[9];
								m1.getValues(values);
								float final_xt = values[Matrix.MSCALE_X];
								
								// limit the total scale to 0.7 .. 9.5
								if (scale * final_xt > 9.5F) {
									scale = 9.5F / final_xt;
								} else if (scale * final_xt < 0.7F) {
									scale = 0.7F / final_xt;
								}
								
								m1.postScale(scale, scale, m4.x, m4.y);
							}
						}

						break;

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
					default:
						break;
					}

					image.setImageMatrix(m1);

					if (!handled) {
						handled = multiTouchHandled;
					}

						return handled;
				}
		});


		// This listener is attached to the corner view f1s, not to frame1. Returning true for every
		// event keeps it receiving the rest of the drag, including DROP and DRAG_ENDED.
		fr1 = new View.OnDragListener() {


			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();

				// The highlight drawable is fetched on every drag event, whatever its action.
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				System.out.println("on drag1");
				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					// defaultBackground is put back as the background; while defaultBackground is null, the highlight is simply
					// removed.
					v.setBackgroundDrawable(defaultBackground);

					break;

				case DragEvent.ACTION_DROP:

					// The local state is the frame passed to startDrag. Its drawable and frame1's are
					// exchanged, so dropping frame1 onto its own target leaves both unchanged.
					ImageView sv = (ImageView) event.getLocalState();

					// When frame2 started the drag, frame2 gets frame1's drawable and frame1 gets
					// frame2's; the image matrices are not exchanged.
					Drawable targetImage = frame1.getDrawable();
					Drawable sourceImage = sv.getDrawable();

					// swap the images of the two frames
					sv.setImageDrawable(targetImage);
					frame1.setImageDrawable(sourceImage);

					break;
				// A listener that returned true for DRAG_STARTED, as these do, also receives
				// DRAG_ENDED. Each one puts its frame back to CENTER_CROP and clears its
				// matrixMode flag, so the next ACTION_DOWN copies a fresh matrix.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame1.setScaleType(ScaleType.CENTER_CROP);
					matrixMode1 = false;
					break;

				}
			
				return true;
			}
		};


		// Mirror of fr1 for the corner view f2s and frame2.
		fr2 = new View.OnDragListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				System.out.println("on drag2");
				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);

					break;

				case DragEvent.ACTION_DROP:

					// Same exchange as fr1, with frame2 as the target.
					ImageView sv = (ImageView) event.getLocalState();

					Drawable targetImage = frame2.getDrawable();
					Drawable sourceImage = sv.getDrawable();

					// perform the swap
					sv.setImageDrawable(targetImage);
					frame2.setImageDrawable(sourceImage);

					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame2.setScaleType(ScaleType.CENTER_CROP);
					matrixMode2 = false;
					break;

				}
				return true;
			}
		};


		// Only the corner views listen for drops; the frames themselves have no drag listener.
		f1s.setOnDragListener(fr1);
		f2s.setOnDragListener(fr2);
		
	
		
		return v;
	}

	/**
	 * Builds and shows the caption dialog for tv2; it reads from and writes to tv2 and otherwise
	 * matches showTextDialog. s1 must already be set, because the grid adapter indexes it.
	 */
	void showTextDialog23() 
	{
		

		a1 = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
	    a2 = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
	    a3 = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
	    // Each dialog starts with cell 0 due for highlighting and font1 selected, whatever font
	    // the caption had.
	    firstLayout = true;
	    homeIndex = 1;

		// A new Dialog and new views are built on each call; the listeners capture this dialog's
		// etText and the shared previewText field.
		textDialog = null;
		textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater1 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialoglayout = inflater1.inflate(
				R.layout.custext_dialog, null);
		textDialog.setContentView(dialoglayout);
		        
			textDialog
					.getWindow()
					.setGravity(
							Gravity.TOP);
			// A transparent window background with top gravity shows only the inflated layout,
			// pinned to the top of the screen.
			textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			textDialog.setCancelable(true);
			
			final EditText etText = (EditText) textDialog
					.findViewById(R.id.text_enter);
			
			etText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(etText, 1); 
			
			
			previewText = (TextView) textDialog
					.findViewById(R.id.preview);
			
			// The preview starts as a copy of the caption's text, colors and typeface; homeIndex
			// is 1 here, so font1 replaces the typeface just below.
			previewText.setText(tv2.getText().toString());
			previewText.setTextColor(tv2.getTextColors());
			previewText.setTypeface(tv2.getTypeface());
			
			etText.setText(tv2.getText().toString());
			// Puts the cursor after the existing text.
			etText.setSelection(etText.getText().length());
			
			if(homeIndex==1)
			{
				tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
				previewText.setTypeface(tf);
				
			}
			
            
			colorPicker = (ColorPickerSeekBar) textDialog
					.findViewById(R.id.picker123);
			
			colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onColorChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
					// The seek bar's progress value is stored as the color int itself and applied
					// only to the preview; the caption changes on OK.
					selectedColor=progress;
					previewText.setTextColor(selectedColor);
				}
			});

			etText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				// Runs on every edit: the preview gets the whole current text, the font for
				// homeIndex (1..8 for font1..font8), and selectedColor.
				previewText.setText("");
					previewText.setText(etText.getText().toString());
					
					if(homeIndex==1)
					{
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
						previewText.setTypeface(tf);
						
					}
					else if(homeIndex==2)
					{
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
						previewText.setTypeface(tf);
					}
					
					else if(homeIndex==3){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
						previewText.setTypeface(tf);
						
					}
					else if(homeIndex==4){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
						previewText.setTypeface(tf);
						
					}
					else if(homeIndex==5){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
						previewText.setTypeface(tf);
						
					}
					
					else if(homeIndex==6){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
						previewText.setTypeface(tf);
						
					}
					
					else if(homeIndex==7){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
						previewText.setTypeface(tf);
						
					}
					
					else if(homeIndex==8){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
						previewText.setTypeface(tf);
						
					}
					else
					{
						previewText.setTextColor(selectedColor);
						
					}
					previewText.setTextColor(selectedColor);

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
			
			colorPickerButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// Closes the dialog without applying anything; the caption keeps its
							// old text, font and color, while selectedColor keeps any change made
							// with the picker.
							textDialog.dismiss();
						}
					});
			
			
		GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);
        // Eight cells, one per s1 entry, each drawn in its own font by textadapter.
        textadapter ta = new textadapter(getActivity(), R.layout.custom_spinner,
        		s1);
        gridView.setAdapter(ta);
        
        gridView.setSelected(true);
		
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Global layout can fire many times; firstLayout limits the highlight to
                        // once. Cell 0 gets DeepSkyBlue, matching selectedFontPosition 0 and
                        // homeIndex 1.
                        if (firstLayout) {
                        	selectedFontPosition = 0;
                            gridView.getChildAt(selectedFontPosition).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                            firstLayout = false;
                        }
                    }
                });       
        
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            	// Example: selected position 5 with first visible position 3 is child 2.
            	View oldCell = gridView.getChildAt(selectedFontPosition - gridView.getFirstVisiblePosition());
            	if (oldCell != null)
            		oldCell.setBackgroundColor( getResources().getColor(R.color.DodgerBlue));                    
            	selectedFontPosition = position;
            	gridView.getChildAt(selectedFontPosition - gridView.getFirstVisiblePosition()).setBackgroundColor( getResources().getColor(R.color.DeepSkyBlue));
            	
            	// Positions 0..7 map to homeIndex 1..8 and fonts font1..font8; the font goes to
            	// the preview at once and to the caption only on OK.
            	if(position==0)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
    						"fonts/font1.ttf");
    				previewText.setTypeface(tf);
    				
    				homeIndex = 1;
            		
            	}
            	
            	else if(position==1)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font2.ttf");
            		previewText.setTypeface(tf);
    				
            		
            		homeIndex = 2;
            		
            	}
            	
            	else if(position==2)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font3.ttf");
            		previewText.setTypeface(tf);
    				
            		homeIndex = 3;
            		
            	}
            	
            	else if(position==3)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font4.ttf");
            		previewText.setTypeface(tf);
    				
            		
            		homeIndex = 4;
            		
            	}
            	
            	else if(position==4)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font5.ttf");
    				previewText.setTypeface(tf);
    				
    				 
    				homeIndex = 5;
            		
            	}
            	else if(position==5)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font6.ttf");
    				previewText.setTypeface(tf);
    				
    				 
    				homeIndex = 6;
            		
            	}
            	else if(position==6)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font7.ttf");
    				previewText.setTypeface(tf);
    				
    				 
    				homeIndex = 7;
            		
            	}
            	else if(position==7)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font8.ttf");
    				previewText.setTypeface(tf);
    				
    				 
    				homeIndex = 8;
            		
            	}
            	
            	// Reapplies selectedColor so the preview keeps the picked color after the font
            	// change.
            	previewText.setTextColor(selectedColor);
            	previewText.invalidate();
            	
            	
            	
            }
        });
		
		ImageButton okButton = (ImageButton) textDialog
				.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// tf is rebuilt from homeIndex because the adapter and the text watcher also
				// assign it, and it may hold a different font by now.
				if(homeIndex==1)
				{
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
				}
				else if(homeIndex==2)
				{
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
				}
				
				else if(homeIndex==3){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
				}
				else if(homeIndex==4){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");

				}
				else if(homeIndex==5){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");

				}
				
				else if(homeIndex==6){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");

				}
				
				else if(homeIndex==7){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");

				}
				
				else if(homeIndex==8){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");

				}
			
				// Text, font and the static selectedColor all go to tv2 together, then the dialog
				// closes.
				tv2.setText(etText.getText());
				tv2.setTypeface(tf);
				tv2.setTextColor(selectedColor);
				textDialog.dismiss();
			}
		});



		
		textDialog.show();
	}


	/**
	 * Grid adapter whose cells show the s1 labels, each in the font for its position.
	 */
	@SuppressWarnings("deprecation")
	public class textadapter extends ArrayAdapter<String> {

		public textadapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			// Drop-down cells and grid cells are built the same way.
			return createView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return createView(position, convertView, parent);
		}

		/**
		 * Each call inflates a custom_spinner cell and labels it with s1[position] at text size
		 * 14.
		 */
		public View createView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View vi = inflater.inflate(R.layout.custom_spinner, parent, false);


			TextView button = (TextView)vi.findViewById(R.id.gridbutton);
			button.setText(s1[position]);
			button.setTextSize(14);



			// Positions 0..7 get font1..font8; any other position keeps the layout's typeface.
			// This method writes tf, which is one reason the OK handlers rebuild tf before using
			// it.
			switch (position) {

			case 0:

				tf = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font1.ttf");
				button.setTypeface(tf);
				break;
			case 1:
				tf = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font2.ttf");
				button.setTypeface(tf);
				break;
			case 2:
				tf = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font3.ttf");
				button.setTypeface(tf);
				break;
			case 3:
				tf = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font4.ttf");
				button.setTypeface(tf);
				break;
			case 4:
				tf = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font5.ttf");
				button.setTypeface(tf);
				break;
			case 5:
				tf = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font6.ttf");
				button.setTypeface(tf);
				break;
			case 6:
				tf = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font7.ttf");
				button.setTypeface(tf);
				break;
			case 7:
				tf = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font8.ttf");
				button.setTypeface(tf);
				break;
				
			}

			return vi;
		}

	}

	
	/**
	 * Caption dialog for tv1, built the same way as showTextDialog23 but with tv1 as source and
	 * target.
	 */
	void showTextDialog() 
	{
		
		a1 = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
	    a2 = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
	    a3 = AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
	    firstLayout = true;
	    homeIndex = 1;

		textDialog = null;
		textDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater1 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialoglayout = inflater1.inflate(
				R.layout.custext_dialog, null);
		textDialog.setContentView(dialoglayout);
		        
			textDialog
					.getWindow()
					.setGravity(
							Gravity.TOP);
			textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			textDialog.setCancelable(true);
			
			final EditText etText = (EditText) textDialog
					.findViewById(R.id.text_enter);
			
			etText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(etText, 1); 
			
			
			previewText = (TextView) textDialog
					.findViewById(R.id.preview);
			
			// The preview starts from tv1; font1 then replaces its typeface, since homeIndex was
			// just reset to 1.
			previewText.setText(tv1.getText().toString());
			previewText.setTextColor(tv1.getTextColors());
			previewText.setTypeface(tv1.getTypeface());
			
			etText.setText(tv1.getText().toString());
			etText.setSelection(etText.getText().length());
			
			if(homeIndex==1)
			{
				tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
				previewText.setTypeface(tf);
				
			}
			
            
			colorPicker = (ColorPickerSeekBar) textDialog
					.findViewById(R.id.picker123);
			
			colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onColorChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
					// Progress is used directly as the color int.
					selectedColor=progress;
					previewText.setTextColor(selectedColor);
				}
			});

			etText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				// Rebuilds the preview from the full text each time, not from the changed range.
				previewText.setText("");
					previewText.setText(etText.getText().toString());
					
					if(homeIndex==1)
					{
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
						previewText.setTypeface(tf);
						
					}
					else if(homeIndex==2)
					{
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
						previewText.setTypeface(tf);
					}
					
					else if(homeIndex==3){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
						previewText.setTypeface(tf);
						
					}
					else if(homeIndex==4){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
						previewText.setTypeface(tf);
						
					}
					else if(homeIndex==5){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
						previewText.setTypeface(tf);
						
					}
					
					else if(homeIndex==6){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
						previewText.setTypeface(tf);
						
					}
					
					else if(homeIndex==7){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
						previewText.setTypeface(tf);
						
					}
					
					else if(homeIndex==8){
						tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
						previewText.setTypeface(tf);
						
					}
					else
					{
						previewText.setTextColor(selectedColor);
						
					}
					previewText.setTextColor(selectedColor);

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
			
			colorPickerButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) 
						{
							
							// Dismisses without touching tv1.
							textDialog.dismiss();
							
						}
					});
			
			
		GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);
        textadapter ta = new textadapter(getActivity(), R.layout.custom_spinner,
        		s1);
        gridView.setAdapter(ta);
        
        gridView.setSelected(true);
		
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Highlights cell 0 once per dialog.
                        if (firstLayout) {
                        	selectedFontPosition = 0;
                            gridView.getChildAt(selectedFontPosition).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                            firstLayout = false;
                        }
                    }
                });       
        
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            	// The old cell is reset to DodgerBlue and the new one marked DeepSkyBlue.
            	// getChildAt counts visible cells, so the first visible position is taken off
            	// position; an old cell scrolled out of view is skipped.
            	View oldCell = gridView.getChildAt(selectedFontPosition - gridView.getFirstVisiblePosition());
            	if (oldCell != null)
            		oldCell.setBackgroundColor( getResources().getColor(R.color.DodgerBlue));                    
            	selectedFontPosition = position;
            	gridView.getChildAt(selectedFontPosition - gridView.getFirstVisiblePosition()).setBackgroundColor( getResources().getColor(R.color.DeepSkyBlue));
            	
            	// Same position-to-font mapping as showTextDialog23; homeIndex keeps the choice
            	// for the watcher and the OK button.
            	if(position==0)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
    						"fonts/font1.ttf");
    				previewText.setTypeface(tf);
    				
    				homeIndex = 1;
            		
            	}
            	
            	else if(position==1)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font2.ttf");
            		previewText.setTypeface(tf);
    				
            		
            		homeIndex = 2;
            		
            	}
            	
            	else if(position==2)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font3.ttf");
            		previewText.setTypeface(tf);
    				
            		homeIndex = 3;
            		
            	}
            	
            	else if(position==3)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font4.ttf");
            		previewText.setTypeface(tf);
    				
            		
            		homeIndex = 4;
            		
            	}
            	
            	else if(position==4)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font5.ttf");
    				previewText.setTypeface(tf);
    				
    				 
    				homeIndex = 5;
            		
            	}
            	else if(position==5)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font6.ttf");
    				previewText.setTypeface(tf);
    				
    				 
    				homeIndex = 6;
            		
            	}
            	else if(position==6)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font7.ttf");
    				previewText.setTypeface(tf);
    				
    				 
    				homeIndex = 7;
            		
            	}
            	else if(position==7)
            	{
            		tf = Typeface.createFromAsset(getActivity().getAssets(),
            				"fonts/font8.ttf");
    				previewText.setTypeface(tf);
    				
    				 
    				homeIndex = 8;
            		
            	}
            	
            	// Keeps the picked color on the preview after the typeface changes.
            	previewText.setTextColor(selectedColor);
            	previewText.invalidate();
            	
            	
            	
            }
        });
		
		ImageButton okButton = (ImageButton) textDialog
				.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// tf is rebuilt from homeIndex, since grid rendering and the watcher may have left
				// another font in it.
				if(homeIndex==1)
				{
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
				}
				else if(homeIndex==2)
				{
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
				}
				
				else if(homeIndex==3){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
				}
				else if(homeIndex==4){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");

				}
				else if(homeIndex==5){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");

				}
				
				else if(homeIndex==6){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");

				}
				
				else if(homeIndex==7){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");

				}
				
				else if(homeIndex==8){
					tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");

				}
			
				// Applies text, font and color to tv1 together.
				tv1.setText(etText.getText());
				tv1.setTypeface(tf);
				tv1.setTextColor(selectedColor);
				textDialog.dismiss();
			}
		});



		
		// The dialog is shown only after every listener is attached.
		textDialog.show();
	}



	/**
	 * Clears the static drag listeners, which would otherwise keep this fragment reachable after
	 * it is destroyed; System.gc only requests a collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		fr1 = null;
		fr2 = null;

		System.gc();
	}

}

/*
 * Runs the nine-cell collage editing screen. Each cell is an image view whose picture the user
 * pans with one finger and pinch-scales with two. A long press starts a platform drag, and a drop
 * on a corner view swaps the two cells' pictures. onCreateView wires everything: it insets the
 * cells by CollageState.maxCount, gives every cell a touch listener that feeds one shared
 * MultiTouchDetector and the cell's own GestureDetector (whose listener is this fragment), and
 * registers the nine drop listeners on the corner views. Touch state such as touchMode,
 * touchOrigin and pinchSpacing is shared by all cells, while each cell's matrix at finger-down is
 * kept in a CollageState field (matrixC for frame1 through matrixK for frame9), and every move is
 * applied relative to that snapshot. Tapping the text overlay opens a dialog with a live preview,
 * a color slider and an eight-font grid, and its OK button copies the text, typeface and color
 * back to the overlay.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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
import android.view.View.OnClickListener;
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
 * Covers the deprecated platform calls used below: the one-argument GestureDetector constructor,
 * View.setBackgroundDrawable, and Resources.getDrawable and getColor called without a theme.
 */
@SuppressWarnings("deprecation")
public class CollageEditFragment extends Fragment implements GestureDetector.OnGestureListener{

	/**
	 * Drop listeners, one per cell, each registered on the matching cornerImage view. On a drop, a
	 * listener swaps pictures between its cell and the drag's source cell, and when any drag ends
	 * it resets its own cell to CENTER_CROP. They are static and hold references into this
	 * fragment, so onDestroy nulls them.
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
	 * Drop-target views for the listeners above, looked up from the inflated layout; they are
	 * static like the listeners and are cleared in onDestroy.
	 */
	public static ImageView cornerImage1;
	public static ImageView cornerImage2;
	public static ImageView cornerImage3;
	public static ImageView cornerImage4;
	public static ImageView cornerImage5;
	public static ImageView cornerImage6;
	public static ImageView cornerImage7;
	public static ImageView cornerImage8;
	public static ImageView cornerImage9;

	/**
	 * Cells of the collage. Because they are assigned to ImageView variables and cast to ImageView
	 * in the listeners, the type must be an ImageView. frame1 pairs with frame1Params,
	 * frame1Matrix, frame1Gestures, frame1Scaled and cornerImage1, and each other number likewise.
	 */
	ZoomableRelativeLayout frame1;
	/**
	 * Layout params built in onCreateView: MATCH_PARENT in both directions and inset on every side
	 * by CollageState.maxCount pixels.
	 */
	RelativeLayout.LayoutParams frame1Params=null;
	/**
	 * Private copy of the latest touch event on any cell, refreshed by keepLastEvent. onLongPress
	 * reads its pointer count so that a drag starts only for a one-finger press.
	 */
	MotionEvent touchEvent;
	ZoomableRelativeLayout frame2;
	RelativeLayout.LayoutParams frame2Params=null;
	ZoomableRelativeLayout frame3;
	RelativeLayout.LayoutParams frame3Params=null;
	ZoomableRelativeLayout frame4;
	RelativeLayout.LayoutParams frame4Params=null;
	ZoomableRelativeLayout frame5;
	RelativeLayout.LayoutParams frame5Params=null;
	ZoomableRelativeLayout frame6;
	RelativeLayout.LayoutParams frame6Params=null;
	ZoomableRelativeLayout frame7;
	RelativeLayout.LayoutParams frame7Params=null;
	ZoomableRelativeLayout frame8;
	RelativeLayout.LayoutParams frame8Params=null;
	ZoomableRelativeLayout frame9;
	RelativeLayout.LayoutParams frame9Params=null;

	/**
	 * Working matrix of each cell. The first touch after a reset seeds it from the CENTER_CROP
	 * matrix. Each later drag or pinch move rebuilds it from the CollageState snapshot taken at
	 * finger-down and applies the total change since then, so rounding does not build up across
	 * moves.
	 */
	private Matrix frame1Matrix = new Matrix();
	private Matrix frame2Matrix = new Matrix();
	private Matrix frame3Matrix = new Matrix();
	private Matrix frame4Matrix = new Matrix();
	private Matrix frame5Matrix = new Matrix();
	private Matrix frame6Matrix = new Matrix();
	private Matrix frame7Matrix = new Matrix();
	private Matrix frame8Matrix = new Matrix();
	private Matrix frame9Matrix = new Matrix();

	/**
	 * Outer layout whose background is the collage background, either a plain color or a bitmap,
	 * chosen in onCreateView.
	 */
	private LinearLayout rootLayout;

	/**
	 * Clamped translation of the current pan, measured from finger-down. All nine listeners share
	 * it and rewrite it on every one-finger move.
	 */
	private float dragDx;
	private float dragDy;

	/**
	 * One detector per cell, all reporting to this fragment. Of the callbacks, only onLongPress
	 * acts, and it uses touchedFrame to know which cell fired.
	 */
	private GestureDetector frame1Gestures;
	private GestureDetector frame2Gestures;
	private GestureDetector frame3Gestures;
	private GestureDetector frame4Gestures;
	private GestureDetector frame5Gestures;
	private GestureDetector frame6Gestures;
	private GestureDetector frame7Gestures;
	private GestureDetector frame8Gestures;
	private GestureDetector frame9Gestures;

	/**
	 * A single multi-touch detector shared by all cells; each listener passes its own view along
	 * with the event.
	 */
	private MultiTouchDetector scaleDetector;
	
	/**
	 * Dialog for editing the overlay text, built anew on every showTextDialog call.
	 */
	private Dialog textDialog;
	
	/**
	 * Live preview inside the dialog. The text watcher, the font grid and the color slider all
	 * restyle it.
	 */
	private TextView dialogPreview;
	/**
	 * Slider in the dialog whose changes set textColor and recolor the preview.
	 */
	private ColorPickerSeekBar colorPicker;

	
	/**
	 * Text overlay on the collage. Tapping it opens the dialog, and only the dialog's OK button
	 * writes text, typeface and textColor back to it.
	 */
	TextView textPreview;
	/**
	 * Last typeface loaded. The watcher, the font grid, the OK button and FontAdapter.getFontView
	 * all assign it, so its value depends on which of them ran last. The OK handler therefore
	 * reloads it from fontIndex before applying it.
	 */
	Typeface fontTypeface;
	/**
	 * Labels for the eight font cells. The overlay's click handler sets them before showTextDialog
	 * builds the FontAdapter, which reads them by position.
	 */
	String[] fontNames;
	Animation upAnimation,doneAnimation,downAnimation,stickersUpAnimation;
	/**
	 * Text color shared by the dialog preview and the overlay. Because it is static, the last
	 * chosen color carries over to the next dialog and to later instances of this fragment. It
	 * starts as white.
	 */
	static int textColor=Color.WHITE;
	
	// highlights the first font cell on the first layout pass of the grid
	private boolean firstLayout=true;
	// currently chosen font, 1..8
	private int fontIndex=1;
	/**
	 * Adapter position of the highlighted font cell. It is set to 0 on the first grid layout of
	 * each dialog and updated on every cell tap.
	 */
	public int selectedGridItem=0;
	
	/**
	 * Adds nothing to the base lifecycle; setup happens in onCreateView and onActivityCreated.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the layout, configures the cells, attaches the touch and drop listeners and returns
	 * the root. Pictures are loaded later, in onActivityCreated.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.nine18_fragment_layout,container, false);

		frame1= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
		frame2= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
		frame3= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
		frame4= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
		frame5= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
		frame6= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
		frame7= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);
		frame8= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_8);
		frame9= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_9);

		// CENTER_CROP is the resting scale type. The first touch copies the matrix CENTER_CROP
		// computed and switches the cell to MATRIX, and the end of any drag switches it back.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// These corner views are the drop targets; the nine drag listeners are attached to them,
		// not to the cells.
		cornerImage1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImage4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImage5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
		cornerImage6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
		cornerImage7 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner6);
		cornerImage8 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner7);
		cornerImage9 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner8);

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linny);

		// With no background bitmap in CollageState, the int in CollageState.selectedIndex is
		// passed directly as the background color.
		if(CollageState.bitmapSlotX==null)
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		else {
			// View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
			// setBackgroundDrawable for the same result.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			} else{
				BitmapDrawable d=new BitmapDrawable(getResources(),CollageState.bitmapSlotX);
				rootLayout.setBackground(d);}
		}

		// MATCH_PARENT in both directions makes each cell fill its parent, less the margins set
		// below.
		frame1Params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		frame2Params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		frame3Params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		frame4Params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		frame5Params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		frame6Params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		frame7Params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		frame8Params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		frame9Params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);

		// Every cell is inset by CollageState.maxCount pixels on all four sides. For example, a
		// value of 8 leaves an 8-pixel band of background around each cell inside its parent.
		frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame8Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame9Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

		// The overlay starts in font1. The dialog opens with the same face because showTextDialog
		// resets fontIndex to 1.
		textPreview=(TextView)rootView.findViewById(R.id.textview3_1);
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
		textPreview.setTypeface(typeface);
		// fontNames must be filled before showTextDialog, which hands it to FontAdapter. The
		// keyboard is toggled after the dialog is up.
		textPreview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				fontNames=new String[]{"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC"};
				doneAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
				showTextDialog();
				toggleKeyboard();}});

		// Applying the params commits the margins set above.
		frame1.setLayoutParams(frame1Params);
		frame2.setLayoutParams(frame2Params);
		frame3.setLayoutParams(frame3Params);
		frame4.setLayoutParams(frame4Params);
		frame5.setLayoutParams(frame5Params);
		frame6.setLayoutParams(frame6Params);
		frame7.setLayoutParams(frame7Params);
		frame8.setLayoutParams(frame8Params);
		frame9.setLayoutParams(frame9Params);

		// The container is scaled uniformly by HomeActivity.zoomScale. The value is read once
		// here, so a later change shows only when the view is created again.
		final LinearLayout zoomableLayout = (LinearLayout) rootView.findViewById(R.id.zoming);
		zoomableLayout.setScaleX(HomeActivity.zoomScale);
		zoomableLayout.setScaleY(HomeActivity.zoomScale);

		// The nested ZoomGestureListener receives the multi-touch callbacks for all cells.
		scaleDetector = new MultiTouchDetector(new ZoomGestureListener());

		// Passing this makes the fragment the gesture listener of all nine detectors.
		frame1Gestures = new GestureDetector( this);
		frame2Gestures = new GestureDetector( this);
		frame3Gestures = new GestureDetector( this);
		frame4Gestures = new GestureDetector( this);
		frame5Gestures = new GestureDetector( this);
		frame6Gestures = new GestureDetector( this);
		frame7Gestures = new GestureDetector( this);
		frame8Gestures = new GestureDetector( this);
		frame9Gestures = new GestureDetector( this);

		/***************************** setOnTouchListeners *******************************/
		// touchMode: 0 = idle, 1 = one-finger drag, 2 = pinch zoom

		frame1.setOnTouchListener(new View.OnTouchListener() {

			// Handles each touch on frame1. It records the cell and event for onLongPress, feeds
			// the detectors and deselects overlays. It then updates frame1Matrix by action:
			// snapshot on down, pan on a one-finger move, scale on a two-finger move. Finally it
			// pushes the matrix to the view.
			@Override
			public boolean onTouch(View v,  MotionEvent event) {

				// Read by onLongPress, which the gesture detector calls after a delay, to know
				// which cell to drag.
				touchedFrame=1;

				ImageView  canvas = (ImageView) v;

				// Copied before detection so that onLongPress sees this event's pointer count.
				keepLastEvent(event);

				// The multi-touch detector sees every event. While it reports a gesture in
				// progress, the cell's GestureDetector is not fed, so a two-finger gesture does
				// not reach the long-press path.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
				boolean r = scaleDetector.isInProgress();
				if (!r) {
					r = frame1Gestures.onTouchEvent(event);
				}
				// Touching a cell deselects the text container when targetMode is 3 and the
				// sticker editor when stickerMode is 3; each step needs its object to be non-null.
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Masking with ACTION_MASK drops the pointer-index bits, so second-finger down and
				// up events match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						// Runs only on the first touch since the last reset. The view's current
						// matrix, the one CENTER_CROP produced, seeds frame1Matrix before the
						// switch to MATRIX, so the picture keeps its framing when panning starts.
						if(!frame1Scaled){
							frame1Matrix.set(frame1.getImageMatrix());
							frame1.setScaleType(ImageView.ScaleType.MATRIX);

							frame1Scaled=true;}

						HomeActivity.gridIndex=1;
						// Snapshot at finger-down; each move in this gesture starts again from it.
						CollageState.matrixC.set(frame1Matrix);
						// Point where the finger went down; pan offsets are measured from it.
						touchOrigin.set(event.getX(), event.getY());
						touchMode = 1;
						pinchPoints = null;
						break;
					// A second finger starts a pinch. The span and midpoint fix the reference
					// distance and the pivot, and the snapshot is retaken so the pinch builds on
					// any panning done so far.
					case MotionEvent.ACTION_POINTER_DOWN:

						pinchSpacing = spacing(event);
						CollageState.matrixC.set(frame1Matrix);
						midPoint(pinchMidpoint, event);
						touchMode = 2;
						// Stored as x0, x1, y0, y1, not as point pairs.
						pinchPoints = new float[4];
						pinchPoints[0] = event.getX(0);
						pinchPoints[1] = event.getX(1);
						pinchPoints[2] = event.getY(0);
						pinchPoints[3] = event.getY(1);
						break;


					// Lifting either finger of a pinch sets touchMode to 0. The finger left down
					// then does not pan until a new ACTION_DOWN sets touchMode back to 1.
					case MotionEvent.ACTION_POINTER_UP:

						touchMode = 0;
						pinchPoints = null;
						break;


					case MotionEvent.ACTION_MOVE:
						// A pan needs a drawable, because its intrinsic size gives the picture's
						// on-screen extent.
						if (touchMode == 1 && canvas.getDrawable() != null) {
							frame1Matrix.set(CollageState.matrixC);


							// set for pinchZoom
							frame1Matrix.getValues(matrixValues);
							// Picture position and size in view pixels: the translation is the
							// top-left corner, and scale times intrinsic size is the extent.
							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * canvas.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * canvas.getDrawable().getIntrinsicHeight();
							// check if bounded
							dragDx = (event.getX() - touchOrigin.x);
							dragDy = (event.getY() - touchOrigin.y);
							// The clamp keeps the view covered horizontally. Example: imageX -50,
							// imageWidth 400, view width 300. Moving +80 gives -50 + 80 = 30 > 0,
							// so dragDx becomes 50 and the left edge rests at 0. Moving -100
							// instead puts the right edge at 250 < 300, so dragDx becomes 300 + 50
							// - 400 = -50.
							if (imageX + dragDx > 0)
								dragDx = -imageX;
							if (imageX + dragDx + imageWidth < canvas.getWidth())
								dragDx = canvas.getWidth() - imageX - imageWidth;
							// The vertical checks follow the same rule with imageY, imageHeight
							// and the view height. If the picture is shorter than the view, both
							// checks can apply, and the later one sets dragDy so the bottom edge
							// meets the view's bottom.
							if (imageY + dragDy > 0)
								dragDy = -imageY;
							if (imageY + dragDy + imageHeight < canvas.getHeight())
								dragDy = canvas.getHeight() - imageY - imageHeight;
							// Translates on top of the snapshot, so dragDx is the total offset
							// since finger-down, not the change since the last move.
							frame1Matrix.postTranslate(dragDx, dragDy);
						} else if (touchMode == 2) {
							// Scaling requires exactly two pointers; with three or more fingers
							// down, moves change nothing.
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								// Spans of 10 pixels or less are skipped, so fingers almost
								// touching never feed the ratio.
								if (newDistance > 10f) {
									frame1Matrix.set(CollageState.matrixC);
									// Ratio of the current span to the span at the second
									// finger-down; for example, 150 / 100 gives 1.5.
									float mScaleFactor = (newDistance / pinchSpacing);


									float[] values = new float[9];
									frame1Matrix.getValues(values);
									// The limits apply to the snapshot's X scale, and the factor
									// is cut so the result lands on the limit. Example: scale 2
									// with pinchSpacing 100 and a span of 600 gives factor 6 and
									// 12 > 9.5, so the factor becomes 4.75 and the scale ends at
									// 9.5. Scale 0.5 with factor 0.4 would give 0.2 < 0.3, so the
									// factor becomes 0.6.
									float currentScale = values[Matrix.MSCALE_X];
									float newScale = mScaleFactor * currentScale;
									if (newScale > 9.5f)
										mScaleFactor = 9.5f / currentScale;
									else if (newScale < 0.3f)
										mScaleFactor = 0.3f / currentScale;

									// Scales both axes by one factor about the midpoint fixed at
									// the second finger-down, not the current midpoint.
									frame1Matrix.postScale(mScaleFactor, mScaleFactor, pinchMidpoint.x, pinchMidpoint.y);
								}
							}
						}
						break;

				}

				// Applied on every event. On the first ACTION_DOWN, this installs the seeded
				// CENTER_CROP matrix under the new MATRIX scale type.
				canvas.setImageMatrix(frame1Matrix);
				// When neither detector claimed the event, the multi-touch detector's first result
				// decides whether this view keeps receiving the gesture.
				if (!r)
					r = multiTouchHandled;
				return r;

			}
		});
		// Same steps as frame1's listener, using frame2Matrix, frame2Gestures, frame2Scaled and
		// CollageState.matrixD as the finger-down snapshot.
		frame2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedFrame=2;

				ImageView  canvas = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
				boolean r = scaleDetector.isInProgress();
				if (!r) {
					r = frame2Gestures.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:

						if(!frame2Scaled){
							frame2Matrix.set(frame2.getImageMatrix());
							frame2.setScaleType(ImageView.ScaleType.MATRIX);
							frame2Scaled=true;}

						HomeActivity.gridIndex=2;
						CollageState.matrixD.set(frame2Matrix);
						touchOrigin.set(event.getX(), event.getY());
						touchMode = 1;
						pinchPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchSpacing = spacing(event);
						CollageState.matrixD.set(frame2Matrix);
						midPoint(pinchMidpoint, event);
						touchMode = 2;
						pinchPoints = new float[4];
						pinchPoints[0] = event.getX(0);
						pinchPoints[1] = event.getX(1);
						pinchPoints[2] = event.getY(0);
						pinchPoints[3] = event.getY(1);
						break;


					case MotionEvent.ACTION_POINTER_UP:

						touchMode = 0;
						pinchPoints = null;
						break;


					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && canvas.getDrawable() != null) {
							frame2Matrix.set(CollageState.matrixD);


							// set for pinchZoom
							frame2Matrix.getValues(matrixValues);
							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * canvas.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * canvas.getDrawable().getIntrinsicHeight();
							// check if bounded
							dragDx = (event.getX() - touchOrigin.x);
							dragDy = (event.getY() - touchOrigin.y);
							if (imageX + dragDx > 0)
								dragDx = -imageX;
							if (imageX + dragDx + imageWidth < canvas.getWidth())
								dragDx = canvas.getWidth() - imageX - imageWidth;
							// Example: imageY -30, imageHeight 500, view height 400, finger moved
							// down 50. Then -30 + 50 = 20 > 0, so dragDy becomes 30 and the top
							// edge rests at 0; the bottom at 470 passes the second check.
							if (imageY + dragDy > 0)
								dragDy = -imageY;
							if (imageY + dragDy + imageHeight < canvas.getHeight())
								dragDy = canvas.getHeight() - imageY - imageHeight;
							frame2Matrix.postTranslate(dragDx, dragDy);
						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									frame2Matrix.set(CollageState.matrixD);
									float mScaleFactor = (newDistance / pinchSpacing);


									float[] values = new float[9];
									frame2Matrix.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];
									float newScale = mScaleFactor * currentScale;
									// Example: snapshot scale 1, with the span going from 200 at
									// pinch start to 100 now. The factor 0.5 gives 0.5, inside 0.3
									// to 9.5, so it is used unchanged.
									if (newScale > 9.5f)
										mScaleFactor = 9.5f / currentScale;
									else if (newScale < 0.3f)
										mScaleFactor = 0.3f / currentScale;

									frame2Matrix.postScale(mScaleFactor, mScaleFactor, pinchMidpoint.x, pinchMidpoint.y);
								}
							}
						}
						break;
				}

				canvas.setImageMatrix(frame2Matrix);
				if (!r)
					r = multiTouchHandled;
				return r;
			}
		});
		// Same steps as frame1's listener, using frame3Matrix, frame3Gestures, frame3Scaled and
		// CollageState.matrixE as the snapshot.
		frame3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame=3;

				ImageView  canvas = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
				boolean r = scaleDetector.isInProgress();
				if (!r) {
					r = frame3Gestures.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						if(!frame3Scaled){
							frame3Matrix.set(frame3.getImageMatrix());
							frame3.setScaleType(ImageView.ScaleType.MATRIX);
							frame3Scaled=true;}

						HomeActivity.gridIndex=2;
						CollageState.matrixE.set(frame3Matrix);
						touchOrigin.set(event.getX(), event.getY());
						touchMode = 1;
						pinchPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchSpacing = spacing(event);
						CollageState.matrixE.set(frame3Matrix);
						midPoint(pinchMidpoint, event);
						touchMode = 2;
						pinchPoints = new float[4];
						pinchPoints[0] = event.getX(0);
						pinchPoints[1] = event.getX(1);
						pinchPoints[2] = event.getY(0);
						pinchPoints[3] = event.getY(1);
						break;


					case MotionEvent.ACTION_POINTER_UP:

						touchMode = 0;
						pinchPoints = null;
						break;


					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && canvas.getDrawable() != null) {
							frame3Matrix.set(CollageState.matrixE);


							// set for pinchZoom
							frame3Matrix.getValues(matrixValues);
							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * canvas.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * canvas.getDrawable().getIntrinsicHeight();
							// check if bounded
							dragDx = (event.getX() - touchOrigin.x);
							dragDy = (event.getY() - touchOrigin.y);
							// Example: imageX -120, imageWidth 420, view width 300, finger moved
							// -20. The right edge would be -140 + 420 = 280 < 300, so dragDx
							// becomes 300 + 120 - 420 = 0 and the picture stays put.
							if (imageX + dragDx > 0)
								dragDx = -imageX;
							if (imageX + dragDx + imageWidth < canvas.getWidth())
								dragDx = canvas.getWidth() - imageX - imageWidth;
							if (imageY + dragDy > 0)
								dragDy = -imageY;
							if (imageY + dragDy + imageHeight < canvas.getHeight())
								dragDy = canvas.getHeight() - imageY - imageHeight;
							frame3Matrix.postTranslate(dragDx, dragDy);
						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									frame3Matrix.set(CollageState.matrixE);
									float mScaleFactor = (newDistance / pinchSpacing);


									float[] values = new float[9];
									frame3Matrix.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];
									float newScale = mScaleFactor * currentScale;
									if (newScale > 9.5f)
										mScaleFactor = 9.5f / currentScale;
									else if (newScale < 0.3f)
										mScaleFactor = 0.3f / currentScale;

									frame3Matrix.postScale(mScaleFactor, mScaleFactor, pinchMidpoint.x, pinchMidpoint.y);
								}
							}
						}
						break;
				}

				canvas.setImageMatrix(frame3Matrix);
				if (!r)
					r = multiTouchHandled;
				return r;
			}
		});
		// Same steps as frame1's listener, using frame4Matrix, frame4Gestures, frame4Scaled and
		// CollageState.matrixF as the snapshot.
		frame4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame=4;

				ImageView  canvas = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
				boolean r = scaleDetector.isInProgress();
				if (!r) {
					r = frame4Gestures.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						if(!frame4Scaled){
							frame4Matrix.set(frame4.getImageMatrix());
							frame4.setScaleType(ImageView.ScaleType.MATRIX);
							frame4Scaled=true;}

						HomeActivity.gridIndex=2;
						CollageState.matrixF.set(frame4Matrix);
						touchOrigin.set(event.getX(), event.getY());
						touchMode = 1;
						pinchPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchSpacing = spacing(event);
						CollageState.matrixF.set(frame4Matrix);
						midPoint(pinchMidpoint, event);
						touchMode = 2;
						pinchPoints = new float[4];
						pinchPoints[0] = event.getX(0);
						pinchPoints[1] = event.getX(1);
						pinchPoints[2] = event.getY(0);
						pinchPoints[3] = event.getY(1);
						break;


					case MotionEvent.ACTION_POINTER_UP:

						touchMode = 0;
						pinchPoints = null;
						break;


					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && canvas.getDrawable() != null) {
							frame4Matrix.set(CollageState.matrixF);


							// set for pinchZoom
							frame4Matrix.getValues(matrixValues);
							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * canvas.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * canvas.getDrawable().getIntrinsicHeight();
							// check if bounded
							dragDx = (event.getX() - touchOrigin.x);
							dragDy = (event.getY() - touchOrigin.y);
							if (imageX + dragDx > 0)
								dragDx = -imageX;
							if (imageX + dragDx + imageWidth < canvas.getWidth())
								dragDx = canvas.getWidth() - imageX - imageWidth;
							if (imageY + dragDy > 0)
								dragDy = -imageY;
							if (imageY + dragDy + imageHeight < canvas.getHeight())
								dragDy = canvas.getHeight() - imageY - imageHeight;
							frame4Matrix.postTranslate(dragDx, dragDy);
						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									frame4Matrix.set(CollageState.matrixF);
									float mScaleFactor = (newDistance / pinchSpacing);


									float[] values = new float[9];
									frame4Matrix.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];
									float newScale = mScaleFactor * currentScale;
									// Example: snapshot scale 3 with factor 4 would give 12, so
									// the factor drops to 9.5 / 3, about 3.17.
									if (newScale > 9.5f)
										mScaleFactor = 9.5f / currentScale;
									else if (newScale < 0.3f)
										mScaleFactor = 0.3f / currentScale;

									frame4Matrix.postScale(mScaleFactor, mScaleFactor, pinchMidpoint.x, pinchMidpoint.y);
								}
							}
						}
						break;
				}

				canvas.setImageMatrix(frame4Matrix);
				if (!r)
					r = multiTouchHandled;
				return r;
			}
		});
		// Same steps as frame1's listener, using frame5Matrix, frame5Gestures, frame5Scaled and
		// CollageState.matrixG as the snapshot.
		frame5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame=5;

				ImageView  canvas = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
				boolean r = scaleDetector.isInProgress();
				if (!r) {
					r = frame5Gestures.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:	if(!frame5Scaled){
						frame5Matrix.set(frame5.getImageMatrix());
						frame5.setScaleType(ImageView.ScaleType.MATRIX);
						frame5Scaled=true;}

						HomeActivity.gridIndex=2;
						CollageState.matrixG.set(frame5Matrix);
						touchOrigin.set(event.getX(), event.getY());
						touchMode = 1;
						pinchPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchSpacing = spacing(event);
						CollageState.matrixG.set(frame5Matrix);
						midPoint(pinchMidpoint, event);
						touchMode = 2;
						pinchPoints = new float[4];
						pinchPoints[0] = event.getX(0);
						pinchPoints[1] = event.getX(1);
						pinchPoints[2] = event.getY(0);
						pinchPoints[3] = event.getY(1);
						break;


					case MotionEvent.ACTION_POINTER_UP:

						touchMode = 0;
						pinchPoints = null;
						break;


					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && canvas.getDrawable() != null) {
							frame5Matrix.set(CollageState.matrixG);


							// set for pinchZoom
							frame5Matrix.getValues(matrixValues);
							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * canvas.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * canvas.getDrawable().getIntrinsicHeight();
							// check if bounded
							dragDx = (event.getX() - touchOrigin.x);
							dragDy = (event.getY() - touchOrigin.y);
							// With a picture exactly as wide as the view and imageX 0, every
							// horizontal move ends with dragDx 0. A positive move hits the first
							// check, and a negative one hits the second.
							if (imageX + dragDx > 0)
								dragDx = -imageX;
							if (imageX + dragDx + imageWidth < canvas.getWidth())
								dragDx = canvas.getWidth() - imageX - imageWidth;
							if (imageY + dragDy > 0)
								dragDy = -imageY;
							if (imageY + dragDy + imageHeight < canvas.getHeight())
								dragDy = canvas.getHeight() - imageY - imageHeight;
							frame5Matrix.postTranslate(dragDx, dragDy);
						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									frame5Matrix.set(CollageState.matrixG);
									float mScaleFactor = (newDistance / pinchSpacing);


									float[] values = new float[9];
									frame5Matrix.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];
									float newScale = mScaleFactor * currentScale;
									if (newScale > 9.5f)
										mScaleFactor = 9.5f / currentScale;
									else if (newScale < 0.3f)
										mScaleFactor = 0.3f / currentScale;

									frame5Matrix.postScale(mScaleFactor, mScaleFactor, pinchMidpoint.x, pinchMidpoint.y);
								}
							}
						}
						break;
				}

				canvas.setImageMatrix(frame5Matrix);
				if (!r)
					r = multiTouchHandled;
				return r;
			}
		});
		// Same steps as frame1's listener, using frame6Matrix, frame6Gestures, frame6Scaled and
		// CollageState.matrixH as the snapshot.
		frame6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame=6;

				ImageView  canvas = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
				boolean r = scaleDetector.isInProgress();
				if (!r) {
					r = frame6Gestures.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:	if(!frame6Scaled){
						frame6Matrix.set(frame6.getImageMatrix());
						frame6.setScaleType(ImageView.ScaleType.MATRIX);
						frame6Scaled=true;}

						HomeActivity.gridIndex=2;
						CollageState.matrixH.set(frame6Matrix);
						touchOrigin.set(event.getX(), event.getY());
						touchMode = 1;
						pinchPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchSpacing = spacing(event);
						CollageState.matrixH.set(frame6Matrix);
						midPoint(pinchMidpoint, event);
						touchMode = 2;
						pinchPoints = new float[4];
						pinchPoints[0] = event.getX(0);
						pinchPoints[1] = event.getX(1);
						pinchPoints[2] = event.getY(0);
						pinchPoints[3] = event.getY(1);
						break;


					case MotionEvent.ACTION_POINTER_UP:

						touchMode = 0;
						pinchPoints = null;
						break;


					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && canvas.getDrawable() != null) {
							frame6Matrix.set(CollageState.matrixH);


							// set for pinchZoom
							frame6Matrix.getValues(matrixValues);
							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * canvas.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * canvas.getDrawable().getIntrinsicHeight();
							// check if bounded
							dragDx = (event.getX() - touchOrigin.x);
							dragDy = (event.getY() - touchOrigin.y);
							if (imageX + dragDx > 0)
								dragDx = -imageX;
							if (imageX + dragDx + imageWidth < canvas.getWidth())
								dragDx = canvas.getWidth() - imageX - imageWidth;
							if (imageY + dragDy > 0)
								dragDy = -imageY;
							if (imageY + dragDy + imageHeight < canvas.getHeight())
								dragDy = canvas.getHeight() - imageY - imageHeight;
							frame6Matrix.postTranslate(dragDx, dragDy);
						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									frame6Matrix.set(CollageState.matrixH);
									float mScaleFactor = (newDistance / pinchSpacing);


									float[] values = new float[9];
									frame6Matrix.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];
									float newScale = mScaleFactor * currentScale;
									// Example: snapshot scale 0.4 with factor 0.5 would give 0.2 <
									// 0.3, so the factor becomes 0.75 and the scale ends at 0.3.
									if (newScale > 9.5f)
										mScaleFactor = 9.5f / currentScale;
									else if (newScale < 0.3f)
										mScaleFactor = 0.3f / currentScale;

									frame6Matrix.postScale(mScaleFactor, mScaleFactor, pinchMidpoint.x, pinchMidpoint.y);
								}
							}
						}
						break;
				}

				canvas.setImageMatrix(frame6Matrix);
				if (!r)
					r = multiTouchHandled;
				return r;
			}
		});
		// Same steps as frame1's listener, using frame7Matrix, frame7Gestures, frame7Scaled and
		// CollageState.matrixI as the snapshot.
		frame7.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame=7;

				ImageView  canvas = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
				boolean r = scaleDetector.isInProgress();
				if (!r) {
					r = frame7Gestures.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:	if(!frame7Scaled){
						frame7Matrix.set(frame7.getImageMatrix());
						frame7.setScaleType(ImageView.ScaleType.MATRIX);
						frame7Scaled=true;}

						HomeActivity.gridIndex=2;
						CollageState.matrixI.set(frame7Matrix);
						touchOrigin.set(event.getX(), event.getY());
						touchMode = 1;
						pinchPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchSpacing = spacing(event);
						CollageState.matrixI.set(frame7Matrix);
						midPoint(pinchMidpoint, event);
						touchMode = 2;
						pinchPoints = new float[4];
						pinchPoints[0] = event.getX(0);
						pinchPoints[1] = event.getX(1);
						pinchPoints[2] = event.getY(0);
						pinchPoints[3] = event.getY(1);
						break;


					case MotionEvent.ACTION_POINTER_UP:

						touchMode = 0;
						pinchPoints = null;
						break;


					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && canvas.getDrawable() != null) {
							frame7Matrix.set(CollageState.matrixI);


							// set for pinchZoom
							frame7Matrix.getValues(matrixValues);
							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * canvas.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * canvas.getDrawable().getIntrinsicHeight();
							// check if bounded
							dragDx = (event.getX() - touchOrigin.x);
							dragDy = (event.getY() - touchOrigin.y);
							if (imageX + dragDx > 0)
								dragDx = -imageX;
							if (imageX + dragDx + imageWidth < canvas.getWidth())
								dragDx = canvas.getWidth() - imageX - imageWidth;
							// Example: imageY -10, imageHeight 600, view height 500, finger moved
							// up 40. The top goes to -50 and the bottom to 550, which is not below
							// 500, so dragDy stays -40.
							if (imageY + dragDy > 0)
								dragDy = -imageY;
							if (imageY + dragDy + imageHeight < canvas.getHeight())
								dragDy = canvas.getHeight() - imageY - imageHeight;
							frame7Matrix.postTranslate(dragDx, dragDy);
						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									frame7Matrix.set(CollageState.matrixI);
									float mScaleFactor = (newDistance / pinchSpacing);


									float[] values = new float[9];
									frame7Matrix.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];
									float newScale = mScaleFactor * currentScale;
									if (newScale > 9.5f)
										mScaleFactor = 9.5f / currentScale;
									else if (newScale < 0.3f)
										mScaleFactor = 0.3f / currentScale;

									frame7Matrix.postScale(mScaleFactor, mScaleFactor, pinchMidpoint.x, pinchMidpoint.y);
								}
							}
						}
						break;
				}

				canvas.setImageMatrix(frame7Matrix);
				if (!r)
					r = multiTouchHandled;
				return r;
			}
		});
		// Same steps as frame1's listener, using frame8Matrix, frame8Gestures, frame8Scaled and
		// CollageState.matrixJ as the snapshot.
		frame8.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame=8;

				ImageView  canvas = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
				boolean r = scaleDetector.isInProgress();
				if (!r) {
					r = frame8Gestures.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						if(!frame8Scaled){
							frame8Matrix.set(frame8.getImageMatrix());
							frame8.setScaleType(ImageView.ScaleType.MATRIX);
							frame8Scaled=true;}

						HomeActivity.gridIndex=2;
						CollageState.matrixJ.set(frame8Matrix);
						touchOrigin.set(event.getX(), event.getY());
						touchMode = 1;
						pinchPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchSpacing = spacing(event);
						CollageState.matrixJ.set(frame8Matrix);
						midPoint(pinchMidpoint, event);
						touchMode = 2;
						pinchPoints = new float[4];
						pinchPoints[0] = event.getX(0);
						pinchPoints[1] = event.getX(1);
						pinchPoints[2] = event.getY(0);
						pinchPoints[3] = event.getY(1);
						break;


					case MotionEvent.ACTION_POINTER_UP:

						touchMode = 0;
						pinchPoints = null;
						break;


					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && canvas.getDrawable() != null) {
							frame8Matrix.set(CollageState.matrixJ);


							// set for pinchZoom
							frame8Matrix.getValues(matrixValues);
							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * canvas.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * canvas.getDrawable().getIntrinsicHeight();
							// check if bounded
							dragDx = (event.getX() - touchOrigin.x);
							dragDy = (event.getY() - touchOrigin.y);
							if (imageX + dragDx > 0)
								dragDx = -imageX;
							if (imageX + dragDx + imageWidth < canvas.getWidth())
								dragDx = canvas.getWidth() - imageX - imageWidth;
							if (imageY + dragDy > 0)
								dragDy = -imageY;
							if (imageY + dragDy + imageHeight < canvas.getHeight())
								dragDy = canvas.getHeight() - imageY - imageHeight;
							frame8Matrix.postTranslate(dragDx, dragDy);
						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									frame8Matrix.set(CollageState.matrixJ);
									// Example: a span of 120 at pinch start and 180 now gives
									// factor 1.5. With snapshot scale 2, the result 3 is within
									// range.
									float mScaleFactor = (newDistance / pinchSpacing);


									float[] values = new float[9];
									frame8Matrix.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];
									float newScale = mScaleFactor * currentScale;
									if (newScale > 9.5f)
										mScaleFactor = 9.5f / currentScale;
									else if (newScale < 0.3f)
										mScaleFactor = 0.3f / currentScale;

									frame8Matrix.postScale(mScaleFactor, mScaleFactor, pinchMidpoint.x, pinchMidpoint.y);
								}
							}
						}
						break;
				}

				canvas.setImageMatrix(frame8Matrix);
				if (!r)
					r = multiTouchHandled;
				return r;
			}
		});
		// Same steps as frame1's listener, using frame9Matrix, frame9Gestures, frame9Scaled and
		// CollageState.matrixK as the snapshot.
		frame9.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame=9;

				ImageView  canvas = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
				boolean r = scaleDetector.isInProgress();
				if (!r) {
					r = frame9Gestures.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!frame9Scaled){
							frame9Matrix.set(frame9.getImageMatrix());
							frame9.setScaleType(ImageView.ScaleType.MATRIX);
							frame9Scaled=true;}

						HomeActivity.gridIndex=2;
						CollageState.matrixK.set(frame9Matrix);
						touchOrigin.set(event.getX(), event.getY());
						touchMode = 1;
						pinchPoints = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:

						pinchSpacing = spacing(event);
						CollageState.matrixK.set(frame9Matrix);
						midPoint(pinchMidpoint, event);
						touchMode = 2;
						pinchPoints = new float[4];
						pinchPoints[0] = event.getX(0);
						pinchPoints[1] = event.getX(1);
						pinchPoints[2] = event.getY(0);
						pinchPoints[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:

						touchMode = 0;
						pinchPoints = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && canvas.getDrawable() != null) {
							frame9Matrix.set(CollageState.matrixK);

							// set for pinchZoom
							frame9Matrix.getValues(matrixValues);
							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * canvas.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * canvas.getDrawable().getIntrinsicHeight();
							// check if bounded
							dragDx = (event.getX() - touchOrigin.x);
							dragDy = (event.getY() - touchOrigin.y);
							// Example: imageX -5, finger moved +5. The sum 0 is not greater than
							// 0, so the shift is kept and the left edge lands exactly on 0.
							if (imageX + dragDx > 0)
								dragDx = -imageX;
							if (imageX + dragDx + imageWidth < canvas.getWidth())
								dragDx = canvas.getWidth() - imageX - imageWidth;
							if (imageY + dragDy > 0)
								dragDy = -imageY;
							if (imageY + dragDy + imageHeight < canvas.getHeight())
								dragDy = canvas.getHeight() - imageY - imageHeight;
							frame9Matrix.postTranslate(dragDx, dragDy);
						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									frame9Matrix.set(CollageState.matrixK);
									float mScaleFactor = (newDistance / pinchSpacing);


									float[] values = new float[9];
									frame9Matrix.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];
									float newScale = mScaleFactor * currentScale;
									if (newScale > 9.5f)
										mScaleFactor = 9.5f / currentScale;
									else if (newScale < 0.3f)
										mScaleFactor = 0.3f / currentScale;

									frame9Matrix.postScale(mScaleFactor, mScaleFactor, pinchMidpoint.x, pinchMidpoint.y);
								}
							}
						}
						break;
				}

				canvas.setImageMatrix(frame9Matrix);
				if (!r)
					r = multiTouchHandled;
				return r;
			}
		});

		/********************** DragListeners ********************************/


		frameDropListener1 = new View.OnDragListener() {
			// Handles drag events for frame1's drop target. It returns true for every event,
			// including ACTION_DRAG_STARTED, which keeps the listener subscribed for the rest of
			// each drag, so ACTION_DRAG_ENDED reaches it after every drag.
			public boolean onDrag(View v, DragEvent event) {
				// Handle the various drag events

				int action = event.getAction();
				// Highlight for the entered state, fetched again on each event.
				Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView target = frame1;
						// The local state is the cell passed to startDrag in onLongPress. Swapping
						// the two drawables moves each picture to the other cell. When a cell is
						// dropped on its own target, the same drawable is set twice and nothing
						// changes.
						ImageView source = (ImageView)event.getLocalState();
						Drawable targetTag = target.getDrawable();
						Drawable sourceTag = source.getDrawable();
						source.setImageDrawable(targetTag);
						target.setImageDrawable(sourceTag);
						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						// Mark the drop area as active
						v.setBackgroundDrawable(shapeDrawable);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						// Revert to the default background
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DRAG_ENDED:

						// Revert to the default background to indicate function is complete
						v.setBackgroundDrawable(defaultBackground);

						// Each listener gets this event when any drag ends, so all nine cells
						// return to CENTER_CROP and clear their Scaled flags, and the next touch
						// reseeds the matrix. The case then falls through to default, which only
						// breaks.
						frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame1Scaled=false;
					default:

						break;
				}
				return true;
			}
		};
		// Same handling as frameDropListener1, with frame2 as the drop target and the cell to
		// reset.
		frameDropListener2 = new View.OnDragListener() {
			public boolean onDrag(View v, DragEvent event) {
				// Handle the various drag events

				int action = event.getAction();
				Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView target = frame2;
						ImageView source = (ImageView) event.getLocalState();
						Drawable targetTag = target.getDrawable();
						Drawable sourceTag = source.getDrawable();
						source.setImageDrawable(targetTag);
						target.setImageDrawable(sourceTag);
						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						// Mark the drop area as active
						v.setBackgroundDrawable(shapeDrawable);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						// Revert to the default background
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DRAG_ENDED:

						// Revert to the default background to indicate function is complete
						v.setBackgroundDrawable(defaultBackground);

						// Resetting here means a picture swapped into frame2 starts from its own
						// center-crop framing rather than the matrix of the picture that was
						// there.
						frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame2Scaled=false;


					default:

						break;
				}
				return true;
			}
		};
		// Same handling as frameDropListener1, with frame3 as the drop target and the cell to
		// reset.
		frameDropListener3 = new View.OnDragListener() {
			public boolean onDrag(View v, DragEvent event) {
				// Handle the various drag events

				int action = event.getAction();
				Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView target = frame3;
						ImageView source = (ImageView)event.getLocalState();
						Drawable targetTag = target.getDrawable();
						Drawable sourceTag = source.getDrawable();
						source.setImageDrawable(targetTag);
						target.setImageDrawable(sourceTag);
						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						// Mark the drop area as active
						v.setBackgroundDrawable(shapeDrawable);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						// Revert to the default background
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DRAG_ENDED:

						// Revert to the default background to indicate function is complete
						v.setBackgroundDrawable(defaultBackground);

						frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame3Scaled=false;


					default:

						break;
				}
				return true;
			}
		};
		// Same handling as frameDropListener1, with frame4 as the drop target and the cell to
		// reset.
		frameDropListener4 = new View.OnDragListener() {
			public boolean onDrag(View v, DragEvent event) {
				// Handle the various drag events

				int action = event.getAction();
				Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView target = frame4;
						ImageView source = (ImageView)event.getLocalState();
						Drawable targetTag = target.getDrawable();
						Drawable sourceTag = source.getDrawable();
						source.setImageDrawable(targetTag);
						target.setImageDrawable(sourceTag);

						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						// Mark the drop area as active
						v.setBackgroundDrawable(shapeDrawable);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						// Revert to the default background
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DRAG_ENDED:

						// Revert to the default background to indicate function is complete
						v.setBackgroundDrawable(defaultBackground);


						// The reset runs whether or not the drop landed here, so frame4 loses its
						// pan and zoom after every drag, even one between two other cells.
						frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame4Scaled=false;

					default:

						break;
				}
				return true;
			}
		};
		// Same handling as frameDropListener1, with frame5 as the drop target and the cell to
		// reset.
		frameDropListener5 = new View.OnDragListener() {
			public boolean onDrag(View v, DragEvent event) {
				// Handle the various drag events

				int action = event.getAction();
				Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView target = frame5;
						ImageView source = (ImageView)event.getLocalState();
						Drawable targetTag = target.getDrawable();
						Drawable sourceTag = source.getDrawable();
						source.setImageDrawable(targetTag);
						target.setImageDrawable(sourceTag);
						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						// Mark the drop area as active
						v.setBackgroundDrawable(shapeDrawable);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						// Revert to the default background
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DRAG_ENDED:

						// Revert to the default background to indicate function is complete
						v.setBackgroundDrawable(defaultBackground);


						frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame5Scaled=false;

					default:

						break;
				}
				return true;
			}
		};
		// Same handling as frameDropListener1, with frame6 as the drop target and the cell to
		// reset.
		frameDropListener6 = new View.OnDragListener() {
			public boolean onDrag(View v, DragEvent event) {
				// Handle the various drag events

				int action = event.getAction();
				Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView target = frame6;
						ImageView source = (ImageView)event.getLocalState();
						Drawable targetTag = target.getDrawable();
						Drawable sourceTag = source.getDrawable();
						source.setImageDrawable(targetTag);
						target.setImageDrawable(sourceTag);
						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						// Mark the drop area as active
						v.setBackgroundDrawable(shapeDrawable);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						// Revert to the default background
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DRAG_ENDED:

						// Revert to the default background to indicate function is complete
						v.setBackgroundDrawable(defaultBackground);


						frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame6Scaled=false;
					default:

						break;
				}
				return true;
			}
		};
		// Same handling as frameDropListener1, with frame7 as the drop target and the cell to
		// reset.
		frameDropListener7 = new View.OnDragListener() {
			public boolean onDrag(View v, DragEvent event) {
				// Handle the various drag events

				int action = event.getAction();
				Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView target = frame7;
						ImageView source = (ImageView)event.getLocalState();
						Drawable targetTag = target.getDrawable();
						Drawable sourceTag = source.getDrawable();
						source.setImageDrawable(targetTag);
						target.setImageDrawable(sourceTag);
						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						// Mark the drop area as active
						v.setBackgroundDrawable(shapeDrawable);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						// Revert to the default background
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DRAG_ENDED:

						// Revert to the default background to indicate function is complete
						v.setBackgroundDrawable(defaultBackground);


						frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame7Scaled=false;
					default:

						break;
				}
				return true;
			}
		};
		// Same handling as frameDropListener1, with frame8 as the drop target and the cell to
		// reset.
		frameDropListener8 = new View.OnDragListener() {
			public boolean onDrag(View v, DragEvent event) {
				// Handle the various drag events

				int action = event.getAction();
				Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView target = frame8;
						ImageView source = (ImageView) event.getLocalState();
						Drawable targetTag = target.getDrawable();
						Drawable sourceTag = source.getDrawable();
						source.setImageDrawable(targetTag);
						target.setImageDrawable(sourceTag);
						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						// Mark the drop area as active
						v.setBackgroundDrawable(shapeDrawable);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						// Revert to the default background
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DRAG_ENDED:

						// Revert to the default background to indicate function is complete
						v.setBackgroundDrawable(defaultBackground);

						frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame8Scaled=false;


					default:

						break;
				}
				return true;
			}
		};
		// Same handling as frameDropListener1, with frame9 as the drop target and the cell to
		// reset.
		frameDropListener9 = new View.OnDragListener() {
			public boolean onDrag(View v, DragEvent event) {
				// Handle the various drag events

				int action = event.getAction();
				Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

					case DragEvent.ACTION_DROP:
						// Swap the images of the dragged frame and this frame
						ImageView target = frame9;
						ImageView source = (ImageView)event.getLocalState();
						Drawable targetTag = target.getDrawable();
						Drawable sourceTag = source.getDrawable();
						source.setImageDrawable(targetTag);
						target.setImageDrawable(sourceTag);
						break;

					case DragEvent.ACTION_DRAG_ENTERED:

						// Mark the drop area as active
						v.setBackgroundDrawable(shapeDrawable);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						// Revert to the default background
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DRAG_ENDED:

						// Revert to the default background to indicate function is complete
						v.setBackgroundDrawable(defaultBackground);


						frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
						frame9Scaled=false;

					default:

						break;
				}
				return true;
			}
		};

		// Listener N goes on cornerImageN, so a drop on a given corner view swaps with the
		// matching cell.
		cornerImage1.setOnDragListener(frameDropListener1);
		cornerImage2.setOnDragListener(frameDropListener2);
		cornerImage3.setOnDragListener(frameDropListener3);
		cornerImage4.setOnDragListener(frameDropListener4);
		cornerImage5.setOnDragListener(frameDropListener5);
		cornerImage6.setOnDragListener(frameDropListener6);
		cornerImage7.setOnDragListener(frameDropListener7);
		cornerImage8.setOnDragListener(frameDropListener8);
		cornerImage9.setOnDragListener(frameDropListener9);

		return rootView;
	}


	/**
	 * Builds and shows the text dialog afresh on each call. It resets the font state to font1,
	 * copies the overlay's text and style into the preview and the input field, then wires the
	 * color slider, the text watcher, the font grid and the two buttons. Only OK writes back to
	 * textPreview.
	 */
	void showTextDialog()
	{
		upAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
		downAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
		stickersUpAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.stickers_layout_up);
		// Reset per dialog: the next grid layout highlights cell 0 again, and the font selection
		// starts at font1 whatever face the overlay shows.
		firstLayout=true;
		fontIndex=1;
		textDialog=null;
		// The dialog has no title bar, sits at the top of the window and has a transparent window
		// background.
		textDialog=new Dialog(getActivity(),R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.custext_dialog, null);
		textDialog.setContentView(view);
		textDialog.getWindow().setGravity(Gravity.TOP);	
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Cancelable, so back closes it without applying the text or font, just like the
		// colorPickerForText button.
		textDialog.setCancelable(true);
		final EditText textInput=(EditText)textDialog.findViewById(R.id.text_enter);
		// Focusing the field and calling showSoftInput brings up the keyboard there; SHOW_IMPLICIT
		// leaves the final decision to the system.
		textInput.requestFocus();
		InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
		dialogPreview=(TextView)textDialog.findViewById(R.id.preview);
		// The preview starts as a copy of the overlay's text, colors and typeface. The font1 block
		// below then replaces the typeface, because fontIndex was just set to 1.
		dialogPreview.setText(textPreview.getText().toString());
		dialogPreview.setTextColor(textPreview.getTextColors());
		dialogPreview.setTypeface(textPreview.getTypeface());
		textInput.setText(textPreview.getText().toString());
		// Puts the cursor after the copied text.
		textInput.setSelection(textInput.getText().length());
		if(fontIndex==1)
		{
			fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
			dialogPreview.setTypeface(fontTypeface);
		}

		colorPicker=(ColorPickerSeekBar)textDialog.findViewById(R.id.picker123);		
		// Slider changes, whether from the user or not, set the shared textColor and recolor the
		// preview at once; the color stays even if the dialog is dismissed.
		colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {						
			@Override
			public void onColorChanged(SeekBar picker, int color, boolean fromUser) {
				textColor=color;
				dialogPreview.setTextColor(textColor);
			}		

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		// On each change, the preview takes the field's text and is restyled from fontIndex.
		// Values 1 to 8 load fonts/font1.ttf to fonts/font8.ttf, and any other value only sets the
		// color. The font is read from assets again on every keystroke.
		textInput.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				dialogPreview.setText("");
				dialogPreview.setText(textInput.getText().toString());
				if(fontIndex==1){
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
					dialogPreview.setTypeface(fontTypeface);
					dialogPreview.setTextColor(textColor);
				}
				else if(fontIndex==2)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");
					dialogPreview.setTypeface(fontTypeface);
					dialogPreview.setTextColor(textColor);
				}
				else if(fontIndex==3)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font3.ttf");
					dialogPreview.setTypeface(fontTypeface);
					dialogPreview.setTextColor(textColor);
				}
				else if(fontIndex==4)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font4.ttf");
					dialogPreview.setTypeface(fontTypeface);
					dialogPreview.setTextColor(textColor);
				}
				else if(fontIndex==5)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font5.ttf");
					dialogPreview.setTypeface(fontTypeface);
					dialogPreview.setTextColor(textColor);
				}
				else if(fontIndex==6)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font6.ttf");
					dialogPreview.setTypeface(fontTypeface);
					dialogPreview.setTextColor(textColor);
				}
				else if(fontIndex==7)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font7.ttf");
					dialogPreview.setTypeface(fontTypeface);
					dialogPreview.setTextColor(textColor);
				}
				else if(fontIndex==8)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
					dialogPreview.setTypeface(fontTypeface);
					dialogPreview.setTextColor(textColor);
				}
				else
				{
					dialogPreview.setTextColor(textColor);	
				}
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}			
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// This button only dismisses the dialog. Text and font stay unapplied, though textColor
		// keeps whatever the slider set.
		ImageButton pickImage=(ImageButton)textDialog.findViewById(R.id.colorPickerForText);
		pickImage.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {				
				textDialog.dismiss();				
			}
		});
		
		// Grid of font samples built from fontNames, which must already be filled.
		final GridView gridView=(GridView)textDialog.findViewById(R.id.gridView);
		gridView.setAdapter(new FontAdapter(getActivity(),R.layout.custom_spinner, fontNames));
		gridView.setSelected(true);
		// Runs on every layout pass of the grid but acts only on the first one after
		// showTextDialog, highlighting cell 0 to match fontIndex 1. getChildAt needs laid-out
		// children, which that pass provides.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {			
			@Override
			public void onGlobalLayout(){
				if(firstLayout)
				{
                    selectedGridItem=0;
                    gridView.getChildAt(selectedGridItem).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    firstLayout=false;
                }
            }
        });
        // Moves the highlight and switches the font. Position p selects fontIndex p+1 and the
        // matching asset; for example, position 3 gives fontIndex 4 and fonts/font4.ttf. Positions
        // past 7 only move the highlight.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// getChildAt takes a visible-child index: the adapter position less the first
				// visible position. An old cell scrolled out of view is skipped.
				View oldCell = gridView.getChildAt(selectedGridItem - gridView.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
				selectedGridItem=position;
				// The tapped cell is on screen, so its offset from getFirstVisiblePosition is a
				// valid child index.
				gridView.getChildAt(position - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
				if(position==0)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
					dialogPreview.setTypeface(fontTypeface);
					fontIndex=1;
					dialogPreview.setTextColor(textColor);
					dialogPreview.invalidate();
				}
				else if(position==1)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");
					dialogPreview.setTypeface(fontTypeface);
					fontIndex=2;
					dialogPreview.setTextColor(textColor);
					dialogPreview.invalidate();
					
				}
				else if(position==2)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font3.ttf");
					dialogPreview.setTypeface(fontTypeface);
					fontIndex=3;
					dialogPreview.setTextColor(textColor);
					dialogPreview.invalidate();
				}
				else if(position==3)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font4.ttf");
					dialogPreview.setTypeface(fontTypeface);
					fontIndex=4;
					dialogPreview.setTextColor(textColor);
					dialogPreview.invalidate();
					
				}
				else if(position==4)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font5.ttf");
					dialogPreview.setTypeface(fontTypeface);
					fontIndex=5;
					dialogPreview.setTextColor(textColor);
					dialogPreview.invalidate();
				}
				else if(position==5)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font6.ttf");
					dialogPreview.setTypeface(fontTypeface);
					fontIndex=6;
					dialogPreview.setTextColor(textColor);
					dialogPreview.invalidate();					
				}
				else if(position==6)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font7.ttf");
					dialogPreview.setTypeface(fontTypeface);
					fontIndex=7;
					dialogPreview.setTextColor(textColor);
					dialogPreview.invalidate();
					
				}
				else if(position==7)
				{
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
					dialogPreview.setTypeface(fontTypeface);
					fontIndex=8;
					dialogPreview.setTextColor(textColor);
					dialogPreview.invalidate();
				}
			}
		});
		
		
		// Applies the dialog. fontTypeface is reloaded from fontIndex first, because getFontView
		// also writes that field while binding cells; with fontIndex outside 1 to 8, the last
		// loaded face is used. The text, face and textColor then go to textPreview, and the dialog
		// closes.
		ImageButton ok=(ImageButton)textDialog.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				if(fontIndex==1)
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
				else if(fontIndex==2)
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");
				else if(fontIndex==3)
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font3.ttf");
				else if(fontIndex==4)
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font4.ttf");
				else if(fontIndex==5)
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font5.ttf");
				else if(fontIndex==6)
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font6.ttf");
				else if(fontIndex==7)
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font7.ttf");
				else if(fontIndex==8)
					fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");

				textPreview.setText(textInput.getText());									
				textPreview.setTypeface(fontTypeface);
				textPreview.setTextColor(textColor);
				textDialog.dismiss();
			}
		});

		textDialog.show();		
	}


	/**
	 * Adapter over fontNames that draws each label in its own font, for the dialog's grid.
	 */
	public class FontAdapter extends ArrayAdapter<String>
	{
		/**
		 * textViewResourceId is only handed to ArrayAdapter; getFontView inflates custom_spinner
		 * itself.
		 */
		public FontAdapter(Context context, int textViewResourceId,String[] strings) {
			super(context, textViewResourceId,strings);
		}

        /**
         * Inflates a new custom_spinner row on every call, ignoring convertView, and shows
         * fontNames[position] at 14 sp. Position p uses fonts/font(p+1).ttf, so position 0 gets
         * font1.ttf, and positions past 7 keep the default face. It also overwrites the fragment's
         * fontTypeface field.
         */
        public View getFontView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater=getActivity().getLayoutInflater();
			View row=inflater.inflate(R.layout.custom_spinner, parent,false);
			TextView font=(TextView)row.findViewById(R.id.gridbutton);
			font.setText(fontNames[position]);
			font.setTextSize(14);
			if(position==0)
			{
				fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
				font.setTypeface(fontTypeface);
			}
			else if(position==1)
			{
				fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");				
				font.setTypeface(fontTypeface);

			}
			else if(position==2)
			{
				fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font3.ttf");
				font.setTypeface(fontTypeface);
			}
			else if(position==3)
			{
				fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font4.ttf");
				font.setTypeface(fontTypeface);
			}
			else if(position==4)
			{
				fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font5.ttf");
				font.setTypeface(fontTypeface);
			}
			else if(position==5)
			{
				fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font6.ttf");
				font.setTypeface(fontTypeface);
			}
			else if(position==6)
			{
				fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font7.ttf");
				font.setTypeface(fontTypeface);
			}
			else if(position==7)
			{
				fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
				font.setTypeface(fontTypeface);
			}
			return row;	
		}
		/**
		 * List rows and dropdown rows both come from getFontView, so they look the same.
		 */
		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) {
			return getFontView(position, convertView, parent);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getFontView(position, convertView, parent);
		}
	}
	/**
	 * Toggles the soft keyboard. It is called right after showTextDialog has already asked to show
	 * it for the text field.
	 */
	public void toggleKeyboard()
	{
		InputMethodManager inputMgr = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
	}

	/**
	 * Loads each cell's picture once the activity exists. For each cell, a FlagState flag selects
	 * an alternate CollageState bitmap; otherwise the regular slot is used if it is not null. A
	 * cell with a false flag and a null slot keeps its current image.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if(FlagState.flagA) {
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		} else if(CollageState.bitmapSlotA!=null) {
			frame1.setImageBitmap(CollageState.bitmapSlotA);}

		if(FlagState.flagB) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		} else if(CollageState.bitmapSlotBLower!=null) {
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);}

		if(FlagState.flagC) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		} else if(CollageState.bitmapSlotC!=null){
			frame3.setImageBitmap(CollageState.bitmapSlotC);}

		if(FlagState.flagD){
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		} else if(CollageState.bitmapSlotD!=null) {
			frame4.setImageBitmap(CollageState.bitmapSlotD);}

		if(FlagState.flagE) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		} else if(CollageState.bitmapSlotE!=null){
			frame5.setImageBitmap(CollageState.bitmapSlotE);}

		if(FlagState.flagE){
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		} else if(CollageState.bitmapSlotF!=null){
			frame6.setImageBitmap(CollageState.bitmapSlotF);}

		if(FlagState.flagE) {
			frame7.setImageBitmap(CollageState.bitmapSlotT);
		} else if(CollageState.bitmapSlotG!=null) {
			frame7.setImageBitmap(CollageState.bitmapSlotG);}

		if(FlagState.flagE){
			frame8.setImageBitmap(CollageState.bitmapSlotU);
		} else if(CollageState.bitmapSlotH!=null) {
			frame8.setImageBitmap(CollageState.bitmapSlotH);}

		if(FlagState.flagE){ 
			frame9.setImageBitmap(CollageState.bitmapSlotV);
		} else if (CollageState.bitmapSlotI!=null){
			frame9.setImageBitmap(CollageState.bitmapSlotI);}

	}



	/**
	 * Reloads one cell when a started activity returns. Request codes 1 to 9 match frame1 to
	 * frame9 and the slots bitmapSlotA, bitmapSlotBLower and bitmapSlotC to bitmapSlotI. Only
	 * RESULT_OK with a non-null slot changes the cell, and the FlagState alternates are not
	 * consulted. Example: code 4 with RESULT_OK loads bitmapSlotD into frame4.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {
				if(CollageState.bitmapSlotA!=null){
					frame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}

		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK) {
				if(CollageState.bitmapSlotBLower!=null){
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}}}

		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				if(CollageState.bitmapSlotC!=null){
					frame3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}
		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK) {
				if(CollageState.bitmapSlotD!=null){
					frame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}

		if (requestCode == 5) {
			if (resultCode == getActivity().RESULT_OK) {
				if(CollageState.bitmapSlotE!=null){
					frame5.setImageBitmap(CollageState.bitmapSlotE);
				}
			}
		}
		if (requestCode == 6) {
			if (resultCode == getActivity().RESULT_OK) {
				if(CollageState.bitmapSlotF!=null){
					frame6.setImageBitmap(CollageState.bitmapSlotF);
				}
			}
		}
		if (requestCode == 7) {
			if (resultCode == getActivity().RESULT_OK) {
				if(CollageState.bitmapSlotG!=null){
					frame7.setImageBitmap(CollageState.bitmapSlotG);
				}
			}
		}
		if (requestCode == 8) {
			if (resultCode == getActivity().RESULT_OK) {
				if(CollageState.bitmapSlotH!=null){
					frame8.setImageBitmap(CollageState.bitmapSlotH);
				}
			}
		}
		if (requestCode == 9) {
			if (resultCode == getActivity().RESULT_OK) {
				if(CollageState.bitmapSlotI!=null){
					frame9.setImageBitmap(CollageState.bitmapSlotI);
				}
			}
		}
	}

	/**
	 * The static corner views and drop listeners outlive this instance, so they are nulled here to
	 * release the views and the fragment they reference. System.gc only requests a collection.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		cornerImage1 = cornerImage2 = cornerImage3 = null;
		cornerImage4 = cornerImage5 = cornerImage6 = null;
		cornerImage7 = cornerImage8 = cornerImage9 = null;
		frameDropListener1 = frameDropListener2 = frameDropListener3 = null;
		frameDropListener4 = frameDropListener5 = frameDropListener6 = null;
		frameDropListener7 = frameDropListener8 = frameDropListener9 = null;
		System.gc();
	}

	/**
	 * Adds nothing beyond the base behaviour.
	 */
	public void onPause()
	{
		super.onPause();
	}

	/////////////////////// Helpers for dragging and pinch zoom ///////////////////////////

	private int touchedFrame;
	/**
	 * Scratch values for the pan clamp: the picture's left, top, width and height in view pixels,
	 * rewritten on each one-finger move.
	 */
	float imageX = 0.0f;
	float imageY = 0.0f;
	float imageWidth = 0.0f;
	float imageHeight = 0.0f;
	/**
	 * Shared by all nine listeners, so a touch on one cell sets the mode that the others see.
	 */
	int touchMode = 0;
	float gestureScale = 0.0f;
	/**
	 * Finger-down point of the current one-finger gesture.
	 */
	PointF touchOrigin = new PointF();
	/**
	 * Pinch pivot, fixed at the second finger-down and used for every scale step of that pinch.
	 */
	PointF pinchMidpoint = new PointF();
	/**
	 * Divisor of the scale ratio. It starts at 1 and is replaced by the measured span at each
	 * second finger-down.
	 */
	float pinchSpacing = 1.0f; // finger distance when the pinch started
	/**
	 * Pinch start coordinates in the order x0, x1, y0, y1; set to null on finger-down and when a
	 * pinch ends.
	 */
	float[] pinchPoints = null;
	float gestureRotation = 0.0f;
	/**
	 * True while a cell is in MATRIX mode with a seeded matrix. The first ACTION_DOWN sets it, and
	 * the end of any drag clears it.
	 */
	private boolean frame1Scaled,frame2Scaled,frame3Scaled,frame4Scaled,frame5Scaled,frame6Scaled,frame7Scaled,frame8Scaled,frame9Scaled;

	private Drawable defaultBackground;

	/**
	 * Euclidean distance between pointers 0 and 1, so the event must hold two pointers. Example:
	 * (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of pointers 0 and 1 into point; for example, (100,200) and (300,400)
	 * give (200,300).
	 */
	private void midPoint(PointF point, MotionEvent event)
	{
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		point.set(x, y);
	}
	/**
	 * The framework reuses MotionEvent objects after dispatch, so a copy is kept. The previous
	 * copy is recycled first, so only one is held at a time.
	 */
	private void keepLastEvent(MotionEvent event)
	{
		if (touchEvent != null) touchEvent.recycle();
		touchEvent = MotionEvent.obtain(event);
	}

	/**
	 * Reused buffer for Matrix.getValues, indexed by constants such as Matrix.MTRANS_X, so a pan
	 * allocates no array.
	 */
	private float[] matrixValues = new float[9];

	/*
	* This is to handle scaling (pinch zoom)
	*/
	private class ZoomGestureListener extends MultiTouchDetector.MultiTouchListener
	{
		/*
		* Transform values computed from a multi-touch gesture
		*/
		private class TransformState
		{
			/**
			 * dx and dy are the focus movement since the gesture began, scale and rotation come
			 * from the detector and the angle tracker, pivotX and pivotY are the starting focus,
			 * and minScale and maxScale copy the listener's limits.
			 */
			public float dx;
			public float dy;
			public float scale;
			public float rotation;
			public float pivotX;
			public float pivotY;
			public float minScale;
			public float maxScale;
		}

		/**
		 * Focus point captured in onScaleBegin; onScale measures translation from it.
		 */
		private float focusX;
		private float focusY;
		/**
		 * Holds the span vector from onScaleBegin as the reference for the rotation angle.
		 */
		private AngleTracker angleTracker;

		/**
		 * Switches for each component. A disabled component contributes scale 1, rotation 0 or
		 * translation 0 in onScale.
		 */
		public boolean rotateEnabled;
		public boolean translateEnabled;
		public boolean scaleEnabled;
		/**
		 * Scale limits copied into each TransformState; the constructor sets them to 0.1 and 10.
		 */
		public float minScale;
		public float maxScale;

		/**
		 * Starts with rotation, translation and scaling all enabled and the scale range 0.1 to 10.
		 */
		public ZoomGestureListener()
		{
			angleTracker = new AngleTracker();

			rotateEnabled = true;
			translateEnabled = true;
			scaleEnabled = true;
			this.minScale = 0.1f;
			this.maxScale = 10.0f;
		}

		/**
		 * Captures the starting focus and span vector that onScale compares against, and returns
		 * true.
		 */
		@Override
		public boolean onScaleBegin(View v, MultiTouchDetector d)
		{
			focusX = d.getFocusX();
			focusY = d.getFocusY();
			angleTracker.set(d.getCurrentSpanVector());
			return true;
		}

		/**
		 * Builds a TransformState from the detector's current values, each gated by its enable
		 * flag, and returns false. Example: a focus of (100,100) at begin and (130,90) now gives
		 * dx 30 and dy -10, with the pivot at (100,100).
		 */
		@Override
		public boolean onScale(View v, MultiTouchDetector d)
		{
			TransformState state = new TransformState();
			state.scale = scaleEnabled ? d.getScaleFactor() : 1.0f;
			state.rotation = rotateEnabled ? AngleTracker.getAngle(angleTracker, d.getCurrentSpanVector()) : 0.0f;
			state.dx = translateEnabled ? d.getFocusX() - focusX : 0.0f;
			state.dy = translateEnabled ? d.getFocusY() - focusY : 0.0f;
			state.pivotX = focusX;
			state.pivotY = focusY;
			state.minScale = minScale;
			state.maxScale = maxScale;
			return false;
		}
	}

	/**
	 * Fired by whichever cell's GestureDetector saw a long press. touchedFrame picks the cell, and
	 * the kept event must have exactly one pointer, so a press that turned into a pinch starts
	 * nothing. The chosen cell starts a platform drag with itself as the local state, which the
	 * drop listeners swap against.
	 */
	@Override
	public void onLongPress(MotionEvent event) {

		if(touchedFrame==1&&touchEvent.getPointerCount()==1){

			// The clip carries nothing the drop side reads; only the local state is used.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);

			frame1.startDrag(data,	//data to be dragged
					shadowBuilder,	//drag shadow
					frame1,			//local data about the drag and drop operation
					0			//no needed flags
			);
			// The cell stays visible during the drag, and the press is then passed to the cell's
			// own onLongPress.
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(event);
		}

		else if(touchedFrame==2&&touchEvent.getPointerCount()==1){
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);

			// frame2 is both the shadow source and the local state, so a drop on any corner view
			// swaps that view's cell with frame2.
			frame2.startDrag(data,	//data to be dragged
					shadowBuilder,	//drag shadow
					frame2,			//local data about the drag and drop operation
					0			//no needed flags
			);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(event);

		}
		else if(touchedFrame==3&&touchEvent.getPointerCount()==1){
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);

			// Same as frame1, with frame3 as the shadow source and the local state.
			frame3.startDrag(data,	//data to be dragged
					shadowBuilder,	//drag shadow
					frame3,			//local data about the drag and drop operation
					0			//no needed flags
			);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(event);
		}
		else if(touchedFrame==4&&touchEvent.getPointerCount()==1){

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);

			// Same as frame1, with frame4 as the shadow source and the local state.
			frame4.startDrag(data,	//data to be dragged
					shadowBuilder,	//drag shadow
					frame4,			//local data about the drag and drop operation
					0			//no needed flags
			);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(event);
		}
		else if(touchedFrame==5&&touchEvent.getPointerCount()==1){

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);

			// Same as frame1, with frame5 as the shadow source and the local state.
			frame5.startDrag(data,	//data to be dragged
					shadowBuilder,	//drag shadow
					frame5,			//local data about the drag and drop operation
					0			//no needed flags
			);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(event);

		}
		else if(touchedFrame==6&&touchEvent.getPointerCount()==1){
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);

			// Same as frame1, with frame6 as the shadow source and the local state.
			frame6.startDrag(data,	//data to be dragged
					shadowBuilder,	//drag shadow
					frame6,			//local data about the drag and drop operation
					0			//no needed flags
			);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(event);

		}
		else if(touchedFrame==7&&touchEvent.getPointerCount()==1){

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);

			// Same as frame1, with frame7 as the shadow source and the local state.
			frame7.startDrag(data,	//data to be dragged
					shadowBuilder,	//drag shadow
					frame7,			//local data about the drag and drop operation
					0			//no needed flags
			);
			frame7.setVisibility(View.VISIBLE);
			frame7.onLongPress(event);

		}
		else if(touchedFrame==8&&touchEvent.getPointerCount()==1){

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);

			// Same as frame1, with frame8 as the shadow source and the local state.
			frame8.startDrag(data,	//data to be dragged
					shadowBuilder,	//drag shadow
					frame8,			//local data about the drag and drop operation
					0			//no needed flags
			);
			frame8.setVisibility(View.VISIBLE);
			frame8.onLongPress(event);

		}
		else if(touchedFrame==9&&touchEvent.getPointerCount()==1){

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame9);

			// Same as frame1, with frame9 as the shadow source and the local state.
			frame9.startDrag(data,	//data to be dragged
					shadowBuilder,	//drag shadow
					frame9,			//local data about the drag and drop operation
					0			//no needed flags
			);
			frame9.setVisibility(View.VISIBLE);
			frame9.onLongPress(event);

		}
	}



	/**
	 * Returning false means the GestureDetector does not claim ACTION_DOWN, so a frame listener's
	 * result for that event comes from the multi-touch detector. The long-press timer still
	 * starts.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Flings are ignored.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return false;
	}

	/**
	 * No pressed-state feedback is given.
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Single taps do nothing.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Scrolls are ignored here; panning is done in the cells' touch listeners.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return false;
	}

}

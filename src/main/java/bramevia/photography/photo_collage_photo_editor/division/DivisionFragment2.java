/*
 * Shows a six-cell photo collage in which each cell's picture can be dragged and pinch-zoomed,
 * swapped with another cell by long-press drag and drop, and captioned through a font-and-colour
 * dialog. All six touch listeners write the same shared fields (touchMode, touchStart,
 * pinchMidpoint, pinchStartSpacing, lastEvent, activeFrame), so touches on two cells at once
 * overwrite each other's state. Each gesture begins by copying the cell's matrix into a static
 * CollageState matrix on finger down, and every later move rebuilds the cell's matrix from that
 * snapshot. Pictures come from static CollageState bitmap slots when the activity is created or
 * when a picker result returns.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
 * Implements GestureDetector.OnGestureListener so the six per-cell GestureDetectors all call back
 * into this fragment; only onLongPress acts, and it relies on activeFrame to know which cell the
 * gesture came from.
 */
public class DivisionFragment2 extends Fragment implements GestureDetector.OnGestureListener {
	TextView captionText;
	/**
	 * Colour last chosen in the text dialog; being static it carries over between dialog openings
	 * and between fragment instances, and starts as white.
	 */
	static int textColor = Color.WHITE;
	/**
	 * The six collage cells. They are used as ImageViews throughout (scale type, image matrix,
	 * drawable), and frameN pairs with frameNMatrix, frameNMatrixSet, frameDetectorN,
	 * dropListenerN and cornerView(N-1).
	 */
	ZoomableRelativeLayout frame1;
	 ZoomableRelativeLayout frame2;
	 ZoomableRelativeLayout frame3;
	 ZoomableRelativeLayout frame4;

	 ZoomableRelativeLayout frame5;
	 ZoomableRelativeLayout frame6;
	
	/**
	 * Drop targets for cell swaps: cornerView0 through cornerView5 receive dropListener1 through
	 * dropListener6 at the end of onCreateView, and onDestroy clears these static references.
	 */
	public static ImageView cornerView0;
	public static ImageView cornerView1;
	public static ImageView cornerView2;
	public static ImageView cornerView3;
	public static ImageView cornerView4;
	public static ImageView cornerView5;
	/**
	 * Layout params for the cells, all MATCH_PARENT with the same margin on every side, taken from
	 * CollageState.maxCount in onCreateView.
	 */
	RelativeLayout.LayoutParams frame1Params = null;
	RelativeLayout.LayoutParams frame2Params = null;
	RelativeLayout.LayoutParams frame3Params = null;
	RelativeLayout.LayoutParams frame4Params = null;
	RelativeLayout.LayoutParams frame5Params = null;
	RelativeLayout.LayoutParams frame6Params = null;
	
	
	/**
	 * Drag listeners that turn a drop on a corner view into a swap of drawables with the matching
	 * cell; being public static, they stay reachable from other classes until onDestroy sets them
	 * to null.
	 */
	public  static View.OnDragListener dropListener1;
	public  static View.OnDragListener dropListener2;
	public  static View.OnDragListener dropListener3;
	public  static View.OnDragListener dropListener4;
	public  static View.OnDragListener dropListener5;
	public  static View.OnDragListener dropListener6;

	
	
	
	/**
	 * Container that receives the collage background, either a colour or a bitmap.
	 */
	private LinearLayout backgroundLayout;
	/**
	 * Drawable a corner view gets back when a dragged cell leaves it or when the drag ends.
	 */
	private Drawable defaultBackground;
	/**
	 * False until the first ACTION_DOWN on the cell copies its CENTER_CROP matrix into
	 * frameNMatrix and switches the cell to MATRIX scaling; the end of any drag sets it back to
	 * false so the next touch captures the matrix again.
	 */
	private boolean frame1MatrixSet;
	private boolean frame2MatrixSet;
	private boolean frame3MatrixSet;
	private boolean frame4MatrixSet;
	private boolean frame5MatrixSet;
	private boolean frame6MatrixSet;
	/**
	 * One GestureDetector per cell, each reporting back to this fragment; a cell's detector is fed
	 * an event only while the multi-touch detector reports no gesture in progress.
	 */
	private GestureDetector frameDetector1;
	private GestureDetector frameDetector2;
	private GestureDetector frameDetector3;
	private GestureDetector frameDetector4;
	private GestureDetector frameDetector5;
	private GestureDetector frameDetector6;
	/**
	 * Shared by all six cells; its ScaleListener records focus and span when a scale begins, and
	 * its isInProgress result decides whether a cell's GestureDetector sees the event.
	 */
	private MultiTouchDetector multiTouchDetector;
	/**
	 * Private copy of the most recent touch event on any cell, kept so onLongPress, which fires
	 * after the press has been held, can check how many fingers were down.
	 */
	MotionEvent lastEvent;
	/**
	 * Number 1 to 6 of the cell that last received a touch; each cell's listener sets it first,
	 * and onLongPress reads it to pick the cell to drag.
	 */
	private int activeFrame;
	/**
	 * Drag offset for the current move, measured from touchStart and then clamped so the picture
	 * keeps covering the cell.
	 */
	private float dragDeltaX;
	private float dragDeltaY;
	/**
	 * Scratch array for Matrix.getValues during drag moves; indexes 2 and 5 hold the translation,
	 * 0 and 4 the x and y scale.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Translation and on-screen size of the picture read from the snapshot matrix during a drag:
	 * the offset is where the picture's left or top edge sits inside the cell, the scaled size is
	 * intrinsic size times matrix scale.
	 */
	float frameOffsetX = 0.0F;
	float frameOffsetY = 0.0F;
	float frameScaledWidth = 0.0F;
	float frameScaledHeight = 0.0F;
	/**
	 * 0 when idle or after one of two fingers lifts, 1 for a one-finger drag after ACTION_DOWN, 2
	 * for a pinch after ACTION_POINTER_DOWN; ACTION_MOVE acts only in modes 1 and 2.
	 */
	int touchMode = 0;
	float unusedSpacing = 0.0F;
	/**
	 * Where the first finger went down; each drag move computes its whole offset from here, not
	 * from the previous move.
	 */
	PointF touchStart = new PointF();
	/**
	 * Midpoint between the two fingers at ACTION_POINTER_DOWN, used as the fixed centre of pinch
	 * scaling.
	 */
	PointF pinchMidpoint = new PointF();
	/**
	 * Finger distance at ACTION_POINTER_DOWN; the pinch ratio is the current distance divided by
	 * this value.
	 */
	float pinchStartSpacing = 1.0F;
	/**
	 * The first two pointers' positions at ACTION_POINTER_DOWN, stored as x0, x1, y0, y1; set to
	 * null on ACTION_DOWN and ACTION_POINTER_UP.
	 */
	float[] pinchStartPoints = null;
	float unusedScale = 0.0F;
	/**
	 * Working matrices applied to each cell after every touch event; during moves each is rebuilt
	 * from its CollageState snapshot, matrixC for frame1 through matrixH for frame6.
	 */
	private Matrix frame1Matrix = new Matrix();
	private Matrix frame2Matrix = new Matrix();
	private Matrix frame3Matrix = new Matrix();
	private Matrix frame4Matrix = new Matrix();
	private Matrix frame5Matrix = new Matrix();
	private Matrix frame6Matrix = new Matrix();

	
	
	
	/**
	 * One step of a two-finger transform as ScaleListener.onScale computes it: how far the focus
	 * point moved, the scale factor, the rotation, the pivot the step applies around, and the
	 * scale bounds.
	 */
	private class TransformInfo {
        public float translateX;
        public float translateY;
        public float scaleFactor;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;



    }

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
	 * Starts a platform drag of the active cell when exactly one finger is down. The pointer count
	 * is read from lastEvent because the long press arrives after the last touch event was
	 * dispatched. The cell passes itself as the drag's local state, which the drop listeners read
	 * to find the source cell, and the ClipData is empty because nothing else is carried.
	 */
	@Override
	public void onLongPress(MotionEvent event) {

		if ((activeFrame == 1) && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			 View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			// The source cell stays visible while its drag shadow moves, and the event is then
			// passed to the cell's own onLongPress.
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(event);
			return;
		} else if ((activeFrame == 2) && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			 View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(event);
			return;
		} else if ((activeFrame == 3) && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			 View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(event);
			return;
		} else if ((activeFrame == 4) && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			 View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(event);
			return;
		} else if ((activeFrame == 5) && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			 View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(event);
			return;
		} else if ((activeFrame == 6) && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			 View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(event);
			
		}
		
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Builds the cells, background, caption and every touch and drag listener; the static
		// corner views and drop listeners are replaced each time this runs.
		View view = inflater.inflate(
				R.layout.sixth18_fragment_layout, container,
				false);

		frame1 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_2);

		frame3 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_6);



		// CENTER_CROP fills each cell with its picture; the first touch on a cell captures that
		// cropped matrix as the start of manual positioning.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The corner views act as drop targets; their drag listeners are attached at the end of
		// this method, after the listeners are built.
		cornerView0 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner);
		cornerView1 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner1);
		cornerView2 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner2);
		cornerView3 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner3);
		cornerView4 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner4);
		cornerView5 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner5);

		backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);

		// Collage background: the int in CollageState.selectedIndex is used as a colour when no
		// background bitmap exists, otherwise the bitmap is wrapped in a drawable. setBackground
		// exists only from API 16 (JELLY_BEAN), so older devices use setBackgroundDrawable.
		if (CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			BitmapDrawable background = new BitmapDrawable(getResources(),
					CollageState.bitmapSlotX);
			backgroundLayout.setBackgroundDrawable(background);
		} else {
			BitmapDrawable background = new BitmapDrawable(getResources(),
					CollageState.bitmapSlotX);
			backgroundLayout.setBackground(background);
		}

		// Each cell fills its parent minus one uniform margin in pixels; with a maxCount of 10,
		// for example, every cell is inset 10 pixels on all four sides.
		frame1Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frame2Params = new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frame3Params = new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frame4Params = new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frame5Params = new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frame6Params = new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		 
		captionText = (TextView) view
                .findViewById(R.id.textview3_1);
		// The caption starts in font1, the same font the dialog preselects when it opens.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/font1.ttf");
		captionText.setTypeface(font);

		captionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// sampleTexts must be set before showTextDialog runs, because the FontAdapter
				// built there reads sampleTexts[position] for each grid cell; its eight entries
				// match the eight fonts.
				sampleTexts = new String[] { "ABC", "ABC", "ABC",
						"ABC", "ABC", "ABC", "ABC", "ABC" };
				doneAnimation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.done_layout_up);
			
				showTextDialog();
				// Runs after the dialog is shown, so the keyboard toggle happens while the
				// dialog's text field has focus.
				toggleKeyboard();
			}
		});
		
		// The params built above take effect only once applied here; all six cells share the same
		// margin.
		frame1.setLayoutParams(frame1Params);
		frame2.setLayoutParams(frame2Params);
		frame3.setLayoutParams(frame3Params);
		frame4.setLayoutParams(frame4Params);
		frame5.setLayoutParams(frame5Params);
		frame6.setLayoutParams(frame6Params);




		 // Scales the collage container by HomeActivity.zoomScale on both axes, so the whole grid
		 // is drawn larger or smaller; a value of 0.9 draws it at 90 percent.
		 LinearLayout zoomLayout = (LinearLayout)view.findViewById(R.id.zoming); 
		 zoomLayout.setScaleX(HomeActivity.zoomScale); 
		 zoomLayout.setScaleY(HomeActivity.zoomScale); 




		// One MultiTouchDetector serves all six cells and reports to a single ScaleListener.
		multiTouchDetector = new MultiTouchDetector(new ScaleListener());



		// Every detector reports to this fragment, so the callbacks cannot tell the cells apart;
		// activeFrame supplies that.
		frameDetector1 = new GestureDetector(this);
		frameDetector2 = new GestureDetector(this);
		frameDetector3 = new GestureDetector(this);
		frameDetector4 = new GestureDetector(this);
		frameDetector5 = new GestureDetector(this);
		frameDetector6 = new GestureDetector(this);



		// Touch handling for cell 1: it records the event, lets the multi-touch detector and then
		// the cell's GestureDetector see it, clears text and sticker selections, then drags or
		// pinches the picture by rebuilding frame1Matrix from the snapshot in
		// CollageState.matrixC.
		frame1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event)
            {
            	// Set before any detector runs, since a long press reported later reads it to
            	// decide which cell to drag.
            	DivisionFragment2.this.activeFrame = 1;
                ImageView imageView = (ImageView)touchedView;
                // Copied before the detectors run so lastEvent already holds this event if a long
                // press is reported.
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment2.this.multiTouchDetector.onTouchEvent(imageView, event);
                // While a multi-touch gesture is in progress, the cell's GestureDetector does not
                // see this event.
                boolean handled = DivisionFragment2.this.multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = DivisionFragment2.this.frameDetector1.onTouchEvent(event);
                }
                // Touching a cell deselects the current text item or sticker when their mode is 3
                // and the holder object exists.
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // On the first touch since creation or since a drag ended, the cell's
                        // current CENTER_CROP matrix becomes the starting point and the cell
                        // switches to MATRIX scaling, which setImageMatrix needs to take effect.
                        if (!DivisionFragment2.this.frame1MatrixSet)
                        {
							Matrix imageMatrix = DivisionFragment2.this.frame1.getImageMatrix();
                            DivisionFragment2.this.frame1Matrix.set(imageMatrix);
                            DivisionFragment2.this.frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment2.this.frame1MatrixSet = true;
                        }
						HomeActivity.gridIndex=1;
						// Snapshot of the matrix at finger down; every following drag move
						// restarts from this snapshot, so offsets from earlier moves do not pile
						// up.
						CollageState.matrixC.set(DivisionFragment2.this.frame1Matrix);
                        DivisionFragment2.this.touchStart.set(event.getX(), event.getY());
                        DivisionFragment2.this.touchMode = 1;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    // Lifting one of two fingers ends the gesture: mode 0 stops both drag and
                    // pinch until a new first finger goes down, even if one finger stays on the
                    // cell.
                    case MotionEvent.ACTION_POINTER_UP: {
                        DivisionFragment2.this.touchMode = 0;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A second finger switches to pinching: the starting spacing, a fresh
                        // snapshot of the current matrix and the midpoint are all taken from this
                        // same event, so ratio, base matrix and pivot match.
                        DivisionFragment2.this.pinchStartSpacing = DivisionFragment2.this.spacing(event);
						CollageState.matrixC.set(DivisionFragment2.this.frame1Matrix);
                        DivisionFragment2.this.midPoint(DivisionFragment2.this.pinchMidpoint, event);
                        DivisionFragment2.this.touchMode = 2;
                        // Stores the first two pointers in the order x0, x1, y0, y1.
                        DivisionFragment2.this.pinchStartPoints = new float[4];
                        DivisionFragment2.this.pinchStartPoints[0] = event.getX(0);
                        DivisionFragment2.this.pinchStartPoints[1] = event.getX(1);
                        DivisionFragment2.this.pinchStartPoints[2] = event.getY(0);
                        DivisionFragment2.this.pinchStartPoints[3] = event.getY(1);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // A drag needs a drawable, since the clamp below uses its intrinsic size.
                        if (DivisionFragment2.this.touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // drag, keeping the image edges outside the frame
							DivisionFragment2.this.frame1Matrix.set(CollageState.matrixC);
                            DivisionFragment2.this.frame1Matrix.getValues(DivisionFragment2.this.matrixValues);
                            DivisionFragment2.this.frameOffsetX = DivisionFragment2.this.matrixValues[2];
                            DivisionFragment2.this.frameOffsetY = DivisionFragment2.this.matrixValues[5];
                            // Picture size on screen is intrinsic size times the snapshot's scale;
                            // a picture 400 pixels wide at scale 1.5 spans 600 pixels.
                            DivisionFragment2.this.frameScaledWidth = (DivisionFragment2.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
                            DivisionFragment2.this.frameScaledHeight = (DivisionFragment2.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
                            // Total finger travel since ACTION_DOWN, applied to the snapshot
                            // rather than to the previous move's result.
                            DivisionFragment2.this.dragDeltaX = (event.getX() - DivisionFragment2.this.touchStart.x);
                            DivisionFragment2.this.dragDeltaY = (event.getY() - DivisionFragment2.this.touchStart.y);
                            // The left edge may not move right of the cell's left side. With an
                            // offset of -100 and a drag of +150 the edge would land at 50, so the
                            // drag is cut to +100 and the edge stops at 0.
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX > 0.0F) {
                                DivisionFragment2.this.dragDeltaX = (-DivisionFragment2.this.frameOffsetX);
                            }
                            // The right edge may not move left of the cell's right side. With a
                            // 300 pixel cell, offset -100, width 600 and a drag of -250 it would
                            // sit at 250, so the drag becomes 300 - (-100) - 600 = -200 and the
                            // edge lands at 300. When the picture is narrower than the cell this
                            // check runs last and pins its right edge to the cell's right side.
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX + DivisionFragment2.this.frameScaledWidth < imageView.getWidth()) {
                                DivisionFragment2.this.dragDeltaX = (imageView.getWidth() - DivisionFragment2.this.frameOffsetX - DivisionFragment2.this.frameScaledWidth);
                            }
                            // The same two limits on the vertical axis, top edge first, then
                            // bottom edge; the bottom check runs last and wins when the picture is
                            // shorter than the cell.
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY > 0.0F) {
                                DivisionFragment2.this.dragDeltaY = (-DivisionFragment2.this.frameOffsetY);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY + DivisionFragment2.this.frameScaledHeight < imageView.getHeight()) {
                                DivisionFragment2.this.dragDeltaY = (imageView.getHeight() - DivisionFragment2.this.frameOffsetY - DivisionFragment2.this.frameScaledHeight);
                            }
                            // postTranslate adds the clamped offset after the snapshot's scale, so
                            // the offset is in the cell's own pixels.
                            DivisionFragment2.this.frame1Matrix.postTranslate(DivisionFragment2.this.dragDeltaX, DivisionFragment2.this.dragDeltaY);
                        }
                        else if ((DivisionFragment2.this.touchMode == 2) && (event.getPointerCount() == 2))
                        {
                            // Finger spacings of 10 pixels or less are skipped, and the matrix
                            // from the previous move stays in place.
                            Float newSpacing = Float.valueOf(DivisionFragment2.this.spacing(event));
                            if (newSpacing.floatValue() > 10.0F)
                            {
                                // pinch zoom, scale kept between 0.3 and 9.5
								DivisionFragment2.this.frame1Matrix.set(CollageState.matrixC);
                                // Ratio of current to starting finger distance: fingers that
                                // started 100 pixels apart and are now 150 apart give 1.5.
                                float ratio = newSpacing.floatValue() / DivisionFragment2.this.pinchStartSpacing;
                                float[] values = new float[9];
                                DivisionFragment2.this.frame1Matrix.getValues(values);
                                float scale = ratio;
                                // The resulting x scale is checked against 9.5 and 0.3. From a
                                // snapshot scale of 2, a ratio of 6 would give 12, so the factor
                                // becomes 9.5 / 2 = 4.75 and the result is exactly 9.5; a ratio of
                                // 0.1 would give 0.2, so the factor becomes 0.3 / 2 = 0.15 and the
                                // result is 0.3.
                                float newScale = values[Matrix.MSCALE_X] * ratio;
                                float limit = 9.5F;
                                if (newScale > limit) {
                                    scale = limit / values[Matrix.MSCALE_X];
                                } else {
                                    limit = 0.3F;
                                    if (newScale < limit) {
                                        scale = limit / values[Matrix.MSCALE_X];
                                    }
                                }
                                // Scales about the finger midpoint recorded at
                                // ACTION_POINTER_DOWN, so that point stays fixed on screen;
                                // pinches get no edge clamp, so a zoomed-out picture can leave
                                // part of the cell empty.
                                DivisionFragment2.this.frame1Matrix.postScale(scale, scale, DivisionFragment2.this.pinchMidpoint.x, DivisionFragment2.this.pinchMidpoint.y);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Applied on every event, including down and up, so the cell always draws
                // frame1Matrix.
                imageView.setImageMatrix(DivisionFragment2.this.frame1Matrix);
                // If neither detector consumed the event, the multi-touch detector's answer from
                // above becomes the return value.
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });

		// Cell 2 repeats cell 1's handling with frame2Matrix, frameDetector2 and the snapshot kept
		// in CollageState.matrixD.
		frame2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event)
            {
				// activeFrame 2 lets a later long press start the drag from frame2.
				DivisionFragment2.this.activeFrame = 2;
                ImageView imageView = (ImageView)touchedView;
                // Copied before the detectors see the event, as for cell 1.
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment2.this.multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = DivisionFragment2.this.multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = DivisionFragment2.this.frameDetector2.onTouchEvent(event);
                }
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // The first touch captures cell 2's CENTER_CROP matrix; dropListener2
                        // clears frame2MatrixSet when a drag ends.
                        if (!DivisionFragment2.this.frame2MatrixSet)
                        {
							Matrix imageMatrix = DivisionFragment2.this.frame2.getImageMatrix();
                            DivisionFragment2.this.frame2Matrix.set(imageMatrix);
                            DivisionFragment2.this.frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment2.this.frame2MatrixSet = true;
                        }
						HomeActivity.gridIndex=2;
						// Cell 2's snapshot lives in matrixD; drag moves below restart from it.
						CollageState.matrixD.set(DivisionFragment2.this.frame2Matrix);
                        DivisionFragment2.this.touchStart.set(event.getX(), event.getY());
                        DivisionFragment2.this.touchMode = 1;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        // Lifting one of two fingers stops both modes for this cell until a new
                        // first touch.
                        DivisionFragment2.this.touchMode = 0;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        // A second finger takes the spacing, the matrixD snapshot and the midpoint
                        // from the same event.
                        DivisionFragment2.this.pinchStartSpacing = DivisionFragment2.this.spacing(event);
						CollageState.matrixD.set(DivisionFragment2.this.frame2Matrix);
                        DivisionFragment2.this.midPoint(DivisionFragment2.this.pinchMidpoint, event);
                        DivisionFragment2.this.touchMode = 2;
                        DivisionFragment2.this.pinchStartPoints = new float[4];
                        DivisionFragment2.this.pinchStartPoints[0] = event.getX(0);
                        DivisionFragment2.this.pinchStartPoints[1] = event.getX(1);
                        DivisionFragment2.this.pinchStartPoints[2] = event.getY(0);
                        DivisionFragment2.this.pinchStartPoints[3] = event.getY(1);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (DivisionFragment2.this.touchMode == 1 && imageView.getDrawable() != null)
                        {
							// Each drag move restarts from matrixD and adds the clamped total
							// offset since finger down.
							DivisionFragment2.this.frame2Matrix.set(CollageState.matrixD);
                            DivisionFragment2.this.frame2Matrix.getValues(DivisionFragment2.this.matrixValues);
                            DivisionFragment2.this.frameOffsetX = DivisionFragment2.this.matrixValues[2];
                            DivisionFragment2.this.frameOffsetY = DivisionFragment2.this.matrixValues[5];
                            DivisionFragment2.this.frameScaledWidth = (DivisionFragment2.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
                            DivisionFragment2.this.frameScaledHeight = (DivisionFragment2.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
                            DivisionFragment2.this.dragDeltaX = (event.getX() - DivisionFragment2.this.touchStart.x);
                            DivisionFragment2.this.dragDeltaY = (event.getY() - DivisionFragment2.this.touchStart.y);
                            // Same edge clamps as cell 1: left and right edges first, then top and
                            // bottom, so the picture keeps covering the cell wherever it is big
                            // enough.
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX > 0.0F) {
                                DivisionFragment2.this.dragDeltaX = (-DivisionFragment2.this.frameOffsetX);
                            }
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX + DivisionFragment2.this.frameScaledWidth < imageView.getWidth()) {
                                DivisionFragment2.this.dragDeltaX = (imageView.getWidth() - DivisionFragment2.this.frameOffsetX - DivisionFragment2.this.frameScaledWidth);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY > 0.0F) {
                                DivisionFragment2.this.dragDeltaY = (-DivisionFragment2.this.frameOffsetY);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY + DivisionFragment2.this.frameScaledHeight < imageView.getHeight()) {
                                DivisionFragment2.this.dragDeltaY = (imageView.getHeight() - DivisionFragment2.this.frameOffsetY - DivisionFragment2.this.frameScaledHeight);
                            }
                            DivisionFragment2.this.frame2Matrix.postTranslate(DivisionFragment2.this.dragDeltaX, DivisionFragment2.this.dragDeltaY);
                        }
                        else if ((DivisionFragment2.this.touchMode == 2) && (event.getPointerCount() == 2))
                        {
                            Float newSpacing = Float.valueOf(DivisionFragment2.this.spacing(event));
                            // Pinches with fingers 10 pixels apart or closer are ignored.
                            if (newSpacing.floatValue() > 10.0F)
                            {
								DivisionFragment2.this.frame2Matrix.set(CollageState.matrixD);
                                float ratio = newSpacing.floatValue() / DivisionFragment2.this.pinchStartSpacing;
                                float[] values = new float[9];
                                DivisionFragment2.this.frame2Matrix.getValues(values);
                                float scale = ratio;
                                float newScale = values[Matrix.MSCALE_X] * ratio;
                                float limit = 9.5F;
                                // Scale bounds 0.3 and 9.5 are checked against the x scale of the
                                // matrixD snapshot.
                                if (newScale > limit) {
                                    scale = limit / values[Matrix.MSCALE_X];
                                } else {
                                    limit = 0.3F;
                                    if (newScale < limit) {
                                        scale = limit / values[Matrix.MSCALE_X];
                                    }
                                }
                                // Scaling is about the midpoint saved at ACTION_POINTER_DOWN.
                                DivisionFragment2.this.frame2Matrix.postScale(scale, scale, DivisionFragment2.this.pinchMidpoint.x, DivisionFragment2.this.pinchMidpoint.y);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Cell 2 draws frame2Matrix after every event.
                imageView.setImageMatrix(DivisionFragment2.this.frame2Matrix);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });

		// Cell 3 repeats the same handling with frame3Matrix, frameDetector3 and the snapshot kept
		// in CollageState.matrixE.
		frame3.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event)
            {
                // activeFrame 3 lets a later long press start the drag from frame3.
                DivisionFragment2.this.activeFrame = 3;
                ImageView imageView = (ImageView)touchedView;
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment2.this.multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = DivisionFragment2.this.multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = DivisionFragment2.this.frameDetector3.onTouchEvent(event);
                }
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // The first touch captures cell 3's CENTER_CROP matrix; dropListener3
                        // clears frame3MatrixSet when a drag ends.
                        if (!DivisionFragment2.this.frame3MatrixSet)
                        {
							Matrix imageMatrix = DivisionFragment2.this.frame3.getImageMatrix();
                            DivisionFragment2.this.frame3Matrix.set(imageMatrix);
                            DivisionFragment2.this.frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment2.this.frame3MatrixSet = true;
                        }
						HomeActivity.gridIndex=2;
						// Cell 3's snapshot lives in matrixE.
						CollageState.matrixE.set(DivisionFragment2.this.frame3Matrix);
                        DivisionFragment2.this.touchStart.set(event.getX(), event.getY());
                        DivisionFragment2.this.touchMode = 1;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        DivisionFragment2.this.touchMode = 0;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        // A second finger takes the spacing, the matrixE snapshot and the midpoint
                        // from the same event.
                        DivisionFragment2.this.pinchStartSpacing = DivisionFragment2.this.spacing(event);
						CollageState.matrixE.set(DivisionFragment2.this.frame3Matrix);
                        DivisionFragment2.this.midPoint(DivisionFragment2.this.pinchMidpoint, event);
                        DivisionFragment2.this.touchMode = 2;
                        DivisionFragment2.this.pinchStartPoints = new float[4];
                        DivisionFragment2.this.pinchStartPoints[0] = event.getX(0);
                        DivisionFragment2.this.pinchStartPoints[1] = event.getX(1);
                        DivisionFragment2.this.pinchStartPoints[2] = event.getY(0);
                        DivisionFragment2.this.pinchStartPoints[3] = event.getY(1);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (DivisionFragment2.this.touchMode == 1 && imageView.getDrawable() != null)
                        {
							// Each drag move restarts from matrixE and adds the clamped total
							// offset.
							DivisionFragment2.this.frame3Matrix.set(CollageState.matrixE);
                            DivisionFragment2.this.frame3Matrix.getValues(DivisionFragment2.this.matrixValues);
                            DivisionFragment2.this.frameOffsetX = DivisionFragment2.this.matrixValues[2];
                            DivisionFragment2.this.frameOffsetY = DivisionFragment2.this.matrixValues[5];
                            DivisionFragment2.this.frameScaledWidth = (DivisionFragment2.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
                            DivisionFragment2.this.frameScaledHeight = (DivisionFragment2.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
                            DivisionFragment2.this.dragDeltaX = (event.getX() - DivisionFragment2.this.touchStart.x);
                            DivisionFragment2.this.dragDeltaY = (event.getY() - DivisionFragment2.this.touchStart.y);
                            // Horizontal clamp, then vertical clamp, as worked through for cell 1.
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX > 0.0F) {
                                DivisionFragment2.this.dragDeltaX = (-DivisionFragment2.this.frameOffsetX);
                            }
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX + DivisionFragment2.this.frameScaledWidth < imageView.getWidth()) {
                                DivisionFragment2.this.dragDeltaX = (imageView.getWidth() - DivisionFragment2.this.frameOffsetX - DivisionFragment2.this.frameScaledWidth);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY > 0.0F) {
                                DivisionFragment2.this.dragDeltaY = (-DivisionFragment2.this.frameOffsetY);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY + DivisionFragment2.this.frameScaledHeight < imageView.getHeight()) {
                                DivisionFragment2.this.dragDeltaY = (imageView.getHeight() - DivisionFragment2.this.frameOffsetY - DivisionFragment2.this.frameScaledHeight);
                            }
                            DivisionFragment2.this.frame3Matrix.postTranslate(DivisionFragment2.this.dragDeltaX, DivisionFragment2.this.dragDeltaY);
                        }
                        else if ((DivisionFragment2.this.touchMode == 2) && (event.getPointerCount() == 2))
                        {
                            // spacing returns a float, which is boxed into a Float here and
                            // unboxed for the comparison and ratio.
                            Float newSpacing = DivisionFragment2.this.spacing(event);
                            if (newSpacing.floatValue() > 10.0F)
                            {
								DivisionFragment2.this.frame3Matrix.set(CollageState.matrixE);
                                // Ratio of the current finger distance to the one at
                                // ACTION_POINTER_DOWN.
                                float ratio = newSpacing.floatValue() / DivisionFragment2.this.pinchStartSpacing;
                                float[] values = new float[9];
                                DivisionFragment2.this.frame3Matrix.getValues(values);
                                float scale = ratio;
                                float newScale = values[Matrix.MSCALE_X] * ratio;
                                float limit = 9.5F;
                                if (newScale > limit) {
                                    scale = limit / values[Matrix.MSCALE_X];
                                } else {
                                    limit = 0.3F;
                                    if (newScale < limit) {
                                        scale = limit / values[Matrix.MSCALE_X];
                                    }
                                }
                                DivisionFragment2.this.frame3Matrix.postScale(scale, scale, DivisionFragment2.this.pinchMidpoint.x, DivisionFragment2.this.pinchMidpoint.y);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Cell 3 draws frame3Matrix after every event.
                imageView.setImageMatrix(DivisionFragment2.this.frame3Matrix);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });

		// Cell 4 repeats the same handling with frame4Matrix, frameDetector4 and the snapshot kept
		// in CollageState.matrixF.
		frame4.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event)
            {
                // activeFrame 4 lets a later long press start the drag from frame4.
                DivisionFragment2.this.activeFrame = 4;
                ImageView imageView = (ImageView)touchedView;
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment2.this.multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = DivisionFragment2.this.multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = DivisionFragment2.this.frameDetector4.onTouchEvent(event);
                }
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // The first touch captures cell 4's CENTER_CROP matrix; dropListener4
                        // clears frame4MatrixSet when a drag ends.
                        if (!DivisionFragment2.this.frame4MatrixSet)
                        {
							Matrix imageMatrix = DivisionFragment2.this.frame4.getImageMatrix();
                            DivisionFragment2.this.frame4Matrix.set(imageMatrix);
                            DivisionFragment2.this.frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment2.this.frame4MatrixSet = true;
                        }
						HomeActivity.gridIndex=2;
						// Cell 4's snapshot lives in matrixF.
						CollageState.matrixF.set(DivisionFragment2.this.frame4Matrix);
                        DivisionFragment2.this.touchStart.set(event.getX(), event.getY());
                        DivisionFragment2.this.touchMode = 1;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        DivisionFragment2.this.touchMode = 0;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        // A second finger takes the spacing, the matrixF snapshot and the midpoint
                        // from the same event.
                        DivisionFragment2.this.pinchStartSpacing = DivisionFragment2.this.spacing(event);
						CollageState.matrixF.set(DivisionFragment2.this.frame4Matrix);
                        DivisionFragment2.this.midPoint(DivisionFragment2.this.pinchMidpoint, event);
                        DivisionFragment2.this.touchMode = 2;
                        DivisionFragment2.this.pinchStartPoints = new float[4];
                        DivisionFragment2.this.pinchStartPoints[0] = event.getX(0);
                        DivisionFragment2.this.pinchStartPoints[1] = event.getX(1);
                        DivisionFragment2.this.pinchStartPoints[2] = event.getY(0);
                        DivisionFragment2.this.pinchStartPoints[3] = event.getY(1);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (DivisionFragment2.this.touchMode == 1 && imageView.getDrawable() != null)
                        {
							// Each drag move restarts from matrixF and adds the clamped total
							// offset.
							DivisionFragment2.this.frame4Matrix.set(CollageState.matrixF);
                            DivisionFragment2.this.frame4Matrix.getValues(DivisionFragment2.this.matrixValues);
                            DivisionFragment2.this.frameOffsetX = DivisionFragment2.this.matrixValues[2];
                            DivisionFragment2.this.frameOffsetY = DivisionFragment2.this.matrixValues[5];
                            DivisionFragment2.this.frameScaledWidth = (DivisionFragment2.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
                            DivisionFragment2.this.frameScaledHeight = (DivisionFragment2.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
                            DivisionFragment2.this.dragDeltaX = (event.getX() - DivisionFragment2.this.touchStart.x);
                            DivisionFragment2.this.dragDeltaY = (event.getY() - DivisionFragment2.this.touchStart.y);
                            // Horizontal clamp, then vertical clamp, as worked through for cell 1.
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX > 0.0F) {
                                DivisionFragment2.this.dragDeltaX = (-DivisionFragment2.this.frameOffsetX);
                            }
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX + DivisionFragment2.this.frameScaledWidth < imageView.getWidth()) {
                                DivisionFragment2.this.dragDeltaX = (imageView.getWidth() - DivisionFragment2.this.frameOffsetX - DivisionFragment2.this.frameScaledWidth);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY > 0.0F) {
                                DivisionFragment2.this.dragDeltaY = (-DivisionFragment2.this.frameOffsetY);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY + DivisionFragment2.this.frameScaledHeight < imageView.getHeight()) {
                                DivisionFragment2.this.dragDeltaY = (imageView.getHeight() - DivisionFragment2.this.frameOffsetY - DivisionFragment2.this.frameScaledHeight);
                            }
                            DivisionFragment2.this.frame4Matrix.postTranslate(DivisionFragment2.this.dragDeltaX, DivisionFragment2.this.dragDeltaY);
                        }
                        else if ((DivisionFragment2.this.touchMode == 2) && (event.getPointerCount() == 2))
                        {
                            Float newSpacing = DivisionFragment2.this.spacing(event);
                            if (newSpacing.floatValue() > 10.0F)
                            {
								DivisionFragment2.this.frame4Matrix.set(CollageState.matrixF);
                                float ratio = newSpacing.floatValue() / DivisionFragment2.this.pinchStartSpacing;
                                float[] values = new float[9];
                                DivisionFragment2.this.frame4Matrix.getValues(values);
                                float scale = ratio;
                                float newScale = values[Matrix.MSCALE_X] * ratio;
                                // Bounds 9.5 and 0.3 are checked against the snapshot's x scale.
                                float limit = 9.5F;
                                if (newScale > limit) {
                                    scale = limit / values[Matrix.MSCALE_X];
                                } else {
                                    limit = 0.3F;
                                    if (newScale < limit) {
                                        scale = limit / values[Matrix.MSCALE_X];
                                    }
                                }
                                DivisionFragment2.this.frame4Matrix.postScale(scale, scale, DivisionFragment2.this.pinchMidpoint.x, DivisionFragment2.this.pinchMidpoint.y);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Cell 4 draws frame4Matrix after every event.
                imageView.setImageMatrix(DivisionFragment2.this.frame4Matrix);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });

		// Cell 5 repeats the same handling with frame5Matrix, frameDetector5 and the snapshot kept
		// in CollageState.matrixG.
		frame5.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View touchedView,  MotionEvent event)
            {
                // activeFrame 5 lets a later long press start the drag from frame5.
                DivisionFragment2.this.activeFrame = 5;
                ImageView imageView = (ImageView)touchedView;
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment2.this.multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = DivisionFragment2.this.multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = DivisionFragment2.this.frameDetector5.onTouchEvent(event);
                }
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // The first touch captures cell 5's CENTER_CROP matrix; dropListener5
                        // clears frame5MatrixSet when a drag ends.
                        if (!DivisionFragment2.this.frame5MatrixSet)
                        {
							Matrix imageMatrix = DivisionFragment2.this.frame5.getImageMatrix();
                            DivisionFragment2.this.frame5Matrix.set(imageMatrix);
                            DivisionFragment2.this.frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment2.this.frame5MatrixSet = true;
                        }
						HomeActivity.gridIndex=2;
						// Cell 5's snapshot lives in matrixG.
						CollageState.matrixG.set(DivisionFragment2.this.frame5Matrix);
                        DivisionFragment2.this.touchStart.set(event.getX(), event.getY());
                        DivisionFragment2.this.touchMode = 1;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        DivisionFragment2.this.touchMode = 0;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        // A second finger takes the spacing, the matrixG snapshot and the midpoint
                        // from the same event.
                        DivisionFragment2.this.pinchStartSpacing = DivisionFragment2.this.spacing(event);
						CollageState.matrixG.set(DivisionFragment2.this.frame5Matrix);
                        DivisionFragment2.this.midPoint(DivisionFragment2.this.pinchMidpoint, event);
                        DivisionFragment2.this.touchMode = 2;
                        DivisionFragment2.this.pinchStartPoints = new float[4];
                        DivisionFragment2.this.pinchStartPoints[0] = event.getX(0);
                        DivisionFragment2.this.pinchStartPoints[1] = event.getX(1);
                        DivisionFragment2.this.pinchStartPoints[2] = event.getY(0);
                        DivisionFragment2.this.pinchStartPoints[3] = event.getY(1);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (DivisionFragment2.this.touchMode == 1 && imageView.getDrawable() != null)
                        {
							// Each drag move restarts from matrixG and adds the clamped total
							// offset.
							DivisionFragment2.this.frame5Matrix.set(CollageState.matrixG);
                            DivisionFragment2.this.frame5Matrix.getValues(DivisionFragment2.this.matrixValues);
                            DivisionFragment2.this.frameOffsetX = DivisionFragment2.this.matrixValues[2];
                            DivisionFragment2.this.frameOffsetY = DivisionFragment2.this.matrixValues[5];
                            DivisionFragment2.this.frameScaledWidth = (DivisionFragment2.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
                            DivisionFragment2.this.frameScaledHeight = (DivisionFragment2.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
                            DivisionFragment2.this.dragDeltaX = (event.getX() - DivisionFragment2.this.touchStart.x);
                            DivisionFragment2.this.dragDeltaY = (event.getY() - DivisionFragment2.this.touchStart.y);
                            // Horizontal clamp, then vertical clamp, as worked through for cell 1.
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX > 0.0F) {
                                DivisionFragment2.this.dragDeltaX = (-DivisionFragment2.this.frameOffsetX);
                            }
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX + DivisionFragment2.this.frameScaledWidth < imageView.getWidth()) {
                                DivisionFragment2.this.dragDeltaX = (imageView.getWidth() - DivisionFragment2.this.frameOffsetX - DivisionFragment2.this.frameScaledWidth);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY > 0.0F) {
                                DivisionFragment2.this.dragDeltaY = (-DivisionFragment2.this.frameOffsetY);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY + DivisionFragment2.this.frameScaledHeight < imageView.getHeight()) {
                                DivisionFragment2.this.dragDeltaY = (imageView.getHeight() - DivisionFragment2.this.frameOffsetY - DivisionFragment2.this.frameScaledHeight);
                            }
                            DivisionFragment2.this.frame5Matrix.postTranslate(DivisionFragment2.this.dragDeltaX, DivisionFragment2.this.dragDeltaY);
                        }
                        else if ((DivisionFragment2.this.touchMode == 2) && (event.getPointerCount() == 2))
                        {
                            Float newSpacing = DivisionFragment2.this.spacing(event);
                            if (newSpacing.floatValue() > 10.0F)
                            {
								DivisionFragment2.this.frame5Matrix.set(CollageState.matrixG);
                                float ratio = newSpacing.floatValue() / DivisionFragment2.this.pinchStartSpacing;
                                float[] values = new float[9];
                                DivisionFragment2.this.frame5Matrix.getValues(values);
                                float scale = ratio;
                                float newScale = values[Matrix.MSCALE_X] * ratio;
                                // Bounds 9.5 and 0.3 are checked against the snapshot's x scale.
                                float limit = 9.5F;
                                if (newScale > limit) {
                                    scale = limit / values[Matrix.MSCALE_X];
                                } else {
                                    limit = 0.3F;
                                    if (newScale < limit) {
                                        scale = limit / values[Matrix.MSCALE_X];
                                    }
                                }
                                DivisionFragment2.this.frame5Matrix.postScale(scale, scale, DivisionFragment2.this.pinchMidpoint.x, DivisionFragment2.this.pinchMidpoint.y);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Cell 5 draws frame5Matrix after every event.
                imageView.setImageMatrix(DivisionFragment2.this.frame5Matrix);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });

		// Cell 6 repeats the same handling with frame6Matrix, frameDetector6 and the snapshot kept
		// in CollageState.matrixH.
		frame6.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event)
            {
            	// activeFrame 6 lets a later long press start the drag from frame6.
            	DivisionFragment2.this.activeFrame = 6;

                ImageView imageView = (ImageView)touchedView;
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment2.this.multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = DivisionFragment2.this.multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = DivisionFragment2.this.frameDetector6.onTouchEvent(event);
                }
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // The first touch captures cell 6's CENTER_CROP matrix; dropListener6
                        // clears frame6MatrixSet when a drag ends.
                        if (!DivisionFragment2.this.frame6MatrixSet)
                        {
							Matrix imageMatrix = DivisionFragment2.this.frame6.getImageMatrix();
                            DivisionFragment2.this.frame6Matrix.set(imageMatrix);
                            DivisionFragment2.this.frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment2.this.frame6MatrixSet = true;
                        }
						HomeActivity.gridIndex=2;
						// Cell 6's snapshot lives in matrixH.
						CollageState.matrixH.set(DivisionFragment2.this.frame6Matrix);
                        DivisionFragment2.this.touchStart.set(event.getX(), event.getY());
                        DivisionFragment2.this.touchMode = 1;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        DivisionFragment2.this.touchMode = 0;
                        DivisionFragment2.this.pinchStartPoints = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        // A second finger takes the spacing, the matrixH snapshot and the midpoint
                        // from the same event.
                        DivisionFragment2.this.pinchStartSpacing = DivisionFragment2.this.spacing(event);
						CollageState.matrixH.set(DivisionFragment2.this.frame6Matrix);
                        DivisionFragment2.this.midPoint(DivisionFragment2.this.pinchMidpoint, event);
                        DivisionFragment2.this.touchMode = 2;
                        DivisionFragment2.this.pinchStartPoints = new float[4];
                        DivisionFragment2.this.pinchStartPoints[0] = event.getX(0);
                        DivisionFragment2.this.pinchStartPoints[1] = event.getX(1);
                        DivisionFragment2.this.pinchStartPoints[2] = event.getY(0);
                        DivisionFragment2.this.pinchStartPoints[3] = event.getY(1);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (DivisionFragment2.this.touchMode == 1 && imageView.getDrawable() != null)
                        {
							// Each drag move restarts from matrixH and adds the clamped total
							// offset.
							DivisionFragment2.this.frame6Matrix.set(CollageState.matrixH);
                            DivisionFragment2.this.frame6Matrix.getValues(DivisionFragment2.this.matrixValues);
                            DivisionFragment2.this.frameOffsetX = DivisionFragment2.this.matrixValues[2];
                            DivisionFragment2.this.frameOffsetY = DivisionFragment2.this.matrixValues[5];
                            DivisionFragment2.this.frameScaledWidth = (DivisionFragment2.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
                            DivisionFragment2.this.frameScaledHeight = (DivisionFragment2.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
                            DivisionFragment2.this.dragDeltaX = (event.getX() - DivisionFragment2.this.touchStart.x);
                            DivisionFragment2.this.dragDeltaY = (event.getY() - DivisionFragment2.this.touchStart.y);
                            // Horizontal clamp, then vertical clamp, as worked through for cell 1.
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX > 0.0F) {
                                DivisionFragment2.this.dragDeltaX = (-DivisionFragment2.this.frameOffsetX);
                            }
                            if (DivisionFragment2.this.frameOffsetX + DivisionFragment2.this.dragDeltaX + DivisionFragment2.this.frameScaledWidth < imageView.getWidth()) {
                                DivisionFragment2.this.dragDeltaX = (imageView.getWidth() - DivisionFragment2.this.frameOffsetX - DivisionFragment2.this.frameScaledWidth);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY > 0.0F) {
                                DivisionFragment2.this.dragDeltaY = (-DivisionFragment2.this.frameOffsetY);
                            }
                            if (DivisionFragment2.this.frameOffsetY + DivisionFragment2.this.dragDeltaY + DivisionFragment2.this.frameScaledHeight < imageView.getHeight()) {
                                DivisionFragment2.this.dragDeltaY = (imageView.getHeight() - DivisionFragment2.this.frameOffsetY - DivisionFragment2.this.frameScaledHeight);
                            }
                            DivisionFragment2.this.frame6Matrix.postTranslate(DivisionFragment2.this.dragDeltaX, DivisionFragment2.this.dragDeltaY);
                        }
                        else if ((DivisionFragment2.this.touchMode == 2) && (event.getPointerCount() == 2))
                        {
                            Float newSpacing = DivisionFragment2.this.spacing(event);
                            if (newSpacing.floatValue() > 10.0F)
                            {
								DivisionFragment2.this.frame6Matrix.set(CollageState.matrixH);
                                float ratio = newSpacing.floatValue() / DivisionFragment2.this.pinchStartSpacing;
                                float[] values = new float[9];
                                DivisionFragment2.this.frame6Matrix.getValues(values);
                                float scale = ratio;
                                float newScale = values[Matrix.MSCALE_X] * ratio;
                                // Bounds 9.5 and 0.3 are checked against the snapshot's x scale.
                                float limit = 9.5F;
                                if (newScale > limit) {
                                    scale = limit / values[Matrix.MSCALE_X];
                                } else {
                                    limit = 0.3F;
                                    if (newScale < limit) {
                                        scale = limit / values[Matrix.MSCALE_X];
                                    }
                                }
                                DivisionFragment2.this.frame6Matrix.postScale(scale, scale, DivisionFragment2.this.pinchMidpoint.x, DivisionFragment2.this.pinchMidpoint.y);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Cell 6 draws frame6Matrix after every event.
                imageView.setImageMatrix(DivisionFragment2.this.frame6Matrix);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });





		// Drag listener for cornerView0, tied to cell 1. Entering and exiting switch the corner's
		// background between the drop-target shape and defaultBackground, a drop swaps pictures,
		// and the drag's end returns cell 1 to CENTER_CROP. Returning true for every action, the
		// drag start included, keeps this listener receiving the rest of the drag.
		dropListener1 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				// The highlight drawable is loaded again on every drag event, whatever the action.
				Drawable enterShape1 = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape1);

					break;
				// The platform sends the drag-end event to every view that accepted the drag
				// start, so each of the six listeners resets its own cell; after any drag, all six
				// cells go back to CENTER_CROP and capture their matrix again on the next touch.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame1MatrixSet = false;

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);

					break;
				// Swaps drawables between cell 1 and the cell passed as local state. Dropping a
				// cell on its own corner swaps it with itself and changes nothing; only the
				// pictures move, while each cell keeps its own matrix until the drag-end reset.
				case DragEvent.ACTION_DROP:
					ImageView imgview1 = (ImageView) frame1;

					// Local state is the cell view that onLongPress gave to startDrag.
					ImageView imgview2 = (ImageView) event.getLocalState();

					Drawable drawable1 = imgview1.getDrawable();
					Drawable drawable2 = imgview2.getDrawable();

					imgview2.setImageDrawable(drawable1);
					imgview1.setImageDrawable(drawable2);
					break;

				default:
					break;
				}
				return true;
			}

		};

		// Same as dropListener1, for cornerView1 and cell 2.
		dropListener2 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				Drawable enterShape1 = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape1);

					break;
				// Resets cell 2 to CENTER_CROP and clears frame2MatrixSet, so its next touch
				// starts from the cropped matrix.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame2MatrixSet = false;

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);

					break;
				// Swaps drawables between cell 2 and the dragged cell.
				case DragEvent.ACTION_DROP:
					ImageView imgview1 = (ImageView) frame2;

					ImageView imgview2 = (ImageView) event.getLocalState();

					Drawable drawable1 = imgview1.getDrawable();
					Drawable drawable2 = imgview2.getDrawable();

					imgview2.setImageDrawable(drawable1);
					imgview1.setImageDrawable(drawable2);
					break;

				default:
					break;
				}
				return true;
			}

		};

		// Same as dropListener1, for cornerView2 and cell 3.
		dropListener3 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				Drawable enterShape1 = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape1);

					break;
				// Resets cell 3 to CENTER_CROP and clears frame3MatrixSet.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame3MatrixSet = false;

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);

					break;
				// Swaps drawables between cell 3 and the dragged cell.
				case DragEvent.ACTION_DROP:
					ImageView imgview1 = (ImageView) frame3;

					ImageView imgview2 = (ImageView) event.getLocalState();

					Drawable drawable1 = imgview1.getDrawable();
					Drawable drawable2 = imgview2.getDrawable();

					imgview2.setImageDrawable(drawable1);
					imgview1.setImageDrawable(drawable2);
					break;

				default:
					break;
				}
				return true;
			}

		};

		// Same as dropListener1, for cornerView3 and cell 4.
		dropListener4 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				Drawable enterShape1 = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape1);

					break;
				// Resets cell 4 to CENTER_CROP and clears frame4MatrixSet.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame4MatrixSet = false;

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);

					break;
				// Swaps drawables between cell 4 and the dragged cell.
				case DragEvent.ACTION_DROP:
					ImageView imgview1 = (ImageView) frame4;

					ImageView imgview2 = (ImageView) event.getLocalState();

					Drawable drawable1 = imgview1.getDrawable();
					Drawable drawable2 = imgview2.getDrawable();

					imgview2.setImageDrawable(drawable1);
					imgview1.setImageDrawable(drawable2);
					break;

				default:
					break;
				}
				return true;
			}

		};

		// Same as dropListener1, for cornerView4 and cell 5.
		dropListener5 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				Drawable enterShape1 = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape1);

					break;
				// Resets cell 5 to CENTER_CROP and clears frame5MatrixSet.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame5MatrixSet = false;

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);

					break;
				// Swaps drawables between cell 5 and the dragged cell.
				case DragEvent.ACTION_DROP:
					ImageView imgview1 = (ImageView) frame5;

					ImageView imgview2 = (ImageView) event.getLocalState();

					Drawable drawable1 = imgview1.getDrawable();
					Drawable drawable2 = imgview2.getDrawable();

					imgview2.setImageDrawable(drawable1);
					imgview1.setImageDrawable(drawable2);
					break;

				default:
					break;
				}
				return true;
			}

		};

		// Same as dropListener1, for cornerView5 and cell 6.
		dropListener6 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				Drawable enterShape1 = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape1);

					break;
				// Resets cell 6 to CENTER_CROP and clears frame6MatrixSet.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
					frame6MatrixSet = false;

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);

					break;
				// Swaps drawables between cell 6 and the dragged cell.
				case DragEvent.ACTION_DROP:
					ImageView imgview1 = (ImageView) frame6;

					ImageView imgview2 = (ImageView) event.getLocalState();

					Drawable drawable1 = imgview1.getDrawable();
					Drawable drawable2 = imgview2.getDrawable();

					imgview2.setImageDrawable(drawable1);
					imgview1.setImageDrawable(drawable2);
					break;

				default:
					break;
				}
				return true;
			}

		};

		// cornerView0 pairs with dropListener1 and cell 1, and so on up to cornerView5 with
		// dropListener6 and cell 6.
		cornerView0.setOnDragListener(dropListener1);
		cornerView1.setOnDragListener(dropListener2);
		cornerView2.setOnDragListener(dropListener3);
		cornerView3.setOnDragListener(dropListener4);
		cornerView4.setOnDragListener(dropListener5);
		cornerView5.setOnDragListener(dropListener6);

			
		return view;
	}
	
	/**
	 * Distance between the first two pointers; the callers use it only while a second pointer is
	 * down. Pointers at (0,0) and (30,40) are 50 pixels apart.
	 */
	private float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

	/**
	 * Average of the first two pointers, written into the given point: (10,20) and (30,60) give
	 * (20,40).
	 */
	private void midPoint(PointF point, MotionEvent event) {
        float sumX = event.getX(0) + event.getX(1);
        float sumY = event.getY(0) + event.getY(1);
        point.set(sumX / 2.0F, sumY / 2.0F);
    }

	/**
	 * The framework may reuse the event passed to a listener once dispatch ends, so a copy is kept
	 * with MotionEvent.obtain and the previous copy is recycled first.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Fills each cell from the static CollageState bitmap slots: when the cell's FlagState flag is
	 * set the alternate slot is used, otherwise the primary slot if it is not null; a cell with
	 * neither keeps whatever the layout gave it.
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

		if (FlagState.flagD) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		} else if (CollageState.bitmapSlotD != null) {
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}

		if (FlagState.flagE) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		} else if (CollageState.bitmapSlotE != null) {
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}

		if (FlagState.flagE) {
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		} else if (CollageState.bitmapSlotF != null) {
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		} else {
			return;
		}

	}

	/**
	 * Request codes 1 to 6 map to cells 1 to 6 and to primary slots A, BLower, C, D, E and F; a
	 * cell is updated only for RESULT_OK with a non-null slot, so other codes, cancelled results
	 * and empty slots change nothing.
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




	}











	/**
	 * Adapter for the dialog's font grid: each item shows sampleTexts[position] in the font for
	 * that position, positions 0 to 7 mapping to font1 to font8.
	 */
	public class FontAdapter extends ArrayAdapter<String> {

		public FontAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * The grid and its dropdown form share one item builder.
		 */
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getItemView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(position, convertView, parent);
		}

		/**
		 * Inflates a new item on each call. It also writes the fragment's fontTypeface field
		 * whenever a cell is drawn, so fontTypeface may hold the last drawn font; the done button
		 * therefore reloads the font from fontIndex.
		 */
		public View getItemView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View spinnerItem = inflater.inflate(
					R.layout.custom_spinner, parent, false);
			TextView tv = (TextView) spinnerItem
                    .findViewById(R.id.gridbutton);
			// Needs sampleTexts to have at least position + 1 entries; the caption click supplies
			// eight.
			tv.setText(sampleTexts[position]);
			// Size 14 in scaled pixels.
			tv.setTextSize(14);
			switch (position) {
			case 0:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font1.ttf");
				break;
			case 1:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font2.ttf");
				break;
			case 2:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font3.ttf");
				break;
			case 3:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font4.ttf");
				break;
			case 4:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font5.ttf");
				break;
			case 5:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font6.ttf");
				break;
			case 6:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font7.ttf");
				break;
			case 7:
				fontTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/font8.ttf");
				break;
			// Positions past 7 keep the layout's default typeface.
			default:
				return spinnerItem;
			}
			tv.setTypeface(fontTypeface);
			return spinnerItem;
		}
	}

	/**
	 * Shared typeface slot written by the adapter, the text watcher, the grid click and the done
	 * button.
	 */
	Typeface fontTypeface;

	/**
	 * True until the font grid's first layout pass has highlighted cell 0; reset each time the
	 * dialog opens.
	 */
	private boolean firstLayout = true;
	/**
	 * 1-based number of the chosen font, 1 to 8 for font1 to font8; grid position p sets it to p +
	 * 1.
	 */
	private int fontIndex = 1;

	private Dialog textDialog;

	private ColorPickerSeekBar colorPicker;
	private TextView previewText;
	String[] sampleTexts;
	Animation doneAnimation;

	Animation layoutUpAnimation;
	Animation layoutDownAnimation;
	Animation stickersUpAnimation;
	/**
	 * 0-based grid position now highlighted; the grid click uses it to find the previous cell and
	 * remove its highlight.
	 */
	public int selectedFontIndex = 0;


	/**
	 * Builds and shows the caption dialog: the text field and preview start from the caption, the
	 * preview follows typing, font and colour choices, and text, font and colour reach the caption
	 * only when the ok button is pressed.
	 */
	void showTextDialog() {
		layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_up);
		layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_down);
		stickersUpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.stickers_layout_up);
		// Per-opening state is reset, so each opening starts at font1 with grid cell 0
		// highlighted.
		firstLayout = true;
		fontIndex = 1;
		textDialog = null;
		// A new Dialog replaces any earlier one on each call.
		textDialog = new Dialog(getActivity(),
				R.style.DialogSlideAnim);
		// FEATURE_NO_TITLE has to be requested before setContentView.
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflaterr = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewHolder = inflaterr.inflate(R.layout.custext_dialog, null);
		textDialog.setContentView(viewHolder);

		// The dialog sits at the top of the screen on a transparent window background and closes
		// on back press.
		textDialog.getWindow().setGravity(Gravity.TOP);
		textDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		textDialog.setCancelable(true);

		final EditText textInput = (EditText) textDialog
				.findViewById(R.id.text_enter);
		textInput.requestFocus();
		final InputMethodManager lManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT requests the keyboard without forcing it.
		lManager.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

		previewText = (TextView) textDialog
				.findViewById(R.id.preview);
		// The preview starts as a copy of the caption's text, colours and typeface.
		previewText.setText(captionText.getText().toString());
		previewText.setTextColor(captionText.getTextColors());
		previewText.setTypeface(captionText.getTypeface());
		textInput.setText(captionText.getText().toString());
		// Puts the cursor after the last character.
		textInput.setSelection(textInput.getText().length());

		// fontIndex was set to 1 a few steps above, so this branch runs on every opening and the
		// preview shows font1 in place of the caption's typeface.
		if (fontIndex == 1) {
			fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/font1.ttf");

			previewText.setTypeface(fontTypeface);
		}

		colorPicker = (ColorPickerSeekBar) textDialog
				.findViewById(R.id.picker123);

		// Colour changes go straight into the static textColor, so a chosen colour stays even if
		// the dialog closes without ok, and later typing or ok uses it.
		colorPicker
				.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
						textColor = color;
						previewText.setTextColor(textColor);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}
				});

		textInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Each keystroke copies the whole field into the preview and reapplies the current
				// font and textColor, loading the font from assets again on every change.
				previewText.setText("");
				previewText.setText(textInput.getText().toString());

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
				} else {
					// A fontIndex outside 1 to 8 keeps the preview's current font and applies only
					// the colour.
					previewText.setTextColor(textColor);
					return;
				}
				previewText.setTypeface(fontTypeface);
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

		ImageButton pickColor = (ImageButton) textDialog
				.findViewById(R.id.colorPickerForText);
		pickColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This button only closes the dialog; the caption keeps its old text and font.
				textDialog.dismiss();

			}
		});

		// Declared final so the click and layout listeners below can use it.
		final GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);
		gridView.setAdapter(new FontAdapter(getActivity(),
				R.layout.custom_spinner, sampleTexts));
		gridView.setSelected(true);


		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				// getChildAt counts laid-out children, so the first visible position is taken off
				// the clicked position; an old cell scrolled out of view is skipped. The
				// old cell goes back to DodgerBlue and the new one becomes DeepSkyBlue.
				View oldCell = gridView.getChildAt(selectedFontIndex - gridView.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
				selectedFontIndex=position;
				gridView.getChildAt(position - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
				// Grid position p loads font(p+1) into the preview and sets fontIndex to p + 1;
				// position 3, for example, loads font4 and sets fontIndex 4.
				switch (position) {
					case 0:
						fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
						previewText.setTypeface(fontTypeface);
						fontIndex = 1;
						break;
					case 1:
						fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
						previewText.setTypeface(fontTypeface);
						fontIndex = 2;
						break;
					case 2:
						fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
						previewText.setTypeface(fontTypeface);
						fontIndex = 3;
						break;
					case 3:
						fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
						previewText.setTypeface(fontTypeface);
						fontIndex = 4;
						break;
					case 4:
						fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
						previewText.setTypeface(fontTypeface);
						fontIndex = 5;
						break;
					case 5:
						fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
						previewText.setTypeface(fontTypeface);
						fontIndex = 6;
						break;
					case 6:
						fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
						previewText.setTypeface(fontTypeface);
						fontIndex = 7;
						break;
					case 7:
						fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
						previewText.setTypeface(fontTypeface);
						fontIndex = 8;
						break;
					default:
						break;
				}

				// The colour is reapplied and the preview redrawn after the font change.
				previewText.setTextColor(textColor);
				previewText.invalidate();
			}

		});


		// Global layout fires on every layout pass of the grid; the firstLayout flag limits the
		// initial highlight of cell 0 to the first pass of each opening.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (firstLayout) {
							selectedFontIndex = 0;
							// On the first pass the grid has not scrolled, so child 0 is position
							// 0.
							gridView.getChildAt(0).setBackgroundColor(
									getResources().getColor(
											R.color.DeepSkyBlue));
							firstLayout = false;
						}
					}
				});

		ImageButton done = (ImageButton) textDialog
				.findViewById(R.id.ok);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reloads the font from fontIndex because drawing grid cells may have left another
				// font in fontTypeface; a fontIndex outside 1 to 8 leaves fontTypeface as it is.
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

				// Only here do the text, font and colour reach the caption.
				captionText.setText(textInput.getText());
				captionText.setTypeface(fontTypeface);
				captionText.setTextColor(textColor);
				textDialog.dismiss();
			}
		});

		textDialog.show();

	}

	/**
	 * toggleSoftInput shows the keyboard when hidden and hides it when shown; SHOW_FORCED applies
	 * when showing and HIDE_IMPLICIT_ONLY when hiding.
	 */
	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}


	


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Static fields outlive the fragment, so clearing them stops these views and listeners,
		// and through them this fragment, from staying reachable after destruction.
		cornerView0 = cornerView1 = cornerView2 = null;
		cornerView3 = cornerView4 = cornerView5 = null;
		dropListener1 = dropListener2 = dropListener3 = null;
		dropListener4 = dropListener5 = dropListener6 = null;
	
		// Only a hint asking the runtime to collect garbage.
		System.gc();
	}
	
	
	/**
	 * Callbacks for the shared multi-touch detector: onScaleBegin stores the focus point and span
	 * vector, and onScale measures scale, rotation and translation against them.
	 */
	private class ScaleListener
	extends MultiTouchDetector.MultiTouchListener
	{
		  /**
		   * Focus point when the scale began; translation and pivot are measured from it.
		   */
		  private float px;
		  private float py;
		  /**
		   * Holds the span vector from the start of the scale so rotation can be measured against
		   * it.
		   */
		  private AngleTracker tracker = new AngleTracker();
		  /**
		   * Switches for each part of the transform; a part that is turned off gets its neutral
		   * value.
		   */
		  public boolean rotationEnabled = true;
		  public boolean translationEnabled = true;
		  public boolean scalingEnabled = true;
		  /**
		   * Scale bounds copied into each TransformInfo.
		   */
		  public float minScale = 0.1F;
		  public float maxScale = 10.0F;
	
	ScaleListener() {}
	
	@Override
	public boolean onScaleBegin(View view, MultiTouchDetector detector)
	{
	  this.px = detector.getFocusX();
	  this.py = detector.getFocusY();
	  this.tracker.set(detector.getCurrentSpanVector());
	  
	  return true;
	}
	
	@Override
	public boolean onScale(View view, MultiTouchDetector detector)
	{
	  TransformInfo info = new TransformInfo();
	  // A disabled part gets scale 1, rotation 0 or translation 0. Translation is how far the
	  // focus point moved since onScaleBegin: a focus moving from (100,100) to (130,90) gives
	  // (30,-10).
	  info.scaleFactor = (this.scalingEnabled ? detector.getScaleFactor() : 1.0F);
	  info.rotation = (this.rotationEnabled ? AngleTracker.getAngle(this.tracker, detector.getCurrentSpanVector()) : 0.0F);
	  info.translateX = (this.translationEnabled ? detector.getFocusX() - this.px : 0.0F);
	  info.translateY = (this.translationEnabled ? detector.getFocusY() - this.py : 0.0F);
	  info.pivotX = this.px;
	  info.pivotY = this.py;
	  info.minScale = this.minScale;
	  info.maxScale = this.maxScale;
	
	  return false;
	}
	}

}

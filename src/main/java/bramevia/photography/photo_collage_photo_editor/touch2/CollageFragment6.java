/*
 * Shows an eight-photo collage whose frames can each be panned and pinch-zoomed, and whose photos
 * can be swapped between frames by long-pressing one frame and dropping it on another frame's
 * corner view. onCreateView inflates the layout and applies the background, margins and zoom taken
 * from CollageState and HomeActivity. It also installs one touch listener per frame and eight drag
 * listeners; onActivityCreated and onActivityResult then fill the frames from CollageState
 * bitmaps. Each touch listener feeds the shared MultiTouchDetector and that frame's
 * GestureDetector, then pans or scales the frame's own Matrix relative to a snapshot stored in a
 * CollageState matrix at gesture start. A long press arrives through this fragment's
 * OnGestureListener callbacks and starts a platform drag that carries the pressed frame as local
 * state, which the drop listeners read to swap drawables.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;

/**
 * Serves as the OnGestureListener for all eight GestureDetectors; only onLongPress does real work,
 * and it relies on touchedFrame and lastEvent having been set by the frame touch listener that fed
 * the detector.
 */
public class CollageFragment6 extends Fragment implements GestureDetector.OnGestureListener {
	/**
	 * One GestureDetector per frame, but every detector reports back to this same fragment, so the
	 * callbacks cannot tell frames apart except through touchedFrame.
	 */
	private GestureDetector gestureDetector1;
	/**
	 * Private copy of the most recent touch event on any frame; onLongPress reads its pointer
	 * count to start a drag only for single-finger presses.
	 */
	MotionEvent lastEvent;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	private GestureDetector gestureDetector5;
	private GestureDetector gestureDetector6;
	private GestureDetector gestureDetector7;
	private GestureDetector gestureDetector8;
	/**
	 * The eight collage cells, looked up in onCreateView; the touch listeners cast them to
	 * ImageView and drive their image matrix directly.
	 */
	ZoomableRelativeLayout frame1;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;
	ZoomableRelativeLayout frame5;
	ZoomableRelativeLayout frame6;
	ZoomableRelativeLayout frame7;
	ZoomableRelativeLayout frame8;
	/**
	 * Layout params created in onCreateView so that every frame fills its parent minus a uniform
	 * margin.
	 */
	RelativeLayout.LayoutParams params1 = null;
	RelativeLayout.LayoutParams params2 = null;
	RelativeLayout.LayoutParams params3 = null;
	RelativeLayout.LayoutParams params4 = null;
	RelativeLayout.LayoutParams params5 = null;
	RelativeLayout.LayoutParams params6 = null;
	RelativeLayout.LayoutParams params7 = null;
	RelativeLayout.LayoutParams params8 = null;
	private LinearLayout rootLayout;
	/**
	 * Corner views, one per frame, that act as the drop zones; each one gets the drop listener
	 * whose DROP case swaps into the matching frame.
	 */
	public static ImageView  cornerImage1 ,cornerImage2,cornerImage3,cornerImage4
			,cornerImage5,cornerImage6,cornerImage7,cornerImage8;
	/**
	 * Working matrix for each frame: seeded from the CENTER_CROP matrix on the first touch, then
	 * edited by pan and pinch and pushed to the view after every event.
	 */
	private Matrix frameMatrix1 = new Matrix();
	private Matrix frameMatrix2 = new Matrix();
	private Matrix frameMatrix3 = new Matrix();
	private Matrix frameMatrix4 = new Matrix();
	private Matrix frameMatrix5= new Matrix();
	private Matrix frameMatrix6= new Matrix();
	private Matrix frameMatrix7= new Matrix();
	private Matrix frameMatrix8= new Matrix();
	/**
	 * True once the frame has switched to ScaleType.MATRIX with its crop captured into
	 * frameMatrixN; the drop listeners clear it so the next touch recaptures the layout's fresh
	 * CENTER_CROP matrix.
	 */
	private boolean matrixSaved1;
	private boolean matrixSaved2;
	private boolean matrixSaved3;
	private boolean matrixSaved4;
	private boolean matrixSaved5;
	private boolean matrixSaved6;
	private boolean matrixSaved7;
	private boolean matrixSaved8;
	/**
	 * Scratch buffer for Matrix.getValues during pans, reused by every frame; values are read out
	 * immediately, so nothing depends on it between events.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Current translation of the touched frame's image, read from the gesture-start snapshot on
	 * each pan MOVE.
	 */
	float transX = 0;
	float transY = 0;
	/**
	 * Displayed image size: matrix scale times the drawable's intrinsic size, used to keep the
	 * image's far edges from moving inside the view.
	 */
	float scaledWidth = 0;
	float scaledHeight = 0;
	/**
	 * Drag listeners kept in static fields and attached to the corner views at the end of
	 * onCreateView; onDestroy nulls them.
	 */
	public static View.OnDragListener dropListener1;
	public static View.OnDragListener dropListener2;
	public static View.OnDragListener dropListener3;
	public static View.OnDragListener dropListener4;
	public static View.OnDragListener dropListener5;
	public static View.OnDragListener dropListener6;
	public static View.OnDragListener dropListener7;
	public static View.OnDragListener dropListener8;
	/**
	 * 0 means no gesture, 1 means one-finger pan since ACTION_DOWN, 2 means two-finger pinch since
	 * ACTION_POINTER_DOWN; shared across all frames.
	 */
	int touchMode = 0;
	float lastDistance = 0;
	/**
	 * Where the first finger went down; pan deltas are always measured from here, not from the
	 * previous MOVE.
	 */
	PointF startPoint = new PointF();
	/**
	 * Pinch pivot fixed when the second finger lands, so zooming stays centred on that point even
	 * if the fingers drift.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch started; the pinch ratio is the current spacing divided by
	 * this. It starts at 1 and is overwritten on every ACTION_POINTER_DOWN before any pinch MOVE
	 * reads it.
	 */
	float pinchStartDistance = 1;
	/**
	 * Holds both fingers' start coordinates as x0, x1, y0, y1 while pinching and is null
	 * otherwise.
	 */
	float[] pointerCoords = null;
	float lastAngle = 0;
	/**
	 * A single multi-touch detector shared by all eight frames; each listener passes its own view
	 * to it along with the event.
	 */
	private bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector scaleDetector;
	private Drawable normalBackground;

	/**
	 * transform values computed from a multi-touch gesture
	 */
	private class ScaleState {
		/**
		 * Multiplicative scale change since the gesture began; 1 means no change.
		 */
		public float scale;
		/**
		 * Angle between the starting and current span vectors, as computed by
		 * AngleTracker.getAngle.
		 */
		public float rotation;
		/**
		 * Focus-point movement in pixels since onScaleBegin.
		 */
		public float dx;
		public float dy;
		/**
		 * The focus point captured at gesture start, not the current focus.
		 */
		public float pivotX;
		public float pivotY;
		/**
		 * Copied from the listener's minScale and maxScale so a consumer could clamp the total
		 * scale.
		 */
		public float minScaleLimit;
		public float maxScaleLimit;
	}
	/**
	 * Index 1 to 8 of the frame that received the most recent touch event; onLongPress uses it to
	 * pick which frame to drag.
	 */
	private int touchedFrame;
	/**
	 * Pan offset for the current MOVE after clamping, applied with postTranslate on top of the
	 * restored snapshot.
	 */
	private float pendingDx;
	private float pendingDy;
	/**
	 * returns pixel distance between two pointers
	 */
	private float spacing(MotionEvent event) {
		// Uses pointer indices 0 and 1 only, so the event must hold at least two pointers; with
		// pointers at (0,0) and (30,40) the result is 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	/**
	 * Pivot point for pinch scaling, derived from the first two fingers
	 */
	private void midpoint(PointF out, MotionEvent e) {
		// Averages the first two pointers; pointers at (100,200) and (300,400) give a pivot of
		// (200,300).
		float x = e.getX(0) + e.getX(1);
		float y = e.getY(0) + e.getY(1);
		out.set(x / 2, y / 2);
	}
	private void keepLastEvent(MotionEvent event) {
		// The framework may reuse the event object once onTouch returns, so the old copy is
		// released and a private copy is obtained for onLongPress to read later.
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * listener receiving updates from the multi touch detector
	 */
	private class ScaleListener extends bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener {
		/**
		 * Focus point at gesture start; onScale reports movement as the current focus minus this.
		 */
		private float focusX;
		private float focusY;
		/**
		 * Span vector between the fingers at gesture start, the reference for the rotation angle.
		 */
		private bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker startVector = new bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker();

		/* following vars can be set to false to and only translation/pan will be enabled */
		public boolean rotateEnabled = true;
		/**
		 * Flags that switch individual components off; a disabled component is reported as its
		 * identity value, that is, scale 1, rotation 0 and translation 0.
		 */
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;

		/**
		 * min and max scale values
		 */
		public float minScale = 0.1f;
		/**
		 * Bounds copied into each ScaleState; onScale itself does not clamp the scale factor.
		 */
		public float maxScale = 10f;

		/**
		 * stores the starting focus and span vector so that there are no
		 * sudden jumps
		 */
		@Override
		public boolean onScaleBegin(View view, bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector d) {
			// Capturing the focus and span here makes the first onScale report near-zero
			// translation and rotation instead of a jump.
			focusX = d.getFocusX();
			focusY = d.getFocusY();
			startVector.set(d.getCurrentSpanVector());
			return true;
		}

		/**
		 * computes the transform of the gesture; the result is not applied here
		 */
		@Override
		public boolean onScale(View view, bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector d) {
			ScaleState state = new ScaleState();

			// Each component comes from the detector relative to the values captured in
			// onScaleBegin: the scale factor directly, rotation via AngleTracker.getAngle between
			// start and current span vectors, and dx and dy as the change of focus.
			state.scale = scaleEnabled ? d.getScaleFactor() : 1f;
			state.rotation = rotateEnabled ? bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker.getAngle(startVector, d.getCurrentSpanVector()) : 0f;

			/* x and y used for dragging */
			state.dx = translateEnabled ? d.getFocusX() - focusX : 0f;
			state.dy = translateEnabled ? d.getFocusY() - focusY : 0f;

			/* setting pivot points and limits */
			state.pivotX = focusX;
			// The pivot is the starting focus, so any scale or rotation computed here would be
			// about the point where the fingers first met.
			state.pivotY = focusY;
			state.minScaleLimit = minScale;
			state.maxScaleLimit = maxScale;
			return false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Fills the eight frames once the host activity exists. For each frame, a set FlagState
		// flag selects one CollageState bitmap; otherwise the per-slot bitmap is used when
		// non-null, and a null slot leaves the frame's current image untouched.
		super.onActivityCreated(savedInstanceState);
		// The flag branch calls setImageBitmap without a null check, so a null bitmap there clears
		// the frame.
		if (FlagState.flagA){
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		}
		else{
			if(CollageState.bitmapSlotA!=null)
				frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (FlagState.flagB){
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		}
		else{
			if(CollageState.bitmapSlotBLower!=null)
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (FlagState.flagC){
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		}
		else{
			if(CollageState.bitmapSlotC!=null)
				frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (FlagState.flagD){
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		}
		else{
			if(CollageState.bitmapSlotD!=null)
				frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (FlagState.flagE){
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		}
		else{
			if(CollageState.bitmapSlotE!=null)
				frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if (FlagState.flagE){
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		}
		else{
			if(CollageState.bitmapSlotF!=null)
				frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		if (FlagState.flagE){
			frame7.setImageBitmap(CollageState.bitmapSlotT);
		}
		else{
			if(CollageState.bitmapSlotG!=null)
				frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
		if (FlagState.flagE){
			frame8.setImageBitmap(CollageState.bitmapSlotU);
		}
		else{
			if(CollageState.bitmapSlotH!=null)
				frame8.setImageBitmap(CollageState.bitmapSlotH);
		}
	}
	/**
	 * Refreshes one frame after a picker returns: request codes 1 to 8 map to frames 1 to 8 and
	 * their CollageState slots A through H. Results other than RESULT_OK and null slot bitmaps
	 * leave the frame as it was.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is checked separately rather than with else-if; an unknown code
		// matches none of the eight branches and does nothing.
		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotA!=null)
					frame1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotBLower!=null)
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotC!=null)
					frame3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotD!=null)
					frame4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
		if (requestCode == 5) {
			if (resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotE!=null)
					frame5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
		if (requestCode == 6) {
			if (resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotF!=null)
					frame6.setImageBitmap(CollageState.bitmapSlotF);
			}
		}
		if (requestCode == 7) {
			if (resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotG!=null)
					frame7.setImageBitmap(CollageState.bitmapSlotG);
			}
		}
		if (requestCode == 8) {
			if (resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotH!=null)
					frame8.setImageBitmap(CollageState.bitmapSlotH);
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
       	super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to container, as Fragment.onCreateView requires; the fragment
		// manager attaches the returned view itself.
		View rootview = inflater.inflate(R.layout.eight3_fragment_layout, container, false);
		frame1 = (ZoomableRelativeLayout) rootview.findViewById(R.id.image_division2_firstframe_1 );
		frame2 = (ZoomableRelativeLayout) rootview.findViewById(R.id.image_division2_firstframe_2 );
		frame3 = (ZoomableRelativeLayout) rootview.findViewById(R.id.image_division2_firstframe_3 );
		frame4 = (ZoomableRelativeLayout) rootview.findViewById(R.id.image_division2_firstframe_4 );
		frame5 = (ZoomableRelativeLayout) rootview.findViewById(R.id.image_division2_firstframe_5 );
		frame6 = (ZoomableRelativeLayout) rootview.findViewById(R.id.image_division2_firstframe_6 );
		frame7 = (ZoomableRelativeLayout) rootview.findViewById(R.id.image_division2_firstframe_7 );
		frame8 = (ZoomableRelativeLayout) rootview.findViewById(R.id.image_division2_firstframe_8 );
		// CENTER_CROP is the starting mode; the first touch on a frame copies the resulting crop
		// matrix and switches to MATRIX, so the image does not jump when editing starts.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		frame5.setScaleType(ScaleType.CENTER_CROP);
		frame6.setScaleType(ScaleType.CENTER_CROP);
		frame7.setScaleType(ScaleType.CENTER_CROP);
		frame8.setScaleType(ScaleType.CENTER_CROP);
		cornerImage1 = (ImageView) rootview.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage2 = (ImageView) rootview.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage3 = (ImageView) rootview.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImage4 = (ImageView) rootview.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImage5 = (ImageView) rootview.findViewById(R.id.image_division2_secondframe_corner4);
		cornerImage6 = (ImageView) rootview.findViewById(R.id.image_division2_secondframe_corner5);
		cornerImage7 = (ImageView) rootview.findViewById(R.id.image_division2_secondframe_corner6);
		cornerImage8 = (ImageView) rootview.findViewById(R.id.image_division2_secondframe_corner7);
		rootLayout = (LinearLayout) rootview.findViewById(R.id.linny);
		// A null CollageState.bitmapSlotX means the background is a solid colour taken from
		// CollageState.selectedIndex; otherwise the bitmap is wrapped as a drawable.
		if (CollageState.bitmapSlotX==null)
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		else {
			// View.setBackground exists only from API 16 (Jelly Bean); earlier devices need the
			// older setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));

			}
			else{
				rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			}
		}
		// Every frame gets its own params object, so changing one frame's layout later does not
		// affect the others.
		params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// All four sides of every frame get CollageState.maxCount pixels of margin, which produces
		// uniform gaps between cells.
		params1.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		params2.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		params3.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		params4.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		params5.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		params6.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		params7.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		params8.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		frame1.setLayoutParams(params1);
		frame2.setLayoutParams(params2);
		frame3.setLayoutParams(params3);
		frame4.setLayoutParams(params4);
		frame5.setLayoutParams(params5);
		frame6.setLayoutParams(params6);
		frame7.setLayoutParams(params7);
		frame8.setLayoutParams(params8);
		// Scales the collage container by HomeActivity.zoomScale on both axes; this is a view
		// transform, so layout sizes and touch coordinates inside the frames are unaffected.
		LinearLayout zooming=(LinearLayout)rootview.findViewById(R.id.zoming);
		zooming.setScaleX(HomeActivity.zoomScale);
		zooming.setScaleY(HomeActivity.zoomScale);
		// Created once and shared; its focus and span state spans whichever frame is being
		// touched.
		scaleDetector = new bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector(new ScaleListener());

		// Each detector is fed only by its own frame's listener, but all call back into this
		// fragment's OnGestureListener methods.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		gestureDetector6 = new GestureDetector(this);
		gestureDetector7 = new GestureDetector(this);
		gestureDetector8 = new GestureDetector(this);

		// Pan and pinch handler for frame 1, backed by frameMatrix1, matrixSaved1,
		// gestureDetector1 and the gesture-start snapshot CollageState.matrixC. The other seven
		// frames use the same steps with their own matrix, flag, detector and snapshot.
		frame1.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.ECLAIR)
			public boolean onTouch(View view, MotionEvent event) {
				// Set before the detectors run, so a long press reported during this event already
				// names the right frame.
				touchedFrame =1;
				ImageView rowview = (ImageView) view;
				// Kept before anything else so onLongPress can check the pointer count of the
				// latest event.
				keepLastEvent(event);
				boolean consumed;
				// The multi-touch detector always sees the event; the frame's GestureDetector is
				// consulted only while no multi-touch gesture is in progress, so two-finger input
				// does not also produce long presses.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(rowview, event);
				consumed = scaleDetector.isInProgress();
				if(!consumed)
					consumed=gestureDetector1.onTouchEvent(event);
				// Touching a frame ends any active text or sticker selection when
				// TextActivity.targetMode or StickersAct.stickerMode equals 3 and the matching
				// editor object exists.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null){
					TextActivity.homeContainer.deselect();}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null){
					StickersAct.stickerEditor.deselect();}

				// Masking strips the pointer index bits so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// Only the first touch after creation or after a drag copies the
						// layout-computed CENTER_CROP matrix; later touches keep editing
						// frameMatrix1 so earlier pans and zooms persist.
						if(!matrixSaved1){
							Matrix matrixC = frame1.getImageMatrix();
							frameMatrix1.set(matrixC);
							frame1.setScaleType(ScaleType.MATRIX);
							matrixSaved1=true;
						}
						// Records which grid cell is active in HomeActivity.gridIndex.
						HomeActivity.gridIndex=1;
						// Snapshot of the matrix at gesture start; every MOVE restores this and
						// reapplies the total offset, so deltas never accumulate across events.
						CollageState.matrixC.set(frameMatrix1);
						// Single-finger gesture begins: later MOVE events compute their pan offset
						// from this point.
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						// The second finger has landed; pinch ratios on MOVE are measured against
						// this spacing.
						pinchStartDistance = spacing(event);
						// Re-snapshots the matrix so the pinch builds on any pan made with the
						// first finger before the second arrived.
						CollageState.matrixC.set(frameMatrix1);
						midpoint(midPoint, event);
						touchMode = 2;
						// Stores both fingers' start positions; a new array is created for each
						// pinch.
						pointerCoords = new float[4];
						pointerCoords[0] = event.getX(0);
						pointerCoords[1] = event.getX(1);
						pointerCoords[2] = event.getY(0);
						pointerCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// Lifting either finger of a pinch stops both pan and pinch; the remaining
						// finger moves nothing until a fresh ACTION_DOWN.
						touchMode = 0;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						// Pans only when a drawable is present, because its intrinsic size is
						// needed to find the image edges.
						if (touchMode == 1 && rowview.getDrawable() != null) {
							// Starting from the snapshot rather than the current matrix makes the
							// offset absolute from the gesture start.
							frameMatrix1.set(CollageState.matrixC);
							frameMatrix1.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];

							// Only the scale entries are used, which matches matrices built from
							// uniform scales and translations as this handler produces.
							scaledWidth = matrixValues[Matrix.MSCALE_X] * rowview.getDrawable().getIntrinsicWidth();
							scaledHeight =  matrixValues[Matrix.MSCALE_Y] * rowview.getDrawable().getIntrinsicHeight();

							// Total finger travel since ACTION_DOWN, before clamping.
							pendingDx = event.getX() - startPoint.x;
							pendingDy = event.getY() - startPoint.y ;
							// Keeps the left edge from entering the view: with transX -50,
							// scaledWidth 600, view width 400 and a drag of +80, transX+dx is 30,
							// so dx becomes 50 and the left edge lands exactly at 0.
							if((transX+pendingDx)>0)
								pendingDx = -transX;
							// Keeps the right edge from entering the view: with transX -50 and a
							// drag of -200 the right edge would be at 350, below 400, so dx
							// becomes 400+50-600 = -150. This check runs after the left one and
							// wins when both fire.
							if((transX+pendingDx+scaledWidth)<rowview.getWidth()){
								pendingDx = rowview.getWidth()-transX-scaledWidth;
							}
							// The same two clamps on the vertical axis, top edge first and bottom
							// edge second.
							if((transY+pendingDy)>0)
								pendingDy = -transY;
							if((transY+pendingDy+scaledHeight)<rowview.getHeight()){
								pendingDy = rowview.getHeight()-transY-scaledHeight;
							}
							// Applied after the restore, so the matrix equals the snapshot plus
							// the clamped total offset.
							frameMatrix1.postTranslate(pendingDx, pendingDy);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {
							// Current distance between the first two pointers, re-measured on
							// every MOVE.
							Float pinchEndDistance = spacing(event);
							// Spacings of 10 px or less are skipped, which also keeps a near-zero
							// spacing from driving the ratio toward zero.
							if (pinchEndDistance > 10) {
								// Restoring the snapshot makes the ratio relative to the pinch
								// start, not to the previous MOVE.
								frameMatrix1.set(CollageState.matrixC);
								// Ratio of current to starting spacing: fingers moving from 100 to
								// 150 px apart give 1.5.
								float scale = pinchEndDistance / pinchStartDistance;
								float[] values = new float[9];
								frameMatrix1.getValues(values);
								// values[Matrix.MSCALE_X] is MSCALE_X. Reading it as the zoom level holds only
								// while the matrix carries no rotation, and this handler applies
								// only uniform scales and translations.
								float currentScale = values[Matrix.MSCALE_X];

								// Clamps the resulting zoom to between 0.3 and 9.5: from a scale
								// of 2 with a ratio of 6 the product 12 is too large, so the ratio
								// becomes 9.5/2 = 4.75 and the zoom ends at exactly 9.5.
								if (currentScale * scale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (currentScale * scale < 0.3f) {
									scale = 0.3f / currentScale;
								}
								// Scaling about the pivot fixed at pinch start keeps the point
								// under the fingers' original midpoint stationary.
								frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				// Runs for every action, including DOWN and UP, so the view always shows
				// frameMatrix1 once the frame is in MATRIX mode.
				rowview.setImageMatrix(frameMatrix1);


				// Equivalent to consumed || multiTouchHandled: the event counts as handled if
				// either detector took it.
				return consumed?consumed:multiTouchHandled;
			}
		});

		// Frame 2's handler, identical in steps to frame 1's but backed by frameMatrix2,
		// matrixSaved2, gestureDetector2 and the snapshot CollageState.matrixD.
		frame2.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					touchedFrame =2;
					ImageView rowview = (ImageView) view;
					keepLastEvent(event);
				boolean consumed;

				boolean multiTouchHandled = scaleDetector.onTouchEvent(rowview, event);
				consumed = scaleDetector.isInProgress();
					if(!consumed)
						consumed=gestureDetector2.onTouchEvent(event);
					if (TextActivity.targetMode == 3
							&& TextActivity.homeContainer != null){
						TextActivity.homeContainer.deselect();}
					if (StickersAct.stickerMode == 3
							&& StickersAct.stickerEditor != null){
						StickersAct.stickerEditor.deselect();}

					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							// First touch since creation or the last drag captures the CENTER_CROP
							// matrix into frameMatrix2 and switches to MATRIX.
							if(!matrixSaved2){
								Matrix matrixC = frame2.getImageMatrix();
								frameMatrix2.set(matrixC);
								frame2.setScaleType(ScaleType.MATRIX);
								matrixSaved2=true;
							}
							HomeActivity.gridIndex=2;
							// Gesture-start snapshot for frame 2, restored on each MOVE.
							CollageState.matrixD.set(frameMatrix2);
							startPoint.set(event.getX(), event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;
						case MotionEvent.ACTION_POINTER_DOWN:
							pinchStartDistance = spacing(event);
							CollageState.matrixD.set(frameMatrix2);
							midpoint(midPoint, event);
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
						case MotionEvent.ACTION_MOVE:
							if (touchMode == 1 && rowview.getDrawable() != null) {
								// Vertical example of the clamp below: with transY -30,
								// scaledHeight 500, view height 400 and a drag of -120, the bottom
								// edge would be at 350, so dy becomes 400+30-500 = -70.
								frameMatrix2.set(CollageState.matrixD);
								frameMatrix2.getValues(matrixValues);
								transX = matrixValues[Matrix.MTRANS_X];
								transY = matrixValues[Matrix.MTRANS_Y];

								scaledWidth = matrixValues[Matrix.MSCALE_X] * rowview.getDrawable().getIntrinsicWidth();
								scaledHeight =  matrixValues[Matrix.MSCALE_Y] * rowview.getDrawable().getIntrinsicHeight();

								pendingDx = event.getX() - startPoint.x;
								pendingDy = event.getY() - startPoint.y ;
								if((transX+pendingDx)>0)
									pendingDx = -transX;
								if((transX+pendingDx+scaledWidth)<rowview.getWidth()){
									pendingDx = rowview.getWidth()-transX-scaledWidth;
								}
								if((transY+pendingDy)>0)
									pendingDy = -transY;
								if((transY+pendingDy+scaledHeight)<rowview.getHeight()){
									pendingDy = rowview.getHeight()-transY-scaledHeight;
								}
								frameMatrix2.postTranslate(pendingDx, pendingDy);
							}
							else if (touchMode == 2 && event.getPointerCount() == 2) {
								Float pinchEndDistance = spacing(event);
								if (pinchEndDistance > 10) {
									frameMatrix2.set(CollageState.matrixD);
									// Ratio against the spacing captured at ACTION_POINTER_DOWN,
									// re-applied to the restored snapshot each MOVE.
									float scale = pinchEndDistance / pinchStartDistance;
									float[] values = new float[9];
									frameMatrix2.getValues(values);
									float currentScale = values[Matrix.MSCALE_X];

									// Lower bound example: from a scale of 0.5 with fingers moving
									// from 200 to 80 px apart, the ratio 0.4 would give 0.2, so it
									// becomes 0.3/0.5 = 0.6 and the zoom stops at 0.3.
									if (currentScale * scale > 9.5f) {
										scale = 9.5f / currentScale;
									} else if (currentScale * scale < 0.3f) {
										scale = 0.3f / currentScale;
									}
									frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
								}
							}
							break;
					}
					rowview.setImageMatrix(frameMatrix2);

					// Reports the event handled if either detector took it.
					return consumed?consumed:multiTouchHandled;
				}
		});

		// Frame 3's handler, using frameMatrix3, matrixSaved3, gestureDetector3 and the snapshot
		// CollageState.matrixE.
		frame3.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				touchedFrame =3;
				ImageView rowview = (ImageView) view;
				keepLastEvent(event);
				boolean consumed;
				boolean multiTouchHandled = scaleDetector.onTouchEvent(rowview, event);
				consumed = scaleDetector.isInProgress();
				if(!consumed)
					consumed=gestureDetector3.onTouchEvent(event);
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null){
					TextActivity.homeContainer.deselect();}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null){
					StickersAct.stickerEditor.deselect();}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// Captures the layout crop only once per drag cycle; later touches keep
						// the edited matrix.
						if(!matrixSaved3){
							Matrix matrixC = frame3.getImageMatrix();
							frameMatrix3.set(matrixC);
							frame3.setScaleType(ScaleType.MATRIX);
							matrixSaved3=true;
						}
						HomeActivity.gridIndex=2;
						// Snapshot for frame 3; both pan and pinch restore it before applying
						// their totals.
						CollageState.matrixE.set(frameMatrix3);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchStartDistance = spacing(event);
						CollageState.matrixE.set(frameMatrix3);
						midpoint(midPoint, event);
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
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && rowview.getDrawable() != null) {
							frameMatrix3.set(CollageState.matrixE);
							frameMatrix3.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];

							scaledWidth = matrixValues[Matrix.MSCALE_X] * rowview.getDrawable().getIntrinsicWidth();
							scaledHeight =  matrixValues[Matrix.MSCALE_Y] * rowview.getDrawable().getIntrinsicHeight();

							pendingDx = event.getX() - startPoint.x;
							pendingDy = event.getY() - startPoint.y ;
							// Top edge clamp example: with transY -20 and a downward drag of 50,
							// transY+dy is 30, so dy becomes 20 and the top edge sits at 0.
							if((transX+pendingDx)>0)
								pendingDx = -transX;
							if((transX+pendingDx+scaledWidth)<rowview.getWidth()){
								pendingDx = rowview.getWidth()-transX-scaledWidth;
							}
							if((transY+pendingDy)>0)
								pendingDy = -transY;
							if((transY+pendingDy+scaledHeight)<rowview.getHeight()){
								pendingDy = rowview.getHeight()-transY-scaledHeight;
							}
							frameMatrix3.postTranslate(pendingDx, pendingDy);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {
							Float pinchEndDistance = spacing(event);
							if (pinchEndDistance > 10) {
								frameMatrix3.set(CollageState.matrixE);
								float scale = pinchEndDistance / pinchStartDistance;
								float[] values = new float[9];
								frameMatrix3.getValues(values);
								float currentScale = values[Matrix.MSCALE_X];

								if (currentScale * scale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (currentScale * scale < 0.3f) {
									scale = 0.3f / currentScale;
								}
								frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				// Pushes the edited matrix to the view after every event.
				rowview.setImageMatrix(frameMatrix3);
				return consumed?consumed:multiTouchHandled;
			}
		});

		// Frame 4's handler, using frameMatrix4, matrixSaved4, gestureDetector4 and the snapshot
		// CollageState.matrixF.
		frame4.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				touchedFrame =4;
				ImageView rowview = (ImageView) view;
				keepLastEvent(event);
				boolean consumed;
				boolean multiTouchHandled = scaleDetector.onTouchEvent(rowview, event);
				consumed = scaleDetector.isInProgress();
				if(!consumed)
					consumed=gestureDetector4.onTouchEvent(event);
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null){
					TextActivity.homeContainer.deselect();}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null){
					StickersAct.stickerEditor.deselect();}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!matrixSaved4){
							Matrix matrixC = frame4.getImageMatrix();
							frameMatrix4.set(matrixC);
							frame4.setScaleType(ScaleType.MATRIX);
							matrixSaved4=true;
						}
						HomeActivity.gridIndex=2;
						// Snapshot for frame 4 taken at ACTION_DOWN and again at
						// ACTION_POINTER_DOWN.
						CollageState.matrixF.set(frameMatrix4);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchStartDistance = spacing(event);
						CollageState.matrixF.set(frameMatrix4);
						midpoint(midPoint, event);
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
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && rowview.getDrawable() != null) {
							frameMatrix4.set(CollageState.matrixF);
							frameMatrix4.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];

							scaledWidth = matrixValues[Matrix.MSCALE_X] * rowview.getDrawable().getIntrinsicWidth();
							scaledHeight =  matrixValues[Matrix.MSCALE_Y] * rowview.getDrawable().getIntrinsicHeight();

							pendingDx = event.getX() - startPoint.x;
							pendingDy = event.getY() - startPoint.y ;
							if((transX+pendingDx)>0)
								pendingDx = -transX;
							if((transX+pendingDx+scaledWidth)<rowview.getWidth()){
								pendingDx = rowview.getWidth()-transX-scaledWidth;
							}
							if((transY+pendingDy)>0)
								pendingDy = -transY;
							if((transY+pendingDy+scaledHeight)<rowview.getHeight()){
								pendingDy = rowview.getHeight()-transY-scaledHeight;
							}
							frameMatrix4.postTranslate(pendingDx, pendingDy);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {
							Float pinchEndDistance = spacing(event);
							if (pinchEndDistance > 10) {
								frameMatrix4.set(CollageState.matrixF);
								float scale = pinchEndDistance / pinchStartDistance;
								float[] values = new float[9];
								frameMatrix4.getValues(values);
								float currentScale = values[Matrix.MSCALE_X];

								// Same 0.3 to 9.5 zoom clamp, computed from the snapshot's scale
								// times the current pinch ratio.
								if (currentScale * scale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (currentScale * scale < 0.3f) {
									scale = 0.3f / currentScale;
								}
								frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				rowview.setImageMatrix(frameMatrix4);
				return consumed?consumed:multiTouchHandled;
			}
		});
		// Frame 5's handler, using frameMatrix5, matrixSaved5, gestureDetector5 and the snapshot
		// CollageState.matrixG.
		frame5.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				touchedFrame =5;
				ImageView rowview = (ImageView) view;
				keepLastEvent(event);
				boolean consumed;
				boolean multiTouchHandled = scaleDetector.onTouchEvent(rowview, event);
				consumed = scaleDetector.isInProgress();
				if(!consumed)
					consumed=gestureDetector5.onTouchEvent(event);
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null){
					TextActivity.homeContainer.deselect();}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null){
					StickersAct.stickerEditor.deselect();}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!matrixSaved5){
							Matrix matrixC = frame5.getImageMatrix();
							frameMatrix5.set(matrixC);
							frame5.setScaleType(ScaleType.MATRIX);
							matrixSaved5=true;
						}
						HomeActivity.gridIndex=2;
						// Snapshot for frame 5, restored on each MOVE so deltas are measured from
						// the gesture start.
						CollageState.matrixG.set(frameMatrix5);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchStartDistance = spacing(event);
						CollageState.matrixG.set(frameMatrix5);
						midpoint(midPoint, event);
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
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && rowview.getDrawable() != null) {
							frameMatrix5.set(CollageState.matrixG);
							frameMatrix5.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];

							scaledWidth = matrixValues[Matrix.MSCALE_X] * rowview.getDrawable().getIntrinsicWidth();
							scaledHeight =  matrixValues[Matrix.MSCALE_Y] * rowview.getDrawable().getIntrinsicHeight();

							pendingDx = event.getX() - startPoint.x;
							pendingDy = event.getY() - startPoint.y ;
							if((transX+pendingDx)>0)
								pendingDx = -transX;
							if((transX+pendingDx+scaledWidth)<rowview.getWidth()){
								pendingDx = rowview.getWidth()-transX-scaledWidth;
							}
							if((transY+pendingDy)>0)
								pendingDy = -transY;
							if((transY+pendingDy+scaledHeight)<rowview.getHeight()){
								pendingDy = rowview.getHeight()-transY-scaledHeight;
							}
							frameMatrix5.postTranslate(pendingDx, pendingDy);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {
							Float pinchEndDistance = spacing(event);
							if (pinchEndDistance > 10) {
								frameMatrix5.set(CollageState.matrixG);
								float scale = pinchEndDistance / pinchStartDistance;
								float[] values = new float[9];
								frameMatrix5.getValues(values);
								float currentScale = values[Matrix.MSCALE_X];

								if (currentScale * scale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (currentScale * scale < 0.3f) {
									scale = 0.3f / currentScale;
								}
								frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				// Applied on every event so the view reflects frameMatrix5.
				rowview.setImageMatrix(frameMatrix5);
				return consumed?consumed:multiTouchHandled;
			}
		});
		// Frame 6's handler, using frameMatrix6, matrixSaved6, gestureDetector6 and the snapshot
		// CollageState.matrixH.
		frame6.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				touchedFrame =6;
				ImageView rowview = (ImageView) view;
				keepLastEvent(event);
				boolean consumed;
				boolean multiTouchHandled = scaleDetector.onTouchEvent(rowview, event);
				consumed = scaleDetector.isInProgress();
				if(!consumed)
					consumed=gestureDetector6.onTouchEvent(event);
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null){
					TextActivity.homeContainer.deselect();}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null){
					StickersAct.stickerEditor.deselect();}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!matrixSaved6){
							Matrix matrixC = frame6.getImageMatrix();
							frameMatrix6.set(matrixC);
							frame6.setScaleType(ScaleType.MATRIX);
							matrixSaved6=true;
						}
						HomeActivity.gridIndex=2;
						// Snapshot for frame 6 at gesture start.
						CollageState.matrixH.set(frameMatrix6);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchStartDistance = spacing(event);
						CollageState.matrixH.set(frameMatrix6);
						midpoint(midPoint, event);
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
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && rowview.getDrawable() != null) {
							frameMatrix6.set(CollageState.matrixH);
							frameMatrix6.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];

							scaledWidth = matrixValues[Matrix.MSCALE_X] * rowview.getDrawable().getIntrinsicWidth();
							scaledHeight =  matrixValues[Matrix.MSCALE_Y] * rowview.getDrawable().getIntrinsicHeight();

							pendingDx = event.getX() - startPoint.x;
							pendingDy = event.getY() - startPoint.y ;
							if((transX+pendingDx)>0)
								pendingDx = -transX;
							if((transX+pendingDx+scaledWidth)<rowview.getWidth()){
								pendingDx = rowview.getWidth()-transX-scaledWidth;
							}
							if((transY+pendingDy)>0)
								pendingDy = -transY;
							if((transY+pendingDy+scaledHeight)<rowview.getHeight()){
								pendingDy = rowview.getHeight()-transY-scaledHeight;
							}
							frameMatrix6.postTranslate(pendingDx, pendingDy);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {
							Float pinchEndDistance = spacing(event);
							if (pinchEndDistance > 10) {
								frameMatrix6.set(CollageState.matrixH);
								float scale = pinchEndDistance / pinchStartDistance;
								float[] values = new float[9];
								frameMatrix6.getValues(values);
								float currentScale = values[Matrix.MSCALE_X];

								if (currentScale * scale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (currentScale * scale < 0.3f) {
									scale = 0.3f / currentScale;
								}
								frameMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				// Applied on every event so the view reflects frameMatrix6.
				rowview.setImageMatrix(frameMatrix6);
				return consumed?consumed:multiTouchHandled;
			}
		});
		// Frame 7's handler, using frameMatrix7, matrixSaved7, gestureDetector7 and the snapshot
		// CollageState.matrixI.
		frame7.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				touchedFrame =7;
				ImageView rowview = (ImageView) view;
				keepLastEvent(event);
				boolean consumed;
				boolean multiTouchHandled = scaleDetector.onTouchEvent(rowview, event);
				consumed = scaleDetector.isInProgress();
				if(!consumed)
					consumed=gestureDetector7.onTouchEvent(event);
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null){
					TextActivity.homeContainer.deselect();}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null){
					StickersAct.stickerEditor.deselect();}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!matrixSaved7){
							Matrix matrixC = frame7.getImageMatrix();
							frameMatrix7.set(matrixC);
							frame7.setScaleType(ScaleType.MATRIX);
							matrixSaved7=true;
						}
						HomeActivity.gridIndex=2;
						// Snapshot for frame 7 at gesture start.
						CollageState.matrixI.set(frameMatrix7);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchStartDistance = spacing(event);
						CollageState.matrixI.set(frameMatrix7);
						midpoint(midPoint, event);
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
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && rowview.getDrawable() != null) {
							frameMatrix7.set(CollageState.matrixI);
							frameMatrix7.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];

							scaledWidth = matrixValues[Matrix.MSCALE_X] * rowview.getDrawable().getIntrinsicWidth();
							scaledHeight =  matrixValues[Matrix.MSCALE_Y] * rowview.getDrawable().getIntrinsicHeight();

							pendingDx = event.getX() - startPoint.x;
							pendingDy = event.getY() - startPoint.y ;
							if((transX+pendingDx)>0)
								pendingDx = -transX;
							if((transX+pendingDx+scaledWidth)<rowview.getWidth()){
								pendingDx = rowview.getWidth()-transX-scaledWidth;
							}
							if((transY+pendingDy)>0)
								pendingDy = -transY;
							if((transY+pendingDy+scaledHeight)<rowview.getHeight()){
								pendingDy = rowview.getHeight()-transY-scaledHeight;
							}
							frameMatrix7.postTranslate(pendingDx, pendingDy);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {
							Float pinchEndDistance = spacing(event);
							if (pinchEndDistance > 10) {
								frameMatrix7.set(CollageState.matrixI);
								float scale = pinchEndDistance / pinchStartDistance;
								float[] values = new float[9];
								frameMatrix7.getValues(values);
								float currentScale = values[Matrix.MSCALE_X];

								if (currentScale * scale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (currentScale * scale < 0.3f) {
									scale = 0.3f / currentScale;
								}
								frameMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				// Applied on every event so the view reflects frameMatrix7.
				rowview.setImageMatrix(frameMatrix7);
				return consumed?consumed:multiTouchHandled;
			}

		});
		// Frame 8's handler, using frameMatrix8, matrixSaved8, gestureDetector8 and the snapshot
		// CollageState.matrixJ.
		frame8.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				touchedFrame =8;
				ImageView rowview = (ImageView) view;
				keepLastEvent(event);
				boolean consumed;
				boolean multiTouchHandled = scaleDetector.onTouchEvent(rowview, event);
				consumed = scaleDetector.isInProgress();
				if(!consumed)
					consumed=gestureDetector8.onTouchEvent(event);
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null){
					TextActivity.homeContainer.deselect();}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null){
					StickersAct.stickerEditor.deselect();}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!matrixSaved8){
							Matrix matrixC = frame8.getImageMatrix();
							frameMatrix8.set(matrixC);
							frame8.setScaleType(ScaleType.MATRIX);
							matrixSaved8=true;
						}
						HomeActivity.gridIndex=2;
						// Snapshot for frame 8 at gesture start.
						CollageState.matrixJ.set(frameMatrix8);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchStartDistance = spacing(event);
						CollageState.matrixJ.set(frameMatrix8);
						midpoint(midPoint, event);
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
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && rowview.getDrawable() != null) {
							frameMatrix8.set(CollageState.matrixJ);
							frameMatrix8.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];

							scaledWidth = matrixValues[Matrix.MSCALE_X] * rowview.getDrawable().getIntrinsicWidth();
							scaledHeight =  matrixValues[Matrix.MSCALE_Y] * rowview.getDrawable().getIntrinsicHeight();

							pendingDx = event.getX() - startPoint.x;
							pendingDy = event.getY() - startPoint.y ;
							if((transX+pendingDx)>0)
								pendingDx = -transX;
							if((transX+pendingDx+scaledWidth)<rowview.getWidth()){
								pendingDx = rowview.getWidth()-transX-scaledWidth;
							}
							if((transY+pendingDy)>0)
								pendingDy = -transY;
							if((transY+pendingDy+scaledHeight)<rowview.getHeight()){
								pendingDy = rowview.getHeight()-transY-scaledHeight;
							}
							frameMatrix8.postTranslate(pendingDx, pendingDy);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {
							Float pinchEndDistance = spacing(event);
							if (pinchEndDistance > 10) {
								frameMatrix8.set(CollageState.matrixJ);
								float scale = pinchEndDistance / pinchStartDistance;
								float[] values = new float[9];
								frameMatrix8.getValues(values);
								float currentScale = values[Matrix.MSCALE_X];

								if (currentScale * scale > 9.5f) {
									scale = 9.5f / currentScale;
								} else if (currentScale * scale < 0.3f) {
									scale = 0.3f / currentScale;
								}
								frameMatrix8.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				// Applied on every event so the view reflects frameMatrix8.
				rowview.setImageMatrix(frameMatrix8);
				return consumed?consumed:multiTouchHandled;
			}
		});

		// Drop listener attached to cornerImage1: it highlights the corner while a drag hovers
		// over it and swaps the dragged frame's drawable with frame 1's on drop.
		dropListener1 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View rowview, DragEvent event) {
				int action = event.getAction();
				// The highlight drawable is loaded afresh on every drag event this view receives.
				Drawable shape_droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					// Hover feedback is drawn on the corner view that received the event, not on
					// the frame.
					case DragEvent.ACTION_DRAG_ENTERED:
						rowview.setBackgroundDrawable(shape_droptarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						rowview.setBackgroundDrawable(normalBackground);
						break;
					// Nothing to prepare, but returning true below is what registers this view for
					// the rest of the drag's events, DROP included.
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DROP:
						// The local state is the frame passed to startDrag in onLongPress, that
						// is, the frame being dragged.
						ImageView view = (ImageView) event.getLocalState();
						ImageView target = frame1;
						Drawable img2 = view.getDrawable();
						Drawable img1 = target.getDrawable();
						// Swaps the two drawables; dropping a frame onto its own corner swaps it
						// with itself and changes nothing.
						view.setImageDrawable(img1);
						target.setImageDrawable(img2);
						break;
					// DRAG_ENDED goes to every view that accepted DRAG_STARTED, so all eight
					// listeners run this after any drag and every frame returns to CENTER_CROP
					// with its captured matrix discarded.
					case DragEvent.ACTION_DRAG_ENDED:
						rowview.setBackgroundDrawable(normalBackground);
						frame1.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved1=false;
						break;
					default:
						break;
				}
				// Always true so the system keeps delivering this drag's events to the view.
				return true;
			}
		};
		// Drop listener for cornerImage2; on drop, frame 2 trades drawables with the dragged
		// frame.
		dropListener2 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable shape_droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape_droptarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(normalBackground);
						break;
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DROP:
						ImageView view = (ImageView) event.getLocalState();
						ImageView target = frame2;
						Drawable img2 = view.getDrawable();
						Drawable img1 = target.getDrawable();
						view.setImageDrawable(img1);
						target.setImageDrawable(img2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						// Frame 2 goes back to CENTER_CROP and matrixSaved2 is cleared, so the
						// next touch recaptures the crop for its possibly new image.
						v.setBackgroundDrawable(normalBackground);
						frame2.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved2=false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Drop listener for cornerImage3; on drop, frame 3 trades drawables with the dragged
		// frame.
		dropListener3 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable shape_droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape_droptarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(normalBackground);
						break;
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DROP:
						ImageView view = (ImageView) event.getLocalState();
						ImageView target = frame3;
						Drawable img2 = view.getDrawable();
						Drawable img1 = target.getDrawable();
						view.setImageDrawable(img1);
						target.setImageDrawable(img2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(normalBackground);
						frame3.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved3=false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Drop listener for cornerImage4; on drop, frame 4 trades drawables with the dragged
		// frame.
		dropListener4 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable shape_droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape_droptarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(normalBackground);
						break;
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DROP:
						ImageView view = (ImageView) event.getLocalState();
						ImageView target = frame4;
						Drawable img2 = view.getDrawable();
						Drawable img1 = target.getDrawable();
						view.setImageDrawable(img1);
						target.setImageDrawable(img2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(normalBackground);
						frame4.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved4=false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Drop listener for cornerImage5; on drop, frame 5 trades drawables with the dragged
		// frame.
		dropListener5 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable shape_droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape_droptarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(normalBackground);
						break;
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DROP:
						ImageView view = (ImageView) event.getLocalState();
						ImageView target = frame5;
						Drawable img2 = view.getDrawable();
						Drawable img1 = target.getDrawable();
						view.setImageDrawable(img1);
						target.setImageDrawable(img2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(normalBackground);
						frame5.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved5=false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Drop listener for cornerImage6; on drop, frame 6 trades drawables with the dragged
		// frame.
		dropListener6 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable shape_droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape_droptarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(normalBackground);
						break;
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DROP:
						ImageView view = (ImageView) event.getLocalState();
						ImageView target = frame6;
						Drawable img2 = view.getDrawable();
						Drawable img1 = target.getDrawable();
						view.setImageDrawable(img1);
						target.setImageDrawable(img2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(normalBackground);
						frame6.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved6=false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Drop listener for cornerImage7; on drop, frame 7 trades drawables with the dragged
		// frame.
		dropListener7 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable shape_droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape_droptarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(normalBackground);
						break;
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DROP:
						ImageView view = (ImageView) event.getLocalState();
						ImageView target = frame7;
						Drawable img2 = view.getDrawable();
						Drawable img1 = target.getDrawable();
						view.setImageDrawable(img1);
						target.setImageDrawable(img2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(normalBackground);
						frame7.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved7=false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Drop listener for cornerImage8; on drop, frame 8 trades drawables with the dragged
		// frame.
		dropListener8 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable shape_droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shape_droptarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(normalBackground);
						break;
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DROP:
						ImageView view = (ImageView) event.getLocalState();
						ImageView target = frame8;
						Drawable img2 = view.getDrawable();
						Drawable img1 = target.getDrawable();
						view.setImageDrawable(img1);
						target.setImageDrawable(img2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(normalBackground);
						frame8.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved8=false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// The corner views, not the frames, are the drop zones, so a drop counts only when
		// released over one of them.
		cornerImage1.setOnDragListener(dropListener1);
		cornerImage2.setOnDragListener(dropListener2);
		cornerImage3.setOnDragListener(dropListener3);
		cornerImage4.setOnDragListener(dropListener4);
		cornerImage5.setOnDragListener(dropListener5);
		cornerImage6.setOnDragListener(dropListener6);
		cornerImage7.setOnDragListener(dropListener7);
		cornerImage8.setOnDragListener(dropListener8);
		return rootview;
	}
	/**
	 * Clears the static views and listeners; the anonymous listeners hold a reference to this
	 * fragment, so static fields left set would keep the fragment and its views reachable after
	 * destruction.
	 */
	public void onDestroy(){
   		super.onDestroy();
   		cornerImage1 = cornerImage2 = cornerImage3 = null;
   		cornerImage4 = cornerImage5 = cornerImage6 = null;
   		cornerImage7 = cornerImage8 = null;
   		dropListener1 = dropListener2 = dropListener3 = null;
   		dropListener4 = dropListener5 = dropListener6 = null;
   		dropListener7 = dropListener8 = null;
		// Only a hint to the runtime; collection is not guaranteed to happen here.
		System.gc();
	}
	public void onPause() {
		super.onPause();
    }
	/**
	 * Returning false affects only what GestureDetector.onTouchEvent returns for ACTION_DOWN; the
	 * detector still schedules long-press detection on every down.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return false;
	}

	/**
	 * Starts a drag of the touched frame, but only when the last recorded event had a single
	 * pointer, so holding a pinch steady does not begin a drag.
	 */
	public void onLongPress(MotionEvent e) {
		if(touchedFrame == 1 && lastEvent.getPointerCount()==1){
			// The clip data is empty because the drop listeners read the dragged frame from the
			// local state instead.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame1);
			// Passing frame1 as local state is what lets a drop listener swap drawables with it;
			// flags 0 keep the drag inside this app.
			frame1.startDrag(data, shadowBuilder,
					frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e);
		}
		else if(touchedFrame == 2 && lastEvent.getPointerCount() == 1){
			// Same sequence for frame 2 with frame2 as shadow and local state.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame2);
			frame2.startDrag(data, shadowBuilder,
					frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e);
		}
		else if(touchedFrame == 3 && lastEvent.getPointerCount() == 1){
			// Same sequence for frame 3.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame3);
			frame3.startDrag(data, shadowBuilder,
					frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(e);
		}
		else if(touchedFrame == 4 && lastEvent.getPointerCount() == 1){
			// Same sequence for frame 4.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame4);
			frame4.startDrag(data, shadowBuilder,
					frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(e);
		}
		else if(touchedFrame == 5 && lastEvent.getPointerCount() == 1){
			// Same sequence for frame 5.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame5);
			frame5.startDrag(data, shadowBuilder,
					frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(e);
		}
		else if(touchedFrame == 6 && lastEvent.getPointerCount() == 1){
			// Same sequence for frame 6.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame6);
			frame6.startDrag(data, shadowBuilder,
					frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(e);
		}
		else if(touchedFrame == 7 && lastEvent.getPointerCount() == 1){
			// Same sequence for frame 7.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame7);
			frame7.startDrag(data, shadowBuilder,
					frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			frame7.onLongPress(e);
		}
		else if(touchedFrame == 8 && lastEvent.getPointerCount() == 1){
			// Same sequence for frame 8; a touchedFrame outside 1 to 8 matches no branch and
			// starts no drag.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame8);
			frame8.startDrag(data, shadowBuilder,
					frame8, 0);
			frame8.setVisibility(View.VISIBLE);
			frame8.onLongPress(e);
		}
	}
	/**
	 * Scrolling is not handled here; panning happens in the frame touch listeners.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
	return false;
	}
	/**
	 * No feedback on a press that is held without moving.
	 */
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Taps are not consumed, so a tap does nothing beyond the touch listener's own handling.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
	return false;
	}

}

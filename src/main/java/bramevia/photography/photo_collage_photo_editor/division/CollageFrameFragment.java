/*
 * Shows six photo frames of a collage and lets the user pan and pinch-zoom each photo inside its
 * own frame, or long-press one frame and drag it onto a corner view to swap photos. Every touch on
 * a frame goes to one shared MultiTouchDetector, then to that frame's own GestureDetector, and
 * then to a switch that rebuilds the frame's image matrix from a snapshot taken into CollageState
 * at touch down or second-finger down. A long press starts a platform drag that carries the
 * touched frame as local state. The corner views' drag listeners swap drawables on drop and put
 * frames back into CENTER_CROP when the drag ends. Photos come from CollageState bitmaps, chosen
 * by FlagState flags in onActivityCreated and refreshed in onActivityResult for request codes 1 to
 * 6. Gesture fields such as touchMode, startPoint and startSpacing are shared by all six frames,
 * so each new touch down resets them for whichever frame received it.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * Fragment that holds the six frames and is also the listener for all six GestureDetectors; of
 * those callbacks, only onLongPress does any work.
 */
public class CollageFrameFragment extends Fragment implements GestureDetector.OnGestureListener {

	    /**
	     * The six photo frames, looked up in onCreateView; frameN goes with matrixN, matrixSavedN,
	     * paramsN, gestureDetectorN, cornerViewN and dragListenerN.
	     */
	    ZoomableRelativeLayout frame1;
		ZoomableRelativeLayout frame2;
		ZoomableRelativeLayout frame3;
		ZoomableRelativeLayout frame4;
		ZoomableRelativeLayout frame5;
		ZoomableRelativeLayout frame6;


	/**
	 * Set true once the frame's CENTER_CROP matrix has been copied into its matrixN and the scale
	 * type switched to MATRIX. The drag-end handler sets it back to false, so the next touch down
	 * captures a fresh crop matrix.
	 */
	private boolean matrixSaved1;
	private boolean matrixSaved2;
	private boolean matrixSaved3;
	private boolean matrixSaved4;
	private boolean matrixSaved5;
	private boolean matrixSaved6;

	/**
	 * Full-size layout params for each frame, built in onCreateView with the same margin on every
	 * side.
	 */
	RelativeLayout.LayoutParams params1 = null;
	RelativeLayout.LayoutParams params2 = null;
	RelativeLayout.LayoutParams params3 = null;
	RelativeLayout.LayoutParams params4 = null;
	RelativeLayout.LayoutParams params5 = null;
	RelativeLayout.LayoutParams params6 = null;
	/**
	 * Scratch array reused by each pan step to read the translation and scale out of a matrix.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Inputs to the current pan step: the snapshot's translation, and the photo's drawn width and
	 * height (scale times intrinsic size).
	 */
	float transX = 0.0f;
	float transY = 0.0f;
	float scaledWidth = 0.0f;
	float scaledHeight = 0.0f;
	/**
	 * Gesture mode shared by all frames: 0 idle, 1 one-finger pan after ACTION_DOWN, 2 two-finger
	 * zoom after ACTION_POINTER_DOWN; ACTION_POINTER_UP sets it back to 0.
	 */
	int touchMode = 0;
	float lastSpacing = 0.0f;
	/**
	 * Where the first finger went down; each pan delta is measured from here, not from the
	 * previous move.
	 */
	PointF startPoint = new PointF();
	/**
	 * Zoom pivot, filled at second-finger down; it stays fixed for the rest of the pinch even if
	 * the fingers drift.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing at second-finger down; each zoom step divides the current spacing by this
	 * value to get its factor.
	 */
	float startSpacing = 1f;
	/**
	 * Both fingers' coordinates at second-finger down, in the order x0, x1, y0, y1; null outside a
	 * two-finger gesture.
	 */
	float[] touchCoords = null;
	float zoomScale = 0.0f;

	/**
	 * Corner views that receive the drop events. They are public and static, and onDestroyView
	 * clears them.
	 */
	public static ImageView cornerView1,cornerView2,cornerView3, cornerView4,cornerView5,cornerView6;
	/**
	 * Number, 1 to 6, of the frame that last received a touch; onLongPress uses it to pick which
	 * frame to drag.
	 */
	private int activeFrame;
	/**
	 * Private copy of the most recent touch event, made by keepLastEvent. It is fed to the pinch
	 * detector and checked for its pointer count when a long press fires.
	 */
	MotionEvent lastEvent;

	/**
	 * One gesture detector per frame, all reporting back to this fragment; each one is fed only by
	 * its own frame's touch listener.
	 */
	private GestureDetector gestureDetector1;
	/**
	 * Pan offset of the current move after edge clamping.
	 */
	private float deltaY;
	private float deltaX;

	/* Image matrix of each frame */
	private Matrix matrix1, matrix2, matrix3, matrix4, matrix5, matrix6;
	/**
	 * Outer layout; onCreateView sets its background from CollageState.
	 */
	private LinearLayout rootLayout;
	/**
	 * Background restored on a corner view when a drag leaves it or ends.
	 */
	private Drawable defaultBackground;
	/**
	 * One pinch detector shared by all six frames and fed every event, whichever frame it came
	 * from.
	 */
	private MultiTouchDetector scaleDetector;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	private GestureDetector gestureDetector5;
	private GestureDetector gestureDetector6;
	/**
	 * Drop handlers, one per corner view; public and static like the corner views.
	 */
	public static View.OnDragListener dragListener1,dragListener2,dragListener3, dragListener4,dragListener5,dragListener6;


	/**
	 * Creates the six image matrices up front, so each touch listener can copy into its matrix on
	 * the first touch down without a null check.
	 */
	public CollageFrameFragment() {
		// Required empty public constructor
		this.matrix1 = new Matrix();
		this.matrix2 = new Matrix();
		this.matrix3 = new Matrix();
		this.matrix4 = new Matrix();
		this.matrix5 = new Matrix();
		this.matrix6 = new Matrix();


	}


	/**
	 * Required gesture callbacks that do nothing; returning false leaves all pan and zoom handling
	 * to the frames' touch listeners.
	 */
	@Override public boolean onDown(MotionEvent e) { return false; }
	@Override public void onShowPress(MotionEvent e) { }
	@Override public boolean onSingleTapUp(MotionEvent e) { return false; }
	@Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }
	@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }

	/**
	 * Drags the active frame only when the latest kept event has exactly one pointer, so a held
	 * two-finger pinch never starts a drag. The frame is passed as local state, which is how a
	 * drop handler learns the source frame. The frame is then kept visible and handed the press
	 * through its own onLongPress.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
			// The clip carries empty text; the drop handlers read the source frame only from
			// getLocalState.
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(frame1);
			// Flags of 0 means no global drag flag, so the drag stays within this app's window.
			frame1.startDrag(clipData, dragShadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e);
		} else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(clipData, dragShadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e);
		}else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(clipData, dragShadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(e);
		}else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(clipData, dragShadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(e);
		}else if (activeFrame == 5 && lastEvent.getPointerCount() == 1) {
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(frame5);
			frame5.startDrag(clipData, dragShadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(e);
		}else if (activeFrame == 6 && lastEvent.getPointerCount() == 1) {
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(frame6);
			frame6.startDrag(clipData, dragShadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(e);
		}
	}


	/**
	 * Only defers to the superclass; all view setup happens in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the layout and sets up each frame: crop mode, margins and touch listener. It also
	 * wires the corner drop targets and returns the root. onActivityCreated and onActivityResult
	 * rely on the frame fields set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.sixth13_fragment_layout, container, false);

		frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);



		// Each photo starts in CENTER_CROP so it fills its frame. The first touch down copies the
		// resulting matrix and switches to MATRIX mode.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);


		//Corner View initialization
		cornerView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
		cornerView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
		cornerView4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
		cornerView5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
		cornerView6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);






		rootLayout = (LinearLayout) rootView.findViewById(R.id.linny);
		// With no background bitmap in CollageState, the background is the solid colour in
		// selectedIndex; otherwise it is that bitmap wrapped in a BitmapDrawable.
		if(CollageState.bitmapSlotX == null){
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		}else{
			// setBackground exists only from API 16 (Jelly Bean), so older versions call
			// setBackgroundDrawable instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			} else {
				rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			}
		}

		params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);

		// setMargins takes pixels, so a maxCount of 5 leaves a 5-pixel border on every side of
		// every frame.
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


		frame1.setLayoutParams(params1);
		frame2.setLayoutParams(params2);
		frame3.setLayoutParams(params3);
		frame4.setLayoutParams(params4);
		frame5.setLayoutParams(params5);
		frame6.setLayoutParams(params6);



		// Applies the app-wide zoom level from HomeActivity to the whole frame container, equally
		// on both axes.
		LinearLayout layer2222 = (LinearLayout) rootView.findViewById(R.id.zoming);
		layer2222.setScaleX(HomeActivity.zoomScale);
		layer2222.setScaleY(HomeActivity.zoomScale);
		scaleDetector = new MultiTouchDetector(new PinchZoomListener());

		// Gesture detectors catch the long press that starts dragging a frame
		this.gestureDetector1 = new GestureDetector(this);
		this.gestureDetector2 = new GestureDetector(this);
		this.gestureDetector3 = new GestureDetector(this);
		this.gestureDetector4 = new GestureDetector(this);
		this.gestureDetector5 = new GestureDetector(this);
		this.gestureDetector6= new GestureDetector(this);





		// Frame 1 touch handling. Each event is copied into lastEvent and fed to the shared pinch
		// detector; the frame's gesture detector sees it only while no pinch is in progress. Text
		// and sticker selections are dropped when their mode is 3. The switch then updates
		// matrix1. The listener returns true if either detector handled the event.
		frame1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 1;
				ImageView touchView = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(touchView, lastEvent);
				boolean onScaleProcessing = scaleDetector.isInProgress();
				if (!onScaleProcessing) {
					onScaleProcessing = gestureDetector1.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				// Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match
				// whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// First touch since setup or since a drag ended. The matrix CENTER_CROP
						// produced is copied before switching to MATRIX, so the setImageMatrix
						// call below shows the photo exactly where crop mode placed it.
						if (!matrixSaved1) {
							Matrix currMatrix = frame1.getImageMatrix();
							matrix1.set(currMatrix);
							frame1.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved1 = true;
						}
						// Records frame 1 as the current grid slot in HomeActivity's static state.
						HomeActivity.gridIndex = 1;
						// Snapshot at touch down. Every move rebuilds matrix1 from this snapshot,
						// so repeated moves never add up.
						CollageState.matrixC.set(matrix1);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						touchCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						// Spacing and snapshot are taken together, so every zoom step is the
						// snapshot scaled by current spacing over start spacing.
						startSpacing = spacing(event);
						CollageState.matrixC.set(matrix1);
						midPoint(midPoint, event);
						touchMode = 2;
						touchCoords = new float[4];
						touchCoords[0] = event.getX(0);
						touchCoords[1] = event.getX(1);
						touchCoords[2] = event.getY(0);
						touchCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						// Pans only when the frame has a drawable, because the bounds need its
						// intrinsic size.
						if (touchMode == 1 && touchView.getDrawable() != null) {
							// Pan from the matrix saved at touch down, keeping the frame covered
							matrix1.set(CollageState.matrixC);
							matrix1.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * touchView.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * touchView.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - startPoint.x;
							deltaY = event.getY() - startPoint.y;
							// Left edge: a move that would push the photo's left edge past 0 is
							// cut so the edge lands on 0. For example, transX -50 with a drag of
							// +80 gives deltaX 50 and a new transX of 0.
							if (transX + deltaX > 0) deltaX = -transX;
							// Right edge, for a view 400 wide showing a photo 600 wide at transX
							// -150. A drag of -100 would leave the right edge at 350, so deltaX
							// becomes 400 + 150 - 600 = -50 and the edge rests at 400. This check
							// runs after the left one, so it decides when the photo is narrower
							// than the view.
							if ((transX + deltaX + scaledWidth) < touchView.getWidth()) deltaX = touchView.getWidth() - transX - scaledWidth;
							// The same two clamps applied vertically to top and bottom.
							if (transY + deltaY > 0) deltaY = -transY;
							if ((transY + deltaY + scaledHeight) < touchView.getHeight()) deltaY = touchView.getHeight() - transY - scaledHeight;
							matrix1.postTranslate(deltaX, deltaY);
						} else if (touchMode == 2 && event.getPointerCount() == 2) {
							float mdist = spacing(event);
							// Moves with the fingers 10 pixels apart or closer leave the matrix
							// unchanged.
							if (mdist > 10f) {
								Float newDist = mdist;
								matrix1.set(CollageState.matrixC);
								// The factor is relative to the start spacing and applied to the
								// snapshot. For example, fingers going from 100 to 150 pixels
								// apart give 1.5 over the touch-down scale.
								float tScale = (newDist / startSpacing);
								// Keep the resulting scale between 0.3 and 9.5
								float[] vals = new float[9];
								matrix1.getValues(vals);
								// MSCALE_X is the true scale here because these matrices only ever
								// receive uniform scaling and translation.
								float curScale = vals[Matrix.MSCALE_X];
								float newScale = tScale * curScale;
								// Example: a scale of 2 with a factor of 6 would reach 12, so the
								// factor becomes 9.5 / 2 = 4.75. A scale of 0.5 with a factor of
								// 0.4 would reach 0.2, so the factor becomes 0.6. If startSpacing
								// was 0, the factor is infinite and this cap still brings the
								// result to 9.5.
								if (newScale > 9.5f) {
									tScale = 9.5f / curScale;
								} else if (newScale < 0.3f) {
									tScale = 0.3f / curScale;
								}
								// Scales about the midpoint from second-finger down, so the photo
								// point under that spot stays where it is.
								matrix1.postScale(tScale, tScale, midPoint.x, midPoint.y);
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// After a finger lifts, the remaining finger moves nothing until a new
						// ACTION_DOWN, since startPoint still holds the first finger's touch-down
						// position.
						touchMode = 0;
						touchCoords = null;
						break;
				}
				// Applied after every event, including ones the switch ignores, so the frame
				// always shows the current matrix1.
				touchView.setImageMatrix(matrix1);
				//SCALE DETECTOR WORKS HERE
				return (onScaleProcessing ? true : multiTouchHandled); }});


		// Frame 2 follows the same flow as frame 1, using matrix2 and CollageState.matrixD as its
		// snapshot.
		frame2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 2;
				ImageView touchView = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(touchView, lastEvent);
				boolean onScaleProcessing = scaleDetector.isInProgress();
				if (!onScaleProcessing) {
					onScaleProcessing = gestureDetector2.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// As in frame 1, the crop matrix is captured once and then owned by
						// matrix2 until a drag end clears matrixSaved2.
						if (!matrixSaved2) {
							Matrix currMatrix = frame2.getImageMatrix();
							matrix2.set(currMatrix);
							frame2.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved2 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixD.set(matrix2);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						touchCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startSpacing = spacing(event);
						CollageState.matrixD.set(matrix2);
						midPoint(midPoint, event);
						touchMode = 2;
						touchCoords = new float[4];
						touchCoords[0] = event.getX(0);
						touchCoords[1] = event.getX(1);
						touchCoords[2] = event.getY(0);
						touchCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && touchView.getDrawable() != null) {
							// Pan from the matrix saved at touch down, keeping the frame covered
							matrix2.set(CollageState.matrixD);
							matrix2.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * touchView.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * touchView.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - startPoint.x;
							deltaY = event.getY() - startPoint.y;
							if (transX + deltaX > 0) deltaX = -transX;
							if ((transX + deltaX + scaledWidth) < touchView.getWidth()) deltaX = touchView.getWidth() - transX - scaledWidth;
							if (transY + deltaY > 0) deltaY = -transY;
							// Vertical case: in a view 300 high showing a photo 500 high at transY
							// -100, a drag of -150 would leave the bottom edge at 250, so deltaY
							// becomes 300 + 100 - 500 = -100 and the bottom edge rests at 300.
							if ((transY + deltaY + scaledHeight) < touchView.getHeight()) deltaY = touchView.getHeight() - transY - scaledHeight;
							matrix2.postTranslate(deltaX, deltaY);
						} else if (touchMode == 2 && event.getPointerCount() == 2) {
							float mdist = spacing(event);
							if (mdist > 10f) {
								Float newDist = mdist;
								matrix2.set(CollageState.matrixD);
								float tScale = (newDist / startSpacing);
								// Keep the resulting scale between 0.3 and 9.5
								float[] vals = new float[9];
								matrix2.getValues(vals);
								float curScale = vals[Matrix.MSCALE_X];
								float newScale = tScale * curScale;
								// Example: a snapshot scale of 1.2 pinched out by a factor of 10
								// would reach 12, so the factor becomes 9.5 / 1.2, about 7.92.
								if (newScale > 9.5f) {
									tScale = 9.5f / curScale;
								} else if (newScale < 0.3f) {
									tScale = 0.3f / curScale;
								}
								matrix2.postScale(tScale, tScale, midPoint.x, midPoint.y);
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						touchCoords = null;
						break;
				}
				touchView.setImageMatrix(matrix2);
				//SCALE DETECTOR WORKS HERE
				return (onScaleProcessing ? true : multiTouchHandled); }});


		// Frame 3 uses matrix3 and the snapshot matrixE. Here the sticker and text selections are
		// dropped whenever their editor exists, with no mode check.
		frame3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 3;
				ImageView touchView = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(touchView, lastEvent);
				boolean onScaleProcessing = scaleDetector.isInProgress();
				if (!onScaleProcessing) {
					onScaleProcessing = gestureDetector3.onTouchEvent(event);
				}
				if ((null != StickersAct.stickerEditor)) {
					StickersAct.stickerEditor.deselect();
				}
				if ((null != TextActivity.homeContainer)) {
					TextActivity.homeContainer.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// The same one-time crop capture, tracked by matrixSaved3.
						if (!matrixSaved3) {
							Matrix currMatrix = frame3.getImageMatrix();
							matrix3.set(currMatrix);
							frame3.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved3 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixE.set(matrix3);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						touchCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startSpacing = spacing(event);
						CollageState.matrixE.set(matrix3);
						midPoint(midPoint, event);
						touchMode = 2;
						touchCoords = new float[4];
						touchCoords[0] = event.getX(0);
						touchCoords[1] = event.getX(1);
						touchCoords[2] = event.getY(0);
						touchCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && touchView.getDrawable() != null) {
							// Pan from the matrix saved at touch down, keeping the frame covered
							matrix3.set(CollageState.matrixE);
							matrix3.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * touchView.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * touchView.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - startPoint.x;
							deltaY = event.getY() - startPoint.y;
							if (transX + deltaX > 0) deltaX = -transX;
							if ((transX + deltaX + scaledWidth) < touchView.getWidth()) deltaX = touchView.getWidth() - transX - scaledWidth;
							if (transY + deltaY > 0) deltaY = -transY;
							if ((transY + deltaY + scaledHeight) < touchView.getHeight()) deltaY = touchView.getHeight() - transY - scaledHeight;
							matrix3.postTranslate(deltaX, deltaY);
						} else if (touchMode == 2 && event.getPointerCount() == 2) {
							float mdist = spacing(event);
							if (mdist > 10f) {
								Float newDist = mdist;
								matrix3.set(CollageState.matrixE);
								float tScale = (newDist / startSpacing);
								// Keep the resulting scale between 0.3 and 9.5
								float[] vals = new float[9];
								matrix3.getValues(vals);
								float curScale = vals[Matrix.MSCALE_X];
								float newScale = tScale * curScale;
								if (newScale > 9.5f) {
									tScale = 9.5f / curScale;
								} else if (newScale < 0.3f) {
									tScale = 0.3f / curScale;
								}
								matrix3.postScale(tScale, tScale, midPoint.x, midPoint.y);
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						touchCoords = null;
						break;
				}
				touchView.setImageMatrix(matrix3);
				//SCALE DETECTOR WORKS HERE
				return (onScaleProcessing ? true : multiTouchHandled); }});


		// Frame 4 follows the same pan and zoom flow, using matrix4 and the snapshot matrixF.
		frame4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 4;
				ImageView touchView = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(touchView, lastEvent);
				boolean onScaleProcessing = scaleDetector.isInProgress();
				if (!onScaleProcessing) {
					onScaleProcessing = gestureDetector4.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// The same one-time crop capture, tracked by matrixSaved4.
						if (!matrixSaved4) {
							Matrix currMatrix = frame4.getImageMatrix();
							matrix4.set(currMatrix);
							frame4.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved4 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixF.set(matrix4);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						touchCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startSpacing = spacing(event);
						CollageState.matrixF.set(matrix4);
						midPoint(midPoint, event);
						touchMode = 2;
						touchCoords = new float[4];
						touchCoords[0] = event.getX(0);
						touchCoords[1] = event.getX(1);
						touchCoords[2] = event.getY(0);
						touchCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && touchView.getDrawable() != null) {
							// Pan from the matrix saved at touch down, keeping the frame covered
							matrix4.set(CollageState.matrixF);
							matrix4.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * touchView.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * touchView.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - startPoint.x;
							deltaY = event.getY() - startPoint.y;
							if (transX + deltaX > 0) deltaX = -transX;
							if ((transX + deltaX + scaledWidth) < touchView.getWidth()) deltaX = touchView.getWidth() - transX - scaledWidth;
							if (transY + deltaY > 0) deltaY = -transY;
							if ((transY + deltaY + scaledHeight) < touchView.getHeight()) deltaY = touchView.getHeight() - transY - scaledHeight;
							matrix4.postTranslate(deltaX, deltaY);
						} else if (touchMode == 2 && event.getPointerCount() == 2) {
							float mdist = spacing(event);
							if (mdist > 10f) {
								Float newDist = mdist;
								matrix4.set(CollageState.matrixF);
								float tScale = (newDist / startSpacing);
								// Keep the resulting scale between 0.3 and 9.5
								float[] vals = new float[9];
								matrix4.getValues(vals);
								float curScale = vals[Matrix.MSCALE_X];
								float newScale = tScale * curScale;
								if (newScale > 9.5f) {
									tScale = 9.5f / curScale;
								} else if (newScale < 0.3f) {
									tScale = 0.3f / curScale;
								}
								matrix4.postScale(tScale, tScale, midPoint.x, midPoint.y);
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						touchCoords = null;
						break;
				}
				touchView.setImageMatrix(matrix4);
				//SCALE DETECTOR WORKS HERE
				return (onScaleProcessing ? true : multiTouchHandled); }});


		// Frame 5 follows the same pan and zoom flow, using matrix5 and the snapshot matrixG.
		frame5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 5;
				ImageView touchView = (ImageView) v;

				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(touchView, lastEvent);
				boolean onScaleProcessing = scaleDetector.isInProgress();
				if (!onScaleProcessing) {
					onScaleProcessing = gestureDetector5.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// The same one-time crop capture, tracked by matrixSaved5.
						if (!matrixSaved5) {
							Matrix currMatrix = frame5.getImageMatrix();
							matrix5.set(currMatrix);
							frame5.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved5 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixG.set(matrix5);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						touchCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startSpacing = spacing(event);
						CollageState.matrixG.set(matrix5);
						midPoint(midPoint, event);
						touchMode = 2;
						touchCoords = new float[4];
						touchCoords[0] = event.getX(0);
						touchCoords[1] = event.getX(1);
						touchCoords[2] = event.getY(0);
						touchCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && touchView.getDrawable() != null) {
							// Pan from the matrix saved at touch down, keeping the frame covered
							matrix5.set(CollageState.matrixG);
							matrix5.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * touchView.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * touchView.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - startPoint.x;
							deltaY = event.getY() - startPoint.y;
							if (transX + deltaX > 0) deltaX = -transX;
							if ((transX + deltaX + scaledWidth) < touchView.getWidth()) deltaX = touchView.getWidth() - transX - scaledWidth;
							if (transY + deltaY > 0) deltaY = -transY;
							if ((transY + deltaY + scaledHeight) < touchView.getHeight()) deltaY = touchView.getHeight() - transY - scaledHeight;
							matrix5.postTranslate(deltaX, deltaY);
						} else if (touchMode == 2 && event.getPointerCount() == 2) {
							float mdist = spacing(event);
							if (mdist > 10f) {
								Float newDist = mdist;
								matrix5.set(CollageState.matrixG);
								float tScale = (newDist / startSpacing);
								// Keep the resulting scale between 0.3 and 9.5
								float[] vals = new float[9];
								matrix5.getValues(vals);
								float curScale = vals[Matrix.MSCALE_X];
								float newScale = tScale * curScale;
								if (newScale > 9.5f) {
									tScale = 9.5f / curScale;
								} else if (newScale < 0.3f) {
									tScale = 0.3f / curScale;
								}
								matrix5.postScale(tScale, tScale, midPoint.x, midPoint.y);
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						touchCoords = null;
						break;
				}
				touchView.setImageMatrix(matrix5);
				//SCALE DETECTOR WORKS HERE
				return (onScaleProcessing ? true : multiTouchHandled); }});



		// Frame 6 follows the same pan and zoom flow, using matrix6 and the snapshot matrixH.
		frame6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 6;
				ImageView touchView = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(touchView, lastEvent);
				boolean onScaleProcessing = scaleDetector.isInProgress();
				if (!onScaleProcessing) {
					onScaleProcessing = gestureDetector6.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// The same one-time crop capture, tracked by matrixSaved6.
						if (!matrixSaved6) {
							Matrix currMatrix = frame6.getImageMatrix();
							matrix6.set(currMatrix);
							frame6.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved6 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixH.set(matrix6);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						touchCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startSpacing = spacing(event);
						CollageState.matrixH.set(matrix6);
						midPoint(midPoint, event);
						touchMode = 2;
						touchCoords = new float[4];
						touchCoords[0] = event.getX(0);
						touchCoords[1] = event.getX(1);
						touchCoords[2] = event.getY(0);
						touchCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && touchView.getDrawable() != null) {
							// Pan from the matrix saved at touch down, keeping the frame covered
							matrix6.set(CollageState.matrixH);
							matrix6.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * touchView.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * touchView.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - startPoint.x;
							deltaY = event.getY() - startPoint.y;
							if (transX + deltaX > 0) deltaX = -transX;
							if ((transX + deltaX + scaledWidth) < touchView.getWidth()) deltaX = touchView.getWidth() - transX - scaledWidth;
							if (transY + deltaY > 0) deltaY = -transY;
							if ((transY + deltaY + scaledHeight) < touchView.getHeight()) deltaY = touchView.getHeight() - transY - scaledHeight;
							matrix6.postTranslate(deltaX, deltaY);
						} else if (touchMode == 2 && event.getPointerCount() == 2) {
							float mdist = spacing(event);
							if (mdist > 10f) {
								Float newDist = mdist;
								matrix6.set(CollageState.matrixH);
								float tScale = (newDist / startSpacing);
								// Keep the resulting scale between 0.3 and 9.5
								float[] vals = new float[9];
								matrix6.getValues(vals);
								float curScale = vals[Matrix.MSCALE_X];
								float newScale = tScale * curScale;
								if (newScale > 9.5f) {
									tScale = 9.5f / curScale;
								} else if (newScale < 0.3f) {
									tScale = 0.3f / curScale;
								}
								matrix6.postScale(tScale, tScale, midPoint.x, midPoint.y);
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						touchCoords = null;
						break;
				}
				touchView.setImageMatrix(matrix6);
				//SCALE DETECTOR WORKS HERE
				return (onScaleProcessing ? true : multiTouchHandled); }});







		//DRAG LISTENERS IMPLEMENTATION
		dragListener1 = new View.OnDragListener() {
			// Drop handler for corner view 1: highlight on enter, restore on exit, swap photos on
			// drop, reset frame 1 on drag end. Android sends ACTION_DRAG_ENDED to every listener
			// that returned true for ACTION_DRAG_STARTED. This handler returns true for every
			// event, so frame 1 is reset after any drag, whichever frame was dragged.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View view = v;

				// The highlight drawable is loaded from resources on every drag event, including
				// events that never use it.
				final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (dragEvent) {
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;
					// The dragged frame, taken from the local state set in onLongPress, receives
					// frame 1's drawable and frame 1 receives the dragged one. Dropping frame 1
					// onto its own corner puts each drawable back where it was. Only drawables
					// move; matrices and scale types stay with their frames.
					case DragEvent.ACTION_DROP:
						ImageView imageView1 = frame1;
						ImageView imageView2 = (ImageView) event.getLocalState();
						Drawable drawable1 = imageView1.getDrawable();
						Drawable drawable2 = imageView2.getDrawable();
						imageView2.setImageDrawable(drawable1);
						imageView1.setImageDrawable(drawable2);
						break;
					// Returning to CENTER_CROP and clearing matrixSaved1 means the next touch down
					// captures a fresh crop matrix for whatever photo is now in the frame.
					case DragEvent.ACTION_DRAG_ENDED:
						view.setBackgroundDrawable(defaultBackground);
						frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved1 = false;
					default:
						break;
				}
				return true;
			}
		};





		//DRAG LISTENERS IMPLEMENTATION
		dragListener2 = new View.OnDragListener() {
			// Same handler for corner view 2: it swaps with frame2 on drop and resets frame2 on
			// drag end.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View view = v;

				final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (dragEvent) {
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView imageView1 = frame2;
						ImageView imageView2 = (ImageView) event.getLocalState();
						Drawable drawable1 = imageView1.getDrawable();
						Drawable drawable2 = imageView2.getDrawable();
						imageView2.setImageDrawable(drawable1);
						imageView1.setImageDrawable(drawable2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						view.setBackgroundDrawable(defaultBackground);
						frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved2 = false;
					default:
						break;

				}
				return true;
			}
		};


		//DRAG LISTENERS IMPLEMENTATION
		dragListener3 = new View.OnDragListener() {
			// Same handler for corner view 3, swapping with and resetting frame3.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View view = v;

				final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (dragEvent) {
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView imageView1 = frame3;
						ImageView imageView2 = (ImageView) event.getLocalState();
						Drawable drawable1 = imageView1.getDrawable();
						Drawable drawable2 = imageView2.getDrawable();
						imageView2.setImageDrawable(drawable1);
						imageView1.setImageDrawable(drawable2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						view.setBackgroundDrawable(defaultBackground);
						frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved3 = false;
					default:
						break;

				}
				return true;
			}
		};



		//DRAG LISTENERS IMPLEMENTATION
		dragListener4 = new View.OnDragListener() {
			// Same handler for corner view 4, swapping with and resetting frame4.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View view = v;

				final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (dragEvent) {
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView imageView1 = frame4;
						ImageView imageView2 = (ImageView) event.getLocalState();
						Drawable drawable1 = imageView1.getDrawable();
						Drawable drawable2 = imageView2.getDrawable();
						imageView2.setImageDrawable(drawable1);
						imageView1.setImageDrawable(drawable2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						view.setBackgroundDrawable(defaultBackground);
						frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved4 = false;
					default:
						break;

				}
				return true;
			}
		};



		//DRAG LISTENERS IMPLEMENTATION
		dragListener5 = new View.OnDragListener() {
			// Same handler for corner view 5, swapping with and resetting frame5.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View view = v;

				final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (dragEvent) {
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView imageView1 = frame5;
						ImageView imageView2 = (ImageView) event.getLocalState();
						Drawable drawable1 = imageView1.getDrawable();
						Drawable drawable2 = imageView2.getDrawable();
						imageView2.setImageDrawable(drawable1);
						imageView1.setImageDrawable(drawable2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						view.setBackgroundDrawable(defaultBackground);
						frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved5 = false;
					default:
						break;

				}
				return true;
			}
		};



		//DRAG LISTENERS IMPLEMENTATION
		dragListener6 = new View.OnDragListener() {
			// Same handler for corner view 6, swapping with and resetting frame6.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View view = v;

				final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (dragEvent) {
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView imageView1 = frame6;
						ImageView imageView2 = (ImageView) event.getLocalState();
						Drawable drawable1 = imageView1.getDrawable();
						Drawable drawable2 = imageView2.getDrawable();
						imageView2.setImageDrawable(drawable1);
						imageView1.setImageDrawable(drawable2);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						view.setBackgroundDrawable(defaultBackground);
						frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved6 = false;
					default:
						break;

				}
				return true;
			}
		};





		// The drag listeners go on the corner views; this fragment sets none on the frames
		// themselves.
		cornerView1.setOnDragListener(dragListener1);
		cornerView2.setOnDragListener(dragListener2);
		cornerView3.setOnDragListener(dragListener3);
		cornerView4.setOnDragListener(dragListener4);
		cornerView5.setOnDragListener(dragListener5);
		cornerView6.setOnDragListener(dragListener6);


		return rootView;
	}



	/**
	 * Defers to the superclass; no gesture state is saved on pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Drop the static references only if they still point at this fragment's views.
		View root = getView();
		// getView still returns the root here because super.onDestroyView runs afterwards. Only
		// corner view 1 is compared, and all twelve static fields are cleared on that one result.
		if (root != null && cornerView1 == root.findViewById(R.id.image_division2_secondframe_corner)) {
			cornerView1 = cornerView2 = cornerView3 = cornerView4 = cornerView5 = cornerView6 = null;
			dragListener1 = dragListener2 = dragListener3 = dragListener4 = dragListener5 = dragListener6 = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only asks the VM for a collection after the fragment is destroyed; the VM is free to
		// ignore the request.
		System.gc();
	}

	/**
	 * Request codes 1 to 6 load the matching CollageState bitmap into frames 1 to 6; frame 2 uses
	 * bitmapSlotBLower. Results other than RESULT_OK, null bitmaps and other request codes leave
	 * the frames unchanged. RESULT_OK is a static constant read through the activity instance.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotA != null)
					frame1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null)
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotC != null)
					frame3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotD != null)
					frame4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
		if (requestCode == 5) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotE != null)
					frame5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
		if (requestCode == 6) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotF != null)
					frame6.setImageBitmap(CollageState.bitmapSlotF);
			}
		}
	}
	/**
	 * Runs after onCreateView, so the frames already exist. For each frame, a true FlagState flag
	 * selects one of the alternate bitmaps N to S, which is set even if null. Otherwise the
	 * regular slot bitmap is set only when it is not null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(FlagState.flagA == true){
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		}else{
			if(CollageState.bitmapSlotA != null){
				frame1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if(FlagState.flagB == true){
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		}else{
			if(CollageState.bitmapSlotBLower != null){
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if(FlagState.flagC == true){
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		}else{
			if(CollageState.bitmapSlotC != null){
				frame3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		if(FlagState.flagD == true){
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		}else{
			if(CollageState.bitmapSlotD != null){
				frame4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
		if(FlagState.flagE == true){
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		}else{
			if(CollageState.bitmapSlotE != null){
				frame5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
		if(FlagState.flagE == true){
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		}else{
			if(CollageState.bitmapSlotF != null){
				frame6.setImageBitmap(CollageState.bitmapSlotF);
			}
		}
	}


	/**
	 * Distance between the first two pointers; for example, pointers at (0,0) and (30,40) give 50.
	 * It needs at least two pointers, which callers ensure through ACTION_POINTER_DOWN or a
	 * pointer-count check.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Zoom pivot: the sum of the first two finger positions divided by two */
	private void midPoint(PointF point, MotionEvent event) {
		// For example, fingers at (100,200) and (300,400) give a pivot of (200,300).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Recycles the previous copy before obtaining a new one, so only one copy is held at a time.
	 * The copy outlives the onTouch call, which matters because onLongPress fires later from the
	 * gesture detector and reads its pointer count.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}



	/**
	 * Values for one pinch step: scale factor, rotation, translation, pivot and the scale limits.
	 */
	private class ScaleState
	{
		public float translateX, translateY, scaleFactor, rotation;
		public float pivotX;
		public float pivotY;
		public float minScaleLimit;
		public float maxScaleLimit;
	}

	/**
	 * Listener for the shared MultiTouchDetector. onScaleBegin records the focus and span vector
	 * as a baseline. onScale measures scale, rotation and focus movement against that baseline,
	 * returning false.
	 */
	private class PinchZoomListener extends MultiTouchDetector.MultiTouchListener
	{
		private float focusX;
		private float focusY;
		/**
		 * Span vector at scale begin; the rotation is the angle between it and the current span
		 * vector.
		 */
		private AngleTracker lastSpan = new AngleTracker();

		/**
		 * Turning a flag off gives a factor of 1, a rotation of 0 or a translation of 0 for that
		 * part of the step.
		 */
		public boolean scaleEnabled = true;
		public boolean focusEnabled = true;
		public boolean rotateEnabled = true;
		/**
		 * Scale limits copied into each ScaleState built by onScale.
		 */
		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector)
		{
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			lastSpan.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector)
		{
			ScaleState scaleResult = new ScaleState();

			scaleResult.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			scaleResult.rotation = rotateEnabled ? AngleTracker.getAngle(lastSpan, detector.getCurrentSpanVector()) : 0.0f;
			// The translation is the focus shift since scale begin: a focus that started at
			// (100,100) and is now at (130,90) gives (30,-10). The pivot stays at the starting
			// focus.
			scaleResult.translateX = focusEnabled ? detector.getFocusX() - focusX : 0.0f;
			scaleResult.translateY = focusEnabled ? detector.getFocusY() - focusY : 0.0f;
			scaleResult.pivotX = focusX;
			scaleResult.pivotY = focusY;
			scaleResult.minScaleLimit = minScale;
			scaleResult.maxScaleLimit = maxScale;

			return false;
		}
	}
}

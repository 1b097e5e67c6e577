package bramevia.photography.photo_collage_photo_editor.touch2;

import android.app.Activity;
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * Implements OnGestureListener so that the eight per-frame GestureDetectors all report back to
 * this one object. Only onLongPress does any work; the other callbacks return false or do nothing,
 * and onLongPress uses activeFrame to tell which frame the press came from.
 */
public class EightGridFragment extends Fragment implements GestureDetector.OnGestureListener {
	
	/**
	 * The eight photo cells. The touch handlers cast them to ImageView, and each one is paired
	 * with the layout params declared below it.
	 */
	ZoomableRelativeLayout frame1;
	/**
	 * Built in onCreateView to fill the parent, with CollageState.maxCount margins on every side;
	 * null until onCreateView runs.
	 */
	RelativeLayout.LayoutParams frameParams1 = null; 
	ZoomableRelativeLayout frame2;
	RelativeLayout.LayoutParams frameParams2 = null;
	ZoomableRelativeLayout frame3;
	RelativeLayout.LayoutParams frameParams3 = null;
	ZoomableRelativeLayout frame4;
	RelativeLayout.LayoutParams frameParams4 = null;
	ZoomableRelativeLayout frame5;
	RelativeLayout.LayoutParams frameParams5 = null;
	ZoomableRelativeLayout frame6;
	RelativeLayout.LayoutParams frameParams6 = null;
	ZoomableRelativeLayout frame7;
	RelativeLayout.LayoutParams frameParams7 = null;
	ZoomableRelativeLayout frame8;
	RelativeLayout.LayoutParams frameParams8 = null;
	
	/**
	 * Number, 1 to 8, of the frame whose touch listener ran most recently. onLongPress reads it to
	 * choose which frame to drag, because the shared gesture callback does not say which view it
	 * came from.
	 */
	private int activeFrame;
	/**
	 * Reused buffer for Matrix.getValues in the pan code, so no array is allocated on each move
	 * event.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Scratch values for the pan limits, rewritten on every one-finger move: the matrix offset,
	 * and the image's on-screen width and height.
	 */
	float translateX = 0.0f, translateY = 0.0f;
	float scaledWidth = 0.0f, scaledHeight = 0.0f;
	/**
	 * Gesture state: 0 is idle, 1 is a one-finger pan and 2 is a two-finger pinch. ACTION_DOWN,
	 * ACTION_POINTER_DOWN and ACTION_POINTER_UP set it, and ACTION_MOVE reads it to pick a branch.
	 */
	int touchMode = 0;
    float lastSpacing = 0.0f;
    /**
     * Where the first finger went down. Pan deltas are measured from this point for the whole
     * gesture, not from the previous move event.
     */
    PointF startPoint = new PointF();
    /**
     * Halfway point between the two fingers, fixed when the second finger lands; postScale uses it
     * as the pivot, so the image zooms around that spot.
     */
    PointF midPoint = new PointF();
    /**
     * Distance between the fingers when the second one went down; every pinch move divides the
     * current distance by it to get the zoom ratio.
     */
    float pinchStartDistance = 1.0f;
    /**
     * Finger positions saved when the second finger lands, stored as x0, x1, y0, y1. ACTION_DOWN
     * and ACTION_POINTER_UP set it back to null.
     */
    float[] pointerCoords = null;
    float lastRotation = 0.0f;
    /**
     * Tells whether each frame's CENTER_CROP matrix has already been copied and the frame switched
     * to MATRIX scaling. The drag-ended handlers set it back to false, so the next touch copies
     * the matrix again.
     */
    private boolean matrixSaved1 = false;
    private boolean matrixSaved2 = false;
    private boolean matrixSaved3 = false;
    private boolean matrixSaved4 = false;
    private boolean matrixSaved5 = false;
    private boolean matrixSaved6 = false;
    private boolean matrixSaved7 = false;
    private boolean matrixSaved8 = false;
    /**
     * Pan offset for the current move after the edge limits are applied; postTranslate adds it to
     * the restored matrix.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Working image matrix, one per frame. Each touch handler applies its matrix to its view at
     * the end of every event.
     */
    private Matrix frameMatrix1 = new Matrix();
	private Matrix frameMatrix2 = new Matrix();
	private Matrix frameMatrix3 = new Matrix();
	private Matrix frameMatrix4 = new Matrix();
	private Matrix frameMatrix5 = new Matrix();
	private Matrix frameMatrix6 = new Matrix();
	private Matrix frameMatrix7 = new Matrix();
	private Matrix frameMatrix8 = new Matrix();
	
	/**
	 * A single multi-touch detector shared by all frames. While it reports a gesture in progress,
	 * the GestureDetectors are not fed the event.
	 */
	private MultiTouchDetector scaleDetector;
	/**
	 * One GestureDetector per frame, all with this fragment as their listener, so each frame's
	 * long-press timing runs on its own detector.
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
	 * Layout behind the frames; onCreateView gives it either a solid color or a background bitmap.
	 */
	private LinearLayout backgroundLayout;
	/**
	 * Drawable that a drop target goes back to when a drag leaves it or ends.
	 */
	private Drawable defaultBackground;
	/**
	 * Drop targets for the drag-and-drop swap, one per frame. They are static, so onDestroy sets
	 * them to null.
	 */
	public static ImageView cornerView1,cornerView2,cornerView3,cornerView4,cornerView5,cornerView6,cornerView7,cornerView8;
	/**
	 * Drag listeners attached to the matching corner views. They are static and are cleared in
	 * onDestroy.
	 */
	public static View.OnDragListener dropListener1,dropListener2,dropListener3,dropListener4,
									   dropListener5,dropListener6,dropListener7,dropListener8;
	
	/**
	 * Straight-line distance between pointers 0 and 1. For example, fingers at (100,200) and
	 * (400,600) give sqrt(300² + 400²) = 500. The event must hold at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);   
		float dist = (float) Math.sqrt(x * x + y * y);
		
		return dist;
	}
	
	/**
	 * Writes the average of pointers 0 and 1 into point; (100,200) and (400,600) give (250,400).
	 * It fills the caller's PointF instead of allocating a new one.
	 */
	private void midpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	/**
	 * Replaces the stored copy of the event, recycling the old copy first so obtained events go
	 * back to the pool. A copy is kept because the framework may reuse the event passed to onTouch
	 * once the call returns.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}
	
	/**
	 * Copy of the latest touch event on any frame. onLongPress checks its pointer count so that a
	 * drag starts only under a single finger. It is null until the first touch.
	 */
	MotionEvent lastEvent;
	/**
	 * Inflates the eight-cell layout and wires up every frame and corner view. The touch and drag
	 * listeners created here are where the frame matrices change and where dropped images are
	 * swapped.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view =  inflater.inflate(R.layout.eight2_fragment_layout, container, false);
		
		frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
		frame7 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);
		frame8 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_8);
		
		// Frames start in CENTER_CROP so that a newly loaded image fills its cell. The first touch
		// on a frame replaces this with MATRIX scaling.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		frame5.setScaleType(ScaleType.CENTER_CROP);
		frame6.setScaleType(ScaleType.CENTER_CROP);
		frame7.setScaleType(ScaleType.CENTER_CROP);
		frame8.setScaleType(ScaleType.CENTER_CROP);
		
		// The corner views are found in order: corner, corner1 … corner7 become cornerView1 …
		// cornerView8. Each one receives drops for the frame with the same number.
		cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
		cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
		cornerView5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
		cornerView6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
		cornerView7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
		cornerView8 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner7);
		
		backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);
		// When no background bitmap is stored in CollageState.bitmapSlotX,
		// CollageState.selectedIndex is used as a color int. Otherwise the bitmap is wrapped in a
		// BitmapDrawable.
		if(CollageState.bitmapSlotX == null){
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		}else{
			// View.setBackground exists only from Jelly Bean (API 16), so older versions need
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			else
				backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
		}
		
		// Each frame gets its own fresh MATCH_PARENT params, so it fills its parent cell except
		// for the margins set next.
		frameParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		
		// setMargins takes pixels. Using the same CollageState.maxCount value on all four sides
		// keeps every photo evenly inset within its cell.
		frameParams1.setMargins(CollageState.maxCount , CollageState.maxCount , CollageState.maxCount , CollageState.maxCount);
		frameParams2.setMargins(CollageState.maxCount , CollageState.maxCount , CollageState.maxCount , CollageState.maxCount);
		frameParams3.setMargins(CollageState.maxCount , CollageState.maxCount , CollageState.maxCount , CollageState.maxCount);
		frameParams4.setMargins(CollageState.maxCount , CollageState.maxCount , CollageState.maxCount , CollageState.maxCount);
		frameParams5.setMargins(CollageState.maxCount , CollageState.maxCount , CollageState.maxCount , CollageState.maxCount);
		frameParams6.setMargins(CollageState.maxCount , CollageState.maxCount , CollageState.maxCount , CollageState.maxCount);
		frameParams7.setMargins(CollageState.maxCount , CollageState.maxCount , CollageState.maxCount , CollageState.maxCount);
		frameParams8.setMargins(CollageState.maxCount , CollageState.maxCount , CollageState.maxCount , CollageState.maxCount);
		
		// The params only take effect once they are set on the views; until then the frames keep
		// the sizes from the inflated layout.
		frame1.setLayoutParams(frameParams1);
		frame2.setLayoutParams(frameParams2);
		frame3.setLayoutParams(frameParams3);
		frame4.setLayoutParams(frameParams4);
		frame5.setLayoutParams(frameParams5);
		frame6.setLayoutParams(frameParams6);
		frame7.setLayoutParams(frameParams7);
		frame8.setLayoutParams(frameParams8);
		
		// Scales the whole collage container by HomeActivity.zoomScale on both axes around the
		// view's pivot. The frames' touch coordinates stay local to each frame.
		LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.zoming);
		mainLayout.setScaleX(HomeActivity.zoomScale); 
		mainLayout.setScaleY(HomeActivity.zoomScale);
		
		// PinchZoomHandler receives the multi-touch callbacks. Each GestureDetector gets this
		// fragment as its listener, so a long press on any frame lands in onLongPress.
		scaleDetector = new MultiTouchDetector(new PinchZoomHandler());
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		gestureDetector6 = new GestureDetector(this);
		gestureDetector7 = new GestureDetector(this);
		gestureDetector8 = new GestureDetector(this);
		
		// Frame 1's touch pipeline. It records the frame and the event, feeds the detectors,
		// clears any text or sticker selection, and updates touchMode and the matrix for the
		// action. It then always applies frameMatrix1 to the view. CollageState.matrixC holds
		// frame 1's matrix as it was when the current gesture started.
		frame1.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Must be set before the gesture detector sees the event, because a long press
				// detected later reads it to find the frame.
				activeFrame = 1;
				ImageView view = (ImageView) v;
				// Stored before the detectors run, so a long press fired afterwards reads the
				// pointer count of the latest event.
				keepLastEvent(event);
				
				// The multi-touch detector always sees the event first; its answer is the fallback
				// return value.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
		        boolean mScaleDetectorInProgress = scaleDetector.isInProgress();
		        boolean mGestureDetectorInProgress = false;
				// The gesture detector is fed only when no multi-touch gesture is running. This
				// stops a pinch held still from being reported as a long press.
				if (!mScaleDetectorInProgress) {
			            mGestureDetectorInProgress = gestureDetector1.onTouchEvent(event);
			    }
				// When the text or sticker tools are in mode 3, touching a photo calls deselect on
				// the active text container or sticker editor.
				if(TextActivity.targetMode == 3 && TextActivity.homeContainer!=null)
					TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor!=null)
					StickersAct.stickerEditor.deselect();
				// ACTION_MASK removes the pointer-index bits, so second-finger down and up events
				// match ACTION_POINTER_DOWN and ACTION_POINTER_UP whichever finger caused them.
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					
					// This runs only on the first touch after an image is placed or a drag ends.
					// The matrix that CENTER_CROP computed is copied before switching to MATRIX,
					// so the image does not jump when the first touch lands.
					if(!matrixSaved1){
						Matrix tmpMatrix = frame1.getImageMatrix();
						frameMatrix1.set(tmpMatrix);
						frame1.setScaleType(ScaleType.MATRIX);
						matrixSaved1 = true;
					}
					
					HomeActivity.gridIndex = 1;
					// Copy of the matrix at the start of the gesture. Every ACTION_MOVE starts
					// again from this copy, so the pan is always measured from where the image was
					// when the finger went down.
					CollageState.matrixC.set(frameMatrix1);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					
					// A new single-finger gesture clears any finger positions left from an earlier
					// pinch.
					pointerCoords = null;
					break;
				// Lifting either finger of a pinch stops all transforming. The remaining finger
				// does nothing until a new ACTION_DOWN, because touchMode stays 0.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					
					pointerCoords = null;
					break;
				// The matrix is copied again here, including any pan made so far, so the pinch
				// scales from the image's current state and not from the first finger's start.
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					CollageState.matrixC.set(frameMatrix1);
					midpoint(midPoint, event);
					touchMode = 2;
					
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_MOVE:
					// The pan needs a drawable, because the edge limits use its intrinsic size; a
					// frame with no image ignores drags.
					if (touchMode == 1 && view.getDrawable() != null) { 
						// Restoring the copy first keeps each move relative to the gesture start.
						// Without it, the cumulative delta from startPoint would be added again on
						// every event and the image would run away.
						frameMatrix1.set(CollageState.matrixC);
						frameMatrix1.getValues(matrixValues);
						translateX =  matrixValues[Matrix.MTRANS_X];
						translateY =  matrixValues[Matrix.MTRANS_Y];
						// These handlers only post translations and scales to this matrix, so
						// MSCALE times the intrinsic size is the image's width and height on
						// screen. For example, 0.5 × 1000 gives 500 px.
						scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						
						// Left-edge rule below: an offset of -50 and a drag of +80 would give 30 >
						// 0, so deltaX becomes 50 and the image's left edge stops at the view's
						// left edge.
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						
						// Set boundaries for translation for X-axis.
						if (translateX + deltaX > 0.0f) 
							deltaX = 0.0f - translateX;
						// Right-edge rule: with an image 500 px wide, a view 400 px wide, an
						// offset of -50 and a drag of -100, the right edge would land at 350 <
						// 400. So deltaX becomes 400 + 50 - 500 = -50, and the edge stops at 400.
						// An image narrower than the view breaks both rules at once; this second
						// rule runs last, so its right edge is pinned to the view's.
						if (translateX + deltaX + scaledWidth < view.getWidth())
							deltaX = view.getWidth() - translateX - scaledWidth;

						// Set boundaries for translation for Y-axis.
						if (translateY + deltaY > 0.0f) 
							deltaY = 0.0f - translateY;
						// The same two rules on the vertical axis, using the image height and the
						// view height.
						if (translateY + deltaY + scaledHeight < view.getHeight())
							deltaY = view.getHeight() - translateY - scaledHeight;

						// Update translation in current matrix.
						frameMatrix1.postTranslate(deltaX, deltaY);
					}else if (touchMode == 2 && event.getPointerCount() == 2) {
						// The pinch branch runs only while exactly two pointers are down; with a
						// third finger the matrix stays as it is.
						float currentSpacing = spacing(event);
						// Distances of 10 px or less are skipped, and the matrix keeps whatever
						// the last accepted move produced.
						if (currentSpacing > 10.0f) {
							frameMatrix1.set(CollageState.matrixC); // Restore matrix saved when the gesture started.
							// Zoom ratio relative to the gesture start. For example, fingers 200
							// px apart at the start and now 400 px apart give 2.
							float scale = currentSpacing / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix1.getValues(values);
							
							// The horizontal scale is taken as the current zoom. Both axes get the
							// same factor, so the x and y scales stay equal.
							float currentScale = values[Matrix.MSCALE_X];
							float tempScale = currentScale * scale;
							
							// Keeps the final zoom between 0.3 and 9.5. For example, at a current
							// scale of 6 a ratio of 2 would reach 12, so the ratio becomes 9.5 / 6
							// ≈ 1.58 and the result is exactly 9.5.
							if (tempScale > 9.5f)
								scale = 9.5f / currentScale;
							else if (tempScale < 0.3f)
								scale = 0.3f / currentScale;
							// Scales around the midpoint fixed when the second finger landed, so
							// the image zooms around the spot between the fingers.
							frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						
					}
					break;
				}
				// Applied after every event. For ACTION_UP and other actions that do not change
				// it, this simply sets the same matrix again.
				view.setImageMatrix(frameMatrix1);
				// The event is reported as consumed while either detector is in the middle of a
				// gesture; otherwise the multi-touch detector's own answer decides.
				if(mScaleDetectorInProgress || mGestureDetectorInProgress)
					return true;
				else
					return multiTouchHandled;
			}
		});
		
		// Same sequence as frame 1's handler, but with gestureDetector2, frameMatrix2,
		// matrixSaved2, and CollageState.matrixD as the copy taken at gesture start.
		frame2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets onLongPress choose frame 2 as the drag source if this touch becomes a long
				// press.
				activeFrame = 2;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
		        boolean mScaleDetectorInProgress = scaleDetector.isInProgress();
		        boolean mGestureDetectorInProgress = false;
				if (!mScaleDetectorInProgress) {
			            mGestureDetectorInProgress = gestureDetector2.onTouchEvent(event);
			    }
				if(TextActivity.targetMode == 3 && TextActivity.homeContainer!=null)
					TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor!=null)
					StickersAct.stickerEditor.deselect();
				
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Frame 2's CENTER_CROP matrix is copied once for each image placed;
					// dropListener2 sets the flag back to false when a drag ends.
					if(!matrixSaved2){
						Matrix tmpMatrix = frame2.getImageMatrix();
						frameMatrix2.set(tmpMatrix);
						frame2.setScaleType(ScaleType.MATRIX);
						matrixSaved2 = true;
					}
					
					HomeActivity.gridIndex = 2;
					// Frame 2's copy at gesture start; each following move restores from it.
					CollageState.matrixD.set(frameMatrix2);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					// The copy is refreshed when the second finger lands, so the zoom builds on
					// any pan already made in this gesture.
					CollageState.matrixD.set(frameMatrix2);
					midpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) { 
						
						// Restores the copy from gesture start before clamping; see frame 1's pan
						// for the edge rules.
						frameMatrix2.set(CollageState.matrixD);
						frameMatrix2.getValues(matrixValues);
						translateX =  matrixValues[Matrix.MTRANS_X];
						translateY =  matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						
						// Set boundaries for translation for X-axis.
						if (translateX + deltaX > 0.0f) 
							deltaX = 0.0f - translateX;
						if (translateX + deltaX + scaledWidth < view.getWidth())
							deltaX = view.getWidth() - translateX - scaledWidth;

						// Set boundaries for translation for Y-axis.
						if (translateY + deltaY > 0.0f) 
							deltaY = 0.0f - translateY;
						if (translateY + deltaY + scaledHeight < view.getHeight())
							deltaY = view.getHeight() - translateY - scaledHeight;

						// Update translation in current matrix.
						
						frameMatrix2.postTranslate(deltaX, deltaY);
					}else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentSpacing = spacing(event);
						// Pinches with the fingers 10 px apart or less are ignored, as in frame 1.
						if (currentSpacing > 10.0f) {
							frameMatrix2.set(CollageState.matrixD); // Restore matrix saved when the gesture started.
							float scale = currentSpacing / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix2.getValues(values);
							
							float currentScale = values[Matrix.MSCALE_X];
							float tempScale = currentScale * scale;
							
							if (tempScale > 9.5f)
								scale = 9.5f / currentScale;
							else if (tempScale < 0.3f)
								scale = 0.3f / currentScale;
							frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						
					}
					break;
				}
				// Perform the transformations.
				view.setImageMatrix(frameMatrix2);
				// Same return rule as frame 1: the event counts as consumed if either detector is
				// mid-gesture.
				if(mScaleDetectorInProgress || mGestureDetectorInProgress)
					return true;
				else
					return multiTouchHandled;
			}
		});
		
		// Same sequence as frame 1's handler, using gestureDetector3, frameMatrix3, matrixSaved3,
		// and CollageState.matrixE as the copy taken at gesture start.
		frame3.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets onLongPress choose frame 3 as the drag source.
				activeFrame = 3;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
		        boolean mScaleDetectorInProgress = scaleDetector.isInProgress();
		        boolean mGestureDetectorInProgress = false;
				if (!mScaleDetectorInProgress) {
			            mGestureDetectorInProgress = gestureDetector3.onTouchEvent(event);
			    }
				if(TextActivity.targetMode == 3 && TextActivity.homeContainer!=null)
					TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor!=null)
					StickersAct.stickerEditor.deselect();
				
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Copies frame 3's CENTER_CROP matrix on the first touch after an image is
					// placed or a drag ends, then switches the frame to MATRIX scaling.
					if(!matrixSaved3){
						Matrix tmpMatrix = frame3.getImageMatrix();
						frameMatrix3.set(tmpMatrix);
						frame3.setScaleType(ScaleType.MATRIX);
						matrixSaved3 = true;
					}
					
					HomeActivity.gridIndex = 2;
					// Copy at gesture start that every move for frame 3 restores from.
					CollageState.matrixE.set(frameMatrix3);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					// The copy is refreshed when the second finger lands, so the pinch starts from
					// frame 3's current matrix.
					CollageState.matrixE.set(frameMatrix3);
					midpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) { 
						frameMatrix3.set(CollageState.matrixE);
						frameMatrix3.getValues(matrixValues);
						translateX =  matrixValues[Matrix.MTRANS_X];
						translateY =  matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						
						// The delta runs from the first finger's starting point; for example, a
						// finger that has travelled from x = 100 to x = 160 gives deltaX = 60
						// before the limits.
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						
						// Set boundaries for translation for X-axis.
						if (translateX + deltaX > 0.0f) 
							deltaX = 0.0f - translateX;
						if (translateX + deltaX + scaledWidth < view.getWidth())
							deltaX = view.getWidth() - translateX - scaledWidth;

						// Set boundaries for translation for Y-axis.
						if (translateY + deltaY > 0.0f) 
							deltaY = 0.0f - translateY;
						if (translateY + deltaY + scaledHeight < view.getHeight())
							deltaY = view.getHeight() - translateY - scaledHeight;

						// Update translation in current matrix.
						frameMatrix3.postTranslate(deltaX, deltaY);
					}else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentSpacing = spacing(event);
						if (currentSpacing > 10.0f) {
							
							frameMatrix3.set(CollageState.matrixE); // Restore matrix saved when the gesture started.
							// The ratio is measured against the distance saved when the second
							// finger landed, not against the previous move, so moving back to the
							// starting distance returns to the starting zoom.
							float scale = currentSpacing / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix3.getValues(values);
							
							float currentScale = values[Matrix.MSCALE_X];
							float tempScale = currentScale * scale;
							
							if (tempScale > 9.5f)
								scale = 9.5f / currentScale;
							else if (tempScale < 0.3f)
								scale = 0.3f / currentScale;
							frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						
					}
					break;
				}
				// Perform the transformations.
				view.setImageMatrix(frameMatrix3);
				if(mScaleDetectorInProgress || mGestureDetectorInProgress)
					return true;
				else
					return multiTouchHandled;
			}
		});
		
		// Same sequence as frame 1's handler, using gestureDetector4, frameMatrix4, matrixSaved4,
		// and CollageState.matrixF as the copy taken at gesture start.
		frame4.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets onLongPress choose frame 4 as the drag source.
				activeFrame = 4;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
		        boolean mScaleDetectorInProgress = scaleDetector.isInProgress();
		        boolean mGestureDetectorInProgress = false;
				if (!mScaleDetectorInProgress) {
			            mGestureDetectorInProgress = gestureDetector4.onTouchEvent(event);
			    }
				if(TextActivity.targetMode == 3 && TextActivity.homeContainer!=null)
					TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor!=null)
					StickersAct.stickerEditor.deselect();
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Copies frame 4's CENTER_CROP matrix once, then hands the view over to MATRIX
					// scaling.
					if(!matrixSaved4){
						Matrix tmpMatrix = frame4.getImageMatrix();
						frameMatrix4.set(tmpMatrix);
						frame4.setScaleType(ScaleType.MATRIX);
						matrixSaved4 = true;
					}
					
					HomeActivity.gridIndex = 2;
					// Copy at gesture start that every move for frame 4 restores from.
					CollageState.matrixF.set(frameMatrix4);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					// The copy is refreshed when the second finger lands, so the zoom starts from
					// frame 4's current matrix.
					CollageState.matrixF.set(frameMatrix4);
					midpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) { 
						// Restores the copy from gesture start, then applies the same edge limits
						// as frame 1.
						frameMatrix4.set(CollageState.matrixF);
						frameMatrix4.getValues(matrixValues);
						translateX =  matrixValues[Matrix.MTRANS_X];
						translateY =  matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						
						// Set boundaries for translation for X-axis.
						if (translateX + deltaX > 0.0f) 
							deltaX = 0.0f - translateX;
						if (translateX + deltaX + scaledWidth < view.getWidth())
							deltaX = view.getWidth() - translateX - scaledWidth;

						// Set boundaries for translation for Y-axis.
						if (translateY + deltaY > 0.0f) 
							deltaY = 0.0f - translateY;
						if (translateY + deltaY + scaledHeight < view.getHeight())
							deltaY = view.getHeight() - translateY - scaledHeight;

						// Update translation in current matrix.
						frameMatrix4.postTranslate(deltaX, deltaY);
					}else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentSpacing = spacing(event);
						if (currentSpacing > 10.0f) {
							
							frameMatrix4.set(CollageState.matrixF); // Restore matrix saved when the gesture started.
							// Zoom ratio for frame 4, measured from the distance at the second
							// finger's landing.
							float scale = currentSpacing / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix4.getValues(values);
							
							float currentScale = values[Matrix.MSCALE_X];
							float tempScale = currentScale * scale;
							
							// Lower limit example: at a current scale of 0.5, a ratio of 0.5 would
							// reach 0.25 < 0.3, so the ratio becomes 0.3 / 0.5 = 0.6 and the
							// result is exactly 0.3.
							if (tempScale > 9.5f)
								scale = 9.5f / currentScale;
							else if (tempScale < 0.3f)
								scale = 0.3f / currentScale;
							frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						
					}
					break;
				}
				// Perform the transformations.
				view.setImageMatrix(frameMatrix4);
				if(mScaleDetectorInProgress || mGestureDetectorInProgress)
					return true;
				else
					return multiTouchHandled;
			}
		});
		
		// Same sequence as frame 1's handler, using gestureDetector5, frameMatrix5, matrixSaved5,
		// and CollageState.matrixG as the copy taken at gesture start.
		frame5.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets onLongPress choose frame 5 as the drag source.
				activeFrame = 5;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
		        boolean mScaleDetectorInProgress = scaleDetector.isInProgress();
		        boolean mGestureDetectorInProgress = false;
				if (!mScaleDetectorInProgress) {
			            mGestureDetectorInProgress = gestureDetector5.onTouchEvent(event);
			    }
				if(TextActivity.targetMode == 3 && TextActivity.homeContainer!=null)
					TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor!=null)
					StickersAct.stickerEditor.deselect();
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					
					// Copies frame 5's CENTER_CROP matrix once, then switches the frame to MATRIX
					// scaling.
					if(!matrixSaved5){
						Matrix tmpMatrix = frame5.getImageMatrix();
						frameMatrix5.set(tmpMatrix);
						frame5.setScaleType(ScaleType.MATRIX);
						matrixSaved5 = true;
					}
					
					HomeActivity.gridIndex = 2;
					// Copy at gesture start that every move for frame 5 restores from.
					CollageState.matrixG.set(frameMatrix5);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					// The copy is refreshed when the second finger lands, so the zoom builds on
					// frame 5's current matrix.
					CollageState.matrixG.set(frameMatrix5);
					midpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) { 
						frameMatrix5.set(CollageState.matrixG);
						frameMatrix5.getValues(matrixValues);
						translateX =  matrixValues[Matrix.MTRANS_X];
						translateY =  matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						
						// Set boundaries for translation for X-axis.
						if (translateX + deltaX > 0.0f) 
							deltaX = 0.0f - translateX;
						if (translateX + deltaX + scaledWidth < view.getWidth())
							deltaX = view.getWidth() - translateX - scaledWidth;

						// Set boundaries for translation for Y-axis.
						if (translateY + deltaY > 0.0f) 
							deltaY = 0.0f - translateY;
						if (translateY + deltaY + scaledHeight < view.getHeight())
							deltaY = view.getHeight() - translateY - scaledHeight;

						// Update translation in current matrix.
						frameMatrix5.postTranslate(deltaX, deltaY);
					}else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentSpacing = spacing(event);
						if (currentSpacing > 10.0f) {
							// The ratio is set only after the matrix is restored, matching the
							// other frames' order.
							float scale ;
							
							frameMatrix5.set(CollageState.matrixG); // Restore matrix saved when the gesture started.
							scale = currentSpacing / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix5.getValues(values);
							
							float currentScale = values[Matrix.MSCALE_X];
							float tempScale = currentScale * scale;
							
							if (tempScale > 9.5f)
								scale = 9.5f / currentScale;
							else if (tempScale < 0.3f)
								scale = 0.3f / currentScale;
							frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						
					}
					break;
				}
				// Perform the transformations.
				view.setImageMatrix(frameMatrix5);
				if(mScaleDetectorInProgress || mGestureDetectorInProgress)
					return true;
				else
					return multiTouchHandled;
			}
		});
		
		// Same sequence as frame 1's handler, using gestureDetector6, frameMatrix6, matrixSaved6,
		// and CollageState.matrixH as the copy taken at gesture start.
		frame6.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets onLongPress choose frame 6 as the drag source.
				activeFrame = 6;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
		        boolean mScaleDetectorInProgress = scaleDetector.isInProgress();
		        boolean mGestureDetectorInProgress = false;
				if (!mScaleDetectorInProgress) {
			            mGestureDetectorInProgress = gestureDetector6.onTouchEvent(event);
			    }
				if(TextActivity.targetMode == 3 && TextActivity.homeContainer!=null)
					TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor!=null)
					StickersAct.stickerEditor.deselect();
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Copies frame 6's CENTER_CROP matrix once, then switches the frame to MATRIX
					// scaling.
					if(!matrixSaved6){
						Matrix tmpMatrix = frame6.getImageMatrix();
						frameMatrix6.set(tmpMatrix);
						frame6.setScaleType(ScaleType.MATRIX);
						matrixSaved6 = true;
					}
					
					HomeActivity.gridIndex = 2;
					// Copy at gesture start that every move for frame 6 restores from.
					CollageState.matrixH.set(frameMatrix6);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					// The copy is refreshed when the second finger lands, so the zoom builds on
					// frame 6's current matrix.
					CollageState.matrixH.set(frameMatrix6);
					midpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) { 
						frameMatrix6.set(CollageState.matrixH);
						frameMatrix6.getValues(matrixValues);
						translateX =  matrixValues[Matrix.MTRANS_X];
						translateY =  matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						
						// Set boundaries for translation for X-axis.
						if (translateX + deltaX > 0.0f) 
							deltaX = 0.0f - translateX;
						if (translateX + deltaX + scaledWidth < view.getWidth())
							deltaX = view.getWidth() - translateX - scaledWidth;

						// Set boundaries for translation for Y-axis.
						if (translateY + deltaY > 0.0f) 
							deltaY = 0.0f - translateY;
						// Bottom-edge rule: an image 900 px high at offset -100 in a 600 px view,
						// dragged up by 300, would end at 500 < 600. So deltaY becomes 600 + 100 -
						// 900 = -200.
						if (translateY + deltaY + scaledHeight < view.getHeight())
							deltaY = view.getHeight() - translateY - scaledHeight;

						// Update translation in current matrix.
						frameMatrix6.postTranslate(deltaX, deltaY);
					}else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentSpacing = spacing(event);
						if (currentSpacing > 10.0f) {
							frameMatrix6.set(CollageState.matrixH); // Restore matrix saved when the gesture started.
							float scale = currentSpacing / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix6.getValues(values);
							
							float currentScale = values[Matrix.MSCALE_X];
							float tempScale = currentScale * scale;
							
							if (tempScale > 9.5f)
								scale = 9.5f / currentScale;
							else if (tempScale < 0.3f)
								scale = 0.3f / currentScale;
							frameMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						
					}
					break;
				}
				// Perform the transformations.
				view.setImageMatrix(frameMatrix6);
				if(mScaleDetectorInProgress || mGestureDetectorInProgress)
					return true;
				else
					return multiTouchHandled;
			}
		});
		
		// Same sequence as frame 1's handler, using gestureDetector7, frameMatrix7, matrixSaved7,
		// and CollageState.matrixI as the copy taken at gesture start.
		frame7.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets onLongPress choose frame 7 as the drag source.
				activeFrame = 7;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
		        boolean mScaleDetectorInProgress = scaleDetector.isInProgress();
		        boolean mGestureDetectorInProgress = false;
				if (!mScaleDetectorInProgress) {
			            mGestureDetectorInProgress = gestureDetector7.onTouchEvent(event);
			    }
				if(TextActivity.targetMode == 3 && TextActivity.homeContainer!=null)
					TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor!=null)
					StickersAct.stickerEditor.deselect();
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Copies frame 7's CENTER_CROP matrix once, then switches the frame to MATRIX
					// scaling.
					if(!matrixSaved7){
						Matrix tmpMatrix = frame7.getImageMatrix();
						frameMatrix7.set(tmpMatrix);
						frame7.setScaleType(ScaleType.MATRIX);
						matrixSaved7 = true;
					}
					
					HomeActivity.gridIndex = 2;
					// Copy at gesture start that every move for frame 7 restores from.
					CollageState.matrixI.set(frameMatrix7);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					// The copy is refreshed when the second finger lands, so the zoom builds on
					// frame 7's current matrix.
					CollageState.matrixI.set(frameMatrix7);
					midpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) { 
						frameMatrix7.set(CollageState.matrixI);
						frameMatrix7.getValues(matrixValues);
						translateX =  matrixValues[Matrix.MTRANS_X];
						translateY =  matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						
						// Set boundaries for translation for X-axis.
						if (translateX + deltaX > 0.0f) 
							deltaX = 0.0f - translateX;
						if (translateX + deltaX + scaledWidth < view.getWidth())
							deltaX = view.getWidth() - translateX - scaledWidth;

						// Set boundaries for translation for Y-axis.
						if (translateY + deltaY > 0.0f) 
							deltaY = 0.0f - translateY;
						if (translateY + deltaY + scaledHeight < view.getHeight())
							deltaY = view.getHeight() - translateY - scaledHeight;

						// Update translation in current matrix.
						frameMatrix7.postTranslate(deltaX, deltaY);
					}else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentSpacing = spacing(event);
						if (currentSpacing > 10.0f) {
							frameMatrix7.set(CollageState.matrixI); // Restore matrix saved when the gesture started.
							float scale = currentSpacing / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix7.getValues(values);
							
							float currentScale = values[Matrix.MSCALE_X];
							float tempScale = currentScale * scale;
							
							if (tempScale > 9.5f)
								scale = 9.5f / currentScale;
							else if (tempScale < 0.3f)
								scale = 0.3f / currentScale;
							frameMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						
					}
					break;
				}
				// Perform the transformations.
				view.setImageMatrix(frameMatrix7);
				if(mScaleDetectorInProgress || mGestureDetectorInProgress)
					return true;
				else
					return multiTouchHandled;
			}
		});
		
		// Same sequence as frame 1's handler, using gestureDetector8, frameMatrix8, matrixSaved8,
		// and CollageState.matrixJ as the copy taken at gesture start.
		frame8.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets onLongPress choose frame 8 as the drag source.
				activeFrame = 8;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
		        boolean mScaleDetectorInProgress = scaleDetector.isInProgress();
		        boolean mGestureDetectorInProgress = false;
				if (!mScaleDetectorInProgress) {
			            mGestureDetectorInProgress = gestureDetector8.onTouchEvent(event);
			    }
				if(TextActivity.targetMode == 3 && TextActivity.homeContainer!=null)
					TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor!=null)
					StickersAct.stickerEditor.deselect();
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Copies frame 8's CENTER_CROP matrix once, then switches the frame to MATRIX
					// scaling.
					if(!matrixSaved8){
						Matrix tmpMatrix = frame8.getImageMatrix();
						frameMatrix8.set(tmpMatrix);
						frame8.setScaleType(ScaleType.MATRIX);
						matrixSaved8 = true;
					}
					
					HomeActivity.gridIndex = 2;
					// Copy at gesture start that every move for frame 8 restores from.
					CollageState.matrixJ.set(frameMatrix8);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					// The copy is refreshed when the second finger lands, so the zoom builds on
					// frame 8's current matrix.
					CollageState.matrixJ.set(frameMatrix8);
					midpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) { 
						frameMatrix8.set(CollageState.matrixJ);
						frameMatrix8.getValues(matrixValues);
						translateX =  matrixValues[Matrix.MTRANS_X];
						translateY =  matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						
						// Set boundaries for translation for X-axis.
						if (translateX + deltaX > 0.0f) 
							deltaX = 0.0f - translateX;
						if (translateX + deltaX + scaledWidth < view.getWidth())
							deltaX = view.getWidth() - translateX - scaledWidth;

						// Set boundaries for translation for Y-axis.
						if (translateY + deltaY > 0.0f) 
							deltaY = 0.0f - translateY;
						if (translateY + deltaY + scaledHeight < view.getHeight())
							deltaY = view.getHeight() - translateY - scaledHeight;

						// Update translation in current matrix.
						frameMatrix8.postTranslate(deltaX, deltaY);
					}else if (touchMode == 2 && event.getPointerCount() == 2) {
						float currentSpacing = spacing(event);
						if (currentSpacing > 10.0f) {
							
							frameMatrix8.set(CollageState.matrixJ); // Restore matrix saved when the gesture started.
							float scale = currentSpacing / pinchStartDistance;
							float[] values = new float[9];
							frameMatrix8.getValues(values);
							
							float currentScale = values[Matrix.MSCALE_X];
							float tempScale = currentScale * scale;
							
							if (tempScale > 9.5f)
								scale = 9.5f / currentScale;
							else if (tempScale < 0.3f)
								scale = 0.3f / currentScale;
							frameMatrix8.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						
					}
					break;
				}
				// Perform the transformations.
				view.setImageMatrix(frameMatrix8);
				if(mScaleDetectorInProgress || mGestureDetectorInProgress)
					return true;
				else
					return multiTouchHandled;
			}
		});
		
		//Start : Changing the image of two different ImageViews via drag and drop
		dropListener1 = new View.OnDragListener() {
			
			// Drop handling for cornerView1. It highlights the view while a drag hovers over it,
			// swaps images on a drop, and on drag end puts frame 1 back into CENTER_CROP.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				// Loaded again for every drag event, including the events that never use it.
				Drawable targetHighlighter = getResources().getDrawable(R.drawable.shape_droptarget);
				// Handles each of the expected events
				switch(action) {

				// Returning true for DRAG_STARTED signs this view up for the rest of the drag's
				// events, including DRAG_ENDED.
				case DragEvent.ACTION_DRAG_STARTED:
					return true;

				// Shows the drop-target shape while the dragged frame is over this corner view.
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetHighlighter);
					return true;

				case DragEvent.ACTION_DRAG_LOCATION:
					// Ignore the event
					return true;

				// The highlight is removed as soon as the drag leaves the view.
				case DragEvent.ACTION_DRAG_EXITED:  
					v.setBackgroundDrawable(defaultBackground);
					return true;

				case DragEvent.ACTION_DROP:
					// The drop lands on cornerView1, but the image swap is done on frame1.
					ZoomableRelativeLayout target = frame1;
					// The local state is the frame that onLongPress passed to startDrag, so it is
					// one of the eight frames. Dropping a frame onto its own corner swaps a
					// drawable with itself and changes nothing.
					ImageView source = (ImageView) event.getLocalState();
					
					Drawable targetImage = target.getDrawable();
					Drawable sourceImage = source.getDrawable();
					
					// The swap trades the drawables and leaves both frames' matrices as they were;
					// the DRAG_ENDED reset then lays the images out again.
					source.setImageDrawable(targetImage);
					target.setImageDrawable(sourceImage);
					return true;
					

				// Every listener that accepted DRAG_STARTED gets this event, so after any drag
				// each frame goes back to CENTER_CROP and forgets its matrix. The next touch
				// copies the matrix again from the new image.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					
					frame1.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved1 = false;
					
					return true;

				// An unknown action type.
				default:
					break;
				}

				// Unknown drag actions are also reported as handled.
				return true;
			}
		};
		
		// Drop handling for cornerView2, the same as dropListener1 but with frame2 as the swap
		// target and matrixSaved2 reset on drag end.
		dropListener2 = new View.OnDragListener() {
						
					@Override
					public boolean onDrag(View v, DragEvent event) {
						final int action = event.getAction();
						Drawable targetHighlighter = getResources().getDrawable(R.drawable.shape_droptarget);
						// Handles each of the expected events
						switch(action) {
		
						case DragEvent.ACTION_DRAG_STARTED:
							return true;
		
						case DragEvent.ACTION_DRAG_ENTERED:
							v.setBackgroundDrawable(targetHighlighter);
							return true;
		
						case DragEvent.ACTION_DRAG_LOCATION:
							// Ignore the event
							return true;
		
						case DragEvent.ACTION_DRAG_EXITED:  
							v.setBackgroundDrawable(defaultBackground);
							return true;
		
						case DragEvent.ACTION_DROP:
							// Gets the item containing the dragged data
							ZoomableRelativeLayout target = frame2;
							// The source is the frame that started the drag; its image and
							// frame2's trade places.
							ImageView source = (ImageView) event.getLocalState();
							
							Drawable targetImage = target.getDrawable();
							Drawable sourceImage = source.getDrawable();
							
							source.setImageDrawable(targetImage);
							target.setImageDrawable(sourceImage);
							return true;
		
						case DragEvent.ACTION_DRAG_ENDED:
							v.setBackgroundDrawable(defaultBackground);
							
							// The reset lets frame 2's next touch copy a fresh CENTER_CROP matrix
							// for whatever image it now holds.
							frame2.setScaleType(ScaleType.CENTER_CROP);
							matrixSaved2 = false;
							
							return true;
		
						// An unknown action type.
						default:
							break;
						}
		
						return true;
					}
		};
		
		// Drop handling for cornerView3: the same flow, with frame3 as the swap target and
		// matrixSaved3 reset on drag end.
		dropListener3 = new View.OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable targetHighlighter = getResources().getDrawable(R.drawable.shape_droptarget);
				// Handles each of the expected events
				switch(action) {

				case DragEvent.ACTION_DRAG_STARTED:
					return true;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetHighlighter);
					return true;

				case DragEvent.ACTION_DRAG_LOCATION:
					// Ignore the event
					return true;

				case DragEvent.ACTION_DRAG_EXITED:  
					v.setBackgroundDrawable(defaultBackground);
					return true;

				case DragEvent.ACTION_DROP:
					// Gets the item containing the dragged data
					ZoomableRelativeLayout target = frame3;
					// The source is the frame that started the drag; its image and frame3's trade
					// places.
					ImageView source = (ImageView) event.getLocalState();
					
					Drawable targetImage = target.getDrawable();
					Drawable sourceImage = source.getDrawable();
					
					source.setImageDrawable(targetImage);
					target.setImageDrawable(sourceImage);
					return true;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					
					// Puts frame 3 back to a centered crop of its current image, dropping any pan
					// or zoom.
					frame3.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved3 = false;
					
					return true;

				// An unknown action type.
				default:
					break;
				}

				return true;
			}
		};
		
		// Drop handling for cornerView4: the same flow, with frame4 as the swap target and
		// matrixSaved4 reset on drag end.
		dropListener4 = new View.OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable targetHighlighter = getResources().getDrawable(R.drawable.shape_droptarget);
				// Handles each of the expected events
				switch(action) {

				case DragEvent.ACTION_DRAG_STARTED:
					return true;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetHighlighter);
					return true;

				case DragEvent.ACTION_DRAG_LOCATION:
					// Ignore the event
					return true;

				case DragEvent.ACTION_DRAG_EXITED:  
					v.setBackgroundDrawable(defaultBackground);
					return true;

				case DragEvent.ACTION_DROP:
					// Gets the item containing the dragged data
					ZoomableRelativeLayout target = frame4;
					// The source is the frame that started the drag; its image and frame4's trade
					// places.
					ImageView source = (ImageView) event.getLocalState();
					
					Drawable targetImage = target.getDrawable();
					Drawable sourceImage = source.getDrawable();
					
					source.setImageDrawable(targetImage);
					target.setImageDrawable(sourceImage);
					return true;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					
					// Puts frame 4 back to CENTER_CROP, so the next touch copies a new matrix.
					frame4.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved4 = false;
					
					return true;

				// An unknown action type.
				default:
					break;
				}

				return true;
			}
		};
		
		// Drop handling for cornerView5: the same flow, with frame5 as the swap target and
		// matrixSaved5 reset on drag end.
		dropListener5 = new View.OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable targetHighlighter = getResources().getDrawable(R.drawable.shape_droptarget);
				// Handles each of the expected events
				switch(action) {

				case DragEvent.ACTION_DRAG_STARTED:
					return true;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetHighlighter);
					return true;

				case DragEvent.ACTION_DRAG_LOCATION:
					// Ignore the event
					return true;

				case DragEvent.ACTION_DRAG_EXITED:  
					v.setBackgroundDrawable(defaultBackground);
					return true;

				case DragEvent.ACTION_DROP:
					// Gets the item containing the dragged data
					ZoomableRelativeLayout target = frame5;
					// The source is the frame that started the drag; its image and frame5's trade
					// places.
					ImageView source = (ImageView) event.getLocalState();
					
					Drawable targetImage = target.getDrawable();
					Drawable sourceImage = source.getDrawable();
					
					source.setImageDrawable(targetImage);
					target.setImageDrawable(sourceImage);
					return true;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					
					// Puts frame 5 back to CENTER_CROP, so the next touch copies a new matrix.
					frame5.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved5 = false;
					
					return true;

				// An unknown action type.
				default:
					break;
				}

				return true;
			}
		};
		
		// Drop handling for cornerView6: the same flow, with frame6 as the swap target and
		// matrixSaved6 reset on drag end.
		dropListener6 = new View.OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable targetHighlighter = getResources().getDrawable(R.drawable.shape_droptarget);
				// Handles each of the expected events
				switch(action) {

				case DragEvent.ACTION_DRAG_STARTED:
					return true;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetHighlighter);
					return true;

				case DragEvent.ACTION_DRAG_LOCATION:
					// Ignore the event
					return true;

				case DragEvent.ACTION_DRAG_EXITED:  
					v.setBackgroundDrawable(defaultBackground);
					return true;

				case DragEvent.ACTION_DROP:
					// Gets the item containing the dragged data
					ZoomableRelativeLayout target = frame6;
					// The source is the frame that started the drag; its image and frame6's trade
					// places.
					ImageView source = (ImageView) event.getLocalState();
					
					Drawable targetImage = target.getDrawable();
					Drawable sourceImage = source.getDrawable();
					
					source.setImageDrawable(targetImage);
					target.setImageDrawable(sourceImage);
					return true;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					
					// Puts frame 6 back to CENTER_CROP, so the next touch copies a new matrix.
					frame6.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved6 = false;
					
					return true;

				// An unknown action type.
				default:
					break;
				}

				return true;
			}
		};
		
		// Drop handling for cornerView7: the same flow, with frame7 as the swap target and
		// matrixSaved7 reset on drag end.
		dropListener7 = new View.OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable targetHighlighter = getResources().getDrawable(R.drawable.shape_droptarget);
				// Handles each of the expected events
				switch(action) {

				case DragEvent.ACTION_DRAG_STARTED:
					return true;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetHighlighter);
					return true;

				case DragEvent.ACTION_DRAG_LOCATION:
					// Ignore the event
					return true;

				case DragEvent.ACTION_DRAG_EXITED:  
					v.setBackgroundDrawable(defaultBackground);
					return true;

				case DragEvent.ACTION_DROP:
					// Gets the item containing the dragged data
					ZoomableRelativeLayout target = frame7;
					// The source is the frame that started the drag; its image and frame7's trade
					// places.
					ImageView source = (ImageView) event.getLocalState();
					
					Drawable targetImage = target.getDrawable();
					Drawable sourceImage = source.getDrawable();
					
					source.setImageDrawable(targetImage);
					target.setImageDrawable(sourceImage);
					return true;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					
					// Puts frame 7 back to CENTER_CROP, so the next touch copies a new matrix.
					frame7.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved7 = false;
					
					return true;

				// An unknown action type.
				default:
					break;
				}

				return true;
			}
		};
		
		// Drop handling for cornerView8: the same flow, with frame8 as the swap target and
		// matrixSaved8 reset on drag end.
		dropListener8 = new View.OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable targetHighlighter = getResources().getDrawable(R.drawable.shape_droptarget);
				// Handles each of the expected events
				switch(action) {

				case DragEvent.ACTION_DRAG_STARTED:
					return true;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetHighlighter);
					return true;

				case DragEvent.ACTION_DRAG_LOCATION:
					// Ignore the event
					return true;

				case DragEvent.ACTION_DRAG_EXITED:  
					v.setBackgroundDrawable(defaultBackground);
					return true;

				case DragEvent.ACTION_DROP:
					// Gets the item containing the dragged data
					ZoomableRelativeLayout target = frame8;
					// The source is the frame that started the drag; its image and frame8's trade
					// places.
					ImageView source = (ImageView) event.getLocalState();
					
					Drawable targetImage = target.getDrawable();
					Drawable sourceImage = source.getDrawable();
					
					source.setImageDrawable(targetImage);
					target.setImageDrawable(sourceImage);
					return true;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					
					// Puts frame 8 back to CENTER_CROP, so the next touch copies a new matrix.
					frame8.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved8 = false;
					
					return true;

				// An unknown action type.
				default:
					break;
				}

				return true;
			}
		};
		//End : Changing the image of two different ImageViews via drag and drop
		
		cornerView1.setOnDragListener(dropListener1);
		// Each corner view gets the listener with the same number, so dropping on corner N swaps
		// with frame N.
		cornerView2.setOnDragListener(dropListener2);
		cornerView3.setOnDragListener(dropListener3);
		cornerView4.setOnDragListener(dropListener4);
		cornerView5.setOnDragListener(dropListener5);
		cornerView6.setOnDragListener(dropListener6);
		cornerView7.setOnDragListener(dropListener7);
		cornerView8.setOnDragListener(dropListener8);
		
		// The frames' touch listeners and the corner views' drag listeners are attached before the
		// view is returned.
		return view;
	}

    /**
     * Plain holder for one step of a multi-touch transform: offsets, uniform scale, rotation,
     * pivot and scale limits. PinchZoomHandler.onScale fills a new one on each call.
     */
    private class TransformState {
    	/**
		 * Translation on the X-axis.
		 */
		public float translateX;
		
		/**
		 * Translation on the Y-axis.
		 */
		public float translateY;
		
		/**
		 * Uniform scaling factor.
		 */
		public float scale;
		
		/**
		 * Rotation of the view.
		 */
		public float rotation;
		
		/**
		 * Horizontal position of the pivot for scaling and rotation.
		 */
		public float pivotX;
		
		/**
		 * Vertical position of the pivot for scaling and rotation.
		 */
		public float pivotY;
		
		/**
		 * Lower limit for scaling.
		 */
		public float minScaleLimit;
		
		/**
		 * Upper limit for scaling.
		 */
		public float maxScaleLimit;
    }
    
    /**
     * Listener for the shared MultiTouchDetector. onScaleBegin saves the focus and span vector at
     * the start of the gesture, and onScale measures each step against them.
     */
    private class PinchZoomHandler extends MultiTouchDetector.MultiTouchListener {

		/**
		 * Horizontal position of the focus.
		 */
		private float focusX;
		
		/**
		 * Vertical position of the focus.
		 */
		private float focusY;
		
		/**
		 * Span vector at the start of the gesture.
		 */
		private AngleTracker startVector = new AngleTracker();
		
		/**
		 * Enables rotation.
		 */
		public boolean rotationEnabled = true;
		
		/**
		 * Enables translation.
		 */
		public boolean translationEnabled = true;
		
		/**
		 * Enables scaling.
		 */
		public boolean scalingEnabled = true;
		
		/**
		 * Lower limit for scaling.
		 */
		public float minScale = 0.1f;
		
		/**
		 * Upper limit for scaling.
		 */
		public float maxScale = 10.0f;

		/**
		 * The focus and span vector are kept so that each later onScale measures translation and
		 * rotation from the gesture's start, not from the previous step.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			startVector.set(detector.getCurrentSpanVector());
			return true;
		}

		/**
		 * Builds the transform for this step. Any part that is switched off falls back to no
		 * change (scale 1, rotation 0, no shift), and scaling and rotation pivot on the focus
		 * saved at the start. For example, a focus moving from (100,100) to (130,90) gives
		 * translateX 30 and translateY -10. It returns false.
		 */
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformState state = new TransformState();
			state.scale = scalingEnabled ? detector.getScaleFactor() : 1.0f;
			state.rotation = rotationEnabled ? AngleTracker.getAngle(
					startVector, detector.getCurrentSpanVector()) : 0.0f;
			state.translateX = translationEnabled ? detector.getFocusX() - focusX : 0.0f;
			state.translateY = translationEnabled ? detector.getFocusY() - focusY : 0.0f;
			state.pivotX = focusX;
			state.pivotY = focusY;
			state.minScaleLimit = minScale;
			state.maxScaleLimit = maxScale;
			return false;
		}
    }

	/**
	 * Returning false makes gestureDetectorN.onTouchEvent report false for ACTION_DOWN, so the
	 * frame listener falls back to the multi-touch detector's answer.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Flings are ignored; panning is handled in the frame listeners' ACTION_MOVE code.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Starts a platform drag from the frame touched most recently, but only with a single finger
	 * down, so a pinch held still never turns into a drag. The frame itself is passed as the local
	 * state, which the drop listeners read as the source.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if(activeFrame == 1 && lastEvent.getPointerCount()==1){
			// The clip carries no data; the drop listeners swap drawables using the local state
			// instead.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame1);
			// The frame serves as its own drag shadow and as the local state, with no drag flags.
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			
			frame1.onLongPress(e);
	    }else if(activeFrame == 2 && lastEvent.getPointerCount()==1){
	    	// Frame 2 branch: same drag start, with frame2 as shadow and source.
	    	ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			
			frame2.onLongPress(e);
	    }else if(activeFrame == 3 && lastEvent.getPointerCount()==1){
	    	// Frame 3 branch: same drag start, with frame3 as shadow and source.
	    	ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			
			frame3.onLongPress(e);
	    }else if(activeFrame == 4 && lastEvent.getPointerCount()==1){
	    	// Frame 4 branch: same drag start, with frame4 as shadow and source.
	    	ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			
			frame4.onLongPress(e);
	    }else if(activeFrame == 5 && lastEvent.getPointerCount()==1){
	    	// Frame 5 branch: same drag start, with frame5 as shadow and source.
	    	ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			
			frame5.onLongPress(e);
	    }else if(activeFrame == 6 && lastEvent.getPointerCount()==1){
	    	// Frame 6 branch: same drag start, with frame6 as shadow and source.
	    	ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame6);
			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			
			frame6.onLongPress(e);
	    }else if(activeFrame == 7 && lastEvent.getPointerCount()==1){
	    	// Frame 7 branch: same drag start, with frame7 as shadow and source.
	    	ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame7);
			frame7.startDrag(data, shadowBuilder, frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			
			frame7.onLongPress(e);
	    }else if(activeFrame == 8 && lastEvent.getPointerCount()==1){
	    	// Frame 8 branch: same drag start, with frame8 as shadow and source.
	    	ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame8);
			frame8.startDrag(data, shadowBuilder, frame8, 0);
			frame8.setVisibility(View.VISIBLE);
			
			frame8.onLongPress(e);
	    }
	}

	/**
	 * Scrolls are ignored; one-finger movement is handled by the pan branch of each frame
	 * listener.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * No visual feedback is given for a press.
	 */
	@Override
	public void onShowPress(MotionEvent e) {		
	}

	/**
	 * Taps are not handled, so a single tap has no effect on a frame.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Request codes 1 to 8 name the frame to refill. The chosen image arrives through the matching
	 * static CollageState slot, not through the Intent, and is set only when the result is OK and
	 * the slot holds a bitmap. For example, request 3 with RESULT_OK puts bitmapSlotC into frame3.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Frame 1 refill: any other result code, or an empty bitmapSlotA, leaves the frame
		// unchanged.
		if (requestCode == 1) {
            getActivity();
            if (Activity.RESULT_OK == resultCode && CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        } 
		
		// Frame 2 refill reads bitmapSlotBLower.
		if (requestCode == 2) {
            getActivity();
            if (Activity.RESULT_OK == resultCode && CollageState.bitmapSlotBLower != null) {
            	frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
		
		// Frame 3 refill reads bitmapSlotC.
		if (requestCode == 3) {
            getActivity();
            if (Activity.RESULT_OK == resultCode && CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
		
		// Frame 4 refill reads bitmapSlotD.
		if (requestCode == 4) {
            getActivity();
            if (Activity.RESULT_OK == resultCode && CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
		
		// Frame 5 refill reads bitmapSlotE.
		if (requestCode == 5) {
            getActivity();
            if (Activity.RESULT_OK == resultCode && CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
		
		// Frame 6 refill reads bitmapSlotF.
		if (requestCode == 6) {
            getActivity();
            if (Activity.RESULT_OK == resultCode && CollageState.bitmapSlotF != null) {
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
		
		// Frame 7 refill reads bitmapSlotG.
		if (requestCode == 7) {
            getActivity();
            if (Activity.RESULT_OK == resultCode && CollageState.bitmapSlotG != null) {
                frame7.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
		
		// Frame 8 refill reads bitmapSlotH.
		if (requestCode == 8) {
            getActivity();
            if (Activity.RESULT_OK == resultCode && CollageState.bitmapSlotH != null) {
                frame8.setImageBitmap(CollageState.bitmapSlotH);
            }
        }
	}

	/**
	 * Only calls the Fragment default; nothing is restored from the Bundle.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * Only calls the Fragment default; gesture and matrix state are not saved on pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs after onCreateView, so the frames already exist. When flagA is set, frame1 gets
	 * bitmapSlotN even if that slot is null; otherwise it gets bitmapSlotA when present, and with
	 * neither it keeps what it had.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(FlagState.flagA){
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		}else if(CollageState.bitmapSlotA != null){
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		// Frame 2 follows the same rule with flagB, choosing between bitmapSlotO and
		// bitmapSlotBLower.
		if(FlagState.flagB){
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		}else if(CollageState.bitmapSlotBLower != null){
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		// Frame 3 follows the same rule with flagC, choosing between bitmapSlotP and bitmapSlotC.
		if(FlagState.flagC){
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		}else if(CollageState.bitmapSlotC != null){
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		// Frame 4 follows the same rule with flagD, choosing between bitmapSlotQ and bitmapSlotD.
		if(FlagState.flagD){
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		}else if(CollageState.bitmapSlotD != null){
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if(FlagState.flagE){
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		}else if(CollageState.bitmapSlotE != null){
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if(FlagState.flagE){
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		}else if(CollageState.bitmapSlotF != null){
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		if(FlagState.flagE){
			frame7.setImageBitmap(CollageState.bitmapSlotT);
		}else if(CollageState.bitmapSlotG != null){
			frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
		if(FlagState.flagE){
			frame8.setImageBitmap(CollageState.bitmapSlotU);
		}else if(CollageState.bitmapSlotH != null){
			frame8.setImageBitmap(CollageState.bitmapSlotH);
		}
		
	}

	/**
	 * The static corner views and drop listeners are cleared because the listeners are anonymous
	 * classes that hold this fragment. Left in static fields, they would keep the fragment and its
	 * views reachable after it is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerView1 = cornerView2 = cornerView3 = null;
		cornerView4 = cornerView5 = cornerView6 = null;
		cornerView7 = cornerView8 = null;
		dropListener1 = dropListener2 = dropListener3 = null;
		dropListener4 = dropListener5 = dropListener6 = null;
		dropListener7 = dropListener8 = null;
		System.gc();
	}
	
}

/*
 * Shows three photo frames of a collage and lets the user pan, pinch-zoom and swap their images.
 * onCreateView inflates the layout and sets the background, margins and scale from the shared
 * CollageState and HomeActivity values. It then gives each frame a touch listener that edits that
 * frame's own Matrix and gives each corner image a drag listener. Each touch listener snapshots
 * its matrix into a CollageState matrix on finger down and rebuilds from that snapshot on every
 * move, so offsets and scales are measured from the gesture start rather than accumulated. A
 * single-finger long press starts a platform drag carrying the frame view, and dropping it on a
 * corner view swaps the two drawables. onActivityCreated and onActivityResult fill the frames from
 * bitmaps held in CollageState.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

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
 * Implements OnGestureListener so all three GestureDetectors report to this one fragment;
 * currentFrame tells the callbacks which frame raised the event.
 */
public class TripleFrameFragment2 extends Fragment implements GestureDetector.OnGestureListener {
	/**
	 * The three image frames; the ivv views declared below are the corner views that receive drop
	 * events.
	 */
	ZoomableRelativeLayout iv1 ;
	ZoomableRelativeLayout iv2 ;  
	ZoomableRelativeLayout iv3 ;
	private ImageView ivv1;
	private ImageView ivv2;
	private ImageView ivv3;

	/**
	 * Private copy of the latest touch event, taken with MotionEvent.obtain because the platform
	 * reuses the event it passes in; onLongPress reads its pointer count.
	 */
	MotionEvent lastEvent;
	RelativeLayout.LayoutParams params1 = null ;
	RelativeLayout.LayoutParams params2 = null ;
	RelativeLayout.LayoutParams params3 = null ;
	/**
	 * Gesture state shared by all three frame listeners: 0 means none, DRAG (1) means one-finger
	 * pan, ZOOM (2) means two-finger pinch.
	 */
	int mode = 0;
	float d = 0f;
	float zoom = 0f;
	int count = 0;
	/**
	 * Position of the first finger at ACTION_DOWN; each move measures the total offset from here,
	 * not from the previous move.
	 */
	PointF start = new PointF();
	/**
	 * Midpoint of the two fingers at ACTION_POINTER_DOWN, used as the fixed pivot for scaling.
	 */
	PointF mid = new PointF();
	/**
	 * Finger spacing at ACTION_POINTER_DOWN; the zoom factor is the current spacing divided by
	 * this value.
	 */
	float oldDist = 1f;
	/**
	 * Both finger positions at zoom start, stored in the order x0, x1, y0, y1; set to null when a
	 * gesture starts or a finger lifts.
	 */
	float[] lastEvent1 = null;


	// These matrices will be used to move and zoom image
	private Matrix matrix1;
	private Matrix matrix2;
	private Matrix matrix3;

	/**
	 * Offset applied on the current move after the edge clamps below.
	 */
	private float translateX;
	private float translateY;
	/**
	 * Becomes true once a frame has switched from CENTER_CROP to MATRIX; DRAG_ENDED resets it, so
	 * the next touch again copies the view's current image matrix.
	 */
	private boolean tripleFragment1MatrixchangeFlag;
	private boolean tripleFragment2MatrixchangeFlag;
	private boolean tripleFragment3MatrixchangeFlag;
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private static final int ZOOM = 2;
	private static final int DRAG = 1;
	private MultiTouchDetector mScaleDetector;
	/**
	 * Scratch buffer for Matrix.getValues during a pan; Android matrices have nine entries.
	 */
	float[]m = new float[9];
	/**
	 * On-screen rectangle of the image (translation and scaled size) computed on each pan move.
	 */
	float left=0;
	float top=0;
	float wid=0;
	float hgt=0;

	/**
	 * Static so other code can reach the drop listeners; they are assigned in onCreateView and set
	 * back to null in onDestroy.
	 */
	public static View.OnDragListener second ;
	public static View.OnDragListener first ;
	public static View.OnDragListener third ;

	/**
	 * Background that the drag listeners restore when a drag leaves a corner view or ends.
	 */
	private Drawable dropShape;
	private LinearLayout linearLayout1;
	/**
	 * Index of the last touched frame: 0, 1 or 2. Each touch listener sets it before feeding its
	 * GestureDetector.
	 */
	private int currentFrame;

	// Pinch Zoom..
	private float spacing(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1, so the event must hold at least two
		// pointers; for example (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	// Pinch Zoom...
	private void midpoint(PointF point, MotionEvent event) {
		// Writes the average of pointers 0 and 1 into the given point; for example (10,20) and
		// (30,60) give (20,40).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the frame fields are set. For each frame, a true flag loads
		// the N, O or P bitmap without a null check; otherwise the A, BLower or C bitmap is used
		// only when it is not null.
		super.onActivityCreated(savedInstanceState);


		if(FlagState.flagA ==true){

			iv1.setImageBitmap(CollageState.bitmapSlotN);


		}else{

			if(CollageState.bitmapSlotA !=null){

				iv1.setImageBitmap(CollageState.bitmapSlotA);

			}
		}

		if(FlagState.flagB ==true){

			iv2.setImageBitmap(CollageState.bitmapSlotO);

		}else{

			if(CollageState.bitmapSlotBLower !=null){

				iv2.setImageBitmap(CollageState.bitmapSlotBLower);

			}  
		}

		if(FlagState.flagC ==true){

			iv3.setImageBitmap(CollageState.bitmapSlotP);

		}else{

			if(CollageState.bitmapSlotC !=null){

				iv3.setImageBitmap(CollageState.bitmapSlotC);

			}  
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes 1, 2 and 3 refresh frames 1, 2 and 3. The bitmap is read from
		// CollageState, not from the result intent, and only on RESULT_OK with a non-null bitmap.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1) {


			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if(CollageState.bitmapSlotA !=null){

					iv1.setImageBitmap(CollageState.bitmapSlotA);

				}    	  
			}

		}

		if(requestCode == 2) {


			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if(CollageState.bitmapSlotBLower !=null){

					iv2.setImageBitmap(CollageState.bitmapSlotBLower);

				}    	  
			}

		}

		if(requestCode == 3) {


			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if(CollageState.bitmapSlotC !=null){

					iv3.setImageBitmap(CollageState.bitmapSlotC);

				}    	  
			}

		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created in onCreate, which runs before onCreateView, so the touch listeners never see
		// null matrices.
		matrix1 = new Matrix();
		matrix2 = new Matrix();
		matrix3 = new Matrix();

	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(
				R.layout.triple17_fragment_layout, container, false);

		iv1 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_1);
		iv2 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);
		iv3 = (ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_3);
		ivv1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		ivv2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		ivv3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);

		// Frames start in CENTER_CROP. The first ACTION_DOWN copies the matrix this produced and
		// switches to MATRIX, so the image does not jump when editing begins.
		iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		linearLayout1 = (LinearLayout)view.findViewById(R.id.linny);
		// With no background bitmap, selectedIndex is used as a color int. Otherwise the bitmap
		// becomes the background; setBackground exists only from API 16 (JELLY_BEAN), so older
		// devices use setBackgroundDrawable.
		if(CollageState.bitmapSlotX == null){

			linearLayout1.setBackgroundColor(CollageState.selectedIndex);

		}else{

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
				linearLayout1.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			}else{
				linearLayout1.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			}


		}
		// Each frame gets its own LayoutParams that fill the parent, inset by
		// CollageState.maxCount pixels on all four sides.
		params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params1.setMargins(CollageState.maxCount, 
				CollageState.maxCount, 
				CollageState.maxCount, 
				CollageState.maxCount);
		params2.setMargins(CollageState.maxCount, 
				CollageState.maxCount,
				CollageState.maxCount, 
				CollageState.maxCount);
		params3.setMargins(CollageState.maxCount, 
				CollageState.maxCount,
				CollageState.maxCount, 
				CollageState.maxCount);
		iv1.setLayoutParams(params1);
		iv2.setLayoutParams(params2);
		iv3.setLayoutParams(params3);
		// Scales the container around the frames by HomeActivity.zoomScale on both axes.
		LinearLayout zooming = (LinearLayout)view.findViewById(R.id.zoming);
		zooming.setScaleX(HomeActivity.zoomScale);  
		zooming.setScaleY(HomeActivity.zoomScale);

		// All three frames share one MultiTouchDetector. Each frame has its own GestureDetector,
		// and all of them call back into this fragment.
		mScaleDetector = new MultiTouchDetector(new TouchTransformListener());

		gestureDetector1 = new GestureDetector(this); 
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		iv1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Set before any detector runs, so a long press raised from this touch is tied to
				// frame 0.
				currentFrame = 0;
				ImageView view = (ImageView) v;
				// Recycle the old copy before taking a new one, so only one obtained event is held
				// at a time.
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				// The multi-touch detector sees every event first. While it reports a gesture in
				// progress, gestureDetector1 is skipped, so a pinch cannot also start a long
				// press.
				boolean multiTouchHandled = mScaleDetector.onTouchEvent(view, event);

				boolean handled = mScaleDetector.isInProgress();

				if (!handled)
					handled = gestureDetector1.onTouchEvent(event);

				// Touching a frame deselects an active text or sticker editor when its mode is 3.
				if (((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))) {
					TextActivity.homeContainer.deselect();
				}

				if (((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))) {
					StickersAct.stickerEditor.deselect();
				}

				// ACTION_MASK removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match
				// whichever finger caused them.
				int mask=MotionEvent.ACTION_MASK & event.getAction();
				switch (mask) {

				case MotionEvent.ACTION_DOWN:
					if(!tripleFragment1MatrixchangeFlag) {
						Matrix currentMatrix = iv1.getImageMatrix();
						matrix1.set(currentMatrix);
						iv1.setScaleType(ImageView.ScaleType.MATRIX);
						tripleFragment1MatrixchangeFlag = true;
					}
					// Publishes the active grid index and snapshots matrix1 into matrixC; each
					// later move rebuilds matrix1 from this snapshot plus the total offset from
					// start.
					HomeActivity.gridIndex = 1;
					CollageState.matrixC.set(matrix1);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					lastEvent1 = null;
					break;
				// A second finger re-snapshots the matrix, so the zoom is measured from the state
				// at the moment the pinch begins.
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDist = spacing(event);
					CollageState.matrixC.set(matrix1);
					midpoint(mid, event);
					mode = ZOOM;
					lastEvent1 = new float[4];
					lastEvent1[0] = event.getX(0);
					lastEvent1[1] = event.getX(1);
					lastEvent1[2] = event.getY(0);
					lastEvent1[3] = event.getY(1);
					break;


				// Lifting either finger sets mode to 0, so moves of the remaining finger do
				// nothing until the next ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					lastEvent1 = null;
					break;


				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG && view.getDrawable() != null) {

						// Restores the snapshot so the offset below is applied once from the
						// gesture start. The next lines read the current translation and scaled
						// size.
						matrix1.set(CollageState.matrixC);
						matrix1.getValues(m);
						left = m[Matrix.MTRANS_X];
						top = m[Matrix.MTRANS_Y];
						// The displayed width and height use only the scale entries (m[Matrix.MSCALE_X], m[Matrix.MSCALE_Y])
						// times the intrinsic size. For example, a 300px-wide bitmap at scale 2
						// gives wid = 600.
						wid = m[Matrix.MSCALE_X]*view.getDrawable().getIntrinsicWidth();
						hgt = m[Matrix.MSCALE_Y]*view.getDrawable().getIntrinsicHeight();

						// Clamp example with a view 500 wide, an image 800 wide and left = -100: a
						// +150 move gives 50 > 0, so the offset becomes +100 and the left edge
						// sits at 0. A -300 move gives a right edge of 400 < 500, so the offset
						// becomes -200 and the right edge sits at 500.
						translateX = event.getX() - start.x;
						translateY = event.getY() -start.y;



						// Keep the image covering the whole frame
						if( left + translateX > 0)     	
							translateX = -left;

						if(left + translateX +wid< view.getWidth())        		
							translateX = view.getWidth()- left -wid;


						// The same clamps applied vertically, using top, hgt and the view height.
						if(top + translateY > 0)
							translateY = -top;
						if(top + translateY + hgt < view.getHeight())
							translateY = view.getHeight()- top - hgt;

						matrix1.postTranslate(translateX, translateY);
						
					} else if (mode == ZOOM) {

						// Zoom runs only with exactly two pointers; a third finger freezes the
						// scale until pointers change.
						if (event.getPointerCount() == 2)
						{
							float newDist = spacing(event);


							// Moves with the fingers less than 10px apart are ignored, which
							// avoids very small ratios.
							if (newDist > 10f) {

				

								matrix1.set(CollageState.matrixC);

								// Ratio against the spacing at pinch start; for example, 100px
								// growing to 150px gives 1.5.
								float scale = (newDist / oldDist) ;

								float[] values = new float[9];
								matrix1.getValues(values);


								float sx = values[Matrix.MSCALE_X];

								float scaleTemp = sx*scale;


								// Keeps the total X scale between 0.7 and 9.5. For example, sx = 2
								// with scale 5 gives 10, so scale becomes 4.75; sx = 1 with scale
								// 0.5 gives 0.5, so scale becomes 0.7.
								if(scaleTemp > 9.5f)
									scale = 9.5f/sx;
								else if(scaleTemp < 0.7f)
									scale = 0.7f /sx;





								// Uniform scale about the midpoint captured at pinch start,
								// applied after the snapshot's transform.
								matrix1.postScale(scale, scale, mid.x, mid.y);
							}
					

						}

					}
					break;
				}
				
				// Applied on every event, including down and up, so the view always shows matrix1.
				view.setImageMatrix(matrix1);

				// Returns true if the pinch detector or the gesture detector consumed the event,
				// falling back to the multi-touch result.
				if (!handled)
					handled = multiTouchHandled;
				return handled;

			}


		});

	
		// Same logic as frame 1, but with matrix2, the matrixD snapshot, gestureDetector2,
		// currentFrame 1 and gridIndex 2.
		iv2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				
				currentFrame=1;
				ImageView view = (ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = mScaleDetector.onTouchEvent(view, event);

				boolean handled = mScaleDetector.isInProgress();

				if (!handled)
					handled = gestureDetector2.onTouchEvent(event);

				if (((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))) {
					TextActivity.homeContainer.deselect();
				}

				if (((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))) {
					StickersAct.stickerEditor.deselect();
				}

				int mask=MotionEvent.ACTION_MASK & event.getAction();
				switch (mask) {

				case MotionEvent.ACTION_DOWN:
					if(!tripleFragment2MatrixchangeFlag) {
						Matrix currentMatrix = iv2.getImageMatrix();
						matrix2.set(currentMatrix);
						iv2.setScaleType(ImageView.ScaleType.MATRIX);
						tripleFragment2MatrixchangeFlag = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(matrix2);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					lastEvent1 = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDist = spacing(event);
					CollageState.matrixD.set(matrix2);
					midpoint(mid, event);
					mode = ZOOM;
					lastEvent1 = new float[4];
					lastEvent1[0] = event.getX(0);
					lastEvent1[1] = event.getX(1);
					lastEvent1[2] = event.getY(0);
					lastEvent1[3] = event.getY(1);
					break;


				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					lastEvent1 = null;
					break;


				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG && view.getDrawable() != null) {

						// Rebuilt from the matrixD snapshot, so the clamped offset is measured
						// from the gesture start.
						matrix2.set(CollageState.matrixD);
						matrix2.getValues(m);
						left = m[Matrix.MTRANS_X];
						top = m[Matrix.MTRANS_Y];
						wid = m[Matrix.MSCALE_X]*view.getDrawable().getIntrinsicWidth();
						hgt = m[Matrix.MSCALE_Y]*view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - start.x;
						translateY = event.getY() -start.y;



						// Keep the image covering the whole frame
						if( left + translateX > 0)     	
							translateX = -left;

						if(left + translateX +wid< view.getWidth())        		
							translateX = view.getWidth()- left -wid;

						if(top + translateY > 0)
							translateY = -top;
						if(top + translateY + hgt < view.getHeight())
							translateY = view.getHeight()- top - hgt;

						
						matrix2.postTranslate(translateX, translateY);
						
					} else if (mode == ZOOM) {

						if (event.getPointerCount() == 2)
						{
							float newDist = spacing(event);
							

							if (newDist > 10f) {

								matrix2.set(CollageState.matrixD);

								float scale = (newDist / oldDist); 

								float[] values = new float[9];
								matrix2.getValues(values);

								float sx = values[Matrix.MSCALE_X];

								float scaleTemp = sx*scale;

								if(scaleTemp > 9.5f)
									scale = 9.5f/sx;
								else if(scaleTemp < 0.7f)
									scale = 0.7f /sx;

								matrix2.postScale(scale, scale, mid.x, mid.y);
							}

						}

					}
					break;
				}

				view.setImageMatrix(matrix2);

				if (!handled)
					handled = multiTouchHandled;
				return handled;

			}


		});
		// Same logic for frame 3, with matrix3, the matrixE snapshot, gestureDetector3 and
		// currentFrame 2; this handler also sets gridIndex to 2.
		iv3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				
				currentFrame = 2;
				ImageView view = (ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = mScaleDetector.onTouchEvent(view, event);
				boolean handled = mScaleDetector.isInProgress();

				if (!handled)
					handled = gestureDetector3.onTouchEvent(event);

				if (((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))) {
					TextActivity.homeContainer.deselect();
				}

				if (((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))) {
					StickersAct.stickerEditor.deselect();
				}

				int mask=MotionEvent.ACTION_MASK & event.getAction();
				switch (mask) {

				case MotionEvent.ACTION_DOWN:
					if(!tripleFragment3MatrixchangeFlag) {
						Matrix currentMatrix = iv3.getImageMatrix();
						matrix3.set(currentMatrix);
						iv3.setScaleType(ImageView.ScaleType.MATRIX);
						tripleFragment3MatrixchangeFlag = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(matrix3);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					lastEvent1 = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDist = spacing(event);
					CollageState.matrixE.set(matrix3);
					midpoint(mid, event);
					mode = ZOOM;

					lastEvent1 = new float[4];
					lastEvent1[0] = event.getX(0);
					lastEvent1[1] = event.getX(1);
					lastEvent1[2] = event.getY(0);
					lastEvent1[3] = event.getY(1);
					break;


				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					lastEvent1 = null;
					break;


				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG && view.getDrawable() != null) {

						// Rebuilt from the matrixE snapshot before the clamped offset is applied.
						matrix3.set(CollageState.matrixE);
						matrix3.getValues(m);
						left = m[Matrix.MTRANS_X];
						top = m[Matrix.MTRANS_Y];
						wid = m[Matrix.MSCALE_X]*view.getDrawable().getIntrinsicWidth();
						hgt = m[Matrix.MSCALE_Y]*view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - start.x;
						translateY = event.getY() -start.y;



						// Keep the image covering the whole frame
						if( left + translateX > 0)     	
							translateX = -left;

						if(left + translateX +wid< view.getWidth())        		
							translateX = view.getWidth()- left -wid;

						if(top + translateY > 0)
							translateY = -top;
						if(top + translateY + hgt < view.getHeight())
							translateY = view.getHeight()- top - hgt;

						
						matrix3.postTranslate(translateX, translateY);

						
					} else if (mode == ZOOM) {

						if (event.getPointerCount() == 2)
						{
							float newDist = spacing(event);

							if (newDist > 10f) {

								matrix3.set(CollageState.matrixE);

								float scale = (newDist / oldDist); 
								float[] values = new float[9];
								matrix3.getValues(values);

								float sx = values[Matrix.MSCALE_X];
								float scaleTemp = sx*scale;
								if(scaleTemp > 9.5f)
									scale = 9.5f/sx;
								else if(scaleTemp < 0.7f)
									scale = 0.7f /sx;


								matrix3.postScale(scale, scale, mid.x, mid.y);
							}
						}
					}
					break;
				}

				view.setImageMatrix(matrix3);

				if (!handled)
					handled = multiTouchHandled;
				return handled;

			}


		});
		
		// Drop handler for the first corner view. It returns true for every event, so the view
		// keeps receiving drag events after ACTION_DRAG_STARTED, which the platform requires.
		first=new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action=event.getAction();

				// Loaded again on each drag event; it is shown while a drag hovers over the view.
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DROP:



					ImageView dropTarget = iv1;




					// The local state is the frame view that onLongPress passed to startDrag.
					// Dropping a frame onto its own corner swaps the drawable with itself, which
					// leaves it unchanged.
					ImageView dragView = (ImageView) event.getLocalState();

					// Swap the images of the drop target and the dragged view
					Drawable dropView =  dropTarget.getDrawable();


					Drawable dragViewView = dragView.getDrawable();

					// Both drawables are read before either is set, so the swap does not lose one
					// of them.
					dragView.setImageDrawable(dropView);
					dropTarget.setImageDrawable(dragViewView);

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(dropShape);
					break;
				// DRAG_ENDED reaches every listener that accepted the drag, so after any drag all
				// three frames go back to CENTER_CROP and re-copy their matrix on the next touch.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(dropShape);
					iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					tripleFragment1MatrixchangeFlag = false;
					break;
				}
				return true;
			}
		};
		// Drop handler for the second corner view, swapping into iv2 and resetting iv2 when the
		// drag ends.
		second=new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action=event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DROP:



					ImageView dropTarget = iv2;




					ImageView dragView = (ImageView) event.getLocalState();

					// Swap the images of the drop target and the dragged view
					Drawable dropView =  dropTarget.getDrawable();


					Drawable dragViewView = dragView.getDrawable();

					dragView.setImageDrawable(dropView);
					dropTarget.setImageDrawable(dragViewView);

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(dropShape);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(dropShape);
					iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					tripleFragment2MatrixchangeFlag = false;
					break;
				}
				return true;
			}
		};
		// Drop handler for the third corner view, swapping into iv3 and resetting iv3 when the
		// drag ends.
		third=new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action=event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DROP:



					ImageView dropTarget = iv3;




					ImageView dragView = (ImageView) event.getLocalState();

					// Swap the images of the drop target and the dragged view
					Drawable dropView =  dropTarget.getDrawable();


					Drawable dragViewView = dragView.getDrawable();

					dragView.setImageDrawable(dropView);
					dropTarget.setImageDrawable(dragViewView);

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(dropShape);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(dropShape);
					iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					tripleFragment3MatrixchangeFlag = false;
					break;
				}
				return true;
			}
		};
		// Drops are detected on the corner views, not on the frames themselves.
		ivv1.setOnDragListener(first);
		ivv2.setOnDragListener(second);
		ivv3.setOnDragListener(third);

		return view;


	}

	
	/**
	 * onScaleBegin records the focus point and span vector; onScale expresses the current gesture
	 * as deltas from those values in a TransformState and returns false.
	 */
	private class TouchTransformListener extends MultiTouchDetector.MultiTouchListener {
		/**
		 * The point that we want to scale around.
		 */
		private float focusX;
		private float focusY;
		/**
		 * The vector described by the touch points the last time we processed an
		 * event.
		 */
		private AngleTracker previousVector = new AngleTracker();

		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		/**
		 * The minimum scaling factor.
		 */
		public float minScale = 0.1f;
		/**
		 * The maximum scaling factor.
		 */
		public float maxScale = 10.0f;

		// This is called when the two touch points are initially placed on the
		// view, so we initialize the touch interaction state.
		@Override
		public boolean onScaleBegin(View view,
				MultiTouchDetector detector) {

			// The focus at pinch start is the pivot, and translation is measured from it.
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			previousVector.set(detector.getCurrentSpanVector());
			return true;
		}

		// This is called when at thes two touch points are moving, so we determine
		// how the view should be moved.
		@Override
		public boolean onScale(View view,
				MultiTouchDetector detector) {
			TransformState newState = new TransformState();

			// A disabled channel gets its neutral value: scale 1, angle 0, translation 0.
			newState.deltaScale = (scaleEnabled ? detector.getScaleFactor() : 1.0f);

			// Rotation
			newState.deltaAngle = (rotateEnabled ? AngleTracker.getAngle(previousVector, detector.getCurrentSpanVector()) : 0.0f);

			// Offset of the current focus from the focus recorded in onScaleBegin.
			newState.deltaX  = (translateEnabled ? (detector.getFocusX() - focusX) : 0.0f);
			newState.deltaY = (translateEnabled ? (detector.getFocusY() - focusY) : 0.0f);

			newState.pivotX = focusX;
			newState.pivotY = focusY;
			newState.minimumScale= minScale;
			newState.maximumScale = maxScale;

			return false;
		}

	}
	/**
	 * Holder for one step of a two-finger transform: translation, scale and angle deltas, the
	 * pivot and the allowed scale range.
	 */
	private class TransformState {
		public float deltaX;
		public float deltaY;
		// Scale
		public float deltaScale;
		public float deltaAngle;
		public float pivotX;
		public float pivotY;
		public float minimumScale;
		public float maximumScale;
	}

	/**
	 * Returning false on down makes the gesture detector's result false, so the touch listener
	 * falls back to the multi-touch result.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * The frame is chosen by currentFrame and the drag starts only when the last event had one
	 * pointer. lastEvent is set by the touch listener before the detector runs, so it is not null
	 * here.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		
		if(currentFrame == 1 && lastEvent.getPointerCount()==1 ) {
			// The ClipData carries nothing; the dragged frame itself is passed as local state for
			// the drop handlers, and its own onLongPress is called afterwards.
			ClipData emptyData = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(iv2);
			iv2.startDrag(emptyData, shadowBuilder, iv2, 0);
			iv2.setVisibility(View.VISIBLE);
			iv2.onLongPress(e);
		} 
		else if(currentFrame == 0 && lastEvent.getPointerCount()==1) {
			ClipData emptyData = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(iv1);
			iv1.startDrag(emptyData, shadowBuilder, iv1, 0);
			iv1.setVisibility(View.VISIBLE);
			iv1.onLongPress(e);
		}
		  else if(currentFrame == 2 && lastEvent.getPointerCount()==1) {
				ClipData emptyData = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(iv3);
				iv3.startDrag(emptyData, shadowBuilder, iv3, 0);
				iv3.setVisibility(View.VISIBLE);
				iv3.onLongPress(e);
		  }	
		}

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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static listeners are anonymous inner classes that hold this fragment, so clearing
		// them stops the destroyed fragment being reachable through them.
		second = first = third = null;
		System.gc();
	}
	@Override
	public void onPause() {

		super.onPause();


	}

}

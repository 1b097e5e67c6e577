/*
 * Shows a collage screen of five picture frames, fills them from bitmaps held in CollageState, and
 * lets the user pan, pinch-zoom and swap the pictures. Each frame's touch listener edits that
 * frame's own Matrix, starting from a snapshot copied into a CollageState matrix when the finger
 * lands, and writes the result back with setImageMatrix. The touch-state fields (start point,
 * pinch spacing, pinch centre, mode) are shared by the five listeners and are reset by each new
 * touch. A long press, reported through the GestureDetector callbacks implemented here, starts a
 * platform drag of the touched frame. The drag listeners on the five divider corners swap
 * drawables on drop and put their frames back in CENTER_CROP when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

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
 * Collage grid with five picture frames.
 * A picture can be moved inside its frame with one finger and zoomed with two fingers
 * (between 0.3x and 9.5x); it can't be moved so far that the frame shows an empty edge.
 * A long press starts a drag; dropping it on a divider corner swaps the pictures.
 */
public class CollageFragment extends Fragment implements GestureDetector.OnGestureListener{
	/**
	 * The five picture frames, looked up in onCreateView; the touch listener, drop listener,
	 * LayoutParams, matrix and placed flag of a frame are matched to it by position (first to
	 * fifth).
	 */
	ZoomableRelativeLayout appImgFrame ;
	ZoomableRelativeLayout appBrdFrame ;
	ZoomableRelativeLayout appCamFrame ;
	ZoomableRelativeLayout appFrmFrame ;
	ZoomableRelativeLayout appDulFrame ;
	/**
	 * Root of the collage layout; its background is either a plain colour or the bitmap in
	 * CollageState.bitmapSlotX.
	 */
	private LinearLayout linearParent;
	/**
	 * Drawable that the drop listeners restore on a corner when a drag leaves it or ends; nothing
	 * in this class assigns it, so restoring it removes the highlight background.
	 */
	private Drawable d;
	/**
	 * True once a frame has copied its CENTER_CROP matrix and switched to MATRIX scale type; the
	 * drop listeners clear it when a drag ends, so the next touch captures the matrix again.
	 */
	private boolean firstFramePlaced,secondFramePlaced,thirdFramePlaced,
	fourthFramePlaced,fifthFramePlaced;

	/**
	 * Per-frame layout params, filled in onCreateView with MATCH_PARENT size and a
	 * CollageState.maxCount margin on every side.
	 */
	RelativeLayout.LayoutParams flPars,fsPars,ftPars,ffPars,fiPars = null ;
	/**
	 * One multi-touch detector shared by all five frames; the view passed in each call tells it
	 * which frame is being touched.
	 */
	private MultiTouchDetector multiPlacementEnacted;
	/**
	 * One GestureDetector per frame, so each frame's press timing and down event are kept apart;
	 * all five report to this fragment's callbacks.
	 */
	private GestureDetector helpGesture,helpGesture1,helpGesture2,helpGesture3,helpGesture4;
	/**
	 * Divider corner views; each one gets the drop listener that swaps pictures with the frame of
	 * the same position.
	 */
	private ImageView appFirstDividerFrame ;
	private ImageView appSecondDividerFrame ;
	private ImageView appThirdDividerFrame ;
	private ImageView appFourthDividerFrame ;
	private ImageView appFifthDividerFrame ;
	// touch variables 
	private int PlcPosition;
	/**
	 * Clamped pan offset of the current move, measured from the point where the finger went down.
	 */
	private float appDirX;
	private float appDirY;
	//the matrices 
	private Matrix matA = new Matrix();
	/**
	 * matA to matE hold each frame's current image matrix between gestures; frame one uses matA
	 * and frame five uses matE.
	 */
	private Matrix matB = new Matrix();
	private Matrix matC = new Matrix();
	private Matrix matD = new Matrix();
	private Matrix matE = new Matrix();
	
	//the listeners swap the dragged picture with the picture of the frame it is dropped on
	public static View.OnDragListener firstDropOnDragEnacted,secondDropOnDragEnacted,
	thirdDropOnDragEnacted,fourthDropOnDragEnacted,fifthDropOnDragEnacted;
	
		//get Spacing in pixels
		private float fingerSpacingFetched(MotionEvent motionEvent){
			// Straight-line distance between pointers 0 and 1; for example (0,0) and (30,40) give
			// 50. The caller must ensure a second pointer exists, because getX(1) fails on a
			// one-pointer event.
			float x = motionEvent.getX(0) - motionEvent.getX(1);
	        float y = motionEvent.getY(0) - motionEvent.getY(1);
	        return (float) Math.sqrt(x * x + y * y);
		}
		
		/**
		 * Writes the midpoint of pointers 0 and 1 into motionPnt; (100,200) and (300,400) give
		 * (200,300).
		 */
		private void midPointCordinates (PointF motionPnt , MotionEvent motionEvents) {
	        float x = motionEvents.getX(0) + motionEvents.getX(1);
	        float y = motionEvents.getY(0) + motionEvents.getY(1);
	        motionPnt.set (x / 2, y / 2);
	}

	/**
	 * Keeps a private copy of the newest touch event for onLongPress; the previous copy is
	 * recycled first so that only one obtained event is held at a time.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (fingerEvents != null) {
			fingerEvents.recycle();
		}
		fingerEvents = MotionEvent.obtain(event);
	}
	
	/**
	 * Screen point where the current one-finger pan began; move offsets are measured from it.
	 */
	PointF stg = new PointF();
	/**
	 * Pinch centre recorded at ACTION_POINTER_DOWN; zooming pivots around this point for the whole
	 * pinch, not around the moving midpoint.
	 */
	PointF svc = new PointF();
	/**
	 * Finger spacing at the start of the pinch; the zoom factor of each move is the current
	 * spacing divided by this value.
	 */
	float svV = 1.0f;
	/**
	 * Raw coordinates of both fingers at pinch start, stored as x0, x1, y0, y1; cleared on a new
	 * touch or when a finger lifts.
	 */
	float[] xzAe = null;

	/**
	 * Translation and scaled size of the picture, read from the matrix on every pan move.
	 */
	float transX=0;
	float transY=0;
	float scaledWidth=0;
	float scaledHeight=0;
	// 0 = none, 1 = one finger moving, 2 = two finger zoom
	int st_vl=0;
	/**
	 * Rotation fields that the shown code does not read.
	 */
	float rotation=0;
	float newRotation=0;
	/**
	 * Reused buffer for the nine Matrix values, so a pan move does not allocate an array.
	 */
	private float[] xvalues = new float[9];
	
	/**
	 * Last touch event copied by keepLastEvent, for any frame.
	 */
	MotionEvent fingerEvents;
	/**
	 * Request codes 1 to 5 map to frames one to five. A frame shows its CollageState slot only
	 * when the result is RESULT_OK and the slot is non-null; otherwise its current picture stays.
	 */
	@Override
	public void onActivityResult(int requestCode, int earth, Intent backGround) {
		super.onActivityResult(requestCode, earth, backGround);
		if (requestCode == 1) {
			if (earth == Activity.RESULT_OK && CollageState.bitmapSlotA!=null)
				appImgFrame.setImageBitmap(CollageState.bitmapSlotA);
		}

		if (requestCode == 2) {
			if (earth == Activity.RESULT_OK && CollageState.bitmapSlotBLower!=null)
				appBrdFrame.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (requestCode == 3) {
			if (earth == Activity.RESULT_OK && CollageState.bitmapSlotC!=null)
				appCamFrame.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (requestCode == 4) {
			if (earth == Activity.RESULT_OK && CollageState.bitmapSlotD!=null)
				appFrmFrame.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (requestCode == 5) {
			if (earth == Activity.RESULT_OK && CollageState.bitmapSlotE!=null)
				appDulFrame.setImageBitmap(CollageState.bitmapSlotE);
		}
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		// For each frame, a set FlagState flag selects the alternate slot (N, O, P, Q, R), which
		// is shown without a null check. Otherwise the regular slot (A to E) is shown only if it
		// holds a bitmap.
		if (FlagState.flagA)
			appImgFrame.setImageBitmap(CollageState.bitmapSlotN);
		else 
		{
			if(CollageState.bitmapSlotA!=null)
				appImgFrame.setImageBitmap(CollageState.bitmapSlotA);
		}

		if (FlagState.flagB)
			appBrdFrame.setImageBitmap(CollageState.bitmapSlotO);
		else 
			if(CollageState.bitmapSlotBLower!=null)
				appBrdFrame.setImageBitmap(CollageState.bitmapSlotBLower);

		if (FlagState.flagC)
			appCamFrame.setImageBitmap(CollageState.bitmapSlotP);
		else
		{
			if(CollageState.bitmapSlotC!=null)
				appCamFrame.setImageBitmap(CollageState.bitmapSlotC);
		}

		if (FlagState.flagD)
			appFrmFrame.setImageBitmap(CollageState.bitmapSlotQ);
		else 
			if(CollageState.bitmapSlotD!=null)
				appFrmFrame.setImageBitmap(CollageState.bitmapSlotD);

		if (FlagState.flagE)
			appDulFrame.setImageBitmap(CollageState.bitmapSlotR);
		else
			if(CollageState.bitmapSlotE!=null)
				appDulFrame.setImageBitmap(CollageState.bitmapSlotE);

	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
	
	}

	/**
	 * Inflates the layout, sets up the frames, background, margins and zoom, and then attaches the
	 * touch and drop listeners. The listeners refer to the view fields assigned here, so they are
	 * wired only after the lookups.
	 */
	@Override
	public View onCreateView (LayoutInflater inflts,ViewGroup contentsView , 
			Bundle state) {
		// attachToRoot is false because the fragment framework adds the returned view to its
		// container itself.
		View initView = inflts.inflate(R.layout.five15_fragment_layout , contentsView ,false);
        appImgFrame = (ZoomableRelativeLayout) initView.findViewById(R.id.image_division2_firstframe_1);
        appBrdFrame = (ZoomableRelativeLayout) initView.findViewById(R.id.image_division2_firstframe_2);
        appCamFrame = (ZoomableRelativeLayout) initView.findViewById(R.id.image_division2_firstframe_3);
        appFrmFrame = (ZoomableRelativeLayout) initView.findViewById(R.id.image_division2_firstframe_4);
        appDulFrame = (ZoomableRelativeLayout) initView.findViewById(R.id.image_division2_firstframe_5);

        // Frames start in CENTER_CROP; the first touch on a frame copies the matrix that this mode
        // produced and then switches to MATRIX, so the picture does not jump.
        appImgFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
		appBrdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
		appCamFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
		appFrmFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
		appDulFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

		appFirstDividerFrame = (ImageView)initView.findViewById(R.id.image_division2_secondframe_corner);
		appSecondDividerFrame = (ImageView)initView.findViewById(R.id.image_division2_secondframe_corner1);
		appThirdDividerFrame = (ImageView)initView.findViewById(R.id.image_division2_secondframe_corner2);
		appFourthDividerFrame = (ImageView)initView.findViewById(R.id.image_division2_secondframe_corner3);
		appFifthDividerFrame = (ImageView)initView.findViewById(R.id.image_division2_secondframe_corner4);
        
		linearParent = (LinearLayout) initView.findViewById(R.id.linny);
		
        // With no background bitmap, selectedIndex is passed to setBackgroundColor and so is read
        // as an ARGB colour int.
        if(CollageState.bitmapSlotX == null)
        	linearParent.setBackgroundColor(CollageState.selectedIndex);
        else
        {
        
        	// setBackground only exists from API 16 (JELLY_BEAN), so older devices use the older
        	// setBackgroundDrawable call.
        	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
        		linearParent.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
        	else
         		linearParent.setBackground(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
        	
        }
		
		
		// Each frame gets its own params object, because a LayoutParams instance shared between
		// views would make a change to one frame apply to all.
		flPars  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		fsPars  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		ftPars  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		ffPars  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		fiPars  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        
		// The same maxCount margin on every side of every frame produces the gaps between the
		// pictures.
		flPars.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		fsPars.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        ftPars.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        ffPars.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        fiPars.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        
        appImgFrame.setLayoutParams(flPars);
        appBrdFrame.setLayoutParams(fsPars);
        appCamFrame.setLayoutParams(ftPars);
        appFrmFrame.setLayoutParams(ffPars);
        appDulFrame.setLayoutParams(fiPars);
        
        // The whole collage is scaled by the zoom factor kept in HomeActivity; this scaling is
        // separate from the per-picture matrices.
        LinearLayout contentView = (LinearLayout) initView.findViewById(R.id.zoming);
        contentView.setScaleX(HomeActivity.zoomScale);
        contentView.setScaleY(HomeActivity.zoomScale);

        // Scale events go to ImageScaleListener; the touch listeners also use isInProgress() to
        // decide whether the gesture detector should see an event.
        multiPlacementEnacted = new MultiTouchDetector(new ImageScaleListener());
        // Uses the GestureDetector constructor that takes only a listener, so the fragment itself
        // receives the long-press callback.
        helpGesture = new GestureDetector(this);
        helpGesture1 = new GestureDetector(this);
        helpGesture2 = new GestureDetector(this);
        helpGesture3 = new GestureDetector(this);
        helpGesture4 = new GestureDetector(this);

        //each frame moves and zooms its picture with its own matrix
        
        //first one 
        appImgFrame.setOnTouchListener(new View.OnTouchListener() {
			// Pan and pinch handler for frame one. It remembers that this frame was the last one
			// touched, forwards the event to the detectors, and then updates matA from the action.
			// ACTION_DOWN and ACTION_POINTER_DOWN copy matA into CollageState.matrixC, and every
			// move rebuilds matA from that copy plus the total change since then.
			@Override
			public boolean onTouch(View viewValue, MotionEvent eveValue) {

				// Index 0 tells onLongPress which frame to drag; the other frames set 1 to 4.
				PlcPosition = 0;
				ImageView curImgFrame = (ImageView) viewValue;

				// Copied before any other handling, so that a long press fired by the detector
				// below sees this event's pointer count.
				keepLastEvent(eveValue);

				// Both detectors see every event: the multi-touch detector always, and the gesture
				// detector only while no multi-touch gesture is in progress.
				boolean multiTouchHandled = multiPlacementEnacted.onTouchEvent(curImgFrame, eveValue);
				boolean bis = multiPlacementEnacted.isInProgress();

				if (!bis) {
					bis = helpGesture.onTouchEvent(eveValue);
					
				}
				// Touching a frame deselects the selected text item when the text screen is in
				// mode 3, and the selected sticker when the sticker screen is in mode 3.
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
					
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				// ACTION_MASK removes the pointer index bits, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match for any finger.
				switch (eveValue.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					// Runs on the first touch after setup or after a drag has reset the frame to
					// CENTER_CROP; it copies the matrix that CENTER_CROP computed.
					if (!firstFramePlaced) {
						Matrix matr = appImgFrame.getImageMatrix();
						matA.set(matr);

						appImgFrame.setScaleType(ImageView.ScaleType.MATRIX);
						firstFramePlaced = true;
					}

					// Records frame one as the selected grid cell in HomeActivity.
					HomeActivity.gridIndex = 1;
					// The saved copy is the base for every move of this gesture, so rounding does
					// not pile up over many move events.
					CollageState.matrixC.set(matA);
					stg.set(eveValue.getX(), eveValue.getY());
					// Mode 1 is set only for the first finger; ACTION_DOWN does not repeat, so
					// after a pinch ends the remaining finger neither pans nor zooms until all
					// fingers lift and touch again.
					st_vl = 1;
					xzAe = null;
					break;
					
				case MotionEvent.ACTION_POINTER_DOWN:
					// Starts a pinch: the base matrix is copied again, so the zoom takes any pan
					// done so far as its starting point.
					svV = fingerSpacingFetched(eveValue);
					CollageState.matrixC.set(matA);
					midPointCordinates(svc, eveValue);
					st_vl = 2;
					xzAe = new float[4];
					xzAe[0] = eveValue.getX(0);
					xzAe[1] = eveValue.getX(1);
					xzAe[2] = eveValue.getY(0);
					xzAe[3] = eveValue.getY(1);
					break;
					
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger of a pinch ends the pinch mode.
					st_vl = 0;
					xzAe = null;
					break;
					
				case MotionEvent.ACTION_MOVE:
					//single finger: move the picture
					if (st_vl == 1 && curImgFrame.getDrawable() != null) {

						// Restores the base matrix and then applies the whole finger offset from
						// stg in one step.
						matA.set(CollageState.matrixC);

						matA.getValues(xvalues);
						transX = xvalues[Matrix.MTRANS_X];
						transY = xvalues[Matrix.MTRANS_Y];
						// The on-screen picture size is the scale from the matrix times the
						// drawable's intrinsic size.
						scaledWidth = xvalues[Matrix.MSCALE_X] * curImgFrame.getDrawable().getIntrinsicWidth();
						scaledHeight = xvalues[Matrix.MSCALE_Y] * curImgFrame.getDrawable().getIntrinsicHeight();
						// Four clamps follow. If transX is -50 and the finger moved +80, the sum
						// 30 exceeds 0, so appDirX becomes 50 and the left edge lands at 0. With
						// frame width 400, scaledWidth 600, transX -150 and a move of -100, the
						// right edge would sit at 350, so appDirX becomes 400+150-600 = -50.
						// Because the right-edge and bottom-edge rules run second, they decide the
						// result when the picture is smaller than the frame.
						appDirX = eveValue.getX() - stg.x;
						appDirY = eveValue.getY() - stg.y;
						
						// Left side
						if (transX + appDirX > 0)
							appDirX = -transX;
						
						// Right side
						if (transX + appDirX + scaledWidth < curImgFrame.getWidth()) 
							appDirX = curImgFrame.getWidth() - transX - scaledWidth;

						// Top check
						if (transY + appDirY > 0) 
							appDirY = -transY;

						// Bottom check
						if (transY + appDirY + scaledHeight < curImgFrame.getHeight()) 
							appDirY = curImgFrame.getHeight() - transY - scaledHeight;
						
						// The offset is added after the base translation, in screen pixels, so it
						// is not affected by the current zoom.
						matA.postTranslate(appDirX, appDirY);
					}
					//two fingers: zoom the picture
					else if (st_vl == 2) {
						// Zoom is applied only while exactly two fingers are down, which is also
						// what fingerSpacingFetched needs.
						if (eveValue.getPointerCount() == 2) {
							float newDist = fingerSpacingFetched(eveValue);
							// Spacings of 10 pixels or less are skipped, so fingers that nearly
							// meet do not produce an extreme scale factor.
							if (newDist > 10f) {
								matA.set(CollageState.matrixC);
								// The factor is relative to the base matrix, not to the previous
								// move; fingers spread from 100 to 150 pixels give 1.5 whatever
								// the number of moves in between.
								float scale = newDist / svV;
								float[] kas = new float[9];
								matA.getValues(kas);
								// Only the X scale is checked against the limits; pan and zoom
								// alone keep X and Y scale equal.
								float zoomScale = kas[Matrix.MSCALE_X];
								float valzoomMax = zoomScale * scale;
								float valzoomMin = zoomScale * scale;
								
								// keep the zoom between 0.3x and 9.5x
								if (valzoomMax > 9.5f) {
									// With a base scale of 2 and a factor of 6, the product 12
									// exceeds 9.5, so the factor becomes 4.75 and the final scale
									// is exactly 9.5. The lower limit works the same way: base 0.5
									// with factor 0.4 gives 0.2, so the factor becomes 0.6.
									scale = 9.5f / zoomScale;
								} 
								else if (valzoomMin < 0.3f)
									scale = 0.3f / zoomScale;

								// Scaling around the pinch centre recorded at pointer-down keeps
								// that point of the picture fixed on screen.
								matA.postScale(scale, scale,svc.x, svc.y);
							}
						}
					}
					break;
				}

				// The matrix is written back on every event, including down and pointer-up, which
				// is harmless because matA has not changed on those.
				curImgFrame.setImageMatrix(matA);

				// The result is true when a multi-touch gesture is in progress or the gesture
				// detector handled the event; otherwise it is whatever the multi-touch detector
				// returned.
				if (!bis)
					bis = multiTouchHandled;

				return bis;
			}
		});

        // Frame two: the same steps as frame one's listener, using matB, CollageState.matrixD,
        // helpGesture1 and position 1.
        appBrdFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View viewValue, MotionEvent eveValue) {
				boolean bis;
				PlcPosition = 1;
				ImageView curImgFrame = (ImageView) viewValue;

				keepLastEvent(eveValue);

				boolean multiTouchHandled = multiPlacementEnacted.onTouchEvent(curImgFrame, eveValue);
				bis = multiPlacementEnacted.isInProgress();

				if (!bis) {
					bis = helpGesture1.onTouchEvent(eveValue);
				}
				
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
					
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (eveValue.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!secondFramePlaced) {
						Matrix matr = appBrdFrame.getImageMatrix();
						matB.set(matr);

						appBrdFrame.setScaleType(ImageView.ScaleType.MATRIX);
						secondFramePlaced = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(matB);
					stg.set(eveValue.getX(), eveValue.getY());
					st_vl = 1;
					xzAe = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					svV = fingerSpacingFetched(eveValue);
					CollageState.matrixD.set(matB);
					midPointCordinates(svc, eveValue);
					st_vl = 2;
					xzAe = new float[4];
					xzAe[0] = eveValue.getX(0);
					xzAe[1] = eveValue.getX(1);
					xzAe[2] = eveValue.getY(0);
					xzAe[3] = eveValue.getY(1);
					break;
					
				case MotionEvent.ACTION_POINTER_UP:
					st_vl = 0;
					xzAe = null;
					break;
					
				case MotionEvent.ACTION_MOVE:

					if (st_vl == 1 && curImgFrame.getDrawable() != null) {
						matB.set(CollageState.matrixD);
						matB.getValues(xvalues);
						transX = xvalues[Matrix.MTRANS_X];
						transY = xvalues[Matrix.MTRANS_Y];
						scaledWidth = xvalues[Matrix.MSCALE_X] * curImgFrame.getDrawable().getIntrinsicWidth();
						scaledHeight = xvalues[Matrix.MSCALE_Y] * curImgFrame.getDrawable().getIntrinsicHeight();
						appDirX = eveValue.getX() - stg.x;
						appDirY = eveValue.getY() - stg.y;
						
						// Left side
						if (transX + appDirX > 0)
							appDirX = -transX;

						// Right side
						if (transX + appDirX + scaledWidth < curImgFrame.getWidth()) {
							appDirX = curImgFrame.getWidth() - transX - scaledWidth;
						}

						// Top check
						if (transY + appDirY > 0) {
							appDirY = -transY;
						}

						// Bottom check
						if (transY + appDirY + scaledHeight < curImgFrame.getHeight()) 
							appDirY = curImgFrame.getHeight() - transY - scaledHeight;
						
						matB.postTranslate(appDirX, appDirY);
					}

					// Pinch with two fingers
					else if (st_vl == 2) {
						if (eveValue.getPointerCount() == 2) {
							float newDist = fingerSpacingFetched(eveValue);
							if (newDist > 10f) {
								matB.set(CollageState.matrixD);
								
								float scale = newDist / svV;
								float[] kas = new float[9];
								matB.getValues(kas);
								float zoomScale = kas[Matrix.MSCALE_X];
								float valzoomMax = zoomScale * scale;
								float valzoomMin = zoomScale * scale;

								
								if (valzoomMax > 9.5f) 
									scale = 9.5f / zoomScale;
								
								else if (valzoomMin < 0.3f) 
									scale = 0.3f / zoomScale;
								

								matB.postScale(scale, scale,svc.x, svc.y);
							}
						}
					}
					break;
				}

				curImgFrame.setImageMatrix(matB);

				if (!bis)
					bis = multiTouchHandled;

				return bis;
			}
		});

        // Frame three: the same steps as frame one's listener, using matC, CollageState.matrixE,
        // helpGesture2 and position 2.
        appCamFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View viewValue, MotionEvent eveValue) {

				PlcPosition = 2;
				ImageView curImgFrame = (ImageView) viewValue;

				keepLastEvent(eveValue);

				boolean multiTouchHandled = multiPlacementEnacted.onTouchEvent(curImgFrame, eveValue);
				boolean bis = multiPlacementEnacted.isInProgress();

				if (!bis) {
					bis = helpGesture2.onTouchEvent(eveValue);
				}
				
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
					
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (eveValue.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!thirdFramePlaced) {
						Matrix matr = appCamFrame.getImageMatrix();
						matC.set(matr);

						appCamFrame.setScaleType(ImageView.ScaleType.MATRIX);
						thirdFramePlaced = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(matC);
					stg.set(eveValue.getX(), eveValue.getY());
					st_vl = 1;
					xzAe = null;
					break;
					
				case MotionEvent.ACTION_POINTER_DOWN:
					svV = fingerSpacingFetched(eveValue);
					CollageState.matrixE.set(matC);
					midPointCordinates(svc, eveValue);
					st_vl = 2;
					xzAe = new float[4];
					xzAe[0] = eveValue.getX(0);
					xzAe[1] = eveValue.getX(1);
					xzAe[2] = eveValue.getY(0);
					xzAe[3] = eveValue.getY(1);
					break;
					
				case MotionEvent.ACTION_POINTER_UP:
					st_vl = 0;
					xzAe = null;
					break;
					
				case MotionEvent.ACTION_MOVE:
					
					if (st_vl == 1 && curImgFrame.getDrawable() != null) {
						matC.set(CollageState.matrixE);
						matC.getValues(xvalues);
						
						transX = xvalues[Matrix.MTRANS_X];
						transY = xvalues[Matrix.MTRANS_Y];
						scaledWidth = xvalues[Matrix.MSCALE_X] * curImgFrame.getDrawable().getIntrinsicWidth();
						scaledHeight = xvalues[Matrix.MSCALE_Y] * curImgFrame.getDrawable().getIntrinsicHeight();
						appDirX = eveValue.getX() - stg.x;
						appDirY = eveValue.getY() - stg.y;
						
						//Left side
						if (transX + appDirX > 0) {
							appDirX = -transX;
						}

						// Right side
						if (transX + appDirX + scaledWidth < curImgFrame.getWidth()) {
							appDirX = curImgFrame.getWidth() - transX - scaledWidth;
						}

						// Top check
						if (transY + appDirY > 0) {
							appDirY = -transY;
						}

						// Bottom check
						if (transY + appDirY + scaledHeight < curImgFrame.getHeight()) {
							appDirY = curImgFrame.getHeight() - transY - scaledHeight;
						}
						
						// translate view
						matC.postTranslate(appDirX, appDirY);
						
					} else if (st_vl == 2) {
						// multi finger pinch operation
						//e.g. zooming out and zooming in 
						if (eveValue.getPointerCount() == 2) {
							float newDist = fingerSpacingFetched(eveValue);
							
							if (newDist > 10f) {

								matC.set(CollageState.matrixE);
								
								float scale = newDist / svV;
								float[] kas = new float[9];
								matC.getValues(kas);
								float zoomScale = kas[Matrix.MSCALE_X];
								
								float valzoomMax = zoomScale * scale;
								float valzoomMin = zoomScale * scale;
								
								if (valzoomMax > 9.5f) {
									scale = 9.5f / zoomScale;
								} 
								
								else if (valzoomMin < 0.3f) {
									scale = 0.3f / zoomScale;
								}

								matC.postScale(scale, scale,svc.x, svc.y);
							}
						}
					}
					break;
				}

				curImgFrame.setImageMatrix(matC);

				if (!bis)
					bis = multiTouchHandled;

				return bis;
			}
		});

        // Frame four: the same steps as frame one's listener, using matD, CollageState.matrixF,
        // helpGesture3 and position 3.
        appFrmFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View viewValue, MotionEvent eveValue) {

				PlcPosition = 3;
				ImageView curImgFrame = (ImageView) viewValue;

				keepLastEvent(eveValue);

				boolean multiTouchHandled = multiPlacementEnacted.onTouchEvent(curImgFrame, eveValue);
				boolean bis = multiPlacementEnacted.isInProgress();

				if (!bis) {
					bis = helpGesture3.onTouchEvent(eveValue);
				}
				
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
					
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (eveValue.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!fourthFramePlaced) {
						Matrix matr = appFrmFrame.getImageMatrix();
						matD.set(matr);

						appFrmFrame.setScaleType(ImageView.ScaleType.MATRIX);
						fourthFramePlaced = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(matD);
					stg.set(eveValue.getX(), eveValue.getY());
					st_vl = 1;
					xzAe = null;
					break;
					
				case MotionEvent.ACTION_POINTER_DOWN:
					svV = fingerSpacingFetched(eveValue);
					CollageState.matrixF.set(matD);
					midPointCordinates(svc, eveValue);
					st_vl = 2;
					xzAe = new float[4];
					xzAe[0] = eveValue.getX(0);
					xzAe[1] = eveValue.getX(1);
					xzAe[2] = eveValue.getY(0);
					xzAe[3] = eveValue.getY(1);
					break;
					
				case MotionEvent.ACTION_POINTER_UP:
					st_vl = 0;
					xzAe = null;
					break;
					
				case MotionEvent.ACTION_MOVE:
					
					//single finger moves the picture of the fourth frame
					if (st_vl == 1 && curImgFrame.getDrawable() != null) {
						matD.set(CollageState.matrixF);
						matD.getValues(xvalues);
						transX = xvalues[Matrix.MTRANS_X];
						transY = xvalues[Matrix.MTRANS_Y];
						scaledWidth = xvalues[Matrix.MSCALE_X] * curImgFrame.getDrawable().getIntrinsicWidth();
						scaledHeight = xvalues[Matrix.MSCALE_Y] * curImgFrame.getDrawable().getIntrinsicHeight();
						appDirX = eveValue.getX() - stg.x;
						appDirY = eveValue.getY() - stg.y;
						
						//horizontal check
						if (transX + appDirX > 0) 
							appDirX = -transX;
						

						// Right side check
						if (transX + appDirX + scaledWidth < curImgFrame.getWidth()) 
							appDirX = curImgFrame.getWidth() - transX - scaledWidth;
						

						// Top check
						if (transY + appDirY > 0) {
							appDirY = -transY;
						}

						// Bottom check
						if (transY + appDirY + scaledHeight < curImgFrame.getHeight()) {
							appDirY = curImgFrame.getHeight() - transY - scaledHeight;
						}
						matD.postTranslate(appDirX, appDirY);
					} 
					
					//zoom in/out handling
					else if (st_vl == 2) {
						if (eveValue.getPointerCount() == 2) {
							float newDist = fingerSpacingFetched(eveValue);
							
							if (newDist > 10f) {
								matD.set(CollageState.matrixF);
								float scale = newDist / svV;
								float[] kas = new float[9];
								matD.getValues(kas);
								float zoomScale = kas[Matrix.MSCALE_X];
								float valzoomMax = zoomScale * scale;
								float valzoomMin = zoomScale * scale;
								
								if (valzoomMax > 9.5f) 
									scale = 9.5f / zoomScale;
								else if (valzoomMin < 0.3f)
									scale = 0.3f / zoomScale;

								matD.postScale(scale, scale,svc.x, svc.y);
							}
						}
					}
					break;
				}

				curImgFrame.setImageMatrix(matD);

				if (!bis)
					bis = multiTouchHandled;

				return bis;
			}
		});

        // Frame five: the same steps as frame one's listener, using matE, CollageState.matrixG,
        // helpGesture4 and position 4.
        appDulFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View viewValue, MotionEvent eveValue) {

				PlcPosition = 4;
				ImageView curImgFrame = (ImageView) viewValue;

				keepLastEvent(eveValue);

				boolean multiTouchHandled = multiPlacementEnacted.onTouchEvent(curImgFrame, eveValue);
				boolean bis = multiPlacementEnacted.isInProgress();

				if (!bis) {
					bis = helpGesture4.onTouchEvent(eveValue);
				}
				
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
					
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (eveValue.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!fifthFramePlaced) {
						Matrix matr = appDulFrame.getImageMatrix();
						matE.set(matr);

						appDulFrame.setScaleType(ImageView.ScaleType.MATRIX);
						fifthFramePlaced = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixG.set(matE);
					stg.set(eveValue.getX(), eveValue.getY());
					st_vl = 1;
					xzAe = null;
					break;
					
				case MotionEvent.ACTION_POINTER_DOWN:
					svV = fingerSpacingFetched(eveValue);
					CollageState.matrixG.set(matE);
					midPointCordinates(svc, eveValue);
					st_vl = 2;
					xzAe = new float[4];
					xzAe[0] = eveValue.getX(0);
					xzAe[1] = eveValue.getX(1);
					xzAe[2] = eveValue.getY(0);
					xzAe[3] = eveValue.getY(1);
					break;
					
				case MotionEvent.ACTION_POINTER_UP:
					st_vl = 0;
					xzAe = null;
					break;
					
				case MotionEvent.ACTION_MOVE:
					
					//perform translate operation on the 5th image view
					if (st_vl == 1 && curImgFrame.getDrawable() != null) {
						matE.set(CollageState.matrixG);
						matE.getValues(xvalues);
						transX = xvalues[Matrix.MTRANS_X];
						transY = xvalues[Matrix.MTRANS_Y];
						scaledWidth = xvalues[Matrix.MSCALE_X] * curImgFrame.getDrawable().getIntrinsicWidth();
						scaledHeight = xvalues[Matrix.MSCALE_Y] * curImgFrame.getDrawable().getIntrinsicHeight();
						appDirX = eveValue.getX() - stg.x;
						appDirY = eveValue.getY() - stg.y;
						
						// Left side
						if (transX + appDirX > 0)
							appDirX = -transX;
						
						// Right side
						if (transX + appDirX + scaledWidth < curImgFrame.getWidth()) 
							appDirX = curImgFrame.getWidth() - transX - scaledWidth;
						

						// Top check
						if (transY + appDirY > 0) {
							appDirY = -transY;
						}

						// Bottom check
						if (transY + appDirY + scaledHeight < curImgFrame.getHeight()) 
							appDirY = curImgFrame.getHeight() - transY - scaledHeight;
						
						matE.postTranslate(appDirX, appDirY);
					} 
					//zoom in or out
					else if (st_vl == 2) {
						if (eveValue.getPointerCount() == 2) {
							float newDist = fingerSpacingFetched(eveValue);
							if (newDist > 10f) {
								matE.set(CollageState.matrixG);
								float scale = newDist / svV;
								float[] kas = new float[9];
								matE.getValues(kas);
								float zoomScale = kas[Matrix.MSCALE_X];
								float valzoomMax = zoomScale * scale;
								float valzoomMin = zoomScale * scale;
								
								if (valzoomMax > 9.5f) 
									scale = 9.5f / zoomScale;
								else if (valzoomMin < 0.3f)
									scale = 0.3f / zoomScale;

								matE.postScale(scale, scale,svc.x, svc.y);
							}
						}
					}
					break;
				}

				curImgFrame.setImageMatrix(matE);

				if (!bis)
					bis = multiTouchHandled;

				return bis;
			}
		});

		//drop event: the picture dropped on a divider corner swaps with that frame's picture
        
		firstDropOnDragEnacted = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				// This local d is the highlight shape and hides the field of the same name; the
				// field is used below through CollageFragment.this.d.
				Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:
					ImageView me = appImgFrame;
					// The local state is the frame view passed as the third argument of startDrag
					// in onLongPress.
					ImageView dragedImageView = (ImageView) event.getLocalState();
					Drawable source = me.getDrawable();
					Drawable target = dragedImageView.getDrawable();
				
					// swap the pictures
					dragedImageView.setImageDrawable(source);
					// The two drawables are swapped; if a frame is dropped on its own corner, both
					// references point to the same view and nothing changes.
					me.setImageDrawable(target);
					break;
					
				// Every listener that accepted the drag receives ACTION_DRAG_ENDED, so this corner
				// clears its highlight and returns frame one to CENTER_CROP even when the drop
				// happened elsewhere. Any pan or zoom on frame one is therefore dropped, and
				// clearing the placed flag makes the next touch capture the new crop matrix.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					appImgFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
					firstFramePlaced = false;
					break;

				// The highlight shape is shown while a drag hovers over this corner and removed
				// when it leaves.
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(d);
					break;
					
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					break;
					
				default:
					break;
				}

				return true;
			}
		};

		
		// Drop target for frame two on the second corner; it works like the first one, using
		// appBrdFrame and secondFramePlaced.
		secondDropOnDragEnacted = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:
					ImageView me = appBrdFrame;
					ImageView dragedImageView = (ImageView) event.getLocalState();
					Drawable source = me.getDrawable();
					Drawable target = dragedImageView.getDrawable();
				
					dragedImageView.setImageDrawable(source);
					me.setImageDrawable(target);
					break;
					
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					appBrdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
					secondFramePlaced = false;
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(d);
					break;
					
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					break;
					
				default:
					break;
				}

				return true;
			}
		};

		
		// Drop target for frame three on the third corner; it works like the first one, using
		// appCamFrame and thirdFramePlaced.
		thirdDropOnDragEnacted = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:
					ImageView me = appCamFrame;
					ImageView dragedImageView = (ImageView) event.getLocalState();
					Drawable source = me.getDrawable();
					Drawable target = dragedImageView.getDrawable();
				
					dragedImageView.setImageDrawable(source);
					me.setImageDrawable(target);
					break;
					
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					appCamFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
					thirdFramePlaced = false;
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(d);
					break;
					
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					break;
					
				default:
					break;
				}

				return true;
			}
		};
		
		
		// Drop target for frame four on the fourth corner; it works like the first one, using
		// appFrmFrame and fourthFramePlaced.
		fourthDropOnDragEnacted = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:
					ImageView me = appFrmFrame;
					ImageView dragedImageView = (ImageView) event.getLocalState();
					Drawable source = me.getDrawable();
					Drawable target = dragedImageView.getDrawable();
				
					dragedImageView.setImageDrawable(source);
					me.setImageDrawable(target);
					break;
					
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					appFrmFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
					fourthFramePlaced = false;
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(d);
					break;
					
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					break;
					
				default:
					break;
				}

				return true;
			}
		};
		
		
		// Drop target for frame five on the fifth corner; it works like the first one, using
		// appDulFrame and fifthFramePlaced.
		fifthDropOnDragEnacted = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DROP:
					ImageView me = appDulFrame;
					ImageView dragedImageView = (ImageView) event.getLocalState();
					Drawable source = me.getDrawable();
					Drawable target = dragedImageView.getDrawable();
				
					dragedImageView.setImageDrawable(source);
					me.setImageDrawable(target);
					break;
					
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					appDulFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
					fifthFramePlaced = false;
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(d);
					break;
					
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(CollageFragment.this.d);
					break;
					
				default:
					break;
				}

				return true;
			}
		};
		
		// The listeners are attached only after all five exist, and corner N is paired with frame
		// N.
		appFirstDividerFrame.setOnDragListener(firstDropOnDragEnacted);
		appSecondDividerFrame.setOnDragListener(secondDropOnDragEnacted);
		appThirdDividerFrame.setOnDragListener(thirdDropOnDragEnacted);
		appFourthDividerFrame.setOnDragListener(fourthDropOnDragEnacted);
		appFifthDividerFrame.setOnDragListener(fifthDropOnDragEnacted);

		return initView;
	}

	/**
	 * The listeners are static and refer to this fragment's views, so they are set to null here to
	 * release the destroyed view tree.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		firstDropOnDragEnacted = null;
		secondDropOnDragEnacted = null;
		thirdDropOnDragEnacted = null;
		fourthDropOnDragEnacted = null;
		fifthDropOnDragEnacted = null;
	}

	/**
	 * Asks the runtime for a garbage collection after the fragment is destroyed; the runtime may
	 * ignore the request.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// garbage collector
		System.gc();
	}

	/**
	 * Returning false from onDown and the other unused callbacks leaves the decision on whether to
	 * consume an event to the multi-touch detector.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
	}

	//a one finger long press starts dragging the touched frame's picture
	@Override
	public void onLongPress(MotionEvent e) {
		// PlcPosition selects the frame touched last. The pointer count is read from the copy kept
		// by keepLastEvent rather than from e, so a press that has gained a second finger for a
		// pinch does not start a drag.
		if (PlcPosition == 1 && fingerEvents.getPointerCount() == 1){
			// The ClipData is empty because the drop listeners get the dragged view from the local
			// state, not from the clip.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(appBrdFrame);
			// The frame itself is the drag shadow and the local state, and flags 0 keeps the drag
			// inside this app.
			appBrdFrame.startDrag(data, shadowBuilder, appBrdFrame, 0);
			appBrdFrame.setVisibility(View.VISIBLE);
			// After the drag starts, the press is also handed to the frame's own onLongPress.
			appBrdFrame.onLongPress(e);
		}
		else if (PlcPosition == 0 && fingerEvents.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(appImgFrame);
			appImgFrame.startDrag(data, shadowBuilder, appImgFrame, 0);
			appImgFrame.setVisibility(View.VISIBLE);
			appImgFrame.onLongPress(e);
		}
		else if (PlcPosition == 2 && fingerEvents.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(appCamFrame);
			appCamFrame.startDrag(data, shadowBuilder, appCamFrame, 0);
			appCamFrame.setVisibility(View.VISIBLE);
			appCamFrame.onLongPress(e);
		}
		else if (PlcPosition == 3 && fingerEvents.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(appFrmFrame);
			appFrmFrame.startDrag(data, shadowBuilder, appFrmFrame, 0);
			appFrmFrame.setVisibility(View.VISIBLE);
			appFrmFrame.onLongPress(e);
		}
		else if (PlcPosition == 4 && fingerEvents.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(appDulFrame);
			appDulFrame.startDrag(data, shadowBuilder, appDulFrame, 0);
			appDulFrame.setVisibility(View.VISIBLE);
			appDulFrame.onLongPress(e);
		}
	}
	
	
	/**
	 * Only defers to the base class.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Scrolling is handled by the touch listeners' pan code, so this callback returns false and
	 * does nothing.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}

	/**
	 * No visual feedback is given for a press that has not yet become a tap or long press.
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Taps are not handled.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	//collects the transformation of one scale gesture
	private class ImageScaleListener extends MultiTouchDetector.MultiTouchListener {
		/**
		 * lastFocusX and lastFocusY hold the focus point and rotVector holds the finger vector
		 * recorded when the scale gesture began. The public switches and limits are the defaults
		 * copied into each TransformState.
		 */
		private float lastFocusX;
		private float lastFocusY;
		private AngleTracker rotVector = new AngleTracker();
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		public float minScale = 0.1f;
		public float maxScale = 10.0f;
	
		/**
		 * Records the starting focus and finger vector that onScale measures against; returning
		 * true accepts the gesture.
		 */
		@Override
		public boolean onScaleBegin(View v, MultiTouchDetector detector) {
			lastFocusX = detector.getFocusX();
			lastFocusY = detector.getFocusY();
			rotVector.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View v, MultiTouchDetector detector) {

			// A new state object is built on every scale event; a disabled component gets its
			// neutral value, 1 for scale and 0 for rotation and movement.
			TransformState state = new TransformState();
			state.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			// The rotation is the angle between the finger vector at gesture start and the current
			// one, computed by AngleTracker.
			state.rotation = rotateEnabled ? AngleTracker.getAngle(rotVector, detector.getCurrentSpanVector())
					: 0.0f;
			// The movement is the shift of the focus point from where the gesture began.
			state.deltaX = translateEnabled ? detector.getFocusX() - lastFocusX : 0.0f;
			state.deltaY = translateEnabled ? detector.getFocusY() - lastFocusY : 0.0f;
			// The pivot is the starting focus point, not the current one.
			state.focusX = lastFocusX;
			state.focusY = lastFocusY;
			state.minScale = minScale;
			state.maxScale = maxScale;

			// Returns false to the multi-touch detector after each scale event.
			return false;
		}
	}

	/**
	 * Plain holder for one scale gesture step: movement, scale factor, rotation, pivot point, and
	 * the scale limits copied from ImageScaleListener.
	 */
	private class TransformState {
		public float deltaX;
		public float deltaY;
		public float scaleFactor;
		public float rotation;
		public float focusX;
		public float focusY;
		
		public float minScale;
		public float maxScale;
	}
}

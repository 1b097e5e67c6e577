/*
 * Shows three photo frames in a collage and lets the user pan and pinch-zoom the photo inside each
 * frame, and swap photos between frames by a long-press drag. Bitmaps come from static slots in
 * CollageState: onActivityCreated picks them, and onActivityResult refreshes one frame for request
 * code 1, 2 or 3. Each frame's touch listener feeds one shared MultiTouchDetector and that frame's
 * own GestureDetector, then rebuilds the frame's Matrix from a base copy kept in
 * CollageState.matrixC, matrixD or matrixE for the current gesture. A long press reaching
 * onLongPress starts a system drag of the touched frame; the drag listeners on the three corner
 * views swap drawables on drop and put frames back to centre-crop when the drag ends. Touch state
 * such as touchMode, startPoint, midPoint and initialSpan is shared by all three frames'
 * listeners.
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Serves as the GestureDetector listener for all three frames; only onLongPress does any work, and
 * it uses activeFrame to know which frame was touched.
 */
public class TripleCollageFragment5 extends Fragment implements GestureDetector.OnGestureListener {
	
	/**
	 * The three photo frames, used as image views: bitmaps, scale type and image matrix are set on
	 * them directly, and the touch listeners cast them to ImageView.
	 */
	ZoomableRelativeLayout frame1,frame2,frame3;

	/**
	 * Static so that other code can reach the drop targets; each one gets its matching drag
	 * listener at the end of onCreateView, and all are cleared in onDestroy.
	 */
	public static ImageView cornerView1,cornerView2,cornerView3;
	/**
	 * Full-size layout params for the frames, each with the same margin on all four sides, taken
	 * from CollageState.maxCount.
	 */
	RelativeLayout.LayoutParams frame1Params = null,frame2Params = null,frame3Params=null;
	private Drawable originalBackground;
	/**
	 * Gesture under way in whichever frame is being touched: 0 is idle, 1 is a one-finger pan, 2
	 * is a two-finger pinch.
	 */
	int touchMode=0; 
	float previousAngle = 0f;
	/**
	 * Where the panning finger went down; each move measures the total drag from this point, not
	 * the step since the last event.
	 */
	PointF startPoint = new PointF();
	/**
	 * Pinch pivot, fixed when the second finger goes down and reused for every pinch move after
	 * that.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second finger went down; the pinch scale is the current spacing
	 * divided by this value.
	 */
	float initialSpan = 1f;
	float [] pointerCoords=null;
	float lastScale=0;
	int lastPointerCount=0;
	
	/**
	 * Scratch buffer filled by Matrix.getValues during a pan; the pinch branch declares its own
	 * local array with the same name.
	 */
	private float [] matrixValues=new float[9];
	/**
	 * Translation and scaled size of the image, read from the base matrix at each pan step and
	 * used to keep the image edges from moving inside the frame.
	 */
	float matrixOffsetX=0;
	float matrixOffsetY=0;
	float imageWidth=0;
	float imageHeight=0;

	/**
	 * Pan offset for the current move event after clamping, recomputed on every move.
	 */
	private float translateX;
	private float translateY;
	
	/**
	 * Working image matrices, one per frame, created in onCreate and seeded from the frame's own
	 * image matrix on its first touch.
	 */
	private Matrix frame1Matrix,frame2Matrix ,frame3Matrix;
	private LinearLayout rootLayout,zoomLayout;
	
	/**
	 * True once the frame has switched to MATRIX scale type with its matrix seeded; cleared when a
	 * drag ends, so the next touch seeds the matrix again.
	 */
	private boolean frame1MatrixSet,frame2MatrixSet,frame3MatrixSet;
	private MultiTouchDetector scaleDetector;
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	/**
	 * Index of the frame that last received a touch (0, 1 or 2 for frame1, frame2 or frame3); read
	 * by onLongPress to choose which frame to drag.
	 */
	private int activeFrame;
	/**
	 * Copy of the latest touch event from any frame; onLongPress reads its pointer count so that a
	 * drag starts only when exactly one finger is down.
	 */
	MotionEvent lastEvent;
	
	/**
	 * Static drop-target listeners for the corner views, built in onCreateView and cleared in
	 * onDestroy.
	 */
	public static View.OnDragListener firstDragListener,secondDragListener,thirdDragListener;
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onActivityCreated(Bundle arg0) {
	
		super.onActivityCreated(arg0);
		
		// For each frame, a set FlagState flag picks the alternate slot bitmap without a null
		// check; otherwise the regular slot is used only when it is not null, so an empty slot
		// leaves the frame as inflated.
		if(FlagState.flagA){
			
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		
		}else if(CollageState.bitmapSlotA != null){
			
		    frame1.setImageBitmap(CollageState.bitmapSlotA);
		    
		}
		
		if(FlagState.flagB){
			
			frame2.setImageBitmap(CollageState.bitmapSlotO);
			
		}else{
		
			if(CollageState.bitmapSlotBLower != null){
			
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			
			}
		}

		if(FlagState.flagC){
			
			frame3.setImageBitmap(CollageState.bitmapSlotP);
			
		}else{
			
			if(CollageState.bitmapSlotC != null){
			
				frame3.setImageBitmap(CollageState.bitmapSlotC);
			
			}
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Request codes 1, 2 and 3 refresh frame1, frame2 and frame3 from their regular
		// CollageState slot on RESULT_OK. A cancelled result or any other code changes nothing,
		// and the FlagState alternate slots are not consulted here.
		if(requestCode==1 ){
			
			switch (resultCode) {
			
			case Activity.RESULT_OK: 
				
				if(CollageState.bitmapSlotA != null){
					
					frame1.setImageBitmap(CollageState.bitmapSlotA);
					
				}
				
				break;

			case Activity.RESULT_CANCELED:
				
				break;
			
			}
		}
		
		
		if(requestCode==2 ){
			
			switch (resultCode) {
			
			case Activity.RESULT_OK: 
				
				if(CollageState.bitmapSlotBLower != null){
					
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
					
				}
				
				break;

			case Activity.RESULT_CANCELED:
				
				break;
			
			}
		}
		
		if(requestCode==3 ){
			
			switch (resultCode) {
			
			case Activity.RESULT_OK: 
				
				if(CollageState.bitmapSlotC != null){
					
					frame3.setImageBitmap(CollageState.bitmapSlotC);
					
				}
				
				break;

			case Activity.RESULT_CANCELED:
				
				break;
			
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
        // The matrices are created here, before onCreateView attaches the touch listeners that
        // write into them.
        frame1Matrix = new Matrix();
        frame2Matrix = new Matrix();
        frame3Matrix = new Matrix();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	
		final View root = inflater.inflate(R.layout.triple3_fragment_layout, container, false);

		frame1 = (ZoomableRelativeLayout) root.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) root.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) root.findViewById(R.id.image_division2_firstframe_3);
		
		cornerView1 = (ImageView) root.findViewById(R.id.image_division2_secondframe_corner);
		cornerView2 = (ImageView) root.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) root.findViewById(R.id.image_division2_secondframe_corner2);
		
		// Frames start in CENTER_CROP so the platform fits each image; the first touch copies that
		// fitted matrix and then switches to MATRIX.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);

		rootLayout = (LinearLayout)root.findViewById(R.id.linny);
		
		// A null background bitmap means the background is the solid colour held in
		// CollageState.selectedIndex; otherwise the bitmap is wrapped in a BitmapDrawable.
		if( CollageState.bitmapSlotX==null){

			rootLayout.setBackgroundColor(CollageState.selectedIndex);
			
		}else{
			
			// setBackground exists only from API 16 (Jelly Bean), so older devices use the
			// deprecated setBackgroundDrawable with the same drawable.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
				
				rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
				
			}else{
		
				rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			
			}
		}
		
		frame1Params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frame2Params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frame3Params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// All three frames get an equal margin on every side, so the gap around each photo is
		// CollageState.maxCount pixels.
		frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		
		frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		
		frame1.setLayoutParams(frame1Params);
		frame2.setLayoutParams(frame2Params);
		
		frame3.setLayoutParams(frame3Params);
		
		// The whole collage is scaled uniformly by HomeActivity.zoomScale; this is a view
		// transform and does not change the layout sizes the frames measure.
		zoomLayout=(LinearLayout)root.findViewById(R.id.zoming);
		zoomLayout.setScaleX(HomeActivity.zoomScale);
		zoomLayout.setScaleY(HomeActivity.zoomScale);		

		// One MultiTouchDetector serves all three frames, while each frame has its own
		// GestureDetector; every GestureDetector callback comes back to this fragment.
		scaleDetector=new MultiTouchDetector(new ScaleGestureListener()); 
		gestureDetector1=new GestureDetector(this);
		gestureDetector2=new GestureDetector(this);
		gestureDetector3=new GestureDetector(this);
		
		// Touch handling for frame1: it records the touch, feeds the detectors, then pans or
		// pinches frame1Matrix relative to the base saved in CollageState.matrixC.
		frame1.setOnTouchListener(new OnTouchListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				// Recorded before anything else so that onLongPress, which the gesture detector
				// may fire later, knows this frame was the one touched.
				activeFrame=0;
				
				ImageView view =(ImageView) v;
				// The previous copy is recycled before it is replaced, so only one obtained event
				// is held at a time.
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				
				// The gesture detector is fed only while the scale detector reports no scale in
				// progress; its result becomes the return value unless it is false, in which case
				// the scale detector's own result is used.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean isMultiTouch=scaleDetector.isInProgress();
				if(!isMultiTouch){
					isMultiTouch=gestureDetector1.onTouchEvent(event);
				}
				
				// Touching a frame deselects any text or sticker item being edited, when those
				// editors are in mode 3 and their containers exist.
				if(TextActivity.targetMode==3&&TextActivity.homeContainer!=null){
		            
				  	TextActivity.homeContainer.deselect();
			 
		        }
				
				if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null){
					
					StickersAct.stickerEditor.deselect();
					
				}
				
				 // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and
				 // ACTION_POINTER_UP match whichever finger caused them.
				 switch (event.getAction() & MotionEvent.ACTION_MASK) {
	           	  
	           	 
	                case MotionEvent.ACTION_DOWN:

	                	
	                	// On the first touch since the frame was last reset, the matrix
	                	// CENTER_CROP produced is copied before switching to MATRIX, so the image
	                	// stays where it was drawn instead of jumping.
	                	if(!frame1MatrixSet){
	                	
		                	Matrix imageMatrix=frame1.getImageMatrix();
		                	frame1Matrix.set(imageMatrix);
		                	frame1.setScaleType(ScaleType.MATRIX);
		                	frame1MatrixSet=true;
	                	
	                	}
	            	 
	                	// Publishes which grid cell is active for code outside this fragment;
	                	// frame1 reports 1.
	                	HomeActivity.gridIndex=1;
	                	
	                	// The matrix at gesture start is saved as the base, and every following
	                	// move rebuilds from it.
	                	CollageState.matrixC.set(frame1Matrix);
	                    
	                    startPoint.set(event.getX(), event.getY());
	                    touchMode=1;
	                    pointerCoords=null;
	                    
	                break;

	                case MotionEvent.ACTION_POINTER_DOWN:

	                	// On the second finger the base is saved again from the current matrix, so
	                	// a pinch that follows a pan starts from where the pan left the image.
	                	initialSpan = spacing(event);
	                	CollageState.matrixC.set(frame1Matrix);
	    				midPoint(midPoint, event);
	    				touchMode=2;
	                	
	    				pointerCoords=new float[4];
	                	
	            		pointerCoords[0]=event.getX( 0 );
	            		pointerCoords[1]=event.getX( 1 );
	            		pointerCoords[2]=event.getY( 0 );
	            		pointerCoords[3]=event.getY( 1 );
	                    
	                break;
	                    	
	                // Lifting any finger ends both pan and pinch; the remaining finger moves
	                // nothing until the next ACTION_DOWN starts a new pan.
	                case MotionEvent.ACTION_POINTER_UP:
			           
	                		touchMode=0;
	                		pointerCoords=null;
	                	
	                break;
	                    
	                case MotionEvent.ACTION_MOVE:
	                		
	                	// Panning resets to the base matrix and applies the total offset from
	                	// startPoint, so offsets do not add up across move events. Without a
	                	// drawable there is no intrinsic size to clamp against, so nothing moves.
	                	if(touchMode==1 && view.getDrawable() != null){
	 	                   
	                		frame1Matrix.set(CollageState.matrixC);
	                		frame1Matrix.getValues(matrixValues);
	 	                	matrixOffsetX=matrixValues[ Matrix.MTRANS_X ];
	 	        			matrixOffsetY=matrixValues[ Matrix.MTRANS_Y ];
	 	        			imageWidth= matrixValues[Matrix.MSCALE_X]*view.getDrawable().getIntrinsicWidth();
	 	        			imageHeight= matrixValues[Matrix.MSCALE_Y]*view.getDrawable().getIntrinsicHeight();

	 	        			translateX = event.getX() - startPoint.x;
	 	        			translateY = event.getY() - startPoint.y;

	 	        			// Clamping keeps the image edges outside the view. Example: view width
	 	        			// 300, scaled image width 400, offset -50. A drag of +80 would give 30
	 	        			// > 0, so it becomes +50 and the left edge sits at 0. A drag of -120
	 	        			// gives -50-120+400 = 230 < 300, so it becomes -50 and the right edge
	 	        			// sits at 300.
	 	        			if(matrixOffsetX+translateX>0){
	 	        				translateX=-matrixOffsetX;
	 	        			}
	 	        			// This check runs after the left-edge check, so when the scaled image
	 	        			// is narrower than the view it wins. For example, with an image 200
	 	        			// wide in a view 300 wide at offset 0, translateX becomes 100 and the
	 	        			// image's right edge is pinned to the view's right edge.
	 	        			if(matrixOffsetX+translateX+imageWidth<view.getWidth()){
	 	        				translateX=view.getWidth()-matrixOffsetX-imageWidth;
	 	        			}
	 	        			if(matrixOffsetY+translateY>0){
	 	        				translateY=-matrixOffsetY;
	 	        			}
	 	        			if(matrixOffsetY+translateY+imageHeight<view.getHeight()){
	 	        				translateY=view.getHeight()-matrixOffsetY-imageHeight;
	 	        			}
	 	        			
	 	        			frame1Matrix.postTranslate(translateX,translateY);
	 	        			
		 	        	}else if(touchMode == 2 && event.getPointerCount() == 2 ) {
		 	        		
		 	        		float currentSpan = spacing(event);
		 	        		
		 	        		// Spacing of 10 pixels or less is ignored, which keeps the ratio from
		 	        		// swinging when the two fingers are almost on top of each other.
		 	        		if (currentSpan >10f){
	 		 	        		
		 	        			frame1Matrix.set(CollageState.matrixC);
		 	        			
	 		 	        		// The ratio is taken against the spacing at pinch start and
	 		 	        		// applied to the saved base, so the scale is absolute for the
	 		 	        		// gesture. Example: fingers 100 apart growing to 150 give 1.5.
	 		 	        		float calculatedScale = currentSpan / initialSpan;
		 	        			
	 		 	        		float[] matrixValues = new float[9];
	 	    	        		frame1Matrix.getValues(matrixValues);
	 					        float currentImageScale = matrixValues[Matrix.MSCALE_X];
		 	        			
	 					        // The resulting scale is kept within 0.7 to 5.5. Example: base
	 					        // scale 2 and ratio 3 would give 6, so the ratio becomes 5.5 / 2 =
	 					        // 2.75. Base scale 1 and ratio 0.5 would give 0.5, so the ratio
	 					        // becomes 0.7. MSCALE_X reads as the scale because these matrices
	 					        // get only translate and scale.
	 					        if(currentImageScale*calculatedScale>5.5f){
	 						        
	 					        	calculatedScale=5.5f/currentImageScale;
		 	        				
	 		        			}else if(currentImageScale*calculatedScale<0.7f){
	 		        				
	 		        				calculatedScale=0.7f/currentImageScale;
	 		        				
	 		        			}
		 	        			
	 		        			frame1Matrix.postScale(calculatedScale, calculatedScale, midPoint.x, midPoint.y);
		 	        	
		 	        		}
	 	        		}

	                break;
					default:
						break;
	            }

				// The matrix is applied on every event, DOWN and UP included, so the view always
				// shows the working matrix.
				view.setImageMatrix(frame1Matrix);
			
				// The event counts as handled if a scale is in progress, the gesture detector
				// consumed it, or the scale detector reported handling it.
				if(!isMultiTouch){
					
					isMultiTouch=multiTouchHandled;
				}
			
				return isMultiTouch;
			}
			
		});
		
		// Same flow as frame1's listener, for frame2: activeFrame 1, base matrix
		// CollageState.matrixD, gridIndex set to 2.
		frame2.setOnTouchListener(new OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				activeFrame=1;
				
				ImageView view =(ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean isMultiTouch=scaleDetector.isInProgress();
				if(!isMultiTouch){
					isMultiTouch=gestureDetector2.onTouchEvent(event);
				}
				
				if(TextActivity.targetMode==3&&TextActivity.homeContainer!=null){
		            
				  	TextActivity.homeContainer.deselect();
			 
		        }
				
				if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null){
					
					StickersAct.stickerEditor.deselect();
					
				}
				
				 switch (event.getAction() & MotionEvent.ACTION_MASK) {
	           	  
	           	 
	                case MotionEvent.ACTION_DOWN:

	                	
	                	if(!frame2MatrixSet){
	                	
		                	Matrix imageMatrix=frame2.getImageMatrix();
		                	frame2Matrix.set(imageMatrix);
		                	frame2.setScaleType(ScaleType.MATRIX);
		                	frame2MatrixSet=true;
	                	
	                	}
	            	 
	                	HomeActivity.gridIndex=2;
	                	
	                	CollageState.matrixD.set(frame2Matrix);
	                    
	                    startPoint.set(event.getX(), event.getY());
	                    touchMode=1;
	                    pointerCoords=null;
	                    
	                break;

	                case MotionEvent.ACTION_POINTER_DOWN:

	                	initialSpan = spacing(event);
	                	CollageState.matrixD.set(frame2Matrix);
	    				midPoint(midPoint, event);
	    				touchMode=2;
	                	
	    				pointerCoords=new float[4];
	                	
	            		pointerCoords[0]=event.getX( 0 );
	            		pointerCoords[1]=event.getX( 1 );
	            		pointerCoords[2]=event.getY( 0 );
	            		pointerCoords[3]=event.getY( 1 );
	                    
	                break;
	                    	
	                case MotionEvent.ACTION_POINTER_UP:
			           
	                		touchMode=0;
	                		pointerCoords=null;
	                	
	                break;
	                    
	                case MotionEvent.ACTION_MOVE:
	                		
	                	if(touchMode==1 && view.getDrawable() != null){
	 	                   
	                		frame2Matrix.set(CollageState.matrixD);
	                		frame2Matrix.getValues(matrixValues);
	 	                	matrixOffsetX=matrixValues[ Matrix.MTRANS_X ];
	 	        			matrixOffsetY=matrixValues[ Matrix.MTRANS_Y ];
	 	        			imageWidth= matrixValues[Matrix.MSCALE_X]*view.getDrawable().getIntrinsicWidth();
	 	        			imageHeight= matrixValues[Matrix.MSCALE_Y]*view.getDrawable().getIntrinsicHeight();

	 	        			translateX = event.getX() - startPoint.x;
	 	        			translateY = event.getY() - startPoint.y;

	 	        			if(matrixOffsetX+translateX>0){
	 	        				translateX=-matrixOffsetX;
	 	        			}
	 	        			if(matrixOffsetX+translateX+imageWidth<view.getWidth()){
	 	        				translateX=view.getWidth()-matrixOffsetX-imageWidth;
	 	        			}
	 	        			if(matrixOffsetY+translateY>0){
	 	        				translateY=-matrixOffsetY;
	 	        			}
	 	        			if(matrixOffsetY+translateY+imageHeight<view.getHeight()){
	 	        				translateY=view.getHeight()-matrixOffsetY-imageHeight;
	 	        			}
	 	        			
	 	        			frame2Matrix.postTranslate(translateX,translateY);
	 	        			
		 	        	}else if(touchMode == 2 && event.getPointerCount() == 2 ) {
		 	        		
		 	        		float currentSpan = spacing(event);
		 	        		
		 	        		if (currentSpan >10f){
	 		 	        		
		 	        			frame2Matrix.set(CollageState.matrixD);
		 	        			
	 		 	        		float calculatedScale = currentSpan / initialSpan;
		 	        			
	 		 	        		float[] matrixValues = new float[9];
	 	    	        		frame2Matrix.getValues(matrixValues);
	 					        float currentImageScale = matrixValues[Matrix.MSCALE_X];
		 	        			
	 					        if(currentImageScale*calculatedScale>5.5f){
	 						        
	 					        	calculatedScale=5.5f/currentImageScale;
		 	        				
	 		        			}else if(currentImageScale*calculatedScale<0.7f){
	 		        				
	 		        				calculatedScale=0.7f/currentImageScale;
	 		        				
	 		        			}
		 	        			
	 		        			frame2Matrix.postScale(calculatedScale, calculatedScale,midPoint.x, midPoint.y);
		 	        	
		 	        		}
	 	        		}

	                break;
					default:
						break;
	            }

				view.setImageMatrix(frame2Matrix);
			
				if(!isMultiTouch){
					
					isMultiTouch=multiTouchHandled;
				}
			
				return isMultiTouch;
			}
			
		});

		
		// Same flow as frame1's listener, for frame3: activeFrame 2, base matrix
		// CollageState.matrixE, gridIndex set to 2.
		frame3.setOnTouchListener(new OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				activeFrame=2;
				
				ImageView view =(ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean isMultiTouch=scaleDetector.isInProgress();
				if(!isMultiTouch){
					isMultiTouch=gestureDetector3.onTouchEvent(event);
				}
				
				if(TextActivity.targetMode==3&&TextActivity.homeContainer!=null){
		            
				  	TextActivity.homeContainer.deselect();
			 
		        }
				
				if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null){
					
					StickersAct.stickerEditor.deselect();
					
				}
				
				 switch (event.getAction() & MotionEvent.ACTION_MASK) {
	           	  
	           	 
	                case MotionEvent.ACTION_DOWN:

	                	
	                	if(!frame3MatrixSet){
	                	
		                	Matrix imageMatrix=frame3.getImageMatrix();
		                	frame3Matrix.set(imageMatrix);
		                	frame3.setScaleType(ScaleType.MATRIX);
		                	frame3MatrixSet=true;
	                	
	                	}
	            	 
	                	HomeActivity.gridIndex=2;
	                	
	                	CollageState.matrixE.set(frame3Matrix);
	                    
	                    startPoint.set(event.getX(), event.getY());
	                    touchMode=1;
	                    pointerCoords=null;
	                    
	                break;

	                case MotionEvent.ACTION_POINTER_DOWN:

	                	initialSpan = spacing(event);
	                	CollageState.matrixE.set(frame3Matrix);
	    				midPoint(midPoint, event);
	    				touchMode=2;
	                	
	    				pointerCoords=new float[4];
	                	
	            		pointerCoords[0]=event.getX( 0 );
	            		pointerCoords[1]=event.getX( 1 );
	            		pointerCoords[2]=event.getY( 0 );
	            		pointerCoords[3]=event.getY( 1 );
	                    
	                break;
	                    	
	                case MotionEvent.ACTION_POINTER_UP:
			           
	                		touchMode=0;
	                		pointerCoords=null;
	                	
	                break;
	                    
	                case MotionEvent.ACTION_MOVE:
	                		
	                	if(touchMode==1 && view.getDrawable() != null){
	 	                   
	                		frame3Matrix.set(CollageState.matrixE);
	                		frame3Matrix.getValues(matrixValues);
	 	                	matrixOffsetX=matrixValues[ Matrix.MTRANS_X ];
	 	        			matrixOffsetY=matrixValues[ Matrix.MTRANS_Y ];
	 	        			imageWidth= matrixValues[Matrix.MSCALE_X]*view.getDrawable().getIntrinsicWidth();
	 	        			imageHeight= matrixValues[Matrix.MSCALE_Y]*view.getDrawable().getIntrinsicHeight();

	 	        			translateX = event.getX() - startPoint.x;
	 	        			translateY = event.getY() - startPoint.y;

	 	        			if(matrixOffsetX+translateX>0){
	 	        				translateX=-matrixOffsetX;
	 	        			}
	 	        			if(matrixOffsetX+translateX+imageWidth<view.getWidth()){
	 	        				translateX=view.getWidth()-matrixOffsetX-imageWidth;
	 	        			}
	 	        			if(matrixOffsetY+translateY>0){
	 	        				translateY=-matrixOffsetY;
	 	        			}
	 	        			if(matrixOffsetY+translateY+imageHeight<view.getHeight()){
	 	        				translateY=view.getHeight()-matrixOffsetY-imageHeight;
	 	        			}
	 	        			
	 	        			frame3Matrix.postTranslate(translateX,translateY);
	 	        			
		 	        	}else if(touchMode == 2 && event.getPointerCount() == 2 ) {
		 	        		
		 	        		float currentSpan = spacing(event);
		 	        		
		 	        		if (currentSpan >10f){
	 		 	        		
		 	        			frame3Matrix.set(CollageState.matrixE);
		 	        			
	 		 	        		float calculatedScale = currentSpan / initialSpan;
		 	        			
	 		 	        		float[] matrixValues = new float[9];
	 	    	        		frame3Matrix.getValues(matrixValues);
	 					        float currentImageScale = matrixValues[Matrix.MSCALE_X];
		 	        			
	 					        if(currentImageScale*calculatedScale>5.5f){
	 						        
	 					        	calculatedScale=5.5f/currentImageScale;
		 	        				
	 		        			}else if(currentImageScale*calculatedScale<0.7f){
	 		        				
	 		        				calculatedScale=0.7f/currentImageScale;
	 		        				
	 		        			}
		 	        			
	 		        			frame3Matrix.postScale(calculatedScale, calculatedScale, midPoint.x, midPoint.y);
		 	        	
		 	        		}
	 	        		}

	                break;
					default:
						break;
	            }

				view.setImageMatrix(frame3Matrix);
			
				if(!isMultiTouch){
					
					isMultiTouch=multiTouchHandled;
				}
			
				return isMultiTouch;
			}
			
		});

		// Drop target for cornerView1, paired with frame1: dropping a dragged frame here swaps the
		// images between that frame and frame1.
		firstDragListener = new View.OnDragListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View v, DragEvent event) {
				
				int action = event.getAction();

				// The highlight drawable is loaded again on every drag event this view receives.
				final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);				  
				  
				switch (action){
				  
					// Every branch returns true, and returning true at ACTION_DRAG_STARTED is what
					// keeps the view receiving the later drag events, including the drop.
					case DragEvent.ACTION_DRAG_STARTED:
					 
						break;				  
					  
					case DragEvent.ACTION_DRAG_ENTERED:
						
						  v.setBackgroundDrawable(enterShape);
						  
						  break;
					  
					case DragEvent.ACTION_DRAG_EXITED:
						  
						  v.setBackgroundDrawable(originalBackground);
						  
						  break;
					  
					case DragEvent.ACTION_DROP:
						  
						  // The local state is the frame passed to startDrag in onLongPress.
						  // Swapping the two drawables exchanges the photos; dropping a frame on
						  // its own corner swaps it with itself and changes nothing.
						  ImageView imv = frame1;
						 
						  ImageView imgView = (ImageView)event.getLocalState();
						  
						  Drawable targetDrawable=imv.getDrawable();
						  
						  Drawable sourceDrawable=imgView.getDrawable();
						  
						  imgView.setImageDrawable(targetDrawable);
						  imv.setImageDrawable(sourceDrawable);
						  
						  break; 
					  
					// ACTION_DRAG_ENDED reaches every listener that accepted the drag. Each frame
					// goes back to CENTER_CROP and reseeds its matrix on the next touch, so any
					// pan or zoom is lost after a drag.
					case DragEvent.ACTION_DRAG_ENDED:
						  
						  v.setBackgroundDrawable(originalBackground);
						  
							frame1.setScaleType(ScaleType.CENTER_CROP);
							frame1MatrixSet=false;
						  
						  break;
				  
					default:
					  
					break;
				}
				  return true;

			  }
		  };

		  
		  // Same as firstDragListener, with frame2 as the swap partner and the frame reset when
		  // the drag ends.
		  secondDragListener = new View.OnDragListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View v, DragEvent event) {
				
				int action = event.getAction();

				final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);				  
				  
				switch (action){
				  
					case DragEvent.ACTION_DRAG_STARTED:
					 
						break;				  
					  
					case DragEvent.ACTION_DRAG_ENTERED:
						
						  v.setBackgroundDrawable(enterShape);
						  
						  break;
					  
					case DragEvent.ACTION_DRAG_EXITED:
						  
						  v.setBackgroundDrawable(originalBackground);
						  
						  break;
					  
					case DragEvent.ACTION_DROP:
						  
						  ImageView imv = frame2;
						 
						  ImageView imgView = (ImageView)event.getLocalState();
						  
						  Drawable targetDrawable=imv.getDrawable();
						  
						  Drawable sourceDrawable=imgView.getDrawable();
						  
						  imgView.setImageDrawable(targetDrawable);
						  imv.setImageDrawable(sourceDrawable);
						  
						  break; 
					  
					case DragEvent.ACTION_DRAG_ENDED:
						  
						  v.setBackgroundDrawable(originalBackground);
						  
							frame2.setScaleType(ScaleType.CENTER_CROP);
							frame2MatrixSet=false;
						  break;
				  
					default:
					  
					break;
				}
				  return true;

			  }
		  };
		
			  
		// Same as firstDragListener, with frame3 as the swap partner and the frame reset when the
		// drag ends.
		thirdDragListener = new View.OnDragListener() {

				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View v, DragEvent event) {
					
					int action = event.getAction();

					final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);				  
					  
					switch (action){
					  
						case DragEvent.ACTION_DRAG_STARTED:
						 
							break;				  
						  
						case DragEvent.ACTION_DRAG_ENTERED:
							
							  v.setBackgroundDrawable(enterShape);
							  
							  break;
						  
						case DragEvent.ACTION_DRAG_EXITED:
							  
							  v.setBackgroundDrawable(originalBackground);
							  
							  break;
						  
						case DragEvent.ACTION_DROP:
							  
							  ImageView imv = frame3;
							 
							  ImageView imgView = (ImageView)event.getLocalState();
							  
							  Drawable targetDrawable=imv.getDrawable();
							  
							  Drawable sourceDrawable=imgView.getDrawable();
							  
							  imgView.setImageDrawable(targetDrawable);
							  imv.setImageDrawable(sourceDrawable);
							  
							  break; 
						  
						case DragEvent.ACTION_DRAG_ENDED:
							  
							  v.setBackgroundDrawable(originalBackground);
							  
								frame3.setScaleType(ScaleType.CENTER_CROP);
								frame3MatrixSet=false;
							  
							  break;
					  
						default:
						  
						break;
					}
					  return true;

				  }
			  };
				
		  // The listeners go on the corner views, not on the frames, so drops are detected over
		  // the corners.
		  cornerView1.setOnDragListener(firstDragListener);
		  cornerView2.setOnDragListener(secondDragListener);
		  cornerView3.setOnDragListener(thirdDragListener);
	
		return root;
	}

	//*******Start Methods For Scaling********
	
	private float spacing(MotionEvent event) {
		// Distance between pointers 0 and 1; for example, (100,100) and (130,140) give 50. The
		// callers reach it only with at least two pointers down, since getX(1) needs a second
		// pointer.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Writes the average of pointers 0 and 1 into the given point instead of allocating a new one;
	 * (100,100) and (130,140) give (115,120).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}


	/**
	 * Listener for the shared MultiTouchDetector: it records the focus and the finger vector when
	 * a scale starts, and describes later updates relative to them in a TransformState.
	 */
	private class ScaleGestureListener extends MultiTouchDetector.MultiTouchListener {

		private float focusStartX;
		private float focusStartY;
		private AngleTracker startVector = new AngleTracker();
		
		/**
		 * Switches and limits copied into each TransformState; when a switch is off, the matching
		 * value is neutral (scale 1, rotation 0, no translation).
		 */
		public boolean rotationEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		
		public float minScale = 0.1f;
		public float maxScale = 10f;
		
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {

			// The start focus and span vector stay the reference for translation and rotation for
			// the whole scale gesture.
			focusStartX = detector.getFocusX();
			focusStartY = detector.getFocusY();
			startVector.set(detector.getCurrentSpanVector());
			
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformState state = new TransformState();
			
			// Translation is how far the focus has moved since onScaleBegin; rotation is what
			// AngleTracker.getAngle returns for the starting and current span vectors.
			state.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1;
			state.rotationDelta = rotationEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0;
			state.dx = translateEnabled ? detector.getFocusX() - focusStartX : 0;
			state.dy = translateEnabled ? detector.getFocusY() - focusStartY : 0;
			
			state.focusX = focusStartX;
			state.focusY = focusStartY;
			state.minScaleLimit = minScale;
			state.maxScaleLimit = maxScale;
			
			return false;
		}
	}

	
	/**
	 * Plain holder for one scale update: translation deltas, scale factor, rotation, pivot and
	 * scale limits.
	 */
	private class TransformState{
        public float dx;
        public float dy;
        public float scaleFactor;
        public float rotationDelta;
        public float focusX;
        public float focusY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }
	
	/**
	 * GestureDetector schedules long-press detection on ACTION_DOWN whatever this returns, so
	 * onLongPress still fires while this returns false.
	 */
	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		return false;
	}

	/**
	 * Starts a system drag of the frame touched last, using the frame as both its shadow and the
	 * local state, but only when the last event had a single pointer. The ClipData is empty
	 * because the drop reads the local state instead.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		if(activeFrame==1&&lastEvent.getPointerCount()==1){

			  ClipData data = ClipData.newPlainText("", "");
			  
			  View.DragShadowBuilder shadowBuilder1 = new View.DragShadowBuilder(frame2);
			  
			  frame2.startDrag(data,shadowBuilder1 ,frame2,0);
			  
			  frame2.setVisibility(View.VISIBLE);
			  
			  // Also passes the long press on to the frame's own onLongPress after the drag has
			  // started.
			  frame2.onLongPress(e);

		}else if(activeFrame==0&&lastEvent.getPointerCount()==1){

			  ClipData data = ClipData.newPlainText("", "");
			  
			  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			  
			  frame1.startDrag(data,shadowBuilder ,frame1,0);

			  frame1.setVisibility(View.VISIBLE);
			  
			  frame1.onLongPress(e);

		}else if(activeFrame==2&&lastEvent.getPointerCount()==1){

			  ClipData data = ClipData.newPlainText("", "");
			  
			  View.DragShadowBuilder shadowBuilder3 = new View.DragShadowBuilder(frame3);
			  
			  frame3.startDrag(data,shadowBuilder3 ,frame3,0);

			  frame3.setVisibility(View.VISIBLE);
			  
			  frame3.onLongPress(e);
		}
	}
	
	/**
	 * Scroll, tap and fling are not handled here; panning is done in the touch listeners.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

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
		// Clearing the statics means they no longer keep this fragment's views reachable, nor the
		// fragment itself through the listeners, which refer to it.
		cornerView1 = cornerView2 = cornerView3 = null;
		firstDragListener = secondDragListener = thirdDragListener = null;
		
		// System.gc only requests a collection; the runtime decides whether and when one runs.
		System.gc();
	}
}

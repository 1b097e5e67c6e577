/*
 * Shows six photo frames of a collage and lets the user pan, pinch-zoom and swap the picture in
 * each one. onCreateView wires everything and must run before onActivityCreated and
 * onActivityResult, which load bitmaps from CollageState into the frames it assigns. Each frame's
 * touch listener feeds one shared multi-touch detector and that frame's own GestureDetector. It
 * then edits the frame's private Matrix from a snapshot held in a CollageState matrix field. A
 * long press on a single finger starts a drag that carries the pressed frame as local state. The
 * drop listeners on the six corner views swap drawables with that frame and put every frame back
 * to centre-crop when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class CollageFragment2 extends Fragment implements GestureDetector.OnGestureListener
{
	/**
	 * Each flag turns true on a frame's first ACTION_DOWN, once its current image matrix has been
	 * copied and its scale type switched to MATRIX. ACTION_DRAG_ENDED clears it, so the next touch
	 * copies the matrix again.
	 */
	private boolean matrixSaved1;
	private boolean matrixSaved2;
	private boolean matrixSaved3;
	private boolean matrixSaved4;
	private boolean matrixSaved5;
	private boolean matrixSaved6;

	 /**
	  * The six frames are assigned in onCreateView and stay null until then. They are used as
	  * image views: the touch listeners cast them to ImageView, and they take scale types, bitmaps
	  * and image matrices.
	  */
	 ZoomableRelativeLayout frame1;
	 ZoomableRelativeLayout frame2;
	 ZoomableRelativeLayout frame3;
	 ZoomableRelativeLayout frame4;
	 ZoomableRelativeLayout frame5;
	 ZoomableRelativeLayout frame6;
	/**
	 * Holds a private copy of the newest touch event from any frame, stored by keepLastEvent.
	 * onLongPress reads its pointer count. It is null until the first touch.
	 */
	MotionEvent lastEvent;
	
	/**
	 * Backdrop behind the frames. It gets either a solid colour or the CollageState.bitmapSlotX
	 * bitmap in onCreateView.
	 */
	private LinearLayout contentLayout;

 
	/**
	 * The corner views are the drop targets for frame swaps. They are static, so they outlive the
	 * instance until onDestroy nulls them.
	 */
	static public ImageView  cornerView1;
	static public ImageView  cornerView2;
	static public ImageView  cornerView3;	
	static public ImageView  cornerView4;
	static public ImageView  cornerView5;
	static public ImageView  cornerView6;

	/**
	 * Each listener is attached to the corner view with the same number and swaps drawables with
	 * the frame of that number. onDestroy clears them together with the corner views.
	 */
	static public View.OnDragListener dropListener1;
	static public View.OnDragListener dropListener2;
	static public View.OnDragListener dropListener3;
	static public View.OnDragListener dropListener4;
	static public View.OnDragListener dropListener5;
	static public View.OnDragListener dropListener6;
	
	
	/**
	 * One layout params object per frame. Each is MATCH_PARENT both ways with a
	 * CollageState.maxCount margin on all four sides.
	 */
	RelativeLayout.LayoutParams params1 = null;
	RelativeLayout.LayoutParams params2 = null;
	RelativeLayout.LayoutParams params3 = null;
	RelativeLayout.LayoutParams params4 = null;
	RelativeLayout.LayoutParams params5 = null;
	RelativeLayout.LayoutParams params6 = null;

	/**
	 * Working matrix per frame, built once in the constructor. During a gesture it is reset to
	 * that frame's CollageState snapshot on every move and then transformed, so changes never pile
	 * up from event to event.
	 */
	private Matrix matrix1;
	private Matrix matrix2;
	private Matrix matrix3;
	private Matrix matrix4;
	private Matrix matrix5;
	private Matrix matrix6;
	
    /**
     * Scratch array that the pan branch of all six listeners uses for Matrix.getValues. It is only
     * valid right after the call that fills it.
     */
    private float[] matrixValues;
    
    /**
     * Translation of the image as read from the snapshot matrix. The edge clamps compare it
     * against the frame's bounds.
     */
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    
    /**
     * Drawable size after scaling by the snapshot matrix. For example, an 800 px wide image at
     * scale 0.5 gives 400.
     */
    float scaledWidth = 0.0f;
    float scaledHeight = 0.0f;
    
    /**
     * Shared gesture state: 0 is idle, 1 is a one-finger pan started by ACTION_DOWN, and 2 is a
     * two-finger pinch started by ACTION_POINTER_DOWN. All frames use this single field.
     */
    int touchMode =0;
    	/**
    	 * The drop listeners give a corner view this background when a drag leaves it or ends.
    	 */
    	private Drawable defaultBackground;
    								
	/**
	 * Pan offset from startPoint after clamping. The listener applies it with postTranslate.
	 */
	float translateX;
	float spacingOffset =0;
	float translateY;
	
	/**
	 * Position of the first finger at ACTION_DOWN. Each pan move measures its offset from here,
	 * not from the previous move.
	 */
	PointF startPoint = new PointF();
	/**
	 * Pinch pivot, set once at ACTION_POINTER_DOWN and left unchanged while the pinch runs.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing at ACTION_POINTER_DOWN, used as the divisor of the zoom ratio. If both
	 * fingers land on one spot it is 0, the ratio becomes infinite, and the zoom clamp turns it
	 * into 9.5 divided by the current scale.
	 */
	float startDistance = 1f;
	
	/**
	 * At ACTION_POINTER_DOWN this gets both pointers' coordinates in the order x0, x1, y0, y1.
	 * ACTION_DOWN and ACTION_POINTER_UP set it back to null.
	 */
	float [] startCoords = null;
	float scaleFactor=0;
	
	/**
	 * One detector per frame, all calling back into this fragment. The callbacks cannot tell which
	 * frame fired, so touchedFrame records that.
	 */
	private GestureDetector gestureDetector1;
private GestureDetector gestureDetector2;
private GestureDetector gestureDetector3;
	
	private GestureDetector gestureDetector4;
private GestureDetector gestureDetector5;
private GestureDetector gestureDetector6;

	
	/**
	 * Shared by all six frames. While its isInProgress is true, the frame's GestureDetector does
	 * not see the event, so a pinch cannot also count as a long press.
	 */
	private MultiTouchDetector scaleDetector;
	   
    /**
     * Number, 1 to 6, of the frame touched most recently. onLongPress uses it to choose which
     * frame to drag.
     */
    private int touchedFrame;
	
	
	

	
	/**
	 * Allocates the six matrices and the scratch array once, so the touch handlers can reset and
	 * reuse them without allocating.
	 */
	public CollageFragment2() 
	{
		matrix1 = new Matrix();
		matrix2 = new Matrix();
		matrix3 = new Matrix();
		
		matrix4 = new Matrix();
		matrix5 = new Matrix();
		matrix6 = new Matrix();
		
		matrixValues = new float[9];
	} 
	
		/**
		 * Listener given to the shared MultiTouchDetector. At scale begin it saves the gesture
		 * focus and span vector, and on each scale step it compares the current detector state
		 * against them.
		 */
		private class ImageScaleListener extends MultiTouchDetector.MultiTouchListener
		{
			/**
			 * Focus point at the start of the gesture. Translation is measured from here, and it
			 * is also the pivot.
			 */
			private float focusX, focusY;
			/**
			 * Span vector between the fingers at the start. The rotation angle is measured from it
			 * to the current span.
			 */
			private AngleTracker lastVector = new AngleTracker();
			public boolean rotationEnabled = true;
			public boolean translationEnabled = true;
			public boolean scalingEnabled = true;
			/**
			 * Zoom bounds copied into each TransformInfo.
			 */
			public float minScale = 0.1f;
			public float maxScale = 10.0f;
			
			/**
			 * Saves the start focus and span, then returns true so the detector goes on with the
			 * gesture.
			 */
			@Override
			public boolean onScaleBegin(View view, MultiTouchDetector detector)
			{
				focusX = detector.getFocusX();
				focusY = detector.getFocusY();
				
				lastVector.set(detector.getCurrentSpanVector());
				
				return true;
			}
			
			/**
			 * Builds a TransformInfo from the detector. A disabled component gets a neutral value:
			 * scale 1, rotation 0, translation 0. The method returns false.
			 */
			@Override
			public boolean onScale(View view, MultiTouchDetector detector) 
			{
				TransformInfo info = new TransformInfo();
				info.scale= scalingEnabled ? detector.getScaleFactor() : 1.0f;
				info.rotation = rotationEnabled ? AngleTracker.getAngle(lastVector, detector.getCurrentSpanVector()) : 0.0f;
				// Translation is the focus drift since scale begin. For example, a focus that
				// started at (100, 200) and is now at (130, 190) gives (30, -10).
				info.translateX = translationEnabled ? detector.getFocusX() - focusX : 0.0f;
				info.translateY = translationEnabled ? detector.getFocusY() - focusY : 0.0f;
				info.pivotX = focusX;
				info.pivotY = focusY;
				info.minScale = minScale;
				info.maxScale = maxScale;
				
				return false;
			}
		}
		
		 
		
		/**
		 * Plain holder for one step of a scale gesture: translation, scale factor, rotation, pivot
		 * and the zoom bounds.
		 */
		private class TransformInfo
		{
			public float translateX;
			public float translateY;
			public float scale;
			public float rotation;
			public float pivotX;
			public float pivotY;
			public float minScale;
			public float maxScale;
		}
		
	/**
	 * Runs after onCreateView, so all frames exist. For each frame, a set FlagState flag picks
	 * that frame's alternate bitmap slot and sets it unconditionally. Otherwise the default slot
	 * is shown only if it is non-null, and a null default leaves the frame as it is.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 
		
		
		if(FlagState.flagA)
		{
			frame1.setImageBitmap(CollageState.bitmapSlotN); 
		}
		else if(CollageState.bitmapSlotA !=null){
			frame1.setImageBitmap(CollageState.bitmapSlotA); 	
		}		
				
		
		if(FlagState.flagB)
		{		
			frame2.setImageBitmap(CollageState.bitmapSlotO); 
		}
		else if(CollageState.bitmapSlotBLower !=null){
			frame2.setImageBitmap(CollageState.bitmapSlotBLower); 
		}
		
		
		
		if(FlagState.flagC)
		{		
			frame3.setImageBitmap(CollageState.bitmapSlotP); 
		}
		else if(CollageState.bitmapSlotC !=null){
			frame3.setImageBitmap(CollageState.bitmapSlotC); 	
		}

		if(FlagState.flagD)
		{			
			frame4.setImageBitmap(CollageState.bitmapSlotQ); 
		}
		else if(CollageState.bitmapSlotD !=null){
			frame4.setImageBitmap(CollageState.bitmapSlotD); 
		}
		
		if(FlagState.flagE)
		{		
			frame5.setImageBitmap(CollageState.bitmapSlotR); 
		}
		else if(CollageState.bitmapSlotE !=null){
			frame5.setImageBitmap(CollageState.bitmapSlotE); 
		}
		if(FlagState.flagE)
		{		
			frame6.setImageBitmap(CollageState.bitmapSlotS); 
		}
		else if(CollageState.bitmapSlotF !=null){
			frame6.setImageBitmap(CollageState.bitmapSlotF); 	
				}
		
	}
	
	 
	
    /**
     * Nulls the static corner views and drop listeners so these views and listeners, which hold
     * this fragment, no longer stay reachable after it is destroyed.
     */
    @Override
  public void onDestroy() {
      super.onDestroy();
      cornerView1 = cornerView2 = cornerView3 = null;
      cornerView4 = cornerView5 = cornerView6 = null;
      dropListener1 = dropListener2 = dropListener3 = null;
      dropListener4 = dropListener5 = dropListener6 = null;
      // Only asks the runtime to collect garbage. Nothing depends on a collection actually
      // happening.
      System.gc();
  }

	 /**
	  * Request codes 1 to 6 stand for frames 1 to 6. On RESULT_OK the frame is reloaded from its
	  * CollageState default slot, not from the returned Intent. A null slot, or any other result
	  * code, leaves the frame unchanged.
	  */
	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) 
		{
			Activity activity = getActivity();			
			if (resultCode == activity.RESULT_OK && CollageState.bitmapSlotA!= null) 
			{ 
						
				frame1.setImageBitmap(CollageState.bitmapSlotA); 
			}
		}
		if (requestCode == 2) 
    	{ 
    		Activity activity = getActivity();
			if(resultCode==activity.RESULT_OK   && CollageState.bitmapSlotBLower!= null )
			{
				frame2.setImageBitmap(CollageState.bitmapSlotBLower); 
			}
    	}
		if (requestCode == 3) 
		{ 
    		Activity activity = getActivity();
			if(resultCode==activity.RESULT_OK   && CollageState.bitmapSlotC!= null )
			{
				frame3.setImageBitmap(CollageState.bitmapSlotC); 
			}
		}
			if (requestCode == 4) 
    	{ 
			 
    		Activity activity = getActivity();
			if(resultCode==activity.RESULT_OK   && CollageState.bitmapSlotD!= null )
			{
				frame4.setImageBitmap(CollageState.bitmapSlotD); 
			}
    	}
		if (requestCode == 5) 
		{ 
    		Activity activity = getActivity();
			if(resultCode==activity.RESULT_OK   && CollageState.bitmapSlotE!= null )
			{
				frame5.setImageBitmap(CollageState.bitmapSlotE); 
			}
		}
			if (requestCode == 6) 
    	{ 
    		Activity activity = getActivity();
			if(resultCode==activity.RESULT_OK   && CollageState.bitmapSlotF!= null )
			{
				frame6.setImageBitmap(CollageState.bitmapSlotF); 
			}
    	}
		 
	}
	
	 
	/**
	 * Adds nothing beyond the base class; all setup happens in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 
	}
	/**
	 * Inflates the layout and binds the frames, corner views and backdrop. It then applies the
	 * backdrop, margins and zoom, creates the detectors, and installs six touch listeners and six
	 * drop listeners. The drop listeners go on the corner views, not on the frames.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.sixth15_fragment_layout, container,false);

		frame1=(ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_1);
		frame2=(ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_2);
		frame3=(ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_3);

		frame4=(ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_4);
		frame5=(ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_5);
		frame6=(ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_6);
		
		// Frames start in CENTER_CROP. The first touch captures the matrix that CENTER_CROP
		// produced and switches to MATRIX, so panning starts from the same framing the user sees.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The corner views are looked up by position in the layout. The drop listeners attached
		// near the end of this method pair each one with the frame of the same number.
		cornerView1=(ImageView)view.findViewById(R.id.image_division2_secondframe_corner);
		cornerView2=(ImageView)view.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3=(ImageView)view.findViewById(R.id.image_division2_secondframe_corner2);
		cornerView4=(ImageView)view.findViewById(R.id.image_division2_secondframe_corner3);
		cornerView5=(ImageView)view.findViewById(R.id.image_division2_secondframe_corner4);
		cornerView6=(ImageView)view.findViewById(R.id.image_division2_secondframe_corner5);

		contentLayout=(LinearLayout)view.findViewById(R.id.linny);
			
			// Without a backdrop bitmap, CollageState.selectedIndex is passed straight to
			// setBackgroundColor, so it has to hold a colour value.
			if (CollageState.bitmapSlotX==null) 
			{
				contentLayout.setBackgroundColor(CollageState.selectedIndex);
			}
			else{
				
				// setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
				// deprecated setBackgroundDrawable.
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
					contentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
				else
					contentLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
				}
			
			params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				
			params4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// All four margins of every frame use the same value. For example, a maxCount of 10
			// insets each frame by 10 px on every side of its parent.
			params1.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
			params2.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
			params3.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
			params4.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
			params5.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
			params6.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
			frame1.setLayoutParams(params1);
			frame2.setLayoutParams(params2);
			frame3.setLayoutParams(params3);

			frame4.setLayoutParams(params4);
			frame5.setLayoutParams(params5);
			frame6.setLayoutParams(params6);

			
			// The container of all frames is scaled uniformly by HomeActivity.zoomScale. At 0.8 it
			// draws at 80% of its laid-out size in both directions.
			LinearLayout linearLayoutZoom=(LinearLayout) view.findViewById(R.id.zoming);
			linearLayoutZoom.setScaleX(HomeActivity.zoomScale);
			linearLayoutZoom.setScaleY(HomeActivity.zoomScale);

				// A single multi-touch detector serves all six frames, so its state is shared
				// between them.
				scaleDetector = new MultiTouchDetector(new ImageScaleListener());
			
			// Each frame gets its own GestureDetector so that a long press on one frame has its
			// own timing. All of them report to this fragment's listener methods.
			gestureDetector1 = new GestureDetector(this);
			gestureDetector2 = new GestureDetector(this);
			gestureDetector3 = new GestureDetector(this);

			gestureDetector4 = new GestureDetector(this);
			gestureDetector5 = new GestureDetector(this);
			gestureDetector6 = new GestureDetector(this);
			
			
			// Touch handling for frame 1. It records which frame was touched, copies the event,
			// and runs the detectors. Then a small state machine pans or pinches matrix1 using the
			// snapshot in CollageState.matrixC and applies the result to the view on every event.
			frame1.setOnTouchListener(new View.OnTouchListener() 
			{

				@Override
				public boolean onTouch(View v,MotionEvent event) 
				{
					// onLongPress reads this field later to know which frame to start dragging.
					touchedFrame=1;
					ImageView view1 = (ImageView) v;
					// The copy has to be stored before the gesture detector runs, because a long
					// press fires after this call returns and reads lastEvent, not this event.
					keepLastEvent(event);
					boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
					
					// Any scale gesture in progress hides this event from the GestureDetector. The
					// return value then stays true even when the scale detector reported false.
					boolean consumed = scaleDetector.isInProgress();
					if(!consumed)  
						consumed = gestureDetector1.onTouchEvent(event);
					
					// Touching a frame drops the selection of an open text or sticker editor, but
					// only when that editor's mode field is 3 and its object exists.
					if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
					{
						TextActivity.homeContainer.deselect();
					}
					
					if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
					{
						StickersAct.stickerEditor.deselect();
					}
					
					// Masking with ACTION_MASK removes the pointer index bits, so a second finger
					// shows up as ACTION_POINTER_DOWN whatever its index. ACTION_UP is not
					// handled; the next ACTION_DOWN resets touchMode anyway.
					switch (event.getAction() & MotionEvent.ACTION_MASK) 
					{
					case MotionEvent.ACTION_DOWN:
						
						// Copying the CENTER_CROP matrix before switching to MATRIX keeps the
						// image from jumping to its unscaled top-left placement on the first
						// touch.
						if(!matrixSaved1)  
						{
							Matrix savedMatrix = frame1.getImageMatrix();
							matrix1.set(savedMatrix);
							frame1.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved1=true;
						}
						
						HomeActivity.gridIndex =1;	

						// Snapshot of the matrix at finger-down. Every move starts again from it,
						// so a finger going from x 100 to 130 and then to 160 gives translations
						// of 30 and then 60 against the snapshot, not 30 twice.
						CollageState.matrixC.set(matrix1);
						startPoint.set(event.getX(), event.getY());
						touchMode =1;
						startCoords=null;
						break;
					case MotionEvent.ACTION_MOVE:		
						 
						// The drawable is needed for its intrinsic size. With no image, the pan is
						// skipped and the matrix stays as last set.
						if( touchMode ==1 && view1.getDrawable() != null)
						{
							matrix1.set(CollageState.matrixC);
							matrix1.getValues(matrixValues);
							offsetX=matrixValues[Matrix.MTRANS_X];
							offsetY=matrixValues[Matrix.MTRANS_Y];
							
							// Only the scale terms are used for the size, which holds because this
							// code only ever translates and uniformly scales the matrix.
							scaledWidth=matrixValues[Matrix.MSCALE_X]*view1.getDrawable().getIntrinsicWidth();
							scaledHeight=matrixValues[Matrix.MSCALE_Y]*view1.getDrawable().getIntrinsicHeight();
							
							// Clamp example with frame width 300, image width 400 and offset -50.
							// A drag of +80 would give 30, so translateX becomes 50 and the left
							// edge sits at 0. A drag of -120 would leave the right edge at 230, so
							// translateX becomes -50 and the right edge sits at 300.
							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;
							
							// keep the image edges from moving inside the frame
							if(offsetX + translateX>0)
								translateX=-offsetX;
							// The right-edge check runs after the left one and wins when both
							// fail. An image 200 wide at offset 0 in a 300-wide frame always gets
							// translateX 100, which pins its right edge to the frame's right edge.
							if(offsetX + translateX + scaledWidth < v.getWidth())
								translateX=v.getWidth() - offsetX - scaledWidth;

							if(offsetY + translateY>0)
								translateY=-offsetY;
							
							// Same two clamps on the vertical axis. The bottom check likewise wins
							// over the top check when the image is shorter than the frame.
							if(offsetY + translateY + scaledHeight< v.getHeight())
								translateY=v.getHeight() - offsetY - scaledHeight;					
							
                        	matrix1.postTranslate(translateX, translateY);     	
                        	
						}
						else if( touchMode==2) 
						{
							
							// The pinch is computed only while exactly two pointers are down. A
							// third finger pauses it until the count is back to two.
							if(event.getPointerCount()==2)
							{
								
								Float newDistance = getSpacing(event);
								
								// Spacings of 10 px or less are ignored for that event, and the
								// matrix keeps its last value.
								if (newDistance>10f) 
								{
									matrix1.set(CollageState.matrixC);
             							 // The ratio is taken against the spacing at
             							 // ACTION_POINTER_DOWN, and the matrix was just reset to
             							 // the snapshot from that moment. So fingers that go from
             							 // 200 px to 300 px apart give 1.5 in total, however many
             							 // moves it took.
             							 float scaleFactor= (newDistance / startDistance);  
             							 
             							float [] values_value = new float[9];
                            			 // values_value[Matrix.MSCALE_X] is MSCALE_X. At scale 2.0, a ratio of 6
                            			 // would reach 12, so the factor becomes 4.75 and the
                            			 // result is 9.5. At scale 0.5, a ratio of 0.4 would reach
                            			 // 0.2, so the factor becomes 0.6 and the result is 0.3.
                            			 matrix1.getValues(values_value); 
                            			 
                					// keep the zoom between 0.3x and 9.5x
                					if((values_value[Matrix.MSCALE_X]*scaleFactor) > 9.5f )
                					   scaleFactor = 9.5f /values_value[Matrix.MSCALE_X];
                					
                					else if((values_value[Matrix.MSCALE_X]*scaleFactor) <.3f  )
                							 scaleFactor = .3f /values_value[Matrix.MSCALE_X];

									// The pivot is the midpoint saved at ACTION_POINTER_DOWN, so
									// the point under the fingers' starting centre stays fixed
									// while zooming.
									matrix1.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);   
								}
							}
						}	
										
						break;
					// The second finger starts a pinch. The matrix is snapshotted again so the
					// pinch builds on wherever the pan left the image.
					case MotionEvent.ACTION_POINTER_DOWN:				
						startDistance = getSpacing(event);

						CollageState.matrixC.set(matrix1);
						
						// The pivot is fixed here and not updated during ACTION_MOVE.
						setMidPoint(midPoint, event);

						startCoords=new float[4];
						startCoords[0] = event.getX(0);
						startCoords[1] = event.getX(1);
						startCoords[2] = event.getY(0);	
						startCoords[3] = event.getY(1);

						// From now on ACTION_MOVE events take the pinch branch instead of the pan
						// branch.
						touchMode = 2;
						break;								
					// Lifting any finger of a pinch ends the gesture. The remaining finger does
					// not pan, since touchMode stays 0 until a fresh ACTION_DOWN.
					case MotionEvent.ACTION_POINTER_UP:
						touchMode =0;
						startCoords=null;
						break;

					}
					
					// Applied on every event, including ACTION_DOWN, so the matrix captured on
					// first touch takes effect as soon as the scale type becomes MATRIX.
					view1.setImageMatrix(matrix1);
					
					// A consumed event returns true. Otherwise the result is what scaleDetector
					// returned for the event above.
					return (consumed) ? true : multiTouchHandled;
					
				}
				
				
				
			} );
			
			// Same flow as frame 1's listener, using matrix2, matrixSaved2, the
			// CollageState.matrixD snapshot and gestureDetector2.
			frame2.setOnTouchListener(new View.OnTouchListener() 
			{

				@Override
				public boolean onTouch(View v,MotionEvent event) 
				{

					touchedFrame=2;
					
					ImageView view1 = (ImageView) v;
					keepLastEvent(event);
					boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
					
					boolean consumed = scaleDetector.isInProgress();
					if(!consumed)  
						consumed = gestureDetector2.onTouchEvent(event);
					
					if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
					{
						TextActivity.homeContainer.deselect();
					}
					
					if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
					{
						StickersAct.stickerEditor.deselect();
					}
					
					switch (event.getAction() & MotionEvent.ACTION_MASK) 
					{
					case MotionEvent.ACTION_DOWN:
						
						if(!matrixSaved2)  
						{
							Matrix savedMatrix = frame2.getImageMatrix();
							matrix2.set(savedMatrix);
							frame2.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved2=true;
						}
						
						HomeActivity.gridIndex =2;	

						CollageState.matrixD.set(matrix2);
						startPoint.set(event.getX(), event.getY());
						touchMode =1;
						startCoords=null;
						break;
					case MotionEvent.ACTION_MOVE:		
						 
						if( touchMode ==1 && view1.getDrawable() != null)
						{
							matrix2.set(CollageState.matrixD);
							matrix2.getValues(matrixValues);
							offsetX=matrixValues[Matrix.MTRANS_X];
							offsetY=matrixValues[Matrix.MTRANS_Y];
							
							scaledWidth=matrixValues[Matrix.MSCALE_X]*view1.getDrawable().getIntrinsicWidth();
							scaledHeight=matrixValues[Matrix.MSCALE_Y]*view1.getDrawable().getIntrinsicHeight();
							
							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;
							
							// keep the image edges from moving inside the frame
							if(offsetX + translateX>0)
								translateX=-offsetX;
							if(offsetX + translateX + scaledWidth < v.getWidth())
								translateX=v.getWidth() - offsetX - scaledWidth;

							if(offsetY + translateY>0)
								translateY=-offsetY;
							
							if(offsetY + translateY + scaledHeight< v.getHeight())
								translateY=v.getHeight() - offsetY - scaledHeight;					
							
                        	matrix2.postTranslate(translateX, translateY);     	
                        	
						}
						else if( touchMode==2) 
						{
							
							if(event.getPointerCount()==2)
							{
								
								Float newDistance = getSpacing(event);
								
								if (newDistance>10f) 
								{
									matrix2.set(CollageState.matrixD);
             							 float scaleFactor= (newDistance / startDistance);  
             							 
             							float [] values_value = new float[9];
                            			 matrix2.getValues(values_value); 
                            			 
                					// keep the zoom between 0.3x and 9.5x
                					if((values_value[Matrix.MSCALE_X]*scaleFactor) > 9.5f )
                					   scaleFactor = 9.5f /values_value[Matrix.MSCALE_X];
                					
                					else if((values_value[Matrix.MSCALE_X]*scaleFactor) <.3f  )
                							 scaleFactor = .3f /values_value[Matrix.MSCALE_X];

									matrix2.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);   
								}
							}					
						}	

						break;
					case MotionEvent.ACTION_POINTER_DOWN:				
						startDistance = getSpacing(event);

						CollageState.matrixD.set(matrix2);
						
						setMidPoint(midPoint, event);

						startCoords=new float[4];
						startCoords[0] = event.getX(0);
						startCoords[1] = event.getX(1);
						startCoords[2] = event.getY(0);	
						startCoords[3] = event.getY(1);

						touchMode = 2;
						break;								
					case MotionEvent.ACTION_POINTER_UP:
						touchMode =0;
						startCoords=null;
						break;

					}
					
					view1.setImageMatrix(matrix2);
					
					return (consumed) ? true : multiTouchHandled;
					
				}
				
				
				
			} );
			
			// Same flow as frame 1's listener, using matrix3, matrixSaved3, the
			// CollageState.matrixE snapshot and gestureDetector3.
			frame3.setOnTouchListener(new View.OnTouchListener() 
			{

				@Override
				public boolean onTouch(View v,MotionEvent event) 
				{

					touchedFrame=3;
					
					ImageView view1 = (ImageView) v;
					keepLastEvent(event);
					boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
					
					boolean consumed = scaleDetector.isInProgress();
					if(!consumed)  
						consumed = gestureDetector3.onTouchEvent(event);
					
					if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
					{
						TextActivity.homeContainer.deselect();
					}
					
					if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
					{
						StickersAct.stickerEditor.deselect();
					}
					
					switch (event.getAction() & MotionEvent.ACTION_MASK) 
					{
					case MotionEvent.ACTION_DOWN:
						
						if(!matrixSaved3)  
						{
							Matrix savedMatrix = frame3.getImageMatrix();
							matrix3.set(savedMatrix);
							frame3.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved3=true;
						}
						
						HomeActivity.gridIndex =2;	

						CollageState.matrixE.set(matrix3);
						startPoint.set(event.getX(), event.getY());
						touchMode =1;
						startCoords=null;
						break;
					case MotionEvent.ACTION_MOVE:		
						 
						if( touchMode ==1 && view1.getDrawable() != null)
						{
							matrix3.set(CollageState.matrixE);
							matrix3.getValues(matrixValues);
							offsetX=matrixValues[Matrix.MTRANS_X];
							offsetY=matrixValues[Matrix.MTRANS_Y];
							
							scaledWidth=matrixValues[Matrix.MSCALE_X]*view1.getDrawable().getIntrinsicWidth();
							scaledHeight=matrixValues[Matrix.MSCALE_Y]*view1.getDrawable().getIntrinsicHeight();
							
							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;
							
							// keep the image edges from moving inside the frame
							if(offsetX + translateX>0)
								translateX=-offsetX;
							if(offsetX + translateX + scaledWidth < v.getWidth())
								translateX=v.getWidth() - offsetX - scaledWidth;

							if(offsetY + translateY>0)
								translateY=-offsetY;
							
							if(offsetY + translateY + scaledHeight< v.getHeight())
								translateY=v.getHeight() - offsetY - scaledHeight;					
							
                        	matrix3.postTranslate(translateX, translateY);     	
                        	
						}
						else if( touchMode==2) 
						{
							
							if(event.getPointerCount()==2)
							{
								
								Float newDistance = getSpacing(event);
								
								if (newDistance>10f) 
								{
									matrix3.set(CollageState.matrixE);
             							 float scaleFactor= (newDistance / startDistance);  
             							 
             							float [] values_value = new float[9];
                            			 matrix3.getValues(values_value); 
                            			 
                					// keep the zoom between 0.3x and 9.5x
                					if((values_value[Matrix.MSCALE_X]*scaleFactor) > 9.5f )
                					   scaleFactor = 9.5f /values_value[Matrix.MSCALE_X];
                					
                					else if((values_value[Matrix.MSCALE_X]*scaleFactor) <.3f  )
                							 scaleFactor = .3f /values_value[Matrix.MSCALE_X];

									matrix3.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);   
								}
							}					
						}	

						break;
					case MotionEvent.ACTION_POINTER_DOWN:				
						startDistance = getSpacing(event);

						CollageState.matrixE.set(matrix3);
						
						setMidPoint(midPoint, event);

						startCoords=new float[4];
						startCoords[0] = event.getX(0);
						startCoords[1] = event.getX(1);
						startCoords[2] = event.getY(0);	
						startCoords[3] = event.getY(1);

						touchMode = 2;
						break;								
					case MotionEvent.ACTION_POINTER_UP:
						touchMode =0;
						startCoords=null;
						break;

					}
					
					view1.setImageMatrix(matrix3);
					
					return (consumed) ? true : multiTouchHandled;
					
				}
				
				
				
			} );
			
			
			// Same flow as frame 1's listener, using matrix4, matrixSaved4, the
			// CollageState.matrixF snapshot and gestureDetector4.
			frame4.setOnTouchListener(new View.OnTouchListener() 
			{

				@Override
				public boolean onTouch(View v,MotionEvent event) 
				{

					touchedFrame=4;
					
					ImageView view1 = (ImageView) v;
					keepLastEvent(event);
					boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
					
					boolean consumed = scaleDetector.isInProgress();
					if(!consumed)  
						consumed = gestureDetector4.onTouchEvent(event);
					
					if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
					{
						TextActivity.homeContainer.deselect();
					}
					
					if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
					{
						StickersAct.stickerEditor.deselect();
					}
					
					switch (event.getAction() & MotionEvent.ACTION_MASK) 
					{
					case MotionEvent.ACTION_DOWN:
						
						if(!matrixSaved4)  
						{
							Matrix savedMatrix = frame4.getImageMatrix();
							matrix4.set(savedMatrix);
							frame4.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved4=true;
						}
						
						HomeActivity.gridIndex =2;	

						CollageState.matrixF.set(matrix4);
						startPoint.set(event.getX(), event.getY());
						touchMode =1;
						startCoords=null;
						break;
					case MotionEvent.ACTION_MOVE:		
						 
						if( touchMode ==1 && view1.getDrawable() != null)
						{
							matrix4.set(CollageState.matrixF);
							matrix4.getValues(matrixValues);
							offsetX=matrixValues[Matrix.MTRANS_X];
							offsetY=matrixValues[Matrix.MTRANS_Y];
							
							scaledWidth=matrixValues[Matrix.MSCALE_X]*view1.getDrawable().getIntrinsicWidth();
							scaledHeight=matrixValues[Matrix.MSCALE_Y]*view1.getDrawable().getIntrinsicHeight();
							
							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;
							
							// keep the image edges from moving inside the frame
							if(offsetX + translateX>0)
								translateX=-offsetX;
							if(offsetX + translateX + scaledWidth < v.getWidth())
								translateX=v.getWidth() - offsetX - scaledWidth;

							if(offsetY + translateY>0)
								translateY=-offsetY;
							
							if(offsetY + translateY + scaledHeight< v.getHeight())
								translateY=v.getHeight() - offsetY - scaledHeight;					
							
                        	matrix4.postTranslate(translateX, translateY);     	
                        	
						}
						else if( touchMode==2) 
						{
							
							if(event.getPointerCount()==2)
							{
								
								Float newDistance = getSpacing(event);
								
								if (newDistance>10f) 
								{
									matrix4.set(CollageState.matrixF);
             							 float scaleFactor= (newDistance / startDistance);  
             							 
             							float [] values_value = new float[9];
                            			 matrix4.getValues(values_value); 
                            			 
                					// keep the zoom between 0.3x and 9.5x
                					if((values_value[Matrix.MSCALE_X]*scaleFactor) > 9.5f )
                					   scaleFactor = 9.5f /values_value[Matrix.MSCALE_X];
                					
                					else if((values_value[Matrix.MSCALE_X]*scaleFactor) <.3f  )
                							 scaleFactor = .3f /values_value[Matrix.MSCALE_X];

									matrix4.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);   
								}
							}					
						}	

						break;
					case MotionEvent.ACTION_POINTER_DOWN:				
						startDistance = getSpacing(event);

						CollageState.matrixF.set(matrix4);
						
						setMidPoint(midPoint, event);

						startCoords=new float[4];
						startCoords[0] = event.getX(0);
						startCoords[1] = event.getX(1);
						startCoords[2] = event.getY(0);	
						startCoords[3] = event.getY(1);

						touchMode = 2;
						break;								
					case MotionEvent.ACTION_POINTER_UP:
						touchMode =0;
						startCoords=null;
						break;

					}
					
					view1.setImageMatrix(matrix4);
					
					return (consumed) ? true : multiTouchHandled;
					
				}
				
				
				
			} );
			
			
			// Same flow as frame 1's listener, using matrix5, matrixSaved5, the
			// CollageState.matrixG snapshot and gestureDetector5.
			frame5.setOnTouchListener(new View.OnTouchListener() 
			{

				@Override
				public boolean onTouch(View v,MotionEvent event) 
				{

					touchedFrame=5;
					
					ImageView view1 = (ImageView) v;
					keepLastEvent(event);
					boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
					
					boolean consumed = scaleDetector.isInProgress();
					if(!consumed)  consumed = gestureDetector5.onTouchEvent(event);
					
					if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
					{
						TextActivity.homeContainer.deselect();
					}
					
					if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
					{
						StickersAct.stickerEditor.deselect();
					}
					
					switch (event.getAction() & MotionEvent.ACTION_MASK) 
					{
					case MotionEvent.ACTION_DOWN:
						
						if(!matrixSaved5)  
						{
							Matrix savedMatrix = frame5.getImageMatrix();
							matrix5.set(savedMatrix);
							frame5.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved5=true;
						}
						
						HomeActivity.gridIndex =2;	

						CollageState.matrixG.set(matrix5);
						startPoint.set(event.getX(), event.getY());
						touchMode =1;
						startCoords=null;
						break;
					case MotionEvent.ACTION_MOVE:		
						 
						if( touchMode ==1 && view1.getDrawable() != null)
						{
							matrix5.set(CollageState.matrixG);
							matrix5.getValues(matrixValues);
							offsetX=matrixValues[Matrix.MTRANS_X];
							offsetY=matrixValues[Matrix.MTRANS_Y];
							
							scaledWidth=matrixValues[Matrix.MSCALE_X]*view1.getDrawable().getIntrinsicWidth();
							scaledHeight=matrixValues[Matrix.MSCALE_Y]*view1.getDrawable().getIntrinsicHeight();
							
							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;
							
							// keep the image edges from moving inside the frame
							if(offsetX + translateX>0)
								translateX=-offsetX;
							if(offsetX + translateX + scaledWidth < v.getWidth())
								translateX=v.getWidth() - offsetX - scaledWidth;

							if(offsetY + translateY>0)
								translateY=-offsetY;
							
							if(offsetY + translateY + scaledHeight< v.getHeight())
								translateY=v.getHeight() - offsetY - scaledHeight;					
							
                        	matrix5.postTranslate(translateX, translateY);     	
                        	
						}
						else if( touchMode==2) 
						{
							
							if(event.getPointerCount()==2)
							{
								
								Float newDistance = getSpacing(event);
								
								if (newDistance>10f) 
								{
									matrix5.set(CollageState.matrixG);
             							 float scaleFactor= (newDistance / startDistance);  
             							 
             							float [] values_value = new float[9];
                            			 matrix5.getValues(values_value); 
                            			 
                					// keep the zoom between 0.3x and 9.5x
                					if((values_value[Matrix.MSCALE_X]*scaleFactor) > 9.5f )
                					   scaleFactor = 9.5f /values_value[Matrix.MSCALE_X];
                					
                					else if((values_value[Matrix.MSCALE_X]*scaleFactor) <.3f  )
                							 scaleFactor = .3f /values_value[Matrix.MSCALE_X];

									matrix5.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);   
								}
							}					
						}	

						break;
					case MotionEvent.ACTION_POINTER_DOWN:				
						startDistance = getSpacing(event);

						CollageState.matrixG.set(matrix5);
						
						setMidPoint(midPoint, event);

						startCoords=new float[4];
						startCoords[0] = event.getX(0);
						startCoords[1] = event.getX(1);
						startCoords[2] = event.getY(0);	
						startCoords[3] = event.getY(1);

						touchMode = 2;
						break;								
					case MotionEvent.ACTION_POINTER_UP:
						touchMode =0;
						startCoords=null;
						break;

					}
					
					view1.setImageMatrix(matrix5);
					
					return (consumed) ? true : multiTouchHandled;
					
				}
				
				
				
			} );
			
			
			// Same flow as frame 1's listener, using matrix6, matrixSaved6, the
			// CollageState.matrixH snapshot and gestureDetector6.
			frame6.setOnTouchListener(new View.OnTouchListener() 
			{

				@Override
				public boolean onTouch(View v,MotionEvent event) 
				{

					touchedFrame=6;
					
					ImageView view1 = (ImageView) v;
					keepLastEvent(event);
					boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
					
					boolean consumed = scaleDetector.isInProgress();
					if(!consumed)  consumed = gestureDetector6.onTouchEvent(event);
					
					if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
					{
						TextActivity.homeContainer.deselect();
					}
					
					if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
					{
						StickersAct.stickerEditor.deselect();
					}
					
					switch (event.getAction() & MotionEvent.ACTION_MASK) 
					{
					case MotionEvent.ACTION_DOWN:
						
						if(!matrixSaved6)  
						{
							Matrix savedMatrix = frame6.getImageMatrix();
							matrix6.set(savedMatrix);
							frame6.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved6=true;
						}
						
						HomeActivity.gridIndex =2;	

						CollageState.matrixH.set(matrix6);
						startPoint.set(event.getX(), event.getY());
						touchMode =1;
						startCoords=null;
						break;
					case MotionEvent.ACTION_MOVE:		
						 
						if( touchMode ==1 && view1.getDrawable() != null)
						{
							matrix6.set(CollageState.matrixH);
							matrix6.getValues(matrixValues);
							offsetX=matrixValues[Matrix.MTRANS_X];
							offsetY=matrixValues[Matrix.MTRANS_Y];
							
							scaledWidth=matrixValues[Matrix.MSCALE_X]*view1.getDrawable().getIntrinsicWidth();
							scaledHeight=matrixValues[Matrix.MSCALE_Y]*view1.getDrawable().getIntrinsicHeight();
							
							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;
							
							// keep the image edges from moving inside the frame
							if(offsetX + translateX>0)
								translateX=-offsetX;
							if(offsetX + translateX + scaledWidth < v.getWidth())
								translateX=v.getWidth() - offsetX - scaledWidth;

							if(offsetY + translateY>0)
								translateY=-offsetY;
							
							if(offsetY + translateY + scaledHeight< v.getHeight())
								translateY=v.getHeight() - offsetY - scaledHeight;					
							
                        	matrix6.postTranslate(translateX, translateY);     	
                        	
						}
						else if( touchMode==2) 
						{
							
							if(event.getPointerCount()==2)
							{
								
								Float newDistance = getSpacing(event);
								
								if (newDistance>10f) 
								{
									matrix6.set(CollageState.matrixH);
             							 float scaleFactor= (newDistance / startDistance);  
             							 
             							float [] values_value = new float[9];
                            			 matrix6.getValues(values_value); 
                            			 
                					// keep the zoom between 0.3x and 9.5x
                					if((values_value[Matrix.MSCALE_X]*scaleFactor) > 9.5f )
                					   scaleFactor = 9.5f /values_value[Matrix.MSCALE_X];
                					
                					else if((values_value[Matrix.MSCALE_X]*scaleFactor) <.3f  )
                							 scaleFactor = .3f /values_value[Matrix.MSCALE_X];

									matrix6.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);   
								}
							}					
						}	

						break;
					case MotionEvent.ACTION_POINTER_DOWN:				
						startDistance = getSpacing(event);

						CollageState.matrixH.set(matrix6);
						
						setMidPoint(midPoint, event);

						startCoords=new float[4];
						startCoords[0] = event.getX(0);
						startCoords[1] = event.getX(1);
						startCoords[2] = event.getY(0);	
						startCoords[3] = event.getY(1);

						touchMode = 2;
						break;								
					case MotionEvent.ACTION_POINTER_UP:
						touchMode =0;
						startCoords=null;
						break;

					}
					
					view1.setImageMatrix(matrix6);
					
					return (consumed) ? true : multiTouchHandled;
					
				}
				
				
				
			} );
			
			 
			// Drop target for frame 1, attached to corner view 1. It highlights while a drag
			// hovers and swaps drawables on drop. It returns true for every event, including
			// ACTION_DRAG_STARTED, so Android keeps sending it the later events of every drag.
			dropListener1 = new View.OnDragListener() 
			{	
				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View arg0, DragEvent event) {
					
					int action = event.getAction();
					// The highlight drawable is loaded again on every drag event. getResources
					// needs the fragment to be attached.
					Drawable d = getResources().
			                    getDrawable(R.drawable.shape_droptarget);
					
			        switch (action) 
			    	{
			        // Nothing is done when a drag starts, but the true returned below registers
			        // this view for the rest of the drag.
			        case DragEvent.ACTION_DRAG_STARTED:
			            break;
			        case DragEvent.ACTION_DRAG_ENTERED:
			            arg0.setBackgroundDrawable(d);
			            break;
			        case DragEvent.ACTION_DRAG_EXITED:        
			        	arg0.setBackgroundDrawable(defaultBackground);
			            break;
			        case DragEvent.ACTION_DROP:

			        	// swap the images of the dragged frame and this frame
			        	 ImageView firstImage = frame1;
			             // The local state is the frame passed to startDrag in onLongPress. For
			             // example, if frame 1 shows A and the dragged frame 4 shows B, afterwards
			             // frame 1 shows B and frame 4 shows A. Dropping a frame on its own corner
			             // swaps it with itself and changes nothing.
			             ImageView secondImage = (ImageView)event.getLocalState();
			             Drawable tempImage;
			             tempImage = firstImage.getDrawable();
			             Drawable draggedImage = secondImage.getDrawable();

			             secondImage.setImageDrawable(tempImage);
			             firstImage.setImageDrawable(draggedImage);
			         	
			             break;
			        // Every registered listener receives the end of each drag, so after any drag
			        // all six frames go back to CENTER_CROP and their saved flags are cleared. The
			        // swapped images are then re-cropped, and each frame's next touch captures a
			        // fresh matrix.
			        case DragEvent.ACTION_DRAG_ENDED:
			        	arg0.setBackgroundDrawable(defaultBackground);
			        	frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);

			        	matrixSaved1=false;
			        	 
			            break;
			        default:
			            break;		
			    	}
			        
			        return true;
				}
			};
			
			 
			
			// Same as the frame 1 drop listener, but swaps with and resets frame 2.
			dropListener2 = new View.OnDragListener() 
			{	
				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View arg0, DragEvent event) {
					
					int action = event.getAction();
					Drawable d = getResources().
			                    getDrawable(R.drawable.shape_droptarget);
					
			        switch (action) 
			    	{
			        case DragEvent.ACTION_DRAG_STARTED:
			            break;
			        case DragEvent.ACTION_DRAG_ENTERED:
			            arg0.setBackgroundDrawable(d);
			            break;
			        case DragEvent.ACTION_DRAG_EXITED:        
			        	arg0.setBackgroundDrawable(defaultBackground);
			            break;
			        case DragEvent.ACTION_DROP:

			        	// swap the images of the dragged frame and this frame
			        	 ImageView firstImage = frame2;
			             ImageView secondImage = (ImageView)event.getLocalState();
			             Drawable tempImage;
			             tempImage = firstImage.getDrawable();
			             Drawable draggedImage = secondImage.getDrawable();

			             secondImage.setImageDrawable(tempImage);
			             firstImage.setImageDrawable(draggedImage);
			         	
			             break;
			        case DragEvent.ACTION_DRAG_ENDED:
			        	arg0.setBackgroundDrawable(defaultBackground);
			        	frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);

			        	matrixSaved2=false;
			        	 
			            break;
			        default:
			            break;		
			    	}
			        
			        return true;
				}
			};
			
			// Same as the frame 1 drop listener, but swaps with and resets frame 3.
			dropListener3 = new View.OnDragListener() 
			{	
				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View arg0, DragEvent event) {
					
					int action = event.getAction();
					Drawable d = getResources().
			                    getDrawable(R.drawable.shape_droptarget);
					
			        switch (action) 
			    	{
			        case DragEvent.ACTION_DRAG_STARTED:
			            break;
			        case DragEvent.ACTION_DRAG_ENTERED:
			            arg0.setBackgroundDrawable(d);
			            break;
			        case DragEvent.ACTION_DRAG_EXITED:        
			        	arg0.setBackgroundDrawable(defaultBackground);
			            break;
			        case DragEvent.ACTION_DROP:

			        	// swap the images of the dragged frame and this frame
			        	 ImageView firstImage = frame3;
			             ImageView secondImage = (ImageView)event.getLocalState();
			             Drawable tempImage;
			             tempImage = firstImage.getDrawable();
			             Drawable draggedImage = secondImage.getDrawable();

			             secondImage.setImageDrawable(tempImage);
			             firstImage.setImageDrawable(draggedImage);
			         	
			             break;
			        case DragEvent.ACTION_DRAG_ENDED:
			        	arg0.setBackgroundDrawable(defaultBackground);
			        	frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);  
			        	matrixSaved3=false;
			        	 
			            break;
			        default:
			            break;		
			    	}
			        
			        return true;
				}
			};
			
			// Same as the frame 1 drop listener, but swaps with and resets frame 4.
			dropListener4 = new View.OnDragListener() 
			{	
				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View arg0, DragEvent event) {
					
					int action = event.getAction();
					Drawable d = getResources().
			                    getDrawable(R.drawable.shape_droptarget);
					
			        switch (action) 
			    	{
			        case DragEvent.ACTION_DRAG_STARTED:
			            break;
			        case DragEvent.ACTION_DRAG_ENTERED:
			            arg0.setBackgroundDrawable(d);
			            break;
			        case DragEvent.ACTION_DRAG_EXITED:        
			        	arg0.setBackgroundDrawable(defaultBackground);
			            break;
			        case DragEvent.ACTION_DROP:

			        	// swap the images of the dragged frame and this frame
			        	 ImageView firstImage = frame4;
			             ImageView secondImage = (ImageView)event.getLocalState();
			             Drawable tempImage;
			             tempImage = firstImage.getDrawable();
			             Drawable draggedImage = secondImage.getDrawable();

			             secondImage.setImageDrawable(tempImage);
			             firstImage.setImageDrawable(draggedImage);
			         	
			             break;
			        case DragEvent.ACTION_DRAG_ENDED:
			        	arg0.setBackgroundDrawable(defaultBackground);
			        	frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
			        	 
			        	matrixSaved4=false;
			        	 
			            break;
			        default:
			            break;		
			    	}
			        
			        return true;
				}
			};
			
			// Same as the frame 1 drop listener, but swaps with and resets frame 5.
			dropListener5 = new View.OnDragListener() 
			{	
				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View arg0, DragEvent event) {
					
					int action = event.getAction();
					Drawable d = getResources().
			                    getDrawable(R.drawable.shape_droptarget);
					
			        switch (action) 
			    	{
			        case DragEvent.ACTION_DRAG_STARTED:
			            break;
			        case DragEvent.ACTION_DRAG_ENTERED:
			            arg0.setBackgroundDrawable(d);
			            break;
			        case DragEvent.ACTION_DRAG_EXITED:        
			        	arg0.setBackgroundDrawable(defaultBackground);
			            break;
			        case DragEvent.ACTION_DROP:

			        	// swap the images of the dragged frame and this frame
			        	 ImageView firstImage = frame5;
			             ImageView secondImage = (ImageView)event.getLocalState();
			             Drawable tempImage;
			             tempImage = firstImage.getDrawable();
			             Drawable draggedImage = secondImage.getDrawable();

			             secondImage.setImageDrawable(tempImage);
			             firstImage.setImageDrawable(draggedImage);
			         	
			             break;
			        case DragEvent.ACTION_DRAG_ENDED:
			        	arg0.setBackgroundDrawable(defaultBackground);
			        	frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
			        	 
			        	matrixSaved5=false;
			        	 
			            break;
			        default:
			            break;		
			    	}
			        
			        return true;
				}
			};
			
			// Same as the frame 1 drop listener, but swaps with and resets frame 6.
			dropListener6 = new View.OnDragListener() 
			{	
				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View arg0, DragEvent event) {
					
					int action = event.getAction();
					Drawable d = getResources().
			                    getDrawable(R.drawable.shape_droptarget);
					
			        switch (action) 
			    	{
			        case DragEvent.ACTION_DRAG_STARTED:
			            break;
			        case DragEvent.ACTION_DRAG_ENTERED:
			            arg0.setBackgroundDrawable(d);
			            break;
			        case DragEvent.ACTION_DRAG_EXITED:        
			        	arg0.setBackgroundDrawable(defaultBackground);
			            break;
			        case DragEvent.ACTION_DROP:

			        	// swap the images of the dragged frame and this frame
			        	 ImageView firstImage = frame6;
			             ImageView secondImage = (ImageView)event.getLocalState();
			             Drawable tempImage;
			             tempImage = firstImage.getDrawable();
			             Drawable draggedImage = secondImage.getDrawable();

			             secondImage.setImageDrawable(tempImage);
			             firstImage.setImageDrawable(draggedImage);
			         	
			             break;
			        case DragEvent.ACTION_DRAG_ENDED:
			        	arg0.setBackgroundDrawable(defaultBackground);
			        	frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
			        	 
			        	matrixSaved6=false;
			        	 
			            break;
			        default:
			            break;		
			    	}
			        
			        return true;
				}
			};
			
			
			// Drops land on the corner views, not on the frames, so each corner is the only place
			// where its frame takes a drop.
			cornerView1.setOnDragListener(dropListener1);
			cornerView2.setOnDragListener(dropListener2);
			cornerView3.setOnDragListener(dropListener3);
			cornerView4.setOnDragListener(dropListener4);
			cornerView5.setOnDragListener(dropListener5);
			cornerView6.setOnDragListener(dropListener6);
			
			
			return view;
	}
	
	/**
	 * Returning false from onDown does not stop the long-press timer, which is the only gesture
	 * this fragment acts on.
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
	 * Fired by the frame's GestureDetector after a held press. touchedFrame picks the frame, and a
	 * single-pointer check on lastEvent makes sure a finger still held from a pinch cannot start a
	 * drag. lastEvent is non-null here because each touch listener stores the event before its
	 * gesture detector sees it.
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		
		if(touchedFrame ==1 && lastEvent.getPointerCount()==1)
		{
			// The clip data is empty. The drop listeners use only the local state, which is the
			// frame itself.
			ClipData data = ClipData.newPlainText("", "");
			// The shadow is a drawing of the whole frame, so the user drags a picture of the
			// current framing.
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			
			// Passes the press on to the frame's own long-press handling after the drag has
			// started.
			frame1.onLongPress(event); 
		}
		else if(touchedFrame ==2 && lastEvent.getPointerCount()==1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);

			frame2.onLongPress(event);
		}
		else if(touchedFrame ==3 && lastEvent.getPointerCount()==1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);

			frame3.onLongPress(event);
		}
		else if(touchedFrame ==4 && lastEvent.getPointerCount()==1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);

			frame4.onLongPress(event);
		}
		else if(touchedFrame ==5 && lastEvent.getPointerCount()==1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);

			frame5.onLongPress(event);
		}
		else if(touchedFrame ==6 && lastEvent.getPointerCount()==1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);

			frame6.onLongPress(event);
		}
					    
	}

	/**
	 * No feedback is shown on press.
	 */
	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}


	/**
	 * Single taps, scrolls and flings are left unhandled; panning and zooming are done by the
	 * touch listeners themselves.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
/**
 * Straight-line distance between pointers 0 and 1; for example, (0, 0) and (30, 40) give 50.
 * Callers use it only when at least two pointers are down.
 */
private float  getSpacing(MotionEvent event)
	{

		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	/**
	 * Stores the sum of the first two pointers' coordinates divided by 2, which postScale uses as
	 * the pivot. Pointers at x 100 and 300 give x 200.
	 */
	private void setMidPoint(PointF point, android.view.MotionEvent event) {
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		point.set(x, y);
	}

	/**
	 * The event passed to onTouch belongs to the framework and may be reused after the handler
	 * returns, so a copy is kept. The previous copy is recycled first so that only one copy is
	 * ever held.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	 /**
	  * Adds nothing beyond the base class; gesture and matrix state are left as they are while
	  * paused.
	  */
	 @Override
	    public void onPause() {
	        super.onPause();
	    }
}

/*
 * Lays out an eight-cell photo collage and lets the user pan, pinch-zoom and swap the photos in
 * its cells. onCreateView finds the eight frames, applies the margin, background and zoom taken
 * from CollageState and HomeActivity, and installs one touch listener per frame and one drag
 * listener per corner image. onActivityCreated and onActivityResult then fill the frames from
 * CollageState bitmap slots. Each touch listener feeds the shared MultiTouchDetector and its own
 * GestureDetector, then edits that frame's matrix through fields all listeners share (touchMode,
 * startPoint, midPoint, pinchDistance), which works because one gesture is handled at a time. A
 * long press reported to this fragment starts a drag of the frame named by touchedFrame; the
 * corner-image listeners swap drawables on drop and put every frame back to center-crop when the
 * drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class CollageFragment2 extends Fragment implements GestureDetector.OnGestureListener
{
	/**
	 * Private copy of the most recent touch event from any frame, kept by keepLastEvent so that
	 * onLongPress, which the gesture detector calls some time after the press, can check how many
	 * fingers are down now rather than at the initial press.
	 */
	MotionEvent lastEvent;
    /**
     * One detector shared by all eight frames, with TransformListener as its listener; its return
     * value and isInProgress() both feed into each touch listener's result.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One GestureDetector per frame, each fed only by its own frame's listener, but all of them
     * report to this fragment's OnGestureListener methods, so the callbacks rely on touchedFrame
     * to know which frame they belong to.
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
     * Number 1 to 8 of the frame that received the latest touch event; onLongPress uses it to
     * choose which frame to drag.
     */
    private int touchedFrame;
    /**
     * Drag listeners for the corner images, kept in static fields and set back to null in
     * onDestroy so the static references stop pointing at this fragment's frames and views once it
     * is gone.
     */
    public static OnDragListener frameDropListener1;
    public static OnDragListener frameDropListener2;
    public static OnDragListener frameDropListener3;
    public static OnDragListener frameDropListener4;
    public static OnDragListener frameDropListener5;
    public static OnDragListener frameDropListener6;
    public static OnDragListener frameDropListener7;
    public static OnDragListener frameDropListener8;
    /**
     * Background a drop target is given when the drag leaves it or ends, replacing the highlight
     * drawable.
     */
    private Drawable savedBackground;
    /**
     * Corner images that receive the drag listeners; a drop on corner image N swaps photos with
     * frame N, not with the corner image itself.
     */
    public static ImageView cornerImage1;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    public static ImageView cornerImage7;
    public static ImageView cornerImage8;
    /**
     * frameSavedN is true once frame N has had its center-crop matrix copied into matrixN and been
     * switched to MATRIX; the end of a drag clears it so the next touch recaptures the crop of
     * whatever image the frame then shows.
     */
    private boolean frameSaved1;
    private boolean frameSaved2;
    private boolean frameSaved3;
    private boolean frameSaved4;
    private boolean frameSaved5;
    private boolean frameSaved6;
    private boolean frameSaved7;
    private boolean frameSaved8;
    /**
     * Scratch pan offsets, recomputed on every one-finger move from the distance to startPoint and
     * then clamped to the frame edges.
     */
    private float translateX;
    private float translateY;
    /**
     * Root background container; it shows bitmapSlotX when that slot holds a bitmap and a solid
     * color otherwise.
     */
    private LinearLayout backgroundLayout;
    /**
     * The eight collage cells; the touch listeners cast them to ImageView, and the code sets scale
     * types, bitmaps and image matrices on them.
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
     * Per-frame layout params, each MATCH_PARENT with the same margin on every side so each photo
     * is inset inside its cell.
     */
    RelativeLayout.LayoutParams layoutParams1=null;
    RelativeLayout.LayoutParams layoutParams2=null;
    RelativeLayout.LayoutParams layoutParams3=null;
    RelativeLayout.LayoutParams layoutParams4=null;
    RelativeLayout.LayoutParams layoutParams5=null;
    RelativeLayout.LayoutParams layoutParams6=null;
    RelativeLayout.LayoutParams layoutParams7=null;
    RelativeLayout.LayoutParams layoutParams8=null;
    /**
     * Scratch array for Matrix.getValues in the pan path; the pinch path declares its own local
     * array of the same name.
     */
    private float[] matrixValues=new float[9];
    /**
     * Position and scaled size of the image inside the frame at press time, read from the restored
     * matrix on each pan step; the width is MSCALE_X times the drawable's intrinsic width.
     */
    float imageLeft = 0;
    float imageTop = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Gesture state shared by all frames: 0 is idle, 1 is a one-finger pan begun on ACTION_DOWN, 2
     * is a two-finger pinch begun on ACTION_POINTER_DOWN, and ACTION_POINTER_UP returns it to 0.
     */
    int touchMode = 0;
    float zoomStart = 0f;
    /**
     * Finger position at ACTION_DOWN; pan offsets are measured from this point, not from the
     * previous move event.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for pinch scaling, fixed at the midpoint of the first two fingers when the second one
     * lands and not moved during the pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch began; the scale factor on each move is the current distance
     * divided by this value.
     */
    float pinchDistance = 1f;
    /**
     * Filled at pinch start with the first two pointers' coordinates in the order x0, x1, y0, y1,
     * and cleared on pan start and on pointer up.
     */
    float[] pointerCoords = null;
    float spareFloat = 0f;
    /**
     * Working image matrix of each frame; every touch event on frame N ends by applying matrixN to
     * it, so its contents are exactly what the user sees.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    private Matrix matrix6 = new Matrix();
    private Matrix matrix7 = new Matrix();
    private Matrix matrix8 = new Matrix();
	
	/**
	 * The framework calls this after onCreateView, so frame1 to frame8 already exist here. For
	 * each frame, a set FlagState flag selects one CollageState slot and shows it with no null
	 * check; otherwise a second slot is shown only if it holds a bitmap, so an empty slot leaves
	 * the frame as the layout drew it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Frame 1 chooses between bitmapSlotN and bitmapSlotA; the blocks below do the same for
		// the other frames with their own slot pairs.
		if (FlagState.flagA)
		{
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		}
		else if (CollageState.bitmapSlotA != null)
		{
			frame1.setImageBitmap(CollageState.bitmapSlotA);			
		}
				
		if (FlagState.flagB)
		{
			frame2.setImageBitmap(CollageState.bitmapSlotO);						
		}
		else if (CollageState.bitmapSlotBLower != null)
		{
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		
		if (FlagState.flagC)
		{
			frame3.setImageBitmap(CollageState.bitmapSlotP);						
		}
		else if (CollageState.bitmapSlotC != null)
		{
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		
		if (FlagState.flagD)
		{
			frame4.setImageBitmap(CollageState.bitmapSlotQ);						
		}
		else if (CollageState.bitmapSlotD != null)
		{
			frame4.setImageBitmap(CollageState.bitmapSlotD);	
		}
		
		if (FlagState.flagE)
		{
			frame5.setImageBitmap(CollageState.bitmapSlotR);						
		}
		else if (CollageState.bitmapSlotE != null)
		{
			frame5.setImageBitmap(CollageState.bitmapSlotE);	
		}
		
		if (FlagState.flagE)
		{
			frame6.setImageBitmap(CollageState.bitmapSlotS);						
		}
		else if (CollageState.bitmapSlotF != null)
		{
			frame6.setImageBitmap(CollageState.bitmapSlotF);	
		}
		
		if (FlagState.flagE)
		{
			frame7.setImageBitmap(CollageState.bitmapSlotT);						
		}
		else if (CollageState.bitmapSlotG != null)
		{
			frame7.setImageBitmap(CollageState.bitmapSlotG);	
		}
		
		if (FlagState.flagE)
		{
			frame8.setImageBitmap(CollageState.bitmapSlotU);						
		}
		else if (CollageState.bitmapSlotH != null)
		{
			frame8.setImageBitmap(CollageState.bitmapSlotH);	
		}
	}	
	
	/**
	 * Request codes 1 to 8 map to frames 1 to 8; on RESULT_OK the frame is redrawn from its
	 * CollageState slot, and any other result code, an unknown request code or a null slot leaves
	 * the frame unchanged. The frame's scale type and matrix are not reset, so a frame already in
	 * MATRIX mode shows the new bitmap through its current pan and zoom.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
	{
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		
		if (requestCode == 1)
		{	
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					// Shows whatever bitmap slot A holds at the moment the result arrives.
					if (CollageState.bitmapSlotA != null)
					{
					    frame1.setImageBitmap(CollageState.bitmapSlotA);						
					}

					break;
			}
		}
		
		// Each request code is tested by its own if, so a single call only ever matches one of
		// these blocks.
		if (requestCode == 2)
		{	
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					if (CollageState.bitmapSlotBLower != null)
					{
					    frame2.setImageBitmap(CollageState.bitmapSlotBLower);						
					}
					
					break;
			}
		}
		
		if (requestCode == 3)
		{	
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					if (CollageState.bitmapSlotC != null)
					{
					    frame3.setImageBitmap(CollageState.bitmapSlotC);						
					}
					
					break;
			}
		}
		
		if (requestCode == 4)
		{	
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					if (CollageState.bitmapSlotD != null)
					{
					    frame4.setImageBitmap(CollageState.bitmapSlotD);						
					}
					
					break;
			}
		}
		
		if (requestCode == 5)
		{	
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					if (CollageState.bitmapSlotE != null)
					{
					    frame5.setImageBitmap(CollageState.bitmapSlotE);						
					}
					
					break;
			}
		}
		
		if (requestCode == 6)
		{	
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					if (CollageState.bitmapSlotF != null)
					{
					    frame6.setImageBitmap(CollageState.bitmapSlotF);						
					}
					
					break;
			}
		}
		
		if (requestCode == 7)
		{	
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					if (CollageState.bitmapSlotG != null)
					{
					    frame7.setImageBitmap(CollageState.bitmapSlotG);						
					}
					
					break;
			}
		}
		
		if (requestCode == 8)
		{	
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					if (CollageState.bitmapSlotH != null)
					{
					    frame8.setImageBitmap(CollageState.bitmapSlotH);						
					}
					
					break;
			}
		}
	}
	

	/**
	 * Only defers to the superclass; all view and listener setup is done in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}


	/**
	 * Builds the view tree and every listener; the frame fields, the detectors and the layout
	 * params must all be assigned here before the first touch arrives, because the listeners read
	 * them on every event.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View rootView = inflater.inflate(
				R.layout.eight15_fragment_layout,
				container, false);
		
		frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
		frame7 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);
		frame8 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_8);
		
		// CENTER_CROP is the starting mode; the first touch on a frame reads the matrix this mode
		// computed and only then switches to MATRIX, so the picture does not jump when editing
		// starts.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		frame5.setScaleType(ScaleType.CENTER_CROP);
		frame6.setScaleType(ScaleType.CENTER_CROP);
		frame7.setScaleType(ScaleType.CENTER_CROP);
		frame8.setScaleType(ScaleType.CENTER_CROP);
		
        // The corner ids run corner, corner1 up to corner7 for frames 1 to 8, so each suffix is
        // one below the frame number it is paired with.
        cornerImage1 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner7);
        
        backgroundLayout = (LinearLayout)rootView.findViewById(R.id.linny);
        // A background bitmap wins; only when bitmapSlotX is null is CollageState.selectedIndex
        // used, and it is passed straight to setBackgroundColor as an ARGB color value.
        if (CollageState.bitmapSlotX == null)
        {
        	backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        }
        else
		{
            // setBackground exists only from API 16 (Jelly Bean), so older devices get the
            // deprecated setBackgroundDrawable with the same bitmap drawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
    			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(this.getResources(),CollageState.bitmapSlotX));
            else
            	backgroundLayout.setBackground(new BitmapDrawable(this.getResources(),CollageState.bitmapSlotX));
        }
        
        // Each frame gets its own params object, so a later change to one frame's params cannot
        // move the others.
        layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams5=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams6=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams7=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams8=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// The margin is CollageState.maxCount pixels on all four sides; a value of 5 insets each
		// photo 5 pixels from every edge of its parent.
		layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		
		// Assigning the params replaces whatever layout params the inflated frames had, so the
		// margin above takes effect.
		frame1.setLayoutParams(layoutParams1);
		frame2.setLayoutParams(layoutParams2);
		frame3.setLayoutParams(layoutParams3);
		frame4.setLayoutParams(layoutParams4);
		frame5.setLayoutParams(layoutParams5);
		frame6.setLayoutParams(layoutParams6);
		frame7.setLayoutParams(layoutParams7);
		frame8.setLayoutParams(layoutParams8);
		
		// HomeActivity.zoomScale scales the whole grid container on both axes around the view's
		// pivot, which is its center unless set otherwise.
		LinearLayout zoomLayout=(LinearLayout)rootView.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);
        
        // A single detector serves every frame; each touch listener passes it the touched view
        // along with the event.
        scaleDetector = new MultiTouchDetector(
                new TransformListener());
        // The fragment is the listener of all eight detectors; each detector is fed only by its
        // own frame, so gestures on different frames do not mix inside one detector.
        this.gestureDetector1 = new GestureDetector(this);
        this.gestureDetector2 = new GestureDetector(this);
        this.gestureDetector3 = new GestureDetector(this);
        this.gestureDetector4 = new GestureDetector(this);
        this.gestureDetector5 = new GestureDetector(this);
        this.gestureDetector6 = new GestureDetector(this);
        this.gestureDetector7 = new GestureDetector(this);
        this.gestureDetector8 = new GestureDetector(this);
        
        // Touch handling for frame 1; the seven listeners below repeat these steps with their own
        // frame, matrix, flag, gesture detector and CollageState snapshot matrix.
        frame1.setOnTouchListener(new OnTouchListener() {							
															
					public boolean onTouch(View view, MotionEvent event)
					{
						// Set first so that a long press reported by gestureDetector1 during this
						// gesture drags frame 1.
						touchedFrame=1;
						
						ImageView frame = (ImageView) view;
						
						// Copied before the gesture detector runs, so when it reports a long
						// press, lastEvent already holds an event from this gesture.
						keepLastEvent(event);
						
						// The multi-touch detector sees every event; while it reports a gesture in
						// progress, gestureDetector1 is not fed at all.
						boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);	
						
						boolean erg = scaleDetector.isInProgress();					
						
						if (!erg)
		                    erg = gestureDetector1.onTouchEvent(event);
						
						// Text and sticker selections are cleared only when their mode is 3 and
						// the editor object exists; frame 2's listener clears them without
						// checking the mode.
						if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
							TextActivity.homeContainer.deselect();
						
						if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
							StickersAct.stickerEditor.deselect();
						
						// ACTION_MASK strips the pointer index bits so the second finger's down
						// and up events match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:

							// Done once per placement: copying the matrix CENTER_CROP computed and
							// then switching to MATRIX keeps the picture where it was, whereas
							// switching with the initial identity matrix1 would show the image at
							// its raw size from the top-left corner.
							if (!frameSaved1)
							{
							    Matrix savedMatrix = frame1.getImageMatrix();
		                        
		                        matrix1.set(savedMatrix);
		                        
		                        frame1.setScaleType(ScaleType.MATRIX);
		                        
		                        frameSaved1=true;
							}
							
							// Shared HomeActivity state is written on every press of this frame.
							HomeActivity.gridIndex=1;
							
        		            // Snapshot of the matrix at press time; each move restores this
        		            // snapshot before translating, so the offset always counts from the
        		            // press point and rounding errors do not accumulate.
        		            CollageState.matrixC.set(matrix1);
	
							// startPoint and touchMode 1 together arm the pan path for the
							// following ACTION_MOVE events.
							startPoint.set(event.getX(), event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;
							
						case MotionEvent.ACTION_POINTER_DOWN:

							// The second finger restarts the baseline: distance, pivot and matrix
							// snapshot are all taken now, so panning done with one finger
							// beforehand is kept.
							pinchDistance = distance(event);
							
							CollageState.matrixC.set(matrix1);

							midpoint(midPoint, event);
							touchMode = 2;
							
							pointerCoords = new float[4];
		                    pointerCoords[0] = event.getX(0);
		                    pointerCoords[1] = event.getX(1);
		                    pointerCoords[2] = event.getY(0);
		                    pointerCoords[3] = event.getY(1);
							
							break;
							
						case MotionEvent.ACTION_POINTER_UP:
							// Lifting either of two fingers ends the gesture for this frame; the
							// remaining finger neither pans nor zooms until a fresh ACTION_DOWN
							// sets touchMode back to 1.
							touchMode = 0;
							pointerCoords = null;
							break;
							
						case MotionEvent.ACTION_MOVE:
							
							// Panning needs a drawable because the bounds check uses its intrinsic
							// size; with no drawable the matrix keeps its last value.
							if (touchMode == 1 && frame.getDrawable() != null)
							{
								matrix1.set(CollageState.matrixC);
								
							    matrix1.getValues(matrixValues);
							    
							    // Read after restoring the snapshot, these give the image's
							    // rectangle at press time in the frame's coordinates.
							    imageLeft=matrixValues[Matrix.MTRANS_X];
							    imageTop=matrixValues[Matrix.MTRANS_Y];
							    
							    imageWidth = (matrixValues[Matrix.MSCALE_X]*frame.getDrawable().getIntrinsicWidth());  

							    imageHeight = (matrixValues[Matrix.MSCALE_Y]*frame.getDrawable().getIntrinsicHeight());  
								
		                        // Raw offset since the press; the four checks below clamp it so
		                        // the image keeps covering the frame.
		                        translateX = event.getX() - startPoint.x;
		                        translateY = event.getY() - startPoint.y;
		                        
		                        // Clamp example for a 300-pixel-wide frame and a 600-pixel-wide
		                        // scaled image at imageLeft -100: dragging +150 would put the left
		                        // edge at 50, so translateX becomes 100 and the edge stops at 0;
		                        // dragging -300 would leave the right edge at 200, so translateX
		                        // becomes -200 and the right edge stops at 300.
		                        if ((imageLeft+translateX)>0f) 
		                       	 translateX=-imageLeft;
		                        
		                        // This check runs after the left-edge check and wins over it: for
		                        // an image narrower than the frame, say 200 wide in 300 with
		                        // imageLeft 0, the offset becomes 100, so a small image is held
		                        // against the right edge; the vertical pair below does the same
		                        // against the bottom edge.
		                        if ((imageLeft+translateX+imageWidth)<frame.getWidth()) 
		                       	 translateX=frame.getWidth()-imageLeft-imageWidth;
		                        
		                        if ((imageTop+translateY)>0f) 
		                       	 translateY=-imageTop;
		                        
		                        if ((imageTop+translateY+imageHeight)<frame.getHeight()) 
		                       	 translateY=frame.getHeight()-imageTop-imageHeight;
		 	
								// postTranslate adds the clamped offset on top of the snapshot's
								// scale and translation.
								matrix1.postTranslate(translateX, translateY);
											                        
							}
							else
							if (touchMode == 2 && event.getPointerCount() == 2)
							{
								// Reached only with exactly two pointers down, because distance
								// reads pointer indices 0 and 1.
								Float newDistance = distance(event);
								
							    // Moves with the fingers 10 pixels apart or less are ignored, and
							    // the matrix keeps its value from the last accepted move.
							    if (newDistance > 10f) {
							    	matrix1.set(CollageState.matrixC);
							    	
							    	// The ratio is taken against the starting distance and applied
							    	// to the snapshot, so the zoom follows the whole pinch, not
							    	// just the last step.
							    	float scale = (newDistance / pinchDistance);
							    	
							    	float[] matrixValues=new float[9];
							    	
							    	matrix1.getValues(matrixValues);
							    	
							    	// Clamp example: a snapshot scale of 2.0 with the fingers
							    	// going from 100 to 600 pixels gives scale 6 and a result of
							    	// 12, above 9.50, so scale becomes 4.75 and the image stops at
							    	// 9.50; only the X scale is tested, which equals the Y scale
							    	// because every scaling here is uniform.
							    	float currentScale=matrixValues[Matrix.MSCALE_X]*scale;
							    	
							    	if (currentScale > 9.50f)
							    		scale=9.50f/matrixValues[Matrix.MSCALE_X];
							    	else
							    		if (currentScale < 0.30f)
							    		    scale=0.30f/matrixValues[Matrix.MSCALE_X];
							    	
							    	// Scaling pivots on midPoint from pinch start, so the point
							    	// that was between the fingers then stays fixed on screen; pan
							    	// bounds are not checked here, so zooming out can leave frame
							    	// edges uncovered until the next one-finger pan clamps again.
							    	matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
							    }
							}
							break;
						}
						
						// Applied on every event, including down and up, so the frame always shows
						// the current matrix1.
						frame.setImageMatrix(matrix1);	
						
						// The multi-touch detector's first result is used when neither
						// detector handled it. The return value is true only if one of the
						// detectors handled the event.
						if (!erg)
		                    erg = multiTouchHandled;							
						
						// Android keeps sending this gesture to the view only if this listener or
						// the view's own onTouchEvent consumes ACTION_DOWN, so this value decides
						// whether the moves arrive at all.
						return erg;
					}
		});
        
        // Frame 2 follows frame 1's steps with matrix2, frameSaved2, gestureDetector2 and
        // CollageState.matrixD as its snapshot.
        frame2.setOnTouchListener(new OnTouchListener() {
	
								public boolean onTouch(View view, MotionEvent event)
								{
									// A long press from gestureDetector2 during this gesture will
									// now drag frame2.
									touchedFrame=2;
									
									ImageView frame = (ImageView) view;
									
									keepLastEvent(event);
									
									// Fed before the gesture detector so that its in-progress
									// state is current when the next line reads it.
									boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);	
									
									boolean erg = scaleDetector.isInProgress();		
									
									if (!erg)
					                    erg = gestureDetector2.onTouchEvent(event);
									
									// Unlike the other seven frames, this frame clears sticker and
									// text selections whenever those editors exist, without
									// testing their modes.
									if (StickersAct.stickerEditor != null)
									    StickersAct.stickerEditor.deselect();
			                    	
			                    	if (TextActivity.homeContainer != null)
			                    	    TextActivity.homeContainer.deselect();
									
									switch (event.getAction() & MotionEvent.ACTION_MASK) {
									case MotionEvent.ACTION_DOWN:
										
										// The first touch after placement, or after a drag has
										// ended, captures the center-crop matrix before MATRIX
										// mode takes over.
										if (!frameSaved2)
										{
		                                   Matrix savedMatrix = frame2.getImageMatrix();
				                        
				                           matrix2.set(savedMatrix);
				                        
				                           frame2.setScaleType(ScaleType.MATRIX);
				                        
				                           frameSaved2=true;
										}
										
										HomeActivity.gridIndex=2;
										
										// matrixD holds frame 2's press-time matrix; the pan and
										// pinch code below restores from it on every move.
										CollageState.matrixD.set(matrix2);

										startPoint.set(event.getX(), event.getY());
										touchMode = 1;
										pointerCoords = null;
										break;
										
									case MotionEvent.ACTION_POINTER_DOWN:

										
										// Baseline for this pinch: with fingers 100 pixels apart
										// now, a later distance of 150 gives scale 1.5.
										pinchDistance = distance(event);
										
										CollageState.matrixD.set(matrix2);

										midpoint(midPoint, event);
										touchMode = 2;
										
										pointerCoords = new float[4];
					                    pointerCoords[0] = event.getX(0);
					                    pointerCoords[1] = event.getX(1);
					                    pointerCoords[2] = event.getY(0);
					                    pointerCoords[3] = event.getY(1);
										
										break;
										
									case MotionEvent.ACTION_POINTER_UP:
																				
										// touchMode 0 makes every following move do nothing until
										// the next press.
										touchMode = 0;
										
										pointerCoords = null;
									    
										break;
										
									case MotionEvent.ACTION_MOVE:
										
										// Pan step: restore the snapshot, measure the image
										// rectangle, clamp the offset and translate.
										if (touchMode == 1 && frame.getDrawable() != null)
										{
											matrix2.set(CollageState.matrixD);
											
									        matrix2.getValues(matrixValues);
									        
									        imageLeft=matrixValues[Matrix.MTRANS_X];
									        imageTop=matrixValues[Matrix.MTRANS_Y];
									        
									        imageWidth = (matrixValues[Matrix.MSCALE_X]*frame.getDrawable().getIntrinsicWidth());  
		 
									        imageHeight = (matrixValues[Matrix.MSCALE_Y]*frame.getDrawable().getIntrinsicHeight());  

	                                        translateX = event.getX() - startPoint.x;
	                                        translateY = event.getY() - startPoint.y;
	                                        
	                                        if ((imageLeft+translateX)>0f) 
	                                       	 translateX=-imageLeft;
	                                        
	                                        if ((imageLeft+translateX+imageWidth)<frame.getWidth()) 
	                                       	 translateX=frame.getWidth()-imageLeft-imageWidth;
	                                        
	                                        // The vertical clamps mirror the horizontal ones,
	                                        // using imageTop, imageHeight and the frame height,
	                                        // with the bottom check applied last.
	                                        if ((imageTop+translateY)>0f) 
	                                       	 translateY=-imageTop;
	                                        
	                                        if ((imageTop+translateY+imageHeight)<frame.getHeight()) 
	                                       	 translateY=frame.getHeight()-imageTop-imageHeight;
	 
	                                        matrix2.postTranslate(translateX, translateY);						
		                                    
										}
										else
										if (touchMode == 2 && event.getPointerCount() == 2)
										{
											Float newDistance = distance(event);
																					
										    // Same 10-pixel minimum distance and 0.30 to 9.50
										    // scale range as frame 1.
										    if (newDistance > 10f) {
										    	
										    	matrix2.set(CollageState.matrixD);
										    	
										    	float scale = (newDistance / pinchDistance);
										    	
										    	float[] matrixValues=new float[9];
										    	
										    	matrix2.getValues(matrixValues);
										    	
										    	float currentScale=matrixValues[Matrix.MSCALE_X]*scale;
										    	
										    	if (currentScale > 9.50f)
										    		scale=9.50f/matrixValues[Matrix.MSCALE_X];
										    	else
										    		if (currentScale < 0.30f)
										    		    scale=0.30f/matrixValues[Matrix.MSCALE_X];							    	
										    	
										    	matrix2.postScale(scale, scale, midPoint.x, midPoint.y);
												
										    }
										}
										break;
									}
									
									// The updated matrix2 is pushed to the view after every event,
									// whatever its action.
									frame.setImageMatrix(matrix2);	
									
									if (!erg)
					                    erg = multiTouchHandled;	
									
									return erg;
								}
								
		});

		// Frame 3 pairs with matrix3, frameSaved3, gestureDetector3 and CollageState.matrixE.
		frame3.setOnTouchListener(new OnTouchListener() {

		    public boolean onTouch(View view, MotionEvent event)
	      {
		     // Marks frame 3 as the one a long press should drag.
		     touchedFrame=3;
				
			 ImageView frame = (ImageView) view;
				
			 keepLastEvent(event);
				
			 boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);	
				
			 boolean erg = scaleDetector.isInProgress();				
				
			 // gestureDetector3 only sees events while no multi-touch gesture is in progress.
			 if (!erg)
                erg = gestureDetector3.onTouchEvent(event);
			 
			 if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
			 
			 if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
			 
			 switch (event.getAction() & MotionEvent.ACTION_MASK) 
			 {
						case MotionEvent.ACTION_DOWN:

							// Copies frame 3's center-crop placement once, then switches it to
							// MATRIX.
							if (!frameSaved3)
							{
							    Matrix savedMatrix = frame3.getImageMatrix();
		                        
		                        matrix3.set(savedMatrix);
		                        
		                        frame3.setScaleType(ScaleType.MATRIX);
		                        
		                        frameSaved3=true;
							}
							
							HomeActivity.gridIndex=2;
							
		                    // matrixE is the baseline for both pan and pinch until the next press
		                    // or second finger.
		                    CollageState.matrixE.set(matrix3);
	
							startPoint.set(event.getX(), event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;
							
						case MotionEvent.ACTION_POINTER_DOWN:
							
							// Pinch start for frame 3: distance, snapshot and pivot are all
							// retaken.
							pinchDistance = distance(event);
							
							CollageState.matrixE.set(matrix3);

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
							
							// Pan example: a snapshot translation of (-50, -80) and a finger moved
							// (20, 30) from the press, with both results still inside the bounds,
							// gives a translation of (-30, -50).
							if (touchMode == 1 && frame.getDrawable() != null)
							{
								matrix3.set(CollageState.matrixE);
								
							    matrix3.getValues(matrixValues);
							    
							    imageLeft=matrixValues[Matrix.MTRANS_X];
							    imageTop=matrixValues[Matrix.MTRANS_Y];
							    
							    imageWidth = (matrixValues[Matrix.MSCALE_X]*frame.getDrawable().getIntrinsicWidth());  
			
							    imageHeight = (matrixValues[Matrix.MSCALE_Y]*frame.getDrawable().getIntrinsicHeight());  

		                        translateX = event.getX() - startPoint.x;
		                        translateY = event.getY() - startPoint.y;
		                        
		                        if ((imageLeft+translateX)>0f) 
		                       	 translateX=-imageLeft;
		                        
		                        if ((imageLeft+translateX+imageWidth)<frame.getWidth()) 
		                       	 translateX=frame.getWidth()-imageLeft-imageWidth;
		                        
		                        if ((imageTop+translateY)>0f) 
		                       	 translateY=-imageTop;
		                        
		                        if ((imageTop+translateY+imageHeight)<frame.getHeight()) 
		                       	 translateY=frame.getHeight()-imageTop-imageHeight;
		 	
								matrix3.postTranslate(translateX, translateY);
																			                        
							}
							else
							if (touchMode == 2 && event.getPointerCount() == 2)
							{
								Float newDistance = distance(event);
								
							    if (newDistance > 10f) {
							    	
							    	matrix3.set(CollageState.matrixE);
							    	
							    	// Zoom-out example: a snapshot scale of 0.5 with the fingers
							    	// going from 200 to 100 pixels gives 0.25, below 0.30, so
							    	// scale becomes 0.6 and the image ends at 0.30.
							    	float scale = (newDistance / pinchDistance);
							    	
							    	float[] matrixValues=new float[9];
							    	
							    	matrix3.getValues(matrixValues);
							    	
							    	float currentScale=matrixValues[Matrix.MSCALE_X]*scale;
							    	
							    	if (currentScale > 9.50f)
							    		scale=9.50f/matrixValues[Matrix.MSCALE_X];
							    	else
							    		if (currentScale < 0.30f)
							    		    scale=0.30f/matrixValues[Matrix.MSCALE_X];							    	
							    	
							    	matrix3.postScale(scale, scale, midPoint.x, midPoint.y);
									
							    }
							}
							break;
						}
						
						// matrix3 is applied to the view whatever the action was.
						frame.setImageMatrix(matrix3);	
						
						if (!erg)
		                    erg = multiTouchHandled;							
						
						return erg;
					}
		});

		// Frame 4 pairs with matrix4, frameSaved4, gestureDetector4 and CollageState.matrixF.
		frame4.setOnTouchListener(new OnTouchListener() {

							public boolean onTouch(View view, MotionEvent event)
							{
								// Marks frame 4 for onLongPress.
								touchedFrame=4;
								
								ImageView frame = (ImageView) view;
								
								keepLastEvent(event);
								
								boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);	
								
								boolean erg = scaleDetector.isInProgress();		
								
								if (!erg)
				                    erg = gestureDetector4.onTouchEvent(event);
								
								if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
									TextActivity.homeContainer.deselect();
								
								if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
										StickersAct.stickerEditor.deselect();
								
								switch (event.getAction() & MotionEvent.ACTION_MASK) {
								case MotionEvent.ACTION_DOWN:

									// Captures frame 4's center-crop placement once per placement,
									// before MATRIX mode.
									if (!frameSaved4)
									{
									    Matrix savedMatrix = frame4.getImageMatrix();
				                        
				                        matrix4.set(savedMatrix);
				                        
				                        frame4.setScaleType(ScaleType.MATRIX);
				                        
				                        frameSaved4=true;
									}
									
									HomeActivity.gridIndex=2;
									
				                    // matrixF is retaken on each press, so a new pan always starts
				                    // from where the last gesture left the image.
				                    CollageState.matrixF.set(matrix4);

									startPoint.set(event.getX(), event.getY());
									touchMode = 1;
									pointerCoords = null;
									break;
									
								case MotionEvent.ACTION_POINTER_DOWN:

									
									// The second finger resets frame 4's pinch baseline and pivot.
									pinchDistance = distance(event);
									
									CollageState.matrixF.set(matrix4);

									midpoint(midPoint, event);
									touchMode = 2;
									
									pointerCoords = new float[4];
				                    pointerCoords[0] = event.getX(0);
				                    pointerCoords[1] = event.getX(1);
				                    pointerCoords[2] = event.getY(0);
				                    pointerCoords[3] = event.getY(1);
									
									break;
									
								case MotionEvent.ACTION_POINTER_UP:
									// Ending the pinch also ends panning until the next press.
									touchMode = 0;
									pointerCoords = null;
									break;
									
								case MotionEvent.ACTION_MOVE:
									
									// One-finger pan, clamped to the frame edges in the same way
									// as frame 1.
									if (touchMode == 1 && frame.getDrawable() != null) 
									{

										matrix4.set(CollageState.matrixF);
										
									    matrix4.getValues(matrixValues);
									    
									    imageLeft=matrixValues[Matrix.MTRANS_X];
									    imageTop=matrixValues[Matrix.MTRANS_Y];
									    
									    imageWidth = (matrixValues[Matrix.MSCALE_X]*frame.getDrawable().getIntrinsicWidth());  

									    imageHeight = (matrixValues[Matrix.MSCALE_Y]*frame.getDrawable().getIntrinsicHeight());  

                                        translateX = event.getX() - startPoint.x;
                                        translateY = event.getY() - startPoint.y;
                                        
                                        if ((imageLeft+translateX)>0f) 
                                       	 translateX=-imageLeft;
                                        
                                        if ((imageLeft+translateX+imageWidth)<frame.getWidth()) 
                                       	 translateX=frame.getWidth()-imageLeft-imageWidth;
                                        
                                        if ((imageTop+translateY)>0f) 
                                       	 translateY=-imageTop;
                                        
                                        if ((imageTop+translateY+imageHeight)<frame.getHeight()) 
                                       	 translateY=frame.getHeight()-imageTop-imageHeight;
                                        
 
			                            matrix4.postTranslate(translateX, translateY);
																					                        
									}
									else
									if (touchMode == 2 && event.getPointerCount() == 2)
									{
										Float newDistance = distance(event);
																				
									    // Moves with the fingers within 10 pixels of each other
									    // leave matrix4 unchanged.
									    if (newDistance > 10f) {
									    	
									    	matrix4.set(CollageState.matrixF);
									    	
									    	float scale = (newDistance / pinchDistance);

									    	float[] matrixValues=new float[9];
									    	
									    	matrix4.getValues(matrixValues);
									    	
									    	float currentScale=matrixValues[Matrix.MSCALE_X]*scale;
									    	
									    	// The scale is limited so matrix4 stays between 0.30
									    	// and 9.50 after scaling.
									    	if (currentScale > 9.50f)
									    		scale=9.50f/matrixValues[Matrix.MSCALE_X];
									    	else
									    		if (currentScale < 0.30f)
									    		    scale=0.30f/matrixValues[Matrix.MSCALE_X];							    	
									    	
									    	matrix4.postScale(scale, scale, midPoint.x, midPoint.y);
									    	
									    }
									}
									break;
								}
								
								// Frame 4 shows matrix4 after every event.
								frame.setImageMatrix(matrix4);	
								
								if (!erg)
				                    erg = multiTouchHandled;							
								
								return erg;
							}
							
		});
		

		// Frame 5 pairs with matrix5, frameSaved5, gestureDetector5 and CollageState.matrixG.
		frame5.setOnTouchListener(new OnTouchListener() {
									public boolean onTouch(View view,MotionEvent event)
									{
										// Marks frame 5 for onLongPress.
										touchedFrame=5;
										
										ImageView frame = (ImageView) view;
										
										keepLastEvent(event);
										
										boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);	
										
										boolean erg = scaleDetector.isInProgress();		
										
										if (!erg)
											 erg = gestureDetector5.onTouchEvent(event);
										
										if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
											TextActivity.homeContainer.deselect();
										
										if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
												StickersAct.stickerEditor.deselect();
										
										switch (event.getAction() & MotionEvent.ACTION_MASK) {
						       case MotionEvent.ACTION_DOWN:

							 // Copies frame 5's center-crop matrix before switching to MATRIX,
							 // once per placement.
							 if (!frameSaved5)
							 {
							    Matrix savedMatrix = frame5.getImageMatrix();
		                        
		                        matrix5.set(savedMatrix);
		                        
		                        frame5.setScaleType(ScaleType.MATRIX);
		                        
		                        frameSaved5=true;
							 }
							
							HomeActivity.gridIndex=2;

							// matrixG is frame 5's press-time snapshot for the pan and pinch steps
							// below.
							CollageState.matrixG.set(matrix5);

							startPoint.set(event.getX(), event.getY());
							touchMode = 1;
							pointerCoords = null;
							break;
								
						    case MotionEvent.ACTION_POINTER_DOWN:

							 // Pinch baseline for frame 5; the pivot is fixed at this moment's
							 // midpoint.
							 pinchDistance = distance(event);
							
							 CollageState.matrixG.set(matrix5);

							 midpoint(midPoint, event);
							 touchMode = 2;
							
							 pointerCoords = new float[4];
		                     pointerCoords[0] = event.getX(0);
		                     pointerCoords[1] = event.getX(1);
		                     pointerCoords[2] = event.getY(0);
		                     pointerCoords[3] = event.getY(1);
							
							 break;
							
						    case MotionEvent.ACTION_POINTER_UP:
							 // Lifting a finger stops both pan and pinch for frame 5.
							 touchMode = 0;
							 pointerCoords = null;
						    	
							 break;
							
							case MotionEvent.ACTION_MOVE:
								
								// Pan path: the offset from the press point is clamped so the
								// image keeps covering frame 5.
								if (touchMode == 1 && frame.getDrawable() != null) 
								{
									matrix5.set(CollageState.matrixG);
									
								    matrix5.getValues(matrixValues);
								    
								    imageLeft=matrixValues[Matrix.MTRANS_X];
								    imageTop=matrixValues[Matrix.MTRANS_Y];
								    
								    imageWidth = (matrixValues[Matrix.MSCALE_X]*frame.getDrawable().getIntrinsicWidth());  
	
								    imageHeight = (matrixValues[Matrix.MSCALE_Y]*frame.getDrawable().getIntrinsicHeight());  
									
	                                translateX = event.getX() - startPoint.x;
	                                translateY = event.getY() - startPoint.y;
	                                
	                                if ((imageLeft+translateX)>0f) 
	                                	 translateX=-imageLeft;
	                                
	                                if ((imageLeft+translateX+imageWidth)<frame.getWidth()) 
	                                	 translateX=frame.getWidth()-imageLeft-imageWidth;
	                                
	                                if ((imageTop+translateY)>0f) 
	                                	 translateY=-imageTop;
	                                
	                                if ((imageTop+translateY+imageHeight)<frame.getHeight()) 
	                                	 translateY=frame.getHeight()-imageTop-imageHeight;
	 
									matrix5.postTranslate(translateX, translateY);
														                        
								}
								else
								if (touchMode == 2 && event.getPointerCount() == 2)
								{
									Float newDistance = distance(event);
									
								    // Pinch path: ignored for close fingers, otherwise clamped to
								    // the 0.30 to 9.50 scale range.
								    if (newDistance > 10f) {
								    	
								    	matrix5.set(CollageState.matrixG);
								    	
								    	float scale = (newDistance / pinchDistance);
								    	
								    	float[] matrixValues=new float[9];
								    	
								    	matrix5.getValues(matrixValues);
								    	
								    	float currentScale=matrixValues[Matrix.MSCALE_X]*scale;
								    	
								    	if (currentScale > 9.50f)
								    		scale=9.50f/matrixValues[Matrix.MSCALE_X];
								    	else
								    		if (currentScale < 0.30f)
								    		    scale=0.30f/matrixValues[Matrix.MSCALE_X];							    	
								    	
								    	matrix5.postScale(scale, scale, midPoint.x, midPoint.y);
										
								    }
								}
								break;
							  }
							
							// matrix5 is applied to the view after every event.
							frame.setImageMatrix(matrix5);	
							
							if (!erg)
			                    erg = multiTouchHandled;		
							
							return erg;
						}

		});		

		// Frame 6 pairs with matrix6, frameSaved6, gestureDetector6 and CollageState.matrixH.
		frame6.setOnTouchListener(new OnTouchListener() {
	
							public boolean onTouch(View view, MotionEvent event)
							{
								// Marks frame 6 for onLongPress.
								touchedFrame=6;
								
								ImageView frame = (ImageView) view;
								
								keepLastEvent(event);
								
								boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);	
								
								boolean erg = scaleDetector.isInProgress();				
								
								if (!erg)
				                    erg = gestureDetector6.onTouchEvent(event);
								
								if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
									TextActivity.homeContainer.deselect();
								
								if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
										StickersAct.stickerEditor.deselect();
								
								switch (event.getAction() & MotionEvent.ACTION_MASK) {
								case MotionEvent.ACTION_DOWN:
									
									// Captures frame 6's center-crop matrix once per placement
									// before MATRIX mode.
									if (!frameSaved6)
									{
									   Matrix savedMatrix = frame6.getImageMatrix();
				                        
				                       matrix6.set(savedMatrix);
				                        
				                       frame6.setScaleType(ScaleType.MATRIX);
				                        
				                       frameSaved6=true;
									}
									
									HomeActivity.gridIndex=2;

									// matrixH is frame 6's snapshot, restored at the start of
									// every move step.
									CollageState.matrixH.set(matrix6);

									startPoint.set(event.getX(), event.getY());
									touchMode = 1;
									pointerCoords = null;
									break;
									
								case MotionEvent.ACTION_POINTER_DOWN:
									
									// Frame 6's pinch baseline, snapshot and pivot are taken when
									// the second finger lands.
									pinchDistance = distance(event);
									
									CollageState.matrixH.set(matrix6);

									midpoint(midPoint, event);
									touchMode = 2;
									
									pointerCoords = new float[4];
				                    pointerCoords[0] = event.getX(0);
				                    pointerCoords[1] = event.getX(1);
				                    pointerCoords[2] = event.getY(0);
				                    pointerCoords[3] = event.getY(1);
									
									break;
									
								case MotionEvent.ACTION_POINTER_UP:
									// Pointer up returns frame 6 to the idle state.
									touchMode = 0;
									pointerCoords = null;
									
									break;
									
								case MotionEvent.ACTION_MOVE:
									
									// Pan path for frame 6, clamped against its own width and
									// height.
									if (touchMode == 1 && frame.getDrawable() != null)
									{
										matrix6.set(CollageState.matrixH);
										
									    matrix6.getValues(matrixValues);
									    
									    imageLeft=matrixValues[Matrix.MTRANS_X];
									    imageTop=matrixValues[Matrix.MTRANS_Y];
									    
									    imageWidth = (matrixValues[Matrix.MSCALE_X]*frame.getDrawable().getIntrinsicWidth());  
		 
									    imageHeight = (matrixValues[Matrix.MSCALE_Y]*frame.getDrawable().getIntrinsicHeight());  

                                        translateX = event.getX() - startPoint.x;
                                        translateY = event.getY() - startPoint.y;
                                        
                                        if ((imageLeft+translateX)>0f) 
                                       	 translateX=-imageLeft;
                                        
                                        if ((imageLeft+translateX+imageWidth)<frame.getWidth()) 
                                       	 translateX=frame.getWidth()-imageLeft-imageWidth;
                                        
                                        if ((imageTop+translateY)>0f) 
                                       	 translateY=-imageTop;
                                        
                                        if ((imageTop+translateY+imageHeight)<frame.getHeight()) 
                                       	 translateY=frame.getHeight()-imageTop-imageHeight;
 
                                        matrix6.postTranslate(translateX, translateY);						
	                                    
									}
									else
									if (touchMode == 2 && event.getPointerCount() == 2)
									{
										Float newDistance = distance(event);
																				
									    // Pinch path for frame 6 with the same distance guard and
									    // scale limits.
									    if (newDistance > 10f) {
									    	
									    	matrix6.set(CollageState.matrixH);
									    	
									    	float scale = (newDistance / pinchDistance);
									    	
									    	float[] matrixValues=new float[9];
									    	
									    	matrix6.getValues(matrixValues);
									    	
									    	float currentScale=matrixValues[Matrix.MSCALE_X]*scale;
									    	
									    	if (currentScale > 9.50f)
									    		scale=9.50f/matrixValues[Matrix.MSCALE_X];
									    	else
									    		if (currentScale < 0.30f)
									    		    scale=0.30f/matrixValues[Matrix.MSCALE_X];							    	
									    	
									    	matrix6.postScale(scale, scale, midPoint.x, midPoint.y);
											
									    }
									}
									break;
								}
								
								// matrix6 is applied to the view after every event.
								frame.setImageMatrix(matrix6);	
								
								if (!erg)
				                    erg = multiTouchHandled;							
								
								return erg;
							}
							
		});

		// Frame 7 pairs with matrix7, frameSaved7, gestureDetector7 and CollageState.matrixI.
		frame7.setOnTouchListener(new OnTouchListener() {
	
							public boolean onTouch(View view, MotionEvent event)
							{
								// Marks frame 7 for onLongPress.
								touchedFrame=7;
								
								ImageView frame = (ImageView) view;
								
								keepLastEvent(event);
								
								boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);	
								
								boolean erg = scaleDetector.isInProgress();			
								
								if (!erg)
				                    erg = gestureDetector7.onTouchEvent(event);
								
								if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
									TextActivity.homeContainer.deselect();
								
								if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
										StickersAct.stickerEditor.deselect();
								
								switch (event.getAction() & MotionEvent.ACTION_MASK) {
								case MotionEvent.ACTION_DOWN:
									
									// Captures frame 7's center-crop matrix once per placement
									// before MATRIX mode.
									if (!frameSaved7)
									{
									   Matrix savedMatrix = frame7.getImageMatrix();
				                        
				                       matrix7.set(savedMatrix);
				                        
				                       frame7.setScaleType(ScaleType.MATRIX);
				                        
				                       frameSaved7=true;
									}
									
									HomeActivity.gridIndex=2;

									// matrixI is frame 7's press-time snapshot.
									CollageState.matrixI.set(matrix7);

									startPoint.set(event.getX(), event.getY());
									touchMode = 1;
									pointerCoords = null;
									break;
									
								case MotionEvent.ACTION_POINTER_DOWN:
									
									// Frame 7's pinch starts here, with baseline and pivot fixed
									// for its duration.
									pinchDistance = distance(event);
									
									CollageState.matrixI.set(matrix7);

									midpoint(midPoint, event);
									touchMode = 2;
									
									pointerCoords = new float[4];
				                    pointerCoords[0] = event.getX(0);
				                    pointerCoords[1] = event.getX(1);
				                    pointerCoords[2] = event.getY(0);
				                    pointerCoords[3] = event.getY(1);
									
									break;
									
								case MotionEvent.ACTION_POINTER_UP:
									
									// Pointer up returns frame 7 to the idle state.
									touchMode = 0;
									pointerCoords = null;
									
									break;
									
								case MotionEvent.ACTION_MOVE:									
									// Pan path for frame 7; the offset is measured from startPoint
									// and clamped.
									if (touchMode == 1 && frame.getDrawable() != null)
									{
										matrix7.set(CollageState.matrixI);
										
									    matrix7.getValues(matrixValues);
									    
									    imageLeft=matrixValues[Matrix.MTRANS_X];
									    imageTop=matrixValues[Matrix.MTRANS_Y];
									    
									    imageWidth = (matrixValues[Matrix.MSCALE_X]*frame.getDrawable().getIntrinsicWidth());  
		 
									    imageHeight = (matrixValues[Matrix.MSCALE_Y]*frame.getDrawable().getIntrinsicHeight());  

                                        translateX = event.getX() - startPoint.x;
                                        translateY = event.getY() - startPoint.y;
                                        
                                        if ((imageLeft+translateX)>0f) 
                                       	 translateX=-imageLeft;
                                        
                                        if ((imageLeft+translateX+imageWidth)<frame.getWidth()) 
                                       	 translateX=frame.getWidth()-imageLeft-imageWidth;
                                        
                                        if ((imageTop+translateY)>0f) 
                                       	 translateY=-imageTop;
                                        
                                        if ((imageTop+translateY+imageHeight)<frame.getHeight()) 
                                       	 translateY=frame.getHeight()-imageTop-imageHeight;
 
                                        matrix7.postTranslate(translateX, translateY);						
	                                    
									}
									else
									if (touchMode == 2 && event.getPointerCount() == 2)
									{
										Float newDistance = distance(event);
																				
									    // Pinch path for frame 7 with the same distance guard and
									    // scale limits.
									    if (newDistance > 10f) {
									    	
									    	matrix7.set(CollageState.matrixI);
									    	
									    	float scale = (newDistance / pinchDistance);
									    	
									    	float[] matrixValues=new float[9];
									    	
									    	matrix7.getValues(matrixValues);
									    	
									    	float currentScale=matrixValues[Matrix.MSCALE_X]*scale;
									    	
									    	if (currentScale > 9.50f)
									    		scale=9.50f/matrixValues[Matrix.MSCALE_X];
									    	else
									    		if (currentScale < 0.30f)
									    		    scale=0.30f/matrixValues[Matrix.MSCALE_X];							    	
									    	
									    	matrix7.postScale(scale, scale, midPoint.x, midPoint.y);
											
									    }
									}
									break;
								}
								
								// matrix7 is applied to the view after every event.
								frame.setImageMatrix(matrix7);	
								
								if (!erg)
				                    erg = multiTouchHandled;							
								
								return erg;
							}
							
		});

		// Frame 8 pairs with matrix8, frameSaved8, gestureDetector8 and CollageState.matrixJ.
		frame8.setOnTouchListener(new OnTouchListener() {
	
							public boolean onTouch(View view, MotionEvent event)
							{
								// Marks frame 8 for onLongPress.
								touchedFrame=8;
								
								ImageView frame = (ImageView) view;
								
								keepLastEvent(event);
								
								boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);	
								
								boolean erg = scaleDetector.isInProgress();			
								
								if (!erg)
				                    erg = gestureDetector8.onTouchEvent(event);
								
								if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
									TextActivity.homeContainer.deselect();
								
								if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
										StickersAct.stickerEditor.deselect();
								
								switch (event.getAction() & MotionEvent.ACTION_MASK) {
								case MotionEvent.ACTION_DOWN:
									
									// Captures frame 8's center-crop matrix once per placement
									// before MATRIX mode.
									if (!frameSaved8)
									{
									   Matrix savedMatrix = frame8.getImageMatrix();
				                        
				                       matrix8.set(savedMatrix);
				                        
				                       frame8.setScaleType(ScaleType.MATRIX);
				                        
				                       frameSaved8=true;
									}
									
									HomeActivity.gridIndex=2;

									// matrixJ is frame 8's press-time snapshot.
									CollageState.matrixJ.set(matrix8);

									startPoint.set(event.getX(), event.getY());
									touchMode = 1;
									pointerCoords = null;
									break;
									
								case MotionEvent.ACTION_POINTER_DOWN:
									
									// Frame 8's pinch starts here, with baseline and pivot fixed
									// for its duration.
									pinchDistance = distance(event);
									
									CollageState.matrixJ.set(matrix8);

									midpoint(midPoint, event);
									touchMode = 2;
									
									pointerCoords = new float[4];
				                    pointerCoords[0] = event.getX(0);
				                    pointerCoords[1] = event.getX(1);
				                    pointerCoords[2] = event.getY(0);
				                    pointerCoords[3] = event.getY(1);
									
									break;
									
								case MotionEvent.ACTION_POINTER_UP:
									
									// Pointer up returns frame 8 to the idle state.
									touchMode = 0;
									pointerCoords = null;
									
									break;
									
								case MotionEvent.ACTION_MOVE:									
									// Pan path for frame 8, clamped against its own size.
									if (touchMode == 1 && frame.getDrawable() != null)
									{
										matrix8.set(CollageState.matrixJ);
										
									    matrix8.getValues(matrixValues);
									    
									    imageLeft=matrixValues[Matrix.MTRANS_X];
									    imageTop=matrixValues[Matrix.MTRANS_Y];
									    
									    imageWidth = (matrixValues[Matrix.MSCALE_X]*frame.getDrawable().getIntrinsicWidth());  
		 
									    imageHeight = (matrixValues[Matrix.MSCALE_Y]*frame.getDrawable().getIntrinsicHeight());  

                                        translateX = event.getX() - startPoint.x;
                                        translateY = event.getY() - startPoint.y;
                                        
                                        if ((imageLeft+translateX)>0f) 
                                       	 translateX=-imageLeft;
                                        
                                        if ((imageLeft+translateX+imageWidth)<frame.getWidth()) 
                                       	 translateX=frame.getWidth()-imageLeft-imageWidth;
                                        
                                        if ((imageTop+translateY)>0f) 
                                       	 translateY=-imageTop;
                                        
                                        if ((imageTop+translateY+imageHeight)<frame.getHeight()) 
                                       	 translateY=frame.getHeight()-imageTop-imageHeight;
 
                                        matrix8.postTranslate(translateX, translateY);						
	                                    
									}
									else
									if (touchMode == 2 && event.getPointerCount() == 2)
									{
										Float newDistance = distance(event);
																				
									    // Pinch path for frame 8 with the same distance guard and
									    // scale limits.
									    if (newDistance > 10f) {
									    	
									    	matrix8.set(CollageState.matrixJ);
									    	
									    	float scale = (newDistance / pinchDistance);
									    	
									    	float[] matrixValues=new float[9];
									    	
									    	matrix8.getValues(matrixValues);
									    	
									    	float currentScale=matrixValues[Matrix.MSCALE_X]*scale;
									    	
									    	if (currentScale > 9.50f)
									    		scale=9.50f/matrixValues[Matrix.MSCALE_X];
									    	else
									    		if (currentScale < 0.30f)
									    		    scale=0.30f/matrixValues[Matrix.MSCALE_X];							    	
									    	
									    	matrix8.postScale(scale, scale, midPoint.x, midPoint.y);
											
									    }
									}
									break;
								}
								
								// matrix8 is applied to the view after every event.
								frame.setImageMatrix(matrix8);	
								
								if (!erg)
				                    erg = multiTouchHandled;							
								
								return erg;
							}
							
		});
    	
	    // Drop handling for frame 1, attached to cornerImage1; listeners 2 to 8 do the same for
	    // their own frames.
	    frameDropListener1 = new View.OnDragListener()
        {
            public boolean onDrag(View view, DragEvent event)
            {
                int action = event.getAction();

                // The highlight drawable is loaded again on every drag event, including events
                // that never use it.
                Drawable highlightDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                // Actions not listed, such as ACTION_DRAG_STARTED and ACTION_DRAG_LOCATION, fall
                // through to default and still return true.
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        // Entering the corner image shows the drop-target highlight on it.
                        view.setBackgroundDrawable(highlightDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        view.setBackgroundDrawable(savedBackground);

                        break;
                    case DragEvent.ACTION_DROP:
                    	// The swap is with frame1, not with the corner image that received the
                    	// drop.
                    	ImageView thisFrame=frame1;

                    	// Local state is the frame passed to startDrag in onLongPress, so this
                    	// cast holds for drags started there.
                    	ImageView target = (ImageView) event.getLocalState();

                        // Both drawables are read before either is set, so neither is lost;
                        // dropping frame 1 on its own corner swaps its drawable with itself and
                        // changes nothing.
                        Drawable dropped = thisFrame.getDrawable();

                        Drawable dragged = target.getDrawable();

                        target.setImageDrawable(dropped);

                        thisFrame.setImageDrawable(dragged);
                        
                    	break;
                    case DragEvent.ACTION_DRAG_ENDED:
                    	
                        // ACTION_DRAG_ENDED reaches every listener that accepted the drag, so
                        // after any drag all eight frames go back to CENTER_CROP and lose their
                        // pan and zoom, and their next touch recaptures the crop matrix.
                        view.setBackgroundDrawable(savedBackground);
                        
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        
                        frameSaved1=false;

                    break;
                    default:
                        break;
                }

                // Returning true, in particular for ACTION_DRAG_STARTED, is what makes the system
                // deliver the rest of the drag's events to this listener.
                return true;
            }
        };

        // Same as listener 1, but swaps with frame2 and resets frame2 when the drag ends.
        frameDropListener2 = new View.OnDragListener()
        {
            public boolean onDrag(View view, DragEvent event)
            {
                int action = event.getAction();

                Drawable highlightDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        view.setBackgroundDrawable(highlightDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        view.setBackgroundDrawable(savedBackground);

                        break;
                    case DragEvent.ACTION_DROP:

                    	ImageView thisFrame=frame2;

                    	// The dragged frame may be any of the eight, including frame2 itself.
                    	ImageView target = (ImageView) event.getLocalState();

                        Drawable dropped = thisFrame.getDrawable();

                        Drawable dragged = target.getDrawable();

                        target.setImageDrawable(dropped);

                        thisFrame.setImageDrawable(dragged);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:

                        view.setBackgroundDrawable(savedBackground);
                        
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        
                        // Cleared so frame 2's next touch copies the center-crop matrix of its
                        // possibly new image.
                        frameSaved2=false;

                    break;
                    default:
                        break;
                }

                return true;
            }
        };
        
        
	    // Same as listener 1, but swaps with frame3 and resets frame3 when the drag ends.
	    frameDropListener3 = new View.OnDragListener()
        {
            public boolean onDrag(View view, DragEvent event)
            {
                int action = event.getAction();

                Drawable highlightDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        view.setBackgroundDrawable(highlightDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        view.setBackgroundDrawable(savedBackground);

                        break;
                    case DragEvent.ACTION_DROP:

                    	ImageView thisFrame=frame3;

                    	// The source frame comes from the local state given to startDrag.
                    	ImageView target = (ImageView) event.getLocalState();

                        Drawable dropped = thisFrame.getDrawable();

                        Drawable dragged = target.getDrawable();

                        target.setImageDrawable(dropped);

                        thisFrame.setImageDrawable(dragged);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:

                        view.setBackgroundDrawable(savedBackground);
                        
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        
                        // Cleared so frame 3's next touch recaptures its center-crop matrix.
                        frameSaved3=false;

                    break;
                    default:
                        break;
                }

                return true;
            }
        };

        // Same as listener 1, but swaps with frame4 and resets frame4 when the drag ends.
        frameDropListener4 = new View.OnDragListener()
        {
            public boolean onDrag(View view, DragEvent event)
            {
                int action = event.getAction();

                Drawable highlightDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        view.setBackgroundDrawable(highlightDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        view.setBackgroundDrawable(savedBackground);

                        break;
                    case DragEvent.ACTION_DROP:

                    	ImageView thisFrame=frame4;

                    	ImageView target = (ImageView) event.getLocalState();

                        // Both drawables are read before either frame is changed.
                        Drawable dropped = thisFrame.getDrawable();

                        Drawable dragged = target.getDrawable();

                        target.setImageDrawable(dropped);

                        thisFrame.setImageDrawable(dragged);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:

                        view.setBackgroundDrawable(savedBackground);
                        
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        
                        // Cleared so frame 4's next touch recaptures its center-crop matrix.
                        frameSaved4=false;

                    break;
                    default:
                        break;
                }

                return true;
            }
        };
        
 	    // Same as listener 1, but swaps with frame5 and resets frame5 when the drag ends.
 	    frameDropListener5 = new View.OnDragListener()
        {
            public boolean onDrag(View view, DragEvent event)
            {
                int action = event.getAction();

                Drawable highlightDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        view.setBackgroundDrawable(highlightDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        view.setBackgroundDrawable(savedBackground);

                        break;
                    case DragEvent.ACTION_DROP:

                    	ImageView thisFrame=frame5;

                    	ImageView target = (ImageView) event.getLocalState();

                        Drawable dropped = thisFrame.getDrawable();

                        Drawable dragged = target.getDrawable();

                        // After these two calls the dragged frame shows frame 5's old photo and
                        // frame 5 shows the dragged one.
                        target.setImageDrawable(dropped);

                        thisFrame.setImageDrawable(dragged);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:

                        view.setBackgroundDrawable(savedBackground);
                        
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        
                        // Cleared so frame 5's next touch recaptures its center-crop matrix.
                        frameSaved5=false;

                    break;
                    default:
                        break;
                }

                return true;
            }
        };

        // Same as listener 1, but swaps with frame6 and resets frame6 when the drag ends.
        frameDropListener6 = new View.OnDragListener()
        {
            public boolean onDrag(View view, DragEvent event)
            {
                int action = event.getAction();

                Drawable highlightDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        view.setBackgroundDrawable(highlightDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        view.setBackgroundDrawable(savedBackground);

                        break;
                    case DragEvent.ACTION_DROP:
                    	ImageView thisFrame=frame6;

                    	ImageView target = (ImageView) event.getLocalState();

                        // Both drawables are read before either frame is changed.
                        Drawable dropped = thisFrame.getDrawable();

                        Drawable dragged = target.getDrawable();

                        target.setImageDrawable(dropped);

                        thisFrame.setImageDrawable(dragged);
                        
                    	break;
                    case DragEvent.ACTION_DRAG_ENDED:
                    	
                        view.setBackgroundDrawable(savedBackground);
                        
                        frame6.setScaleType(ScaleType.CENTER_CROP);
                        
                        // Cleared so frame 6's next touch recaptures its center-crop matrix.
                        frameSaved6=false;

                    break;
                    default:
                        break;
                }

                return true;
            }
        };
        
	    // Same as listener 1, but swaps with frame7 and resets frame7 when the drag ends.
	    frameDropListener7 = new View.OnDragListener()
        {
            public boolean onDrag(View view, DragEvent event)
            {
                int action = event.getAction();

                Drawable highlightDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        view.setBackgroundDrawable(highlightDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        view.setBackgroundDrawable(savedBackground);

                        break;
                    case DragEvent.ACTION_DROP:
                    	ImageView thisFrame=frame7;

                    	ImageView target = (ImageView) event.getLocalState();

                        // Both drawables are read before either frame is changed.
                        Drawable dropped = thisFrame.getDrawable();

                        Drawable dragged = target.getDrawable();

                        target.setImageDrawable(dropped);

                        thisFrame.setImageDrawable(dragged);
                        
                    	break;
                    case DragEvent.ACTION_DRAG_ENDED:
                    	
                        view.setBackgroundDrawable(savedBackground);
                        
                        frame7.setScaleType(ScaleType.CENTER_CROP);
                        
                        // Cleared so frame 7's next touch recaptures its center-crop matrix.
                        frameSaved7=false;

                    break;
                    default:
                        break;
                }

                return true;
            }
        };

	    // Same as listener 1, but swaps with frame8 and resets frame8 when the drag ends.
	    frameDropListener8 = new View.OnDragListener()
        {
            public boolean onDrag(View view, DragEvent event)
            {
                int action = event.getAction();

                Drawable highlightDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        view.setBackgroundDrawable(highlightDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        view.setBackgroundDrawable(savedBackground);

                        break;
                    case DragEvent.ACTION_DROP:
                    	ImageView thisFrame=frame8;

                    	ImageView target = (ImageView) event.getLocalState();

                        // Both drawables are read before either frame is changed.
                        Drawable dropped = thisFrame.getDrawable();

                        Drawable dragged = target.getDrawable();

                        target.setImageDrawable(dropped);

                        thisFrame.setImageDrawable(dragged);
                        
                    	break;
                    case DragEvent.ACTION_DRAG_ENDED:
                    	
                        view.setBackgroundDrawable(savedBackground);
                        
                        frame8.setScaleType(ScaleType.CENTER_CROP);
                        
                        // Cleared so frame 8's next touch recaptures its center-crop matrix.
                        frameSaved8=false;

                    break;
                    default:
                        break;
                }

                return true;
            }
        };

        // Each corner image gets the listener of the frame with the same number.
        cornerImage1.setOnDragListener(frameDropListener1);
        cornerImage2.setOnDragListener(frameDropListener2);
        cornerImage3.setOnDragListener(frameDropListener3);
        cornerImage4.setOnDragListener(frameDropListener4);
        cornerImage5.setOnDragListener(frameDropListener5);
        cornerImage6.setOnDragListener(frameDropListener6);
        cornerImage7.setOnDragListener(frameDropListener7);
        cornerImage8.setOnDragListener(frameDropListener8);
        
		return rootView;
	}
	
	/**
	 * Clears the static view and listener fields so they stop referring to this fragment's views
	 * once it is destroyed.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		cornerImage1 = cornerImage2 = cornerImage3 = null;
		cornerImage4 = cornerImage5 = cornerImage6 = null;
		cornerImage7 = cornerImage8 = null;
		frameDropListener1 = frameDropListener2 = frameDropListener3 = null;
		frameDropListener4 = frameDropListener5 = frameDropListener6 = null;
		frameDropListener7 = frameDropListener8 = null;
		
	    // System.gc only asks the runtime to collect; it does not force a collection.
	    System.gc();		
	}
	
	/**
	 * Only defers to the superclass; no state is saved on pause.
	 */
	public void onPause()
	{
		super.onPause();
	}
	
	/**
	 * Returning false here leaves the gesture detector's result for ACTION_DOWN false, so the
	 * frame listeners fall back on the multi-touch detector's result for that event.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	/**
	 * Flings are not used; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
	{			
		return false;
	}
	
	/**
	 * Runs when any frame's gesture detector sees a long press; touchedFrame picks the frame, and
	 * lastEvent must have exactly one pointer, so a press that turned into a pinch starts no drag.
	 */
	@Override
	public void onLongPress(MotionEvent e)
	{
		if (touchedFrame == 1 && lastEvent.getPointerCount() == 1)
	    {
			// The clip data is empty; the drop listeners take the source frame from the local
			// state, the third argument of startDrag.
			ClipData dragData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame1);
	    	// Flags 0 keep the drag inside this app's window.
	    	frame1.startDrag(dragData, shadowBuilder, frame1, 0);
	    	frame1.setVisibility(View.VISIBLE);
	    	frame1.onLongPress(e);
	    }
		else if (touchedFrame == 2  && lastEvent.getPointerCount() == 1)
	    {
			ClipData dragData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame2);
	    	frame2.startDrag(dragData, shadowBuilder, frame2, 0);
	    	frame2.setVisibility(View.VISIBLE);
	    	frame2.onLongPress(e);
	    }
		else if (touchedFrame == 3  && lastEvent.getPointerCount() == 1)
	    {
			ClipData dragData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame3);
	    	frame3.startDrag(dragData, shadowBuilder, frame3, 0);
	    	frame3.setVisibility(View.VISIBLE);
	    	frame3.onLongPress(e);
	    }
		else if (touchedFrame == 4   && lastEvent.getPointerCount() == 1)
	    {
			ClipData dragData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame4);
	    	frame4.startDrag(dragData, shadowBuilder, frame4, 0);
	    	frame4.setVisibility(View.VISIBLE);
	    	frame4.onLongPress(e);
	    }
		else if (touchedFrame == 5  && lastEvent.getPointerCount() == 1)
	    {
			ClipData dragData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame5);
	    	frame5.startDrag(dragData, shadowBuilder, frame5, 0);
	    	frame5.setVisibility(View.VISIBLE);
	    	frame5.onLongPress(e);
	    }
		else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1)
	    {
			ClipData dragData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame6);
	    	frame6.startDrag(dragData, shadowBuilder, frame6, 0);
	    	frame6.setVisibility(View.VISIBLE);
	    	frame6.onLongPress(e);
	    }
		else if (touchedFrame == 7  && lastEvent.getPointerCount() == 1)
	    {
			ClipData dragData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame7);
	    	frame7.startDrag(dragData, shadowBuilder, frame7, 0);
	    	frame7.setVisibility(View.VISIBLE);
	    	frame7.onLongPress(e);
	    }
		else if (touchedFrame == 8 && lastEvent.getPointerCount() == 1)
	    {
			ClipData dragData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame8);
	    	frame8.startDrag(dragData, shadowBuilder, frame8, 0);
	    	frame8.setVisibility(View.VISIBLE);
	    	frame8.onLongPress(e);
	    }
	    
		return;
	}

	/**
	 * Scrolling is not handled here; the touch listeners move the image themselves.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY)
	{
		return false;
	}

	/**
	 * No feedback on a held press; the callback is required by the interface.
	 */
	@Override
	public void onShowPress(MotionEvent e)
	{
			
	}

	/**
	 * Taps are not used; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
	
	/**
	 * Distance between pointers 0 and 1; for (0, 0) and (30, 40) it returns 50. Callers make sure
	 * two pointers are down, since with one pointer there is no index 1 to read.
	 */
	private float distance(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
	
	/**
	 * Writes the center of pointers 0 and 1 into point; (10, 20) and (30, 60) give (20, 40).
	 */
	private void midpoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
	/**
	 * Keeps a private copy because the framework reuses the MotionEvent objects it delivers; the
	 * previous copy is recycled first so copies do not pile up.
	 */
	private void keepLastEvent(MotionEvent event)
	{
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
	}
	
	/**
	 * Listener of the shared MultiTouchDetector; it derives a scale factor, a rotation angle and
	 * the focus point's movement from the detector on each step.
	 */
	private class TransformListener extends MultiTouchDetector.MultiTouchListener
    {
        /**
         * Holds the span vector from the start of a multi-touch gesture as the reference for the
         * rotation angle.
         */
        private AngleTracker angleTracker = new AngleTracker();

        /**
         * When one of these flags is false, onScale puts the neutral value in its place: factor 1,
         * angle 0 or delta 0.
         */
        public boolean scaleEnabled = true;
        public boolean translateEnabled = true;
        public boolean rotateEnabled = true;

        /**
         * Scale limits copied into every TransformParams built in onScale.
         */
        public float minScaleLimit = 0.1f;
        public float maxScaleLimit = 10.0f;

        /**
         * Focus point at gesture start; it is not updated in onScale, so deltas are total movement
         * since the gesture began and the pivot stays at the start point.
         */
        private float lastX, lastY;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector)
        {
            // Taken from the detector when the gesture begins, before any scale step.
            lastX = detector.getFocusX();
            lastY = detector.getFocusY();

            // remember the starting span vector to measure the rotation from
            angleTracker.set(detector.getCurrentSpanVector());

            return true; // indicate event was handled
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector)
        {
            // A new TransformParams is built for each step; nothing carries over between calls
            // except lastX, lastY and the angle tracker.
            TransformParams params = new TransformParams();

            params.scaleFactor = (scaleEnabled ? detector.getScaleFactor() : 1.0f);

            params.rotationAngle = (rotateEnabled ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0.0f);

            // Delta example: a start focus of (100, 200) and a current focus of (130, 180) give
            // deltaX 30 and deltaY -20, with the pivot at (100, 200).
            params.deltaX = (translateEnabled ? detector.getFocusX()
                    - lastX : 0.0f);

            params.deltaY = (translateEnabled ? detector.getFocusY()
                    - lastY : 0.0f);

            params.pivotX = lastX;
            params.pivotY = lastY;

            params.minScale = minScaleLimit;
            params.maxScale = maxScaleLimit;

            return false;
        }

    }

    /**
     * Plain holder for one multi-touch step: translation, scale factor, rotation angle, pivot
     * point and the allowed scale range.
     */
    private class TransformParams
    {
        public float deltaX;
        public float deltaY;

        public float scaleFactor;
        public float rotationAngle;

        public float pivotX;
        public float pivotY;

        public float minScale;
        public float maxScale;
    }
}

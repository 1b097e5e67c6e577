/*
 * Shows a three-photo collage and lets the user pan, zoom and swap each photo. Each frame's touch
 * listener feeds one shared multi-touch detector and the frame's own gesture detector. It then
 * rebuilds the frame's matrix on every move from a snapshot kept in CollageState: one finger pans,
 * clamped against the frame edges, and two fingers zoom, clamped to a scale of 0.7 to 9.5. A long
 * press reaches onLongPress and starts a drag of the last touched frame, and dropping it on a
 * corner swaps the two images. Touch-mode fields are shared by all three frames, and onCreate must
 * run before onCreateView because the listeners write into the matrices it creates.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

import android.annotation.SuppressLint;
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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener;

/**
 * Acts as the GestureDetector listener for all three frames; of its callbacks, only onLongPress
 * does any work, turning a single-finger long press on the last touched frame into a drag.
 */
@SuppressLint({"ClickableViewAccessibility", "NewApi"})
public class DivisionFragment extends Fragment implements OnGestureListener{


	// The three photo frames; the touch code casts each one to ImageView and drives its image
	// matrix directly.
	ZoomableRelativeLayout firstFrame;
	ZoomableRelativeLayout secondFrame;
	ZoomableRelativeLayout thirdFrame;
	// Drop targets: each corner's drag listener swaps the dragged image into its matching frame.
	private ImageView firstCorner;
	private ImageView secondCorner;
	private ImageView thirdCorner;
	private LinearLayout rootLayout;
	// One multi-touch detector shared by all three frames; every event reaches it before the
	// frame's own gesture detector.
	private MultiTouchDetector scaleDetector;
	// One gesture detector per frame:
	private GestureDetector firstGestureDetector;
	private GestureDetector secondGestureDetector;
	private GestureDetector thirdGestureDetector;
	// Index of the frame touched last, 0, 1 or 2; onLongPress uses it to pick which frame to drag.
	private int activeFrame;
	// Working image matrix per frame, created in onCreate; each move rebuilds it from the snapshot
	// stored in CollageState.
	private Matrix firstMatrix, secondMatrix, thirdMatrix;
	// True once a frame has captured its CENTER_CROP matrix and switched to MATRIX scale type;
	// drag end clears it so the next touch captures again.
	private boolean firstMatrixApplied, secondMatrixApplied,
			thirdMatrixApplied;
	private Drawable defaultBackground;
	// Static fields, set in onCreateView and cleared in onDestroy.
	public static View.OnDragListener firstDragListener;
	public static View.OnDragListener secondDragListener;
	public static View.OnDragListener thirdDragListener;
	// Full-size layout params, each inset by the same CollageState margin on all four sides.
	RelativeLayout.LayoutParams lp1 = null;
	RelativeLayout.LayoutParams lp2 = null;
	RelativeLayout.LayoutParams lp3 = null;
	// Private copy of the latest touch event, because the event passed to onTouch is reused by the
	// system after it returns; onLongPress reads its pointer count.
	MotionEvent lastTouchEvent;
	// 0 means idle, 1 a one-finger pan and 2 a two-finger zoom; it is shared, so touching one
	// frame resets it for the others.
	int touchMode=0;
	float spacing=0f;
	// Finger position at ACTION_DOWN; the pan distance is measured from this point.
	PointF startPoint=new PointF();
	// Pinch pivot, fixed at the two fingers' midpoint when the second finger goes down.
	PointF midPoint=new PointF();
	// Finger spacing when the second finger went down; the zoom factor is the current spacing
	// divided by this.
	float startSpacing=1f;
	// While zooming, holds x0, x1, y0 and y1 of the two pointers in that order; null otherwise.
	float[] pointerCoords=null;
	float pivotAngle=0f;
	int lastAction=0;
	//Used to clamp the translation so the image keeps covering its frame:
	private float[] matrixValues=new float[9];
	// Image left and top in view pixels and its displayed size, read from the frame matrix during
	// a pan.
	float imageOffsetX=0f;
	float imageOffsetY=0f;
	float imageWidth=0f;
	float imageHeight=0f;
	private float translateX, translateY;

	/** Calculate the euclidean distance between the first two pointers. */
	private float spacing(MotionEvent event) {
		   // Pythagoras on the first two pointers, so dx 30 and dy 40 give 50; the event must
		   // carry at least two pointers.
		   float x = event.getX(0) - event.getX(1);
		   float y = event.getY(0) - event.getY(1);
		   return (float)Math.sqrt(x * x + y * y);
		}

	/** Calculate the scaling pivot from the first two pointers. */
	private void computeMidpoint(PointF point, MotionEvent event)
	{
        // Average of the two pointers, so x values of 100 and 300 give 200.
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        point.set(midX, midY);
	}

	// Plain holder for one step of a gesture: translation, scale and rotation deltas, the pivot,
	// and the allowed scale range.
	private class Transform
	{
		public float deltaX;
		public float deltaY;
		public float deltaScale;
		public float deltaAngle;
		public float pivotX;
		public float pivotY;
		public float minimumScale;
		public float maximumScale;
	}

	// Multi-touch callback given to the shared detector; rotation, translation and scaling can
	// each be switched off, and it carries a scale range of 0.1 to 10.
	private class ScaleHandler extends MultiTouchListener
	{
		/**
		 * Focus point recorded when the gesture begins; the deltas and the pivot are measured from
		 * it.
		 */
		private float lastFocusX;
		private float lastFocusY;
		private AngleTracker angleTracker	= new AngleTracker();

		public boolean rotateEnabled	= true;
		public boolean translateEnabled	= true;
		public boolean scaleEnabled		= true;
		public float minScale			= 0.1f;
		public float maxScale			= 10.0f;

		@Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector)
		{
			// Records the start focus and the starting span vector so later angles are relative to
			// this pose; returning true accepts the gesture.
			lastFocusX = detector.getFocusX();
			lastFocusY = detector.getFocusY();
			angleTracker.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
        public boolean onScale(View v, MultiTouchDetector detector)
		{
			// Fills a Transform with the detector's scale factor, the angle turned since
			// onScaleBegin and the focus shift, each set to a neutral 1, 0 or 0 when its flag is
			// off.
			Transform t = new Transform();
			t.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			t.deltaAngle = rotateEnabled ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0.0f;
			t.deltaX = translateEnabled ? detector.getFocusX() - lastFocusX : 0.0f;
			t.deltaY = translateEnabled ? detector.getFocusY() - lastFocusY : 0.0f;
			t.pivotX = lastFocusX;
			t.pivotY = lastFocusY;
			t.minimumScale = minScale;
			t.maximumScale = maxScale;
            return false;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The matrices are created here, before onCreateView installs the touch listeners that
		// write into them.
		super.onCreate(savedInstanceState);
		firstMatrix = new Matrix();
		secondMatrix = new Matrix();
		thirdMatrix = new Matrix();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating the layout:
		View view = inflater.inflate(R.layout.triple7_fragment_layout, container, false);

		// Loading small images:
		firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		secondFrame = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);
		thirdFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);

		// Loading drop-target corners:
		firstCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner);
		secondCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner1);
		thirdCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner2);


        // Frames start in CENTER_CROP; the first ACTION_DOWN on a frame copies this crop matrix
        // and switches to MATRIX, so panning starts from what is already on screen.
        firstFrame.setScaleType(ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ScaleType.CENTER_CROP);
        thirdFrame.setScaleType(ScaleType.CENTER_CROP);

        rootLayout = (LinearLayout) view.findViewById(R.id.linny);
        // The background is the stored bitmap if there is one, otherwise a solid color from
        // CollageState; setBackground exists only from Jelly Bean on, so older versions use
        // setBackgroundDrawable.
        if (CollageState.bitmapSlotX != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            else
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        }


        // One param object per frame, so no two views share the same instance.
        lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        lp1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        lp2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        lp3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        firstFrame.setLayoutParams(lp1);
        secondFrame.setLayoutParams(lp2);
        thirdFrame.setLayoutParams(lp3);
		// Scales the zoom container on both axes by the factor stored in HomeActivity.
		LinearLayout ln = (LinearLayout) view.findViewById(R.id.zoming);
		ln.setScaleX(HomeActivity.zoomScale);
		ln.setScaleY(HomeActivity.zoomScale);


        scaleDetector = new MultiTouchDetector(new ScaleHandler());
		// Each gesture detector gets this fragment as its listener, so long presses land in
		// onLongPress.
		firstGestureDetector =new GestureDetector(this);
		secondGestureDetector =new GestureDetector(this);
		thirdGestureDetector =new GestureDetector(this);

		// Logic for the first frame:
		firstFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Marks this frame as the last touched one for onLongPress.
				activeFrame=0;
				final ImageView view = (ImageView) v;
				// Recycles the previous copy before keeping a new one, so only one copy is held at
				// a time.
				if (lastTouchEvent != null) lastTouchEvent.recycle();
				lastTouchEvent = MotionEvent.obtain(event);
				// The multi-touch detector sees every event, but the gesture detector sees events
				// only while no multi-touch gesture is running, so a pinch does not also trigger a
				// long-press drag.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean b=scaleDetector.isInProgress();
				if(!b)b=firstGestureDetector.onTouchEvent(event);
				//Remove focus from OverlayViews:
				if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)StickersAct.stickerEditor.deselect();
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					// Down captures the crop matrix once, then snapshots the current matrix into
					// CollageState.matrixC as the base for the whole gesture.
					case MotionEvent.ACTION_DOWN:
						if (!firstMatrixApplied) {
							//Take over the current image matrix before switching to matrix scaling:
							Matrix m = firstFrame.getImageMatrix();
							firstMatrix.set(m);
							firstFrame.setScaleType(ScaleType.MATRIX);
							firstMatrixApplied = true;
						}
						HomeActivity.gridIndex=1;
						CollageState.matrixC.set(firstMatrix);
					   startPoint.set(event.getX(), event.getY());
					   touchMode=1;
					   pointerCoords=null;
					   break;
					// Second finger: re-snapshots the matrix so the zoom starts from the panned
					// result, and fixes the start spacing and the pivot.
					case MotionEvent.ACTION_POINTER_DOWN:
						startSpacing = spacing(event);
						CollageState.matrixC.set(firstMatrix);
						computeMidpoint(midPoint, event);
						touchMode=2;
						pointerCoords=new float[4];
						pointerCoords[0]=event.getX(0);
						pointerCoords[1]=event.getX(1);
						pointerCoords[2]=event.getY(0);
						pointerCoords[3]=event.getY(1);
						break;
					// Lifting one of two fingers ends the gesture; the finger still down does
					// nothing until a new ACTION_DOWN.
					case MotionEvent.ACTION_POINTER_UP:
						touchMode=0;
						pointerCoords=null;
						break;
					case MotionEvent.ACTION_MOVE:
						// Each move restarts from the snapshot and applies the whole offset since
						// down, so the steps of one drag never add up twice.
						if(touchMode==1 && view.getDrawable() != null)
						{
							//Scroll image:
							firstMatrix.set(CollageState.matrixC);
							firstMatrix.getValues(matrixValues);
							imageOffsetX=matrixValues[Matrix.MTRANS_X];
							imageOffsetY=matrixValues[Matrix.MTRANS_Y];
							imageWidth=matrixValues[Matrix.MSCALE_X]*view.getDrawable().getIntrinsicWidth();
							imageHeight=matrixValues[Matrix.MSCALE_Y]*view.getDrawable().getIntrinsicHeight();
	                       	translateX=event.getX()-startPoint.x;
	                       	translateY=event.getY()-startPoint.y;
	                       	// Keeps the image over the frame edges. With a 400-wide frame and an
	                       	// image at x -100 that is 600 wide, a +150 drag would put the left
	                       	// edge at 50, so translateX becomes 100 and the edge lands at 0. A
	                       	// -250 drag would leave the right edge at 250, so translateX becomes
	                       	// 400+100-600 = -100. For an image narrower than the frame, the
	                       	// right-edge check runs last and wins.
	                       	if(imageOffsetX+translateX>0)translateX=-imageOffsetX;
	                       	if(imageOffsetX+translateX+imageWidth<view.getWidth())translateX=view.getWidth()-imageOffsetX-imageWidth;
	                       	if(imageOffsetY+translateY>0)translateY=-imageOffsetY;
	                       	if(imageOffsetY+translateY+imageHeight<view.getHeight())translateY=view.getHeight()-imageOffsetY-imageHeight;
							firstMatrix.postTranslate(translateX,translateY);
						}
						else if(touchMode==2 && event.getPointerCount()==2)
						{
							//Check if the pointer distance > 10:
							float newSpacing = spacing(event);
							if (newSpacing > 10f)
	                       	{
								//Zoom:
								firstMatrix.set(CollageState.matrixC);
								// The factor is taken against the spacing at the second finger's
								// down and applied to the snapshot, so 100 px growing to 300 px
								// gives 3.
								float scale = (newSpacing / startSpacing); 

			                    float[] matrixValues=new float[9];
								firstMatrix.getValues(matrixValues);
			                    // Clamps the result using the stored x scale. At scale 4, a factor
			                    // of 3 would give 12, so the factor becomes 9.5/4 = 2.375. At
			                    // scale 1, a factor of 0.5 becomes 0.7.
			                    float currentScale=scale*matrixValues[Matrix.MSCALE_X];
								if (currentScale>9.5f)scale=9.5f/matrixValues[Matrix.MSCALE_X];
								else if (currentScale<0.7f)scale=0.7f/matrixValues[Matrix.MSCALE_X];

								// Scales about the pinch midpoint that was fixed when the second
								// finger went down.
								firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				} 
				// The matrix is applied on every event, including those that changed nothing.
				view.setImageMatrix(firstMatrix);
				// Returns true while a multi-touch gesture runs, or the gesture detector's answer
				// if it consumed the event; otherwise returns what the multi-touch detector
				// returned.
				if(!b){return multiTouchHandled;}
				return b;
			}

		});

		// Logic for the second frame:
		secondFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same flow as the first frame's handler, but with frame index 1, the
				// CollageState.matrixD snapshot and secondMatrix.
				activeFrame=1;
				final ImageView view = (ImageView) v;
				if (lastTouchEvent != null) lastTouchEvent.recycle();
				lastTouchEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean b=scaleDetector.isInProgress();
				if(!b)b=secondGestureDetector.onTouchEvent(event);
				//Remove focus from OverlayViews:
				if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)StickersAct.stickerEditor.deselect();
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						if (!secondMatrixApplied) {
							//Take over the current image matrix before switching to matrix scaling:
							Matrix m = secondFrame.getImageMatrix();
							secondMatrix.set(m);
							secondFrame.setScaleType(ScaleType.MATRIX);
							secondMatrixApplied = true;
						}
						HomeActivity.gridIndex=2;
						CollageState.matrixD.set(secondMatrix);
					   startPoint.set(event.getX(), event.getY());
					   touchMode=1;
					   pointerCoords=null;
					   break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startSpacing = spacing(event);
						CollageState.matrixD.set(secondMatrix);
						computeMidpoint(midPoint, event);
						touchMode=2;
						pointerCoords=new float[4];
						pointerCoords[0]=event.getX(0);
						pointerCoords[1]=event.getX(1);
						pointerCoords[2]=event.getY(0);
						pointerCoords[3]=event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode=0;
						pointerCoords=null;
						break;
					case MotionEvent.ACTION_MOVE:
						if(touchMode==1 && view.getDrawable() != null)
						{
							//Scroll image:
							secondMatrix.set(CollageState.matrixD);
							secondMatrix.getValues(matrixValues);
							imageOffsetX=matrixValues[Matrix.MTRANS_X];
							imageOffsetY=matrixValues[Matrix.MTRANS_Y];
							imageWidth=matrixValues[Matrix.MSCALE_X]*view.getDrawable().getIntrinsicWidth();
							imageHeight=matrixValues[Matrix.MSCALE_Y]*view.getDrawable().getIntrinsicHeight();
	                       	translateX=event.getX()-startPoint.x;
	                       	translateY=event.getY()-startPoint.y;
	                       	if(imageOffsetX+translateX>0)translateX=-imageOffsetX;
	                       	if(imageOffsetX+translateX+imageWidth<view.getWidth())translateX=view.getWidth()-imageOffsetX-imageWidth;
	                       	if(imageOffsetY+translateY>0)translateY=-imageOffsetY;
	                       	if(imageOffsetY+translateY+imageHeight<view.getHeight())translateY=view.getHeight()-imageOffsetY-imageHeight;
							secondMatrix.postTranslate(translateX,translateY);
						}
						else if(touchMode==2 && event.getPointerCount()==2)
						{
							//Check if the pointer distance > 10:
							float newSpacing = spacing(event);
							if (newSpacing > 10f)
	                       	{
								//Zoom:
								secondMatrix.set(CollageState.matrixD);
								float scale = (newSpacing / startSpacing); 

			                    float[] matrixValues=new float[9];
								secondMatrix.getValues(matrixValues);
			                    float currentScale=scale*matrixValues[Matrix.MSCALE_X];
								if (currentScale>9.5f)scale=9.5f/matrixValues[Matrix.MSCALE_X];
								else if (currentScale<0.7f)scale=0.7f/matrixValues[Matrix.MSCALE_X];

								secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				} 
				view.setImageMatrix(secondMatrix);
				if(!b){return multiTouchHandled;}
				return b;
			}

		});

		// Logic for the third frame:
		thirdFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same flow as the first frame's handler, but with frame index 2, the
				// CollageState.matrixE snapshot and thirdMatrix.
				activeFrame=2;
				final ImageView view = (ImageView) v;
				if (lastTouchEvent != null) lastTouchEvent.recycle();
				lastTouchEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean b=scaleDetector.isInProgress();
				if(!b)b=thirdGestureDetector.onTouchEvent(event);
				//Remove focus from OverlayViews:
				if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)TextActivity.homeContainer.deselect();
				if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)StickersAct.stickerEditor.deselect();
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
						if (!thirdMatrixApplied) {
							//Take over the current image matrix before switching to matrix scaling:
							Matrix m = thirdFrame.getImageMatrix();
							thirdMatrix.set(m);
							thirdFrame.setScaleType(ScaleType.MATRIX);
							thirdMatrixApplied = true;
						}
						HomeActivity.gridIndex=2;
						CollageState.matrixE.set(thirdMatrix);
					   startPoint.set(event.getX(), event.getY());
					   touchMode=1;
					   pointerCoords=null;
					   break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startSpacing = spacing(event);
						CollageState.matrixE.set(thirdMatrix);
						computeMidpoint(midPoint, event);
						touchMode=2;
						pointerCoords=new float[4];
						pointerCoords[0]=event.getX(0);
						pointerCoords[1]=event.getX(1);
						pointerCoords[2]=event.getY(0);
						pointerCoords[3]=event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode=0;
						pointerCoords=null;
						break;
					case MotionEvent.ACTION_MOVE:
						if(touchMode==1 && view.getDrawable() != null)
						{
							//Scroll image:
							thirdMatrix.set(CollageState.matrixE);
							thirdMatrix.getValues(matrixValues);
							imageOffsetX=matrixValues[Matrix.MTRANS_X];
							imageOffsetY=matrixValues[Matrix.MTRANS_Y];
							imageWidth=matrixValues[Matrix.MSCALE_X]*view.getDrawable().getIntrinsicWidth();
							imageHeight=matrixValues[Matrix.MSCALE_Y]*view.getDrawable().getIntrinsicHeight();
	                       	translateX=event.getX()-startPoint.x;
	                       	translateY=event.getY()-startPoint.y;
	                       	if(imageOffsetX+translateX>0)translateX=-imageOffsetX;
	                       	if(imageOffsetX+translateX+imageWidth<view.getWidth())translateX=view.getWidth()-imageOffsetX-imageWidth;
	                       	if(imageOffsetY+translateY>0)translateY=-imageOffsetY;
	                       	if(imageOffsetY+translateY+imageHeight<view.getHeight())translateY=view.getHeight()-imageOffsetY-imageHeight;
							thirdMatrix.postTranslate(translateX,translateY);
						}
						else if(touchMode==2 && event.getPointerCount()==2)
						{
							//Check if the pointer distance > 10:
							float newSpacing = spacing(event);
							if (newSpacing > 10f)
	                       	{
								//Zoom:
								thirdMatrix.set(CollageState.matrixE);
								float scale = (newSpacing / startSpacing); 

			                    float[] matrixValues=new float[9];
								thirdMatrix.getValues(matrixValues);
			                    float currentScale=scale*matrixValues[Matrix.MSCALE_X];
								if (currentScale>9.5f)scale=9.5f/matrixValues[Matrix.MSCALE_X];
								else if (currentScale<0.7f)scale=0.7f/matrixValues[Matrix.MSCALE_X];

								thirdMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
							}
						}
						break;
				} 
				view.setImageMatrix(thirdMatrix);
				if(!b){return multiTouchHandled;}
				return b;
			}

		});


		// Highlights the first corner while a drag hovers over it; on drop, swaps the images of
		// the dragged frame and the first frame.
		firstDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();

				// Loaded again on every drag event, whatever its type.
				Drawable dropHighlighted = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropHighlighted);
					break;
				case DragEvent.ACTION_DROP:
					ImageView dropTarget = firstFrame;
					// The local state is the frame passed to startDrag in onLongPress; dropping a
					// frame onto its own corner swaps its image with itself.
					ImageView drag = (ImageView) event.getLocalState();

					Drawable dropImage = dropTarget.getDrawable();
					Drawable dragImage = drag.getDrawable();

					// Only the drawables are exchanged; each frame keeps its own matrix.
					drag.setImageDrawable(dropImage);
					dropTarget.setImageDrawable(dragImage);

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				// Drag end reaches every listener that returned true when the drag started, and
				// these listeners return true for every event. So after any drag, each frame goes
				// back to CENTER_CROP and captures a fresh matrix on its next touch.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					firstFrame.setScaleType(ScaleType.CENTER_CROP);
                    firstMatrixApplied = false;
					break;
				default:
					break;
				}
				// Returning true for every event keeps this listener receiving the whole drag,
				// drop included.
				return true;
			}

		};
		// Same behavior as the first corner's listener, with the second frame as the target.
		secondDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable dropHighlighted = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropHighlighted);
					break;
				case DragEvent.ACTION_DROP:
					ImageView dropTarget = secondFrame;
					ImageView drag = (ImageView) event.getLocalState();

					Drawable dropImage = dropTarget.getDrawable();
					Drawable dragImage = drag.getDrawable();

					drag.setImageDrawable(dropImage);
					dropTarget.setImageDrawable(dragImage);

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
                    secondFrame.setScaleType(ScaleType.CENTER_CROP);
                    secondMatrixApplied = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Same behavior as the first corner's listener, with the third frame as the target.
		thirdDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable dropHighlighted = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropHighlighted);
					break;
				case DragEvent.ACTION_DROP:
					ImageView dropTarget = thirdFrame;
					ImageView drag = (ImageView) event.getLocalState();

					Drawable dropImage = dropTarget.getDrawable();
					Drawable dragImage = drag.getDrawable();

					drag.setImageDrawable(dropImage);
					dropTarget.setImageDrawable(dragImage);


					break;
				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
                    thirdFrame.setScaleType(ScaleType.CENTER_CROP);
                    thirdMatrixApplied = false;
					break;
				default:
					break;
				}
				return true;
			}


		};

		// Each corner drops into its own frame.
		firstCorner.setOnDragListener(firstDragListener);
		secondCorner.setOnDragListener(secondDragListener);
		thirdCorner.setOnDragListener(thirdDragListener);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static listeners so they no longer keep this fragment and its views reachable
		// after destruction.
		firstDragListener = secondDragListener = thirdDragListener = null;
		// Only requests a collection; the runtime may ignore the request.
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the frames exist. Each frame gets its alternate bitmap when
		// its FlagState flag is set, else its stored bitmap if non-null, and otherwise keeps what
		// the layout gave it.
		super.onActivityCreated(savedInstanceState);

		// Assigning images to the 3 ImageViews:
		if (FlagState.flagA)
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);
		else if (CollageState.bitmapSlotA != null) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (FlagState.flagB)
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);
		else if (CollageState.bitmapSlotBLower != null) {
			secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (FlagState.flagC)
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
		else if (CollageState.bitmapSlotC != null) {
			thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 1, 2 and 3 map to the first, second and third frame; on RESULT_OK that
		// frame reloads its bitmap from CollageState, if the bitmap is non-null.
		if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
                if (CollageState.bitmapSlotA != null) {
                    firstFrame.setImageBitmap(CollageState.bitmapSlotA);
			}
		}

		if (requestCode == 2 && Activity.RESULT_OK == resultCode) {
            if (CollageState.bitmapSlotBLower != null)
            {
                secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
		}
		
		if (requestCode == 3 && Activity.RESULT_OK == resultCode) {
            if(CollageState.bitmapSlotC != null) thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
		}
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// The other gesture callbacks do nothing and return false; only the long press is used.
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Starts a drag of the last touched frame, but only if the last event had exactly one
		// pointer. The frame itself becomes the drag's local state, which the drop listeners read,
		// and the ClipData is empty.
		if(activeFrame==1 && lastTouchEvent.getPointerCount()==1)
		{
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					secondFrame);
			secondFrame.startDrag(clipData, dragShadowBuilder, secondFrame, 0);
			// Keeps the frame visible while its shadow is dragged, then passes the long press on
			// to the frame.
			secondFrame.setVisibility(View.VISIBLE);
			secondFrame.onLongPress(e);
		}
		else if(activeFrame==0 && lastTouchEvent.getPointerCount()==1)
		{
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					firstFrame);
			firstFrame.startDrag(clipData, dragShadowBuilder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);
			firstFrame.onLongPress(e);
		}
		else if(activeFrame==2 && lastTouchEvent.getPointerCount()==1)
		{
			ClipData clipData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					thirdFrame);
			thirdFrame.startDrag(clipData, dragShadowBuilder, thirdFrame, 0);
			thirdFrame.setVisibility(View.VISIBLE);
			thirdFrame.onLongPress(e);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

}

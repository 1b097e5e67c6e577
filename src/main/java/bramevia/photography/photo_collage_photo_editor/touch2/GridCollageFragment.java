/*
 * Shows eight collage cells that the user can pan, pinch-zoom and swap. onCreateView binds the
 * cells and eight corner views, styles the root and the cells from CollageState and HomeActivity
 * values, gives each cell a touch listener and a GestureDetector, and gives each corner a drop
 * listener. onActivityCreated and onActivityResult load bitmaps into the cells from CollageState
 * slots. On each pan or pinch move, a cell's listener rebuilds its matrix from a baseline copied
 * into a CollageState matrix when the gesture starts. A one-finger long press starts a drag
 * carrying the cell, and a drop on corner k swaps drawables with cell k. All eight listeners share
 * the touch-mode, start-point and pinch fields.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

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

/**
 * Implements OnGestureListener so the eight GestureDetectors created in onCreateView all report to
 * one set of callbacks. Only onLongPress acts, and it uses activeCell to tell which cell the
 * gesture came from.
 */
public class GridCollageFragment extends Fragment implements OnGestureListener{

	/**
	 * Background put back on a corner view when a drag leaves it or ends. The drop listeners
	 * replace it with the highlight shape while a drag is over the corner.
	 */
	private Drawable defaultBackground;
	
	/**
	 * Corner views that act as drop targets, one per cell. They are static, so onDestroy nulls
	 * them to let the destroyed views be collected.
	 */
	public static ImageView cornerImage1,cornerImage2,cornerImage3,cornerImage4,cornerImage5,cornerImage6,cornerImage7,cornerImage8;
	/**
	 * Drop handlers for the corner views; handler k always swaps into cell k. Each is an anonymous
	 * inner class holding a reference to this fragment, which is why onDestroy clears these static
	 * fields as well.
	 */
	public static View.OnDragListener dropListener1,dropListener2,dropListener3,dropListener4,dropListener5,dropListener6,dropListener7,dropListener8;
	/**
	 * The eight cells. The touch listeners cast each one to ImageView and it is given ScaleType
	 * values, so the cell type has to be an ImageView.
	 */
	ZoomableRelativeLayout cell1,cell2,cell3,cell4,cell5,cell6,cell7,cell8;

	/**
	 * Sees every event from every cell before the gesture detector does. While it reports a
	 * gesture in progress, the cell listener claims the event outright.
	 */
	private MultiTouchDetector twoFingerDetector;
	/**
	 * Private copy of the most recent event seen by any cell listener. onLongPress reads its
	 * pointer count, so keepLastEvent must have stored it before a long press can fire.
	 */
	MotionEvent lastEvent;
	private LinearLayout rootLayout;
	/**
	 * One detector per cell, each created with this fragment as listener, so every cell keeps its
	 * own press and long-press timing.
	 */
	private GestureDetector gestureDetector1,gestureDetector2,gestureDetector3,gestureDetector4,gestureDetector5,gestureDetector6,gestureDetector7,gestureDetector8;

	/**
	 * Number 1 to 8 of the cell that last received a touch event. onLongPress uses it to pick the
	 * cell to drag, and none of its branches runs while it is still 0.
	 */
	private int activeCell;
	/**
	 * Set once a cell's center-crop matrix has been copied into its cellMatrix and the cell
	 * switched to MATRIX scaling. The drop listeners clear it, so the next touch recaptures the
	 * matrix after an image swap.
	 */
	private boolean matrixSaved1,matrixSaved2,matrixSaved3,matrixSaved4,matrixSaved5,matrixSaved6,matrixSaved7,matrixSaved8;
	/**
	 * Offset of the current single-finger move, clamped before use so the image still covers the
	 * cell.
	 */
	private float translateX,translateY;


	// Relative layout params .................
	RelativeLayout.LayoutParams cellParams1=null,cellParams2=null,cellParams3=null,cellParams4=null,
			cellParams5=null,cellParams6=null,cellParams7=null,cellParams8=null;

	// Values of the current cell matrix and the image bounds derived from them
	private float[] matrixValues=new float[9];
	/**
	 * Left and top of the scaled image in cell coordinates, and its drawn width and height. They
	 * are recomputed from matrixValues on every single-finger move.
	 */
	float imageX=0f,imageY=0f,scaledWidth=0f,scaledHeight=0f;

	// 0 = none, 1 = drag, 2 = pinch zoom
	int touchMode=0;
	float rotationDelta=0f;
	/**
	 * Where the first finger went down. Every move measures its offset from this point, not from
	 * the previous move.
	 */
	PointF startPoint=new PointF();
	/**
	 * Pivot for pinch scaling. It is set once when the second finger lands and kept for the whole
	 * pinch.
	 */
	PointF pinchCenter=new PointF();
	/**
	 * Finger spacing when the second finger landed. The pinch ratio is the current spacing over
	 * this value, e.g. 150 over 100 gives 1.5. Its default of 1 is only replaced on a
	 * second-finger down.
	 */
	float initialSpacing=1f;
	/**
	 * Start coordinates of a pinch in the order x0, x1, y0, y1. It is null outside two-finger
	 * mode.
	 */
	float[] pointerCoords=null;
	float newRotation=0f;


	/**
	 * Per-cell image matrices. Each one is passed to setImageMatrix at the end of every touch
	 * event for its cell.
	 */
	private Matrix cellMatrix1=new Matrix(),cellMatrix2=new Matrix(),cellMatrix3=new Matrix(),
			cellMatrix4=new Matrix(),cellMatrix5=new Matrix(),cellMatrix6=new Matrix(),
			cellMatrix7=new Matrix(),cellMatrix8=new Matrix();

	/**
	 * Runs after onCreateView has bound the cells, so they can take bitmaps here. For each cell, a
	 * set FlagState flag picks the alternate slot (N to U) with no null check. Otherwise the
	 * regular slot (A to H) is used, but only when it holds a bitmap, and the cell is left as it
	 * is when it does not.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	
		super.onActivityCreated(savedInstanceState);


		if(FlagState.flagA){cell1.setImageBitmap(CollageState.bitmapSlotN);}
		else if(CollageState.bitmapSlotA!=null){cell1.setImageBitmap(CollageState.bitmapSlotA);}
		if(FlagState.flagB){cell2.setImageBitmap(CollageState.bitmapSlotO);}
		else if(CollageState.bitmapSlotBLower!=null){cell2.setImageBitmap(CollageState.bitmapSlotBLower);}	
		if(FlagState.flagC){cell3.setImageBitmap(CollageState.bitmapSlotP);}
		else if(CollageState.bitmapSlotC!=null){cell3.setImageBitmap(CollageState.bitmapSlotC);}	
		if(FlagState.flagD){cell4.setImageBitmap(CollageState.bitmapSlotQ);}
		else if(CollageState.bitmapSlotD!=null){cell4.setImageBitmap(CollageState.bitmapSlotD);}	
		if(FlagState.flagE){cell5.setImageBitmap(CollageState.bitmapSlotR);}
		else if(CollageState.bitmapSlotE!=null){cell5.setImageBitmap(CollageState.bitmapSlotE);}	
		// Cells six, seven and eight test flagE as cell five does, so that one flag moves all four
		// cells to their alternate slots.
		if(FlagState.flagE){cell6.setImageBitmap(CollageState.bitmapSlotS);}
		else if(CollageState.bitmapSlotF!=null){cell6.setImageBitmap(CollageState.bitmapSlotF);}	
		if(FlagState.flagE){cell7.setImageBitmap(CollageState.bitmapSlotT);}
		else if(CollageState.bitmapSlotG!=null){cell7.setImageBitmap(CollageState.bitmapSlotG);}	
		if(FlagState.flagE){cell8.setImageBitmap(CollageState.bitmapSlotU);}
		else if(CollageState.bitmapSlotH!=null){cell8.setImageBitmap(CollageState.bitmapSlotH);}
		
		
	
	}


	
	/**
	 * Request codes 1 to 8 map to cells one to eight. On RESULT_OK, the cell is refreshed from its
	 * regular CollageState slot if that slot holds a bitmap. Any other code, a cancelled result or
	 * an empty slot leaves every cell unchanged. getActivity().RESULT_OK reads the static Activity
	 * constant.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode==1) {if (resultCode == getActivity().RESULT_OK) { if(CollageState.bitmapSlotA != null) { cell1.setImageBitmap(CollageState.bitmapSlotA);}}}
		if(requestCode==2) {if (resultCode == getActivity().RESULT_OK) { if(CollageState.bitmapSlotBLower!= null) {cell2.setImageBitmap(CollageState.bitmapSlotBLower);}}}
		if(requestCode==3) {if (resultCode == getActivity().RESULT_OK) { if(CollageState.bitmapSlotC != null) { cell3.setImageBitmap(CollageState.bitmapSlotC);}}}
		if(requestCode==4) {if (resultCode == getActivity().RESULT_OK) { if(CollageState.bitmapSlotD != null) { cell4.setImageBitmap(CollageState.bitmapSlotD);}}}
		if(requestCode==5) {if (resultCode == getActivity().RESULT_OK) { if(CollageState.bitmapSlotE != null) { cell5.setImageBitmap(CollageState.bitmapSlotE);}}}
		if(requestCode==6) {if (resultCode == getActivity().RESULT_OK) { if(CollageState.bitmapSlotF != null) { cell6.setImageBitmap(CollageState.bitmapSlotF);}}}
		if(requestCode==7) {if (resultCode == getActivity().RESULT_OK) { if(CollageState.bitmapSlotG != null) { cell7.setImageBitmap(CollageState.bitmapSlotG);}}}
		if(requestCode==8) {if (resultCode == getActivity().RESULT_OK) { if(CollageState.bitmapSlotH != null) { cell8.setImageBitmap(CollageState.bitmapSlotH);}}}

	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	

	/**
	 * Returning false means the gesture detector reports a down event as unhandled. The touch
	 * listener's result for that event then depends on the multi-touch detector.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Flings are ignored; panning is done in the cell touch listeners.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Starts a platform drag from the cell selected by activeCell, but only when the latest event
	 * has exactly one pointer, so a pinch never turns into a drag. The ClipData carries empty text
	 * and no listener here reads it. The drop listeners use the cell passed as local state
	 * instead. After the drag starts, the cell is kept visible and the event is handed to the
	 * cell's own onLongPress.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		// lastEvent is set here because each cell listener stores the event before passing it to
		// its gesture detector.
		if(activeCell==1 && lastEvent.getPointerCount()==1){
			ClipData data=ClipData.newPlainText("","");
			DragShadowBuilder dragshadow=new DragShadowBuilder(cell1);
			// The cell itself is the local state that DragEvent.getLocalState returns to a drop
			// listener. The shadow is drawn from the cell's current look.
			cell1.startDrag(data, dragshadow, cell1, 0);
			cell1.setVisibility(View.VISIBLE);
			cell1.onLongPress(e);
		}

		else if(activeCell==2 && lastEvent.getPointerCount()==1){
			ClipData data=ClipData.newPlainText("","");
			DragShadowBuilder dragshadow=new DragShadowBuilder(cell2);
			// The same drag start for cell two. Dropping it on corner two swaps cell two's
			// drawable with itself, so nothing changes.
			cell2.startDrag(data, dragshadow, cell2, 0);
			cell2.setVisibility(View.VISIBLE);
			cell2.onLongPress(e);
		}

		else if(activeCell==3 && lastEvent.getPointerCount()==1){
			ClipData data=ClipData.newPlainText("","");
			DragShadowBuilder dragshadow=new DragShadowBuilder(cell3);
			cell3.startDrag(data, dragshadow, cell3, 0);
			cell3.setVisibility(View.VISIBLE);
			cell3.onLongPress(e);
		}

		else if(activeCell==4 && lastEvent.getPointerCount()==1){
			ClipData data=ClipData.newPlainText("","");
			DragShadowBuilder dragshadow=new DragShadowBuilder(cell4);
			// Dropping cell four on corner one, for example, leaves cell four's image in cell one
			// and cell one's image in cell four.
			cell4.startDrag(data, dragshadow, cell4, 0);
			cell4.setVisibility(View.VISIBLE);
			cell4.onLongPress(e);
		}

		else if(activeCell==5 && lastEvent.getPointerCount()==1){
			ClipData data=ClipData.newPlainText("","");
			DragShadowBuilder dragshadow=new DragShadowBuilder(cell5);
			cell5.startDrag(data, dragshadow, cell5, 0);
			cell5.setVisibility(View.VISIBLE);
			cell5.onLongPress(e);
		}

		else if(activeCell==6 && lastEvent.getPointerCount()==1){
			ClipData data=ClipData.newPlainText("","");
			DragShadowBuilder dragshadow=new DragShadowBuilder(cell6);
			cell6.startDrag(data, dragshadow, cell6, 0);
			cell6.setVisibility(View.VISIBLE);
			cell6.onLongPress(e);
		}

		else if(activeCell==7 && lastEvent.getPointerCount()==1){
			ClipData data=ClipData.newPlainText("","");
			DragShadowBuilder dragshadow=new DragShadowBuilder(cell7);
			cell7.startDrag(data, dragshadow, cell7, 0);
			cell7.setVisibility(View.VISIBLE);
			cell7.onLongPress(e);

		}

		else if(activeCell==8 && lastEvent.getPointerCount()==1){
			ClipData data=ClipData.newPlainText("","");
			DragShadowBuilder dragshadow=new DragShadowBuilder(cell8);
			// Cell eight's branch is the last; if activeCell is 0 or the last event holds two
			// pointers, no branch runs and nothing is dragged.
			cell8.startDrag(data, dragshadow, cell8, 0);
			cell8.setVisibility(View.VISIBLE);
			cell8.onLongPress(e);

		}
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	/**
	 * Scrolls are ignored; the touch listeners apply their own clamped translation instead.
	 */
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

		// Method to calculate spacing between fingers ..........
	private float spacing(MotionEvent event) {

		// Reads pointer indices 0 and 1, so the event must hold at least two pointers. For
		// example, fingers at (0,0) and (30,40) give 50.
		float x = (event.getX(0) - event.getX(1));
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// Method to calculate the pinch pivot (sum of both finger positions divided by 2)
	private void midPoint(PointF point, MotionEvent event) {

		// For example, fingers at (100,200) and (300,400) give a pivot of (200,300). The result is
		// written into the caller's PointF, not into a new object.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x/2, y/2);
	}
	/**
	 * Keeps a private copy because the event passed to onTouch belongs to the framework and may be
	 * reused after the listener returns. The previous copy is recycled first, so no copy is left
	 * behind on each event.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}
	
	
	/**
	 * Takes two-finger callbacks from twoFingerDetector. onScaleBegin records the focus point and
	 * span vector at the start. onScale measures scale, rotation and focus shift against them and
	 * packs them, together with the scale limits, into a new TransformState.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
		
		private float startX, startY;
		/**
		 * Span vector between the two fingers at the start; it is the reference that the rotation
		 * angle is measured from.
		 */
		private AngleTracker startVector = new AngleTracker();
		
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        
        /**
         * Scale range copied into each TransformState; onScale does not clamp the factor itself.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

		
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
							
            // Focus point at the start, used both as the pivot and as the origin of the
            // translation.
            startX = detector.getFocusX();
            startY = detector.getFocusY();
					
            startVector.set(detector.getCurrentSpanVector());
					
			return true;
		}
		

		/**
		 * The translation is the focus point's shift since onScaleBegin. For example, a focus
		 * moving from (200,300) to (230,290) gives deltaX 30 and deltaY -10, with (200,300) as the
		 * pivot. The method returns false.
		 */
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
		
			TransformState newScaleState = new TransformState();
			// When a flag is off, its part takes the neutral value: scale 1, rotation 0, offsets
			// 0.
			newScaleState.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1;				
			newScaleState.rotation = rotateEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0;				
			newScaleState.deltaX = translateEnabled ? (detector.getFocusX() - startX) : 0;
			newScaleState.deltaY = translateEnabled ? (detector.getFocusY() - startY) : 0;
			newScaleState.pivotX = startX;
			newScaleState.pivotY = startY;
			newScaleState.minScaleLimit = minScale;
			newScaleState.maxScaleLimit = maxScale;
					
			return false;
		}
	}
	
	/**
	 * Holder for one step of a two-finger transform: scale factor, rotation, focus offset, pivot
	 * and the allowed scale range.
	 */
	private class TransformState {
		
		public float scaleFactor;
		public float rotation;
		public float deltaX, deltaY;
		public float pivotX, pivotY;
		public float minScaleLimit, maxScaleLimit;
	}
	
	

	/**
	 * Clears the static corner views and drop listeners. If they stayed set, they would keep the
	 * destroyed views reachable, and so would this fragment through the anonymous listeners'
	 * reference to it. System.gc only requests a collection.
	 */
	@Override 
	public void onDestroy() {

		super.onDestroy();		
		cornerImage1 = cornerImage2 = cornerImage3 = null;
		cornerImage4 = cornerImage5 = cornerImage6 = null;
		cornerImage7 = cornerImage8 = null;
		dropListener1 = dropListener2 = dropListener3 = null;
		dropListener4 = dropListener5 = dropListener6 = null;
		dropListener7 = dropListener8 = null;
		System.gc();
	}

	/**
	 * Looks up the cells and corner views, styles the root and cells from CollageState and
	 * HomeActivity values, then attaches touch listeners to the cells and drop listeners to the
	 * corners. Everything is wired before the view is returned, so the matrices and detectors
	 * exist before any touch can arrive.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {



		
		View v=inflater.inflate(R.layout.eight11_fragment_layout, container, false);
		
		cell1=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_1);
		cell2=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_2);
		cell3=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_3);
		cell4=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_4);
		cell5=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_5);
		cell6=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_6);
		cell7=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_7);
		cell8=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_8);
		
		// Cells start in center-crop. The first ACTION_DOWN on a cell copies the matrix this mode
		// produced, so switching to MATRIX scaling keeps the same framing.
		cell1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell3.setScaleType(ImageView.ScaleType.CENTER_CROP);		
		cell4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell7.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell8.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// Corner k is paired with cell k through drop listener k below.
		cornerImage1=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage2=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage3=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImage4=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImage5=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner4);
		cornerImage6=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner5);
		cornerImage7=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner6);
		cornerImage8=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner7);
		
 		
		
		
		rootLayout=(LinearLayout)v.findViewById(R.id.linny);  //root layout for collage grid image.. 
		
		// With no background bitmap, CollageState.selectedIndex is passed straight to
		// setBackgroundColor as a color int.
		if (CollageState.bitmapSlotX == null) {
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			} else {
				rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			}
		}
			
		
		// Each cell fills its parent minus a margin of CollageState.maxCount pixels on every side.
		// A value of 8, for example, leaves an 8-pixel border around each cell.
		cellParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		cellParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		cellParams3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		cellParams4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		cellParams5=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		cellParams6=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		cellParams7=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		cellParams8=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	
		cellParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		cellParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		cellParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		cellParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		cellParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		cellParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		cellParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		cellParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount); 
		
		// Each cell gets its own params object, so changing one cell's margins later does not move
		// the others.
		cell1.setLayoutParams(cellParams1);
		cell2.setLayoutParams(cellParams2);
		cell3.setLayoutParams(cellParams3);
		cell4.setLayoutParams(cellParams4);
		cell5.setLayoutParams(cellParams5);
		cell6.setLayoutParams(cellParams6);
		cell7.setLayoutParams(cellParams7);
		cell8.setLayoutParams(cellParams8);
 
		
		// The grid container is scaled by HomeActivity.zoomScale on both axes. This changes
		// drawing, not layout sizes, and the events that reach a child are mapped back into that
		// child's own coordinates.
		LinearLayout scaleLayout=(LinearLayout)v.findViewById(R.id.zoming);
		scaleLayout.setScaleX(HomeActivity.zoomScale);
		scaleLayout.setScaleY(HomeActivity.zoomScale);
		
		
		// One multi-touch detector is shared by all eight cells and receives each event together
		// with the touched cell.
		twoFingerDetector = new MultiTouchDetector(new ScaleListener());
		
		// One gesture detector per cell, all reporting to this fragment's callbacks.
		gestureDetector1=new GestureDetector(this);
		gestureDetector2=new GestureDetector(this);
		gestureDetector3=new GestureDetector(this);
		gestureDetector4=new GestureDetector(this);
		gestureDetector5=new GestureDetector(this);
		gestureDetector6=new GestureDetector(this);
		gestureDetector7=new GestureDetector(this);
		gestureDetector8=new GestureDetector(this);		
		
		
		// Touch handling for cell one, repeated for the other seven cells. It records the cell and
		// the event, lets the multi-touch detector and the gesture detector see the event, and
		// deselects any active text or sticker editor. It then updates cellMatrix1 by touch phase
		// and applies it. The event counts as handled if either detector handled it.
		cell1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				boolean retVal = false;	
				// Set before the gesture detector runs, so a long press fired from this stream
				// drags cell one.
				activeCell=1;
				ImageView animImage=(ImageView)v;
				
				// Stored first, so onLongPress sees the pointer count of this very event.
				keepLastEvent(me);
	            boolean multiTouchHandled = twoFingerDetector.onTouchEvent(animImage, me);

	            // While a two-finger gesture is in progress, the gesture detector is skipped and
	            // does not see the second finger. That is why onLongPress checks the pointer count
	            // itself.
	            if (twoFingerDetector.isInProgress())
	            	retVal = true;
	            else
	            	retVal = gestureDetector1.onTouchEvent(me);

				// Touching a cell removes the selection from a text or sticker overlay when that
				// overlay's mode is 3.
				if (TextActivity.targetMode == 3) if (TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3) if (StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();
														
				// Masking strips the pointer index from the action, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match for any finger.
				switch (me.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN: //first finger down only
					// Runs only on the first touch since the cell was last reset. Without this
					// copy, cellMatrix1 would still be the identity matrix it was created as, and
					// the image would be redrawn unscaled at the top-left.
					if(!matrixSaved1)
					{
						Matrix currentMatrix=cell1.getImageMatrix();
						cellMatrix1.set(currentMatrix);
						cell1.setScaleType(ScaleType.MATRIX);
						matrixSaved1=true;
					}
					
					// Cell one writes 1 to HomeActivity.gridIndex; cells two to eight all write 2.
					HomeActivity.gridIndex=1;
					
					// Baseline for this gesture. Every move restarts from this copy, so offsets
					// are measured from where the finger went down and do not add up across move
					// events.
					CollageState.matrixC.set(cellMatrix1);
					startPoint.set(me.getX(), me.getY());
					
					touchMode=1;
					pointerCoords=null;
					break;

				// Lifting either finger of a pinch ends transform mode entirely. The remaining
				// finger does nothing until a new ACTION_DOWN starts a drag with a new baseline.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode=0;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = spacing(me);  // calculates the distance between two points where user touched.

					// The pinch baseline is the matrix as any earlier drag left it, so the zoom
					// builds on the current pan.
					CollageState.matrixC.set(cellMatrix1);

					midPoint(pinchCenter, me); // sets the scaling pivot from the two fingers ....

					touchMode=2; // two fingers mode on ...
					pointerCoords=new float[4];
					pointerCoords[0]=me.getX(0);
					pointerCoords[1]=me.getX(1);
					pointerCoords[2]=me.getY(0);
					pointerCoords[3]=me.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					// Single-finger pan. It needs a drawable because the drawable's intrinsic size
					// gives the image's extent.
					if(touchMode==1 && animImage.getDrawable() != null)
					{	
						cellMatrix1.set(CollageState.matrixC);

						cellMatrix1.getValues(matrixValues);
						// MTRANS gives the image's top-left in the cell, and MSCALE times the
						// intrinsic size gives its drawn size. This holds because no rotation is
						// applied here.
						imageX=matrixValues[Matrix.MTRANS_X];
						imageY=matrixValues[Matrix.MTRANS_Y];
						scaledWidth=matrixValues[Matrix.MSCALE_X]*animImage.getDrawable().getIntrinsicWidth();
						scaledHeight=matrixValues[Matrix.MSCALE_Y]*animImage.getDrawable().getIntrinsicHeight();

						translateX=me.getX()-startPoint.x;						
						translateY=me.getY()-startPoint.y;

						// The four clamps keep the image's edges from moving inside the cell. For
						// example, with imageX=-50, width 600 and a 400-wide cell, a drag of +80
						// would put the left edge at 30, so translateX becomes 50 and the edge
						// stops at 0. A drag of -300 would put the right edge at 250, so
						// translateX becomes -150 and the edge stops at 400.
						if(imageX+translateX>0)
							translateX=-imageX;

						// Checked after the left clamp, so this one wins for an image narrower
						// than the cell. With imageX=0, width 300 and a 400-wide cell, translateX
						// becomes 100 and the right edge is pinned to the cell's right side.
						if (imageX+translateX+scaledWidth< animImage.getWidth())
							translateX=animImage.getWidth()-imageX-scaledWidth;

						// The same two clamps vertically, with the bottom check taking precedence
						// for an image shorter than the cell.
						if(imageY+translateY>0)
							translateY=-imageY;

						if (imageY+translateY+scaledHeight<animImage.getHeight())
							translateY=animImage.getHeight()-imageY-scaledHeight;						

						cellMatrix1.postTranslate(translateX,translateY);
					}
					else if(touchMode==2 && me.getPointerCount()==2)
					{
						float distance = spacing(me);  //finds the distance between two fingers.

						// A spacing of 10 pixels or less is ignored, so fingers that nearly touch
						// cannot produce an extreme ratio.
						if (distance > 10f) {
							cellMatrix1.set(CollageState.matrixC);
							// The ratio is taken against the spacing at the pinch start and
							// applied to the baseline, not chained from event to event. For
							// example, a spacing of 100 at the start and 150 now gives 1.5 times
							// the starting zoom.
							float scale = (distance / initialSpacing);
							float values[]=new float[9];
							cellMatrix1.getValues(values);
							// values[Matrix.MSCALE_X] is MSCALE_X, and no rotation is applied here, so it is the
							// current zoom. The resulting zoom is held to 0.3–9.5. Example:
							// values[Matrix.MSCALE_X]=2 with a ratio of 6 gives 12, so scale becomes 4.75 and
							// the zoom ends at 9.5.
							float curentScale=values[Matrix.MSCALE_X]*scale;
							if(curentScale>9.5f)
								scale=9.5f/values[Matrix.MSCALE_X];
							else if(curentScale<0.3f)
								scale=0.3f/values[Matrix.MSCALE_X];
							// Scaling about the fixed pinchCenter keeps the point under the
							// fingers' midpoint in place. The pan clamps are not applied here, so
							// zooming out can leave part of the cell uncovered until the next
							// drag.
							cellMatrix1.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}


				// Applied on every event, down and pointer events included, so the cell always
				// shows cellMatrix1.
				animImage.setImageMatrix(cellMatrix1);
				
				// A true result from the multi-touch detector also marks the event as handled.
				if(!retVal) retVal = multiTouchHandled;
				return retVal;
				
				}
		});
		
		
		
		// Cell two repeats cell one's handling, with CollageState.matrixD as the gesture baseline
		// and gestureDetector2 as its detector.
		cell2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				boolean retVal = false;
				activeCell=2;
				ImageView animImage=(ImageView)v;
				
				keepLastEvent(me);
	            boolean multiTouchHandled = twoFingerDetector.onTouchEvent(animImage, me);

	            if (twoFingerDetector.isInProgress())
	            	retVal = true;
	            else
	            	retVal = gestureDetector2.onTouchEvent(me);
				
				if (TextActivity.targetMode == 3) if (TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3) if (StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();
				
				switch (me.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN: //first finger down only
					if(!matrixSaved2)
					{
						Matrix currentMatrix=cell2.getImageMatrix();
						cellMatrix2.set(currentMatrix);
						cell2.setScaleType(ScaleType.MATRIX);
						matrixSaved2=true;
					}
					
					HomeActivity.gridIndex=2;
					
					CollageState.matrixD.set(cellMatrix2);
					startPoint.set(me.getX(), me.getY());
					
					touchMode=1;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode=0;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = spacing(me);  // calculates the distance between two points where user touched.

					CollageState.matrixD.set(cellMatrix2);

					midPoint(pinchCenter, me); // sets the scaling pivot from the two fingers ....

					touchMode=2; // two fingers mode on ...
					pointerCoords=new float[4];
					pointerCoords[0]=me.getX(0);
					pointerCoords[1]=me.getX(1);
					pointerCoords[2]=me.getY(0);
					pointerCoords[3]=me.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					if(touchMode==1 && animImage.getDrawable() != null)
					{
						cellMatrix2.set(CollageState.matrixD);

						cellMatrix2.getValues(matrixValues);
						imageX=matrixValues[Matrix.MTRANS_X];
						imageY=matrixValues[Matrix.MTRANS_Y];
						scaledWidth=matrixValues[Matrix.MSCALE_X]*animImage.getDrawable().getIntrinsicWidth();
						scaledHeight=matrixValues[Matrix.MSCALE_Y]*animImage.getDrawable().getIntrinsicHeight();

						translateX=me.getX()-startPoint.x;						
						translateY=me.getY()-startPoint.y;

						// An in-range drag passes through unchanged. For example, with imageX=-20,
						// width 500 and a 480-wide cell, a drag of +5 leaves the edges at -15 and
						// 485, so translateX stays 5.
						if(imageX+translateX>0)
							translateX=-imageX;

						if (imageX+translateX+scaledWidth< animImage.getWidth())
							translateX=animImage.getWidth()-imageX-scaledWidth;

						if(imageY+translateY>0)
							translateY=-imageY;

						if (imageY+translateY+scaledHeight<animImage.getHeight())
							translateY=animImage.getHeight()-imageY-scaledHeight;						

						cellMatrix2.postTranslate(translateX,translateY);
					}
					else if(touchMode==2 && me.getPointerCount()==2)
					{
						float distance = spacing(me);  //finds the distance between two fingers.

						if (distance > 10f) {
							cellMatrix2.set(CollageState.matrixD);
							// Low-end example: a zoom of 0.5 with spacing shrinking from 200 to 40
							// gives a ratio of 0.2 and a zoom of 0.1. The scale becomes 0.6, so
							// the zoom stops at 0.3.
							float scale = (distance / initialSpacing);
							float values[]=new float[9];
							cellMatrix2.getValues(values);
							float curentScale=values[Matrix.MSCALE_X]*scale;
							if(curentScale>9.5f)
								scale=9.5f/values[Matrix.MSCALE_X];
							else if(curentScale<0.3f)
								scale=0.3f/values[Matrix.MSCALE_X];
							cellMatrix2.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}

				animImage.setImageMatrix(cellMatrix2);
				
				if(!retVal) retVal = multiTouchHandled;
				return retVal;
				}
		});
		
		
		
		// Cell three, with CollageState.matrixE as its baseline and gestureDetector3 as its
		// detector.
		cell3.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				boolean retVal = false;
				activeCell=3;
				ImageView animImage=(ImageView)v;				
				keepLastEvent(me);
	            boolean multiTouchHandled = twoFingerDetector.onTouchEvent(animImage, me);

	            if (twoFingerDetector.isInProgress())
	            	retVal = true;
	            else
	            	retVal = gestureDetector3.onTouchEvent(me);
				
				if (TextActivity.targetMode == 3) if (TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3) if (StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();
				
				switch (me.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN: //first finger down only
					if(!matrixSaved3)
					{
						Matrix currentMatrix=cell3.getImageMatrix();
						cellMatrix3.set(currentMatrix);
						cell3.setScaleType(ScaleType.MATRIX);
						matrixSaved3=true;
					}
					
					HomeActivity.gridIndex=2;
					
					CollageState.matrixE.set(cellMatrix3);
					startPoint.set(me.getX(), me.getY());
					
					touchMode=1;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode=0;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = spacing(me);  // calculates the distance between two points where user touched.

					CollageState.matrixE.set(cellMatrix3);

					midPoint(pinchCenter, me); // sets the scaling pivot from the two fingers ....

					touchMode=2; // two fingers mode on ...
					pointerCoords=new float[4];
					pointerCoords[0]=me.getX(0);
					pointerCoords[1]=me.getX(1);
					pointerCoords[2]=me.getY(0);
					pointerCoords[3]=me.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					if(touchMode==1 && animImage.getDrawable() != null)
					{
						cellMatrix3.set(CollageState.matrixE);

						cellMatrix3.getValues(matrixValues);
						imageX=matrixValues[Matrix.MTRANS_X];
						imageY=matrixValues[Matrix.MTRANS_Y];
						scaledWidth=matrixValues[Matrix.MSCALE_X]*animImage.getDrawable().getIntrinsicWidth();
						scaledHeight=matrixValues[Matrix.MSCALE_Y]*animImage.getDrawable().getIntrinsicHeight();

						translateX=me.getX()-startPoint.x;						
						translateY=me.getY()-startPoint.y;

						if(imageX+translateX>0)
							translateX=-imageX;

						if (imageX+translateX+scaledWidth< animImage.getWidth())
							translateX=animImage.getWidth()-imageX-scaledWidth;

						if(imageY+translateY>0)
							translateY=-imageY;

						if (imageY+translateY+scaledHeight<animImage.getHeight())
							translateY=animImage.getHeight()-imageY-scaledHeight;						

						cellMatrix3.postTranslate(translateX,translateY);
					}
					else if(touchMode==2 && me.getPointerCount()==2)
					{
						float distance = spacing(me);  //finds the distance between two fingers.

						if (distance > 10f) {
							cellMatrix3.set(CollageState.matrixE);
							float scale = (distance / initialSpacing);
							float values[]=new float[9];
							cellMatrix3.getValues(values);
							float curentScale=values[Matrix.MSCALE_X]*scale;
							if(curentScale>9.5f)
								scale=9.5f/values[Matrix.MSCALE_X];
							else if(curentScale<0.3f)
								scale=0.3f/values[Matrix.MSCALE_X];
							// Pivot example: with pinchCenter at (200,300) and a scale of 2, the
							// image point (250,300) moves to (300,300), while (200,300) stays
							// fixed.
							cellMatrix3.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}

				animImage.setImageMatrix(cellMatrix3);
				
				if(!retVal) retVal = multiTouchHandled;
				return retVal;
				}
		});
		
		
		
		// Cell four, with CollageState.matrixF as its baseline.
		cell4.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				boolean retVal = false;	
				activeCell=4;
				ImageView animImage=(ImageView)v;				
				keepLastEvent(me);
	            boolean multiTouchHandled = twoFingerDetector.onTouchEvent(animImage, me);

	            if (twoFingerDetector.isInProgress())
	            	retVal = true;
	            else
	            	retVal = gestureDetector4.onTouchEvent(me);
				
				if (TextActivity.targetMode == 3) if (TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3) if (StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();
				
				switch (me.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN: //first finger down only
					if(!matrixSaved4)
					{
						Matrix currentMatrix=cell4.getImageMatrix();
						cellMatrix4.set(currentMatrix);
						cell4.setScaleType(ScaleType.MATRIX);
						matrixSaved4=true;
					}
					
					HomeActivity.gridIndex=2;
					
					CollageState.matrixF.set(cellMatrix4);
					startPoint.set(me.getX(), me.getY());
					
					touchMode=1;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode=0;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = spacing(me);  // calculates the distance between two points where user touched.

					CollageState.matrixF.set(cellMatrix4);

					midPoint(pinchCenter, me); // sets the scaling pivot from the two fingers ....

					touchMode=2; // two fingers mode on ...
					pointerCoords=new float[4];
					pointerCoords[0]=me.getX(0);
					pointerCoords[1]=me.getX(1);
					pointerCoords[2]=me.getY(0);
					pointerCoords[3]=me.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					if(touchMode==1 && animImage.getDrawable() != null)
					{
						cellMatrix4.set(CollageState.matrixF);

						cellMatrix4.getValues(matrixValues);
						imageX=matrixValues[Matrix.MTRANS_X];
						imageY=matrixValues[Matrix.MTRANS_Y];
						scaledWidth=matrixValues[Matrix.MSCALE_X]*animImage.getDrawable().getIntrinsicWidth();
						scaledHeight=matrixValues[Matrix.MSCALE_Y]*animImage.getDrawable().getIntrinsicHeight();

						translateX=me.getX()-startPoint.x;						
						translateY=me.getY()-startPoint.y;

						if(imageX+translateX>0)
							translateX=-imageX;

						if (imageX+translateX+scaledWidth< animImage.getWidth())
							translateX=animImage.getWidth()-imageX-scaledWidth;

						if(imageY+translateY>0)
							translateY=-imageY;

						// Bottom clamp example: with imageY=0, height 900 and a 600-high cell, a
						// drag of -400 would lift the bottom edge to 500, so translateY becomes
						// -300 and the edge stops at 600.
						if (imageY+translateY+scaledHeight<animImage.getHeight())
							translateY=animImage.getHeight()-imageY-scaledHeight;						

						cellMatrix4.postTranslate(translateX,translateY);
					}
					else if(touchMode==2 && me.getPointerCount()==2)
					{
						float distance = spacing(me);  //finds the distance between two fingers.

						if (distance > 10f) {
							cellMatrix4.set(CollageState.matrixF);
							float scale = (distance / initialSpacing);
							float values[]=new float[9];
							cellMatrix4.getValues(values);
							float curentScale=values[Matrix.MSCALE_X]*scale;
							if(curentScale>9.5f)
								scale=9.5f/values[Matrix.MSCALE_X];
							else if(curentScale<0.3f)
								scale=0.3f/values[Matrix.MSCALE_X];
							cellMatrix4.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}

				animImage.setImageMatrix(cellMatrix4);
				
				if(!retVal) retVal = multiTouchHandled;
				return retVal;
				}
		});
		
		
		
		// Cell five, with CollageState.matrixG as its baseline.
		cell5.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				boolean retVal = false;
				activeCell=5;
				ImageView animImage=(ImageView)v;				
				keepLastEvent(me);
	            boolean multiTouchHandled = twoFingerDetector.onTouchEvent(animImage, me);

	            if (twoFingerDetector.isInProgress())
	            	retVal = true;
	            else
	            	retVal = gestureDetector5.onTouchEvent(me);
				
				if (TextActivity.targetMode == 3) if (TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3) if (StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();
				
				switch (me.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN: //first finger down only
					if(!matrixSaved5)
					{
						Matrix currentMatrix=cell5.getImageMatrix();
						cellMatrix5.set(currentMatrix);
						cell5.setScaleType(ScaleType.MATRIX);
						matrixSaved5=true;
					}
					
					HomeActivity.gridIndex=2;
					
					CollageState.matrixG.set(cellMatrix5);
					startPoint.set(me.getX(), me.getY());
					
					touchMode=1;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode=0;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = spacing(me);  // calculates the distance between two points where user touched.

					CollageState.matrixG.set(cellMatrix5);

					midPoint(pinchCenter, me); // sets the scaling pivot from the two fingers ....

					touchMode=2; // two fingers mode on ...
					pointerCoords=new float[4];
					pointerCoords[0]=me.getX(0);
					pointerCoords[1]=me.getX(1);
					pointerCoords[2]=me.getY(0);
					pointerCoords[3]=me.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					if(touchMode==1 && animImage.getDrawable() != null)
					{
						cellMatrix5.set(CollageState.matrixG);

						cellMatrix5.getValues(matrixValues);
						imageX=matrixValues[Matrix.MTRANS_X];
						imageY=matrixValues[Matrix.MTRANS_Y];
						scaledWidth=matrixValues[Matrix.MSCALE_X]*animImage.getDrawable().getIntrinsicWidth();
						scaledHeight=matrixValues[Matrix.MSCALE_Y]*animImage.getDrawable().getIntrinsicHeight();

						translateX=me.getX()-startPoint.x;						
						translateY=me.getY()-startPoint.y;

						if(imageX+translateX>0)
							translateX=-imageX;

						if (imageX+translateX+scaledWidth< animImage.getWidth())
							translateX=animImage.getWidth()-imageX-scaledWidth;

						if(imageY+translateY>0)
							translateY=-imageY;

						if (imageY+translateY+scaledHeight<animImage.getHeight())
							translateY=animImage.getHeight()-imageY-scaledHeight;						

						cellMatrix5.postTranslate(translateX,translateY);
					}
					else if(touchMode==2 && me.getPointerCount()==2)
					{
						float distance = spacing(me);  //finds the distance between two fingers.

						// Move events with the fingers 10 pixels apart or closer keep the matrix
						// from the previous event, because the matrix is only reset inside this
						// branch.
						if (distance > 10f) {
							cellMatrix5.set(CollageState.matrixG);
							float scale = (distance / initialSpacing);
							float values[]=new float[9];
							cellMatrix5.getValues(values);
							float curentScale=values[Matrix.MSCALE_X]*scale;
							if(curentScale>9.5f)
								scale=9.5f/values[Matrix.MSCALE_X];
							else if(curentScale<0.3f)
								scale=0.3f/values[Matrix.MSCALE_X];
							cellMatrix5.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}

				animImage.setImageMatrix(cellMatrix5);
				
				if(!retVal) retVal = multiTouchHandled;
				return retVal;
				}
		});
		
		
		
		// Cell six, with CollageState.matrixH as its baseline.
		cell6.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				boolean retVal = false;
				activeCell=6;
				ImageView animImage=(ImageView)v;
				
				keepLastEvent(me);
	            boolean multiTouchHandled = twoFingerDetector.onTouchEvent(animImage, me);

	            if (twoFingerDetector.isInProgress())
	            	retVal = true;
	            else
	            	retVal = gestureDetector6.onTouchEvent(me);
				
				if (TextActivity.targetMode == 3) if (TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3) if (StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();
				
					
				
				switch (me.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN: //first finger down only
					if(!matrixSaved6)
					{
						Matrix currentMatrix=cell6.getImageMatrix();
						cellMatrix6.set(currentMatrix);
						cell6.setScaleType(ScaleType.MATRIX);
						matrixSaved6=true;
					}
					
					HomeActivity.gridIndex=2;
					
					CollageState.matrixH.set(cellMatrix6);
					startPoint.set(me.getX(), me.getY());
					
					touchMode=1;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// With touchMode at 0, later moves in this stream skip both branches and only
					// reapply the last matrix.
					touchMode=0;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = spacing(me);  // calculates the distance between two points where user touched.

					CollageState.matrixH.set(cellMatrix6);

					midPoint(pinchCenter, me); // sets the scaling pivot from the two fingers ....

					touchMode=2; // two fingers mode on ...
					pointerCoords=new float[4];
					pointerCoords[0]=me.getX(0);
					pointerCoords[1]=me.getX(1);
					pointerCoords[2]=me.getY(0);
					pointerCoords[3]=me.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					if(touchMode==1 && animImage.getDrawable() != null)
					{
						cellMatrix6.set(CollageState.matrixH);

						cellMatrix6.getValues(matrixValues);
						imageX=matrixValues[Matrix.MTRANS_X];
						imageY=matrixValues[Matrix.MTRANS_Y];
						scaledWidth=matrixValues[Matrix.MSCALE_X]*animImage.getDrawable().getIntrinsicWidth();
						scaledHeight=matrixValues[Matrix.MSCALE_Y]*animImage.getDrawable().getIntrinsicHeight();

						translateX=me.getX()-startPoint.x;						
						translateY=me.getY()-startPoint.y;

						if(imageX+translateX>0)
							translateX=-imageX;

						if (imageX+translateX+scaledWidth< animImage.getWidth())
							translateX=animImage.getWidth()-imageX-scaledWidth;

						if(imageY+translateY>0)
							translateY=-imageY;

						if (imageY+translateY+scaledHeight<animImage.getHeight())
							translateY=animImage.getHeight()-imageY-scaledHeight;						

						cellMatrix6.postTranslate(translateX,translateY);
					}
					else if(touchMode==2 && me.getPointerCount()==2)
					{
						float distance = spacing(me);  //finds the distance between two fingers.

						if (distance > 10f) {
							cellMatrix6.set(CollageState.matrixH);
							float scale = (distance / initialSpacing);
							float values[]=new float[9];
							cellMatrix6.getValues(values);
							float curentScale=values[Matrix.MSCALE_X]*scale;
							if(curentScale>9.5f)
								scale=9.5f/values[Matrix.MSCALE_X];
							else if(curentScale<0.3f)
								scale=0.3f/values[Matrix.MSCALE_X];
							cellMatrix6.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}

				animImage.setImageMatrix(cellMatrix6);
				
				if(!retVal) retVal = multiTouchHandled;
				return retVal;
				}
		});
		
		
		
		// Cell seven, with CollageState.matrixI as its baseline.
		cell7.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				boolean retVal = false;
				activeCell=7;
				ImageView animImage=(ImageView)v;				
				keepLastEvent(me);
	            boolean multiTouchHandled = twoFingerDetector.onTouchEvent(animImage, me);

	            if (twoFingerDetector.isInProgress())
	            	retVal = true;
	            else
	            	retVal = gestureDetector7.onTouchEvent(me);
				
				if (TextActivity.targetMode == 3) if (TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3) if (StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();
				
				switch (me.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN: //first finger down only
					if(!matrixSaved7)
					{
						Matrix currentMatrix=cell7.getImageMatrix();
						cellMatrix7.set(currentMatrix);
						cell7.setScaleType(ScaleType.MATRIX);
						matrixSaved7=true;
					}
					
					HomeActivity.gridIndex=2;
					
					CollageState.matrixI.set(cellMatrix7);
					startPoint.set(me.getX(), me.getY());
					
					touchMode=1;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode=0;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = spacing(me);  // calculates the distance between two points where user touched.

					CollageState.matrixI.set(cellMatrix7);

					midPoint(pinchCenter, me); // sets the scaling pivot from the two fingers ....

					touchMode=2; // two fingers mode on ...
					pointerCoords=new float[4];
					pointerCoords[0]=me.getX(0);
					pointerCoords[1]=me.getX(1);
					pointerCoords[2]=me.getY(0);
					pointerCoords[3]=me.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					if(touchMode==1 && animImage.getDrawable() != null)
					{
						cellMatrix7.set(CollageState.matrixI);

						cellMatrix7.getValues(matrixValues);
						imageX=matrixValues[Matrix.MTRANS_X];
						imageY=matrixValues[Matrix.MTRANS_Y];
						scaledWidth=matrixValues[Matrix.MSCALE_X]*animImage.getDrawable().getIntrinsicWidth();
						scaledHeight=matrixValues[Matrix.MSCALE_Y]*animImage.getDrawable().getIntrinsicHeight();

						translateX=me.getX()-startPoint.x;						
						translateY=me.getY()-startPoint.y;

						if(imageX+translateX>0)
							translateX=-imageX;

						if (imageX+translateX+scaledWidth< animImage.getWidth())
							translateX=animImage.getWidth()-imageX-scaledWidth;

						if(imageY+translateY>0)
							translateY=-imageY;

						if (imageY+translateY+scaledHeight<animImage.getHeight())
							translateY=animImage.getHeight()-imageY-scaledHeight;						

						cellMatrix7.postTranslate(translateX,translateY);
					}
					else if(touchMode==2 && me.getPointerCount()==2)
					{
						float distance = spacing(me);  //finds the distance between two fingers.

						if (distance > 10f) {
							cellMatrix7.set(CollageState.matrixI);
							float scale = (distance / initialSpacing);
							float values[]=new float[9];
							cellMatrix7.getValues(values);
							float curentScale=values[Matrix.MSCALE_X]*scale;
							if(curentScale>9.5f)
								scale=9.5f/values[Matrix.MSCALE_X];
							else if(curentScale<0.3f)
								scale=0.3f/values[Matrix.MSCALE_X];
							cellMatrix7.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}

				animImage.setImageMatrix(cellMatrix7);
				
				if(!retVal) retVal = multiTouchHandled;
				return retVal;
				}
		});
		
		
		
		
		// Cell eight, with CollageState.matrixJ as its baseline.
		cell8.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				boolean retVal = false;
				activeCell=8;
				ImageView animImage=(ImageView)v;
				
				keepLastEvent(me);
	            boolean multiTouchHandled = twoFingerDetector.onTouchEvent(animImage, me);

	            if (twoFingerDetector.isInProgress())
	            	retVal = true;
	            else
	            	retVal = gestureDetector8.onTouchEvent(me);

				if (TextActivity.targetMode == 3) if (TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3) if (StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();
				
				
				
				
				switch (me.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN: //first finger down only
					if(!matrixSaved8)
					{
						Matrix currentMatrix=cell8.getImageMatrix();
						cellMatrix8.set(currentMatrix);
						cell8.setScaleType(ScaleType.MATRIX);
						matrixSaved8=true;
					}
					
					HomeActivity.gridIndex=2;
					
					CollageState.matrixJ.set(cellMatrix8);
					startPoint.set(me.getX(), me.getY());
					
					touchMode=1;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode=0;
					pointerCoords=null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = spacing(me);  // calculates the distance between two points where user touched.

					CollageState.matrixJ.set(cellMatrix8);

					midPoint(pinchCenter, me); // sets the scaling pivot from the two fingers ....

					touchMode=2; // two fingers mode on ...
					pointerCoords=new float[4];
					pointerCoords[0]=me.getX(0);
					pointerCoords[1]=me.getX(1);
					pointerCoords[2]=me.getY(0);
					pointerCoords[3]=me.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					// Pan for cell eight uses the same clamps as cell one, based on this cell's
					// own width, height and drawable size.
					if(touchMode==1 && animImage.getDrawable() != null)
					{
						cellMatrix8.set(CollageState.matrixJ);

						cellMatrix8.getValues(matrixValues);
						imageX=matrixValues[Matrix.MTRANS_X];
						imageY=matrixValues[Matrix.MTRANS_Y];
						scaledWidth=matrixValues[Matrix.MSCALE_X]*animImage.getDrawable().getIntrinsicWidth();
						scaledHeight=matrixValues[Matrix.MSCALE_Y]*animImage.getDrawable().getIntrinsicHeight();

						translateX=me.getX()-startPoint.x;						
						translateY=me.getY()-startPoint.y;

						if(imageX+translateX>0)
							translateX=-imageX;

						if (imageX+translateX+scaledWidth< animImage.getWidth())
							translateX=animImage.getWidth()-imageX-scaledWidth;

						if(imageY+translateY>0)
							translateY=-imageY;

						if (imageY+translateY+scaledHeight<animImage.getHeight())
							translateY=animImage.getHeight()-imageY-scaledHeight;						

						cellMatrix8.postTranslate(translateX,translateY);
					}
					else if(touchMode==2 && me.getPointerCount()==2)
					{
						float distance = spacing(me);  //finds the distance between two fingers.

						if (distance > 10f) {
							cellMatrix8.set(CollageState.matrixJ);
							float scale = (distance / initialSpacing);
							float values[]=new float[9];
							cellMatrix8.getValues(values);
							float curentScale=values[Matrix.MSCALE_X]*scale;
							if(curentScale>9.5f)
								scale=9.5f/values[Matrix.MSCALE_X];
							else if(curentScale<0.3f)
								scale=0.3f/values[Matrix.MSCALE_X];
							cellMatrix8.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}

				animImage.setImageMatrix(cellMatrix8);
				
				if(!retVal) retVal = multiTouchHandled;
				return retVal;
				
				}
		});
			
		
		// Drop target for corner one, bound to cell one. It highlights the corner while a drag is
		// over it, swaps drawables between the dragged cell and cell one on drop, and on drag end
		// restores the corner background and resets cell one to center-crop. Returning true for
		// every action, DRAG_STARTED included, keeps this corner receiving events for the whole
		// drag.
		dropListener1=new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent e) {

				ImageView dragview = null;
				ImageView dropview = null;

				int action =e.getAction();

				// The highlight drawable is loaded from resources on every drag event this
				// listener receives.
				Drawable dropShape=getResources().getDrawable(R.drawable.shape_droptarget);

				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					// v is the corner view, not the cell, so the highlight is drawn on the corner.
					v.setBackgroundDrawable(dropShape);
					break;

				case DragEvent.ACTION_DROP:
					dropview=cell1;
					// The dragged cell is the local state passed to startDrag in onLongPress.
					// Dropping cell one on its own corner swaps its drawable with itself and
					// changes nothing.
					dragview=(ImageView)e.getLocalState();
					Drawable dragdrawable=dragview.getDrawable();
					Drawable dropdrawable=dropview.getDrawable();
					// Both drawables are read before either one is set, so the exchange keeps both
					// images.
					dragview.setImageDrawable(dropdrawable);
					dropview.setImageDrawable(dragdrawable);

					break;

				// Each corner that took the drag's start also gets DRAG_ENDED. After a drag, every
				// cell whose corner did so goes back to center-crop, losing its pan and zoom, and
				// recaptures its matrix on its next touch.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					cell1.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved1=false;
					break;

				// Leaving the corner without dropping only removes the highlight.
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}
		};
		
		// Same handling for corner two, targeting cell two.
		dropListener2=new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent e) {

				ImageView dragview = null;
				ImageView dropview = null;

				int action =e.getAction();

				Drawable dropShape=getResources().getDrawable(R.drawable.shape_droptarget);

				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropShape);
					break;

				case DragEvent.ACTION_DROP:
					// Dragging cell five here, for example, puts cell five's drawable in cell two
					// and cell two's drawable in cell five.
					dropview=cell2;
					dragview=(ImageView)e.getLocalState();
					Drawable dragdrawable=dragview.getDrawable();
					Drawable dropdrawable=dropview.getDrawable();
					dragview.setImageDrawable(dropdrawable);
					dropview.setImageDrawable(dragdrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					cell2.setScaleType(ScaleType.CENTER_CROP);
					// Cleared so that cell two's next ACTION_DOWN copies the fresh center-crop
					// matrix instead of reusing the old one.
					matrixSaved2=false;
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}
		};
		
		
		
		// Same handling for corner three, targeting cell three.
		dropListener3 =new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent e) {

				ImageView dragview = null;
				ImageView dropview = null;

				int action =e.getAction();

				Drawable dropShape=getResources().getDrawable(R.drawable.shape_droptarget);

				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropShape);
					break;

				case DragEvent.ACTION_DROP:
					dropview=cell3;
					dragview=(ImageView)e.getLocalState();
					Drawable dragdrawable=dragview.getDrawable();
					Drawable dropdrawable=dropview.getDrawable();
					dragview.setImageDrawable(dropdrawable);
					dropview.setImageDrawable(dragdrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					cell3.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved3=false;
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}
		};
		
		
		// Same handling for corner four, targeting cell four.
		dropListener4 =new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent e) {

				ImageView dragview = null;
				ImageView dropview = null;

				int action =e.getAction();

				Drawable dropShape=getResources().getDrawable(R.drawable.shape_droptarget);

				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropShape);
					break;

				case DragEvent.ACTION_DROP:
					dropview=cell4;
					dragview=(ImageView)e.getLocalState();
					Drawable dragdrawable=dragview.getDrawable();
					Drawable dropdrawable=dropview.getDrawable();
					dragview.setImageDrawable(dropdrawable);
					dropview.setImageDrawable(dragdrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					cell4.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved4=false;
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}
		};
		
		
		// Same handling for corner five, targeting cell five.
		dropListener5 =new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent e) {

				ImageView dragview = null;
				ImageView dropview = null;

				int action =e.getAction();

				Drawable dropShape=getResources().getDrawable(R.drawable.shape_droptarget);

				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropShape);
					break;

				case DragEvent.ACTION_DROP:
					dropview=cell5;
					dragview=(ImageView)e.getLocalState();
					Drawable dragdrawable=dragview.getDrawable();
					Drawable dropdrawable=dropview.getDrawable();
					dragview.setImageDrawable(dropdrawable);
					dropview.setImageDrawable(dragdrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					cell5.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved5=false;
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}
		};
		
		
		
		// Same handling for corner six, targeting cell six.
		dropListener6 =new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent e) {

				ImageView dragview = null;
				ImageView dropview = null;

				int action =e.getAction();

				Drawable dropShape=getResources().getDrawable(R.drawable.shape_droptarget);

				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropShape);
					break;

				case DragEvent.ACTION_DROP:
					dropview=cell6;
					dragview=(ImageView)e.getLocalState();
					Drawable dragdrawable=dragview.getDrawable();
					Drawable dropdrawable=dropview.getDrawable();
					dragview.setImageDrawable(dropdrawable);
					dropview.setImageDrawable(dragdrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					cell6.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved6=false;
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}
		};
		
		
		// Same handling for corner seven, targeting cell seven.
		dropListener7 =new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent e) {

				ImageView dragview = null;
				ImageView dropview = null;

				int action =e.getAction();

				Drawable dropShape=getResources().getDrawable(R.drawable.shape_droptarget);

				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropShape);
					break;

				case DragEvent.ACTION_DROP:
					dropview=cell7;
					dragview=(ImageView)e.getLocalState();
					Drawable dragdrawable=dragview.getDrawable();
					Drawable dropdrawable=dropview.getDrawable();
					dragview.setImageDrawable(dropdrawable);
					dropview.setImageDrawable(dragdrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					cell7.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved7=false;
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}
		};
		
		
		// Same handling for corner eight, targeting cell eight.
		dropListener8 =new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent e) {

				ImageView dragview = null;
				ImageView dropview = null;

				int action =e.getAction();

				Drawable dropShape=getResources().getDrawable(R.drawable.shape_droptarget);

				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dropShape);
					break;

				case DragEvent.ACTION_DROP:
					dropview=cell8;
					dragview=(ImageView)e.getLocalState();
					Drawable dragdrawable=dragview.getDrawable();
					Drawable dropdrawable=dropview.getDrawable();
					dragview.setImageDrawable(dropdrawable);
					dropview.setImageDrawable(dragdrawable);

					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					cell8.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved8=false;
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}
		};
		
		
		// Corner k listens with handler k, which always swaps with cell k whichever cell was
		// dragged.
		cornerImage1.setOnDragListener(dropListener1);
		cornerImage2.setOnDragListener(dropListener2);
		cornerImage3.setOnDragListener(dropListener3);
		cornerImage4.setOnDragListener(dropListener4);
		cornerImage5.setOnDragListener(dropListener5);
		cornerImage6.setOnDragListener(dropListener6);
		cornerImage7.setOnDragListener(dropListener7);
		cornerImage8.setOnDragListener(dropListener8);
		
		
		return v;

	}
}

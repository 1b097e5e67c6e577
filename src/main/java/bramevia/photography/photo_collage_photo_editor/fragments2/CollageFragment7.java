/*
 * Shows two image frames, fills them from the shared CollageState bitmaps, and lets the user pan
 * and pinch-zoom each image through its own image matrix. Each frame's touch listener records
 * which frame was touched, then feeds the event to a MultiTouchDetector and a GestureDetector. It
 * also updates the matrix from a snapshot that is kept in CollageState (matrixC for the left
 * frame, matrixD for the right). A long press starts a drag of the touched frame, and drag
 * listeners on the two corner views swap the drawables of the dragged frame and the drop frame.
 * The two frames share the touch scratch fields, so only one gesture at a time is tracked
 * correctly.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout.LayoutParams;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class CollageFragment7 extends Fragment implements OnGestureListener {
	ZoomableRelativeLayout leftFrame;
	ZoomableRelativeLayout rightFrame;
	LayoutParams leftParams = null;
	LayoutParams rightParams = null;
	private GestureDetector leftDetector;
	private GestureDetector rightDetector;
	private ImageView leftCorner;
	private ImageView rightCorner;
	private Matrix leftMatrix;
	private Matrix rightMatrix;
	/**
	 * Frame last touched, 0 for left and 1 for right; onLongPress reads it to decide which frame
	 * to drag.
	 */
	private int activeFrame;
	/**
	 * False until the first ACTION_DOWN copies the CENTER_CROP matrix into leftMatrix; a finished
	 * drag clears it so the next touch copies the matrix again.
	 */
	private boolean leftMatrixSaved;
	private boolean rightMatrixSaved;
	private LinearLayout container;
	private MultiTouchDetector scaleHelper;
	/**
	 * Plain holder for one step of a multi-touch transform: translation, scale factor, rotation,
	 * the pivot they apply around and the scale limits.
	 */
	private class TransformInfo
	{
		public float dx;
		public float dy;
		public float scale;
		public float rotation;
		public float pivotX;
		public float pivotY;
		public float minScale;
		public float maxScale;
	}
	/**
	 * Receives pinch callbacks from the MultiTouchDetector, which is fed by both frames' touch
	 * listeners.
	 */
	private class PinchListener extends MultiTouchDetector.MultiTouchListener
	{
		private AngleTracker rotationSnapshot = new AngleTracker(); 
		private float focusX; 
		private float focusY; 
		public boolean rotateEnabled = true; 
		public boolean translateEnabled = true; 
		public boolean scaleEnabled = true; 
		public float minScale = .1f; 
		public float maxScale = 10.0f; 
		@Override
		public boolean onScaleBegin(View onView, MultiTouchDetector detector)
		{
			// The focus point and the span vector saved here are the baseline that each later
			// onScale measures its translation and rotation from.
			focusX = detector.getFocusX(); 
			focusY = detector.getFocusY(); 
			rotationSnapshot.set(detector.getCurrentSpanVector()); 

			return true;
		}
		@Override
		public boolean onScale(View onView, MultiTouchDetector detector)
		{
			// Each field falls back to its identity value (scale 1, rotation 0, no translation)
			// when that part of the gesture is disabled.
			TransformInfo info = new TransformInfo();
			info.scale = scaleEnabled ? detector.getScaleFactor() : 1f;
			info.rotation = rotateEnabled ? AngleTracker.getAngle(rotationSnapshot, detector.getCurrentSpanVector()) : 0f;
			info.dx = translateEnabled ? detector.getFocusX() - focusX : 0f;
			info.dy = translateEnabled ? detector.getFocusY() - focusY : 0f;
			info.pivotX = focusX;
			info.pivotY = focusY;
			info.minScale = minScale;
			info.maxScale = maxScale;


			return false;
		}
	}	
	/**
	 * Distance between the first two pointers, for example (0,0) and (30,40) give 50; the event
	 * must carry at least two pointers.
	 */
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	/**
	 * Writes the average of the first two pointers into point, for example (0,0) and (30,40) give
	 * (15,20).
	 */
	private void midPoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Each frame is only filled when its slot already holds a bitmap, so an empty slot leaves
		// that frame's layout default in place.
		if(CollageState.bitmapSlotA!=null)
		{
			leftFrame.setImageBitmap(CollageState.bitmapSlotA);
		}
		if(CollageState.bitmapSlotBLower!=null)
		{
			rightFrame.setImageBitmap(CollageState.bitmapSlotBLower);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 refreshes the left frame and 2 the right, and only on RESULT_OK with a
		// non-null bitmap in the matching slot.
		if (requestCode == 1)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				if (CollageState.bitmapSlotA!= null)
				{
					leftFrame.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				if (CollageState.bitmapSlotBLower != null)
				{
					rightFrame.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}
	}
	float[] pointerCoords = null; 
	float pivotAngle = 0; 
	Bitmap tempBitmap = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The matrices are created here, before onCreateView installs the touch listeners that
		// write into them.
		leftMatrix = new Matrix(); 
		rightMatrix = new Matrix(); 
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.twelveth_fragment_layout, container, false);		
		leftFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		rightFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
		leftFrame.setScaleType(ScaleType.CENTER_CROP);		
		rightFrame.setScaleType(ScaleType.CENTER_CROP);		
		leftCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		rightCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		this.container=(LinearLayout) view.findViewById(R.id.linny);
	       // With no background bitmap, selectedIndex is used directly as the color value;
	       // otherwise the bitmap is wrapped as the container background.
	       if(CollageState.bitmapSlotX==null)
	        {
	        	this.container.setBackgroundColor(CollageState.selectedIndex);
	        }
	        else
	        {	        	
	        	// View.setBackground only exists from API 16, so older devices use the deprecated
	        	// setBackgroundDrawable.
	        	if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) {
	        		this.container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));				
	        	} else {
	        		this.container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
	        	}
	        }
		leftParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Both frames get the same margin, maxCount pixels, on every side.
		rightParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);		
		leftParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);		
		leftFrame.setLayoutParams(leftParams);
		rightFrame.setLayoutParams(rightParams);		
		LinearLayout tempLayout2=(LinearLayout) view.findViewById(R.id.zoming);
		// The zoom factor from HomeActivity scales the whole wrapper layout, both frames included.
		tempLayout2.setScaleX(HomeActivity.zoomScale);
		tempLayout2.setScaleY(HomeActivity.zoomScale);		
		this.scaleHelper = new MultiTouchDetector(new PinchListener());
		this.leftDetector = new GestureDetector(this);		
		this.rightDetector = new GestureDetector(this);

		this.leftFrame.setOnTouchListener(new OnTouchListener()
		{			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Set before the GestureDetector sees the event, so a long press that this event
				// later triggers reads the right frame.
				activeFrame = 0;
				ImageView imageView = (ImageView) v; 

				// The framework reuses the event object after dispatch, so a copy is kept for
				// onLongPress to check the pointer count, and the previous copy is recycled.
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleHelper.onTouchEvent(imageView, event);
				// While a multi-touch gesture is in progress the GestureDetector is skipped, so a
				// pinch cannot also start a long-press drag.
				boolean consumed = scaleHelper.isInProgress();


				if (!consumed)
				{
					consumed = leftDetector.onTouchEvent(event);
				}
				// Touching a frame deselects any text or sticker item that is in mode 3.
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer!= null)
				{
					TextActivity.homeContainer.deselect();

				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
				{
					StickersAct.stickerEditor.deselect();

				}
				switch (event.getAction() &MotionEvent.ACTION_MASK) { 
				case MotionEvent.ACTION_DOWN:

					// Switching to MATRIX with the matrix that CENTER_CROP was producing keeps the
					// image from jumping on the first touch.
					if (leftMatrixSaved == false)
					{
						Matrix currentMatrix = leftFrame.getImageMatrix();
						leftMatrix.set(currentMatrix);
						leftFrame.setScaleType(ScaleType.MATRIX);
						leftMatrixSaved = true;

					}
					HomeActivity.gridIndex = 1;
					// The snapshot taken here is what each MOVE rebuilds from, so dx and dy are
					// total offsets from startPoint and not per-event steps.
					CollageState.matrixC.set(leftMatrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// The span at the second finger's touch is the reference that later spans are
					// divided by to get the zoom ratio.
					lastScale = spacing(event);
					CollageState.matrixC.set(leftMatrix);
					midPoint(midPoint, event);
					touchMode = 2;
					// Holds the first two pointers' x values and then their y values at the moment
					// the second finger went down.
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);


					break;
				case MotionEvent.ACTION_POINTER_UP: 
					// Lifting one of two fingers stops both panning and zooming; the remaining
					// finger does nothing until a new ACTION_DOWN.
					touchMode = 0; 
					pointerCoords = null; 
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && imageView.getDrawable() != null)
					{

						leftMatrix.set(CollageState.matrixC);
						leftMatrix.getValues(matrixValues);
						// Offsets and scaled size describe where the image sits in frame
						// coordinates at the snapshot.
						leftOffset = matrixValues[Matrix.MTRANS_X]; topOffset = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						dx = event.getX() - startPoint.x; 
						dy = event.getY() - startPoint.y;

						// keep the image edges from moving inside the frame
						if (leftOffset + dx > 0)

						{ dx = 0 - leftOffset;
						}
						// Worked case: frame width 400, scaled width 600, leftOffset -100 and a
						// drag of dx -300 would put the right edge at 200, so dx becomes
						// 400+100-600 = -100 and the right edge stops at 400.
						if (((leftOffset + dx) + scaledWidth) < imageView.getWidth())

						{ dx = (imageView.getWidth() - (leftOffset) - (scaledWidth)); }
						if ((topOffset + dy) > 0)

						{ dy = 0 - topOffset; }
						if (((topOffset + dy) + scaledHeight) < imageView.getHeight())

						{ dy = (imageView.getHeight() - (topOffset) - (scaledHeight));
						}
						leftMatrix.postTranslate(dx, dy);


					}
					else if (touchMode == 2 && event.getPointerCount() == 2)
					{
						// Spans of 10 pixels or less are ignored, which also keeps the ratio away
						// from near-zero values.
						float currentScale = spacing(event); if (currentScale > 10f) {
							leftMatrix.set(CollageState.matrixC);
							float pivotX = midPoint.x; 
							float pivotY = midPoint.y; 
							// The ratio is applied to the snapshot, not to the last result, so the
							// zoom follows the finger spread without compounding.
							float newScale = (currentScale / lastScale);  
							float[] values = new float[9];
							leftMatrix.getValues(values);
							float testScale = values[Matrix.MSCALE_X] * newScale;


							// limit the zoom to the range 0.7 .. 9.5
							if (testScale > 9.5f)

							{ newScale = 9.5f / values[Matrix.MSCALE_X]; } else if (testScale < 0.7f)

							{ newScale = 0.7f / values[Matrix.MSCALE_X];
							}
							leftMatrix.postScale(newScale, newScale, pivotX, pivotY);

						} 
					} 
					break;
				} 

				// The matrix is applied on every event, including DOWN, so the frame always shows
				// the current matrix.
				imageView.setImageMatrix(leftMatrix);
				// Reports the detectors' result, preferring the in-progress pinch or the
				// GestureDetector's answer, and otherwise what the MultiTouchDetector returned.
				return (consumed == false) ? multiTouchHandled : consumed;
			} 
		});

		// Same flow as the left frame but with rightMatrix, snapshot matrixD, gridIndex 2 and
		// activeFrame 1; changes to one listener usually need mirroring in the other.
		this.rightFrame.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				activeFrame = 1;
				ImageView imageView = (ImageView) v; 
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleHelper.onTouchEvent(imageView, event);
				boolean consumed = scaleHelper.isInProgress();


				if (!consumed)
				{
					consumed = rightDetector.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer!= null)
				{
					TextActivity.homeContainer.deselect();

				}
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
				{
					StickersAct.stickerEditor.deselect();

				}

				switch (event.getAction() &MotionEvent.ACTION_MASK) { 
				case MotionEvent.ACTION_DOWN:

					if (rightMatrixSaved == false)
					{
						Matrix currentMatrix = rightFrame.getImageMatrix();
						rightMatrix.set(currentMatrix);
						rightFrame.setScaleType(ScaleType.MATRIX);
						rightMatrixSaved = true;

					}


					// Marks the right frame, as the second grid cell, for the rest of the app.
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(rightMatrix);

					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					lastScale = spacing(event);
					CollageState.matrixD.set(rightMatrix);
					midPoint(midPoint, event);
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
					if (touchMode == 1 && imageView.getDrawable() != null)
					{
						// Shares the scratch fields matrixValues, leftOffset, topOffset,
						// scaledWidth and scaledHeight with the left listener, since both are only
						// valid within one MOVE.
						rightMatrix.set(CollageState.matrixD);
						rightMatrix.getValues(matrixValues);
						leftOffset = matrixValues[Matrix.MTRANS_X]; 
						topOffset = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						dx = event.getX() - startPoint.x; 
						dy = event.getY() - startPoint.y;

						// keep the image edges from moving inside the frame
						if (leftOffset + dx > 0)
						{ 
							dx = 0 - leftOffset; 
						}
						if (((leftOffset + dx) + scaledWidth) < imageView.getWidth())
						{ 
							dx = (imageView.getWidth() - (leftOffset) - (scaledWidth)); 
						}
						if ((topOffset + dy) > 0)
						{ 
							dy = 0 - topOffset;
						}
						if (((topOffset + dy) + scaledHeight) < imageView.getHeight())
						{ 
							dy = (imageView.getHeight() - (topOffset) - (scaledHeight));
						}
						rightMatrix.postTranslate(dx, dy);


					}
					else if (touchMode == 2 && event.getPointerCount() == 2)
					{
						float currentScale = spacing(event); 
						if (currentScale > 10f) 
						{
							rightMatrix.set(CollageState.matrixD);
							float pivotX = midPoint.x; 
							float pivotY = midPoint.y; 
							float newScale = (currentScale / lastScale); 

							float[] values = new float[9];
							rightMatrix.getValues(values);
							float testScale = values[Matrix.MSCALE_X] * newScale;

							// limit the zoom to the range 0.7 .. 9.5
							if (testScale > 9.5f) 
							{ 
								newScale = 9.5f / values[Matrix.MSCALE_X]; 
							}
							else if (testScale < 0.7f) 
							{ 
								newScale = 0.7f / values[Matrix.MSCALE_X];
							}
							rightMatrix.postScale(newScale, newScale, pivotX, pivotY);
						} 
					} 
					break;
				} 

				imageView.setImageMatrix(rightMatrix);
				return (consumed == false) ? multiTouchHandled : consumed;
			} 
		});

		// Installed on the left corner view, but a drop always targets leftFrame; it swaps
		// drawables with whichever frame onLongPress passed as local state.
		leftDragListener = new OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				System.out.println("on drag1");
				switch (action)
				{
				case DragEvent.ACTION_DROP:
					// swap the images of the dragged frame and this frame
					ImageView target = leftFrame;
					// The local state is the frame handed to startDrag in onLongPress.
					ImageView source = (ImageView) event.getLocalState();
					Drawable targetDrawable = target.getDrawable();
					Drawable sourceDrawable = source.getDrawable();
					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					// Restores the corner background, returns the frame to CENTER_CROP and clears
					// the saved flag, so the next touch takes a fresh matrix for the swapped
					// image.
					v.setBackgroundDrawable(savedBackground);
					leftFrame.setScaleType(ScaleType.CENTER_CROP);
					leftMatrixSaved = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(savedBackground);
					break;
				default:
					break;
				}
				// Returning true for every event, ACTION_DRAG_STARTED included, keeps this
				// listener receiving the later enter, exit, drop and end events.
				return true;
			}
		};

		// Mirror of the left listener, with rightFrame as the drop target and the right matrix
		// state reset when the drag ends.
		rightDragListener = new OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				System.out.println("on drag2");
				switch (action)
				{
				case DragEvent.ACTION_DROP:
					// swap the images of the dragged frame and this frame
					ImageView target = rightFrame;
					ImageView source = (ImageView) event.getLocalState();
					Drawable targetDrawable = target.getDrawable();
					Drawable sourceDrawable = source.getDrawable();
					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(savedBackground);
					rightFrame.setScaleType(ScaleType.CENTER_CROP);
					rightMatrixSaved = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(savedBackground);
					break;
				default:
					break;
				}
				return true;
			}
		};
		this.leftCorner.setOnDragListener(leftDragListener);
		this.rightCorner.setOnDragListener(rightDragListener);
		return view;
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The static listeners are anonymous inner classes holding this fragment, so clearing them
		// releases the fragment and its views.
		leftDragListener = null;
		rightDragListener = null;

		System.gc();
	}
	public static OnDragListener leftDragListener;
	public static OnDragListener rightDragListener;
	private MotionEvent lastEvent; 
	private float dx; 

	private float dy;

	/**
	 * touchMode, below, is 0 for idle, 1 for a one-finger pan and 2 for a two-finger zoom.
	 */
	int dragState = 0; 


	private Drawable savedBackground; 
	float lastAngle = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float lastScale = 1f;
	int touchMode = 0;
	private float[] matrixValues = new float[9];
	/**
	 * Translation of the image in the current pan step; the name is reused by both frames.
	 */
	float leftOffset = 0f; 
	float topOffset = 0f;
	float scaledWidth = 0f;
  
	float scaledHeight = 0f;
	/**
	 * Returning false leaves touch consumption to the other detectors; the long press is still
	 * scheduled by GestureDetector whatever this returns.
	 */
	@Override 
	public boolean onDown(MotionEvent event) {
		return false;
	} 
	@Override 
	public boolean onFling(MotionEvent event, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	
	@Override


	public void onLongPress(MotionEvent arg0) {
		// Only a single-finger press starts a drag, checked on the copy kept by the touch
		// listener; the frame itself is the local state that the drop handler reads.
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder dsb = new DragShadowBuilder(rightFrame);
			rightFrame.startDrag(data, dsb, rightFrame, 0);			
			rightFrame.setVisibility(View.VISIBLE);
			// Forwards the press to the frame's own long-press handling after the drag has
			// started.
			rightFrame.onLongPress(arg0);
			// Resets the marker to the left frame after dragging the right one.
			activeFrame = 0;
		} else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder dsb = new DragShadowBuilder(leftFrame);
			leftFrame.startDrag(data, dsb, leftFrame, 0);
			leftFrame.setVisibility(View.VISIBLE);
			leftFrame.onLongPress(arg0);
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	/**
	 * Scrolling is handled by the touch listeners' own pan code, not by this callback.
	 */
	@Override
	public boolean onScroll(MotionEvent event, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent event) {
	} 


	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}

/*
 * Shows three photo frames inside a zoomable container. Each photo can be panned and pinch-zoomed,
 * and photos can be swapped between frames by long-pressing one frame and dropping it on another
 * frame's corner. Bitmaps, background, margins and the per-frame matrix snapshots live in static
 * fields of CollageState, HomeActivity and FlagState that other screens share. onCreate must run
 * before onCreateView, because the touch listeners built there write into the three matrices it
 * allocates. Each touch listener feeds a shared multi-touch detector and then its frame's
 * GestureDetector, whose long press starts the drag that the static drag listeners finish.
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
 * Implements OnGestureListener so that this fragment is the callback for all three frame
 * GestureDetectors; of those callbacks, only the long press acts.
 */
public class TripleDivisionFragment2 extends Fragment implements GestureDetector.OnGestureListener {
	ZoomableRelativeLayout firstFrame;
	ZoomableRelativeLayout secondFrame;
	ZoomableRelativeLayout thirdFrame;
	RelativeLayout.LayoutParams firstFrameParams = null;
	RelativeLayout.LayoutParams secondFrameParams = null;
	RelativeLayout.LayoutParams thirdFrameParams = null;
	/**
	 * Touch state shared by the three frames: 0 ignores moves, 1 pans from startPoint, 2 zooms
	 * around midPoint. ACTION_DOWN, ACTION_POINTER_DOWN and ACTION_POINTER_UP set it.
	 */
	int mode = 0;
	float rotationDelta = 0.0F;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing taken at ACTION_POINTER_DOWN; on each later move the zoom factor is the
	 * current spacing divided by this.
	 */
	float oldDistance = 1.0F;
	float[] lastEvent = null;
	float newRotation = 0.0F;
	int touchState = 0;
	/**
	 * Copy of the latest event on any frame, kept so onLongPress can check how many fingers are
	 * down.
	 */
	MotionEvent lastTouchEvent;
	float transX = 0.0F;
	float transY = 0.0F;
	float scaledWidth = 0.0F;
	float scaledHeight = 0.0F;
	/**
	 * Working matrices for the three frames; each move rebuilds one from its CollageState
	 * snapshot, adjusts it, and then sets it on the frame.
	 */
	private Matrix firstMatrix;
	private Matrix secondMatrix;
	private Matrix thirdMatrix;
	private ImageView firstCorner;
	private ImageView secondCorner;
	private ImageView thirdCorner;
	/**
	 * One detector instance serves all three frames, so its gesture state follows whichever frame
	 * is being touched.
	 */
	private MultiTouchDetector multiTouchDetector;
	private GestureDetector firstGestureDetector;
	private GestureDetector secondGestureDetector;
	private GestureDetector thirdGestureDetector;
	private Drawable defaultBackground;
	/**
	 * Index of the frame touched last (0 first, 1 second, 2 third), which onLongPress reads to
	 * pick the frame to drag.
	 */
	private int touchedFrame;
	/**
	 * Becomes true once the frame has switched from CENTER_CROP to MATRIX scaling; the drag-end
	 * handler clears it so the next touch copies the cropped matrix again.
	 */
	private boolean firstMatrixMode;
	private boolean secondMatrixMode;
	private boolean thirdMatrixMode;
	private float moveX;
	private float moveY;
	private LinearLayout backgroundLayout;
	/**
	 * Static fields hold the corner drop listeners; onDestroy sets them back to null.
	 */
	public static View.OnDragListener secondDragListener;
	public static View.OnDragListener firstDragListener;
	public static View.OnDragListener thirdDragListener;
	/**
	 * Reusable buffer for the nine matrix values read while panning, so no array is allocated on
	 * each move.
	 */
	private float matrixValues[] = new float[9];

	/**
	 * Fills the frames from CollageState. When a FlagState flag is set, slot N, O or P is used as
	 * it is. Otherwise slot A, BLower or C is used only if it is non-null, so an empty slot leaves
	 * the frame's current image.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(FlagState.flagA)
		{
			firstFrame.setImageBitmap(CollageState.bitmapSlotN);
		}
		else
		{
			if(CollageState.bitmapSlotA!=null){
				firstFrame.setImageBitmap(CollageState.bitmapSlotA);			
			}
		}
		if(FlagState.flagB)
		{
			secondFrame.setImageBitmap(CollageState.bitmapSlotO);
		}
		else
		{
			if(CollageState.bitmapSlotBLower!=null){
				secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);			
			}
		}
		if(FlagState.flagC)
		{
			thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
		}
		else
		{
			if(CollageState.bitmapSlotC!=null){
				thirdFrame.setImageBitmap(CollageState.bitmapSlotC);			
			}
		}
	}
	

	/**
	 * Straight-line distance between the first two pointers; pointers at (0, 0) and (30, 40) give
	 * 50. The event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes into point rather than allocating. The result is half of each coordinate sum:
	 * pointers at (100, 0) and (300, 200) give (200, 100).
	 */
	private void midpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Request codes 1, 2 and 3 refresh the first, second and third frame from slots A, BLower and
	 * C. A result other than RESULT_OK, or a null slot, leaves the frame untouched.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)&& CollageState.bitmapSlotA!=null) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotA);
		}
		if ((requestCode == 2) && (resultCode == Activity.RESULT_OK)&& CollageState.bitmapSlotBLower!=null) {
			secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if ((requestCode == 3) && (resultCode == Activity.RESULT_OK)&& CollageState.bitmapSlotC!=null) {

			thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
		}
	}

	/**
	 * The matrices are created here, before onCreateView installs the touch listeners that write
	 * into them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.firstMatrix = new Matrix();
		this.secondMatrix = new Matrix();
		this.thirdMatrix = new Matrix();
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

			View rootView = inflater.inflate(
					R.layout.triple8_fragment_layout, container, false);
			this.firstFrame = ((ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1));
			this.secondFrame = ((ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2));
			this.thirdFrame = ((ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3));
			this.firstCorner = ((ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner));
			this.secondCorner = ((ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1));
			this.thirdCorner = ((ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2));
			this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
			this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
			this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
			this.backgroundLayout=(LinearLayout) rootView.findViewById(R.id.linny);
			// With no background bitmap, selectedIndex is used directly as a color value.
			// Otherwise the bitmap becomes the background, set through setBackgroundDrawable below
			// API 16, where setBackground does not exist.
			if(CollageState.bitmapSlotX==null)
			{
				this.backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
			}
			else
			{
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
				} else {
					this.backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
				} 
			}
			// The whole collage container is scaled by the shared zoom factor, equally on both
			// axes.
			LinearLayout layzoom = (LinearLayout) rootView.findViewById(R.id.zoming);
			layzoom.setScaleX(HomeActivity.zoomScale);
			layzoom.setScaleY(HomeActivity.zoomScale);
			this.firstFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			this.secondFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			this.thirdFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The same maxCount margin on all four sides of every frame sets the gap around each
			// photo.
			this.firstFrameParams.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
			this.secondFrameParams.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
			this.thirdFrameParams.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
			this.firstFrame.setLayoutParams(this.firstFrameParams);
			this.secondFrame.setLayoutParams(this.secondFrameParams);
			this.thirdFrame.setLayoutParams(this.thirdFrameParams);
			
			// One multi-touch detector is shared by the three frames, while each frame gets its
			// own GestureDetector with this fragment as its listener.
			this.multiTouchDetector = new MultiTouchDetector(new TransformListener());
			this.firstGestureDetector = new GestureDetector(this);
			this.secondGestureDetector = new GestureDetector(this);
			this.thirdGestureDetector = new GestureDetector(this);
			this.firstFrame.setOnTouchListener(new View.OnTouchListener() {
				@SuppressWarnings("deprecation")
				public boolean onTouch(View view,MotionEvent event) {
					// Records the frame for onLongPress, which the GestureDetector calls later
					// with no view argument.
					touchedFrame = 0;
					ImageView imageView = (ImageView) view;
					// The previous copy is recycled before a new one is taken, because obtain
					// hands out a pooled copy that must be released.
					if (lastTouchEvent != null) lastTouchEvent.recycle();
					lastTouchEvent = MotionEvent.obtain(event);
					// While the multi-touch detector reports a gesture in progress, the
					// GestureDetector does not see the event, so a long press cannot start in the
					// middle of a pinch.
					boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
					boolean handled = multiTouchDetector.isInProgress();
					if (!handled)
						handled = firstGestureDetector.onTouchEvent(event);

					// Touching a frame deselects the active text or sticker whenever their mode is
					// 3.
					if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
						TextActivity.homeContainer.deselect();
					
					if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
						StickersAct.stickerEditor.deselect();

					// Masking drops the pointer-index bits, so ACTION_POINTER_DOWN matches
					// whichever finger goes down second.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {					
					case MotionEvent.ACTION_POINTER_DOWN:
						// Zoom start: the spacing, the matrix snapshot in matrixC and the midpoint
						// are fixed here. Each later move scales that snapshot again rather than
						// the previous result.
						oldDistance = spacing(event);
						CollageState.matrixC.set(firstMatrix);
						midpoint(midPoint, event);
						mode = 2;
						lastEvent = new float[4];
						lastEvent[0] = event.getX(0);
						lastEvent[1] = event.getX(1);
						lastEvent[2] = event.getY(0);
						lastEvent[3] = event.getY(1);
						break;
						
					case MotionEvent.ACTION_DOWN:
						// On the first touch, the matrix that CENTER_CROP computed is copied
						// before switching to MATRIX, so the photo does not jump when the scale
						// type changes.
						if(!firstMatrixMode){
						Matrix imageMatrix = firstFrame.getImageMatrix();
						firstMatrix.set(imageMatrix);
						firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
						firstMatrixMode = true;
						}
						// Pan start: the matrix and the finger position are snapshotted, and every
						// later move measures its total offset from here.
						HomeActivity.gridIndex=1;
						CollageState.matrixC.set(firstMatrix);
						startPoint.set(event.getX(), event.getY());
						mode = 1;
						lastEvent = null;
						break;

					case MotionEvent.ACTION_POINTER_UP:
						// Lifting one of two fingers stops both pan and zoom until the next
						// ACTION_DOWN, so the remaining finger does not pan from the old
						// startPoint.
						mode = 0;
						lastEvent = null;
						break;
					
					case MotionEvent.ACTION_MOVE:
						// Panning needs a drawable, because its intrinsic size bounds the clamp
						// below.
						if ((mode == 1) && ((ImageView) view).getDrawable() != null) {
							// Restoring the snapshot first makes moveX and moveY total offsets
							// from the press rather than per-event steps.
							firstMatrix.set(CollageState.matrixC);
							firstMatrix.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							// Displayed size is intrinsic size times scale; an 800-pixel-wide
							// drawable at X scale 0.75 gives 600.
							scaledWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) view).getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) view).getDrawable().getIntrinsicHeight();
							moveX = event.getX() - startPoint.x;
							moveY = event.getY() - startPoint.y;
							// Keep the image covering the whole frame while panning
							if (transX + moveX > 0)
								moveX = -transX;
							// Right-edge example: view width 400, scaled width 600, transX -100
							// and moveX -150 give 350 < 400, so moveX becomes 400 + 100 - 600 =
							// -100 and the right edge stops at 400. Left-edge example: transX -50
							// with moveX 80 gives 30 > 0, so moveX becomes 50 and the left edge
							// lands at 0. When the scaled image is narrower than the view, both
							// checks can fire and the later one sets moveX.
							if (transX + moveX + scaledWidth < ((ImageView) view).getWidth())
								moveX = ((ImageView) view).getWidth() - transX - scaledWidth;
							if (transY + moveY > 0)
								moveY = -transY;
							if (transY + moveY + scaledHeight < ((ImageView) view).getHeight())
								moveY = ((ImageView) view).getHeight() - transY - scaledHeight;
							  
							// The clamped offset is applied to the restored snapshot, so it always
							// counts from where the press began.
							firstMatrix.postTranslate(moveX, moveY);
						} else if ((mode == 2) && (event.getPointerCount() == 2)) {
							// A spacing of 10 pixels or less is ignored, which keeps the division
							// away from tiny distances; the break only leaves the switch, so the
							// matrix is still set afterwards.
							float newDistance = spacing(event);

							if (newDistance <= 10f)
								break;
							firstMatrix.set(CollageState.matrixC);

							float scaleFactor = newDistance / oldDistance;

							float[] values = new float[9];

							firstMatrix.getValues(values);
							
							// Only the snapshot's X scale is checked. With current 2 and factor 6
							// the product is 12, so the factor becomes 4.75 and the result is 9.5.
							// With current 1 and factor 0.5 the factor becomes 0.7.
							float currentScale = values[Matrix.MSCALE_X];

							// Keep the zoom between 0.7x and 9.5x
							if ((currentScale * scaleFactor > 9.5f))
								scaleFactor = 9.5f / currentScale;
							else {
									if ((currentScale * scaleFactor < 0.7f))
										scaleFactor = 0.7f / currentScale;
							}
							// Scaling around the midpoint from pointer-down keeps the spot between
							// the fingers fixed on screen.
							firstMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
						}

						break;
					}

					((ImageView) view).setImageMatrix(firstMatrix);
					
					// When neither detector claimed the event, the multi-touch detector's first
					// result becomes this listener's return value.
					if (!handled)
						handled = multiTouchHandled;

					return handled;
				}
			});
			// Mirrors the first frame's listener, using secondMatrix, the matrixD snapshot and
			// touchedFrame 1.
			this.secondFrame.setOnTouchListener(new View.OnTouchListener() {
				@SuppressWarnings("deprecation")
				public boolean onTouch(View view,MotionEvent event) {
					touchedFrame = 1;
					ImageView imageView = (ImageView) view;
					if (lastTouchEvent != null) lastTouchEvent.recycle();
					lastTouchEvent = MotionEvent.obtain(event);
					boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
					boolean handled = multiTouchDetector.isInProgress();
					if (!handled)
						handled = secondGestureDetector.onTouchEvent(event);

					if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
						TextActivity.homeContainer.deselect();
					if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
						StickersAct.stickerEditor.deselect();

					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDistance = spacing(event);
						CollageState.matrixD.set(secondMatrix);
						midpoint(midPoint, event);
						mode = 2;
						lastEvent = new float[4];
						lastEvent[0] = event.getX(0);
						lastEvent[1] = event.getX(1);
						lastEvent[2] = event.getY(0);
						lastEvent[3] = event.getY(1);
						break;
					
					case MotionEvent.ACTION_DOWN:
						if(!secondMatrixMode){
						Matrix imageMatrix = secondFrame.getImageMatrix();
						secondMatrix.set(imageMatrix);
						secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
						secondMatrixMode = true;
						}
						HomeActivity.gridIndex=2;
						CollageState.matrixD.set(secondMatrix);
						startPoint.set(event.getX(), event.getY());
						mode = 1;
						lastEvent = null;
						break;

					case MotionEvent.ACTION_POINTER_UP:
						mode = 0;
						lastEvent = null;
						break;
						
					case MotionEvent.ACTION_MOVE:
						if ((mode == 1) && ((ImageView) view).getDrawable() != null) {
							// Same snapshot-and-clamp panning as the first frame, measured against
							// matrixD.
							secondMatrix.set(CollageState.matrixD);
							secondMatrix.getValues(matrixValues);	
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) view).getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) view).getDrawable().getIntrinsicHeight();
							moveX = event.getX() - startPoint.x;
							moveY = event.getY() - startPoint.y;
							// Keep the image covering the whole frame while panning
							if (transX + moveX > 0)
								moveX = -transX;
							if (transX + moveX + scaledWidth < ((ImageView) view).getWidth())
								moveX = ((ImageView) view).getWidth() - transX - scaledWidth;
							if (transY + moveY > 0)
								moveY = -transY;
							if (transY + moveY + scaledHeight < ((ImageView) view).getHeight())
								moveY = ((ImageView) view).getHeight() - transY - scaledHeight;
							  
							secondMatrix.postTranslate(moveX, moveY);
						} else if ((mode == 2) && (event.getPointerCount() == 2)) {
							float newDistance = spacing(event);

							if (newDistance <= 10f)
								break;
							// Zooming again starts from the matrixD snapshot, so the factor is
							// relative to the pinch start.
							secondMatrix.set(CollageState.matrixD);

							float scaleFactor = newDistance / oldDistance;

							float[] values = new float[9];

							secondMatrix.getValues(values);
							
							float currentScale = values[Matrix.MSCALE_X];

							// Keep the zoom between 0.7x and 9.5x
							if ((currentScale * scaleFactor > 9.5f))
								scaleFactor = 9.5f / currentScale;
							else {
								if ((currentScale * scaleFactor < 0.7f))
									scaleFactor = 0.7f / currentScale;
							}
							secondMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
						}
						break;
					}

					((ImageView) view).setImageMatrix(secondMatrix);
				
					if (!handled)
						handled = multiTouchHandled;

					return handled;
				}
			});
			// Mirrors the first frame's listener, using thirdMatrix, the matrixE snapshot and
			// touchedFrame 2.
			this.thirdFrame.setOnTouchListener(new View.OnTouchListener() {
				@SuppressWarnings("deprecation")
				public boolean onTouch(View view,MotionEvent event) {
					touchedFrame = 2;
					ImageView imageView = (ImageView) view;
					if (lastTouchEvent != null) lastTouchEvent.recycle();
					lastTouchEvent = MotionEvent.obtain(event);
					boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
					boolean handled = multiTouchDetector.isInProgress();
					if (!handled)
						handled = thirdGestureDetector.onTouchEvent(event);

					if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
						TextActivity.homeContainer.deselect();
					if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
						StickersAct.stickerEditor.deselect();
					
					switch (event.getAction() & MotionEvent.ACTION_MASK) {					
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDistance = spacing(event);
						CollageState.matrixE.set(thirdMatrix);
						midpoint(midPoint, event);
						mode = 2;
						lastEvent = new float[4];
						lastEvent[0] = event.getX(0);
						lastEvent[1] = event.getX(1);
						lastEvent[2] = event.getY(0);
						lastEvent[3] = event.getY(1);
						break;
					
					case MotionEvent.ACTION_DOWN:
						if(!thirdMatrixMode){
						Matrix imageMatrix = thirdFrame.getImageMatrix();
						thirdMatrix.set(imageMatrix);
						thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
						thirdMatrixMode = true;
						}
						HomeActivity.gridIndex=2;
						CollageState.matrixE.set(thirdMatrix);
						startPoint.set(event.getX(), event.getY());
						mode = 1;
						lastEvent = null;
						break;

					case MotionEvent.ACTION_POINTER_UP:
						mode = 0;
						lastEvent = null;
						break;
					
					case MotionEvent.ACTION_MOVE:
						if ((mode == 1) && ((ImageView) view).getDrawable() != null) {
							// Same snapshot-and-clamp panning as the first frame, measured against
							// matrixE.
							thirdMatrix.set(CollageState.matrixE);
							thirdMatrix.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) view).getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) view).getDrawable().getIntrinsicHeight();
							moveX = event.getX() - startPoint.x;
							moveY = event.getY() - startPoint.y;
							// Keep the image covering the whole frame while panning
							if (transX + moveX > 0)
								moveX = -transX;
							if (transX + moveX + scaledWidth < ((ImageView) view).getWidth())
								moveX = ((ImageView) view).getWidth() - transX - scaledWidth;
							if (transY + moveY > 0)
								moveY = -transY;
							if (transY + moveY + scaledHeight < ((ImageView) view).getHeight())
								moveY = ((ImageView) view).getHeight() - transY - scaledHeight;
							  
							thirdMatrix.postTranslate(moveX, moveY);
						} else if ((mode == 2) && (event.getPointerCount() == 2)) {
							float newDistance = spacing(event);

							if (newDistance <= 10f)
								break;
							// Zooming again starts from the matrixE snapshot, with the same 0.7 to
							// 9.5 clamp on the X scale.
							thirdMatrix.set(CollageState.matrixE);

							float scaleFactor = newDistance / oldDistance;

							float[] values = new float[9];

							thirdMatrix.getValues(values);
							
							float currentScale = values[Matrix.MSCALE_X];

							// Keep the zoom between 0.7x and 9.5x
							if ((currentScale * scaleFactor > 9.5f))
								scaleFactor = 9.5f / currentScale;
							else {
									if ((currentScale * scaleFactor < 0.7f))
										scaleFactor = 0.7f / currentScale;
									}
							thirdMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
						}
						break;
					}

					((ImageView) view).setImageMatrix(thirdMatrix);
					
					if (!handled)
						handled = multiTouchHandled;

					return handled;
				}
			});
		 	// Drop listener for the first frame's corner view. It highlights the corner while a
		 	// drag hovers over it and, on drop, swaps the photos of the first frame and the
		 	// dragged frame.
		 	firstDragListener=new View.OnDragListener() {
				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View v, DragEvent event) {
					int action = event.getAction();
					// The highlight drawable is loaded anew on every drag event, whatever the
					// action is.
					Drawable shapeDroptarget = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shapeDroptarget);
						break;
					case DragEvent.ACTION_DRAG_LOCATION:
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
					
								// The dragged frame arrives as the local state that onLongPress
								// passed to startDrag. The two drawables trade places, so dropping
								// a frame onto its own corner leaves it unchanged.
								ImageView Iv_l1=firstFrame;
								ImageView Iv_l2 = (ImageView) event.getLocalState();
								
									Drawable Iv_2=Iv_l1.getDrawable();
									Drawable Iv_1=Iv_l2.getDrawable();
									
									Iv_l2.setImageDrawable(Iv_2);
									Iv_l1.setImageDrawable(Iv_1);
									
									break;
					case DragEvent.ACTION_DRAG_ENDED:
						// The end event resets the frame to CENTER_CROP and clears its matrix
						// flag. The next touch therefore copies the fresh cropped matrix, and any
						// earlier pan or zoom on this frame is dropped.
						v.setBackgroundDrawable(defaultBackground);
						firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						firstMatrixMode=false;
					
					default:
						break;
					}
					// Returning true for every action, ACTION_DRAG_STARTED included, keeps this
					// listener receiving the rest of the drag's events.
					return true;
				}
			};
			
			// Same drop handling as the first corner, swapping into and resetting the second
			// frame.
			secondDragListener=new View.OnDragListener() {
				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View v, DragEvent event) {
					int action = event.getAction();
					Drawable shapeDroptarget = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shapeDroptarget);
						break;
					case DragEvent.ACTION_DRAG_LOCATION:
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
					
								ImageView Iv_l1=secondFrame;
								ImageView Iv_l2 = (ImageView) event.getLocalState();
								
									Drawable Iv_2=Iv_l1.getDrawable();
									Drawable Iv_1=Iv_l2.getDrawable();
									
									Iv_l2.setImageDrawable(Iv_2);
									Iv_l1.setImageDrawable(Iv_1);
									
									break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						secondMatrixMode=false;
					
					default:
						break;
					}
					return true;
				}
			};
			
			// Same drop handling as the first corner, swapping into and resetting the third frame.
			thirdDragListener=new View.OnDragListener() {
				@SuppressWarnings("deprecation")
				@Override
				public boolean onDrag(View v, DragEvent event) {
					int action = event.getAction();
					Drawable shapeDroptarget = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(shapeDroptarget);
						break;
					case DragEvent.ACTION_DRAG_LOCATION:
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
					
								ImageView Iv_l1=thirdFrame;
								ImageView Iv_l2 = (ImageView) event.getLocalState();
								
									Drawable Iv_2=Iv_l1.getDrawable();
									Drawable Iv_1=Iv_l2.getDrawable();
									
									Iv_l2.setImageDrawable(Iv_2);
									Iv_l1.setImageDrawable(Iv_1);
									
									break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						thirdMatrixMode=false;
					
					default:
						break;
					}
					return true;
				}
			};
			
			// The drop targets are the corner image views rather than the frames themselves.
			firstCorner.setOnDragListener(firstDragListener);
			secondCorner.setOnDragListener(secondDragListener);
			thirdCorner.setOnDragListener(thirdDragListener);
		return rootView;
	}

	/**
	 * Nulling the static listeners releases their hold on this fragment, since each anonymous
	 * listener keeps a reference to it.
	 */
	public void onDestroy() {
		super.onDestroy();
		secondDragListener = firstDragListener = thirdDragListener = null;
		System.gc();
	}

	/**
	 * Of the gesture callbacks, only onLongPress acts; the others report the event as unhandled.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Starts a drag of the frame touched last, but only while a single finger is down. The frame
	 * itself is passed as the local state, so the drop handler can swap with it. A touchedFrame
	 * value other than 0, 1 or 2 does nothing.
	 */
	public void onLongPress(MotionEvent event) {
		if ((touchedFrame == 1) && (lastTouchEvent.getPointerCount() == 1)) {
			ClipData clipData1 = ClipData.newPlainText("", "");
					  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
					  secondFrame.startDrag(clipData1, shadowBuilder, secondFrame, 0);
					  secondFrame.setVisibility(View.VISIBLE);
					  secondFrame.onLongPress(event);
		} else if ((touchedFrame == 0) && (lastTouchEvent.getPointerCount() == 1)) {
			ClipData clipData1 = ClipData.newPlainText("", "");
					  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
					  firstFrame.startDrag(clipData1, shadowBuilder, firstFrame, 0);
					  firstFrame.setVisibility(View.VISIBLE);
					  firstFrame.onLongPress(event);
		} else if ((touchedFrame == 2) && (lastTouchEvent.getPointerCount() == 1)) {
			ClipData clipData1 = ClipData.newPlainText("", "");
					  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);
					  thirdFrame.startDrag(clipData1, shadowBuilder, thirdFrame, 0);
					  thirdFrame.setVisibility(View.VISIBLE);
					  thirdFrame.onLongPress(event);
		}
	}

	public void onPause() {
		super.onPause();
	}

	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
    /**
     * Values for one onScale step: scale factor, rotation, offset from the starting focus, pivot
     * and scale limits.
     */
    private class TransformState
    {
        public float deltaX;
        public float deltaY;
        public float maxScaleLimit;
        public float minScaleLimit;
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scaleFactor;
    }

	/**
	 * Listener for the shared multi-touch detector. onScaleBegin records the focus point and span
	 * vector, and each onScale measures against them.
	 */
	private class TransformListener extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;
        private AngleTracker lastVector = new AngleTracker();
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = .1f;
        public float maxScale = 10f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // The starting focus serves as both the pivot and the origin for the offsets in
            // onScale.
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            lastVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // The computed transform is not applied to the view
            TransformState info = new TransformState();
            // Disabled parts fall back to neutral values: scale 1, rotation 0 and zero offset.
            info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            info.rotation = rotateEnabled ? AngleTracker.getAngle(lastVector, detector.getCurrentSpanVector()) : 0.0f;
            info.deltaX = translateEnabled ? detector.getFocusX() - this.focusX : 0.0f;
            info.deltaY = translateEnabled ? detector.getFocusY() - this.focusY : 0.0f;
            info.pivotX = this.focusX;
            info.pivotY = this.focusY;
            info.minScaleLimit = minScale;
            info.maxScaleLimit = maxScale;
            return false;
        }
    };
    
}

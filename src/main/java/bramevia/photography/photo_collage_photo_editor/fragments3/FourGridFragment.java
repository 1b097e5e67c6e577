/*
 * Builds a four-frame photo collage page in which the user can pan and pinch-zoom the photo inside
 * each frame, and swap photos between frames with a long-press drag. onCreateView inflates the
 * layout and applies the shared background, margin and zoom settings from CollageState and
 * HomeActivity. It then attaches one touch listener to each frame and one drag listener to each
 * corner handle, and onActivityCreated and onActivityResult fill the frames from bitmaps held in
 * CollageState. On finger down, each touch listener copies its frame's matrix into a CollageState
 * matrix, and every move rebuilds the frame matrix from that copy, so panning and zooming are
 * measured from the start of the gesture. The four listeners share the gesture fields and
 * lastEvent, so those always describe the frame touched last, and onLongPress reads activeFrame to
 * know which frame to start dragging.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

import android.annotation.SuppressLint;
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
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener;

/**
 * Implements OnGestureListener so all four GestureDetectors report back here; only onLongPress
 * does work, and the other callbacks return false or do nothing.
 */
public class FourGridFragment extends Fragment implements OnGestureListener {
	/**
	 * The four photo frames; the code treats them as ImageViews, casting them in the touch
	 * listeners and calling setImageBitmap, setScaleType and setImageMatrix on them.
	 */
	ZoomableRelativeLayout firstFrame;
	ZoomableRelativeLayout secondFrame;
	ZoomableRelativeLayout thirdFrame;
	ZoomableRelativeLayout fourthFrame;
	/**
	 * Working matrix of the first frame; frameMatrix2 to frameMatrix4 play the same role for the
	 * other frames and are rebuilt on every move from the CollageState copy.
	 */
	private Matrix frameMatrix1 = new Matrix();

	/**
	 * Private copy of the most recent touch event from any frame, kept so onLongPress can check
	 * how many pointers were down.
	 */
	MotionEvent lastEvent;
	private Matrix frameMatrix2 = new Matrix();

	private LinearLayout rootLayout;

	/**
	 * Layout params for the frames, one object per frame, each filling its parent and inset by
	 * CollageState.maxCount.
	 */
	RelativeLayout.LayoutParams layoutParams1 = null;
	RelativeLayout.LayoutParams layoutParams2 = null;
	RelativeLayout.LayoutParams layoutParams3 = null;
	RelativeLayout.LayoutParams layoutParams4 = null;

	/**
	 * Static so other code can reach them; they are cleared in onDestroy.
	 */
	public static OnDragListener dragListenerSecond;
	public static OnDragListener dragListenerFirst;
	public static OnDragListener dragListenerThird;
	public static OnDragListener dragListenerFourth;

	/**
	 * False until the frame's first ACTION_DOWN has switched it to MATRIX scaling, and set back to
	 * false when a drag ends so that the next touch takes a fresh copy of the CENTER_CROP matrix.
	 */
	private boolean matrixReady1;
	private boolean matrixReady2;
	private boolean matrixReady3;
	private boolean matrixReady4;
	/**
	 * Background restored on the drop targets after a drag highlight; it is never assigned in this
	 * class, so it holds null and those calls clear the background.
	 */
	private Drawable placeholderDrawable;
	/**
	 * Scratch array for Matrix.getValues in the pan branch, shared by all four listeners.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Left and top edge of the displayed image and its displayed size, recomputed on each pan
	 * move.
	 */
	float imageOffsetX = 0.0F;
	float imageOffsetY = 0.0F;
	float imageWidth = 0.0F;
	float imageHeight = 0.0F;
	private float dragX;
	private float dragY;
	/**
	 * 0 when no gesture is tracked, 1 for a one-finger pan, 2 for a two-finger pinch.
	 */
	int touchMode = 0;
	float pendingScale = 0.0F;
	/**
	 * Finger position at ACTION_DOWN; it is not updated on moves, so each pan step is the total
	 * displacement since the finger went down.
	 */
	PointF lastPoint = new PointF();
	/**
	 * Pivot of the current pinch, taken once at ACTION_POINTER_DOWN.
	 */
	PointF midPoint = new PointF();
	/**
	 * Distance between the two fingers at pinch start; the pinch scale factor is the current
	 * distance divided by this.
	 */
	float startSpacing = 1.0F;
	/**
	 * Pinch start coordinates in the order x0, x1, y0, y1, and null outside a pinch.
	 */
	float[] pointerCoords = null;
	float baseScale = 0.0F;
	private Matrix frameMatrix3 = new Matrix();
	private Matrix frameMatrix4 = new Matrix();
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	/**
	 * Index 0 to 3 of the frame touched last, set at the top of each touch listener.
	 */
	private int activeFrame;
	/**
	 * A single detector shared by all four frames; each call passes in the view being touched.
	 */
	private MultiTouchDetector scaleDetector;

	/**
	 * Corner handles that act as the drop targets for swapping photos.
	 */
	private ImageView cornerHandle1;
	private ImageView cornerHandle2;
	private ImageView cornerHandle3;
	private ImageView cornerHandle4;

	/**
	 * Euclidean distance between pointer 0 and pointer 1, e.g. (0,0) and (30,40) give 50. The
	 * event must hold at least two pointers; callers use it on ACTION_POINTER_DOWN or after
	 * checking for exactly two.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of the first two pointers into the caller's PointF without allocating;
	 * (100,200) and (300,400) give (200,300), which later serves as the postScale pivot.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2.0F, y / 2.0F);
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         
              
        // For each slot, a set FlagState flag picks the alternate CollageState bitmap, even if
        // that bitmap is null. Otherwise the regular bitmap is used only when it is non-null, and
        // the frame is left unchanged when it is null.
        if(FlagState.flagA){
        	
        	firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        }
        else if(CollageState.bitmapSlotA != null)
        	firstFrame.setImageBitmap(CollageState.bitmapSlotA);

        // Same choice for the second frame, using flagB with bitmapSlotO or bitmapSlotBLower.
        if(FlagState.flagB){
        	
        	secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        }
        else if(CollageState.bitmapSlotBLower != null)
        	secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        
      

        // Same choice for the third frame, using flagC with bitmapSlotP or bitmapSlotC.
        if(FlagState.flagC){
        	
        	thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        }
 
        else if(CollageState.bitmapSlotC != null)
        	thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
         
    

        // Same choice for the fourth frame, using flagD with bitmapSlotQ or bitmapSlotD.
        if(FlagState.flagD){
       
        	fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
        }

        else if(CollageState.bitmapSlotD != null)
        	fourthFrame.setImageBitmap(CollageState.bitmapSlotD);

      

     
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 to 4 map to the first to fourth frame. The result intent is not read:
		// the frame is refreshed from its CollageState slot, and only when the result is RESULT_OK
		// and that slot is non-null. Any other code is ignored.
		switch (requestCode) {
		case 1: {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					firstFrame.setImageBitmap(CollageState.bitmapSlotA);
				}

			}

		}
			break;

		case 2: {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);

				}
			}
		}
			break;

		case 3: {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}
			break;
     case 4: {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}
			break;
     
     }
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the returned view is attached by the fragment
		// framework.
		View four10_fragment_layout = inflater.inflate(
				R.layout.four10_fragment_layout, container, false);
		firstFrame = (ZoomableRelativeLayout) four10_fragment_layout
				.findViewById(R.id.image_division2_firstframe_1);
		secondFrame = (ZoomableRelativeLayout) four10_fragment_layout
				.findViewById(R.id.image_division2_firstframe_2);
		thirdFrame = (ZoomableRelativeLayout) four10_fragment_layout
				.findViewById(R.id.image_division2_firstframe_3);
		fourthFrame = (ZoomableRelativeLayout) four10_fragment_layout
				.findViewById(R.id.image_division2_firstframe_4);

		// Each handle receives its frame's drag listener further down, so drops are caught by the
		// handles rather than by the frame views.
		cornerHandle1 = (ImageView) four10_fragment_layout
				.findViewById(R.id.image_division2_secondframe_corner);

		cornerHandle2 = (ImageView) four10_fragment_layout
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerHandle3 = (ImageView) four10_fragment_layout
				.findViewById(R.id.image_division2_secondframe_corner2);
		cornerHandle4 = (ImageView) four10_fragment_layout
				.findViewById(R.id.image_division2_secondframe_corner3);

		// CENTER_CROP is only the starting state; each frame switches to MATRIX on its first
		// touch, beginning from the matrix that CENTER_CROP produced, so the image does not jump.
		firstFrame.setScaleType(ScaleType.CENTER_CROP);
		secondFrame.setScaleType(ScaleType.CENTER_CROP);
		thirdFrame.setScaleType(ScaleType.CENTER_CROP);
		fourthFrame.setScaleType(ScaleType.CENTER_CROP);

		rootLayout = (LinearLayout) four10_fragment_layout
				.findViewById(R.id.linny);
		
	

		// With no background bitmap, selectedIndex is passed to setBackgroundColor as a color int;
		// otherwise the bitmap becomes the background.
		if (CollageState.bitmapSlotX == null) {
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// setBackground exists only from API 16 (JELLY_BEAN), so older versions use the
			// deprecated setBackgroundDrawable; that is why the method suppresses NewApi and
			// deprecation.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				rootLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}

		}
		layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// setMargins takes pixels, so CollageState.maxCount sets the gap on all four sides of
		// every frame; a value of 10 leaves a 20-pixel gap between neighbouring frames that sit in
		// adjacent cells.
		layoutParams1.setMargins(CollageState.maxCount,  CollageState.maxCount,
				 CollageState.maxCount,  CollageState.maxCount);
		layoutParams2.setMargins( CollageState.maxCount,
				 CollageState.maxCount,  CollageState.maxCount,
				 CollageState.maxCount);

		layoutParams3.setMargins( CollageState.maxCount,
				 CollageState.maxCount,  CollageState.maxCount,
				 CollageState.maxCount);
		layoutParams4.setMargins( CollageState.maxCount,
				 CollageState.maxCount,  CollageState.maxCount,
				 CollageState.maxCount);

		firstFrame.setLayoutParams(layoutParams1);
		secondFrame.setLayoutParams(layoutParams2);
		thirdFrame.setLayoutParams(layoutParams3);
		fourthFrame.setLayoutParams(layoutParams4);
		// The whole grid container is scaled around its pivot by the same zoomScale on both axes.
		LinearLayout relativeLayout = (LinearLayout) four10_fragment_layout
				.findViewById(R.id.zoming);
		relativeLayout.setScaleX(HomeActivity.zoomScale);
		relativeLayout.setScaleY(HomeActivity.zoomScale);
		scaleDetector = new MultiTouchDetector(new PinchListener());

		// One GestureDetector per frame, all reporting to this fragment; which frame fired is read
		// from activeFrame.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		firstFrame.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Set before any other work, so onLongPress, fired later from gestureDetector1,
				// knows this frame was touched.
				activeFrame = 0;
				ImageView img = (ImageView) view;

				// The framework may reuse the passed event after dispatch, so a copy is kept; the
				// previous copy is recycled back to the pool before it is replaced.
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				// The scale detector sees every event first, and this frame's GestureDetector is
				// fed the event only while no multi-touch gesture is in progress.
				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) img, event);
				boolean scaleRotateResult = scaleDetector.isInProgress();

				if (!scaleRotateResult) {
					scaleRotateResult = gestureDetector1.onTouchEvent(event);
				}
				
				// Touching any frame deselects the current text and sticker items when their modes
				// equal 3 and their holders exist.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Switch to matrix scaling once, starting from the current center-crop matrix
					if (!matrixReady1) {
						frameMatrix1.set(firstFrame.getImageMatrix());
						firstFrame.setScaleType(ScaleType.MATRIX);
						matrixReady1 = true;
					}
					// The touched frame's matrix is copied into matrixC, which serves as the base
					// that every following move restores before applying its offset.
					HomeActivity.gridIndex = 1;
					CollageState.matrixC.set(frameMatrix1);
					
					lastPoint.set(event.getX(), event.getY());
					// The finger-down position and pan mode are set together, so the MOVE branch
					// can compute the offset from lastPoint.
					touchMode = 1;
					pointerCoords = null;
					break;

				// Lifting any finger during a pinch ends tracking: with touchMode 0, further
				// moves, even by the remaining finger, change nothing until a new ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// At pinch start, the base matrix is copied again so that scaling starts from
					// the current pan, and the start spacing and pivot are fixed for the rest of
					// the pinch.
					startSpacing = spacing(event);
					CollageState.matrixC.set(frameMatrix1);

					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					float scaleFactor;

					// A frame without a drawable cannot be panned, because the image size comes
					// from its intrinsic size.
					if (touchMode == 1 && img.getDrawable() != null) {
						frameMatrix1.set(CollageState.matrixC);
						frameMatrix1.getValues(matrixValues);
						// The edges and size come only from the translation and scale entries,
						// e.g. scale 2 on a 400-pixel-wide drawable gives imageWidth 800.
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* img.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* img.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - lastPoint.x;
						dragY = event.getY() - lastPoint.y;

						// Keep the image covering the whole frame while dragging
						if (imageOffsetX + dragX > 0.0F) {
							dragX = -imageOffsetX;
						}
						// Example: with a frame 500 wide, an image 800 wide and offsetX -100, a
						// drag of +150 would leave a 50-pixel gap, so the check above cuts it to
						// +100. A drag of -300 would put the right edge at 400, so this check sets
						// dragX to 500 + 100 - 800 = -200, and the edge lands at 500. When the
						// image is narrower than the frame, this later check wins and pins the
						// right edge.
						if (imageOffsetX + dragX + imageWidth < img
								.getWidth()) {
							dragX = img.getWidth() - imageOffsetX
									- imageWidth;
						}

						if (imageOffsetY + dragY > 0.0F) {
							dragY = -imageOffsetY;
						}
						if (imageOffsetY + dragY + imageHeight < img
								.getHeight()) {
							dragY = img.getHeight() - imageOffsetY
									- imageHeight;
						}

						// Applied after restoring the base matrix, so the result equals the base
						// shifted by the clamped total offset, whatever the earlier moves did.
						frameMatrix1.postTranslate(dragX, dragY);

					} else if (touchMode == 2) {
						// Exactly two pointers are required; with a third finger down the matrix
						// stays as the last move set it.
						if (event.getPointerCount() != 2)
							break;
						Float newSpacing = spacing(event);
						// Spacings of 10 pixels or less are skipped, leaving the previous matrix
						// in place.
						if (newSpacing > 10.0F) {
							// Restoring the base first makes scaleFactor a ratio against the start
							// of the pinch, not the previous move: a spacing that goes from 100 to
							// 150 gives 1.5 in total, however many moves it took.
							frameMatrix1.set(CollageState.matrixC);
							scaleFactor = newSpacing / startSpacing;
							float[] matrixValues = new float[9];
							frameMatrix1.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							// Clamp the resulting scale to 0.7..9.5
							if (scaleFactor * currentScale > 9.5F)
								scaleFactor = 9.5F / currentScale;
							else if (scaleFactor * currentScale < 0.7F)
								scaleFactor = 0.7F / currentScale;

							// Example: at a current scale of 2, spacing grown from 100 to 600
							// gives a factor of 6 and a product of 12, above 9.5, so the factor
							// becomes 4.75 and the scale ends at 9.5. Only the x scale is checked,
							// and the same factor is applied to both axes about midPoint.
							frameMatrix1.postScale(scaleFactor, scaleFactor,
									midPoint.x, midPoint.y);

						}

					}

					break;
				}

				// Applied on every event, ACTION_DOWN included; on the first touch it equals the
				// CENTER_CROP matrix, so nothing visibly moves.
				img.setImageMatrix(frameMatrix1);
				// If neither detector consumed the event yet, the scale detector's answer from
				// its first call becomes the return value.
				if (!scaleRotateResult)
					scaleRotateResult = multiTouchHandled;

				return scaleRotateResult;
			}

		});
		secondFrame.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Same handling as the first frame, with frameMatrix2, gestureDetector2 and
				// CollageState.matrixD as the base copy.
				activeFrame = 1;

				ImageView img = (ImageView) view;

				boolean scaleRotateResult;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) img, event);

				scaleRotateResult = scaleDetector.isInProgress();

				if (!scaleRotateResult) {
					scaleRotateResult = gestureDetector2.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixReady2) {
						frameMatrix2.set(secondFrame.getImageMatrix());
						secondFrame.setScaleType(ScaleType.MATRIX);
						matrixReady2 = true;
					}
					// The frame number is published for other code, and the base copy is taken in
					// matrixD.
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(frameMatrix2);
					lastPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixD.set(frameMatrix2);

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
					float scaleFactor;

					if (touchMode == 1 && img.getDrawable() != null) {
						frameMatrix2.set(CollageState.matrixD);
						frameMatrix2.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* img.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* img.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - lastPoint.x;
						dragY = event.getY() - lastPoint.y;

						if (imageOffsetX + dragX > 0.0F) {
							dragX = -imageOffsetX;
						}
						if (imageOffsetX + dragX + imageWidth < img
								.getWidth()) {
							dragX = img.getWidth() - imageOffsetX
									- imageWidth;
						}

						if (imageOffsetY + dragY > 0.0F) {
							dragY = -imageOffsetY;
						}
						if (imageOffsetY + dragY + imageHeight < img
								.getHeight()) {
							dragY = img.getHeight() - imageOffsetY
									- imageHeight;
						}

						frameMatrix2.postTranslate(dragX, dragY);

					} else if (touchMode == 2) {
						if (event.getPointerCount() != 2)
							break;
						Float newSpacing = spacing(event);
						if (newSpacing > 10.0F) {
							frameMatrix2.set(CollageState.matrixD);
							scaleFactor = newSpacing / startSpacing;
							float[] matrixValues = new float[9];
							frameMatrix2.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							if (scaleFactor * currentScale > 9.5F)
								scaleFactor = 9.5F / currentScale;
							else if (scaleFactor * currentScale < 0.7F)
								scaleFactor = 0.7F / currentScale;

							frameMatrix2.postScale(scaleFactor, scaleFactor,
									midPoint.x, midPoint.y);

						}

					}

					break;
				}

				img.setImageMatrix(frameMatrix2);
				if (!scaleRotateResult)
					scaleRotateResult = multiTouchHandled;

				return scaleRotateResult;
			}

		});
		thirdFrame.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Same handling as the first frame, with frameMatrix3, gestureDetector3 and
				// CollageState.matrixE as the base copy.
				activeFrame = 2;
				ImageView img = (ImageView) view;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) img, event);
				boolean scaleRotateResult = scaleDetector.isInProgress();
				if (!scaleRotateResult) {
					scaleRotateResult = gestureDetector3.onTouchEvent(event);
				}
				
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixReady3) {
						frameMatrix3.set(thirdFrame.getImageMatrix());
						thirdFrame.setScaleType(ScaleType.MATRIX);
						matrixReady3 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(frameMatrix3);
					lastPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixE.set(frameMatrix3);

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
					float scaleFactor;

					if (touchMode == 1 && img.getDrawable() != null) {
						frameMatrix3.set(CollageState.matrixE);
						frameMatrix3.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* img.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* img.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - lastPoint.x;
						dragY = event.getY() - lastPoint.y;

						if (imageOffsetX + dragX > 0.0F) {
							dragX = -imageOffsetX;
						}
						if (imageOffsetX + dragX + imageWidth < img
								.getWidth()) {
							dragX = img.getWidth() - imageOffsetX
									- imageWidth;
						}

						if (imageOffsetY + dragY > 0.0F) {
							dragY = -imageOffsetY;
						}
						if (imageOffsetY + dragY + imageHeight < img
								.getHeight()) {
							dragY = img.getHeight() - imageOffsetY
									- imageHeight;
						}

						frameMatrix3.postTranslate(dragX, dragY);

					} else if (touchMode == 2) {
						if (event.getPointerCount() != 2)
							break;
						Float newSpacing = spacing(event);
						if (newSpacing > 10.0F) {
							frameMatrix3.set(CollageState.matrixE);
							scaleFactor = newSpacing / startSpacing;
							float[] matrixValues = new float[9];
							frameMatrix3.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							if (scaleFactor * currentScale > 9.5F)
								scaleFactor = 9.5F / currentScale;
							else if (scaleFactor * currentScale < 0.7F)
								scaleFactor = 0.7F / currentScale;

							frameMatrix3.postScale(scaleFactor, scaleFactor,
									midPoint.x, midPoint.y);

						}

					}

					break;
				}

				img.setImageMatrix(frameMatrix3);
				if (!scaleRotateResult)
					scaleRotateResult = multiTouchHandled;

				return scaleRotateResult;
			}
		});
		fourthFrame.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Same handling as the first frame, with frameMatrix4, gestureDetector4 and
				// CollageState.matrixF as the base copy.
				activeFrame = 3;
				ImageView img = (ImageView) view;

				boolean scaleRotateResult;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) img, event);
				scaleRotateResult = scaleDetector.isInProgress();
				if (!scaleRotateResult)
					scaleRotateResult = gestureDetector4.onTouchEvent(event);
				
				
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!matrixReady4) {
						frameMatrix4.set(fourthFrame.getImageMatrix());
						fourthFrame.setScaleType(ScaleType.MATRIX);
						matrixReady4 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(frameMatrix4);

					lastPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixF.set(frameMatrix4);

					midPoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_MOVE:
					float scaleFactor;
					if (touchMode == 1 && img.getDrawable() != null) {
						frameMatrix4.set(CollageState.matrixF);
						frameMatrix4.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* img.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* img.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - lastPoint.x;
						dragY = event.getY() - lastPoint.y;

						if (imageOffsetX + dragX > 0.0F) {
							dragX = -imageOffsetX;
						}
						if (imageOffsetX + dragX + imageWidth < img
								.getWidth()) {
							dragX = img.getWidth() - imageOffsetX
									- imageWidth;
						}

						if (imageOffsetY + dragY > 0.0F) {
							dragY = -imageOffsetY;
						}
						if (imageOffsetY + dragY + imageHeight < img
								.getHeight()) {
							dragY = img.getHeight() - imageOffsetY
									- imageHeight;
						}

						frameMatrix4.postTranslate(dragX, dragY);

					} else if (touchMode == 2) {
						if (event.getPointerCount() != 2)
							break;
						Float newSpacing = spacing(event);
						if (newSpacing > 10.0F) {
							frameMatrix4.set(CollageState.matrixF);
							scaleFactor = newSpacing / startSpacing;
							float[] matrixValues = new float[9];
							frameMatrix4.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							if (scaleFactor * currentScale > 9.5F)
								scaleFactor = 9.5F / currentScale;
							else if (scaleFactor * currentScale < 0.7F)
								scaleFactor = 0.7F / currentScale;

							frameMatrix4.postScale(scaleFactor, scaleFactor,
									midPoint.x, midPoint.y);

						}

					}

					break;
				}

				img.setImageMatrix(frameMatrix4);
				if (!scaleRotateResult)
					scaleRotateResult = multiTouchHandled;

				return scaleRotateResult;
			}
		});
		// Drop handling for the first frame: the handle is highlighted with shape_droptarget when
		// a drag enters it, and its background is reset on exit and at the end. The drawable is
		// loaded through the deprecated getDrawable on every event.
		dragListenerFirst = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable dropTargetDrawable = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED: {
					v.setBackgroundDrawable(dropTargetDrawable);
				}

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(placeholderDrawable);
					break;
				case DragEvent.ACTION_DROP:
					// Swap the images of the dragged frame and this frame
					ImageView droppedlayout = firstFrame;

					// The local state is the frame that onLongPress passed to startDrag; the
					// target is always firstFrame, whatever view v is. Dropping the first frame on
					// its own handle swaps its drawable with itself and changes nothing.
					ImageView sourcelayout = (ImageView) event.getLocalState();
					Drawable dropped = droppedlayout.getDrawable();
					Drawable source = sourcelayout.getDrawable();
					sourcelayout.setImageDrawable(dropped);
					droppedlayout.setImageDrawable(source);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					// ACTION_DRAG_ENDED reaches every listener that returned true for
					// ACTION_DRAG_STARTED, which these do. So after any drag, all four frames
					// return to CENTER_CROP and clear their matrixReady flag, losing their pan and
					// zoom, and their next touch takes a fresh base matrix.
					v.setBackgroundDrawable(placeholderDrawable);
					firstFrame.setScaleType(ScaleType.CENTER_CROP);
					matrixReady1 = false;
					break;
				}
				// Returning true for every action, including ACTION_DRAG_STARTED, keeps this
				// listener receiving the later events of the drag.
				return true;
			}
		};
		// Same as the first drop listener, with secondFrame as the fixed drop target.
		dragListenerSecond = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable dropTargetDrawable = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED: {
					v.setBackgroundDrawable(dropTargetDrawable);
				}

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(placeholderDrawable);
					break;
				case DragEvent.ACTION_DROP:
					ImageView droppedlayout = secondFrame;

					ImageView sourcelayout = (ImageView) event.getLocalState();
					Drawable dropped = droppedlayout.getDrawable();
					Drawable source = sourcelayout.getDrawable();
					sourcelayout.setImageDrawable(dropped);
					droppedlayout.setImageDrawable(source);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(placeholderDrawable);
					secondFrame.setScaleType(ScaleType.CENTER_CROP);
					matrixReady2 = false;
					break;
				}
				return true;
			}
		};
		// Same as the first drop listener, with thirdFrame as the fixed drop target.
		dragListenerThird = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable dropTargetDrawable = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED: {
					v.setBackgroundDrawable(dropTargetDrawable);
				}

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(placeholderDrawable);
					break;
				case DragEvent.ACTION_DROP:
					ImageView droppedlayout = thirdFrame;

					ImageView sourcelayout = (ImageView) event.getLocalState();
					Drawable dropped = droppedlayout.getDrawable();
					Drawable source = sourcelayout.getDrawable();
					sourcelayout.setImageDrawable(dropped);
					droppedlayout.setImageDrawable(source);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(placeholderDrawable);
					thirdFrame.setScaleType(ScaleType.CENTER_CROP);
					matrixReady3 = false;
					break;
				}
				return true;
			}
		};
		// Same as the first drop listener, with fourthFrame as the fixed drop target.
		dragListenerFourth = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable dropTargetDrawable = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED: {
					v.setBackgroundDrawable(dropTargetDrawable);
				}

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(placeholderDrawable);
					break;
				case DragEvent.ACTION_DROP:
					ImageView droppedlayout = fourthFrame;

					ImageView sourcelayout = (ImageView) event.getLocalState();
					Drawable dropped = droppedlayout.getDrawable();
					Drawable source = sourcelayout.getDrawable();
					sourcelayout.setImageDrawable(dropped);
					droppedlayout.setImageDrawable(source);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(placeholderDrawable);
					fourthFrame.setScaleType(ScaleType.CENTER_CROP);
					matrixReady4 = false;
					break;
				}
				return true;
			}
		};
		// Each handle is paired with the listener whose target is the frame of the same number.
		cornerHandle1.setOnDragListener(dragListenerFirst);
		cornerHandle2.setOnDragListener(dragListenerSecond);
		cornerHandle3.setOnDragListener(dragListenerThird);
		cornerHandle4.setOnDragListener(dragListenerFourth);
		return four10_fragment_layout;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The anonymous listeners hold references to this fragment and its views, so the static
		// fields are cleared to let them be collected; System.gc only requests a collection.
		dragListenerFirst = null;
		dragListenerSecond = null;
		dragListenerThird = null;
		dragListenerFourth = null;
		System.gc();
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Returning false here does not stop the GestureDetector from scheduling long-press
		// detection on ACTION_DOWN.
		return false;
	}
	@Override
	public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX,
			float velocityY) {
		return false;

	}
	/**
	 * Fired by the touched frame's GestureDetector. activeFrame picks the frame, and lastEvent
	 * must hold exactly one pointer, so a long press while two fingers are down starts no drag.
	 * lastEvent is non-null here, because every touch listener sets it before feeding its
	 * detector.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// A single-finger long press starts dragging the touched frame
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
			// The ClipData is empty; the frame itself travels as the local state, and the drop
			// listeners read it back to swap the drawables.
			ClipData clipData = ClipData.newPlainText("", "");

			DragShadowBuilder shodowbuilder = new View.DragShadowBuilder(
					secondFrame);
			secondFrame.startDrag(clipData, shodowbuilder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			this.secondFrame.onLongPress(e);
		}

		else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
			// Same drag start for the first frame, which the drop listeners receive as the local
			// state.
			ClipData clipData = ClipData.newPlainText("", "");

			DragShadowBuilder shodowbuilder = new View.DragShadowBuilder(
					firstFrame);
			firstFrame.startDrag(clipData, shodowbuilder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);
			this.firstFrame.onLongPress(e);
		}

		else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
			// Same drag start for the third frame.
			ClipData clipData = ClipData.newPlainText("", "");

			DragShadowBuilder shodowbuilder = new View.DragShadowBuilder(
					thirdFrame);
			thirdFrame.startDrag(clipData, shodowbuilder, thirdFrame, 0);
			thirdFrame.setVisibility(View.VISIBLE);
			this.thirdFrame.onLongPress(e);
		} else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
			// Same drag start for the fourth frame.
			ClipData clipData = ClipData.newPlainText("", "");

			DragShadowBuilder shodowbuilder = new View.DragShadowBuilder(
					fourthFrame);
			fourthFrame.startDrag(clipData, shodowbuilder, fourthFrame, 0);
			fourthFrame.setVisibility(View.VISIBLE);
			this.fourthFrame.onLongPress(e);
		}

	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent event) {

	}
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/**
	 * Callback target of scaleDetector. onScaleBegin records the focus point and span vector as
	 * the baseline, and onScale expresses the scale, rotation and focus movement relative to that
	 * baseline in a Transform.
	 */
	private class PinchListener extends MultiTouchListener {
		private float focusX;
		private float focusY;
		private AngleTracker previousVector;
		public boolean rotationEnabled;
		public boolean translationEnabled;
		public boolean scaleEnabled;
		public float minScale;
		public float maxScale;

		/**
		 * By default all three kinds of motion are enabled and the scale limits are 0.1 to 10.
		 */
		private PinchListener() {
			this.previousVector = new AngleTracker();
			this.rotationEnabled = true;
			this.translationEnabled = true;
			this.scaleEnabled = true;
			this.minScale = 0.1F;
			this.maxScale = 10.0F;
		}

		@Override
		public boolean onScaleBegin(View view,
				MultiTouchDetector detector) {
			this.focusX = detector.getFocusX();
			this.focusY = detector.getFocusY();
			// The span vector at pinch start is kept so that AngleTracker.getAngle measures
			// rotation against the start of the pinch.
			this.previousVector.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view,
				MultiTouchDetector detector) {
			Transform transform = new Transform();
			// A disabled part falls back to the neutral value: 1 for scale, 0 for rotation and
			// translation.
			transform.scale = (this.scaleEnabled ? detector
					.getScaleFactor() : 1.0F);
			transform.rotation = (this.rotationEnabled ? AngleTracker.getAngle(
					this.previousVector, detector.getCurrentSpanVector()) : 0.0F);
			// The translation is the focus point's movement since onScaleBegin, e.g. a focus moved
			// from (100,100) to (130,90) gives (30,-10).
			transform.translateX = (this.translationEnabled ? detector
					.getFocusX() - this.focusX
					: 0.0F);
			transform.translateY = (this.translationEnabled ? detector
					.getFocusY() - this.focusY
					: 0.0F);
			transform.pivotX = this.focusX;
			transform.pivotY = this.focusY;
			transform.minScale = this.minScale;
			transform.maxScale = this.maxScale;
			return false;
		}
	}

	/**
	 * Plain holder for one pinch step: translation, scale factor, rotation, pivot and scale
	 * limits, as filled by onScale.
	 */
	private class Transform {
		public float translateX;
		public float translateY;
		public float scale;
		public float rotation;
		public float pivotX;
		public float pivotY;
		public float minScale;
		public float maxScale;

		private Transform() {
		}
	}

	
}

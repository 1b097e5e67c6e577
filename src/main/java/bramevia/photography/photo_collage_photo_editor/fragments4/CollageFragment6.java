package bramevia.photography.photo_collage_photo_editor.fragments4;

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
 * A collage of five frames. Each frame pans and pinch-zooms its image through its own matrix, a
 * long press starts a drag of that frame, and a drop on a corner view swaps the two frames'
 * drawables. This fragment is the GestureDetector listener for all five detectors and shares one
 * scale detector and one set of touch fields across every frame, so callbacks use touchedFrame to
 * tell the frames apart.
 */
public class CollageFragment6 extends Fragment implements GestureDetector.OnGestureListener
{
	// Drag listeners for the corner views of the five frames
	public static OnDragListener dragListenerOne;
	public static OnDragListener dragListenerTwo;
	public static OnDragListener dragListenerThree;
	public static OnDragListener dragListenerFour;
	public static OnDragListener dragListenerFive;

	/**
	 * The image views
	 */
	ZoomableRelativeLayout firstFrame,secondFrame,thirdFrame,fourthFrame,fifthFrame;
	private LinearLayout backgroundLayout;
	RelativeLayout.LayoutParams firstFrameParams =null;
	RelativeLayout.LayoutParams secondFrameParams =null;
	RelativeLayout.LayoutParams thirdFrameParams =null;
	RelativeLayout.LayoutParams fourthFrameParams =null;
	RelativeLayout.LayoutParams fifthFrameParams =null;
	
	/**
	 * Scratch array for the pan branch, shared by all five frames. Matrix.getValues fills it in
	 * row-major order, so index 2 is MTRANS_X and index 5 is MTRANS_Y.
	 */
	private float[] matrixValues = new float[9];

	// Gesture detectors
    private GestureDetector gestureDetectorOne;
    private GestureDetector gestureDetectorTwo;
    private GestureDetector gestureDetectorThree;
    private GestureDetector gestureDetectorFour;
    private GestureDetector gestureDetectorFive;

    // Scale detector
	private MultiTouchDetector scaleDetector;

	// Current translation of the image on X and Y axis
	float translateX = 0;
	/**
	 * These fields and the scaled size below are overwritten on each pan move of whichever frame
	 * is touched. No value carries over from one event to the next.
	 */
	float translateY = 0;

	// Holds the width and height of the image as it is scaled
	float scaledWidth = 0;
	float scaledHeight = 0;

	// Touch mode: 0 none, 1 drag, 2 zoom
	int touchMode = 0;
	float previousSpan = 0;

	// The start point for our image move
	PointF startPoint = new PointF();

	// The pivot point between two fingers
	PointF midPoint = new PointF();

	// Initial distance between two fingers
	float initialSpacing = 1f;

	// Pointer coordinates
	float[] startCoords = null;

	// Scale factor
	float zoomLevel = 0f;

	// distance in x axis and y axis
	private float deltaX;
	private float deltaY;

	// Whether the image matrix of each frame has been taken over from the image view
	private boolean frameOneMatrixSaved;
	/**
	 * A flag becomes true on the first ACTION_DOWN of its frame and goes back to false when that
	 * frame's drag listener sees ACTION_DRAG_ENDED. While it is false, the next touch takes over
	 * the CENTER_CROP matrix again.
	 */
	private boolean frameTwoMatrixSaved;
    private boolean frameThreeMatrixSaved;
    private boolean frameFourMatrixSaved;
    private boolean frameFiveMatrixSaved;
    private Drawable defaultBackground;
	private ImageView cornerViewOne, cornerViewTwo, cornerViewThree, cornerViewFour, cornerViewFive;
	/*
	 * Variables which hold
	 * the touched frame, the last event
	 * and the image matrix of every frame
	 */
	private int touchedFrame;
	/**
	 * touchedFrame is 0 to 4 for frames one to five. lastEvent is the latest event seen by any
	 * frame, and onLongPress reads its pointer count.
	 */
	MotionEvent lastEvent;
	/**
	 * The live matrix of each frame. CollageState.matrixC to matrixG hold the snapshot taken at
	 * ACTION_DOWN or ACTION_POINTER_DOWN. Every move rebuilds the live matrix from that snapshot,
	 * so the offsets are measured from the start of the gesture and do not build up across moves.
	 */
	private Matrix frameMatrixOne = new Matrix();
	private Matrix frameMatrixTwo = new Matrix();
	private Matrix frameMatrixThree = new Matrix();
	private Matrix frameMatrixFour = new Matrix();
	private Matrix frameMatrixFive = new Matrix();

	/**
	 * Runs after onCreateView, so the frames exist. When a frame's flag is set, its image comes
	 * from the alternate slot N to R and is set even if null. Otherwise the image comes from slot
	 * A to E, and only when that slot is non-null, so a null slot leaves the frame as it is.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set image to image views
		if(FlagState.flagA){
			// No null check on this branch. A null alternate slot is passed straight to
			// setImageBitmap.
			firstFrame.setImageBitmap(CollageState.bitmapSlotN);
		}
		else{
		if (CollageState.bitmapSlotA != null) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotA);
		}
		}
		if(FlagState.flagB){
			secondFrame.setImageBitmap(CollageState.bitmapSlotO);
		}
		else{
		if (CollageState.bitmapSlotBLower != null) {
			secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		}
		if (FlagState.flagC) {
			thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
		}
        else{
		if (CollageState.bitmapSlotC != null) {
			thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
		}
        }
		if(FlagState.flagD){
			fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
		}
		else{
		if (CollageState.bitmapSlotD != null) {
			fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
		}
		}
		if(FlagState.flagE){
			fifthFrame.setImageBitmap(CollageState.bitmapSlotR);
		}
		else{
		if (CollageState.bitmapSlotE != null) {
			fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
		}
		}
	}

	/**
	 * Request codes 1 to 5 map to frames one to five, and only RESULT_OK counts. This always reads
	 * slots A to E and never looks at the flags. A null slot leaves the frame unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == (getActivity()).RESULT_OK) {
			if (CollageState.bitmapSlotA != null) {
				firstFrame.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (requestCode == 2 && resultCode == (getActivity()).RESULT_OK) {
			if (CollageState.bitmapSlotBLower != null) {
				secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (requestCode == 3 && resultCode == (getActivity()).RESULT_OK) {
			if (CollageState.bitmapSlotC != null) {
				thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
        if (requestCode == 4 && resultCode == (getActivity()).RESULT_OK) {
            if (CollageState.bitmapSlotD != null) {
				fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5 && resultCode == (getActivity()).RESULT_OK) {
            if (CollageState.bitmapSlotE != null) {
				fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /*
     * Creates the view:
     * variable initialization,
     * gesture and scale detectors,
     * drag and drop handling
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.five3_fragment_layout, container, false);

		// Initialize image views
		firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		secondFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
		thirdFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        fourthFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        fifthFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);


		// Set some specific image view properties
		firstFrame.setScaleType(ScaleType.CENTER_CROP);
		// Frames start as CENTER_CROP. The first touch switches each one to MATRIX, and a drag end
		// switches it back.
		secondFrame.setScaleType(ScaleType.CENTER_CROP);
		thirdFrame.setScaleType(ScaleType.CENTER_CROP);
        fourthFrame.setScaleType(ScaleType.CENTER_CROP);
        fifthFrame.setScaleType(ScaleType.CENTER_CROP);


        // Corner views are the drop targets. Each one gets the drag listener of its own frame at
        // the end of this method.
        cornerViewOne = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerViewTwo = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerViewThree = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerViewFour = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerViewFive = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);

		// Background layout
		backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);
		//setting background
		if (CollageState.bitmapSlotX == null){
			// With no background bitmap, selectedIndex is used directly as the colour int.
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		}
		else{
			// check SDK for background image
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			else backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
		}

		//setting image views
		firstFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		firstFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		secondFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		thirdFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        fourthFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        fifthFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        //setting margin
		firstFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		secondFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		thirdFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		fourthFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		fifthFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);


		// setScaleX and setScaleY scale the whole collage container for drawing around its pivot.
		// They do not change its layout size.
		LinearLayout zo = (LinearLayout)view.findViewById(R.id.zoming);
		zo.setScaleX(HomeActivity.zoomScale);
		zo.setScaleY(HomeActivity.zoomScale);


        //setting layout parameter to frames
		firstFrame.setLayoutParams(firstFrameParams);
		secondFrame.setLayoutParams(secondFrameParams);
		thirdFrame.setLayoutParams(thirdFrameParams);
		fourthFrame.setLayoutParams(fourthFrameParams);
		fifthFrame.setLayoutParams(fifthFrameParams);

		// Initialize the scale detector
		scaleDetector = new MultiTouchDetector(new TransformListener());

		//Initializing Gesture detector
		this.gestureDetectorOne = new GestureDetector(this);
        // Each frame gets its own detector, but all of them report to this fragment. The callbacks
        // cannot tell which frame fired except through touchedFrame.
        this.gestureDetectorTwo = new GestureDetector(this);
        this.gestureDetectorThree = new GestureDetector(this);
        this.gestureDetectorFour = new GestureDetector(this);
        this.gestureDetectorFive = new GestureDetector(this);

		/*
		frame1 zoom and pan handling
		 */
		this.firstFrame.setOnTouchListener(new OnTouchListener() {

			// Pan and zoom for frame one. The detectors see the event first, then the switch below
			// updates frameMatrixOne whether or not a detector captured it, and the result is
			// always pushed to the view.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Set before the detectors run, so a long press firing later reads this frame's
				// index.
				touchedFrame = 0;
				ImageView view = (ImageView) v;

				keepLastEvent(event);
				// Pass the view and event to scale detector to process
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				// Flag to indicate if event was captured within scale detector
				boolean captured = scaleDetector.isInProgress();

				// The gesture detector sees the event only when no scale gesture is in progress.
				// That keeps a pinch from also producing a long press drag.
				if (!captured) {
					// The gestures detector will only be called if other detectors failed to capture
					captured = gestureDetectorOne.onTouchEvent(event);
				}

				// Hide text and sticker controls when their mode is 3
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				// Runs on every event of every frame, so touching any photo hides the text and
				// sticker controls while their mode is 3.
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();

				//Switch case for various touch events
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						// On first touch, the matrix that CENTER_CROP produced is copied before
						// the switch to MATRIX. The image then starts from the same crop on screen
						// instead of jumping to the identity matrix.
						if (!frameOneMatrixSaved) {
							Matrix currentMatrix = firstFrame.getImageMatrix();

							// Start from the image view's current matrix
							frameMatrixOne.set(currentMatrix);

							// Reset image view scaletype to matrix
							firstFrame.setScaleType(ScaleType.MATRIX);

							frameOneMatrixSaved = true;
						}
                        HomeActivity.gridIndex = 1; // frame 1
						// Set current matrix
						CollageState.matrixC.set(frameMatrixOne);

						// save the touch point
						startPoint.set(event.getX(), event.getY());
						// Mode 1 means a one-finger pan measured from startPoint.
						touchMode = 1;
						startCoords = null;

						break;

						// Second finger down
					case MotionEvent.ACTION_POINTER_DOWN:
						// Save initial distance between two fingers
						initialSpacing = spacing(event);

						// Save the current image matrix
						CollageState.matrixC.set(frameMatrixOne);

						// Save the point between the two fingers
						computeMidPoint(midPoint, event);

						// Mode 2 means a pinch. The snapshot and midPoint are taken here, so every
						// move of this pinch scales from this state.
						touchMode = 2;

						// Initialize start coordinates
						startCoords = new float[4];
						startCoords[0] = event.getX(0);
						startCoords[1] = event.getX(1);
						startCoords[2] = event.getY(0);
						startCoords[3] = event.getY(1);
						break;

					case MotionEvent.ACTION_POINTER_UP:
						// Lifting one of two fingers stops all motion until the next ACTION_DOWN.
						// The snapshot now dates from the pinch start, but startPoint still dates
						// from the first finger, so panning on with the remaining finger would
						// pair the wrong reference points.
						touchMode = 0;
						startCoords = null;

						break;

					case MotionEvent.ACTION_MOVE:
						// Reset to the gesture-start snapshot, so deltaX and deltaY below are
						// totals since the finger went down, not steps since the last move.
						if (touchMode == 1 && view.getDrawable() != null) {
							// Set the matrix to the one before the transformation
							frameMatrixOne.set(CollageState.matrixC);
							
							// Put the image matrix values into the array
							frameMatrixOne.getValues(matrixValues);
							
							// Assign translation coordinates to separate variables
							translateX = matrixValues[Matrix.MTRANS_X];
							translateY = matrixValues[Matrix.MTRANS_Y];
							
							// Calculate image width and height after transformation
							scaledWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
							// Scaled size of the image on screen is the matrix scale times the
							// drawable's intrinsic size.
							scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
							
							// Calculate pan distance
							deltaX = event.getX() - startPoint.x;
							deltaY = event.getY() - startPoint.y;

							// Prevent user from panning the image out of view
							if (translateX + deltaX > 0.0f) deltaX = -translateX;
							// The image must cover the view, with translate at most 0 and
							// translate plus scaled width at least the view width. Example with
							// view width 500, scaled width 800 and translateX -100: a delta of
							// +150 becomes +100, and a delta of -300 becomes -200. When the image
							// is narrower than the view, this second check runs last and wins, so
							// the image is right-aligned.
							if (translateX + deltaX + scaledWidth < view.getWidth()) deltaX = view.getWidth() - translateX - scaledWidth;
							// The same rule applies vertically. An image shorter than the view
							// ends up aligned to the bottom edge.
							if (translateY + deltaY > 0.0f) deltaY = -translateY;
							if (translateY + deltaY + scaledHeight < view.getHeight()) deltaY = view.getHeight() - translateY - scaledHeight;

							// Set the pan values to the current matrix
							frameMatrixOne.postTranslate(deltaX, deltaY);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {

							// Calculate the distance between the two fingers
							float currentSpacing = spacing(event);

							// If the spacing is bigger than 10, we handle the scaling
							// This is to prevent a mis calculation when the two pointers
							// are very close to each other, and to minimize zoom level changes
							if (currentSpacing > 10f) {

								//Set matrix to before transformation state
								frameMatrixOne.set(CollageState.matrixC);

								// The ratio is taken against the spacing at pinch start, and the
								// matrix was just reset to the snapshot, so the scale is absolute
								// for the gesture and not compounded per move.
								float zoom = currentSpacing / initialSpacing;

								// Get the image current matrix values and determine the extent of the
								// scale to prevent zooming to large or too small size
								float[] values = new float[9];
								frameMatrixOne.getValues(values);
								float currentZoom = values[Matrix.MSCALE_X];
								
								float desiredZoom = currentZoom * zoom;
								// The resulting scale stays between 0.3 and 9.5. Example: current
								// scale 2 with ratio 6 would give 12, so zoom becomes 4.75 and the
								// result is 9.5. Current scale 0.5 with ratio 0.4 would give 0.2,
								// so zoom becomes 0.6 and the result is 0.3. Only MSCALE_X is
								// read, and both axes are scaled by the same factor.
								if (desiredZoom > 9.5f) {
									zoom = 9.5f / currentZoom;
								} else if (desiredZoom < 0.3f) {
									zoom = 0.3f / currentZoom;
								}
								// The pivot is the point stored at ACTION_POINTER_DOWN. It stays
								// fixed for the whole pinch even if the fingers move.
								frameMatrixOne.postScale(zoom, zoom, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				// Perform the transformations
				view.setImageMatrix(frameMatrixOne);
				return (captured ? captured : multiTouchHandled);
			}
		});

		/*
		frame2 zoom and pan handling
		 */
		secondFrame.setOnTouchListener(new OnTouchListener() {
			// Pan and zoom for frame two. Same flow as frame one, with frameMatrixTwo as the live
			// matrix and CollageState.matrixD as the gesture-start snapshot.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 1 is what onLongPress uses to start a drag of secondFrame.
				touchedFrame = 1;
				ImageView view = (ImageView) v;

				keepLastEvent(event);
				// Pass the view and event to scale detector to process
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				// Flag to indicate if event was captured within scale detector
				boolean captured = scaleDetector.isInProgress();

				if (!captured) {
					// The gestures detector will only be called if other detectors failed to capture
					captured = gestureDetectorTwo.onTouchEvent(event);
				}

				// Hide text and sticker controls when their mode is 3
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();

				//Switch case for various touch events
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						// Same first-touch takeover of the CENTER_CROP matrix as frame one.
						if (!frameTwoMatrixSaved) {
							Matrix currentMatrix = secondFrame.getImageMatrix();

							// Start from the image view's current matrix
							frameMatrixTwo.set(currentMatrix);

							// Reset image view scaletype to matrix
							secondFrame.setScaleType(ScaleType.MATRIX);

							frameTwoMatrixSaved = true;
						}
						HomeActivity.gridIndex = 2; // frame 2
						// Set current matrix
						CollageState.matrixD.set(frameMatrixTwo);

						// save the touch point
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						startCoords = null;

						break;

						// Second finger down
					case MotionEvent.ACTION_POINTER_DOWN:
						// Save initial distance between two fingers
						initialSpacing = spacing(event);

						// Save the current image matrix
						CollageState.matrixD.set(frameMatrixTwo);

						// Save the point between the two fingers
						computeMidPoint(midPoint, event);

						touchMode = 2;

						// Initialize start coordinates
						startCoords = new float[4];
						startCoords[0] = event.getX(0);
						startCoords[1] = event.getX(1);
						startCoords[2] = event.getY(0);
						startCoords[3] = event.getY(1);
						break;

					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						startCoords = null;

						break;

					case MotionEvent.ACTION_MOVE:
						// Pan rebuilt from the matrixD snapshot, clamped so the image keeps
						// covering the view.
						if (touchMode == 1 && view.getDrawable() != null) {
							// Set the matrix to the one before the transformation
							frameMatrixTwo.set(CollageState.matrixD);

							// Put the image matrix values into the array
							frameMatrixTwo.getValues(matrixValues);

							// Assign translation coordinates to separate variables
							translateX = matrixValues[Matrix.MTRANS_X];
							translateY = matrixValues[Matrix.MTRANS_Y];

							// Calculate image width and height after transformation
							scaledWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
							scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());

							// Calculate pan distance
							deltaX = event.getX() - startPoint.x;
							deltaY = event.getY() - startPoint.y;

							// Prevent user from panning the image out of view
							if (translateX + deltaX > 0.0f) deltaX = -translateX;
							if (translateX + deltaX + scaledWidth < view.getWidth()) deltaX = view.getWidth() - translateX - scaledWidth;
							if (translateY + deltaY > 0.0f) deltaY = -translateY;
							if (translateY + deltaY + scaledHeight < view.getHeight()) deltaY = view.getHeight() - translateY - scaledHeight;

							// Set the pan values to the current matrix
							frameMatrixTwo.postTranslate(deltaX, deltaY);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {

							// Calculate the distance between the two fingers
							float currentSpacing = spacing(event);

							// If the spacing is bigger than 10, we handle the scaling
							// This is to prevent a mis calculation when the two pointers
							// are very close to each other, and to minimize zoom level changes
							if (currentSpacing > 10f) {

								//Set matrix to before transformation state
								frameMatrixTwo.set(CollageState.matrixD);

								// Pinch ratio against the spacing at pinch start, clamped below to
								// a scale between 0.3 and 9.5.
								float zoom = currentSpacing / initialSpacing;

								// Get the image current matrix values and determine the extent of the
								// scale to prevent zooming to large or too small size
								float[] values = new float[9];
								frameMatrixTwo.getValues(values);
								float currentZoom = values[Matrix.MSCALE_X];

								float desiredZoom = currentZoom * zoom;
								if (desiredZoom > 9.5f) {
									zoom = 9.5f / currentZoom;
								} else if (desiredZoom < 0.3f) {
									zoom = 0.3f / currentZoom;
								}
								frameMatrixTwo.postScale(zoom, zoom, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				// Perform the transformations
				view.setImageMatrix(frameMatrixTwo);
				return (captured ? captured : multiTouchHandled);
			}
		});
		
		/*
		frame3 zoom and pan handling
		 */
		
		thirdFrame.setOnTouchListener(new OnTouchListener() {
			
			// Pan and zoom for frame three, with frameMatrixThree as the live matrix and
			// CollageState.matrixE as the snapshot.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 is what onLongPress uses to start a drag of thirdFrame.
				touchedFrame = 2;
				ImageView view = (ImageView) v;

				keepLastEvent(event);
				// Pass the view and event to scale detector to process
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				// Flag to indicate if event was captured within scale detector
				boolean captured = scaleDetector.isInProgress();

				if (!captured) {
					// The gestures detector will only be called if other detectors failed to capture
					captured = gestureDetectorThree.onTouchEvent(event);
				}

				// Hide text and sticker controls when their mode is 3
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();

				//Switch case for various touch events
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
					
						if (!frameThreeMatrixSaved) {
							Matrix currentMatrix = thirdFrame.getImageMatrix();
							
							// Start from the image view's current matrix
							frameMatrixThree.set(currentMatrix);
							
							// Reset image view scaletype to matrix
							thirdFrame.setScaleType(ScaleType.MATRIX);
							
							frameThreeMatrixSaved = true;
						}
                        HomeActivity.gridIndex = 2;
						// Set current matrix
						CollageState.matrixE.set(frameMatrixThree);
						
						// save the touch point
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						startCoords = null;

						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						// Save initial distance between two fingers
						initialSpacing = spacing(event);
						
						// Save the current image matrix
						CollageState.matrixE.set(frameMatrixThree);
						
						// Save the point between the two fingers
						computeMidPoint(midPoint, event);
						
						touchMode = 2;
						
						// Initialize start coordinates
						startCoords = new float[4];
						startCoords[0] = event.getX(0);
						startCoords[1] = event.getX(1);
						startCoords[2] = event.getY(0);
						startCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						
						startCoords = null;
						
						break;
					case MotionEvent.ACTION_MOVE:
						// Pan rebuilt from the matrixE snapshot. The same cover-the-view clamps
						// apply.
						if (touchMode == 1 && view.getDrawable() != null) {
							// Set the matrix to the one before the transformation
							frameMatrixThree.set(CollageState.matrixE);
							
							// Put the image matrix values into the array
							frameMatrixThree.getValues(matrixValues);
							
							// Assign translation coordinates to separate variables
							translateX = matrixValues[Matrix.MTRANS_X];
							translateY = matrixValues[Matrix.MTRANS_Y];
							
							// Calculate image width and height after transformation
							scaledWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
							scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
							
							// Calculate pan distance
							deltaX = event.getX() - startPoint.x;
							deltaY = event.getY() - startPoint.y;

							// Prevent user from panning the image out of view
							if (translateX + deltaX > 0.0f) deltaX = -translateX;
							if (translateX + deltaX + scaledWidth < view.getWidth()) deltaX = view.getWidth() - translateX - scaledWidth;
							if (translateY + deltaY > 0.0f) deltaY = -translateY;
							if (translateY + deltaY + scaledHeight < view.getHeight()) deltaY = view.getHeight() - translateY - scaledHeight;
							
							// Set the pan values to the current matrix
							frameMatrixThree.postTranslate(deltaX, deltaY);
						}
						else if (touchMode == 2 && event.getPointerCount() == 2) {

							// Calculate the distance between the two fingers
							float currentSpacing = spacing(event);

							// If the spacing is bigger than 10, we handle the scaling
							// This is to prevent a mis calculation when the two pointers
							// are very close to each other, and to minimize zoom level changes
							if (currentSpacing > 10f) {

								//Set matrix to before transformation state
								frameMatrixThree.set(CollageState.matrixE);
								
								// Pinch ratio against the pinch-start spacing, with the same 0.3
								// to 9.5 limits.
								float zoom = currentSpacing / initialSpacing;

								// Get the image current matrix values and determine the extent of the
								// scale to prevent zooming to large or too small size
								float[] values = new float[9];
								frameMatrixThree.getValues(values);
								float currentZoom = values[Matrix.MSCALE_X];
								
								float desiredZoom = currentZoom * zoom;
								if (desiredZoom > 9.5f) {
									zoom = 9.5f / currentZoom;
								} else if (desiredZoom < 0.3f) {
									zoom = 0.3f / currentZoom;
								}
								frameMatrixThree.postScale(zoom, zoom, midPoint.x, midPoint.y);
							}
						}
						break;
				}
				// Perform the transformations
				view.setImageMatrix(frameMatrixThree);
				return (captured ? captured : multiTouchHandled);
			}
		});

        /*
        frame4 zoom and pan handling
         */

        fourthFrame.setOnTouchListener(new OnTouchListener() {

            // Pan and zoom for frame four, with frameMatrixFour as the live matrix and
            // CollageState.matrixF as the snapshot.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 3 is what onLongPress uses to start a drag of fourthFrame.
                touchedFrame = 3;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                // Pass the view and event to scale detector to process
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Flag to indicate if event was captured within scale detector
                boolean captured = scaleDetector.isInProgress();

                if (!captured) {
                    // The gestures detector will only be called if other detectors failed to capture
                    captured = gestureDetectorFour.onTouchEvent(event);
                }

                // Hide text and sticker controls when their mode is 3
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();

                //Switch case for various touch events
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!frameFourMatrixSaved) {
                            Matrix currentMatrix = fourthFrame.getImageMatrix();

                            // Start from the image view's current matrix
                            frameMatrixFour.set(currentMatrix);

                            // Reset image view scaletype to matrix
                            fourthFrame.setScaleType(ScaleType.MATRIX);

                            frameFourMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Set current matrix
                        CollageState.matrixF.set(frameMatrixFour);

                        // save the touch point
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Save initial distance between two fingers
                        initialSpacing = spacing(event);

                        // Save the current image matrix
                        CollageState.matrixF.set(frameMatrixFour);

                        // Save the point between the two fingers
                        computeMidPoint(midPoint, event);

                        touchMode = 2;

                        // Initialize start coordinates
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;

                        startCoords = null;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan rebuilt from the matrixF snapshot, clamped so the image covers the
                        // view.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Set the matrix to the one before the transformation
                            frameMatrixFour.set(CollageState.matrixF);

                            // Put the image matrix values into the array
                            frameMatrixFour.getValues(matrixValues);

                            // Assign translation coordinates to separate variables
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];

                            // Calculate image width and height after transformation
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());

                            // Calculate pan distance
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            // Prevent user from panning the image out of view
                            if (translateX + deltaX > 0.0f) deltaX = -translateX;
                            if (translateX + deltaX + scaledWidth < view.getWidth()) deltaX = view.getWidth() - translateX - scaledWidth;
                            if (translateY + deltaY > 0.0f) deltaY = -translateY;
                            if (translateY + deltaY + scaledHeight < view.getHeight()) deltaY = view.getHeight() - translateY - scaledHeight;

                            // Set the pan values to the current matrix
                            frameMatrixFour.postTranslate(deltaX, deltaY);
                        }
                        else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Calculate the distance between the two fingers
                            float currentSpacing = spacing(event);

                            // If the spacing is bigger than 10, we handle the scaling
                            // This is to prevent a mis calculation when the two pointers
                            // are very close to each other, and to minimize zoom level changes
                            if (currentSpacing > 10f) {

                                //Set matrix to before transformation state
                                frameMatrixFour.set(CollageState.matrixF);

                                // Pinch ratio against the pinch-start spacing, with the same 0.3
                                // to 9.5 limits.
                                float zoom = currentSpacing / initialSpacing;

                                // Get the image current matrix values and determine the extent of the
                                // scale to prevent zooming to large or too small size
                                float[] values = new float[9];
                                frameMatrixFour.getValues(values);
                                float currentZoom = values[Matrix.MSCALE_X];

                                float desiredZoom = currentZoom * zoom;
                                if (desiredZoom > 9.5f) {
                                    zoom = 9.5f / currentZoom;
                                } else if (desiredZoom < 0.3f) {
                                    zoom = 0.3f / currentZoom;
                                }
                                frameMatrixFour.postScale(zoom, zoom, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Perform the transformations
                view.setImageMatrix(frameMatrixFour);
                return (captured ? captured : multiTouchHandled);
            }
        });
        /*
        frame5 zoom and pan handling
         */

        fifthFrame.setOnTouchListener(new OnTouchListener() {

            // Pan and zoom for frame five, with frameMatrixFive as the live matrix and
            // CollageState.matrixG as the snapshot.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 4 is what onLongPress uses to start a drag of fifthFrame.
                touchedFrame = 4;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                // Pass the view and event to scale detector to process
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Flag to indicate if event was captured within scale detector
                boolean captured = scaleDetector.isInProgress();

                if (!captured) {
                    // The gestures detector will only be called if other detectors failed to capture
                    captured = gestureDetectorFive.onTouchEvent(event);
                }

                // Hide text and sticker controls when their mode is 3
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) StickersAct.stickerEditor.deselect();

                //Switch case for various touch events
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!frameFiveMatrixSaved) {
                            Matrix currentMatrix = fifthFrame.getImageMatrix();

                            // Start from the image view's current matrix
                            frameMatrixFive.set(currentMatrix);

                            // Reset image view scaletype to matrix
                            fifthFrame.setScaleType(ScaleType.MATRIX);

                            frameFiveMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Set current matrix
                        CollageState.matrixG.set(frameMatrixFive);

                        // save the touch point
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Save initial distance between two fingers
                        initialSpacing = spacing(event);

                        // Save the current image matrix
                        CollageState.matrixG.set(frameMatrixFive);

                        // Save the point between the two fingers
                        computeMidPoint(midPoint, event);

                        touchMode = 2;

                        // Initialize start coordinates
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;

                        startCoords = null;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan rebuilt from the matrixG snapshot, clamped so the image covers the
                        // view.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Set the matrix to the one before the transformation
                            frameMatrixFive.set(CollageState.matrixG);

                            // Put the image matrix values into the array
                            frameMatrixFive.getValues(matrixValues);

                            // Assign translation coordinates to separate variables
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];

                            // Calculate image width and height after transformation
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());

                            // Calculate pan distance
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            // Prevent user from panning the image out of view
                            if (translateX + deltaX > 0.0f) deltaX = -translateX;
                            if (translateX + deltaX + scaledWidth < view.getWidth()) deltaX = view.getWidth() - translateX - scaledWidth;
                            if (translateY + deltaY > 0.0f) deltaY = -translateY;
                            if (translateY + deltaY + scaledHeight < view.getHeight()) deltaY = view.getHeight() - translateY - scaledHeight;

                            // Set the pan values to the current matrix
                            frameMatrixFive.postTranslate(deltaX, deltaY);
                        }
                        else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Calculate the distance between the two fingers
                            float currentSpacing = spacing(event);

                            // If the spacing is bigger than 10, we handle the scaling
                            // This is to prevent a mis calculation when the two pointers
                            // are very close to each other, and to minimize zoom level changes
                            if (currentSpacing > 10f) {

                                //Set matrix to before transformation state
                                frameMatrixFive.set(CollageState.matrixG);

                                // Pinch ratio against the pinch-start spacing, with the same 0.3
                                // to 9.5 limits.
                                float zoom = currentSpacing / initialSpacing;

                                // Get the image current matrix values and determine the extent of the
                                // scale to prevent zooming to large or too small size
                                float[] values = new float[9];
                                frameMatrixFive.getValues(values);
                                float currentZoom = values[Matrix.MSCALE_X];

                                float desiredZoom = currentZoom * zoom;
                                if (desiredZoom > 9.5f) {
                                    zoom = 9.5f / currentZoom;
                                } else if (desiredZoom < 0.3f) {
                                    zoom = 0.3f / currentZoom;
                                }
                                frameMatrixFive.postScale(zoom, zoom, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Perform the transformations
                view.setImageMatrix(frameMatrixFive);
                return (captured ? captured : multiTouchHandled);
            }
        });
        /*
        drag and drop frames and handling
         */
        dragListenerOne = new OnDragListener(){

			// Drop handling for frame one's corner view. The static listeners are reassigned on
			// every onCreateView, so they always point at the frames of the latest view.
			@Override
			public boolean onDrag(View v, DragEvent event) {
				// The highlight drawable is loaded again on every drag event, not cached.
				Drawable dropTarget = getResources().getDrawable(R.drawable.shape_droptarget);
				//handle drag events
				switch (event.getAction()) {
					case DragEvent.ACTION_DRAG_ENTERED:
						//set drag target
						v.setBackgroundDrawable(dropTarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						//remove drag target
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						//handle the dragged view being dropped over a target view
						ImageView firstView = firstFrame;
                        // The local state is the frame that onLongPress passed to startDrag. Only
                        // onLongPress starts drags here, so it is always one of the five frames.
                        // Assigning firstFrame to an ImageView compiles only because
                        // ZoomableRelativeLayout is an ImageView.
                        ImageView initialView = (ImageView)event.getLocalState();

						Drawable firstDrawable = firstView.getDrawable();
						Drawable initialDrawable = initialView.getDrawable();
						
						// Swaps the two frames' drawables. Dropping a frame on its own corner
						// swaps it with itself and changes nothing. The matrices are not swapped;
						// the reset on drag end takes care of that.
						initialView.setImageDrawable(firstDrawable) ;
						firstView.setImageDrawable(initialDrawable);
						break;

					// ACTION_DRAG_ENDED goes to every listener that returned true for
					// ACTION_DRAG_STARTED, so all five frames go back to CENTER_CROP and recapture
					// their matrix on the next touch.
					case DragEvent.ACTION_DRAG_ENDED:
						//restore the background and reset the scale type
						v.setBackgroundDrawable(defaultBackground);
						firstFrame.setScaleType(ScaleType.CENTER_CROP);
						frameOneMatrixSaved = false;
						break;
				}
				// Returning true, ACTION_DRAG_STARTED included, is what keeps this view receiving
				// the rest of the drag's events and the drop.
				return true;
			}
        };
        // Same drop handling for frame two's corner view. The dragged frame swaps drawables with
        // secondFrame.
        dragListenerTwo = new OnDragListener(){
        	
        	@Override
			public boolean onDrag(View v, DragEvent event) {
				Drawable dropTarget = getResources().getDrawable(R.drawable.shape_droptarget);
				//handle drag events
				switch (event.getAction()) {
					case DragEvent.ACTION_DRAG_ENTERED:
						//set drag target
						v.setBackgroundDrawable(dropTarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						//remove drag target
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						//handle the dragged view being dropped over a target view
						ImageView secnView = secondFrame;
                        ImageView initialView = (ImageView)event.getLocalState();

						Drawable secnDrawable = secnView.getDrawable();
						Drawable initialDrawable = initialView.getDrawable();
						
						initialView.setImageDrawable(secnDrawable) ;
						secnView.setImageDrawable(initialDrawable);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						//restore the background and reset the scale type
						v.setBackgroundDrawable(defaultBackground);
						secondFrame.setScaleType(ScaleType.CENTER_CROP);
						frameTwoMatrixSaved = false;
						break;
				}
				return true;
			}
        	
        };
        // Same drop handling for frame three's corner view, swapping with thirdFrame.
        dragListenerThree = new OnDragListener(){
        	
        	@Override
			public boolean onDrag(View v, DragEvent event) {
				Drawable dropTarget = getResources().getDrawable(R.drawable.shape_droptarget);
				//handle drag events
				switch (event.getAction()) {
					case DragEvent.ACTION_DRAG_ENTERED:
						//set drag target
						v.setBackgroundDrawable(dropTarget);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						//remove drag target
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						//handle the dragged view being dropped over a target view
						ImageView thirdView = thirdFrame;
                        ImageView initialView = (ImageView)event.getLocalState(); // dragged frame
						Drawable thirdDrawable = thirdView.getDrawable();
						Drawable initialDrawable = initialView.getDrawable();
						
						initialView.setImageDrawable(thirdDrawable) ;
						thirdView.setImageDrawable(initialDrawable);
						
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						//restore the background and reset the scale type
						v.setBackgroundDrawable(defaultBackground);
						thirdFrame.setScaleType(ScaleType.CENTER_CROP);
						frameThreeMatrixSaved = false;
						break;
				}
				return true;
			}
        	
        };
        // Same drop handling for frame four's corner view, swapping with fourthFrame.
        dragListenerFour = new OnDragListener(){

            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable dropTarget = getResources().getDrawable(R.drawable.shape_droptarget);
                //handle drag events
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        //set drag target
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        //remove drag target
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        //handle the dragged view being dropped over a target view
                        ImageView fourthView = fourthFrame;
                        ImageView initialView = (ImageView)event.getLocalState(); // dragged frame
                        Drawable fourthDrawable = fourthView.getDrawable();
                        Drawable initialDrawable = initialView.getDrawable();
						
						initialView.setImageDrawable(fourthDrawable) ;
						fourthView.setImageDrawable(initialDrawable);
						
						break;

					case DragEvent.ACTION_DRAG_ENDED: 
						//restore the background and reset the scale type
						v.setBackgroundDrawable(defaultBackground);
						fourthFrame.setScaleType(ScaleType.CENTER_CROP);
						frameFourMatrixSaved = false;
						break;
				}
				return true;
			}
        	
        };
        // Same drop handling for frame five's corner view, swapping with fifthFrame.
        dragListenerFive = new OnDragListener(){

            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable dropTarget = getResources().getDrawable(R.drawable.shape_droptarget);
                //handle drag events
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        //set drag target
                        v.setBackgroundDrawable(dropTarget);
                        break;
					case DragEvent.ACTION_DRAG_EXITED:
						//remove drag target
						v.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						//handle the dragged view being dropped over a target view
						ImageView fifthView = fifthFrame;
                        ImageView initialView = (ImageView)event.getLocalState(); // dragged frame
						Drawable fifthDrawable = fifthView.getDrawable();
						Drawable initialDrawable = initialView.getDrawable();
						
						initialView.setImageDrawable(fifthDrawable) ;
						fifthView.setImageDrawable(initialDrawable);
						
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						//restore the background and reset the scale type
						v.setBackgroundDrawable(defaultBackground);
						fifthFrame.setScaleType(ScaleType.CENTER_CROP);
						frameFiveMatrixSaved = false;
						break;
				}
				return true;
			}
        	
        };
        /*
        drag listeners for
        particular frame
        allow drag and drop positions mutually
         */
        cornerViewOne.setOnDragListener(dragListenerOne);
		cornerViewTwo.setOnDragListener(dragListenerTwo);
		cornerViewThree.setOnDragListener(dragListenerThree);
		cornerViewFour.setOnDragListener(dragListenerFour);
		cornerViewFive.setOnDragListener(dragListenerFive);
        return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		dragListenerOne = dragListenerTwo = dragListenerThree = null;
		dragListenerFour = dragListenerFive = null;
		// This only requests a collection. The VM may ignore it.
		System.gc();
	}
	
	/**
	 * Returning false leaves the down event uncaptured. The long press still fires because
	 * GestureDetector schedules it on every down regardless of this result.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Starts dragging the frame last touched, with the frame as its own drag shadow and as the
	 * local state read by the drop listeners.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// Requiring a single pointer keeps a held two-finger pinch from starting a drag.
		if(this.touchedFrame == 1 && lastEvent.getPointerCount()==1){
			ClipData data =ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
			secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			secondFrame.onLongPress(e);
		}
		else if (this.touchedFrame == 0 && lastEvent.getPointerCount()==1){
			ClipData data =ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
			firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);
			firstFrame.onLongPress(e);
		}
		else if (this.touchedFrame == 2 && lastEvent.getPointerCount()==1){
			ClipData data =ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);
			thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
			thirdFrame.setVisibility(View.VISIBLE);
			thirdFrame.onLongPress(e);
		}
        else if (this.touchedFrame == 3 && lastEvent.getPointerCount()==1){
            ClipData data =ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fourthFrame);
            fourthFrame.startDrag(data, shadowBuilder, fourthFrame, 0);
            fourthFrame.setVisibility(View.VISIBLE);
            fourthFrame.onLongPress(e);
        }
        else if (this.touchedFrame == 4 && lastEvent.getPointerCount()==1){
            ClipData data =ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fifthFrame);
            fifthFrame.startDrag(data, shadowBuilder, fifthFrame, 0);
            fifthFrame.setVisibility(View.VISIBLE);
            fifthFrame.onLongPress(e);
        }
	}

	@Override
	public void onPause() {
		super.onPause();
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
	
	/**
	 * Distance between the first two fingers
	 */
	private float spacing(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1. Example: dx 30 and dy 40 give 50. The
		// caller needs two pointers, which holds at ACTION_POINTER_DOWN and in the pointer-count-2
		// move branch.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	/**
	 * Scaling pivot from the first two fingers (their mid point)
	 * @param point receives the pivot
	 * @param event
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}
	
	/**
	 * Receives callbacks from the shared scale detector. The factors it builds stay in a local
	 * TransformInfo, and onScale returns false.
	 */
	private class TransformListener extends MultiTouchDetector.MultiTouchListener {
		// Hold center point from scale detector
		private float focusX;
		private float focusY;

		// Rotation tracker
		private AngleTracker rotationTracker = new AngleTracker();

		// Scale limits
		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		// Apply default settings
		public boolean rotationEnabled = true;
		public boolean translationEnabled  = true;
		public boolean scalingEnabled = true;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// Set center point to event detector center
			focusX = detector.getFocusX();
			// The focus and span angle are recorded once per gesture. onScale measures against
			// these values.
			focusY = detector.getFocusY();
			
			// Set rotation tracker to detector angle
			rotationTracker.set(detector.getCurrentSpanVector());
			
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformInfo info = new TransformInfo();

			// Get the factors from the detector if transformation is enabled, otherwise set to identities
			info.scaleFactor = scalingEnabled ? detector.getScaleFactor() : 1f;
			info.rotationAngle = rotationEnabled ? AngleTracker.getAngle(rotationTracker, detector.getCurrentSpanVector()) : 0f;
			// The deltas are the focus movement since onScaleBegin, not since the previous onScale
			// call.
			info.deltaX = translationEnabled ? detector.getFocusX() - focusX : 0f;
			info.deltaY = translationEnabled ? detector.getFocusY() - focusY : 0f;
			info.pivotX = focusX;
			info.pivotY = focusY;
			// These 0.1 and 10 limits are only copied into TransformInfo. The pinch clamp in the
			// touch listeners uses 0.3 and 9.5.
			info.minScaleLimit = minScale;
			info.maxScaleLimit = maxScale;
			
			return false;
		}
	}
	
	/**
	 * Plain holder for one scale step: translation, scale, rotation, pivot and scale limits.
	 */
	private class TransformInfo {
		public float deltaX;
		public float deltaY;
		public float scaleFactor;
		public float rotationAngle;
		public float pivotX;
		public float pivotY;
		public float minScaleLimit;
		public float maxScaleLimit;
	}
}

package bramevia.photography.photo_collage_photo_editor.grid;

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

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;

public class CollageFragment6  extends Fragment implements GestureDetector.OnGestureListener
{

	// offset of the current drag
		private float dragDeltaX;
		private float dragDeltaY;


	private bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector scaleDetector;
	/**
	 * Holds the frame touched last, from 1 to 9. Each frame's touch listener sets it first, and
	 * onLongPress reads it.
	 */
	private  int touchedFrame;
	
	/**
	 * The event must hold at least two pointers.
	 */
	private void setMidPoint(PointF point, MotionEvent event) {
	    float x = event.getX(0) + event.getX(1);
	    float y = event.getY(0) + event.getY(1);
	    point.set(x / 2, y / 2);
	}
	private void keepLastEvent(MotionEvent event) {
	    if (lastEvent != null) lastEvent.recycle();
	    lastEvent = MotionEvent.obtain(event);
	}
	// Pinch Zoom Variables
	 MotionEvent lastEvent;
	
	// 0 none, 1 drag, 2 pinch
	int touchMode = 0;
	/**
	 * Returns the straight-line distance between the first two pointers, so the event must hold at
	 * least two. Pointers at (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return (float) Math.sqrt((x * x) + (y * y));
	}
	float pinchBase = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float startDistance = 1;
	float[] pointerCoords = null;
	float lastScale = 0;
	/**
	 * True once a frame has switched from CENTER_CROP to MATRIX; set back to false whenever a drag
	 * ends.
	 */
	private boolean frame1Scaled;
	private boolean frame2Scaled;
	private boolean frame3Scaled;
	private boolean frame4Scaled;
	private boolean frame5Scaled;
	private boolean frame6Scaled;
	private boolean frame7Scaled;
	private boolean frame8Scaled;
	private boolean frame9Scaled;

	@Override
	public void onPause() {
		super.onPause();

	}
	  RelativeLayout.LayoutParams params1=null;
	  RelativeLayout.LayoutParams params2=null;
	  RelativeLayout.LayoutParams params3=null;
	  RelativeLayout.LayoutParams params4=null;
	  RelativeLayout.LayoutParams params5=null;
	  RelativeLayout.LayoutParams params6=null;
	  RelativeLayout.LayoutParams params7=null;
	  RelativeLayout.LayoutParams params8=null;
	  RelativeLayout.LayoutParams params9=null;

	/**
	 * This is the working matrix for each frame. It is only meaningful after that frame's first
	 * touch down has copied the CENTER_CROP matrix and switched to MATRIX.
	 */
	private Matrix frame1Matrix = new Matrix();
	private Matrix frame2Matrix = new Matrix();
	private Matrix frame3Matrix = new Matrix();
	private Matrix frame4Matrix = new Matrix();
	private Matrix frame5Matrix = new Matrix();
	private Matrix frame6Matrix = new Matrix();
	private Matrix frame7Matrix = new Matrix();
	private Matrix frame8Matrix = new Matrix();
	private Matrix frame9Matrix = new Matrix();

	/**
	 * Scratch array reused by every pan step. Indices follow android.graphics.Matrix: 0 is x
	 * scale, 2 is x translate, 4 is y scale and 5 is y translate.
	 */
	private float[] matrixValues = new float[9];

	float imageTransX=0;
	float imageTransY=0;
	float imageWidth =0;
	float imageHeight=0;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (FlagState.flagA == true) {
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		}
		else {
			
			if(CollageState.bitmapSlotA!=null)
			{
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}}
		if (FlagState.flagB == true) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		}
		else
		{ if(CollageState.bitmapSlotBLower!=null){
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}}
		if (FlagState.flagC == true) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		}
		else 
		{
			if(CollageState.bitmapSlotC!=null){
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}}
		if (FlagState.flagD == true) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		}
		else 
		{
			if(CollageState.bitmapSlotD!=null){
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}}

		if (FlagState.flagE == true) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		}
		else 
		{
			if(CollageState.bitmapSlotE!=null){
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}}
		if (FlagState.flagE == true) {
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		}
		else { if(CollageState.bitmapSlotF!=null){
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		}}
		if (FlagState.flagE == true) {
			frame7.setImageBitmap(CollageState.bitmapSlotT);
		}
		else 
		{ if(CollageState.bitmapSlotG!=null){
			frame7.setImageBitmap(CollageState.bitmapSlotG);
		}}
		if (FlagState.flagE == true) {
			frame8.setImageBitmap(CollageState.bitmapSlotU);
		}
		else
		{ if(CollageState.bitmapSlotH!=null){
			frame8.setImageBitmap(CollageState.bitmapSlotH);
		}}
		if (FlagState.flagE == true) {
			frame9.setImageBitmap(CollageState.bitmapSlotV);
		}
		else
		{ if(CollageState.bitmapSlotI!=null){
			frame9.setImageBitmap(CollageState.bitmapSlotI);
		}}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					frame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);

				}
			}
		}
		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					frame3.setImageBitmap(CollageState.bitmapSlotC);

				}
			}
		}
		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					frame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}
		if (requestCode == 5) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotE != null) {
					frame5.setImageBitmap(CollageState.bitmapSlotE);

				}
			}
		}
		if (requestCode == 6) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotF != null) {
					frame6.setImageBitmap(CollageState.bitmapSlotF);
				}
			}
		}
		if (requestCode == 7) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotG != null) {
					frame7.setImageBitmap(CollageState.bitmapSlotG);
				}
			}
		}
		if (requestCode == 8) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotH != null) {
					frame8.setImageBitmap(CollageState.bitmapSlotH);
				}
			}
		}
		if (requestCode == 9) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotI != null) {
					frame9.setImageBitmap(CollageState.bitmapSlotI);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
       View v=null;
		
			v= inflater.inflate(R.layout.nine1_fragment_layout,container,false);
			
			 frame1=(ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
			  frame2=(ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_2);
			  frame3=(ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_3);
				 frame4=(ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_4);
			  frame5=(ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_5);
			  frame6=(ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_6);
				 frame7=(ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_7);
			  frame8=(ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_8);
			  frame9=(ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_9);
		
		// Every frame starts in CENTER_CROP; its first touch replaces that with the matrix
		// CENTER_CROP produced.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		frame5.setScaleType(ScaleType.CENTER_CROP);
		frame6.setScaleType(ScaleType.CENTER_CROP);
		frame7.setScaleType(ScaleType.CENTER_CROP);
		frame8.setScaleType(ScaleType.CENTER_CROP);
		frame9.setScaleType(ScaleType.CENTER_CROP);


		cornerImage = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage1 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage2 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImage3 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImage4 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner4);
		cornerImage5 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner5);
		cornerImage6 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner6);
		cornerImage7 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner7);
		cornerImage8 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner8);


		backgroundLayout = (LinearLayout) v.findViewById(R.id.linny);
		// With no background bitmap, selectedIndex is used as a color int.
		if (CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		}

		else {
			// setBackground exists only from API 16, so older releases fall back to
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));

			} else {

					backgroundLayout.setBackground(new BitmapDrawable(
							getResources(), CollageState.bitmapSlotX));

			}

		}

		// Each frame gets its own params instance, so margins can be set per frame.
		params1 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		params2 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		params3 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params4 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params5 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params6 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params7 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params8 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params9 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);




		 // maxCount is used as the margin, in pixels, on all four sides of every frame.
		 params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,CollageState.maxCount);
		 params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,CollageState.maxCount);
		 params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params9.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

			frame1.setLayoutParams(params1);
			frame2.setLayoutParams(params2);
			frame3.setLayoutParams(params3);
			frame4.setLayoutParams(params4);
			frame5.setLayoutParams(params5);
			frame6.setLayoutParams(params6);
			frame7.setLayoutParams(params7);
			frame8.setLayoutParams(params8);
			frame9.setLayoutParams(params9);


		LinearLayout zoom = (LinearLayout) v.findViewById(R.id.zoming);
		// The whole grid container is scaled by HomeActivity.zoomScale around its pivot, which
		// defaults to the container's center.
		zoom.setScaleX(HomeActivity.zoomScale);
		zoom.setScaleY(HomeActivity.zoomScale);
		// One multi-touch detector serves all nine frames; its ScaleHandler only reads the gesture
		// values.
		scaleDetector = new bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector(new ScaleHandler());
		// Each frame has its own GestureDetector, and all of them report to this fragment;
		// onLongPress tells the frames apart by touchedFrame.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		gestureDetector6 = new GestureDetector(this);
		gestureDetector7 = new GestureDetector(this);
		gestureDetector8 = new GestureDetector(this);
		gestureDetector9 = new GestureDetector(this);

		
		frame1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent M) {
				// touchedFrame and lastEvent tell the shared onLongPress callback which frame was
				// pressed and how many pointers its last event had.
				touchedFrame=1;
				ImageView image = (ImageView) v;
				keepLastEvent(M);
				// The shared multi-touch detector sees every event. The frame's GestureDetector is
				// fed only while that detector is not scaling, so long-press detection sees only
				// events outside a multi-touch scale.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(image, M);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = gestureDetector1.onTouchEvent(M);
				

				// Touching any frame hides the text and sticker editing controls while those
				// screens are in mode 3. A null holder is skipped.
				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}

				// ACTION_MASK strips the pointer index bits, so events for a second finger match
				// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
				switch (M.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// This runs only on the first touch while the frame is in CENTER_CROP. It
						// copies the matrix CENTER_CROP produced before switching to MATRIX, so
						// the image does not jump on the switch. The flag is cleared again when
						// any drag ends, because this frame's corner listener restores CENTER_CROP
						// then.
						if(!frame1Scaled) {
							Matrix matrix = frame1.getImageMatrix();
							frame1Matrix.set(matrix);
							frame1.setScaleType(ScaleType.MATRIX);
							frame1Scaled = true;
						}
						HomeActivity.gridIndex =1;
						CollageState.matrixC.set(frame1Matrix);
						startPoint.set(M.getX(), M.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:

						if (touchMode == 1 && image.getDrawable() != null) { // Move

							// Every move rebuilds the matrix from the snapshot taken at touch down
							// and applies the full offset since then. Each step therefore replaces
							// the previous one instead of adding to it, and the clamps always work
							// from the same starting translation.
							frame1Matrix.set(CollageState.matrixC);

							frame1Matrix.getValues(matrixValues);
							imageTransX =matrixValues[Matrix.MTRANS_X];
							imageTransY=matrixValues[Matrix.MTRANS_Y];


							// This is the scaled image size in view pixels: intrinsic size times
							// the x and y scale entries. A 400 px wide bitmap at scale 1.5 covers
							// 600 px. Rotation or skew in the matrix is not taken into account.
							imageWidth= matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();


							// The four edge checks below keep the image covering the frame: the
							// left and top edges may not move past 0, and the right and bottom
							// edges may not move inside the view's width and height. Take a 300 px
							// wide view and a 600 px wide image at x -100. A drag of +150 would
							// put x at 50, so the offset becomes 100 and the left edge stops at 0.
							// A drag of -250 would leave the right edge at 250, so the offset
							// becomes -200 and the right edge stops at 300.
							dragDeltaX=M.getX()-startPoint.x;
							dragDeltaY=M.getY()-startPoint.y;

							// left edge
							if((imageTransX+dragDeltaX)>0) dragDeltaX=-imageTransX;

							// right edge
							if(((imageTransX+dragDeltaX)+imageWidth)<image.getWidth())dragDeltaX=(image.getWidth()-imageTransX)-imageWidth;

							// top edge
							if((imageTransY+dragDeltaY)>0)dragDeltaY=-imageTransY;

							// bottom edge
							if(((imageTransY+dragDeltaY)+imageHeight)<image.getHeight())dragDeltaY=(image.getHeight()-imageTransY)-imageHeight;

							// If the scaled image is narrower or shorter than the view, both
							// checks on that axis can fire. The right or bottom check runs last,
							// so its offset is the one applied.
							frame1Matrix.postTranslate(dragDeltaX,dragDeltaY);

						} else if (touchMode == 2)
							if (M.getPointerCount() == 2) {
								float currentDistance = spacing(M);
								// A finger gap of 10 px or less skips the step entirely, so the
								// image holds its last pinch result while the fingers are that
								// close.
								if (currentDistance > 10f) {

									frame1Matrix.set(CollageState.matrixC);

									// The pinch ratio is relative to the finger distance taken at
									// ACTION_POINTER_DOWN, and it is applied to the snapshot taken
									// then. The zoom limit is tested on the x scale (index 0)
									// only, but the result is applied to both axes. Example: a
									// snapshot x scale of 2 and fingers spreading from 100 to 600
									// px give a ratio of 6 and a total of 12. That is over 9.5, so
									// the ratio is cut to 4.75 and the total becomes exactly 9.5.
									// Totals below 0.3 are raised the same way.
									float curscale = currentDistance
											/ startDistance;

									// keep the resulting zoom between 0.3 and 9.5
									float scale = curscale;
									float[] values = new float[9];
									frame1Matrix.getValues(values);
									scale *= values[Matrix.MSCALE_X];
									if (scale > 9.5f) {
										curscale = 9.5f / values[Matrix.MSCALE_X];
									} else if (scale < 0.3f) {
										curscale = 0.3f / values[Matrix.MSCALE_X];
									}
									// The pivot is midPoint, which is set at ACTION_POINTER_DOWN
									// and stays fixed while the fingers move.
									frame1Matrix.postScale(curscale, curscale, midPoint.x,
											midPoint.y);
							}
					}
					break;
					// A second finger switches to pinch mode. The start distance, a fresh snapshot
					// and the pivot are all taken from this event, so any pan made so far is kept
					// in the snapshot and the pinch is measured from here.
					case MotionEvent.ACTION_POINTER_DOWN:
						startDistance = spacing(M);
						CollageState.matrixC.set(frame1Matrix);
						setMidPoint(midPoint, M);
						touchMode = 2;
						// The order is x of pointer 0, x of pointer 1, y of pointer 0, y of
						// pointer 1.
						pointerCoords = new float[4];
						pointerCoords[0] = M.getX(0);
						pointerCoords[1] = M.getX(1);
						pointerCoords[2] = M.getY(0);
						pointerCoords[3] = M.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// Lifting any one of several fingers ends both pan and pinch. Later moves
						// are ignored until the next ACTION_DOWN, even with one finger still on
						// the screen.
						touchMode = 0;
						pointerCoords = null;
						break;
				}
				// The matrix is pushed to the view after every event, including events that did
				// not change it.
				image.setImageMatrix(frame1Matrix);
				if (!consumed) consumed = multiTouchHandled;
				return consumed;
			}
		});
		
				
		
		frame2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent M) {
				touchedFrame=2;

				ImageView image = (ImageView) v;
				 keepLastEvent(M);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(image, M);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = gestureDetector2.onTouchEvent(M);
				

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				switch (M.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!frame2Scaled) {
							Matrix matrix = frame2.getImageMatrix();
							frame2Matrix.set(matrix);
							frame2.setScaleType(ScaleType.MATRIX);
							frame2Scaled = true;
						}
						HomeActivity.gridIndex =2;
						// Frame 2 keeps its snapshot in matrixD; pan and pinch follow the same
						// rules as frame 1.
						CollageState.matrixD.set(frame2Matrix);
						startPoint.set(M.getX(), M.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:

						if (touchMode == 1 && image.getDrawable() != null) { // Move

                            frame2Matrix.set(CollageState.matrixD);

                            frame2Matrix.getValues(matrixValues);
                            imageTransX =matrixValues[Matrix.MTRANS_X];
                            imageTransY=matrixValues[Matrix.MTRANS_Y];


                            imageWidth= matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();


                            dragDeltaX=M.getX()-startPoint.x;
                            dragDeltaY=M.getY()-startPoint.y;

                            // left edge
                            if((imageTransX+dragDeltaX)>0) dragDeltaX=-imageTransX;

                            // right edge
                            if(((imageTransX+dragDeltaX)+imageWidth)<image.getWidth())dragDeltaX=(image.getWidth()-imageTransX)-imageWidth;

                            // top edge
                            if((imageTransY+dragDeltaY)>0)dragDeltaY=-imageTransY;

                            // bottom edge
                            if(((imageTransY+dragDeltaY)+imageHeight)<image.getHeight())dragDeltaY=(image.getHeight()-imageTransY)-imageHeight;

                            frame2Matrix.postTranslate(dragDeltaX,dragDeltaY);

						} else if (touchMode == 2)
							if (M.getPointerCount() == 2) {
								float currentDistance = spacing(M);
								if (currentDistance > 10f) {

									frame2Matrix.set(CollageState.matrixD);

									float curscale = currentDistance
											/ startDistance;

									// keep the resulting zoom between 0.3 and 9.5
									float scale = curscale;
									float[] values = new float[9];
									frame2Matrix.getValues(values);
									scale *= values[Matrix.MSCALE_X];
									if (scale > 9.5f) {
										curscale = 9.5f / values[Matrix.MSCALE_X];
									} else if (scale < 0.3f) {
										curscale = 0.3f / values[Matrix.MSCALE_X];
									}
									frame2Matrix.postScale(curscale, curscale, midPoint.x,
											midPoint.y);
								}
							}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startDistance = spacing(M);
						CollageState.matrixD.set(frame2Matrix);
						setMidPoint(midPoint, M);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = M.getX(0);
						pointerCoords[1] = M.getX(1);
						pointerCoords[2] = M.getY(0);
						pointerCoords[3] = M.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;
						break;
				}
				
				
				
					image.setImageMatrix(frame2Matrix);
					if (!consumed) consumed = multiTouchHandled;
					return consumed;
			}
		});


		frame3.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent M) {

				touchedFrame=3;
				ImageView image = (ImageView) v;
				keepLastEvent(M);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(image, M);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = gestureDetector3.onTouchEvent(M);
				

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				switch (M.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!frame3Scaled) {
							Matrix matrix = frame3.getImageMatrix();
							frame3Matrix.set(matrix);
							frame3.setScaleType(ScaleType.MATRIX);
							frame3Scaled = true;
						}
						HomeActivity.gridIndex =2;
						// Frame 3 keeps its snapshot in matrixE; pan and pinch follow the same
						// rules as frame 1.
						CollageState.matrixE.set(frame3Matrix);
						startPoint.set(M.getX(), M.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && image.getDrawable() != null) { // Move

							frame3Matrix.set(CollageState.matrixE);

							frame3Matrix.getValues(matrixValues);
							imageTransX =matrixValues[Matrix.MTRANS_X];
							imageTransY=matrixValues[Matrix.MTRANS_Y];


							imageWidth= matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();


							dragDeltaX=M.getX()-startPoint.x;
							dragDeltaY=M.getY()-startPoint.y;

							// left edge
							if((imageTransX+dragDeltaX)>0) dragDeltaX=-imageTransX;

							// right edge
							if(((imageTransX+dragDeltaX)+imageWidth)<image.getWidth())dragDeltaX=(image.getWidth()-imageTransX)-imageWidth;

							// top edge
							if((imageTransY+dragDeltaY)>0)dragDeltaY=-imageTransY;

							// bottom edge
							if(((imageTransY+dragDeltaY)+imageHeight)<image.getHeight())dragDeltaY=(image.getHeight()-imageTransY)-imageHeight;

							frame3Matrix.postTranslate(dragDeltaX,dragDeltaY);

						}
						else if (touchMode == 2)
							if (M.getPointerCount() == 2) {
								float currentDistance = spacing(M);
								if (currentDistance > 10f) {

									frame3Matrix.set(CollageState.matrixE);

									float curscale = currentDistance
											/ startDistance;

									// keep the resulting zoom between 0.3 and 9.5
									float scale = curscale;
									float[] values = new float[9];
									frame3Matrix.getValues(values);
									scale *= values[Matrix.MSCALE_X];
									if (scale > 9.5f) {
										curscale = 9.5f / values[Matrix.MSCALE_X];
									} else if (scale < 0.3f) {
										curscale = 0.3f / values[Matrix.MSCALE_X];
									}
									frame3Matrix.postScale(curscale, curscale, midPoint.x,
											midPoint.y);
								}
							}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startDistance = spacing(M);
						CollageState.matrixE.set(frame3Matrix);
						setMidPoint(midPoint, M);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = M.getX(0);
						pointerCoords[1] = M.getX(1);
						pointerCoords[2] = M.getY(0);
						pointerCoords[3] = M.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;

                        break;
				}
				
				
				
					image.setImageMatrix(frame3Matrix);
					if (!consumed) consumed = multiTouchHandled;
					return consumed;
			}
		});
		
		
		
		frame4.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent M) {

				touchedFrame=4;
				ImageView image = (ImageView) v;
				keepLastEvent(M);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(image, M);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = gestureDetector4.onTouchEvent(M);
				

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				switch (M.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!frame4Scaled) {
							Matrix matrix = frame4.getImageMatrix();
							frame4Matrix.set(matrix);
							frame4.setScaleType(ScaleType.MATRIX);
							frame4Scaled = true;
						}
						HomeActivity.gridIndex =2;
						// Frame 4 keeps its snapshot in matrixF; pan and pinch follow the same
						// rules as frame 1.
						CollageState.matrixF.set(frame4Matrix);

						startPoint.set(M.getX(), M.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && image.getDrawable() != null) { // Move

							frame4Matrix.set(CollageState.matrixF);

							frame4Matrix.getValues(matrixValues);
							imageTransX =matrixValues[Matrix.MTRANS_X];
							imageTransY=matrixValues[Matrix.MTRANS_Y];


							imageWidth= matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();


							dragDeltaX=M.getX()-startPoint.x;
							dragDeltaY=M.getY()-startPoint.y;

							// left edge
							if((imageTransX+dragDeltaX)>0) dragDeltaX=-imageTransX;

							// right edge
							if(((imageTransX+dragDeltaX)+imageWidth)<image.getWidth())dragDeltaX=(image.getWidth()-imageTransX)-imageWidth;

							// top edge
							if((imageTransY+dragDeltaY)>0)dragDeltaY=-imageTransY;

							// bottom edge
							if(((imageTransY+dragDeltaY)+imageHeight)<image.getHeight())dragDeltaY=(image.getHeight()-imageTransY)-imageHeight;

							frame4Matrix.postTranslate(dragDeltaX,dragDeltaY);


						} else if (touchMode == 2)
							if (M.getPointerCount() == 2) {
								float currentDistance = spacing(M);
								if (currentDistance > 10f) {

									frame4Matrix.set(CollageState.matrixF);

									float curscale = currentDistance
											/ startDistance;

									// keep the resulting zoom between 0.3 and 9.5
									float scale = curscale;
									float[] values = new float[9];
									frame4Matrix.getValues(values);
									scale *= values[Matrix.MSCALE_X];
									if (scale > 9.5f) {
										curscale = 9.5f / values[Matrix.MSCALE_X];
									} else if (scale < 0.3f) {
										curscale = 0.3f / values[Matrix.MSCALE_X];
									}
									frame4Matrix.postScale(curscale, curscale, midPoint.x,
											midPoint.y);
								}
							}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startDistance = spacing(M);
						CollageState.matrixF.set(frame4Matrix);
						setMidPoint(midPoint, M);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = M.getX(0);
						pointerCoords[1] = M.getX(1);
						pointerCoords[2] = M.getY(0);
						pointerCoords[3] = M.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;

						break;
				}
				
				
				
					image.setImageMatrix(frame4Matrix);
					if (!consumed) consumed = multiTouchHandled;
					return consumed;
			}
		});
		
		
						
				frame5.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent M) {
						touchedFrame=5;

						ImageView image = (ImageView) v;
						keepLastEvent(M);
						boolean multiTouchHandled = scaleDetector.onTouchEvent(image, M);
						boolean consumed = scaleDetector.isInProgress();
						if (!consumed)
							consumed = gestureDetector5.onTouchEvent(M);
				

						if (TextActivity.targetMode == 3) {
							if (TextActivity.homeContainer != null)
								TextActivity.homeContainer.deselect();
						}

						if (StickersAct.stickerMode == 3) {
							if (StickersAct.stickerEditor != null)
								StickersAct.stickerEditor.deselect();
						}
						switch (M.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_DOWN:
								if(!frame5Scaled) {
									Matrix matrix = frame5.getImageMatrix();
									frame5Matrix.set(matrix);
									frame5.setScaleType(ScaleType.MATRIX);
									frame5Scaled = true;
								}
								HomeActivity.gridIndex =2;
								// Frame 5 keeps its snapshot in matrixG; pan and pinch follow the
								// same rules as frame 1.
								CollageState.matrixG.set(frame5Matrix);
								startPoint.set(M.getX(), M.getY());
								touchMode = 1;
								pointerCoords = null;
								break;
							case MotionEvent.ACTION_MOVE:
								if (touchMode == 1 && image.getDrawable() != null) { // Move

									frame5Matrix.set(CollageState.matrixG);

									frame5Matrix.getValues(matrixValues);
									imageTransX =matrixValues[Matrix.MTRANS_X];
									imageTransY=matrixValues[Matrix.MTRANS_Y];


									imageWidth= matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
									imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();


									dragDeltaX=M.getX()-startPoint.x;
									dragDeltaY=M.getY()-startPoint.y;

									// left edge
									if((imageTransX+dragDeltaX)>0) dragDeltaX=-imageTransX;

									// right edge
									if(((imageTransX+dragDeltaX)+imageWidth)<image.getWidth())dragDeltaX=(image.getWidth()-imageTransX)-imageWidth;

									// top edge
									if((imageTransY+dragDeltaY)>0)dragDeltaY=-imageTransY;

									// bottom edge
									if(((imageTransY+dragDeltaY)+imageHeight)<image.getHeight())dragDeltaY=(image.getHeight()-imageTransY)-imageHeight;

									frame5Matrix.postTranslate(dragDeltaX,dragDeltaY);

								} else if (touchMode == 2)
									if (M.getPointerCount() == 2) {
										float currentDistance = spacing(M);
										if (currentDistance > 10f) {

											frame5Matrix.set(CollageState.matrixG);

											float curscale = currentDistance
													/ startDistance;

											// keep the resulting zoom between 0.3 and 9.5
											float scale = curscale;
											float[] values = new float[9];
											frame5Matrix.getValues(values);
											scale *= values[Matrix.MSCALE_X];
											if (scale > 9.5f) {
												curscale = 9.5f / values[Matrix.MSCALE_X];
											} else if (scale < 0.3f) {
												curscale = 0.3f / values[Matrix.MSCALE_X];
											}
											frame5Matrix.postScale(curscale, curscale,
													midPoint.x, midPoint.y);
										}
									}
								break;
							case MotionEvent.ACTION_POINTER_DOWN:
								startDistance = spacing(M);
								CollageState.matrixG.set(frame5Matrix);
								setMidPoint(midPoint, M);
								touchMode = 2;
								pointerCoords = new float[4];
								pointerCoords[0] = M.getX(0);
								pointerCoords[1] = M.getX(1);
								pointerCoords[2] = M.getY(0);
								pointerCoords[3] = M.getY(1);
								break;
							case MotionEvent.ACTION_POINTER_UP:
								touchMode = 0;
								pointerCoords = null;

						break;
						}
						
						
						
							image.setImageMatrix(frame5Matrix);
							if (!consumed) consumed = multiTouchHandled;
							return consumed;
					}
				});
		
		

		
		frame6.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent M) {
				touchedFrame=6;

				ImageView image = (ImageView) v;
				keepLastEvent(M);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(image, M);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = gestureDetector6.onTouchEvent(M);
				

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				switch (M.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!frame6Scaled) {
							Matrix matrix = frame6.getImageMatrix();
							frame6Matrix.set(matrix);
							frame6.setScaleType(ScaleType.MATRIX);
							frame6Scaled = true;
						}
						HomeActivity.gridIndex =2;
						// Frame 6 keeps its snapshot in matrixH; pan and pinch follow the same
						// rules as frame 1.
						CollageState.matrixH.set(frame6Matrix);
						startPoint.set(M.getX(), M.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && image.getDrawable() != null) { // Move

							frame6Matrix.set(CollageState.matrixH);

							frame6Matrix.getValues(matrixValues);
							imageTransX =matrixValues[Matrix.MTRANS_X];
							imageTransY=matrixValues[Matrix.MTRANS_Y];


							imageWidth= matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();


							dragDeltaX=M.getX()-startPoint.x;
							dragDeltaY=M.getY()-startPoint.y;

							// left edge
							if((imageTransX+dragDeltaX)>0) dragDeltaX=-imageTransX;

							// right edge
							if(((imageTransX+dragDeltaX)+imageWidth)<image.getWidth())dragDeltaX=(image.getWidth()-imageTransX)-imageWidth;

							// top edge
							if((imageTransY+dragDeltaY)>0)dragDeltaY=-imageTransY;

							// bottom edge
							if(((imageTransY+dragDeltaY)+imageHeight)<image.getHeight())dragDeltaY=(image.getHeight()-imageTransY)-imageHeight;

							frame6Matrix.postTranslate(dragDeltaX,dragDeltaY);

						}
						else if (touchMode == 2)
							if (M.getPointerCount() == 2) {
								float currentDistance = spacing(M);
								if (currentDistance > 10f) {

									frame6Matrix.set(CollageState.matrixH);

									float curscale = currentDistance
											/ startDistance;

									// keep the resulting zoom between 0.3 and 9.5
									float scale = curscale;
									float[] values = new float[9];
									frame6Matrix.getValues(values);
									scale *= values[Matrix.MSCALE_X];
									if (scale > 9.5f) {
										curscale = 9.5f / values[Matrix.MSCALE_X];
									} else if (scale < 0.3f) {
										curscale = 0.3f / values[Matrix.MSCALE_X];
									}
									frame6Matrix.postScale(curscale, curscale, midPoint.x,
											midPoint.y);
								}
							}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startDistance = spacing(M);
						CollageState.matrixH.set(frame6Matrix);
						setMidPoint(midPoint, M);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = M.getX(0);
						pointerCoords[1] = M.getX(1);
						pointerCoords[2] = M.getY(0);
						pointerCoords[3] = M.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;

						break;
				}
				
				
				
					image.setImageMatrix(frame6Matrix);
					if (!consumed) consumed = multiTouchHandled;
					return consumed;
			}
		});

		
		
		
		frame7.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent M) {
				touchedFrame=7;
				ImageView image = (ImageView) v;
				keepLastEvent(M);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(image, M);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = gestureDetector7.onTouchEvent(M);
				

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				switch (M.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!frame7Scaled) {
							Matrix matrix = frame7.getImageMatrix();
							frame7Matrix.set(matrix);
							frame7.setScaleType(ScaleType.MATRIX);
							frame7Scaled = true;
						}
						HomeActivity.gridIndex =2;
						// Frame 7 keeps its snapshot in matrixI; pan and pinch follow the same
						// rules as frame 1.
						CollageState.matrixI.set(frame7Matrix);
						startPoint.set(M.getX(), M.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && image.getDrawable() != null) { // Move

							frame7Matrix.set(CollageState.matrixI);

							frame7Matrix.getValues(matrixValues);
							imageTransX =matrixValues[Matrix.MTRANS_X];
							imageTransY=matrixValues[Matrix.MTRANS_Y];


							imageWidth= matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();


							dragDeltaX=M.getX()-startPoint.x;
							dragDeltaY=M.getY()-startPoint.y;

							// left edge
							if((imageTransX+dragDeltaX)>0) dragDeltaX=-imageTransX;

							// right edge
							if(((imageTransX+dragDeltaX)+imageWidth)<image.getWidth())dragDeltaX=(image.getWidth()-imageTransX)-imageWidth;

							// top edge
							if((imageTransY+dragDeltaY)>0)dragDeltaY=-imageTransY;

							// bottom edge
							if(((imageTransY+dragDeltaY)+imageHeight)<image.getHeight())dragDeltaY=(image.getHeight()-imageTransY)-imageHeight;

							frame7Matrix.postTranslate(dragDeltaX,dragDeltaY);

						}
						else if (touchMode == 2)
							if (M.getPointerCount() == 2) {
								float currentDistance = spacing(M);
								if (currentDistance > 10f) {

									frame7Matrix.set(CollageState.matrixI);

									float curscale = currentDistance
											/ startDistance;

									// keep the resulting zoom between 0.3 and 9.5
									float scale = curscale;
									float[] values = new float[9];
									frame7Matrix.getValues(values);
									scale *= values[Matrix.MSCALE_X];
									if (scale > 9.5f) {
										curscale = 9.5f / values[Matrix.MSCALE_X];
									} else if (scale < 0.3f) {
										curscale = 0.3f / values[Matrix.MSCALE_X];
									}
									frame7Matrix.postScale(curscale, curscale, midPoint.x,
											midPoint.y);
								}
							}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startDistance = spacing(M);
						CollageState.matrixI.set(frame7Matrix);
						setMidPoint(midPoint, M);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = M.getX(0);
						pointerCoords[1] = M.getX(1);
						pointerCoords[2] = M.getY(0);
						pointerCoords[3] = M.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;

						break;
				}
				
				
				
					image.setImageMatrix(frame7Matrix);
					if (!consumed) consumed = multiTouchHandled;
					return consumed;
			}
		});
		
		
		
		frame8.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent M) {
				touchedFrame=8;
				ImageView image = (ImageView) v;
				keepLastEvent(M);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(image, M);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = gestureDetector8.onTouchEvent(M);
				

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				switch (M.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!frame8Scaled) {
							Matrix matrix = frame8.getImageMatrix();
							frame8Matrix.set(matrix);
							frame8.setScaleType(ScaleType.MATRIX);
							frame8Scaled = true;
						}
						HomeActivity.gridIndex =2;
						// Frame 8 keeps its snapshot in matrixJ; pan and pinch follow the same
						// rules as frame 1.
						CollageState.matrixJ.set(frame8Matrix);
						startPoint.set(M.getX(), M.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && image.getDrawable() != null) { // Move

							frame8Matrix.set(CollageState.matrixJ);

							frame8Matrix.getValues(matrixValues);
							imageTransX =matrixValues[Matrix.MTRANS_X];
							imageTransY=matrixValues[Matrix.MTRANS_Y];


							imageWidth= matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();


							dragDeltaX=M.getX()-startPoint.x;
							dragDeltaY=M.getY()-startPoint.y;

							// left edge
							if((imageTransX+dragDeltaX)>0) dragDeltaX=-imageTransX;

							// right edge
							if(((imageTransX+dragDeltaX)+imageWidth)<image.getWidth())dragDeltaX=(image.getWidth()-imageTransX)-imageWidth;

							// top edge
							if((imageTransY+dragDeltaY)>0)dragDeltaY=-imageTransY;

							// bottom edge
							if(((imageTransY+dragDeltaY)+imageHeight)<image.getHeight())dragDeltaY=(image.getHeight()-imageTransY)-imageHeight;

							frame8Matrix.postTranslate(dragDeltaX,dragDeltaY);

						}
						else if (touchMode == 2)
							if (M.getPointerCount() == 2) {
								float currentDistance = spacing(M);
								if (currentDistance > 10f) {

									frame8Matrix.set(CollageState.matrixJ);

									float curscale = currentDistance
											/ startDistance;

									// keep the resulting zoom between 0.3 and 9.5
									float scale = curscale;
									float[] values = new float[9];
									frame8Matrix.getValues(values);
									scale *= values[Matrix.MSCALE_X];
									if (scale > 9.5f) {
										curscale = 9.5f / values[Matrix.MSCALE_X];
									} else if (scale < 0.3f) {
										curscale = 0.3f / values[Matrix.MSCALE_X];
									}
									frame8Matrix.postScale(curscale, curscale, midPoint.x,
											midPoint.y);
								}
							}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startDistance = spacing(M);
						CollageState.matrixJ.set(frame8Matrix);
						setMidPoint(midPoint, M);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = M.getX(0);
						pointerCoords[1] = M.getX(1);
						pointerCoords[2] = M.getY(0);
						pointerCoords[3] = M.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;

						break;
				}
				
				
				
					image.setImageMatrix(frame8Matrix);
					if (!consumed) consumed = multiTouchHandled;
					return consumed;
			}
		});
				
		
		
		frame9.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent M) {
				touchedFrame=9;
				ImageView image = (ImageView) v;
				keepLastEvent(M);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(image, M);
				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = gestureDetector9.onTouchEvent(M);
				

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				switch (M.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if(!frame9Scaled) {
							Matrix matrix = frame9.getImageMatrix();
							frame9Matrix.set(matrix);
							frame9.setScaleType(ScaleType.MATRIX);
							frame9Scaled = true;
						}
						HomeActivity.gridIndex =2;
						// Frame 9 keeps its snapshot in matrixK; pan and pinch follow the same
						// rules as frame 1.
						CollageState.matrixK.set(frame9Matrix);
						startPoint.set(M.getX(), M.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && image.getDrawable() != null) { // Move

							frame9Matrix.set(CollageState.matrixK);

							frame9Matrix.getValues(matrixValues);
							imageTransX =matrixValues[Matrix.MTRANS_X];
							imageTransY=matrixValues[Matrix.MTRANS_Y];


							imageWidth= matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();


							dragDeltaX=M.getX()-startPoint.x;
							dragDeltaY=M.getY()-startPoint.y;

							// left edge
							if((imageTransX+dragDeltaX)>0) dragDeltaX=-imageTransX;

							// right edge
							if(((imageTransX+dragDeltaX)+imageWidth)<image.getWidth())dragDeltaX=(image.getWidth()-imageTransX)-imageWidth;

							// top edge
							if((imageTransY+dragDeltaY)>0)dragDeltaY=-imageTransY;

							// bottom edge
							if(((imageTransY+dragDeltaY)+imageHeight)<image.getHeight())dragDeltaY=(image.getHeight()-imageTransY)-imageHeight;

							frame9Matrix.postTranslate(dragDeltaX,dragDeltaY);

						}
						else if (touchMode == 2)
							if (M.getPointerCount() == 2) {
								float currentDistance = spacing(M);
								if (currentDistance > 10f) {

									frame9Matrix.set(CollageState.matrixK);

									float curscale = currentDistance
											/ startDistance;

									// keep the resulting zoom between 0.3 and 9.5
									float scale = curscale;
									float[] values = new float[9];
									frame9Matrix.getValues(values);
									scale *= values[Matrix.MSCALE_X];
									if (scale > 9.5f) {
										curscale = 9.5f / values[Matrix.MSCALE_X];
									} else if (scale < 0.3f) {
										curscale = 0.3f / values[Matrix.MSCALE_X];
									}
									frame9Matrix.postScale(curscale, curscale, midPoint.x,
											midPoint.y);
								}
							}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startDistance = spacing(M);
						CollageState.matrixK.set(frame9Matrix);
						setMidPoint(midPoint, M);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = M.getX(0);
						pointerCoords[1] = M.getX(1);
						pointerCoords[2] = M.getY(0);
						pointerCoords[3] = M.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;

						break;
				}
				
				
				
					image.setImageMatrix(frame9Matrix);
					if (!consumed) consumed = multiTouchHandled;
					return consumed;
			}
		});
		
		
		
		// This is the drop listener for the first corner target (cornerImage). The highlight is
		// drawn on the corner target itself, while a drop swaps the images of frame1 and the
		// dragged frame.
		cornerDropListener1 = new OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable background = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(background);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground); 


						break;
					case DragEvent.ACTION_DROP:

						// swap the images of this frame and the dragged one
						v = frame1;

						// v now refers to frame1, so the swap targets frame1 rather than the
						// corner target the drop landed on. The local state is the frame passed to
						// startDrag in onLongPress. Both drawables are read before either one is
						// set. Dropping frame1 on its own target swaps it with itself and changes
						// nothing.
						ImageView vi = (ImageView) v;
						ImageView viCurrent = (ImageView) event.getLocalState();

						Drawable extra = vi.getDrawable();
						Drawable main = viCurrent.getDrawable();

						viCurrent.setImageDrawable(extra);

						vi.setImageDrawable(main);

						break;
					// ACTION_DRAG_ENDED reaches every listener that returned true for
					// ACTION_DRAG_STARTED. So after any drag, dropped here or not, each corner
					// target clears its highlight and sends its own frame back to CENTER_CROP.
					// This means all nine frames lose their pan and zoom. Clearing frame1Scaled
					// makes the next touch capture the fresh CENTER_CROP matrix.
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame1.setScaleType(ScaleType.CENTER_CROP);
						frame1Scaled = false;

						break;
				}


				// Returning true for every event, ACTION_DRAG_STARTED included, keeps this target
				// receiving the rest of each drag, including ACTION_DRAG_ENDED.
				return true;
			}
		};




		// Same as cornerDropListener1, but drops swap with frame2 and drag ends reset frame2.
		cornerDropListener2 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable background = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(background);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground); 


						break;
					case DragEvent.ACTION_DROP:

						// swap the images of this frame and the dragged one
						v = frame2;

						ImageView vi = (ImageView) v;
						ImageView viCurrent = (ImageView) event.getLocalState();

						Drawable extra = vi.getDrawable();
						Drawable main = viCurrent.getDrawable();

						viCurrent.setImageDrawable(extra);

						vi.setImageDrawable(main);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame2.setScaleType(ScaleType.CENTER_CROP);
						frame2Scaled = false;

						break;
				}


				return true;
			}
		};






		// Same as cornerDropListener1, but drops swap with frame3 and drag ends reset frame3.
		cornerDropListener3 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable background = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(background);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground); 


						break;
					case DragEvent.ACTION_DROP:

						// swap the images of this frame and the dragged one
						v = frame3;

						ImageView vi = (ImageView) v;
						ImageView viCurrent = (ImageView) event.getLocalState();

						Drawable extra = vi.getDrawable();
						Drawable main = viCurrent.getDrawable();

						viCurrent.setImageDrawable(extra);

						vi.setImageDrawable(main);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame3.setScaleType(ScaleType.CENTER_CROP);
						frame3Scaled = false;

						break;
				}


				return true;
			}
		};




		// Same as cornerDropListener1, but drops swap with frame4 and drag ends reset frame4.
		cornerDropListener4 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable background = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(background);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground); 


						break;
					case DragEvent.ACTION_DROP:

						// swap the images of this frame and the dragged one
						v = frame4;

						ImageView vi = (ImageView) v;
						ImageView viCurrent = (ImageView) event.getLocalState();

						Drawable extra = vi.getDrawable();
						Drawable main = viCurrent.getDrawable();

						viCurrent.setImageDrawable(extra);

						vi.setImageDrawable(main);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame4.setScaleType(ScaleType.CENTER_CROP);
						frame4Scaled = false;

						break;
				}


				return true;
			}
		};




		// Same as cornerDropListener1, but drops swap with frame5 and drag ends reset frame5.
		cornerDropListener5 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable background = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(background);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground); 


						break;
					case DragEvent.ACTION_DROP:

						// swap the images of this frame and the dragged one
						v = frame5;

						ImageView vi = (ImageView) v;
						ImageView viCurrent = (ImageView) event.getLocalState();

						Drawable extra = vi.getDrawable();
						Drawable main = viCurrent.getDrawable();

						viCurrent.setImageDrawable(extra);

						vi.setImageDrawable(main);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame5.setScaleType(ScaleType.CENTER_CROP);
						frame5Scaled = false;

						break;
				}


				return true;
			}
		};





		// Same as cornerDropListener1, but drops swap with frame6 and drag ends reset frame6.
		cornerDropListener6 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable background = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(background);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground); 


						break;
					case DragEvent.ACTION_DROP:

						// swap the images of this frame and the dragged one
						v = frame6;

						ImageView vi = (ImageView) v;
						ImageView viCurrent = (ImageView) event.getLocalState();

						Drawable extra = vi.getDrawable();
						Drawable main = viCurrent.getDrawable();

						viCurrent.setImageDrawable(extra);

						vi.setImageDrawable(main);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame6.setScaleType(ScaleType.CENTER_CROP);
						frame6Scaled = false;

						break;
				}


				return true;
			}
		};




		// Same as cornerDropListener1, but drops swap with frame7 and drag ends reset frame7.
		cornerDropListener7 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable background = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(background);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground); 


						break;
					case DragEvent.ACTION_DROP:

						// swap the images of this frame and the dragged one
						v = frame7;

						ImageView vi = (ImageView) v;
						ImageView viCurrent = (ImageView) event.getLocalState();

						Drawable extra = vi.getDrawable();
						Drawable main = viCurrent.getDrawable();

						viCurrent.setImageDrawable(extra);

						vi.setImageDrawable(main);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame7.setScaleType(ScaleType.CENTER_CROP);
						frame7Scaled = false;

						break;
				}


				return true;
			}
		};



		// Same as cornerDropListener1, but drops swap with frame8 and drag ends reset frame8.
		cornerDropListener8 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable background = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(background);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground); 


						break;
					case DragEvent.ACTION_DROP:

						// swap the images of this frame and the dragged one
						v = frame8;

						ImageView vi = (ImageView) v;
						ImageView viCurrent = (ImageView) event.getLocalState();

						Drawable extra = vi.getDrawable();
						Drawable main = viCurrent.getDrawable();

						viCurrent.setImageDrawable(extra);

						vi.setImageDrawable(main);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame8.setScaleType(ScaleType.CENTER_CROP);
						frame8Scaled = false;

						break;
				}


				return true;
			}
		};




		// Same as cornerDropListener1, but drops swap with frame9 and drag ends reset frame9.
		cornerDropListener9 = new OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable background = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(background);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground); 


						break;
					case DragEvent.ACTION_DROP:

						// swap the images of this frame and the dragged one
						v = frame9;

						ImageView vi = (ImageView) v;
						ImageView viCurrent = (ImageView) event.getLocalState();

						Drawable extra = vi.getDrawable();
						Drawable main = viCurrent.getDrawable();

						viCurrent.setImageDrawable(extra);

						vi.setImageDrawable(main);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame9.setScaleType(ScaleType.CENTER_CROP);
						frame9Scaled = false;

						break;
				}


				return true;
			}
		};

		// Corner targets pair with frames in order: cornerImage with frame1, cornerImage1 with
		// frame2, and so on up to cornerImage8 with frame9.
		cornerImage.setOnDragListener(cornerDropListener1);
		cornerImage1.setOnDragListener(cornerDropListener2);

		cornerImage2.setOnDragListener(cornerDropListener3);
		cornerImage3.setOnDragListener(cornerDropListener4);
		cornerImage4.setOnDragListener(cornerDropListener5);
		cornerImage5.setOnDragListener(cornerDropListener6);
		cornerImage6.setOnDragListener(cornerDropListener7);
		cornerImage7.setOnDragListener(cornerDropListener8);
		cornerImage8.setOnDragListener(cornerDropListener9);

        return v;
        
    }
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	private GestureDetector gestureDetector5;
	private GestureDetector gestureDetector6;
	private GestureDetector gestureDetector7;
	private GestureDetector gestureDetector8;
	private GestureDetector gestureDetector9;


	
	private LinearLayout backgroundLayout;
	  private Drawable defaultBackground;
	  ZoomableRelativeLayout frame1;
		ZoomableRelativeLayout frame2;
	  ZoomableRelativeLayout frame3;
		ZoomableRelativeLayout frame4;
	  ZoomableRelativeLayout frame5;
		ZoomableRelativeLayout frame6;
	  ZoomableRelativeLayout frame7;
		ZoomableRelativeLayout frame8;
	  ZoomableRelativeLayout frame9;

	
	
	// the 'target'
	  public static ImageView cornerImage;
	  public static ImageView cornerImage1;
	  public static ImageView cornerImage2;
	public static ImageView cornerImage3;
	public static ImageView cornerImage4;
	public static ImageView cornerImage5;
	public static ImageView cornerImage6;
	public static ImageView cornerImage7;
	public static ImageView cornerImage8;



	// drop listeners of the corner targets
	  public static OnDragListener cornerDropListener1;
	public static OnDragListener cornerDropListener2;
	public static OnDragListener cornerDropListener3;
	public static OnDragListener cornerDropListener4;
	public static OnDragListener cornerDropListener5;
	public static OnDragListener cornerDropListener6;
	public static OnDragListener cornerDropListener7;
	public static OnDragListener cornerDropListener8;
	public static OnDragListener cornerDropListener9;
	



	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerImage = cornerImage1 = cornerImage2 = null;
		cornerImage3 = cornerImage4 = cornerImage5 = null;
		cornerImage6 = cornerImage7 = cornerImage8 = null;
		cornerDropListener1 = cornerDropListener2 = cornerDropListener3 = null;
		cornerDropListener4 = cornerDropListener5 = cornerDropListener6 = null;
		cornerDropListener7 = cornerDropListener8 = cornerDropListener9 = null;

		System.gc();
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {

		// A drag starts only from the frame that was touched last, and only when that frame's last
		// event had a single pointer, so a long press during a pinch does not start one.
		if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {

			// The clip data is empty. The dragged frame travels as local state instead, which the
			// corner listeners read with getLocalState; local state is delivered only within this
			// activity.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);

			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);

			frame1.onLongPress(e);
		}
		else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);

			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);

			frame2.onLongPress(e);
		}
		else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);

			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);

			frame3.onLongPress(e);
		}
		else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);

			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);

			frame4.onLongPress(e);
		}
		else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);

			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);

			frame5.onLongPress(e);
		}
		else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);

			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);

			frame6.onLongPress(e);
		}
		else if (touchedFrame == 7 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);

			frame7.startDrag(data, shadowBuilder, frame7, 0);
			frame7.setVisibility(View.VISIBLE);

			frame7.onLongPress(e);
		}
		else if (touchedFrame == 8 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);

			frame8.startDrag(data, shadowBuilder, frame8, 0);
			frame8.setVisibility(View.VISIBLE);

			frame8.onLongPress(e);
		}
		else if (touchedFrame == 9 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame9);

			frame9.startDrag(data, shadowBuilder, frame9, 0);
			frame9.setVisibility(View.VISIBLE);

			frame9.onLongPress(e);
		}
	
		
		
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
	 * Holds the values of one scale step: the scale factor, the rotation and focus offset since
	 * the gesture began, the start focus and the allowed scale range.
	 */
	private class ScaleState {

		public float scale;
		public float angle;
		public float minScaleLimit;
		public float maxScaleLimit;

		public float dx;
		public float dy;

		public float focusX;
		public float focusY;

	}

	/**
	 * Receives callbacks from the multi-touch detector. Any component whose flag is off is
	 * reported as identity: scale 1, angle 0, offset 0.
	 */
	private class ScaleHandler extends bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener {

		public boolean rotateEnabled = true;

		public boolean translateEnabled = true;

		public boolean scaleEnabled = true;

		// focus at the start of the gesture
		private float startX;

		private float startY;

		private bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker startSpan = new bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker();

		/**
		 * This range, 0.1 to 10, is copied into each ScaleState. It is wider than the 0.3 to 9.5
		 * clamp used in the frame touch listeners.
		 */
		public float minScale = 0.1f;

	 public float maxScale = 10f;

		/**
		 * Records the focus and angle at gesture start, so that onScale reports rotation and focus
		 * movement relative to them.
		 */
		@Override
		public boolean onScaleBegin(View view, bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector detector) {
			startX = detector.getFocusX();
			startY = detector.getFocusY();
			startSpan.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector detector) {
			ScaleState state = new ScaleState();
			state.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			state.angle = rotateEnabled
					? bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker.getAngle(startSpan, detector
					.getCurrentSpanVector()) : 0.0f;
			state.dx = translateEnabled ? (detector.getFocusX() - startX) : 0;
			state.dy = translateEnabled ? (detector.getFocusY() - startY) : 0;
			state.focusX = startX;
			state.focusY = startY;
			state.minScaleLimit = minScale;
			state.maxScaleLimit = maxScale;
			return false;
		}
	}

}

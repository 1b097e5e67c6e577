/*
 * Shows five photos in a collage. The user can pan or pinch-zoom each photo, or long-press one and
 * drop it on another slot's corner view to swap the two pictures. onCreateView builds the views
 * and attaches one touch listener per slot and one drop listener per corner. onActivityCreated and
 * onActivityResult fill the slots from bitmaps held statically in CollageState. Each touch
 * listener records the active slot and a copy of the event before its GestureDetector runs, so
 * onLongPress knows which view to drag; pan and pinch progress lives in fields shared by all five
 * slots.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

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
import android.view.View.DragShadowBuilder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class CollageFragment9 extends Fragment implements android.view.GestureDetector.OnGestureListener
{
	/**
	 * Zero-based index of the slot touched last (slotView1 is 0, slotView5 is 4). Each touch
	 * listener writes it first, and onLongPress reads it to choose the view to drag.
	 */
	private int						activeSlot;
	/**
	 * The five photo slots. The five touch listeners and five drop listeners below are
	 * near-identical copies that differ only in which slot, matrix, snapshot and detector they
	 * use.
	 */
	ZoomableRelativeLayout			slotView1, slotView2, slotView3, slotView4, slotView5;
	/**
	 * Copy of the most recent touch event on any slot, owned by this fragment. onLongPress reads
	 * its pointer count so that a long press during a two-finger gesture does not start a drag.
	 */
	MotionEvent						lastEvent;
	RelativeLayout.LayoutParams		layoutParams1		= null, layoutParams2 = null, layoutParams3 = null, layoutParams4 = null, layoutParams5 = null;
	/**
	 * Corner views that act as drop targets; corner N carries the listener that swaps a dragged
	 * picture into slot N.
	 */
	private ImageView				cornerView1, cornerView2, cornerView3, cornerView4, cornerView5;
	private Drawable				normalBackground;
	/**
	 * Working image matrix per slot, pushed to the view after every touch event. Each move
	 * rebuilds it from a start-of-gesture snapshot in CollageState: matrixC for slot 1, matrixD
	 * for slot 2, matrixE for slot 3, matrixF for slot 4 and matrixG for slot 5.
	 */
	private Matrix					slotMatrix1			= new Matrix(), slotMatrix2 = new Matrix(), slotMatrix3 = new Matrix(), slotMatrix4 = new Matrix(), slotMatrix5 = new Matrix();
	/**
	 * Pan offset measured from downPoint, possibly reduced by the edge clamp before it is applied.
	 */
	private float					translateX, translateY;
	/**
	 * currentX, currentY, imageWidth and imageHeight hold the image's offset and scaled size, read
	 * from the snapshot matrix during a pan.
	 */
	float							currentX = 0, currentY = 0, imageWidth = 0, imageHeight = 0, lastSpan;
	private LinearLayout			backgroundLayout;
	/**
	 * True once a slot's CENTER_CROP matrix has been captured and the slot switched to MATRIX.
	 * Every drag-ended event clears it, so the next touch captures the crop again.
	 */
	private boolean					matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4, matrixSaved5;
	/**
	 * Gesture mode shared by all slots: 0 idle, 1 one-finger pan, 2 two-finger pinch. ACTION_DOWN,
	 * ACTION_POINTER_DOWN and ACTION_POINTER_UP set it.
	 */
	int								touchMode			= 0;
	/**
	 * downPoint is where the pan started. midPoint is the centre between the two fingers when the
	 * pinch started, and it stays the scaling pivot for the whole pinch even if the fingers drift.
	 */
	PointF							downPoint			= new PointF(), midPoint = new PointF();
	/**
	 * Finger distance at the start of the pinch; each move scales by the current distance divided
	 * by this value.
	 */
	float							startSpan			= 1.0f;
	/**
	 * Scratch array reused to read a matrix's nine values during a pan.
	 */
	private float[]					matrixValues		= new float[9];
	/**
	 * One GestureDetector per slot, all reporting to this fragment. onLongPress can tell them
	 * apart only through activeSlot.
	 */
	private GestureDetector			gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4, gestureDetector5;
	/**
	 * A single multi-touch detector receives the events of all five slots and is consulted first
	 * in every touch listener.
	 */
	private MultiTouchDetector		scaleDetector;
	
	/**
	 * Returns the straight-line distance between the first two pointers; for example, pointers at
	 * (0,0) and (30,40) give 50. The event must carry at least two pointers, so callers use it
	 * only on ACTION_POINTER_DOWN or on moves with exactly two.
	 */
	private float pointerSpacing(MotionEvent motionEvent)
	{
		float xdifference = motionEvent.getX(0) - motionEvent.getX(1);
		float ydifference = motionEvent.getY(0) - motionEvent.getY(1);
		return (float) Math.sqrt((xdifference * xdifference) + (ydifference * ydifference));
	}
	
	/**
	 * Writes the point halfway between the first two pointers into the caller's PointF instead of
	 * allocating one; for example, (100,200) and (300,400) give (200,300).
	 */
	private void computeMidpoint(PointF pointF, MotionEvent motionEvent)
	{
		float xMidPoint = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
		float yMidPoint = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
		pointF.set(xMidPoint, yMidPoint);
	}

	/**
	 * The framework reuses the event object it passes to listeners, so a private copy is taken
	 * with MotionEvent.obtain. The previous copy is recycled first, so only one copy is held at a
	 * time.
	 */
	private void keepLastEvent(MotionEvent event)
	{
		if (lastEvent != null)
		{
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}
	
	/**
	 * For each slot, a set FlagState flag selects the alternate bitmap (N, O, P, Q, R for slots 1
	 * to 5), which is passed on as it is. Otherwise the primary bitmap (A, BLower, C, D, E) is
	 * shown only when it is not null, so a slot with neither keeps its current image.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (FlagState.flagA == true)
			slotView1.setImageBitmap(CollageState.bitmapSlotN);
		else if (CollageState.bitmapSlotA != null)
			slotView1.setImageBitmap(CollageState.bitmapSlotA);
		if (FlagState.flagB == true)
			slotView2.setImageBitmap(CollageState.bitmapSlotO);
		else if (CollageState.bitmapSlotBLower != null)
			slotView2.setImageBitmap(CollageState.bitmapSlotBLower);
		if (FlagState.flagC == true)
			slotView3.setImageBitmap(CollageState.bitmapSlotP);
		else if (CollageState.bitmapSlotC != null)
			slotView3.setImageBitmap(CollageState.bitmapSlotC);
		if (FlagState.flagD == true)
			slotView4.setImageBitmap(CollageState.bitmapSlotQ);
		else if (CollageState.bitmapSlotD != null)
			slotView4.setImageBitmap(CollageState.bitmapSlotD);
		if (FlagState.flagE == true)
			slotView5.setImageBitmap(CollageState.bitmapSlotR);
		else if (CollageState.bitmapSlotE != null)
			slotView5.setImageBitmap(CollageState.bitmapSlotE);
		else
			return;
	}
	
	/**
	 * Refreshes one slot when a started activity returns: request codes 1 to 5 map to slots 1 to
	 * 5. The slot is updated only for RESULT_OK and a non-null primary bitmap in CollageState.
	 * Other codes, cancelled results and null bitmaps leave every slot untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
			if (resultCode == Activity.RESULT_OK)
				if (CollageState.bitmapSlotA != null)
					slotView1.setImageBitmap(CollageState.bitmapSlotA);
		if (requestCode == 2)
			if (resultCode == Activity.RESULT_OK)
				if (CollageState.bitmapSlotBLower != null)
					slotView2.setImageBitmap(CollageState.bitmapSlotBLower);
		if (requestCode == 3)
			if (resultCode == Activity.RESULT_OK)
				if (CollageState.bitmapSlotC != null)
					slotView3.setImageBitmap(CollageState.bitmapSlotC);
		if (requestCode == 4)
			if (resultCode == Activity.RESULT_OK)
				if (CollageState.bitmapSlotD != null)
					slotView4.setImageBitmap(CollageState.bitmapSlotD);
		if (requestCode == 5)
			if (resultCode == Activity.RESULT_OK)
				if (CollageState.bitmapSlotE != null)
					slotView5.setImageBitmap(CollageState.bitmapSlotE);
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Inflates the layout and finds the five slots and their corner views, then styles the
	 * background and the slot margins and scales the container. It then creates the detectors,
	 * attaches a touch listener to each slot and a drop listener to each corner, and returns the
	 * inflated root without attaching it to the parent.
	 */
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		View view = layoutInflater.inflate(R.layout.five7_fragment_layout, viewGroup, false);
		slotView1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		slotView2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
		slotView3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
		slotView4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
		slotView5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
		// Slots start in CENTER_CROP so each picture fills its cell; the first touch turns that
		// crop into an explicit matrix that panning and zooming then edit.
		slotView1.setScaleType(ScaleType.CENTER_CROP);
		slotView2.setScaleType(ScaleType.CENTER_CROP);
		slotView3.setScaleType(ScaleType.CENTER_CROP);
		slotView4.setScaleType(ScaleType.CENTER_CROP);
		slotView5.setScaleType(ScaleType.CENTER_CROP);
		cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
		cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
		cornerView5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
		backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);
		// When there is no background bitmap, selectedIndex is used as a packed ARGB colour;
		// otherwise the bitmap is wrapped in a drawable. setBackground exists only from API 16
		// (JELLY_BEAN), so older devices take the setBackgroundDrawable branch.
		if (CollageState.bitmapSlotX == null)
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
		else
			backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
		// Each slot fills its cell, inset on all four sides by CollageState.maxCount pixels, which
		// sets the gap between photos. Every slot gets its own params object.
		layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		slotView1.setLayoutParams(layoutParams1);
		slotView2.setLayoutParams(layoutParams2);
		slotView3.setLayoutParams(layoutParams3);
		slotView4.setLayoutParams(layoutParams4);
		slotView5.setLayoutParams(layoutParams5);
		// Scales the whole collage container on both axes by HomeActivity.zoomScale, about the
		// view's default pivot at its centre.
		LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.zoming);
		parentLayout.setScaleX(HomeActivity.zoomScale);
		parentLayout.setScaleY(HomeActivity.zoomScale);
		scaleDetector = new MultiTouchDetector(new ScaleListener());
		// Each slot gets its own GestureDetector, and all of them report to this fragment's
		// callbacks.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		slotView1.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				// Slot 1 is marked active before anything else, so a long press detected during
				// this event drags the right view.
				activeSlot = 0;
				ImageView imageView = (ImageView) view;
				// The copy must be stored before the GestureDetector sees the event, because
				// onLongPress reads its pointer count.
				CollageFragment9.this.keepLastEvent(motionEvent);
				// The multi-touch detector sees the event first. While it reports a gesture in
				// progress, this event is not passed to the GestureDetector, so long-press
				// detection does not see events of an ongoing multi-touch gesture.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
				boolean gestureDetected = scaleDetector.isInProgress();
				if (gestureDetected == false)
					gestureDetected = gestureDetector1.onTouchEvent(motionEvent);
				// Touching a slot deselects any text or sticker overlay whose editor is in mode 3.
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
					{
						// On the first touch after setup or after a drag, copy the matrix that
						// CENTER_CROP computed and switch to MATRIX. The copy is applied back at
						// the end of this call, so the picture keeps its crop instead of being
						// drawn unscaled from the top-left corner.
						if (matrixSaved1 == false)
						{
							Matrix matrix1 = slotView1.getImageMatrix();
							slotMatrix1.set(matrix1);
							slotView1.setScaleType(ScaleType.MATRIX);
							matrixSaved1 = true;
						}
						HomeActivity.gridIndex = 1;
						// Snapshot of the matrix at the start of the pan. Each move rebuilds
						// slotMatrix1 from this snapshot plus the total finger offset, so rounding
						// does not pile up across moves.
						CollageState.matrixC.set(slotMatrix1);
						downPoint.set(motionEvent.getX(), motionEvent.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					}
					// Lifting one of two fingers ends the gesture: touchMode becomes 0, so the
					// remaining finger does not pan until a new ACTION_DOWN.
					case MotionEvent.ACTION_POINTER_UP:
					{
						touchMode = 0;
						pointerCoords = null;
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						// Pan: restore the snapshot, then shift by the total offset from
						// downPoint, clamped so the scaled image keeps covering the slot. Example:
						// an image 600 wide at x -100 in a 400-wide slot. Dragging 150 right gives
						// 50 > 0, so the shift becomes 100 and the left edge stops at 0. Dragging
						// 250 left would leave the right edge at 250, so the shift becomes 400 +
						// 100 - 600 = -100 and the right edge stops at 400.
						if (touchMode == 1 && imageView.getDrawable() != null)
						{
							slotMatrix1.set(CollageState.matrixC);
							slotMatrix1.getValues(matrixValues);
							currentX = matrixValues[Matrix.MTRANS_X];
							currentY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = (matrixValues[Matrix.MSCALE_X] * (imageView.getDrawable().getIntrinsicWidth()));
							imageHeight = (matrixValues[Matrix.MSCALE_Y] * (imageView.getDrawable().getIntrinsicHeight()));
							translateX = (motionEvent.getX() - downPoint.x);
							translateY = (motionEvent.getY() - downPoint.y);
							if (currentX + translateX > 0)
								translateX = -currentX;
							// If the image is narrower than the slot, both checks fire and this
							// one runs last, so the image ends flush with the right edge. For
							// example, an image 300 wide at 0 in a 400 slot gets a shift of 100.
							// The vertical checks behave the same way, aligning to the bottom
							// edge.
							if (currentX + translateX + imageWidth < imageView.getWidth())
								translateX = imageView.getWidth() - currentX - imageWidth;
							if (currentY + translateY > 0)
								translateY = -currentY;
							if (currentY + translateY + imageHeight < imageView.getHeight())
								translateY = imageView.getHeight() - currentY - imageHeight;
							slotMatrix1.postTranslate(translateX, translateY);
						}
						else if (touchMode == 2)
						{
							// Pinch: scale only while exactly two fingers are down and more than
							// 10 px apart, which keeps the ratio away from near-zero distances.
							if (motionEvent.getPointerCount() == 2)
							{
								float spacing = pointerSpacing(motionEvent);
								if (spacing > 10f)
								{
									slotMatrix1.set(CollageState.matrixC);
									// The factor is relative to the pinch start and is clamped so
									// the total MSCALE_X stays between 0.3 and 9.5. Example:
									// current scale 2, start span 100, span 600 gives 6 and a
									// total of 12, so the factor becomes 9.5 / 2 = 4.75 and the
									// total lands on 9.5. Both axes get the same factor about
									// midPoint.
									float scale = (spacing) / (startSpan);
									float values[] = new float[9];
									slotMatrix1.getValues(values);
									float currentscale = values[Matrix.MSCALE_X];
									float newScale = (scale * currentscale);
									if (newScale > 9.5f)
										scale = 9.5f / currentscale;
									else if (newScale < 0.3f)
										scale = 0.3f / currentscale;
									slotMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
								}
							}
						}
						break;
					}
					// Second finger down: record the start span, snapshot the matrix including any
					// pan so far, and fix the pivot. With a third finger, moves stop scaling
					// because the two-pointer check fails, and lifting any finger ends the
					// gesture.
					case MotionEvent.ACTION_POINTER_DOWN:
					{
						startSpan = pointerSpacing(motionEvent);
						CollageState.matrixC.set(slotMatrix1);
						computeMidpoint(midPoint, motionEvent);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = motionEvent.getX(0);
						pointerCoords[1] = motionEvent.getX(1);
						pointerCoords[2] = motionEvent.getY(0);
						pointerCoords[3] = motionEvent.getY(1);
						break;
					}
				}
				// Applied on every event, including ACTION_DOWN, which is what makes the
				// first-touch capture above take effect on screen.
				imageView.setImageMatrix(slotMatrix1);
				// Reports the event as consumed if either detector did. Android delivers the rest
				// of a gesture to this listener only when it returns true for ACTION_DOWN.
				if (gestureDetected == false)
					gestureDetected = multiTouchHandled;
				return gestureDetected;
			}
		});
		// Same flow as slot 1's listener, for slot 2: activeSlot 1, HomeActivity.gridIndex 2,
		// snapshot in CollageState.matrixD and detector gestureDetector2.
		slotView2.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				activeSlot = 1;
				ImageView imageView = (ImageView) view;
				CollageFragment9.this.keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
				boolean gestureDetected = scaleDetector.isInProgress();
				if (gestureDetected == false)
					gestureDetected = gestureDetector2.onTouchEvent(motionEvent);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
					{
						// Same first-touch capture as slot 1; when a drag ends and matrixSaved2 is
						// cleared, the next touch captures the crop again.
						if (matrixSaved2 == false)
						{
							Matrix matrix1 = slotView2.getImageMatrix();
							slotMatrix2.set(matrix1);
							slotView2.setScaleType(ScaleType.MATRIX);
							matrixSaved2 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixD.set(slotMatrix2);
						downPoint.set(motionEvent.getX(), motionEvent.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					}
					case MotionEvent.ACTION_POINTER_UP:
					{
						touchMode = 0;
						pointerCoords = null;
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						// Pan clamped to the slot edges exactly as for slot 1, rebuilt each move
						// from the matrixD snapshot.
						if (touchMode == 1 && imageView.getDrawable() != null)
						{
							slotMatrix2.set(CollageState.matrixD);
							slotMatrix2.getValues(matrixValues);
							currentX = matrixValues[Matrix.MTRANS_X];
							currentY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * (imageView.getDrawable().getIntrinsicWidth());
							imageHeight = matrixValues[Matrix.MSCALE_Y] * (imageView.getDrawable().getIntrinsicHeight());
							translateX = (motionEvent.getX() - downPoint.x);
							translateY = (motionEvent.getY() - downPoint.y);
							if (currentX + translateX > 0)
								translateX = -currentX;
							if (currentX + translateX + imageWidth < imageView.getWidth())
								translateX = imageView.getWidth() - currentX - imageWidth;
							if (currentY + translateY > 0)
								translateY = -currentY;
							if (currentY + translateY + imageHeight < imageView.getHeight())
								translateY = imageView.getHeight() - currentY - imageHeight;
							slotMatrix2.postTranslate(translateX, translateY);
						}
						else if (touchMode == 2)
						{
							// Pinch with the same 10 px threshold and 0.3 to 9.5 total scale range
							// as slot 1.
							if (motionEvent.getPointerCount() == 2)
							{
								float spacing = pointerSpacing(motionEvent);
								if (spacing > 10f)
								{
									slotMatrix2.set(CollageState.matrixD);
									float scale = (spacing) / startSpan;
									float values[] = new float[9];
									slotMatrix2.getValues(values);
									float currentscale = values[Matrix.MSCALE_X];
									float newScale = (scale * currentscale);
									if (newScale > 9.5f)
										scale = 9.5f / currentscale;
									else if (newScale < 0.3f)
										scale = 0.3f / currentscale;
									slotMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
								}
							}
						}
						break;
					}
					case MotionEvent.ACTION_POINTER_DOWN:
					{
						startSpan = pointerSpacing(motionEvent);
						CollageState.matrixD.set(slotMatrix2);
						computeMidpoint(midPoint, motionEvent);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = motionEvent.getX(0);
						pointerCoords[1] = motionEvent.getX(1);
						pointerCoords[2] = motionEvent.getY(0);
						pointerCoords[3] = motionEvent.getY(1);
						break;
					}
				}
				imageView.setImageMatrix(slotMatrix2);
				if (gestureDetected == false)
					gestureDetected = multiTouchHandled;
				return gestureDetected;
			}
		});
		// Same flow as slot 1's listener, for slot 3: activeSlot 2, HomeActivity.gridIndex 2,
		// snapshot in CollageState.matrixE and detector gestureDetector3.
		slotView3.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				activeSlot = 2;
				ImageView imageView = (ImageView) view;
				CollageFragment9.this.keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
				boolean gestureDetected = scaleDetector.isInProgress();
				if (gestureDetected == false)
					gestureDetected = gestureDetector3.onTouchEvent(motionEvent);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
					{
						if (matrixSaved3 == false)
						{
							Matrix matrix1 = slotView3.getImageMatrix();
							slotMatrix3.set(matrix1);
							slotView3.setScaleType(ScaleType.MATRIX);
							matrixSaved3 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixE.set(slotMatrix3);
						downPoint.set(motionEvent.getX(), motionEvent.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					}
					case MotionEvent.ACTION_POINTER_UP:
					{
						touchMode = 0;
						pointerCoords = null;
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						// Pan clamped to the slot edges exactly as for slot 1, rebuilt each move
						// from the matrixE snapshot.
						if (touchMode == 1 && imageView.getDrawable() != null)
						{
							slotMatrix3.set(CollageState.matrixE);
							slotMatrix3.getValues(matrixValues);
							currentX = matrixValues[Matrix.MTRANS_X];
							currentY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * (imageView.getDrawable().getIntrinsicWidth());
							imageHeight = matrixValues[Matrix.MSCALE_Y] * (imageView.getDrawable().getIntrinsicHeight());
							translateX = (motionEvent.getX() - downPoint.x);
							translateY = (motionEvent.getY() - downPoint.y);
							if (currentX + translateX > 0)
								translateX = -currentX;
							if (currentX + translateX + imageWidth < imageView.getWidth())
								translateX = imageView.getWidth() - currentX - imageWidth;
							if (currentY + translateY > 0)
								translateY = -currentY;
							if (currentY + translateY + imageHeight < imageView.getHeight())
								translateY = imageView.getHeight() - currentY - imageHeight;
							slotMatrix3.postTranslate(translateX, translateY);
						}
						else if (touchMode == 2)
						{
							if (motionEvent.getPointerCount() == 2)
							{
								float spacing = pointerSpacing(motionEvent);
								if (spacing > 10f)
								{
									slotMatrix3.set(CollageState.matrixE);
									float scale = (spacing) / startSpan;
									float values[] = new float[9];
									slotMatrix3.getValues(values);
									float currentscale = values[Matrix.MSCALE_X];
									float newScale = (scale * currentscale);
									if (newScale > 9.5f)
										scale = 9.5f / currentscale;
									else if (newScale < 0.3f)
										scale = 0.3f / currentscale;
									slotMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
								}
							}
						}
						break;
					}
					case MotionEvent.ACTION_POINTER_DOWN:
					{
						// The start span, snapshot and pivot are shared fields, so a pinch always
						// uses whichever slot received the latest ACTION_POINTER_DOWN.
						startSpan = pointerSpacing(motionEvent);
						CollageState.matrixE.set(slotMatrix3);
						computeMidpoint(midPoint, motionEvent);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = motionEvent.getX(0);
						pointerCoords[1] = motionEvent.getX(1);
						pointerCoords[2] = motionEvent.getY(0);
						pointerCoords[3] = motionEvent.getY(1);
						break;
					}
				}
				imageView.setImageMatrix(slotMatrix3);
				if (gestureDetected == false)
					gestureDetected = multiTouchHandled;
				return gestureDetected;
			}
		});
		// Same flow as slot 1's listener, for slot 4: activeSlot 3, HomeActivity.gridIndex 2,
		// snapshot in CollageState.matrixF and detector gestureDetector4.
		slotView4.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				activeSlot = 3;
				ImageView imageView = (ImageView) view;
				CollageFragment9.this.keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
				boolean gestureDetected = scaleDetector.isInProgress();
				if (gestureDetected == false)
					gestureDetected = gestureDetector4.onTouchEvent(motionEvent);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
					{
						if (matrixSaved4 == false)
						{
							Matrix matrix1 = slotView4.getImageMatrix();
							slotMatrix4.set(matrix1);
							slotView4.setScaleType(ScaleType.MATRIX);
							matrixSaved4 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixF.set(slotMatrix4);
						downPoint.set(motionEvent.getX(), motionEvent.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					}
					case MotionEvent.ACTION_POINTER_UP:
					{
						touchMode = 0;
						pointerCoords = null;
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						// Pan clamped to the slot edges exactly as for slot 1, rebuilt each move
						// from the matrixF snapshot.
						if (touchMode == 1 && imageView.getDrawable() != null)
						{
							slotMatrix4.set(CollageState.matrixF);
							slotMatrix4.getValues(matrixValues);
							currentX = matrixValues[Matrix.MTRANS_X];
							currentY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * (imageView.getDrawable().getIntrinsicWidth());
							imageHeight = matrixValues[Matrix.MSCALE_Y] * (imageView.getDrawable().getIntrinsicHeight());
							translateX = (motionEvent.getX() - downPoint.x);
							translateY = (motionEvent.getY() - downPoint.y);
							if (currentX + translateX > 0)
								translateX = -currentX;
							if (currentX + translateX + imageWidth < imageView.getWidth())
								translateX = imageView.getWidth() - currentX - imageWidth;
							if (currentY + translateY > 0)
								translateY = -currentY;
							if (currentY + translateY + imageHeight < imageView.getHeight())
								translateY = imageView.getHeight() - currentY - imageHeight;
							slotMatrix4.postTranslate(translateX, translateY);
						}
						else if (touchMode == 2)
						{
							if (motionEvent.getPointerCount() == 2)
							{
								float spacing = pointerSpacing(motionEvent);
								if (spacing > 10f)
								{
									slotMatrix4.set(CollageState.matrixF);
									float scale = (spacing) / startSpan;
									float values[] = new float[9];
									slotMatrix4.getValues(values);
									float currentscale = values[Matrix.MSCALE_X];
									float newScale = (scale * currentscale);
									if (newScale > 9.5f)
										scale = 9.5f / currentscale;
									else if (newScale < 0.3f)
										scale = 0.3f / currentscale;
									slotMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
								}
							}
						}
						break;
					}
					case MotionEvent.ACTION_POINTER_DOWN:
					{
						startSpan = pointerSpacing(motionEvent);
						CollageState.matrixF.set(slotMatrix4);
						computeMidpoint(midPoint, motionEvent);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = motionEvent.getX(0);
						pointerCoords[1] = motionEvent.getX(1);
						pointerCoords[2] = motionEvent.getY(0);
						pointerCoords[3] = motionEvent.getY(1);
						break;
					}
				}
				imageView.setImageMatrix(slotMatrix4);
				if (gestureDetected == false)
					gestureDetected = multiTouchHandled;
				return gestureDetected;
			}
		});
		// Same flow as slot 1's listener, for slot 5: activeSlot 4, HomeActivity.gridIndex 2,
		// snapshot in CollageState.matrixG and detector gestureDetector5.
		slotView5.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				activeSlot = 4;
				ImageView imageView = (ImageView) view;
				CollageFragment9.this.keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
				boolean gestureDetected = scaleDetector.isInProgress();
				if (gestureDetected == false)
					gestureDetected = gestureDetector5.onTouchEvent(motionEvent);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
					{
						if (matrixSaved5 == false)
						{
							Matrix matrix1 = slotView5.getImageMatrix();
							slotMatrix5.set(matrix1);
							slotView5.setScaleType(ScaleType.MATRIX);
							matrixSaved5 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixG.set(slotMatrix5);
						downPoint.set(motionEvent.getX(), motionEvent.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					}
					case MotionEvent.ACTION_POINTER_UP:
					{
						touchMode = 0;
						pointerCoords = null;
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						// Pan clamped to the slot edges exactly as for slot 1, rebuilt each move
						// from the matrixG snapshot.
						if (touchMode == 1 && imageView.getDrawable() != null)
						{
							slotMatrix5.set(CollageState.matrixG);
							slotMatrix5.getValues(matrixValues);
							currentX = matrixValues[Matrix.MTRANS_X];
							currentY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X] * (imageView.getDrawable().getIntrinsicWidth());
							imageHeight = matrixValues[Matrix.MSCALE_Y] * (imageView.getDrawable().getIntrinsicHeight());
							translateX = (motionEvent.getX() - downPoint.x);
							translateY = (motionEvent.getY() - downPoint.y);
							if (currentX + translateX > 0)
								translateX = -currentX;
							if (currentX + translateX + imageWidth < imageView.getWidth())
								translateX = imageView.getWidth() - currentX - imageWidth;
							if (currentY + translateY > 0)
								translateY = -currentY;
							if (currentY + translateY + imageHeight < imageView.getHeight())
								translateY = imageView.getHeight() - currentY - imageHeight;
							slotMatrix5.postTranslate(translateX, translateY);
						}
						else if (touchMode == 2)
						{
							if (motionEvent.getPointerCount() == 2)
							{
								float spacing = pointerSpacing(motionEvent);
								if (spacing > 10f)
								{
									slotMatrix5.set(CollageState.matrixG);
									float scale = (spacing) / startSpan;
									float values[] = new float[9];
									slotMatrix5.getValues(values);
									float currentscale = values[Matrix.MSCALE_X];
									float newScale = (scale * currentscale);
									if (newScale > 9.5f)
										scale = 9.5f / currentscale;
									else if (newScale < 0.3f)
										scale = 0.3f / currentscale;
									slotMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
								}
							}
						}
						break;
					}
					case MotionEvent.ACTION_POINTER_DOWN:
					{
						startSpan = pointerSpacing(motionEvent);
						CollageState.matrixG.set(slotMatrix5);
						computeMidpoint(midPoint, motionEvent);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = motionEvent.getX(0);
						pointerCoords[1] = motionEvent.getX(1);
						pointerCoords[2] = motionEvent.getY(0);
						pointerCoords[3] = motionEvent.getY(1);
						break;
					}
				}
				imageView.setImageMatrix(slotMatrix5);
				if (gestureDetected == false)
					gestureDetected = multiTouchHandled;
				return gestureDetected;
			}
		});
		// Each drop target swaps its slot's image with the dragged slot's image
		slot1DragListener = new View.OnDragListener()
		{
			// Returns true for every event, including ACTION_DRAG_STARTED, so this corner keeps
			// receiving events for the whole drag and is sent ACTION_DRAG_ENDED.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				int action = dragEvent.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DROP:
					{
						// The dragged view arrives as the local state that onLongPress passed to
						// startDrag. Swapping the two drawables moves each picture into the other
						// slot; dropping a slot on its own corner changes nothing, since source
						// and target are the same view.
						ImageView targetView = slotView1;
						ImageView sourceView = (ImageView) dragEvent.getLocalState();
						Drawable targetDrawable = targetView.getDrawable();
						Drawable sourceDrawable = sourceView.getDrawable();
						sourceView.setImageDrawable(targetDrawable);
						targetView.setImageDrawable(sourceDrawable);
						break;
					}
					// ACTION_DRAG_ENDED reaches every corner that accepted the drag. After any
					// drag, all five slots therefore return to CENTER_CROP with matrixSaved
					// cleared, losing their pan and zoom, and the next touch captures the crop
					// again. The highlight is also cleared here.
					case DragEvent.ACTION_DRAG_ENDED:
					{
						view.setBackgroundDrawable(normalBackground);
						slotView1.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved1 = false;
						break;
					}
					// The corner is highlighted while the drag hovers over it; ACTION_DRAG_EXITED
					// restores normalBackground.
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(normalBackground);
						break;
					default:
						break;
				}
				return true;
			}
		};
		slot2DragListener = new View.OnDragListener()
		{
			// Same swap, highlight and reset as slot 1's listener, with slot 2 as the drop target.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				int action = dragEvent.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DROP:
					{
						ImageView targetView = slotView2;
						ImageView sourceView = (ImageView) dragEvent.getLocalState();
						Drawable targetDrawable = targetView.getDrawable();
						Drawable sourceDrawable = sourceView.getDrawable();
						sourceView.setImageDrawable(targetDrawable);
						targetView.setImageDrawable(sourceDrawable);
						break;
					}
					case DragEvent.ACTION_DRAG_ENDED:
					{
						view.setBackgroundDrawable(normalBackground);
						slotView2.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved2 = false;
						break;
					}
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(normalBackground);
						break;
					default:
						break;
				}
				return true;
			}
		};
		slot3DragListener = new View.OnDragListener()
		{
			// Same swap, highlight and reset as slot 1's listener, with slot 3 as the drop target.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				int action = dragEvent.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DROP:
					{
						ImageView targetView = slotView3;
						ImageView sourceView = (ImageView) dragEvent.getLocalState();
						Drawable targetDrawable = targetView.getDrawable();
						Drawable sourceDrawable = sourceView.getDrawable();
						sourceView.setImageDrawable(targetDrawable);
						targetView.setImageDrawable(sourceDrawable);
						break;
					}
					case DragEvent.ACTION_DRAG_ENDED:
					{
						view.setBackgroundDrawable(normalBackground);
						slotView3.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved3 = false;
						break;
					}
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(normalBackground);
						break;
					default:
						break;
				}
				return true;
			}
		};
		slot4DragListener = new View.OnDragListener()
		{
			// Same swap, highlight and reset as slot 1's listener, with slot 4 as the drop target.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				int action = dragEvent.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DROP:
					{
						ImageView targetView = slotView4;
						ImageView sourceView = (ImageView) dragEvent.getLocalState();
						Drawable targetDrawable = targetView.getDrawable();
						Drawable sourceDrawable = sourceView.getDrawable();
						sourceView.setImageDrawable(targetDrawable);
						targetView.setImageDrawable(sourceDrawable);
						break;
					}
					case DragEvent.ACTION_DRAG_ENDED:
					{
						view.setBackgroundDrawable(normalBackground);
						slotView4.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved4 = false;
						break;
					}
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(normalBackground);
						break;
					default:
						break;
				}
				return true;
			}
		};
		slot5DragListener = new View.OnDragListener()
		{
			// Same swap, highlight and reset as slot 1's listener, with slot 5 as the drop target.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				int action = dragEvent.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DROP:
					{
						ImageView targetView = slotView5;
						ImageView sourceView = (ImageView) dragEvent.getLocalState();
						Drawable targetDrawable = targetView.getDrawable();
						Drawable sourceDrawable = sourceView.getDrawable();
						sourceView.setImageDrawable(targetDrawable);
						targetView.setImageDrawable(sourceDrawable);
						break;
					}
					case DragEvent.ACTION_DRAG_ENDED:
					{
						view.setBackgroundDrawable(normalBackground);
						slotView5.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved5 = false;
						break;
					}
					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(normalBackground);
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Drops are handled on the corner views, not on the slots themselves; corner N swaps the
		// dragged picture into slot N.
		cornerView1.setOnDragListener(slot1DragListener);
		cornerView2.setOnDragListener(slot2DragListener);
		cornerView3.setOnDragListener(slot3DragListener);
		cornerView4.setOnDragListener(slot4DragListener);
		cornerView5.setOnDragListener(slot5DragListener);
		return view;
	}
	
	/**
	 * Clears the static listener references, whose anonymous classes would otherwise keep this
	 * fragment and its views reachable after destruction, then asks the VM for a garbage
	 * collection.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		slot1DragListener = slot2DragListener = slot3DragListener = slot4DragListener = slot5DragListener = null;
		System.gc();
	}
	
	/**
	 * Of the GestureDetector callbacks, only onLongPress acts; onDown and the others return false.
	 */
	@Override
	public boolean onDown(MotionEvent arg0)
	{
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}
	
	/**
	 * Starts dragging the slot chosen by activeSlot (0 for slotView1 through 4 for slotView5), but
	 * only when the stored last event has a single pointer, so a long press during a pinch is
	 * ignored. The view itself is the drag's local state, read by the drop listeners, and the clip
	 * data is empty. The view is kept visible and the press is forwarded to the slot's own
	 * onLongPress.
	 */
	@Override
	public void onLongPress(MotionEvent motionEvent)
	{
		if (activeSlot == 1 && lastEvent.getPointerCount() == 1)
		{
			ClipData clipData = ClipData.newPlainText("", "");
			DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(slotView2);
			slotView2.startDrag(clipData, dragShadowBuilder, slotView2, 0);
			slotView2.setVisibility(ZoomableRelativeLayout.VISIBLE);
			slotView2.onLongPress(motionEvent);
		}
		else if (activeSlot == 0 && lastEvent.getPointerCount() == 1)
		{
			ClipData clipData = ClipData.newPlainText("", "");
			DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(slotView1);
			slotView1.startDrag(clipData, dragShadowBuilder, slotView1, 0);
			slotView1.setVisibility(ZoomableRelativeLayout.VISIBLE);
			slotView1.onLongPress(motionEvent);
		}
		else if (activeSlot == 2 && lastEvent.getPointerCount() == 1)
		{
			ClipData clipData = ClipData.newPlainText("", "");
			DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(slotView3);
			slotView3.startDrag(clipData, dragShadowBuilder, slotView3, 0);
			slotView3.setVisibility(ZoomableRelativeLayout.VISIBLE);
			slotView3.onLongPress(motionEvent);
		}
		else if (activeSlot == 3 && lastEvent.getPointerCount() == 1)
		{
			ClipData clipData = ClipData.newPlainText("", "");
			DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(slotView4);
			slotView4.startDrag(clipData, dragShadowBuilder, slotView4, 0);
			slotView4.setVisibility(ZoomableRelativeLayout.VISIBLE);
			slotView4.onLongPress(motionEvent);
		}
		else if (activeSlot == 4 && lastEvent.getPointerCount() == 1)
		{
			ClipData clipData = ClipData.newPlainText("", "");
			DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(slotView5);
			slotView5.startDrag(clipData, dragShadowBuilder, slotView5, 0);
			slotView5.setVisibility(ZoomableRelativeLayout.VISIBLE);
			slotView5.onLongPress(motionEvent);
		}
		else
			return;
	}
	
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent arg0)
	{
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent arg0)
	{
		return false;
	}
	
	/**
	 * Listener for the shared multi-touch detector. The flags switch rotation, translation and
	 * scaling on or off, and the two factors bound the scale.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener
	{
		/**
		 * Holds the finger span vector from the start of the gesture, against which rotation is
		 * measured.
		 */
		private AngleTracker	rotationTracker	= new AngleTracker();
		public boolean			rotateEnabled	= true;
		public boolean			translateEnabled		= true;
		public boolean			scaleEnabled			= true;
		public float			minScaleFactor		= 0.1f;
		public float			maxScaleFactor		= 10.0f;
		private float			lastFocusX;
		private float			lastFocusY;
		
		/**
		 * Captures the starting focus point and finger span vector; later translation is measured
		 * as the focus point's movement from this start.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector scaleGestureDetector)
		{
			lastFocusX = scaleGestureDetector.getFocusX();
			lastFocusY = scaleGestureDetector.getFocusY();
			rotationTracker.set(scaleGestureDetector.getCurrentSpanVector());
			return true;
		}
		
		@Override
		public boolean onScale(View view, MultiTouchDetector scaleGestureDetector)
		{
			Transform transform = new Transform();
			transform.scale = scaleEnabled ? scaleGestureDetector.getScaleFactor() : 1f;
			transform.rotation = rotateEnabled ? AngleTracker.getAngle(rotationTracker, scaleGestureDetector.getCurrentSpanVector()) : 0f;
			transform.translateX = translateEnabled ? scaleGestureDetector.getFocusX() - lastFocusX : 0f;
			transform.translateY = translateEnabled ? scaleGestureDetector.getFocusY() - lastFocusY : 0f;
			transform.pivotX = lastFocusX;
			transform.pivotY = lastFocusY;
			transform.minScale = minScaleFactor;
			transform.maxScale = maxScaleFactor;
			return false;
		}
	}
	
	/**
	 * Holds one step of a combined transform: scale and rotation about a pivot, a translation, and
	 * the allowed scale range.
	 */
	private class Transform
	{
		public float	rotation;
		public float	scale;
		public float	translateX;
		public float	translateY;
		public float	pivotX;
		public float	pivotY;
		public float	minScale;
		public float	maxScale;
	}

	float[] pointerCoords;
	/**
	 * Drop listeners for the five corners, created in onCreateView and set to null in onDestroy.
	 */
	public static View.OnDragListener slot1DragListener, slot2DragListener, slot3DragListener, slot4DragListener, slot5DragListener;
}

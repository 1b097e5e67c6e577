/*
 * Shows five collage photo frames, lets the user pan and pinch-zoom the image inside each one, and
 * swaps images between frames when one is long-pressed and dropped on another frame's corner view.
 * Images come from static CollageState bitmaps, loaded in onActivityCreated and refreshed in
 * onActivityResult for request codes 1 to 5. Each frame's touch listener keeps a per-frame matrix.
 * It snapshots that matrix into a CollageState matrix on touch down or second-finger down, then
 * rebuilds it from the snapshot on each move, with edge and scale clamps. The pan and pinch fields
 * and the multi-touch detector are shared by all frames, while touchedIndex and lastEvent tell the
 * shared onLongPress which frame to drag. At the end of a drag, each corner's listener resets its
 * frame to CENTER_CROP and clears that frame's saved-matrix flag, so the next touch captures a
 * fresh matrix.
 */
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

/**
 * A single fragment instance is the gesture listener for all five frames, so the frame-specific
 * work in onLongPress is chosen through touchedIndex rather than through separate listeners.
 */
public class ImageGridFragment2 extends Fragment implements
GestureDetector.OnGestureListener {

	/**
	 * Zero-based index of the frame whose touch listener ran last, where frame1 is 0 and frame5 is
	 * 4; onLongPress reads it to pick the frame to drag.
	 */
	private int touchedIndex;
	/**
	 * Per-frame flags, set on the first ACTION_DOWN once that frame's current image matrix has
	 * been captured and the frame switched to MATRIX scaling; the matching drag listener clears
	 * its flag at ACTION_DRAG_ENDED so the next touch captures the matrix again.
	 */
	private boolean isMatrixSaved5;
	private boolean isMatrixSaved4;
	private boolean isMatrixSaved3;
	private boolean isMatrixSaved2;
	private boolean isMatrixSaved1;

	/**
	 * Working matrix of each frame: panning and pinching write into it, and the frame's touch
	 * listener applies it with setImageMatrix after every event.
	 */
	private Matrix savedMatrix1 = new Matrix();
	private Matrix savedMatrix2 = new Matrix();
	private Matrix savedMatrix3 = new Matrix();
	private Matrix savedMatrix4 = new Matrix();
	private Matrix savedMatrix5 = new Matrix();

	/**
	 * Built in onCreateView so every frame fills its parent with the same margin on all sides.
	 */
	RelativeLayout.LayoutParams frameParams5, frameParams4, frameParams3,
	frameParams2, frameParams1 = null;
	/**
	 * Copy of the most recent touch event from any frame, kept by keepLastEvent so onLongPress can
	 * check how many fingers are down.
	 */
	MotionEvent lastEvent;
	private GestureDetector gestureDetector1, gestureDetector2,
	gestureDetector3, gestureDetector4, gestureDetector5;
	ZoomableRelativeLayout frame5, frame4, frame3, frame2, frame1;

	/**
	 * Scratch array reused by the pan step to read a matrix's translation and scale without
	 * allocating on every move.
	 */
	private float[] matrixValues = new float[9];
	float translateX, translateY, imageX, imageY, imageWidth, imageHeight;

	/**
	 * 0 is idle, 1 is a one-finger pan started by ACTION_DOWN, 2 is a two-finger pinch started by
	 * ACTION_POINTER_DOWN; this field and the points below are shared by all five frames.
	 */
	int touchMode = 0;
	private MultiTouchDetector multiTouchDetector;
	float pinchSpacing = 0;
	/**
	 * Position of the first finger at ACTION_DOWN; pan distance is measured from this point, not
	 * from the previous move.
	 */
	PointF downPoint = new PointF();
	PointF pinchCenter = new PointF();
	/**
	 * Finger spacing taken at ACTION_POINTER_DOWN; the pinch scale is the current spacing divided
	 * by this value.
	 */
	float initialSpacing = 1;

	float[] pointerCoords = null;
	float scaleOffset = 0;

	/**
	 * Drop targets for dragged frames; each corner gets the drag listener that swaps images with
	 * the frame of the same number.
	 */
	private ImageView cornerView1, cornerView2, cornerView3, cornerView4,
	cornerView5;
	private Drawable defaultBackground;

	/**
	 * Static so they outlive a single view pass; assigned in onCreateView and cleared in
	 * onDestroy.
	 */
	public static View.OnDragListener firstDragListener,
	secondDragListener, thirdDragListener, fourthDragListener,
	fifthDragListener;

	private LinearLayout backgroundLayout;

	public ImageGridFragment2() {

	}

	/**
	 * Returning false reports ACTION_DOWN as unhandled by the gesture detector; long-press
	 * detection is still scheduled on down regardless of this result.
	 */
	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {

		return false;
	}

	/**
	 * Starts dragging the frame the user is holding, chosen by touchedIndex, and only when the
	 * last recorded event had exactly one pointer, so a second finger held down keeps a long press
	 * from becoming a drag.
	 */
	@Override
	public void onLongPress(final MotionEvent e) {

		// Drag call

		if (touchedIndex == 1 && lastEvent.getPointerCount() == 1) {
			// The clip data is empty: the drop listeners find the dragged frame through the local
			// state passed to startDrag, not through the clip.
			ClipData data1 = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame2);
			// Passing frame2 as the local state is what lets a drop listener swap its frame's
			// image with this frame's image.
			frame2.startDrag(data1, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);

			// After the drag has started, the long press is also handed to the frame itself.
			frame2.onLongPress(e);

		}

		else if (touchedIndex == 0 && lastEvent.getPointerCount() == 1) {

			// Index 0 is frame1; the branches test the indices out of order, but each index maps
			// to frame number index plus one.
			ClipData data2 = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame1);
			frame1.startDrag(data2, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e);

		}

		else if (touchedIndex == 2 && lastEvent.getPointerCount() == 1) {
			ClipData data3 = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame3);

			frame3.startDrag(data3, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);

			frame3.onLongPress(e);

		}

		else if (touchedIndex == 3 && lastEvent.getPointerCount() == 1) {

			ClipData data4 = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame4);
			frame4.startDrag(data4, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);

			frame4.onLongPress(e);

		}

		else if (touchedIndex == 4 && lastEvent.getPointerCount() == 1) {

			// Index 4 is the last frame; any other value matches no branch and no drag starts.
			ClipData data5 = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame5);
			frame5.startDrag(data5, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);

			frame5.onLongPress(e);

		}

	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {

		return false;
	}

	/**
	 * Runs after onCreateView, so the frames exist here. For each slot, its FlagState flag selects
	 * the alternate bitmap (bitmapSlotN through bitmapSlotR) with no null check; otherwise the
	 * primary bitmap is shown only when non-null, and a null primary leaves the frame as inflated.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (FlagState.flagA) {

			frame1.setImageBitmap(CollageState.bitmapSlotN);

		} else if (CollageState.bitmapSlotA != null) {

			frame1.setImageBitmap(CollageState.bitmapSlotA);

		}

		if (FlagState.flagB) {

			frame2.setImageBitmap(CollageState.bitmapSlotO);

		} else if (CollageState.bitmapSlotBLower != null) {

			frame2.setImageBitmap(CollageState.bitmapSlotBLower);

		}

		if (FlagState.flagC) {

			frame3.setImageBitmap(CollageState.bitmapSlotP);

		} else if (CollageState.bitmapSlotC != null) {

			frame3.setImageBitmap(CollageState.bitmapSlotC);

		}

		if (FlagState.flagD) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);

		} else if (CollageState.bitmapSlotD != null) {

			frame4.setImageBitmap(CollageState.bitmapSlotD);

		}

		// Frame 5 follows the same rule, with flagE choosing between bitmapSlotR and bitmapSlotE.
		if (FlagState.flagE) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);

		} else if (CollageState.bitmapSlotE != null) {

			frame5.setImageBitmap(CollageState.bitmapSlotE);

		}

	}

	/**
	 * Request codes 1 to 5 each refresh one frame from its primary CollageState bitmap, frame N
	 * for code N, only after RESULT_OK and only when that bitmap is non-null; a cancelled result
	 * or another code changes no frame.
	 */
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {

			// RESULT_OK is the static Activity constant, read here through the activity instance.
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

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Inflates the five-frame layout, styles it from CollageState and HomeActivity values, then
	 * wires touch handling and drag and drop for every frame; all listeners created here close
	 * over this fragment's fields.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		View divView = inflater.inflate(R.layout.five14_fragment_layout,
				container, false);

		frame1 = (ZoomableRelativeLayout) divView
				.findViewById(R.id.image_division2_firstframe_1);

		frame2 = (ZoomableRelativeLayout) divView
				.findViewById(R.id.image_division2_firstframe_2);

		frame3 = (ZoomableRelativeLayout) divView
				.findViewById(R.id.image_division2_firstframe_3);

		frame4 = (ZoomableRelativeLayout) divView
				.findViewById(R.id.image_division2_firstframe_4);

		frame5 = (ZoomableRelativeLayout) divView
				.findViewById(R.id.image_division2_firstframe_5);

		// Frames start in CENTER_CROP; the first touch on a frame captures the matrix this scale
		// type produced and switches to MATRIX, so the image does not jump when panning begins.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		frame5.setScaleType(ScaleType.CENTER_CROP);

		cornerView1 = (ImageView) divView
				.findViewById(R.id.image_division2_secondframe_corner);

		cornerView2 = (ImageView) divView
				.findViewById(R.id.image_division2_secondframe_corner1);

		cornerView3 = (ImageView) divView
				.findViewById(R.id.image_division2_secondframe_corner2);

		cornerView4 = (ImageView) divView
				.findViewById(R.id.image_division2_secondframe_corner3);
		cornerView5 = (ImageView) divView
				.findViewById(R.id.image_division2_secondframe_corner4);

		backgroundLayout = (LinearLayout) divView
				.findViewById(R.id.linny);

		// With no background bitmap, CollageState.selectedIndex is passed as a color value;
		// otherwise the bitmap is wrapped in a BitmapDrawable using this fragment's resources.
		if (CollageState.bitmapSlotX == null) {

			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);

		} else {

			// setBackground exists only from API 16 (JELLY_BEAN), so older devices go through the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));

			} else {

				backgroundLayout.setBackground(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));

			}

		}

		// /// frame Params
		frameParams1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		frameParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		frameParams3 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		frameParams4 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		frameParams5 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// Every frame gets the same margin, CollageState.maxCount pixels, on all four sides while
		// still matching its parent's size.
		frameParams1.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams2.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams3.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams4.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams5.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		frame1.setLayoutParams(frameParams1);
		frame2.setLayoutParams(frameParams2);
		frame3.setLayoutParams(frameParams3);
		frame4.setLayoutParams(frameParams4);
		frame5.setLayoutParams(frameParams5);

		// The container is scaled equally on both axes by HomeActivity.zoomScale; setScaleX and
		// setScaleY change only how it is drawn, not its measured layout.
		LinearLayout layout1 = (LinearLayout) divView
				.findViewById(R.id.zoming);

		layout1.setScaleX(HomeActivity.zoomScale);

		layout1.setScaleY(HomeActivity.zoomScale);

		// One multi-touch detector and its ScaleListener are shared by all five frames; each frame
		// passes itself as the view with every event.
		multiTouchDetector = new MultiTouchDetector(
				new ScaleListener());

		// /// Gesture initialization
		gestureDetector1 = new GestureDetector(this);
		// Each frame gets its own GestureDetector, but all report to this fragment, which is why
		// each touch listener records touchedIndex before feeding its detector.
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);

		// frame 1

		frame1.setOnTouchListener(new View.OnTouchListener() {
			// Pans and pinch-zooms frame1's image by rebuilding savedMatrix1 from the
			// CollageState.matrixC snapshot on each move, and feeds the long-press detector along
			// the way.
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				touchedIndex = 0;

				ImageView view = (ImageView) v;
				// Copied before anything else so that onLongPress sees this event's pointer count.
				keepLastEvent(event);

				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				// While the multi-touch detector reports a gesture in progress, gestureDetector1
				// is not fed this event.
				boolean handled = multiTouchDetector.isInProgress();

				if (!handled) {
					handled = gestureDetector1.onTouchEvent(event);
				}

				// Any touch event on a frame, moves included, deselects the text item when
				// TextActivity.targetMode is 3, and the sticker below likewise when
				// StickersAct.stickerMode is 3, provided each holder is non-null.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();

				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();

				}

				// ACTION_MASK strips the pointer index bits, so any additional finger going down
				// or up still matches the POINTER cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// touch_down
				case MotionEvent.ACTION_DOWN:

					// Only the first touch after creation or after a drag ends captures the matrix
					// CENTER_CROP produced; switching to MATRIX right after keeps the image
					// exactly where it was.
					if (!isMatrixSaved1) {

						Matrix c = frame1.getImageMatrix();
						savedMatrix1.set(c);
						frame1.setScaleType(ScaleType.MATRIX);
						isMatrixSaved1 = true;
					}

					HomeActivity.gridIndex = 1;
					// matrixC snapshots the matrix at touch down; each move rebuilds from it, so
					// the translation is the total offset from downPoint rather than a sum of
					// per-event deltas.
					CollageState.matrixC.set(savedMatrix1);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;

				// finger_down
				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger starts a pinch: the spacing, a fresh snapshot and the pivot
					// are all taken now, and each later move scales relative to them.
					initialSpacing = getSpacing(event);
					CollageState.matrixC.set(savedMatrix1);
					setMidPoint(pinchCenter, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				// finger_up
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting an extra finger ends the pinch and returns to idle, so the finger
					// still down does not pan until a new ACTION_DOWN sets mode 1 again.
					touchMode = 0;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					// Panning needs a drawable because the displayed image size is its intrinsic
					// size times the matrix scale.
					if (touchMode == 1 && view.getDrawable() != null) {
						savedMatrix1.set(CollageState.matrixC);
						savedMatrix1.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
								.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
								.getIntrinsicHeight();
						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;
						// The clamps keep the image covering the frame: the left edge may not move
						// right of 0 and the right edge not left of the view width. Example:
						// imageX -50, width 600, view 400; a drag of +80 would put the left edge
						// at 30, so translateX becomes 50; a drag of -300 would put the right edge
						// at 250, so translateX becomes 400 + 50 - 600 = -150.
						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						// When the image is narrower than the view, both clamps fire and this one
						// wins, aligning the right edge with the view: imageX 0, width 300, view
						// 400 gives translateX 100.
						if (imageX + translateX + imageWidth < view.getWidth()) {
							translateX = view.getWidth() - imageX
									- imageWidth;
						}
						// The vertical clamps follow the same rule using the view height and the
						// scaled intrinsic height.
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if (imageY + translateY + imageHeight < view.getHeight()) {
							translateY = view.getHeight() - imageY
									- imageHeight;
						}

						savedMatrix1.postTranslate(translateX, translateY);

					} else if (touchMode == 2) {

						// Scaling runs only with exactly two pointers and a spacing above 10
						// pixels, which keeps a near-zero spacing from producing an extreme ratio.
						if (event.getPointerCount() == 2) {
							float newSpacing = getSpacing(event);
							if (newSpacing > 10) {
								savedMatrix1.set(CollageState.matrixC);
								// The matrix was just reset to the snapshot, so this ratio is the
								// total zoom since the pinch began, not the change since the
								// previous move.
								float scaleOffset = newSpacing / initialSpacing;
								float[] valueList = new float[9];
								savedMatrix1.getValues(valueList);
								// Only the X scale is read; pinches scale both axes by the same
								// offset, so it stands for both.
								float currentScale = valueList[Matrix.MSCALE_X];

								// check for the limit
								if (currentScale * scaleOffset > 9.5f) {
									// Total scale is held between 0.3 and 9.5. Example: current
									// scale 2 with ratio 5 would give 10, so the offset becomes
									// 9.5 / 2 = 4.75; scale 0.5 with ratio 0.5 would give 0.25, so
									// the offset becomes 0.3 / 0.5 = 0.6.
									scaleOffset = 9.5f / currentScale;
								} else if (currentScale * scaleOffset < 0.3f) {
									scaleOffset = 0.3f / currentScale;
								}

								// Scaling about the midpoint captured at ACTION_POINTER_DOWN keeps
								// the point between the fingers fixed on screen.
								savedMatrix1.postScale(scaleOffset,
										scaleOffset, pinchCenter.x,
										pinchCenter.y);
							}
						}

					}

					break;

				}

				// Applied after every event, down and up included, so the frame always displays
				// savedMatrix1.
				view.setImageMatrix(savedMatrix1);

				// Events not consumed yet go to the multi-touch detector
				if (!handled) {
					// The framework receives true whenever the multi-touch gesture or the gesture
					// detector claimed the event, and otherwise the multi-touch detector's own
					// result.
					return multiTouchHandled;
				}

				return handled;
			}
		});

		/////////////////////////////// FRAME 2 //////////////////////////

		frame2.setOnTouchListener(new View.OnTouchListener() {
			// Same pan and pinch handling as frame1, using savedMatrix2, isMatrixSaved2,
			// gestureDetector2 and the CollageState.matrixD snapshot; touchedIndex 1 routes a long
			// press to frame2.
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {

				touchedIndex = 1;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean handled = multiTouchDetector.isInProgress();

				if (!handled) {
					handled = gestureDetector2.onTouchEvent(event);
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
				// touch_down
				case MotionEvent.ACTION_DOWN:

					if (!isMatrixSaved2) {

						Matrix c = frame2.getImageMatrix();
						savedMatrix2.set(c);
						frame2.setScaleType(ScaleType.MATRIX);
						isMatrixSaved2 = true;
					}

					HomeActivity.gridIndex = 2;
					// matrixD plays for frame2 the role matrixC plays for frame1: the snapshot
					// every move rebuilds from.
					CollageState.matrixD.set(savedMatrix2);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;

				// finger_down
				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = getSpacing(event);
					CollageState.matrixD.set(savedMatrix2);
					setMidPoint(pinchCenter, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;

				// finger_up
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						savedMatrix2.set(CollageState.matrixD);
						savedMatrix2.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
								.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
								.getIntrinsicHeight();
						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;
						// Same four edge clamps as frame1, keeping frame2's image covering the
						// view horizontally and vertically.
						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if (imageX + translateX + imageWidth < view.getWidth()) {
							translateX = view.getWidth() - imageX
									- imageWidth;
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if (imageY + translateY + imageHeight < view.getHeight()) {
							translateY = view.getHeight() - imageY
									- imageHeight;
						}

						savedMatrix2.postTranslate(translateX, translateY);

					} else if (touchMode == 2) {

						if (event.getPointerCount() == 2) {
							float newSpacing = getSpacing(event);
							if (newSpacing > 10) {
								savedMatrix2.set(CollageState.matrixD);
								float scaleOffset = newSpacing / initialSpacing;
								float[] valueList = new float[9];
								savedMatrix2.getValues(valueList);
								float currentScale = valueList[Matrix.MSCALE_X];

								// check for the limit
								if (currentScale * scaleOffset > 9.5f) {
									// Same 0.3 to 9.5 limit on total scale as frame1.
									scaleOffset = 9.5f / currentScale;
								} else if (currentScale * scaleOffset < 0.3f) {
									scaleOffset = 0.3f / currentScale;
								}

								savedMatrix2.postScale(scaleOffset,
										scaleOffset, pinchCenter.x,
										pinchCenter.y);
							}
						}

					}

					break;

				}

				view.setImageMatrix(savedMatrix2);

				// Events not consumed yet go to the multi-touch detector
				if (!handled) {
					return multiTouchHandled;
				}

				return handled;
			}
		});

		///////////////////////////// FRAME 3 //////////////////////

		frame3.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as frame1 with savedMatrix3, isMatrixSaved3, gestureDetector3 and the
			// CollageState.matrixE snapshot; touchedIndex 2 routes a long press to frame3.
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {

				touchedIndex = 2;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean handled = multiTouchDetector.isInProgress();

				if (!handled) {
					handled = gestureDetector3.onTouchEvent(event);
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
				// touch_down
				case MotionEvent.ACTION_DOWN:

					if (!isMatrixSaved3) {

						Matrix c = frame3.getImageMatrix();
						savedMatrix3.set(c);
						frame3.setScaleType(ScaleType.MATRIX);
						isMatrixSaved3 = true;
					}

					HomeActivity.gridIndex = 2;
					// matrixE is frame3's snapshot, refreshed at touch down and again when a
					// second finger lands.
					CollageState.matrixE.set(savedMatrix3);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;

				// finger_down
				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = getSpacing(event);
					CollageState.matrixE.set(savedMatrix3);
					setMidPoint(pinchCenter, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;

				// finger_up
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						savedMatrix3.set(CollageState.matrixE);
						savedMatrix3.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
								.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
								.getIntrinsicHeight();
						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;
						// Same edge clamps as frame1, computed from frame3's scaled intrinsic
						// size.
						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if (imageX + translateX + imageWidth < view.getWidth()) {
							translateX = view.getWidth() - imageX
									- imageWidth;
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if (imageY + translateY + imageHeight < view.getHeight()) {
							translateY = view.getHeight() - imageY
									- imageHeight;
						}

						savedMatrix3.postTranslate(translateX, translateY);

					} else if (touchMode == 2) {

						if (event.getPointerCount() == 2) {
							float newSpacing = getSpacing(event);
							if (newSpacing > 10) {
								savedMatrix3.set(CollageState.matrixE);
								float scaleOffset = newSpacing / initialSpacing;
								float[] valueList = new float[9];
								savedMatrix3.getValues(valueList);
								float currentScale = valueList[Matrix.MSCALE_X];

								// check for the limit
								if (currentScale * scaleOffset > 9.5f) {
									// Same 0.3 to 9.5 limit on total scale as frame1.
									scaleOffset = 9.5f / currentScale;
								} else if (currentScale * scaleOffset < 0.3f) {
									scaleOffset = 0.3f / currentScale;
								}

								savedMatrix3.postScale(scaleOffset,
										scaleOffset, pinchCenter.x,
										pinchCenter.y);
							}
						}

					}

					break;

				}

				view.setImageMatrix(savedMatrix3);

				// Events not consumed yet go to the multi-touch detector
				if (!handled) {
					return multiTouchHandled;
				}

				return handled;
			}
		});

		//////////////////////////////// FRAME 4 /////////////////////

		frame4.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as frame1 with savedMatrix4, isMatrixSaved4, gestureDetector4 and the
			// CollageState.matrixF snapshot; touchedIndex 3 routes a long press to frame4.
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {

				touchedIndex = 3;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean handled = multiTouchDetector.isInProgress();

				if (!handled) {
					handled = gestureDetector4.onTouchEvent(event);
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
				// touch_down
				case MotionEvent.ACTION_DOWN:

					if (!isMatrixSaved4) {

						Matrix c = frame4.getImageMatrix();
						savedMatrix4.set(c);
						frame4.setScaleType(ScaleType.MATRIX);
						isMatrixSaved4 = true;
					}

					HomeActivity.gridIndex = 2;
					// matrixF is frame4's snapshot that each pan or pinch move rebuilds from.
					CollageState.matrixF.set(savedMatrix4);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;

				// finger_down
				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = getSpacing(event);
					CollageState.matrixF.set(savedMatrix4);
					setMidPoint(pinchCenter, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;

				// finger_up
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						savedMatrix4.set(CollageState.matrixF);
						savedMatrix4.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
								.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
								.getIntrinsicHeight();
						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;
						// Same edge clamps as frame1, computed from frame4's scaled intrinsic
						// size.
						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if (imageX + translateX + imageWidth < view.getWidth()) {
							translateX = view.getWidth() - imageX
									- imageWidth;
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if (imageY + translateY + imageHeight < view.getHeight()) {
							translateY = view.getHeight() - imageY
									- imageHeight;
						}

						savedMatrix4.postTranslate(translateX, translateY);

					} else if (touchMode == 2) {

						if (event.getPointerCount() == 2) {
							float newSpacing = getSpacing(event);
							if (newSpacing > 10) {
								savedMatrix4.set(CollageState.matrixF);
								float scaleOffset = newSpacing / initialSpacing;
								float[] valueList = new float[9];
								savedMatrix4.getValues(valueList);
								float currentScale = valueList[Matrix.MSCALE_X];

								// check for the limit
								if (currentScale * scaleOffset > 9.5f) {
									// Same 0.3 to 9.5 limit on total scale as frame1.
									scaleOffset = 9.5f / currentScale;
								} else if (currentScale * scaleOffset < 0.3f) {
									scaleOffset = 0.3f / currentScale;
								}

								savedMatrix4.postScale(scaleOffset,
										scaleOffset, pinchCenter.x,
										pinchCenter.y);
							}
						}

					}

					break;

				}

				view.setImageMatrix(savedMatrix4);

				// Events not consumed yet go to the multi-touch detector
				if (!handled) {
					return multiTouchHandled;
				}

				return handled;
			}
		});

		//////////////////////////////// FRAME 5 ///////////////

		frame5.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as frame1 with savedMatrix5, isMatrixSaved5, gestureDetector5 and the
			// CollageState.matrixG snapshot; touchedIndex 4 routes a long press to frame5.
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {

				touchedIndex = 4;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				boolean handled = multiTouchDetector.isInProgress();

				if (!handled) {
					handled = gestureDetector5.onTouchEvent(event);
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
				// touch_down
				case MotionEvent.ACTION_DOWN:

					// Captured once, then kept until fifthDragListener's ACTION_DRAG_ENDED clears
					// isMatrixSaved5.
					if (!isMatrixSaved5) {

						Matrix c = frame5.getImageMatrix();
						savedMatrix5.set(c);
						frame5.setScaleType(ScaleType.MATRIX);
						isMatrixSaved5 = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixG.set(savedMatrix5);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;

				// finger_down
				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = getSpacing(event);
					CollageState.matrixG.set(savedMatrix5);
					setMidPoint(pinchCenter, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;

				// finger_up
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						savedMatrix5.set(CollageState.matrixG);
						savedMatrix5.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable()
								.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable()
								.getIntrinsicHeight();
						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;
						// Same edge clamps as frame1, computed from frame5's scaled intrinsic
						// size.
						if (imageX + translateX > 0) {
							translateX = -imageX;
						}
						if (imageX + translateX + imageWidth < view.getWidth()) {
							translateX = view.getWidth() - imageX
									- imageWidth;
						}
						if (imageY + translateY > 0) {
							translateY = -imageY;
						}
						if (imageY + translateY + imageHeight < view.getHeight()) {
							translateY = view.getHeight() - imageY
									- imageHeight;
						}

						savedMatrix5.postTranslate(translateX, translateY);

					} else if (touchMode == 2) {

						if (event.getPointerCount() == 2) {
							float newSpacing = getSpacing(event);
							if (newSpacing > 10) {
								savedMatrix5.set(CollageState.matrixG);
								float scaleOffset = newSpacing / initialSpacing;
								float[] valueList = new float[9];
								savedMatrix5.getValues(valueList);
								float currentScale = valueList[Matrix.MSCALE_X];

								// check for the limit
								if (currentScale * scaleOffset > 9.5f) {
									// Same 0.3 to 9.5 limit on total scale as frame1.
									scaleOffset = 9.5f / currentScale;
								} else if (currentScale * scaleOffset < 0.3f) {
									scaleOffset = 0.3f / currentScale;
								}

								savedMatrix5.postScale(scaleOffset,
										scaleOffset, pinchCenter.x,
										pinchCenter.y);
							}
						}

					}

					break;

				}

				view.setImageMatrix(savedMatrix5);

				// Events not consumed yet go to the multi-touch detector
				if (!handled) {
					return multiTouchHandled;
				}

				return handled;
			}
		});

		// /// Dragging Listener

		firstDragListener = new View.OnDragListener() {
			// Handles drags over cornerView1, and a drop there swaps frame1's drawable with the
			// dragged frame's. Returning true for every event, ACTION_DRAG_STARTED included, keeps
			// this view receiving the rest of each drag, so every drag's end reaches it.
			@Override
			public boolean onDrag(final View v, final DragEvent e) {

				final int action = e.getAction();

				// Loaded on every event; it is shown only while a drag is over this corner.
				final Drawable imageShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(imageShape);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					// Leaving the corner restores the stored default background in place of the
					// highlight.
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					final ImageView dropTarget = frame1;
					// The local state is the frame passed to startDrag in onLongPress; dropping
					// frame1 on its own corner swaps a drawable with itself and changes nothing.
					final ImageView dragSource = (ImageView) e
							.getLocalState();
					final Drawable dPreview = dropTarget.getDrawable();
					final Drawable dPrevious = dragSource.getDrawable();

					// Both drawables are read before either is set, so neither image is lost in
					// the swap.
					dragSource.setImageDrawable(dPreview);
					dropTarget.setImageDrawable(dPrevious);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					// Runs at the end of every drag, not only drops here: frame1 is re-fitted with
					// CENTER_CROP and isMatrixSaved1 cleared, so its next touch captures a new
					// matrix for whatever image it now holds.
					v.setBackgroundDrawable(defaultBackground);

					frame1.setScaleType(ScaleType.CENTER_CROP);
					isMatrixSaved1 = false;

					break;
				}
				return true;
			}

		};

		// Same behaviour for cornerView2, swapping into frame2 on drop and resetting frame2 and
		// isMatrixSaved2 when a drag ends.
		secondDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(final View v, final DragEvent e) {

				final int action = e.getAction();

				final Drawable imageShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(imageShape);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					final ImageView dropTarget = frame2;
					final ImageView dragSource = (ImageView) e
							.getLocalState();
					final Drawable dPreview = dropTarget.getDrawable();
					final Drawable dPrevious = dragSource.getDrawable();

					dragSource.setImageDrawable(dPreview);
					dropTarget.setImageDrawable(dPrevious);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					frame2.setScaleType(ScaleType.CENTER_CROP);
					isMatrixSaved2 = false;

					break;
				}
				return true;
			}

		};

		// Same behaviour for cornerView3, with frame3 and isMatrixSaved3.
		thirdDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(final View v, final DragEvent e) {

				final int action = e.getAction();

				final Drawable imageShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(imageShape);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					final ImageView dropTarget = frame3;
					final ImageView dragSource = (ImageView) e
							.getLocalState();
					final Drawable dPreview = dropTarget.getDrawable();
					final Drawable dPrevious = dragSource.getDrawable();

					dragSource.setImageDrawable(dPreview);
					dropTarget.setImageDrawable(dPrevious);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					frame3.setScaleType(ScaleType.CENTER_CROP);
					isMatrixSaved3 = false;

					break;
				}
				return true;
			}

		};

		// Same behaviour for cornerView4, with frame4 and isMatrixSaved4.
		fourthDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(final View v, final DragEvent e) {

				final int action = e.getAction();

				final Drawable imageShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(imageShape);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					final ImageView dropTarget = frame4;
					final ImageView dragSource = (ImageView) e
							.getLocalState();
					final Drawable dPreview = dropTarget.getDrawable();
					final Drawable dPrevious = dragSource.getDrawable();

					dragSource.setImageDrawable(dPreview);
					dropTarget.setImageDrawable(dPrevious);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					frame4.setScaleType(ScaleType.CENTER_CROP);
					isMatrixSaved4 = false;

					break;
				}
				return true;
			}

		};

		// Same behaviour for cornerView5, with frame5 and isMatrixSaved5.
		fifthDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(final View v, final DragEvent e) {

				final int action = e.getAction();

				final Drawable imageShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(imageShape);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:

					final ImageView dropTarget = frame5;
					final ImageView dragSource = (ImageView) e
							.getLocalState();
					final Drawable dPreview = dropTarget.getDrawable();
					final Drawable dPrevious = dragSource.getDrawable();

					dragSource.setImageDrawable(dPreview);
					dropTarget.setImageDrawable(dPrevious);

					break;

				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(defaultBackground);

					frame5.setScaleType(ScaleType.CENTER_CROP);
					isMatrixSaved5 = false;

					break;
				}
				return true;
			}

		};

		// The drop targets are the corner views, not the frames; listener N serves corner N and
		// frame N.
		cornerView1.setOnDragListener(firstDragListener);

		cornerView2.setOnDragListener(secondDragListener);

		cornerView3.setOnDragListener(thirdDragListener);

		cornerView4.setOnDragListener(fourthDragListener);

		cornerView5.setOnDragListener(fifthDragListener);

		return divView;
	}

	/**
	 * The drag listeners are static and, as anonymous classes, hold this fragment; clearing them
	 * lets the destroyed fragment be collected.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		firstDragListener = secondDragListener = thirdDragListener = null;
		fourthDragListener = fifthDragListener = null;


		System.gc();

	}

	@Override
	public void onPause() {
		super.onPause();
	}


	// Pivot point for pinch scaling, derived from both finger positions
	private void setMidPoint(final PointF point, final MotionEvent event) {
		// Average of the first two pointers, e.g. (100,200) and (300,400) give (200,300); it needs
		// at least two pointers in the event.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * The previous copy is recycled before being replaced, so at most one copy is held; obtain
	 * makes a copy that stays valid after the framework recycles the original event.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	// Finger Spacing
	private float getSpacing(final MotionEvent event) {
		// Spacing between pointer1 and pointer2
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Straight-line distance between the first two pointers, e.g. (0,0) and (30,40) give 50.
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Holds one step of a multi-touch transform: translation, scale, rotation, pivot and the scale
	 * limits, filled in by ScaleListener.onScale.
	 */
	private class TransformInfo {

		public float deltaX;
		public float deltaY;
		public float scaleFactor;
		public float rotationDelta;
		public float pivotX;
		public float pivotY;
		public float minScale;
		public float maxScale;
	}

	/**
	 * Receives callbacks from the shared multi-touch detector; the focus point and span vector
	 * recorded at the start let each onScale measure movement and rotation from the gesture's
	 * beginning.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
		private float startFocusX;
		private float startFocusY;
		private AngleTracker startVector = new AngleTracker();
		/**
		 * Switches for each part of the transform: a disabled part yields scale 1 or a delta of 0.
		 */
		public boolean rotationEnabled = true;
		public boolean translationEnabled = true;
		public boolean scalingEnabled = true;
		public float minScale = 0.1F;
		public float maxScale = 10F;

		/**
		 * Records where the gesture started: the focus point and the span vector between the
		 * fingers.
		 */
		@Override
		public boolean onScaleBegin(final View view, final MultiTouchDetector multiTouchDetector) {
			startFocusX = multiTouchDetector.getFocusX();
			startFocusY = multiTouchDetector.getFocusY();
			startVector.set(multiTouchDetector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(final View view, final MultiTouchDetector multiTouchDetector) {

			// A new TransformInfo is filled on each callback from the detector's current values
			// and this listener's scale limits.
			TransformInfo info = new TransformInfo();
			info.scaleFactor = scalingEnabled ? multiTouchDetector.getScaleFactor()
					: 1F;
			// Rotation is the angle between the span vector recorded at begin and the current one,
			// computed by AngleTracker.getAngle.
			info.rotationDelta = rotationEnabled ? AngleTracker.getAngle(startVector,
					multiTouchDetector.getCurrentSpanVector())
					: 0F;
			// Translation is the focus point's offset from where the gesture began, not from the
			// previous callback, and the pivot stays at that starting focus.
			info.deltaX = translationEnabled ? multiTouchDetector.getFocusX() - startFocusX : 0F;
			info.deltaY = translationEnabled ? multiTouchDetector.getFocusY() - startFocusY : 0F;
			info.pivotX = startFocusX;
			info.pivotY = startFocusY;
			info.minScale = minScale;
			info.maxScale = maxScale;


			return false;
		}
	}

}

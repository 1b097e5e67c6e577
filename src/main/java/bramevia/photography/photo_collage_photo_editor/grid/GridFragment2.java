/*
 * Runs a nine-cell photo collage screen. Each cell shows a bitmap from CollageState, can be
 * dragged and pinch-zoomed inside its frame, and can be long-pressed to start a drag that swaps
 * its picture with another cell. onCreateView builds and wires all views and listeners;
 * onActivityCreated and onActivityResult then fill the cells from the shared CollageState slots.
 * Every cell listener feeds one shared MultiTouchDetector and its own GestureDetector, which
 * report back to this fragment, so touchedCell and lastEvent tell onLongPress which cell began the
 * gesture. Pan and zoom rebuild a per-cell Matrix from a snapshot stored in a CollageState matrix
 * at each touch-down.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Implements OnGestureListener so that all nine GestureDetectors report to the same callbacks.
 * Only onLongPress does any work; the other callbacks return false or do nothing, leaving pan and
 * zoom to the cell listeners.
 */
public class GridFragment2 extends Fragment implements GestureDetector.OnGestureListener {
	/**
	 * Number of the cell (1 to 9) that last received a touch. Each cell listener sets it before
	 * anything else, and onLongPress uses it to choose the cell to drag. It is 0 until the first
	 * touch, which matches no branch in onLongPress.
	 */
	private int touchedCell;
	
	/**
	 * One flag per cell, true once that cell has switched from CENTER_CROP to MATRIX scaling with
	 * its current image matrix copied. ACTION_DRAG_ENDED clears it, so the next touch copies the
	 * matrix afresh.
	 */
	private boolean matrixSaved1, matrixSaved2, matrixSaved3,
			matrixSaved4, matrixSaved5, matrixSaved6,  matrixSaved7,
			matrixSaved8,  matrixSaved9;

	/**
	 * Container whose background is either a solid color or the CollageState.bitmapSlotX bitmap,
	 * chosen in onCreateView.
	 */
	private LinearLayout backgroundLayout;
	
	/**
	 * The nine picture cells, looked up by id in onCreateView. The code uses them as ImageViews:
	 * it sets bitmaps, scale types and image matrices on them and casts them to ImageView in the
	 * touch listeners.
	 */
	ZoomableRelativeLayout cell1,cell2, cell3, cell4,
			cell5, cell6, cell7, cell8, cell9;

	/**
	 * Per-cell layout params, each MATCH_PARENT in both directions with the same margin on all
	 * four sides. Each cell gets its own object, so changing one cell's params leaves the others
	 * alone.
	 */
	RelativeLayout.LayoutParams layoutParams1 = null;
	RelativeLayout.LayoutParams layoutParams2 = null;
	RelativeLayout.LayoutParams layoutParams3 = null;
	RelativeLayout.LayoutParams layoutParams4 = null;
	RelativeLayout.LayoutParams layoutParams5 = null;
	RelativeLayout.LayoutParams layoutParams6 = null;
	RelativeLayout.LayoutParams layoutParams7 = null;
	RelativeLayout.LayoutParams layoutParams8 = null;
	RelativeLayout.LayoutParams layoutParams9 = null;

	/**
	 * One detector per cell, all built with this fragment as their listener. Their callbacks
	 * cannot tell the cells apart except through touchedCell.
	 */
	private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3,
			gestureDetector4, gestureDetector5, gestureDetector6,
			gestureDetector7,  gestureDetector8,  gestureDetector9;

	/**
	 * A single detector shared by every cell and built around GridScaleListener. Each event
	 * reaches it before it reaches the per-cell GestureDetector.
	 */
	private MultiTouchDetector scaleDetector;
	/**
	 * Scratch buffer for Matrix.getValues during a one-finger drag. The pinch branch declares its
	 * own local array of the same size instead.
	 */
	private float[] matrixValues = new float[9];

	/**
	 * Translation and scaled size of the picture, read from the snapshot matrix at each drag move
	 * and used only to clamp that move.
	 */
	float transX = 0, transY = 0, imgWidth = 0, imgHeight = 0;

	/**
	 * 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch. DOWN, POINTER_DOWN and
	 * POINTER_UP set it and MOVE reads it. A single copy serves all nine cells, so a new touch on
	 * any cell replaces it.
	 */
	int touchMode = 0;
	float baseScale = 0;

	/**
	 * Where the current drag began. Move offsets are measured from here, not from the previous
	 * move.
	 */
	PointF startPoint = new PointF();
	/**
	 * Halfway point between the first two pointers at POINTER_DOWN. Pinch scaling is anchored
	 * there for the whole pinch.
	 */
	PointF midTouchPoint = new PointF();
	/**
	 * Finger gap at POINTER_DOWN. Each pinch move divides the current gap by it to get the zoom
	 * ratio.
	 */
	float oldDistance = 1f;
	private float dx, dy;
	/**
	 * The two pointers' x then y coordinates, captured at POINTER_DOWN and reset to null on DOWN
	 * and POINTER_UP.
	 */
	float[] pointerCoords = null;
	float lastScale = 0;

	/**
	 * Working matrix of each cell. Every MOVE resets it from the cell's CollageState snapshot and
	 * then applies the whole gesture so far, and the listener pushes it to the view after every
	 * event.
	 */
	private Matrix matrix1 = new Matrix();
	private Matrix matrix2 = new Matrix();
	private Matrix matrix3 = new Matrix();
	private Matrix matrix4 = new Matrix();
	private Matrix matrix5 = new Matrix();
	private Matrix matrix6 = new Matrix();
	private Matrix matrix7 = new Matrix();
	private Matrix matrix8 = new Matrix();
	private Matrix matrix9 = new Matrix();

	/**
	 * Copy of the most recent touch event on any cell, kept so onLongPress can check how many
	 * pointers were down.
	 */
	MotionEvent lastEvent;

	/**
	 * Background that a corner view gets back when a drag leaves it or ends.
	 */
	private Drawable defaultBackground;
	 /**
	  * Static, so these point at the views of the most recently created instance until its view is
	  * destroyed.
	  */
	 public static ImageView cornerImage1,cornerImage2, cornerImage3, cornerImage4,
			cornerImage5, cornerImage6, cornerImage7, cornerImage8, cornerImage9;
	
	/**
	 * Drop listeners for the nine corner views, created in onCreateView and set to null in
	 * onDestroy. Listener N belongs to cell N, and as an anonymous class it holds a reference to
	 * this fragment.
	 */
	public static	View.OnDragListener  cellDragListener1, cellDragListener2, cellDragListener3,
					cellDragListener4, cellDragListener5, cellDragListener6,
					cellDragListener7, cellDragListener8, cellDragListener9;

	/**
	 * Straight-line distance in pixels between pointer 0 and pointer 1, so the event must hold at
	 * least two pointers. Example: pointers at (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointer 0 and pointer 1 into the caller's PointF instead of allocating
	 * one. Example: (100,200) and (300,400) give (200,300).
	 */
	private void computeMidpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	/**
	 * Recycles the previous stored copy before taking a new one. MotionEvent.obtain is needed
	 * because the framework reuses the event passed to onTouch, so a plain reference would later
	 * show other data.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Runs after onCreateView, so the cell views already exist. When a cell's FlagState flag is
	 * set, the cell gets the matching alternate bitmap even if that bitmap is null, which clears
	 * its image. Otherwise it takes the normal slot bitmap only when that slot is non-null, and
	 * keeps its current image if the slot is empty.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		if (FlagState.flagA) {

			cell1.setImageBitmap(CollageState.bitmapSlotN);
		} else {

			if (CollageState.bitmapSlotA != null)

				cell1.setImageBitmap(CollageState.bitmapSlotA);
		}

		if (FlagState.flagB) {

			cell2.setImageBitmap(CollageState.bitmapSlotO);
		} else {

			if (CollageState.bitmapSlotBLower != null)

				cell2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (FlagState.flagC) {

			cell3.setImageBitmap(CollageState.bitmapSlotP);
		} else {

			if (CollageState.bitmapSlotC != null)

				cell3.setImageBitmap(CollageState.bitmapSlotC);
		}

		if (FlagState.flagD) {

			cell4.setImageBitmap(CollageState.bitmapSlotQ);
		} else {

			if (CollageState.bitmapSlotD != null)

				cell4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (FlagState.flagE) {

			cell5.setImageBitmap(CollageState.bitmapSlotR);
		} else {

			if (CollageState.bitmapSlotE != null)

				cell5.setImageBitmap(CollageState.bitmapSlotE);
		}

		// flagE chooses this cell's bitmap as it does cell5's, and it also chooses the bitmaps for
		// cells 7, 8 and 9 below.
		if (FlagState.flagE) {

			cell6.setImageBitmap(CollageState.bitmapSlotS);
		} else {

			if (CollageState.bitmapSlotF != null)

				cell6.setImageBitmap(CollageState.bitmapSlotF);
		}

		if (FlagState.flagE) {

			cell7.setImageBitmap(CollageState.bitmapSlotT);
		} else {

			if (CollageState.bitmapSlotG != null)

				cell7.setImageBitmap(CollageState.bitmapSlotG);
		}

		if (FlagState.flagE) {

			cell8.setImageBitmap(CollageState.bitmapSlotU);
		} else {

			if (CollageState.bitmapSlotH != null)

				cell8.setImageBitmap(CollageState.bitmapSlotH);
		}

		if (FlagState.flagE) {

			cell9.setImageBitmap(CollageState.bitmapSlotV);
		} else {

			if (CollageState.bitmapSlotI != null)

				cell9.setImageBitmap(CollageState.bitmapSlotI);
		}

	}

	/**
	 * Request codes 1 to 9 each belong to the cell of the same number. On RESULT_OK the cell
	 * reloads its normal CollageState slot if that slot is non-null. Any other result code, an
	 * empty slot or an unknown request code leaves the cells unchanged, and the data intent is
	 * never read.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotA != null)
					cell1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}

		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotBLower != null)
					cell2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}

		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotC != null)
					cell3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}

		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotD != null)
					cell4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}

		if (requestCode == 5) {
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotE != null)
					cell5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}

		if (requestCode == 6) {
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotF != null)
					cell6.setImageBitmap(CollageState.bitmapSlotF);
			}
		}

		if (requestCode == 7) {
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotG != null)
					cell7.setImageBitmap(CollageState.bitmapSlotG);
			}
		}

		if (requestCode == 8) {
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotH != null)
					cell8.setImageBitmap(CollageState.bitmapSlotH);
			}
		}

		if (requestCode == 9) {
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotI != null)
					cell9.setImageBitmap(CollageState.bitmapSlotI);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Builds and wires the screen in a fixed order. The view lookups come first because every
	 * later step uses the views they return; then come the background, layout, zoom, detectors and
	 * touch listeners, and finally the drop listeners on the corner views. The root is inflated
	 * with attachToRoot false, so the framework attaches the returned view to container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.nine17_fragment_layout, container,
				false);
		
		cell1 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_1);
		cell2 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_2);
		cell3 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_3);
		cell4 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_4);
		cell5 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_5);
		cell6 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_6);
		cell7 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_7);
		cell8 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_8);
		cell9 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_9);
		
		// Cells start in CENTER_CROP. The first touch on each cell copies the matrix this produces
		// and switches to MATRIX, so the picture does not jump.
		cell1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell7.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell8.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell9.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Corner view N is paired with cell N through the drop listener attached at the end of
		// this method.
		cornerImage1 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner);

		cornerImage2 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage3 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner2);
		
		cornerImage4 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImage5 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner4);
		cornerImage6 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner5);
		cornerImage7 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner6);
		cornerImage8 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner7);
		cornerImage9 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner8);
		backgroundLayout = (LinearLayout) v.findViewById(R.id.linny);


		// With no background bitmap the container gets a solid color, and
		// CollageState.selectedIndex is passed as the packed ARGB int that setBackgroundColor
		// expects.
		if (CollageState.bitmapSlotX == null) {

			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {

			int currentapiVersion = android.os.Build.VERSION.SDK_INT;

			// View.setBackground exists only from API 16 (Jelly Bean), so older devices use the
			// deprecated setBackgroundDrawable. Both branches wrap the same bitmap with this
			// fragment's resources, so density scaling is the same.
			if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {

				backgroundLayout
						.setBackgroundDrawable(
								new BitmapDrawable(getResources(),
										CollageState.bitmapSlotX));

			} else {
				backgroundLayout.setBackground(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));

			}

		}

		layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams9 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// setMargins takes pixels, so CollageState.maxCount is the gap around every cell in
		// pixels. With a value of 10, each cell is drawn 10 px inside its frame on every side.
		layoutParams1.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		layoutParams2.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams3.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams4.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams5.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		layoutParams6.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams7.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams8.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams9.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		cell1.setLayoutParams(layoutParams1);
		cell2.setLayoutParams(layoutParams2);
		cell3.setLayoutParams(layoutParams3);
		cell4.setLayoutParams(layoutParams4);
		cell5.setLayoutParams(layoutParams5);
		cell6.setLayoutParams(layoutParams6);
		cell7.setLayoutParams(layoutParams7);
		cell8.setLayoutParams(layoutParams8);
		cell9.setLayoutParams(layoutParams9);

		// The grid container is scaled by HomeActivity.zoomScale on both axes: 1.0 leaves it
		// unchanged and 0.5 draws it at half size.
		final LinearLayout zoomer = (LinearLayout) v.findViewById(R.id.zoming);

		zoomer.setScaleX(HomeActivity.zoomScale);
		zoomer.setScaleY(HomeActivity.zoomScale);

		// One detector serves every cell, so its state follows whichever cell is being touched. It
		// must exist before the touch listeners below, which call it on every event.
		scaleDetector = new MultiTouchDetector(new GridScaleListener());

		// This constructor takes no Context and is deprecated, but it still reports long presses.
		// Each detector sends its callbacks to this fragment.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		gestureDetector6 = new GestureDetector(this);
		gestureDetector7 = new GestureDetector(this);
		gestureDetector8 = new GestureDetector(this);
		gestureDetector9 = new GestureDetector(this);

		// Handles every touch on cell1 in four steps. It records the cell and the event; it passes
		// the event to the multi-touch detector and, unless that detector is mid-gesture, to
		// gestureDetector1; it clears any text or sticker selection; then it updates matrix1
		// according to the action and pushes it to the view. The other eight listeners repeat
		// these steps with their own matrix, snapshot, flag and detector.
		cell1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Set before the GestureDetector sees the event, so a long press fired from this
				// event reports this cell.
				touchedCell = 1;

				boolean result = true;
				ImageView view = (ImageView) v;
				keepLastEvent(event);

				// While the multi-touch detector reports a gesture in progress, the
				// GestureDetector never sees the event. This also keeps a pinch from being treated
				// as a long press.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				result = scaleDetector.isInProgress();

				if (!result)
					result = gestureDetector1.onTouchEvent(event);

				// Touching a picture clears the selection of a text or sticker overlay when that
				// editor is in mode 3. The null checks let either editor be absent.
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)

					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)

					StickersAct.stickerEditor.deselect();

				// Masking with ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and
				// POINTER_UP match whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// Only the first touch after creation, or after a drag ends, copies the matrix
					// that CENTER_CROP produced. Doing this on every DOWN would throw away earlier
					// pans and zooms, and switching to MATRIX without copying first would move the
					// picture to a different place.
					if (!matrixSaved1) {
						Matrix saver = cell1.getImageMatrix();
						matrix1.set(saver);
						cell1.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved1 = true;

					}
					HomeActivity.gridIndex = 1;
					// Snapshot of the matrix at touch-down. Every later MOVE starts from it, so
					// each move applies the total offset once instead of adding up steps.
					CollageState.matrixC.set(matrix1);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					// A second finger takes a new snapshot and switches to pinch, so the zoom is
					// measured from wherever the drag left the picture.
					oldDistance = spacing(event);

					CollageState.matrixC.set(matrix1);
					computeMidpoint(midTouchPoint, event);

					touchMode = 2;

					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any one finger ends both drag and pinch. MOVE does nothing after
					// that until the next DOWN, even if one finger stays on the screen.
					touchMode = 0;
					pointerCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					// The drag needs a drawable because the clamp uses its intrinsic size. The
					// matrix is reset to the snapshot and then moved by the total offset from
					// startPoint.
					if (touchMode == 1 && view.getDrawable() != null) {

						matrix1.set(CollageState.matrixC);
						matrix1
								.getValues(matrixValues);

						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imgWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imgHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - startPoint.x;
						dy = event.getY() - startPoint.y;

						// Clamps the move so the picture keeps covering the cell: its left edge
						// may not move right of x = 0 and its right edge may not come inside the
						// view width, and the same holds for y. Example: in a view 300 wide, a
						// picture 500 wide at transX -50 dragged +80 would put its left edge at
						// 30, so dx becomes 50 and the edge stops at 0. For a picture narrower
						// than the view, the right-edge rule runs last and wins: 200 wide at 0 in
						// a 300 view gets dx = 100.
						if ((transX + dx) > 0)
							dx = -transX;
						if ((transX + dx + imgWidth) < view.getWidth()) {
							dx = view.getWidth() - transX - imgWidth;
						}
						if ((transY + dy) > 0)
							dy = -transY;
						if ((transY + dy + imgHeight) < view.getHeight()) {

							dy = view.getHeight() - transY - imgHeight;

						}

						matrix1.postTranslate(dx, dy);
					}

					else if (touchMode == 2 && event.getPointerCount() == 2) {

						// Pinch runs only with exactly two pointers, so a third finger pauses
						// scaling until it lifts.
						Float newDistance = spacing(event);
						// Gaps of 10 px or less are skipped, leaving the matrix as the last
						// qualifying move set it.
						if (newDistance > 10) {

							matrix1.set(CollageState.matrixC);
							// Ratio of the current finger gap to the starting gap, applied to the
							// snapshot: fingers moving from 100 to 150 px apart give 1.5. If the
							// starting gap was 0 the ratio is infinite, and the upper clamp below
							// turns the result into exactly 9.5.
							float newScale = ((newDistance / oldDistance));
							float[] matrixValues = new float[9];

							matrix1.getValues(matrixValues);

							float scale = matrixValues[Matrix.MSCALE_X]
									* newScale;

							// Keeps the resulting absolute x scale between 0.3 and 9.5 by solving
							// for the ratio. Example: snapshot scale 2 with ratio 6 would give 12,
							// so the ratio becomes 4.75 and the result is 9.5. Snapshot 0.5 with
							// ratio 0.4 would give 0.2, so the ratio becomes 0.6 and the result is
							// 0.3.
							if (scale > 9.5f) {
								newScale = 9.5f
										/ matrixValues[Matrix.MSCALE_X];
							} else if (scale < 0.3f) {

								newScale = 0.3f
										/ matrixValues[Matrix.MSCALE_X];
							}

							// Scaling about the starting midpoint keeps the point between the
							// fingers fixed. Unlike the drag branch, no edge clamp follows, so a
							// zoomed-out picture can leave empty space in the cell.
							matrix1.postScale(newScale, newScale,
									midTouchPoint.x, midTouchPoint.y);

						}
					}

					break;

				default:
					break;
				}

				// Applied after every event, including events that changed nothing, so the view
				// always shows matrix1.
				view.setImageMatrix(matrix1);
				// When neither detector claimed the event, the multi-touch detector's earlier
				// return value decides what the cell returns.
				if (!result)
					result = multiTouchHandled;

				// Returning false for ACTION_DOWN tells Android not to send the rest of that
				// gesture to this listener.
				return result;
			}
		});

		// Same steps as cell1's listener, using matrix2, the CollageState.matrixD snapshot,
		// matrixSaved2 and gestureDetector2.
		cell2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedCell = 2;

				boolean result = true;
				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				result = scaleDetector.isInProgress();

				if (!result)
					result = gestureDetector2.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)

					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)

					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// First touch on cell2 since creation or since the last drag ended: copy the
					// center-crop matrix and switch to MATRIX.
					if (!matrixSaved2) {
						Matrix saver = cell2.getImageMatrix();
						matrix2.set(saver);
						cell2.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved2 = true;

					}

					HomeActivity.gridIndex = 2;
					// matrixD is cell2's gesture-start snapshot. Drag and pinch moves both reset
					// matrix2 to it.
					CollageState.matrixD.set(matrix2);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDistance = spacing(event);

					// The snapshot is taken again when the second finger lands, so the pinch ratio
					// applies to the current position.
					CollageState.matrixD.set(matrix2);
					computeMidpoint(midTouchPoint, event);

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
					if (touchMode == 1 && view.getDrawable() != null) {

						// Same clamped total-offset drag as cell1, measured against cell2's own
						// width and height.
						matrix2.set(CollageState.matrixD);
						matrix2
								.getValues(matrixValues);

						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imgWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imgHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - startPoint.x;
						dy = event.getY() - startPoint.y;

						if ((transX + dx) > 0)
							dx = -transX;
						if ((transX + dx + imgWidth) < view.getWidth()) {
							dx = view.getWidth() - transX - imgWidth;
						}
						if ((transY + dy) > 0)
							dy = -transY;
						if ((transY + dy + imgHeight) < view.getHeight()) {

							dy = view.getHeight() - transY - imgHeight;

						}

						matrix2.postTranslate(dx, dy);
					}

					else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float newDistance = spacing(event);
						if (newDistance > 10) {

							// Same pinch as cell1: ratio to the starting gap, clamped to an
							// absolute scale of 0.3 to 9.5, anchored at the starting midpoint.
							matrix2.set(CollageState.matrixD);
							float newScale = ((newDistance / oldDistance));
							float[] matrixValues = new float[9];

							matrix2.getValues(matrixValues);

							float scale = matrixValues[Matrix.MSCALE_X]
									* newScale;

							if (scale > 9.5f) {
								newScale = 9.5f
										/ matrixValues[Matrix.MSCALE_X];
							} else if (scale < 0.3f) {

								newScale = 0.3f
										/ matrixValues[Matrix.MSCALE_X];
							}

							matrix2.postScale(newScale, newScale,
									midTouchPoint.x, midTouchPoint.y);

						}
					}

					break;

				default:
					break;
				}

				// matrix2 is pushed to the view after every event, whether or not it changed.
				view.setImageMatrix(matrix2);
				if (!result)
					result = multiTouchHandled;

				return result;
			}
		});

		// Same steps as cell1's listener, using matrix3, the CollageState.matrixE snapshot,
		// matrixSaved3 and gestureDetector3.
		cell3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedCell = 3;

				boolean result = true;
				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				result = scaleDetector.isInProgress();

				if (!result)
					result = gestureDetector3.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)

					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)

					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// Copies cell3's center-crop matrix once, until a drag end clears
					// matrixSaved3.
					if (!matrixSaved3) {
						Matrix saver = cell3.getImageMatrix();
						matrix3.set(saver);
						cell3.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved3 = true;

					}
					HomeActivity.gridIndex = 2;
					// matrixE holds cell3's state at touch-down, and every MOVE rebuilds matrix3
					// from it.
					CollageState.matrixE.set(matrix3);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDistance = spacing(event);

					CollageState.matrixE.set(matrix3);
					computeMidpoint(midTouchPoint, event);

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
					if (touchMode == 1 && view.getDrawable() != null) {

						// Drag on cell3, reset to the snapshot and then clamped so the picture
						// keeps covering the cell.
						matrix3.set(CollageState.matrixE);
						matrix3
								.getValues(matrixValues);

						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imgWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imgHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - startPoint.x;
						dy = event.getY() - startPoint.y;

						if ((transX + dx) > 0)
							dx = -transX;
						if ((transX + dx + imgWidth) < view.getWidth()) {
							dx = view.getWidth() - transX - imgWidth;
						}
						if ((transY + dy) > 0)
							dy = -transY;
						if ((transY + dy + imgHeight) < view.getHeight()) {

							dy = view.getHeight() - transY - imgHeight;

						}

						matrix3.postTranslate(dx, dy);
					}

					else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float newDistance = spacing(event);
						if (newDistance > 10) {

							// Pinch on cell3, with the same 10 px gap threshold and 0.3 to 9.5
							// scale range as cell1.
							matrix3.set(CollageState.matrixE);
							float newScale = ((newDistance / oldDistance));
							float[] matrixValues = new float[9];

							matrix3.getValues(matrixValues);

							float scale = matrixValues[Matrix.MSCALE_X]
									* newScale;

							if (scale > 9.5f) {
								newScale = 9.5f
										/ matrixValues[Matrix.MSCALE_X];
							} else if (scale < 0.3f) {

								newScale = 0.3f
										/ matrixValues[Matrix.MSCALE_X];
							}

							matrix3.postScale(newScale, newScale,
									midTouchPoint.x, midTouchPoint.y);

						}
					}

					break;

				default:
					break;
				}

				view.setImageMatrix(matrix3);
				if (!result)
					result = multiTouchHandled;

				return result;
			}
		});

		// Same steps as cell1's listener, using matrix4, the CollageState.matrixF snapshot,
		// matrixSaved4 and gestureDetector4.
		cell4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedCell = 4;

				boolean result = true;
				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				result = scaleDetector.isInProgress();

				if (!result)
					result = gestureDetector4.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)

					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)

					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// One-time switch of cell4 from CENTER_CROP to MATRIX, keeping the current
					// placement.
					if (!matrixSaved4) {
						Matrix saver = cell4.getImageMatrix();
						matrix4.set(saver);
						cell4.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved4 = true;

					}

					HomeActivity.gridIndex = 2;
					// matrixF is cell4's touch-down snapshot, taken again when a second finger
					// lands.
					CollageState.matrixF.set(matrix4);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDistance = spacing(event);

					CollageState.matrixF.set(matrix4);
					computeMidpoint(midTouchPoint, event);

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
					if (touchMode == 1 && view.getDrawable() != null) {

						// Drag on cell4: total offset from startPoint, clamped to cell4's bounds.
						matrix4.set(CollageState.matrixF);
						matrix4
								.getValues(matrixValues);

						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imgWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imgHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - startPoint.x;
						dy = event.getY() - startPoint.y;

						if ((transX + dx) > 0)
							dx = -transX;
						if ((transX + dx + imgWidth) < view.getWidth()) {
							dx = view.getWidth() - transX - imgWidth;
						}
						if ((transY + dy) > 0)
							dy = -transY;
						if ((transY + dy + imgHeight) < view.getHeight()) {

							dy = view.getHeight() - transY - imgHeight;

						}

						matrix4.postTranslate(dx, dy);
					}

					else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float newDistance = spacing(event);
						if (newDistance > 10) {

							// Pinch on cell4, scaled from the snapshot about the midpoint recorded
							// at POINTER_DOWN.
							matrix4.set(CollageState.matrixF);
							float newScale = ((newDistance / oldDistance));
							float[] matrixValues = new float[9];

							matrix4.getValues(matrixValues);

							float scale = matrixValues[Matrix.MSCALE_X]
									* newScale;

							if (scale > 9.5f) {
								newScale = 9.5f
										/ matrixValues[Matrix.MSCALE_X];
							} else if (scale < 0.3f) {

								newScale = 0.3f
										/ matrixValues[Matrix.MSCALE_X];
							}

							matrix4.postScale(newScale, newScale,
									midTouchPoint.x, midTouchPoint.y);

						}
					}

					break;

				default:
					break;
				}

				// matrix4 reaches the view here after every event.
				view.setImageMatrix(matrix4);
				if (!result)
					result = multiTouchHandled;

				return result;
			}
		});

		// Same steps as cell1's listener, using matrix5, the CollageState.matrixG snapshot,
		// matrixSaved5 and gestureDetector5.
		cell5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedCell = 5;

				boolean result = true;
				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				result = scaleDetector.isInProgress();

				if (!result)
					result = gestureDetector5.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)

					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)

					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// One-time capture of cell5's center-crop matrix before MATRIX mode takes
					// over.
					if (!matrixSaved5) {
						Matrix saver = cell5.getImageMatrix();
						matrix5.set(saver);
						cell5.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved5 = true;

					}

					HomeActivity.gridIndex = 2;
					// matrixG is cell5's touch-down snapshot, which every MOVE starts from.
					CollageState.matrixG.set(matrix5);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDistance = spacing(event);

					CollageState.matrixG.set(matrix5);
					computeMidpoint(midTouchPoint, event);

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
					if (touchMode == 1 && view.getDrawable() != null) {

						// Drag on cell5, reset to matrixG and then clamped against cell5's size.
						matrix5.set(CollageState.matrixG);
						matrix5.getValues(matrixValues);

						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imgWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imgHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - startPoint.x;
						dy = event.getY() - startPoint.y;

						if ((transX + dx) > 0)
							dx = -transX;
						if ((transX + dx + imgWidth) < view.getWidth()) {
							dx = view.getWidth() - transX - imgWidth;
						}
						if ((transY + dy) > 0)
							dy = -transY;
						if ((transY + dy + imgHeight) < view.getHeight()) {

							dy = view.getHeight() - transY - imgHeight;

						}

						matrix5.postTranslate(dx, dy);
					}

					else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float newDistance = spacing(event);
						if (newDistance > 10) {

							// Pinch on cell5, clamped to an absolute scale of 0.3 to 9.5.
							matrix5.set(CollageState.matrixG);
							float newScale = ((newDistance / oldDistance));
							float[] matrixValues = new float[9];

							matrix5.getValues(matrixValues);

							float scale = matrixValues[Matrix.MSCALE_X]
									* newScale;

							if (scale > 9.5f) {
								newScale = 9.5f
										/ matrixValues[Matrix.MSCALE_X];
							} else if (scale < 0.3f) {

								newScale = 0.3f
										/ matrixValues[Matrix.MSCALE_X];
							}

							matrix5.postScale(newScale, newScale,
									midTouchPoint.x, midTouchPoint.y);

						}
					}

					break;

				default:
					break;
				}

				view.setImageMatrix(matrix5);
				if (!result)
					result = multiTouchHandled;

				return result;
			}
		});

		// Same steps as cell1's listener, using matrix6, the CollageState.matrixH snapshot,
		// matrixSaved6 and gestureDetector6.
		cell6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedCell = 6;

				boolean result = true;
				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				result = scaleDetector.isInProgress();

				if (!result)
					result = gestureDetector6.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)

					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)

					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// One-time capture of cell6's center-crop matrix; ACTION_DRAG_ENDED from
					// cellDragListener6 clears matrixSaved6 again.
					if (!matrixSaved6) {
						Matrix saver = cell6.getImageMatrix();
						matrix6.set(saver);
						cell6.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved6 = true;

					}

					HomeActivity.gridIndex = 2;
					// matrixH is cell6's touch-down snapshot.
					CollageState.matrixH.set(matrix6);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDistance = spacing(event);

					CollageState.matrixH.set(matrix6);
					computeMidpoint(midTouchPoint, event);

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
					if (touchMode == 1 && view.getDrawable() != null) {

						// Drag on cell6, with the same edge clamp as cell1.
						matrix6.set(CollageState.matrixH);
						matrix6.getValues(matrixValues);

						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imgWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imgHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - startPoint.x;
						dy = event.getY() - startPoint.y;

						if ((transX + dx) > 0)
							dx = -transX;
						if ((transX + dx + imgWidth) < view.getWidth()) {
							dx = view.getWidth() - transX - imgWidth;
						}
						if ((transY + dy) > 0)
							dy = -transY;
						if ((transY + dy + imgHeight) < view.getHeight()) {

							dy = view.getHeight() - transY - imgHeight;

						}

						matrix6.postTranslate(dx, dy);
					}

					else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float newDistance = spacing(event);
						if (newDistance > 10) {

							// Pinch on cell6, rebuilt from matrixH on every qualifying move.
							matrix6.set(CollageState.matrixH);
							float newScale = ((newDistance / oldDistance));
							float[] matrixValues = new float[9];

							matrix6.getValues(matrixValues);

							float scale = matrixValues[Matrix.MSCALE_X]
									* newScale;

							if (scale > 9.5f) {
								newScale = 9.5f
										/ matrixValues[Matrix.MSCALE_X];
							} else if (scale < 0.3f) {

								newScale = 0.3f
										/ matrixValues[Matrix.MSCALE_X];
							}

							matrix6.postScale(newScale, newScale,
									midTouchPoint.x, midTouchPoint.y);

						}
					}

					break;

				default:
					break;
				}

				view.setImageMatrix(matrix6);
				if (!result)
					result = multiTouchHandled;

				return result;
			}
		});
		
		// Same steps as cell1's listener, using matrix7, the CollageState.matrixI snapshot,
		// matrixSaved7 and gestureDetector7.
		cell7.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				touchedCell = 7;

				boolean result = true;
				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				result = scaleDetector.isInProgress();

				if (!result)
					result = gestureDetector7.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)

					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)

					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// One-time capture of cell7's center-crop matrix.
					if (!matrixSaved7) {
						Matrix saver = cell7.getImageMatrix();
						matrix7.set(saver);
						cell7.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved7 = true;

					}
					

					HomeActivity.gridIndex = 2;
					// matrixI is cell7's touch-down snapshot.
					CollageState.matrixI.set(matrix7);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDistance = spacing(event);

					CollageState.matrixI.set(matrix7);
					computeMidpoint(midTouchPoint, event);

					touchMode = 2;

					pointerCoords = new float[4];
					pointerCoords[0] =event. getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						// Drag on cell7: total offset from startPoint, clamped to the cell.
						matrix7.set(CollageState.matrixI);
						matrix7.getValues(matrixValues);

						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imgWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imgHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - startPoint.x;
						dy = event.getY() - startPoint.y;

						if ((transX + dx) > 0)
							dx = -transX;
						if ((transX + dx + imgWidth) < view.getWidth()) {
							dx = view.getWidth() - transX - imgWidth;
						}
						if ((transY + dy) > 0)
							dy = -transY;
						if ((transY + dy + imgHeight) < view.getHeight()) {

							dy = view.getHeight() - transY - imgHeight;

						}

						matrix7.postTranslate(dx, dy);
					}

					else if (touchMode == 2
							&& event.getPointerCount() == 2) {

						Float newDistance = spacing(event);
						if (newDistance > 10) {

							// Pinch on cell7, anchored at the starting midpoint and clamped in
							// scale.
							matrix7.set(CollageState.matrixI);
							float newScale = ((newDistance / oldDistance));
							float[] matrixValues = new float[9];

							matrix7.getValues(matrixValues);

							float scale = matrixValues[Matrix.MSCALE_X]
									* newScale;

							if (scale > 9.5f) {
								newScale = 9.5f
										/ matrixValues[Matrix.MSCALE_X];
							} else if (scale < 0.3f) {

								newScale = 0.3f
										/ matrixValues[Matrix.MSCALE_X];
							}

							matrix7.postScale(newScale, newScale,
									midTouchPoint.x, midTouchPoint.y);

						}
					}

					break;

				default:
					break;
				}

				view.setImageMatrix(matrix7);
				if (!result)
					result = multiTouchHandled;

				return result;

			}
		});

		
		// Same steps as cell1's listener, using matrix8, the CollageState.matrixJ snapshot,
		// matrixSaved8 and gestureDetector8.
		cell8.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				touchedCell = 8;

				boolean result = true;
				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				result = scaleDetector.isInProgress();

				if (!result)
					result = gestureDetector8.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)

					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)

					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// One-time capture of cell8's center-crop matrix.
					if (!matrixSaved8) {
						Matrix saver = cell8.getImageMatrix();
						matrix8.set(saver);
						cell8.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved8 = true;

					}

					HomeActivity.gridIndex = 2;
					// matrixJ is cell8's touch-down snapshot.
					CollageState.matrixJ.set(matrix8);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDistance = spacing(event);

					CollageState.matrixJ.set(matrix8);
					computeMidpoint(midTouchPoint, event);

					touchMode = 2;

					pointerCoords = new float[4];
					pointerCoords[0] =event. getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {

						// Drag on cell8, clamped to cell8's width and height.
						matrix8.set(CollageState.matrixJ);
						matrix8.getValues(matrixValues);

						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imgWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imgHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - startPoint.x;
						dy = event.getY() - startPoint.y;

						if ((transX + dx) > 0)
							dx = -transX;
						if ((transX + dx + imgWidth) < view.getWidth()) {
							dx = view.getWidth() - transX - imgWidth;
						}
						if ((transY + dy) > 0)
							dy = -transY;
						if ((transY + dy + imgHeight) < view.getHeight()) {

							dy = view.getHeight() - transY - imgHeight;

						}

						matrix8.postTranslate(dx, dy);
					}

					else if (touchMode == 2
							&& event.getPointerCount() == 2) {

						Float newDistance = spacing(event);
						if (newDistance > 10) {

							// Pinch on cell8, rebuilt from matrixJ and clamped to 0.3 to 9.5.
							matrix8.set(CollageState.matrixJ);
							float newScale = ((newDistance / oldDistance));
							float[] matrixValues = new float[9];

							matrix8.getValues(matrixValues);

							float scale = matrixValues[Matrix.MSCALE_X]
									* newScale;

							if (scale > 9.5f) {
								newScale = 9.5f
										/ matrixValues[Matrix.MSCALE_X];
							} else if (scale < 0.3f) {

								newScale = 0.3f
										/ matrixValues[Matrix.MSCALE_X];
							}

							matrix8.postScale(newScale, newScale,
									midTouchPoint.x, midTouchPoint.y);

						}
					}

					break;

				default:
					break;
				}

				view.setImageMatrix(matrix8);
				if (!result)
					result = multiTouchHandled;

				return result;

			}
		});

		// Same steps as cell1's listener, using matrix9, the CollageState.matrixK snapshot,
		// matrixSaved9 and gestureDetector9.
		cell9.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				touchedCell = 9;

				boolean result = true;
				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				result = scaleDetector.isInProgress();

				if (!result)
					result = gestureDetector9.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)

					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)

					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// One-time capture of cell9's center-crop matrix.
					if (!matrixSaved9) {
						Matrix saver = cell9.getImageMatrix();
						matrix9.set(saver);
						cell9.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved9 = true;

					}

					HomeActivity.gridIndex = 2;
					// matrixK is cell9's touch-down snapshot.
					CollageState.matrixK.set(matrix9);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDistance = spacing(event);

					CollageState.matrixK.set(matrix9);
					computeMidpoint(midTouchPoint, event);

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
					if (touchMode == 1 && view.getDrawable() != null) {

						// Drag on cell9, clamped so the picture keeps covering the cell.
						matrix9.set(CollageState.matrixK);
						matrix9.getValues(matrixValues);

						transX = matrixValues[Matrix.MTRANS_X];
						transY = matrixValues[Matrix.MTRANS_Y];
						imgWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imgHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - startPoint.x;
						dy = event.getY() - startPoint.y;

						if ((transX + dx) > 0)
							dx = -transX;
						if ((transX + dx + imgWidth) < view.getWidth()) {
							dx = view.getWidth() - transX - imgWidth;
						}
						if ((transY + dy) > 0)
							dy = -transY;
						if ((transY + dy + imgHeight) < view.getHeight()) {

							dy = view.getHeight() - transY - imgHeight;

						}

						matrix9.postTranslate(dx, dy);
					}

					else if (touchMode == 2
							&& event.getPointerCount() == 2) {

						Float newDistance = spacing(event);
						if (newDistance > 10) {

							// Pinch on cell9, rebuilt from matrixK and anchored at the starting
							// midpoint.
							matrix9.set(CollageState.matrixK);
							float newScale = ((newDistance / oldDistance));
							float[] matrixValues = new float[9];

							matrix9.getValues(matrixValues);

							float scale = matrixValues[Matrix.MSCALE_X]
									* newScale;

							if (scale > 9.5f) {
								newScale = 9.5f
										/ matrixValues[Matrix.MSCALE_X];
							} else if (scale < 0.3f) {

								newScale = 0.3f
										/ matrixValues[Matrix.MSCALE_X];
							}

							matrix9.postScale(newScale, newScale,
									midTouchPoint.x, midTouchPoint.y);

						}
					}

					break;

				default:
					break;
				}

				// matrix9 reaches the view here after every event.
				view.setImageMatrix(matrix9);
				if (!result)
					result = multiTouchHandled;

				return result;

			}
		});

		// Each corner target swaps its cell's image with the dragged cell's image on drop.
		cellDragListener1 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent =event.getAction();
				final View dragView = v;

				// The highlight drawable is loaded from resources on every drag event this view
				// receives, whatever the action.
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {

				// Returning true for ACTION_DRAG_STARTED keeps this view registered for the rest
				// of the drag. Android then sends ACTION_DRAG_ENDED to every registered view, so
				// when any drag ends all nine corners reset their cells.
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				// The corner is highlighted while a drag hovers over it and gets defaultBackground
				// back when the drag leaves or ends.
				case DragEvent.ACTION_DRAG_ENTERED:

					dragView.setBackgroundDrawable(normalShape);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					dragView.setBackgroundDrawable(defaultBackground);

					break;
				// Putting cell1 back into CENTER_CROP and clearing matrixSaved1 discards its pan
				// and zoom. The next touch then copies the new center-crop matrix.
				case DragEvent.ACTION_DRAG_ENDED:

					dragView.setBackgroundDrawable(defaultBackground);
					cell1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved1 = false;
					break;

				// The dragged view arrives as the local state that onLongPress passed to
				// startDrag, and it must be an ImageView for the cast. Dropping a cell on its own
				// corner swaps its drawable with itself and changes nothing.
				case DragEvent.ACTION_DROP:

					ImageView img1, img2;

					img2 = (ImageView) event.getLocalState();
					img1 = cell1;

					Drawable img1Bitmap = img1.getDrawable();

					Drawable img2Blitmap = img2.getDrawable();

					// Both drawables are read before either is set, so neither is lost. Only the
					// two views change; this listener writes nothing back to CollageState.
					img2.setImageDrawable(img1Bitmap);

					img1.setImageDrawable(img2Blitmap);

					break;
				}
				return true;
			}
		};

		// Drop target for cell2, with the same highlight, reset and swap steps as
		// cellDragListener1.
		cellDragListener2 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent =event.getAction();
				final View dragView = v;

				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					dragView.setBackgroundDrawable(normalShape);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					dragView.setBackgroundDrawable(defaultBackground);

					break;
				// Drag end resets cell2 to CENTER_CROP and clears matrixSaved2.
				case DragEvent.ACTION_DRAG_ENDED:

					dragView.setBackgroundDrawable(defaultBackground);
					cell2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved2 = false;
					break;

				// Swaps cell2's drawable with the dragged cell's drawable.
				case DragEvent.ACTION_DROP:

					ImageView img1, img2;

					img2 = (ImageView) event.getLocalState();
					img1 = cell2;

					Drawable img1Bitmap = img1.getDrawable();

					Drawable img2Blitmap = img2.getDrawable();

					img2.setImageDrawable(img1Bitmap);

					img1.setImageDrawable(img2Blitmap);

					break;
				}
				return true;
			}
		};

		// Drop target for cell3, working like cellDragListener1.
		cellDragListener3 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();
				final View dragView = v;

				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					dragView.setBackgroundDrawable(normalShape);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					dragView.setBackgroundDrawable(defaultBackground);

					break;
				// Drag end resets cell3 to CENTER_CROP and clears matrixSaved3.
				case DragEvent.ACTION_DRAG_ENDED:

					dragView.setBackgroundDrawable(defaultBackground);
					cell3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved3 = false;
					break;

				// Swaps cell3's drawable with the dragged cell's drawable.
				case DragEvent.ACTION_DROP:

					ImageView img1, img2;

					img2 = (ImageView) event.getLocalState();
					img1 = cell3;

					Drawable img1Bitmap = img1.getDrawable();

					Drawable img2Blitmap = img2.getDrawable();

					img2.setImageDrawable(img1Bitmap);

					img1.setImageDrawable(img2Blitmap);

					break;
				}
				return true;
			}
		};

		// Drop target for cell4, working like cellDragListener1.
		cellDragListener4 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent =event.getAction();
				final View dragView = v;

				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					dragView.setBackgroundDrawable(normalShape);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					dragView.setBackgroundDrawable(defaultBackground);

					break;
				// Drag end resets cell4 to CENTER_CROP and clears matrixSaved4.
				case DragEvent.ACTION_DRAG_ENDED:

					dragView.setBackgroundDrawable(defaultBackground);
					cell4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved4 = false;
					break;

				// Swaps cell4's drawable with the dragged cell's drawable.
				case DragEvent.ACTION_DROP:

					ImageView img1, img2;

					img2 = (ImageView) event.getLocalState();
					img1 = cell4;

					Drawable img1Bitmap = img1.getDrawable();

					Drawable img2Blitmap = img2.getDrawable();

					img2.setImageDrawable(img1Bitmap);

					img1.setImageDrawable(img2Blitmap);

					break;
				}
				return true;
			}
		};

		// Drop target for cell5, working like cellDragListener1.
		cellDragListener5 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent =event.getAction();
				final View dragView = v;

				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					dragView.setBackgroundDrawable(normalShape);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					dragView.setBackgroundDrawable(defaultBackground);

					break;
				// Drag end resets cell5 to CENTER_CROP and clears matrixSaved5.
				case DragEvent.ACTION_DRAG_ENDED:

					dragView.setBackgroundDrawable(defaultBackground);
					cell5.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved5 = false;
					break;

				// Swaps cell5's drawable with the dragged cell's drawable.
				case DragEvent.ACTION_DROP:

					ImageView img1, img2;

					img2 = (ImageView) event.getLocalState();
					img1 = cell5;

					Drawable img1Bitmap = img1.getDrawable();

					Drawable img2Blitmap = img2.getDrawable();

					img2.setImageDrawable(img1Bitmap);

					img1.setImageDrawable(img2Blitmap);

					break;
				}
				return true;
			}
		};

		// Drop target for cell6, working like cellDragListener1.
		cellDragListener6 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent =event.getAction();
				final View dragView = v;


				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					dragView.setBackgroundDrawable(normalShape);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					dragView.setBackgroundDrawable(defaultBackground);

					break;
				// Drag end resets cell6 to CENTER_CROP and clears matrixSaved6.
				case DragEvent.ACTION_DRAG_ENDED:

					dragView.setBackgroundDrawable(defaultBackground);
					cell6.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved6 = false;
					break;

				// Swaps cell6's drawable with the dragged cell's drawable.
				case DragEvent.ACTION_DROP:

					ImageView img1, img2;

					img2 = (ImageView) event.getLocalState();
					img1 = cell6;

					Drawable img1Bitmap = img1.getDrawable();

					Drawable img2Blitmap = img2.getDrawable();

					img2.setImageDrawable(img1Bitmap);

					img1.setImageDrawable(img2Blitmap);

					break;
				}
				return true;
			}
		};
		
		// Drop target for cell7, working like cellDragListener1.
		cellDragListener7 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent =event.getAction();
				final View dragView = v;


				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					dragView.setBackgroundDrawable(normalShape);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					dragView.setBackgroundDrawable(defaultBackground);

					break;
				// Drag end resets cell7 to CENTER_CROP and clears matrixSaved7.
				case DragEvent.ACTION_DRAG_ENDED:

					dragView.setBackgroundDrawable(defaultBackground);
					cell7.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved7 = false;
					break;

				// Swaps cell7's drawable with the dragged cell's drawable.
				case DragEvent.ACTION_DROP:

					ImageView img1, img2;

					img2 = (ImageView) event.getLocalState();
					img1 = cell7;

					Drawable img1Bitmap = img1.getDrawable();

					Drawable img2Blitmap = img2.getDrawable();

					img2.setImageDrawable(img1Bitmap);

					img1.setImageDrawable(img2Blitmap);

					break;
				}
				return true;
			}
		};
		
		// Drop target for cell8, working like cellDragListener1.
		cellDragListener8 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent =event.getAction();
				final View dragView = v;


				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					dragView.setBackgroundDrawable(normalShape);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					dragView.setBackgroundDrawable(defaultBackground);

					break;
				// Drag end resets cell8 to CENTER_CROP and clears matrixSaved8.
				case DragEvent.ACTION_DRAG_ENDED:

					dragView.setBackgroundDrawable(defaultBackground);
					cell8.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved8 = false;
					break;

				// Swaps cell8's drawable with the dragged cell's drawable.
				case DragEvent.ACTION_DROP:

					ImageView img1, img2;

					img2 = (ImageView) event.getLocalState();
					img1 = cell8;

					Drawable img1Bitmap = img1.getDrawable();

					Drawable img2Blitmap = img2.getDrawable();

					img2.setImageDrawable(img1Bitmap);

					img1.setImageDrawable(img2Blitmap);

					break;
				}
				return true;
			}
		};
		
		// Drop target for cell9, working like cellDragListener1.
		cellDragListener9 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent =event.getAction();
				final View dragView = v;


				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {

				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					dragView.setBackgroundDrawable(normalShape);

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					dragView.setBackgroundDrawable(defaultBackground);

					break;
				// Drag end resets cell9 to CENTER_CROP and clears matrixSaved9.
				case DragEvent.ACTION_DRAG_ENDED:

					dragView.setBackgroundDrawable(defaultBackground);
					cell9.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved9 = false;
					break;

				// Swaps cell9's drawable with the dragged cell's drawable.
				case DragEvent.ACTION_DROP:

					ImageView img1, img2;

					img2 = (ImageView) event.getLocalState();
					img1 = cell9;

					Drawable img1Bitmap = img1.getDrawable();

					Drawable img2Blitmap = img2.getDrawable();

					img2.setImageDrawable(img1Bitmap);

					img1.setImageDrawable(img2Blitmap);

					break;
				}
				return true;
			}
		};


		// Drops are received by the corner views, not by the cells themselves, so a drag must end
		// over a corner to swap pictures.
		cornerImage1.setOnDragListener(cellDragListener1);
		cornerImage2.setOnDragListener(cellDragListener2);
		cornerImage3.setOnDragListener(cellDragListener3);
		cornerImage4.setOnDragListener(cellDragListener4);
		cornerImage5.setOnDragListener(cellDragListener5);
		cornerImage6.setOnDragListener(cellDragListener6);
		cornerImage7.setOnDragListener(cellDragListener7);
		cornerImage8.setOnDragListener(cellDragListener8);
		cornerImage9.setOnDragListener(cellDragListener9);


		return v;
	}

	/**
	 * Sets the static corner views and drop listeners to null, so they stop pointing at this
	 * fragment's views and, through the anonymous listeners, at the fragment itself. System.gc
	 * only asks for a collection; it does not force one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerImage1 = cornerImage2 = cornerImage3 = null;
		cornerImage4 = cornerImage5 = cornerImage6 = null;
		cornerImage7 = cornerImage8 = cornerImage9 = null;
		cellDragListener1 = cellDragListener2 = cellDragListener3 = null;
		cellDragListener4 = cellDragListener5 = cellDragListener6 = null;
		cellDragListener7 = cellDragListener8 = cellDragListener9 = null;

		System.gc();
	}

	/**
	 * Returning false makes the GestureDetector report ACTION_DOWN as unhandled. On touch-down,
	 * the cell listener's return value therefore depends on the multi-touch detector.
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
	 * Called by whichever cell's GestureDetector detected the long press. touchedCell picks the
	 * cell, and the pointer count of the last stored event ensures that only a one-finger hold
	 * starts a drag. Each branch starts a platform drag with an empty ClipData and passes the cell
	 * itself as local state, which the corner drop listeners read in order to swap drawables.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		if (touchedCell ==1 && lastEvent.getPointerCount()==1){

		
			// The shadow is drawn from the cell, so the user sees a copy of the picture moving.
			// startDrag is the name this method had before API 24 renamed it startDragAndDrop.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder (cell1);
			cell1.startDrag(data, shadowBuilder, cell1, 0);
			// The cell stays visible while it is being dragged, and its own onLongPress then
			// receives the same event.
			cell1.setVisibility(View.VISIBLE);
			cell1.onLongPress(e);
			

		}
		else if (touchedCell == 2 && lastEvent.getPointerCount()==1){
			
			// Same drag start as cell1, for cell2.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder (cell2);
			cell2.startDrag(data, shadowBuilder, cell2, 0);
			cell2.setVisibility(View.VISIBLE);
			cell2.onLongPress(e);
			

		}
		else if (touchedCell ==3 && lastEvent.getPointerCount()==1){
			
			// Same drag start as cell1, for cell3.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder (cell3);
			cell3.startDrag(data, shadowBuilder, cell3, 0);
			cell3.setVisibility(View.VISIBLE);
			cell3.onLongPress(e);
			
		}
		else if (touchedCell ==4 && lastEvent.getPointerCount()==1){
			
			// Same drag start as cell1, for cell4.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder (cell4);
			cell4.startDrag(data, shadowBuilder, cell4, 0);
			cell4.setVisibility(View.VISIBLE);
			cell4.onLongPress(e);
			
						
		}
		else if (touchedCell ==5 && lastEvent.getPointerCount()==1){
			
			// Same drag start as cell1, for cell5.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder (cell5);
			cell5.startDrag(data, shadowBuilder, cell5, 0);
			cell5.setVisibility(View.VISIBLE);
			cell5.onLongPress(e);
			
			
		
		}
		
		else if (touchedCell ==6 && lastEvent.getPointerCount()==1){
			
			// Same drag start as cell1, for cell6.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder (cell6);
			cell6.startDrag(data, shadowBuilder, cell6, 0);
			cell6.setVisibility(View.VISIBLE);
			cell6.onLongPress(e);
			
			
		
		}
		else if (touchedCell ==7 && lastEvent.getPointerCount()==1){
			
			// Same drag start as cell1, for cell7.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder (cell7);
			cell7.startDrag(data, shadowBuilder,cell7, 0);
			cell7.setVisibility(View.VISIBLE);
			cell7.onLongPress(e);
			
			
		
		}
		else if (touchedCell ==8 && lastEvent.getPointerCount()==1){
			
			// Same drag start as cell1, for cell8.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder (cell8);
			cell8.startDrag(data, shadowBuilder, cell8, 0);
			cell8.setVisibility(View.VISIBLE);
			cell8.onLongPress(e);
			
			
		
		}
		
		else if (touchedCell ==9 && lastEvent.getPointerCount()==1){
			
			// Same drag start as cell1, for cell9.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder (cell9);
			cell9.startDrag(data, shadowBuilder, cell9, 0);
			cell9.setVisibility(View.VISIBLE);
			cell9.onLongPress(e);
			
			
		
		}

	}

		

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * The cell listeners move pictures in their own MOVE code, so the detector's scroll report is
	 * ignored.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * A tap does nothing here beyond what the cell listener already did on DOWN and UP.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * Listener for the shared MultiTouchDetector. onScaleBegin stores the focus point and the
	 * starting span vector, and onScale turns the detector's current state into a Transform
	 * relative to them, following the enable flags, then returns false.
	 */
	private class GridScaleListener extends
			MultiTouchDetector.MultiTouchListener {
		/**
		 * Switches for each part of the transform. When one is off, onScale uses the neutral
		 * value: scale 1, rotation 0, offset 0.
		 */
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		/**
		 * Scale bounds copied into each Transform. They are wider than the 0.3 to 9.5 range the
		 * cell listeners enforce.
		 */
		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		private float focusX;
		private float focusY;
		/**
		 * Holds the span vector from the start of the gesture, so AngleTracker.getAngle can
		 * measure rotation against it.
		 */
		private AngleTracker angleTracker = new AngleTracker();

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// The focus point is fixed when the gesture begins, so dx and dy in onScale are total
			// offsets since then, not per-event steps.
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			angleTracker.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			Transform t = new Transform();
			t.scale = scaleEnabled ? detector.getScaleFactor() : 1;
			t.rotation = rotateEnabled ? AngleTracker.getAngle(angleTracker,
					detector.getCurrentSpanVector()) : 0;
			// Example: a focus that started at (100,100) and is now at (130,90) gives dx 30 and dy
			// -10.
			t.dx = translateEnabled ? detector.getFocusX() - focusX : 0;
			t.dy = translateEnabled ? detector.getFocusY() - focusY : 0;
			t.focusX = focusX;
			t.focusY = focusY;
			t.minScale = minScale;
			t.maxScale = maxScale;
			return false;
		}

	}

	/**
	 * Holds one state of a multi-touch gesture: translation, scale factor, rotation, the pivot
	 * point and the scale bounds.
	 */
	private class Transform {
		public float dx;
		public float dy;
		public float scale;
		public float rotation;
		public float focusX;
		public float focusY;

		public float minScale;
		public float maxScale;

	}





}

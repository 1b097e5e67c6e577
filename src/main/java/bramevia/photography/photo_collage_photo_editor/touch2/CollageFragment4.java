/*
 * Shows an eight-cell photo collage in which the user can pan and pinch-zoom the picture in each
 * cell, or long-press a cell and drop it on a corner view to swap two pictures. onCreateView
 * inflates the layout, gives every cell CENTER_CROP scaling and a shared margin, applies the
 * background and zoom, and installs one touch listener per cell and one drag listener per corner
 * view. onActivityCreated and onActivityResult then load the cells from bitmaps held in
 * CollageState. On a cell's first touch, its listener copies the cell's image matrix into its own
 * Matrix, switches the cell to MATRIX scaling, and snapshots that matrix into a CollageState
 * matrix; each move rebuilds the matrix from the snapshot. The fragment also serves as every
 * GestureDetector's listener, and the touchedFrame and lastEvent values written by the touch
 * listeners tell onLongPress which cell to drag.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
 * Acts as the listener for all eight GestureDetectors created in onCreateView, so every cell's
 * long press arrives at this one instance. Of the gesture callbacks, only onLongPress does work;
 * the others return false or are empty.
 */
public class CollageFragment4 extends Fragment implements OnGestureListener {

	/**
	 * The eight collage cells, looked up in onCreateView; the code uses them as ImageViews
	 * (setImageBitmap, setScaleType, getDrawable, setImageMatrix) and casts them to ImageView in
	 * the touch listeners.
	 */
	ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5, frame6,
			frame7, frame8;
	private LinearLayout rootLayout;
	/**
	 * One layout params object per cell, each built as MATCH_PARENT by MATCH_PARENT in
	 * onCreateView and given the same margin on all four sides.
	 */
	RelativeLayout.LayoutParams params1 = null;
	RelativeLayout.LayoutParams params2 = null;
	RelativeLayout.LayoutParams params3 = null;
	RelativeLayout.LayoutParams params4 = null;
	RelativeLayout.LayoutParams params5 = null;
	RelativeLayout.LayoutParams params6 = null;
	RelativeLayout.LayoutParams params7 = null;
	RelativeLayout.LayoutParams params8 = null;

	/**
	 * Number 1 to 8 of the cell that most recently received a touch event; onLongPress reads it to
	 * pick the cell to drag. It stays 0 until the first touch, and onLongPress then returns
	 * without starting a drag.
	 */
	private int touchedFrame;
	/**
	 * Background put back on a corner view when a drag leaves it or the drag ends.
	 */
	private Drawable defaultBackground;
	/**
	 * A single MultiTouchDetector serves all eight cells; each touch listener feeds it every event
	 * first and skips the cell's GestureDetector while it reports a gesture in progress.
	 */
	private MultiTouchDetector scaleDetector;
	/**
	 * One GestureDetector per cell, each fed only by its own cell's listener, so its down and
	 * long-press timing reflects touches on that cell alone.
	 */
	private GestureDetector gestureDetector1, gestureDetector2,
			gestureDetector3, gestureDetector4, gestureDetector5,
			gestureDetector6, gestureDetector7, gestureDetector8;

	/**
	 * Public static drag listeners, one per cell, attached to the corner view of the same number
	 * in onCreateView and set back to null in onDestroy.
	 */
	public static View.OnDragListener frame1DragListener, frame2DragListener,
			frame3DragListener, frame4DragListener, frame5DragListener,
			frame6DragListener, frame7DragListener, frame8DragListener;

	/**
	 * Static corner views that act as drop targets; cornerViewN receives frameNDragListener, so
	 * dropping on it swaps pictures with frameN.
	 */
	public static ImageView cornerView1, cornerView2, cornerView3,
			cornerView4, cornerView5, cornerView6, cornerView7, cornerView8;

	/**
	 * Per-cell flag telling whether the cell's matrix has already been captured from its
	 * CENTER_CROP layout and the cell switched to MATRIX. The first ACTION_DOWN sets it, and
	 * ACTION_DRAG_ENDED clears it so the next touch captures a matrix that fits the cell's current
	 * drawable.
	 */
	private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4,
			matrixSaved5, matrixSaved6, matrixSaved7, matrixSaved8;

	/**
	 * Scratch array that Matrix.getValues fills during panning; the pinch branch declares a local
	 * array of the same name that hides this field.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Left and top of the scaled image in view pixels, plus its scaled width and height,
	 * recomputed on each pan move from the gesture-start snapshot.
	 */
	float imageLeft = 0;
	float imageTop = 0;
	float imageWidth = 0;
	float imageHeight = 0;
	/**
	 * Gesture state shared by all cells: 1 after ACTION_DOWN (one-finger pan), 2 after
	 * ACTION_POINTER_DOWN (pinch), and 0 after ACTION_POINTER_UP, after which moves change nothing
	 * until the next ACTION_DOWN.
	 */
	int touchMode = 0;
	/**
	 * Pinch ratio for the current move, clamped so that the snapshot's x scale multiplied by it
	 * stays between 0.3 and 9.5.
	 */
	float scale = 0;

	/**
	 * A private copy of the most recent touch event on any cell, made by keepLastEvent.
	 * onLongPress checks its pointer count, so a long press while two fingers are down starts no
	 * drag.
	 */
	MotionEvent lastEvent;
	/**
	 * Position of the first finger at ACTION_DOWN; each pan move is measured from this point, not
	 * from the previous move.
	 */
	PointF touchDown = new PointF();
	/**
	 * Midpoint of the two fingers at ACTION_POINTER_DOWN, kept as the fixed pivot for the whole
	 * pinch.
	 */
	PointF pinchMid = new PointF();
	/**
	 * Distance between the fingers when the pinch began, used as the denominator of the scale
	 * ratio; it starts at 1 rather than 0.
	 */
	float pinchSpacing = 1f;
	/**
	 * The x coordinates and then the y coordinates of the two fingers at pinch start; ACTION_DOWN
	 * and ACTION_POINTER_UP set it back to null.
	 */
	float[] pinchCoords = null;
	float oldRotation = 0;
	/**
	 * Pan offset for the current move after it has been clamped so the image edges stay outside
	 * the cell.
	 */
	private float translateX, translateY;
	/**
	 * Working image matrix for each cell; each touch event on a cell ends with this matrix passed
	 * to setImageMatrix.
	 */
	private Matrix matrix1 = new Matrix();
	private Matrix matrix2 = new Matrix();
	private Matrix matrix3 = new Matrix();
	private Matrix matrix4 = new Matrix();
	private Matrix matrix5 = new Matrix();
	private Matrix matrix6 = new Matrix();
	private Matrix matrix7 = new Matrix();
	private Matrix matrix8 = new Matrix();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (FlagState.flagA == true) {
			// bitmapSlotN is applied as is, even when it is null.
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		} else {
			if (CollageState.bitmapSlotA != null) {
				frame1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		// frame2 follows the same rule, choosing between bitmapSlotO and bitmapSlotBLower on
		// FlagState.flagB.
		if (FlagState.flagB == true) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		} else {
			if (CollageState.bitmapSlotBLower != null) {
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		// frame3 chooses between bitmapSlotP and bitmapSlotC on FlagState.flagC.
		if (FlagState.flagC == true) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		} else {
			if (CollageState.bitmapSlotC != null) {
				frame3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		// frame4 chooses between bitmapSlotQ and bitmapSlotD on FlagState.flagD.
		if (FlagState.flagD == true) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		} else {
			if (CollageState.bitmapSlotD != null) {
				frame4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
		// frame5 chooses between bitmapSlotR and bitmapSlotE on FlagState.flagE.
		if (FlagState.flagE == true) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		} else {
			if (CollageState.bitmapSlotE != null) {
				frame5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
		// frame6 chooses between bitmapSlotS and bitmapSlotF, tested on FlagState.flagE.
		if (FlagState.flagE == true) {
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		} else {
			if (CollageState.bitmapSlotF != null) {
				frame6.setImageBitmap(CollageState.bitmapSlotF);
			}
		}
		// frame7 chooses between bitmapSlotT and bitmapSlotG, tested on FlagState.flagE.
		if (FlagState.flagE == true) {
			frame7.setImageBitmap(CollageState.bitmapSlotT);
		} else {
			if (CollageState.bitmapSlotG != null) {
				frame7.setImageBitmap(CollageState.bitmapSlotG);
			}
		}
		// frame8 chooses between bitmapSlotU and bitmapSlotH, tested on FlagState.flagE.
		if (FlagState.flagE == true) {
			frame8.setImageBitmap(CollageState.bitmapSlotU);
		} else {
			if (CollageState.bitmapSlotH != null) {
				frame8.setImageBitmap(CollageState.bitmapSlotH);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (CollageState.bitmapSlotA != null) {
				frame1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			if (CollageState.bitmapSlotBLower != null) {
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			if (CollageState.bitmapSlotC != null) {
				frame3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			if (CollageState.bitmapSlotD != null) {
				frame4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			if (CollageState.bitmapSlotE != null) {
				frame5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
		if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
			if (CollageState.bitmapSlotF != null) {
				frame6.setImageBitmap(CollageState.bitmapSlotF);
			}
		}
		if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			if (CollageState.bitmapSlotG != null) {
				frame7.setImageBitmap(CollageState.bitmapSlotG);
			}
		}
		if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
			if (CollageState.bitmapSlotH != null) {
				frame8.setImageBitmap(CollageState.bitmapSlotH);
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
		// Inflated with attachToRoot false because the Fragment framework adds the returned view
		// to the container itself.
		View v = inflater.inflate(R.layout.eight17_fragment_layout, container,
				false);

		frame1 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_6);
		frame7 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_7);
		frame8 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_8);

		// CENTER_CROP gives each new picture a filled, centred fit. The touch listeners copy the
		// matrix this produces before switching to MATRIX, so the first pan starts from the
		// cropped view and the image does not jump.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		frame5.setScaleType(ScaleType.CENTER_CROP);
		frame6.setScaleType(ScaleType.CENTER_CROP);
		frame7.setScaleType(ScaleType.CENTER_CROP);
		frame8.setScaleType(ScaleType.CENTER_CROP);

		// Corner views become drop targets further down, with the corner numbered N paired with
		// frame N plus one.
		cornerView1 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner);
		cornerView2 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner2);
		cornerView4 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner3);
		cornerView5 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner4);
		cornerView6 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner5);
		cornerView7 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner6);
		cornerView8 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner7);
		// Outer layout that takes the collage background.
		rootLayout = (LinearLayout) v.findViewById(R.id.linny);
		// With no background bitmap in bitmapSlotX, the int CollageState.selectedIndex is used
		// directly as the background colour; otherwise the bitmap is wrapped in a BitmapDrawable
		// that uses this fragment's resources.
		if (CollageState.bitmapSlotX == null) {
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// View.setBackground exists only from API 16 (Jelly Bean), so older devices use
			// setBackgroundDrawable, which does the same thing.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			else
				rootLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
		}

		// Creating Relative Layout Parameters
		params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Each cell gets its own params object so its margins can be set independently.
		params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// Setting margin to each frame in the Layout
		params1.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params2.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params3.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params4.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params5.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params6.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params7.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params8.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		// setMargins takes pixels, so CollageState.maxCount is the gap in pixels between each cell
		// and its parent on every side; it takes effect at the next layout pass.
		frame1.setLayoutParams(params1);
		frame2.setLayoutParams(params2);
		frame3.setLayoutParams(params3);
		frame4.setLayoutParams(params4);
		frame5.setLayoutParams(params5);
		frame6.setLayoutParams(params6);
		frame7.setLayoutParams(params7);
		frame8.setLayoutParams(params8);

		// The container holding the cells is scaled by HomeActivity.zoomScale. A view's scale
		// changes its drawing and its touch mapping but not its layout, so each cell still
		// receives event coordinates in its own unscaled space.
		LinearLayout mainLayout = (LinearLayout) v
				.findViewById(R.id.zoming);
		mainLayout.setScaleX(HomeActivity.zoomScale);
		mainLayout.setScaleY(HomeActivity.zoomScale);

		// One detector with one ZoomScaleListener serves every cell, so its internal state belongs
		// to whichever cell is being touched.
		scaleDetector = new MultiTouchDetector(new ZoomScaleListener());
		// GestureDetector(OnGestureListener) is the older constructor that takes no Context; each
		// of these detectors calls back into this fragment, mainly onLongPress.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		gestureDetector6 = new GestureDetector(this);
		gestureDetector7 = new GestureDetector(this);
		gestureDetector8 = new GestureDetector(this);

		frame1.setOnTouchListener(new View.OnTouchListener() {
			// Handles every event on frame1. It records this cell as the one touched, copies the
			// event for onLongPress, and passes it to the multi-touch detector and then to
			// gestureDetector1. It then clears any selected text or sticker, updates matrix1 by
			// panning or pinching, and applies the matrix.
			public boolean onTouch(View v, MotionEvent event) {
				// Written first because onLongPress runs later from gestureDetector1's handler and
				// reads this value to decide which cell to drag.
				touchedFrame = 1;

				ImageView view = (ImageView) v;

				// Copied before the detectors run, so that when a long press fires, lastEvent
				// carries the pointer count of the latest event.
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				// While the multi-touch detector reports a gesture in progress, gestureDetector1
				// does not see the event, which also keeps it from timing a long press during that
				// gesture.
				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector1.onTouchEvent(event);
				}

				// When TextActivity or StickersAct is in mode 3 and its container exists, any
				// touch on a cell deselects the current text or sticker.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// The first touch since the cell was loaded or last reset captures the CENTER_CROP
				// matrix and switches to MATRIX. ImageView applies its image matrix only in MATRIX
				// mode, so without this step setImageMatrix would have no visible effect.
				case MotionEvent.ACTION_DOWN:
					if (matrixSaved1 == false) {
						Matrix m = frame1.getImageMatrix();
						matrix1.set(m);
						frame1.setScaleType(ScaleType.MATRIX);
						matrixSaved1 = true;
					}
					HomeActivity.gridIndex = 1;
					// Snapshot at gesture start. Every ACTION_MOVE resets matrix1 to this snapshot
					// and applies the total offset from touchDown, so small per-event errors do
					// not build up. matrixC is frame1's own snapshot slot.
					CollageState.matrixC.set(matrix1);
					touchDown.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger starts a pinch. The spacing and midpoint come from pointers
					// 0 and 1, and the snapshot is refreshed so the pinch starts from wherever the
					// pan left the image.
					pinchSpacing = spacing(event);

					CollageState.matrixC.set(matrix1);

					midPoint(pinchMid, event);

					touchMode = 2;

					pinchCoords = new float[4];

					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);

					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);

					break;

				// Lifting either finger of a pinch sets the mode to 0. touchDown and the snapshot
				// are not reset here, so the remaining finger does not pan until the next
				// ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					// The pan needs a drawable for its intrinsic size; an empty cell skips the
					// move.
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix1.set(CollageState.matrixC);
						// Calculate image bounds
						matrix1.getValues(matrixValues);
						// The snapshot's translation gives the image's top-left corner in view
						// pixels, and its scale entries times the intrinsic size give the
						// displayed width and height. Rotation and skew entries are not
						// considered.
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						// Total movement since ACTION_DOWN, not since the previous move, because
						// the matrix was just reset to the snapshot.
						translateX = event.getX() - touchDown.x;
						translateY = event.getY() - touchDown.y;

						// Clamps the offset so the image's left edge never ends right of 0.
						// Example: imageLeft -50 and a drag of +80 would put the edge at 30, so
						// translateX becomes 50 and the edge lands exactly at 0.
						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						// Clamps the offset so the right edge never ends left of the view's width.
						// Example: imageLeft -50, imageWidth 600, view width 400 and a drag of
						// -200 give 350, so translateX becomes 400 + 50 - 600 = -150. This check
						// runs last, so an image narrower than the cell ends flush with its right
						// side.
						if (imageLeft + translateX + imageWidth < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- imageWidth;

						// The same two rules apply vertically: the top edge may not go below 0,
						// and the bottom edge may not rise above the view's height. An image
						// shorter than the cell ends flush with the bottom.
						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- imageHeight;

						// postTranslate runs after the snapshot's scale, so the offset is in view
						// pixels, not image pixels.
						matrix1.postTranslate(translateX, translateY);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newSpacing = spacing(event);
						// Moves with the fingers 10 px apart or closer leave the matrix unchanged.
						if (newSpacing > 10f) {
							matrix1.set(CollageState.matrixC);
							// Ratio of the current finger distance to the distance at pinch start,
							// applied to the snapshot, so the scale is absolute for the whole
							// gesture. Example: 150 px apart at the start and 300 px now gives
							// 2.0.
							scale = newSpacing / pinchSpacing;

							float[] matrixValues = new float[9];
							matrix1.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							// Only the x scale is checked, and the factor is applied equally to
							// both axes. Example: currentScale 4 and a ratio of 3 would reach 12,
							// so the factor becomes 9.5 / 4 = 2.375; currentScale 0.5 and a ratio
							// of 0.4 would reach 0.2, so it becomes 0.3 / 0.5 = 0.6.
							if (currentScale * scale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (currentScale * scale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							// Scaling about the midpoint captured at pinch start keeps that point
							// fixed on the screen while the fingers move.
							matrix1.postScale(scale, scale, pinchMid.x,
									pinchMid.y);

						}

					}
					break;
				}

				// Applied on every event, including down and up, so the cell always shows matrix1.
				view.setImageMatrix(matrix1);
				// The listener returns the detector's in-progress state. If that is false it
				// returns gestureDetector1's result, and if that is also false, what the
				// multi-touch detector returned for this event.
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;
			}
		});

		frame2.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as the frame1 listener, using gestureDetector2, matrix2, matrixSaved2
			// and CollageState.matrixD as the gesture-start snapshot.
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 2;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector2.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Captures the CENTER_CROP matrix only once per loaded picture; later touches
					// reuse matrix2 so earlier pan and zoom are kept.
					if (matrixSaved2 == false) {
						Matrix m = frame2.getImageMatrix();
						matrix2.set(m);
						frame2.setScaleType(ScaleType.MATRIX);
						matrixSaved2 = true;
					}
					HomeActivity.gridIndex = 2;
					// Each cell snapshots into its own CollageState matrix, so a gesture on one
					// cell does not overwrite another cell's saved state.
					CollageState.matrixD.set(matrix2);
					touchDown.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);

					CollageState.matrixD.set(matrix2);

					midPoint(pinchMid, event);

					touchMode = 2;

					pinchCoords = new float[4];

					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);

					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						// Vertical example of the same clamping: imageTop -100, imageHeight 900,
						// view height 600 and a drag of -300 give a bottom edge at 500, so
						// translateY becomes 600 + 100 - 900 = -200 and the bottom sits exactly at
						// 600.
						matrix2.set(CollageState.matrixD);
						// Calculate image bounds
						matrix2.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - touchDown.x;
						translateY = event.getY() - touchDown.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- imageHeight;

						matrix2.postTranslate(translateX, translateY);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newSpacing = spacing(event);
						if (newSpacing > 10f) {
							matrix2.set(CollageState.matrixD);
							// The scale limits match frame1's: the resulting x scale stays within
							// 0.3 to 9.5.
							scale = newSpacing / pinchSpacing;

							float[] matrixValues = new float[9];
							matrix2.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (currentScale * scale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (currentScale * scale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix2.postScale(scale, scale, pinchMid.x,
									pinchMid.y);

						}

					}
					break;
				}

				view.setImageMatrix(matrix2);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;

			}
		});

		frame3.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as the frame1 listener, using gestureDetector3, matrix3, matrixSaved3
			// and CollageState.matrixE as the snapshot.
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 3;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector3.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (matrixSaved3 == false) {
						Matrix m = frame3.getImageMatrix();
						matrix3.set(m);
						// After this switch, ImageView stops recomputing a crop for frame3 and
						// draws the picture using matrix3 alone.
						frame3.setScaleType(ScaleType.MATRIX);
						matrixSaved3 = true;
					}
					HomeActivity.gridIndex = 2;
					// ACTION_MOVE restores matrix3 from matrixE before adding the offset, so the
					// pan always starts from the gesture-start matrix.
					CollageState.matrixE.set(matrix3);
					touchDown.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);

					CollageState.matrixE.set(matrix3);

					midPoint(pinchMid, event);

					touchMode = 2;

					pinchCoords = new float[4];

					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);

					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix3.set(CollageState.matrixE);
						// Calculate image bounds
						matrix3.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - touchDown.x;
						translateY = event.getY() - touchDown.y;

						// Horizontal clamp as for frame1; if the image is narrower than the cell,
						// the right-edge rule applied after it takes effect.
						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- imageHeight;

						matrix3.postTranslate(translateX, translateY);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newSpacing = spacing(event);
						if (newSpacing > 10f) {
							matrix3.set(CollageState.matrixE);
							// A ratio below 1 shrinks and above 1 enlarges, always relative to the
							// matrix captured at pinch start.
							scale = newSpacing / pinchSpacing;

							float[] matrixValues = new float[9];
							matrix3.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							if (currentScale * scale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (currentScale * scale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix3.postScale(scale, scale, pinchMid.x,
									pinchMid.y);

						}

					}
					break;
				}

				view.setImageMatrix(matrix3);

				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;
			}
		});

		frame4.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as the frame1 listener, using gestureDetector4, matrix4, matrixSaved4
			// and CollageState.matrixF as the snapshot.
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 4;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector4.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (matrixSaved4 == false) {
						Matrix m = frame4.getImageMatrix();
						matrix4.set(m);
						frame4.setScaleType(ScaleType.MATRIX);
						matrixSaved4 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot for frame4 taken at ACTION_DOWN and refreshed again at
					// ACTION_POINTER_DOWN.
					CollageState.matrixF.set(matrix4);
					touchDown.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);

					CollageState.matrixF.set(matrix4);

					midPoint(pinchMid, event);

					touchMode = 2;

					pinchCoords = new float[4];

					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);

					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);

					break;
				// touchMode 0 stops both branches of ACTION_MOVE until the next ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix4.set(CollageState.matrixF);
						// Calculate image bounds
						matrix4.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - touchDown.x;
						translateY = event.getY() - touchDown.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- imageHeight;

						// The clamped offset is added after the snapshot's scale, moving frame4's
						// picture in view pixels.
						matrix4.postTranslate(translateX, translateY);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newSpacing = spacing(event);
						if (newSpacing > 10f) {
							matrix4.set(CollageState.matrixF);
							scale = newSpacing / pinchSpacing;

							float[] matrixValues = new float[9];
							matrix4.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							if (currentScale * scale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (currentScale * scale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix4.postScale(scale, scale, pinchMid.x,
									pinchMid.y);

						}

					}
					break;
				}

				// frame4 is in MATRIX mode from its first ACTION_DOWN on, so this assignment is
				// what the user sees.
				view.setImageMatrix(matrix4);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;
			}
		});

		frame5.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as the frame1 listener, using gestureDetector5, matrix5, matrixSaved5
			// and CollageState.matrixG as the snapshot.
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 5;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector5.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (matrixSaved5 == false) {
						Matrix m = frame5.getImageMatrix();
						matrix5.set(m);
						frame5.setScaleType(ScaleType.MATRIX);
						matrixSaved5 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot of matrix5 that ACTION_MOVE restores from before applying any pan
					// or pinch.
					CollageState.matrixG.set(matrix5);
					touchDown.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);

					CollageState.matrixG.set(matrix5);

					midPoint(pinchMid, event);

					touchMode = 2;

					pinchCoords = new float[4];

					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);

					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix5.set(CollageState.matrixG);
						// Calculate image bounds
						matrix5.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						// Offset measured from touchDown, so a finger returning to its start point
						// restores the snapshot position.
						translateX = event.getX() - touchDown.x;
						translateY = event.getY() - touchDown.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- imageHeight;

						matrix5.postTranslate(translateX, translateY);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newSpacing = spacing(event);
						if (newSpacing > 10f) {
							matrix5.set(CollageState.matrixG);
							scale = newSpacing / pinchSpacing;

							float[] matrixValues = new float[9];
							matrix5.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (currentScale * scale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (currentScale * scale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							// The pivot is the midpoint captured when the second finger landed,
							// not the fingers' current midpoint.
							matrix5.postScale(scale, scale, pinchMid.x,
									pinchMid.y);

						}

					}
					break;
				}

				view.setImageMatrix(matrix5);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;
			}
		});

		frame6.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as the frame1 listener, using gestureDetector6, matrix6, matrixSaved6
			// and CollageState.matrixH as the snapshot.
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 6;
				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector6.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (matrixSaved6 == false) {
						Matrix m = frame6.getImageMatrix();
						matrix6.set(m);
						frame6.setScaleType(ScaleType.MATRIX);
						matrixSaved6 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot for frame6; a pinch refreshes it when the second finger lands.
					CollageState.matrixH.set(matrix6);
					touchDown.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);

					CollageState.matrixH.set(matrix6);

					midPoint(pinchMid, event);

					touchMode = 2;

					pinchCoords = new float[4];

					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);

					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix6.set(CollageState.matrixH);
						// Calculate image bounds
						matrix6.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - touchDown.x;
						translateY = event.getY() - touchDown.y;

						// Left and top clamps first, then right and bottom, so for pictures
						// smaller than the cell the right and bottom rules decide the position.
						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- imageHeight;

						matrix6.postTranslate(translateX, translateY);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newSpacing = spacing(event);
						if (newSpacing > 10f) {
							matrix6.set(CollageState.matrixH);
							scale = newSpacing / pinchSpacing;

							float[] matrixValues = new float[9];
							matrix6.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							// Clamps the pinch on frame6 to the same 0.3 to 9.5 range of x scale.
							if (currentScale * scale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (currentScale * scale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix6.postScale(scale, scale, pinchMid.x,
									pinchMid.y);

						}

					}
					break;
				}

				view.setImageMatrix(matrix6);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;
			}
		});

		frame7.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as the frame1 listener, using gestureDetector7, matrix7, matrixSaved7
			// and CollageState.matrixI as the snapshot.
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 7;
				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector7.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (matrixSaved7 == false) {
						Matrix m = frame7.getImageMatrix();
						matrix7.set(m);
						frame7.setScaleType(ScaleType.MATRIX);
						matrixSaved7 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot for frame7, used as the base for every later move of this gesture.
					CollageState.matrixI.set(matrix7);
					touchDown.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);

					CollageState.matrixI.set(matrix7);

					midPoint(pinchMid, event);

					touchMode = 2;

					pinchCoords = new float[4];

					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);

					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;

				// Lifting one finger of a pinch on frame7 stops further change until a new touch
				// starts.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix7.set(CollageState.matrixI);
						// Calculate image bounds
						matrix7.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - touchDown.x;
						translateY = event.getY() - touchDown.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- imageHeight;

						matrix7.postTranslate(translateX, translateY);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newSpacing = spacing(event);
						if (newSpacing > 10f) {
							matrix7.set(CollageState.matrixI);
							scale = newSpacing / pinchSpacing;

							float[] matrixValues = new float[9];
							matrix7.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (currentScale * scale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (currentScale * scale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							// Scaling around the pinch-start midpoint, after the snapshot is
							// restored, keeps the zoom anchored under the fingers.
							matrix7.postScale(scale, scale, pinchMid.x,
									pinchMid.y);

						}

					}
					break;
				}

				view.setImageMatrix(matrix7);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;
			}
		});

		frame8.setOnTouchListener(new View.OnTouchListener() {
			// Same handling as the frame1 listener, using gestureDetector8, matrix8, matrixSaved8
			// and CollageState.matrixJ as the snapshot.
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 8;

				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector8.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (matrixSaved8 == false) {
						Matrix m = frame8.getImageMatrix();
						matrix8.set(m);
						frame8.setScaleType(ScaleType.MATRIX);
						matrixSaved8 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot for frame8 that both pan and pinch restore from on every move.
					CollageState.matrixJ.set(matrix8);
					touchDown.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchSpacing = spacing(event);

					CollageState.matrixJ.set(matrix8);

					midPoint(pinchMid, event);

					touchMode = 2;

					pinchCoords = new float[4];

					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);

					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix8.set(CollageState.matrixJ);
						// Calculate image bounds
						matrix8.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						// Total drag since ACTION_DOWN on frame8, clamped below so the picture
						// keeps covering the cell.
						translateX = event.getX() - touchDown.x;
						translateY = event.getY() - touchDown.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < view
								.getWidth())
							translateX = view.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < view
								.getHeight())
							translateY = view.getHeight() - imageTop
									- imageHeight;

						matrix8.postTranslate(translateX, translateY);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newSpacing = spacing(event);
						if (newSpacing > 10f) {
							matrix8.set(CollageState.matrixJ);
							scale = newSpacing / pinchSpacing;

							float[] matrixValues = new float[9];
							matrix8.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if (currentScale * scale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (currentScale * scale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix8.postScale(scale, scale, pinchMid.x,
									pinchMid.y);
						}

					}
					break;
				}

				// Final matrix for this event on frame8, applied whether or not the action changed
				// it.
				view.setImageMatrix(matrix8);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;
			}
		});

		// Drop handling for cornerView1. The corner view is highlighted when the drag enters and
		// cleared when it leaves. A drop swaps pictures between frame1 and the dragged cell, and
		// when the drag ends frame1 goes back to CENTER_CROP.
		frame1DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent e) {
				// The highlight drawable is loaded from resources on every drag event, using the
				// Resources.getDrawable overload that takes no theme.
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (e.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// no action necessary
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					// setBackgroundDrawable works on every API level, unlike setBackground.
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:

					ImageView newParent = frame1;
					// The local state is the third argument of startDrag. For drags started in
					// onLongPress it is the long-pressed cell, which is why it can be cast to
					// ImageView.
					ImageView oldParent = (ImageView) e.getLocalState();

					// get drawable
					Drawable newParentDrawable = newParent.getDrawable();
					// Both drawables are read before either is set, so the swap loses neither;
					// dropping a cell onto its own corner view sets the same drawable back.
					Drawable oldParentDrawable = oldParent.getDrawable();

					// set zoombale image drawable
					oldParent.setImageDrawable(newParentDrawable);
					newParent.setImageDrawable(oldParentDrawable);

					break;
				// Every listener returns true for ACTION_DRAG_STARTED, so all eight corner views
				// receive ACTION_DRAG_ENDED. Each cell therefore returns to CENTER_CROP and clears
				// its flag, and its next touch captures a fresh matrix for whatever drawable it
				// now holds.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame1.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved1 = false;
				default:
					break;
				}
				// Returning true for ACTION_DRAG_STARTED is what registers this view for the rest
				// of the drag's events.
				return true;
			}
		};

		// Drop handling for cornerView2, identical to the first corner listener but swapping with
		// frame2 and resetting frame2 when the drag ends.
		frame2DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent e) {
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (e.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// no action necessary
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:

					ImageView newParent = frame2;
					// The source cell comes from the drag's local state; the target is always
					// frame2.
					ImageView oldParent = (ImageView) e.getLocalState();
					Drawable newParentDrawable = newParent.getDrawable();
					Drawable oldParentDrawable = oldParent.getDrawable();

					// set zoombale image drawable
					oldParent.setImageDrawable(newParentDrawable);
					newParent.setImageDrawable(oldParentDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					// Going back to CENTER_CROP lets frame2 fit its new drawable, and clearing
					// matrixSaved2 makes the next touch recapture from that fit.
					frame2.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved2 = false;
				default:
					break;
				}
				return true;
			}
		};
		// Drop handling for cornerView3, swapping with frame3 and resetting it when the drag ends.
		frame3DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent e) {
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (e.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// no action necessary
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:

					ImageView newParent = frame3;
					ImageView oldParent = (ImageView) e.getLocalState();

					// get drawable
					Drawable newParentDrawable = newParent.getDrawable();
					Drawable oldParentDrawable = oldParent.getDrawable();

					// set zoombale image drawable
					oldParent.setImageDrawable(newParentDrawable);
					newParent.setImageDrawable(oldParentDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					// frame3 returns to a cropped fit; its earlier pan and zoom in matrix3 are
					// replaced at the next touch.
					frame3.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved3 = false;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handling for cornerView4, swapping with frame4 and resetting it when the drag ends.
		frame4DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent e) {
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (e.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// no action necessary
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:

					ImageView newParent = frame4;
					ImageView oldParent = (ImageView) e.getLocalState();

					// get drawable
					Drawable newParentDrawable = newParent.getDrawable();
					Drawable oldParentDrawable = oldParent.getDrawable();

					// set zoombale image drawable
					oldParent.setImageDrawable(newParentDrawable);
					// Only the drawables move; each cell keeps its own listeners, layout params
					// and matrix fields.
					newParent.setImageDrawable(oldParentDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame4.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved4 = false;
				default:
					break;
				}
				return true;
			}
		};
		// Drop handling for cornerView5, swapping with frame5 and resetting it when the drag ends.
		frame5DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent e) {
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (e.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// no action necessary
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:

					ImageView newParent = frame5;
					ImageView oldParent = (ImageView) e.getLocalState();

					// get drawable
					Drawable newParentDrawable = newParent.getDrawable();
					Drawable oldParentDrawable = oldParent.getDrawable();

					// set zoombale image drawable
					oldParent.setImageDrawable(newParentDrawable);
					newParent.setImageDrawable(oldParentDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					// Resetting the scale type makes ImageView fit frame5's current drawable again
					// by cropping.
					frame5.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved5 = false;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handling for cornerView6, swapping with frame6 and resetting it when the drag ends.
		frame6DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent e) {
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (e.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// no action necessary
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:

					ImageView newParent = frame6;
					ImageView oldParent = (ImageView) e.getLocalState();

					// get drawable
					Drawable newParentDrawable = newParent.getDrawable();
					Drawable oldParentDrawable = oldParent.getDrawable();

					// set zoombale image drawable
					oldParent.setImageDrawable(newParentDrawable);
					newParent.setImageDrawable(oldParentDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					// Once matrixSaved6 is cleared, the next ACTION_DOWN on frame6 copies the new
					// CENTER_CROP matrix into matrix6.
					frame6.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved6 = false;
				default:
					break;
				}
				return true;
			}
		};
		// Drop handling for cornerView7, swapping with frame7 and resetting it when the drag ends.
		frame7DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent e) {
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				// Handles each of the expected events
				switch (e.getAction()) {

				// Signals the start of a drag and drop operation.
				case DragEvent.ACTION_DRAG_STARTED:
					// no action necessary
					break;

				// Signals to a View that the drag point has entered the bounding
				// box of the View.
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;

				// Signals to a View that the drag point has exited the bounding
				// box of the View.
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				// Signals to a View that the user has released the drag
				// shadow, and the drag point is within the bounding box of the
				// View.
				case DragEvent.ACTION_DROP:

					// new Object type ImageView to get the data of the target
					// view.
					ImageView newParent = frame7;

					// new Object type ImageView to get the data of the original
					// view
					ImageView oldParent = (ImageView) e.getLocalState();

					// get drawable
					Drawable newParentDrawable = newParent.getDrawable();
					Drawable oldParentDrawable = oldParent.getDrawable();

					// set zoombale image drawable
					oldParent.setImageDrawable(newParentDrawable);
					// The dragged cell receives frame7's old drawable, completing the two-way
					// exchange.
					newParent.setImageDrawable(oldParentDrawable);

					break;

				// Signals to a View that the drag and drop operation has
				// concluded.
				case DragEvent.ACTION_DRAG_ENDED:
					// Go back to normal shape.
					v.setBackgroundDrawable(defaultBackground);
					frame7.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved7 = false;
				default:
					break;
				}
				return true;
			}
		};
		// Drop handling for cornerView8, swapping with frame8 and resetting it when the drag ends.
		frame8DragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent e) {
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				// Handles each of the expected events
				switch (e.getAction()) {

				// Signals the start of a drag and drop operation.
				case DragEvent.ACTION_DRAG_STARTED:
					// no action necessary
					break;

				// Signals to a View that the drag point has entered the bounding
				// box of the View.
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;

				// Signals to a View that the drag point has exited the bounding
				// box of the View.
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				// Signals to a View that the user has released the drag
				// shadow, and the drag point is within the bounding box of the
				// View.
				case DragEvent.ACTION_DROP:

					// new Object type ImageView to get the data of the target
					// view.
					ImageView newParent = frame8;

					// new Object type ImageView to get the data of the original
					// view
					ImageView oldParent = (ImageView) e.getLocalState();

					// get drawable
					Drawable newParentDrawable = newParent.getDrawable();
					Drawable oldParentDrawable = oldParent.getDrawable();

					// set zoombale image drawable
					oldParent.setImageDrawable(newParentDrawable);
					// After this exchange the two cells still carry their old matrices until
					// ACTION_DRAG_ENDED resets every cell to CENTER_CROP.
					newParent.setImageDrawable(oldParentDrawable);

					break;

				// Signals to a View that the drag and drop operation has
				// concluded.
				case DragEvent.ACTION_DRAG_ENDED:
					// Go back to normal shape.
					v.setBackgroundDrawable(defaultBackground);
					frame8.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved8 = false;
				default:
					break;
				}
				return true;
			}
		};

		// Each corner view is wired to the drag listener of the same number, so dropping on
		// cornerViewN swaps pictures with frameN.
		cornerView1.setOnDragListener(frame1DragListener);
		cornerView2.setOnDragListener(frame2DragListener);
		cornerView3.setOnDragListener(frame3DragListener);
		cornerView4.setOnDragListener(frame4DragListener);
		cornerView5.setOnDragListener(frame5DragListener);
		cornerView6.setOnDragListener(frame6DragListener);
		cornerView7.setOnDragListener(frame7DragListener);
		cornerView8.setOnDragListener(frame8DragListener);
		return v;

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
		ZoomableRelativeLayout longPressedFrame = null;

		// lastEvent is set at this point because each touch listener records the event before
		// passing it to a GestureDetector, and a long press can only follow such an event.
		if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {

			// The drop handlers never read the ClipData; the source cell travels as local state
			// instead.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			// Flags 0 make this a drag local to the app. startDrag is the pre-API-24 name of
			// startDragAndDrop.
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			longPressedFrame = frame1;

		} else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			longPressedFrame = frame2;
		} else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			longPressedFrame = frame3;
		} else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			longPressedFrame = frame4;
		} else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			longPressedFrame = frame5;
		} else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			longPressedFrame = frame6;
		} else if (touchedFrame == 7 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
			frame7.startDrag(data, shadowBuilder, frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			longPressedFrame = frame7;
		} else if (touchedFrame == 8 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
			frame8.startDrag(data, shadowBuilder, frame8, 0);
			frame8.setVisibility(View.VISIBLE);
			longPressedFrame = frame8;
		} else {
			return;
		}
		// Passes the original event to ZoomableRelativeLayout.onLongPress after the drag has
		// started.
		longPressedFrame.onLongPress(e);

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
	 * Callbacks for the shared MultiTouchDetector. onScaleBegin records the focus point and the
	 * span vector. onScale builds a ScaleState holding the scale factor, the rotation since the
	 * start span, and the focus movement since the start, with each part neutralised when its
	 * enable flag is false.
	 */
	private class ZoomScaleListener extends MultiTouchDetector.MultiTouchListener {
		/**
		 * Lower and upper scale limits, copied into each ScaleState.
		 */
		public float minScale = 0.1f;
		private float focusX;
		private float focusY;
		/**
		 * Span vector at gesture start; AngleTracker.getAngle measures rotation from it to the
		 * current span.
		 */
		private AngleTracker lastFocus = new AngleTracker();

		/**
		 * A false flag forces the matching value to neutral: factor 1, rotation 0, translation 0.
		 */
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;

		public float maxScale = 10f;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// The focus is kept from the gesture start, so the translation deltas in onScale are
			// totals since the start, not per-event steps.
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();

			lastFocus.set(detector.getCurrentSpanVector());

			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			ScaleState scaleState = new ScaleState();

			scaleState.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1f;

			scaleState.rotationDelta = rotateEnabled ? AngleTracker.getAngle(
					lastFocus, detector.getCurrentSpanVector()) : 0;

			// Example: a focus that started at (200, 300) and is now at (230, 280) gives deltas of
			// +30 and -20.
			scaleState.translateXDelta = translateEnabled ? (detector.getFocusX() - focusX)
					: 0;

			scaleState.translateYDelta = translateEnabled ? (detector.getFocusY() - focusY)
					: 0;

			// The pivot is the starting focus, not the current one.
			scaleState.pivotX = focusX;
			scaleState.pivotY = focusY;

			scaleState.minScaleLimit = minScale;
			scaleState.maxScaleLimit = maxScale;

			return false;
		}
	}

	/**
	 * Holds the values computed for one scale event: multiplicative factor, rotation delta, focus
	 * translation in pixels, pivot point, and scale limits.
	 */
	private class ScaleState {
		public float scaleFactor;
		public float rotationDelta;
		public float translateXDelta;
		public float translateYDelta;
		public float pivotX;
		public float pivotY;
		public float minScaleLimit;
		public float maxScaleLimit;
	}

	/**
	 * Distance between pointers 0 and 1; the caller must ensure at least two pointers exist.
	 * Example: (100,100) and (400,500) give sqrt(300² + 400²) = 500.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the caller's PointF instead of allocating a new
	 * one. Example: (100,100) and (300,500) give (200,300).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	/**
	 * The system reuses MotionEvent objects after dispatch, so a copy is taken with obtain; the
	 * previous copy is recycled first to return it to the pool.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerView1 = cornerView2 = cornerView3 = null;
		cornerView4 = cornerView5 = cornerView6 = null;
		cornerView7 = cornerView8 = null;
		frame1DragListener = frame2DragListener = frame3DragListener = null;
		frame4DragListener = frame5DragListener = frame6DragListener = null;
		frame7DragListener = frame8DragListener = null;
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}

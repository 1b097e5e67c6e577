/*
 * Shows six collage photos in a six-cell grid and lets the user pan, pinch-zoom and rearrange
 * them. onCreateView wires each cell's touch listener. The listener feeds the shared
 * MultiTouchDetector and that cell's GestureDetector, then edits the cell's Matrix starting from a
 * snapshot kept in CollageState, taken at ACTION_DOWN or ACTION_POINTER_DOWN. A long press,
 * reported through this class's OnGestureListener callbacks, starts a platform drag of the cell
 * named by activeFrame. The corner views' drag listeners swap drawables on drop and return the
 * cells to center-crop mode when the drag ends. Pan and pinch state lives in fields shared by all
 * six cells.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
 * The fragment is the OnGestureListener for all six GestureDetectors, so the gesture callbacks
 * cannot tell which cell fired. They rely on activeFrame, which each touch listener sets as its
 * first step.
 */
public class ImageDivisionFragment2 extends Fragment implements GestureDetector.OnGestureListener {
	/**
	 * There are 6 image frames in this layout, each with its own drag
	 * listener, gesture detector and onTouch listener
	 */
	RelativeLayout.LayoutParams layoutParams1 = null, layoutParams2 = null,
			layoutParams3 = null, layoutParams4 = null, layoutParams5 = null,
			layoutParams6 = null;
	/**
	 * These are static so other classes can reach them, but they hold this fragment's listeners,
	 * which is why onDestroy sets them back to null.
	 */
	public static View.OnDragListener dragListener1, dragListener2,
			dragListener3, dragListener4, dragListener5, dragListener6;
	/**
	 * These are the drop targets: onCreateView gives cornerViewN the drag listener with the same
	 * number, and a drop on it swaps images with imageFrameN.
	 */
	public static ImageView cornerView1, cornerView2, cornerView3, cornerView4,
			cornerView5, cornerView6;
	/**
	 * The six photo cells. The touch listeners cast them to ImageView and onCreateView calls
	 * setScaleType on them, so the type must remain an ImageView subclass.
	 */
	ZoomableRelativeLayout imageFrame1, imageFrame2, imageFrame3, imageFrame4,
			imageFrame5, imageFrame6;
	/**
	 * A single detector serves all six cells; every touch event is passed to it together with the
	 * view it came from.
	 */
	private MultiTouchDetector scaleDetector;
	/**
	 * Holds 1 to 6, the cell touched most recently; onLongPress uses it to choose which cell to
	 * drag.
	 */
	private int activeFrame;
	/**
	 * There is one detector per cell, each built with this fragment as its listener, so long
	 * presses from every cell arrive in the same onLongPress.
	 */
	private GestureDetector gestureDetector1, gestureDetector2,
			gestureDetector3, gestureDetector4, gestureDetector5,
			gestureDetector6;
	/**
	 * Private copy of the latest touch event, made by keepLastEvent; onLongPress reads its pointer
	 * count so a drag starts only under one finger. It stays null until the first touch.
	 */
	MotionEvent lastEvent;
	/**
	 * Background put back on a corner view when a drag leaves it or ends.
	 */
	private Drawable savedBackground;
	/**
	 * matrixSavedN becomes true once cell N has copied its center-crop image matrix into
	 * frameMatrixN and switched to MATRIX scale type. ACTION_DRAG_ENDED clears it, so the next
	 * touch captures the matrix again for whatever image the cell then holds.
	 */
	private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4,
			matrixSaved5, matrixSaved6;

	/**
	 * Scratch buffer for Matrix.getValues during panning, reused instead of allocating a new array
	 * on every move.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Pan bounds read from the snapshot matrix on each move: the image's left and top offsets, and
	 * its displayed width and height (scale times intrinsic size).
	 */
	float offsetX = 0f, offsetY = 0f, frameWidth = 0f, frameHeight = 0f;
	/**
	 * Holds 1 for a one-finger pan, 2 for a two-finger pinch and 0 for neither; ACTION_MOVE
	 * changes the matrix only in modes 1 and 2.
	 */
	int touchMode = 0;
	float scaleOffset = 0f;
	/**
	 * Finger position at ACTION_DOWN. Pan deltas are measured from here, not from the previous
	 * event, because each move rebuilds the matrix from the snapshot.
	 */
	PointF startPoint = new PointF();
	/**
	 * Pivot of the pinch scale, written by midPoint at ACTION_POINTER_DOWN.
	 */
	PointF midPointValue = new PointF();
	/**
	 * Pointer spacing recorded at ACTION_POINTER_DOWN; the pinch factor is the current spacing
	 * divided by this value.
	 */
	float startDistance = 1.0f;
	/**
	 * Pan offsets for the current move, clamped before they are applied.
	 */
	private float dragX, dragY;
	/**
	 * Coordinates of the first two pointers in the order x0, x1, y0, y1. ACTION_POINTER_DOWN fills
	 * it, and ACTION_DOWN and ACTION_POINTER_UP set it back to null.
	 */
	float[] pointerCoords = null;
	float lastValue = 0F;
	/**
	 * Layout whose background shows the collage's plain color or background bitmap.
	 */
	private LinearLayout backgroundLayout;
	/**
	 * Live image matrix of each cell. On every touch event the cell's listener rebuilds it from
	 * its CollageState snapshot and then sets it on the view.
	 */
	private Matrix frameMatrix1 = new Matrix(), frameMatrix2 = new Matrix(),
			frameMatrix3 = new Matrix(), frameMatrix4 = new Matrix(),
			frameMatrix5 = new Matrix(), frameMatrix6 = new Matrix();

	/**
	 * Runs after onCreateView has looked up the six cells, so the frame fields are already set
	 * when the bitmaps are loaded.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the FlagState flag is set, the alternate CollageState bitmap is put into the cell
		// as it is. Otherwise the regular slot is used only when it is not null, so an empty slot
		// leaves the cell with whatever the layout gave it.
		if (FlagState.flagA) {
			imageFrame1.setImageBitmap(CollageState.bitmapSlotN);
		} else {
			if (CollageState.bitmapSlotA != null) {
				imageFrame1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (FlagState.flagB) {
			imageFrame2.setImageBitmap(CollageState.bitmapSlotO);
		} else {
			if (CollageState.bitmapSlotBLower != null) {
				imageFrame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (FlagState.flagC) {
			imageFrame3.setImageBitmap(CollageState.bitmapSlotP);
		} else {
			if (CollageState.bitmapSlotC != null) {
				imageFrame3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		if (FlagState.flagD) {
			imageFrame4.setImageBitmap(CollageState.bitmapSlotQ);
		} else {
			if (CollageState.bitmapSlotD != null) {
				imageFrame4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
		if (FlagState.flagE) {
			imageFrame5.setImageBitmap(CollageState.bitmapSlotR);
		} else {
			if (CollageState.bitmapSlotE != null) {
				imageFrame5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
		if (FlagState.flagE) {
			imageFrame6.setImageBitmap(CollageState.bitmapSlotS);
		} else {
			if (CollageState.bitmapSlotF != null) {
				imageFrame6.setImageBitmap(CollageState.bitmapSlotF);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 1 to 6 map to cells 1 to 6. On RESULT_OK the cell reloads its regular
		// CollageState slot without consulting FlagState. A null slot, or any other result code,
		// leaves the cell unchanged.
		if (requestCode == 1) {
			// RESULT_OK is a static constant of Activity, read here through the instance that
			// getActivity returns.
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					imageFrame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					imageFrame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}
		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					imageFrame3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}
		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					imageFrame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}
		if (requestCode == 5) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotE != null) {
					imageFrame5.setImageBitmap(CollageState.bitmapSlotE);
				}
			}
		}
		if (requestCode == 6) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotF != null) {
					imageFrame6.setImageBitmap(CollageState.bitmapSlotF);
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
		// attachToRoot is false because a fragment returns its view and the framework attaches it
		// to the container.
		View view = inflater.inflate(
				R.layout.sixth17_fragment_layout, container,
				false);

		imageFrame1 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_1);
		imageFrame2 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);
		imageFrame3 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_3);
		imageFrame4 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_4);
		imageFrame5 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_5);
		imageFrame6 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_6);
		// Cells start in CENTER_CROP. The first ACTION_DOWN on a cell copies the matrix this crop
		// produced before switching to MATRIX, so the picture does not jump when editing starts.
		imageFrame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageFrame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageFrame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageFrame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageFrame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageFrame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cornerView1 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner);
		cornerView2 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner2);
		cornerView4 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner3);
		cornerView5 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner4);
		cornerView6 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner5);
		backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);

		// With no background bitmap, selectedIndex is used directly as a color int. Otherwise the
		// bitmap is wrapped in a BitmapDrawable; setBackground exists only from API 16
		// (JELLY_BEAN), so older versions take the setBackgroundDrawable branch.
		if (CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
					getResources(), CollageState.bitmapSlotX));
		} else {
			backgroundLayout.setBackground(new BitmapDrawable(getResources(),
					CollageState.bitmapSlotX));
		}

		// Every cell fills its parent and is inset by CollageState.maxCount pixels on all four
		// sides; for example, a maxCount of 10 leaves a 10 px band around each photo.
		layoutParams1 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams2 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams3 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams4 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams5 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams6 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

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

		// These new LayoutParams replace the objects inflated from XML, so any layout rules or
		// sizes the XML gave these cells no longer apply.
		imageFrame1.setLayoutParams(layoutParams1);

		imageFrame2.setLayoutParams(layoutParams2);
		imageFrame3.setLayoutParams(layoutParams3);
		imageFrame4.setLayoutParams(layoutParams4);
		imageFrame5.setLayoutParams(layoutParams5);
		imageFrame6.setLayoutParams(layoutParams6);
		// Scales the whole grid by HomeActivity.zoomScale around the view's pivot, which is its
		// center unless set elsewhere.
		LinearLayout zoomLayout = (LinearLayout) view
				.findViewById(R.id.zoming);
		zoomLayout.setScaleX(HomeActivity.zoomScale);
		zoomLayout.setScaleY(HomeActivity.zoomScale);
		// ScaleListener receives this detector's callbacks for whichever cell is currently being
		// touched.
		scaleDetector = new MultiTouchDetector(new ScaleListener());

		// The one-argument GestureDetector constructor binds to the current thread's Looper, so
		// these detectors must be created on the UI thread, as they are here in onCreateView.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		gestureDetector6 = new GestureDetector(this);
		imageFrame1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Set before anything else, so that onLongPress, which a GestureDetector fires
				// later from a delayed message, knows which cell was pressed.
				activeFrame = 1;
				ImageView view = (ImageView) v;
				// The copy is taken before the detectors run so that onLongPress can read a valid
				// pointer count.
				keepLastEvent(event);

				// The scale detector sees every event. The cell's GestureDetector gets the event
				// only while no multi-touch scale is in progress, so a pinch is not also taken for
				// a long press.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector1.onTouchEvent(event);
				}


				// Touching a cell drops the selection of a text or sticker being edited whenever
				// its mode is 3; the null checks cover the case where those static editors do not
				// exist.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Masking with ACTION_MASK removes the pointer index bits, so ACTION_POINTER_DOWN
				// and ACTION_POINTER_UP match whichever finger caused them.
				switch (event.getAction() & event.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// On the first touch only, the current center-crop matrix is kept before
					// switching to MATRIX, so edits continue from what the user already sees.
					if (!matrixSaved1) {
						Matrix matrix = imageFrame1.getImageMatrix();
						frameMatrix1.set(matrix);
						imageFrame1
								.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved1 = true;
					}
					// Publishes the touched cell in HomeActivity.gridIndex and snapshots the
					// matrix into CollageState.matrixC. Every following move starts again from
					// this snapshot, so deltas are totals since touch-down, not per event.
					HomeActivity.gridIndex = 1;
					CollageState.matrixC.set(frameMatrix1);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					// Panning needs a drawable, because its intrinsic size times the matrix scale
					// gives the image's on-screen extent.
					if (touchMode == 1 && view.getDrawable() != null) {
						frameMatrix1.set(CollageState.matrixC);
						frameMatrix1.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						frameWidth = (matrixValues[Matrix.MSCALE_X] * view
								.getDrawable().getIntrinsicWidth());
						frameHeight = (matrixValues[Matrix.MSCALE_Y] * view
								.getDrawable().getIntrinsicHeight());

						dragX = event.getX() - startPoint.x;
						dragY = event.getY() - startPoint.y;

						// The clamps keep the image covering the cell: the left edge may not move
						// right of 0, and the right edge may not move left of the view's width.
						// Example: offsetX -50, frameWidth 500, view width 400, drag +80 gives 30
						// > 0, so dragX becomes 50 and the left edge stops at 0. A drag of -100
						// leaves the right edge at 350 < 400, so dragX becomes -50 and the edge
						// stops at 400.
						if (offsetX + dragX > 0) {
							dragX = -offsetX;

						}
						// If the image is narrower than the cell, both horizontal tests fire and
						// this later one wins, pinning the right edge to the view's width.
						if (((offsetX + dragX + frameWidth) < view.getWidth())) {
							dragX = view.getWidth() - offsetX - frameWidth;
						}
						// The vertical clamps work the same way, using offsetY, frameHeight and
						// the view height.
						if (offsetY + dragY > 0) {
							dragY = -offsetY;

						}
						if (((offsetY + dragY + frameHeight) < view.getHeight())) {
							dragY = view.getHeight() - offsetY - frameHeight;
						}

						frameMatrix1.postTranslate(dragX, dragY);
					} else if (touchMode == 2) {
						// Scaling happens only with exactly two pointers whose spacing exceeds 10
						// px. The factor is applied to the snapshot taken at ACTION_POINTER_DOWN,
						// not to the previous frame.
						if (event.getPointerCount() == 2) {
							Float newDist = spacing(event);
							if (newDist > 10f) {
								frameMatrix1.set(CollageState.matrixC);
								float scale = (newDist / startDistance);
								float[] values = new float[9];
								frameMatrix1.getValues(values);

								float scaleValue = values[Matrix.MSCALE_X];
								float checkScale = (scale * scaleValue);
								// Caps the resulting x scale to the range 0.3 to 9.5. Example:
								// snapshot scale 2 and spacing growing from 100 to 600 gives 6; 2
								// × 6 = 12 > 9.5, so scale becomes 4.75 and the result is exactly
								// 9.5. Only MSCALE_X is tested, but postScale applies the same
								// factor to both axes.
								if (checkScale > 9.5f) {
									scale = 9.5f / scaleValue;
								} else if (checkScale < 0.3f) {
									scale = 0.3f / scaleValue;
								}

								frameMatrix1.postScale(scale, scale,
										midPointValue.x, midPointValue.y);
							}

						}

					}
					break;

				// A second finger starts a pinch: it records the spacing, the snapshot and the
				// midpoint pivot. With more fingers down, only pointers 0 and 1 are used.
				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = spacing(event);
					CollageState.matrixC.set(frameMatrix1);
					midPoint(midPointValue, event);

					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				// Any finger lifting ends both pan and pinch; the remaining finger moves nothing
				// until a new ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;

				default:

					break;
				}


				// The matrix is set on the view after every event, changed or not; in MATRIX scale
				// type it is what the view draws with.
				view.setImageMatrix(frameMatrix1);

				// Returns true while a scale is in progress or the gesture detector consumed the
				// event; otherwise it falls back to the MultiTouchDetector's own result.
				if (!consumed) {
					consumed = multiTouchHandled;
				}


				return consumed;

			}

		});

		imageFrame2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same flow as cell 1, using frameMatrix2 with its snapshot in
				// CollageState.matrixD.
				activeFrame = 2;
				ImageView view2 = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view2, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector2.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & event.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Captures cell 2's center-crop matrix once, before the first edit.
					if (!matrixSaved2) {
						Matrix matrix = imageFrame2.getImageMatrix();
						frameMatrix2.set(matrix);
						imageFrame2
								.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved2 = true;
					}
					HomeActivity.gridIndex = 2;
					// Later moves on cell 2 rebuild from this snapshot.
					CollageState.matrixD.set(frameMatrix2);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view2.getDrawable() != null) {
						frameMatrix2.set(CollageState.matrixD);
						frameMatrix2.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						frameWidth = (matrixValues[Matrix.MSCALE_X] * view2
								.getDrawable().getIntrinsicWidth());
						frameHeight = (matrixValues[Matrix.MSCALE_Y] * view2
								.getDrawable().getIntrinsicHeight());

						dragX = event.getX() - startPoint.x;
						dragY = event.getY() - startPoint.y;

						// Keeps cell 2's image edges from pulling inside the cell, as traced for
						// cell 1.
						if (offsetX + dragX > 0) {
							dragX = -offsetX;

						}
						if (((offsetX + dragX + frameWidth) < view2.getWidth())) {
							dragX = view2.getWidth() - offsetX - frameWidth;
						}
						if (offsetY + dragY > 0) {
							dragY = -offsetY;

						}
						if (((offsetY + dragY + frameHeight) < view2
								.getHeight())) {
							dragY = view2.getHeight() - offsetY - frameHeight;
						}

						frameMatrix2.postTranslate(dragX, dragY);
					} else if (touchMode == 2) {
						if (event.getPointerCount() == 2) {
							Float newDist = spacing(event);
							// Pinch on cell 2 scales the matrixD snapshot about midPointValue,
							// with the same 0.3 to 9.5 cap.
							if (newDist > 10f) {
								frameMatrix2.set(CollageState.matrixD);
								float scale = (newDist / startDistance);
								float[] values = new float[9];
								frameMatrix2.getValues(values);
								float scaleValue = values[Matrix.MSCALE_X];
								float checkScale = (scale * scaleValue);
								if (checkScale > 9.5f) {
									scale = 9.5f / scaleValue;
								} else if (checkScale < 0.3f) {
									scale = 0.3f / scaleValue;
								}

								frameMatrix2.postScale(scale, scale,
										midPointValue.x, midPointValue.y);
							}

						}

					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = spacing(event);
					CollageState.matrixD.set(frameMatrix2);
					midPoint(midPointValue, event);

					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				// Lifting any finger stops cell 2's pan and pinch until the next ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;

				default:

					break;
				}


				view2.setImageMatrix(frameMatrix2);

				if (!consumed) {
					consumed = multiTouchHandled;
				}


				return consumed;

			}

		});

		imageFrame3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same flow as cell 1, using frameMatrix3 with its snapshot in
				// CollageState.matrixE.
				activeFrame = 3;

				ImageView view3 = (ImageView) v;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view3, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector3.onTouchEvent(event);
				}


				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & event.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Captures cell 3's center-crop matrix once, before the first edit.
					if (!matrixSaved3) {
						Matrix matrix = imageFrame3.getImageMatrix();
						frameMatrix3.set(matrix);
						imageFrame3
								.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved3 = true;
					}
					HomeActivity.gridIndex = 2;
					// Later moves on cell 3 rebuild from this snapshot.
					CollageState.matrixE.set(frameMatrix3);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view3.getDrawable() != null) {
						frameMatrix3.set(CollageState.matrixE);
						frameMatrix3.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						frameWidth = (matrixValues[Matrix.MSCALE_X] * view3
								.getDrawable().getIntrinsicWidth());
						frameHeight = (matrixValues[Matrix.MSCALE_Y] * view3
								.getDrawable().getIntrinsicHeight());

						dragX = event.getX() - startPoint.x;
						dragY = event.getY() - startPoint.y;

						// Same edge clamps as cell 1, measured against cell 3's own width and
						// height.
						if (offsetX + dragX > 0) {
							dragX = -offsetX;

						}
						if (((offsetX + dragX + frameWidth) < view3.getWidth())) {
							dragX = view3.getWidth() - offsetX - frameWidth;
						}
						if (offsetY + dragY > 0) {
							dragY = -offsetY;

						}
						if (((offsetY + dragY + frameHeight) < view3
								.getHeight())) {
							dragY = view3.getHeight() - offsetY - frameHeight;
						}

						frameMatrix3.postTranslate(dragX, dragY);
					} else if (touchMode == 2) {
						if (event.getPointerCount() == 2) {
							Float newDist = spacing(event);
							if (newDist > 10f) {
								frameMatrix3.set(CollageState.matrixE);
								float scale = (newDist / startDistance);
								float[] values = new float[9];
								frameMatrix3.getValues(values);
								float scaleValue = values[Matrix.MSCALE_X];
								float checkScale = (scale * scaleValue);
								// Same scale cap as cell 1: the factor is reduced so the x scale
								// ends between 0.3 and 9.5.
								if (checkScale > 9.5f) {
									scale = 9.5f / scaleValue;
								} else if (checkScale < 0.3f) {
									scale = 0.3f / scaleValue;
								}

								frameMatrix3.postScale(scale, scale,
										midPointValue.x, midPointValue.y);
							}

						}

					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// Starts a pinch on cell 3 from the current spacing and midpoint.
					startDistance = spacing(event);
					CollageState.matrixE.set(frameMatrix3);
					midPoint(midPointValue, event);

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

				default:

					break;
				}


				view3.setImageMatrix(frameMatrix3);

				if (!consumed) {
					consumed = multiTouchHandled;
				}


				return consumed;

			}

		});

		imageFrame4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same flow as cell 1, using frameMatrix4 with its snapshot in
				// CollageState.matrixF.
				activeFrame = 4;
				ImageView view4 = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view4, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector4.onTouchEvent(event);
				}


				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & event.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Captures cell 4's center-crop matrix once, before the first edit.
					if (!matrixSaved4) {
						Matrix matrix = imageFrame4.getImageMatrix();
						frameMatrix4.set(matrix);
						imageFrame4
								.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved4 = true;
					}
					HomeActivity.gridIndex = 2;
					// Later moves on cell 4 rebuild from this snapshot.
					CollageState.matrixF.set(frameMatrix4);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view4.getDrawable() != null) {
						frameMatrix4.set(CollageState.matrixF);
						frameMatrix4.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						frameWidth = (matrixValues[Matrix.MSCALE_X] * view4
								.getDrawable().getIntrinsicWidth());
						frameHeight = (matrixValues[Matrix.MSCALE_Y] * view4
								.getDrawable().getIntrinsicHeight());

						dragX = event.getX() - startPoint.x;
						dragY = event.getY() - startPoint.y;

						// Same edge clamps as cell 1, against cell 4's size.
						if (offsetX + dragX > 0) {
							dragX = -offsetX;

						}
						if (((offsetX + dragX + frameWidth) < view4.getWidth())) {
							dragX = view4.getWidth() - offsetX - frameWidth;
						}
						if (offsetY + dragY > 0) {
							dragY = -offsetY;

						}
						if (((offsetY + dragY + frameHeight) < view4
								.getHeight())) {
							dragY = view4.getHeight() - offsetY - frameHeight;
						}

						frameMatrix4.postTranslate(dragX, dragY);
					} else if (touchMode == 2) {
						if (event.getPointerCount() == 2) {
							Float newDist = spacing(event);
							if (newDist > 10f) {
								frameMatrix4.set(CollageState.matrixF);
								float scale = (newDist / startDistance);
								float[] values = new float[9];
								frameMatrix4.getValues(values);
								float scaleValue = values[Matrix.MSCALE_X];
								float checkScale = (scale * scaleValue);
								// Same 0.3 to 9.5 scale cap as cell 1.
								if (checkScale > 9.5f) {
									scale = 9.5f / scaleValue;
								} else if (checkScale < 0.3f) {
									scale = 0.3f / scaleValue;
								}

								frameMatrix4.postScale(scale, scale,
										midPointValue.x, midPointValue.y);
							}

						}

					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// Starts a pinch on cell 4 from the current spacing and midpoint.
					startDistance = spacing(event);
					CollageState.matrixF.set(frameMatrix4);
					midPoint(midPointValue, event);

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

				default:

					break;
				}


				view4.setImageMatrix(frameMatrix4);

				if (!consumed) {
					consumed = multiTouchHandled;
				}


				return consumed;

			}

		});

		imageFrame5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same flow as cell 1, using frameMatrix5 with its snapshot in
				// CollageState.matrixG.
				activeFrame = 5;
				ImageView view5 = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view5, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector5.onTouchEvent(event);
				}


				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & event.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Captures cell 5's center-crop matrix once, before the first edit.
					if (!matrixSaved5) {
						Matrix matrix = imageFrame5.getImageMatrix();
						frameMatrix5.set(matrix);
						imageFrame5
								.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved5 = true;
					}
					HomeActivity.gridIndex = 2;
					// Later moves on cell 5 rebuild from this snapshot.
					CollageState.matrixG.set(frameMatrix5);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view5.getDrawable() != null) {
						frameMatrix5.set(CollageState.matrixG);
						frameMatrix5.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						frameWidth = (matrixValues[Matrix.MSCALE_X] * view5
								.getDrawable().getIntrinsicWidth());
						frameHeight = (matrixValues[Matrix.MSCALE_Y] * view5
								.getDrawable().getIntrinsicHeight());

						dragX = event.getX() - startPoint.x;
						dragY = event.getY() - startPoint.y;

						// Same edge clamps as cell 1, against cell 5's size.
						if (offsetX + dragX > 0) {
							dragX = -offsetX;

						}
						if (((offsetX + dragX + frameWidth) < view5.getWidth())) {
							dragX = view5.getWidth() - offsetX - frameWidth;
						}
						if (offsetY + dragY > 0) {
							dragY = -offsetY;

						}
						if (((offsetY + dragY + frameHeight) < view5
								.getHeight())) {
							dragY = view5.getHeight() - offsetY - frameHeight;
						}

						frameMatrix5.postTranslate(dragX, dragY);
					} else if (touchMode == 2) {
						if (event.getPointerCount() == 2) {
							Float newDist = spacing(event);
							if (newDist > 10f) {
								frameMatrix5.set(CollageState.matrixG);
								float scale = (newDist / startDistance);
								float[] values = new float[9];
								frameMatrix5.getValues(values);
								float scaleValue = values[Matrix.MSCALE_X];
								float checkScale = (scale * scaleValue);
								// Same 0.3 to 9.5 scale cap as cell 1.
								if (checkScale > 9.5f) {
									scale = 9.5f / scaleValue;
								} else if (checkScale < 0.3f) {
									scale = 0.3f / scaleValue;
								}

								frameMatrix5.postScale(scale, scale,
										midPointValue.x, midPointValue.y);
							}

						}

					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// Starts a pinch on cell 5 from the current spacing and midpoint.
					startDistance = spacing(event);
					CollageState.matrixG.set(frameMatrix5);
					midPoint(midPointValue, event);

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

				default:

					break;
				}


				view5.setImageMatrix(frameMatrix5);

				if (!consumed) {
					consumed = multiTouchHandled;
				}


				return consumed;

			}

		});

		imageFrame6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same flow as cell 1, using frameMatrix6 with its snapshot in
				// CollageState.matrixH.
				activeFrame = 6;
				ImageView view6 = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view6, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector6.onTouchEvent(event);
				}


				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & event.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Captures cell 6's center-crop matrix once, before the first edit.
					if (!matrixSaved6) {
						Matrix matrix = imageFrame6.getImageMatrix();
						frameMatrix6.set(matrix);
						imageFrame6
								.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved6 = true;
					}
					HomeActivity.gridIndex = 2;
					// Later moves on cell 6 rebuild from this snapshot.
					CollageState.matrixH.set(frameMatrix6);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view6.getDrawable() != null) {
						frameMatrix6.set(CollageState.matrixH);
						frameMatrix6.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						frameWidth = (matrixValues[Matrix.MSCALE_X] * view6
								.getDrawable().getIntrinsicWidth());
						frameHeight = (matrixValues[Matrix.MSCALE_Y] * view6
								.getDrawable().getIntrinsicHeight());

						dragX = event.getX() - startPoint.x;
						dragY = event.getY() - startPoint.y;

						// Same edge clamps as cell 1, against cell 6's size.
						if (offsetX + dragX > 0) {
							dragX = -offsetX;

						}
						if (((offsetX + dragX + frameWidth) < view6.getWidth())) {
							dragX = view6.getWidth() - offsetX - frameWidth;
						}
						if (offsetY + dragY > 0) {
							dragY = -offsetY;

						}
						if (((offsetY + dragY + frameHeight) < view6
								.getHeight())) {
							dragY = view6.getHeight() - offsetY - frameHeight;
						}

						frameMatrix6.postTranslate(dragX, dragY);
					} else if (touchMode == 2) {
						if (event.getPointerCount() == 2) {
							Float newDist = spacing(event);
							if (newDist > 10f) {
								frameMatrix6.set(CollageState.matrixH);
								float scale = (newDist / startDistance);
								float[] values = new float[9];
								frameMatrix6.getValues(values);
								float scaleValue = values[Matrix.MSCALE_X];
								float checkScale = (scale * scaleValue);
								// Same 0.3 to 9.5 scale cap as cell 1.
								if (checkScale > 9.5f) {
									scale = 9.5f / scaleValue;
								} else if (checkScale < 0.3f) {
									scale = 0.3f / scaleValue;
								}

								frameMatrix6.postScale(scale, scale,
										midPointValue.x, midPointValue.y);
							}

						}

					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// Starts a pinch on cell 6 from the current spacing and midpoint.
					startDistance = spacing(event);
					CollageState.matrixH.set(frameMatrix6);
					midPoint(midPointValue, event);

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

				default:

					break;
				}


				view6.setImageMatrix(frameMatrix6);

				if (!consumed) {
					consumed = multiTouchHandled;
				}


				return consumed;

			}

		});

		// Listener for cornerView1. It returns true for every action, including
		// ACTION_DRAG_STARTED, which keeps the view receiving the later events of the drag up to
		// ACTION_DRAG_ENDED.
		dragListener1 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();
				// Highlight drawable shown while a drag hovers over the corner; it is loaded from
				// resources on every drag event.
				Drawable droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(droptarget);

					break;
				case DragEvent.ACTION_DROP:

					// swap the images of the dragged frame and this frame
					ImageView dropTarget = imageFrame1;
					// The local state is the cell that onLongPress passed to startDrag. Only the
					// drawables are swapped; each cell keeps its own matrix until
					// ACTION_DRAG_ENDED resets it. Dropping a cell on its own corner swaps it with
					// itself and changes nothing.
					ImageView dropped = (ImageView) event.getLocalState();
					Drawable bmpDropTarget = dropTarget.getDrawable();
					Drawable bmpDropped = dropped.getDrawable();
					dropped.setImageDrawable(bmpDropTarget);
					dropTarget.setImageDrawable(bmpDropped);

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(savedBackground);
					break;
				// ACTION_DRAG_ENDED goes to every listener that accepted the drag, so all six
				// cells return to CENTER_CROP and clear their saved flags. Each cell's next touch
				// then captures a fresh matrix for the drawable it now holds.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(savedBackground);
					imageFrame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved1 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Listener for cornerView2; it swaps images with imageFrame2 and resets that cell when the
		// drag ends.
		dragListener2 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();
				Drawable droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(droptarget);

					break;
				case DragEvent.ACTION_DROP:

					ImageView dropTarget = imageFrame2;
					ImageView dropped = (ImageView) event.getLocalState();
					Drawable bmpDropTarget = dropTarget.getDrawable();
					Drawable bmpDropped = dropped.getDrawable();
					dropped.setImageDrawable(bmpDropTarget);
					dropTarget.setImageDrawable(bmpDropped);

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(savedBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(savedBackground);
					imageFrame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved2 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Listener for cornerView3; it swaps images with imageFrame3 and resets that cell when the
		// drag ends.
		dragListener3 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();
				Drawable droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(droptarget);

					break;
				case DragEvent.ACTION_DROP:

					ImageView dropTarget = imageFrame3;
					ImageView dropped = (ImageView) event.getLocalState();
					Drawable bmpDropTarget = dropTarget.getDrawable();
					Drawable bmpDropped = dropped.getDrawable();
					dropped.setImageDrawable(bmpDropTarget);
					dropTarget.setImageDrawable(bmpDropped);

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(savedBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(savedBackground);
					imageFrame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved3 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Listener for cornerView4; it swaps images with imageFrame4 and resets that cell when the
		// drag ends.
		dragListener4 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();
				Drawable droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(droptarget);

					break;
				case DragEvent.ACTION_DROP:

					ImageView dropTarget = imageFrame4;
					ImageView dropped = (ImageView) event.getLocalState();
					Drawable bmpDropTarget = dropTarget.getDrawable();
					Drawable bmpDropped = dropped.getDrawable();
					dropped.setImageDrawable(bmpDropTarget);
					dropTarget.setImageDrawable(bmpDropped);

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(savedBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(savedBackground);
					imageFrame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved4 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Listener for cornerView5; it swaps images with imageFrame5 and resets that cell when the
		// drag ends.
		dragListener5 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();
				Drawable droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(droptarget);

					break;
				case DragEvent.ACTION_DROP:

					ImageView dropTarget = imageFrame5;
					ImageView dropped = (ImageView) event.getLocalState();
					Drawable bmpDropTarget = dropTarget.getDrawable();
					Drawable bmpDropped = dropped.getDrawable();
					dropped.setImageDrawable(bmpDropTarget);
					dropTarget.setImageDrawable(bmpDropped);

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(savedBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(savedBackground);
					imageFrame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved5 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Listener for cornerView6; it swaps images with imageFrame6 and resets that cell when the
		// drag ends.
		dragListener6 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();
				Drawable droptarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(droptarget);

					break;
				case DragEvent.ACTION_DROP:

					ImageView dropTarget = imageFrame6;
					ImageView dropped = (ImageView) event.getLocalState();
					Drawable bmpDropTarget = dropTarget.getDrawable();
					Drawable bmpDropped = dropped.getDrawable();
					dropped.setImageDrawable(bmpDropTarget);
					dropTarget.setImageDrawable(bmpDropped);

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(savedBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(savedBackground);
					imageFrame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved6 = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// The corner views, not the cells themselves, receive drop events; the pairing by number
		// decides which cell a drop lands on.
		cornerView1.setOnDragListener(dragListener1);

		cornerView2.setOnDragListener(dragListener2);

		cornerView3.setOnDragListener(dragListener3);

		cornerView4.setOnDragListener(dragListener4);

		cornerView5.setOnDragListener(dragListener5);

		cornerView6.setOnDragListener(dragListener6);

		return view;
	}

	/**
	 * Holder for one step of a multi-touch transform: translation, uniform scale, rotation, pivot,
	 * and the scale limits in force.
	 */
	private class TransformParams {
		public float translateX;
		public float translateY;
		public float scale;
		public float rotation;
		public float pivotX;
		public float pivotY;

		public float minScaleLimit;
		public float maxScaleLimit;
	}

	/**
	 * Records the focus point and span vector when a multi-touch gesture begins; each onScale call
	 * then measures the gesture relative to that start.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

		private float startX;
		private float startY;
		private AngleTracker startVector = new AngleTracker();

		public boolean rotationEnabled = true;
		public boolean translationEnabled = true;
		public boolean scalingEnabled = true;
		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		@Override
		public boolean onScaleBegin(View view,
				MultiTouchDetector detector) {
			// The start focus becomes both the pivot and the reference point for translation in
			// onScale.
			startX = detector.getFocusX();
			startY = detector.getFocusY();
			// Copies the span vector, so later rotation is measured against the finger line as it
			// was at the start.
			startVector.set(detector.getCurrentSpanVector());

			return true;
		}

		@Override
		public boolean onScale(View view,
				MultiTouchDetector detector) {
			// Each component falls back to identity when disabled: scale 1, rotation 0,
			// translation 0. Example: a focus that moves from (100,100) to (130,90) gives a
			// translation of (30,-10), pivoting on (100,100).
			TransformParams params = new TransformParams();
			params.scale = scalingEnabled ? detector.getScaleFactor() : 1.0f;
			// Rotation is the angle AngleTracker.getAngle reports between the start span vector
			// and the current one.
			params.rotation = rotationEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector())
					: 0f;
			params.translateX = translationEnabled ? detector.getFocusX()
					- startX : 0f;
			params.translateY = translationEnabled ? detector.getFocusY()
					- startY : 0f;
			params.pivotX = startX;
			params.pivotY = startY;
			params.minScaleLimit = minScale;
			params.maxScaleLimit = maxScale;

			return false;
		}
	}

	/**
	 * Euclidean distance between pointers 0 and 1; for example, (10,20) and (40,60) give dx -30,
	 * dy -40 and a result of 50. Callers use it only when a second pointer is down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// pinch pivot: the midpoint of the two pointers
	private void midPoint(PointF point, MotionEvent event) {
		// Example: pointers at (100,200) and (300,400) sum to (400,600), giving (200,300).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// Writes into the caller's PointF instead of returning a new one, so midPointValue is
		// reused across pinches.
		point.set(x / 2, y / 2);
	}

	/**
	 * Recycles the previous copy before replacing it, then takes an independent copy with obtain,
	 * because the event passed to onTouch may be reused by the framework after dispatch.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Every gesture callback except onLongPress is a no-op. With onDown returning false, a
	 * detector reports ACTION_DOWN as unconsumed, so the touch listener's result for that event
	 * comes from the MultiTouchDetector.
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
	 * Called by whichever cell's GestureDetector saw the long press; activeFrame picks the cell.
	 * The drag starts only if the last event had a single pointer.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
			// The clip is empty plain text because the drop handlers read the cell from the drag's
			// local state, not from the clip.
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					imageFrame1);
			// Passes the cell as local state so ACTION_DROP can get it back with getLocalState;
			// the shadow is drawn from the cell itself, with flags 0.
			imageFrame1.startDrag(dragData, dragShadowBuilder, imageFrame1, 0);
			imageFrame1.setVisibility(View.VISIBLE);

			// Forwards the event to the cell's own onLongPress after the drag has started.
			imageFrame1.onLongPress(e);
		} else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {

			// The same drag start, for cell 2.
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					imageFrame2);
			imageFrame2.startDrag(dragData, dragShadowBuilder, imageFrame2, 0);
			imageFrame2.setVisibility(View.VISIBLE);

			imageFrame2.onLongPress(e);
		} else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {

			// The same drag start, for cell 3.
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					imageFrame3);
			imageFrame3
					.startDrag(dragData, dragShadowBuilder, imageFrame3, 0);
			imageFrame3.setVisibility(View.VISIBLE);

			imageFrame3.onLongPress(e);
		} else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {

			// The same drag start, for cell 4.
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					imageFrame4);
			imageFrame4
					.startDrag(dragData, dragShadowBuilder, imageFrame4, 0);
			imageFrame4.setVisibility(View.VISIBLE);

			imageFrame4.onLongPress(e);
		} else if (activeFrame == 5 && lastEvent.getPointerCount() == 1) {

			// The same drag start, for cell 5.
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					imageFrame5);
			imageFrame5
					.startDrag(dragData, dragShadowBuilder, imageFrame5, 0);
			imageFrame5.setVisibility(View.VISIBLE);

			imageFrame5.onLongPress(e);
		} else if (activeFrame == 6 && lastEvent.getPointerCount() == 1) {

			// The same drag start, for cell 6.
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					imageFrame6);
			imageFrame6
					.startDrag(dragData, dragShadowBuilder, imageFrame6, 0);
			imageFrame6.setVisibility(View.VISIBLE);

			imageFrame6.onLongPress(e);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Clears the static views and listeners so they do not keep this fragment's views reachable
	 * after it is destroyed. System.gc only asks the runtime for a collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerView1 = cornerView2 = cornerView3 = null;
		cornerView4 = cornerView5 = cornerView6 = null;
		dragListener1 = dragListener2 = dragListener3 = null;
		dragListener4 = dragListener5 = dragListener6 = null;

		System.gc();

	}

}

/*
 * Lays out nine photo frames from the inflated layout, fills them from bitmaps kept in
 * CollageState, and lets the user pan, pinch-zoom and swap photos between frames. On finger down,
 * each frame's touch listener records which frame is active and snapshots that frame's Matrix into
 * a CollageState matrix. On every move it rebuilds the matrix from that snapshot plus the total
 * finger offset or span ratio, so changes never compound from one event to the next. A long press
 * seen by the per-frame GestureDetector starts a platform drag that carries the pressed frame as
 * local state. Drop listeners on the nine corner views swap drawables on drop and put their frame
 * back to CENTER_CROP when the drag ends. Gesture fields such as startPoint, pivot, startSpan and
 * touchMode are shared by all nine listeners, so they only describe the frame touched most
 * recently.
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
 * Implements OnGestureListener so that all nine GestureDetectors report back to this fragment. Of
 * those callbacks only onLongPress does any work, and it relies on activeFrame to know which frame
 * was pressed.
 */
public class NineGridFragment extends Fragment implements GestureDetector.OnGestureListener {



	/**
	 * Per-frame flag that stays false while the frame is still laid out by CENTER_CROP. The first
	 * ACTION_DOWN copies the view's computed image matrix into the matching matrixN and switches
	 * the view to MATRIX, so the photo does not jump. DRAG_ENDED clears the flag, so the next
	 * touch recaptures the matrix.
	 */
	private boolean matrixSet1, matrixSet2, matrixSet3, matrixSet4, matrixSet5, matrixSet6, matrixSet7, matrixSet8,
			matrixSet9;

	/**
	 * One detector per frame, each built with this fragment as its listener. A detector only
	 * receives events while the shared scaleDetector is not in the middle of a gesture.
	 */
	private GestureDetector touchDetector1, touchDetector2, touchDetector3, touchDetector4, touchDetector5,
			touchDetector6, touchDetector7, touchDetector8, touchDetector9;

	/**
	 * Container whose background is either a solid color or CollageState.bitmapSlotX; onCreateView
	 * makes the choice.
	 */
	private LinearLayout backgroundLayout;

	/**
	 * Holds 1 to 9 and is written at the start of every touch on a frame. onLongPress reads it
	 * because the GestureDetector callback receives only a MotionEvent, not the view that was
	 * pressed.
	 */
	private int activeFrame;

	/**
	 * Private copy of the latest touch event, refreshed by keepLastEvent; onLongPress checks how
	 * many pointers it has.
	 */
	MotionEvent lastEvent;
	/**
	 * The nine photo views, found in onCreateView. They are assigned to ImageView variables, so
	 * ZoomableRelativeLayout is an ImageView subclass. onActivityCreated and onActivityResult load
	 * bitmaps into them, and the drop listeners swap their drawables.
	 */
	ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9;
	/**
	 * Fill-parent layout params, one object per frame, each given the same CollageState.maxCount
	 * margin on all four sides in onCreateView.
	 */
	RelativeLayout.LayoutParams params1 = null, params2 = null, params3 = null, params4 = null, params5 = null,
			params6 = null, params7 = null, params8 = null, params9 = null;



	/**
	 * A single multi-touch detector shared by all nine frames. Whether it is mid-gesture decides
	 * whether the per-frame GestureDetector sees an event.
	 */
	private MultiTouchDetector scaleDetector;
	private Drawable originalBackground;
	/**
	 * Pan offset for the current move, clamped before it is applied so the photo keeps covering
	 * its frame.
	 */
	private float deltaX, deltaY;
	/**
	 * Scratch buffer reused on every pan move to read translation and scale out of a frame matrix.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * The photo's left edge, top edge and scaled width and height in view pixels, read from the
	 * snapshot matrix before each pan clamp.
	 */
	float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;
	/**
	 * Set to 0 when idle, 1 for a single-finger pan after ACTION_DOWN, and 2 for a two-finger
	 * pinch after ACTION_POINTER_DOWN. ACTION_POINTER_UP puts it back to 0.
	 */
	int touchMode = 0;
	float pendingScale = 0;
	/**
	 * Finger position at ACTION_DOWN. Each move offsets from this point, not from the previous
	 * move.
	 */
	PointF startPoint = new PointF();
	/**
	 * Midpoint of the two fingers when the pinch starts; every pinch step scales about this fixed
	 * point.
	 */
	PointF pivot = new PointF();
	/**
	 * Finger distance when the pinch starts. The current span divided by this value gives the zoom
	 * ratio.
	 */
	float startSpan = 1;
	/**
	 * The two fingers' coordinates at pinch start, stored as x0, x1, y0, y1 in that order. It is
	 * reset to null on ACTION_DOWN and ACTION_POINTER_UP.
	 */
	float[] pointerCoords = null;
	float spareValue = 0;
	/**
	 * Static so that code outside this fragment can reach the corner views. Each corner view
	 * carries one of the drop listeners, and onDestroy nulls all nine.
	 */
	public static ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4, cornerImage5,
					cornerImage6, cornerImage7, cornerImage8,
					cornerImage9;

	/**
	 * Working matrix for frame 1; matrix2 to matrix9 follow the same pattern for their frames. It
	 * is set back from its CollageState snapshot on each move and pushed to the view after every
	 * touch event.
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
	 * Static drop listeners, one per frame. They are built in onCreateView and attached to the
	 * corner views with the same index.
	 */
	public static View.OnDragListener dragListener1, dragListener2, dragListener3, dragListener4, dragListener5,
			dragListener6, dragListener7, dragListener8, dragListener9;

	/**
	 * Runs after onCreateView, so the frames already exist. Each block picks a bitmap for one
	 * frame. When the FlagState flag it tests is set, the alternative CollageState bitmap is shown
	 * without a null check. Otherwise the slot bitmap is shown only when it is not null, and a
	 * null slot leaves the frame as it was inflated.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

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

		if (FlagState.flagE) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);

		} else if (CollageState.bitmapSlotE != null) {
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}

		if (FlagState.flagE) {
			frame6.setImageBitmap(CollageState.bitmapSlotS);

		} else if (CollageState.bitmapSlotF != null) {
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		}

		if (FlagState.flagE) {
			frame7.setImageBitmap(CollageState.bitmapSlotT);

		} else if (CollageState.bitmapSlotG != null) {
			frame7.setImageBitmap(CollageState.bitmapSlotG);
		}

		if (FlagState.flagE) {
			frame8.setImageBitmap(CollageState.bitmapSlotU);

		} else if (CollageState.bitmapSlotH != null) {
			frame8.setImageBitmap(CollageState.bitmapSlotH);
		}

		if (FlagState.flagE) {
			frame9.setImageBitmap(CollageState.bitmapSlotV);

		} else if (CollageState.bitmapSlotI != null) {
			frame9.setImageBitmap(CollageState.bitmapSlotI);
		}

	}

	/**
	 * Request codes 1 to 9 map to frames 1 to 9. On RESULT_OK the matching frame is reloaded from
	 * its CollageState slot, so whatever bitmap the slot holds on return is shown. A null slot,
	 * any other code, or a non-OK result leaves the frames unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent iin) {
		super.onActivityResult(requestCode, resultCode, iin);
		if (requestCode == 1) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					frame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}

		if (requestCode == 2) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}
		if (requestCode == 3) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					frame3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}

		if (requestCode == 4) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					frame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}
		if (requestCode == 5) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotE != null) {
					frame5.setImageBitmap(CollageState.bitmapSlotE);
				}
			}
		}

		if (requestCode == 6) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotF != null) {
					frame6.setImageBitmap(CollageState.bitmapSlotF);
				}
			}
		}
		if (requestCode == 7) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotG != null) {
					frame7.setImageBitmap(CollageState.bitmapSlotG);
				}
			}
		}

		if (requestCode == 8) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotH != null) {
					frame8.setImageBitmap(CollageState.bitmapSlotH);
				}
			}
		}
		if (requestCode == 9) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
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

	/**
	 * Builds the whole grid. It finds the views, sets the background and margins, and scales the
	 * zoom container. It then wires one touch listener per frame and one drop listener per corner
	 * view. The listeners use fields assigned earlier in this method, such as scaleDetector and
	 * the touch detectors, so they must be created after those assignments.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.nine11_fragment_layout, container, false);

		// The casts require these ids to be ZoomableRelativeLayout views in the layout; any other
		// type throws ClassCastException here.
		frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
		frame7 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);
		frame8 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_8);
		frame9 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_9);

		// CENTER_CROP is set first. A frame's first touch copies the matrix this mode produced, so
		// panning and zooming start from the cropped view.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The corner views act only as drop targets. At the end of this method cornerImage1 is
		// paired with frame1 through dragListener1, and so on up to cornerImage9 with frame9.
		cornerImage1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImage4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImage5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
		cornerImage6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
		cornerImage7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
		cornerImage8 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner7);
		cornerImage9 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner8);

		backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);

		// When there is no background bitmap, CollageState.selectedIndex is passed directly as a
		// color int.
		if (CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);

		} else {
			// setBackground exists only from API 16 (Jelly Bean), so older devices use
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				backgroundLayout.setBackground(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			}

		}

		// Each frame gets its own params object; all fill the parent.
		params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params9 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// setMargins takes pixels, so every frame gets a gap of CollageState.maxCount pixels on
		// each of its four sides.
		params1.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		 params2.setMargins(CollageState.maxCount,
		 CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params3.setMargins(CollageState.maxCount,
		 CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params4.setMargins(CollageState.maxCount,
		 CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params5.setMargins(CollageState.maxCount,
		 CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params6.setMargins(CollageState.maxCount,
		 CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params7.setMargins(CollageState.maxCount,
		 CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params8.setMargins(CollageState.maxCount,
		 CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		 params9.setMargins(CollageState.maxCount,
		 CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

		frame1.setLayoutParams(params1);
		frame2.setLayoutParams(params2);
		frame3.setLayoutParams(params3);
		frame4.setLayoutParams(params4);
		frame5.setLayoutParams(params5);
		frame6.setLayoutParams(params6);
		frame7.setLayoutParams(params7);
		frame8.setLayoutParams(params8);
		frame9.setLayoutParams(params9);

		// Scales the grid container by HomeActivity.zoomScale on both axes. setScaleX and
		// setScaleY change only how it is drawn, not its measured layout size.
		LinearLayout zoomble = (LinearLayout) view.findViewById(R.id.zoming);
		zoomble.setScaleX(HomeActivity.zoomScale);
		zoomble.setScaleY(HomeActivity.zoomScale);

		// One detector and one ScaleListener serve all frames; each touch listener passes its own
		// view along with the event.
		scaleDetector = new MultiTouchDetector(new ScaleListener());

		// Every GestureDetector reports to this fragment, so the nine detectors differ only in the
		// stream of events they are fed.
		touchDetector1 = new GestureDetector(this);
		touchDetector2 = new GestureDetector(this);
		touchDetector3 = new GestureDetector(this);
		touchDetector4 = new GestureDetector(this);
		touchDetector5 = new GestureDetector(this);
		touchDetector6 = new GestureDetector(this);
		touchDetector7 = new GestureDetector(this);
		touchDetector8 = new GestureDetector(this);
		touchDetector9 = new GestureDetector(this);

		// Handles pan and pinch for frame 1. The eight listeners that follow repeat this logic,
		// each with its own frame, working matrix and CollageState snapshot.
		frame1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Set before anything else, so a long press detected from this event's stream is
				// routed to frame 1.
				activeFrame = 1;

				ImageView imageView = (ImageView) view;

				// The copy is taken before the detectors run, so onLongPress sees the pointer
				// count of the gesture in progress.
				keepLastEvent(event);

				// The multi-touch detector always sees the event. The GestureDetector sees it only
				// when no multi-touch gesture is in progress, which keeps pinch events away from
				// long-press detection.
				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) imageView,
						event);
				boolean dragged = scaleDetector.isInProgress();
				if (!dragged)
					dragged = touchDetector1.onTouchEvent(event);

				// Touching a frame deselects the text editor and the sticker editor when their
				// static modes equal 3 and the editor objects exist.
				if (TextActivity.targetMode == 3) {

					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();

					}
				}

				if (StickersAct.stickerMode == 3) {

					if (StickersAct.stickerEditor != null) {

						StickersAct.stickerEditor.deselect();

					}
				}

				// Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					// Runs on the first touch since creation or since the last drag ended. It
					// takes over the matrix CENTER_CROP computed and switches to MATRIX, so the
					// picture stays exactly where it was.
					if (!matrixSet1) {
						Matrix viewMatrix = frame1.getImageMatrix();
						matrix1.set(viewMatrix);

						frame1.setScaleType(ImageView.ScaleType.MATRIX);

						matrixSet1 = true;
					}

					// Records frame 1 in HomeActivity's static gridIndex.
					HomeActivity.gridIndex = 1;

					// Snapshot of the matrix when the gesture starts; every later pan move starts
					// again from this snapshot.
					CollageState.matrixC.set(matrix1);
					startPoint.set(event.getX(), event.getY());

					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					// The start span, snapshot and pivot are all taken here, when the second
					// finger lands. The pinch therefore scales the matrix as it was at that
					// moment, including any pan already applied.
					startSpan = calculateSpan(event);
					CollageState.matrixC.set(matrix1);
					computeMidpoint(pivot, event);

					touchMode = 2;

					pointerCoords = new float[4];

					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				case MotionEvent.ACTION_POINTER_UP: {

					touchMode = 0;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					// Panning needs a drawable, because its intrinsic size sets the bounds; a
					// frame with no drawable ignores single-finger moves.
					if (touchMode == 1 && imageView.getDrawable() != null) {

						// Restores the snapshot and then applies the total offset since
						// ACTION_DOWN. Adding each event's delta to the live matrix instead would
						// compound the moves.
						matrix1.set(CollageState.matrixC);

						matrix1.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						// keep the image covering the frame while panning
						if (imageX + deltaX > 0) {
							// Example: imageX is -50, width 600, view width 400, and the drag is
							// +80. Then -50 + 80 = 30 > 0, so deltaX becomes 50 and the left edge
							// lands at 0.
							deltaX = -imageX;
						}
						// Example: imageX is -150 and the drag is -100, so the right edge would be
						// at -250 + 600 = 350 < 400. deltaX becomes 400 + 150 - 600 = -50, which
						// puts the right edge at 400. This check runs after the left one, so a
						// photo narrower than the view ends up right-aligned: with imageX 0, width
						// 300 and a drag of 10, deltaX becomes 0 and then 100.
						if (imageX + deltaX + imageWidth < imageView.getWidth()) {
							deltaX = imageView.getWidth() - imageX - imageWidth;
						}
						// Vertical bounds follow the same two rules, checking the top edge first
						// and then the bottom, so a photo shorter than the view ends up
						// bottom-aligned.
						if (imageY + deltaY > 0) {
							deltaY = -imageY;
						}
						if (imageY + deltaY + imageHeight < imageView.getHeight()) {
							deltaY = imageView.getHeight() - imageY - imageHeight;
						}

						matrix1.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						// Spans of 10 pixels or less are skipped, so fingers that almost touch do
						// not produce extreme ratios.
						float currentSpan = calculateSpan(event);

						if (currentSpan > 10f) {

							matrix1.set(CollageState.matrixC);

							// The ratio is measured from pinch start and applied to the snapshot,
							// so the result is the start scale times the ratio, not a running
							// product.
							float scale = currentSpan / startSpan;

							float[] currentValues = new float[9];
							matrix1.getValues(currentValues);
							float currentScale = currentValues[Matrix.MSCALE_X];
							float proposedScale = currentScale * scale;

							// Clamps the final scale to the range 0.3 to 9.5, reading only
							// MSCALE_X; CENTER_CROP and postScale(s, s) keep x and y scale equal.
							// Example: currentScale 2 with the span going from 100 to 600 gives a
							// ratio of 6 and 2 × 6 = 12 > 9.5, so scale becomes 4.75 and the
							// result is 9.5. A zero startSpan gives an infinite ratio, which this
							// same branch caps.
							if (proposedScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (proposedScale < 0.3f) {
								// Example: currentScale 0.5 with the span going from 100 to 40
								// gives 0.5 × 0.4 = 0.2 < 0.3, so scale becomes 0.6 and the result
								// is 0.3.
								scale = 0.3f / currentScale;
							}

							// Scaling about the pinch-start midpoint keeps that point fixed on
							// screen. Unlike the pan branch, no edge clamp runs after scaling.
							matrix1.postScale(scale, scale, pivot.x, pivot.y);
						}
					}
					break;
				}
				}

				// Applied after every event, including ACTION_DOWN and ACTION_POINTER_UP, where
				// matrix1 has not changed.
				imageView.setImageMatrix(matrix1);
				// The event counts as consumed when either detector reports it. Returning false
				// for ACTION_DOWN would stop the rest of that gesture from reaching this listener.
				if (!dragged)
					dragged = multiTouchHandled;

				return dragged;

			}

		});

		// Frame 2 copy of the listener. It pairs matrix2 with the CollageState.matrixD snapshot
		// and writes 2 into HomeActivity.gridIndex.
		frame2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				activeFrame = 2;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) imageView,
						event);
				boolean dragged = scaleDetector.isInProgress();
				if (!dragged)
					dragged = touchDetector2.onTouchEvent(event);

				if (TextActivity.targetMode == 3) {

					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();

					}
				}

				if (StickersAct.stickerMode == 3) {

					if (StickersAct.stickerEditor != null) {

						StickersAct.stickerEditor.deselect();

					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSet2) {
						Matrix viewMatrix = frame2.getImageMatrix();
						matrix2.set(viewMatrix);

						frame2.setScaleType(ImageView.ScaleType.MATRIX);

						matrixSet2 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixD.set(matrix2);
					startPoint.set(event.getX(), event.getY());

					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					startSpan = calculateSpan(event);
					CollageState.matrixD.set(matrix2);
					computeMidpoint(pivot, event);

					touchMode = 2;

					pointerCoords = new float[4];

					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				case MotionEvent.ACTION_POINTER_UP: {

					touchMode = 0;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix2.set(CollageState.matrixD);

						matrix2.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						if (imageX + deltaX > 0) {
							deltaX = -imageX;
						}
						if (imageX + deltaX + imageWidth < imageView.getWidth()) {
							deltaX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + deltaY > 0) {
							deltaY = -imageY;
						}
						if (imageY + deltaY + imageHeight < imageView.getHeight()) {
							deltaY = imageView.getHeight() - imageY - imageHeight;
						}

						matrix2.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float currentSpan = calculateSpan(event);

						if (currentSpan > 10f) {

							matrix2.set(CollageState.matrixD);

							float scale = currentSpan / startSpan;

							float[] currentValues = new float[9];
							matrix2.getValues(currentValues);
							float currentScale = currentValues[Matrix.MSCALE_X];
							float proposedScale = currentScale * scale;

							if (proposedScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (proposedScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix2.postScale(scale, scale, pivot.x, pivot.y);
						}
					}
					break;
				}
				}

				imageView.setImageMatrix(matrix2);
				if (!dragged)
					dragged = multiTouchHandled;

				return dragged;

			}

		});

		// Frame 3 copy, using matrix3 with the CollageState.matrixE snapshot. It overwrites the
		// shared startPoint, pivot, startSpan and touchMode, so a touch here replaces whatever
		// another frame had stored in them.
		frame3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				activeFrame = 3;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) imageView,
						event);
				boolean dragged = scaleDetector.isInProgress();
				if (!dragged)
					dragged = touchDetector3.onTouchEvent(event);

				if (TextActivity.targetMode == 3) {

					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();

					}
				}

				if (StickersAct.stickerMode == 3) {

					if (StickersAct.stickerEditor != null) {

						StickersAct.stickerEditor.deselect();

					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSet3) {
						Matrix viewMatrix = frame3.getImageMatrix();
						matrix3.set(viewMatrix);

						frame3.setScaleType(ImageView.ScaleType.MATRIX);

						matrixSet3 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixE.set(matrix3);
					startPoint.set(event.getX(), event.getY());

					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					startSpan = calculateSpan(event);
					CollageState.matrixE.set(matrix3);
					computeMidpoint(pivot, event);

					touchMode = 2;

					pointerCoords = new float[4];

					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				case MotionEvent.ACTION_POINTER_UP: {

					touchMode = 0;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix3.set(CollageState.matrixE);

						matrix3.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						if (imageX + deltaX > 0) {
							deltaX = -imageX;
						}
						if (imageX + deltaX + imageWidth < imageView.getWidth()) {
							deltaX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + deltaY > 0) {
							deltaY = -imageY;
						}
						if (imageY + deltaY + imageHeight < imageView.getHeight()) {
							deltaY = imageView.getHeight() - imageY - imageHeight;
						}

						matrix3.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float currentSpan = calculateSpan(event);

						if (currentSpan > 10f) {

							matrix3.set(CollageState.matrixE);

							float scale = currentSpan / startSpan;

							float[] currentValues = new float[9];
							matrix3.getValues(currentValues);
							float currentScale = currentValues[Matrix.MSCALE_X];
							float proposedScale = currentScale * scale;

							if (proposedScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (proposedScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix3.postScale(scale, scale, pivot.x, pivot.y);
						}
					}
					break;
				}
				}

				imageView.setImageMatrix(matrix3);
				if (!dragged)
					dragged = multiTouchHandled;

				return dragged;

			}

		});

		// Frame 4 copy, using matrix4 with the CollageState.matrixF snapshot.
		frame4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				activeFrame = 4;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) imageView,
						event);
				boolean dragged = scaleDetector.isInProgress();
				if (!dragged)
					dragged = touchDetector4.onTouchEvent(event);

				if (TextActivity.targetMode == 3) {

					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();

					}
				}

				if (StickersAct.stickerMode == 3) {

					if (StickersAct.stickerEditor != null) {

						StickersAct.stickerEditor.deselect();

					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSet4) {
						Matrix viewMatrix = frame4.getImageMatrix();
						matrix4.set(viewMatrix);

						frame4.setScaleType(ImageView.ScaleType.MATRIX);

						matrixSet4 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixF.set(matrix4);
					startPoint.set(event.getX(), event.getY());

					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					startSpan = calculateSpan(event);
					CollageState.matrixF.set(matrix4);
					computeMidpoint(pivot, event);

					touchMode = 2;

					pointerCoords = new float[4];

					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				// Lifting either finger ends the pinch. With touchMode at 0, later moves do
				// nothing until a fresh ACTION_DOWN, so the finger still down cannot resume
				// panning.
				case MotionEvent.ACTION_POINTER_UP: {

					touchMode = 0;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix4.set(CollageState.matrixF);

						matrix4.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						if (imageX + deltaX > 0) {
							deltaX = -imageX;
						}
						if (imageX + deltaX + imageWidth < imageView.getWidth()) {
							deltaX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + deltaY > 0) {
							deltaY = -imageY;
						}
						if (imageY + deltaY + imageHeight < imageView.getHeight()) {
							deltaY = imageView.getHeight() - imageY - imageHeight;
						}

						matrix4.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float currentSpan = calculateSpan(event);

						if (currentSpan > 10f) {

							matrix4.set(CollageState.matrixF);

							float scale = currentSpan / startSpan;

							float[] currentValues = new float[9];
							matrix4.getValues(currentValues);
							float currentScale = currentValues[Matrix.MSCALE_X];
							float proposedScale = currentScale * scale;

							if (proposedScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (proposedScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix4.postScale(scale, scale, pivot.x, pivot.y);
						}
					}
					break;
				}
				}

				imageView.setImageMatrix(matrix4);
				if (!dragged)
					dragged = multiTouchHandled;

				return dragged;

			}

		});

		// Frame 5 copy, using matrix5 with the CollageState.matrixG snapshot.
		frame5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				activeFrame = 5;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) imageView,
						event);
				boolean dragged = scaleDetector.isInProgress();
				if (!dragged)
					dragged = touchDetector5.onTouchEvent(event);

				if (TextActivity.targetMode == 3) {

					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();

					}
				}

				if (StickersAct.stickerMode == 3) {

					if (StickersAct.stickerEditor != null) {

						StickersAct.stickerEditor.deselect();

					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSet5) {
						Matrix viewMatrix = frame5.getImageMatrix();
						matrix5.set(viewMatrix);

						frame5.setScaleType(ImageView.ScaleType.MATRIX);

						matrixSet5 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixG.set(matrix5);
					startPoint.set(event.getX(), event.getY());

					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					startSpan = calculateSpan(event);
					CollageState.matrixG.set(matrix5);
					computeMidpoint(pivot, event);

					touchMode = 2;

					pointerCoords = new float[4];

					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				case MotionEvent.ACTION_POINTER_UP: {

					touchMode = 0;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					// Only the pan branch checks for a drawable. The pinch branch below still
					// scales matrix5 when the frame is empty.
					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix5.set(CollageState.matrixG);

						matrix5.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						if (imageX + deltaX > 0) {
							deltaX = -imageX;
						}
						if (imageX + deltaX + imageWidth < imageView.getWidth()) {
							deltaX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + deltaY > 0) {
							deltaY = -imageY;
						}
						if (imageY + deltaY + imageHeight < imageView.getHeight()) {
							deltaY = imageView.getHeight() - imageY - imageHeight;
						}

						matrix5.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float currentSpan = calculateSpan(event);

						if (currentSpan > 10f) {

							matrix5.set(CollageState.matrixG);

							float scale = currentSpan / startSpan;

							float[] currentValues = new float[9];
							matrix5.getValues(currentValues);
							float currentScale = currentValues[Matrix.MSCALE_X];
							float proposedScale = currentScale * scale;

							if (proposedScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (proposedScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix5.postScale(scale, scale, pivot.x, pivot.y);
						}
					}
					break;
				}
				}

				imageView.setImageMatrix(matrix5);
				if (!dragged)
					dragged = multiTouchHandled;

				return dragged;

			}

		});

		// Frame 6 copy, using matrix6 with the CollageState.matrixH snapshot.
		frame6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				activeFrame = 6;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) imageView,
						event);
				boolean dragged = scaleDetector.isInProgress();
				if (!dragged)
					dragged = touchDetector6.onTouchEvent(event);

				if (TextActivity.targetMode == 3) {

					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();

					}
				}

				if (StickersAct.stickerMode == 3) {

					if (StickersAct.stickerEditor != null) {

						StickersAct.stickerEditor.deselect();

					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					// Entered again after each drag ends, because dragListener6 clears matrixSet6
					// and resets frame 6 to CENTER_CROP.
					if (!matrixSet6) {
						Matrix viewMatrix = frame6.getImageMatrix();
						matrix6.set(viewMatrix);

						frame6.setScaleType(ImageView.ScaleType.MATRIX);

						matrixSet6 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixH.set(matrix6);
					startPoint.set(event.getX(), event.getY());

					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					startSpan = calculateSpan(event);
					CollageState.matrixH.set(matrix6);
					computeMidpoint(pivot, event);

					touchMode = 2;

					pointerCoords = new float[4];

					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				case MotionEvent.ACTION_POINTER_UP: {

					touchMode = 0;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix6.set(CollageState.matrixH);

						matrix6.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						if (imageX + deltaX > 0) {
							deltaX = -imageX;
						}
						if (imageX + deltaX + imageWidth < imageView.getWidth()) {
							deltaX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + deltaY > 0) {
							deltaY = -imageY;
						}
						if (imageY + deltaY + imageHeight < imageView.getHeight()) {
							deltaY = imageView.getHeight() - imageY - imageHeight;
						}

						matrix6.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float currentSpan = calculateSpan(event);

						if (currentSpan > 10f) {

							matrix6.set(CollageState.matrixH);

							float scale = currentSpan / startSpan;

							float[] currentValues = new float[9];
							matrix6.getValues(currentValues);
							float currentScale = currentValues[Matrix.MSCALE_X];
							float proposedScale = currentScale * scale;

							if (proposedScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (proposedScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix6.postScale(scale, scale, pivot.x, pivot.y);
						}
					}
					break;
				}
				}

				imageView.setImageMatrix(matrix6);
				if (!dragged)
					dragged = multiTouchHandled;

				return dragged;

			}

		});

		// Frame 7 copy, using matrix7 with the CollageState.matrixI snapshot.
		frame7.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				activeFrame = 7;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) imageView,
						event);
				boolean dragged = scaleDetector.isInProgress();
				if (!dragged)
					dragged = touchDetector7.onTouchEvent(event);

				if (TextActivity.targetMode == 3) {

					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();

					}
				}

				if (StickersAct.stickerMode == 3) {

					if (StickersAct.stickerEditor != null) {

						StickersAct.stickerEditor.deselect();

					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSet7) {
						Matrix viewMatrix = frame7.getImageMatrix();
						matrix7.set(viewMatrix);

						frame7.setScaleType(ImageView.ScaleType.MATRIX);

						matrixSet7 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixI.set(matrix7);
					startPoint.set(event.getX(), event.getY());

					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					startSpan = calculateSpan(event);
					CollageState.matrixI.set(matrix7);
					computeMidpoint(pivot, event);

					touchMode = 2;

					pointerCoords = new float[4];

					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				case MotionEvent.ACTION_POINTER_UP: {

					touchMode = 0;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix7.set(CollageState.matrixI);

						matrix7.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						if (imageX + deltaX > 0) {
							deltaX = -imageX;
						}
						if (imageX + deltaX + imageWidth < imageView.getWidth()) {
							deltaX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + deltaY > 0) {
							deltaY = -imageY;
						}
						if (imageY + deltaY + imageHeight < imageView.getHeight()) {
							deltaY = imageView.getHeight() - imageY - imageHeight;
						}

						matrix7.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float currentSpan = calculateSpan(event);

						if (currentSpan > 10f) {

							matrix7.set(CollageState.matrixI);

							float scale = currentSpan / startSpan;

							float[] currentValues = new float[9];
							matrix7.getValues(currentValues);
							float currentScale = currentValues[Matrix.MSCALE_X];
							float proposedScale = currentScale * scale;

							if (proposedScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (proposedScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix7.postScale(scale, scale, pivot.x, pivot.y);
						}
					}
					break;
				}
				}

				imageView.setImageMatrix(matrix7);
				if (!dragged)
					dragged = multiTouchHandled;

				return dragged;

			}

		});

		// Frame 8 copy, using matrix8 with the CollageState.matrixJ snapshot.
		frame8.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				activeFrame = 8;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) imageView,
						event);
				boolean dragged = scaleDetector.isInProgress();
				if (!dragged)
					dragged = touchDetector8.onTouchEvent(event);

				if (TextActivity.targetMode == 3) {

					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();

					}
				}

				if (StickersAct.stickerMode == 3) {

					if (StickersAct.stickerEditor != null) {

						StickersAct.stickerEditor.deselect();

					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSet8) {
						Matrix viewMatrix = frame8.getImageMatrix();
						matrix8.set(viewMatrix);

						frame8.setScaleType(ImageView.ScaleType.MATRIX);

						matrixSet8 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixJ.set(matrix8);
					startPoint.set(event.getX(), event.getY());

					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					startSpan = calculateSpan(event);
					CollageState.matrixJ.set(matrix8);
					computeMidpoint(pivot, event);

					touchMode = 2;

					pointerCoords = new float[4];

					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				case MotionEvent.ACTION_POINTER_UP: {

					touchMode = 0;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix8.set(CollageState.matrixJ);

						matrix8.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						if (imageX + deltaX > 0) {
							deltaX = -imageX;
						}
						if (imageX + deltaX + imageWidth < imageView.getWidth()) {
							deltaX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + deltaY > 0) {
							deltaY = -imageY;
						}
						if (imageY + deltaY + imageHeight < imageView.getHeight()) {
							deltaY = imageView.getHeight() - imageY - imageHeight;
						}

						matrix8.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float currentSpan = calculateSpan(event);

						if (currentSpan > 10f) {

							matrix8.set(CollageState.matrixJ);

							float scale = currentSpan / startSpan;

							float[] currentValues = new float[9];
							matrix8.getValues(currentValues);
							float currentScale = currentValues[Matrix.MSCALE_X];
							float proposedScale = currentScale * scale;

							if (proposedScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (proposedScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix8.postScale(scale, scale, pivot.x, pivot.y);
						}
					}
					break;
				}
				}

				imageView.setImageMatrix(matrix8);
				if (!dragged)
					dragged = multiTouchHandled;

				return dragged;

			}

		});

		// Frame 9 copy, using matrix9 with the CollageState.matrixK snapshot.
		frame9.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				activeFrame = 9;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent((View) imageView,
						event);
				boolean dragged = scaleDetector.isInProgress();
				if (!dragged)
					dragged = touchDetector9.onTouchEvent(event);

				if (TextActivity.targetMode == 3) {

					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();

					}
				}

				if (StickersAct.stickerMode == 3) {

					if (StickersAct.stickerEditor != null) {

						StickersAct.stickerEditor.deselect();

					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSet9) {
						Matrix viewMatrix = frame9.getImageMatrix();
						matrix9.set(viewMatrix);

						frame9.setScaleType(ImageView.ScaleType.MATRIX);

						matrixSet9 = true;
					}
					HomeActivity.gridIndex = 2;

					CollageState.matrixK.set(matrix9);
					startPoint.set(event.getX(), event.getY());

					touchMode = 1;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					startSpan = calculateSpan(event);
					CollageState.matrixK.set(matrix9);
					computeMidpoint(pivot, event);

					touchMode = 2;

					pointerCoords = new float[4];

					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;

				case MotionEvent.ACTION_POINTER_UP: {

					touchMode = 0;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix9.set(CollageState.matrixK);

						matrix9.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						if (imageX + deltaX > 0) {
							deltaX = -imageX;
						}
						if (imageX + deltaX + imageWidth < imageView.getWidth()) {
							deltaX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + deltaY > 0) {
							deltaY = -imageY;
						}
						if (imageY + deltaY + imageHeight < imageView.getHeight()) {
							deltaY = imageView.getHeight() - imageY - imageHeight;
						}

						matrix9.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						float currentSpan = calculateSpan(event);

						if (currentSpan > 10f) {

							matrix9.set(CollageState.matrixK);

							float scale = currentSpan / startSpan;

							float[] currentValues = new float[9];
							matrix9.getValues(currentValues);
							float currentScale = currentValues[Matrix.MSCALE_X];
							float proposedScale = currentScale * scale;

							if (proposedScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (proposedScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix9.postScale(scale, scale, pivot.x, pivot.y);
						}
					}
					break;
				}
				}

				imageView.setImageMatrix(matrix9);
				if (!dragged)
					dragged = multiTouchHandled;

				return dragged;

			}

		});

		// Drop target for frame 1, attached to cornerImage1. It highlights the corner on enter,
		// swaps frame 1's drawable with the dragged frame's on drop, and returns frame 1 to
		// CENTER_CROP when the drag ends. It returns true for every action, including
		// DRAG_STARTED, which keeps the rest of the drag's events, including DRAG_ENDED, coming to
		// it.
		dragListener1 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent dragEvent) {

				int enterShape = R.drawable.shape_droptarget;
				int dragAction = dragEvent.getAction();
				// The highlight drawable shown while a drag hovers over the corner.
				final Drawable enterDrawable = getResources().getDrawable(enterShape);

				switch (dragAction) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterDrawable);
					break;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(originalBackground);
					break;

				case DragEvent.ACTION_DROP:

					// swap the images of the dragged frame and this frame
					ImageView target = frame1;

					// The local state is the frame passed to startDrag in onLongPress. Dropping a
					// frame on its own corner swaps a drawable with itself, which leaves it
					// unchanged.
					ImageView source = (ImageView) dragEvent.getLocalState();

					Drawable targetDrawable = target.getDrawable();

					Drawable sourceDrawable = source.getDrawable();

					// Only drawables move between the two views. Each frame keeps its own matrix
					// and scale type, and the CollageState bitmap slots are not touched.
					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED: {

					// This runs for every drag end, whether or not the drop landed on this corner.
					// Resetting frame 1 to CENTER_CROP refits a swapped photo, and clearing
					// matrixSet1 makes the next touch recapture the matrix.
					v.setBackgroundDrawable(originalBackground);

					frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);

					matrixSet1 = false;

					break;
				}
				default:
					break;
				}

				return true;
			}
		};

		// Same drop handling for frame 2 on cornerImage2, resetting frame 2 and matrixSet2 when
		// the drag ends.
		dragListener2 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent dragEvent) {

				int enterShape = R.drawable.shape_droptarget;
				int dragAction = dragEvent.getAction();
				final Drawable enterDrawable = getResources().getDrawable(enterShape);

				switch (dragAction) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterDrawable);
					break;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(originalBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView target = frame2;

					ImageView source = (ImageView) dragEvent.getLocalState();

					Drawable targetDrawable = target.getDrawable();

					Drawable sourceDrawable = source.getDrawable();

					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED: {

					v.setBackgroundDrawable(originalBackground);

					frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);

					matrixSet2 = false;

					break;
				}
				default:
					break;
				}

				return true;
			}
		};

		// Drop handling for frame 3 on cornerImage3. A drop here swaps frame 3's drawable with the
		// dragged frame's.
		dragListener3 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent dragEvent) {

				int enterShape = R.drawable.shape_droptarget;
				int dragAction = dragEvent.getAction();
				final Drawable enterDrawable = getResources().getDrawable(enterShape);

				switch (dragAction) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterDrawable);
					break;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(originalBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView target = frame3;

					ImageView source = (ImageView) dragEvent.getLocalState();

					Drawable targetDrawable = target.getDrawable();

					Drawable sourceDrawable = source.getDrawable();

					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED: {

					v.setBackgroundDrawable(originalBackground);

					frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);

					matrixSet3 = false;

					break;
				}
				default:
					break;
				}

				return true;
			}
		};

		// Drop handling for frame 4 on cornerImage4, with the same highlight drawable on enter.
		dragListener4 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent dragEvent) {

				int enterShape = R.drawable.shape_droptarget;
				int dragAction = dragEvent.getAction();
				final Drawable enterDrawable = getResources().getDrawable(enterShape);

				switch (dragAction) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterDrawable);
					break;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(originalBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView target = frame4;

					ImageView source = (ImageView) dragEvent.getLocalState();

					Drawable targetDrawable = target.getDrawable();

					Drawable sourceDrawable = source.getDrawable();

					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED: {

					v.setBackgroundDrawable(originalBackground);

					frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);

					matrixSet4 = false;

					break;
				}
				default:
					break;
				}

				return true;
			}
		};

		// Drop handling for frame 5 on cornerImage5. When the drag ends, frame 5 returns to
		// CENTER_CROP and matrixSet5 is cleared.
		dragListener5 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent dragEvent) {

				int enterShape = R.drawable.shape_droptarget;
				int dragAction = dragEvent.getAction();
				final Drawable enterDrawable = getResources().getDrawable(enterShape);

				switch (dragAction) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterDrawable);
					break;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(originalBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView target = frame5;

					ImageView source = (ImageView) dragEvent.getLocalState();

					Drawable targetDrawable = target.getDrawable();

					Drawable sourceDrawable = source.getDrawable();

					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED: {

					v.setBackgroundDrawable(originalBackground);

					frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);

					matrixSet5 = false;

					break;
				}
				default:
					break;
				}

				return true;
			}
		};

		// Drop handling for frame 6 on cornerImage6. It treats the local state as the source
		// ImageView, as the other listeners do.
		dragListener6 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent dragEvent) {

				int enterShape = R.drawable.shape_droptarget;
				int dragAction = dragEvent.getAction();
				final Drawable enterDrawable = getResources().getDrawable(enterShape);

				switch (dragAction) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterDrawable);
					break;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(originalBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView target = frame6;

					ImageView source = (ImageView) dragEvent.getLocalState();

					Drawable targetDrawable = target.getDrawable();

					Drawable sourceDrawable = source.getDrawable();

					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED: {

					v.setBackgroundDrawable(originalBackground);

					frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);

					matrixSet6 = false;

					break;
				}
				default:
					break;
				}

				return true;
			}
		};

		// Drop handling for frame 7 on cornerImage7.
		dragListener7 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent dragEvent) {

				int enterShape = R.drawable.shape_droptarget;
				int dragAction = dragEvent.getAction();
				final Drawable enterDrawable = getResources().getDrawable(enterShape);

				switch (dragAction) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterDrawable);
					break;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(originalBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView target = frame7;

					ImageView source = (ImageView) dragEvent.getLocalState();

					Drawable targetDrawable = target.getDrawable();

					Drawable sourceDrawable = source.getDrawable();

					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED: {

					v.setBackgroundDrawable(originalBackground);

					frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);

					matrixSet7 = false;

					break;
				}
				default:
					break;
				}

				return true;
			}
		};

		// Drop handling for frame 8 on cornerImage8.
		dragListener8 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent dragEvent) {

				int enterShape = R.drawable.shape_droptarget;
				int dragAction = dragEvent.getAction();
				final Drawable enterDrawable = getResources().getDrawable(enterShape);

				switch (dragAction) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterDrawable);
					break;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(originalBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView target = frame8;

					ImageView source = (ImageView) dragEvent.getLocalState();

					Drawable targetDrawable = target.getDrawable();

					Drawable sourceDrawable = source.getDrawable();

					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED: {

					v.setBackgroundDrawable(originalBackground);

					frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);

					matrixSet8 = false;

					break;
				}
				default:
					break;
				}

				return true;
			}
		};

		// Drop handling for frame 9 on cornerImage9, the last corner-to-frame pair.
		dragListener9 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent dragEvent) {

				int enterShape = R.drawable.shape_droptarget;
				int dragAction = dragEvent.getAction();
				final Drawable enterDrawable = getResources().getDrawable(enterShape);

				switch (dragAction) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;

				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(enterDrawable);
					break;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(originalBackground);
					break;

				case DragEvent.ACTION_DROP:

					ImageView target = frame9;

					ImageView source = (ImageView) dragEvent.getLocalState();

					Drawable targetDrawable = target.getDrawable();

					Drawable sourceDrawable = source.getDrawable();

					source.setImageDrawable(targetDrawable);
					target.setImageDrawable(sourceDrawable);

					break;
				case DragEvent.ACTION_DRAG_ENDED: {

					v.setBackgroundDrawable(originalBackground);

					frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);

					matrixSet9 = false;

					break;
				}
				default:
					break;
				}

				return true;
			}
		};

		// Corner N gets listener N, so dropping on a corner swaps with the frame of the same
		// number.
		cornerImage1.setOnDragListener(dragListener1);

		cornerImage2.setOnDragListener(dragListener2);

		cornerImage3.setOnDragListener(dragListener3);

		cornerImage4.setOnDragListener(dragListener4);

		cornerImage5.setOnDragListener(dragListener5);

		cornerImage6.setOnDragListener(dragListener6);

		cornerImage7.setOnDragListener(dragListener7);

		cornerImage8.setOnDragListener(dragListener8);

		cornerImage9.setOnDragListener(dragListener9);

		return view;
	}

	/**
	 * Clears the static corner views and drop listeners. Static fields would otherwise keep those
	 * views, and through them the activity, reachable after the fragment is destroyed. System.gc
	 * only requests a collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerImage1 = cornerImage2 = cornerImage3 = null;
		cornerImage4 = cornerImage5 = cornerImage6 = null;
		cornerImage7 = cornerImage8 = cornerImage9 = null;
		dragListener1 = dragListener2 = dragListener3 = null;
		dragListener4 = dragListener5 = dragListener6 = null;
		dragListener7 = dragListener8 = dragListener9 = null;
		System.gc();
	}

	/**
	 * Returning false here does not stop the GestureDetector from timing a long press after
	 * ACTION_DOWN.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Starts a drag from the active frame only when the latest recorded event has one pointer, so
	 * a pinch does not turn into a drag. The empty ClipData is there only because startDrag needs
	 * one. The frame itself travels as local state, and the drop listeners read it back as the
	 * source to swap with. Each branch then passes the same event to the frame's own onLongPress.
	 */
	@Override
	public void onLongPress(MotionEvent event) {

		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {

			ClipData imageData = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame1);

			// Flags 0 keep the drag within this app's window.
			frame1.startDrag(imageData, shadow, frame1, 0);

			// The frame stays visible while its shadow is dragged.
			frame1.setVisibility(View.VISIBLE);

			frame1.onLongPress(event);

		} else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {

			ClipData imageData = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame2);

			frame2.startDrag(imageData, shadow, frame2, 0);

			frame2.setVisibility(View.VISIBLE);

			frame2.onLongPress(event);

		} else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {

			ClipData imageData = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame3);

			frame3.startDrag(imageData, shadow, frame3, 0);

			frame3.setVisibility(View.VISIBLE);

			frame3.onLongPress(event);

		} else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {

			ClipData imageData = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame4);

			frame4.startDrag(imageData, shadow, frame4, 0);

			frame4.setVisibility(View.VISIBLE);

			frame4.onLongPress(event);

		} else if (activeFrame == 5 && lastEvent.getPointerCount() == 1) {

			ClipData imageData = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame5);

			frame5.startDrag(imageData, shadow, frame5, 0);

			frame5.setVisibility(View.VISIBLE);

			frame5.onLongPress(event);

		} else if (activeFrame == 6 && lastEvent.getPointerCount() == 1) {

			ClipData imageData = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame6);

			frame6.startDrag(imageData, shadow, frame6, 0);

			frame6.setVisibility(View.VISIBLE);

			frame6.onLongPress(event);

		} else if (activeFrame == 7 && lastEvent.getPointerCount() == 1) {

			ClipData imageData = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame7);

			frame7.startDrag(imageData, shadow, frame7, 0);

			frame7.setVisibility(View.VISIBLE);

			frame7.onLongPress(event);

		} else if (activeFrame == 8 && lastEvent.getPointerCount() == 1) {

			ClipData imageData = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame8);

			frame8.startDrag(imageData, shadow, frame8, 0);

			frame8.setVisibility(View.VISIBLE);

			frame8.onLongPress(event);

		} else if (activeFrame == 9 && lastEvent.getPointerCount() == 1) {

			ClipData imageData = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame9);

			frame9.startDrag(imageData, shadow, frame9, 0);

			frame9.setVisibility(View.VISIBLE);

			frame9.onLongPress(event);

		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
	 * Plain record of one multi-touch step: translation, scale and rotation about a pivot, plus
	 * the scale limits copied from ScaleListener.
	 */
	private class TransformState {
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
	 * Distance between pointers 0 and 1; the event must have at least two pointers. Example: (0,0)
	 * and (30,40) give 50.
	 */
	private float calculateSpan(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of pointers 0 and 1 into result. Example: (0,0) and (30,40) give
	 * (15,20).
	 */
	private void computeMidpoint(PointF result, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		result.set(x / 2, y / 2);
	}
	/**
	 * Stores a private copy made with MotionEvent.obtain, because the framework may reuse the
	 * event it passed in. The previous copy is recycled first, so old copies are not leaked.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Listener for the shared MultiTouchDetector. It records the focus point and span vector when
	 * the gesture starts, and on each step derives translation, rotation and scale relative to
	 * that start.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

		private AngleTracker baseVector = new AngleTracker();
		private float focusX;
		private float focusY;

		public boolean rotationEnabled = true;
		public boolean translationEnabled = true;
		public boolean scaleEnabled = true;

		/**
		 * Default scale limits, copied into each TransformState.
		 */
		public float minScale = 0.1f;
		public float maxScale = 10f;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// The start focus and span vector are stored so that each later step measures change
			// from the gesture start, not from the previous step.
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			baseVector.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {

			// Each disabled option contributes its neutral value: scale 1, rotation 0 and
			// translation 0. Translation is the focus shift since onScaleBegin, so a start focus
			// of (100,100) now at (130,90) gives (30,-10). Rotation is AngleTracker's angle
			// between the base and current span vectors.
			TransformState state = new TransformState();
			state.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;

			state.rotation = rotationEnabled ? AngleTracker.getAngle(baseVector, detector.getCurrentSpanVector()) : 0f;
			state.translateX = translationEnabled ? detector.getFocusX() - focusX : 0f;
			state.translateY = translationEnabled ? detector.getFocusY() - focusY : 0f;
			state.pivotX = focusX;
			state.pivotY = focusY;
			state.minScaleLimit = minScale;
			state.maxScaleLimit = maxScale;

			return false;
		}
	}

}

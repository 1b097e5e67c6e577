/*
 * Shows a collage screen with four image frames, fills each from a CollageState bitmap slot, and
 * lets the user pan, pinch-scale and swap their images. onCreateView finds the frames, sets their
 * margins, the background and the zoom, then attaches one touch listener per frame and a drag
 * listener to each frame's corner image. Each touch listener saves the image matrix at the start
 * of a gesture into a CollageState matrix and rebuilds the frame's own matrix from that copy on
 * every move, so the whole offset since the gesture began is applied at once. A long press,
 * reported to this fragment by the gesture detectors, starts a platform drag of the frame named by
 * activeFrame. Dropping on a corner image swaps drawables with that corner's frame. startPoint,
 * midPoint, oldDist and touchMode are single fields written by all four touch listeners.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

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
 * Acts as the OnGestureListener for all four gesture detectors. Only onLongPress does any work;
 * every other callback returns false or does nothing.
 */
public class CollageFragment8 extends Fragment implements GestureDetector.OnGestureListener  {
	
	/**
	 * There is one detector per frame, but all report to this fragment, so the callbacks can't see
	 * which frame was touched and read activeFrame instead.
	 */
	GestureDetector gestureDetector1,gestureDetector2,gestureDetector3,gestureDetector4;
	/**
	 * Shared by all four frames and fed every event first; while its isInProgress() is true, the
	 * frame's gesture detector gets no events.
	 */
	MultiTouchDetector scaleDetector;
	/**
	 * Each of the four params is rebuilt in onCreateView as MATCH_PARENT with
	 * CollageState.maxCount margins on all four sides.
	 */
	RelativeLayout.LayoutParams frame1Params = null;
	RelativeLayout.LayoutParams frame2Params = null;
	RelativeLayout.LayoutParams frame3Params = null;
	RelativeLayout.LayoutParams frame4Params = null;
	ZoomableRelativeLayout frame1;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;
	/**
	 * Scratch buffer for Matrix.getValues in the pan branch, holding 9 entries for the 3x3 matrix.
	 */
	float[] values = new float[9];
	private ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4;
	/**
	 * Hold the image's left and top translation and its scaled width and height, recomputed on
	 * every single-finger move.
	 */
	float x = 0, y = 0, width = 0, height = 0;
	/**
	 * Gesture mode: 0 idle, 1 set by ACTION_DOWN for panning, 2 set by ACTION_POINTER_DOWN for
	 * pinching. Only ACTION_POINTER_UP resets it to 0, so after one of two fingers lifts, the
	 * remaining finger's moves change nothing until the next ACTION_DOWN.
	 */
	int touchMode = 0;
	float oldDistance = 0;
	/**
	 * Location of ACTION_DOWN. The pan delta is measured from here, not from the previous move,
	 * which is why each move restarts from the saved matrix.
	 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing at ACTION_POINTER_DOWN; the pinch ratio is newDist divided by this.
	 */
	float oldDist = 1f;
	/**
	 * After ACTION_POINTER_DOWN it holds x0, x1, y0, y1 in that order; in every other case it is
	 * null.
	 */
	float[] lastDrawPoint = null;
	float scale = 0;
	// For saving state of frames:
	private Matrix mat1 = new Matrix();
	/**
	 * mat1 through mat4 belong to frame1 through frame4. Each is the matrix pushed to its frame
	 * after every touch event, seeded from the frame's center-crop matrix the first time the frame
	 * is touched.
	 */
	private Matrix mat2 = new Matrix();
	private Matrix mat3 = new Matrix();
	private Matrix mat4 = new Matrix();
	/**
	 * Layer behind the frames; onCreateView gives it either a color or a bitmap background.
	 */
	private LinearLayout linny;

	/**
	 * 0 to 3 for frame1 to frame4, written by whichever touch listener ran last; onLongPress uses
	 * it to pick the frame to drag.
	 */
	private int activeFrame;

	/**
	 * Overwritten on each pan move with the clamped horizontal translation; dy below does the same
	 * vertically.
	 */
	private float dx;

	private float dy;

	/**
	 * A flag is true once its frame has switched to MATRIX scale type. A drag-ended event clears
	 * it, so the next touch captures a fresh center-crop matrix.
	 */
	private boolean set1 = false, set2 = false, set3 = false, set4 = false;

	/**
	 * Assigned in onCreateView, attached to the corner images, and cleared in onDestroy.
	 */
	public static View.OnDragListener frame1DragListener;

	public static View.OnDragListener frame2DragListener;
	public static View.OnDragListener frame3DragListener;

	public static View.OnDragListener frame4DragListener;


	/**
	 * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
	 * Example: (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// Pivot for pinch scaling: sum of the first two pointers divided by 2.
	private void midPoint(PointF point, MotionEvent event) {
		// Example: pointers at (100,200) and (300,400) give a pivot of (200,300).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Background given back to a corner view when a drag leaves it or ends.
	 */
	private Drawable originalBackground;

	/**
	 * Runs after onCreateView, so the frames already exist. For each frame, a true FlagState flag
	 * loads the N, O, P or Q slot whatever its value. Otherwise the A, B, C or D slot is loaded
	 * only if it is non-null, so an empty slot leaves the frame as inflated.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (FlagState.flagA == true) {
			frame1.setImageBitmap(CollageState.bitmapSlotN);

		} else if (CollageState.bitmapSlotA != null) {

			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (FlagState.flagB == true) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);

		} else if (CollageState.bitmapSlotBLower != null) {

			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (FlagState.flagC == true) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);

		} else if (CollageState.bitmapSlotC != null) {

			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (FlagState.flagD == true) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);

		} else if (CollageState.bitmapSlotD != null) {

			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
	}
	/**
	 * Request codes 1 to 4 refresh frames 1 to 4 from slots A, B-lower, C and D. A frame changes
	 * only on RESULT_OK with a non-null slot; other codes are ignored.
	 */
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

	}

	/**
	 * Does nothing beyond the superclass; all view setup happens in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Order matters here: the views must be found before params and listeners are attached, and
	 * the drag listeners must exist before they are set on the corner images at the end.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View collageFragmentView = inflater.inflate(R.layout.four7_fragment_layout, container, false);

		// CREATE View Components
		frame1 = (ZoomableRelativeLayout) collageFragmentView.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) collageFragmentView.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) collageFragmentView.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) collageFragmentView.findViewById(R.id.image_division2_firstframe_4);

		cornerImage1 = (ImageView) collageFragmentView.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage2 = (ImageView) collageFragmentView.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage3 = (ImageView) collageFragmentView.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImage4 = (ImageView) collageFragmentView.findViewById(R.id.image_division2_secondframe_corner3);

		// Frames start in CENTER_CROP. The first touch copies the resulting matrix and switches to
		// MATRIX, so the image doesn't jump.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);


		linny = (LinearLayout) collageFragmentView.findViewById(R.id.linny);
		// With no bitmap in slot X, CollageState.selectedIndex is used as a color int. Otherwise
		// the bitmap becomes a drawable background: setBackground needs API 16 (JELLY_BEAN), so
		// older devices use setBackgroundDrawable.
		if(CollageState.bitmapSlotX==null) {
			linny.setBackgroundColor(CollageState.selectedIndex);
		}
		else{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				linny.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));

			}
			else{
				linny.setBackground( new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
			}

		}

		// Every frame fills its parent minus a margin of CollageState.maxCount pixels on each
		// side. For example, 10 insets each edge by 10 px.
		frame1Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		frame2Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		frame3Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		frame4Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		frame1.setLayoutParams(frame1Params);
		frame2.setLayoutParams(frame2Params);
		frame3.setLayoutParams(frame3Params);
		frame4.setLayoutParams(frame4Params);

		// Scales the whole frame container on both axes by HomeActivity.zoomScale; setScaleX and
		// setScaleY change drawing only, not layout size.
		LinearLayout nl=(LinearLayout) collageFragmentView.findViewById(R.id.zoming);
		nl.setScaleX(HomeActivity.zoomScale);
		nl.setScaleY(HomeActivity.zoomScale);
		// The ScaleListener only records values; the panning and pinching that the user sees
		// happen in the touch listeners below.
		scaleDetector= new MultiTouchDetector(new ScaleListener());
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3= new GestureDetector(this);
		gestureDetector4=new GestureDetector(this);


		// Touch flow for frame1: save a copy of the event, feed the scale detector and then,
		// unless it is scaling, gestureDetector1 (for long press). Next deselect any text or
		// sticker editor, update mat1 by the action, and push mat1 to the view.
		frame1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 0;
				ImageView view = (ImageView) v;
				// onLongPress only receives the event, but needs the pointer count of the latest
				// touch, so a copy is kept here. The previous copy from obtain is recycled back to
				// the pool first.
				if (lastTouchEvent != null) lastTouchEvent.recycle();
				lastTouchEvent=MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean tempvar=scaleDetector.isInProgress();
				if(!tempvar)
					tempvar=gestureDetector1.onTouchEvent(event);

				// When TextActivity.targetMode or StickersAct.stickerMode is 3, any touch on a
				// frame deselects the current text or sticker container, if one exists.
				if(TextActivity.targetMode==3){
					if(TextActivity.homeContainer!=null)
						TextActivity.homeContainer.deselect();

				}
				if(StickersAct.stickerMode==3){
					if(StickersAct.stickerEditor!=null)
						StickersAct.stickerEditor.deselect();

				}
				// Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match
				// whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// Copies the matrix CENTER_CROP produced before switching to MATRIX;
						// switching first would lose the current framing.
						if (!set1) {
							Matrix mx = frame1.getImageMatrix();
							mat1.set(mx);
							frame1.setScaleType(ImageView.ScaleType.MATRIX);
							set1 = true;
						}
						HomeActivity.gridIndex = 1;

						// Saves the gesture's starting matrix. Every later move resets mat1 to
						// this copy and applies the total offset since ACTION_DOWN, so moves don't
						// pile up.
						CollageState.matrixC.set(mat1);

						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						lastDrawPoint = null;
						break;
					case MotionEvent.ACTION_MOVE:
						// An empty frame has no drawable, so panning is skipped for it.
						if (touchMode == 1 && view.getDrawable() != null) {
							mat1.set(CollageState.matrixC);
							mat1.getValues(values);

							x = values[Matrix.MTRANS_X];
							y = values[Matrix.MTRANS_Y];
							// Scaled size is the matrix scale times the drawable's intrinsic size;
							// only the MSCALE entries are read.
							width = values[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
							height = values[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

							// Keep the image covering the frame while dragging
							dx = event.getX() - startPoint.x;
							dy = event.getY() - startPoint.y;
							// Example: x=-50, width=600, view width=400. A drag of dx=+80 gives
							// 30>0, so dx becomes 50 and the left edge sits at 0. A drag of
							// dx=-200 leaves the right edge at 350<400, so dx becomes
							// 400+50-600=-150. If the image is narrower than the view, both checks
							// fire and the second wins, pinning the right edge.
							if((x+dx) > 0){
								dx = -x;
							}
							if ((x+dx + width) < view.getWidth()) {
								dx = view.getWidth() - x  - width;
							}
							if((y + dy) > 0){
								dy = -y;
							}
							if ((y + dy + height) < view.getHeight()) {
								dy = view.getHeight() - y - height;
							}
							mat1.postTranslate(dx, dy);

						} else if (touchMode == 2) {
							// Pinching needs exactly two pointers. The 10 px floor skips moves
							// where the fingers are almost touching, where the ratio would jump.
							if (event.getPointerCount() == 2) {
								float newDist = spacing(event);
								if (newDist > 10f) {

									mat1.set(CollageState.matrixC);
									// The ratio compares current spacing to spacing at
									// ACTION_POINTER_DOWN and is applied to the matrix saved then,
									// not the last frame's.
									float scale = (newDist / oldDist);
									float[] matrixValue=new float[9];
									mat1.getValues(matrixValue);
									float mScale=matrixValue[Matrix.MSCALE_X];

									// Keeps the resulting X scale within 0.7 to 9.5. Example:
									// mScale 2 with ratio 5 would give 10, so scale becomes 4.75
									// and the result is 9.5. A ratio of 0.3 would give 0.6, so
									// scale becomes 0.35 and the result is 0.7.
									if(mScale*scale>9.5f)
										scale=9.5f/mScale;
									else if(mScale*scale<0.7f)
										scale=0.7f/mScale;
									// The pivot is the midpoint saved at ACTION_POINTER_DOWN, so
									// moving both fingers together doesn't pan. The edge clamping
									// of the pan branch is not applied here.
									mat1.postScale(scale, scale,
											midPoint.x, midPoint.y);

								}
							}
						}


						break;
					// The second finger makes the current mat1 the new base matrix, and records
					// the starting spacing and the pivot for the pinch.
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = spacing(event);
						CollageState.matrixC.set(mat1);
						midPoint(midPoint, event);
						touchMode = 2;
						lastDrawPoint = new float[4];
						lastDrawPoint[0] = event.getX(0);
						lastDrawPoint[1] = event.getX(1);
						lastDrawPoint[2] = event.getY(0);
						lastDrawPoint[3] = event.getY(1);
						break;
					// Back to idle; single-finger panning resumes only after a fresh ACTION_DOWN.
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						lastDrawPoint = null;
						break;


				}
				// Applied on every event, including down and up, so the view always shows mat1.
				view.setImageMatrix(mat1);
				// Returns true if the scale detector is in progress or the gesture detector
				// consumed the event, else whatever the scale detector returned. A false result
				// lets the view's own onTouchEvent handle the event.
				if(!tempvar)
					tempvar=multiTouchHandled;
				return tempvar;
			}

		});

			// Same flow as frame1, using gestureDetector2, mat2, set2 and CollageState.matrixD,
			// with activeFrame 1 and gridIndex 2.
			frame2.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					activeFrame = 1;
					ImageView view = (ImageView) v;

					if (lastTouchEvent != null) lastTouchEvent.recycle();
					lastTouchEvent=MotionEvent.obtain(event);
					boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
					boolean tempvar=scaleDetector.isInProgress();

					if(!tempvar)
						tempvar=gestureDetector2.onTouchEvent(event);

					if(TextActivity.targetMode==3){
						if(TextActivity.homeContainer!=null)
							TextActivity.homeContainer.deselect();

					}
					if(StickersAct.stickerMode==3){
						if(StickersAct.stickerEditor!=null)
							StickersAct.stickerEditor.deselect();

					}
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							if (!set2) {
								Matrix mx = frame2.getImageMatrix();
								mat2.set(mx);
								frame2.setScaleType(ImageView.ScaleType.MATRIX);
								set2 = true;
							}

							HomeActivity.gridIndex = 2;

							CollageState.matrixD.set(mat2);

							startPoint.set(event.getX(), event.getY());
							touchMode = 1;
							lastDrawPoint = null;
							break;
						case MotionEvent.ACTION_MOVE:
							if (touchMode == 1 && view.getDrawable() != null) {
								mat2.set(CollageState.matrixD);
								mat2.getValues(values);

								x = values[Matrix.MTRANS_X];
								y = values[Matrix.MTRANS_Y];
								width = values[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
								height = values[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

								dx = event.getX() - startPoint.x;
								dy = event.getY() - startPoint.y;
								if((x+dx) > 0){
									dx = -x;
								}
								if ((x+dx + width) < view.getWidth()) {
									dx = view.getWidth() - x  - width;
								}
								if((y + dy) > 0){
									dy = -y;
								}
								if ((y + dy + height) < view.getHeight()) {
									dy = view.getHeight() - y - height;
								}
								mat2.postTranslate(dx, dy);

							} else if (touchMode == 2) {
								if (event.getPointerCount() == 2) {
									float newDist = spacing(event);
									if (newDist > 10f) {

										mat2.set(CollageState.matrixD);
										float scale = (newDist / oldDist);
										float[] matrixValue=new float[9];
										mat2.getValues(matrixValue);
										float mScale=matrixValue[Matrix.MSCALE_X];

										if(mScale*scale>9.5f)
											scale=9.5f/mScale;
										else if(mScale*scale<0.7f)
											scale=0.7f/mScale;
										mat2.postScale(scale, scale,
												midPoint.x, midPoint.y);

									}
								}
							}
							break;
						case MotionEvent.ACTION_POINTER_DOWN:
							oldDist = spacing(event);
							CollageState.matrixD.set(mat2);
							midPoint(midPoint, event);
							touchMode = 2;
							lastDrawPoint = new float[4];
							lastDrawPoint[0] = event.getX(0);
							lastDrawPoint[1] = event.getX(1);
							lastDrawPoint[2] = event.getY(0);
							lastDrawPoint[3] = event.getY(1);
							break;
						case MotionEvent.ACTION_POINTER_UP:
							touchMode = 0;
							lastDrawPoint = null;
							break;
					}
					view.setImageMatrix(mat2);
					if(!tempvar)
						tempvar=multiTouchHandled;
					return tempvar;
				}
			});

		// Same flow as frame1, using gestureDetector3, mat3, set3 and CollageState.matrixE, with
		// activeFrame 2.
		frame3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 2;
				ImageView view = (ImageView) v;

				if (lastTouchEvent != null) lastTouchEvent.recycle();
				lastTouchEvent=MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean tempvar=scaleDetector.isInProgress();

				if(!tempvar)
					tempvar=gestureDetector3.onTouchEvent(event);

				if(TextActivity.targetMode==3){
					if(TextActivity.homeContainer!=null)
						TextActivity.homeContainer.deselect();

				}
				if(StickersAct.stickerMode==3){
					if(StickersAct.stickerEditor!=null)
						StickersAct.stickerEditor.deselect();

				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if (!set3) {
							Matrix mx = frame3.getImageMatrix();
							mat3.set(mx);
							frame3.setScaleType(ImageView.ScaleType.MATRIX);
							set3 = true;
						}

						HomeActivity.gridIndex = 2;

						CollageState.matrixE.set(mat3);

						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						lastDrawPoint = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && view.getDrawable() != null) {
							mat3.set(CollageState.matrixE);
							mat3.getValues(values);

							x = values[Matrix.MTRANS_X];
							y = values[Matrix.MTRANS_Y];
							width = values[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
							height = values[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

							dx = event.getX() - startPoint.x;
							dy = event.getY() - startPoint.y;
							if((x+dx) > 0){
								dx = -x;
							}
							if ((x+dx + width) < view.getWidth()) {
								dx = view.getWidth() - x  - width;
							}
							if((y + dy) > 0){
								dy = -y;
							}
							if ((y + dy + height) < view.getHeight()) {
								dy = view.getHeight() - y - height;
							}
							mat3.postTranslate(dx, dy);

						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								float newDist = spacing(event);
								if (newDist > 10f) {

									mat3.set(CollageState.matrixE);
									float scale = (newDist / oldDist);
									float[] matrixValue=new float[9];
									mat3.getValues(matrixValue);
									float mScale=matrixValue[Matrix.MSCALE_X];

									if(mScale*scale>9.5f)
										scale=9.5f/mScale;
									else if(mScale*scale<0.7f)
										scale=0.7f/mScale;
									mat3.postScale(scale, scale,
											midPoint.x, midPoint.y);

								}
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = spacing(event);
						CollageState.matrixE.set(mat3);
						midPoint(midPoint, event);
						touchMode = 2;
						lastDrawPoint = new float[4];
						lastDrawPoint[0] = event.getX(0);
						lastDrawPoint[1] = event.getX(1);
						lastDrawPoint[2] = event.getY(0);
						lastDrawPoint[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						lastDrawPoint = null;
						break;
				}
				view.setImageMatrix(mat3);
				if(!tempvar)
					tempvar=multiTouchHandled;
				return tempvar;
			}
		});

		// Same flow as frame1, using gestureDetector4, mat4, set4 and CollageState.matrixF, with
		// activeFrame 3.
		frame4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 3;
				ImageView view = (ImageView) v;

				if (lastTouchEvent != null) lastTouchEvent.recycle();
				lastTouchEvent=MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean tempvar=scaleDetector.isInProgress();

				if(!tempvar)
					tempvar=gestureDetector4.onTouchEvent(event);

				if(TextActivity.targetMode==3){
					if(TextActivity.homeContainer!=null)
						TextActivity.homeContainer.deselect();

				}
				if(StickersAct.stickerMode==3){
					if(StickersAct.stickerEditor!=null)
						StickersAct.stickerEditor.deselect();

				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if (!set4) {
							Matrix mx = frame4.getImageMatrix();
							mat4.set(mx);
							frame4.setScaleType(ImageView.ScaleType.MATRIX);
							set4 = true;
						}

						HomeActivity.gridIndex = 2;

						CollageState.matrixF.set(mat4);

						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						lastDrawPoint = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && view.getDrawable() != null) {
							mat4.set(CollageState.matrixF);
							mat4.getValues(values);

							x = values[Matrix.MTRANS_X];
							y = values[Matrix.MTRANS_Y];
							width = values[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
							height = values[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

							dx = event.getX() - startPoint.x;
							dy = event.getY() - startPoint.y;
							if((x+dx) > 0){
								dx = -x;
							}
							if ((x+dx + width) < view.getWidth()) {
								dx = view.getWidth() - x  - width;
							}
							if((y + dy) > 0){
								dy = -y;
							}
							if ((y + dy + height) < view.getHeight()) {
								dy = view.getHeight() - y - height;
							}
							mat4.postTranslate(dx, dy);

						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								float newDist = spacing(event);
								if (newDist > 10f) {

									mat4.set(CollageState.matrixF);
									float scale = (newDist / oldDist);
									float[] matrixValue=new float[9];
									mat4.getValues(matrixValue);
									float mScale=matrixValue[Matrix.MSCALE_X];

									if(mScale*scale>9.5f)
										scale=9.5f/mScale;
									else if(mScale*scale<0.7f)
										scale=0.7f/mScale;
									mat4.postScale(scale, scale,
											midPoint.x, midPoint.y);

								}
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = spacing(event);
						CollageState.matrixF.set(mat4);
						midPoint(midPoint, event);
						touchMode = 2;
						lastDrawPoint = new float[4];
						lastDrawPoint[0] = event.getX(0);
						lastDrawPoint[1] = event.getX(1);
						lastDrawPoint[2] = event.getY(0);
						lastDrawPoint[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						lastDrawPoint = null;
						break;


				}
				view.setImageMatrix(mat4);
				if(!tempvar)
					tempvar=multiTouchHandled;
				return tempvar;
			}
		});

		// Attached to cornerImage1 and acts on frame1. It returns true for every action, including
		// ACTION_DRAG_STARTED, so the platform also sends it ACTION_DRAG_ENDED for every drag. As
		// a result frame1 is reset to CENTER_CROP with set1 cleared after any drag, wherever it
		// was dropped.
		frame1DragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();


				// Loaded on every drag event, though only ACTION_DRAG_ENTERED uses it.
				Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(d);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(originalBackground);
						frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
						set1 = false;
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(originalBackground);
						break;

					case DragEvent.ACTION_DROP:
						// Gets the item containing the dragged data
						ImageView ini = (ImageView) event.getLocalState();

						// Both drawables are read before either is set, which makes this a swap.
						// The local state is the frame that onLongPress passed to startDrag, so
						// dropping a frame on its own corner swaps it with itself.
						Drawable dimg = frame1.getDrawable();
						Drawable dtemp = ini.getDrawable();
						ini.setImageDrawable(dimg);
						frame1.setImageDrawable(dtemp);
						break;
				}
				return true;
			}
		};

		// Same as frame1's listener, but for cornerImage2 and frame2, clearing set2 on drag end.
		frame2DragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();

				Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(d);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(originalBackground);
						frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
						set2=false;
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(originalBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Gets the item containing the dragged data
						ImageView imgi = (ImageView) event.getLocalState();

						Drawable dimg = frame2.getDrawable();
						Drawable dtemp = imgi.getDrawable();
						imgi.setImageDrawable(dimg);
						frame2.setImageDrawable(dtemp);

						break;
				}
				return true;
			}
		};

		// Same as frame1's listener, but for cornerImage3 and frame3, clearing set3 on drag end.
		frame3DragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();


				Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);

				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(d);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(originalBackground);
						frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
						set3=false;
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(originalBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Gets the item containing the dragged data
						ImageView ini = (ImageView) event.getLocalState();

						Drawable dimg = frame3.getDrawable();
						Drawable dtemp = ini.getDrawable();
						ini.setImageDrawable(dimg);
						frame3.setImageDrawable(dtemp);

						break;
				}
				return true;
			}
		};

		// Same as frame1's listener, but for cornerImage4 and frame4, clearing set4 on drag end.
		frame4DragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();

				Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);


				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(d);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(originalBackground);
						frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
						set4 = false;
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(originalBackground);
						break;
					case DragEvent.ACTION_DROP:
						// Gets the item containing the dragged data
						ImageView inti = (ImageView) event.getLocalState();

						Drawable dimg = frame4.getDrawable();
						Drawable dtemp = inti.getDrawable();
						inti.setImageDrawable(dimg);
						frame4.setImageDrawable(dtemp);
						break;
				}
				return true;
			}
		};

			// The drop targets are the corner images, not the frames; each listener still swaps
			// into its own frame field.
			cornerImage1.setOnDragListener(frame1DragListener);
			cornerImage2.setOnDragListener(frame2DragListener);
			cornerImage3.setOnDragListener(frame3DragListener);
			cornerImage4.setOnDragListener(frame4DragListener);



		return collageFragmentView;

	}
	/**
	 * The anonymous listeners keep a reference to this fragment, so clearing the static fields
	 * stops them from keeping a destroyed fragment reachable. System.gc() is only a request to the
	 * runtime.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		frame1DragListener = null;
		frame2DragListener = null;
		frame3DragListener = null;
		frame4DragListener = null;
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Returning false here means a detector fed ACTION_DOWN reports it as not consumed.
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
	 * Copy of the most recent event on any frame, replaced and recycled on each touch.
	 */
	MotionEvent lastTouchEvent;

	/**
	 * Starts a drag only when the last event had exactly one pointer. activeFrame picks the frame:
	 * 0 to 3 map to frame1 to frame4. The ClipData is empty plain text; the frame is both the
	 * shadow source and the local state, which the drop handlers read to swap drawables.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (activeFrame==1 && lastTouchEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e);
		} else
		if (activeFrame==0&& lastTouchEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e);
		} else
		if (activeFrame==2&& lastTouchEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(e);
		} else
		if (activeFrame==3&& lastTouchEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(e);
		}
	}

	/**
	 * Scrolling is handled in the touch listeners, not here.
	 */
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
	 * Plain holder for one scale step's translation, rotation, scale factor, pivot and scale
	 * limits, filled in ScaleListener.onScale.
	 */
	private class TransformState {
		public float dx;
		public float dy;
		public float rotation;
		public float scaleFactor;
		public float pivotX;
		public float pivotY;
		public float minScaleLimit;
		public float maxScaleLimit;
	}
	/**
	 * Records the focus point and span vector when scaling begins. Each onScale then measures
	 * scale, angle and focus movement against those starting values.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
		private float startX;
		private float startY;
		private AngleTracker startVector = new AngleTracker();
		public boolean rotateEnabled = true;
		public boolean moveEnabled = true;
		public boolean scaleEnabled = true;
		/**
		 * Limits of 0.1 to 10 are copied into TransformState; they are separate from the 0.7 to
		 * 9.5 clamp in the touch listeners.
		 */
		public float minScale = (float) 0.1;
		public float maxScale = (float) 10.0;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// The starting focus becomes both the pivot and the origin for later dx and dy.
			startX = detector.getFocusX();
			startY = detector.getFocusY();
			startVector.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformState x = new TransformState();
			// A disabled flag gives the neutral value: factor 1, angle 0, offset 0.
			x.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1f;
			// The angle is measured from the span vector at scale begin, not from the previous
			// call.
			x.rotation = rotateEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0f;
			x.dx = moveEnabled ? detector.getFocusX() - startX : 0f;
			x.dy = moveEnabled ? detector.getFocusY() - startY : 0f;
			x.pivotX = startX;
			x.pivotY = startY;
			x.minScaleLimit = minScale;
			x.maxScaleLimit = maxScale;
			// Builds the TransformState and returns false without passing it anywhere.
			return false;
		}

	}
}

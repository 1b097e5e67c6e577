/*
 * Shows a four-frame photo collage in which each frame's picture can be panned and pinch-zoomed,
 * and pictures can be swapped between frames by dragging. onCreateView builds the frames, the
 * background and the margins from static state in CollageState and HomeActivity, then attaches a
 * touch listener to each frame and a drag listener to each of four corner views; onActivityCreated
 * and onActivityResult load bitmaps from CollageState slots into the frames. A touch feeds the
 * shared MultiTouchDetector and, when no multi-touch gesture is in progress, that frame's
 * GestureDetector, whose long-press callback here starts a platform drag of the touched frame. Pan
 * and zoom keep a live matrix per frame plus a gesture-start copy in one of CollageState.matrixC
 * to matrixF, while the touch-mode, anchor-point and spacing fields are shared by all four frames.
 * Dropping on a corner view swaps pictures, and the end of a drag puts the frames back to
 * center-crop so the next touch re-captures their matrices.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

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

/**
 * Implements OnGestureListener so one fragment instance is the callback target for all four frame
 * GestureDetectors; of those callbacks only onLongPress acts.
 */
public class CollageFragment6 extends Fragment implements OnGestureListener
{
	
	/**
	 * Public static, so these handlers can be reached through the class; onCreateView replaces
	 * them each time a view is built and onDestroyView sets them to null, which also releases the
	 * reference each anonymous listener holds to this fragment.
	 */
	public static OnDragListener secondCornerDragListener;
	
	/**
	 * Each corner listener is attached to one corner view and always swaps with a fixed frame:
	 * first with frame1, second with frame2, third with frame3, fourth with frame4.
	 */
	public static OnDragListener firstCornerDragListener;
	public static OnDragListener thirdCornerDragListener;
	public static OnDragListener fourthCornerDragListener;
    /**
     * 0 to 3 for frame1 to frame4, written at the top of each frame's onTouch and read by
     * onLongPress to decide which frame to start dragging.
     */
    private  int activeFrame;
	
	/**
	 * Copy of the most recent touch event delivered to any frame, whose pointer count onLongPress
	 * reads; a copy is kept because the event handed to onTouch belongs to the framework and may
	 * be reused after dispatch.
	 */
	MotionEvent lastEvent;
	/**
	 * Drop targets for the picture swap; they get drag listeners in onCreateView but no touch
	 * handling.
	 */
	private ImageView firstCorner;
	private ImageView secondCorner;
	private ImageView thirdCorner;
	private ImageView fourthCorner;
	/**
	 * The four picture frames, each paired with its own Matrix, saved flag, GestureDetector and
	 * gesture-start baseline among CollageState.matrixC, matrixD, matrixE and matrixF.
	 */
	ZoomableRelativeLayout frame1;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;

	/**
	 * Rebuilt in onCreateView so every frame fills its parent with the same margin on all sides.
	 */
	RelativeLayout.LayoutParams frame1Params = null;
	RelativeLayout.LayoutParams frame2Params = null;
	RelativeLayout.LayoutParams frame3Params = null;
	RelativeLayout.LayoutParams frame4Params = null;

	private LinearLayout container;

	/**
	 * One detector per frame, but all report to this fragment, so a callback learns which frame
	 * was touched only from activeFrame.
	 */
	private GestureDetector frame1Detector;
	private GestureDetector frame2Detector;
	private GestureDetector frame3Detector;
	private GestureDetector frame4Detector;
	/**
	 * Shared by every frame; while it reports a gesture in progress, the touched frame's
	 * GestureDetector is not fed that event.
	 */
	private MultiTouchDetector scaleDetector;
	/**
	 * False until the frame's first ACTION_DOWN captures its center-crop matrix and switches it to
	 * MATRIX; the frame's corner listener clears it on ACTION_DRAG_ENDED after restoring
	 * center-crop, so the next touch captures again.
	 */
	private boolean frame1MatrixSaved;
	private boolean frame2MatrixSaved;
	private boolean frame3MatrixSaved;
	private boolean frame4MatrixSaved;
	private Drawable defaultBackground;
	/**
	 * Offset of the current drag from the touch-down point, after the edge limits are applied.
	 */
	private float translateDx, translateDy;
	/**
	 * Scratch array reused by each drag step to read the nine values of the baseline matrix.
	 */
	private float[] matrixValues = new float[9];

    /**
     * Baseline left and top edge of the picture in view coordinates and its displayed width and
     * height, recomputed on each drag move.
     */
    float originX = 0;
    float originY = 0;
    float scaledWidth = 0;
    float scaledHeight = 0;
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch; shared by all four frames
     * and set by ACTION_DOWN, ACTION_POINTER_DOWN and ACTION_POINTER_UP.
     */
    int touchMode = 0;
    float lastScale = 0;
    /**
     * Where the first finger went down; each drag move measures its whole offset from this point.
     */
    PointF touchDownPoint = new PointF();
    /**
     * Pinch pivot, fixed at ACTION_POINTER_DOWN and not updated as the fingers move.
     */
    PointF pinchMidPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN and the divisor of the pinch ratio; touchMode only
     * becomes 2 in that same case, so a pinch move never reads the initial value.
     */
    float pinchSpacing = 1f;
    /**
     * Filled at ACTION_POINTER_DOWN in the order x0, x1, y0, y1 and set back to null on
     * ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerPositions = null;
    float rotationAngle = 0;
    /**
     * The matrix each frame draws with; every move rebuilds it from the frame's CollageState
     * baseline, taken at the last ACTION_DOWN or ACTION_POINTER_DOWN, and then applies that move's
     * change.
     */
    private Matrix frame1Matrix = new Matrix();
    private Matrix frame2Matrix = new Matrix();
    private Matrix frame3Matrix = new Matrix();
    private Matrix frame4Matrix = new Matrix();

	/**
	 * Runs after onCreateView, so all four frames already exist when the slots are loaded.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		
		super.onActivityCreated(savedInstanceState);
		// For each frame a set FlagState flag selects the alternate slot (bitmapSlotN, O, P or Q
		// for frames 1 to 4) and passes it without a null check; otherwise the regular slot is
		// shown only when non-null, and the frame keeps whatever it already had.
		if (FlagState.flagA)
		{
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		} else
		{
			// Set the image to the bitmap if it was loaded
			if (CollageState.bitmapSlotA != null)
			{
				frame1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (FlagState.flagB)
		{
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		} else
		{
			// Set the image to the bitmap if it was loaded
			if (CollageState.bitmapSlotBLower != null)
			{
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (FlagState.flagC)
		{
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		} else
		{
			// Set the image to the bitmap if it was loaded
			if (CollageState.bitmapSlotC != null)
			{
				frame3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		if (FlagState.flagD)
		{
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		} else
		{
			// Set the image to the bitmap if it was loaded
			if (CollageState.bitmapSlotD != null)
			{
				frame4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
	}
	/**
	 * Request codes 1 to 4 correspond to frames 1 to 4, and only the result code and the matching
	 * CollageState slot matter; a result other than RESULT_OK or an empty slot leaves the frame
	 * unchanged, and the FlagState alternates used in onActivityCreated play no part here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Run the default implementation of this method
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{
			getActivity();
			if (resultCode == Activity.RESULT_OK)
			{

				// The bitmap has already been stored in the static field.
				if (CollageState.bitmapSlotA != null)
				{
					frame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2)
		{
			getActivity();
			if (resultCode == Activity.RESULT_OK)
			{
				// The bitmap has already been stored in the static field.
				if (CollageState.bitmapSlotBLower != null)
				{
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}
		if (requestCode == 3)
		{
			getActivity();
			if (resultCode == Activity.RESULT_OK)
			{
				// The bitmap has already been stored in the static field.
				if (CollageState.bitmapSlotC != null)
				{
					frame3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}
		if (requestCode == 4)
		{
			getActivity();
			if (resultCode == Activity.RESULT_OK)
			{
				// The bitmap has already been stored in the static field.
				if (CollageState.bitmapSlotD != null)
				{
					frame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the collage and installs every listener; the touch and drag handlers defined here
	 * read and write the fields above, so they only work once this method has run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		LinearLayout layout;

		// attachToRoot is false because the fragment's container adds the returned view itself.
		View view = inflater.inflate(R.layout.four5_fragment_layout, parent, false);
		frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
		firstCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		secondCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		thirdCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
		fourthCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);


		// Center-crop fills each frame; the first touch copies the matrix this produces, so
		// switching to MATRIX mode does not move the picture.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		container = (LinearLayout) view.findViewById(R.id.linny);
		// Without a background bitmap, selectedIndex is passed to setBackgroundColor and so is
		// read as a packed ARGB color.
		if (CollageState.bitmapSlotX == null)
		{
			container.setBackgroundColor(CollageState.selectedIndex);

		} else
		{
			// View.setBackground exists only from API 16, Jelly Bean, so older devices use the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			} else
			{

				container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			}
		}
        frame1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // CollageState.maxCount is applied as the margin, in pixels, on all four sides of every
        // frame.
        frame1Params.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        frame2Params.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

		frame1.setLayoutParams(frame1Params);
		frame2.setLayoutParams(frame2Params);
		frame3.setLayoutParams(frame3Params);
		frame4.setLayoutParams(frame4Params);
		// Scales the whole collage by HomeActivity.zoomScale around the layout's pivot, which
		// defaults to its center.
		layout = (LinearLayout) view.findViewById(R.id.zoming);
		layout.setScaleX(HomeActivity.zoomScale);
		layout.setScaleY(HomeActivity.zoomScale);
        // Created before the touch listeners below, which all feed this one detector.
        scaleDetector = new MultiTouchDetector(new ImageScaleListener());
		// All four detectors report to this fragment; GestureDetector itself calls onLongPress
		// when a finger stays down past the long-press timeout without moving, and that is what
		// starts a frame drag.
		frame1Detector = new GestureDetector(this);
		frame2Detector = new GestureDetector(this);
		frame3Detector = new GestureDetector(this);
		frame4Detector = new GestureDetector(this);
        // Pans and zooms frame1's picture. For each event it records the active frame, keeps a
        // copy of the event, runs the detectors, deselects text and stickers, then updates
        // frame1Matrix according to the action and touchMode and draws with it.
        frame1.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean handled = true;
                // Set first so that a long press fired later by frame1Detector drags frame1.
                activeFrame = 0;
                ImageView view = (ImageView)v;
                // The previous copy goes back to MotionEvent's pool before it is replaced, so only
                // one copy is held at a time.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                // During a multi-touch gesture the event counts as handled and bypasses
                // frame1Detector; otherwise frame1Detector's result decides, and it can be false.
                if(scaleDetector.isInProgress() == true) {
                    handled = true;
                }
                else{
                    handled = frame1Detector.onTouchEvent(event);
                }



                // Touching a frame deselects the current text or sticker view when that tool's
                // mode is 3; the null checks cover a tool that has no view yet.
                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){
                        TextActivity.homeContainer.deselect();
                    }

                }
                if(StickersAct.stickerMode == 3){
                    if(StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }



                // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger changed.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // On the first touch frame1 still shows center-crop; copying its current
                        // matrix before switching to MATRIX keeps the picture where it was.
                        if(!frame1MatrixSaved){
                            Matrix m = frame1.getImageMatrix();
                            frame1Matrix.set(m);
                            frame1.setScaleType(ScaleType.MATRIX);
                            frame1MatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 1;
                        // Start moving the bitmap from the current matrix.
                        CollageState.matrixC.set(frame1Matrix);
                        // Each move rebuilds frame1Matrix from matrixC and adds the full offset
                        // from this point, so offsets never accumulate move by move and the edge
                        // limits always start from the same baseline.
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerPositions = null;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                    {

                        // Get two fingers' distance to see if user is trying to scale.
                        pinchSpacing = spacing(event);

                        // Set the matrix so that we're starting where we last left off.
                        CollageState.matrixC.set(frame1Matrix);
                        // Get the pivot point of the pinch.
                        midPoint(pinchMidPoint, event);

                        // Switching to mode 2 ends the drag; the drag branch does not run again
                        // until a new ACTION_DOWN.
                        touchMode = 2;

                        pointerPositions = new float[4];
                        pointerPositions[0] = event.getX(0);
                        pointerPositions[1] = event.getX(1);
                        pointerPositions[2] = event.getY(0);
                        pointerPositions[3] = event.getY(1);

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP:
                    {

                        // When a finger is lifted, stop dragging and scaling.
                        touchMode = 0;
                        // touchMode stays 0 until the next ACTION_DOWN, so the finger still down
                        // after the other lifts neither drags nor scales.
                        pointerPositions = null;

                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                    {
                        // An empty frame is not panned, which also keeps the intrinsic-size reads
                        // below off a null drawable.
                        if (touchMode == 1 && view.getDrawable() != null)
                        {

                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);

                            // Only translation and scale are read; frame matrices here only ever
                            // get postTranslate and postScale on top of a center-crop matrix,
                            // which has no rotation.
                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            translateDx = event.getX() - touchDownPoint.x;
                            translateDy = event.getY() - touchDownPoint.y;


                            // The four tests keep the picture covering the frame: its left edge
                            // may not pass right of 0 nor its right edge left of the view width,
                            // and likewise vertically. Example: width 400, scaledWidth 600,
                            // originX -100; a drag of +150 would put the left edge at 50, so
                            // translateDx becomes 100 and the edge lands at 0.
                            if (originX + translateDx > 0) {
                                translateDx = -originX;
                            }

                            // In the same example a drag of -250 would leave the right edge at
                            // -100 - 250 + 600 = 250, short of 400, so translateDx becomes 400 +
                            // 100 - 600 = -100. For a picture narrower than the view this test
                            // always fires after the first one, so the picture ends aligned to the
                            // right edge.
                            if ((originX + translateDx + scaledWidth) < view.getWidth()) {
                                translateDx = view.getWidth() - originX - scaledWidth;
                            }

                            // The vertical tests follow the same rule, so a picture shorter than
                            // the view ends aligned to the bottom edge.
                            if (originY + translateDy > 0) {
                                translateDy = -originY;
                            }

                            if ((originY + translateDy + scaledHeight) < view.getHeight()) {
                                translateDy = view.getHeight() - originY - scaledHeight;
                            }


                            // Do the translation.
                            frame1Matrix.postTranslate(translateDx, translateDy);


                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Get the current distance between the two fingers
                            Float pinchSpacing2 = spacing(event);

                            // Only operate this logic if the pinch distance is bigger than 10
                            if (pinchSpacing2 > 10f) {

                                // Scaling restarts from matrixC on every move, so scale is the
                                // ratio to the spacing at ACTION_POINTER_DOWN rather than a
                                // per-move factor compounded over moves.
                                frame1Matrix.set(CollageState.matrixC);

                                // Get the relative scale in relation to the original size of the pinch
                                float scale = pinchSpacing2 / pinchSpacing;

                                // Constrain the scale to be no smaller than 0.7 and no larger than 9.5
                                float[] values = new float[9];
                                frame1Matrix.getValues(values);
                                float currentValue = values[Matrix.MSCALE_X];

                                // The limits apply to the resulting scale, baseline MSCALE_X times
                                // the ratio. Example: baseline 3 with fingers spread from 100 to
                                // 400 pixels gives ratio 4 and a result of 12, so scale becomes
                                // 9.5 / 3, about 3.17; baseline 1 pinched from 400 to 200 gives
                                // 0.5, raised to 0.7 / 1 = 0.7.
                                if ((currentValue * scale) > 9.5f) {
                                    scale = 9.5f / currentValue;
                                } else if ((currentValue * scale) < 0.7f) {
                                    scale = 0.7f / currentValue;
                                }

                                // The same factor goes to both axes about the pivot taken at
                                // ACTION_POINTER_DOWN, so that screen point stays fixed while the
                                // picture grows or shrinks.
                                frame1Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);

                            }
                        }

                        break;
                    }
                }

                // Set the matrix and then redraw.
                view.setImageMatrix(frame1Matrix);

                // The multi-touch detector's result is used only when the chosen detector reported
                // false. If onTouch returns false, the view's own onTouchEvent gets the event, and
                // if that also declines ACTION_DOWN the frame receives no further events of the
                // gesture.
                if(!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });

		// Handles frame2 exactly as frame1 is handled, with activeFrame 1 and CollageState.matrixD
		// as the gesture-start baseline.
		frame2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean handled = true;
                activeFrame = 1;
                ImageView view = (ImageView)v;
                // onLongPress reads this copy, so it counts the pointers of whichever frame was
                // touched last.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                if(scaleDetector.isInProgress() == true) {
                    handled = true;
                }
                else{
                    handled = frame2Detector.onTouchEvent(event);
                }

                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){
                        TextActivity.homeContainer.deselect();
                    }

                }
                if(StickersAct.stickerMode == 3){
                    if(StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }



                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // After a drag ends the corner listener restores center-crop and clears
                        // this flag, so the next touch captures the fresh center-crop matrix
                        // instead of reusing the old pan and zoom.
                        if(!frame2MatrixSaved){
                            Matrix m = frame2.getImageMatrix();
                            frame2Matrix.set(m);
                            frame2.setScaleType(ScaleType.MATRIX);
                            frame2MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Start moving the bitmap from the current matrix.
                        CollageState.matrixD.set(frame2Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerPositions = null;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                    {

                        // Get two fingers' distance to see if user is trying to scale.
                        pinchSpacing = spacing(event);

                        // Set the matrix so that we're starting where we last left off.
                        CollageState.matrixD.set(frame2Matrix);
                        // Get the pivot point of the pinch.
                        midPoint(pinchMidPoint, event);

                        touchMode = 2;

                        pointerPositions = new float[4];
                        pointerPositions[0] = event.getX(0);
                        pointerPositions[1] = event.getX(1);
                        pointerPositions[2] = event.getY(0);
                        pointerPositions[3] = event.getY(1);

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP:
                    {

                        // When a finger is lifted, stop dragging and scaling.
                        touchMode = 0;
                        pointerPositions = null;

                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                    {
                        if (touchMode == 1 && view.getDrawable() != null)
                        {

                            // Restarting from matrixD makes translateDx and translateDy totals
                            // since touch-down, not steps since the previous move.
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);

                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            translateDx = event.getX() - touchDownPoint.x;
                            translateDy = event.getY() - touchDownPoint.y;


                            if (originX + translateDx > 0) {
                                translateDx = -originX;
                            }

                            if ((originX + translateDx + scaledWidth) < view.getWidth()) {
                                translateDx = view.getWidth() - originX - scaledWidth;
                            }

                            if (originY + translateDy > 0) {
                                translateDy = -originY;
                            }

                            // Example: height 300, scaledHeight 450, originY -50; a drag of -200
                            // would leave the bottom edge at -50 - 200 + 450 = 200, so translateDy
                            // becomes 300 + 50 - 450 = -100 and the bottom lands on 300.
                            if ((originY + translateDy + scaledHeight) < view.getHeight()) {
                                translateDy = view.getHeight() - originY - scaledHeight;
                            }


                            // Do the translation.
                            frame2Matrix.postTranslate(translateDx, translateDy);


                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Get the current distance between the two fingers
                            Float pinchSpacing2 = spacing(event);

                            // Only operate this logic if the pinch distance is bigger than 10
                            if (pinchSpacing2 > 10f) {

                                frame2Matrix.set(CollageState.matrixD);

                                // Get the relative scale in relation to the original size of the pinch
                                float scale = pinchSpacing2 / pinchSpacing;

                                // Constrain the scale to be no smaller than 0.7 and no larger than 9.5
                                float[] values = new float[9];
                                frame2Matrix.getValues(values);
                                float currentValue = values[Matrix.MSCALE_X];

                                // Only MSCALE_X is checked, but postScale applies the same factor
                                // to both axes and center-crop starts them equal, so the limit
                                // holds for Y as well.
                                if ((currentValue * scale) > 9.5f) {
                                    scale = 9.5f / currentValue;
                                } else if ((currentValue * scale) < 0.7f) {
                                    scale = 0.7f / currentValue;
                                }

                                frame2Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);

                            }
                        }

                        break;
                    }
                }

                // Set the matrix and then redraw.
                view.setImageMatrix(frame2Matrix);

                if(!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
		// Handles frame3 as frame1 is handled, with activeFrame 2 and CollageState.matrixE as the
		// baseline.
		frame3.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean handled = true;
                activeFrame = 2;
                ImageView view = (ImageView)v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                if(scaleDetector.isInProgress() == true) {
                    handled = true;
                }
                else{
                    handled = frame3Detector.onTouchEvent(event);
                }

                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){
                        TextActivity.homeContainer.deselect();
                    }

                }
                if(StickersAct.stickerMode == 3){
                    if(StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }



                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        if(!frame3MatrixSaved){
                            Matrix m = frame3.getImageMatrix();
                            frame3Matrix.set(m);
                            frame3.setScaleType(ScaleType.MATRIX);
                            frame3MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Start moving the bitmap from the current matrix.
                        CollageState.matrixE.set(frame3Matrix);
                        // The touch-down point and touchMode are shared with the other frames, so
                        // they describe whichever frame got the latest ACTION_DOWN.
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerPositions = null;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                    {

                        // Get two fingers' distance to see if user is trying to scale.
                        pinchSpacing = spacing(event);

                        // Set the matrix so that we're starting where we last left off.
                        CollageState.matrixE.set(frame3Matrix);
                        // Get the pivot point of the pinch.
                        midPoint(pinchMidPoint, event);

                        touchMode = 2;

                        pointerPositions = new float[4];
                        pointerPositions[0] = event.getX(0);
                        pointerPositions[1] = event.getX(1);
                        pointerPositions[2] = event.getY(0);
                        pointerPositions[3] = event.getY(1);

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP:
                    {

                        // When a finger is lifted, stop dragging and scaling.
                        touchMode = 0;
                        pointerPositions = null;

                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                    {
                        if (touchMode == 1 && view.getDrawable() != null)
                        {

                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);

                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            translateDx = event.getX() - touchDownPoint.x;
                            translateDy = event.getY() - touchDownPoint.y;


                            if (originX + translateDx > 0) {
                                translateDx = -originX;
                            }

                            if ((originX + translateDx + scaledWidth) < view.getWidth()) {
                                translateDx = view.getWidth() - originX - scaledWidth;
                            }

                            if (originY + translateDy > 0) {
                                translateDy = -originY;
                            }

                            if ((originY + translateDy + scaledHeight) < view.getHeight()) {
                                translateDy = view.getHeight() - originY - scaledHeight;
                            }


                            // Do the translation.
                            frame3Matrix.postTranslate(translateDx, translateDy);


                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Get the current distance between the two fingers
                            Float pinchSpacing2 = spacing(event);

                            // Only operate this logic if the pinch distance is bigger than 10
                            if (pinchSpacing2 > 10f) {

                                // Rebuilding from matrixE discards whatever the previous move
                                // scaled, so a pinch that returns to its starting spacing returns
                                // to the starting size as long as the limits below do not apply.
                                frame3Matrix.set(CollageState.matrixE);

                                // Get the relative scale in relation to the original size of the pinch
                                float scale = pinchSpacing2 / pinchSpacing;

                                // Constrain the scale to be no smaller than 0.7 and no larger than 9.5
                                float[] values = new float[9];
                                frame3Matrix.getValues(values);
                                float currentValue = values[Matrix.MSCALE_X];

                                // The baseline itself can lie outside 0.7 to 9.5; with a
                                // center-crop scale of 0.25, any ratio that keeps the result under
                                // 0.7 is replaced by 0.7 / 0.25 = 2.8, so the picture jumps to
                                // scale 0.7.
                                if ((currentValue * scale) > 9.5f) {
                                    scale = 9.5f / currentValue;
                                } else if ((currentValue * scale) < 0.7f) {
                                    scale = 0.7f / currentValue;
                                }

                                frame3Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);

                            }
                        }

                        break;
                    }
                }

                // Set the matrix and then redraw.
                view.setImageMatrix(frame3Matrix);

                if(!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
		// Handles frame4 as frame1 is handled, with activeFrame 3 and CollageState.matrixF as the
		// baseline.
		frame4.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean handled = true;
                activeFrame = 3;
                ImageView view = (ImageView)v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                if(scaleDetector.isInProgress() == true) {
                    handled = true;
                }
                else{
                    handled = frame4Detector.onTouchEvent(event);
                }

                if(TextActivity.targetMode == 3){
                    if(TextActivity.homeContainer != null){
                        TextActivity.homeContainer.deselect();
                    }

                }
                if(StickersAct.stickerMode == 3){
                    if(StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }



                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        if(!frame4MatrixSaved){
                            Matrix m = frame4.getImageMatrix();
                            frame4Matrix.set(m);
                            frame4.setScaleType(ScaleType.MATRIX);
                            frame4MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Start moving the bitmap from the current matrix.
                        CollageState.matrixF.set(frame4Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerPositions = null;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                    {

                        // Get two fingers' distance to see if user is trying to scale.
                        pinchSpacing = spacing(event);

                        // Set the matrix so that we're starting where we last left off.
                        CollageState.matrixF.set(frame4Matrix);
                        // Get the pivot point of the pinch.
                        midPoint(pinchMidPoint, event);

                        touchMode = 2;

                        pointerPositions = new float[4];
                        pointerPositions[0] = event.getX(0);
                        pointerPositions[1] = event.getX(1);
                        pointerPositions[2] = event.getY(0);
                        pointerPositions[3] = event.getY(1);

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP:
                    {

                        // When a finger is lifted, stop dragging and scaling.
                        touchMode = 0;
                        pointerPositions = null;

                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                    {
                        if (touchMode == 1 && view.getDrawable() != null)
                        {

                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);

                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            translateDx = event.getX() - touchDownPoint.x;
                            translateDy = event.getY() - touchDownPoint.y;


                            if (originX + translateDx > 0) {
                                translateDx = -originX;
                            }

                            if ((originX + translateDx + scaledWidth) < view.getWidth()) {
                                translateDx = view.getWidth() - originX - scaledWidth;
                            }

                            if (originY + translateDy > 0) {
                                translateDy = -originY;
                            }

                            if ((originY + translateDy + scaledHeight) < view.getHeight()) {
                                translateDy = view.getHeight() - originY - scaledHeight;
                            }


                            // Do the translation.
                            frame4Matrix.postTranslate(translateDx, translateDy);


                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Get the current distance between the two fingers
                            Float pinchSpacing2 = spacing(event);

                            // Only operate this logic if the pinch distance is bigger than 10
                            if (pinchSpacing2 > 10f) {

                                frame4Matrix.set(CollageState.matrixF);

                                // Get the relative scale in relation to the original size of the pinch
                                float scale = pinchSpacing2 / pinchSpacing;

                                // Constrain the scale to be no smaller than 0.7 and no larger than 9.5
                                float[] values = new float[9];
                                frame4Matrix.getValues(values);
                                float currentValue = values[Matrix.MSCALE_X];

                                if ((currentValue * scale) > 9.5f) {
                                    scale = 9.5f / currentValue;
                                } else if ((currentValue * scale) < 0.7f) {
                                    scale = 0.7f / currentValue;
                                }

                                frame4Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);

                            }
                        }

                        break;
                    }
                }

                // Set the matrix and then redraw.
                view.setImageMatrix(frame4Matrix);

                // The matrix was already applied above whichever branch ran, so the return value
                // affects only event delivery, not the picture.
                if(!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });

		// Drop handler for firstCorner, whose drops always go to frame1. Returning true on
		// ACTION_DRAG_STARTED is what makes the system send this view the later entered, exited,
		// drop and ended events.
		firstCornerDragListener = new OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				final int action = event.getAction();
				Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
				case DragEvent.ACTION_DRAG_STARTED:
				{
					return true;

				}
				case DragEvent.ACTION_DRAG_ENTERED:
				{
					// Highlight the view as a drop target.
					v.setBackgroundDrawable(shape);
					return true;
				}
				case DragEvent.ACTION_DRAG_LOCATION:
				{// Ignore the event
					return true;
				}
				case DragEvent.ACTION_DRAG_EXITED:
				{// Remove the drop target highlight.
					v.setBackgroundDrawable(defaultBackground);
					return true;
				}
				case DragEvent.ACTION_DROP:
				{
					// Gets the view that was dragged
					ImageView source = (ImageView) event.getLocalState();
					// The local state is the frame that onLongPress passed to startDrag. Dropping
					// frame1 on this corner makes source and target the same view, so the swap
					// leaves it unchanged.
					ImageView target = frame1;

					// Swap the images of the dragged frame and this frame.
					Drawable t = target.getDrawable();
					// Only drawables move: both frames keep their scale type and matrix until
					// ACTION_DRAG_ENDED, and the CollageState bitmap slots still hold the old
					// assignment, which onActivityCreated and onActivityResult load from.
					Drawable s = source.getDrawable();
					source.setImageDrawable(t);
					target.setImageDrawable(s);

					return true;
				}
				case DragEvent.ACTION_DRAG_ENDED:
				{
					// Remove the highlight and reset the frame's scaling.
					v.setBackgroundDrawable(defaultBackground);
					// ACTION_DRAG_ENDED reaches every listener that accepted ACTION_DRAG_STARTED,
					// so each of the four corner listeners runs this step after any drag, and
					// every frame goes back to center-crop with its saved flag cleared.
					frame1.setScaleType(ScaleType.CENTER_CROP);
					frame1MatrixSaved = false;
					return true;
				}

				default:
					break;
				}
				// An unknown action type was received.
				return true;
			}
		};
		// Same as the first corner listener, but a drop swaps with frame2 and drag end resets
		// frame2.
		secondCornerDragListener = new OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				final int action = event.getAction();
				Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
				case DragEvent.ACTION_DRAG_STARTED:
				{
					return true;

				}
				case DragEvent.ACTION_DRAG_ENTERED:
				{
					// Highlight the view as a drop target.
					v.setBackgroundDrawable(shape);
					return true;
				}
				case DragEvent.ACTION_DRAG_LOCATION:
				{// Ignore the event
					return true;
				}
				case DragEvent.ACTION_DRAG_EXITED:
				{// Remove the drop target highlight.
					v.setBackgroundDrawable(defaultBackground);
					return true;
				}
				case DragEvent.ACTION_DROP:
				{
					// Gets the view that was dragged
					ImageView source = (ImageView) event.getLocalState();
					ImageView target = frame2;

					// Swap the images of the dragged frame and this frame.
					Drawable t = target.getDrawable();
					Drawable s = source.getDrawable();
					source.setImageDrawable(t);
					target.setImageDrawable(s);

					return true;
				}
				case DragEvent.ACTION_DRAG_ENDED:
				{
					// Remove the highlight and reset the frame's scaling.
					v.setBackgroundDrawable(defaultBackground);
					frame2.setScaleType(ScaleType.CENTER_CROP);
					frame2MatrixSaved = false;
					return true;
				}

				default:
					break;
				}
				// An unknown action type was received.
				return true;
			}
		};

		// Same as the first corner listener, but a drop swaps with frame3 and drag end resets
		// frame3.
		thirdCornerDragListener = new OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				final int action = event.getAction();
				Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
				case DragEvent.ACTION_DRAG_STARTED:
				{
					return true;

				}
				case DragEvent.ACTION_DRAG_ENTERED:
				{
					// Highlight the view as a drop target.
					v.setBackgroundDrawable(shape);
					return true;
				}
				case DragEvent.ACTION_DRAG_LOCATION:
				{// Ignore the event
					return true;
				}
				case DragEvent.ACTION_DRAG_EXITED:
				{// Remove the drop target highlight.
					v.setBackgroundDrawable(defaultBackground);
					return true;
				}
				case DragEvent.ACTION_DROP:
				{
					// Gets the view that was dragged
					ImageView source = (ImageView) event.getLocalState();
					ImageView target = frame3;

					// Swap the images of the dragged frame and this frame.
					Drawable t = target.getDrawable();
					Drawable s = source.getDrawable();
					source.setImageDrawable(t);
					target.setImageDrawable(s);

					return true;
				}
				case DragEvent.ACTION_DRAG_ENDED:
				{
					// Remove the highlight and reset the frame's scaling.
					v.setBackgroundDrawable(defaultBackground);
					frame3.setScaleType(ScaleType.CENTER_CROP);
					frame3MatrixSaved = false;
					return true;
				}

				default:
					break;
				}
				// An unknown action type was received.
				return true;
			}
		};

		// Same as the first corner listener, but a drop swaps with frame4 and drag end resets
		// frame4.
		fourthCornerDragListener = new OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				final int action = event.getAction();
				Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
				case DragEvent.ACTION_DRAG_STARTED:
				{
					return true;

				}
				case DragEvent.ACTION_DRAG_ENTERED:
				{
					// Highlight the view as a drop target.
					v.setBackgroundDrawable(shape);
					return true;
				}
				case DragEvent.ACTION_DRAG_LOCATION:
				{// Ignore the event
					return true;
				}
				case DragEvent.ACTION_DRAG_EXITED:
				{// Remove the drop target highlight.
					v.setBackgroundDrawable(defaultBackground);
					return true;
				}
				case DragEvent.ACTION_DROP:
				{
					// Gets the view that was dragged
					ImageView source = (ImageView) event.getLocalState();
					ImageView target = frame4;

					// Swap the images of the dragged frame and this frame.
					Drawable t = target.getDrawable();
					Drawable s = source.getDrawable();
					source.setImageDrawable(t);
					target.setImageDrawable(s);

					return true;
				}
				case DragEvent.ACTION_DRAG_ENDED:
				{
					// Remove the highlight and reset the frame's scaling.
					v.setBackgroundDrawable(defaultBackground);
					frame4.setScaleType(ScaleType.CENTER_CROP);
					frame4MatrixSaved = false;
					return true;
				}

				default:
					break;
				}
				// An unknown action type was received.
				return true;
			}
		};
		// Only these four corner views get drag listeners; the frames themselves act only as drag
		// sources.
		firstCorner.setOnDragListener(firstCornerDragListener);

		secondCorner.setOnDragListener(secondCornerDragListener);

		thirdCorner.setOnDragListener(thirdCornerDragListener);

		fourthCorner.setOnDragListener(fourthCornerDragListener);


		return view;
	}

	/**
	 * System.gc only asks the VM to collect; it may do nothing.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
        System.gc();
	}

	/**
	 * The static listeners would otherwise keep this fragment and its destroyed views reachable
	 * through the class.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		firstCornerDragListener = null;
		secondCornerDragListener = null;
		thirdCornerDragListener = null;
		fourthCornerDragListener = null;
	}

	/**
	 * The boolean callbacks other than onLongPress all return false, so frameNDetector reports
	 * taps, scrolls and flings as unhandled and onTouch falls back to the multi-touch detector's
	 * result.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{

		return false;
	}

	/**
	 * Starts a platform drag of the frame named by activeFrame, with that frame as both shadow and
	 * local state so the corner listeners can find the source. Nothing starts if the last touch
	 * event on any frame had more than one pointer, and the ClipData carries nothing the drop
	 * handlers read.
	 */
	@Override
	public void onLongPress(MotionEvent e)
	{
		// The checks are separate ifs, but activeFrame holds a single value, so at most one frame
		// is dragged.
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1){
			final ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
		}
        if (activeFrame == 0 && lastEvent.getPointerCount() == 1){
            final ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        }
        if (activeFrame == 2 && lastEvent.getPointerCount() == 1){
            final ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        }
        if (activeFrame == 3 && lastEvent.getPointerCount() == 1){
            final ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        }

	}

	@Override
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
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

    /**
     * Listener for the shared MultiTouchDetector: onScaleBegin stores the focus point and finger
     * span vector at gesture start, and onScale measures scale, rotation and focus movement
     * against them.
     */
    private class ImageScaleListener extends MultiTouchDetector.MultiTouchListener
    {
        /**
         * One gesture step: scale, angle and offset relative to the gesture start, the pivot at
         * the starting focus, and the listener's scale limits.
         */
        private class TransformState {
            public float deltaX;
            public float deltaY;
            public float deltaScale;
            public float deltaAngle;
            public float pivotX;
            public float pivotY;
            public float minimumScale;
            public float maximumScale;
        }

        /**
         * Set only in onScaleBegin, so deltaAngle is the total rotation since the gesture began,
         * not the change since the last onScale.
         */
        private AngleTracker previousVector = new AngleTracker();
        /**
         * Also set only in onScaleBegin, so deltaX and deltaY are totals since the gesture began
         * and the pivot stays at the starting focus.
         */
        private float lastFocusX;
        private float lastFocusY;

        /**
         * Turning a flag off replaces that component with its identity: scale 1, angle 0, offset
         * 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Copied into each TransformState as limits; onScale does not clamp deltaScale against
         * them.
         */
        public float minScale = 0.1F;
        public float maxScale = 10.0F;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector)
        {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            previousVector.set(detector.getCurrentSpanVector());

            return true;
        }

        // Computes the transform of the gesture without applying it.
        @Override
        public boolean onScale(View view, MultiTouchDetector detector)
        {
            TransformState state = new TransformState();
            state.deltaScale = (scaleEnabled ? detector.getScaleFactor() : 1F);
            state.deltaAngle = (rotateEnabled ? AngleTracker.getAngle(previousVector, detector.getCurrentSpanVector()) : 0F);
            state.deltaX = (translateEnabled ? detector.getFocusX() - lastFocusX : 0F);
            state.deltaY = (translateEnabled ? detector.getFocusY() - lastFocusY : 0F);
            state.pivotX = lastFocusX;
            state.pivotY = lastFocusY;
            state.minimumScale = minScale;
            state.maximumScale = maxScale;
            return false;
        }
    }

    /** Determine the space between the first two fingers */
    private float spacing(MotionEvent event) {
        // Example: fingers at (0,0) and (30,40) give x = -30 and y = -40, and sqrt(900 + 1600) =
        // 50. Callers use it only with at least two pointers down, since pointer index 1 must
        // exist.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /** Pinch pivot: the midpoint of the first two fingers */
    private void midPoint(PointF point, MotionEvent event) {
        // Example: fingers at (100,200) and (300,400) sum to (400,600), giving a pivot of
        // (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / (float)2, y / (float)2);
    }

}

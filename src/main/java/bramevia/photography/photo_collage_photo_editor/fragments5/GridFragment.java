/*
 * Shows a collage of seven photo frames in a fragment and lets the user pan and pinch-zoom each
 * frame's picture, or swap pictures between frames by dragging. onCreateView finds the frames and
 * their corner drop targets, then sets margins, background and overall zoom from static
 * CollageState and HomeActivity values, and attaches one touch listener per frame.
 * onActivityCreated and onActivityResult then load bitmaps from CollageState slots. On the first
 * finger down, each touch listener snapshots its frame matrix into a CollageState matrix and
 * rebuilds the matrix from that snapshot on every move. The touch-state fields are shared by all
 * frames and reset on each ACTION_DOWN. A long press from a frame's GestureDetector starts a drag
 * that carries the frame as local state; the corner listeners swap drawables on drop and return
 * the frames to center-crop when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
 * Implements OnGestureListener itself, so all seven GestureDetectors report to the same callbacks;
 * activeFrame is how onLongPress tells which frame the gesture came from.
 */
public class GridFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Corner ImageViews that serve as drop targets, one per frame. They are static, so they are
     * shared by every instance of this fragment, and onDestroy nulls them.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    public static ImageView cornerView7;

    /**
     * Drag listeners built in setupDragDrop. Listener N is attached to corner view N and swaps
     * frame N's drawable with the dragged frame's.
     */
    public static View.OnDragListener frame1DragListener;
    public static View.OnDragListener frame2DragListener;
    public static View.OnDragListener frame3DragListener;
    public static View.OnDragListener frame4DragListener;
    public static View.OnDragListener frame5DragListener;
    public static View.OnDragListener frame6DragListener;
    public static View.OnDragListener frame7DragListener;

    /**
     * Built in onCreateView: each fills its parent, with a margin of CollageState.maxCount pixels
     * on all four sides.
     */
    RelativeLayout.LayoutParams frame1Params = null;
    RelativeLayout.LayoutParams frame2Params = null;
    RelativeLayout.LayoutParams frame3Params = null;
    RelativeLayout.LayoutParams frame4Params = null;
    RelativeLayout.LayoutParams frame5Params = null;
    RelativeLayout.LayoutParams frame6Params = null;
    RelativeLayout.LayoutParams frame7Params = null;
    RelativeLayout.LayoutParams overlayParams = null;

    /**
     * The seven photo frames, assigned in onCreateView. The fragment lifecycle runs that before
     * onActivityCreated, which reads them.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    ZoomableRelativeLayout frame7;

    /**
     * Scratch buffer reused on every pan step to read the nine matrix values without allocating.
     */
    private float[] matrixValues = new float[9];
    /**
     * Position and displayed size, in view pixels, of the image being panned, read from the
     * snapshot matrix on each move. They are shared by all frames and overwritten on every pan
     * step.
     */
    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;

    /**
     * One detector per frame, all reporting to this fragment. Each is fed only while the
     * multi-touch detector reports no gesture in progress.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4, gestureDetector5, gestureDetector6, gestureDetector7;

    /**
     * True once a frame has copied its center-crop matrix and switched to MATRIX scale type. A
     * drag end resets it to false, so the next touch captures the fit of whatever picture the
     * frame then holds.
     */
    private boolean frame1Saved, frame2Saved, frame3Saved, frame4Saved, frame5Saved, frame6Saved, frame7Saved;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable savedBackground;

    /**
     * Gesture mode shared by all frames: 0 is none, 1 is a one-finger pan set on ACTION_DOWN, and
     * 2 is a pinch set on ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float lastScale = 0;
    /**
     * lastTouchPoint holds where the first finger went down and is not updated during moves, so
     * each pan offset is the total distance from that point, applied to the down-time snapshot.
     * midTouchPoint is the pinch pivot, fixed when the second finger goes down.
     */
    PointF lastTouchPoint = new PointF();
    PointF midTouchPoint = new PointF();
    private float translateX, translateY;
    /**
     * Distance between the two fingers at ACTION_POINTER_DOWN; the pinch ratio is the current
     * distance divided by this.
     */
    float startSpan = 1;
    /**
     * Finger coordinates at pinch start, stored as x0, x1, y0, y1; set to null on each first down
     * and on a pointer lift.
     */
    float[] startPointers = null;
    /**
     * Copy of the latest touch event, kept by keepLastEvent so onLongPress can check how many
     * pointers are down.
     */
    MotionEvent lastTouchEvent;
    /**
     * Number, 1 to 7, of the frame whose touch listener ran last; onLongPress uses it to choose
     * which frame to drag.
     */
    private int activeFrame;
    float lastRotation = 0;

    /**
     * Layout behind the frames, painted in onCreateView with either a solid color or a bitmap.
     */
    private LinearLayout backgroundLayout;

    /**
     * Working matrix for each frame: rebuilt from its CollageState snapshot on each move,
     * transformed, then pushed to the frame with setImageMatrix.
     */
    private Matrix frame1Matrix = new Matrix();
    private Matrix frame2Matrix = new Matrix();
    private Matrix frame3Matrix = new Matrix();
    private Matrix frame4Matrix = new Matrix();
    private Matrix frame5Matrix = new Matrix();
    private Matrix frame6Matrix = new Matrix();
    private Matrix frame7Matrix = new Matrix();

    /**
     * A single detector shared by all seven frames; each listener passes its own view, so the
     * ScaleListener callbacks receive the touched frame.
     */
    private MultiTouchDetector scaleDetector;

    /**
     * Euclidean distance between pointers 0 and 1, so callers must pass events with at least two
     * pointers. Example: (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent m) {
        float x = m.getX(0) - m.getX(1);
        float y = m.getY(0) - m.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into p rather than allocating a new PointF. Example:
     * (100,200) and (300,400) give (200,300).
     */
    private void calculateMidPoint(PointF p, MotionEvent m) {
        float x = m.getX(0) + m.getX(1);
        float y = m.getY(0) + m.getY(1);
        p.set(x / 2, y / 2);
    }

    /**
     * Recycles the previous copy before storing the next, returning it to the MotionEvent pool.
     * obtain makes a copy because the system may reuse the original event after the listener
     * returns.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so the frames exist. A frame shows the alternate bitmap slot, with
     * no null check, when the FlagState flag tested for it is set. Otherwise it shows its primary
     * slot, but only when that slot is non-null; a null primary slot leaves the frame as inflated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else {
            if (CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else {
            if (CollageState.bitmapSlotF != null) {
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if (FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else {
            if (CollageState.bitmapSlotG != null) {
                frame7.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
    }

    /**
     * Reloads a single frame when an activity started for a result returns. Request codes 1 to 7
     * map to frames 1 to 7, and only RESULT_OK with a non-null primary slot changes the picture.
     * Example: requestCode 3 with RESULT_OK reloads frame3 from bitmapSlotC, while any other
     * result code leaves all frames as they were.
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
    }

    /**
     * Empty public constructor, which the platform needs in order to recreate the fragment.
     */
    public GridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the returned view is added to the container by the
        // caller.
        View rootView = inflater.inflate(R.layout.seven8_fragment_layout, container, false);


        // The casts require these layout ids to be ZoomableRelativeLayout views, and the touch
        // listeners later treat them as ImageView.
        frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);

        // Center-crop fills each frame until its first touch, when the listener copies the
        // resulting matrix and switches to MATRIX.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // These become the drop targets in setupDragDrop, pairing cornerViewN with frameN.
        cornerView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner6);

        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.linny);

        // A null background bitmap means a plain color, with CollageState.selectedIndex passed as
        // the color int.
        if (CollageState.bitmapSlotX == null) {

            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {

            // setBackground only exists from API 16, Jelly Bean; older devices need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
            else
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));

        }

        // Each frame gets its own MATCH_PARENT params, which replace the inflated ones once
        // assigned below.
        frame1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame6Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame7Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // setMargins takes pixels, so a maxCount of 5 insets each frame by 5 pixels on every side.
        frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        overlayParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Assigning these params discards any width, height and margins the layout file gave the
        // frames.
        frame1.setLayoutParams(frame1Params);
        frame2.setLayoutParams(frame2Params);
        frame3.setLayoutParams(frame3Params);
        frame4.setLayoutParams(frame4Params);
        frame5.setLayoutParams(frame5Params);
        frame6.setLayoutParams(frame6Params);
        frame7.setLayoutParams(frame7Params);

        // Scales the whole collage container by HomeActivity.zoomScale on both axes. setScaleX and
        // setScaleY change drawing about the view's pivot, its center by default, without changing
        // measured layout sizes.
        LinearLayout zoomer = (LinearLayout) rootView.findViewById(R.id.zoming);

        zoomer.setScaleX(HomeActivity.zoomScale);
        zoomer.setScaleY(HomeActivity.zoomScale);

        // One multi-touch detector for every frame, plus one GestureDetector per frame built with
        // the listener-only constructor, so all gesture callbacks land in this fragment.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);

        // Pan and pinch for frame 1. Every event updates activeFrame, keeps a copy for onLongPress
        // and feeds the multi-touch detector. gestureDetector1 is fed only when no multi-touch
        // gesture is in progress, and onLongPress separately requires one pointer.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Set before anything else, so a long press reported by gestureDetector1 is
                // attributed to frame 1.
                activeFrame = 1;
                ImageView v = (ImageView) view;
                // Copied on every event, so lastTouchEvent always reflects the current pointer
                // count.
                keepLastEvent(event);
                boolean consumed = false;
                // The multi-touch detector sees every event first. Its return value is held back
                // and used only when neither its in-progress state nor the gesture detector
                // consumed the event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector1.onTouchEvent(event);
                // Touching a frame deselects the text or sticker editor when that class's static
                // mode is 3 and an instance exists; this runs for every event, not only the first
                // down.
                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
                {
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
                {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking strips the pointer index bits, so secondary-finger actions match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Lifting the last finger leaves touchMode as it is; the next ACTION_DOWN
                    // resets it.
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch after creation, or after a drag ends, copies the
                        // center-crop matrix. Switching to MATRIX keeps the picture exactly where
                        // center-crop placed it; under any other scale type, ImageView ignores the
                        // matrix set by setImageMatrix.
                        if (!frame1Saved) {
                            Matrix mat = frame1.getImageMatrix();
                            frame1Matrix.set(mat);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            frame1Saved = true;
                        }
                        // Marks frame 1 as current in HomeActivity and snapshots its matrix into
                        // CollageState.matrixC, which every move of this pan starts from.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(frame1Matrix);
                        // Reference point for the whole pan; each move measures its offset from
                        // here.
                        lastTouchPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    // Lifting one of two fingers ends both pan and pinch. The remaining finger
                    // moves nothing until all fingers lift and a new ACTION_DOWN starts a pan.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                    // The second finger starts a pinch. The current matrix, including any pan so
                    // far, becomes the new snapshot, and the finger distance and midpoint become
                    // the scale base and pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixC.set(frame1Matrix);
                        calculateMidPoint(midTouchPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan: rebuild from the down-time snapshot, then clamp the total offset so
                        // no image edge moves inside the view on either axis. Example: in a view
                        // 300 wide, a 500-wide image at imageX -100 dragged +150 would reach 50,
                        // which is above 0. translateX becomes 100 and the left edge lands at 0,
                        // while the right edge at 500 still covers 300.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is intrinsic size times the matrix scale; a
                            // 250-pixel-wide drawable at scale 2 covers 500 pixels.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - lastTouchPoint.x;
                            translateY = event.getY() - lastTouchPoint.y;
                            // The left-edge rule runs first and the right-edge rule second; when
                            // the image is narrower than the view, both can fire and the
                            // right-edge result wins. Example: a 200-wide image at imageX 0 in a
                            // 300-wide view, with no drag, gets translateX 100, so its right edge
                            // aligns to 300.
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < v.getWidth()) {
                                translateX = v.getWidth() - imageX - imageWidth;
                            }
                            // The same pair of rules vertically: the top edge may not go below 0,
                            // and the bottom edge may not rise above the view height.
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < v.getHeight()) {
                                translateY = v.getHeight() - imageY - imageHeight;
                            }

                            // postTranslate applies the offset after the snapshot's scale, so the
                            // offset stays in view pixels whatever the zoom.
                            frame1Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            // Spans of 10 pixels or less are skipped, so fingers almost on top of
                            // each other cannot collapse the image toward a tiny scale.
                            if (newDist > 10f) {
                                float scale;
                                // Scaling also restarts from the pointer-down snapshot, so the
                                // ratio is relative to the pinch start, not to the previous move.
                                frame1Matrix.set(CollageState.matrixC);

                                scale = newDist / startSpan; // setting the scaling of the
                                // matrix...if scale > 1 means
                                // zoom in...if scale < 1 means
                                // zoom out

                                //scale the image but prevent zooming beyond limits
                                float[] m = new float[9];
                                // Only the horizontal scale is checked, since both axes get the
                                // same factor. Example: with snapshot scale 2, start span 100 and
                                // current span 600, ratio 6 would give 12. That is above 9.5, so
                                // the factor becomes 4.75 and the result is exactly 9.5; a result
                                // below 0.3 is raised the same way.
                                frame1Matrix.getValues(m);
                                float curScale = m[Matrix.MSCALE_X];
                                float newScale = curScale * scale;

                                if (newScale > 9.5) {
                                    scale = 9.5f / curScale;
                                } else if (newScale < .3) {
                                    scale = .3f / curScale;
                                }
                                // Scales about the midpoint of the two fingers at pinch start, so
                                // the image point under that midpoint stays where it is on screen.
                                frame1Matrix.postScale(scale, scale, midTouchPoint.x, midTouchPoint.y);

                            }
                        }
                        break;
                }
                // The matrix is pushed on every event, including down and up, where it just
                // re-applies the unchanged matrix.
                v.setImageMatrix(frame1Matrix);
                // The event counts as handled if the multi-touch detector was mid-gesture, if the
                // gesture detector consumed it, or if the multi-touch detector's onTouchEvent
                // returned true.
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        // Frame 2 repeats frame 1's logic with gestureDetector2 and CollageState.matrixD as its
        // snapshot; ACTION_UP sits last in this switch but does nothing, as in frame 1.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 2;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean consumed = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector2.onTouchEvent(event);
                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
                {
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
                {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first touch, or the first after a drag ends, captures the
                        // center-crop placement of frame 2's current picture before matrix mode
                        // takes over.
                        if (!frame2Saved) {
                            Matrix mat = frame2.getImageMatrix();
                            frame2Matrix.set(mat);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            frame2Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixD is frame 2's snapshot; both pan and pinch moves rebuild
                        // frame2Matrix from it.
                        CollageState.matrixD.set(frame2Matrix);
                        lastTouchPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The pinch base for frame 2 is taken from pointers 0 and 1, whichever
                        // fingers those are.
                        startSpan = spacing(event);
                        CollageState.matrixD.set(frame2Matrix);
                        calculateMidPoint(midTouchPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Same edge clamping as frame 1, measured against frame 2's own width and
                        // height.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - lastTouchPoint.x;
                            translateY = event.getY() - lastTouchPoint.y;
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < v.getWidth()) {
                                translateX = v.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < v.getHeight()) {
                                translateY = v.getHeight() - imageY - imageHeight;
                            }

                            frame2Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // newDist is a boxed Float, unboxed for the comparison and division;
                            // the limits are the same 0.3 and 9.5 as in frame 1.
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                float scale;
                                frame2Matrix.set(CollageState.matrixD);

                                scale = newDist / startSpan; // setting the scaling of the
                                // matrix...if scale > 1 means
                                // zoom in...if scale < 1 means
                                // zoom out

                                //scale the image but prevent zooming beyond limits
                                float[] m = new float[9];
                                frame2Matrix.getValues(m);
                                float curScale = m[Matrix.MSCALE_X];
                                float newScale = curScale * scale;

                                if (newScale > 9.5) {
                                    scale = 9.5f / curScale;
                                } else if (newScale < .3) {
                                    scale = .3f / curScale;
                                }
                                frame2Matrix.postScale(scale, scale, midTouchPoint.x, midTouchPoint.y);

                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Frame 2's working matrix is applied after every event, whichever branch ran.
                v.setImageMatrix(frame2Matrix);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        // Frame 3 follows the same structure with gestureDetector3 and CollageState.matrixE as its
        // snapshot.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 3;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean consumed = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector3.onTouchEvent(event);
                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
                {
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
                {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Capturing the matrix before switching scale type keeps the picture from
                        // jumping when frame 3 leaves center-crop.
                        if (!frame3Saved) {
                            Matrix mat = frame3.getImageMatrix();
                            frame3Matrix.set(mat);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            frame3Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for frame 3's pan; a second finger replaces it with the matrix
                        // current at that moment.
                        CollageState.matrixE.set(frame3Matrix);
                        lastTouchPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixE.set(frame3Matrix);
                        calculateMidPoint(midTouchPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan for frame 3, clamped so that a picture at least as large as the
                        // frame keeps covering it on both axes.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - lastTouchPoint.x;
                            translateY = event.getY() - lastTouchPoint.y;
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < v.getWidth()) {
                                translateX = v.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < v.getHeight()) {
                                translateY = v.getHeight() - imageY - imageHeight;
                            }

                            frame3Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            // Zoom-out example for frame 3: at scale 1, a start span of 200 and
                            // fingers now 50 apart pass the 10-pixel check. The ratio 0.25 would
                            // reach 0.25, below 0.3, so the factor becomes 0.3.
                            if (newDist > 10f) {
                                float scale;
                                frame3Matrix.set(CollageState.matrixE);

                                scale = newDist / startSpan; // setting the scaling of the
                                // matrix...if scale > 1 means
                                // zoom in...if scale < 1 means
                                // zoom out

                                //scale the image but prevent zooming beyond limits
                                float[] m = new float[9];
                                frame3Matrix.getValues(m);
                                float curScale = m[Matrix.MSCALE_X];
                                float newScale = curScale * scale;

                                if (newScale > 9.5) {
                                    scale = 9.5f / curScale;
                                } else if (newScale < .3) {
                                    scale = .3f / curScale;
                                }
                                frame3Matrix.postScale(scale, scale, midTouchPoint.x, midTouchPoint.y);

                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Frame 3 shows its working matrix after each event.
                v.setImageMatrix(frame3Matrix);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        // Frame 4 uses gestureDetector4 and CollageState.matrixF; everything else mirrors frame 1.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 4;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean consumed = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector4.onTouchEvent(event);
                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
                {
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
                {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 4's flag is cleared again only by its drag listener at drag end.
                        if (!frame4Saved) {
                            Matrix mat = frame4.getImageMatrix();
                            frame4Matrix.set(mat);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            frame4Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixF holds frame 4's down-time matrix for the rest of this gesture.
                        CollageState.matrixF.set(frame4Matrix);
                        lastTouchPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Two-finger start for frame 4: span, snapshot and pivot are fixed here
                        // for the whole pinch.
                        startSpan = spacing(event);
                        CollageState.matrixF.set(frame4Matrix);
                        calculateMidPoint(midTouchPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Vertical example for frame 4: in a view 400 high, a 600-high image at
                        // imageY -50 dragged -300 would end at 250. That is above 400, so
                        // translateY becomes 400 + 50 - 600 = -150 and the bottom edge lands at
                        // 400.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - lastTouchPoint.x;
                            translateY = event.getY() - lastTouchPoint.y;
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < v.getWidth()) {
                                translateX = v.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < v.getHeight()) {
                                translateY = v.getHeight() - imageY - imageHeight;
                            }

                            frame4Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Pinch for frame 4, scaled from its pointer-down snapshot and held
                            // between 0.3 and 9.5.
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                float scale;
                                frame4Matrix.set(CollageState.matrixF);

                                scale = newDist / startSpan; // setting the scaling of the
                                // matrix...if scale > 1 means
                                // zoom in...if scale < 1 means
                                // zoom out

                                //scale the image but prevent zooming beyond limits
                                float[] m = new float[9];
                                frame4Matrix.getValues(m);
                                float curScale = m[Matrix.MSCALE_X];
                                float newScale = curScale * scale;

                                if (newScale > 9.5) {
                                    scale = 9.5f / curScale;
                                } else if (newScale < .3) {
                                    scale = .3f / curScale;
                                }
                                frame4Matrix.postScale(scale, scale, midTouchPoint.x, midTouchPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Frame 4's working matrix is applied to the view after each event.
                v.setImageMatrix(frame4Matrix);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });
        // Frame 5 uses gestureDetector5 and CollageState.matrixG as its snapshot.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 5;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean consumed = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector5.onTouchEvent(event);
                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
                {
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
                {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 5 keeps MATRIX mode across gestures until a drag ends.
                        if (!frame5Saved) {
                            Matrix mat = frame5.getImageMatrix();
                            frame5Matrix.set(mat);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            frame5Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixG receives frame 5's matrix at each first finger down.
                        CollageState.matrixG.set(frame5Matrix);
                        lastTouchPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Frame 5's pinch base, pivot and snapshot are captured together, so the
                        // pinch starts from the latest pan.
                        startSpan = spacing(event);
                        CollageState.matrixG.set(frame5Matrix);
                        calculateMidPoint(midTouchPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan for frame 5 needs a drawable, because the displayed size comes from
                        // its intrinsic width and height.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame5Matrix.set(CollageState.matrixG);
                            frame5Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - lastTouchPoint.x;
                            translateY = event.getY() - lastTouchPoint.y;
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < v.getWidth()) {
                                translateX = v.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < v.getHeight()) {
                                translateY = v.getHeight() - imageY - imageHeight;
                            }

                            frame5Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            // Threshold example for frame 5: fingers at (10,10) and (16,18) are
                            // exactly 10 apart, so the move is ignored; only spans above 10
                            // rescale.
                            if (newDist > 10f) {
                                float scale;
                                frame5Matrix.set(CollageState.matrixG);

                                scale = newDist / startSpan; // setting the scaling of the
                                // matrix...if scale > 1 means
                                // zoom in...if scale < 1 means
                                // zoom out

                                //scale the image but prevent zooming beyond limits
                                float[] m = new float[9];
                                frame5Matrix.getValues(m);
                                float curScale = m[Matrix.MSCALE_X];
                                float newScale = curScale * scale;

                                if (newScale > 9.5) {
                                    scale = 9.5f / curScale;
                                } else if (newScale < .3) {
                                    scale = .3f / curScale;
                                }
                                frame5Matrix.postScale(scale, scale, midTouchPoint.x, midTouchPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Frame 5's matrix is committed after each event.
                v.setImageMatrix(frame5Matrix);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        // Frame 6 uses gestureDetector6 and CollageState.matrixH as its snapshot.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 6;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean consumed = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector6.onTouchEvent(event);
                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
                {
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
                {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On frame 6's first touch its center-crop matrix becomes the starting
                        // point for matrix mode.
                        if (!frame6Saved) {
                            Matrix mat = frame6.getImageMatrix();
                            frame6Matrix.set(mat);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            frame6Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixH holds frame 6's matrix from the start of this gesture.
                        CollageState.matrixH.set(frame6Matrix);
                        lastTouchPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Frame 6 pinch start; startSpan is shared with the other frames and
                        // overwritten by whichever frame pinches next.
                        startSpan = spacing(event);
                        CollageState.matrixH.set(frame6Matrix);
                        calculateMidPoint(midTouchPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // imageX through translateY are fields shared with the other frames'
                        // listeners; they hold frame 6's values only until another frame pans.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame6Matrix.set(CollageState.matrixH);
                            frame6Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - lastTouchPoint.x;
                            translateY = event.getY() - lastTouchPoint.y;
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < v.getWidth()) {
                                translateX = v.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < v.getHeight()) {
                                translateY = v.getHeight() - imageY - imageHeight;
                            }

                            frame6Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Frame 6 pinch, using the same ratio and 0.3 to 9.5 limits as the
                            // other frames.
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                float scale;
                                frame6Matrix.set(CollageState.matrixH);

                                scale = newDist / startSpan; // setting the scaling of the
                                // matrix...if scale > 1 means
                                // zoom in...if scale < 1 means
                                // zoom out

                                //scale the image but prevent zooming beyond limits
                                float[] m = new float[9];
                                frame6Matrix.getValues(m);
                                float curScale = m[Matrix.MSCALE_X];
                                float newScale = curScale * scale;

                                if (newScale > 9.5) {
                                    scale = 9.5f / curScale;
                                } else if (newScale < .3) {
                                    scale = .3f / curScale;
                                }
                                frame6Matrix.postScale(scale, scale, midTouchPoint.x, midTouchPoint.y);

                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Frame 6's matrix is pushed after every event.
                v.setImageMatrix(frame6Matrix);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        // Frame 7 uses gestureDetector7 and CollageState.matrixI as its snapshot.
        frame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 7;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean consumed = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector7.onTouchEvent(event);
                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
                {
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
                {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 7 captures its center-crop placement only when its flag is clear.
                        if (!frame7Saved) {
                            Matrix mat = frame7.getImageMatrix();
                            frame7Matrix.set(mat);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            frame7Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixI is frame 7's snapshot for both pan and pinch.
                        CollageState.matrixI.set(frame7Matrix);
                        lastTouchPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Frame 7 pinch start from pointers 0 and 1.
                        startSpan = spacing(event);
                        CollageState.matrixI.set(frame7Matrix);
                        calculateMidPoint(midTouchPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Frame 7 pan, clamped on both axes against the frame's size.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame7Matrix.set(CollageState.matrixI);
                            frame7Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - lastTouchPoint.x;
                            translateY = event.getY() - lastTouchPoint.y;
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < v.getWidth()) {
                                translateX = v.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < v.getHeight()) {
                                translateY = v.getHeight() - imageY - imageHeight;
                            }

                            frame7Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            // Pivot example for frame 7: scaling by 2 about (100,100) keeps that
                            // point fixed and moves an image point at (150,100) to (200,100).
                            if (newDist > 10f) {
                                float scale;
                                frame7Matrix.set(CollageState.matrixI);

                                scale = newDist / startSpan; // setting the scaling of the
                                // matrix...if scale > 1 means
                                // zoom in...if scale < 1 means
                                // zoom out

                                //scale the image but prevent zooming beyond limits
                                float[] m = new float[9];
                                frame7Matrix.getValues(m);
                                float curScale = m[Matrix.MSCALE_X];
                                float newScale = curScale * scale;

                                if (newScale > 9.5) {
                                    scale = 9.5f / curScale;
                                } else if (newScale < .3) {
                                    scale = .3f / curScale;
                                }
                                frame7Matrix.postScale(scale, scale, midTouchPoint.x, midTouchPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Frame 7's working matrix is applied after every event.
                v.setImageMatrix(frame7Matrix);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        // The drag listeners are attached to the corner views found above, so this must run after
        // they are assigned.
        setupDragDrop();
        return rootView;
    }

    // Each corner view accepts a dragged frame and swaps its image with its own frame
    private void setupDragDrop() {

        // Drop handling for corner 1. The listener returns true for every action,
        // ACTION_DRAG_STARTED included, so the corner keeps receiving the rest of each drag,
        // including ACTION_DRAG_ENDED.
        frame1DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape;
                // The highlight drawable is loaded on every drag event, whatever the action.
                shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // The corner is highlighted while the drag shadow is over it and gets
                    // savedBackground back when the shadow leaves.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // On drop, frame 1 exchanges drawables with the dragged frame, which
                        // onLongPress passed as local state; dropping frame 1 on its own corner
                        // swaps it with itself and changes nothing.
                        ImageView targetView = frame1;
                        // Gets the dropped view - originating view
                        ImageView view1 = (ImageView) event.getLocalState();
                        // Both drawables are read before either is set; setting one first would
                        // lose that picture.
                        Drawable bg1 = targetView.getDrawable();
                        Drawable bg2 = view1.getDrawable();
                        view1.setImageDrawable(bg1);
                        targetView.setImageDrawable(bg2);
                        break;
                    // ACTION_DRAG_ENDED reaches every listener that accepted the drag start. So
                    // after any drag, frame 1 goes back to center-crop and its flag clears, and
                    // the next touch captures a fresh matrix for whatever picture it now holds.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame1Saved = false;
                        break;
                }
                return true;
            }
        };

        // Corner 2 counterpart, bound to frame2.
        frame2DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape;
                shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // A drop on corner 2 exchanges frame 2's drawable with the dragged
                        // frame's.
                        ImageView targetView = frame2;
                        // Gets the dropped view - originating view
                        ImageView view1 = (ImageView) event.getLocalState();
                        Drawable bg1 = targetView.getDrawable();
                        Drawable bg2 = view1.getDrawable();
                        view1.setImageDrawable(bg1);
                        targetView.setImageDrawable(bg2);
                        break;
                    // Frame 2 is reset at the end of any drag, even one it took no part in.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame2Saved = false;
                        break;
                }
                return true;
            }
        };

        // Corner 3 counterpart, bound to frame3.
        frame3DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape;
                shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // getLocalState returns the object onLongPress passed to startDrag, which
                        // is always one of the frames.
                        ImageView targetView = frame3;
                        // Gets the dropped view - originating view
                        ImageView view1 = (ImageView) event.getLocalState();
                        Drawable bg1 = targetView.getDrawable();
                        Drawable bg2 = view1.getDrawable();
                        view1.setImageDrawable(bg1);
                        targetView.setImageDrawable(bg2);
                        break;
                    // Resetting the scale type drops any pan or zoom frame 3 had; the picture is
                    // re-fitted by center-crop.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame3Saved = false;
                        break;
                }
                return true;
            }
        };

        // Corner 4 counterpart, bound to frame4.
        frame4DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape;
                shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // A drop on corner 4 swaps pictures between frame 4 and the dragged frame.
                        ImageView targetView = frame4;
                        // Gets the dropped view - originating view
                        ImageView view1 = (ImageView) event.getLocalState();
                        Drawable bg1 = targetView.getDrawable();
                        Drawable bg2 = view1.getDrawable();
                        view1.setImageDrawable(bg1);
                        targetView.setImageDrawable(bg2);
                        break;
                    // Frame 4 returns to center-crop at drag end, and its next touch captures a
                    // new matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame4Saved = false;
                        break;
                }
                return true;
            }
        };

        // Corner 5 counterpart, bound to frame5.
        frame5DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape;
                shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // A drop on corner 5 swaps pictures between frame 5 and the dragged frame.
                        ImageView targetView = frame5;
                        // Gets the dropped view - originating view
                        ImageView view1 = (ImageView) event.getLocalState();
                        Drawable bg1 = targetView.getDrawable();
                        Drawable bg2 = view1.getDrawable();
                        view1.setImageDrawable(bg1);
                        targetView.setImageDrawable(bg2);
                        break;
                    // Frame 5 is re-fitted and its flag cleared at drag end.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame5Saved = false;
                        break;
                }
                return true;
            }
        };

        // Corner 6 counterpart, bound to frame6.
        frame6DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape;
                shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // A drop on corner 6 swaps pictures between frame 6 and the dragged frame.
                        ImageView targetView = frame6;
                        // Gets the dropped view - originating view
                        ImageView view1 = (ImageView) event.getLocalState();
                        Drawable bg1 = targetView.getDrawable();
                        Drawable bg2 = view1.getDrawable();
                        view1.setImageDrawable(bg1);
                        targetView.setImageDrawable(bg2);
                        break;
                    // Frame 6 is re-fitted and its flag cleared at drag end.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame6Saved = false;
                        break;
                }
                return true;
            }
        };

        // Corner 7 counterpart, bound to frame7.
        frame7DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape;
                shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // A drop on corner 7 swaps pictures between frame 7 and the dragged frame.
                        ImageView targetView = frame7;
                        // Gets the dropped view - originating view
                        ImageView view1 = (ImageView) event.getLocalState();
                        Drawable bg1 = targetView.getDrawable();
                        Drawable bg2 = view1.getDrawable();
                        view1.setImageDrawable(bg1);
                        targetView.setImageDrawable(bg2);
                        break;
                    // Frame 7 is re-fitted and its flag cleared at drag end.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame7Saved = false;
                        break;
                }
                return true;
            }
        };


        // Corner N gets listener N, so dropping on a corner swaps with the frame of the same
        // number.
        cornerView1.setOnDragListener(frame1DragListener);
        cornerView2.setOnDragListener(frame2DragListener);
        cornerView3.setOnDragListener(frame3DragListener);
        cornerView4.setOnDragListener(frame4DragListener);
        cornerView5.setOnDragListener(frame5DragListener);
        cornerView6.setOnDragListener(frame6DragListener);
        cornerView7.setOnDragListener(frame7DragListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Nulls the static corner views and listeners so they don't keep this fragment's views
     * reachable after it is destroyed; System.gc is only a request to the runtime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = cornerView4 = null;
        cornerView5 = cornerView6 = cornerView7 = null;
        frame1DragListener = frame2DragListener = frame3DragListener = frame4DragListener = null;
        frame5DragListener = frame6DragListener = frame7DragListener = null;
        System.gc();
    }

    /**
     * Returning false here makes each gesture detector report ACTION_DOWN as unhandled, so the
     * touch listener's result for a down comes from the multi-touch detector.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Scrolling is handled by the touch listeners' own pan code, so the detector's scroll is left
     * unconsumed.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Starts a drag of the last touched frame, but only when the latest event had a single
     * pointer. The frame itself is the drag's local state, which the corner listeners read on
     * drop; the ClipData is empty text because nothing else is passed.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // lastTouchEvent is stored by keepLastEvent before the detector sees any event, so it is
        // set by the time a long press fires.
        if (activeFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
            final ClipData dragData = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // startDrag draws the shadow from frame 1 itself and hands frame1 to every drop
            // listener through getLocalState.
            frame1.startDrag(dragData, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        } else if (activeFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
            final ClipData dragData = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(dragData, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        } else if (activeFrame == 3 && lastTouchEvent.getPointerCount() == 1) {
            final ClipData dragData = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(dragData, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        } else if (activeFrame == 4 && lastTouchEvent.getPointerCount() == 1) {
            final ClipData dragData = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(dragData, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        } else if (activeFrame == 5 && lastTouchEvent.getPointerCount() == 1) {
            final ClipData dragData = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(dragData, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);
        } else if (activeFrame == 6 && lastTouchEvent.getPointerCount() == 1) {
            final ClipData dragData = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(dragData, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(e);
        } else if (activeFrame == 7 && lastTouchEvent.getPointerCount() == 1) {
            final ClipData dragData = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
            frame7.startDrag(dragData, shadowBuilder, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(e);
        }
    }

    /**
     * No feedback while a press is held before it turns into a long press.
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Flings and single taps are left unconsumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Holder for one step of a two-finger transform: focus translation, scale factor, rotation
     * angle, pivot and scale limits.
     */
    private class TransformInfo {
        public float translateDeltaX;
        public float translateDeltaY;
        public float scaleFactor;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Callback for the shared MultiTouchDetector. onScaleBegin records the focus point and finger
     * vector at gesture start, and onScale measures its values against those.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

        private float focusX;
        private float focusY;
        private AngleTracker startVector = new AngleTracker();
        /**
         * Switches that neutralise each part of the transform; minScale and maxScale are copied
         * into each TransformInfo.
         */
        public boolean rotateEnabled = true;
        public boolean moveEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = .1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformInfo info = new TransformInfo();
            // A disabled part falls back to its neutral value: factor 1, rotation 0 or zero
            // translation. Rotation is the angle from the starting finger vector to the current
            // one, and translation is the focus point's total movement since onScaleBegin.
            // Example: a focus of (100,100) at the start and (130,90) now gives deltas of 30 and
            // -10.
            info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            info.rotation = rotateEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0.0f;
            info.translateDeltaX = moveEnabled ? detector.getFocusX() - focusX : 0.0f;
            info.translateDeltaY = moveEnabled ? detector.getFocusY() - focusY : 0.0f;
            // The pivot stays at the focus point captured when the gesture began.
            info.pivotX = focusX;
            info.pivotY = focusY;
            info.minScale = minScale;
            info.maxScale = maxScale;

            return false;
        }
    }
}

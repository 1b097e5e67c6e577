/*
 * Shows a six-frame photo collage in which each frame's photo can be dragged with one finger,
 * pinch-zoomed with two, and swapped with another frame by long-press drag and drop. Frame images,
 * background, margins and zoom are read from static state in CollageState, FlagState and
 * HomeActivity when the view and the activity are created, and again from CollageState when a
 * result returns for request codes 1 to 6. Each frame's touch listener feeds the shared
 * MultiTouchDetector and that frame's own GestureDetector, then rebuilds the frame's matrix from a
 * snapshot stored in CollageState when the gesture began. The six gesture detectors all report to
 * this fragment, which uses activeIndex and the copied last event to start a drag from the touched
 * frame on long press. The corner views' drag listeners swap drawables on drop, and each resets
 * its own frame to center crop when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
 * One fragment instance is the OnGestureListener for all six gesture detectors. Only onLongPress
 * does any work, so the shared field activeIndex is how it knows which frame was pressed.
 */
public class DivisionCollageFragment extends Fragment implements OnGestureListener
{
    /**
     * The six photo frames. Frame N goes with zoomMatrixN, layoutParamsN, matrixSavedN,
     * gestureDetectorN, cornerViewN, dragListenerN and request code N in onActivityResult.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    /**
     * A private copy of the most recent touch event from any frame, owned by this fragment.
     * onLongPress reads its pointer count, and keepLastEvent recycles it when a newer one replaces
     * it.
     */
    MotionEvent lastEvent;
    /**
     * Drop targets, one per frame, each given the drag listener with the same number. Being
     * static, they would outlive this fragment's view, which is why onDestroy sets them back to
     * null.
     */
    public static ImageView cornerView1, cornerView2, cornerView3, cornerView4, cornerView5, cornerView6;
    /**
     * A single detector shared by all six frames; every frame's listener passes its own view in
     * with each event.
     */
    private MultiTouchDetector multiTouchDetector;

    /**
     * Static like the corner views; each anonymous listener holds a reference to this fragment, so
     * onDestroy clears them as well.
     */
    public static OnDragListener dragListener1, dragListener2, dragListener3, dragListener4, dragListener5, dragListener6;
    /**
     * The background put back on a corner view when a drag leaves it or ends, replacing the
     * drop-target highlight.
     */
    private Drawable defaultBackground;
    /**
     * Set to 1–6 at the start of each frame's onTouch, before any detector runs, so the later
     * long-press callback can pick the frame that was touched last.
     */
    private int activeIndex;
    /**
     * Translation for the current drag move, first taken from the finger offset and then clamped
     * so the image keeps covering the frame.
     */
    private float dragDx;
    private float dragDy;

    /**
     * The layout that receives the collage background, either a plain color or a bitmap.
     */
    private LinearLayout contentLayout;
    /**
     * Created in onCreateView with MATCH_PARENT and the shared margin, one per frame so the frames
     * do not share a params object.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    /**
     * Scratch array reused on every one-finger move to read the nine matrix entries without
     * allocating per event.
     */
    private float[] matrixValues = new float[9];
    /**
     * False until a frame's first ACTION_DOWN captures its center-crop matrix and switches it to
     * MATRIX scaling. A frame's drag listener clears it again when a drag ends, so the next touch
     * re-captures the fit of whatever image the frame now holds.
     */
    private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4, matrixSaved5, matrixSaved6;
    /**
     * The scaled image's left and top offsets and its drawn width and height inside the frame,
     * recomputed from the snapshot matrix on every drag move before clamping.
     */
    float imageLeft = 0;
    float imageTop = 0;
    float imageWidth = 0;
    float imageHeight = 0;

    /**
     * Gesture state shared by all frames: 0 means no pan or pinch, 1 means one-finger drag since
     * ACTION_DOWN, and 2 means pinch since ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float lastSpacing = 0;
    /**
     * Position of the first finger at ACTION_DOWN. Drag moves are measured from this point, not
     * from the previous event.
     */
    PointF touchDown = new PointF();
    /**
     * Pinch pivot, set once at second-finger down. It is not updated while the fingers move, so
     * zooming stays centred on where the pinch started.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at second-finger down. Each pinch move divides the new distance by this
     * value to get the zoom factor.
     */
    float startSpacing = 1f;
    float[] pointerCoords = null;
    float scratchValue = 0f;

    /**
     * Each frame's live image matrix. It is overwritten from the CollageState snapshot at the
     * start of every move, then translated or scaled and applied to the view.
     */
    private Matrix zoomMatrix1 = new Matrix();
    private Matrix zoomMatrix2 = new Matrix();
    private Matrix zoomMatrix3 = new Matrix();
    private Matrix zoomMatrix4 = new Matrix();
    private Matrix zoomMatrix5 = new Matrix();
    private Matrix zoomMatrix6 = new Matrix();

    /**
     * Euclidean distance between pointers 0 and 1. For example, fingers at (0, 0) and (30, 40)
     * give 50. The event must carry at least two pointers.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes the halfway point between pointers 0 and 1 into the given point, for example (10, 20)
     * and (30, 60) give (20, 40). The caller's PointF is reused, so nothing is allocated.
     */
    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Input events are recycled by the framework after dispatch, so holding the event itself is
     * not enough for a later long-press callback. It keeps an obtained copy and recycles the
     * previous copy first, so only one copy is held at a time.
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
     * Listener for the shared MultiTouchDetector. onScaleBegin records the focus point and span
     * vector, and onScale expresses the change since then as scale, rotation and translation.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener
    {
        /**
         * Switches for each part of the transform. onScale substitutes the identity value (scale
         * 1, rotation 0, translation 0) for any part that is switched off.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        private float focusX, focusY;

        /**
         * Span vector between the fingers at gesture start; onScale measures rotation as the angle
         * from it to the current span vector.
         */
        private AngleTracker lastVector = new AngleTracker();

        /**
         * Stores the focus and span at the start so every later onScale call measures against a
         * fixed origin rather than against the previous call.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector)
        {
            focusX = multiTouchDetector.getFocusX();
            focusY = multiTouchDetector.getFocusY();
            lastVector.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }

        /**
         * Each field of the new ScaleState comes from the detector. The scale is the detector's
         * scale factor, and the rotation is AngleTracker's angle between the stored and current
         * span vectors. The translation is how far the focus has moved since onScaleBegin, and the
         * pivot is the starting focus. The limits copy minScale and maxScale.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector multiTouchDetector)
        {
            ScaleState scaleState = new ScaleState();
            scaleState.scale = this.scaleEnabled ? multiTouchDetector.getScaleFactor() : 1.0f;
            scaleState.rotation = this.rotateEnabled ? AngleTracker.getAngle(lastVector, multiTouchDetector.getCurrentSpanVector()) : 0.0f;
            scaleState.translateX = this.translateEnabled ? multiTouchDetector.getFocusX() - focusX : 0.0f;
            scaleState.translateY = this.translateEnabled ? multiTouchDetector.getFocusY() - focusY : 0.0f;
            scaleState.pivotX = focusX;
            scaleState.pivotY = focusY;
            scaleState.minScaleLimit = minScale;
            scaleState.maxScaleLimit = maxScale;
            return false;
        }
    }

    /**
     * Plain value holder describing one multi-touch step: scale, rotation, translation, pivot and
     * the allowed scale range.
     */
    private class ScaleState
    {
        public float scale;
        public float rotation;
        public float translateX;
        public float translateY;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * One GestureDetector per frame, all reporting to this fragment. Each frame's listener feeds
     * only its own detector.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4, gestureDetector5, gestureDetector6;

    /**
     * Runs after onCreateView, so the frames exist. For each frame, a set flag in FlagState
     * selects an alternate bitmap from CollageState; otherwise the primary bitmap is shown only if
     * it is not null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // With flagA set, frame 1 takes bitmapSlotN without a null check.
        if (FlagState.flagA)
        {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        }
        else
        {
            // When the bitmap is null the frame keeps whatever image the layout gave it.
            if (CollageState.bitmapSlotA != null)
            {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        // Frames 2 to 5 follow the same pattern with their own flag and slot pair, for example
        // flagB chooses between bitmapSlotO and bitmapSlotBLower.
        if (FlagState.flagB)
        {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        }
        else
        {
            if (CollageState.bitmapSlotBLower != null)
            {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        if (FlagState.flagC)
        {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        }
        else
        {
            if (CollageState.bitmapSlotC != null)
            {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

        if (FlagState.flagD)
        {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        }
        else
        {
            if (CollageState.bitmapSlotD != null)
            {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }

        if (FlagState.flagE)
        {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        }
        else
        {
            if (CollageState.bitmapSlotE != null)
            {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }

        if (FlagState.flagE)
        {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        }
        else
        {
            if (CollageState.bitmapSlotF != null)
            {
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
    }

    /**
     * Request codes 1 to 6 map to frames 1 to 6. The new image is read from the matching static
     * slot in CollageState, not from the returned Intent. Other codes and cancelled results leave
     * the frames as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 refreshes frame 1 from bitmapSlotA, and only after RESULT_OK.
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // A null slot leaves the previous image in place instead of clearing the frame.
                if (CollageState.bitmapSlotA != null)
                {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        // Code 2 uses bitmapSlotBLower; codes 3 to 6 continue with bitmapSlotC to bitmapSlotF.
        if (requestCode == 2)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (CollageState.bitmapSlotBLower != null)
                {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }

            }
        }
        if (requestCode == 3)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (CollageState.bitmapSlotC != null)
                {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }

            }
        }
        if (requestCode == 4)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (CollageState.bitmapSlotD != null)
                {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }

            }
        }
        if (requestCode == 5)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (CollageState.bitmapSlotE != null)
                {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }

            }
        }
        if (requestCode == 6)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (CollageState.bitmapSlotF != null)
                {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }

            }
        }
    }

    /**
     * No setup happens here; all views and listeners are built in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the view, applies background, margins and zoom from static state, then wires a touch
     * listener to every frame and a drag listener to every corner view. All listeners must exist
     * before the view is returned, because long press and drop depend on each other across frames.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.sixth8_fragment_layout,
                container, false);
        frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        // Frames start in CENTER_CROP so the framework computes a fitted matrix. The first
        // ACTION_DOWN copies that matrix before switching to MATRIX, so pan and zoom start from
        // the fitted view instead of the raw image size.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner view N is the drop target for frame N; its drag listener swaps images into that
        // frame.
        cornerView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.linny);

        // With no background bitmap in CollageState, selectedIndex is used directly as a color int
        // for the background.
        if (CollageState.bitmapSlotX == null)
        {
            contentLayout.setBackgroundColor(CollageState.selectedIndex);
        }
        else
        {
            // setBackground only exists from API 16 (Jelly Bean), so older devices use the earlier
            // setBackgroundDrawable for the same bitmap.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                contentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
            else
            {
                contentLayout.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
        }

        // All six frames fill their parents, inset on every side by the same margin.
        layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // CollageState.maxCount is used as the margin in pixels on all four sides, so a value of
        // 10 leaves a 10-pixel border around each frame.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);

        // Each frame gets its own params object, so a later change to one frame's margins does not
        // move the others.
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);

        // The whole collage container is scaled uniformly by HomeActivity.zoomScale, in both axes
        // and around the view's pivot.
        LinearLayout relativeLayoutzoom = (LinearLayout) rootView.findViewById(R.id.zoming);
        relativeLayoutzoom.setScaleX(HomeActivity.zoomScale);
        relativeLayoutzoom.setScaleY(HomeActivity.zoomScale);

        // Created once per view and shared by all frames; onScaleBegin captures the gesture's
        // starting point for whichever frame is being touched.
        multiTouchDetector = new MultiTouchDetector(new ScaleListener());

        // The fragment is passed as the listener, so long presses on any frame arrive in this
        // class's onLongPress.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);

        // Frame 1's touch handler works in four steps. It records the frame as active, runs the
        // detectors, and clears text and sticker selection. It then updates zoomMatrix1 according
        // to the action and applies it. The other five listeners repeat this with their own
        // matrix, snapshot and detector.
        frame1.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                boolean consumed = false;
                // Set before the detectors run, because a long press detected from this stream
                // reports back through the fragment-wide onLongPress.
                activeIndex = 1;
                ImageView imageView = (ImageView) view;
                // Copied on every event so that, when a long press fires, onLongPress sees the
                // pointer count of the latest event from this frame.
                keepLastEvent(event);

                // Let the touch detector inspect the event.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                // While a multi-touch gesture is in progress the single-touch gesture detector is
                // not fed, so a pinch cannot also count as a long press.
                consumed = multiTouchDetector.isInProgress();

                if (!consumed)
                {
                    consumed = gestureDetector1.onTouchEvent(event);
                }

                // In text mode 3, touching a frame calls deselect on the text container, if one
                // exists.
                if (TextActivity.targetMode == 3)
                {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                // In sticker mode 3, touching a frame likewise deselects the sticker editor, if
                // one exists.
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                // Masking off the pointer index bits lets ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    case MotionEvent.ACTION_DOWN:

                        // Runs only on the first touch after creation or after a drag ended. It
                        // keeps the fitted center-crop matrix as the starting point, then switches
                        // to MATRIX so the matrix set at the end of onTouch is used as given.
                        if (!matrixSaved1)
                        {
                            Matrix currentMatrix1 = frame1.getImageMatrix();
                            zoomMatrix1.set(currentMatrix1);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }

                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at finger down. Every following move restarts
                        // from it, so each move applies the total offset since touchDown rather
                        // than adding small per-event steps.
                        CollageState.matrixC.set(zoomMatrix1);
                        touchDown.set(event.getX(), event.getY());
                        // Mode 1 enables the drag branch in ACTION_MOVE until a second finger or
                        // pointer-up changes it.
                        touchMode = 1;

                        pointerCoords = null;
                        break;

                    // A second finger switches to pinch. The snapshot is taken again so the zoom
                    // starts from wherever the drag had moved the image.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Distance at this moment is the reference for every later pinch move; for
                        // example, 100 px here and 150 px later gives a factor of 1.5.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(zoomMatrix1);

                        midPoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    // Lifting one of two fingers sets mode 0 and ends both pan and pinch. Without
                    // this, the remaining finger would drag relative to the stale touchDown point
                    // and make the image jump; a new ACTION_DOWN is needed to resume.
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    // Both branches read the snapshot, not zoomMatrix1, so repeated moves do not
                    // compound.
                    case MotionEvent.ACTION_MOVE:

                        // A frame without a drawable is not moved, because its intrinsic size is
                        // needed for the bounds check.
                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            zoomMatrix1.set(CollageState.matrixC);

                            zoomMatrix1.getValues(matrixValues);
                            // Translation gives the image's left and top edges in view
                            // coordinates. Scale times intrinsic size gives its drawn width and
                            // height, for example 0.5 × 1200 = 600 px.
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * imageView.getDrawable().getIntrinsicHeight();

                            // Raw offset from the finger-down point, before clamping.
                            dragDx = event.getX() - touchDown.x;
                            dragDy = event.getY() - touchDown.y;

                            // Keeps the image's left edge at or left of the frame's left edge. For
                            // example, with imageLeft = -100 and a drag of +150, the edge would
                            // land at 50, so the drag is cut to +100.
                            if (imageLeft + dragDx > 0)
                            {
                                dragDx = -imageLeft;
                            }
                            // Keeps the right edge at or past the frame's right edge. With
                            // imageLeft = -100, width 600 and a 400 px view, a drag of -250 gives
                            // 250 < 400, so the drag becomes 400 + 100 - 600 = -100. If the image
                            // is narrower than the frame, both checks fire and this later one
                            // wins, aligning the right edges.
                            if (imageLeft + dragDx + imageWidth < imageView.getWidth())
                            {
                                dragDx = imageView.getWidth() - imageLeft - imageWidth;
                            }
                            // The same rule on the vertical axis: the top edge may not come below
                            // the frame's top.
                            if (imageTop + dragDy > 0)
                            {
                                dragDy = -imageTop;
                            }
                            // The bottom edge may not rise above the frame's bottom; as
                            // horizontally, this check runs last and decides when the image is
                            // shorter than the frame.
                            if (imageTop + dragDy + imageHeight < imageView.getHeight())
                            {
                                dragDy = imageView.getHeight() - imageTop - imageHeight;
                            }

                            // Applied after the snapshot's own translation, in view pixels, so the
                            // offsets above add directly to imageLeft and imageTop.
                            zoomMatrix1.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == 2 && event.getPointerCount() == 2)
                        {
                            // pinch zooming
                            float newDist = spacing(event);
                            // Moves where the fingers are within 10 px are ignored, which keeps a
                            // near-zero distance from collapsing the image.
                            if (newDist > 10f)
                            {
                                // Zoom is also rebuilt from the snapshot, so the factor below is
                                // the total change since the second finger went down.
                                zoomMatrix1.set(CollageState.matrixC);

                                // For example, 150 / 100 = 1.5 when the fingers have spread from
                                // 100 px to 150 px apart.
                                float scale = newDist / startSpacing;

                                float[] values = new float[9];
                                zoomMatrix1.getValues(values);
                                // Only the X scale is read. This matches the Y scale when the
                                // snapshot comes from a center-crop fit, because that mode scales
                                // both axes equally.
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                // Caps the resulting absolute scale between 0.30 and 9.5. With
                                // currentScale 8 and factor 1.5, the result 12 is too large, so
                                // the factor becomes 9.5 / 8 = 1.1875. With currentScale 0.4 and
                                // factor 0.5, the result 0.2 is too small, so the factor becomes
                                // 0.75.
                                if (testScale > 9.5)
                                {
                                    scale = 9.5f / currentScale;
                                }
                                else if (testScale < .30)
                                {
                                    scale = .30f / currentScale;
                                }

                                // Scales around the pinch midpoint from second-finger down, so
                                // that point stays fixed on screen while zooming.
                                zoomMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                }
                // Applied on every event, including down and pointer-up, so the view always shows
                // zoomMatrix1 once MATRIX mode is on.
                imageView.setImageMatrix(zoomMatrix1);

                // If neither detector claimed the event, the multi-touch detector's own return
                // value decides what the listener reports.
                if (!consumed)
                {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Frame 2's handler, tied to zoomMatrix2, CollageState.matrixD, gestureDetector2 and
        // matrixSaved2.
        frame2.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                boolean consumed = false;

                // Frame 2 becomes the long-press candidate for this touch.
                activeIndex = 2;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);

                // Let the touch detector inspect the event.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                consumed = multiTouchDetector.isInProgress();

                if (!consumed)
                {
                    consumed = gestureDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3)
                {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3)
                {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    case MotionEvent.ACTION_DOWN:

                        // First touch on frame 2 since creation or since a drag ended: capture its
                        // fitted matrix and switch to MATRIX mode.
                        if (!matrixSaved2)
                        {
                            Matrix currentMatrix2 = frame2.getImageMatrix();
                            zoomMatrix2.set(currentMatrix2);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Frame 2's snapshot lives in matrixD, and both the drag and pinch
                        // branches restart from it on every move.
                        CollageState.matrixD.set(zoomMatrix2);
                        touchDown.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);
                        // Re-snapshot at the second finger so the pinch continues from the dragged
                        // position.
                        CollageState.matrixD.set(zoomMatrix2);

                        midPoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Mode 0 ends both drag and pinch until the next ACTION_DOWN for frame 2.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // Rebuilt from matrixD so the offset since touchDown is applied once,
                            // not added to earlier moves.
                            zoomMatrix2.set(CollageState.matrixD);

                            zoomMatrix2.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDown.x;
                            dragDy = event.getY() - touchDown.y;

                            // The same four clamps as frame 1 keep frame 2's image covering the
                            // frame; horizontal overflow is corrected first, then vertical.
                            if (imageLeft + dragDx > 0)
                            {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < imageView.getWidth())
                            {
                                dragDx = imageView.getWidth() - imageLeft - imageWidth;
                            }
                            if (imageTop + dragDy > 0)
                            {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < imageView.getHeight())
                            {
                                dragDy = imageView.getHeight() - imageTop - imageHeight;
                            }

                            zoomMatrix2.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == 2 && event.getPointerCount() == 2)
                        {
                            float newDist = spacing(event);
                            // Pinches with fingers 10 px or less apart are ignored for frame 2 as
                            // well.
                            if (newDist > 10f)
                            {
                                zoomMatrix2.set(CollageState.matrixD);

                                float scale = newDist / startSpacing;

                                float[] values = new float[9];
                                zoomMatrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                // Clamp to an absolute scale range of 0.30 to 9.5; for example,
                                // currentScale 2 and factor 6 would give 12, so the factor becomes
                                // 4.75.
                                if (testScale > 9.5)
                                {
                                    scale = 9.5f / currentScale;
                                }
                                else if (testScale < .30)
                                {
                                    scale = .30f / currentScale;
                                }

                                zoomMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Frame 2 always shows zoomMatrix2 after each event.
                imageView.setImageMatrix(zoomMatrix2);

                // Falls back to the multi-touch detector's result when neither detector claimed
                // the event.
                if (!consumed)
                {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Frame 3's handler, tied to zoomMatrix3, CollageState.matrixE, gestureDetector3 and
        // matrixSaved3.
        frame3.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                boolean consumed = false;

                // Frame 3 becomes the long-press candidate.
                activeIndex = 3;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                // An ongoing multi-touch gesture marks the event as consumed and keeps it from
                // gestureDetector3.
                consumed = multiTouchDetector.isInProgress();

                if (!consumed)
                {
                    consumed = gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3)
                {
                    if (TextActivity.homeContainer != null)
                    {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3)
                {
                    if (StickersAct.stickerEditor != null)
                    {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    case MotionEvent.ACTION_DOWN:

                        // Capture frame 3's center-crop matrix once, then hand control of the
                        // matrix to this listener.
                        if (!matrixSaved3)
                        {
                            Matrix currentMatrix3 = frame3.getImageMatrix();
                            zoomMatrix3.set(currentMatrix3);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Frame 3's snapshot is matrixE, restored at the start of every move.
                        CollageState.matrixE.set(zoomMatrix3);
                        touchDown.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);
                        // Re-snapshot so the pinch starts from the image as it is now.
                        CollageState.matrixE.set(zoomMatrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends frame 3's gesture until a fresh finger-down sets touchDown again.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // Start from matrixE so drag offsets are measured from the finger-down
                            // state.
                            zoomMatrix3.set(CollageState.matrixE);

                            zoomMatrix3.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDown.x;
                            dragDy = event.getY() - touchDown.y;

                            // Same edge clamping as the other frames: left, right, top, then
                            // bottom, with the later check winning when the image is smaller than
                            // the frame.
                            if (imageLeft + dragDx > 0)
                            {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < imageView.getWidth())
                            {
                                dragDx = imageView.getWidth() - imageLeft - imageWidth;
                            }
                            if (imageTop + dragDy > 0)
                            {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < imageView.getHeight())
                            {
                                dragDy = imageView.getHeight() - imageTop - imageHeight;
                            }

                            zoomMatrix3.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == 2 && event.getPointerCount() == 2)
                        {
                            // pinch zooming
                            float newDist = spacing(event);
                            // Close fingers (10 px or less) give no zoom for frame 3.
                            if (newDist > 10f)
                            {
                                zoomMatrix3.set(CollageState.matrixE);

                                float scale = newDist / startSpacing;

                                float[] values = new float[9];
                                zoomMatrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                // Absolute scale for frame 3 is kept between 0.30 and 9.5 by
                                // rewriting the factor from the snapshot's current scale.
                                if (testScale > 9.5)
                                {
                                    scale = 9.5f / currentScale;
                                }
                                else if (testScale < .30)
                                {
                                    scale = .30f / currentScale;
                                }

                                zoomMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                }
                // Frame 3 shows zoomMatrix3 after each event.
                imageView.setImageMatrix(zoomMatrix3);

                if (!consumed)
                {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Frame 4's handler, tied to zoomMatrix4, CollageState.matrixF, gestureDetector4 and
        // matrixSaved4.
        frame4.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                boolean consumed = false;

                // Frame 4 becomes the long-press candidate.
                activeIndex = 4;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);

                // Let the touch detector inspect the event.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                consumed = multiTouchDetector.isInProgress();

                if (!consumed)
                {
                    consumed = gestureDetector4.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3)
                {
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

                        // One-time capture of frame 4's fitted matrix before switching to MATRIX
                        // mode.
                        if (!matrixSaved4)
                        {
                            Matrix currentMatrix4 = frame4.getImageMatrix();
                            zoomMatrix4.set(currentMatrix4);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Snapshot into matrixF, the base for every move of this gesture on frame
                        // 4.
                        CollageState.matrixF.set(zoomMatrix4);
                        touchDown.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);
                        // Second finger down: refresh matrixF so the zoom builds on the current
                        // pan.
                        CollageState.matrixF.set(zoomMatrix4);

                        midPoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger stops both pan and pinch on frame 4.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // Reset to matrixF so this move's offset is absolute from touchDown.
                            zoomMatrix4.set(CollageState.matrixF);

                            zoomMatrix4.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDown.x;
                            dragDy = event.getY() - touchDown.y;

                            // Clamp so frame 4's image edges stay outside the frame's edges; for
                            // example, imageTop -50 with dy +80 is cut to dy +50.
                            if (imageLeft + dragDx > 0)
                            {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < imageView.getWidth())
                            {
                                dragDx = imageView.getWidth() - imageLeft - imageWidth;
                            }
                            if (imageTop + dragDy > 0)
                            {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < imageView.getHeight())
                            {
                                dragDy = imageView.getHeight() - imageTop - imageHeight;
                            }

                            zoomMatrix4.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == 2 && event.getPointerCount() == 2)
                        {
                            // pinch zooming
                            float newDist = spacing(event);

                            // No zoom while the fingers are 10 px apart or less.
                            if (newDist > 10f)
                            {
                                zoomMatrix4.set(CollageState.matrixF);

                                float scale = newDist / startSpacing;

                                float[] values = new float[9];

                                zoomMatrix4.getValues(values);

                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;

                                // For example, currentScale 0.5 and factor 0.5 give 0.25 < 0.30,
                                // so the factor becomes 0.6 and the result is exactly 0.30.
                                if (testScale > 9.5)
                                {
                                    scale = 9.5f / currentScale;
                                }
                                else if (testScale < .30)
                                {
                                    scale = .30f / currentScale;
                                }

                                zoomMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }

                        break;

                }
                // Frame 4 shows zoomMatrix4 after each event.
                imageView.setImageMatrix(zoomMatrix4);

                if (!consumed)
                {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Frame 5's handler, tied to zoomMatrix5, CollageState.matrixG, gestureDetector5 and
        // matrixSaved5.
        frame5.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                boolean consumed = false;

                // Frame 5 becomes the long-press candidate.
                activeIndex = 5;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);

                // Let the touch detector inspect the event.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                consumed = multiTouchDetector.isInProgress();

                if (!consumed)
                {
                    consumed = gestureDetector5.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3)
                {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    case MotionEvent.ACTION_DOWN:

                        // One-time capture of frame 5's center-crop matrix, repeated only after a
                        // drag ends.
                        if (!matrixSaved5)
                        {
                            Matrix currentMatrix5 = frame5.getImageMatrix();
                            zoomMatrix5.set(currentMatrix5);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixG holds frame 5's finger-down snapshot.
                        CollageState.matrixG.set(zoomMatrix5);
                        touchDown.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Reference distance and fresh snapshot for frame 5's pinch.
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(zoomMatrix5);

                        midPoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Frame 5 stops responding to moves until the next ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // Restored from matrixG so repeated moves don't accumulate.
                            zoomMatrix5.set(CollageState.matrixG);

                            zoomMatrix5.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDown.x;
                            dragDy = event.getY() - touchDown.y;

                            // Same edge clamping as frame 1, using frame 5's size and drawable.
                            if (imageLeft + dragDx > 0)
                            {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < imageView.getWidth())
                            {
                                dragDx = imageView.getWidth() - imageLeft - imageWidth;
                            }
                            if (imageTop + dragDy > 0)
                            {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < imageView.getHeight())
                            {
                                dragDy = imageView.getHeight() - imageTop - imageHeight;
                            }

                            zoomMatrix5.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == 2 && event.getPointerCount() == 2)
                        {
                            // pinch zooming
                            float newDist = spacing(event);
                            // Ignore pinches with fingers 10 px or less apart.
                            if (newDist > 10f)
                            {
                                zoomMatrix5.set(CollageState.matrixG);

                                float scale = newDist / startSpacing;

                                float[] values = new float[9];
                                zoomMatrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                // The factor is rewritten so frame 5's absolute scale stays
                                // between 0.30 and 9.5.
                                if (testScale > 9.5)
                                {
                                    scale = 9.5f / currentScale;
                                }
                                else if (testScale < .30)
                                {
                                    scale = .30f / currentScale;
                                }
                                zoomMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);

                            }
                        }

                        break;

                }
                // Frame 5 shows zoomMatrix5 after each event.
                imageView.setImageMatrix(zoomMatrix5);

                if (!consumed)
                {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Frame 6's handler, tied to zoomMatrix6, CollageState.matrixH, gestureDetector6 and
        // matrixSaved6.
        frame6.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                boolean consumed = false;
                // Frame 6 becomes the long-press candidate.
                activeIndex = 6;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);

                // Let the touch detector inspect the event.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                consumed = multiTouchDetector.isInProgress();

                if (!consumed)
                {
                    consumed = gestureDetector6.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3)
                {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    case MotionEvent.ACTION_DOWN:

                        // One-time capture of frame 6's fitted matrix.
                        if (!matrixSaved6)
                        {
                            Matrix currentMatrix6 = frame6.getImageMatrix();
                            zoomMatrix6.set(currentMatrix6);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixH holds frame 6's finger-down snapshot.
                        CollageState.matrixH.set(zoomMatrix6);
                        touchDown.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);
                        // Re-snapshot into matrixH at second finger down.
                        CollageState.matrixH.set(zoomMatrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends frame 6's gesture until a new finger-down.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // Reset from matrixH so the offset since touchDown is applied once.
                            zoomMatrix6.set(CollageState.matrixH);

                            zoomMatrix6.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDown.x;
                            dragDy = event.getY() - touchDown.y;

                            // Same four edge clamps as the other frames, here on frame 6.
                            if (imageLeft + dragDx > 0)
                            {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < imageView.getWidth())
                            {
                                dragDx = imageView.getWidth() - imageLeft - imageWidth;
                            }
                            if (imageTop + dragDy > 0)
                            {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < imageView.getHeight())
                            {
                                dragDy = imageView.getHeight() - imageTop - imageHeight;
                            }

                            zoomMatrix6.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == 2 && event.getPointerCount() == 2)
                        {
                            // pinch zooming
                            float newDist = spacing(event);
                            // Frame 6 ignores pinches with fingers 10 px or less apart.
                            if (newDist > 10f)
                            {
                                zoomMatrix6.set(CollageState.matrixH);

                                float scale = newDist / startSpacing;

                                float[] values = new float[9];
                                zoomMatrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                // Frame 6's absolute scale is kept between 0.30 and 9.5.
                                if (testScale > 9.5)
                                {
                                    scale = 9.5f / currentScale;
                                }
                                else if (testScale < .30)
                                {
                                    scale = .30f / currentScale;
                                }

                                zoomMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }

                        break;

                }
                // Frame 6 shows zoomMatrix6 after each event.
                imageView.setImageMatrix(zoomMatrix6);

                if (!consumed)
                {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });

        // Drop target for frame 1, attached to cornerView1. It highlights while a drag hovers and
        // swaps images on drop. When the drag ends, it returns frame 1 to center crop so the next
        // touch re-captures a fitted matrix.
        dragListener1 = new OnDragListener()
        {
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                final int action = event.getAction();
                // The highlight drawable is loaded again on every drag event, including events
                // that don't use it.
                final Drawable draw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    // Nothing is done here, but the listener still returns true below. Under the
                    // Android drag rules, that return is what makes this view receive the later
                    // drag events for this drag.
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    // Shows the drop-target shape while the dragged frame hovers over this corner
                    // view.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(draw);
                        break;
                    // The finger left without dropping, so the highlight is removed.
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps images between frame 1 and the dragged frame. For example, dragging
                    // frame 4 here gives frame 1 frame 4's drawable and frame 4 frame 1's.
                    // Dropping a frame on its own corner swaps it with itself and changes nothing.
                    case DragEvent.ACTION_DROP:
                        ZoomableRelativeLayout monitor = frame1;
                        // The local state is the frame passed to startDrag in onLongPress, so it
                        // is always one of the six frames.
                        ImageView v1 = (ImageView) event.getLocalState();
                        Drawable monitorDraw = monitor.getDrawable();
                        Drawable selfie = v1.getDrawable();
                        v1.setImageDrawable(monitorDraw);
                        monitor.setImageDrawable(selfie);
                        break;
                    // Sent at the end of the drag whether or not the drop landed here. Frame 1's
                    // pan and zoom are discarded, so its image, possibly just swapped, is shown
                    // center-cropped again.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                }
                return true;
            }
        };

        // Drop target for frame 2 on cornerView2, with the same behaviour as dragListener1.
        dragListener2 = new OnDragListener()
        {
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                final int action = event.getAction();
                final Drawable draw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(draw);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between frame 2 and the frame being dragged.
                    case DragEvent.ACTION_DROP:
                        ZoomableRelativeLayout monitor = frame2;
                        ImageView v1 = (ImageView) event.getLocalState();
                        Drawable monitorDraw = monitor.getDrawable();
                        Drawable selfie = v1.getDrawable();
                        v1.setImageDrawable(monitorDraw);
                        monitor.setImageDrawable(selfie);
                        break;
                    // Frame 2 goes back to center crop and will re-capture its matrix on the next
                    // touch.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                }
                return true;
            }
        };

        // Drop target for frame 3 on cornerView3.
        dragListener3 = new OnDragListener()
        {
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                final int action = event.getAction();
                final Drawable draw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(draw);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between frame 3 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ZoomableRelativeLayout monitor = frame3;
                        ImageView v1 = (ImageView) event.getLocalState();
                        Drawable monitorDraw = monitor.getDrawable();
                        Drawable selfie = v1.getDrawable();
                        v1.setImageDrawable(monitorDraw);
                        monitor.setImageDrawable(selfie);
                        break;
                    // Frame 3 goes back to center crop and clears matrixSaved3.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                }
                return true;
            }
        };

        // Drop target for frame 4 on cornerView4.
        dragListener4 = new OnDragListener()
        {
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                final int action = event.getAction();
                final Drawable draw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(draw);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between frame 4 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ZoomableRelativeLayout monitor = frame4;
                        ImageView v1 = (ImageView) event.getLocalState();
                        Drawable monitorDraw = monitor.getDrawable();
                        Drawable selfie = v1.getDrawable();
                        v1.setImageDrawable(monitorDraw);
                        monitor.setImageDrawable(selfie);
                        break;
                    // Frame 4 goes back to center crop and clears matrixSaved4.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                }
                return true;
            }
        };

        // Drop target for frame 5 on cornerView5.
        dragListener5 = new OnDragListener()
        {
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                final int action = event.getAction();
                final Drawable draw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(draw);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between frame 5 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ZoomableRelativeLayout monitor = frame5;
                        ImageView v1 = (ImageView) event.getLocalState();
                        Drawable monitorDraw = monitor.getDrawable();
                        Drawable selfie = v1.getDrawable();
                        v1.setImageDrawable(monitorDraw);
                        monitor.setImageDrawable(selfie);
                        break;
                    // Frame 5 goes back to center crop and clears matrixSaved5.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                }
                return true;
            }
        };

        // Drop target for frame 6 on cornerView6.
        dragListener6 = new OnDragListener()
        {
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                final int action = event.getAction();
                final Drawable draw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(draw);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between frame 6 and the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ZoomableRelativeLayout monitor = frame6;
                        ImageView v1 = (ImageView) event.getLocalState();
                        Drawable monitorDraw = monitor.getDrawable();
                        Drawable selfie = v1.getDrawable();
                        v1.setImageDrawable(monitorDraw);
                        monitor.setImageDrawable(selfie);
                        break;
                    // Frame 6 goes back to center crop and clears matrixSaved6.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                }
                return true;
            }
        };

        // Corner view N gets listener N, so a drop on it swaps with frame N.
        cornerView1.setOnDragListener(dragListener1);
        cornerView2.setOnDragListener(dragListener2);
        cornerView3.setOnDragListener(dragListener3);
        cornerView4.setOnDragListener(dragListener4);
        cornerView5.setOnDragListener(dragListener5);
        cornerView6.setOnDragListener(dragListener6);

        // The fragment framework attaches this view; the listeners above refer to this fragment's
        // frames and fields.
        return rootView;
    }

    /**
     * Clears the static corner views and drag listeners so the class no longer references this
     * fragment's views or listeners, then asks the runtime to run a garbage collection, which it
     * may ignore.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        dragListener1 = dragListener2 = dragListener3 = null;
        dragListener4 = dragListener5 = dragListener6 = null;
        System.gc();
    }

    /**
     * Returning false claims nothing on down, so each frame's consumed result comes from the other
     * paths in its listener.
     */
    @Override
    public boolean onDown(MotionEvent arg0)
    {
        return false;
    }

    /**
     * Flings are not used; frame movement is handled in the touch listeners.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    /**
     * Called by whichever frame's GestureDetector detected the hold. activeIndex picks that frame,
     * and a drag starts only if the copied last event has one pointer, so a hold during a pinch
     * does nothing. lastEvent is set on every touch before the detector runs, so it is not null
     * here.
     */
    @Override
    public void onLongPress(MotionEvent arg0)
    {
        if (activeIndex == 1 && lastEvent.getPointerCount() == 1)
        {
            // The clip data is empty because the drop listeners read the source frame from the
            // drag's local state, not from the clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // The frame itself is the local state that the corner views' listeners cast back to
            // ImageView on drop.
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            // Passes the press on to the frame's own onLongPress after the drag has started.
            frame1.onLongPress(arg0);
        }
        else if (activeIndex == 2 && lastEvent.getPointerCount() == 1)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(arg0);
        }
        else if (activeIndex == 3 && lastEvent.getPointerCount() == 1)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);

            frame3.onLongPress(arg0);
        }
        else if (activeIndex == 4 && lastEvent.getPointerCount() == 1)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);

            frame4.onLongPress(arg0);
        }
        else if (activeIndex == 5 && lastEvent.getPointerCount() == 1)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);

            frame5.onLongPress(arg0);
        }
        else if (activeIndex == 6 && lastEvent.getPointerCount() == 1)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);

            frame6.onLongPress(arg0);
        }
    }

    /**
     * Only calls the framework; no state is saved on pause.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Scrolls are ignored here because the touch listeners handle dragging directly.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    /**
     * No visual feedback on press.
     */
    @Override
    public void onShowPress(MotionEvent arg0)
    {

    }

    /**
     * Taps are not handled and report as unconsumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent arg0)
    {
        return false;
    }
}

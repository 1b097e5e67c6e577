/*
 * Shows six picture frames in one collage layout, where each frame's image can be panned and
 * pinch-zoomed, and long-pressing a frame drags it onto another to swap their images. Images come
 * from static CollageState bitmaps. They are loaded once the activity is created and reloaded when
 * a picker returns with request codes 1 to 6. The six touch listeners share one set of gesture
 * fields (touchMode, touchDownPoint, pinchMidpoint, pinchStartDistance, scratch values), so they
 * assume one frame is handled at a time. Each listener stores a starting matrix in CollageState on
 * ACTION_DOWN and rebuilds its frame matrix from it on every move. Long presses reach onLongPress
 * through the GestureDetectors, which start a platform drag that the corner views' drag listeners
 * complete by swapping drawables.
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
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
 * Implements OnGestureListener so this one fragment can serve as the listener for all six
 * GestureDetectors. Of its callbacks, only onLongPress does any work, and activeFrame tells it
 * which frame raised the press.
 */
public class ImageDivisionFragment extends Fragment implements GestureDetector.OnGestureListener
{
 /**
  * The six frames. Elsewhere they are assigned to ImageView variables and have scale types and
  * image matrices set, so they act as image views that hold the collage pictures.
  */
 ZoomableRelativeLayout frame1,
            frame2,
            frame3,
            frame4,
            frame5,
            frame6;
 /**
  * Static drop-target views, one per frame, looked up in onCreateView and cleared to null in
  * onDestroy so the static fields stop pointing at this fragment's views.
  */
 public static ImageView cornerView1,
            cornerView2,
            cornerView3,
            cornerView4,
            cornerView5,
            cornerView6;
    /**
     * Static drag listeners paired index for index with the corner views. Each one swaps images
     * into its own numbered frame when something is dropped.
     */
    public static OnDragListener cornerDragListener1,
            cornerDragListener2,
            cornerDragListener3,
            cornerDragListener4,
            cornerDragListener5,
            cornerDragListener6;
    /**
     * One detector per frame, all reporting to this fragment. Only frame N's listener feeds
     * gestureDetectorN.
     */
    private GestureDetector gestureDetector1,
            gestureDetector2,
            gestureDetector3,
            gestureDetector4,
            gestureDetector5,
            gestureDetector6;
    /**
     * Number (1 to 6) of the frame that last received a touch event. It is set at the top of each
     * frame's onTouch and read by onLongPress to choose which frame to drag. It stays 0 until the
     * first touch, and in that state onLongPress does nothing.
     */
    private int activeFrame;
    /**
     * Container whose background shows either the chosen colour or the background bitmap behind
     * all frames.
     */
    private LinearLayout backgroundLayout;
    /**
     * Per-frame layout parameters built in onCreateView. They are kept as fields, but the shown
     * code only uses them while applying margins.
     */
    RelativeLayout.LayoutParams frame1Params = null,
            frame2Params = null,
            frame3Params = null,
            frame4Params = null,
            frame5Params = null,
            frame6Params = null;
    /**
     * Copy of the latest touch event on any frame, made by keepLastEvent. onLongPress reads its
     * pointer count so a drag starts only while a single finger is down.
     */
    MotionEvent lastEvent = null;
    /**
     * False while frame N is still in CENTER_CROP. The next ACTION_DOWN then copies the view's
     * crop matrix into frameNMatrix, switches to MATRIX and sets the flag. The matching drag
     * listener's ACTION_DRAG_ENDED clears it again.
     */
    private boolean frame1Initialized,
            frame2Initialized,
            frame3Initialized,
            frame4Initialized,
            frame5Initialized,
            frame6Initialized;
    /**
     * A single MultiTouchDetector shared by all six frames. Each listener passes it the touched
     * view along with the event.
     */
    private MultiTouchDetector scaleDetector;
    

    /**
     * Drawable passed to setBackgroundDrawable on a corner view when a drag leaves it or ends,
     * replacing the drop-target highlight.
     */
    private Drawable normalBackground;
    
    /**
     * Fills the frames once the host activity exists, which is after onCreateView has bound frame1
     * to frame6. For each frame, a set FlagState flag selects an alternate bitmap; otherwise the
     * slot bitmap is used only when non-null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // When flagA is set, frame 1 takes bitmapSlotN without a null check. Otherwise bitmapSlotA
        // is applied only if present, and a missing bitmap leaves whatever image the layout gave
        // the frame.
        if (FlagState.flagA)
        {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        }
        else if (CollageState.bitmapSlotA != null)
        {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        
        // Frame 2 follows the same choice: flagB picks bitmapSlotO, otherwise bitmapSlotBLower
        // when present.
        if (FlagState.flagB)
        {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        }
        else if (CollageState.bitmapSlotBLower != null)
        {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        
        // Frame 3 uses flagC with bitmapSlotP, falling back to bitmapSlotC.
        if (FlagState.flagC)
        {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        }
        else if (CollageState.bitmapSlotC != null)
        {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        
        // Frame 4 uses flagD with bitmapSlotQ, falling back to bitmapSlotD.
        if (FlagState.flagD)
        {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        }
        else if (CollageState.bitmapSlotD != null)
        {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        
        // Frame 5 uses flagE with bitmapSlotR, falling back to bitmapSlotE.
        if (FlagState.flagE)
        {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        }
        else if (CollageState.bitmapSlotE != null)
        {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        
        if (FlagState.flagE)
        {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        }
        else if (CollageState.bitmapSlotF != null)
        {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
    }

    /**
     * Request codes 1 to 6 map one to one onto frames 1 to 6 and their CollageState slots. The new
     * picture is read from the static slot, not from the returned Intent, so whatever launched the
     * request must store the bitmap there before finishing. Each code is tested independently, and
     * at most one branch matches a given call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)
        {
            // RESULT_OK is a static constant read through the activity instance. A cancelled
            // result, or an OK result with a null slot, leaves frame 1's image as it was.
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA != null)
            {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        
        if (requestCode == 2)
        {
            // Frame 2 refreshes from bitmapSlotBLower under the same OK-and-non-null rule.
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null)
            {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        
        if (requestCode == 3)
        {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotC != null)
            {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        
        if (requestCode == 4)
        {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotD != null)
            {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        
        if (requestCode == 5)
        {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotE != null)
            {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        
        if (requestCode == 6)
        {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotF != null)
            {
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and binds the frames, corner views and background. It applies margins
     * and zoom, then wires one touch listener per frame and one drag listener per corner view.
     * onActivityCreated depends on the frame fields set here, so this must run first, which the
     * fragment lifecycle guarantees.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.sixth10_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        
        // Every frame starts in CENTER_CROP so a new picture fills it. The first touch converts
        // that placement into an explicit matrix before switching to MATRIX, so panning starts
        // from the cropped position.
        frame1.setScaleType(ScaleType.CENTER_CROP);
        frame2.setScaleType(ScaleType.CENTER_CROP);
        frame3.setScaleType(ScaleType.CENTER_CROP);
        frame4.setScaleType(ScaleType.CENTER_CROP);
        frame5.setScaleType(ScaleType.CENTER_CROP);
        frame6.setScaleType(ScaleType.CENTER_CROP);
        
        // Corner views are matched to frames by id suffix: corner with no suffix for frame 1,
        // corner1 for frame 2, up to corner5 for frame 6.
        cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);

        // With no background bitmap in CollageState.bitmapSlotX, the value in
        // CollageState.selectedIndex is used directly as an ARGB colour int.
        if (CollageState.bitmapSlotX == null)
        {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        }
        else
        {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
            // deprecated setBackgroundDrawable with the same BitmapDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
            else
            {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
        }
        
        // Each frame fills its parent, minus a margin of CollageState.maxCount pixels on all four
        // sides. For example, a value of 10 insets each frame 10 px, so neighbouring frames show a
        // 20 px strip of background between them.
        frame1Params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        frame2Params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        frame3Params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        frame4Params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        frame5Params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        frame6Params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        frame1Params.setMargins(CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        frame2Params.setMargins(CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        frame3Params.setMargins(CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        frame4Params.setMargins(CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        frame5Params.setMargins(CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        frame6Params.setMargins(CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        // Setting these params replaces the frames' layout parameters from the XML, so any rules
        // or sizes declared there no longer apply to the frames.
        frame1.setLayoutParams(frame1Params);
        frame2.setLayoutParams(frame2Params);
        frame3.setLayoutParams(frame3Params);
        frame4.setLayoutParams(frame4Params);
        frame5.setLayoutParams(frame5Params);
        frame6.setLayoutParams(frame6Params);
        
        // The container holding the frames is scaled uniformly by HomeActivity.zoomScale around
        // its pivot. This is a drawing transform and does not change the frames' layout size.
        LinearLayout mZoomingView = (LinearLayout) view.findViewById(R.id.zoming);
        mZoomingView.setScaleX(HomeActivity.zoomScale);
        mZoomingView.setScaleY(HomeActivity.zoomScale);
        
        // Each GestureDetector uses the single-argument constructor, which takes this fragment as
        // its OnGestureListener. A long press on any frame therefore lands in the same
        // onLongPress.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        
        // Frame 1 handling: ACTION_DOWN records a drag start, ACTION_POINTER_DOWN a pinch start,
        // and ACTION_MOVE rebuilds frame1Matrix from CollageState.matrixC plus the clamped finger
        // offset or the clamped pinch ratio. The matrix is pushed to the view after every event.
        frame1.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v,
                                   MotionEvent event)
            {
                // Set before either detector sees the event, so a long press timed from this
                // sequence finds frame 1 selected.
                activeFrame = 1;
                int action = event.getAction();
                int event_code = action & MotionEvent.ACTION_MASK;
                ImageView view = (ImageView) v;
                // Copied before the detectors run so lastEvent always holds the newest event when
                // onLongPress checks the pointer count.
                keepLastEvent(event);

                // The multi-touch detector sees every event. Its return value only counts at the
                // end, when neither the pinch-in-progress state nor the gesture detector claimed
                // the event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouch = scaleDetector.isInProgress();

                // The gesture detector is fed only while no multi-touch gesture is in progress, so
                // a pinch does not also count toward a long press.
                if (!isMultiTouch)
                {
                    isMultiTouch = gestureDetector1.onTouchEvent(event);
                }

                // Touching a frame deselects an active text overlay when TextActivity is in mode 3
                // and has a container. The sticker check below does the same for StickersAct.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event_code)
                {
                    case MotionEvent.ACTION_UP:
                        break;
                    // Start of a one-finger drag. Frame N's first touch converts its crop
                    // placement into frameNMatrix, the matrix is stored as the gesture's starting
                    // point, and touchMode 1 enables the drag branch of ACTION_MOVE.
                    case MotionEvent.ACTION_DOWN:
                        if (!frame1Initialized)
                        {
                            // For CENTER_CROP, getImageMatrix returns the matrix the view computed
                            // to fill the frame. Copying it before switching to MATRIX keeps the
                            // image visually where it was.
                            Matrix matrix = frame1.getImageMatrix();
                            frame1Matrix.set(matrix);
                            frame1.setScaleType(ScaleType.MATRIX);
                            frame1Initialized = true;
                        }

                        // gridIndex is a static on HomeActivity recording which frame was last
                        // pressed.
                        HomeActivity.gridIndex = 1;
                        // matrixC is the snapshot every ACTION_MOVE starts from. Offsets are
                        // therefore measured from the touch-down point rather than accumulated per
                        // move, and small float errors do not build up.
                        CollageState.matrixC.set(frame1Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    // Lifting one of two fingers returns to touchMode 0, so the remaining finger
                    // neither pans nor zooms until a fresh ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    // Start of a pinch. The finger spacing, a new snapshot of the current matrix
                    // and the midpoint become the reference values for every later pinch move. The
                    // first two pointers' coordinates are stored in pointerCoords as x0, x1, y0,
                    // y1.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixC.set(frame1Matrix);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, since the image size comes from its intrinsic
                        // dimensions.
                        if (touchMode == 1 && view.getDrawable() != null)
                        {
                            // Drag the image, keeping it covering the frame
                            frame1Matrix.set(CollageState.matrixC);
                            // matrixValues is the shared nine-element scratch array. Only
                            // translation and scale are read, which describe the image box because
                            // these matrices only receive postTranslate and postScale here.
                            frame1Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is scale times intrinsic size. For example, a 600 px
                            // wide bitmap at scale 0.75 is 450 px wide on screen.
                            imageWidth = matrixValues[Matrix.MSCALE_X] *
                                    view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                    view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchDownPoint.x;
                            translateY = event.getY() - touchDownPoint.y;

                            // Keeps the image covering the frame horizontally. Take view width
                            // 300, image width 450 and offset -50. A move of +80 would put the
                            // left edge at 30, so it becomes +50 and the edge lands at 0. A move
                            // of -200 would put the right edge at 200, so it becomes -100 and the
                            // edge lands at 300. If the image is narrower than the view, the
                            // second test wins: with width 200 and offset 0, the move becomes +100
                            // and the image sits against the right edge.
                            if ((imageOffsetX + translateX) > 0)
                            {
                                translateX = 0 - imageOffsetX;
                            }
                            if ((imageOffsetX + translateX + imageWidth) < view.getWidth())
                            {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            // The same two clamps vertically: the top edge may not move below 0,
                            // and the bottom edge may not rise above the view height. The second
                            // test decides when the image is shorter than the frame.
                            if ((imageOffsetY + translateY) > 0)
                            {
                                translateY = 0 - imageOffsetY;
                            }
                            if ((imageOffsetY + translateY + imageHeight) < view.getHeight())
                            {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            // The clamped offset is added after the snapshot, so the translation
                            // is applied in view coordinates.
                            frame1Matrix.postTranslate(translateX, translateY);
                        }
                        else if ((touchMode == 2) && (event.getPointerCount() == 2))
                        {
                            // Pinch zoom, clamped to a scale between 0.3 and 9.5
                            Float newDistance = spacing(event);
                            // Spacings of 10 px or less leave the matrix unchanged for this move.
                            // This prevents fingers that are nearly touching from producing a tiny
                            // ratio.
                            if (newDistance > 10f)
                            {
                                frame1Matrix.set(CollageState.matrixC);
                                // The ratio is taken against the spacing recorded at
                                // ACTION_POINTER_DOWN and applied to the snapshot. Example: a
                                // start of 200 px and a current spacing of 300 px give 1.5. At
                                // snapshot scale 8 that would be 12, above 9.5, so the factor
                                // becomes 9.5 / 8 = 1.1875. At scale 0.5, a ratio of 0.4 gives
                                // 0.2, so the factor becomes 0.6 and the result is 0.3.
                                float scale = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frame1Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;

                                if (testScale > 9.5f)
                                {
                                    scale = 9.5f / currentScale;
                                }
                                else if (testScale < 0.3f)
                                {
                                    scale = 0.3f / currentScale;
                                }

                                // Scaling pivots on the midpoint captured when the second finger
                                // went down. Moving both fingers during the pinch does not move
                                // the pivot.
                                frame1Matrix.postScale(scale,
                                        scale,
                                        pinchMidpoint.x,
                                        pinchMidpoint.y);
                            }
                        }

                        break;
                    default:
                        
                }

                // The working matrix is applied on every event, including DOWN and UP. Any frame
                // already in MATRIX mode redraws with the latest pan or zoom.
                view.setImageMatrix(frame1Matrix);

                // The result is true when a pinch is in progress or the gesture detector consumed
                // the event; otherwise the multi-touch detector's answer is used. Under Android
                // touch dispatch, returning false for ACTION_DOWN hands the event to the view's
                // own onTouchEvent, and if that declines too, the rest of the gesture is not
                // delivered.
                if (!isMultiTouch)
                {
                    isMultiTouch = multiTouchHandled;
                }

                return isMultiTouch;
            }

        });

        // Frame 2 uses the same pan and pinch flow as frame 1, with gestureDetector2, frame2Matrix
        // and CollageState.matrixD as its snapshot.
        frame2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v,
                                   MotionEvent event)
            {
                activeFrame = 2;
                int action = event.getAction();
                int event_code = action & MotionEvent.ACTION_MASK;
                ImageView view = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouch = scaleDetector.isInProgress();

                if (!isMultiTouch)
                {
                    isMultiTouch = gestureDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event_code)
                {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // First touch on frame 2 after the fragment starts, or after a drag ended,
                        // re-seeds frame2Matrix from the current crop placement.
                        if (!frame2Initialized)
                        {
                            Matrix matrix = frame2.getImageMatrix();
                            frame2Matrix.set(matrix);
                            frame2.setScaleType(ScaleType.MATRIX);
                            frame2Initialized = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixD holds frame 2's starting matrix, read back on every ACTION_MOVE
                        // until the next DOWN or POINTER_DOWN replaces it.
                        CollageState.matrixD.set(frame2Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Re-snapshotting here lets a pinch that follows a pan start from the
                        // panned matrix, not from the matrix at the original touch-down.
                        pinchStartDistance = spacing(event);
                        CollageState.matrixD.set(frame2Matrix);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null)
                        {
                            // Each move restores frame2Matrix from matrixD before offsetting,
                            // which is why the offset below is total finger travel since
                            // touch-down.
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] *
                                    view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                    view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchDownPoint.x;
                            translateY = event.getY() - touchDownPoint.y;

                            // Same edge clamp as frame 1: the left and top edges stay at or left
                            // of and above 0, and the right and bottom edges stay at or past the
                            // view's width and height.
                            if ((imageOffsetX + translateX) > 0)
                            {
                                translateX = 0 - imageOffsetX;
                            }
                            if ((imageOffsetX + translateX + imageWidth) < view.getWidth())
                            {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if ((imageOffsetY + translateY) > 0)
                            {
                                translateY = 0 - imageOffsetY;
                            }
                            if ((imageOffsetY + translateY + imageHeight) < view.getHeight())
                            {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frame2Matrix.postTranslate(translateX, translateY);
                        }
                        else if ((touchMode == 2) && (event.getPointerCount() == 2))
                        {
                            Float newDistance = spacing(event);
                            if (newDistance > 10f)
                            {
                                frame2Matrix.set(CollageState.matrixD);
                                // Frame 2's zoom is also held between 0.3 and 9.5 of the intrinsic
                                // size. Only MSCALE_X is checked, which is enough since postScale
                                // applies the same factor on both axes.
                                float scale = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frame2Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;

                                if (testScale > 9.5f)
                                {
                                    scale = 9.5f / currentScale;
                                }
                                else if (testScale < 0.3f)
                                {
                                    scale = 0.3f / currentScale;
                                }

                                frame2Matrix.postScale(scale,
                                        scale,
                                        pinchMidpoint.x,
                                        pinchMidpoint.y);
                            }
                        }

                        break;
                    default:
                }

                // frame2Matrix is pushed to frame 2's view after every event, mirroring frame 1.
                view.setImageMatrix(frame2Matrix);

                if (!isMultiTouch)
                {
                    isMultiTouch = multiTouchHandled;
                }

                return isMultiTouch;
            }

        });

       // Frame 3 uses the same flow, with gestureDetector3, frame3Matrix and CollageState.matrixE
       // as its snapshot.
       frame3.setOnTouchListener(new View.OnTouchListener()
       {
           @Override
           public boolean onTouch(View v,
                                  MotionEvent event)
           {
               activeFrame = 3;
               int action = event.getAction();
               int event_code = action & MotionEvent.ACTION_MASK;
               ImageView view = (ImageView) v;
               // Stored before the detectors run, like the other frames, since onLongPress reads
               // lastEvent regardless of which frame is active.
               keepLastEvent(event);

               boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
               boolean isMultiTouch = scaleDetector.isInProgress();

               if (!isMultiTouch)
               {
                   isMultiTouch = gestureDetector3.onTouchEvent(event);
               }

               if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
               {
                   TextActivity.homeContainer.deselect();
               }
               if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
               {
                   StickersAct.stickerEditor.deselect();
               }

               switch (event_code)
               {
                   case MotionEvent.ACTION_UP:
                       break;
                   case MotionEvent.ACTION_DOWN:
                       // Seeds frame3Matrix from the view's CENTER_CROP matrix only while
                       // frame3Initialized is false, so repeated touches keep the user's pan and
                       // zoom.
                       if (!frame3Initialized)
                       {
                           Matrix matrix = frame3.getImageMatrix();
                           frame3Matrix.set(matrix);
                           frame3.setScaleType(ScaleType.MATRIX);
                           frame3Initialized = true;
                       }

                       HomeActivity.gridIndex = 2;
                       // matrixE is frame 3's snapshot for the gesture starting here.
                       CollageState.matrixE.set(frame3Matrix);
                       touchDownPoint.set(event.getX(), event.getY());
                       touchMode = 1;
                       pointerCoords = null;
                       break;

                   case MotionEvent.ACTION_POINTER_UP:
                       touchMode = 0;
                       pointerCoords = null;
                       break;
                   case MotionEvent.ACTION_POINTER_DOWN:
                       pinchStartDistance = spacing(event);
                       CollageState.matrixE.set(frame3Matrix);
                       midPoint(pinchMidpoint, event);
                       touchMode = 2;
                       pointerCoords = new float[4];
                       pointerCoords[0] = event.getX(0);
                       pointerCoords[1] = event.getX(1);
                       pointerCoords[2] = event.getY(0);
                       pointerCoords[3] = event.getY(1);
                       break;
                   case MotionEvent.ACTION_CANCEL:
                       break;
                   case MotionEvent.ACTION_MOVE:
                       if (touchMode == 1 && view.getDrawable() != null)
                       {
                           // Starting from the snapshot on each move means the clamps are
                           // evaluated against the image position at touch-down plus the raw
                           // finger offset.
                           frame3Matrix.set(CollageState.matrixE);
                           frame3Matrix.getValues(matrixValues);
                           imageOffsetX = matrixValues[Matrix.MTRANS_X];
                           imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                           imageWidth = matrixValues[Matrix.MSCALE_X] *
                                   view.getDrawable().getIntrinsicWidth();
                           imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                   view.getDrawable().getIntrinsicHeight();
                           translateX = event.getX() - touchDownPoint.x;
                           translateY = event.getY() - touchDownPoint.y;

                           // If a clamp fires, the image stops at the frame edge while the finger
                           // keeps moving. Moving back starts shifting it again as soon as the raw
                           // offset falls inside the allowed range.
                           if ((imageOffsetX + translateX) > 0)
                           {
                               translateX = 0 - imageOffsetX;
                           }
                           if ((imageOffsetX + translateX + imageWidth) < view.getWidth())
                           {
                               translateX = view.getWidth() - imageOffsetX - imageWidth;
                           }

                           if ((imageOffsetY + translateY) > 0)
                           {
                               translateY = 0 - imageOffsetY;
                           }
                           if ((imageOffsetY + translateY + imageHeight) < view.getHeight())
                           {
                               translateY = view.getHeight() - imageOffsetY - imageHeight;
                           }
                           frame3Matrix.postTranslate(translateX, translateY);
                       }
                       else if ((touchMode == 2) && (event.getPointerCount() == 2))
                       {
                           Float newDistance = spacing(event);
                           if (newDistance > 10f)
                           {
                               frame3Matrix.set(CollageState.matrixE);
                               // Example for frame 3: a start spacing of 250 and a current spacing
                               // of 125 give 0.5. At snapshot scale 1 that is 0.5, inside the
                               // range, so the image halves about the pinch midpoint.
                               float scale = newDistance / pinchStartDistance;
                               float[] values = new float[9];
                               frame3Matrix.getValues(values);
                               float currentScale = values[Matrix.MSCALE_X];
                               float testScale = scale * currentScale;

                               if (testScale > 9.5f)
                               {
                                   scale = 9.5f / currentScale;
                               }
                               else if (testScale < 0.3f)
                               {
                                   scale = 0.3f / currentScale;
                               }

                               frame3Matrix.postScale(scale,
                                       scale,
                                       pinchMidpoint.x,
                                       pinchMidpoint.y);
                           }
                       }

                       break;
                   default:
               }

               // Applies frame 3's matrix. The view must already be in MATRIX mode for it to show,
               // which the first ACTION_DOWN ensures.
               view.setImageMatrix(frame3Matrix);

               if (!isMultiTouch)
               {
                   isMultiTouch = multiTouchHandled;
               }

               return isMultiTouch;
           }

       });

       // Frame 4 uses the same flow, with gestureDetector4, frame4Matrix and CollageState.matrixF
       // as its snapshot.
       frame4.setOnTouchListener(new View.OnTouchListener()
       {
           @Override
           public boolean onTouch(View v,
                                  MotionEvent event)
           {
               activeFrame = 4;
               int action = event.getAction();
               int event_code = action & MotionEvent.ACTION_MASK;
               ImageView view = (ImageView) v;
               keepLastEvent(event);

               boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
               boolean isMultiTouch = scaleDetector.isInProgress();

               if (!isMultiTouch)
               {
                   isMultiTouch = gestureDetector4.onTouchEvent(event);
               }

               if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
               {
                   TextActivity.homeContainer.deselect();
               }
               if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
               {
                   StickersAct.stickerEditor.deselect();
               }

               switch (event_code)
               {
                   case MotionEvent.ACTION_UP:
                       break;
                   case MotionEvent.ACTION_DOWN:
                       // Same seeding as the other frames: copy the crop matrix, switch to MATRIX,
                       // mark frame 4 initialized.
                       if (!frame4Initialized)
                       {
                           Matrix matrix = frame4.getImageMatrix();
                           frame4Matrix.set(matrix);
                           frame4.setScaleType(ScaleType.MATRIX);
                           frame4Initialized = true;
                       }

                       HomeActivity.gridIndex = 2;
                       // matrixF holds frame 4's snapshot for the current gesture.
                       CollageState.matrixF.set(frame4Matrix);
                       touchDownPoint.set(event.getX(), event.getY());
                       touchMode = 1;
                       pointerCoords = null;
                       break;

                   case MotionEvent.ACTION_POINTER_UP:
                       touchMode = 0;
                       pointerCoords = null;
                       break;
                   case MotionEvent.ACTION_POINTER_DOWN:
                       // spacing and midPoint read pointers 0 and 1, which exist once a second
                       // finger is down.
                       pinchStartDistance = spacing(event);
                       CollageState.matrixF.set(frame4Matrix);
                       midPoint(pinchMidpoint, event);
                       touchMode = 2;
                       pointerCoords = new float[4];
                       pointerCoords[0] = event.getX(0);
                       pointerCoords[1] = event.getX(1);
                       pointerCoords[2] = event.getY(0);
                       pointerCoords[3] = event.getY(1);
                       break;
                   case MotionEvent.ACTION_CANCEL:
                       break;
                   case MotionEvent.ACTION_MOVE:
                       if (touchMode == 1 && view.getDrawable() != null)
                       {
                           // Frame 4's pan rebuilds from matrixF and clamps to the frame like the
                           // others.
                           frame4Matrix.set(CollageState.matrixF);
                           frame4Matrix.getValues(matrixValues);
                           imageOffsetX = matrixValues[Matrix.MTRANS_X];
                           imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                           imageWidth = matrixValues[Matrix.MSCALE_X] *
                                   view.getDrawable().getIntrinsicWidth();
                           imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                   view.getDrawable().getIntrinsicHeight();
                           translateX = event.getX() - touchDownPoint.x;
                           translateY = event.getY() - touchDownPoint.y;

                           if ((imageOffsetX + translateX) > 0)
                           {
                               translateX = 0 - imageOffsetX;
                           }
                           if ((imageOffsetX + translateX + imageWidth) < view.getWidth())
                           {
                               translateX = view.getWidth() - imageOffsetX - imageWidth;
                           }

                           if ((imageOffsetY + translateY) > 0)
                           {
                               translateY = 0 - imageOffsetY;
                           }
                           if ((imageOffsetY + translateY + imageHeight) < view.getHeight())
                           {
                               translateY = view.getHeight() - imageOffsetY - imageHeight;
                           }
                           frame4Matrix.postTranslate(translateX, translateY);
                       }
                       else if ((touchMode == 2) && (event.getPointerCount() == 2))
                       {
                           Float newDistance = spacing(event);
                           if (newDistance > 10f)
                           {
                               // A pinch start spacing of 0, with both fingers at the same spot,
                               // divides to infinity. That exceeds 9.5, so the factor is clamped
                               // to 9.5 over the current scale.
                               frame4Matrix.set(CollageState.matrixF);
                               float scale = newDistance / pinchStartDistance;
                               float[] values = new float[9];
                               frame4Matrix.getValues(values);
                               float currentScale = values[Matrix.MSCALE_X];
                               float testScale = scale * currentScale;

                               if (testScale > 9.5f)
                               {
                                   scale = 9.5f / currentScale;
                               }
                               else if (testScale < 0.3f)
                               {
                                   scale = 0.3f / currentScale;
                               }

                               frame4Matrix.postScale(scale,
                                       scale,
                                       pinchMidpoint.x,
                                       pinchMidpoint.y);
                           }
                       }

                       break;
                   default:
               }

               // Pushes frame 4's matrix after each event.
               view.setImageMatrix(frame4Matrix);

               if (!isMultiTouch)
               {
                   isMultiTouch = multiTouchHandled;
               }

               return isMultiTouch;
           }

       });

       // Frame 5 uses the same flow, with gestureDetector5, frame5Matrix and CollageState.matrixG
       // as its snapshot.
       frame5.setOnTouchListener(new View.OnTouchListener()
       {
           @Override
           public boolean onTouch(View v,
                                  MotionEvent event)
           {
               activeFrame = 5;
               int action = event.getAction();
               int event_code = action & MotionEvent.ACTION_MASK;
               ImageView view = (ImageView) v;
               keepLastEvent(event);

               boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
               boolean isMultiTouch = scaleDetector.isInProgress();

               if (!isMultiTouch)
               {
                   isMultiTouch = gestureDetector5.onTouchEvent(event);
               }

               if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
               {
                   TextActivity.homeContainer.deselect();
               }
               if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
               {
                   StickersAct.stickerEditor.deselect();
               }

               switch (event_code)
               {
                   case MotionEvent.ACTION_UP:
                       break;
                   case MotionEvent.ACTION_DOWN:
                       // Seeds frame5Matrix on the first touch, or on the first touch after a drag
                       // reset it to CENTER_CROP.
                       if (!frame5Initialized)
                       {
                           Matrix matrix = frame5.getImageMatrix();
                           frame5Matrix.set(matrix);
                           frame5.setScaleType(ScaleType.MATRIX);
                           frame5Initialized = true;
                       }

                       HomeActivity.gridIndex = 2;
                       // matrixG is frame 5's snapshot for the gesture starting here.
                       CollageState.matrixG.set(frame5Matrix);
                       touchDownPoint.set(event.getX(), event.getY());
                       touchMode = 1;
                       pointerCoords = null;
                       break;

                   case MotionEvent.ACTION_POINTER_UP:
                       touchMode = 0;
                       pointerCoords = null;
                       break;
                   case MotionEvent.ACTION_POINTER_DOWN:
                       pinchStartDistance = spacing(event);
                       CollageState.matrixG.set(frame5Matrix);
                       midPoint(pinchMidpoint, event);
                       touchMode = 2;
                       pointerCoords = new float[4];
                       pointerCoords[0] = event.getX(0);
                       pointerCoords[1] = event.getX(1);
                       pointerCoords[2] = event.getY(0);
                       pointerCoords[3] = event.getY(1);
                       break;
                   case MotionEvent.ACTION_CANCEL:
                       break;
                   case MotionEvent.ACTION_MOVE:
                       if (touchMode == 1 && view.getDrawable() != null)
                       {
                           // Frame 5's pan restores from matrixG before reading offsets and scaled
                           // size into the shared scratch fields.
                           frame5Matrix.set(CollageState.matrixG);
                           frame5Matrix.getValues(matrixValues);
                           imageOffsetX = matrixValues[Matrix.MTRANS_X];
                           imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                           imageWidth = matrixValues[Matrix.MSCALE_X] *
                                   view.getDrawable().getIntrinsicWidth();
                           imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                   view.getDrawable().getIntrinsicHeight();
                           translateX = event.getX() - touchDownPoint.x;
                           translateY = event.getY() - touchDownPoint.y;

                           if ((imageOffsetX + translateX) > 0)
                           {
                               translateX = 0 - imageOffsetX;
                           }
                           if ((imageOffsetX + translateX + imageWidth) < view.getWidth())
                           {
                               translateX = view.getWidth() - imageOffsetX - imageWidth;
                           }

                           if ((imageOffsetY + translateY) > 0)
                           {
                               translateY = 0 - imageOffsetY;
                           }
                           if ((imageOffsetY + translateY + imageHeight) < view.getHeight())
                           {
                               translateY = view.getHeight() - imageOffsetY - imageHeight;
                           }
                           frame5Matrix.postTranslate(translateX, translateY);
                       }
                       else if ((touchMode == 2) && (event.getPointerCount() == 2))
                       {
                           Float newDistance = spacing(event);
                           if (newDistance > 10f)
                           {
                               // Frame 5's pinch restores matrixG and scales about pinchMidpoint,
                               // with the same 0.3 to 9.5 limits.
                               frame5Matrix.set(CollageState.matrixG);
                               float scale = newDistance / pinchStartDistance;
                               float[] values = new float[9];
                               frame5Matrix.getValues(values);
                               float currentScale = values[Matrix.MSCALE_X];
                               float testScale = scale * currentScale;

                               if (testScale > 9.5f)
                               {
                                   scale = 9.5f / currentScale;
                               }
                               else if (testScale < 0.3f)
                               {
                                   scale = 0.3f / currentScale;
                               }

                               frame5Matrix.postScale(scale,
                                       scale,
                                       pinchMidpoint.x,
                                       pinchMidpoint.y);
                           }
                       }

                       break;
                   default:
               }

               // Pushes frame 5's matrix to its view.
               view.setImageMatrix(frame5Matrix);

               if (!isMultiTouch)
               {
                   isMultiTouch = multiTouchHandled;
               }

               return isMultiTouch;
           }

       });

       // Frame 6 uses the same flow, with gestureDetector6, frame6Matrix and CollageState.matrixH
       // as its snapshot.
       frame6.setOnTouchListener(new View.OnTouchListener()
       {
           @Override
           public boolean onTouch(View v,
                                  MotionEvent event)
           {
               activeFrame = 6;
               int action = event.getAction();
               int event_code = action & MotionEvent.ACTION_MASK;
               ImageView view = (ImageView) v;
               keepLastEvent(event);

               boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
               boolean isMultiTouch = scaleDetector.isInProgress();

               if (!isMultiTouch)
               {
                   isMultiTouch = gestureDetector6.onTouchEvent(event);
               }

               if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
               {
                   TextActivity.homeContainer.deselect();
               }
               if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
               {
                   StickersAct.stickerEditor.deselect();
               }

               switch (event_code)
               {
                   case MotionEvent.ACTION_UP:
                       break;
                   case MotionEvent.ACTION_DOWN:
                       // Seeds frame6Matrix from the crop matrix on its first touch.
                       if (!frame6Initialized)
                       {
                           Matrix matrix = frame6.getImageMatrix();
                           frame6Matrix.set(matrix);
                           frame6.setScaleType(ScaleType.MATRIX);
                           frame6Initialized = true;
                       }

                       HomeActivity.gridIndex = 2;
                       // matrixH holds frame 6's snapshot for the current gesture.
                       CollageState.matrixH.set(frame6Matrix);
                       touchDownPoint.set(event.getX(), event.getY());
                       touchMode = 1;
                       pointerCoords = null;
                       break;

                   case MotionEvent.ACTION_POINTER_UP:
                       touchMode = 0;
                       pointerCoords = null;
                       break;
                   case MotionEvent.ACTION_POINTER_DOWN:
                       pinchStartDistance = spacing(event);
                       CollageState.matrixH.set(frame6Matrix);
                       midPoint(pinchMidpoint, event);
                       touchMode = 2;
                       pointerCoords = new float[4];
                       pointerCoords[0] = event.getX(0);
                       pointerCoords[1] = event.getX(1);
                       pointerCoords[2] = event.getY(0);
                       pointerCoords[3] = event.getY(1);
                       break;
                   case MotionEvent.ACTION_CANCEL:
                       break;
                   case MotionEvent.ACTION_MOVE:
                       if (touchMode == 1 && view.getDrawable() != null)
                       {
                           // Frame 6's pan restores from matrixH; the clamp logic matches the
                           // other frames.
                           frame6Matrix.set(CollageState.matrixH);
                           frame6Matrix.getValues(matrixValues);
                           imageOffsetX = matrixValues[Matrix.MTRANS_X];
                           imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                           imageWidth = matrixValues[Matrix.MSCALE_X] *
                                   view.getDrawable().getIntrinsicWidth();
                           imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                   view.getDrawable().getIntrinsicHeight();
                           translateX = event.getX() - touchDownPoint.x;
                           translateY = event.getY() - touchDownPoint.y;

                           if ((imageOffsetX + translateX) > 0)
                           {
                               translateX = 0 - imageOffsetX;
                           }
                           if ((imageOffsetX + translateX + imageWidth) < view.getWidth())
                           {
                               translateX = view.getWidth() - imageOffsetX - imageWidth;
                           }

                           if ((imageOffsetY + translateY) > 0)
                           {
                               translateY = 0 - imageOffsetY;
                           }
                           if ((imageOffsetY + translateY + imageHeight) < view.getHeight())
                           {
                               translateY = view.getHeight() - imageOffsetY - imageHeight;
                           }
                           frame6Matrix.postTranslate(translateX, translateY);
                       }
                       else if ((touchMode == 2) && (event.getPointerCount() == 2))
                       {
                           Float newDistance = spacing(event);
                           if (newDistance > 10f)
                           {
                               // Frame 6's pinch restores matrixH and clamps the resulting scale
                               // between 0.3 and 9.5.
                               frame6Matrix.set(CollageState.matrixH);
                               float scale = newDistance / pinchStartDistance;
                               float[] values = new float[9];
                               frame6Matrix.getValues(values);
                               float currentScale = values[Matrix.MSCALE_X];
                               float testScale = scale * currentScale;

                               if (testScale > 9.5f)
                               {
                                   scale = 9.5f / currentScale;
                               }
                               else if (testScale < 0.3f)
                               {
                                   scale = 0.3f / currentScale;
                               }

                               frame6Matrix.postScale(scale,
                                       scale,
                                       pinchMidpoint.x,
                                       pinchMidpoint.y);
                           }
                       }

                       break;
                   default:
               }

               // Pushes frame 6's matrix after each event.
               view.setImageMatrix(frame6Matrix);

               if (!isMultiTouch)
               {
                   isMultiTouch = multiTouchHandled;
               }

               return isMultiTouch;
           }

       });

        
        // Dropping a frame onto another swaps their images
        cornerDragListener1 = new OnDragListener()
        {

            // Returns true for every event, including ACTION_DRAG_STARTED through the default
            // branch. Under the platform drag rules this keeps the corner view receiving the later
            // enter, exit, drop and end events.
            @Override
            public boolean onDrag(View v,
                                  DragEvent event)
            {
                int action = event.getAction();
                // The highlight drawable is loaded from resources on every drag event, whichever
                // branch runs.
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DROP:
                        // The drop writes into frame 1, not into v, the corner view that received
                        // it. The dragged frame comes from the local state passed to startDrag in
                        // onLongPress. Dropping a frame on its own corner swaps its drawable with
                        // itself, so nothing changes.
                        ImageView targetView = frame1;
                        ImageView droppedView = (ImageView) event.getLocalState();
                        // Both drawables are read before either is set, so neither image is lost
                        // in the swap.
                        Drawable targetDrawable = targetView.getDrawable();
                        Drawable droppedDrawable = droppedView.getDrawable();
                        droppedView.setImageDrawable(targetDrawable);
                        targetView.setImageDrawable(droppedDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(normalBackground);
                        break;
                    // ACTION_DRAG_ENDED goes to every listener that accepted the drag start, so
                    // all six frames reset here after any drag, not only the two involved.
                    // Returning frame 1 to CENTER_CROP and clearing its flag drops any pan or
                    // zoom, and the next touch re-seeds the matrix from the new image.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(normalBackground);
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        frame1Initialized = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        
        // Drop target for frame 2, paired with cornerView2.
        cornerDragListener2 = new OnDragListener()
        {

            @Override
            public boolean onDrag(View v,
                                  DragEvent event)
            {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView targetView = frame2;
                        // getLocalState is only set for drags started within the same activity,
                        // which holds here because onLongPress passes the frame itself.
                        ImageView droppedView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetView.getDrawable();
                        Drawable droppedDrawable = droppedView.getDrawable();
                        droppedView.setImageDrawable(targetDrawable);
                        targetView.setImageDrawable(droppedDrawable);
                        
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(normalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(normalBackground);
                        // Resets frame 2 to CENTER_CROP so a swapped-in image fills it, and lets
                        // its next ACTION_DOWN re-seed frame2Matrix.
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        frame2Initialized = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        
        // Drop target for frame 3, paired with cornerView3.
        cornerDragListener3 = new OnDragListener()
        {

            @Override
            public boolean onDrag(View v,
                                  DragEvent event)
            {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DROP:
                        // Frame 3 swaps drawables with the dragged frame, which then holds frame
                        // 3's previous drawable.
                        ImageView targetView = frame3;
                        ImageView droppedView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetView.getDrawable();
                        Drawable droppedDrawable = droppedView.getDrawable();
                        droppedView.setImageDrawable(targetDrawable);
                        targetView.setImageDrawable(droppedDrawable);
                        
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(normalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(normalBackground);
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        frame3Initialized = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        
        // Drop target for frame 4, paired with cornerView4.
        cornerDragListener4 = new OnDragListener()
        {

            @Override
            public boolean onDrag(View v,
                                  DragEvent event)
            {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView targetView = frame4;
                        ImageView droppedView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetView.getDrawable();
                        Drawable droppedDrawable = droppedView.getDrawable();
                        droppedView.setImageDrawable(targetDrawable);
                        targetView.setImageDrawable(droppedDrawable);
                        
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(normalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(normalBackground);
                        // Frame 4 returns to CENTER_CROP and is marked uninitialized for its next
                        // touch.
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        frame4Initialized = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        
        // Drop target for frame 5, paired with cornerView5.
        cornerDragListener5 = new OnDragListener()
        {

            @Override
            public boolean onDrag(View v,
                                  DragEvent event)
            {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView targetView = frame5;
                        ImageView droppedView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetView.getDrawable();
                        Drawable droppedDrawable = droppedView.getDrawable();
                        droppedView.setImageDrawable(targetDrawable);
                        targetView.setImageDrawable(droppedDrawable);
                        
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(normalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(normalBackground);
                        // Frame 5 returns to CENTER_CROP and is marked uninitialized for its next
                        // touch.
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        frame5Initialized = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        
        // Drop target for frame 6, paired with cornerView6.
        cornerDragListener6 = new OnDragListener()
        {

            @Override
            public boolean onDrag(View v,
                                  DragEvent event)
            {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action)
                {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView targetView = frame6;
                        ImageView droppedView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetView.getDrawable();
                        Drawable droppedDrawable = droppedView.getDrawable();
                        droppedView.setImageDrawable(targetDrawable);
                        targetView.setImageDrawable(droppedDrawable);
                        
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(normalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(normalBackground);
                        // Frame 6 returns to CENTER_CROP and is marked uninitialized for its next
                        // touch.
                        frame6.setScaleType(ScaleType.CENTER_CROP);
                        frame6Initialized = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        
        // Only the corner views get drag listeners, so a drop must land on a corner view to
        // trigger a swap.
        cornerView1.setOnDragListener(cornerDragListener1);
        cornerView2.setOnDragListener(cornerDragListener2);
        cornerView3.setOnDragListener(cornerDragListener3);
        cornerView4.setOnDragListener(cornerDragListener4);
        cornerView5.setOnDragListener(cornerDragListener5);
        cornerView6.setOnDragListener(cornerDragListener6);
        return view;
    }

    /**
     * Nulls the static corner views and listeners, since statics outlive this instance and would
     * otherwise keep the destroyed view tree reachable. System.gc only requests a collection.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        cornerDragListener1 = cornerDragListener2 = cornerDragListener3 = null;
        cornerDragListener4 = cornerDragListener5 = cornerDragListener6 = null;
        System.gc();
    }

    /**
     * Returning false means onDown adds nothing to the gesture detector's result for ACTION_DOWN.
     */
    @Override
    public boolean onDown(MotionEvent event)
    {
        return false;
    }

    /**
     * Flings are ignored; panning happens in the touch listeners' ACTION_MOVE instead.
     */
    @Override
    public boolean onFling(MotionEvent e1,
                           MotionEvent e2,
                           float velocityX,
                           float velocityY)
    {
        return false;
    }

    /**
     * Starts a drag of the active frame, but only while the last recorded touch event has exactly
     * one pointer. A press during a pinch, or before any touch, falls through to the early return.
     */
    @Override
    public void onLongPress(MotionEvent event)
    {

        ZoomableRelativeLayout targetView = null;

        if (activeFrame == 1 && lastEvent.getPointerCount() == 1)
        {
            targetView = frame1;
            // The clip data is empty because the drop listeners read only the local state, the
            // dragged frame itself.
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadow = new View.DragShadowBuilder(targetView);
            // The frame itself is the shadow source and the local state, with flags 0. startDrag
            // is the pre-API-24 name of startDragAndDrop.
            targetView.startDrag(data, shadow, targetView, 0);
            // Keeps the source frame visible while its shadow moves, so both frames show until the
            // drop swaps them.
            targetView.setVisibility(View.VISIBLE);
        }
        else if (activeFrame == 2 && lastEvent.getPointerCount() == 1)
        {
            targetView = frame2;
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadow = new DragShadowBuilder(targetView);
            targetView.startDrag(data, shadow, targetView, 0);
            targetView.setVisibility(View.VISIBLE);
        }
        else if (activeFrame == 3 && lastEvent.getPointerCount() == 1)
        {
            targetView = frame3;
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadow = new DragShadowBuilder(targetView);
            targetView.startDrag(data, shadow, targetView, 0);
            targetView.setVisibility(View.VISIBLE);
        }
        else if (activeFrame == 4 && lastEvent.getPointerCount() == 1)
        {
            targetView = frame4;
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadow = new DragShadowBuilder(targetView);
            targetView.startDrag(data, shadow, targetView, 0);
            targetView.setVisibility(View.VISIBLE);
        }
        else if (activeFrame == 5 && lastEvent.getPointerCount() == 1)
        {
            targetView = frame5;
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadow = new DragShadowBuilder(targetView);
            targetView.startDrag(data, shadow, targetView, 0);
            targetView.setVisibility(View.VISIBLE);
        }
        else if (activeFrame == 6 && lastEvent.getPointerCount() == 1)
        {
            targetView = frame6;
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadow = new DragShadowBuilder(targetView);
            targetView.startDrag(data, shadow, targetView, 0);
            targetView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Reached when activeFrame is 0 or the last event had other than one pointer; no drag
            // starts and nothing is forwarded.
            return;
        }

        // After the drag starts, the long press is also passed to the chosen frame's own
        // onLongPress.
        targetView.onLongPress(event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Scrolls are ignored; the touch listeners move the image themselves.
     */
    @Override
    public boolean onScroll(MotionEvent e1,
                            MotionEvent e2,
                            float distanceX,
                            float distanceY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0)
    {
    }

    /**
     * Taps are ignored; returning false lets the multi-touch detector's answer decide the
     * listener's result.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent arg0)
    {
        return false;
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into the given PointF, reusing pinchMidpoint instead
     * of allocating. For example, pointers at (100, 200) and (300, 400) give (200, 300). At least
     * two pointers must be down.
     */
    private void midPoint(PointF point,
                          MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * The platform may reuse a MotionEvent after onTouch returns, so a copy is kept. The previous
     * copy is recycled first so each new event replaces, rather than piles up, pooled events.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Straight-line distance between pointers 0 and 1. For example, (0, 0) and (30, 40) give 50.
     * Callers use it only when at least two pointers are down.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Listener for the shared MultiTouchDetector. onScaleBegin records the focus point and span
     * vector, and onScale measures the step's scale, rotation and focus shift against them, with
     * each part switchable by the flags below.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener
    {
        /**
         * Focus at gesture start. It serves as the pivot and as the origin for the translation
         * delta.
         */
        private float focusX;
        private float focusY;
        /**
         * Span vector between the fingers at gesture start; onScale measures rotation against it.
         */
        private AngleTracker lastFocus = new AngleTracker();

        /**
         * When a flag is false, onScale uses a neutral value for that part: scale 1, rotation 0 or
         * translation 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;

        /**
         * Scale limits copied into each TransformState.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        /**
         * Captures the focus and the finger span vector at the start of a multi-finger gesture,
         * for onScale to measure against.
         */
        @Override
        public boolean onScaleBegin(View v,
                                    MultiTouchDetector mt)
        {
            focusX = mt.getFocusX();
            focusY = mt.getFocusY();
            lastFocus.set(mt.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v,
                               MultiTouchDetector mt)
        {
            TransformState state = new TransformState();

            // Example for the translate part: a start focus of (100, 100) and a current focus of
            // (130, 90) give translateX 30 and translateY -10, pivoting on (100, 100).
            state.scale = scaleEnabled ? mt.getScaleFactor() : 1;
            state.rotation = rotateEnabled ? AngleTracker.getAngle(lastFocus,
                    mt.getCurrentSpanVector()) : 0;
            state.translateX = translateEnabled ? mt.getFocusX() - focusX : 0;
            state.translateY = translateEnabled ? mt.getFocusY() - focusY : 0;
            state.pivotX = focusX;
            state.pivotY = focusY;
            state.minScale = minScale;
            state.maxScale = maxScale;

            return false;
        }

    }

    /**
     * Holds one step's transform values: rotation, scale factor, pivot, translation and scale
     * limits.
     */
    private class TransformState
    {
        public float rotation;
        public float scale;
        public float pivotX;
        public float pivotY;
        public float translateX;
        public float translateY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Working matrices applied to each frame's view. Each is rebuilt from its CollageState
     * snapshot (matrixC to matrixH for frames 1 to 6) on every move.
     */
    private Matrix         frame1Matrix  = new Matrix();
    private Matrix         frame2Matrix  = new Matrix();
    private Matrix         frame3Matrix  = new Matrix();
    private Matrix         frame4Matrix  = new Matrix();
    private Matrix         frame5Matrix  = new Matrix();
    private Matrix         frame6Matrix  = new Matrix();
    /**
     * Scratch array reused by every pan move to read translation and scale, avoiding allocation
     * per event. The pinch path allocates its own array.
     */
    private float[]        matrixValues = new float[9];
    /**
     * Image position and displayed size from the latest pan move. These are shared by all frames
     * and recomputed before each use.
     */
    float                  imageOffsetX  = 0;
    float                  imageOffsetY  = 0;
    float                  imageWidth = 0;
    float                  imageHeight = 0;
    /**
     * Finger offset since touch-down, after the edge clamps.
     */
    private float          translateX   = 0;
    private float          translateY   = 0;
    /**
     * 0 means no gesture, 1 a one-finger pan, 2 a two-finger pinch. It is set by DOWN,
     * POINTER_DOWN and POINTER_UP, and tested in ACTION_MOVE.
     */
    int                    touchMode = 0;
    float                  pendingScale = 0;
    /**
     * Finger position at ACTION_DOWN; pan offsets are measured from it.
     */
    PointF                 touchDownPoint = new PointF();
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN, used as the zoom pivot.
     */
    PointF                 pinchMidpoint = new PointF();
    /**
     * Starts at 1 and is overwritten at every ACTION_POINTER_DOWN before touchMode becomes 2, so
     * the pinch ratio is measured against the spacing when the second finger went down.
     */
    float                  pinchStartDistance = 1f;
    /**
     * Two-finger coordinates stored as x0, x1, y0, y1 at pinch start, and reset to null on
     * ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[]                pointerCoords  = null;
    float                  baseScale      = 0;
}

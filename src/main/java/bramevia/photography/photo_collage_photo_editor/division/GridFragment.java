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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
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
 * The fragment is itself the OnGestureListener for all six GestureDetectors, so the callbacks
 * cannot tell which frame fired; each touch listener writes activeFrame before feeding its
 * detector to make that known.
 */
public class GridFragment extends Fragment implements OnGestureListener {

    /**
     * Pan offset for the current move, recomputed from the press point on every ACTION_MOVE and
     * then clamped so the picture keeps covering its frame.
     */
    private float translateY;
    private float translateX;
    /**
     * Frame number 1 to 6 of the most recent touch; onLongPress uses it to choose which frame to
     * drag, and any other value makes onLongPress do nothing.
     */
    private int activeFrame;
    /**
     * Each frame is used directly as an ImageView (it is assigned to ImageView variables in the
     * drop handlers), so its image matrix and scale type are what the pan and zoom code changes.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;

    /**
     * Corner views act as drop targets, corner n swapping into frame n; they are static so other
     * classes can reach them, and onDestroy clears them so they do not keep the destroyed view
     * tree reachable.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    /**
     * Background put back on a corner view when a drag leaves it or ends, replacing the
     * drop-target highlight.
     */
    private Drawable defaultBackground;
    /**
     * One GestureDetector per frame; all report to this fragment, and of their callbacks only
     * onLongPress does anything.
     */
    private GestureDetector detector1, detector2, detector3, detector4, detector5, detector6;
    /**
     * Layout params built in onCreateView, each MATCH_PARENT with the same margin on all four
     * sides.
     */
    RelativeLayout.LayoutParams params1 = null, params2 = null, params3 = null, params4 = null, params5 = null, params6 = null;
    /**
     * Single detector shared by all six frames; while it reports a gesture in progress the frame's
     * GestureDetector is not fed, so events of a multi-touch gesture never reach the long-press
     * logic.
     */
    private MultiTouchDetector multiTouch;
    /**
     * Per-frame flag; false means the frame is still in CENTER_CROP and its next ACTION_DOWN must
     * copy the crop matrix before switching to MATRIX; the drag listeners set it back to false.
     */
    private boolean scaleTypeSet1, scaleTypeSet2, scaleTypeSet3, scaleTypeSet4, scaleTypeSet5, scaleTypeSet6;

    //MotionEvent used in onLongPress
    MotionEvent lastTouchEvent;
    /**
     * Scratch array for the nine matrix values read during a pan; it is shared by all frames since
     * only one frame handles an event at a time.
     */
    private float[] matrixValues = new float[9];

    // touchMode === 0 = none || 1 = single || 2 = multi 
    int touchMode = 0;

    // Source points for gestures
    float[] pointerCoords = null;
    // Tracking for scaling
    float startSpan = 1f;
    float lastScale = 0f;
    float gestureOffset = 0f;

    //Used for view manipulation
    float originX = 0f,
            originY = 0f,
            frameWidth = 0f,
            frameHeight = 0f;

    /**
     * Live image matrix of each frame; during a gesture every move first resets it from that
     * frame's baseline in CollageState (matrixC to matrixH for frames 1 to 6) and then applies the
     * change since the press.
     */
    private Matrix frameMatrix1 = new Matrix(),
            frameMatrix2 = new Matrix(),
            frameMatrix3 = new Matrix(),
            frameMatrix4 = new Matrix(),
            frameMatrix5 = new Matrix(),
            frameMatrix6 = new Matrix();


    /**
     * Static so the corner views' listeners can be reached from other classes; rebuilt on each
     * onCreateView and cleared in onDestroy.
     */
    public static OnDragListener dragListener1, dragListener2, dragListener3,
            dragListener4, dragListener5, dragListener6;
    private LinearLayout container;


    /**
     * Runs after onCreateView, so the frames already exist; for each frame a set FlagState flag
     * picks an alternate bitmap slot, otherwise the primary slot is used only when it is non-null,
     * leaving the frame as it is when nothing is stored.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        // Example: with flagA true frame1 shows bitmapSlotN even when bitmapSlotA holds a bitmap;
        // with flagA false and bitmapSlotA null frame1 is left untouched.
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

        if (FlagState.flagE == true) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {

            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }


        if (FlagState.flagE == true) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF == null) {
            return;
        } else {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }

    }

    /**
     * Puts the picture stored for the request code's frame
     * into that frame
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 to 6 map to frames 1 to 6; the called screen is expected to have stored
        // its result in the matching CollageState slot, and a cancelled result or an empty slot
        // leaves the frame unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        // A code outside 1 to 6 matches none of these checks, so the result is ignored.
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (requestCode == 6 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // The view is not attached to the parent here because the fragment framework adds the
        // returned view itself.
        View grid = inflater.inflate(
                R.layout.sixth3_fragment_layout, parent, false);
        // Sets up frames and scale types
        frame1 = (ZoomableRelativeLayout) grid.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) grid.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) grid.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) grid.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) grid.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) grid.findViewById(R.id.image_division2_firstframe_6);
        // All frames start in CENTER_CROP so each picture fills its cell; the first touch on a
        // frame switches it to MATRIX scaling, keeping the crop as its starting matrix.
        frame1.setScaleType(ScaleType.CENTER_CROP);
        frame2.setScaleType(ScaleType.CENTER_CROP);
        frame3.setScaleType(ScaleType.CENTER_CROP);
        frame4.setScaleType(ScaleType.CENTER_CROP);
        frame5.setScaleType(ScaleType.CENTER_CROP);
        frame6.setScaleType(ScaleType.CENTER_CROP);
        // Corner views that act as drop targets
        cornerView1 = (ImageView) grid.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) grid.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) grid.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) grid.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) grid.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) grid.findViewById(R.id.image_division2_secondframe_corner5);

        // linear layout for background
        container = (LinearLayout) grid.findViewById(R.id.linny);
        // With no background bitmap stored, CollageState.selectedIndex is applied as a color value
        // to the container; otherwise the bitmap is wrapped in a drawable.
        if (CollageState.bitmapSlotX == null) {

            container.setBackgroundColor(CollageState.selectedIndex);

        } else {

            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the older
            // setBackgroundDrawable call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {

                container.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }

        }
        // Each frame gets its own params object, since the margins are set per object and a params
        // instance belongs to one view.
        params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The same value is used for all four sides and setMargins takes pixels, so a maxCount of
        // 10 leaves a 10 px gap around each frame, 20 px between neighbours.
        params1.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        params5.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);

        params6.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);
        frame1.setLayoutParams(params1);

        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        // The whole grid is scaled by the zoom level from HomeActivity; view scaling only changes
        // drawing, not layout, and pivots around the view's center by default.
        LinearLayout zooming = (LinearLayout) grid.findViewById(R.id.zoming);
        zooming.setScaleX(HomeActivity.zoomScale);
        zooming.setScaleY(HomeActivity.zoomScale);

        // One TransformListener serves the shared detector for all frames.
        multiTouch = new MultiTouchDetector(new TransformListener());
        // Each detector is fed only by its own frame's listener but calls back into this same
        // fragment.
        detector1 = new GestureDetector(this);
        detector2 = new GestureDetector(this);
        detector3 = new GestureDetector(this);
        detector4 = new GestureDetector(this);
        detector5 = new GestureDetector(this);
        detector6 = new GestureDetector(this);


        frame1.setOnTouchListener(new View.OnTouchListener() {

            // Per event: record the frame and a copy of the event, feed the multi-touch and
            // gesture detectors, clear text or sticker selection, update the pan or pinch state
            // for the action, then apply frameMatrix1 to the frame.
            public boolean onTouch(View v, MotionEvent event) {
                // Set before the GestureDetector sees the event, because a long press it detects
                // later reads activeFrame to pick the frame to drag.
                activeFrame = 1;
                ImageView frame = (ImageView) v;
                // The copy outlives this call, which onLongPress needs since it fires later, after
                // the framework has recycled the original event.
                keepLastTouchEvent(event);
                // The shared detector always receives the event; the GestureDetector only gets it
                // when no multi-touch gesture is in progress.
                boolean multiTouchHandled = multiTouch.onTouchEvent(frame, event);
                boolean result = multiTouch.isInProgress();
                if (!result)
                    result = detector1.onTouchEvent(event);

                // Touching a frame clears any selected text or sticker while those editors are in
                // mode 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                // Masking drops the pointer index bits, so a second finger going down reads as
                // ACTION_POINTER_DOWN whichever index it has.
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    // A second finger starts a pinch: the span and midpoint at this moment become
                    // the reference, and the current matrix is saved in matrixC as the pinch
                    // baseline.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // If both fingers land on the same spot startSpan is 0, the later ratio is
                        // infinite, and the MAX_SCALE clamp turns it into the largest allowed
                        // zoom.
                        startSpan = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // sets the scale type
                        if (!scaleTypeSet1) {
                            Matrix matrix = frame1.getImageMatrix();
                            frameMatrix1.set(matrix);
                            frame1.setScaleType(ScaleType.MATRIX);
                            scaleTypeSet1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Baseline for the pan: every move restarts from this matrix and adds the
                        // total offset since this press.
                        CollageState.matrixC.set(frameMatrix1);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    // Lifting either finger of a pinch ends all movement; the finger left down
                    // does not pan until a fresh ACTION_DOWN, which comes only after every finger
                    // is lifted.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Panning needs a drawable because the displayed size comes from its
                        // intrinsic size; an empty frame ignores moves.
                        if (touchMode == 1 && frame.getDrawable() != null) {

                            // Restoring the baseline first makes translateX and translateY total
                            // offsets from the press point rather than per-event steps, so
                            // rounding does not build up.
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is matrix scale times intrinsic size, e.g. 0.5 × 2000
                            // px = 1000 px wide.
                            frameWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            frameHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            // Keeps the left edge from moving right of the frame's left side:
                            // originX -100 dragged by +150 gives translateX 100, so the edge stops
                            // at 0.
                            if (originX + translateX > 0) {
                                translateX = -originX;
                            }
                            // Keeps the right edge from moving inside the frame: with frame width
                            // 600, originX -100, picture 1000 wide and a drag of -400 the edge
                            // would land at 500, so translateX becomes 600 + 100 - 1000 = -300 and
                            // the edge stops at 600. When the picture is narrower than the frame
                            // both limits cannot hold, and this check, run second, wins.
                            if ((originX + translateX + frameWidth) < frame.getWidth()) {
                                translateX = (frame.getWidth() - originX - frameWidth);
                            }
                            // Same two limits vertically, top edge first and bottom edge second.
                            if (originY + translateY > 0) {
                                translateY = -originY;
                            }
                            if ((originY + translateY + frameHeight) < frame.getHeight()) {
                                translateY = (frame.getHeight() - originY - frameHeight);
                            }
                            frameMatrix1.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Spans of 10 px or less are skipped, leaving the matrix as the last
                            // applied move set it.
                            float span = spacing(event);

                            if (span > 10f) {
                                // Scaling restarts from the pinch baseline, so the ratio below is
                                // the total change since the second finger went down.
                                frameMatrix1.set(CollageState.matrixC);
                                // Example: startSpan 200 px and span 300 px give scale 1.5.
                                float scale = span / startSpan;
                                float[] mv = new float[9];
                                frameMatrix1.getValues(mv);
                                // The X scale stands for the whole zoom level, since scaling is
                                // always uniform.
                                float currentScale = mv[Matrix.MSCALE_X];
                                // Clamps the resulting zoom: current 8 × 1.5 = 12 exceeds 9.5, so
                                // scale becomes 9.5 / 8 = 1.1875 and the result is exactly
                                // MAX_SCALE.
                                if ((currentScale * scale) > MAX_SCALE) {
                                    scale = MAX_SCALE / currentScale;
                                } else if ((currentScale * scale) < MIN_SCALE) {
                                    scale = MIN_SCALE / currentScale;
                                }
                                // The pivot is the midpoint saved at pointer-down, not the
                                // fingers' current midpoint, so moving both fingers together does
                                // not pan during a pinch.
                                frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);

                            }
                        }
                        ;
                        break;

                }

                // Applied after every action, including down and up, so the frame always shows
                // frameMatrix1 once the frame is in MATRIX mode.
                frame.setImageMatrix(frameMatrix1);

                // The event counts as handled when a multi-touch gesture is running, the gesture
                // detector consumed it, or the shared detector reported handling it.
                if (!result)
                    result = multiTouchHandled;
                return result;

            }

        });

        // Pan and pinch-zoom for frame 2
        frame2.setOnTouchListener(new View.OnTouchListener() {

            // Same steps as frame 1, using detector2, scaleTypeSet2, frameMatrix2 and
            // CollageState.matrixD as the press and pinch baseline.
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 2;
                ImageView frame = (ImageView) v;
                keepLastTouchEvent(event);
                boolean multiTouchHandled = multiTouch.onTouchEvent(frame, event);
                boolean result = multiTouch.isInProgress();
                if (!result)
                    result = detector2.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        // matrixD holds frame 2's baseline; each frame needs its own slot because
                        // the baseline is read back on every move.
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // sets the scale type
                        if (!scaleTypeSet2) {
                            Matrix matrix = frame2.getImageMatrix();
                            frameMatrix2.set(matrix);
                            frame2.setScaleType(ScaleType.MATRIX);
                            scaleTypeSet2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(frameMatrix2);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Same pan limits as frame 1, measured against frame 2's own width and
                        // height.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            frameWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            frameHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (originX + translateX > 0) {
                                translateX = -originX;
                            }
                            if ((originX + translateX + frameWidth) < frame.getWidth()) {
                                translateX = (frame.getWidth() - originX - frameWidth);
                            }
                            if (originY + translateY > 0) {
                                translateY = -originY;
                            }
                            if ((originY + translateY + frameHeight) < frame.getHeight()) {
                                translateY = (frame.getHeight() - originY - frameHeight);
                            }
                            frameMatrix2.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float span = spacing(event);

                            // Same 10 px floor and MIN_SCALE to MAX_SCALE clamp as frame 1,
                            // pivoting on the shared midPoint.
                            if (span > 10f) {
                                frameMatrix2.set(CollageState.matrixD);
                                float scale = span / startSpan;
                                float[] mv = new float[9];
                                frameMatrix2.getValues(mv);
                                float currentScale = mv[Matrix.MSCALE_X];
                                if ((currentScale * scale) > MAX_SCALE) {
                                    scale = MAX_SCALE / currentScale;
                                } else if ((currentScale * scale) < MIN_SCALE) {
                                    scale = MIN_SCALE / currentScale;
                                }
                                frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);

                            }
                        }
                        ;
                        break;

                }

                frame.setImageMatrix(frameMatrix2);

                if (!result)
                    result = multiTouchHandled;
                return result;

            }

        });

        // Pan and pinch-zoom for frame 3
        frame3.setOnTouchListener(new View.OnTouchListener() {

            // Same steps as frame 1, using detector3, scaleTypeSet3, frameMatrix3 and
            // CollageState.matrixE as the baseline.
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 3;
                ImageView frame = (ImageView) v;
                keepLastTouchEvent(event);
                boolean multiTouchHandled = multiTouch.onTouchEvent(frame, event);
                boolean result = multiTouch.isInProgress();
                if (!result)
                    result = detector3.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixE.set(frameMatrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // sets the scale type
                        if (!scaleTypeSet3) {
                            Matrix matrix = frame3.getImageMatrix();
                            frameMatrix3.set(matrix);
                            frame3.setScaleType(ScaleType.MATRIX);
                            scaleTypeSet3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frameMatrix3);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Pan of frame 3, clamped so the picture keeps covering the frame.
                        if (touchMode == 1 && frame.getDrawable() != null) {

                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            frameWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            frameHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (originX + translateX > 0) {
                                translateX = -originX;
                            }
                            if ((originX + translateX + frameWidth) < frame.getWidth()) {
                                translateX = (frame.getWidth() - originX - frameWidth);
                            }
                            if (originY + translateY > 0) {
                                translateY = -originY;
                            }
                            if ((originY + translateY + frameHeight) < frame.getHeight()) {
                                translateY = (frame.getHeight() - originY - frameHeight);
                            }
                            frameMatrix3.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float span = spacing(event);

                            // Pinch of frame 3 from the matrixE baseline, clamped to the scale
                            // range.
                            if (span > 10f) {
                                frameMatrix3.set(CollageState.matrixE);
                                float scale = span / startSpan;
                                float[] mv = new float[9];
                                frameMatrix3.getValues(mv);
                                float currentScale = mv[Matrix.MSCALE_X];
                                if ((currentScale * scale) > MAX_SCALE) {
                                    scale = MAX_SCALE / currentScale;
                                } else if ((currentScale * scale) < MIN_SCALE) {
                                    scale = MIN_SCALE / currentScale;
                                }
                                frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);

                            }
                        }
                        ;
                        break;

                }

                frame.setImageMatrix(frameMatrix3);
                if (!result)
                    result = multiTouchHandled;
                return result;

            }

        });
        // Pan and pinch-zoom for frame 4
        frame4.setOnTouchListener(new View.OnTouchListener() {

            // Same steps as frame 1, using detector4, scaleTypeSet4, frameMatrix4 and
            // CollageState.matrixF as the baseline.
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 4;
                ImageView frame = (ImageView) v;
                keepLastTouchEvent(event);
                boolean multiTouchHandled = multiTouch.onTouchEvent(frame, event);
                boolean result = multiTouch.isInProgress();
                if (!result)
                    result = detector4.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixF.set(frameMatrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // sets the scale type
                        if (!scaleTypeSet4) {
                            Matrix matrix = frame4.getImageMatrix();
                            frameMatrix4.set(matrix);
                            frame4.setScaleType(ScaleType.MATRIX);
                            scaleTypeSet4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frameMatrix4);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Pan of frame 4 from the matrixF baseline, clamped to the frame's edges.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            frameWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            frameHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (originX + translateX > 0) {
                                translateX = -originX;
                            }
                            if ((originX + translateX + frameWidth) < frame.getWidth()) {
                                translateX = (frame.getWidth() - originX - frameWidth);
                            }
                            if (originY + translateY > 0) {
                                translateY = -originY;
                            }
                            if ((originY + translateY + frameHeight) < frame.getHeight()) {
                                translateY = (frame.getHeight() - originY - frameHeight);
                            }
                            frameMatrix4.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float span = spacing(event);

                            // Pinch of frame 4, clamped to the scale range.
                            if (span > 10f) {
                                frameMatrix4.set(CollageState.matrixF);
                                float scale = span / startSpan;
                                float[] mv = new float[9];
                                frameMatrix4.getValues(mv);
                                float currentScale = mv[Matrix.MSCALE_X];
                                if ((currentScale * scale) > MAX_SCALE) {
                                    scale = MAX_SCALE / currentScale;
                                } else if ((currentScale * scale) < MIN_SCALE) {
                                    scale = MIN_SCALE / currentScale;
                                }
                                frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);

                            }
                        }
                        ;
                        break;

                }

                frame.setImageMatrix(frameMatrix4);
                if (!result)
                    result = multiTouchHandled;
                return result;

            }

        });
        // Pan and pinch-zoom for frame 5
        frame5.setOnTouchListener(new View.OnTouchListener() {

            // Same steps as frame 1, using detector5, scaleTypeSet5, frameMatrix5 and
            // CollageState.matrixG as the baseline.
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 5;
                ImageView frame = (ImageView) v;
                keepLastTouchEvent(event);
                boolean multiTouchHandled = multiTouch.onTouchEvent(frame, event);
                boolean result = multiTouch.isInProgress();
                if (!result)
                    result = detector5.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixG.set(frameMatrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // sets the scale type
                        if (!scaleTypeSet5) {
                            Matrix matrix = frame5.getImageMatrix();
                            frameMatrix5.set(matrix);
                            frame5.setScaleType(ScaleType.MATRIX);
                            scaleTypeSet5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(frameMatrix5);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Pan of frame 5 from the matrixG baseline, clamped to the frame's edges.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            frameWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            frameHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (originX + translateX > 0) {
                                translateX = -originX;
                            }
                            if ((originX + translateX + frameWidth) < frame.getWidth()) {
                                translateX = (frame.getWidth() - originX - frameWidth);
                            }
                            if (originY + translateY > 0) {
                                translateY = -originY;
                            }
                            if ((originY + translateY + frameHeight) < frame.getHeight()) {
                                translateY = (frame.getHeight() - originY - frameHeight);
                            }
                            frameMatrix5.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float span = spacing(event);

                            // Pinch of frame 5, clamped to the scale range.
                            if (span > 10f) {
                                frameMatrix5.set(CollageState.matrixG);
                                float scale = span / startSpan;
                                float[] mv = new float[9];
                                frameMatrix5.getValues(mv);
                                float currentScale = mv[Matrix.MSCALE_X];
                                if ((currentScale * scale) > MAX_SCALE) {
                                    scale = MAX_SCALE / currentScale;
                                } else if ((currentScale * scale) < MIN_SCALE) {
                                    scale = MIN_SCALE / currentScale;
                                }
                                frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);

                            }
                        }
                        ;
                        break;

                }

                frame.setImageMatrix(frameMatrix5);
                if (!result)
                    result = multiTouchHandled;
                return result;

            }

        });
        // Pan and pinch-zoom for frame 6
        frame6.setOnTouchListener(new View.OnTouchListener() {

            // Same steps as frame 1, using detector6, scaleTypeSet6, frameMatrix6 and
            // CollageState.matrixH as the baseline.
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 6;
                ImageView frame = (ImageView) v;
                keepLastTouchEvent(event);
                boolean multiTouchHandled = multiTouch.onTouchEvent(frame, event);
                boolean result = multiTouch.isInProgress();
                if (!result)
                    result = detector6.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixH.set(frameMatrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // sets the scale type
                        if (!scaleTypeSet6) {
                            Matrix matrix = frame6.getImageMatrix();
                            frameMatrix6.set(matrix);
                            frame6.setScaleType(ScaleType.MATRIX);
                            scaleTypeSet6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(frameMatrix6);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Pan of frame 6 from the matrixH baseline, clamped to the frame's edges.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            originX = matrixValues[Matrix.MTRANS_X];
                            originY = matrixValues[Matrix.MTRANS_Y];
                            frameWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            frameHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (originX + translateX > 0) {
                                translateX = -originX;
                            }
                            if ((originX + translateX + frameWidth) < frame.getWidth()) {
                                translateX = (frame.getWidth() - originX - frameWidth);
                            }
                            if (originY + translateY > 0) {
                                translateY = -originY;
                            }
                            if ((originY + translateY + frameHeight) < frame.getHeight()) {
                                translateY = (frame.getHeight() - originY - frameHeight);
                            }
                            frameMatrix6.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float span = spacing(event);

                            // Pinch of frame 6, clamped to the scale range.
                            if (span > 10f) {
                                frameMatrix6.set(CollageState.matrixH);
                                float scale = span / startSpan;
                                float[] mv = new float[9];
                                frameMatrix6.getValues(mv);
                                float currentScale = mv[Matrix.MSCALE_X];
                                if ((currentScale * scale) > MAX_SCALE) {
                                    scale = MAX_SCALE / currentScale;
                                } else if ((currentScale * scale) < MIN_SCALE) {
                                    scale = MIN_SCALE / currentScale;
                                }
                                frameMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);

                            }
                        }
                        ;
                        break;

                }

                frame.setImageMatrix(frameMatrix6);
                if (!result)
                    result = multiTouchHandled;
                return result;

            }

        });

    /*
     * Drag Listener on each corner view, which acts as the drop spot
     * for its frame.
     * Dropping a dragged frame on it swaps the two frames' images.
     */

        dragListener1 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();

                // The highlight drawable is loaded again on every drag event, whichever action it
                // is.
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        // Highlights the corner while a dragged frame is over it.
                        v.setBackgroundDrawable(shape);
                        break;
                    // Because every corner signed up at drag start, each one gets this event, so
                    // after any drag all six frames go back to CENTER_CROP and their flags are
                    // cleared; the next touch then reseeds the matrix, dropping earlier pan and
                    // zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        scaleTypeSet1 = false;
                        break;
                    // Swaps pictures between this corner's frame and the dragged frame, which
                    // onLongPress passed as the drag's local state; e.g. dragging frame 1 onto
                    // corner 3 puts frame 1's picture in frame 3 and frame 3's picture in frame 1,
                    // while a drop on the frame's own corner changes nothing.
                    case DragEvent.ACTION_DROP:
                        ImageView image1 = frame1;
                        // The local state is always one of the frames, as onLongPress starts every
                        // drag with the dragged frame as local state.
                        ImageView image2 = (ImageView) event.getLocalState();
                        Drawable drawable1 = image1.getDrawable();
                        Drawable drawable2 = image2.getDrawable();
                        image2.setImageDrawable(drawable1);
                        image1.setImageDrawable(drawable2);
                        break;
                    // Leaving the corner removes the highlight.
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }


                return true;
            }

        };
        dragListener2 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        scaleTypeSet2 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView image1 = frame2;
                        ImageView image2 = (ImageView) event.getLocalState();
                        Drawable drawable1 = image1.getDrawable();
                        Drawable drawable2 = image2.getDrawable();
                        image2.setImageDrawable(drawable1);
                        image1.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }


                return true;
            }

        };
        dragListener3 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        scaleTypeSet3 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView image1 = frame3;
                        ImageView image2 = (ImageView) event.getLocalState();
                        Drawable drawable1 = image1.getDrawable();
                        Drawable drawable2 = image2.getDrawable();
                        image2.setImageDrawable(drawable1);
                        image1.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }


                return true;
            }

        };
        dragListener4 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        scaleTypeSet4 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView image1 = frame4;
                        ImageView image2 = (ImageView) event.getLocalState();
                        Drawable drawable1 = image1.getDrawable();
                        Drawable drawable2 = image2.getDrawable();
                        image2.setImageDrawable(drawable1);
                        image1.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }


                return true;
            }

        };
        dragListener5 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        scaleTypeSet5 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView image1 = frame5;
                        ImageView image2 = (ImageView) event.getLocalState();
                        Drawable drawable1 = image1.getDrawable();
                        Drawable drawable2 = image2.getDrawable();
                        image2.setImageDrawable(drawable1);
                        image1.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }


                return true;
            }

        };
        dragListener6 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ScaleType.CENTER_CROP);
                        scaleTypeSet6 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView image1 = frame6;
                        ImageView image2 = (ImageView) event.getLocalState();
                        Drawable drawable1 = image1.getDrawable();
                        Drawable drawable2 = image2.getDrawable();
                        image2.setImageDrawable(drawable1);
                        image1.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                }


                return true;
            }

        };

        // Wires corner n to listener n; without this a drop on a corner would not be delivered and
        // no swap would happen.
        cornerView1.setOnDragListener(dragListener1);
        cornerView2.setOnDragListener(dragListener2);
        cornerView3.setOnDragListener(dragListener3);
        cornerView4.setOnDragListener(dragListener4);
        cornerView5.setOnDragListener(dragListener5);
        cornerView6.setOnDragListener(dragListener6);
        return grid;
    }


    /**
     * Clears the static views and listeners, which would otherwise keep this fragment's view tree
     * reachable after it is gone; System.gc only asks the runtime to collect.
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

    /**
     * Returning false here does not stop GestureDetector from scheduling its long-press check on
     * ACTION_DOWN, and that check is all this fragment relies on.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Flings are ignored; all movement is handled in the frames' touch listeners.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Starts dragging the last touched frame, but only if the stored last event had a single
     * pointer, so a long hold during a pinch does not start a drag.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // lastTouchEvent is set by every touch listener before its detector runs, so it is
        // non-null whenever a detector calls this method.
        if (activeFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // The frame serves as drag shadow and as local state; the drop handler reads the local
            // state to know which frame to swap with.
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        } else if (activeFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        } else if (activeFrame == 3 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        } else if (activeFrame == 4 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        } else if (activeFrame == 5 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);
        } else if (activeFrame == 6 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(e);
        } else
            return;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returning false leaves scrolling to the touch listeners, which move the picture themselves.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    // First touch position and pinch pivot
    PointF downPoint = new PointF(), midPoint = new PointF();
    /**
     * Range of the frame matrix's X scale, which includes the starting crop scale: a picture
     * cropped at 0.25 is already below the minimum, so a pinch of 1.1 (0.275) is raised to 0.3 /
     * 0.25 = 1.2.
     */
    private static final float MIN_SCALE = 0.3f, MAX_SCALE = 9.5f;
    /**
     * Listener handed to the shared MultiTouchDetector; when a scale gesture begins it records the
     * focus point and span vector as the start state.
     */
    private class TransformListener extends
            MultiTouchDetector.MultiTouchListener {

        private float startX, startY;
        private AngleTracker startFocus = new AngleTracker();

        public boolean rotateEnabled = true, translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f, maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector det) {
            // Records the gesture's start focus and span vector; returning true accepts the
            // gesture.
            startX = det.getFocusX();
            startY = det.getFocusY();
            startFocus.set(det.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector det) {
            TransformState state = new TransformState();
            state.scaleFactor = scaleEnabled ? det.getScaleFactor() : 1;
            state.rotationDelta = rotateEnabled ? AngleTracker.getAngle(startFocus,
                    det.getCurrentSpanVector()) : 0;
            state.deltaX = translateEnabled ? det.getFocusX() - startX : 0;
            state.deltaY = translateEnabled ? det.getFocusY() - startY : 0;
            state.pivotX = startX;
            state.pivotY = startY;
            state.minScaleLimit = minScale;
            state.maxScaleLimit = maxScale;
            return false;
        }

    }

    // Distance between the first two pointers
    private float spacing(MotionEvent event) {
        // only care about the first two points if there are more
        float x = event.getX(0) - event.getX(1);
        // Only the first two pointers count, e.g. points (0,0) and (30,40) give 50; callers use it
        // only at ACTION_POINTER_DOWN or when exactly two pointers are down, since reading index 1
        // needs a second pointer.
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into the given point, e.g. (0,0) and (30,40)
     * give (15,20); it reuses the point object.
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Keeps a private copy of the event, recycling the previous copy first, because the framework
     * reuses the event passed to onTouch once dispatch returns.
     */
    private void keepLastTouchEvent(MotionEvent event) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(event);
    }

    private class TransformState {

        public float deltaX, deltaY, scaleFactor, rotationDelta, pivotX, pivotY,
                minScaleLimit, maxScaleLimit;
    }

}

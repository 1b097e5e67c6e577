/*
 * Shows a seven-cell photo collage where each cell's photo can be panned and pinch-zoomed inside
 * its frame, or long-pressed and dragged onto a corner target to trade photos with another frame.
 * onCreateView looks up the frames and corner targets, applies the background, margins and zoom
 * from CollageState and HomeActivity, and installs a touch listener on each frame and a drag
 * listener on each corner. onActivityCreated and onActivityResult then fill the frames with
 * bitmaps taken from CollageState slots. At each gesture start a touch listener saves its frame's
 * matrix into a CollageState matrix, and every later move rebuilds the frame matrix from that
 * saved copy. The per-frame GestureDetectors call back into this fragment, whose onLongPress reads
 * touchedFrame and lastEvent (set by the touch listeners) to start the drag, and the end of any
 * drag resets every frame to centre-crop.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
 * Implementing OnGestureListener lets one set of callbacks serve all seven GestureDetectors. Only
 * onLongPress acts, and because every detector reports to the same object, it relies on
 * touchedFrame to know which frame was pressed.
 */
public class CollageEditorFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static so other classes can reach the corner drop targets; onDestroy nulls them so they stop
     * referencing views of a destroyed layout.
     */
    public static ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4, cornerImage5, cornerImage6, cornerImage7;
    /**
     * One MATCH_PARENT params object per frame, each given the same CollageState.maxCount margin
     * on all four sides in onCreateView.
     */
    RelativeLayout.LayoutParams layoutParams1 = null, layoutParams2 = null, layoutParams3 = null, layoutParams4 = null, layoutParams5 = null, layoutParams6 = null, layoutParams7 = null, layoutParams8 = null;
    ZoomableRelativeLayout frameView1, frameView2, frameView3, frameView4, frameView5, frameView6, frameView7;
    /**
     * Private copy of the most recent touch event on any frame. onLongPress reads its pointer
     * count after the dispatched event may already have been reused by the framework, which is why
     * keepLastEvent stores a copy rather than the original.
     */
    MotionEvent lastEvent;
    private MultiTouchDetector scaleDetector;
    /**
     * Scratch array reused by every pan move to read the nine values (translation and scale) of
     * the frame matrix being moved.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation and on-screen size of the image being panned. They are recomputed from the
     * matrix at each move, so stale values from another frame never carry over.
     */
    float currentX = 0, currentY = 0, scaledWidth = 0, scaledHeight = 0;
    private float dx, dy;
    /**
     * Gesture state shared by all frames: 0 means no gesture, 1 a one-finger pan begun on
     * ACTION_DOWN, and 2 a pinch begun on ACTION_POINTER_DOWN. ACTION_POINTER_UP sets it back to
     * 0, so the finger still down does not pan until a fresh ACTION_DOWN.
     */
    int touchMode = 0;
    float lastAngle = 0;
    /**
     * startPoint is where the panning finger went down. midPoint is the pinch pivot, fixed at
     * ACTION_POINTER_DOWN and not updated as the fingers move.
     */
    PointF startPoint = new PointF(), midPoint = new PointF();
    /**
     * Finger distance at pinch start, used as the divisor of the zoom ratio on every two-finger
     * move.
     */
    float startSpacing = 1.0f;
    float[] pointerCoords = null;
    float lastScale = 0;
    /**
     * Working image matrix for each frame, the one passed to setImageMatrix after every touch
     * event on that frame.
     */
    private Matrix frameMatrix1 = new Matrix(), frameMatrix2 = new Matrix(), frameMatrix3 = new Matrix(),
            frameMatrix4 = new Matrix(), frameMatrix5 = new Matrix(), frameMatrix6 = new Matrix(), frameMatrix7 = new Matrix();
    /**
     * Set once a frame's CENTER_CROP matrix has been copied and the frame switched to MATRIX.
     * Every drag end clears it, so the next touch captures the crop matrix again.
     */
    private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4, matrixSaved5, matrixSaved6, matrixSaved7;
    /**
     * One GestureDetector per frame, all reporting to this fragment. Each is fed only while the
     * shared scale detector is not mid-gesture.
     */
    private GestureDetector frameGestureDetector1;
    private GestureDetector frameGestureDetector2, frameGestureDetector3, frameGestureDetector4, frameGestureDetector5, frameGestureDetector6, frameGestureDetector7;
    private LinearLayout backgroundLayout;
    /**
     * Frame number, 1 to 7, of the latest touch event; onLongPress uses it to pick the view to
     * drag.
     */
    private int touchedFrame;
    /**
     * Background put back on a corner target when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * Drag listeners for the corner targets. Each is tied to one frame, whose drawable it swaps
     * with the dragged frame's on a drop. The numbering skips 5: frameDropListener7 serves
     * frameView5 and frameDropListener8 serves frameView7.
     */
    public static View.OnDragListener frameDropListener1, frameDropListener2, frameDropListener3, frameDropListener4,
            frameDropListener6, frameDropListener8, frameDropListener7;

    /**
     * Euclidean distance between pointers 0 and 1; for example (10,20) and (40,60) give
     * sqrt(900+1600) = 50. The event must carry at least two pointers, which holds because it is
     * only called on ACTION_POINTER_DOWN and on moves checked for exactly two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point; (10,20) and (40,60) give
     * (25,40). Filling the existing field avoids allocating a point at each pinch start.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Recycles the previous copy before obtaining a new one, so at most one copied event is held
     * at any time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so all seven frame views exist. For each frame, a set FlagState
     * flag selects one slot (bitmapSlotN, O, P, Q, R, S or T, in frame order). Otherwise the frame
     * gets bitmapSlotA, bitmapSlotBLower or bitmapSlotC to bitmapSlotG if that slot is non-null. A
     * frame with neither keeps whatever the layout gave it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            frameView1.setImageBitmap(CollageState.bitmapSlotN);
        } else  if (CollageState.bitmapSlotA != null) {
            frameView1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            frameView2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            frameView2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            frameView3.setImageBitmap(CollageState.bitmapSlotP);
        }  else if (CollageState.bitmapSlotC != null) {
            frameView3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            frameView4.setImageBitmap(CollageState.bitmapSlotQ);
        } else  if (CollageState.bitmapSlotD != null) {
            frameView4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            frameView5.setImageBitmap(CollageState.bitmapSlotR);
        } else  if (CollageState.bitmapSlotE != null) {
            frameView5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            frameView6.setImageBitmap(CollageState.bitmapSlotS);
        } else  if (CollageState.bitmapSlotF != null) {
            frameView6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE) {
            frameView7.setImageBitmap(CollageState.bitmapSlotT);
        } else  if (CollageState.bitmapSlotG != null) {
            frameView7.setImageBitmap(CollageState.bitmapSlotG);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds and wires the view in a fixed order: look up the views, apply the background and
     * margins, scale the container, create the detectors, then install the touch and drag
     * listeners. The detectors have to exist before any listener can receive a touch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        final View view = inflater.inflate(R.layout.seven10_fragment_layout, container, false);
        frameView1 = view.findViewById(R.id.image_division2_firstframe_1);
        frameView2 = view.findViewById(R.id.image_division2_firstframe_2);
        frameView3 = view.findViewById(R.id.image_division2_firstframe_3);
        frameView4 = view.findViewById(R.id.image_division2_firstframe_4);
        frameView5 = view.findViewById(R.id.image_division2_firstframe_5);
        frameView6 = view.findViewById(R.id.image_division2_firstframe_6);
        frameView7 = view.findViewById(R.id.image_division2_firstframe_7);

        // Frames start in CENTER_CROP so each photo fills its cell. On the first touch the touch
        // listener turns that fit into an explicit matrix.
        frameView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView7.setScaleType(ImageView.ScaleType.CENTER_CROP);

        cornerImage1 = view.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = view.findViewById(R.id.image_division2_secondframe_corner6);
        backgroundLayout = view.findViewById(R.id.linny);

        // When CollageState.bitmapSlotX has no background bitmap, CollageState.selectedIndex is
        // passed directly as an ARGB colour int.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (Jelly Bean), so older devices take the
            // setBackgroundDrawable path with the same BitmapDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        // Every side of every frame gets the same CollageState.maxCount pixel margin, which sets
        // the visible gap around and between the cells.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        frameView1.setLayoutParams(layoutParams1);
        frameView2.setLayoutParams(layoutParams2);
        frameView3.setLayoutParams(layoutParams3);
        frameView4.setLayoutParams(layoutParams4);
        frameView5.setLayoutParams(layoutParams5);
        frameView6.setLayoutParams(layoutParams6);
        frameView7.setLayoutParams(layoutParams7);


        // The container holding the grid is scaled by HomeActivity.zoomScale on both axes.
        // setScaleX and setScaleY change how the view is drawn, not its measured layout size.
        LinearLayout v = view.findViewById(R.id.zoming);
        v.setScaleX(HomeActivity.zoomScale);
        v.setScaleY(HomeActivity.zoomScale);
        // One scale detector is shared by all frames and fed from every frame's touch listener,
        // with that frame passed as the view.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Each detector uses the GestureDetector(OnGestureListener) constructor and routes to this
        // fragment's callbacks, while keeping its own long-press timing for its own frame.
        frameGestureDetector1 = new GestureDetector(this);
        frameGestureDetector2 = new GestureDetector(this);
        frameGestureDetector3 = new GestureDetector(this);
        frameGestureDetector4 = new GestureDetector(this);
        frameGestureDetector5 = new GestureDetector(this);
        frameGestureDetector6 = new GestureDetector(this);
        frameGestureDetector7 = new GestureDetector(this);
        // Each frame pans its image within the frame bounds with one finger and zooms (0.3x to 9.5x) with two.
        frameView1.setOnTouchListener(new View.OnTouchListener() {
            // Steps for each event: record the frame and the event, feed the scale detector, then
            // feed the gesture detector unless scaling is in progress. Next it clears text and
            // sticker selections, updates the frame matrix for the action, applies that matrix,
            // and reports whether the event was handled.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 1;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                // The scale detector sees the event first so that isInProgress can decide whether
                // the gesture detector also gets it; events inside a multi-touch gesture are kept
                // from the gesture detector.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = frameGestureDetector1.onTouchEvent(event);
                }
                // Frame 1 clears any selected sticker and text box on every event, whatever
                // StickersAct.stickerMode or TextActivity.targetMode hold.
                if (StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                if (TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match for whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Runs only on the first touch since creation or since the last drag end.
                        // It copies the matrix CENTER_CROP produced and then switches to MATRIX,
                        // so the image stays where it was and later edits start from that fit.
                        if (!matrixSaved1) {
                            Matrix imageMatrix = frameView1.getImageMatrix();
                            frameMatrix1.set(imageMatrix);
                            frameView1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // The matrix at finger-down is saved in CollageState.matrixC. Every move
                        // rebuilds from it plus the total offset since startPoint, so small float
                        // errors do not build up across moves.
                        CollageState.matrixC.set(frameMatrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    // A second finger starts a pinch: spacing and pivot are fixed now.
                    // CollageState.matrixC is refreshed so the zoom applies to the matrix as
                    // panned so far, not as it was at the first finger-down.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Stored in the order x0, x1, y0, y1, not as x/y pairs.
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A pan needs a drawable for its intrinsic size; in an empty frame nothing
                        // moves.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            // On-screen width is the scale entry times the drawable's intrinsic
                            // width; scale 1.5 on a 400 px wide drawable gives 600.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            // The four checks keep the image covering the frame. With frame width
                            // 300, scaledWidth 400 and currentX -50, a drag of +80 would open a 30
                            // px gap on the left, so dx becomes 50 and the left edge lands at 0. A
                            // drag of -100 would end at 250, below 300, so dx becomes 300 + 50 -
                            // 400 = -50 and the right edge lands at 300.
                            if (currentX + dx > 0) {
                                dx = -currentX;
                            }
                            // This test runs after the left-edge test and overrides it. So when
                            // the scaled image is narrower than the frame, the image is pushed to
                            // the frame's right edge.
                            if (currentX + dx + scaledWidth < v.getWidth()) {
                                dx = v.getWidth() - currentX - scaledWidth;
                            }
                            // The same pair of clamps applied vertically, with v.getHeight() and
                            // scaledHeight in place of width.
                            if (currentY + dy > 0) {
                                dy = -currentY;
                            }
                            if (currentY + dy + scaledHeight < v.getHeight()) {
                                dy = v.getHeight() - currentY - scaledHeight;
                            }
                            frameMatrix1.postTranslate(dx, dy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            // Moves with a spacing of 10 px or less are skipped, so nearly
                            // touching fingers cannot produce a tiny or jumpy ratio.
                            if (newSpacing > 10f) {
                                frameMatrix1.set(CollageState.matrixC);
                                // The ratio is taken against the spacing at pinch start and
                                // applied to the matrix saved then, so it is absolute for the
                                // gesture. Spacing going from 100 to 150 means 1.5, whatever came
                                // between.
                                float scale = newSpacing / startSpacing;
                                float[] arr = new float[9];
                                frameMatrix1.getValues(arr);
                                float current = arr[Matrix.MSCALE_X];
                                float factor = scale * current;
                                // Clamps the resulting scale entry. At current 2.0 with ratio 6,
                                // the factor 12 exceeds 9.5, so scale becomes 9.5 / 2.0 = 4.75. At
                                // current 0.5 with ratio 0.4, the factor 0.2 is below 0.3, so
                                // scale becomes 0.6.
                                if (factor > 9.5f) {
                                    scale = 9.5f / current;
                                } else if (factor < .3f) {
                                    scale = .3f / current;
                                }
                                // Scales about the pinch-start midpoint. The edge checks exist
                                // only in the pan branch, so zooming out can leave uncovered edges
                                // until a later pan.
                                frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Applied on every event, including ones that changed nothing, so the view always
                // shows frameMatrix1.
                v.setImageMatrix(frameMatrix1);
                // Returns true when the scale detector is mid-gesture or the gesture detector
                // consumed the event; otherwise returns whatever the scale detector returned for
                // it.
                if (handled) {
                    return handled;
                }
                handled = multiTouchHandled;
                return handled;
            }
        });

        frameView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Frame 2's listener follows frame 1's step for step, using frameMatrix2,
                // frameGestureDetector2 and CollageState.matrixD in place of the frame 1 objects.
                touchedFrame = 2;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = frameGestureDetector2.onTouchEvent(event);
                }
                // Unlike frame 1, selections are cleared here only when TextActivity.targetMode or
                // StickersAct.stickerMode equals 3. Frames 3 to 7 test the same conditions.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // frameDropListener2 clears matrixSaved2 on every drag end, so this branch
                        // runs again after each drag.
                        if (!matrixSaved2) {
                            Matrix imageMatrix = frameView2.getImageMatrix();
                            frameMatrix2.set(imageMatrix);
                            frameView2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // CollageState.matrixD is the base for frame 2's pan and pinch until the
                        // next ACTION_DOWN or ACTION_POINTER_DOWN on this frame replaces it.
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // If the fingers start 120 px apart, a later spacing of 60 px gives a
                        // ratio of 0.5 against the matrix saved on the next line.
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (currentX + dx > 0) {
                                dx = -currentX;
                            }
                            if (currentX + dx + scaledWidth < v.getWidth()) {
                                dx = v.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + dy > 0) {
                                dy = -currentY;
                            }
                            // Vertical example: frame height 200, scaledHeight 300, currentY -40
                            // and dy +60 give 20, above 0, so dy becomes 40 and the top edge sits
                            // at 0.
                            if (currentY + dy + scaledHeight < v.getHeight()) {
                                dy = v.getHeight() - currentY - scaledHeight;
                            }
                            frameMatrix2.postTranslate(dx, dy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix2.set(CollageState.matrixD);
                                float scale = newSpacing / startSpacing;
                                float[] arr = new float[9];
                                frameMatrix2.getValues(arr);
                                float current = arr[Matrix.MSCALE_X];
                                float factor = scale * current;
                                if (factor > 9.5f) {
                                    scale = 9.5f / current;
                                } else if (factor < .3f) {
                                    scale = .3f / current;
                                }
                                frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frameMatrix2);
                if (handled) {
                    return handled;
                }
                handled = multiTouchHandled;
                return handled;
            }
        });

        frameView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Frame 3 uses frameMatrix3, frameGestureDetector3 and CollageState.matrixE.
                touchedFrame = 3;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = frameGestureDetector3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // getImageMatrix returns the matrix the ImageView set up for CENTER_CROP
                        // at its last layout. Copying it keeps the photo where the user last saw
                        // it when the scale type changes.
                        if (!matrixSaved3) {
                            Matrix imageMatrix = frameView3.getImageMatrix();
                            frameMatrix3.set(imageMatrix);
                            frameView3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(frameMatrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // matrixValues and the currentX, currentY, scaledWidth and scaledHeight
                        // fields are shared with the other frames. They are reread from this
                        // frame's matrix on every move, so they only ever hold the current move's
                        // numbers.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (currentX + dx > 0) {
                                dx = -currentX;
                            }
                            if (currentX + dx + scaledWidth < v.getWidth()) {
                                dx = v.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + dy > 0) {
                                dy = -currentY;
                            }
                            if (currentY + dy + scaledHeight < v.getHeight()) {
                                dy = v.getHeight() - currentY - scaledHeight;
                            }
                            frameMatrix3.postTranslate(dx, dy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix3.set(CollageState.matrixE);
                                float scale = newSpacing / startSpacing;
                                float[] arr = new float[9];
                                frameMatrix3.getValues(arr);
                                float current = arr[Matrix.MSCALE_X];
                                float factor = scale * current;
                                // At current scale 9.5 with ratio 1.2 the factor is 11.4, so scale
                                // becomes 1.0 and the image does not grow further.
                                if (factor > 9.5f) {
                                    scale = 9.5f / current;
                                } else if (factor < .3f) {
                                    scale = .3f / current;
                                }
                                frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frameMatrix3);
                if (handled) {
                    return handled;
                }
                handled = multiTouchHandled;
                return handled;
            }
        });

        frameView4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Frame 4 uses frameMatrix4, frameGestureDetector4 and CollageState.matrixF.
                touchedFrame = 4;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = frameGestureDetector4.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved4) {
                            Matrix imageMatrix = frameView4.getImageMatrix();
                            frameMatrix4.set(imageMatrix);
                            frameView4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    // A third finger also arrives as ACTION_POINTER_DOWN and restarts the pinch
                    // from pointers 0 and 1. While three are down the move branch does nothing,
                    // and lifting any finger ends the pinch.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(frameMatrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (currentX + dx > 0) {
                                dx = -currentX;
                            }
                            // Example where the clamp cancels the move: width 500, scaledWidth
                            // 800, currentX -300 and dx -50 end at 450, below 500, so dx becomes
                            // 500 + 300 - 800 = 0.
                            if (currentX + dx + scaledWidth < v.getWidth()) {
                                dx = v.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + dy > 0) {
                                dy = -currentY;
                            }
                            if (currentY + dy + scaledHeight < v.getHeight()) {
                                dy = v.getHeight() - currentY - scaledHeight;
                            }
                            frameMatrix4.postTranslate(dx, dy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix4.set(CollageState.matrixF);
                                float scale = newSpacing / startSpacing;
                                float[] arr = new float[9];
                                frameMatrix4.getValues(arr);
                                float current = arr[Matrix.MSCALE_X];
                                // Only MSCALE_X is checked. Both axes stay equal because
                                // CENTER_CROP scales uniformly and every postScale here uses the
                                // same value for x and y.
                                float factor = scale * current;
                                if (factor > 9.5f) {
                                    scale = 9.5f / current;
                                } else if (factor < .3f) {
                                    scale = .3f / current;
                                }
                                frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frameMatrix4);
                if (handled) {
                    return handled;
                }
                handled = multiTouchHandled;
                return handled;
            }
        });

        frameView5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Frame 5 uses frameMatrix5, frameGestureDetector5 and CollageState.matrixG; its
                // corner target is cornerImage5, through frameDropListener7.
                touchedFrame = 5;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = frameGestureDetector5.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // matrixSaved5 is false after any drag end, so the first touch after a
                        // photo swap captures the centre-crop fit of the new drawable rather than
                        // the earlier pan and zoom.
                        if (!matrixSaved5) {
                            Matrix imageMatrix = frameView5.getImageMatrix();
                            frameMatrix5.set(imageMatrix);
                            frameView5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(frameMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(frameMatrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The drawable's intrinsic size is read on every move, so after a swap the
                        // pan bounds follow the new picture.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (currentX + dx > 0) {
                                dx = -currentX;
                            }
                            if (currentX + dx + scaledWidth < v.getWidth()) {
                                dx = v.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + dy > 0) {
                                dy = -currentY;
                            }
                            if (currentY + dy + scaledHeight < v.getHeight()) {
                                dy = v.getHeight() - currentY - scaledHeight;
                            }
                            frameMatrix5.postTranslate(dx, dy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix5.set(CollageState.matrixG);
                                float scale = newSpacing / startSpacing;
                                float[] arr = new float[9];
                                frameMatrix5.getValues(arr);
                                float current = arr[Matrix.MSCALE_X];
                                float factor = scale * current;
                                if (factor > 9.5f) {
                                    scale = 9.5f / current;
                                } else if (factor < .3f) {
                                    scale = .3f / current;
                                }
                                frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frameMatrix5);
                if (handled) {
                    return handled;
                }
                handled = multiTouchHandled;
                return handled;
            }
        });

        frameView6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Frame 6 uses frameMatrix6, frameGestureDetector6 and CollageState.matrixH.
                touchedFrame = 6;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = frameGestureDetector6.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved6) {
                            Matrix imageMatrix = frameView6.getImageMatrix();
                            frameMatrix6.set(imageMatrix);
                            frameView6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(frameMatrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(frameMatrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (currentX + dx > 0) {
                                dx = -currentX;
                            }
                            if (currentX + dx + scaledWidth < v.getWidth()) {
                                dx = v.getWidth() - currentX - scaledWidth;
                            }
                            // If scaledHeight equals the frame height (250) and currentY is 0, any
                            // dy is forced to 0 by the first or last check, so the image can only
                            // slide sideways.
                            if (currentY + dy > 0) {
                                dy = -currentY;
                            }
                            if (currentY + dy + scaledHeight < v.getHeight()) {
                                dy = v.getHeight() - currentY - scaledHeight;
                            }
                            frameMatrix6.postTranslate(dx, dy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix6.set(CollageState.matrixH);
                                float scale = newSpacing / startSpacing;
                                float[] arr = new float[9];
                                frameMatrix6.getValues(arr);
                                float current = arr[Matrix.MSCALE_X];
                                float factor = scale * current;
                                if (factor > 9.5f) {
                                    scale = 9.5f / current;
                                } else if (factor < .3f) {
                                    scale = .3f / current;
                                }
                                frameMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frameMatrix6);
                if (handled) {
                    return handled;
                }
                handled = multiTouchHandled;
                return handled;
            }
        });

        frameView7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Frame 7 uses frameMatrix7, frameGestureDetector7 and CollageState.matrixI; its
                // corner target is cornerImage7, through frameDropListener8.
                touchedFrame = 7;
                ImageView v = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = frameGestureDetector7.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved7) {
                            Matrix imageMatrix = frameView7.getImageMatrix();
                            frameMatrix7.set(imageMatrix);
                            frameView7.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(frameMatrix7);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixI.set(frameMatrix7);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (currentX + dx > 0) {
                                dx = -currentX;
                            }
                            if (currentX + dx + scaledWidth < v.getWidth()) {
                                dx = v.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + dy > 0) {
                                dy = -currentY;
                            }
                            if (currentY + dy + scaledHeight < v.getHeight()) {
                                dy = v.getHeight() - currentY - scaledHeight;
                            }
                            frameMatrix7.postTranslate(dx, dy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix7.set(CollageState.matrixI);
                                float scale = newSpacing / startSpacing;
                                float[] arr = new float[9];
                                frameMatrix7.getValues(arr);
                                float current = arr[Matrix.MSCALE_X];
                                float factor = scale * current;
                                if (factor > 9.5f) {
                                    scale = 9.5f / current;
                                } else if (factor < .3f) {
                                    scale = .3f / current;
                                }
                                frameMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                v.setImageMatrix(frameMatrix7);
                if (handled) {
                    return handled;
                }
                handled = multiTouchHandled;
                return handled;
            }
        });

        // Dropping a dragged frame on a corner target swaps the images of the two frames.
        frameDropListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is fetched on every drag event, and getResources requires
                // the fragment to be attached while the drag runs.
                Drawable ic = getResources().getDrawable(R.drawable.shape_droptarget);
                boolean handled = true;
                switch (action) {
                    // Returning true for ACTION_DRAG_STARTED registers this listener for the rest
                    // of the drag, including ACTION_DROP and ACTION_DRAG_ENDED.
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // ENTERED and EXITED switch the corner between the drop-target shape and
                        // defaultBackground while a drag passes over it.
                        v.setBackgroundDrawable(ic);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The dragged frame takes frameView1's drawable and frameView1 takes the
                        // dragged one. If the dragged frame is frameView1 itself, both calls set
                        // the same drawable and nothing changes.
                        ImageView view = (ImageView) event.getLocalState();
                        ImageView dragView = frameView1;
                        Drawable dragDrawable = dragView.getDrawable();
                        Drawable viewDrawable = view.getDrawable();
                        view.setImageDrawable(dragDrawable);
                        dragView.setImageDrawable(viewDrawable);
                        break;
                    // Every listener that accepted DRAG_STARTED receives DRAG_ENDED. So after any
                    // drag, all seven frames go back to CENTER_CROP and lose their pan and zoom,
                    // not only the two that swapped.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frameView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                }
                return handled;
            }
        };

        frameDropListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable ic = getResources().getDrawable(R.drawable.shape_droptarget);
                boolean handled = true;
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(ic);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The cast holds because onLongPress only ever passes a frame view as the
                        // drag's local state.
                        ImageView view = (ImageView) event.getLocalState();
                        ImageView dragView = frameView2;
                        Drawable dragDrawable = dragView.getDrawable();
                        Drawable viewDrawable = view.getDrawable();
                        view.setImageDrawable(dragDrawable);
                        dragView.setImageDrawable(viewDrawable);
                        break;
                    // DRAG_ENDED also arrives when the drop landed elsewhere or the drag was
                    // cancelled, so frameView2 is reset even without a swap.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frameView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                }
                return handled;
            }
        };

        frameDropListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable ic = getResources().getDrawable(R.drawable.shape_droptarget);
                boolean handled = true;
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(ic);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The local state is the same view object the drag started from, so
                        // setting its drawable updates that frame on screen directly.
                        ImageView view = (ImageView) event.getLocalState();
                        ImageView dragView = frameView3;
                        Drawable dragDrawable = dragView.getDrawable();
                        Drawable viewDrawable = view.getDrawable();
                        view.setImageDrawable(dragDrawable);
                        dragView.setImageDrawable(viewDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frameView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                }
                return handled;
            }
        };

        frameDropListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable ic = getResources().getDrawable(R.drawable.shape_droptarget);
                boolean handled = true;
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(ic);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView view = (ImageView) event.getLocalState();
                        // Drawables are moved between the two frames, not copied; each one is then
                        // laid out under its new frame's scale type, which DRAG_ENDED sets to
                        // CENTER_CROP.
                        ImageView dragView = frameView4;

                        Drawable dragDrawable = dragView.getDrawable();
                        Drawable viewDrawable = view.getDrawable();
                        view.setImageDrawable(dragDrawable);
                        dragView.setImageDrawable(viewDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frameView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                }
                return handled;
            }
        };


        // Despite its number, this listener swaps with frameView5 and is attached to cornerImage5.
        frameDropListener7 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable ic = getResources().getDrawable(R.drawable.shape_droptarget);
                boolean handled = true;
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(ic);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView view = (ImageView) event.getLocalState();
                        ImageView dragView = frameView5;
                        Drawable dragDrawable = dragView.getDrawable();
                        Drawable viewDrawable = view.getDrawable();
                        view.setImageDrawable(dragDrawable);
                        dragView.setImageDrawable(viewDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frameView5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                }
                return handled;
            }
        };

        // Swaps with frameView6 and is attached to cornerImage6.
        frameDropListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable ic = getResources().getDrawable(R.drawable.shape_droptarget);
                boolean handled = true;
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(ic);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView view = (ImageView) event.getLocalState();
                        ImageView dragView = frameView6;
                        Drawable dragDrawable = dragView.getDrawable();
                        Drawable viewDrawable = view.getDrawable();
                        view.setImageDrawable(dragDrawable);
                        dragView.setImageDrawable(viewDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frameView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                }
                return handled;
            }
        };


        // Swaps with frameView7 and is attached to cornerImage7.
        frameDropListener8 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable ic = getResources().getDrawable(R.drawable.shape_droptarget);
                boolean handled = true;
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(ic);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView view = (ImageView) event.getLocalState();
                        ImageView dragView = frameView7;
                        Drawable dragDrawable = dragView.getDrawable();
                        Drawable viewDrawable = view.getDrawable();
                        view.setImageDrawable(dragDrawable);
                        dragView.setImageDrawable(viewDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frameView7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                        break;
                }
                return handled;
            }
        };

        // Corner k is bound to the listener for frame k; only for corners 5 and 7 does the
        // listener's name differ from the corner number.
        cornerImage1.setOnDragListener(frameDropListener1);
        cornerImage2.setOnDragListener(frameDropListener2);
        cornerImage3.setOnDragListener(frameDropListener3);
        cornerImage4.setOnDragListener(frameDropListener4);
        cornerImage5.setOnDragListener(frameDropListener7);
        cornerImage6.setOnDragListener(frameDropListener6);
        cornerImage7.setOnDragListener(frameDropListener8);

        return view;
    }

    /**
     * Nulls the static corner views and drag listeners so those class-level fields no longer
     * reference this fragment's views, or the fragment held by the anonymous listeners. System.gc
     * only requests a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = cornerImage4 = null;
        cornerImage5 = cornerImage6 = cornerImage7 = null;
        frameDropListener1 = frameDropListener2 = frameDropListener3 = frameDropListener4 = null;
        frameDropListener6 = frameDropListener7 = frameDropListener8 = null;
        System.gc();
    }

    /**
     * Returning false here does not stop long-press detection, because GestureDetector schedules
     * the long press on ACTION_DOWN regardless of this return value.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings are not consumed; all panning happens in the frame touch listeners.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Can fire from any frame's detector, but the frame is chosen by touchedFrame, which is the
     * frame of the latest touch. Requiring one pointer in lastEvent keeps a press that turned into
     * a pinch from starting a drag.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if ((touchedFrame == 1) && (lastEvent.getPointerCount() == 1)) {
            // The ClipData is an empty plain-text label and text; the drop listeners ignore it and
            // read the local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frameView1);
            // Passes the frame itself as local state with flags 0, so the drag is not global and
            // the local state reaches this app's drop listeners.
            frameView1.startDrag(data, shadowBuilder, frameView1, 0);
            frameView1.setVisibility(View.VISIBLE);
            frameView1.onLongPress(e);

        } else if ((touchedFrame == 2) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frameView2);
            frameView2.startDrag(data, shadowBuilder, frameView2, 0);
            frameView2.setVisibility(View.VISIBLE);
            frameView2.onLongPress(e);

        } else if ((touchedFrame == 3) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frameView3);
            frameView3.startDrag(data, shadowBuilder, frameView3, 0);
            frameView3.setVisibility(View.VISIBLE);
            frameView3.onLongPress(e);
        } else if ((touchedFrame == 4) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frameView4);
            frameView4.startDrag(data, shadowBuilder, frameView4, 0);
            frameView4.setVisibility(View.VISIBLE);
            frameView4.onLongPress(e);
        } else if ((touchedFrame == 5) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frameView5);
            frameView5.startDrag(data, shadowBuilder, frameView5, 0);
            frameView5.setVisibility(View.VISIBLE);
            frameView5.onLongPress(e);
        } else if ((touchedFrame == 6) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frameView6);
            frameView6.startDrag(data, shadowBuilder, frameView6, 0);
            frameView6.setVisibility(View.VISIBLE);
            frameView6.onLongPress(e);
        } else if ((touchedFrame == 7) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frameView7);
            frameView7.startDrag(data, shadowBuilder, frameView7, 0);
            frameView7.setVisibility(View.VISIBLE);
            frameView7.onLongPress(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scrolls are not consumed; one-finger movement is handled by the pan branch of each touch
     * listener.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Taps are not consumed, so a tap on a frame triggers nothing through this listener.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Request codes 1 to 7 map to frames 1 to 7. A frame is refreshed from its slot only on
     * RESULT_OK and when the slot is non-null, so a cancelled pick leaves the frame as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            frameView1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
            frameView2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
            frameView3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
            frameView4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
            frameView5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
            frameView6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {
            frameView7.setImageBitmap(CollageState.bitmapSlotG);
        }
    }

    /**
     * Callback for the shared MultiTouchDetector: onScaleBegin records the starting focus and span
     * vector, and onScale expresses the detector's readings relative to them as a TransformParams.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;
        private AngleTracker lastVector = new AngleTracker();
        /**
         * Switches for each kind of change; when one is off, onScale uses the neutral value for it
         * (scale 1, rotation 0, translation 0).
         */
        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scalingEnabled = true;
        /**
         * Scale limits copied into each TransformParams; the pinch code in the frame touch
         * listeners applies its own 0.3 to 9.5 limits.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // A new TransformParams is built on each call, and the method returns false after
            // filling it.
            TransformParams params = new TransformParams();
            params.scale = scalingEnabled ? detector.getScaleFactor() : 1.0f;
            params.rotation = rotationEnabled ? AngleTracker.getAngle(lastVector, detector.getCurrentSpanVector()) : 0.0f;
            // The focus moving from (100,100) to (130,90) gives translateX 30 and translateY -10.
            params.translateX = translationEnabled ? detector.getFocusX() - focusX : 0.0f;
            params.translateY = translationEnabled ? detector.getFocusY() - focusY : 0.0f;
            // The pivot stays at the starting focus for the whole gesture, even as the fingers
            // move.
            params.pivotX = focusX;
            params.pivotY = focusY;
            params.minScale = minScale;
            params.maxScale = maxScale;
            return false;
        }
    }

    /**
     * Holds one step of a transform: scale and rotation about (pivotX, pivotY), a translation, and
     * the allowed scale range.
     */
    private class TransformParams {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }
}

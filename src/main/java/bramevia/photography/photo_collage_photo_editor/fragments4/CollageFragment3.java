/*
 * Shows five image frames of a collage and lets the user pan, pinch-zoom and rearrange the photos
 * inside them. onCreateView inflates the layout, sets up the background, margins and zoom, and
 * attaches one touch listener per frame and one drag listener per corner view; onActivityCreated
 * and onActivityResult then load bitmaps from the static CollageState slots into the frames. Each
 * touch listener feeds the shared MultiTouchDetector and its frame's own GestureDetector, then
 * edits that frame's Matrix, starting each gesture from a snapshot kept in a CollageState matrix.
 * A long press, delivered through this class's OnGestureListener methods, starts a platform drag
 * of the touched frame, and dropping it on a corner view swaps the two frames' drawables. Gesture
 * fields such as touchMode, downPoint and pinchCenter exist once and are shared by all five
 * frames.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

import static android.widget.ImageView.ScaleType.CENTER_CROP;
import static android.widget.ImageView.ScaleType.MATRIX;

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
 * Acts as the OnGestureListener for all five GestureDetectors created in onCreateView. Of those
 * callbacks only onLongPress does any work, and it depends on touchedIndex and lastEvent having
 * been set by the touch listener that fed the detector.
 */
public class CollageFragment3 extends Fragment implements
        GestureDetector.OnGestureListener {
    /**
     * Corner views that act as drop targets, one per frame, and receive the drag listeners below.
     * Being static, they stay reachable beyond this instance until onDestroy sets them back to
     * null.
     */
    public static ImageView firstCorner, secondCorner, thirdCorner, fourthCorner,
            fifthCorner;
    /**
     * Drag listeners for the corner views, built in onCreateView. Each swaps an image into its own
     * frame on drop and puts that frame back into CENTER_CROP when a drag ends; onDestroy clears
     * them along with the corners.
     */
    public static View.OnDragListener firstDragListener, secondDragListener,
            thirdDragListener, fourthDragListener, fifthDragListener;
    /**
     * Per-frame flags, true once the frame's first ACTION_DOWN has copied the CENTER_CROP image
     * matrix into the frame's Matrix field and switched it to MATRIX scale type. ACTION_DRAG_ENDED
     * in the matching drag listener sets the flag back to false, so the next touch captures a
     * fresh center-crop matrix.
     */
    private boolean fourthMatrixSaved, fifthMatrixSaved;
    private LinearLayout linearLayout;
    /**
     * Background handed back to a corner view when a drag leaves it or ends, replacing the
     * drop-target highlight.
     */
    private Drawable originalBackground;
    private boolean firstMatrixSaved, secondMatrixSaved, thirdMatrixSaved;
    /**
     * Pan offset for the current ACTION_MOVE, measured from downPoint and then clamped so the
     * image keeps covering the frame.
     */
    private float deltaX, deltaY;
    /**
     * One detector shared by all five frames; each touch listener passes its own view along with
     * the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One detector per frame, all reporting to this fragment. A frame's detector receives an event
     * only when the shared scale detector reports no gesture in progress.
     */
    private GestureDetector firstGestureDetector, secondGestureDetector,
            thirdGestureDetector, fourthGestureDetector, fifthGestureDetector;
    /**
     * Index, 0 to 4, of the frame whose touch listener ran last; onLongPress reads it to choose
     * which frame to drag.
     */
    private int touchedIndex;
    /**
     * Private copy of the most recent touch event, made with MotionEvent.obtain because the
     * framework reuses the event object it delivers. onLongPress checks its pointer count so a
     * long press during a two-finger touch starts no drag.
     */
    MotionEvent lastEvent;
    /**
     * Working image matrix of each frame, handed to setImageMatrix after every touch event. During
     * a gesture it is rebuilt from the matching CollageState snapshot on each move rather than
     * changed step by step.
     */
    private Matrix firstMatrix = new Matrix(), secondMatrix = new Matrix(),
            thirdMatrix = new Matrix(), fourthMatrix = new Matrix(),
            fifthMatrix = new Matrix();
    /**
     * Scratch buffer for the nine matrix values read during a pan.
     */
    private float[] matrixValues = new float[9];
    /**
     * The five collage frames, assigned in onCreateView and then used by the lifecycle callbacks,
     * touch listeners, drag listeners and onLongPress.
     */
    ZoomableRelativeLayout firstFrame;
    ZoomableRelativeLayout secondFrame;
    ZoomableRelativeLayout thirdFrame;
    ZoomableRelativeLayout fourthFrame;
    ZoomableRelativeLayout fifthFrame;
    /**
     * Layout params for the frames, each filling its parent and inset by CollageState.maxCount on
     * every side.
     */
    RelativeLayout.LayoutParams firstParams = null;
    RelativeLayout.LayoutParams secondParams = null;
    RelativeLayout.LayoutParams thirdParams = null;
    RelativeLayout.LayoutParams fourthParams = null;
    RelativeLayout.LayoutParams fifthParams = null;
    /**
     * Values read from the snapshot matrix during a pan: the image's left and top offset in view
     * pixels, and its shown width and height (scale times intrinsic size).
     */
    float translateX = 0, translateY = 0, scaledWidth = 0, scaledHeight = 0;
    /**
     * Gesture state shared by all frames: 0 none, 1 one-finger pan after ACTION_DOWN, 2 pinch
     * after ACTION_POINTER_DOWN. Only ACTION_DOWN enters 1, so after ACTION_POINTER_UP resets it
     * to 0 the moves do nothing until the next ACTION_DOWN or another ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float scaleOffset = 0;
    /**
     * Where the first finger went down. Pan offsets are measured from this point, not from the
     * previous move, because each move starts again from the snapshot matrix.
     */
    PointF downPoint = new PointF();
    /**
     * Pinch pivot, fixed when the second finger goes down and reused for every scale step of that
     * pinch, so the zoom stays centred there even if the fingers drift.
     */
    PointF pinchCenter = new PointF();
    /**
     * Finger spacing when the pinch started; the current spacing divided by this gives the pinch
     * scale.
     */
    float pinchStartDistance = 1f;
    /**
     * Coordinates of both pointers at pinch start, stored as x0, x1, y0, y1; set at
     * ACTION_POINTER_DOWN and set back to null at ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pinchStartCoords = null;
    float pendingOffset = 0;

    /**
     * Loads the starting bitmap of each frame. In the fragment lifecycle this runs after
     * onCreateView, so the frame fields are already assigned. For each frame a FlagState flag
     * picks the source: when true, slot N, O, P, Q or R is shown; when false, slot A, BLower, C, D
     * or E is shown only if it holds a bitmap, and a null slot leaves the frame as it is.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        if (FlagState.flagA) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null)
                firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null)
                secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null)
                thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null)
                fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            fifthFrame.setImageBitmap(CollageState.bitmapSlotR);
        } else {
            if (CollageState.bitmapSlotE != null)
                fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
        }
    }

    /**
     * Refreshes one frame when an activity started for a result returns. Request codes 1 to 5 map
     * to the first through fifth frame, and the frame is reloaded from its CollageState slot only
     * when the result is RESULT_OK and the slot is non-null. Other codes, cancelled results and
     * empty slots change nothing. Example: code 3 with RESULT_OK and a bitmap in slot C redraws
     * only the third frame.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotA != null)
                firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotBLower != null)
                secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotC != null)
                thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotD != null)
                fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5 && resultCode == getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotE != null)
                fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
        }
    }

    /**
     * Adds nothing to the base implementation; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the view tree and wires every listener. The order matters: the frames must be found
     * before setOnTouchListener is called on them, and the five drag listener fields must be
     * assigned before they are attached to the corners at the end.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // attachToRoot is false, so the inflated view is returned to the framework, which adds it
        // to the container itself.
        View view = layoutinflater.inflate(R.layout.five1_fragment_layout, viewgroup, false);

        // The frames are ImageView subclasses, as their assignment to ImageView variables in the
        // drag listeners shows, so image, scale type and image matrix calls apply to them
        // directly.
        firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        thirdFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        fourthFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        fifthFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);

        // Frames start in CENTER_CROP so each image fills its frame; the first touch records the
        // matrix this produces and switches to MATRIX, so pan and zoom continue from the same
        // picture without a jump.
        firstFrame.setScaleType(CENTER_CROP);
        secondFrame.setScaleType(CENTER_CROP);
        thirdFrame.setScaleType(CENTER_CROP);
        fourthFrame.setScaleType(CENTER_CROP);
        fifthFrame.setScaleType(CENTER_CROP);

        // Each corner view is the drop target for the frame in the same position; the drag
        // listeners attached at the end of this method swap images into that frame.
        firstCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        secondCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        thirdCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        fourthCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        fifthCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);

        // Collage background container, filled below with either a solid colour or a bitmap.
        linearLayout = (LinearLayout) view.findViewById(R.id.linny);

        // With no bitmap in CollageState.bitmapSlotX, selectedIndex is passed as an ARGB colour
        // int. Otherwise the bitmap is wrapped in a BitmapDrawable; setBackground exists only from
        // API 16 (Jelly Bean), so older devices use setBackgroundDrawable instead.
        if (CollageState.bitmapSlotX == null) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            linearLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // Every frame fills its parent and the equal margins set below inset it, so the margin
        // width sets the gap around each photo. Example: with maxCount 12, each frame sits 12 px
        // inside its parent on all four sides, since setMargins takes pixels.
        firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fourthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fifthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        firstParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        secondParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        thirdParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        fourthParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        fifthParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);
        thirdFrame.setLayoutParams(thirdParams);
        fourthFrame.setLayoutParams(fourthParams);
        fifthFrame.setLayoutParams(fifthParams);

        // Scales the whole collage container by the zoom factor kept in HomeActivity; scaleX and
        // scaleY scale around the view's pivot, which is its centre unless changed.
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.zoming);
        linearLayout1.setScaleX(HomeActivity.zoomScale);
        linearLayout1.setScaleY(HomeActivity.zoomScale);

        // A single detector for all frames. Its ScaleListener computes rotation, scale and
        // translation but returns false from onScale; the pan and pinch code in the touch
        // listeners below is what sets the frames' matrices.
        scaleDetector = new MultiTouchDetector(new ScaleListener());

        // All five detectors report to this fragment's OnGestureListener methods; each keeps its
        // own event state, so each frame has its own long-press timing.
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);
        thirdGestureDetector = new GestureDetector(this);
        fourthGestureDetector = new GestureDetector(this);
        fifthGestureDetector = new GestureDetector(this);

        // Touch handling for the first frame. Each event passes through the scale detector, then,
        // unless a multi-touch scale is in progress, through the gesture detector that can fire
        // onLongPress; text and sticker selections are then cleared, and the pan or pinch switch
        // updates firstMatrix, which is applied to the view. The other four frames repeat this
        // sequence with their own matrix, snapshot and detector.
        firstFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before the gesture detector sees the event, so an onLongPress it triggers
                // knows this frame was touched.
                touchedIndex = 0;

                final ImageView view = (ImageView) v;
                // The previous copy is recycled before a new one is obtained, returning it to the
                // MotionEvent pool.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                // The scale detector sees every event first; while it reports a gesture in
                // progress the GestureDetector is skipped, which keeps a multi-finger gesture from
                // being read as a long press.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean singleFingerScale = scaleDetector.isInProgress();

                // With no scale in progress, the GestureDetector's result replaces the flag and so
                // decides the return value below.
                if (!singleFingerScale) {
                    singleFingerScale = firstGestureDetector
                            .onTouchEvent(event);
                }

                // Touching a frame clears the current text or sticker selection when that editor
                // is in mode 3 and has a container to deselect.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking with ACTION_MASK drops the pointer index bits, so ACTION_POINTER_DOWN
                // and ACTION_POINTER_UP match for any finger, not just the second.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Only on the first touch since the frame was last reset: copy the matrix
                        // CENTER_CROP computed, then switch to MATRIX. Without the copy
                        // firstMatrix would still be the identity matrix from its initialiser, and
                        // setImageMatrix would show the image unscaled at the top-left corner.
                        if (firstMatrixSaved != true) {
                            final Matrix firstContainerMatrix = firstFrame
                                    .getImageMatrix();
                            firstMatrix.set(firstContainerMatrix);
                            firstFrame.setScaleType(MATRIX);
                            firstMatrixSaved = true;
                        }
                        // Records in a static HomeActivity field which frame was touched last.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at gesture start. Each ACTION_MOVE resets
                        // firstMatrix to this snapshot and applies the total offset since
                        // downPoint, so rounding from earlier moves does not pile up.
                        CollageState.matrixC.set(firstMatrix);
                        downPoint.set(event.getX(), event.getY());
                        // A new touch always starts as a pan, even if the previous one ended in a
                        // pinch.
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Pan needs a drawable for its intrinsic size. Width uses MSCALE_X and
                        // height MSCALE_Y, which give the shown size because the frame matrix only
                        // ever receives scales and translations.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            // Raw finger offset from where it went down, before clamping.
                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;
                            // keep the image covering the whole frame
                            if (translateX + deltaX > 0) {
                                // Left clamp example: with translateX -100 and a drag of +150, the
                                // left edge would land at 50, so deltaX becomes 100 and the left
                                // edge stops at 0.
                                deltaX = -translateX;
                            }
                            // Right clamp example: frame width 500, scaledWidth 800, translateX
                            // -100 and a drag of -300 would put the right edge at 400, so deltaX
                            // becomes 500 + 100 - 800 = -200 and the right edge stops at 500. This
                            // check runs after the left one and overrides it, so an image narrower
                            // than the frame ends with its right edge on the frame's right edge.
                            if (translateX + deltaX + scaledWidth < view
                                    .getWidth()) {
                                deltaX = view.getWidth() - translateX
                                        - scaledWidth;
                            }
                            // The same two clamps for the vertical axis, with the bottom check
                            // overriding the top one.
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - translateY
                                        - scaledHeight;
                            }

                            // Applied after the reset to the snapshot, so the result is the
                            // snapshot moved by the clamped total offset.
                            firstMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            // Only exactly two pointers scale; with a third finger down the moves
                            // are ignored.
                            if (event.getPointerCount() == 2) {
                                final Float pinchEndDistance = pointerDistance(event);
                                // A spacing of 10 px or less is ignored, which also skips frames
                                // where the fingers nearly coincide.
                                if (pinchEndDistance > 10f) {
                                    final float scale;
                                    firstMatrix.set(CollageState.matrixC);
                                    // Example: start spacing 200 and current spacing 300 give
                                    // scale 1.5; with a snapshot scale of 2 the result 3.0 lies
                                    // inside the range, so the matrix is scaled by 1.5.
                                    scale = pinchEndDistance
                                            / pinchStartDistance;
                                    // A local array shadows the matrixValues field here. Only the
                                    // X scale is read, and the factor applied to both axes comes
                                    // from it.
                                    float matrixValues[] = new float[9];
                                    firstMatrix.getValues(matrixValues);
                                    // clamp the resulting scale to [0.3, 9.5]
                                    if (scale * matrixValues[Matrix.MSCALE_X] > 9.5f) {
                                        // Upper limit example: snapshot scale 8 and pinch scale
                                        // 1.5 would give 12, so the factor becomes 9.5 / 8 =
                                        // 1.1875 and the image ends at exactly 9.5.
                                        firstMatrix
                                                .postScale(
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        pinchCenter.x,
                                                        pinchCenter.y);
                                    } else if (scale * matrixValues[Matrix.MSCALE_X] < 0.30f) {
                                        // Lower limit example: snapshot scale 0.5 and pinch scale
                                        // 0.5 would give 0.25, so the factor becomes 0.3 / 0.5 =
                                        // 0.6 and the image ends at exactly 0.3.
                                        firstMatrix.postScale(
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                pinchCenter.x, pinchCenter.y);
                                    } else {
                                        firstMatrix.postScale(scale, scale,
                                                pinchCenter.x, pinchCenter.y);
                                    }
                                }
                            }
                        }
                        break;

                    // Nothing to undo on release: the matrix stays as set, and firstMatrixSaved
                    // stays true so the next touch continues from it.
                    case MotionEvent.ACTION_UP:
                        break;

                    // Lifting any finger of a multi-touch ends the gesture; the remaining finger's
                    // moves are ignored until a new ACTION_DOWN or another finger goes down.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    // Second finger down starts a pinch. The snapshot is retaken from the current
                    // matrix, so the pinch builds on any pan already done in this touch.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // At least two pointers are down here, so pointerDistance can read index
                        // 1.
                        pinchStartDistance = pointerDistance(event);
                        CollageState.matrixC.set(firstMatrix);
                        pointerMidpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                }
                // Applied on every event, including ACTION_DOWN and ACTION_UP, where the matrix is
                // unchanged.
                view.setImageMatrix(firstMatrix);
                // The result is true when a scale gesture or the gesture detector took the event.
                // Otherwise the result that scaleDetector gave for this event
                // is returned. A false return lets the view's own onTouchEvent handle the
                // event.
                if (!singleFingerScale) {
                    return multiTouchHandled;
                } else {
                    return singleFingerScale;
                }
            }
        });

        // Touch handling for the second frame: the same steps as the first frame, using
        // secondMatrix, secondGestureDetector and the snapshot CollageState.matrixD.
        secondFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 1 makes onLongPress drag secondFrame.
                touchedIndex = 1;

                final ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean singleFingerScale = scaleDetector.isInProgress();

                if (!singleFingerScale) {
                    singleFingerScale = secondGestureDetector
                            .onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (secondMatrixSaved != true) {
                            final Matrix secondContainerMatrix = secondFrame
                                    .getImageMatrix();
                            secondMatrix.set(secondContainerMatrix);
                            secondFrame.setScaleType(MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Gesture-start snapshot for this frame; the move and pointer-down cases
                        // below read and refresh this same matrixD, so each frame has its own
                        // snapshot while touchMode and downPoint stay shared.
                        CollageState.matrixD.set(secondMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < view
                                    .getWidth()) {
                                deltaX = view.getWidth() - translateX
                                        - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - translateY
                                        - scaledHeight;
                            }

                            secondMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                final Float pinchEndDistance = pointerDistance(event);
                                if (pinchEndDistance > 10f) {
                                    final float scale;
                                    secondMatrix.set(CollageState.matrixD);
                                    scale = pinchEndDistance
                                            / pinchStartDistance;
                                    float matrixValues[] = new float[9];
                                    secondMatrix.getValues(matrixValues);
                                    if (scale * matrixValues[Matrix.MSCALE_X] > 9.5f) {
                                        secondMatrix
                                                .postScale(
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        pinchCenter.x,
                                                        pinchCenter.y);
                                    } else if (scale * matrixValues[Matrix.MSCALE_X] < 0.30f) {
                                        secondMatrix.postScale(
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                pinchCenter.x, pinchCenter.y);
                                    } else {
                                        secondMatrix.postScale(scale, scale,
                                                pinchCenter.x, pinchCenter.y);
                                    }
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerDistance(event);
                        CollageState.matrixD.set(secondMatrix);
                        pointerMidpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                }
                view.setImageMatrix(secondMatrix);
                if (!singleFingerScale) {
                    return multiTouchHandled;
                } else {
                    return singleFingerScale;
                }
            }
        });

        // Touch handling for the third frame, with thirdMatrix, thirdGestureDetector and the
        // snapshot CollageState.matrixE.
        thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 makes onLongPress drag thirdFrame.
                touchedIndex = 2;

                final ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean singleFingerScale = scaleDetector.isInProgress();

                if (!singleFingerScale) {
                    singleFingerScale = thirdGestureDetector
                            .onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (thirdMatrixSaved != true) {
                            final Matrix thirdContainerMatrix = thirdFrame
                                    .getImageMatrix();
                            thirdMatrix.set(thirdContainerMatrix);
                            thirdFrame.setScaleType(MATRIX);
                            thirdMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < view
                                    .getWidth()) {
                                deltaX = view.getWidth() - translateX
                                        - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - translateY
                                        - scaledHeight;
                            }

                            thirdMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                final Float pinchEndDistance = pointerDistance(event);
                                if (pinchEndDistance > 10f) {
                                    final float scale;
                                    thirdMatrix.set(CollageState.matrixE);
                                    scale = pinchEndDistance
                                            / pinchStartDistance;
                                    float matrixValues[] = new float[9];
                                    thirdMatrix.getValues(matrixValues);
                                    if (scale * matrixValues[Matrix.MSCALE_X] > 9.5f) {
                                        thirdMatrix
                                                .postScale(
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        pinchCenter.x,
                                                        pinchCenter.y);
                                    } else if (scale * matrixValues[Matrix.MSCALE_X] < 0.30f) {
                                        thirdMatrix.postScale(
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                pinchCenter.x, pinchCenter.y);
                                    } else {
                                        thirdMatrix.postScale(scale, scale,
                                                pinchCenter.x, pinchCenter.y);
                                    }
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerDistance(event);
                        CollageState.matrixE.set(thirdMatrix);
                        pointerMidpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                }
                view.setImageMatrix(thirdMatrix);
                if (!singleFingerScale) {
                    return multiTouchHandled;
                } else {
                    return singleFingerScale;
                }
            }
        });

        // Touch handling for the fourth frame, with fourthMatrix, fourthGestureDetector and the
        // snapshot CollageState.matrixF.
        fourthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 3 makes onLongPress drag fourthFrame.
                touchedIndex = 3;

                final ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean singleFingerScale = scaleDetector.isInProgress();

                if (!singleFingerScale) {
                    singleFingerScale = fourthGestureDetector
                            .onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (fourthMatrixSaved != true) {
                            final Matrix fourthContainerMatrix = fourthFrame
                                    .getImageMatrix();
                            fourthMatrix.set(fourthContainerMatrix);
                            fourthFrame.setScaleType(MATRIX);
                            fourthMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(fourthMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            fourthMatrix.set(CollageState.matrixF);
                            fourthMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < view
                                    .getWidth()) {
                                deltaX = view.getWidth() - translateX
                                        - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - translateY
                                        - scaledHeight;
                            }

                            fourthMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                final Float pinchEndDistance = pointerDistance(event);
                                if (pinchEndDistance > 10f) {
                                    final float scale;
                                    fourthMatrix.set(CollageState.matrixF);
                                    scale = pinchEndDistance
                                            / pinchStartDistance;
                                    float matrixValues[] = new float[9];
                                    fourthMatrix.getValues(matrixValues);
                                    if (scale * matrixValues[Matrix.MSCALE_X] > 9.5f) {
                                        fourthMatrix
                                                .postScale(
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        pinchCenter.x,
                                                        pinchCenter.y);
                                    } else if (scale * matrixValues[Matrix.MSCALE_X] < 0.30f) {
                                        fourthMatrix.postScale(
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                pinchCenter.x, pinchCenter.y);
                                    } else {
                                        fourthMatrix.postScale(scale, scale,
                                                pinchCenter.x, pinchCenter.y);
                                    }
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerDistance(event);
                        CollageState.matrixF.set(fourthMatrix);
                        pointerMidpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                }
                view.setImageMatrix(fourthMatrix);
                if (!singleFingerScale) {
                    return multiTouchHandled;
                } else {
                    return singleFingerScale;
                }
            }
        });

        // Touch handling for the fifth frame, with fifthMatrix, fifthGestureDetector and the
        // snapshot CollageState.matrixG.
        fifthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 4 makes onLongPress drag fifthFrame.
                touchedIndex = 4;

                final ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean singleFingerScale = scaleDetector.isInProgress();

                if (!singleFingerScale) {
                    singleFingerScale = fifthGestureDetector
                            .onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (fifthMatrixSaved != true) {
                            final Matrix fifthContainerMatrix = fifthFrame
                                    .getImageMatrix();
                            fifthMatrix.set(fifthContainerMatrix);
                            fifthFrame.setScaleType(MATRIX);
                            fifthMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(fifthMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            fifthMatrix.set(CollageState.matrixG);
                            fifthMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < view
                                    .getWidth()) {
                                deltaX = view.getWidth() - translateX
                                        - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - translateY
                                        - scaledHeight;
                            }

                            fifthMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                final Float pinchEndDistance = pointerDistance(event);
                                if (pinchEndDistance > 10f) {
                                    final float scale;
                                    fifthMatrix.set(CollageState.matrixG);
                                    scale = pinchEndDistance
                                            / pinchStartDistance;
                                    float matrixValues[] = new float[9];
                                    fifthMatrix.getValues(matrixValues);
                                    if (scale * matrixValues[Matrix.MSCALE_X] > 9.5f) {
                                        fifthMatrix
                                                .postScale(
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        9.5f / matrixValues[Matrix.MSCALE_X],
                                                        pinchCenter.x,
                                                        pinchCenter.y);
                                    } else if (scale * matrixValues[Matrix.MSCALE_X] < 0.30f) {
                                        fifthMatrix.postScale(
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                (0.3f / matrixValues[Matrix.MSCALE_X]),
                                                pinchCenter.x, pinchCenter.y);
                                    } else {
                                        fifthMatrix.postScale(scale, scale,
                                                pinchCenter.x, pinchCenter.y);
                                    }
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerDistance(event);
                        CollageState.matrixG.set(fifthMatrix);
                        pointerMidpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                }
                view.setImageMatrix(fifthMatrix);
                if (!singleFingerScale) {
                    return multiTouchHandled;
                } else {
                    return singleFingerScale;
                }
            }
        });

        // Drop handling for the first corner view. It returns true for every action, including
        // ACTION_DRAG_STARTED, which registers it for the rest of the drag's events.
        // ACTION_DRAG_ENDED goes to each listener that accepted the start, so after a drag every
        // corner that receives it puts its own frame back to CENTER_CROP, discarding that frame's
        // pan and zoom.
        firstDragListener = new android.view.View.OnDragListener() {

            @Override
            public boolean onDrag(View view, DragEvent dragevent) {
                int action = dragevent.getAction();
                // The highlight drawable is loaded again on every drag event, whatever the action.
                final Drawable shape = CollageFragment3.this.getResources()
                        .getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    // Nothing to prepare at drag start; the true returned below is what keeps
                    // events coming.
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // Highlights the corner while the drag is over it.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(shape);
                        break;

                    // Leaving the corner takes the highlight away.
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        // swap the images of the target frame and the dragged frame
                        ImageView img1 = firstFrame;
                        // The local state is the frame passed to startDrag in onLongPress.
                        // Dropping a frame on its own corner swaps its drawable with itself,
                        // leaving it unchanged.
                        ImageView img2 = (ImageView) dragevent.getLocalState();
                        Drawable tmpImg1 = img1.getDrawable();
                        Drawable tmpImg2 = img2.getDrawable();
                        // Both drawables are read before either frame is changed, so the swap
                        // loses neither image.
                        img2.setImageDrawable(tmpImg1);
                        img1.setImageDrawable(tmpImg2);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        // Clears the highlight in case the drop happened while the corner was
                        // highlighted.
                        view.setBackgroundDrawable(originalBackground);
                        // Back to CENTER_CROP with the flag cleared, so the swapped-in image is
                        // cropped to fit and the next touch captures that crop as its starting
                        // matrix.
                        firstFrame.setScaleType(CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                }
                return true;
            }
        };

        // Drop handling for the second corner view; the same cases as the first, acting on
        // secondFrame and secondMatrixSaved.
        secondDragListener = new android.view.View.OnDragListener() {

            @Override
            public boolean onDrag(View view, DragEvent dragevent) {
                int action = dragevent.getAction();
                final Drawable shape = CollageFragment3.this.getResources()
                        .getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView img1 = secondFrame;
                        ImageView img2 = (ImageView) dragevent.getLocalState();
                        Drawable tmpImg1 = img1.getDrawable();
                        Drawable tmpImg2 = img2.getDrawable();
                        img2.setImageDrawable(tmpImg1);
                        img1.setImageDrawable(tmpImg2);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        secondFrame.setScaleType(CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                }
                return true;
            }
        };

        // Drop handling for the third corner view, acting on thirdFrame and thirdMatrixSaved.
        thirdDragListener = new android.view.View.OnDragListener() {

            @Override
            public boolean onDrag(View view, DragEvent dragevent) {
                int action = dragevent.getAction();
                final Drawable shape = CollageFragment3.this.getResources()
                        .getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView img1 = thirdFrame;
                        ImageView img2 = (ImageView) dragevent.getLocalState();
                        Drawable tmpImg1 = img1.getDrawable();
                        Drawable tmpImg2 = img2.getDrawable();
                        img2.setImageDrawable(tmpImg1);
                        img1.setImageDrawable(tmpImg2);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        thirdFrame.setScaleType(CENTER_CROP);
                        thirdMatrixSaved = false;
                        break;
                }
                return true;
            }
        };

        // Drop handling for the fourth corner view, acting on fourthFrame and fourthMatrixSaved.
        fourthDragListener = new android.view.View.OnDragListener() {

            @Override
            public boolean onDrag(View view, DragEvent dragevent) {
                int action = dragevent.getAction();
                final Drawable shape = CollageFragment3.this.getResources()
                        .getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView img1 = fourthFrame;
                        ImageView img2 = (ImageView) dragevent.getLocalState();
                        Drawable tmpImg1 = img1.getDrawable();
                        Drawable tmpImg2 = img2.getDrawable();
                        img2.setImageDrawable(tmpImg1);
                        img1.setImageDrawable(tmpImg2);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        fourthFrame.setScaleType(CENTER_CROP);
                        fourthMatrixSaved = false;
                        break;
                }
                return true;
            }
        };

        // Drop handling for the fifth corner view, acting on fifthFrame and fifthMatrixSaved.
        fifthDragListener = new android.view.View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragevent) {
                int action = dragevent.getAction();
                final Drawable shape = CollageFragment3.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(shape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView img1 = fifthFrame;
                        ImageView img2 = (ImageView) dragevent.getLocalState();

                        Drawable tmpImg1 = img1.getDrawable();
                        Drawable tmpImg2 = img2.getDrawable();
                        img2.setImageDrawable(tmpImg1);
                        img1.setImageDrawable(tmpImg2);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        fifthFrame.setScaleType(CENTER_CROP);
                        fifthMatrixSaved = false;
                        break;
                }
                return true;
            }
        };

        // Attached last, after all five listener fields have been assigned.
        firstCorner.setOnDragListener(firstDragListener);
        secondCorner.setOnDragListener(secondDragListener);
        thirdCorner.setOnDragListener(thirdDragListener);
        fourthCorner.setOnDragListener(fourthDragListener);
        fifthCorner.setOnDragListener(fifthDragListener);
        return view;
    }

    /**
     * Clears the static views and listeners so they no longer keep this fragment's view tree
     * reachable once it is destroyed; System.gc only requests a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstCorner = secondCorner = thirdCorner = fourthCorner = fifthCorner = null;
        firstDragListener = secondDragListener = thirdDragListener = null;
        fourthDragListener = fifthDragListener = null;
        System.gc();
    }

    /**
     * Returning false leaves the down event unconsumed by this listener, so the touch listener's
     * return value then comes from the scale detector.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    /**
     * Flings are not used; false leaves them unconsumed.
     */
    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
                           float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a drag of the frame last touched, but only while lastEvent shows a single pointer.
     * The frame is both the shadow source and the drag's local state, which the corner listeners
     * read on drop to know which image to swap. touchedIndex 1 is tested first, then 0, 2, 3 and
     * 4; the values exclude each other, so the order does not change the result.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        // lastEvent is the copy stored by the touch listener that fed the detector firing this
        // callback.
        if (touchedIndex == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data is an empty plain-text item; the drop handlers ignore it and use the
            // local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
            // With flags 0 the drag carries no extra options or permissions.
            secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
            // Keeps the frame shown while its shadow is being dragged.
            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(event);
        } else if (touchedIndex == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
            firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(event);
        } else if (touchedIndex == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);
            thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);
            thirdFrame.onLongPress(event);
        } else if (touchedIndex == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fourthFrame);
            fourthFrame.startDrag(data, shadowBuilder, fourthFrame, 0);
            fourthFrame.setVisibility(View.VISIBLE);
            fourthFrame.onLongPress(event);
        } else if (touchedIndex == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fifthFrame);
            fifthFrame.startDrag(data, shadowBuilder, fifthFrame, 0);
            fifthFrame.setVisibility(View.VISIBLE);
            fifthFrame.onLongPress(event);
        }
    }

    /**
     * Adds nothing to the base implementation.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scrolls are not handled here; panning is done directly in the touch listeners.
     */
    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
                            float distanceX, float distanceY) {
        return false;
    }

    /**
     * No feedback is given for a press.
     */
    @Override
    public void onShowPress(MotionEvent motionevent) {
    }

    /**
     * Taps are not used; false leaves them unconsumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionevent) {
        return false;
    }

    /**
     * Euclidean distance between pointers 0 and 1. It is called only with two or more pointers
     * down: at ACTION_POINTER_DOWN, and in moves after the count has been checked to be exactly
     * two. Example: pointers at (0,0) and (30,40) give 50.
     */
    private float pointerDistance(MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // pinch pivot: midpoint of the two pointers
    private void pointerMidpoint(PointF point, MotionEvent event) {
        final float x = event.getX(0) + event.getX(1);
        final float y = event.getY(0) + event.getY(1);
        // Example: pointers at (100,200) and (300,400) give a pivot of (200,300).
        point.set(x / 2, y / 2);
    }

    /**
     * Listener for the shared MultiTouchDetector. It records the focus point and span vector when
     * a scale begins and turns each later update into a ScaleParams, using the switches and scale
     * limits set in its constructor.
     */
    private class ScaleListener extends
            MultiTouchDetector.MultiTouchListener {
        /**
         * Span vector at scale start, the reference from which the rotation angle is measured.
         */
        private AngleTracker startFocus = new AngleTracker();
        /**
         * Focus point at scale start; later focus positions minus this give the translation, and
         * it is also used as the pivot.
         */
        private float focusStartX;
        private float focusStartY;

        public boolean rotationEnabled;
        public boolean translationEnabled;
        public boolean scalingEnabled;
        public float maxScale;
        public float minScale;


        /**
         * All three components are enabled and the scale range is 0.1 to 10.0.
         */
        public ScaleListener() {
            rotationEnabled = true;
            translationEnabled = true;
            scalingEnabled = true;
            minScale = 0.1f;
            maxScale = 10.0f;
        }


        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Captures the focus point and span vector that onScale measures against.
            this.focusStartX = detector.getFocusX();
            this.focusStartY = detector.getFocusY();
            this.startFocus.set(detector.getCurrentSpanVector());
            return true;
        }

        // the computed parameters are not applied; the event is left unconsumed
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Each disabled component falls back to its identity value: scale 1, angle 0, offsets
            // 0.
            ScaleParams params = new ScaleParams();
            params.scaleFactor = this.scalingEnabled ? detector.getScaleFactor()
                    : 1.0f;
            // The angle is taken between the span vector stored at begin and the current one.
            params.rotationAngle = this.rotationEnabled ? AngleTracker.getAngle(this.startFocus, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is the total focus movement since the scale began, not the step since
            // the last call.
            params.dx = this.translationEnabled ? detector.getFocusX()
                    - this.focusStartX : 0;
            params.dy = this.translationEnabled ? detector.getFocusY()
                    - this.focusStartY : 0;
            params.pivotX = this.focusStartX;
            params.pivotY = this.focusStartY;
            params.minScaleLimit = this.minScale;
            params.maxScaleLimit = this.maxScale;
            return false;
        }
    }

    /**
     * Holder for one scale update: translation, pivot, scale factor, rotation angle and the
     * allowed scale range.
     */
    private class ScaleParams {
        public float dx;
        public float dy;
        public float pivotX;
        public float pivotY;
        public float scaleFactor;
        public float rotationAngle;
        public float minScaleLimit;
        public float maxScaleLimit;
    }
}

/*
 * Shows three image frames for a photo collage and lets the user pan and pinch-zoom each frame's
 * image, or swap images between frames by long-press drag and drop. Bitmaps, the background and
 * frame margins come from the shared CollageState, and each frame's zoom-and-pan matrix is saved
 * into CollageState at the start of every gesture. The three touch listeners share one scale
 * detector and one set of gesture fields (touchMode, startPoint, midPoint, startSpacing), so only
 * one frame is manipulated at a time. Each listener records itself in activeFrame and copies the
 * event into lastTouch before feeding its GestureDetector, whose onLongPress callback uses both to
 * start the drag. onCreate must run before onCreateView, because the listeners write into the
 * matrices it creates.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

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
 * Fragment for the three-frame collage layout; it is also the GestureDetector listener for all
 * three frames, and only the long-press callback does any work.
 */
public class TripleFrameFragment4 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Static so other code can attach them to views; onCreateView assigns them and attaches them
     * to the corner views, and onDestroy nulls them.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    /**
     * Full-size layout params whose equal margins on all four sides, taken from
     * CollageState.maxCount, set the border around each frame.
     */
    RelativeLayout.LayoutParams firstParams = null, secondParams = null,
            thirdParams = null;
    /**
     * The frames are cast to ImageView and assigned to ImageView variables throughout, so this
     * type is an ImageView that also offers onLongPress.
     */
    ZoomableRelativeLayout firstFrame;
    ZoomableRelativeLayout secondFrame;
    ZoomableRelativeLayout thirdFrame;
    private LinearLayout backgroundLayout;
    private GestureDetector firstGestureDetector, secondGestureDetector,
            thirdGestureDetector;
    /**
     * Restored as the corner background when a drag leaves or ends. It is not assigned in this
     * class, so those calls pass null, which removes the drop highlight.
     */
    private Drawable emptyBackground;

    /**
     * One image matrix per frame, created in onCreate. After a frame's first touch it is the only
     * source of that frame's image transform.
     */
    private Matrix firstMatrix;
    private Matrix secondMatrix;
    private Matrix thirdMatrix;

    /**
     * Set by the first ACTION_DOWN on a frame, once its CENTER_CROP matrix has been copied and the
     * scale type switched to MATRIX. Each drag-end resets its flag, so the next touch captures the
     * new image's crop again.
     */
    private boolean firstMatrixSaved;
    private boolean secondMatrixSaved;
    private boolean thirdMatrixSaved;

    /**
     * Drop targets that take the three drag listeners; their background shows the highlight during
     * a drag.
     */
    private ImageView corner1, corner2, corner3;

    /**
     * Gesture state shared by all three frames: 0 means idle, 1 means a one-finger pan, and 2
     * means a two-finger pinch.
     */
    int touchMode = 0;
    /**
     * Finger distance measured at ACTION_POINTER_DOWN. It is the denominator of the pinch ratio.
     */
    float startSpacing = 1.0f;
    float totalRotation;
    /**
     * Where the first finger went down. Pan offsets are measured from this point, not from the
     * previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for pinch scaling, fixed when the second finger lands.
     */
    PointF midPoint = new PointF();
    /**
     * Holds both fingers' coordinates while a pinch is active (x0, x1, y0, y1); null otherwise.
     */
    float[] pointerCoords = null;
    float dragOffset = 0f;
    int dragMode = 0;
    /**
     * A single detector shared by all three frames, fed each frame's events before the
     * GestureDetector.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Scratch buffer for Matrix.getValues during a pan. It is reused for every event to avoid
     * allocation.
     */
    private float[] matrixValues = new float[9];
    /**
     * Pan offset for the current move, after clamping.
     */
    private float translateX;
    private float translateY;
    /**
     * Image bounds in view coordinates, taken from the matrix during a pan: left and top are the
     * translation, width and height are scale times the drawable's intrinsic size.
     */
    float imageLeft = 0;
    float imageTop = 0;
    /**
     * Index (0, 1 or 2) of the frame touched last. onLongPress uses it to choose which frame to
     * drag.
     */
    private int activeFrame = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * A copy of the latest touch event, kept so onLongPress can check its pointer count. The
     * previous copy is recycled each time because MotionEvent.obtain takes from a pool.
     */
    MotionEvent lastTouch;

    // Determine the space between the first two fingers
    private float spacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; for fingers at (100,200) and (400,600) this
        // gives sqrt(300²+400²) = 500. Callers only use it while two pointers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Zoom pivot: the sum of the first two fingers' coordinates divided by two
    private void midpoint(PointF point, MotionEvent e) {
        // For fingers at (100,200) and (400,600) the point becomes (250,400).
        float x = e.getX(0);
        float y = e.getY(0);
        float x1 = e.getX(1);
        float y1 = e.getY(1);
        point.set((x + x1) / 2, (y + y1) / 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the frames exist. For each frame the flag picks its
        // alternate bitmap; otherwise the slot bitmap is used if it is non-null, and if neither
        // applies the frame keeps what the layout gave it.
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (FlagState.flagC) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        } else {
            return;
        }
    }

    /*********************************************************
     * *********** ONACTIVITY METHOD **************
     * ******************************************************
     *********************************************************/
    @Override
    public void onActivityResult(int quality, int resultA, Intent bmContent) {
        // quality is the request code and picks the frame: 1, 2 or 3. The new bitmap is read from
        // CollageState, not from the Intent, and only a RESULT_OK result with a non-null bitmap
        // updates the frame.
        super.onActivityResult(quality, resultA, bmContent);

        /***** ON QUALITY 1 ********/
        if (quality == 1) {
            if (resultA == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstFrame.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        /***** ON QUALITY 2 ********/
        if (quality == 2) {
            if (resultA == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        /***** ON QUALITY 3 ********/
        if (quality == 3) {
            if (resultA == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before onCreateView attaches the listeners that
        // write into them.
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
        thirdMatrix = new Matrix();


    }

    /**
     * create the Fragment's UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View fragView = inflater.inflate(
                R.layout.triple6_fragment_layout,
                container, false);

        //get the three frames
        firstFrame = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_2);
        thirdFrame = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_3);
        corner1 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner);
        corner2 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner1);
        corner3 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner2);

        // Set the imageview scale
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //background: the stored bitmap if there is one, otherwise the stored color
        backgroundLayout = (LinearLayout) fragView.findViewById(R.id.linny);
        // selectedIndex is used directly as a color int when no background bitmap is stored.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // View.setBackground only exists from API 16 (Jelly Bean), so older devices use the
            // older setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
        }

        // Each frame gets its own params object, all filling the parent less the same margin.
        firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        firstParams.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        secondParams.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);

        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);
        thirdFrame.setLayoutParams(thirdParams);

        // Applies the shared zoom factor to the whole collage container on both axes.
        LinearLayout ll = (LinearLayout) fragView.findViewById(R.id.zoming);
        ll.setScaleX(HomeActivity.zoomScale);
        ll.setScaleY(HomeActivity.zoomScale);

        // Create a scale detector
        scaleDetector = new MultiTouchDetector(new ScaleHandler());

        // Instantiate gesture detectors
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);
        thirdGestureDetector = new GestureDetector(this);

        // Set the first square's touch listener
        firstFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before the gesture detector sees the event, so a long press fired from this
                // event is applied to this frame.
                activeFrame = 0;
                ImageView view = ((ImageView) v);
                if (lastTouch != null) lastTouch.recycle();
                lastTouch = MotionEvent.obtain(event);
                // Run the event through the scale detector
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Get a boolean indicating whether a scaling event has taken
                // place
                boolean scaling = scaleDetector.isInProgress();

                // Run the event through the gesture detector
                boolean handled = scaling;
                // The gesture detector is skipped during a pinch, so holding two fingers still
                // cannot start a long-press drag.
                if (!scaling) {
                    handled = firstGestureDetector.onTouchEvent(event);
                }
                // Touching a frame deselects the active text or sticker editor when its mode is 3.
                // This check runs on every event, not only on the first finger-down.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor
                                .deselect();
                    }
                }
                int eventA = event.getAction();
                // ACTION_MASK strips the pointer-index bits, so a second finger's down or up
                // matches ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
                switch (eventA & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch captures the matrix the CENTER_CROP layout
                        // produced; later touches keep using the matrix this listener maintains.
                        if (!firstMatrixSaved) {
                            Matrix curMatrix = ((ImageView) firstFrame).getImageMatrix();
                            firstMatrix.set(curMatrix);
                            ((ImageView) firstFrame).setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Saves the gesture's starting matrix. Each move resets to this snapshot
                        // and then applies the total offset from startPoint, so offsets never pile
                        // up across move events.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Starts a pinch. The baseline is saved again because a pan may have
                        // changed the matrix since ACTION_DOWN.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        float x_coords[] = new float[4];
                        pointerCoords = x_coords;
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    // Going idle stops the remaining finger from panning. startPoint still holds
                    // the first finger's old position, and a pan would jump to it.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because the bounds depend on its intrinsic
                        // size.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);

                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Clamps the offset so the image keeps covering the frame. In a
                            // 300-wide frame, a 600-wide image at left -100 dragged +150 would
                            // reach left 50, so the offset becomes 100. Dragged -250 instead, its
                            // right edge would reach 250, so the offset becomes 300+100-600 =
                            // -200. The right-edge check runs last, so an image narrower than the
                            // frame ends flush with the right edge.
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            // keep the image covering the whole frame
                            if (imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if (imageLeft + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageLeft - imageWidth;
                            }
                            if (imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            if (imageTop + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageTop - imageHeight;
                            }

                            firstMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Spans of 10 px or less are ignored, so fingers almost touching give
                            // no wild ratios.
                            float newDistance = spacing(event);
                            if (newDistance
                                    > 10f) {
                                firstMatrix.set(CollageState.matrixC);
                                // tScale is relative to the pinch's start. With currentScale 2 and
                                // spacing going from 100 to 600, tScale is 6, giving 12. That is
                                // over 9.5, so tScale becomes 4.75 and the final scale is exactly
                                // 9.5. Only MSCALE_X is checked, because both axes are scaled by
                                // the same factor.
                                float tScale = (newDistance / startSpacing);
                                float[] scaleValues = new float[9];
                                firstMatrix.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.7f) {
                                    tScale = 0.7f / currentScale;
                                }
                                // Scales about the midpoint fixed when the second finger landed,
                                // not the fingers' current midpoint.
                                firstMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Applied on every event. On ACTION_DOWN the matrix equals the image's current
                // one, so nothing moves visibly.
                view.setImageMatrix(firstMatrix);
                // The scale detector's result counts only when neither the pinch state nor the
                // gesture detector claimed the event.
                if (!handled) {
                    handled = multiTouchHandled;
                }

                return handled;
            }

        });

        // Second square's touch listener
        secondFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same flow as the first frame's listener, but it uses secondMatrix,
                // CollageState.matrixD and active index 1.
                activeFrame = 1;
                ImageView view = ((ImageView) v);
                if (lastTouch != null) lastTouch.recycle();
                lastTouch = MotionEvent.obtain(event);

                // Run the event through the scale detector
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Get a boolean indicating whether a scaling event has taken
                // place
                boolean scaling = scaleDetector.isInProgress();

                // Run the event through the gesture detector
                boolean handled = scaling;
                if (!scaling) {
                    handled = secondGestureDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor
                                .deselect();
                    }
                }
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixSaved) {
                            Matrix saveMatrix = ((ImageView) secondFrame).getImageMatrix();
                            secondMatrix.set(saveMatrix);
                            ((ImageView) secondFrame).setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // The snapshot for this frame lives in matrixD, so each frame's baseline
                        // is separate.
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        float x_coords[] = new float[4];
                        pointerCoords = x_coords;
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Dropping to idle means the remaining finger does nothing until a fresh
                        // ACTION_DOWN sets a new startPoint.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            // keep the image covering the whole frame
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Same clamp as the first frame: the image edges may not move inside
                            // the view's bounds, and the right and bottom checks are applied last.
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if (imageLeft + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageLeft - imageWidth;
                            }
                            if (imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            if (imageTop + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageTop - imageHeight;
                            }
                            secondMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // zoom
                            float newDistance = spacing(event);
                            if (newDistance
                                    > 10f) {
                                secondMatrix.set(CollageState.matrixD);
                                // For example, currentScale 0.8 with spacing going from 200 to 100
                                // gives 0.5 × 0.8 = 0.4, below 0.7, so tScale becomes 0.875 and
                                // the final scale is 0.7.
                                float tScale = (newDistance / startSpacing);

                                // Keep the resulting scale between 0.7 and 9.5
                                float[] scaleValues = new float[9];
                                secondMatrix.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.7f) {
                                    tScale = 0.7f / currentScale;
                                }
                                secondMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(secondMatrix);
                // If nothing handled the event yet, use the scale detector's earlier result
                if (!handled) {
                    handled = multiTouchHandled;
                }

                return handled;
            }
        });

        // Third square's touch listener
        thirdFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same flow again for the third frame, using thirdMatrix, CollageState.matrixE and
                // active index 2.
                activeFrame = 2;
                ImageView view = ((ImageView) v);
                if (lastTouch != null) lastTouch.recycle();
                lastTouch = MotionEvent.obtain(event);

                // Run the event through the scale detector
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Get a boolean indicating whether a scaling event has taken
                // place
                boolean scaling = scaleDetector.isInProgress();

                // Run the event through the gesture detector
                boolean handled = scaling;
                if (!scaling) {
                    handled = thirdGestureDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor
                                .deselect();
                    }
                }

                // Various actions treated differently
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!thirdMatrixSaved) {
                            Matrix saveMatrix = ((ImageView) thirdFrame).getImageMatrix();
                            thirdMatrix.set(saveMatrix);
                            ((ImageView) thirdFrame).setScaleType(ImageView.ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // The gesture's starting matrix for the third frame, which every later
                        // move restores before applying its offset.
                        CollageState.matrixE.set(thirdMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Starts a pinch for this frame, with a new baseline and pivot.
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(thirdMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        float x_coords[] = new float[4];
                        pointerCoords = x_coords;
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            // keep the image covering the whole frame
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // Keeps the image covering the frame on both axes, as in the other
                            // frames.
                            if (imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if (imageLeft + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageLeft - imageWidth;
                            }
                            if (imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            if (imageTop + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageTop - imageHeight;
                            }
                            thirdMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // zoom
                            float newDistance = spacing(event);
                            if (newDistance
                                    > 10f) {
                                thirdMatrix.set(CollageState.matrixE);
                                // Same bounded pinch as the other frames: the result stays between
                                // 0.7 and 9.5.
                                float tScale = (newDistance / startSpacing);

                                // Keep the resulting scale between 0.7 and 9.5
                                float[] scaleValues = new float[9];
                                thirdMatrix.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.7f) {
                                    tScale = 0.7f / currentScale;
                                }
                                thirdMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Shows the updated matrix; the other frames' matrices are untouched.
                view.setImageMatrix(thirdMatrix);
                // If nothing handled the event yet, use the scale detector's earlier result
                if (!handled) {
                    handled = multiTouchHandled;
                }

                return handled;
            }
        });

        /**
         * Drop listener for the first frame: highlights the drop target and
         * swaps the images on drop
         */
        firstDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded again on every drag event this listener
                // receives.
                Drawable dropTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    // v is the corner view this listener is attached to, so the highlight appears
                    // on the corner, not on the frame.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                        break;
                    // The local state is the frame passed to startDrag in onLongPress. Its
                    // drawable and this frame's drawable trade places. Dropping a frame on its own
                    // corner swaps it with itself, which changes nothing.
                    case DragEvent.ACTION_DROP:
                        // swap the dropped image with the frame's image
                        ImageView frame = firstFrame;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable frameImg = frame.getDrawable();
                        Drawable dragImg = dragged.getDrawable();
                        dragged.setImageDrawable(frameImg);
                        frame.setImageDrawable(dragImg);
                        break;
                    // Runs for each listener at the end of any drag, because each returned true
                    // for ACTION_DRAG_STARTED. Going back to CENTER_CROP and clearing the saved
                    // flag shows a swapped image cropped, and lets the next touch capture its
                    // matrix. This case then falls into default, which only breaks.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        firstFrame
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                    default:
                        break;
                }
                // Returning true, including for ACTION_DRAG_STARTED, is what makes Android deliver
                // this drag's later events to this listener.
                return true;
            }

        };

        /**
         * Drop listener for the second frame: highlights the drop target and
         * swaps the images on drop
         */
        secondDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                // Same highlight-and-swap behaviour for the second frame's corner.
                int action = event.getAction();
                Drawable dropTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                        break;
                    // Puts the dragged frame's drawable in secondFrame and sends secondFrame's old
                    // drawable back to the dragged frame.
                    case DragEvent.ACTION_DROP:
                        // swap the dropped image with the frame's image
                        ImageView frame = secondFrame;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable frameImg = frame.getDrawable();
                        Drawable dragImg = dragged.getDrawable();
                        dragged.setImageDrawable(frameImg);
                        frame.setImageDrawable(dragImg);
                        break;
                    // the drag event has ended.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        secondFrame
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                    default:
                        break;
                }

                return true;
            }

        };

        /**
         * Drop listener for the third frame: highlights the drop target and
         * swaps the images on drop
         */
        thirdDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Same highlight-and-swap behaviour for the third frame's corner.
                int action = event.getAction();
                Drawable dropTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                        break;
                    // Swaps drawables between the dragged frame and thirdFrame.
                    case DragEvent.ACTION_DROP:
                        // swap the dropped image with the frame's image
                        ImageView frame = thirdFrame;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable frameImg = frame.getDrawable();
                        Drawable dragImg = dragged.getDrawable();
                        dragged.setImageDrawable(frameImg);
                        frame.setImageDrawable(dragImg);
                        break;
                    // Resets thirdFrame to CENTER_CROP at the end of every drag, so its next touch
                    // captures a fresh matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        thirdFrame
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                    default:
                        break;
                }
                return true;
            }

        };

        // The corners, not the frames, receive drag events, so a drop only counts over a corner
        // view.
        corner1.setOnDragListener(firstDragListener);
        corner2.setOnDragListener(secondDragListener);
        corner3.setOnDragListener(thirdDragListener);
        return fragView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The anonymous listeners hold a reference to this fragment, so clearing the static fields
        // releases it after destruction. System.gc is only a hint to the VM.
        firstDragListener = secondDragListener = thirdDragListener = null;
        System.gc();
    }

    /**
     * The return value only feeds the listener's handled flag. GestureDetector still times a long
     * press after this returns false.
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
     * Handle the start of drag and drop from a long press
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // activeFrame names the frame touched last. The drag starts only if that frame's latest
        // event had exactly one pointer, so no drag starts while a pinch is in progress.
        if (activeFrame == 1) {
            if (lastTouch.getPointerCount() == 1) {
                // start dragging the frame with empty clip data, using the
                // frame as shadow and as local state
                ClipData frameData = ClipData.newPlainText("", "");
                View.DragShadowBuilder frameShadow = new View.DragShadowBuilder(
                        secondFrame);
                secondFrame.startDrag(frameData, frameShadow, secondFrame, 0);
                secondFrame.setVisibility(View.VISIBLE);
                secondFrame.onLongPress(e);
            }
        } else if (activeFrame == 0) {
            if (lastTouch.getPointerCount() == 1) {
                // start dragging the frame with empty clip data, using the
                // frame as shadow and as local state
                ClipData frameData = ClipData.newPlainText("", "");
                // Same drag start for the first frame: its view is the shadow and the local state.
                View.DragShadowBuilder frameShadow = new View.DragShadowBuilder(
                        firstFrame);
                firstFrame.startDrag(frameData, frameShadow, firstFrame, 0);
                firstFrame.setVisibility(View.VISIBLE);
                firstFrame.onLongPress(e);
            }
        } else if (activeFrame == 2) {
            if (lastTouch.getPointerCount() == 1) {
                // Same drag start for the third frame.
                ClipData frameData = ClipData.newPlainText("", "");
                View.DragShadowBuilder frameShadow = new View.DragShadowBuilder(
                        thirdFrame);
                thirdFrame.startDrag(frameData, frameShadow, thirdFrame, 0);
                thirdFrame.setVisibility(View.VISIBLE);
                thirdFrame.onLongPress(e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Turns the shared detector's callbacks into a TransformState: scale factor, rotation of the
     * span vector, focus displacement, pivot and scale limits.
     */
    private class ScaleHandler extends MultiTouchDetector.MultiTouchListener {

        /**
         * Focus point captured when the scale gesture begins. Later focus positions are measured
         * against it.
         */
        private float focusX;
        private float focusY;
        /**
         * Span vector at the start of the gesture. getAngle compares it with the current span to
         * give spanDelta.
         */
        private AngleTracker lastSpanState = new AngleTracker();

        /**
         * Switches for each part of the transform. A disabled part gets a neutral value: factor 1
         * for scale, 0 for rotation and translation.
         */
        public boolean spanEnabled = true;
        public boolean focusEnabled = true;
        public boolean scaleEnabled = true;

        /**
         * Copied into each TransformState as its scale limits; they are separate from the 0.7 to
         * 9.5 clamp the touch listeners apply.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Records the start focus and span so onScale can compute deltas from them. Returning
            // true accepts the gesture.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastSpanState.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // A new state is built on every scale event. For example, a focus that moves from
            // (200,300) to (230,280) gives deltas of 30 and -20, while the pivot stays (200,300).
            TransformState transform = new TransformState();
            transform.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            transform.spanDelta = spanEnabled ? AngleTracker.getAngle(
                    lastSpanState, detector.getCurrentSpanVector()) : 0.0f;
            transform.translateDeltaX = focusEnabled ? detector.getFocusX()
                    - focusX : 0.0f;
            transform.translateDeltaY = focusEnabled ? detector.getFocusY()
                    - focusY : 0.0f;
            transform.pivotX = focusX;
            transform.pivotY = focusY;
            transform.minScaleLimit = minScale;
            transform.maxScaleLimit = maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one scale step's values, filled field by field in onScale.
     */
    private class TransformState {
        public float translateDeltaX;
        public float translateDeltaY;
        public float scaleFactor;
        public float spanDelta;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }
}

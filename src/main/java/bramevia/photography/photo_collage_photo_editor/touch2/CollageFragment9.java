/*
 * Shows eight photo frames in one collage layout and lets the user pan, pinch-zoom and swap the
 * photos in them. Each frame's touch listener first passes the event to a shared
 * MultiTouchDetector and then, unless a multi-touch gesture is running, to the frame's own
 * GestureDetector. It then moves or scales that frame's Matrix, measured from a start matrix kept
 * in a CollageState field. A long press, reported through this fragment's GestureDetector
 * callbacks, starts a platform drag of the touched frame. Drop listeners on the corner views swap
 * the dragged frame's drawable with their own frame's drawable and reset the frame to centre-crop.
 * Frame bitmaps and the background come from static CollageState and FlagState fields when the
 * fragment is created and when a picker activity returns.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

import android.annotation.SuppressLint;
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
 * Acts as the GestureDetector listener for all eight frames, so the callbacks near the end of the
 * class cannot tell which frame fired. They read touchedSlot, which the frame's touch listener
 * sets before handing it the event.
 */
@SuppressWarnings("deprecation")
public class CollageFragment9 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Background put back on a drop target when a drag leaves it or ends. This class never assigns
     * it, so those calls pass null to setBackgroundDrawable.
     */
    private Drawable defaultBackground;
    /**
     * The drop listeners are static. Each onCreateView replaces them, so they always belong to the
     * most recently created instance until onDestroy clears them. Each one is attached to exactly
     * one corner view at the end of onCreateView.
     */
    public static android.view.View.OnDragListener eighthDropListener;
    public static android.view.View.OnDragListener fifthDropListener;
    /**
     * Corner views found in onCreateView that act as drop targets: cornerImage serves the first
     * frame and cornerImage1 through cornerImage7 serve frames two to eight, in order.
     */
    public static ImageView cornerImage1;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    public static ImageView cornerImage7;
    public static ImageView cornerImage;
    public static android.view.View.OnDragListener fourthDropListener;
    public static View.OnDragListener firstDropListener2;
    public static View.OnDragListener firstDropListener;
    public static android.view.View.OnDragListener secondDropListener;
    public static android.view.View.OnDragListener seventhDropListener;
    public static android.view.View.OnDragListener sixthDropListener;

    /**
     * Root container whose background is either a solid colour or a bitmap, both read from
     * CollageState in onCreateView.
     */
    private LinearLayout rootLayout;

    /**
     * The eight photo frames, numbered in the order of their layout ids. They start in CENTER_CROP
     * and switch to MATRIX on their first touch so that the listeners can pan and zoom them.
     */
    ZoomableRelativeLayout firstFrame;
    ZoomableRelativeLayout secondFrame;
    ZoomableRelativeLayout thirdFrame;
    ZoomableRelativeLayout fourthFrame;
    ZoomableRelativeLayout fifthFrame;
    ZoomableRelativeLayout sixthFrame;
    ZoomableRelativeLayout seventhFrame;
    ZoomableRelativeLayout eighthFrame;

    /**
     * Full-size layout params for the frames, built in onCreateView so that every frame gets the
     * same uniform margin.
     */
    RelativeLayout.LayoutParams firstFrameParams = null;
    RelativeLayout.LayoutParams secondFrameParams = null;
    RelativeLayout.LayoutParams thirdFrameParams = null;
    RelativeLayout.LayoutParams fourthFrameParams = null;
    RelativeLayout.LayoutParams fifthFrameParams = null;
    RelativeLayout.LayoutParams sixthFrameParams = null;
    RelativeLayout.LayoutParams seventhFrameParams = null;
    RelativeLayout.LayoutParams eighthFrameParams = null;


    /**
     * Which frame (1 to 8) received the latest touch. It is written at the top of each frame
     * listener so that onLongPress, which gets no view, knows which frame to start dragging.
     */
    private int touchedSlot;
    /**
     * Private copy of the most recent touch event, kept so onLongPress can check that only one
     * finger was down.
     */
    MotionEvent lastEvent;

    /**
     * Pan offset for the current move event, measured from downPoint and then clamped so the image
     * keeps covering the frame.
     */
    private float dragDy;
    private float dragDx;

    /**
     * One detector shared by all eight frames. It feeds ScaleHandler and reports through
     * isInProgress whether a multi-touch gesture is running.
     */
    private MultiTouchDetector scaleDetector;

    /**
     * Per-frame flags set on the first ACTION_DOWN once the centre-crop matrix has been captured.
     * Clearing one (the drop listeners do this on drag end) makes the next touch capture the
     * matrix again.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    private boolean matrixSaved7;
    private boolean matrixSaved8;


    /**
     * Scratch array reused by every pan step to read the nine matrix entries without allocating.
     */
    private float[] matrixValues = new float[9];

    /**
     * Values derived during a pan: the image's current offset and its on-screen size (scale times
     * intrinsic size). They are shared by all listeners and only valid within one move event.
     */
    float translateX = 0f;
    float translateY = 0f;
    float scaledWidth = 0f;
    float scaledHeight = 0f;

    @SuppressWarnings("unused")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
                firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
                secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
                thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
                fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
                fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (requestCode == 6) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
                sixthFrame.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if (requestCode == 7) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {
                seventhFrame.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
        if (requestCode == 8) {
            getActivity();

            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotH != null) {
                eighthFrame.setImageBitmap(CollageState.bitmapSlotH);
            }
        }
    }


    /**
     * Gesture state shared by all frames. downPoint is the first finger at ACTION_DOWN, midPoint
     * is the pinch centre, and startSpacing is the finger distance when the second finger landed.
     * touchMode is 0 for idle, 1 for pan and 2 for pinch.
     */
    PointF downPoint = new PointF();
    PointF midPoint = new PointF();
    float startSpacing = 1f;
    int touchMode = 0;
    float pendingValue = 0f;
    float spareFloat = 0f;

    /**
     * Current image matrix of each frame. Every move event rebuilds it from the matching
     * CollageState start matrix and then applies the whole gesture delta again.
     */
    private Matrix firstMatrix = new Matrix();
    private Matrix secondMatrix = new Matrix();
    private Matrix thirdMatrix = new Matrix();
    private Matrix fourthMatrix = new Matrix();
    private Matrix fifthMatrix = new Matrix();
    private Matrix sixthMatrix = new Matrix();
    private Matrix seventhMatrix = new Matrix();
    private Matrix eighthMatrix = new Matrix();

    /**
     * Distance between pointers 0 and 1, so the event must hold at least two pointers. For
     * example, pointers at (0,0) and (30,40) give sqrt(900+1600) = 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into point. For example, (100,200) and (300,400) give
     * (200,300), the pivot for pinch scaling.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }
    /**
     * The framework recycles the event it passes to onTouch after dispatch, so a copy is obtained.
     * The previous copy is recycled first so that only one is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Raw coordinates of both fingers when a pinch starts, stored as x0, x1, y0, y1. It is set
     * back to null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] startPointers = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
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
        }
        if (FlagState.flagD) {
            fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }
        // Frames five to eight all follow flagE, choosing slots R, S, T and U respectively when it
        // is set.
        if (FlagState.flagE) {
            fifthFrame.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            sixthFrame.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            sixthFrame.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE) {
            seventhFrame.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            seventhFrame.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (FlagState.flagE) {
            eighthFrame.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            eighthFrame.setImageBitmap(CollageState.bitmapSlotH);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @SuppressWarnings("unused")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View eighthView = inflater.inflate(R.layout.eight7_fragment_layout, container, false);

        firstFrame = eighthView.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = eighthView.findViewById(R.id.image_division2_firstframe_2);
        thirdFrame = eighthView.findViewById(R.id.image_division2_firstframe_3);
        fourthFrame = eighthView.findViewById(R.id.image_division2_firstframe_4);
        fifthFrame = eighthView.findViewById(R.id.image_division2_firstframe_5);
        sixthFrame = eighthView.findViewById(R.id.image_division2_firstframe_6);
        seventhFrame = eighthView.findViewById(R.id.image_division2_firstframe_7);
        eighthFrame = eighthView.findViewById(R.id.image_division2_firstframe_8);


        // Frames start centre-cropped. On the first touch the listener copies the matrix that
        // centre-crop produced before switching to MATRIX, so the picture does not jump when the
        // user starts panning.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        sixthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        seventhFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        eighthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);


        cornerImage = eighthView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage1 = eighthView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage2 = eighthView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage3 = eighthView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage4 = eighthView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage5 = eighthView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage6 = eighthView.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage7 = eighthView.findViewById(R.id.image_division2_secondframe_corner7);

        rootLayout = eighthView.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is used directly as a colour int.
        // Otherwise the bitmap is wrapped in a BitmapDrawable.
        if (CollageState.bitmapSlotX == null) {
            this.rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        firstFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        thirdFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fourthFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        fifthFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sixthFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        seventhFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        eighthFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);



        // CollageState.maxCount is used as the same pixel margin on all four sides of every frame,
        // which sets the gap between photos.
        firstFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        secondFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        thirdFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        fourthFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        fifthFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        sixthFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        seventhFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        eighthFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);


        firstFrame.setLayoutParams(firstFrameParams);
        secondFrame.setLayoutParams(secondFrameParams);
        thirdFrame.setLayoutParams(thirdFrameParams);
        fourthFrame.setLayoutParams(fourthFrameParams);

        fifthFrame.setLayoutParams(fifthFrameParams);
        sixthFrame.setLayoutParams(sixthFrameParams);
        seventhFrame.setLayoutParams(seventhFrameParams);
        eighthFrame.setLayoutParams(eighthFrameParams);

        // Scales the inner container uniformly by HomeActivity.zoomScale. This changes only how it
        // is drawn, not how it is laid out.
        LinearLayout zoomginggg = eighthView.findViewById(R.id.zoming);
        zoomginggg.setScaleX(HomeActivity.zoomScale);
        zoomginggg.setScaleY(HomeActivity.zoomScale);

        // The same detector instance serves all eight frames. It receives the touched view with
        // each event, so its ScaleHandler callbacks know which frame is active.
        scaleDetector = new MultiTouchDetector(new ScaleHandler());

        // One GestureDetector per frame, all reporting to this fragment. The deprecated
        // one-argument constructor is the one used here.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);


        // First frame: one finger pans, two fingers pinch-zoom. Both work on firstMatrix, starting
        // from CollageState.matrixC. The other seven listeners repeat this logic with their own
        // matrix, start matrix and flag.
        firstFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Must be set before the gesture detector sees the event, because a long press
                // fired from it reads touchedSlot.
                touchedSlot = 1;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);

                // The multi-touch detector always sees the event. The GestureDetector is only fed
                // when no multi-touch gesture is running, so a pinch cannot also raise a
                // long-press drag.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

                boolean handled = scaleDetector.isInProgress();

                if (!handled){
                    handled = gestureDetector1.onTouchEvent(event);
                }

                // Touching a frame deselects any selected text item when TextActivity.targetMode
                // is 3. The sticker check below does the same for stickers when
                // StickersAct.stickerMode is 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking with ACTION_MASK strips the pointer index bits, so the second finger's
                // down and up events match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Captures the centre-crop matrix only once per image. A drop listener
                        // clears matrixSaved1 after a swap, so the new image gets its own
                        // centre-crop start.
                        if (!matrixSaved1) {
                            Matrix imageMatrix = firstFrame.getImageMatrix();
                            firstMatrix.set(imageMatrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }

                        // Slot 1 writes 1 here; the other seven listeners all write 2.
                        HomeActivity.gridIndex = 1;
                        // Stores the start matrix for this gesture. Each move rebuilds from it, so
                        // offsets from downPoint are applied once instead of adding up over move
                        // events.
                        CollageState.matrixC.set(firstMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: /*p2 down*/
                        // The finger distance at this moment is the base for the scale ratio. The
                        // matrix is re-snapshotted so that any pan done so far is kept as the
                        // zoom's starting point.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                    // After one of two fingers lifts, the mode drops to idle. The remaining finger
                    // does not pan again until a fresh ACTION_DOWN resets downPoint.
                    case MotionEvent.ACTION_POINTER_UP: /*p2 up*/
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float distance;
                        // Panning needs a drawable to measure. An empty frame ignores one-finger
                        // moves.
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            // The image's displayed size, used to keep its edges outside the
                            // frame. For example, a 1000 px wide image at scale 0.45 shows 450 px
                            // wide.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // Limit the drag of the imageView
                            if (translateX + dragDx > 0) {
                                // For example, translateX -50 and a drag of +80 would put the left
                                // edge at +30, so dragDx becomes 50 and the left edge stops at 0.
                                dragDx = -translateX;
                            }
                            // The right edge must not come inside the frame. With frame width 300,
                            // image width 450 and translateX -50, a drag of -200 would leave the
                            // right edge at 200, so dragDx becomes 300+50-450 = -100. When the
                            // image is narrower than the frame, this check runs after the left one
                            // and wins: image width 200 at offset 0 ends with dragDx 100.
                            if (translateX + dragDx + scaledWidth < v.getWidth()) {
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            // The same two clamps are applied vertically using frame height and
                            // scaled height.
                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }
                            if (translateY + dragDy + scaledHeight < v.getHeight()) {
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            firstMatrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Pinch only runs with exactly two fingers and a separation over 10
                            // px. Very close fingers would give jumpy ratios.
                            distance = spacing(event);
                            if (distance > 10f) {
                                firstMatrix.set(CollageState.matrixC);
                                // The scale is relative to the gesture start, not to the last
                                // event. Fingers that started 100 px apart and are now 250 px
                                // apart give 2.5.
                                float scale = (distance / startSpacing);
                                float[] values1 = new float[9];
                                firstMatrix.getValues(values1);
                                float currentScale = scale * values1[Matrix.MSCALE_X];
                                // Caps the resulting absolute scale between 0.3 and 9.5 using the
                                // x scale. For example, a start scale of 4 times a ratio of 2.5
                                // gives 10, so the ratio becomes 9.5/4 = 2.375.
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / values1[Matrix.MSCALE_X];
                                } else if (currentScale < 0.3f) {
                                    scale = 0.3f / (values1[Matrix.MSCALE_X]);
                                }

                                // Scales about the pinch centre captured at ACTION_POINTER_DOWN,
                                // so the point between the fingers stays fixed on screen.
                                firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                break;
                            }
                        }
                        break;
                }
                // The matrix is pushed to the view for every event, including down and up, keeping
                // the view in step with the stored matrix.
                imageView.setImageMatrix(firstMatrix);
                // The event counts as consumed if either the multi-touch detector or the gesture
                // detector reports it.
                return handled || multiTouchHandled;
            }
        });


        // Second frame: same pan and pinch flow, using secondMatrix with CollageState.matrixD as
        // the gesture start and matrixSaved2 as its capture flag.
        secondFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot = 2;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

                boolean handled = scaleDetector.isInProgress();

                if (!handled){
                    handled = gestureDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved2) {
                            Matrix imageMatrix = secondFrame.getImageMatrix();
                            secondMatrix.set(imageMatrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }

                        // From this frame on, every listener writes 2 to HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: /*p2 down*/
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP: /*p2 up*/
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float distance;
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }
                            if (translateX + dragDx + scaledWidth < v.getWidth()) {
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }
                            if (translateY + dragDy + scaledHeight < v.getHeight()) {
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            secondMatrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            distance = spacing(event);
                            if (distance > 10f) {
                                secondMatrix.set(CollageState.matrixD);
                                float scale = (distance / startSpacing);

                                float[] values1 = new float[9];
                                secondMatrix.getValues(values1);
                                float currentScale = scale * values1[Matrix.MSCALE_X];
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / values1[Matrix.MSCALE_X];
                                } else if (currentScale < 0.3f) {
                                    scale = 0.3f / (values1[Matrix.MSCALE_X]);
                                }

                                secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                break;
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(secondMatrix);
                return handled || multiTouchHandled;
            }
        });


        // Third frame: same flow, using thirdMatrix, CollageState.matrixE and matrixSaved3.
        thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot = 3;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean handled = scaleDetector.isInProgress();

                if (!handled){
                    handled = gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved3) {
                            Matrix imageMatrix = thirdFrame.getImageMatrix();
                            thirdMatrix.set(imageMatrix);
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }

                        // The third frame also writes 2, not 3, to HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: /*p2 down*/
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(thirdMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP: /*p2 up*/
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float distance;
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }
                            if (translateX + dragDx + scaledWidth < v.getWidth()) {
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }
                            if (translateY + dragDy + scaledHeight < v.getHeight()) {
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            thirdMatrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            distance = spacing(event);
                            if (distance > 10f) {
                                thirdMatrix.set(CollageState.matrixE);
                                float scale = (distance / startSpacing);
                                float[] values1 = new float[9];
                                thirdMatrix.getValues(values1);
                                float currentScale = scale * values1[Matrix.MSCALE_X];
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / values1[Matrix.MSCALE_X];
                                } else if (currentScale < 0.3f) {
                                    scale = 0.3f / (values1[Matrix.MSCALE_X]);
                                }

                                thirdMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                break;
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(thirdMatrix);
                return handled || multiTouchHandled;
            }
        });


        // Fourth frame: same flow, using fourthMatrix, CollageState.matrixF and matrixSaved4.
        fourthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot = 4;
                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean handled = scaleDetector.isInProgress();

                if (!handled){
                    handled = gestureDetector4.onTouchEvent(event);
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
                            Matrix imageMatrix = fourthFrame.getImageMatrix();
                            fourthMatrix.set(imageMatrix);
                            fourthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(fourthMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: /*p2 down*/
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(fourthMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP: /*p2 up*/
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float distance;
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            fourthMatrix.set(CollageState.matrixF);
                            fourthMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }
                            if (translateX + dragDx + scaledWidth < v.getWidth()) {
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }
                            if (translateY + dragDy + scaledHeight < v.getHeight()) {
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            fourthMatrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            distance = spacing(event);
                            if (distance > 10f) {
                                fourthMatrix.set(CollageState.matrixF);
                                float scale = (distance / startSpacing);
                                float[] values1 = new float[9];
                                fourthMatrix.getValues(values1);
                                float currentScale = scale * values1[Matrix.MSCALE_X];
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / values1[Matrix.MSCALE_X];
                                } else if (currentScale < 0.3f) {
                                    scale = 0.3f / (values1[Matrix.MSCALE_X]);
                                }

                                fourthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                break;
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(fourthMatrix);
                return handled || multiTouchHandled;
            }
        });


        // Fifth frame: same flow, using fifthMatrix, CollageState.matrixG and matrixSaved5.
        fifthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot = 5;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean handled = scaleDetector.isInProgress();

                if (!handled){
                    handled = gestureDetector5.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // The leading default case changes nothing. Unlisted actions such as ACTION_UP
                    // fall through to setImageMatrix like in the other frames.
                    default:
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved5) {
                            Matrix imageMatrix = fifthFrame.getImageMatrix();
                            fifthMatrix.set(imageMatrix);
                            fifthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(fifthMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: /*p2 down*/
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(fifthMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP: /*p2 up*/
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float distance;
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            fifthMatrix.set(CollageState.matrixG);
                            fifthMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }
                            if (translateX + dragDx + scaledWidth < v.getWidth()) {
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }
                            if (translateY + dragDy + scaledHeight < v.getHeight()) {
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            fifthMatrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            distance = spacing(event);
                            if (distance > 10f) {
                                fifthMatrix.set(CollageState.matrixG);
                                float scale = (distance / startSpacing);
                                float[] values1 = new float[9];
                                fifthMatrix.getValues(values1);
                                float currentScale = scale * values1[Matrix.MSCALE_X];
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / values1[Matrix.MSCALE_X];
                                } else if (currentScale < 0.3f) {
                                    scale = 0.3f / (values1[Matrix.MSCALE_X]);
                                }

                                fifthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                break;
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(fifthMatrix);
                return handled || multiTouchHandled;
            }
        });


        // Sixth frame: same flow, using sixthMatrix, CollageState.matrixH and matrixSaved6.
        sixthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot = 6;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean handled = scaleDetector.isInProgress();

                if (!handled){
                    handled = gestureDetector6.onTouchEvent(event);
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
                            Matrix imageMatrix = sixthFrame.getImageMatrix();
                            sixthMatrix.set(imageMatrix);
                            sixthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(sixthMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: /*p2 down*/
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(sixthMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP: /*p2 up*/
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float distance;
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            sixthMatrix.set(CollageState.matrixH);
                            sixthMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }
                            if (translateX + dragDx + scaledWidth < v.getWidth()) {
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }
                            if (translateY + dragDy + scaledHeight < v.getHeight()) {
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            sixthMatrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            distance = spacing(event);
                            if (distance > 10f) {
                                sixthMatrix.set(CollageState.matrixH);
                                float scale = (distance / startSpacing);
                                float[] values1 = new float[9];
                                sixthMatrix.getValues(values1);
                                float currentScale = scale * values1[Matrix.MSCALE_X];
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / values1[Matrix.MSCALE_X];
                                } else if (currentScale < 0.3f) {
                                    scale = 0.3f / (values1[Matrix.MSCALE_X]);
                                }

                                sixthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                break;
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(sixthMatrix);
                return handled || multiTouchHandled;
            }
        });


        // Seventh frame: same flow, using seventhMatrix, CollageState.matrixI and matrixSaved7.
        seventhFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot = 7;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);


                boolean handled = scaleDetector.isInProgress();

                if (!handled){
                    handled = gestureDetector7.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    default:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved7) {
                            Matrix imageMatrix = seventhFrame.getImageMatrix();
                            seventhMatrix.set(imageMatrix);
                            seventhFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(seventhMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: /*p2 down*/
                        startSpacing = spacing(event);
                        CollageState.matrixI.set(seventhMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP: /*p2 up*/
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float distance;
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            seventhMatrix.set(CollageState.matrixI);
                            seventhMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }
                            if (translateX + dragDx + scaledWidth < v.getWidth()) {
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }
                            if (translateY + dragDy + scaledHeight < v.getHeight()) {
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            seventhMatrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            distance = spacing(event);
                            if (distance > 10f) {
                                seventhMatrix.set(CollageState.matrixI);
                                float scale = (distance / startSpacing);
                                float[] values1 = new float[9];
                                seventhMatrix.getValues(values1);
                                float currentScale = scale * values1[Matrix.MSCALE_X];
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / values1[Matrix.MSCALE_X];
                                } else if (currentScale < 0.3f) {
                                    scale = 0.3f / (values1[Matrix.MSCALE_X]);
                                }

                                seventhMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                break;
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(seventhMatrix);
                return handled || multiTouchHandled;
            }
        });


        // Eighth frame: same flow, using eighthMatrix, CollageState.matrixJ and matrixSaved8.
        eighthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot = 8;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

                boolean handled = scaleDetector.isInProgress();
                if (!handled){
                    handled = gestureDetector8.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved8) {
                            Matrix imageMatrix = eighthFrame.getImageMatrix();
                            eighthMatrix.set(imageMatrix);
                            eighthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved8 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixJ.set(eighthMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: /*p2 down*/
                        startSpacing = spacing(event);
                        CollageState.matrixJ.set(eighthMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP: /*p2 up*/
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float distance;
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            eighthMatrix.set(CollageState.matrixJ);
                            eighthMatrix.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }
                            if (translateX + dragDx + scaledWidth < v.getWidth()) {
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }
                            if (translateY + dragDy + scaledHeight < v.getHeight()) {
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            eighthMatrix.postTranslate(dragDx, dragDy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            distance = spacing(event);
                            if (distance > 10f) {
                                eighthMatrix.set(CollageState.matrixJ);
                                float scale = (distance / startSpacing);
                                float[] values1 = new float[9];
                                eighthMatrix.getValues(values1);
                                float currentScale = scale * values1[Matrix.MSCALE_X];
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / values1[Matrix.MSCALE_X];
                                } else if (currentScale < 0.3f) {
                                    scale = 0.3f / (values1[Matrix.MSCALE_X]);
                                }

                                eighthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                break;
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(eighthMatrix);
                return handled || multiTouchHandled;
            }
        });


        // Drop target for the first frame, attached to cornerImage. Its drop swaps the dragged
        // frame's drawable with firstFrame's drawable.
        firstDropListener2 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // Highlight shown while a drag hovers over this target. It is loaded again on
                // every drag event.
                Drawable normalShape = CollageFragment9.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // The local state is the frame passed to startDrag in onLongPress. Dropping a
                    // frame onto its own target swaps a drawable with itself, which changes
                    // nothing.
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged frame and this frame
                        ImageView dropView = firstFrame;
                        // This cast assumes every drag carries an ImageView as local state, which
                        // holds for the drags started in onLongPress.
                        ImageView dragView = (ImageView) event.getLocalState();

                        Drawable dropDrawable = dropView.getDrawable();
                        Drawable dragDrawable = dragView.getDrawable();

                        // Only the drawables move between frames; each frame keeps its own matrix
                        // until drag end resets it.
                        dragView.setImageDrawable(dropDrawable);
                        dropView.setImageDrawable(dragDrawable);
                        break;
                    // Every registered listener gets ACTION_DRAG_ENDED, so after any drag all
                    // eight frames go back to centre-crop. Their flags clear, so the next touch
                    // recaptures a matrix that fits the image now shown.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    // Highlights the target while the dragged shadow is over it; exit or end
                    // clears the highlight.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(normalShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view
                // registered for the rest of the drag, so it receives drop and end events.
                return true;
            }
        };

        // Drop target for the second frame, attached to cornerImage1. It swaps with secondFrame
        // and resets matrixSaved2 when the drag ends.
        secondDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable normalShape = CollageFragment9.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView dropView = secondFrame;
                        ImageView dragView = (ImageView) event.getLocalState();

                        Drawable dropDrawable = dropView.getDrawable();
                        Drawable dragDrawable = dragView.getDrawable();

                        dragView.setImageDrawable(dropDrawable);
                        dropView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(normalShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Despite its name, this listener serves the third frame. It is attached to cornerImage2,
        // swaps with thirdFrame and resets matrixSaved3.
        firstDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable normalShape = CollageFragment9.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView dropView = thirdFrame;
                        ImageView dragView = (ImageView) event.getLocalState();

                        Drawable dropDrawable = dropView.getDrawable();
                        Drawable dragDrawable = dragView.getDrawable();

                        dragView.setImageDrawable(dropDrawable);
                        dropView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(normalShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop target for the fourth frame, attached to cornerImage3. It swaps with fourthFrame
        // and resets matrixSaved4.
        fourthDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable normalShape = CollageFragment9.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView dropView = fourthFrame;
                        ImageView dragView = (ImageView) event.getLocalState();

                        Drawable dropDrawable = dropView.getDrawable();
                        Drawable dragDrawable = dragView.getDrawable();

                        dragView.setImageDrawable(dropDrawable);
                        dropView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(normalShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop target for the fifth frame, attached to cornerImage4. It swaps with fifthFrame and
        // resets matrixSaved5.
        fifthDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable normalShape = CollageFragment9.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView dropView = fifthFrame;
                        ImageView dragView = (ImageView) event.getLocalState();

                        Drawable dropDrawable = dropView.getDrawable();
                        Drawable dragDrawable = dragView.getDrawable();

                        dragView.setImageDrawable(dropDrawable);
                        dropView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(normalShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop target for the sixth frame, attached to cornerImage5. It swaps with sixthFrame and
        // resets matrixSaved6.
        sixthDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable normalShape = CollageFragment9.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView dropView = sixthFrame;
                        ImageView dragView = (ImageView) event.getLocalState();

                        Drawable dropDrawable = dropView.getDrawable();
                        Drawable dragDrawable = dragView.getDrawable();

                        dragView.setImageDrawable(dropDrawable);
                        dropView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        sixthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(normalShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop target for the seventh frame, attached to cornerImage6. It swaps with seventhFrame
        // and resets matrixSaved7.
        seventhDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable normalShape = CollageFragment9.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView dropView = seventhFrame;
                        ImageView dragView = (ImageView) event.getLocalState();

                        Drawable dropDrawable = dropView.getDrawable();
                        Drawable dragDrawable = dragView.getDrawable();

                        dragView.setImageDrawable(dropDrawable);
                        dropView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        seventhFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(normalShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop target for the eighth frame, attached to cornerImage7. It swaps with eighthFrame
        // and resets matrixSaved8.
        eighthDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable normalShape = CollageFragment9.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView dropView = eighthFrame;
                        ImageView dragView = (ImageView) event.getLocalState();

                        Drawable dropDrawable = dropView.getDrawable();
                        Drawable dragDrawable = dragView.getDrawable();

                        dragView.setImageDrawable(dropDrawable);
                        dropView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        eighthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved8 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(normalShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Each corner view gets the listener for the frame at the same position, one listener per
        // corner.
        cornerImage.setOnDragListener(firstDropListener2);
        cornerImage1.setOnDragListener(secondDropListener);
        cornerImage2.setOnDragListener(firstDropListener);
        cornerImage3.setOnDragListener(fourthDropListener);
        cornerImage4.setOnDragListener(fifthDropListener);
        cornerImage5.setOnDragListener(sixthDropListener);
        cornerImage6.setOnDragListener(seventhDropListener);
        cornerImage7.setOnDragListener(eighthDropListener);

        return eighthView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage = null;
        eighthDropListener = fifthDropListener = fourthDropListener = null;
        firstDropListener2 = firstDropListener = secondDropListener = null;
        seventhDropListener = sixthDropListener = null;
        System.gc();
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
        ZoomableRelativeLayout myZoomableFrameLayout;
        if (touchedSlot == 1 && lastEvent.getPointerCount() == 1) {

            // The clip data is empty because drops only use the local state, not the clipboard
            // content.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);

            // The frame itself is the drag shadow. No flags are passed, so the drag stays within
            // this app's window.
            firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);

            myZoomableFrameLayout = firstFrame;
        } else if (touchedSlot == 2 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);

            secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);


            myZoomableFrameLayout = secondFrame;
        } else if (touchedSlot == 3 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);

            thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);

            myZoomableFrameLayout = thirdFrame;
        } else if (touchedSlot == 4 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fourthFrame);

            fourthFrame.startDrag(data, shadowBuilder, fourthFrame, 0);
            fourthFrame.setVisibility(View.VISIBLE);

            myZoomableFrameLayout = fourthFrame;
        } else if (touchedSlot == 5 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fifthFrame);

            fifthFrame.startDrag(data, shadowBuilder, fifthFrame, 0);
            fifthFrame.setVisibility(View.VISIBLE);

            myZoomableFrameLayout = fifthFrame;

        } else if (touchedSlot == 6 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(sixthFrame);

            sixthFrame.startDrag(data, shadowBuilder, sixthFrame, 0);
            sixthFrame.setVisibility(View.VISIBLE);

            myZoomableFrameLayout = sixthFrame;

        } else if (touchedSlot == 7 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(seventhFrame);

            seventhFrame.startDrag(data, shadowBuilder, seventhFrame, 0);
            seventhFrame.setVisibility(View.VISIBLE);

            myZoomableFrameLayout = seventhFrame;

        } else if (touchedSlot == 8 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(eighthFrame);

            eighthFrame.startDrag(data, shadowBuilder, eighthFrame, 0);
            eighthFrame.setVisibility(View.VISIBLE);

            myZoomableFrameLayout = eighthFrame;

        } else {
            // Any other slot, or a long press while two fingers are down, starts no drag.
            return;
        }


        // Forwards the press to the dragged frame's own long-press handling after the drag has
        // started.
        myZoomableFrameLayout.onLongPress(e);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @SuppressWarnings({"RedundantIfStatement", "SameReturnValue"})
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
     * One detector per frame, created in onCreateView. Each is fed only by its own frame's
     * listener, so long-press timing does not mix between frames.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    private GestureDetector gestureDetector8;
    /**
     * Bundle of one multi-touch step: translation, uniform scale, rotation in the units
     * AngleTracker.getAngle returns, the pivot it applies around, and the allowed scale range.
     */
    private class Transform {
        public float translateX;
        public float translateY;
        public float scaleFactor;
        public float rotation;
        public float pivotX , pivotY;
        public float minScaleValue;
        public float maxScaleValue;
    }
    /**
     * Receives the shared detector's callbacks for whichever frame is touched. It records where
     * the gesture began and turns each step into a Transform measured from that start.
     */
    private class ScaleHandler extends MultiTouchDetector.MultiTouchListener {
        private float focusStartX;
        private float focusStartY;
        /**
         * Span vector between the fingers at gesture start; rotation is the angle from it to the
         * current span.
         */
        private AngleTracker lastFocus = new AngleTracker();

        /**
         * Switches that zero out the matching part of the Transform: 1 for scale, 0 for rotation
         * and translation when disabled.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;

        /**
         * Scale limits copied into each Transform; they are wider than the 0.3 to 9.5 range the
         * frame listeners enforce.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusStartX = detector.getFocusX();
            focusStartY = detector.getFocusY();
            lastFocus.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            Transform transform = new Transform();

            transform.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Rotation comes from the change in direction of the finger span since onScaleBegin,
            // not since the previous event.
            transform.rotation = rotateEnabled ? AngleTracker.getAngle(lastFocus, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is how far the focus has moved since the gesture began. For example, a
            // focus going from (100,100) to (130,90) gives (30,-10).
            transform.translateX = translateEnabled ? detector.getFocusX() - focusStartX : 0.0f;
            transform.translateY = translateEnabled ? detector.getFocusY() - focusStartY : 0.0f;
            // Pivot is the starting focus, so scale and rotation would centre on where the fingers
            // first met.
            transform.pivotX = focusStartX;
            transform.pivotY = focusStartY;
            transform.minScaleValue = minScale;
            transform.maxScaleValue = maxScale;

            return false;
        }
    }
}

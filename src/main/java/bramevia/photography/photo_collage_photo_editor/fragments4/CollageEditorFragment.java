/*
 * Builds a five-frame collage editor. Each frame shows a bitmap taken from the shared CollageState
 * slots. A frame can be panned with one finger, pinch-scaled with two, and long-pressed to start a
 * drag; dropping that drag on a corner view swaps pictures between frames. onCreateView wires up
 * the frames, the corner drop targets and the detectors, and onActivityCreated and
 * onActivityResult then fill the frames from the static slots. Gesture state such as touchMode,
 * startPoint and midPoint is shared by all five frames, and touchedFrameIndex tells the shared
 * long-press callback which frame was touched last.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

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
 * Acts as the OnGestureListener for all five per-frame GestureDetectors. Only onLongPress does
 * anything, and it relies on touchedFrameIndex and lastEvent, which the touch listeners set just
 * before each detector runs.
 */
public class CollageEditorFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * One GestureDetector per frame, all built with this fragment as listener, so the callbacks
     * can only tell frames apart through touchedFrameIndex.
     */
    private GestureDetector gestureDetector1;

    private GestureDetector gestureDetector2;

    private GestureDetector gestureDetector3;

    private GestureDetector gestureDetector4;

    private GestureDetector gestureDetector5;

    /**
     * These are static so they can be reached without the instance. Each anonymous listener holds
     * a reference to this fragment, which is why onDestroy sets them to null.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    public static View.OnDragListener fourthDragListener;
    public static View.OnDragListener fifthDragListener;

    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * The frames are ZoomableRelativeLayout views that are assigned to ImageView variables below,
     * so they accept bitmaps, scale types and image matrices.
     */
    ZoomableRelativeLayout imageFrame1;
    ZoomableRelativeLayout imageFrame2;
    ZoomableRelativeLayout imageFrame3;
    ZoomableRelativeLayout imageFrame4;
    ZoomableRelativeLayout imageFrame5;
    /**
     * Drop targets: each corner view carries the drag listener for the frame with the same number,
     * and a drop on it swaps that frame's picture with the dragged frame's picture.
     */
    private ImageView cornerView1;
    private ImageView cornerView2;
    private ImageView cornerView3;
    private ImageView cornerView4;
    private ImageView cornerView5;




    /**
     * Root container whose background is the CollageState.bitmapSlotX bitmap or, when that is
     * null, the value of CollageState.selectedIndex used as a colour.
     */
    private LinearLayout container;

    /**
     * Zero-based index of the frame touched last, 0 for imageFrame1 up to 4 for imageFrame5;
     * onLongPress reads it to choose which frame to drag.
     */
    private int touchedFrameIndex;
    /**
     * Private copy of the latest touch event. The framework recycles the event given to onTouch
     * after dispatch, but onLongPress fires later and still needs the pointer count.
     */
    MotionEvent lastEvent;


    /**
     * Layout params that give each frame MATCH_PARENT size, with equal margins on all four sides
     * taken from CollageState.maxCount.
     */
    RelativeLayout.LayoutParams frameParams1 = null;
    RelativeLayout.LayoutParams frameParams2 = null;
    RelativeLayout.LayoutParams frameParams3 = null;
    RelativeLayout.LayoutParams frameParams4 = null;
    RelativeLayout.LayoutParams frameParams5 = null;

    /**
     * Scratch array reused by the pan branch to read the nine values of a frame matrix.
     */
    private float[] matrixValues = new float[9];

    /**
     * Set to true once the frame's CENTER_CROP matrix has been captured and the frame has switched
     * to the MATRIX scale type. The drag-ended handler clears it, so the next touch captures the
     * matrix again.
     */
    private boolean matrixSaved1;

    private boolean matrixSaved2;

    private boolean matrixSaved3;

    private boolean matrixSaved4;

    private boolean matrixSaved5;


    /**
     * On-screen bounds of the image being panned. They come from the baseline matrix's
     * translation, and from its scale multiplied by the drawable's intrinsic size.
     */
    float imageLeft = 0;
    float imageTop = 0;
    float imageWidth = 0;
    float imageHeight = 0;

    /**
     * Pan offset from the finger's start point, clamped before it is applied.
     */
    private float translateX;
    private float translateY;


    //needed for pinch zoom
    int touchMode = 0;
    float baseDistance = 0;
    /**
     * Point where the single finger went down. Pan offsets are measured from here, not from the
     * previous move event.
     */
    PointF startPoint = new PointF();
    /**
     * Midpoint of the two fingers at pointer down, used as the pivot for every pinch step in that
     * gesture.
     */
    PointF midPoint = new PointF();
    /**
     * Holds the finger distance measured at pointer down. Each pinch move divides the current
     * distance by this value to get the scale ratio relative to the baseline.
     */
    float pinchScale = 1;
    /**
     * Pointer coordinates at pointer down, stored in the order x0, x1, y0, y1. It is set to null
     * when a single-finger gesture starts or when a finger lifts.
     */
    float[] startCoords = null;
    float lastScale = 0;
    /**
     * Shared by all frames and fed every touch before the per-frame GestureDetector. While it
     * reports a gesture in progress, the GestureDetector is skipped.
     */
    private MultiTouchDetector scaleDetector;


    /**
     * Working matrix for each frame. The touch listeners rebuild it from the matching CollageState
     * baseline on each move and push it to the view with setImageMatrix.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();



    /**
     * Runs after onCreateView, so the frame views already exist. For each frame, a set FlagState
     * flag selects the alternative slot bitmap without a null check. Otherwise the regular slot is
     * used only when it is non-null, and a null slot leaves the frame as it was.
     */
    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        if (FlagState.flagA) {

            imageFrame1.setImageBitmap(CollageState.bitmapSlotN);


        } else if (CollageState.bitmapSlotA != null) {
            imageFrame1.setImageBitmap(CollageState.bitmapSlotA);


        }

        if (FlagState.flagB) {


            imageFrame2.setImageBitmap(CollageState.bitmapSlotO);

        } else if (CollageState.bitmapSlotBLower != null) {

            imageFrame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (FlagState.flagC) {


            imageFrame3.setImageBitmap(CollageState.bitmapSlotP);


        } else if (CollageState.bitmapSlotC != null) {
            imageFrame3.setImageBitmap(CollageState.bitmapSlotC);


        }

        if (FlagState.flagD) {


            imageFrame4.setImageBitmap(CollageState.bitmapSlotQ);


        } else if (CollageState.bitmapSlotD != null) {
            imageFrame4.setImageBitmap(CollageState.bitmapSlotD);


        }

        if (FlagState.flagE) {


            imageFrame5.setImageBitmap(CollageState.bitmapSlotR);


        } else if (CollageState.bitmapSlotE != null) {
            imageFrame5.setImageBitmap(CollageState.bitmapSlotE);


        }


    }
    /**
     * Euclidean distance between pointers 0 and 1, so the event must hold at least two pointers.
     * Example: (0,0) and (30,40) give 50.
     */
    private float pinchDistance(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into point instead of returning a new object.
     * Example: (100,200) and (300,400) give (200,300).
     */
    private void pinchCenter(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y  / 2);
    }

    /**
     * Recycles the previous copy before taking a new one, so each MotionEvent obtained here goes
     * back to the pool exactly once.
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
     * Refreshes the frame whose number matches requestCode, 1 to 5, from its CollageState slot.
     * This happens only when the result is RESULT_OK and the slot is non-null; any other code or
     * result leaves every frame unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    imageFrame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }

        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    imageFrame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }

        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    imageFrame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }

        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    imageFrame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }

        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    imageFrame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout and configures the frames and container. It then builds the detectors,
     * installs one touch listener per frame and one drag listener per corner view, and returns the
     * root view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,  Bundle savedInstanceState) {
        // Passing false as the third argument inflates without attaching to container; the
        // returned view is attached by the fragment framework.
        View layout = inflater.inflate(R.layout.five5_fragment_layout, container, false);
        imageFrame1 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_1);
        imageFrame2 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_2);
        imageFrame3 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_3);
        imageFrame4 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_4);
        imageFrame5 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_5);




        // Frames start in CENTER_CROP. The first touch captures the matrix this produces and
        // switches to MATRIX, so panning starts from the cropped view the user already sees.
        imageFrame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame5.setScaleType(ImageView.ScaleType.CENTER_CROP);


        cornerView1 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner4);
        this.container = (LinearLayout)  layout.findViewById(R.id.linny);
        if (CollageState.bitmapSlotX==null){
            this.container.setBackgroundColor(CollageState.selectedIndex);
        }else {

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable
            // with the same bitmap.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.container.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
            }
            else {
                this.container.setBackground(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
            }
        }

        frameParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Margins are set before the params are attached, so each frame is inset by
        // CollageState.maxCount pixels on every side inside its parent.
        frameParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        imageFrame1.setLayoutParams(frameParams1);
        imageFrame2.setLayoutParams(frameParams2);
        imageFrame3.setLayoutParams(frameParams3);
        imageFrame4.setLayoutParams(frameParams4);
        imageFrame5.setLayoutParams(frameParams5);

        // Scales the zoom container uniformly by HomeActivity.zoomScale; the frames inside it are
        // drawn at that scale.
        LinearLayout zoom= (LinearLayout) layout.findViewById(R.id.zoming);
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);

        // A single MultiTouchDetector with a ScaleGestureListener serves every frame. The five
        // GestureDetectors use the single-argument constructor with this fragment as listener.
        scaleDetector = new MultiTouchDetector(new ScaleGestureListener());
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);



        // Frame 1 touch handling: it records the frame and copies the event, then lets the
        // multi-touch detector and gesture detector see it. Finally it runs the pan and pinch
        // state machine on matrix1, with CollageState.matrixC as the baseline.
        imageFrame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Must be set before gestureDetector1 sees the event, because a long press
                // detected from this touch finds its frame through touchedFrameIndex.
                touchedFrameIndex = 0;
                final ImageView rotateImageView = (ImageView) view;


                // Copied before the gesture detector runs, so onLongPress reads this frame's
                // latest pointer count.
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(rotateImageView, event);
                // result starts true while the multi-touch detector is mid-gesture. Only otherwise
                // does the GestureDetector receive the event, so no long press is detected during
                // a multi-touch gesture.
                boolean result = scaleDetector.isInProgress();
                if (!result) {
                    result = gestureDetector1.onTouchEvent(event);
                }

                // Touching a frame deselects the text container and sticker editor when they exist
                // and their modes equal 3.
                if(TextActivity.targetMode==3&&TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();


                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();



                // Masking with ACTION_MASK strips the pointer index, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction()  & MotionEvent.ACTION_MASK   ) {

                    // touchMode 1 means pan, 2 means pinch and 0 means neither. Each switch into
                    // pan or pinch takes a new baseline snapshot.
                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch after setup, or after a drag has ended, captures
                        // the CENTER_CROP matrix. Later touches keep whatever matrix earlier
                        // gestures left.
                        if (!matrixSaved1) {
                            Matrix matrix = imageFrame1.getImageMatrix();
                            matrix1.set(matrix);
                            // setImageMatrix only takes effect in MATRIX mode; other scale types
                            // recompute the matrix on layout.
                            imageFrame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1=true;}


                        HomeActivity.gridIndex=1;


                        // Snapshot of the matrix at gesture start. Every move resets matrix1 to
                        // this snapshot and applies the total offset from startPoint, so rounding
                        // does not accumulate across move events.
                        CollageState.matrixC.set(matrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;




                    // A second finger switches to pinch. It records the initial distance and
                    // midpoint and takes a new baseline snapshot, so the pinch starts from
                    // whatever the pan produced.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchScale = pinchDistance(event);
                        CollageState.matrixC.set(matrix1);
                        pinchCenter(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[]{ event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;

                    // Lifting either of two fingers stops both pan and pinch. The remaining finger
                    // does nothing until a new ACTION_DOWN sets touchMode back to 1.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode= 0;
                        startCoords = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because the image size comes from its
                        // intrinsic dimensions.
                        if(touchMode == 1 && rotateImageView.getDrawable() != null)
                        {
                            // Resets to the baseline before reading values, so the bounds describe
                            // the gesture start and translateX is the total offset from
                            // startPoint.
                            matrix1.set(CollageState.matrixC);

                            matrix1.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            // Only the scale entries are used, so the width and height are exact
                            // only while the matrix carries no rotation or skew.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * rotateImageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * rotateImageView.getDrawable().getIntrinsicHeight();

                            // Clamp example for a 400-pixel-wide frame with imageLeft -100 and
                            // imageWidth 600. A drag of +150 would leave a gap on the left, so
                            // translateX becomes 100 and the left edge lands on 0. A drag of -200
                            // would expose the right side, so translateX becomes 400 + 100 - 600 =
                            // -100 and the right edge lands on 400.
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // keep the image covering the whole frame while panning
                            if(imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            // This check runs after the left clamp. When the image is narrower
                            // than the frame it wins, aligning the image's right edge with the
                            // frame's right edge: a 300-wide image at left 0 in a 400 frame gets
                            // translateX 100.
                            if(imageLeft + translateX + imageWidth < rotateImageView.getWidth()) {
                                translateX = rotateImageView.getWidth() - imageLeft - imageWidth;
                            }
                            if(imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            // Vertical clamp in the same order, with the frame height in place of
                            // the width, so the bottom check wins for short images.
                            if(imageTop + translateY + imageHeight < rotateImageView.getHeight()) {
                                translateY = rotateImageView.getHeight() - imageTop - imageHeight;
                            }
                            // postTranslate applies after the baseline's scale, so the offset is
                            // in screen pixels.
                            matrix1.postTranslate(translateX, translateY);



                        } else if(touchMode == 2 && event.getPointerCount() == 2) {

                            float currentDistance = pinchDistance(event);
                            // Finger distances of 10 pixels or less are ignored, which avoids
                            // unstable ratios when the fingers nearly touch.
                            if(currentDistance > 10f) {
                                matrix1.set(CollageState.matrixC);
                                // Ratio of the current finger distance to the initial one, applied
                                // on top of the baseline, so the result depends only on where the
                                // fingers are now.
                                float scale = (currentDistance / pinchScale);

                                float[] values = new float[9];
                                matrix1.getValues(values);
                                // Only MSCALE_X is read. X and Y change together here because
                                // postScale is given equal factors.
                                float currentScale = values[Matrix.MSCALE_X];

                                // Keeps the resulting absolute scale between 0.3 and 9.5. A
                                // baseline scale of 2 with ratio 6 would give 12, so scale becomes
                                // 4.75 and the result is exactly 9.5. A baseline of 0.5 with ratio
                                // 0.4 would give 0.2, so scale becomes 0.6 and the result is 0.3.
                                if(currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if(currentScale * scale <  0.3f) {
                                    scale = 0.3f / currentScale;
                                }

                                // Pivots on the midpoint captured at pointer down, not the current
                                // one, so moving both fingers together only scales and does not
                                // translate.
                                matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            break ;
                        }
                }




                // The matrix is pushed on every event, including down and up, so the view always
                // shows the working matrix.
                rotateImageView.setImageMatrix(matrix1);
                // If neither the detector's in-progress state nor the gesture detector claimed the
                // event, the return value of scaleDetector.onTouchEvent decides whether this
                // listener consumes it.
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });

        // Frame 2 follows the same pattern with matrix2, gestureDetector2 and CollageState.matrixD
        // as the baseline.
        imageFrame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index 1 makes onLongPress drag imageFrame2.
                touchedFrameIndex = 1;
                final ImageView rotateImageView = (ImageView) view;


                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(rotateImageView, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) {
                    result = gestureDetector2.onTouchEvent(event);

                }

                 if(TextActivity.targetMode==3&&TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();


                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();



                switch (event.getAction()  & MotionEvent.ACTION_MASK   ) {

                    case MotionEvent.ACTION_DOWN:
                        // The first touch captures frame 2's CENTER_CROP matrix and switches it to
                        // MATRIX.
                        if (!matrixSaved2) {
                            Matrix matrix = imageFrame2.getImageMatrix();
                            matrix2.set(matrix);
                            imageFrame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2=true;}

                        HomeActivity.gridIndex=2;

                        // Baseline snapshot for frame 2's pan; each move restarts from it.
                        CollageState.matrixD.set(matrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;




                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchScale = pinchDistance(event);
                        // Frame 2 pinch re-snapshots matrixD so scaling starts from the panned
                        // state.
                        CollageState.matrixD.set(matrix2);
                        pinchCenter(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[]{ event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode= 0;
                        startCoords = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if(touchMode == 1 && rotateImageView.getDrawable() != null)
                        {
                            // Each frame 2 move restarts from matrixD, so the offsets below are
                            // totals from startPoint.
                            matrix2.set(CollageState.matrixD);

                            matrix2.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * rotateImageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * rotateImageView.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // Same clamp as frame 1, keeping frame 2's image covering the view.
                            if(imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if(imageLeft + translateX + imageWidth < rotateImageView.getWidth()) {
                                translateX = rotateImageView.getWidth() - imageLeft - imageWidth;
                            }
                            if(imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            if(imageTop + translateY + imageHeight < rotateImageView.getHeight()) {
                                translateY = rotateImageView.getHeight() - imageTop - imageHeight;
                            }
                            matrix2.postTranslate(translateX, translateY);



                        } else if(touchMode == 2 && event.getPointerCount() == 2) {

                            float currentDistance = pinchDistance(event);
                            // Same 10-pixel minimum finger distance as frame 1.
                            if(currentDistance > 10f) {
                                matrix2.set(CollageState.matrixD);
                                float scale = (currentDistance / pinchScale);

                                float[] values = new float[9];
                                matrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // Same 0.3 to 9.5 absolute scale limits as frame 1.
                                if(currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if(currentScale * scale <  0.3f) {
                                    scale = 0.3f / currentScale;
                                }

                                matrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            break ;
                        }
                }

                rotateImageView.setImageMatrix(matrix2);
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });
        // Frame 3 follows the same pattern with matrix3, gestureDetector3 and CollageState.matrixE
        // as the baseline.
        imageFrame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index 2 makes onLongPress drag imageFrame3.
                touchedFrameIndex = 2;
                final ImageView rotateImageView = (ImageView) view;


                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(rotateImageView, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) {
                    result = gestureDetector3.onTouchEvent(event);
                }

                if(TextActivity.targetMode==3&&TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();

                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();



                switch (event.getAction()  & MotionEvent.ACTION_MASK   ) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved3) {
                            Matrix matrix = imageFrame3.getImageMatrix();
                            matrix3.set(matrix);
                            imageFrame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3=true;}

                        HomeActivity.gridIndex=2;


                        // Baseline snapshot for frame 3's pan; each move restarts from it.
                        CollageState.matrixE.set(matrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;




                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchScale = pinchDistance(event);
                        // Frame 3 pinch re-snapshots matrixE so scaling starts from the panned
                        // state.
                        CollageState.matrixE.set(matrix3);
                        pinchCenter(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[]{ event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode= 0;
                        startCoords = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if(touchMode == 1 && rotateImageView.getDrawable() != null)
                        {
                            // Each frame 3 move restarts from matrixE.
                            matrix3.set(CollageState.matrixE);

                            matrix3.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * rotateImageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * rotateImageView.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if(imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if(imageLeft + translateX + imageWidth < rotateImageView.getWidth()) {
                                translateX = rotateImageView.getWidth() - imageLeft - imageWidth;
                            }
                            if(imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            if(imageTop + translateY + imageHeight < rotateImageView.getHeight()) {
                                translateY = rotateImageView.getHeight() - imageTop - imageHeight;
                            }
                            matrix3.postTranslate(translateX, translateY);



                        } else if(touchMode == 2 && event.getPointerCount() == 2) {

                            float currentDistance = pinchDistance(event);
                            if(currentDistance > 10f) {
                                matrix3.set(CollageState.matrixE);
                                float scale = (currentDistance / pinchScale);

                                float[] values = new float[9];
                                matrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                if(currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if(currentScale * scale <  0.3f) {
                                    scale = 0.3f / currentScale;
                                }

                                matrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            break ;
                        }
                }




                rotateImageView.setImageMatrix(matrix3);
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });

        // Frame 4 follows the same pattern with matrix4, gestureDetector4 and CollageState.matrixF
        // as the baseline.
        imageFrame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index 3 makes onLongPress drag imageFrame4.
                touchedFrameIndex = 3;
                final ImageView rotateImageView = (ImageView) view;


                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(rotateImageView, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) {
                    result = gestureDetector4.onTouchEvent(event);
                }

                if(TextActivity.targetMode==3&&TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();



                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();



                switch (event.getAction()  & MotionEvent.ACTION_MASK   ) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved4) {
                            Matrix matrix = imageFrame4.getImageMatrix();
                            matrix4.set(matrix);
                            imageFrame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4=true;}

                        HomeActivity.gridIndex=2;


                        // Baseline snapshot for frame 4's pan; each move restarts from it.
                        CollageState.matrixF.set(matrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;




                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchScale = pinchDistance(event);
                        // Frame 4 pinch re-snapshots matrixF so scaling starts from the panned
                        // state.
                        CollageState.matrixF.set(matrix4);
                        pinchCenter(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[]{ event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode= 0;
                        startCoords = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if(touchMode == 1 && rotateImageView.getDrawable() != null)
                        {
                            // Each frame 4 move restarts from matrixF.
                            matrix4.set(CollageState.matrixF);

                            matrix4.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * rotateImageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * rotateImageView.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if(imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if(imageLeft + translateX + imageWidth < rotateImageView.getWidth()) {
                                translateX = rotateImageView.getWidth() - imageLeft - imageWidth;
                            }
                            if(imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            if(imageTop + translateY + imageHeight < rotateImageView.getHeight()) {
                                translateY = rotateImageView.getHeight() - imageTop - imageHeight;
                            }
                            matrix4.postTranslate(translateX, translateY);



                        } else if(touchMode == 2 && event.getPointerCount() == 2) {

                            float currentDistance = pinchDistance(event);
                            if(currentDistance > 10f) {
                                matrix4.set(CollageState.matrixF);
                                float scale = (currentDistance / pinchScale);

                                float[] values = new float[9];
                                matrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                if(currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if(currentScale * scale <  0.3f) {
                                    scale = 0.3f / currentScale;
                                }

                                matrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            break ;
                        }
                }




                rotateImageView.setImageMatrix(matrix4);
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });

        // Frame 5 follows the same pattern with matrix5, gestureDetector5 and CollageState.matrixG
        // as the baseline.
        imageFrame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index 4 makes onLongPress drag imageFrame5.
                touchedFrameIndex = 4;
                final ImageView rotateImageView = (ImageView) view;


                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(rotateImageView, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) {
                    result = gestureDetector5.onTouchEvent(event);
                }

                if(TextActivity.targetMode==3&&TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();


                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();



                switch (event.getAction()  & MotionEvent.ACTION_MASK   ) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved5) {
                            Matrix matrix = imageFrame5.getImageMatrix();
                            matrix5.set(matrix);
                            imageFrame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5=true;}

                        HomeActivity.gridIndex=2;


                        // Baseline snapshot for frame 5's pan; each move restarts from it.
                        CollageState.matrixG.set(matrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;




                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchScale = pinchDistance(event);
                        // Frame 5 pinch re-snapshots matrixG so scaling starts from the panned
                        // state.
                        CollageState.matrixG.set(matrix5);
                        pinchCenter(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[]{ event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode= 0;
                        startCoords = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if(touchMode == 1 && rotateImageView.getDrawable() != null)
                        {
                            // Each frame 5 move restarts from matrixG.
                            matrix5.set(CollageState.matrixG);

                            matrix5.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * rotateImageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * rotateImageView.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if(imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if(imageLeft + translateX + imageWidth < rotateImageView.getWidth()) {
                                translateX = rotateImageView.getWidth() - imageLeft - imageWidth;
                            }
                            if(imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            if(imageTop + translateY + imageHeight < rotateImageView.getHeight()) {
                                translateY = rotateImageView.getHeight() - imageTop - imageHeight;
                            }
                            matrix5.postTranslate(translateX, translateY);



                        } else if(touchMode == 2 && event.getPointerCount() == 2) {

                            float currentDistance = pinchDistance(event);
                            if(currentDistance > 10f) {
                                matrix5.set(CollageState.matrixG);
                                float scale = (currentDistance / pinchScale);

                                float[] values = new float[9];
                                matrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                if(currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if(currentScale * scale <  0.3f) {
                                    scale = 0.3f / currentScale;
                                }

                                matrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            break ;
                        }
                }



                rotateImageView.setImageMatrix(matrix5);
                if (!result) {
                    result = multiTouchHandled;
                }

                return result;
            }
        });








        // Drop handling for frame 1, attached to cornerView1. It highlights the corner while a
        // drag hovers over it and swaps pictures on drop. It returns true for every action,
        // including ACTION_DRAG_STARTED, so the listener keeps receiving events for the rest of
        // the drag, ACTION_DRAG_ENDED included.
        firstDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();
                // The highlight drawable is loaded on every event, including events that do not
                // use it.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    // v is the corner view, not the frame, so only the corner's background changes
                    // while hovering.
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // The local state is the frame passed to startDrag in onLongPress. Dropping
                    // frame 1 onto its own corner swaps its drawable with itself, which changes
                    // nothing.
                    case DragEvent.ACTION_DROP:
                        ImageView imageFrame1 = CollageEditorFragment.this.imageFrame1;
                        ImageView view = (ImageView) event.getLocalState();

                        Drawable shape1 = imageFrame1.getDrawable();
                        Drawable shape = view.getDrawable();

                        // Drawables are swapped between the two views rather than copied. The
                        // CollageState slot bitmaps are not touched.
                        view.setImageDrawable(shape1);
                        imageFrame1.setImageDrawable(shape);

                        break;
                    // Each listener that accepted ACTION_DRAG_STARTED receives this, so after a
                    // drag every such frame goes back to CENTER_CROP with its flag cleared. This
                    // drops any pan or zoom, and the next touch captures a fresh matrix. Falling
                    // through into default has no further effect.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        CollageEditorFragment.this.imageFrame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1=false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same drop handling for imageFrame2, attached to cornerView2.
        secondDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The local variable named imageFrame1 holds imageFrame2 here.
                        ImageView imageFrame1 = CollageEditorFragment.this.imageFrame2;
                        ImageView view = (ImageView) event.getLocalState();

                        Drawable shape1 = imageFrame1.getDrawable();
                        Drawable shape = view.getDrawable();

                        view.setImageDrawable(shape1);
                        imageFrame1.setImageDrawable(shape);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        imageFrame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2=false;



                    default:
                        break;
                }
                return true;
            }
        };

        // Same drop handling for imageFrame3, attached to cornerView3.
        thirdDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageFrame1 = CollageEditorFragment.this.imageFrame3;
                        ImageView view = (ImageView) event.getLocalState();

                        Drawable shape1 = imageFrame1.getDrawable();
                        Drawable shape = view.getDrawable();

                        view.setImageDrawable(shape1);
                        imageFrame1.setImageDrawable(shape);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        imageFrame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3=false;

                    default:
                        break;
                }
                return true;
            }
        };

        // Same drop handling for imageFrame4, attached to cornerView4.
        fourthDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageFrame1 = CollageEditorFragment.this.imageFrame4;
                        ImageView view = (ImageView) event.getLocalState();

                        Drawable shape1 = imageFrame1.getDrawable();
                        Drawable shape = view.getDrawable();

                        view.setImageDrawable(shape1);
                        imageFrame1.setImageDrawable(shape);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        imageFrame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4=false;

                    default:
                        break;
                }
                return true;
            }
        };

        // Same drop handling for imageFrame5, attached to cornerView5.
        fifthDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageFrame1 = CollageEditorFragment.this.imageFrame5;
                        ImageView view = (ImageView) event.getLocalState();

                        Drawable shape1 = imageFrame1.getDrawable();
                        Drawable shape = view.getDrawable();

                        view.setImageDrawable(shape1);
                        imageFrame1.setImageDrawable(shape);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        imageFrame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5=false;

                    default:
                        break;
                }
                return true;
            }
        };

        // Corner N gets the listener for frame N, so a drop counts for a frame only when it lands
        // on that frame's corner view.
        cornerView1.setOnDragListener(firstDragListener);
        cornerView2.setOnDragListener(secondDragListener);
        cornerView3.setOnDragListener(thirdDragListener);
        cornerView4.setOnDragListener(fourthDragListener);
        cornerView5.setOnDragListener(fifthDragListener);
        return layout;
    }

    /**
     * Clears the static listeners so they stop holding this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstDragListener = secondDragListener = thirdDragListener = null;
        fourthDragListener = fifthDragListener = null;
        System.gc();
    }

    /**
     * Callback for the shared MultiTouchDetector. onScaleBegin records the focus point and span
     * vector, and onScale derives scale, rotation and focus translation relative to them, each
     * switched by a public flag.
     */
    private class ScaleGestureListener extends MultiTouchDetector.MultiTouchListener
    {
        private float startX, startY;
        /**
         * Span vector at gesture start. Rotation in onScale is the angle from this vector to the
         * current one.
         */
        private AngleTracker lastVector = new AngleTracker();
        
        public boolean translateEnabled = true;
        public boolean rotateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits copied into each TransformState built by onScale.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector)
        {
            // Recorded once per gesture, so the translation deltas and the pivot refer to where
            // the fingers started.
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            lastVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector)
        {
            TransformState state = new TransformState();
            // A disabled component takes its neutral value: scale 1, rotation 0 and translation 0.
            state.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            state.rotation = rotateEnabled ? AngleTracker.getAngle(lastVector, detector.getCurrentSpanVector()) : 0.0f;
            state.translateDeltaX = translateEnabled ? detector.getFocusX() - startX : 0.0f;
            state.translateDeltaY = translateEnabled ? detector.getFocusY() - startY : 0.0f;
            // The pivot is the focus point at gesture start, not the current focus.
            state.pivotX = startX;
            state.pivotY = startY;
            state.minScaleLimit = minScale;
            state.maxScaleLimit = maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one multi-touch step: scale, rotation, translation, pivot and the scale
     * limits.
     */
    private class TransformState
    {
        public float scaleFactor;
        public float translateDeltaX;
        public float translateDeltaY;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }


    @Override
    public void onPause() {
        super.onPause();
    }






    /**
     * Every gesture callback except onLongPress returns false or does nothing, so those gestures
     * go unhandled by this fragment.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }




    /**
     * Starts a drag of the frame touched last. The single-pointer check on lastEvent blocks a drag
     * while two fingers are down, as during a pinch. The frame serves as both the shadow source
     * and the local state, which the corner drop listeners read to find the dragged view.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // touchedFrameIndex 1 selects imageFrame2; the branches below handle indexes 0, 2, 3 and
        // 4.
        if (touchedFrameIndex == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data is empty; the drop listeners use only the local state.
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageFrame2);
            // A flags value of 0 keeps the drag inside this app's window.
            imageFrame2.startDrag(data, shadowBuilder, imageFrame2, 0);
            imageFrame2.setVisibility(View.VISIBLE);
            imageFrame2.onLongPress(e);
        }

        else if (touchedFrameIndex == 0 && lastEvent.getPointerCount() == 1) {
            // Index 0 drags imageFrame1, passing it as the local state the corner listeners swap
            // against.
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageFrame1);
            imageFrame1.startDrag(data, shadowBuilder, imageFrame1, 0);
            imageFrame1.setVisibility(View.VISIBLE);
            imageFrame1.onLongPress(e);
        }

        else if (touchedFrameIndex == 2 && lastEvent.getPointerCount() == 1) {
            // Index 2 drags imageFrame3.
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageFrame3);
            imageFrame3.startDrag(data, shadowBuilder, imageFrame3, 0);
            imageFrame3.setVisibility(View.VISIBLE);
            imageFrame3.onLongPress(e);
        }


        else if (touchedFrameIndex == 3 && lastEvent.getPointerCount() == 1) {
            // Index 3 drags imageFrame4.
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageFrame4);
            imageFrame4.startDrag(data, shadowBuilder, imageFrame4, 0);
            imageFrame4.setVisibility(View.VISIBLE);
            imageFrame4.onLongPress(e);
        }

        else if (touchedFrameIndex == 4 && lastEvent.getPointerCount() == 1) {
            // Index 4 drags imageFrame5.
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageFrame5);
            imageFrame5.startDrag(data, shadowBuilder, imageFrame5, 0);
            imageFrame5.setVisibility(View.VISIBLE);
            imageFrame5.onLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}

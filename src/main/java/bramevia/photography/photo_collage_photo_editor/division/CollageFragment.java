/*
 * Shows a collage of six photo frames and lets the user pan, pinch-zoom and swap the photos inside
 * them. onCreateView inflates the grid, sizes the frames and their background, and attaches two
 * kinds of listener: a touch listener on each frame and a drag listener on each of six drop-target
 * ImageViews. Each touch listener edits its own frame's Matrix against a baseline copy kept in a
 * CollageState matrix, so every move is measured from the start of the gesture. A long press,
 * reported through this fragment's gesture callbacks and the shared activeFrame and previousEvent
 * fields, starts a platform drag of the active frame. A drop then swaps drawables with the frame
 * tied to the target. onActivityCreated and onActivityResult load frame bitmaps from CollageState,
 * so the bitmaps must already be stored there.
 */
package bramevia.photography.photo_collage_photo_editor.division;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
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
 * Acts as the OnGestureListener for all six GestureDetectors. Only onLongPress does any work; the
 * other gesture callbacks return false or do nothing, so a detector reports a tap, scroll or fling
 * as not consumed.
 */
public class CollageFragment extends Fragment implements
        GestureDetector.OnGestureListener {


    /**
     * Drop targets, one per frame, kept in static fields. They stay reachable after this instance
     * until onDestroy sets them to null.
     */
    public static ImageView firstImageView, secondImageView, thirdImageView,
            fourthImageView, fifthImageView, sixthImageView;

    //Each image view has its own independent Drag Listener.
    public static View.OnDragListener firstDragListener,
            secondDragListener, thirdDragListener, fourthDragListener,
            fifthDragListener, sixthDragListener;

    /**
     * The six photo frames. onTouch casts each one to ImageView and calls setScaleType and
     * setImageMatrix on it, so ZoomableRelativeLayout must be an ImageView subclass.
     */
    ZoomableRelativeLayout firstFrame, secondFrame, thirdFrame, fourthFrame, fifthFrame, sixthFrame;
    /**
     * Private copy of the last touch event seen by any frame. keepPreviousEvent replaces it on
     * every touch, and onLongPress reads its pointer count.
     */
    MotionEvent previousEvent;
    /**
     * One params object per frame, each filling its parent and later given the same margin on all
     * four sides.
     */
    RelativeLayout.LayoutParams relativeLayoutParams1 = null, relativeLayoutParams2 = null, relativeLayoutParams3 = null,
            relativeLayoutParams4 = null, relativeLayoutParams5 = null, relativeLayoutParams6 = null;
    /**
     * One detector per frame, so each keeps its own gesture timing. All of them report to this
     * fragment, and activeFrame tells the callbacks which frame fired.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4, gestureDetector5, gestureDetector6;
    /**
     * Background that each drop target is set back to when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * A flag is false until the first ACTION_DOWN on its frame copies the CENTER_CROP image matrix
     * into that frame's Matrix and switches to MATRIX scaling. DRAG_ENDED sets it back to false,
     * so the next touch captures the matrix again after the frame returns to CENTER_CROP.
     */
    private boolean firstMatrixSaved, secondMatrixSaved, thirdMatrixSaved, fourthMatrixSaved, fifthMatrixSaved, sixthMatrixSaved;
    /**
     * A single detector fed by all six touch listeners. Its callbacks go to TouchHandler, and
     * isInProgress decides whether the frame's GestureDetector sees the event.
     */
    private MultiTouchDetector multiTouchDetector;
    /**
     * Working matrices for frames one to six, in declaration order. On every move a listener
     * rebuilds its matrix from the CollageState baseline, applies the new offset or scale, and
     * sets the result on the view.
     */
    private Matrix matrixF = new Matrix();
    private Matrix secondMatrix = new Matrix();
    private Matrix matrixI = new Matrix();
    private Matrix fourthMatrix = new Matrix();
    private Matrix matrixK = new Matrix();
    private Matrix sixthMatrix = new Matrix();

    /**
     * Scratch array for Matrix.getValues in the pan branches. The pinch branches declare a local
     * array of the same name that hides this one.
     */
    private float[] values = new float[9];
    /**
     * Drag offset for the current move, after the edge clamp has adjusted it.
     */
    private float translateX, translateY;
    private LinearLayout guideLayout;


    //variables for scaling purpose
    float normalizedX = 0f;
    /**
     * Together with normalizedX, the baseline translation of the image being dragged.
     */
    float normalizedY = 0f;
    /**
     * mappedWidth and mappedHeight are the drawable's intrinsic size times the baseline scale,
     * which is the image's size on screen. Example: a 1000 px wide drawable at scale 0.5 maps to
     * 500 px.
     */
    float mappedWidth = 0f;
    float mappedHeight = 0f;
    /**
     * 0 means no gesture, 1 a one-finger pan started by ACTION_DOWN, and 2 a pinch started by
     * ACTION_POINTER_DOWN. ACTION_POINTER_UP sets it back to 0, so after one finger of a pinch
     * lifts, the remaining finger does not pan until a new ACTION_DOWN.
     */
    int touchMode = 0;
    float progressChanged = 0;
    /**
     * startPoint is the first finger's position at ACTION_DOWN, and each pan offset is measured
     * from it. midPoint is the pinch pivot, fixed at ACTION_POINTER_DOWN. All six listeners share
     * both fields.
     */
    PointF startPoint = new PointF(), midPoint = new PointF();
    /**
     * Finger spacing when the pinch began, used as the denominator of the scale ratio. If the two
     * fingers land on the same spot it is 0, the ratio becomes Infinity, and the upper clamp
     * replaces it with 9.5 divided by the current scale.
     */
    float prevDistance = 1f;
    /**
     * Set at ACTION_POINTER_DOWN to the two fingers' coordinates in the order x0, x1, y0, y1, and
     * set to null when a new gesture starts or a finger lifts.
     */
    float[] coords = null;
    float rimage2I = 0f;

    //to determine which frame is currently active
    private int activeFrame;


    /**
     * Runs after onCreateView, so all six frames exist before any bitmap is set on them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // For each frame, a set FlagState flag selects the alternate CollageState slot, and that
        // bitmap is set even when it is null. setImageBitmap(null) then clears the frame. The
        // primary slot is used only when it is non-null, so a null primary leaves the frame as it
        // is.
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

    }


    /**
     * Request codes 1 to 6 correspond to frames one to six. The returned Intent is not read. On
     * RESULT_OK the frame is reloaded from its primary CollageState slot, so the bitmap is
     * expected to be stored there already. A cancelled result or an unknown code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        if (requestCode == 1) {
            // RESULT_OK is a static Activity constant read through the instance, and its value is
            // the same as Activity.RESULT_OK.
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstFrame.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }


        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }


        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }

        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }

        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    sixthFrame.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds and wires the whole grid: it finds the views, applies margins, background and zoom,
     * then attaches the touch and drag listeners. The listeners are closures over fields assigned
     * above them, so the lookups have to come first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflating the six-frame fragment layout.
        final View fragmentView = inflater.inflate(
                R.layout.sixth11_fragment_layout, container, false);


        // Frame lookups. Each ID must exist in the inflated layout, or the later calls on the
        // frame will throw a NullPointerException.
        firstFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_2);
        thirdFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_3);
        fourthFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_4);
        fifthFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_5);
        sixthFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_6);

        // Frames start in CENTER_CROP. The first ACTION_DOWN on a frame copies the matrix that
        // CENTER_CROP produced, so panning and zooming begin from the crop on screen without a
        // jump.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        sixthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Instantiate the each drop image view of six slots
        firstImageView = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner);
        // Drop targets for the second to sixth frames. Each one receives its drag listener at the
        // end of this method.
        secondImageView = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner1);
        thirdImageView = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner2);
        fourthImageView = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner3);
        fifthImageView = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner4);
        sixthImageView = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner5);


        // With no background bitmap in CollageState, the guide layout is painted with
        // CollageState.selectedIndex used as a color int. Otherwise the bitmap becomes its
        // background.
        guideLayout = (LinearLayout) fragmentView.findViewById(R.id.linny);
        if (CollageState.bitmapSlotX == null) {
            guideLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            Bitmap bmap = CollageState.bitmapSlotX;
            // View.setBackground only exists from API 16 (JELLY_BEAN) on, so older devices use the
            // deprecated setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                guideLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bmap));
            } else {
                guideLayout.setBackground(new BitmapDrawable(getResources(), bmap));
            }
        }


        // Each frame gets its own params instance, so setting margins on one does not change
        // another.
        relativeLayoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayoutParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayoutParams4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayoutParams5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayoutParams6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);


        // setMargins takes pixels. Example: a maxCount of 8 insets every frame by 8 px on each of
        // its four sides.
        relativeLayoutParams1.setMargins(
                CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        relativeLayoutParams2.setMargins(
                CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        relativeLayoutParams3.setMargins(
                CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        relativeLayoutParams4.setMargins(
                CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        relativeLayoutParams5.setMargins(
                CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        relativeLayoutParams6.setMargins(
                CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);


        //Apply layout parameter to each frame
        firstFrame.setLayoutParams(relativeLayoutParams1);
        secondFrame.setLayoutParams(relativeLayoutParams2);
        thirdFrame.setLayoutParams(relativeLayoutParams3);
        fourthFrame.setLayoutParams(relativeLayoutParams4);
        fifthFrame.setLayoutParams(relativeLayoutParams5);
        sixthFrame.setLayoutParams(relativeLayoutParams6);

        // Scales the container that holds the grid by HomeActivity.zoomScale, equally on both
        // axes, around the view's pivot.
        LinearLayout zooming = (LinearLayout) fragmentView.findViewById(R.id.zoming);

        zooming.setScaleX(HomeActivity.zoomScale);
        zooming.setScaleY(HomeActivity.zoomScale);

        // TouchHandler receives this detector's scale callbacks for whichever frame is being
        // touched.
        multiTouchDetector = new MultiTouchDetector(new TouchHandler());


        // This constructor is deprecated in the framework and binds the detector to the calling
        // thread's Looper, which is the UI thread here.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);


        //Apply touch listener to the first frame
        firstFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent ev) {

                // Set first on every event so that onLongPress, which the gesture detector calls
                // later, knows which frame to drag.
                activeFrame = 1;
                final ImageView view = (ImageView) v;

                // Copies the event before the detectors run, because onLongPress later checks the
                // copy's pointer count.
                keepPreviousEvent(ev);
                // The multi-touch detector runs first. While it reports a scale in progress, the
                // frame's GestureDetector receives no events, so a long press cannot be detected
                // in the middle of a two-finger gesture.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, ev);

                boolean isScaleEvent = multiTouchDetector.isInProgress();

                if (!isScaleEvent) {
                    isScaleEvent = gestureDetector1.onTouchEvent(ev);

                }


                // A touch on a frame deselects the active text overlay when the text editor is in
                // mode 3. The check below does the same for the sticker editor.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        // Runs once per drop cycle. It copies the CENTER_CROP matrix before
                        // switching to MATRIX scaling, because after the switch the view uses
                        // matrixF directly.
                        if (!firstMatrixSaved) {
                            Matrix matrix = firstFrame.getImageMatrix();
                            matrixF.set(matrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 1;
                        // Saves the gesture's baseline. Every later move copies it back into
                        // matrixF and then applies the full offset since startPoint, so offsets
                        // never pile up across events.
                        CollageState.matrixC.set(matrixF);
                        startPoint.set(ev.getX(), ev.getY());
                        touchMode = 1;
                        coords = null;

                        break;
                    }

                    // When a second finger lands, a fresh baseline is taken from the current
                    // matrixF, so the pan already done is kept and the pinch scales from that
                    // state.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        prevDistance = spacing(ev);
                        CollageState.matrixC.set(matrixF);
                        midPoint(midPoint, ev);
                        touchMode = 2;
                        coords = new float[4];
                        coords[0] = ev.getX(0);
                        coords[1] = ev.getX(1);
                        coords[2] = ev.getY(0);
                        coords[3] = ev.getY(1);
                        break;
                    }

                    // Any finger lifting, other than the last one, ends both pan and pinch. The
                    // matrix keeps the result of the last move.
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        coords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        // Panning needs the drawable's size, so nothing moves without a drawable.
                        // The matrix is still set on the view below.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrixF.set(CollageState.matrixC);
                            matrixF.getValues(values);
                            normalizedX = values[Matrix.MTRANS_X];
                            normalizedY = values[Matrix.MTRANS_Y];
                            mappedWidth = view.getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
                            mappedHeight = view.getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
                            // The full offset since the finger went down, not the change since the
                            // previous event, because matrixF was just reset to the baseline.
                            translateX = ev.getX() - startPoint.x;
                            translateY = ev.getY() - startPoint.y;

                            // Keeps the image covering the frame horizontally. Its left edge
                            // (values[Matrix.MTRANS_X], the x translation) may not move right of 0, and its
                            // right edge (left plus mappedWidth) may not move left of the view
                            // width. Example: view 300 wide, mapped width 500, left edge at -100.
                            // A 150 px drag right would give 50, so translateX becomes 100 and the
                            // left edge stops at 0.
                            if (normalizedX + translateX > 0) {
                                translateX = -normalizedX;
                            }
                            if (normalizedX + translateX + mappedWidth < view.getWidth()) {
                                translateX = view.getWidth() - normalizedX - mappedWidth;
                            }

                            // Same clamp vertically, using values[Matrix.MTRANS_Y] and mappedHeight. The bottom
                            // check runs second and wins when the image is shorter than the view.
                            if (normalizedY + translateY > 0) {
                                translateY = -normalizedY;
                            }
                            if (normalizedY + translateY + mappedHeight < view.getHeight()) {

                                translateY = view.getHeight() - normalizedY - mappedHeight;
                            }

                            // The translation is applied after the baseline transform, in view
                            // pixels.
                            matrixF.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && ev.getPointerCount() == 2) {

                            // spacing reads pointer indexes 0 and 1. The pointer-count check above
                            // ensures both exist.
                            float newDistance = spacing(ev);


                            // A spacing of 10 px or less is ignored, and the matrix stays as the
                            // previous move left it.
                            if (newDistance > 10f) {

                                // Starting again from the baseline makes the scale a ratio to the
                                // spacing when the pinch began, not to the spacing of the previous
                                // event.
                                matrixF.set(CollageState.matrixC);

                                // Example: fingers 200 px apart at pinch start and 300 px apart
                                // now give a scale of 1.5.
                                float scale = newDistance / prevDistance;
                                float[] values = new float[9];
                                matrixF.getValues(values);
                                // Only the X scale is read, since the pinch scales both axes
                                // equally. The clamp keeps the total scale between 0.3 and 9.5.
                                // Example: current 4 times 3 would be 12, so scale becomes 9.5 / 4
                                // = 2.375. Current 0.5 times 0.4 would be 0.2, so scale becomes
                                // 0.6 and the total is 0.3.
                                float currentMinimumScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentMinimumScale;
                                if ((testScale) > 9.5f) {
                                    scale = 9.5f / currentMinimumScale;
                                } else if ((testScale) < 0.3f) {
                                    scale = 0.3f / currentMinimumScale;
                                }

                                //scaling the image
                                matrixF.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }


                        break;
                    }


                }

                //apply the matrix to the image view
                view.setImageMatrix(matrixF);
                // The matrix is set on every event, even when nothing changed. The return value
                // tells the view system whether the listener consumed the event.
                return isScaleEvent ? isScaleEvent : multiTouchHandled;

            }
        });


        //Apply touch listener to the second frame
        secondFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent ev) {


                // Same flow as the first frame, using secondMatrix, baseline CollageState.matrixD
                // and gestureDetector2.
                activeFrame = 2;
                final ImageView view = (ImageView) v;
                keepPreviousEvent(ev);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, ev);

                boolean isScaleEvent = multiTouchDetector.isInProgress();

                if (!isScaleEvent) {
                    isScaleEvent = gestureDetector2.onTouchEvent(ev);

                }


                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        if (!secondMatrixSaved) {
                            Matrix matrix = secondFrame.getImageMatrix();
                            secondMatrix.set(matrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Baseline for the second frame. Later moves copy it back before applying
                        // the offset.
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(ev.getX(), ev.getY());
                        touchMode = 1;
                        coords = null;

                        break;
                    }


                    case MotionEvent.ACTION_POINTER_DOWN: {
                        prevDistance = spacing(ev);
                        CollageState.matrixD.set(secondMatrix);
                        midPoint(midPoint, ev);
                        touchMode = 2;
                        coords = new float[4];
                        coords[0] = ev.getX(0);
                        coords[1] = ev.getX(1);
                        coords[2] = ev.getY(0);
                        coords[3] = ev.getY(1);
                        break;
                    }


                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        coords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        if (touchMode == 1 && view.getDrawable() != null) {

                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(values);
                            normalizedX = values[Matrix.MTRANS_X];
                            normalizedY = values[Matrix.MTRANS_Y];
                            mappedWidth = view.getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
                            mappedHeight = view.getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
                            translateX = ev.getX() - startPoint.x;
                            translateY = ev.getY() - startPoint.y;

                            if (normalizedX + translateX > 0) {
                                translateX = -normalizedX;
                            }
                            // Example of the right-edge clamp: view 300 wide, mapped width 400,
                            // left edge at -50, drag of -120. The right edge would land at 230,
                            // which is less than 300, so translateX becomes 300 - (-50) - 400 =
                            // -50.
                            if (normalizedX + translateX + mappedWidth < view.getWidth()) {
                                translateX = view.getWidth() - normalizedX - mappedWidth;
                            }

                            if (normalizedY + translateY > 0) {
                                translateY = -normalizedY;
                            }
                            // If the image is shorter than the view, both vertical checks fire and
                            // this one runs last. The bottom edge ends up on the view's bottom,
                            // leaving a gap at the top.
                            if (normalizedY + translateY + mappedHeight < view.getHeight()) {

                                translateY = view.getHeight() - normalizedY - mappedHeight;
                            }

                            secondMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && ev.getPointerCount() == 2) {

                            float newDistance = spacing(ev);


                            if (newDistance > 10f) {


                                secondMatrix.set(CollageState.matrixD);


                                float scale = newDistance / prevDistance;
                                float[] values = new float[9];
                                secondMatrix.getValues(values);
                                float currentMinimumScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentMinimumScale;
                                if ((testScale) > 9.5f) {
                                    scale = 9.5f / currentMinimumScale;
                                } else if ((testScale) < 0.3f) {
                                    scale = 0.3f / currentMinimumScale;
                                }

                                //scaling the image
                                secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }


                        break;
                    }


                }

                //apply the matrix to the image view
                view.setImageMatrix(secondMatrix);

                return isScaleEvent ? isScaleEvent : multiTouchHandled;

            }
        });

        //Apply touch listener to the third frame
        thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent ev) {

                // Same flow as the first frame, using matrixI, baseline CollageState.matrixE and
                // gestureDetector3.
                activeFrame = 3;
                final ImageView view = (ImageView) v;
                keepPreviousEvent(ev);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, ev);

                boolean isScaleEvent = multiTouchDetector.isInProgress();

                if (!isScaleEvent) {
                    isScaleEvent = gestureDetector3.onTouchEvent(ev);

                }


                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        if (!thirdMatrixSaved) {
                            Matrix matrix = thirdFrame.getImageMatrix();
                            matrixI.set(matrix);
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Baseline for the third frame, read back on each move.
                        CollageState.matrixE.set(matrixI);
                        startPoint.set(ev.getX(), ev.getY());
                        touchMode = 1;
                        coords = null;

                        break;
                    }


                    case MotionEvent.ACTION_POINTER_DOWN: {
                        prevDistance = spacing(ev);
                        CollageState.matrixE.set(matrixI);
                        midPoint(midPoint, ev);
                        touchMode = 2;
                        coords = new float[4];
                        coords[0] = ev.getX(0);
                        coords[1] = ev.getX(1);
                        coords[2] = ev.getY(0);
                        coords[3] = ev.getY(1);
                        break;
                    }


                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        coords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrixI.set(CollageState.matrixE);
                            matrixI.getValues(values);
                            normalizedX = values[Matrix.MTRANS_X];
                            normalizedY = values[Matrix.MTRANS_Y];
                            mappedWidth = view.getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
                            mappedHeight = view.getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
                            translateX = ev.getX() - startPoint.x;
                            translateY = ev.getY() - startPoint.y;

                            if (normalizedX + translateX > 0) {
                                translateX = -normalizedX;
                            }
                            if (normalizedX + translateX + mappedWidth < view.getWidth()) {
                                translateX = view.getWidth() - normalizedX - mappedWidth;
                            }

                            if (normalizedY + translateY > 0) {
                                translateY = -normalizedY;
                            }
                            if (normalizedY + translateY + mappedHeight < view.getHeight()) {

                                translateY = view.getHeight() - normalizedY - mappedHeight;
                            }

                            matrixI.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && ev.getPointerCount() == 2) {

                            float newDistance = spacing(ev);

                            if (newDistance > 10f) {

                                matrixI.set(CollageState.matrixE);

                                float scale = newDistance / prevDistance;
                                float[] values = new float[9];
                                matrixI.getValues(values);
                                float currentMinimumScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentMinimumScale;
                                if ((testScale) > 9.5f) {
                                    scale = 9.5f / currentMinimumScale;
                                } else if ((testScale) < 0.3f) {
                                    scale = 0.3f / currentMinimumScale;
                                }

                                //scaling the image
                                matrixI.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }


                        break;
                    }


                }

                //apply the matrix to the image view
                view.setImageMatrix(matrixI);
                return isScaleEvent ? isScaleEvent : multiTouchHandled;

            }
        });


        //Apply touch listener to the fourth frame
        fourthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent ev) {

                // Same flow as the first frame, using fourthMatrix, baseline CollageState.matrixF
                // and gestureDetector4. This CollageState.matrixF is a separate object from this
                // class's matrixF field.
                activeFrame = 4;
                final ImageView view = (ImageView) v;

                keepPreviousEvent(ev);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, ev);

                boolean isScaleEvent = multiTouchDetector.isInProgress();

                if (!isScaleEvent) {
                    isScaleEvent = gestureDetector4.onTouchEvent(ev);

                }


                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        if (!fourthMatrixSaved) {
                            Matrix matrix = fourthFrame.getImageMatrix();
                            fourthMatrix.set(matrix);
                            fourthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            fourthMatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Baseline for the fourth frame, read back on each move.
                        CollageState.matrixF.set(fourthMatrix);
                        startPoint.set(ev.getX(), ev.getY());
                        touchMode = 1;
                        coords = null;

                        break;
                    }


                    case MotionEvent.ACTION_POINTER_DOWN: {
                        prevDistance = spacing(ev);
                        CollageState.matrixF.set(fourthMatrix);
                        midPoint(midPoint, ev);
                        touchMode = 2;
                        coords = new float[4];
                        coords[0] = ev.getX(0);
                        coords[1] = ev.getX(1);
                        coords[2] = ev.getY(0);
                        coords[3] = ev.getY(1);
                        break;
                    }


                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        coords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        if (touchMode == 1 && view.getDrawable() != null) {

                            fourthMatrix.set(CollageState.matrixF);
                            fourthMatrix.getValues(values);
                            normalizedX = values[Matrix.MTRANS_X];
                            normalizedY = values[Matrix.MTRANS_Y];
                            mappedWidth = view.getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
                            mappedHeight = view.getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
                            translateX = ev.getX() - startPoint.x;
                            translateY = ev.getY() - startPoint.y;

                            if (normalizedX + translateX > 0) {
                                translateX = -normalizedX;
                            }
                            if (normalizedX + translateX + mappedWidth < view.getWidth()) {
                                translateX = view.getWidth() - normalizedX - mappedWidth;
                            }

                            if (normalizedY + translateY > 0) {
                                translateY = -normalizedY;
                            }
                            if (normalizedY + translateY + mappedHeight < view.getHeight()) {

                                translateY = view.getHeight() - normalizedY - mappedHeight;
                            }

                            fourthMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && ev.getPointerCount() == 2) {

                            float newDistance = spacing(ev);


                            if (newDistance > 10f) {


                                fourthMatrix.set(CollageState.matrixF);


                                float scale = newDistance / prevDistance;
                                float[] values = new float[9];
                                fourthMatrix.getValues(values);
                                float currentMinimumScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentMinimumScale;
                                if ((testScale) > 9.5f) {
                                    scale = 9.5f / currentMinimumScale;
                                } else if ((testScale) < 0.3f) {
                                    scale = 0.3f / currentMinimumScale;
                                }

                                //scaling the image
                                fourthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }


                        break;
                    }


                }

                //apply the matrix to the image view
                view.setImageMatrix(fourthMatrix);


                return isScaleEvent ? isScaleEvent : multiTouchHandled;

            }
        });


        //Apply touch listener to the fifth frame
        fifthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent ev) {

                // Same flow as the first frame, using matrixK, baseline CollageState.matrixG and
                // gestureDetector5.
                activeFrame = 5;
                final ImageView view = (ImageView) v;

                keepPreviousEvent(ev);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, ev);

                boolean isScaleEvent = multiTouchDetector.isInProgress();

                if (!isScaleEvent) {
                    isScaleEvent = gestureDetector5.onTouchEvent(ev);

                }


                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        if (!fifthMatrixSaved) {
                            Matrix matrix = fifthFrame.getImageMatrix();
                            matrixK.set(matrix);
                            fifthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            fifthMatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Baseline for the fifth frame, read back on each move.
                        CollageState.matrixG.set(matrixK);
                        startPoint.set(ev.getX(), ev.getY());
                        touchMode = 1;
                        coords = null;

                        break;
                    }


                    case MotionEvent.ACTION_POINTER_DOWN: {
                        prevDistance = spacing(ev);
                        CollageState.matrixG.set(matrixK);
                        midPoint(midPoint, ev);
                        touchMode = 2;
                        coords = new float[4];
                        coords[0] = ev.getX(0);
                        coords[1] = ev.getX(1);
                        coords[2] = ev.getY(0);
                        coords[3] = ev.getY(1);
                        break;
                    }


                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        coords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrixK.set(CollageState.matrixG);
                            matrixK.getValues(values);
                            normalizedX = values[Matrix.MTRANS_X];
                            normalizedY = values[Matrix.MTRANS_Y];
                            mappedWidth = view.getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
                            mappedHeight = view.getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
                            translateX = ev.getX() - startPoint.x;
                            translateY = ev.getY() - startPoint.y;

                            if (normalizedX + translateX > 0) {
                                translateX = -normalizedX;
                            }
                            if (normalizedX + translateX + mappedWidth < view.getWidth()) {
                                translateX = view.getWidth() - normalizedX - mappedWidth;
                            }

                            if (normalizedY + translateY > 0) {
                                translateY = -normalizedY;
                            }
                            if (normalizedY + translateY + mappedHeight < view.getHeight()) {

                                translateY = view.getHeight() - normalizedY - mappedHeight;
                            }

                            matrixK.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && ev.getPointerCount() == 2) {

                            float newDistance = spacing(ev);


                            if (newDistance > 10f) {


                                matrixK.set(CollageState.matrixG);


                                float scale = newDistance / prevDistance;
                                float[] values = new float[9];
                                matrixK.getValues(values);
                                float currentMinimumScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentMinimumScale;
                                if ((testScale) > 9.5f) {
                                    scale = 9.5f / currentMinimumScale;
                                } else if ((testScale) < 0.3f) {
                                    scale = 0.3f / currentMinimumScale;
                                }

                                //scaling the image
                                matrixK.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }


                        break;
                    }


                }

                //apply the matrix to the image view
                view.setImageMatrix(matrixK);

                return isScaleEvent ? isScaleEvent : multiTouchHandled;

            }
        });


        //Apply touch listener to the sixth frame
        sixthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent ev) {

                // Same flow as the first frame, using sixthMatrix, baseline CollageState.matrixH
                // and gestureDetector6.
                activeFrame = 6;
                final ImageView view = (ImageView) v;

                keepPreviousEvent(ev);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, ev);

                boolean isScaleEvent = multiTouchDetector.isInProgress();

                if (!isScaleEvent) {
                    isScaleEvent = gestureDetector6.onTouchEvent(ev);

                }


                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        if (!sixthMatrixSaved) {
                            Matrix matrix = sixthFrame.getImageMatrix();
                            sixthMatrix.set(matrix);
                            sixthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            sixthMatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Baseline for the sixth frame, read back on each move.
                        CollageState.matrixH.set(sixthMatrix);
                        startPoint.set(ev.getX(), ev.getY());
                        touchMode = 1;
                        coords = null;

                        break;
                    }


                    case MotionEvent.ACTION_POINTER_DOWN: {
                        prevDistance = spacing(ev);
                        CollageState.matrixH.set(sixthMatrix);
                        midPoint(midPoint, ev);
                        touchMode = 2;
                        coords = new float[4];
                        coords[0] = ev.getX(0);
                        coords[1] = ev.getX(1);
                        coords[2] = ev.getY(0);
                        coords[3] = ev.getY(1);
                        break;
                    }


                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        coords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        if (touchMode == 1 && view.getDrawable() != null) {

                            sixthMatrix.set(CollageState.matrixH);
                            sixthMatrix.getValues(values);
                            normalizedX = values[Matrix.MTRANS_X];
                            normalizedY = values[Matrix.MTRANS_Y];
                            mappedWidth = view.getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
                            mappedHeight = view.getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
                            translateX = ev.getX() - startPoint.x;
                            translateY = ev.getY() - startPoint.y;

                            if (normalizedX + translateX > 0) {
                                translateX = -normalizedX;
                            }
                            if (normalizedX + translateX + mappedWidth < view.getWidth()) {
                                translateX = view.getWidth() - normalizedX - mappedWidth;
                            }

                            if (normalizedY + translateY > 0) {
                                translateY = -normalizedY;
                            }
                            if (normalizedY + translateY + mappedHeight < view.getHeight()) {

                                translateY = view.getHeight() - normalizedY - mappedHeight;
                            }

                            sixthMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && ev.getPointerCount() == 2) {

                            float newDistance = spacing(ev);


                            if (newDistance > 10f) {

                                sixthMatrix.set(CollageState.matrixH);


                                float scale = newDistance / prevDistance;
                                float[] values = new float[9];
                                sixthMatrix.getValues(values);
                                float currentMinimumScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentMinimumScale;
                                if ((testScale) > 9.5f) {
                                    scale = 9.5f / currentMinimumScale;
                                } else if ((testScale) < 0.3f) {
                                    scale = 0.3f / currentMinimumScale;
                                }

                                //scaling the image
                                sixthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }


                        break;
                    }


                }

                //apply the matrix to the image view
                view.setImageMatrix(sixthMatrix);

                return isScaleEvent ? isScaleEvent : multiTouchHandled;

            }
        });


        //Drag Listener for first image view
        firstDragListener = new View.OnDragListener() {
            // Attached to the first drop target. Every branch returns true, including
            // ACTION_DRAG_STARTED, which is how a view tells Android it wants the rest of the
            // drag's events.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Defines a variable to store the action type for the incoming event
                final int action = event.getAction();
                // Handles each of the expected events

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                // The highlight drawable is loaded again from resources on every event.
                // Resources.getDrawable(int) is the deprecated overload that takes no theme.
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        return true;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the view as a drop target

                        v.setBackgroundDrawable(targetDrawable);


                        return true;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restores the default background

                        v.setBackgroundDrawable(defaultBackground);

                        return true;

                    // The local state is the frame that onLongPress passed to startDrag. The swap
                    // goes into firstFrame, not into the drop-target view v. Example: dropping the
                    // third frame here gives the third frame the first frame's drawable and the
                    // first frame the third's. Dropping a frame on its own target swaps it with
                    // itself, so nothing changes.
                    case DragEvent.ACTION_DROP:
                        // Swaps the images of the dragged view and this frame
                        ImageView sourceImage = (ImageView) event.getLocalState();
                        // The two Drawable objects trade places; no copies are made. Each frame
                        // keeps its current scale type and image matrix until DRAG_ENDED arrives.
                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDraw = firstFrame.getDrawable();

                        sourceImage.setImageDrawable(targetDraw);
                        firstFrame.setImageDrawable(sourceDrawable);

                        return true;

                    // Android sends ACTION_DRAG_ENDED to each drop target that accepted
                    // ACTION_DRAG_STARTED. Each of those listeners puts its frame back to
                    // CENTER_CROP and clears the saved flag, which drops that frame's pan and
                    // zoom, and the next touch captures the matrix again.
                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        return true;

                    default:
                        break;
                }
                // Reached only for action types not listed above. They are accepted as well.
                return true;
            }
        };


        //Drag Listener for Second image view
        secondDragListener = new View.OnDragListener() {
            // Same as the first drop listener, but swaps into secondFrame and resets
            // secondMatrixSaved when the drag ends.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Defines a variable to store the action type for the incoming event
                final int action = event.getAction();
                // Handles each of the expected events

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the view as a drop target

                        v.setBackgroundDrawable(targetDrawable);



                        return true;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restores the default background

                        v.setBackgroundDrawable(defaultBackground);

                        return true;

                    case DragEvent.ACTION_DROP:
                        // Swaps the images of the dragged view and this frame
                        ImageView sourceImage = (ImageView) event.getLocalState();
                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDraw = secondFrame.getDrawable();

                        sourceImage.setImageDrawable(targetDraw);
                        secondFrame.setImageDrawable(sourceDrawable);


                        return true;

                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        return true;

                    default:
                        break;
                }
                return true;
            }
        };

        //Drag Listener for Third image view
        thirdDragListener = new View.OnDragListener() {
            // Same as the first drop listener, but for thirdFrame and thirdMatrixSaved.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Defines a variable to store the action type for the incoming event
                final int action = event.getAction();
                // Handles each of the expected events

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the view as a drop target

                        v.setBackgroundDrawable(targetDrawable);


                        return true;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restores the default background

                        v.setBackgroundDrawable(defaultBackground);


                        return true;

                    case DragEvent.ACTION_DROP:
                        // Swaps the images of the dragged view and this frame
                        ImageView sourceImage = (ImageView) event.getLocalState();
                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDraw = thirdFrame.getDrawable();

                        sourceImage.setImageDrawable(targetDraw);
                        thirdFrame.setImageDrawable(sourceDrawable);


                        return true;

                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                        return true;

                    default:
                        break;
                }
                return true;
            }
        };

        //Drag Listener for Fourth image view
        fourthDragListener = new View.OnDragListener() {
            // Same as the first drop listener, but for fourthFrame and fourthMatrixSaved.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Defines a variable to store the action type for the incoming event
                final int action = event.getAction();
                // Handles each of the expected events

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the view as a drop target
                        v.setBackgroundDrawable(targetDrawable);
                        return true;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restores the default background
                        v.setBackgroundDrawable(defaultBackground);
                        return true;

                    case DragEvent.ACTION_DROP:
                        // Swaps the images of the dragged view and this frame
                        ImageView sourceImage = (ImageView) event.getLocalState();
                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDraw = fourthFrame.getDrawable();

                        sourceImage.setImageDrawable(targetDraw);
                        fourthFrame.setImageDrawable(sourceDrawable);
                        return true;

                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        fourthMatrixSaved = false;
                        return true;

                    default:
                        break;
                }
                return true;
            }
        };

        //Drag Listener for Fifth image view
        fifthDragListener = new View.OnDragListener() {
            // Same as the first drop listener, but for fifthFrame and fifthMatrixSaved.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Defines a variable to store the action type for the incoming event
                final int action = event.getAction();
                // Handles each of the expected events

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the view as a drop target

                        v.setBackgroundDrawable(targetDrawable);


                        return true;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restores the default background

                        v.setBackgroundDrawable(defaultBackground);


                        return true;

                    case DragEvent.ACTION_DROP:
                        // Swaps the images of the dragged view and this frame
                        ImageView sourceImage = (ImageView) event.getLocalState();
                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDraw = fifthFrame.getDrawable();

                        sourceImage.setImageDrawable(targetDraw);
                        fifthFrame.setImageDrawable(sourceDrawable);


                        return true;

                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        fifthMatrixSaved = false;
                        return true;

                    default:
                        break;
                }
                return true;
            }
        };


        //Drag Listener for Sixth image view
        sixthDragListener = new View.OnDragListener() {
            // Same as the first drop listener, but for sixthFrame and sixthMatrixSaved.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Defines a variable to store the action type for the incoming event
                final int action = event.getAction();
                // Handles each of the expected events

                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        return true;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the view as a drop target

                        v.setBackgroundDrawable(targetDrawable);


                        return true;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Ignore the event
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restores the default background

                        v.setBackgroundDrawable(defaultBackground);


                        return true;

                    case DragEvent.ACTION_DROP:
                        // Swaps the images of the dragged view and this frame
                        ImageView sourceImage = (ImageView) event.getLocalState();
                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDraw = sixthFrame.getDrawable();

                        sourceImage.setImageDrawable(targetDraw);
                        sixthFrame.setImageDrawable(sourceDrawable);


                        return true;

                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        sixthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        sixthMatrixSaved = false;
                        return true;

                    default:
                        break;
                }
                return true;
            }
        };


        // Assigns the drag listeners to the image views.
        firstImageView.setOnDragListener(firstDragListener);
        secondImageView.setOnDragListener(secondDragListener);
        thirdImageView.setOnDragListener(thirdDragListener);
        fourthImageView.setOnDragListener(fourthDragListener);
        fifthImageView.setOnDragListener(fifthDragListener);
        sixthImageView.setOnDragListener(sixthDragListener);


        // Returns the inflated view, with every listener already attached.
        return fragmentView;

    }


    /**
     * Reached only through the frame GestureDetectors, which receive events only after
     * keepPreviousEvent has run. So previousEvent is non-null here. The single-pointer check stops
     * a two-finger touch from turning into a drag.
     */
    @Override
    public void onLongPress(MotionEvent e) {

        if (activeFrame == 1 && previousEvent.getPointerCount() == 1) {
            // The ClipData carries empty text. Drop handlers get the source view from the local
            // state argument of startDrag, not from the clip.
            ClipData data = ClipData.newPlainText("", "");
            // The drag shadow is drawn from the frame itself. The frame is also passed as local
            // state, and the drop listeners cast it back to ImageView.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
            firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(e);

        } else if (activeFrame == 2 && previousEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
            secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(e);

        } else if (activeFrame == 3 && previousEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);
            thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);
            thirdFrame.onLongPress(e);
        } else if (activeFrame == 4 && previousEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fourthFrame);
            fourthFrame.startDrag(data, shadowBuilder, fourthFrame, 0);
            fourthFrame.setVisibility(View.VISIBLE);
            fourthFrame.onLongPress(e);
        } else if (activeFrame == 5 && previousEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fifthFrame);
            fifthFrame.startDrag(data, shadowBuilder, fifthFrame, 0);
            fifthFrame.setVisibility(View.VISIBLE);
            fifthFrame.onLongPress(e);
        } else if (activeFrame == 6 && previousEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(sixthFrame);
            sixthFrame.startDrag(data, shadowBuilder, sixthFrame, 0);
            sixthFrame.setVisibility(View.VISIBLE);
            sixthFrame.onLongPress(e);
        } else {
            return;
        }


    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    /**
     * Returning false from onDown means a detector never claims ACTION_DOWN. The touch listener's
     * return for that event then comes from the multi-touch detector.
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Clears the static view and listener references, which hold this fragment through their
     * closures. System.gc only requests a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstImageView = secondImageView = thirdImageView = null;
        fourthImageView = fifthImageView = sixthImageView = null;
        firstDragListener = secondDragListener = thirdDragListener = null;
        fourthDragListener = fifthDragListener = sixthDragListener = null;
        System.gc();
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Distance between pointer 0 and pointer 1, so the event needs at least two pointers.
        // Example: (0, 0) and (30, 40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the zoom pivot from the first two fingers (half of the summed coordinates)
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Example: fingers at (100, 200) and (300, 400) give (200, 300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * MotionEvent.obtain makes a copy, because the framework reuses the event it dispatches. The
     * previous copy goes back to the pool with recycle and must not be read afterwards.
     */
    private void keepPreviousEvent(MotionEvent event) {
        if (previousEvent != null) {
            previousEvent.recycle();
        }
        previousEvent = MotionEvent.obtain(event);
    }


    /**
     * Receives callbacks from the shared multi-touch detector. onScaleBegin stores the focus point
     * as a pivot along with the starting span vector. onScale builds a TransformState from the
     * scale factor, the rotation since the start, the focus movement and the scale limits, then
     * returns false to the detector.
     */
    private class TouchHandler extends MultiTouchDetector.MultiTouchListener {

        private float pivotX;
        private float pivotY;
        /**
         * Holds the span vector recorded at onScaleBegin. AngleTracker.getAngle measures the
         * current vector's rotation against it.
         */
        private AngleTracker angleTracker = new AngleTracker();

        /**
         * Turning one of these flags off gives that component a neutral value in onScale: scale 1,
         * rotation 0, translation 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits copied into each TransformState. They are separate from the 0.3 to 9.5
         * clamp in the pinch branches of the touch listeners.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            pivotX = detector.getFocusX();
            pivotY = detector.getFocusY();
            angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {


            TransformState trans = new TransformState();

            // The pivot stays at the focus point from onScaleBegin. The translation is how far the
            // focus has moved since then. Example: a focus that starts at (100, 100) and is now at
            // (130, 90) gives deltaX 30 and deltaY -10.
            trans.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            trans.rotation = rotateEnabled ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0.0f;
            trans.deltaX = translateEnabled ? (detector.getFocusX() - pivotX) : 0.0f;
            trans.deltaY = translateEnabled ? (detector.getFocusY() - pivotY) : 0.0f;
            trans.pivotX = pivotX;
            trans.pivotY = pivotY;
            trans.minScale = minScale;
            trans.maxScale = maxScale;

            return false;
        }
    }

    /**
     * Plain holder for one step of a multi-touch transform: pivot, translation, rotation in the
     * units AngleTracker returns, scale factor, and the scale limits.
     */
    private class TransformState {
        public float pivotX;
        public float pivotY;
        public float deltaX;
        public float deltaY;
        public float rotation;
        public float scaleFactor;
        public float minScale;
        public float maxScale;
    }


}

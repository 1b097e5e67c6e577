/*
 * Shows five photo frames in a collage, lets the user pan and pinch-zoom the picture inside each
 * frame, and swaps pictures between frames by long-press drag and drop. Pictures and the
 * background come from static CollageState and FlagState fields when the view is built, and again
 * when a picker activity returns with request codes 1 to 5. Each frame's touch listener feeds one
 * shared MultiTouchDetector and the frame's own GestureDetector, then rebuilds that frame's Matrix
 * from a snapshot held in a CollageState matrix, taken at the first or second finger down. All
 * five GestureDetectors report to this fragment, so each touch listener first writes touchedIndex;
 * onLongPress uses it to pick which frame to drag. The drop listeners sit on the five corner
 * views. On a drop they swap drawables between the dragged frame and their own frame, and when the
 * drag ends they reset the frame to centre-crop so its matrix is captured again on the next touch.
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
 * The fragment is the OnGestureListener for all five frames, but only onLongPress does anything.
 * Gesture detection here serves only to start drags.
 */
public class CollageFragment5 extends Fragment implements GestureDetector.OnGestureListener{

    /**
     * These are static, so they stay reachable beyond the fragment unless onDestroy clears them.
     * Each one is created in onCreateView and set on the corner view with the same number.
     */
    public static View.OnDragListener frameDropListener1;
    public static View.OnDragListener frameDropListener2;
    public static View.OnDragListener frameDropListener3;
    public static View.OnDragListener frameDropListener4;
    public static View.OnDragListener frameDropListener5;

    /**
     * Corner views that receive the drop listeners. A drop on cornerImageN swaps pictures into
     * frameN, not into the corner view itself.
     */
    private ImageView cornerImage1;
    private ImageView cornerImage2;
    private ImageView cornerImage3;
    private ImageView cornerImage4;
    private ImageView cornerImage5;

    /**
     * Background put back on a corner view when a drag leaves it and again when the drag ends.
     */
    private Drawable defaultBackground;

    /**
     * One parameter object per frame. Each fills its parent, with a uniform margin of
     * CollageState.maxCount set in onCreateView.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;

    /**
     * Container whose background is either a solid colour or the CollageState.bitmapSlotX bitmap,
     * chosen in onCreateView.
     */
    private LinearLayout linearLayout;


    /**
     * Copy of the most recent touch event from any frame. It is kept because the system reuses
     * event objects after dispatch; onLongPress reads its pointer count so that only a one-finger
     * press starts a drag.
     */
    MotionEvent lastEvent;

    /**
     * A single detector shared by all five frames. It receives every touch event together with the
     * view that was touched.
     */
    private MultiTouchDetector scaleDetector;

    /**
     * One GestureDetector per frame, so press timing is tracked separately for each frame while
     * all of them call back into this fragment.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;


    /**
     * Working image matrix of each frame. It is set on the view at the end of every touch event
     * and rebuilt from a CollageState snapshot on each move.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();
    private Matrix frameMatrix5 = new Matrix();

    /**
     * Which frame was touched last: 0 to 4 for frame1 to frame5. The shared onLongPress reads it
     * to choose the view to drag.
     */
    private int touchedIndex;

    /**
     * Becomes true once a frame's centre-crop matrix has been copied into its frameMatrix and the
     * view switched to MATRIX scaling. ACTION_DRAG_ENDED resets it, so the next touch copies the
     * matrix again for whatever picture the frame now holds.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;


    /**
     * Scratch values for the pan clamp: the snapshot's translation and the picture's displayed
     * size, recomputed on every move.
     */
    float imageOffsetX = 0f;
    float imageOffsetY = 0f;
    float imageWidth = 0f;
    float imageHeight = 0f;

    /**
     * Total finger movement since ACTION_DOWN, cut back where needed so the picture keeps covering
     * the frame.
     */
    private float translateX;
    private float translateY;

    // 0: no touch, 1: single-finger drag, 2: two-finger pinch
    int touchMode = 0;
    /**
     * Finger position at ACTION_DOWN. Pan offsets are measured from this point, not from the
     * previous move event.
     */
    PointF startPoint;
    /**
     * Centre between the two fingers at ACTION_POINTER_DOWN, used as the fixed point of every
     * scale step during that pinch.
     */
    PointF midPoint;


    /**
     * Both finger positions at the start of a pinch, stored as x0, x1, y0, y1. It is set back to
     * null at ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] startCoords = null;

    float zoomLevel = 0f;

    /**
     * The five picture frames. The drag code casts them to ImageView, and the touch code sets
     * their bitmaps, scale types and image matrices.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;

    /**
     * Finger spacing at ACTION_POINTER_DOWN. The pinch scale is the current spacing divided by
     * this value.
     */
    float pinchStartDistance = 1.0f;


    /**
     * Scratch buffer for Matrix.getValues while panning. It is shared by all five listeners, which
     * run one at a time on the UI thread.
     */
    private float[] matrixValues = new float[9];

    /**
     * Straight-line distance between pointer 0 and pointer 1, so the event must hold at least two
     * pointers. Example: (100,100) and (160,180) give sqrt(3600 + 6400) = 100.
     */
    private float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Creates the two reusable points once, so the touch handlers can update them in place with
     * set instead of allocating on every event.
     */
    public CollageFragment5(){
        this.startPoint = new PointF();
        this.midPoint = new PointF();
    }


    /**
     * Writes the average of pointer 0 and pointer 1 into point, which is reused rather than
     * replaced. Example: (100,100) and (300,200) give (200,150).
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        float value = 0.5f;
        point.set(x * value, y * value);
    }

    /**
     * Recycles the previous copy before taking a new one, so at most one copied event is held at a
     * time. MotionEvent.obtain makes an independent copy that stays valid after the system
     * recycles the original.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Loads each frame's starting picture from CollageState; it runs after onCreateView has
     * assigned the frame fields. For each frame, a true FlagState flag selects one slot with no
     * null check. Otherwise the other slot is used only when it is not null, and the frame is left
     * as inflated when it is.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // frame1 takes bitmapSlotN when flagA is set, else bitmapSlotA if present. Frames 2 to 5
        // follow the same pattern with their own flag and pair of slots.
        if(FlagState.flagA == true){
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        }else if(CollageState.bitmapSlotA != null){
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        if(FlagState.flagB == true){
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        }else if(CollageState.bitmapSlotBLower != null){
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if(FlagState.flagC == true){
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        }else if(CollageState.bitmapSlotC != null){
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }

        if(FlagState.flagD == true){
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        }else if(CollageState.bitmapSlotD != null){
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }

        if(FlagState.flagE == true){
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        }else if(CollageState.bitmapSlotE != null){
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }

    }

    /**
     * Refreshes one frame after a picker activity returns. Request codes 1 to 5 match frame1 to
     * frame5. A frame is updated only on RESULT_OK with a non-null slot, so a cancelled pick keeps
     * the current picture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 reloads frame1 from bitmapSlotA, the slot also used at startup when flagA
        // is not set.
        if(requestCode == 1){
            final Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if(CollageState.bitmapSlotA != null){
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }

        // Request code 2 reloads frame2 from bitmapSlotBLower.
        if(requestCode == 2){
            final Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if(CollageState.bitmapSlotBLower != null){
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }

        // Request code 3 reloads frame3 from bitmapSlotC.
        if(requestCode == 3){
            final Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if(CollageState.bitmapSlotC != null){
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }

        // Request code 4 reloads frame4 from bitmapSlotD.
        if(requestCode == 4){
            final Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK){
                if(CollageState.bitmapSlotD != null){
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }

            }
        }

        // Request code 5 reloads frame5 from bitmapSlotE.
        if(requestCode == 5){
            final Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK){
                if(CollageState.bitmapSlotE != null){
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view tree and wires all touch and drop handling. Every field the listeners read
     * is assigned here, so none of the listeners can fire before this method has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching; the framework adds the returned view to container itself.
        View rootView = inflater.inflate(R.layout.five2_fragment_layout, container, false);

        frame1 = (ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_5);

        // Frames start centre-cropped so each picture fills its frame. The first touch copies this
        // crop into a matrix and switches the frame to MATRIX scaling.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Corner views numbered to match the frames. They become the drop targets at the end of
        // this method.
        cornerImage1 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner4);

        linearLayout = (LinearLayout)rootView.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is passed to setBackgroundColor as
        // a colour int; otherwise the bitmap is wrapped in a BitmapDrawable.
        if(CollageState.bitmapSlotX == null){
            int color = CollageState.selectedIndex;
            linearLayout.setBackgroundColor(color);
        }else{
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices set the same
            // drawable through setBackgroundDrawable.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                linearLayout.setBackgroundDrawable(new BitmapDrawable ( getResources(), CollageState.bitmapSlotX ));
            }else{
                linearLayout.setBackground(new BitmapDrawable ( getResources(), CollageState.bitmapSlotX ));
            }
        }

        // Each frame fills its parent, with a separate parameter object per frame so their margins
        // can be set independently.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        // The same margin, CollageState.maxCount, goes on all four sides of every frame;
        // setMargins takes pixels. Example: a value of 10 leaves a 10-pixel gap inside each
        // frame's parent on every side.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Margins are set before the params are applied, so the first layout pass already uses
        // them.
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);


        // Scales the container holding the collage by HomeActivity.zoomScale, equally on both axes
        // so proportions are kept.
        LinearLayout zoom_layout = (LinearLayout)rootView.findViewById(R.id.zoming);
        zoom_layout.setScaleX(HomeActivity.zoomScale);
        zoom_layout.setScaleY(HomeActivity.zoomScale);

        // One MultiTouchDetector, driving a ScaleListener, serves every frame.
        scaleDetector = new MultiTouchDetector(new ScaleListener());

        // Each detector takes this fragment as its listener, so all five deliver long presses to
        // the same onLongPress, which then relies on touchedIndex.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);




        // frame1: one finger pans, two fingers pinch, and a long press starts a drag. Frames 2 to
        // 5 repeat this handler with their own index, matrix, CollageState snapshot and saved
        // flag.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Written before any detector runs, because the GestureDetector may call
                // onLongPress afterwards and that method reads this index.
                touchedIndex = 0;
                ImageView view = (ImageView)v;

                // Copies the event so onLongPress can still read its pointer count after this call
                // returns.
                keepLastEvent(event);

                // The multi-touch detector sees every event first.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // While it reports a gesture in progress, the frame's GestureDetector is not fed
                // this event.
                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    handled = gestureDetector1.onTouchEvent(event);
                }


                // Any touch on a frame calls deselect on the text container when
                // TextActivity.targetMode is 3 and a container exists.
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null){
                    TextActivity.homeContainer.deselect();
                }


                // Likewise deselects the sticker editor when StickersAct.stickerMode is 3 and an
                // editor exists.
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null){
                    StickersAct.stickerEditor.deselect();
                }



                // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        // First touch only: copies the matrix the view used for centre-crop, then
                        // switches to MATRIX scaling so later setImageMatrix calls take effect and
                        // the picture starts from where the crop placed it.
                        if(matrixSaved1 == false){
                            Matrix m = frame1.getImageMatrix();
                            frameMatrix1.set(m);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        // Records frame1 as grid 1 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at finger down. Every move rebuilds frameMatrix1
                        // from it and adds the total offset, so offsets from earlier moves are
                        // never applied twice.
                        CollageState.matrixC.set(frameMatrix1);
                        // Starts a one-finger pan measured from this point and drops any stored
                        // pinch coordinates.
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    }

                    // Second finger down: the pinch takes a fresh snapshot, so any pan done so far
                    // becomes part of the base it scales.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Example: fingers at (100,200) and (200,200) store a start spacing of
                        // 100.
                        pinchStartDistance = computeSpacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        // Stores both finger positions in the order x0, x1, y0, y1.
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    }

                    // Lifting either finger ends the gesture. The remaining finger does not pan
                    // again until a new ACTION_DOWN, because touchMode 0 matches neither move
                    // branch.
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        startCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:{


                        // Panning needs a drawable because its intrinsic size gives the displayed
                        // picture size. With no drawable, the matrix is left as it is.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Starts each move again from the finger-down snapshot.
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is scale times intrinsic size. Example: a
                            // 1000-pixel-wide bitmap at scale 0.6 shows 600 pixels wide.
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            // Total offset from the press point, not from the last move.
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            // These four checks keep the picture covering the frame. Example: view
                            // width 400, picture width 600, offset -100, drag +150: -100 + 150 =
                            // 50 > 0 would open a gap on the left, so translateX becomes 100 and
                            // the left edge lands at 0; the right edge at 600 then passes the next
                            // check.
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            // The right-edge check runs after the left one and wins when both
                            // fire. Example: a picture 300 wide in a 400-wide view at offset 0
                            // gets translateX = 100 for any drag, so a picture narrower than the
                            // frame stays aligned to the right edge.
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            // Same rule vertically: the top edge may not move below 0.
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            // The bottom edge may not rise above the view height. Like the right
                            // edge, it wins when the picture is shorter than the frame.
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            // The clamped offset is applied after the snapshot's own transform.
                            frameMatrix1.postTranslate(translateX, translateY);
                        }
                        else if ((touchMode == 2) && (event.getPointerCount() == 2)){

                            // Reached only while exactly two pointers are down, so a third finger
                            // stops the scaling.
                            Float newDistance = computeSpacing(event);


                            // Spacings of 10 pixels or less are ignored, so nearly touching
                            // fingers do not shrink the picture abruptly.
                            if (newDistance > 10f) {
                                frameMatrix1.set(CollageState.matrixC);

                                // Ratio of the current spacing to the spacing at the second finger
                                // down, applied on top of the snapshot. Example: 100 at the start
                                // and 150 now give 1.5.
                                float scale = newDistance/pinchStartDistance;

                                float[] values = new float[9];
                                frameMatrix1.getValues(values);
                                // values[Matrix.MSCALE_X] is MSCALE_X, the snapshot's current scale.
                                float scaleCur = values[Matrix.MSCALE_X];
                                // Predicted total scale if this step were applied unchanged.
                                float scaleTest = (scale * scaleCur);
                                // Keeps the total scale between 0.3 and 9.5 by shrinking the step.
                                // Example: snapshot scale 2 with ratio 6 would give 12, so the
                                // step becomes 9.5 / 2 = 4.75. Ratio 0.1 would give 0.2, so the
                                // step becomes 0.15, for a total of 0.3.
                                if (scaleTest > 9.5f) {
                                    scale = 9.5f/scaleCur;
                                } else if (scaleTest < 0.3f) {
                                    scale = 0.3f/scaleCur;
                                }

                                // Scales about the midpoint captured at the second finger down, so
                                // that point of the picture stays fixed on screen during the whole
                                // pinch.
                                frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                }

                // Applied after every event, including ones that changed nothing, so the view
                // always shows frameMatrix1.
                view.setImageMatrix(frameMatrix1);

                // Returns true when a detector handled the event, otherwise the
                // MultiTouchDetector's own result. Because onDown returns false, the ACTION_DOWN
                // result rests on the MultiTouchDetector, and returning false there stops Android
                // from sending the rest of the gesture to this frame.
                return (!handled) ? multiTouchHandled : handled;
            }
        });






        // frame2: same flow as frame1, with index 1, frameMatrix2, snapshot CollageState.matrixD
        // and flag matrixSaved2.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 1 makes onLongPress drag frame2.
                touchedIndex = 1;
                ImageView view = (ImageView)v;

                // Stores the event before the detectors run, as in frame1's handler.
                keepLastEvent(event);

                // The shared detector gets frame2 as the view for this event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    handled = gestureDetector2.onTouchEvent(event);
                }

                // Touching frame2 also clears any text or sticker selection, under the same
                // conditions as frame1.
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null){
                    TextActivity.homeContainer.deselect();
                }


                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null){
                    StickersAct.stickerEditor.deselect();
                }



                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        // Copies frame2's centre-crop matrix once, then switches to MATRIX
                        // scaling.
                        if(matrixSaved2 == false){
                            Matrix m = frame2.getImageMatrix();
                            frameMatrix2.set(m);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        // Records frame2 as grid 2.
                        HomeActivity.gridIndex = 2;
                        // matrixD holds frame2's snapshot for the pan or pinch that follows.
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // The pinch base for frame2 is taken from its current matrix, including
                        // any pan already applied.
                        pinchStartDistance = computeSpacing(event);
                        CollageState.matrixD.set(frameMatrix2);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    }

                    // frame2 stops moving until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        startCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:{


                        // Clamped pan from the matrixD snapshot, with the same edge rules as
                        // frame1.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            // For a picture narrower than frame2, this check aligns it to the
                            // right edge.
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frameMatrix2.postTranslate(translateX, translateY);
                        }
                        else if ((touchMode == 2) && (event.getPointerCount() == 2)){

                            // Scaling runs only with exactly two pointers and a spacing above 10
                            // pixels.
                            Float newDistance = computeSpacing(event);


                            if (newDistance > 10f) {
                                frameMatrix2.set(CollageState.matrixD);

                                float scale = newDistance/pinchStartDistance;

                                float[] values = new float[9];
                                frameMatrix2.getValues(values);
                                float scaleCur = values[Matrix.MSCALE_X];
                                // Total scale is kept between 0.3 and 9.5, as in frame1.
                                float scaleTest = (scale * scaleCur);
                                if (scaleTest > 9.5f) {
                                    scale = 9.5f/scaleCur;
                                } else if (scaleTest < 0.3f) {
                                    scale = 0.3f/scaleCur;
                                }

                                // frame2 scales about the midpoint captured at the second finger
                                // down.
                                frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                }

                // frame2 always shows frameMatrix2 after each event.
                view.setImageMatrix(frameMatrix2);

                return (!handled) ? multiTouchHandled : handled;
            }
        });



        // frame3: same flow, with index 2, frameMatrix3, snapshot CollageState.matrixE and flag
        // matrixSaved3.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 makes onLongPress drag frame3.
                touchedIndex = 2;
                ImageView view = (ImageView)v;

                keepLastEvent(event);

                // The shared detector gets frame3 as the view for this event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    handled = gestureDetector3.onTouchEvent(event);
                }

                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null){
                    TextActivity.homeContainer.deselect();
                }


                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null){
                    StickersAct.stickerEditor.deselect();
                }



                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        // Copies frame3's centre-crop matrix once, then switches to MATRIX
                        // scaling.
                        if(matrixSaved3 == false){
                            Matrix m = frame3.getImageMatrix();
                            frameMatrix3.set(m);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixE holds frame3's snapshot for this gesture.
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = computeSpacing(event);
                        // A fresh snapshot at the second finger keeps any pan already done on
                        // frame3.
                        CollageState.matrixE.set(frameMatrix3);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    }

                    // frame3 stops moving until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        startCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:{


                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan rebuilt from the matrixE snapshot on every move.
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            // The right edge wins over the left when frame3's picture is narrower
                            // than the view.
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frameMatrix3.postTranslate(translateX, translateY);
                        }
                        else if ((touchMode == 2) && (event.getPointerCount() == 2)){

                            Float newDistance = computeSpacing(event);


                            // Small finger gaps of 10 pixels or less leave frame3 unchanged.
                            if (newDistance > 10f) {
                                frameMatrix3.set(CollageState.matrixE);

                                float scale = newDistance/pinchStartDistance;

                                float[] values = new float[9];
                                frameMatrix3.getValues(values);
                                float scaleCur = values[Matrix.MSCALE_X];
                                // Total scale is kept between 0.3 and 9.5, as in frame1.
                                float scaleTest = (scale * scaleCur);
                                if (scaleTest > 9.5f) {
                                    scale = 9.5f/scaleCur;
                                } else if (scaleTest < 0.3f) {
                                    scale = 0.3f/scaleCur;
                                }

                                frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                }

                // frame3 always shows frameMatrix3 after each event.
                view.setImageMatrix(frameMatrix3);

                return (!handled) ? multiTouchHandled : handled;
            }
        });

        // frame4: same flow, with index 3, frameMatrix4, snapshot CollageState.matrixF and flag
        // matrixSaved4.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 3 makes onLongPress drag frame4.
                touchedIndex = 3;
                ImageView view = (ImageView)v;

                keepLastEvent(event);

                // The shared detector gets frame4 as the view for this event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    handled = gestureDetector4.onTouchEvent(event);
                }

                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null){
                    TextActivity.homeContainer.deselect();
                }


                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null){
                    StickersAct.stickerEditor.deselect();
                }



                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        // Copies frame4's centre-crop matrix once, then switches to MATRIX
                        // scaling.
                        if(matrixSaved4 == false){
                            Matrix m = frame4.getImageMatrix();
                            frameMatrix4.set(m);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixF holds frame4's snapshot for this gesture.
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = computeSpacing(event);
                        // A fresh snapshot at the second finger keeps any pan already done on
                        // frame4.
                        CollageState.matrixF.set(frameMatrix4);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    }

                    // frame4 stops moving until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        startCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:{


                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan rebuilt from the matrixF snapshot on every move.
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            // The right edge wins over the left when frame4's picture is narrower
                            // than the view.
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frameMatrix4.postTranslate(translateX, translateY);
                        }
                        else if ((touchMode == 2) && (event.getPointerCount() == 2)){

                            Float newDistance = computeSpacing(event);


                            // Small finger gaps of 10 pixels or less leave frame4 unchanged.
                            if (newDistance > 10f) {
                                frameMatrix4.set(CollageState.matrixF);

                                float scale = newDistance/pinchStartDistance;

                                float[] values = new float[9];
                                frameMatrix4.getValues(values);
                                float scaleCur = values[Matrix.MSCALE_X];
                                // Total scale is kept between 0.3 and 9.5, as in frame1.
                                float scaleTest = (scale * scaleCur);
                                if (scaleTest > 9.5f) {
                                    scale = 9.5f/scaleCur;
                                } else if (scaleTest < 0.3f) {
                                    scale = 0.3f/scaleCur;
                                }

                                frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                }

                // frame4 always shows frameMatrix4 after each event.
                view.setImageMatrix(frameMatrix4);

                return (!handled) ? multiTouchHandled : handled;
            }
        });



        // frame5: same flow, with index 4, frameMatrix5, snapshot CollageState.matrixG and flag
        // matrixSaved5.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 4 makes onLongPress drag frame5.
                touchedIndex = 4;
                ImageView view = (ImageView)v;

                keepLastEvent(event);

                // The shared detector gets frame5 as the view for this event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    handled = gestureDetector5.onTouchEvent(event);
                }

                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null){
                    TextActivity.homeContainer.deselect();
                }


                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null){
                    StickersAct.stickerEditor.deselect();
                }



                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {

                        // Copies frame5's centre-crop matrix once, then switches to MATRIX
                        // scaling.
                        if(matrixSaved5 == false){
                            Matrix m = frame5.getImageMatrix();
                            frameMatrix5.set(m);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixG holds frame5's snapshot for this gesture.
                        CollageState.matrixG.set(frameMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = computeSpacing(event);
                        // A fresh snapshot at the second finger keeps any pan already done on
                        // frame5.
                        CollageState.matrixG.set(frameMatrix5);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    }

                    // frame5 stops moving until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        startCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:{


                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan rebuilt from the matrixG snapshot on every move.
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            // The right edge wins over the left when frame5's picture is narrower
                            // than the view.
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frameMatrix5.postTranslate(translateX, translateY);
                        }
                        else if ((touchMode == 2) && (event.getPointerCount() == 2)){

                            Float newDistance = computeSpacing(event);


                            // Small finger gaps of 10 pixels or less leave frame5 unchanged.
                            if (newDistance > 10f) {
                                frameMatrix5.set(CollageState.matrixG);

                                float scale = newDistance/pinchStartDistance;

                                float[] values = new float[9];
                                frameMatrix5.getValues(values);
                                float scaleCur = values[Matrix.MSCALE_X];
                                // Total scale is kept between 0.3 and 9.5, as in frame1.
                                float scaleTest = (scale * scaleCur);
                                if (scaleTest > 9.5f) {
                                    scale = 9.5f/scaleCur;
                                } else if (scaleTest < 0.3f) {
                                    scale = 0.3f/scaleCur;
                                }

                                frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                }

                // frame5 always shows frameMatrix5 after each event.
                view.setImageMatrix(frameMatrix5);

                return (!handled) ? multiTouchHandled : handled;
            }
        });



        // Drop handling for frame1, attached to cornerImage1. It returns true for every action,
        // and the true for ACTION_DRAG_STARTED is what keeps this view receiving the rest of the
        // drag, including the drop and the end.
        frameDropListener1 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                // The highlight drawable is loaded from resources on every drag event, whatever
                // the action.
                final Drawable dropHighlight = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {


                    // There is nothing to prepare, but accepting the start is what lets later drag
                    // events reach this view.
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // The corner view shows the highlight while the drag is over it.
                    case DragEvent.ACTION_DRAG_ENTERED:{
                        v.setBackgroundDrawable(dropHighlight);
                        break;
                    }

                    // The default background is restored when the drag leaves.
                    case DragEvent.ACTION_DRAG_EXITED:{
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }

                    // Swaps pictures: the dragged frame takes frame1's drawable and frame1 takes
                    // the dragged one. Dropping frame1 on its own corner swaps its drawable with
                    // itself, which changes nothing.
                    case DragEvent.ACTION_DROP: {

                        ImageView dropTarget = (ImageView)frame1;

                        // Local state is the frame view that onLongPress passed to startDrag.
                        ImageView draggedImage = (ImageView)event.getLocalState();

                        // Both drawables are read before either is set, so neither is lost in the
                        // swap.
                        Drawable temporaryDropped = dropTarget.getDrawable();

                        Drawable temporaryDragged = draggedImage.getDrawable();


                        draggedImage.setImageDrawable(temporaryDropped);

                        dropTarget.setImageDrawable(temporaryDragged);
                        break;
                    }

                    // ACTION_DRAG_ENDED reaches every listener that accepted the drag start, so
                    // each frame returns to centre-crop and clears its saved flag. The next touch
                    // then copies a fresh matrix that fits the frame's current picture.
                    case DragEvent.ACTION_DRAG_ENDED:{
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    }

                    default:
                        break;
                }
                return true;
            }
        };



        // Drop handling for frame2, attached to cornerImage2, following the same steps as
        // frameDropListener1.
        frameDropListener2 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                // The highlight is loaded on every event for this listener as well.
                final Drawable dropHighlight = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {


                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // cornerImage2 is highlighted while the drag is over it.
                    case DragEvent.ACTION_DRAG_ENTERED:{
                        v.setBackgroundDrawable(dropHighlight);
                        break;
                    }

                    case DragEvent.ACTION_DRAG_EXITED:{
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    // Swaps drawables between the dragged frame and frame2, reading both before
                    // writing either.
                    case DragEvent.ACTION_DROP: {

                        ImageView dropTarget = (ImageView)frame2;

                        // Local state is the frame view that onLongPress passed to startDrag.
                        ImageView draggedImage = (ImageView)event.getLocalState();

                        Drawable temporaryDropped = dropTarget.getDrawable();

                        Drawable temporaryDragged = draggedImage.getDrawable();


                        draggedImage.setImageDrawable(temporaryDropped);

                        dropTarget.setImageDrawable(temporaryDragged);
                        break;
                    }

                    // Every drag end puts frame2 back to centre-crop, so its next touch captures a
                    // new base matrix.
                    case DragEvent.ACTION_DRAG_ENDED:{
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    }

                    default:
                        break;
                }
                return true;
            }
        };


        // Drop handling for frame3, attached to cornerImage3, following the same steps as
        // frameDropListener1.
        frameDropListener3 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                final Drawable dropHighlight = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {


                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // cornerImage3 is highlighted while the drag is over it.
                    case DragEvent.ACTION_DRAG_ENTERED:{
                        v.setBackgroundDrawable(dropHighlight);
                        break;
                    }

                    case DragEvent.ACTION_DRAG_EXITED:{
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    // Swaps drawables between the dragged frame and frame3, reading both before
                    // writing either.
                    case DragEvent.ACTION_DROP: {

                        ImageView dropTarget = (ImageView)frame3;

                        ImageView draggedImage = (ImageView)event.getLocalState();

                        Drawable temporaryDropped = dropTarget.getDrawable();

                        Drawable temporaryDragged = draggedImage.getDrawable();


                        draggedImage.setImageDrawable(temporaryDropped);

                        dropTarget.setImageDrawable(temporaryDragged);
                        break;
                    }

                    // Every drag end puts frame3 back to centre-crop and clears matrixSaved3.
                    case DragEvent.ACTION_DRAG_ENDED:{
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    }

                    default:
                        break;
                }
                return true;
            }
        };

        // Drop handling for frame4, attached to cornerImage4, following the same steps as
        // frameDropListener1.
        frameDropListener4 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                final Drawable dropHighlight = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {


                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // cornerImage4 is highlighted while the drag is over it.
                    case DragEvent.ACTION_DRAG_ENTERED:{
                        v.setBackgroundDrawable(dropHighlight);
                        break;
                    }

                    case DragEvent.ACTION_DRAG_EXITED:{
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    // Swaps drawables between the dragged frame and frame4, reading both before
                    // writing either.
                    case DragEvent.ACTION_DROP: {

                        ImageView dropTarget = (ImageView)frame4;

                        ImageView draggedImage = (ImageView)event.getLocalState();


                        Drawable temporaryDropped = dropTarget.getDrawable();


                        Drawable temporaryDragged = draggedImage.getDrawable();


                        draggedImage.setImageDrawable(temporaryDropped);

                        dropTarget.setImageDrawable(temporaryDragged);
                        break;
                    }

                    // Every drag end puts frame4 back to centre-crop and clears matrixSaved4.
                    case DragEvent.ACTION_DRAG_ENDED:{
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    }

                    default:
                        break;
                }
                return true;
            }
        };

        // Drop handling for frame5, attached to cornerImage5, following the same steps as
        // frameDropListener1.
        frameDropListener5 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                final Drawable dropHighlight = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {


                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // cornerImage5 is highlighted while the drag is over it.
                    case DragEvent.ACTION_DRAG_ENTERED:{
                        v.setBackgroundDrawable(dropHighlight);
                        break;
                    }

                    case DragEvent.ACTION_DRAG_EXITED:{
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    // Swaps drawables between the dragged frame and frame5, reading both before
                    // writing either.
                    case DragEvent.ACTION_DROP: {

                        ImageView dropTarget = (ImageView)frame5;

                        ImageView draggedImage = (ImageView)event.getLocalState();


                        Drawable temporaryDropped = dropTarget.getDrawable();


                        Drawable temporaryDragged = draggedImage.getDrawable();


                        draggedImage.setImageDrawable(temporaryDropped);

                        dropTarget.setImageDrawable(temporaryDragged);
                        break;
                    }

                    // Every drag end puts frame5 back to centre-crop and clears matrixSaved5.
                    case DragEvent.ACTION_DRAG_ENDED:{
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                    }

                    default:
                        break;
                }
                return true;
            }
        };


        // The drop targets are the corner views, each bound to the listener with the same number.
        cornerImage1.setOnDragListener(frameDropListener1);
        cornerImage2.setOnDragListener(frameDropListener2);
        cornerImage3.setOnDragListener(frameDropListener3);
        cornerImage4.setOnDragListener(frameDropListener4);
        cornerImage5.setOnDragListener(frameDropListener5);


        return rootView;
    }


    /**
     * Clears the static listener fields. Otherwise they keep the anonymous listeners, and through
     * them this fragment and its views, reachable after destruction. System.gc only requests a
     * collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        frameDropListener1 = frameDropListener2 = frameDropListener3 = null;
        frameDropListener4 = frameDropListener5 = null;
        System.gc();
    }

    /**
     * Returning false reports ACTION_DOWN as not handled by the GestureDetector. Long-press timing
     * still starts on the down event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings are ignored; only long presses are used.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }



    /**
     * Called by the GestureDetector of whichever frame was pressed. touchedIndex (0 to 4) picks
     * the frame, and lastEvent must show a single pointer. The method starts a system drag with
     * the frame itself as local state, which the drop listeners cast back to ImageView for the
     * swap. It then keeps the frame visible and forwards the event to the frame's own onLongPress.
     */
    @Override
    public void onLongPress(MotionEvent event) {

        // lastEvent is set here, because every touch handler stores it before feeding the
        // GestureDetector that calls this method. Its pointer count comes from the newest event
        // seen by any frame.
        if ((touchedIndex == 1) && (lastEvent.getPointerCount() == 1)) {

            View.DragShadowBuilder shadow_builder =  new View.DragShadowBuilder(frame2);
            // The drop listeners read only the local state, so the clip carries nothing they use.
            ClipData clip_data =  ClipData.newPlainText ("", "");
            // Flags 0 start a drag without DRAG_FLAG_GLOBAL, so it stays within this app's
            // windows. frame2 itself goes in as local state.
            frame2.startDrag(clip_data, shadow_builder, frame2, 0);
            frame2.setVisibility (View.VISIBLE);
            frame2.onLongPress(event);
        }
        else if ((touchedIndex == 0) && (lastEvent.getPointerCount() == 1)) {
            View.DragShadowBuilder shadow_builder =  new View.DragShadowBuilder(frame1);
            ClipData clip_data =  ClipData.newPlainText ("", "");
            // frame1 is passed both as the shadow source and as the local state the drop listener
            // swaps with.
            frame1.startDrag(clip_data, shadow_builder, frame1, 0);
            frame1.setVisibility (View.VISIBLE);
            frame1.onLongPress(event);

        }
        else if ((touchedIndex == 2) && (lastEvent.getPointerCount() == 1)) {
            View.DragShadowBuilder shadow_builder =  new View.DragShadowBuilder(frame3);
            ClipData clip_data =  ClipData.newPlainText ("", "");
            // frame3 is passed both as the shadow source and as the local state.
            frame3.startDrag(clip_data, shadow_builder, frame3, 0);
            frame3.setVisibility (View.VISIBLE);
            frame3.onLongPress(event);

        }

        else if ((touchedIndex == 3) && (lastEvent.getPointerCount() == 1)) {
            View.DragShadowBuilder shadow_builder =  new View.DragShadowBuilder(frame4);
            ClipData clip_data =  ClipData.newPlainText ("", "");
            // frame4 is passed both as the shadow source and as the local state.
            frame4.startDrag(clip_data, shadow_builder, frame4, 0);
            frame4.setVisibility (View.VISIBLE);
            frame4.onLongPress(event);

        }

        else if ((touchedIndex == 4) && (lastEvent.getPointerCount() == 1)) {
            View.DragShadowBuilder shadow_builder =  new View.DragShadowBuilder(frame5);
            ClipData clip_data =  ClipData.newPlainText ("", "");
            // frame5 is passed both as the shadow source and as the local state.
            frame5.startDrag(clip_data, shadow_builder, frame5, 0);
            frame5.setVisibility (View.VISIBLE);
            frame5.onLongPress(event);

        }

    }

    /**
     * Scrolls are ignored; panning is done by the touch listeners directly.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Single taps are ignored.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    /**
     * Holder for one step of a multi-touch transform: translation, scale, rotation, pivot and
     * scale bounds. onScale fills a new one on each call.
     */
    private class TransformState {

        public float translateX;

        public float translateY;

        public float scale;

        public float rotation;

        public float pivotX;

        public float pivotY;

        public float minScale;

        public float maxScale;
    }

    /**
     * Receives callbacks from the shared MultiTouchDetector. It keeps the focus point and span
     * vector from the start of a gesture, so each onScale measures change since that start.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

        /**
         * Focus point at gesture start; translation is measured from here and it is also the
         * pivot.
         */
        private float lastFocusX;
        private float lastFocusY;

        /**
         * Span vector between the fingers at gesture start; rotation is the angle from it to the
         * current span.
         */
        private AngleTracker lastRotationVector = new AngleTracker();
        /**
         * Switches for each part of the transform: rotation off gives 0, translation off gives 0,
         * and scale off gives 1.
         */
        public boolean rotateEnabled = true;

        public boolean translateEnabled = true;

        public boolean scaleEnabled = true;

        /**
         * Scale bounds copied into each TransformState.
         */
        public float minScale = 0.1f;

        public float maxScale = 10.0f;

        /**
         * Records the starting focus and span vector that every later onScale in this gesture
         * compares against.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            lastRotationVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds one step: scale from the detector, rotation as the angle between the starting and
         * current span vectors, translation as focus movement since the gesture began, and pivot
         * at the starting focus. Example: focus moving from (200,300) to (230,290) gives
         * translateX 30 and translateY -10.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState transformState = new TransformState();
            transformState.scale = scaleEnabled
                    ? detector.getScaleFactor()
                    : 1.0f;
            transformState.rotation = rotateEnabled
                    ? AngleTracker.getAngle(lastRotationVector,
                    detector.getCurrentSpanVector())
                    : 0f;
            transformState.translateX = translateEnabled
                    ? detector.getFocusX() - lastFocusX
                    : 0f;
            transformState.translateY = translateEnabled
                    ? detector.getFocusY() - lastFocusY
                    : 0f;
            transformState.pivotX = lastFocusX;
            transformState.pivotY = lastFocusY;
            transformState.minScale = minScale;
            transformState.maxScale = maxScale;


            return false;
        }

    }

}

/*
 * Shows six photo slots of a collage grid and lets the user pan, pinch-zoom and swap their
 * pictures. Bitmaps come from the shared CollageState. They are loaded when the fragment is
 * created and again when a request with code 1 to 6 returns. On its first touch, a slot switches
 * from CENTER_CROP to its own Matrix. At each finger-down the slot's touch listener copies that
 * matrix into a CollageState matrix, and every move rebuilds the matrix from that copy, keeping
 * pans inside the frame edges and zoom between 0.3 and 9.5. A long press, reported through the
 * fragment's own GestureDetector callbacks, starts a system drag of the touched slot. The drop
 * listeners on the six corner views swap drawables and, when a drag ends, return every slot to
 * CENTER_CROP with its matrix flag cleared. Touch bookkeeping such as the mode, start point and
 * pinch spacing lives in fields shared by all six listeners.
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
 * Implements OnGestureListener so the fragment itself can be handed to each of the six
 * GestureDetectors. Of those callbacks only onLongPress does any work; the others return false or
 * do nothing.
 */
public class ImageGridFragment extends Fragment implements GestureDetector.OnGestureListener{

    /**
     * One detector serves all six slots. Each touch listener passes it the listener's own view
     * along with the event, and its isInProgress() result decides whether the slot's
     * GestureDetector sees that event at all.
     */
    private MultiTouchDetector multiTouchDetector;
    /**
     * Per-slot flags in slot order one to six: the flag ending in 5 belongs to slot five and the
     * one ending in 6 to slot six. A flag is set on the slot's first ACTION_DOWN, once its
     * CENTER_CROP matrix has been copied and MATRIX scale type switched on. The slot's drag
     * listener clears it on ACTION_DRAG_ENDED, so the next touch takes a fresh copy.
     */
    private boolean firstImageMatrixSaved1, secondImageMatrixSaved2, thirdImageMatrixSaved3, fourthImageMatrixSaved4, sixthImageMatrixSaved5, seventhImageMatrixSaved6;
    /**
     * Live image matrix of each slot, in slot order. Each is applied to its view at the end of
     * every touch event. During a gesture it is rebuilt from the CollageState copy taken at
     * finger-down rather than changed step by step.
     */
    private Matrix firstImageMatrix1 = new Matrix(),
            secondImageMatrix2 = new Matrix(), thirdImageMatrix3 = new Matrix(),
            fourthImageMatrix4 = new Matrix(), fifthImageMatrix5 = new Matrix(),
            sixthImageMatrix6 = new Matrix();
    /**
     * Scratch array for Matrix.getValues in the pan branch, reused by all six listeners instead of
     * allocating on each move.
     */
    private float[] matrixValues = new float[9];
    /**
     * Background container whose color or bitmap is taken from CollageState in onCreateView.
     */
    private LinearLayout ll;
    /**
     * Scratch values for the pan clamp: the image's current left and top offset in view pixels,
     * and its width and height after scaling.
     */
    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;
    /**
     * Gesture mode shared by the six listeners. It is 1 while one finger pans after ACTION_DOWN
     * and 2 after a second finger lands. It becomes 0 after any non-primary finger lifts, which
     * stops both pan and zoom until the next ACTION_DOWN.
     */
    int touchMode = 0;
    float oldDist = 0;
    /**
     * start is the ACTION_DOWN point that pan offsets are measured from. mid is the pinch centre,
     * fixed at ACTION_POINTER_DOWN and used as the scale pivot for the rest of the pinch.
     */
    PointF start = new PointF(), mid = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN, used as the denominator of the pinch scale. It
     * starts at 1 and is overwritten before the zoom branch can run, because that branch needs
     * touchMode 2, which only ACTION_POINTER_DOWN sets.
     */
    float startSpacing = 1;
    /**
     * Finger positions at ACTION_POINTER_DOWN, stored in the order x0, x1, y0, y1. It is reset to
     * null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] prevPoint = null;
    float rotation = 0;
    /**
     * The six photo slots. The listeners cast them to ImageView and give them bitmaps, drawables
     * and image matrices.
     */
    ZoomableRelativeLayout imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix;
    /**
     * Corner views that act as drop targets during a drag, one per slot. They are static, so
     * onDestroy nulls them.
     */
    public static ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4, cornerImage5, cornerImage6;
    /**
     * One GestureDetector per slot, each reporting to this fragment. They detect the long press
     * that starts a drag.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4,
            gestureDetector5, gestureDetector6;
    /**
     * Background restored on drag exit and drag end. Nothing in this class assigns it, so those
     * calls pass null and remove the drop-target highlight.
     */
    private Drawable mDefaultBackground;
    /**
     * Which slot, 1 to 6, received the latest touch event. onLongPress uses it to choose the view
     * to drag.
     */
    private int dragTouchedImgView;
    /**
     * Private copy of the latest touch event. onLongPress checks its pointer count after the
     * original event has gone back to the framework.
     */
    MotionEvent dragTouchedEvent;
    /**
     * Pan offset of the current move relative to start, adjusted by the edge clamp before it is
     * applied.
     */
    private float dx;
    private float dy;
    /**
     * Static drag listeners, one per slot. They are installed on the corner views and cleared in
     * onDestroy.
     */
    public static View.OnDragListener onDragListener1, onDragListener2, onDragListener3, onDragListener4, onDragListener5, onDragListener6;

    /**
     * Fills each slot from CollageState once the host activity exists. When a slot's FlagState
     * flag is set, its alternate bitmap (bitmapSlotN to bitmapSlotS) is shown; otherwise the
     * regular slot bitmap is shown if there is one. A slot with neither keeps what the layout gave
     * it. This runs after onCreateView, so the six view fields are already bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if(FlagState.flagA){
            imageOne.setImageBitmap(CollageState.bitmapSlotN);
        }else if(CollageState.bitmapSlotA != null){
            imageOne.setImageBitmap(CollageState.bitmapSlotA);
        }
        if(FlagState.flagB){
            imageTwo.setImageBitmap(CollageState.bitmapSlotO);
        }else if(CollageState.bitmapSlotBLower != null){
            imageTwo.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if(FlagState.flagC){
            imageThree.setImageBitmap(CollageState.bitmapSlotP);
        }else if(CollageState.bitmapSlotC != null){
            imageThree.setImageBitmap(CollageState.bitmapSlotC);
        }
        if(FlagState.flagD){
            imageFour.setImageBitmap(CollageState.bitmapSlotQ);
        }else if(CollageState.bitmapSlotD != null){
            imageFour.setImageBitmap(CollageState.bitmapSlotD);
        }
        if(FlagState.flagE){
            imageFive.setImageBitmap(CollageState.bitmapSlotR);
        }else if(CollageState.bitmapSlotE != null){
            imageFive.setImageBitmap(CollageState.bitmapSlotE);
        }
        // Slot six's choice also tests FlagState.flagE, so slots five and six switch to their
        // alternate bitmaps together.
        if(FlagState.flagE){
            imageSix.setImageBitmap(CollageState.bitmapSlotS);
        }else if(CollageState.bitmapSlotF != null){
            imageSix.setImageBitmap(CollageState.bitmapSlotF);
        }
    }
    /**
     * Shows the bitmap that a finished request left in CollageState. Request codes 1 to 6 map to
     * slots one to six. A view changes only for RESULT_OK with a non-null bitmap, so a cancelled
     * request or a missing bitmap leaves the slot as it was. Any other request code is ignored
     * here after the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                if(CollageState.bitmapSlotA != null)
                {
                    imageOne.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if(CollageState.bitmapSlotBLower != null)
                {
                    imageTwo.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if(CollageState.bitmapSlotC != null)
                {
                    imageThree.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if(CollageState.bitmapSlotD != null)
                {
                    imageFour.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if(CollageState.bitmapSlotE != null)
                {
                    imageFive.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                if(CollageState.bitmapSlotF != null)
                {
                    imageSix.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Layout parameters for each slot, built in onCreateView. Each slot gets its own instance, so
     * its margins can be set without touching the others.
     */
    RelativeLayout.LayoutParams layoutParams1=null,layoutParams2=null,layoutParams3=null,layoutParams4=null,layoutParams5=null,layoutParams6=null;
    /**
     * Builds the view tree and wires all interaction. It binds the slots and corners, applies the
     * CollageState background and margins and the HomeActivity zoom, and creates the detectors. It
     * then installs one touch listener per slot and one drag listener per corner. All listeners
     * are created here and read and write this fragment's shared fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sixth5_fragment_layout, container, false);
        imageOne = view.findViewById(R.id.image_division2_firstframe_1);
        imageTwo = view.findViewById(R.id.image_division2_firstframe_2);
        imageThree = view.findViewById(R.id.image_division2_firstframe_3);
        imageFour = view.findViewById(R.id.image_division2_firstframe_4);
        imageFive = view.findViewById(R.id.image_division2_firstframe_5);
        imageSix = view.findViewById(R.id.image_division2_firstframe_6);
        // CENTER_CROP fills each frame until the first touch replaces it with a matrix copied from
        // this crop.
        imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFour.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFive.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageSix.setScaleType(ImageView.ScaleType.CENTER_CROP);

        cornerImage1 = view.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = view.findViewById(R.id.image_division2_secondframe_corner5);
        ll = view.findViewById(R.id.linny);
        // With no background bitmap, CollageState.selectedIndex is used directly as a color int
        // for the container.
        if(CollageState.bitmapSlotX==null){
            ll.setBackgroundColor(CollageState.selectedIndex);
        }   else {
            // View.setBackground exists only from API 16 (Jelly Bean); older releases need
            // setBackgroundDrawable for the same effect.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ll.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }else{
                ll.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams6=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Every slot gets the same inset, CollageState.maxCount pixels on each side, which sets
        // the gap around each picture.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        imageOne.setLayoutParams(layoutParams1);
        imageTwo.setLayoutParams(layoutParams2);
        imageThree.setLayoutParams(layoutParams3);
        imageFour.setLayoutParams(layoutParams4);
        imageFive.setLayoutParams(layoutParams5);
        imageSix.setLayoutParams(layoutParams6);
        // This local ll shadows the field. The field keeps the background container, while the
        // zoom scale goes to the R.id.zoming layout.
        LinearLayout ll=view.findViewById(R.id.zoming);
        // Scales the layout evenly by HomeActivity.zoomScale. A value of 1 leaves it at normal
        // size, and 0.5 shows it at half size about its pivot.
        ll.setScaleX(HomeActivity.zoomScale);
        ll.setScaleY(HomeActivity.zoomScale);
        // The ScaleListener's callbacks receive the detector's focus, span vector and scale factor
        // during a two-finger gesture.
        multiTouchDetector = new MultiTouchDetector(new ScaleListener());
        // Each detector built with this one-argument constructor reports back to this fragment's
        // OnGestureListener methods. All six share those callbacks, so dragTouchedImgView tells
        // them apart.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);

        // Slot one's touch handler, and the pattern for the other five. First the slot is recorded
        // and the event copied, so a later long press knows where it began. The multi-touch
        // detector then sees the event. Next comes the pan and zoom state machine on
        // firstImageMatrix1, and finally that matrix is applied to the view on every event.
        imageOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dragTouchedImgView = 1;
                ImageView imageView1 = (ImageView) view;
                keepDragTouchedEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView1, event);
                boolean result = multiTouchDetector.isInProgress();
                // The GestureDetector only sees events while no multi-touch gesture is in
                // progress. result records whether either of them claimed the event.
                result  = !result ? gestureDetector1.onTouchEvent(event) : result;
                // Touching any slot deselects the selected text overlay or sticker when the
                // relevant mode equals 3 and its holder exists.
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode== 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch since creation or since the last drag, this copies
                        // the matrix that CENTER_CROP produced, then switches to MATRIX. That way
                        // the picture does not jump when the scale type changes.
                        if (!firstImageMatrixSaved1) {
                            Matrix matrix = new Matrix(imageOne.getImageMatrix());
                            firstImageMatrix1.set(matrix);
                            imageOne.setScaleType(ImageView.ScaleType.MATRIX);
                            firstImageMatrixSaved1 = true;
                        }
                        // Records slot one as the active grid cell in HomeActivity.
                        HomeActivity.gridIndex = 1;

                        // Keeps a copy of the matrix at finger-down. Every move rebuilds from this
                        // copy plus the total offset from start, so offsets from successive events
                        // do not add up.
                        CollageState.matrixC.set(firstImageMatrix1);
                        start.set(event.getX(), event.getY());
                        touchMode = 1;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: imageX = -50, scaled width 400, view width 300, and the finger
                        // moved dx = +80. Since -50 + 80 = 30 > 0, dx becomes 50 and the left edge
                        // lands at 0. With dx = -200 instead, -250 + 400 = 150 < 300, so dx
                        // becomes -50 and the right edge lands at 300. The getDrawable check keeps
                        // an empty slot from reaching getIntrinsicWidth.
                        if (touchMode == 1 && ((ImageView)view).getDrawable() != null) {
                            // drag, keeping the image edges from moving inside the frame
                            firstImageMatrix1.set(CollageState.matrixC);
                            firstImageMatrix1.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView)view).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView)view).getDrawable().getIntrinsicHeight();
                            dx = event.getX() - start.x;
                            dy = event.getY() - start.y;
                            // When the scaled image is narrower than the view, both checks fire
                            // and the right-edge one runs last. For imageX = 10, width 200, view
                            // 300 and dx = 0, dx first becomes -10 and then 90, so the image sits
                            // flush with the right edge.
                            if (imageX + dx > 0) {
                                dx = -imageX;
                            }
                            if (imageX + dx + imageWidth < ((ImageView)view).getWidth()) {
                                dx = ((ImageView)view).getWidth() - imageX - imageWidth;
                            }
                            if (imageY + dy > 0) {
                                dy = -imageY;
                            }
                            if (imageY + dy + imageHeight < ((ImageView)view).getHeight()) {
                                dy = ((ImageView)view).getHeight() - imageY - imageHeight;
                            }
                            firstImageMatrix1.postTranslate(dx, dy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = spacing(event);
                            // A spacing of 10 pixels or less is ignored, so fingers that almost
                            // touch cannot produce an extreme ratio.
                            if (newDist > 10f) {


                                firstImageMatrix1.set(CollageState.matrixC);
                                // scale is the total change in finger spread since
                                // ACTION_POINTER_DOWN, applied to the copy in matrixC. The zoom
                                // therefore follows the fingers without compounding from event to
                                // event.
                                float scale = (newDist / startSpacing);

                                float[] valuess = new float[9];
                                firstImageMatrix1.getValues(valuess);
                                // MSCALE_X equals the zoom because these handlers only translate
                                // and scale evenly. Example: current 2.0 and spacing grown from
                                // 100 to 600 gives scale 6, and 12 > 9.5, so scale becomes 4.75
                                // and the result is exactly 9.5. With current 0.5 and the spacing
                                // halved, 0.25 < 0.3, so scale becomes 0.6 and the result is 0.3.
                                float mScaleFactors = valuess[Matrix.MSCALE_X];
                                float mScaleFactorss = mScaleFactors * scale;
                                if (mScaleFactorss > 9.5f) {
                                    scale = 9.5f / mScaleFactors;
                                } else if (mScaleFactorss < 0.3f) {                     //final scale-Min 0.3
                                    scale = 0.3f / mScaleFactors;
                                }

                                // Scaling about the pinch midpoint keeps the content under it in
                                // place. The pan branch's edge clamp is not applied while zooming.
                                firstImageMatrix1.postScale(scale, scale, mid.x, mid.y);

                            }
                        }
                        break;
                    // Lifting any non-primary finger ends the gesture. touchMode 0 matches neither
                    // branch, so the remaining finger does not pan until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        prevPoint = null;
                        break;
                    // When the second finger lands, this records the spread, copies the matrix and
                    // fixes the pivot, so the zoom branch measures from this moment and includes
                    // any pan done so far.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(firstImageMatrix1);
                        midpoint(mid, event);
                        touchMode = 2;
                        prevPoint = new float[4];
                        prevPoint[0] = event.getX(0);
                        prevPoint[1] = event.getX(1);
                        prevPoint[2] = event.getY(0);
                        prevPoint[3] = event.getY(1);
                        break;
                }
                // Applied on every event, including ACTION_UP and events that changed nothing, so
                // the view always shows the current matrix.
                imageView1.setImageMatrix(firstImageMatrix1);
                // If neither the multi-touch progress check nor the GestureDetector claimed the
                // event, the handler falls back to what the multi-touch detector's onTouchEvent
                // returned.
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });
        // Slot two's handler runs the same state machine as slot one, but on secondImageMatrix2
        // with its copy kept in CollageState.matrixD. It sets HomeActivity.gridIndex to 2 and
        // dragTouchedImgView to 2.
        imageTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dragTouchedImgView = 2;
                ImageView imageView2 = (ImageView) view;
                keepDragTouchedEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView2, event);
                boolean result = multiTouchDetector.isInProgress();
                result  = !result ? gestureDetector2.onTouchEvent(event) : result;
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode== 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The same one-time CENTER_CROP copy as slot one. The flag is cleared
                        // again when any drag ends.
                        if (!secondImageMatrixSaved2) {
                            Matrix matrix = new Matrix(imageTwo.getImageMatrix());
                            secondImageMatrix2.set(matrix);
                            imageTwo.setScaleType(ImageView.ScaleType.MATRIX);
                            secondImageMatrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondImageMatrix2);
                        start.set(event.getX(), event.getY());
                        touchMode = 1;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView)view).getDrawable() != null) {

                            // Rebuilds from the matrixD copy, then clamps as for slot one so no
                            // gap opens between the image and the frame.
                            secondImageMatrix2.set(CollageState.matrixD);
                            secondImageMatrix2.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView)view).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView)view).getDrawable().getIntrinsicHeight();
                            dx = event.getX() - start.x;
                            dy = event.getY() - start.y;
                            if (imageX + dx > 0) {
                                dx = -imageX;
                            }
                            if (imageX + dx + imageWidth < ((ImageView)view).getWidth()) {
                                dx = ((ImageView)view).getWidth() - imageX - imageWidth;
                            }
                            if (imageY + dy > 0) {
                                dy = -imageY;
                            }
                            if (imageY + dy + imageHeight < ((ImageView)view).getHeight()) {
                                dy = ((ImageView)view).getHeight() - imageY - imageHeight;
                            }
                            secondImageMatrix2.postTranslate(dx, dy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = spacing(event);
                            if (newDist > 10f) {

                                // The same zoom limits of 0.3 to 9.5 as slot one, computed from
                                // the matrixD copy and the spread at the second finger-down.
                                secondImageMatrix2.set(CollageState.matrixD);
                                float scale = (newDist / startSpacing);

                                float[] values = new float[9];
                                secondImageMatrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float calculatedScaleFactor = currentScale * scale;
                                if (calculatedScaleFactor > 9.5f) {

                                    scale = 9.5f / currentScale;
                                } else if (calculatedScaleFactor < 0.3f) {

                                    scale = 0.3f / currentScale;
                                }
                                secondImageMatrix2.postScale(scale, scale, mid.x, mid.y);

                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        prevPoint = null;
                        break;
                    // Copies the matrix into matrixD again, so the zoom starts from the matrix as
                    // panned so far.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(secondImageMatrix2);
                        midpoint(mid, event);
                        touchMode = 2;
                        prevPoint = new float[4];
                        prevPoint[0] = event.getX(0);
                        prevPoint[1] = event.getX(1);
                        prevPoint[2] = event.getY(0);
                        prevPoint[3] = event.getY(1);
                        break;
                }
                imageView2.setImageMatrix(secondImageMatrix2);
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });
        // Slot three's handler uses the same logic with thirdImageMatrix3 and
        // CollageState.matrixE, and records 3 in dragTouchedImgView.
        imageThree.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dragTouchedImgView = 3;
                ImageView imageView3 = (ImageView) view;
                keepDragTouchedEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView3, event);
                boolean result = multiTouchDetector.isInProgress();
                result  = !result ? gestureDetector3.onTouchEvent(event) : result;
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode== 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // One-time copy of slot three's crop matrix before switching to MATRIX.
                        // thirdImageMatrixSaved3 is cleared again when a drag ends.
                        if (!thirdImageMatrixSaved3) {
                            Matrix matrix = new Matrix(imageThree.getImageMatrix());
                            thirdImageMatrix3.set(matrix);
                            imageThree.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdImageMatrixSaved3 = true;
                        }
                        // Sets HomeActivity.gridIndex to 2, as slots two, four, five and six also
                        // do; only slot one writes 1.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdImageMatrix3);
                        start.set(event.getX(), event.getY());
                        touchMode = 1;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView)view).getDrawable() != null) {

                            // Pan for slot three starts from the matrixE copy taken at ACTION_DOWN
                            // and is clamped to the frame edges.
                            thirdImageMatrix3.set(CollageState.matrixE);
                            thirdImageMatrix3.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView)view).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView)view).getDrawable().getIntrinsicHeight();
                            dx = event.getX() - start.x;
                            dy = event.getY() - start.y;
                            if (imageX + dx > 0) {
                                dx = -imageX;
                            }
                            if (imageX + dx + imageWidth < ((ImageView)view).getWidth()) {
                                dx = ((ImageView)view).getWidth() - imageX - imageWidth;
                            }
                            if (imageY + dy > 0) {
                                dy = -imageY;
                            }
                            if (imageY + dy + imageHeight < ((ImageView)view).getHeight()) {
                                dy = ((ImageView)view).getHeight() - imageY - imageHeight;
                            }
                            thirdImageMatrix3.postTranslate(dx, dy);


                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDist = spacing(event);
                            if (newDist > 10f) {

                                // Zoom for slot three scales the matrixE copy by the spread ratio,
                                // limited to 0.3 to 9.5.
                                thirdImageMatrix3.set(CollageState.matrixE);
                                float scale = (newDist / startSpacing);

                                float[] values = new float[9];
                                thirdImageMatrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float calculatedScaleFactor = currentScale * scale;
                                if (calculatedScaleFactor > 9.5f) {

                                    scale = 9.5f / currentScale;
                                } else if (calculatedScaleFactor < 0.3f) {

                                    scale = 0.3f / currentScale;
                                }
                                thirdImageMatrix3.postScale(scale, scale, mid.x, mid.y);

                            }
                        }


                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Copies slot three's matrix into matrixE and fixes the pinch pivot and
                        // spread.
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(thirdImageMatrix3);
                        midpoint(mid, event);
                        touchMode = 2;
                        prevPoint = new float[4];
                        prevPoint[0] = event.getX(0);
                        prevPoint[1] = event.getX(1);
                        prevPoint[2] = event.getY(0);
                        prevPoint[3] = event.getY(1);
                        break;
                }
                imageView3.setImageMatrix(thirdImageMatrix3);
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });
        // Slot four's handler uses the same logic with fourthImageMatrix4 and
        // CollageState.matrixF, and records 4 in dragTouchedImgView.
        imageFour.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dragTouchedImgView = 4;
                ImageView imageView4 = (ImageView) view;
                keepDragTouchedEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView4, event);
                boolean result = multiTouchDetector.isInProgress();
                result  = !result ? gestureDetector4.onTouchEvent(event) : result;
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode== 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // One-time copy of slot four's crop matrix, reset by its drag listener on
                        // drag end.
                        if (!fourthImageMatrixSaved4) {
                            Matrix matrix = new Matrix(imageFour.getImageMatrix());
                            fourthImageMatrix4.set(matrix);
                            imageFour.setScaleType(ImageView.ScaleType.MATRIX);
                            fourthImageMatrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(fourthImageMatrix4);
                        start.set(event.getX(), event.getY());
                        touchMode = 1;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView)view).getDrawable() != null) {

                            // Pan for slot four is rebuilt from the matrixF copy, then clamped so
                            // the image covers the frame where it is large enough to.
                            fourthImageMatrix4.set(CollageState.matrixF);
                            fourthImageMatrix4.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView)view).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView)view).getDrawable().getIntrinsicHeight();
                            dx = event.getX() - start.x;
                            dy = event.getY() - start.y;
                            if (imageX + dx > 0) {
                                dx = -imageX;
                            }
                            if (imageX + dx + imageWidth < ((ImageView)view).getWidth()) {
                                dx = ((ImageView)view).getWidth() - imageX - imageWidth;
                            }
                            if (imageY + dy > 0) {
                                dy = -imageY;
                            }
                            if (imageY + dy + imageHeight < ((ImageView)view).getHeight()) {
                                dy = ((ImageView)view).getHeight() - imageY - imageHeight;
                            }
                            fourthImageMatrix4.postTranslate(dx, dy);


                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDist = spacing(event);
                            if (newDist > 10f) {


                                // Zoom for slot four scales the matrixF copy about mid, keeping
                                // the total scale between 0.3 and 9.5.
                                fourthImageMatrix4.set(CollageState.matrixF);
                                float scale = (newDist / startSpacing);

                                float[] values = new float[9];
                                fourthImageMatrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float calculatedScaleFactor = currentScale * scale;
                                if (calculatedScaleFactor > 9.5f) {

                                    scale = 9.5f / currentScale;
                                } else if (calculatedScaleFactor < 0.3f) {                     //final scale-Min 0.3

                                    scale = 0.3f / currentScale;
                                }
                                fourthImageMatrix4.postScale(scale, scale, mid.x, mid.y);

                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Copies slot four's matrix into matrixF at the second finger-down.
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(fourthImageMatrix4);
                        midpoint(mid, event);
                        touchMode = 2;
                        prevPoint = new float[4];
                        prevPoint[0] = event.getX(0);
                        prevPoint[1] = event.getX(1);
                        prevPoint[2] = event.getY(0);
                        prevPoint[3] = event.getY(1);
                        break;
                }
                imageView4.setImageMatrix(fourthImageMatrix4);
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });
        // Slot five's handler uses the same logic with fifthImageMatrix5, the flag
        // sixthImageMatrixSaved5 and CollageState.matrixG, and records 5 in dragTouchedImgView.
        imageFive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dragTouchedImgView = 5;
                ImageView imageView5 = (ImageView) view;
                keepDragTouchedEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView5, event);
                boolean result = multiTouchDetector.isInProgress();
                result  = !result ? gestureDetector5.onTouchEvent(event) : result;
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode== 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // One-time copy of slot five's crop matrix, guarded by
                        // sixthImageMatrixSaved5.
                        if (!sixthImageMatrixSaved5) {
                            Matrix matrix = new Matrix(imageFive.getImageMatrix());
                            fifthImageMatrix5.set(matrix);
                            imageFive.setScaleType(ImageView.ScaleType.MATRIX);
                            sixthImageMatrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(fifthImageMatrix5);
                        start.set(event.getX(), event.getY());
                        touchMode = 1;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView)view).getDrawable() != null) {

                            // Pan for slot five is rebuilt from the matrixG copy and clamped to
                            // the frame edges.
                            fifthImageMatrix5.set(CollageState.matrixG);
                            fifthImageMatrix5.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView)view).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView)view).getDrawable().getIntrinsicHeight();
                            dx = event.getX() - start.x;
                            dy = event.getY() - start.y;
                            if (imageX + dx > 0) {
                                dx = -imageX;
                            }
                            if (imageX + dx + imageWidth < ((ImageView)view).getWidth()) {
                                dx = ((ImageView)view).getWidth() - imageX - imageWidth;
                            }
                            if (imageY + dy > 0) {
                                dy = -imageY;
                            }
                            if (imageY + dy + imageHeight < ((ImageView)view).getHeight()) {
                                dy = ((ImageView)view).getHeight() - imageY - imageHeight;
                            }
                            fifthImageMatrix5.postTranslate(dx, dy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDist = spacing(event);
                            if (newDist > 10f) {

                                // Zoom for slot five scales the matrixG copy, limited to 0.3 to
                                // 9.5.
                                fifthImageMatrix5.set(CollageState.matrixG);
                                float scale = (newDist / startSpacing);

                                float[] values = new float[9];
                                fifthImageMatrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float calculatedScaleFactor = currentScale * scale;
                                if (calculatedScaleFactor > 9.5f) {

                                    scale = 9.5f / currentScale;
                                } else if (calculatedScaleFactor < 0.3f) {                     //final scale-Min 0.3

                                    scale = 0.3f / currentScale;
                                }
                                fifthImageMatrix5.postScale(scale, scale, mid.x, mid.y);

                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Copies slot five's matrix into matrixG and records the pinch start.
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(fifthImageMatrix5);
                        midpoint(mid, event);
                        touchMode = 2;
                        prevPoint = new float[4];
                        prevPoint[0] = event.getX(0);
                        prevPoint[1] = event.getX(1);
                        prevPoint[2] = event.getY(0);
                        prevPoint[3] = event.getY(1);
                        break;
                }
                imageView5.setImageMatrix(fifthImageMatrix5);
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });
        // Slot six's handler uses the same logic with sixthImageMatrix6, the flag
        // seventhImageMatrixSaved6 and CollageState.matrixH, and records 6 in dragTouchedImgView.
        imageSix.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dragTouchedImgView = 6;
                ImageView imageView6 = (ImageView) view;
                keepDragTouchedEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView6, event);
                boolean result = multiTouchDetector.isInProgress();
                result  = !result ? gestureDetector6.onTouchEvent(event) : result;
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode== 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // One-time copy of slot six's crop matrix, guarded by
                        // seventhImageMatrixSaved6.
                        if (!seventhImageMatrixSaved6) {
                            Matrix matrix = new Matrix(imageSix.getImageMatrix());
                            sixthImageMatrix6.set(matrix);
                            imageSix.setScaleType(ImageView.ScaleType.MATRIX);
                            seventhImageMatrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(sixthImageMatrix6);
                        start.set(event.getX(), event.getY());
                        touchMode = 1;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView)view).getDrawable() != null) {

                            // Pan for slot six is rebuilt from the matrixH copy and clamped to the
                            // frame edges.
                            sixthImageMatrix6.set(CollageState.matrixH);
                            sixthImageMatrix6.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView)view).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView)view).getDrawable().getIntrinsicHeight();
                            dx = event.getX() - start.x;
                            dy = event.getY() - start.y;
                            if (imageX + dx > 0) {
                                dx = -imageX;
                            }
                            if (imageX + dx + imageWidth < ((ImageView)view).getWidth()) {
                                dx = ((ImageView)view).getWidth() - imageX - imageWidth;
                            }
                            if (imageY + dy > 0) {
                                dy = -imageY;
                            }
                            if (imageY + dy + imageHeight < ((ImageView)view).getHeight()) {
                                dy = ((ImageView)view).getHeight() - imageY - imageHeight;
                            }
                            sixthImageMatrix6.postTranslate(dx, dy);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDist = spacing(event);
                            if (newDist > 10f) {

                                // Zoom for slot six scales the matrixH copy, limited to 0.3 to
                                // 9.5.
                                sixthImageMatrix6.set(CollageState.matrixH);
                                float scale = (newDist / startSpacing);

                                float[] values = new float[9];
                                sixthImageMatrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float calculatedScaleFactor = currentScale * scale;
                                if (calculatedScaleFactor > 9.5f) {

                                    scale = 9.5f / currentScale;
                                } else if (calculatedScaleFactor < 0.3f) {                     //final scale-Min 0.3

                                    scale = 0.3f / currentScale;
                                }
                                sixthImageMatrix6.postScale(scale, scale, mid.x, mid.y);

                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        prevPoint = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Copies slot six's matrix into matrixH and records the pinch start.
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(sixthImageMatrix6);
                        midpoint(mid, event);
                        touchMode = 2;
                        prevPoint = new float[4];
                        prevPoint[0] = event.getX(0);
                        prevPoint[1] = event.getX(1);
                        prevPoint[2] = event.getY(0);
                        prevPoint[3] = event.getY(1);
                        break;
                }
                imageView6.setImageMatrix(sixthImageMatrix6);
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });
        // Drop-target behaviour for slot one's corner view. It highlights on enter, clears on exit
        // and swaps drawables on drop, and on drag end it resets slot one to CENTER_CROP.
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view receiving
        // the later drag events.
        onDragListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                ImageView currentView2, currentView3;
                // Loaded on each call, though only ACTION_DRAG_ENTERED uses it.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    // ACTION_DRAG_ENDED reaches every listening view, so all six slots return to
                    // CENTER_CROP after any drag. Clearing the flag makes the next touch copy a
                    // fresh crop matrix that fits whatever drawable the slot now holds.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstImageMatrixSaved1 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // swap the images of the dragged view and this slot
                        currentView2 = (ImageView) imageOne;
                        // The local state is the view passed to startDrag in onLongPress, that is,
                        // the dragged slot. Dropping a slot on its own corner swaps a drawable
                        // with itself and changes nothing.
                        currentView3 = (ImageView) event.getLocalState();
                        Drawable p = currentView2.getDrawable();
                        Drawable q = currentView3.getDrawable();
                        currentView3.setImageDrawable(p);

                        currentView2.setImageDrawable(q);

                        break;
                    // Leaving the corner without dropping removes the highlight.
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        break;
                }
                return true;
            }

        };
        // The same drop-target logic for slot two's corner; a drop swaps imageTwo's drawable with
        // the dragged slot's.
        onDragListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                ImageView currentView3, currentView;
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    // Resets slot two to CENTER_CROP and clears secondImageMatrixSaved2 after any
                    // drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondImageMatrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        currentView3 = (ImageView) imageTwo;
                        currentView = (ImageView) event.getLocalState();
                        Drawable p = currentView3.getDrawable();

                        Drawable q = currentView.getDrawable();
                        currentView.setImageDrawable(p);
                        currentView3.setImageDrawable(q);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        break;
                }
                return true;
            }

        };

        // The same drop-target logic for slot three's corner, swapping with imageThree.
        onDragListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                ImageView currentView6, currentView;
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    // Resets slot three to CENTER_CROP and clears its saved-matrix flag after any
                    // drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdImageMatrixSaved3 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        currentView6 = (ImageView) imageThree;
                        currentView = (ImageView) event.getLocalState();
                        Drawable p = currentView6.getDrawable();

                        Drawable q = currentView.getDrawable();
                        currentView.setImageDrawable(p);
                        currentView6.setImageDrawable(q);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        break;
                }
                return true;
            }

        };
        // The same drop-target logic for slot four's corner, swapping with imageFour.
        onDragListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                ImageView currentView6, currentView;
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    // Resets slot four to CENTER_CROP and clears its saved-matrix flag after any
                    // drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        imageFour.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        fourthImageMatrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        currentView6 = (ImageView) imageFour;
                        currentView = (ImageView) event.getLocalState();
                        Drawable p = currentView6.getDrawable();

                        Drawable q = currentView.getDrawable();
                        currentView.setImageDrawable(p);
                        currentView6.setImageDrawable(q);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        break;
                }
                return true;
            }

        };
        // The same drop-target logic for slot five's corner, swapping with imageFive.
        onDragListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                ImageView currentView6, currentView;
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    // Resets slot five to CENTER_CROP and clears sixthImageMatrixSaved5 after any
                    // drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        imageFive.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        sixthImageMatrixSaved5 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        currentView6 = (ImageView) imageFive;
                        currentView = (ImageView) event.getLocalState();
                        Drawable p = currentView6.getDrawable();

                        Drawable q = currentView.getDrawable();
                        currentView.setImageDrawable(p);
                        currentView6.setImageDrawable(q);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        break;
                }
                return true;
            }

        };
        // The same drop-target logic for slot six's corner, swapping with imageSix.
        onDragListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                ImageView currentView6, currentView;
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    // Resets slot six to CENTER_CROP and clears seventhImageMatrixSaved6 after any
                    // drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        imageSix.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        seventhImageMatrixSaved6 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        currentView6 = (ImageView) imageSix;
                        currentView = (ImageView) event.getLocalState();
                        Drawable p = currentView6.getDrawable();

                        Drawable q = currentView.getDrawable();
                        currentView.setImageDrawable(p);
                        currentView6.setImageDrawable(q);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(mDefaultBackground);
                        break;
                }
                return true;
            }
        };
        // The corners, not the slots, are the drop targets. A drag changes a slot's picture only
        // when it is released over one of these six views.
        cornerImage1.setOnDragListener(onDragListener1);
        cornerImage2.setOnDragListener(onDragListener2);
        cornerImage3.setOnDragListener(onDragListener3);
        cornerImage4.setOnDragListener(onDragListener4);
        cornerImage5.setOnDragListener(onDragListener5);
        cornerImage6.setOnDragListener(onDragListener6);
        return view;
    }

    /**
     * GestureDetector.onTouchEvent reports this value for ACTION_DOWN, so for that event result
     * falls back to the multi-touch detector.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * A slot's GestureDetector calls this when a finger stays down. dragTouchedImgView names the
     * slot, and the saved event's pointer count must be 1, so a two-finger hold never starts a
     * drag. startDrag receives the slot itself as local state, which the corner listeners read
     * back on drop.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // a single-finger long press starts dragging the touched image
        if (dragTouchedImgView == 1 && dragTouchedEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    imageOne);
            imageOne.startDrag(data, shadowBuilder, imageOne, 0);
            // The slot stays visible while its shadow is being dragged.
            imageOne.setVisibility(View.VISIBLE);
            imageOne.onLongPress(e);
        } else if (dragTouchedImgView == 2 && dragTouchedEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    imageTwo);
            imageTwo.startDrag(data, shadowBuilder, imageTwo, 0);
            imageTwo.setVisibility(View.VISIBLE);
            imageTwo.onLongPress(e);
        } else if (dragTouchedImgView == 3 && dragTouchedEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    imageThree);
            imageThree.startDrag(data, shadowBuilder, imageThree, 0);
            imageThree.setVisibility(View.VISIBLE);
            imageThree.onLongPress(e);
        } else if (dragTouchedImgView == 4 && dragTouchedEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    imageFour);
            imageFour.startDrag(data, shadowBuilder, imageFour, 0);
            imageFour.setVisibility(View.VISIBLE);
            imageFour.onLongPress(e);
        } else if (dragTouchedImgView == 5 && dragTouchedEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    imageFive);
            imageFive.startDrag(data, shadowBuilder, imageFive, 0);
            imageFive.setVisibility(View.VISIBLE);
            imageFive.onLongPress(e);
        } else if (dragTouchedImgView == 6 && dragTouchedEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    imageSix);
            imageSix.startDrag(data, shadowBuilder, imageSix, 0);
            imageSix.setVisibility(View.VISIBLE);
            imageSix.onLongPress(e);
        }
    }

    /**
     * Panning is done by the touch listeners' own state machine, so the detector's scroll callback
     * does nothing and claims nothing.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
    public void onPause() {
        super.onPause();
    }

    /**
     * The static corner views and drag listeners would otherwise keep this fragment's views
     * referenced after it is gone, so they are cleared here. System.gc() only asks the runtime to
     * collect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        onDragListener1 = onDragListener2 = onDragListener3 = null;
        onDragListener4 = onDragListener5 = onDragListener6 = null;
        System.gc();
    }


    /**
     * Listener for the shared MultiTouchDetector. onScaleBegin stores the focus point and span
     * vector. onScale turns the change since then into a TransformState of scale factor, rotation
     * angle, focus translation and pivot, each set to 1 or 0 when its enable flag is off, and
     * returns false.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Lower and upper zoom limits copied into each TransformState, 0.1 to 10.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            // The span vector between the pointers at gesture start; AngleTracker.getAngle
            // compares each later vector with it to derive rotation.
            lastFocus.set(detector.getCurrentSpanVector());
            return true;
        }
        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            TransformState transformation = new TransformState();
            transformation.scaleFactor = enableScale ? detector.getScaleFactor() : 1;
            transformation.rotation = enableRotate ? AngleTracker.getAngle(lastFocus,detector.getCurrentSpanVector()) : 0;
            // Translation is the focus movement since onScaleBegin, not since the previous event.
            // For example, a focus moving from (100,100) to (130,90) gives translateX 30 and
            // translateY -10.
            transformation.translateX = enableTranslate ? detector.getFocusX() - focusX : 0;
            transformation.translateY = enableTranslate ? detector.getFocusY() - focusY : 0;
            transformation.pivotX = focusX;
            transformation.pivotY = focusY;
            transformation.minScaleLimit = minScale;
            transformation.maxScaleLimit = maxScale;
            return false;
        }
        /**
         * Focus at gesture start, used both as the origin of translation and as the pivot.
         */
        private float focusX;
        private float focusY;
        private AngleTracker lastFocus = new AngleTracker();
        /**
         * Switches for the three components of a transform; all start enabled.
         */
        public boolean enableRotate = true;
        public boolean enableTranslate = true;
        public boolean enableScale = true;

    }

    /**
     * Euclidean distance between pointer indices 0 and 1; for example, (0,0) and (30,40) give 50.
     * It needs at least two pointers, and its callers invoke it only on ACTION_POINTER_DOWN or
     * with exactly two pointers down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);

    }

    /**
     * Writes the average of pointers 0 and 1 into point, so (100,200) and (300,400) give
     * (200,300). Reusing the caller's PointF avoids an allocation on each call.
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2f, y / 2f);
    }

    /**
     * A MotionEvent handed to onTouch may be reused once the call returns, so a copy is kept with
     * MotionEvent.obtain. The previous copy is recycled first, so only one copy is held at a time.
     */
    private void keepDragTouchedEvent(MotionEvent event) {
        if (dragTouchedEvent != null) {
            dragTouchedEvent.recycle();
        }
        dragTouchedEvent = MotionEvent.obtain(event);
    }

    /**
     * Holder for one step of a two-finger transform as filled in by ScaleListener.onScale: scale
     * factor, rotation, translation, pivot and the allowed scale range.
     */
    private class TransformState {
        public float scaleFactor;
        public float rotation;
        public float translateX;
        public float translateY;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }
}

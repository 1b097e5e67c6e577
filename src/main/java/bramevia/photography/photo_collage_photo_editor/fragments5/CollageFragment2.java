/*
 * Shows a collage of seven image frames in which the user pans a frame's image with one finger,
 * pinch-zooms it with two, and long-presses it to drag its image onto another frame's corner
 * image, which swaps the two images. Bitmaps come from static slots in CollageState:
 * onActivityCreated picks one per frame using FlagState flags, and onActivityResult reloads a
 * frame after another activity returns with request code 1 to 7. onCreateView must run first,
 * because it finds every view, applies the background, margins and zoom, and installs the touch
 * and drag listeners. All seven touch listeners share the touch fields and the single multi-touch
 * detector, while each frame has its own matrix, saved flag and gesture detector. Long presses
 * from every detector reach onLongPress, which depends on touchedFrame and lastEvent being set by
 * the latest touch.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;

/**
 * Serves as the OnGestureListener for all seven frame detectors, so its callbacks are not told
 * which frame fired; onLongPress relies on touchedFrame, which every frame's touch handler writes
 * first, to know which frame was pressed.
 */
public class CollageFragment2 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Root layout (R.id.linny) whose background onCreateView sets to either a solid colour or a
     * bitmap from CollageState.
     */
    private LinearLayout backgroundLayout;
    /**
     * Drop targets, one per frame: cornerImageN accepts drops for frameN. They are public static
     * fields, so they stay reachable from other classes and keep their views alive until onDestroy
     * sets them to null.
     */
    public static ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4, cornerImage5, cornerImage6, cornerImage7;
    /**
     * Background put back on a corner image when a drag leaves it or ends, replacing the
     * drop-target highlight.
     */
    private Drawable defaultBackground;
    /**
     * Number, 1 to 7, of the frame that received the latest touch event; each touch handler writes
     * it before feeding its gesture detector, and onLongPress reads it to choose which frame to
     * drag.
     */
    private int touchedFrame;
    /**
     * Drag listeners built in onCreateView: cornerDropListenerN is attached to cornerImageN and
     * swaps images into frameN. Like the corner images, they are static and are cleared in
     * onDestroy.
     */
    public static View.OnDragListener cornerDropListener1, cornerDropListener2, cornerDropListener3, cornerDropListener4, cornerDropListener5, cornerDropListener6, cornerDropListener7;
    /**
     * Full-size layout parameters for the frames, all given the same margin in onCreateView;
     * layoutParamsN goes to frameN for N from 1 to 7.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    RelativeLayout.LayoutParams layoutParams7 = null;
    RelativeLayout.LayoutParams layoutParams8 = null;

    /**
     * Image matrix of each frame. On the first touch after a reset it is copied from the matrix
     * the frame used under CENTER_CROP. After that, every move rebuilds it from the gesture-start
     * snapshot in CollageState plus the current pan or zoom.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();
    private Matrix frameMatrix5 = new Matrix();
    private Matrix frameMatrix6 = new Matrix();
    private Matrix frameMatrix7 = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, shared by all pan handlers; it is overwritten on every
     * move before it is read, so no value carries over between events.
     */
    private float[] matrixValues = new float[9];
    /**
     * matrixSavedN becomes true once frameN has a copied matrix and MATRIX scale type. Each drag
     * listener clears its flag when a drag ends, so the next touch copies the matrix again from
     * the restored CENTER_CROP layout.
     */
    private boolean matrixSaved1,matrixSaved2,matrixSaved3,matrixSaved4,matrixSaved5,matrixSaved6,matrixSaved7;

    /**
     * Left, top, width and height of the displayed image in the frame's coordinates. Each pan move
     * reads them from the gesture-start matrix and uses them to keep the image covering the frame.
     */
    float imageX = 0;
    float imageY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Shared gesture state: 0 is idle, 1 is a one-finger pan started by ACTION_DOWN, and 2 is a
     * two-finger pinch started by ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float pendingSpacing = 0;
    /**
     * Finger position at ACTION_DOWN; each pan move measures its total offset from this point
     * rather than from the previous event.
     */
    PointF startPoint = new PointF();
    /**
     * Point halfway between the first two fingers when the second one landed; zooming scales
     * around it, so that spot of the image stays fixed on screen.
     */
    PointF midPoint = new PointF();
    /**
     * Distance between the first two fingers when the second one landed; on each move the pinch
     * ratio is the current distance divided by this one.
     */
    float startSpacing = 1;
    /**
     * Coordinates of the first two pointers at ACTION_POINTER_DOWN, stored in the order x0, x1,
     * y0, y1; set to null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] startPointers = null;
    /**
     * Pan offset for the current move, first taken from the finger movement and then clamped so
     * the image edges never pull inside the frame.
     */
    private float translateX, translateY;
    float lastScale = 0;
    /**
     * One detector per frame, each reporting to this fragment. The frames feed them only while no
     * multi-touch gesture is in progress, and their long-press callback starts the drag that swaps
     * images.
     */
    private GestureDetector frameDetector1;
    private GestureDetector frameDetector2;
    private GestureDetector frameDetector3;
    private GestureDetector frameDetector4;
    private GestureDetector frameDetector5;
    private GestureDetector frameDetector6;
    private GestureDetector frameDetector7;
    /**
     * Private copy of the latest touch event from any frame; onLongPress checks its pointer count
     * so that a press which turned into a pinch does not start a drag.
     */
    MotionEvent lastEvent;
    /**
     * Single multi-touch detector shared by all frames and reporting to a ScaleHandler; every
     * touch handler feeds it first and checks isInProgress before using the gesture detector.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * The seven collage cells; the touch handlers cast each to ImageView and drive its image
     * matrix directly.
     */
    ZoomableRelativeLayout frame1,frame2,frame3,frame4,frame5,frame6,frame7;

    /**
     * Returns the distance between pointer 0 and pointer 1, so the event must carry at least two
     * pointers. Example: pointers at (100, 100) and (130, 140) give differences of -30 and -40 and
     * a spacing of 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointer 0 and pointer 1 into the caller's PointF instead of allocating
     * a new one. Example: (100, 100) and (300, 200) give (200, 150).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Keeps an obtained copy because the event handed to a touch listener belongs to the framework
     * and can be reused after the call. The previous copy is recycled first, so only one copy is
     * held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so the seven frames are already found. If a frame's FlagState flag
     * is set, it takes the alternate CollageState slot unconditionally. Otherwise it takes the
     * default slot, but only if that slot is non-null; if neither case applies, it keeps whatever
     * image the layout gave it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Example: with flagA true, frame1 shows bitmapSlotN even when bitmapSlotA also holds a
        // bitmap; with flagA false and bitmapSlotA null, frame1 is left unchanged.
        if (FlagState.flagA)
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        else if (CollageState.bitmapSlotA != null)
            frame1.setImageBitmap(CollageState.bitmapSlotA);

        if (FlagState.flagB)
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        else if (CollageState.bitmapSlotBLower != null)
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);

        if (FlagState.flagC)
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        else if (CollageState.bitmapSlotC != null)
            frame3.setImageBitmap(CollageState.bitmapSlotC);

        if (FlagState.flagD)
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        else if (CollageState.bitmapSlotD != null)
            frame4.setImageBitmap(CollageState.bitmapSlotD);

        if (FlagState.flagE)
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        else if (CollageState.bitmapSlotE != null)
            frame5.setImageBitmap(CollageState.bitmapSlotE);

        if (FlagState.flagE)
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        else if (CollageState.bitmapSlotF != null)
            frame6.setImageBitmap(CollageState.bitmapSlotF);

        if (FlagState.flagE)
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        else if (CollageState.bitmapSlotG != null)
            frame7.setImageBitmap(CollageState.bitmapSlotG);
    }

    /**
     * Refreshes one frame after a started activity returns. Request codes 1 to 7 map to frame1 to
     * frame7, and the new bitmap is read from that frame's default CollageState slot, not from the
     * result Intent. Nothing changes unless the result is RESULT_OK and the slot is non-null; any
     * other request code only reaches the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: requestCode 3 with RESULT_OK and bitmapSlotC set replaces frame3's image; the
        // same code with a cancelled result leaves frame3 as it was.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotF != null) {
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if (requestCode == 7) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotG != null) {
                frame7.setImageBitmap(CollageState.bitmapSlotG);
            }

        }
    }

    /**
     * Only delegates to the superclass; all views and listeners are built in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole screen: finds the frames, corner images and background, applies the
     * background, margins and zoom, then installs one touch listener per frame and one drag
     * listener per corner image. Inflation passes false for attachToRoot because the fragment
     * manager adds the returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seven15_fragment_layout, container, false);

        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);
        // CENTER_CROP first fills each frame with its image. The first touch copies the matrix
        // this mode produces and then switches to MATRIX, so panning and zooming start from the
        // cropped view.
        frame1.setScaleType(ScaleType.CENTER_CROP);
        frame2.setScaleType(ScaleType.CENTER_CROP);
        frame3.setScaleType(ScaleType.CENTER_CROP);
        frame4.setScaleType(ScaleType.CENTER_CROP);
        frame5.setScaleType(ScaleType.CENTER_CROP);
        frame6.setScaleType(ScaleType.CENTER_CROP);
        frame7.setScaleType(ScaleType.CENTER_CROP);

        // The corner images are the drop targets; the Nth one is paired with frameN by the drag
        // listener attached at the end of this method.
        cornerImage1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);

        // A null bitmapSlotX gives a plain colour background taken from
        // CollageState.selectedIndex; otherwise the bitmap is wrapped in a BitmapDrawable and used
        // as the background.
        if (CollageState.bitmapSlotX == null)
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        else {
            // View.setBackground only exists from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            else backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }


        // MATCH_PARENT in both directions makes each frame fill its parent, less the margins set
        // next.
        layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // All four margins come from CollageState.maxCount and are in pixels, as setMargins
        // expects. Example: a value of 8 leaves an 8-pixel gap on every side of a frame.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Setting new params makes each frame lay out again with the margins above.
        frame1.setLayoutParams(layoutParams1);

        frame2.setLayoutParams(layoutParams2);

        frame3.setLayoutParams(layoutParams3);

        frame4.setLayoutParams(layoutParams4);

        frame5.setLayoutParams(layoutParams5);

        frame6.setLayoutParams(layoutParams6);

        frame7.setLayoutParams(layoutParams7);

        // The container R.id.zoming is scaled equally on both axes by HomeActivity.zoomScale. When
        // no pivot is set, View scaling is centred, so the collage grows or shrinks around its
        // middle. Example: 0.8 draws it at 80 percent of its size.
        LinearLayout zoom = (LinearLayout) view.findViewById(R.id.zoming);
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);

        // One MultiTouchDetector with a ScaleHandler serves every frame; each handler passes the
        // touched view along with the event.
        scaleDetector = new MultiTouchDetector(new ScaleHandler());


        // Each frame has its own GestureDetector, so each tracks its own down event and long-press
        // timer, while all of them call back into this fragment.
        frameDetector1 = new GestureDetector(this);
        frameDetector2 = new GestureDetector(this);
        frameDetector3 = new GestureDetector(this);
        frameDetector4 = new GestureDetector(this);
        frameDetector5 = new GestureDetector(this);
        frameDetector6 = new GestureDetector(this);
        frameDetector7 = new GestureDetector(this);

        // Pan and pinch for frame 1. Each event is copied into lastEvent and offered to the shared
        // multi-touch detector. When no multi-touch gesture is running it also goes to
        // frameDetector1, which watches for long presses. The switch then rebuilds frameMatrix1
        // from the snapshot in CollageState.matrixC, and the result is applied to the frame.
        frame1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Written before the detectors run, so a long press raised from this touch stream
                // finds touchedFrame pointing at frame 1.
                touchedFrame = 1;
                ImageView view = (ImageView) v;
                // Stored before the gesture detector sees the event, because onLongPress reads the
                // pointer count of lastEvent.
                keepLastEvent(event);
                // The gesture detector only receives events while isInProgress is false, so no
                // long press is detected in the middle of a multi-touch gesture.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean gesture = scaleDetector.isInProgress();
                if (!gesture)
                    gesture = frameDetector1.onTouchEvent(event);

                // Any touch on a frame deselects the current text item when TextActivity.targetMode
                // is 3.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                // The same applies to the current sticker when StickersAct.stickerMode is 3.
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                // Masking removes the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Only the first touch after a reset copies the matrix. getImageMatrix
                        // returns the matrix CENTER_CROP produced, it is copied into frameMatrix1,
                        // and the scale type becomes MATRIX so the later setImageMatrix calls take
                        // effect. Without the copy, frameMatrix1 would still be the identity, and
                        // the setImageMatrix call at the end would show the image unscaled at the
                        // top-left corner.
                        if (!matrixSaved1) {
                            Matrix saved = frame1.getImageMatrix();
                            frameMatrix1.set(saved);
                            frame1.setScaleType(ScaleType.MATRIX);
                            matrixSaved1=true;
                        }

                        HomeActivity.gridIndex = 1;

                        // Snapshot of the matrix at the start of the pan. Every ACTION_MOVE
                        // restores it and applies the total offset from startPoint, so the result
                        // depends only on where the finger is now.
                        CollageState.matrixC.set(frameMatrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                        case MotionEvent.ACTION_MOVE:
                        // Panning needs the drawable's intrinsic size to know how far the image
                        // reaches, so a frame without a drawable ignores moves.
                        if (touchMode == 1 && ((ImageView) v).getDrawable() != null) {
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // The displayed size is the matrix scale times the intrinsic size.
                            // Example: scale 1.5 on an 800 by 600 image gives 1200 by 900 on
                            // screen.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) v).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) v).getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;


                            // These clamps keep the image covering the frame horizontally.
                            // Example: a 400-wide frame shows a 600-wide image at x = -100.
                            // Dragging by +150 would put the left edge at 50, so translateX
                            // becomes 100 and the left edge stops at 0. Dragging by -250 would
                            // leave the right edge at 250, so translateX becomes -100 and the
                            // right edge stops at 400.
                            if (imageX + translateX > 0)
                                translateX = -imageX;

                            // This check runs after the left one, so when the image is narrower
                            // than the frame it wins and pins the right edge. Example: a 300-wide
                            // image at x = 0 in a 400-wide frame always ends with translateX =
                            // 100.
                            if ((imageX + translateX + imageWidth) < view.getWidth())
                                translateX = view.getWidth() - imageX - imageWidth;

                            // The same rule applies vertically. Example: a 500-tall frame shows a
                            // 700-tall image at y = -150. Dragging down by 200 would open a gap at
                            // the top, so translateY becomes 150 and the top edge stops at 0.
                            if (imageY + translateY > 0)
                                translateY = -imageY;

                            if ((imageY + translateY + imageHeight) < view.getHeight())
                                translateY = view.getHeight() - imageY - imageHeight;


                            // postTranslate adds the offset after the existing scale, so the image
                            // moves by screen pixels rather than image pixels.
                            frameMatrix1.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            // Moves where the fingers are 10 pixels apart or closer are skipped,
                            // which leaves the matrix from the last accepted move in place.
                            if (newDist > 10) {
                                frameMatrix1.set(CollageState.matrixC);
                                // Ratio of the current finger distance to the distance at
                                // ACTION_POINTER_DOWN. Example: fingers that started 100 apart and
                                // are now 150 apart give 1.5.
                                float tScale = (newDist / startSpacing);
                                float matrixScale[] = new float[9];
                                frameMatrix1.getValues(matrixScale);
                                // The ratio is shrunk so the total X scale stays between 0.3 and
                                // 9.5. Example: at scale 4, a ratio of 3 would reach 12, so the
                                // ratio becomes 9.5 / 4 = 2.375. At scale 0.5, a ratio of 0.4
                                // would reach 0.2, so it becomes 0.3 / 0.5 = 0.6.
                                if ((matrixScale[Matrix.MSCALE_X]) * tScale > 9.5) {
                                    tScale = 9.5f / matrixScale[Matrix.MSCALE_X];
                                } else if ((matrixScale[Matrix.MSCALE_X]) * tScale < 0.3) {
                                    tScale = 0.3f / matrixScale[Matrix.MSCALE_X];
                                }
                                // Both axes use the same factor, pivoting on the midpoint stored
                                // when the second finger landed.
                                frameMatrix1.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    // Lifting any finger ends both pan and pinch; the finger still down does
                    // nothing until a new ACTION_DOWN starts a pan.
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        startPointers = null;
                        break;
                    // The second finger restarts the gesture from here: spacing, midpoint and a
                    // fresh snapshot in CollageState.matrixC are taken now, so the zoom applies on
                    // top of any pan already done. A further finger landing repeats this using
                    // pointers 0 and 1.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                         CollageState.matrixC.set(frameMatrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                }
                // Applied after every event, including down and up, so the frame always shows
                // frameMatrix1 as the switch left it.
                view.setImageMatrix(frameMatrix1);
                // Returns true when the multi-touch detector is mid-gesture or the gesture
                // detector consumed the event; otherwise it returns the multi-touch detector's own
                // answer. Returning false lets the view's own touch handling see the event.
                if (!gesture)
                    return multiTouchHandled;
                else return gesture;
            }

        });

        // Frame 2 follows the same steps as frame 1, using frameMatrix2, matrixSaved2,
        // frameDetector2 and CollageState.matrixD as its gesture-start snapshot. touchMode,
        // startPoint, midPoint, startSpacing and the image fields are the same shared fields frame
        // 1 uses.
        frame2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tells onLongPress that frame 2 is the one being pressed.
                touchedFrame = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean gesture = scaleDetector.isInProgress();
                if (!gesture)
                    gesture = frameDetector2.onTouchEvent(event);

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // The first touch after a drag reset copies frame 2's CENTER_CROP matrix
                        // before switching the frame to MATRIX.
                        if (!matrixSaved2) {
                            Matrix saved = frame2.getImageMatrix();
                            frameMatrix2.set(saved);
                            frame2.setScaleType(ScaleType.MATRIX);
                          matrixSaved2=true;
                        }
                        HomeActivity.gridIndex = 2;

                        // matrixD is frame 2's own snapshot slot, so a pan here restores frame 2's
                        // starting matrix and not another frame's.
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView) v).getDrawable() != null) {
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) v).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) v).getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;


                            // Example: a 200-wide frame shows a 500-wide image at x = -150, and
                            // the finger moves -200. The right edge would land at 150, so
                            // translateX becomes 200 - (-150) - 500 = -150, putting the right edge
                            // exactly at 200.
                            if (imageX + translateX > 0)
                                translateX = -imageX;

                            if ((imageX + translateX + imageWidth) < view.getWidth())
                                translateX = view.getWidth() - imageX - imageWidth;

                            if (imageY + translateY > 0)
                                translateY = -imageY;

                            // Example: a 300-tall frame shows a 450-tall image at y = -100, and
                            // the finger moves up by 120. The bottom edge would be at 230, so
                            // translateY becomes 300 + 100 - 450 = -50.
                            if ((imageY + translateY + imageHeight) < view.getHeight())
                                translateY = view.getHeight() - imageY - imageHeight;


                            frameMatrix2.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10) {
                                frameMatrix2.set(CollageState.matrixD);
                                // Example: fingers 200 apart at the start and 120 apart now give a
                                // ratio of 0.6, shrinking the image around midPoint.
                                float tScale = (newDist / startSpacing);
                                float matrixScale[] = new float[9];
                                frameMatrix2.getValues(matrixScale);
                                // Example: at scale 9, a ratio of 1.2 would reach 10.8, so the
                                // ratio is cut to 9.5 / 9, about 1.056.
                                if ((matrixScale[Matrix.MSCALE_X]) * tScale > 9.5) {
                                    tScale = 9.5f / matrixScale[Matrix.MSCALE_X];
                                } else if ((matrixScale[Matrix.MSCALE_X]) * tScale < 0.3) {
                                    tScale = 0.3f / matrixScale[Matrix.MSCALE_X];
                                }
                                frameMatrix2.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                        // Taking a new snapshot in matrixD here means the distance ratio is
                        // applied to the matrix as it stood when the second finger landed.
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                }
                view.setImageMatrix(frameMatrix2);
                if (!gesture)
                    return multiTouchHandled;
                else return gesture;
            }

        });

        // Frame 3's handler has the same steps as frame 1's, using frameMatrix3, matrixSaved3,
        // frameDetector3 and CollageState.matrixE.
        frame3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 3 for onLongPress before any detector sees the event.
                touchedFrame = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean gesture = scaleDetector.isInProgress();
                if (!gesture)
                    gesture = frameDetector3.onTouchEvent(event);

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Copies frame 3's CENTER_CROP matrix once, so its first pan starts from
                        // the cropped view.
                        if (!matrixSaved3) {
                            Matrix saved = frame3.getImageMatrix();
                            frameMatrix3.set(saved);
                            frame3.setScaleType(ScaleType.MATRIX);
                       matrixSaved3=true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Gesture-start snapshot for frame 3; every move and pinch restores it
                        // before applying the new offset or ratio.
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView) v).getDrawable() != null) {
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) v).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) v).getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;


                            // Example: a 250-wide frame shows a 400-wide image at x = -50, and the
                            // finger moves +80. The left edge would reach 30, so translateX
                            // becomes 50 and the left edge rests at 0.
                            if (imageX + translateX > 0)
                                translateX = -imageX;

                            if ((imageX + translateX + imageWidth) < view.getWidth())
                                translateX = view.getWidth() - imageX - imageWidth;

                            if (imageY + translateY > 0)
                                translateY = -imageY;

                            if ((imageY + translateY + imageHeight) < view.getHeight())
                                translateY = view.getHeight() - imageY - imageHeight;


                            frameMatrix3.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10) {
                                frameMatrix3.set(CollageState.matrixE);
                                // Example: fingers 80 apart at the start and 240 apart now give a
                                // ratio of 3.
                                float tScale = (newDist / startSpacing);
                                float matrixScale[] = new float[9];
                                frameMatrix3.getValues(matrixScale);
                                // Example: at scale 0.4, a ratio of 0.5 would reach 0.2, below
                                // 0.3, so the ratio becomes 0.3 / 0.4 = 0.75.
                                if ((matrixScale[Matrix.MSCALE_X]) * tScale > 9.5) {
                                    tScale = 9.5f / matrixScale[Matrix.MSCALE_X];
                                } else if ((matrixScale[Matrix.MSCALE_X]) * tScale < 0.3) {
                                    tScale = 0.3f / matrixScale[Matrix.MSCALE_X];
                                }
                                frameMatrix3.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // As in frame 1, lifting either finger returns to idle rather than to
                        // panning.
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                        // The snapshot is taken again when the second finger lands, so any pan
                        // already done is kept under the zoom.
                        CollageState.matrixE.set(frameMatrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                }
                view.setImageMatrix(frameMatrix3);
                if (!gesture)
                    return multiTouchHandled;
                else return gesture;
            }

        });

        // Frame 4's handler has the same steps as frame 1's, using frameMatrix4, matrixSaved4,
        // frameDetector4 and CollageState.matrixF.
        frame4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 4 for onLongPress.
                touchedFrame = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean gesture = scaleDetector.isInProgress();
                if (!gesture)
                    gesture = frameDetector4.onTouchEvent(event);

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // The matrix is copied only while matrixSaved4 is false, that is, on the
                        // first touch or the first one after a drag ended.
                        if (!matrixSaved4) {
                            Matrix saved = frame4.getImageMatrix();
                            frameMatrix4.set(saved);
                            frame4.setScaleType(ScaleType.MATRIX);
                            matrixSaved4=true;
                        }
                        HomeActivity.gridIndex = 2;

                        // Snapshot for frame 4's gesture, restored on each move.
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView) v).getDrawable() != null) {
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // Example: scale 0.75 on a 1600-wide image gives 1200 pixels on
                            // screen.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) v).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) v).getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;


                            if (imageX + translateX > 0)
                                translateX = -imageX;

                            if ((imageX + translateX + imageWidth) < view.getWidth())
                                translateX = view.getWidth() - imageX - imageWidth;

                            if (imageY + translateY > 0)
                                translateY = -imageY;

                            // Example: a 600-tall frame shows a 600-tall image at y = 0. An upward
                            // drag leaves the bottom edge short and a downward drag moves the top
                            // edge into the frame, so translateY is forced back to 0 both ways and
                            // the image cannot move vertically.
                            if ((imageY + translateY + imageHeight) < view.getHeight())
                                translateY = view.getHeight() - imageY - imageHeight;


                            frameMatrix4.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            // A pinch closed to 10 pixels or less keeps the last accepted zoom.
                            if (newDist > 10) {
                                frameMatrix4.set(CollageState.matrixF);
                                float tScale = (newDist / startSpacing);
                                float matrixScale[] = new float[9];
                                frameMatrix4.getValues(matrixScale);
                                // Example: at scale 2, a ratio of 4 reaches 8, which is inside the
                                // range, so the ratio stays 4.
                                if ((matrixScale[Matrix.MSCALE_X]) * tScale > 9.5) {
                                    tScale = 9.5f / matrixScale[Matrix.MSCALE_X];
                                } else if ((matrixScale[Matrix.MSCALE_X]) * tScale < 0.3) {
                                    tScale = 0.3f / matrixScale[Matrix.MSCALE_X];
                                }
                                frameMatrix4.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Ends the pinch; panning needs a fresh ACTION_DOWN.
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                        // Frame 4's snapshot is refreshed as the second finger lands.
                        CollageState.matrixF.set(frameMatrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                }
                view.setImageMatrix(frameMatrix4);
                if (!gesture)
                    return multiTouchHandled;
                else return gesture;
            }

        });

        // Frame 5's handler has the same steps as frame 1's, using frameMatrix5, matrixSaved5,
        // frameDetector5 and CollageState.matrixG.
        frame5.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 5 for onLongPress.
                touchedFrame = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean gesture = scaleDetector.isInProgress();
                if (!gesture)
                    gesture = frameDetector5.onTouchEvent(event);

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Copies the CENTER_CROP matrix for frame 5 once per reset.
                        if (!matrixSaved5) {
                            Matrix saved = frame5.getImageMatrix();
                            frameMatrix5.set(saved);
                            frame5.setScaleType(ScaleType.MATRIX);
                            matrixSaved5=true;
                        }

                        HomeActivity.gridIndex = 2;

                        // Snapshot restored by every pan and pinch move on frame 5.
                        CollageState.matrixG.set(frameMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Frame 5 pans only with a drawable present, since its intrinsic size sets
                        // the clamp limits.
                        if (touchMode == 1 && ((ImageView) v).getDrawable() != null) {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) v).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) v).getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;


                            // Example: a 320-wide frame shows a 320-wide image at x = 0. A drag of
                            // +40 is pulled back to 0 by the left check and a drag of -40 is
                            // pushed back to 0 by the right check, so the image holds still
                            // horizontally.
                            if (imageX + translateX > 0)
                                translateX = -imageX;

                            if ((imageX + translateX + imageWidth) < view.getWidth())
                                translateX = view.getWidth() - imageX - imageWidth;

                            if (imageY + translateY > 0)
                                translateY = -imageY;

                            if ((imageY + translateY + imageHeight) < view.getHeight())
                                translateY = view.getHeight() - imageY - imageHeight;


                            frameMatrix5.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10) {
                                // Restores the snapshot so the ratio below applies to the matrix
                                // at the start of the pinch.
                                frameMatrix5.set(CollageState.matrixG);
                                float tScale = (newDist / startSpacing);
                                float matrixScale[] = new float[9];
                                frameMatrix5.getValues(matrixScale);
                                // Example: starting exactly at scale 9.5, any ratio above 1 is cut
                                // to 1, so spreading the fingers further leaves the image
                                // unchanged.
                                if ((matrixScale[Matrix.MSCALE_X]) * tScale > 9.5) {
                                    tScale = 9.5f / matrixScale[Matrix.MSCALE_X];
                                } else if ((matrixScale[Matrix.MSCALE_X]) * tScale < 0.3) {
                                    tScale = 0.3f / matrixScale[Matrix.MSCALE_X];
                                }
                                frameMatrix5.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Returns frame 5's gesture to idle.
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                        // New snapshot and midpoint for frame 5's pinch.
                        CollageState.matrixG.set(frameMatrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                }
                view.setImageMatrix(frameMatrix5);
                if (!gesture)
                    return multiTouchHandled;
                else return gesture;
            }

        });

        // Frame 6's handler has the same steps as frame 1's, using frameMatrix6, matrixSaved6,
        // frameDetector6 and CollageState.matrixH.
        frame6.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 6 for onLongPress.
                touchedFrame = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean gesture = scaleDetector.isInProgress();
                if (!gesture)
                    gesture = frameDetector6.onTouchEvent(event);

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Copies frame 6's CENTER_CROP matrix on the first touch after a reset.
                        if (!matrixSaved6) {
                            Matrix saved = frame6.getImageMatrix();
                            frameMatrix6.set(saved);
                            frame6.setScaleType(ScaleType.MATRIX);
                          matrixSaved6=true;
                        }
                        HomeActivity.gridIndex = 2;

                        // Snapshot restored by every move on frame 6.
                        CollageState.matrixH.set(frameMatrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView) v).getDrawable() != null) {
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) v).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) v).getDrawable().getIntrinsicHeight();

                            // Total offset since ACTION_DOWN. Example: down at (100, 200) and now
                            // at (160, 170) gives +60 and -30 before clamping.
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;


                            // Example: with the image already at x = 0, a finger moved right by 25
                            // would pull the left edge inside the frame, so translateX becomes 0.
                            if (imageX + translateX > 0)
                                translateX = -imageX;

                            if ((imageX + translateX + imageWidth) < view.getWidth())
                                translateX = view.getWidth() - imageX - imageWidth;

                            if (imageY + translateY > 0)
                                translateY = -imageY;

                            if ((imageY + translateY + imageHeight) < view.getHeight())
                                translateY = view.getHeight() - imageY - imageHeight;


                            frameMatrix6.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10) {
                                frameMatrix6.set(CollageState.matrixH);
                                // Example: fingers 150 apart at the start and 75 apart now give a
                                // ratio of 0.5.
                                float tScale = (newDist / startSpacing);
                                float matrixScale[] = new float[9];
                                frameMatrix6.getValues(matrixScale);
                                // Example: at scale 0.8, a ratio of 0.5 reaches 0.4, which is
                                // still above 0.3, so the ratio stays 0.5.
                                if ((matrixScale[Matrix.MSCALE_X]) * tScale > 9.5) {
                                    tScale = 9.5f / matrixScale[Matrix.MSCALE_X];
                                } else if ((matrixScale[Matrix.MSCALE_X]) * tScale < 0.3) {
                                    tScale = 0.3f / matrixScale[Matrix.MSCALE_X];
                                }
                                frameMatrix6.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Returns frame 6's gesture to idle.
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                        // New snapshot for frame 6 as the second finger lands.
                        CollageState.matrixH.set(frameMatrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                }
                view.setImageMatrix(frameMatrix6);
                if (!gesture)
                    return multiTouchHandled;
                else return gesture;
            }

        });

        // Frame 7's handler has the same steps as frame 1's, using frameMatrix7, matrixSaved7,
        // frameDetector7 and CollageState.matrixI.
        frame7.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 7 for onLongPress.
                touchedFrame = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean gesture = scaleDetector.isInProgress();
                if (!gesture)
                    gesture = frameDetector7.onTouchEvent(event);

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Copies frame 7's CENTER_CROP matrix on the first touch after a reset.
                        if (!matrixSaved7) {
                            Matrix saved = frame7.getImageMatrix();
                            frameMatrix7.set(saved);
                            frame7.setScaleType(ScaleType.MATRIX);
                            matrixSaved7=true;
                        }
                        HomeActivity.gridIndex = 2;

                        // Snapshot restored by every move on frame 7.
                        CollageState.matrixI.set(frameMatrix7);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && ((ImageView) v).getDrawable() != null) {
                            // Restoring first means the offset below replaces, rather than adds
                            // to, the previous move's offset.
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((ImageView) v).getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((ImageView) v).getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;


                            if (imageX + translateX > 0)
                                translateX = -imageX;

                            if ((imageX + translateX + imageWidth) < view.getWidth())
                                translateX = view.getWidth() - imageX - imageWidth;

                            if (imageY + translateY > 0)
                                translateY = -imageY;

                            // Example: a 400-tall frame shows a 900-tall image at y = -400,
                            // dragged up by 200. The bottom edge would be at 300, so translateY
                            // becomes 400 + 400 - 900 = -100 and the bottom edge stops at 400.
                            if ((imageY + translateY + imageHeight) < view.getHeight())
                                translateY = view.getHeight() - imageY - imageHeight;


                            frameMatrix7.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10) {
                                // The pinch also starts from the snapshot, so each move's ratio is
                                // measured against the start of the pinch.
                                frameMatrix7.set(CollageState.matrixI);
                                float tScale = (newDist / startSpacing);
                                float matrixScale[] = new float[9];
                                frameMatrix7.getValues(matrixScale);
                                // Example: at scale 3, a ratio of 3.5 would reach 10.5, so the
                                // ratio drops to 9.5 / 3, about 3.17.
                                if ((matrixScale[Matrix.MSCALE_X]) * tScale > 9.5) {
                                    tScale = 9.5f / matrixScale[Matrix.MSCALE_X];
                                } else if ((matrixScale[Matrix.MSCALE_X]) * tScale < 0.3) {
                                    tScale = 0.3f / matrixScale[Matrix.MSCALE_X];
                                }
                                frameMatrix7.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Returns frame 7's gesture to idle.
                        touchMode = 0;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                        // New snapshot for frame 7 as the second finger lands.
                        CollageState.matrixI.set(frameMatrix7);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                }
                // Frame 7's matrix is shown after each event.
                view.setImageMatrix(frameMatrix7);
                if (!gesture)
                    return multiTouchHandled;
                else return gesture;
            }

        });


        // Drop handling for cornerImage1, which serves as frame1's drop target. Returning true for
        // every event, ACTION_DRAG_STARTED included, keeps this listener subscribed to the rest of
        // the drag, ACTION_DRAG_ENDED among them.
        cornerDropListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent de) {
                int action = de.getAction();
                // The highlight drawable is loaded from resources on every event, whatever its
                // action.
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                // Handles each of the expected events
                switch (action) {

                    // When the drag event starts
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // Highlights the view while a drag is over it
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    // Restores the background when the drag leaves the view
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps the images of the dragged frame and frame1
                    case DragEvent.ACTION_DROP:
                        // The local state is the frame handed to startDrag in onLongPress, and its
                        // drawable is exchanged with frame1's. Dropping frame1 on its own corner
                        // swaps it with itself and changes nothing.
                        ImageView input = (ImageView) de.getLocalState();
                        Drawable inputDrawable = frame1.getDrawable();
                        Drawable targetDrawable = input.getDrawable();
                        input.setImageDrawable(inputDrawable);
                        frame1.setImageDrawable(targetDrawable);

                        break;
                    // Handles ending the drag event
                    case DragEvent.ACTION_DRAG_ENDED:
                        // ACTION_DRAG_ENDED reaches each listener that accepted the drag's start.
                        // So each corner listener that saw the start resets its frame to
                        // CENTER_CROP and clears its matrixSaved flag, discarding that frame's pan
                        // and zoom whether or not it took part in the swap.
                        v.setBackgroundDrawable(defaultBackground);
                       frame1.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                    default:


                        break;
                }
                // True is returned for every action, which also marks the drop as accepted.
                return true;
            }

        };
        // Same handling as cornerDropListener1, applied to cornerImage2 and frame2.
        cornerDropListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent de) {
                int action = de.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                // Handles each of the expected events
                switch (action) {

                    // When the drag event starts
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // Highlights the view while a drag is over it
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    // Restores the background when the drag leaves the view
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps the images of the dragged frame and frame2
                    case DragEvent.ACTION_DROP:
                        // Example: long-pressing frame5 and dropping on cornerImage2 gives frame2
                        // frame5's image and frame5 frame2's.
                        ImageView input = (ImageView) de.getLocalState();
                        Drawable inputDrawable = frame2.getDrawable();
                        Drawable targetDrawable = input.getDrawable();
                        input.setImageDrawable(inputDrawable);
                        frame2.setImageDrawable(targetDrawable);

                        break;
                    // Handles ending the drag event
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Resets frame2 to CENTER_CROP whichever frame was dragged.
                        v.setBackgroundDrawable(defaultBackground);
                         frame2.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                    default:

                        break;
                }
                return true;
            }

        };
        // Same handling, applied to cornerImage3 and frame3.
        cornerDropListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent de) {
                int action = de.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                // Handles each of the expected events
                switch (action) {

                    // When the drag event starts
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // Highlights the view while a drag is over it
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    // Restores the background when the drag leaves the view
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps the images of the dragged frame and frame3
                    case DragEvent.ACTION_DROP:
                        // Only the drawables are exchanged; both frames keep their current
                        // matrices until the reset at ACTION_DRAG_ENDED.
                        ImageView input = (ImageView) de.getLocalState();
                        Drawable inputDrawable = frame3.getDrawable();
                        Drawable targetDrawable = input.getDrawable();
                        input.setImageDrawable(inputDrawable);
                        frame3.setImageDrawable(targetDrawable);

                        break;
                    // Handles ending the drag event
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Clearing matrixSaved3 makes frame3's next touch copy the fresh
                        // CENTER_CROP matrix.
                        v.setBackgroundDrawable(defaultBackground);
                         frame3.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                    default:

                        break;
                }
                return true;
            }

        };
        // Same handling, applied to cornerImage4 and frame4.
        cornerDropListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent de) {
                int action = de.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                // Handles each of the expected events
                switch (action) {

                    // When the drag event starts
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // Highlights the view while a drag is over it
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    // Restores the background when the drag leaves the view
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps the images of the dragged frame and frame4
                    case DragEvent.ACTION_DROP:
                        // The cast expects the drag's local state to be an ImageView, as the
                        // frames passed by onLongPress are.
                        ImageView input = (ImageView) de.getLocalState();
                        Drawable inputDrawable = frame4.getDrawable();
                        Drawable targetDrawable = input.getDrawable();
                        input.setImageDrawable(inputDrawable);
                        frame4.setImageDrawable(targetDrawable);

                        break;
                    // Handles ending the drag event
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Puts frame4 back in CENTER_CROP after the drag.
                        v.setBackgroundDrawable(defaultBackground);
                       frame4.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                    default:

                        break;
                }
                return true;
            }

        };
        // Same handling, applied to cornerImage5 and frame5.
        cornerDropListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent de) {
                int action = de.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                // Handles each of the expected events
                switch (action) {

                    // When the drag event starts
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // Highlights the view while a drag is over it
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    // Restores the background when the drag leaves the view
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps the images of the dragged frame and frame5
                    case DragEvent.ACTION_DROP:
                        // After the exchange, the dragged frame shows frame5's former drawable and
                        // frame5 shows the dragged one.
                        ImageView input = (ImageView) de.getLocalState();
                        Drawable inputDrawable = frame5.getDrawable();
                        Drawable targetDrawable = input.getDrawable();
                        input.setImageDrawable(inputDrawable);
                        frame5.setImageDrawable(targetDrawable);

                        break;
                    // Handles ending the drag event
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Frame5 returns to CENTER_CROP and forgets its pan and zoom.
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                    default:

                        break;
                }
                return true;
            }

        };
        // Same handling, applied to cornerImage6 and frame6.
        cornerDropListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent de) {
                int action = de.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                // Handles each of the expected events
                switch (action) {

                    // When the drag event starts
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // Highlights the view while a drag is over it
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    // Restores the background when the drag leaves the view
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps the images of the dragged frame and frame6
                    case DragEvent.ACTION_DROP:
                        // Both setImageDrawable calls happen during the drop, before
                        // ACTION_DRAG_ENDED resets the scale type.
                        ImageView input = (ImageView) de.getLocalState();
                        Drawable inputDrawable = frame6.getDrawable();
                        Drawable targetDrawable = input.getDrawable();
                        input.setImageDrawable(inputDrawable);
                        frame6.setImageDrawable(targetDrawable);

                        break;
                    // Handles ending the drag event
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Frame6 returns to CENTER_CROP and will copy its matrix again on the next
                        // touch.
                        v.setBackgroundDrawable(defaultBackground);
                         frame6.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                    default:

                        break;
                }
                return true;
            }

        };
        // Same handling, applied to cornerImage7 and frame7.
        cornerDropListener7 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent de) {
                int action = de.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                // Handles each of the expected events
                switch (action) {

                    // When the drag event starts
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // Highlights the view while a drag is over it
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    // Restores the background when the drag leaves the view
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps the images of the dragged frame and frame7
                    case DragEvent.ACTION_DROP:
                        // The drawables of the dragged frame and frame7 trade places.
                        ImageView input = (ImageView) de.getLocalState();
                        Drawable inputDrawable = frame7.getDrawable();
                        Drawable targetDrawable = input.getDrawable();
                        input.setImageDrawable(inputDrawable);
                        frame7.setImageDrawable(targetDrawable);

                        break;
                    // Handles ending the drag event
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Frame7 returns to CENTER_CROP after the drag.
                        v.setBackgroundDrawable(defaultBackground);
                         frame7.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                    default:

                        break;
                }
                return true;
            }

        };
        // Binds cornerImageN to cornerDropListenerN, so a drop on the Nth corner image swaps with
        // frameN.
        cornerImage1.setOnDragListener(cornerDropListener1);
        cornerImage2.setOnDragListener(cornerDropListener2);
        cornerImage3.setOnDragListener(cornerDropListener3);
        cornerImage4.setOnDragListener(cornerDropListener4);
        cornerImage5.setOnDragListener(cornerDropListener5);
        cornerImage6.setOnDragListener(cornerDropListener6);
        cornerImage7.setOnDragListener(cornerDropListener7);


        return view;
    }

    /**
     * Clears the static views and listeners. Each anonymous listener holds a reference to this
     * fragment, and while those static fields are set they keep it and its views reachable after
     * destruction. System.gc only requests a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = cornerImage4 = null;
        cornerImage5 = cornerImage6 = cornerImage7 = null;
        cornerDropListener1 = cornerDropListener2 = cornerDropListener3 = null;
        cornerDropListener4 = cornerDropListener5 = cornerDropListener6 = null;
        cornerDropListener7 = null;

        System.gc();

    }

    /**
     * GestureDetector schedules its long press on ACTION_DOWN regardless of this return value, so
     * onLongPress still fires even though onDown reports the event as not handled.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Taps are not consumed here.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Returns false; panning is done by the touch listeners, not by this callback.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Starts a drag of the pressed frame, chosen by touchedFrame because every frame detector
     * shares this callback. lastEvent is set before any detector sees an event, so it is non-null
     * here, and requiring a single pointer stops a press that became a pinch from starting a drag.
     * The frame goes in as the drag's local state, which the drop listeners read to swap images.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (touchedFrame == 1 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            // The frame stays visible while its drag shadow moves, and its own onLongPress is then
            // called with the same event.
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);

        } else if (touchedFrame == 2 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);

        } else if (touchedFrame == 3 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);

        } else if (touchedFrame == 4 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);

        } else if (touchedFrame == 5 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);

        } else if (touchedFrame == 6 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(e);

        } else if (touchedFrame == 7 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(e);

        }
    }

    /**
     * Flings are not consumed here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Only delegates; nothing is saved when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * One step of a combined transform: scale factor, rotation angle, pivot, translation and the
     * allowed scale range, filled in by ScaleHandler.onScale.
     */
    private class TransformState {
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;

        public float transX;
        public float transY;

        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Receives multi-touch callbacks for every frame. onScaleBegin records the focus point and
     * span vector, and onScale measures scale, rotation and translation against those starting
     * values into a TransformState.
     */
    private class ScaleHandler extends MultiTouchDetector.MultiTouchListener {

        private float focusX; // the pinch point.
        private float focusY;
        /**
         * Span vector recorded at the start of the gesture; onScale does not update it, so the
         * rotation is the angle from the start vector to the current one, not a change between
         * events.
         */
        private AngleTracker lastVector = new AngleTracker();

        /**
         * When a flag is false, its part of the transform is neutral: scale 1, rotation 0 or
         * translation 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;

        /**
         * Copied into minScaleLimit and maxScaleLimit of each TransformState; onScale does not
         * clamp with them itself.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {

            // The focus and span vector at this moment become the reference for every onScale call
            // in the gesture.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastVector.set(detector.getCurrentSpanVector());

            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {

            // A new TransformState is built on every call.
            TransformState tr = new TransformState();

            tr.scale = scaleEnabled ? detector.getScaleFactor() : 1;
            tr.rotation = rotateEnabled ? AngleTracker.getAngle(lastVector, detector.getCurrentSpanVector()) : 0;
            // Translation is how far the focus has moved since onScaleBegin. Example: a focus that
            // began at (200, 300) and is now at (230, 290) gives transX 30 and transY -10.
            tr.transX = translateEnabled ? detector.getFocusX() - focusX : 0;
            tr.transY = translateEnabled ? detector.getFocusY() - focusY : 0;
            // The pivot is the focus from the start of the gesture, not the current one.
            tr.pivotX = focusX;
            tr.pivotY = focusY;
            tr.minScaleLimit = minScale;
            tr.maxScaleLimit = maxScale;

            return false;
        }
    }
}

/*
 * Shows an eight-frame photo collage and lets the user pan, pinch-zoom and swap the picture in
 * each frame. onCreateView inflates the layout, finds the eight frames and their eight corner
 * views, applies margins and a background from CollageState, and attaches one touch listener per
 * frame and one drag listener per corner. On the first finger down, each touch listener copies the
 * frame's image matrix into a static CollageState matrix. Every later move rebuilds the frame
 * matrix from that copy and applies a bounded pan or a clamped scale. A long press starts a drag
 * of the last touched frame, and dropping it on a corner swaps the two drawables;
 * onActivityCreated and onActivityResult fill the frames from CollageState bitmaps.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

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
 * Implements OnGestureListener so that all eight GestureDetectors report to this one object. Only
 * onLongPress does real work; the other callbacks return false or do nothing, so the touch
 * listeners mostly rely on their own switch statements.
 */
public class EightFrameFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * The eight image frames. The digit in each name ties the frame to the frameParams,
     * frameMatrix, matrixSaved, gestureDetector, cornerImage and drag listener with the same
     * digit, and to the touchedFrame value its listener writes.
     */
    ZoomableRelativeLayout imageFrame1 , imageFrame2, imageFrame3, imageFrame4, imageFrame5, imageFrame6, imageFrame7, imageFrame8;
    /**
     * Built in onCreateView, one instance per frame: MATCH_PARENT in both directions with a
     * uniform margin of CollageState.maxCount on all four sides.
     */
    RelativeLayout.LayoutParams frameParams1 = null, frameParams2 = null, frameParams3 = null, frameParams4 = null, frameParams5 = null, frameParams6 = null , frameParams7=null,frameParams8=null;
    /**
     * Becomes true on a frame's first ACTION_DOWN, when its center-crop matrix is copied and the
     * frame switches to MATRIX scaling. A corner drag listener sets it back to false when a drag
     * ends, so the next touch copies the freshly computed center-crop matrix again.
     */
    private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4, matrixSaved5, matrixSaved6, matrixSaved7, matrixSaved8;

    private LinearLayout rootLayout;
    /**
     * Put back on a corner view when a drag leaves it or ends, replacing the drop-target
     * highlight.
     */
    private Drawable defaultBackground;
    /**
     * Scratch buffer for the nine values of a frame matrix, reused by the drag branch of every
     * touch listener. Sharing it works because touch events are delivered one at a time on the UI
     * thread.
     */
    private float[] matrixValues = new float[9];

    /**
     * Working matrix of each frame. It is rebuilt from a CollageState snapshot on each move and
     * pushed to the view with setImageMatrix at the end of every touch event.
     */
    private Matrix frameMatrix1 =new Matrix(), frameMatrix2 =new Matrix(), frameMatrix3 =new Matrix(), frameMatrix4 =new Matrix(), frameMatrix5 =new Matrix(), frameMatrix6 =new Matrix(),
            frameMatrix7 =new Matrix(), frameMatrix8 =new Matrix();

     /**
      * Translation and drawn size of the touched frame's image, read from its snapshot matrix on
      * each drag move and used to keep the image covering the frame.
      */
     float offsetX =  0, offsetY =  0, scaledWidth = 0, scaledHeight = 0;
    /**
     * Finger offset from downPoint, clamped per axis before it is added to the snapshot
     * translation.
     */
    private float translateX, translateY;
    /**
     * Number 1 to 8 of the frame touched most recently. The shared onLongPress callback has no
     * other way to tell which frame's detector fired.
     */
    private int touchedFrame;
    /**
     * Static, like the drag listeners below, and set to null again in onDestroy.
     */
    public static ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4, cornerImage5, cornerImage6, cornerImage7, cornerImage8; //from which corner is being used to swap
    /**
     * Each listener is built in onCreateView and installed on the corner view with the same index.
     */
    public static View.OnDragListener firstFrameDrag, secondFrameDrag, thirdFrameDrag, fourthFrameDrag, fifthFrameDrag, sixthFrameDrag, seventhFrameDrag, eighthFrameDrag;

    // For Touch
    int touchMode = 0; // none,drag,pinch
    float lastScale = 0;
    /**
     * Where the single finger went down, in the frame's coordinates. Drag moves are measured from
     * this point rather than from the previous move, because each move restarts from the snapshot
     * matrix.
     */
    PointF downPoint = new PointF();
    /**
     * Pivot of the pinch, fixed at the moment the second finger lands. It does not follow the
     * fingers afterwards.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger lands, used as the denominator of the pinch ratio.
     */
    float pinchStartDistance = 1f;
    /**
     * Finger positions at pinch start, stored as x0, x1, y0, y1; set back to null on a new down or
     * when a finger lifts.
     */
    float[] pinchStartCoords = null;
    float lastRatio = 0;
    /**
     * One detector for all eight frames, with the touched view passed on each call. While it
     * reports a gesture in progress, the frame's GestureDetector is not fed that event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One per frame, but all built with this fragment as listener, so their callbacks share
     * touchedFrame and lastEvent.
     */
    private GestureDetector gestureDetector1,gestureDetector2,gestureDetector3,gestureDetector4, gestureDetector5,gestureDetector6, gestureDetector7,gestureDetector8;
    /**
     * Private copy of the latest touch event for any frame. onLongPress reads its pointer count,
     * which is why keepLastEvent runs before the detectors in every touch listener.
     */
    MotionEvent lastEvent;

    /**
     * Runs after onCreateView, so all eight frames exist. For each frame a FlagState flag picks
     * one CollageState bitmap; otherwise a second bitmap is shown if it is not null. When neither
     * applies, the frame keeps whatever the layout gave it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // Example: with flagA false and bitmapSlotA set, frame 1 shows bitmapSlotA; with flagA
        // true it shows bitmapSlotN even if bitmapSlotN is null.
        if (FlagState.flagA == true)
            imageFrame1.setImageBitmap(CollageState.bitmapSlotN);
        else if (CollageState.bitmapSlotA != null)
            imageFrame1.setImageBitmap(CollageState.bitmapSlotA);

        if (FlagState.flagB == true)
            imageFrame2.setImageBitmap(CollageState.bitmapSlotO);
        else if (CollageState.bitmapSlotBLower != null)
            imageFrame2.setImageBitmap(CollageState.bitmapSlotBLower);

        if (FlagState.flagC == true)
            imageFrame3.setImageBitmap(CollageState.bitmapSlotP);
        else if (CollageState.bitmapSlotC != null)
            imageFrame3.setImageBitmap(CollageState.bitmapSlotC);

        if (FlagState.flagD == true)
            imageFrame4.setImageBitmap(CollageState.bitmapSlotQ);
        else if (CollageState.bitmapSlotD != null)
            imageFrame4.setImageBitmap(CollageState.bitmapSlotD);

        if (FlagState.flagE == true)
            imageFrame5.setImageBitmap(CollageState.bitmapSlotR);
        else if (CollageState.bitmapSlotE != null)
            imageFrame5.setImageBitmap(CollageState.bitmapSlotE);

        if (FlagState.flagE == true)
            imageFrame6.setImageBitmap(CollageState.bitmapSlotS);
        else if (CollageState.bitmapSlotF != null)
            imageFrame6.setImageBitmap(CollageState.bitmapSlotF);

        if (FlagState.flagE == true)
            imageFrame7.setImageBitmap(CollageState.bitmapSlotT);
        else if (CollageState.bitmapSlotG != null)
            imageFrame7.setImageBitmap(CollageState.bitmapSlotG);

        if (FlagState.flagE == true)
            imageFrame8.setImageBitmap(CollageState.bitmapSlotU);
        else if (CollageState.bitmapSlotH != null)
            imageFrame8.setImageBitmap(CollageState.bitmapSlotH);
    }

    /**
     * Request codes 1 to 8 stand for frames 1 to 8. On RESULT_OK the frame is reloaded from its
     * CollageState slot, not from the returned Intent, so the slot has to be filled before this
     * runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: code 3 with RESULT_OK and a non-null bitmapSlotC redraws imageFrame3. A
        // cancelled result or a null slot leaves the frame unchanged. The ifs are independent, but
        // only one can match a given code.
        if (requestCode == 1) {
            // RESULT_OK is the static Activity constant, reached here through the activity
            // instance.
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null)
                    imageFrame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null)
                    imageFrame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null)
                    imageFrame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD != null)
                    imageFrame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }

        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE != null)
                    imageFrame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }

        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotF != null)
                    imageFrame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }

        if (requestCode == 7) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotG != null)
                    imageFrame7.setImageBitmap(CollageState.bitmapSlotG);
            }
        }

        if (requestCode == 8) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotH != null)
                    imageFrame8.setImageBitmap(CollageState.bitmapSlotH);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Wires the whole screen in a fixed order: find the views, size them, scale the container,
     * build the detectors, then attach the touch and drag listeners. The listener bodies refer to
     * the frame fields, so the frames must be assigned before any event can arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain the eight frame ids, the eight corner ids, linny and zoming. A
        // missing id leaves a null field, and the first setter call on it throws.
        View masterView = inflater.inflate(R.layout.eight4_fragment_layout, container, false);

        // Each frame is cast to ZoomableRelativeLayout, yet the touch listeners cast the same view
        // to ImageView and call setImageBitmap and setScaleType on it, so that type must extend
        // ImageView.
        imageFrame1 = (ZoomableRelativeLayout) masterView.findViewById(R.id.image_division2_firstframe_1);
        imageFrame2 = (ZoomableRelativeLayout) masterView.findViewById(R.id.image_division2_firstframe_2);
        imageFrame3 = (ZoomableRelativeLayout) masterView.findViewById(R.id.image_division2_firstframe_3);
        imageFrame4 = (ZoomableRelativeLayout) masterView.findViewById(R.id.image_division2_firstframe_4);
        imageFrame5 = (ZoomableRelativeLayout) masterView.findViewById(R.id.image_division2_firstframe_5);
        imageFrame6 = (ZoomableRelativeLayout) masterView.findViewById(R.id.image_division2_firstframe_6);
        imageFrame7 = (ZoomableRelativeLayout) masterView.findViewById(R.id.image_division2_firstframe_7);
        imageFrame8 = (ZoomableRelativeLayout) masterView.findViewById(R.id.image_division2_firstframe_8);

        // Every frame starts in CENTER_CROP, so the image fills its frame. The first touch copies
        // the matrix the view computed for this mode before switching to MATRIX, so the picture
        // does not jump.
        imageFrame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame8.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Corner views are matched to frames by position: the id with no suffix goes with frame 1,
        // and suffixes 1 to 7 go with frames 2 to 8.
        cornerImage1 = (ImageView) masterView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) masterView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) masterView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) masterView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) masterView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) masterView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) masterView.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView) masterView.findViewById(R.id.image_division2_secondframe_corner7);

        // Collage background: a solid color taken from CollageState.selectedIndex when no
        // background bitmap is set, otherwise the bitmap wrapped in a BitmapDrawable.
        rootLayout = (LinearLayout) masterView.findViewById(R.id.linny);
        if (CollageState.bitmapSlotX == null)
            rootLayout.setBackgroundColor( CollageState.selectedIndex);
        else
        {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices go through
            // the deprecated setBackgroundDrawable.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            else
            rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // Each frame gets its own LayoutParams object, so setting one frame's margins cannot
        // change another's.
        frameParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams4 = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams6 = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams7 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams8 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Same margin on all sides. Example: maxCount 10 leaves a 10-pixel gap around each frame.
        // Values are in pixels, as setMargins takes them.
        frameParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Replaces the layout params the frames were inflated with, so the XML sizes and margins
        // of the frames give way to these.
        imageFrame1.setLayoutParams(frameParams1);
        imageFrame2.setLayoutParams(frameParams2);
        imageFrame3.setLayoutParams(frameParams3);
        imageFrame4.setLayoutParams(frameParams4);
        imageFrame5.setLayoutParams(frameParams5);
        imageFrame6.setLayoutParams(frameParams6);
        imageFrame7.setLayoutParams(frameParams7);
        imageFrame8.setLayoutParams(frameParams8);

        // Container that holds the frames, scaled as a whole.
        LinearLayout zomer = (LinearLayout) masterView.findViewById(R.id.zoming);

        // Scaling is about the view's pivot and changes only drawing, not layout. A zoomScale of 1
        // leaves the collage at its laid-out size. Touch coordinates reaching the frames are
        // mapped back into their unscaled local space by the platform.
        zomer.setScaleX(HomeActivity.zoomScale);
        zomer.setScaleY(HomeActivity.zoomScale);

        // ScaleListener only computes a transform from the detector's values. The frame matrices
        // are changed by the switch statements in the touch listeners, not by this detector.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Built with the single-argument constructor. Each detector is fed only by its own frame's
        // listener, and only while the multi-touch detector reports no gesture in progress.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);

        // Touch handling for frame 1. On down, the frame matrix is copied into
        // CollageState.matrixC, and every later move starts again from that copy, so the movement
        // is always measured from the gesture's start. touchMode 1 pans within bounds and
        // touchMode 2 scales within 0.30 to 9.5. The matrix is written back to the view after
        // every event.
        imageFrame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Set before anything else so that a long press fired by this event's detector
                // drags frame 1.
                touchedFrame = 1;
                ImageView frameZoom;
                boolean result;

                frameZoom = (ImageView)view;
                // Stored before the detectors run, because the GestureDetector may call
                // onLongPress, which reads lastEvent.
                keepLastEvent(event);
                // The multi-touch detector always sees the event; its return value is kept as a
                // fallback for the listener's result.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frameZoom, event);
                result = scaleDetector.isInProgress();

                // The GestureDetector runs only when no multi-touch gesture is in progress, which
                // keeps two-finger gestures from also counting as taps or long presses.
                if (!result)
                    result = gestureDetector1.onTouchEvent(event);

                // Any touch on a frame deselects the text container when the text mode is 3, and
                // the sticker editor when the sticker mode is 3, provided they exist.
                if (TextActivity.targetMode == 3)
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3)
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();

                // Masking strips the pointer index from the action, so a second or third finger
                // going down or up matches the POINTER cases whatever its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Done only once per center-crop period. In CENTER_CROP the view computes
                        // its own matrix. Copying it before switching to MATRIX keeps the picture
                        // where it was; without the copy, the identity frameMatrix1 would be
                        // applied at the end of this event.
                        if (!matrixSaved1) {
                            Matrix oldMatrix = imageFrame1.getImageMatrix();
                            frameMatrix1.set(oldMatrix);

                            imageFrame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;}

                        HomeActivity.gridIndex = 1;
                        // Snapshot that every following move of this gesture restarts from; it is
                        // shared static state, so frames use different CollageState matrices.
                        CollageState.matrixC.set(frameMatrix1);
                        downPoint.set(event.getX(), event.getY());
                        // 1 means dragging. It stays 1 until a second finger lands or any extra
                        // finger lifts.
                        touchMode = 1;
                        pinchStartCoords = null;

                        break;
                    }

                    // touchMode is left as it is; the next ACTION_DOWN sets it again before any
                    // move is processed.
                    case MotionEvent.ACTION_UP:
                        break;

                    // Lifting any finger while several are down stops both drag and pinch. The
                    // finger still down does not pan again until a new gesture starts, since moves
                    // with touchMode 0 do nothing.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    // Runs each time a further finger lands. It takes a new snapshot that includes
                    // any pan done so far, so the pinch builds on the current position rather than
                    // the one at first touch.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        midpoint(midPoint, event);
                        touchMode = 2;

                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && frameZoom.getDrawable() != null) {
                            // Restarting from the snapshot makes the translation the total offset
                            // since downPoint, so rounding does not build up across move events.
                            frameMatrix1.set(CollageState.matrixC);

                            frameMatrix1.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            // Drawn image size. Example: a 1000×800 drawable at scale 0.6 covers
                            // 600×480 view pixels.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * frameZoom.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * frameZoom.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;

                            // Keeps the left edge at or left of the frame's left edge. Example:
                            // offsetX −50, finger moved +80 gives 30 > 0, so translateX becomes 50
                            // and the image's left edge lands exactly at 0.
                            if ((offsetX + translateX) > 0) {
                                translateX = -offsetX;
                            }

                            // Keeps the right edge at or right of the frame's right edge. Example:
                            // offsetX −50, width 600, frame 400, finger moved −300: −50 − 300 +
                            // 600 = 250 < 400, so translateX = 400 + 50 − 600 = −150. If the image
                            // is narrower than the frame, both tests fire and this later one
                            // decides, pinning the right edge.
                            if ((offsetX + translateX + scaledWidth) < frameZoom.getWidth()) {
                                translateX = frameZoom.getWidth() - offsetX - scaledWidth;
                            }

                            // Same rule as the left edge, applied to the top: the image's top may
                            // not come below the frame's top.
                            if ((offsetY + translateY) > 0) {
                                translateY = -offsetY;
                            }

                            // Same rule for the bottom edge. This check runs after the top one, so
                            // it wins when the image is shorter than the frame.
                            if ((offsetY + translateY + scaledHeight) < frameZoom.getHeight()) {
                                translateY = frameZoom.getHeight() - offsetY - scaledHeight;
                            }

                            // Applied after the translation already in the snapshot, so the result
                            // is snapshot plus the clamped offset.
                            frameMatrix1.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            // Only exactly two fingers scale; with three or more, moves are
                            // ignored until fingers lift.
                            if (event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                // Spacings of 10 pixels or less are ignored, so fingers almost
                                // touching cannot produce a huge or tiny ratio.
                                if (newDist > 10f) {
                                    // Restarting from the pinch-start snapshot makes the ratio
                                    // apply to the scale the image had when the second finger
                                    // landed.
                                    frameMatrix1.set(CollageState.matrixC);

                                    // Current finger spacing over the spacing at pinch start.
                                    // Example: 200 pixels at start and 300 now gives 1.5.
                                    float scale_ = newDist / pinchStartDistance;
                                    float[] values_ = new float[9];
                                    frameMatrix1.getValues(values_);

                                    // Reads only the X scale; X and Y are scaled by the same
                                    // factor here, so one value stands for both.
                                    float curr = values_[Matrix.MSCALE_X];

                                    // Clamps the resulting scale to 0.30 to 9.5. Example: curr 8
                                    // and ratio 1.5 would give 12, so the ratio becomes 9.5 / 8 =
                                    // 1.1875. Curr 0.5 and ratio 0.4 would give 0.2, so it becomes
                                    // 0.30 / 0.5 = 0.6.
                                    if ((curr * scale_) > 9.5) {
                                        scale_ = 9.5f / curr;
                                    } else if ((curr * scale_) < 0.30) {
                                        scale_ = 0.30f / curr;
                                    }

                                    // Scales about the midpoint recorded at pinch start, so that
                                    // point of the image stays under the fingers' starting center.
                                    frameMatrix1.postScale(scale_, scale_, midPoint.x, midPoint.y);
                                }
                            }
                        }
                    }
                    break;

                }

                // Runs for every action, including down, up and ignored moves, so after each event
                // the view shows frameMatrix1.
                frameZoom.setImageMatrix(frameMatrix1);

                // The result is true if a multi-touch gesture is in progress, else the
                // GestureDetector's answer, else what the multi-touch detector returned for this
                // event.
                if (!result)
                    result = multiTouchHandled;

                return result;
            }
        });

        // Frame 2 runs the same flow as frame 1, with frameMatrix2, matrixSaved2 and
        // gestureDetector2, and CollageState.matrixD as its snapshot.
        imageFrame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Tells onLongPress that frame 2 is the one to drag.
                touchedFrame = 2;
                ImageView frameZoom;
                boolean result;

                frameZoom = (ImageView)view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frameZoom, event);
                result = scaleDetector.isInProgress();

                if (!result)
                    result = gestureDetector2.onTouchEvent(event);

                if (TextActivity.targetMode == 3)
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3)
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // The frame-2 center-crop matrix is copied once, until a corner drag
                        // clears matrixSaved2.
                        if (!matrixSaved2) {
                            Matrix oldMatrix = imageFrame2.getImageMatrix();
                            frameMatrix2.set(oldMatrix);

                            imageFrame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixD is the baseline for this gesture's moves on frame 2. It is taken
                        // again at every ACTION_DOWN and every extra finger down.
                        CollageState.matrixD.set(frameMatrix2);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixD.set(frameMatrix2);
                        midpoint(midPoint, event);
                        touchMode = 2;

                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && frameZoom.getDrawable() != null) {
                            // Frame 2's drag restarts from matrixD on each move, then clamps the
                            // offset so the image keeps covering the frame on both axes.
                            frameMatrix2.set(CollageState.matrixD);

                            frameMatrix2.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * frameZoom.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * frameZoom.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;

                            if ((offsetX + translateX) > 0) {
                                translateX = -offsetX;
                            }

                            if ((offsetX + translateX + scaledWidth) < frameZoom.getWidth()) {
                                translateX = frameZoom.getWidth() - offsetX - scaledWidth;
                            }

                            if ((offsetY + translateY) > 0) {
                                translateY = -offsetY;
                            }

                            if ((offsetY + translateY + scaledHeight) < frameZoom.getHeight()) {
                                translateY = frameZoom.getHeight() - offsetY - scaledHeight;
                            }

                            frameMatrix2.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // Frame 2's pinch restarts from matrixD and keeps the product
                                    // of old scale and ratio within 0.30 to 9.5.
                                    frameMatrix2.set(CollageState.matrixD);

                                    float scale_ = newDist / pinchStartDistance;
                                    float[] values_ = new float[9];
                                    frameMatrix2.getValues(values_);

                                    float curr = values_[Matrix.MSCALE_X];

                                    if ((curr * scale_) > 9.5) {
                                        scale_ = 9.5f / curr;
                                    } else if ((curr * scale_) < 0.30) {
                                        scale_ = 0.30f / curr;
                                    }

                                    frameMatrix2.postScale(scale_, scale_, midPoint.x, midPoint.y);
                                }
                            }
                        }
                    }
                    break;

                }

                // Written back after every event, as for frame 1.
                frameZoom.setImageMatrix(frameMatrix2);

                if (!result)
                    result = multiTouchHandled;

                return result;
            }
        });

        // Frame 3 uses the same steps, with frameMatrix3, matrixSaved3 and gestureDetector3, and
        // CollageState.matrixE as its snapshot.
        imageFrame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks frame 3 as the long-press target.
                touchedFrame = 3;
                ImageView frameZoom;
                boolean result;

                frameZoom = (ImageView)view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frameZoom, event);
                result = scaleDetector.isInProgress();

                if (!result)
                    result = gestureDetector3.onTouchEvent(event);

                if (TextActivity.targetMode == 3)
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3)
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved3) {
                            Matrix oldMatrix = imageFrame3.getImageMatrix();
                            frameMatrix3.set(oldMatrix);

                            imageFrame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixE holds frame 3's matrix at touch start; moves rebuild
                        // frameMatrix3 from it instead of adding to the previous move.
                        CollageState.matrixE.set(frameMatrix3);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixE.set(frameMatrix3);
                        midpoint(midPoint, event);
                        touchMode = 2;

                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && frameZoom.getDrawable() != null) {
                            // Pan for frame 3, bounded so no gap opens between the image and the
                            // frame's edges.
                            frameMatrix3.set(CollageState.matrixE);

                            frameMatrix3.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * frameZoom.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * frameZoom.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;

                            if ((offsetX + translateX) > 0) {
                                translateX = -offsetX;
                            }

                            if ((offsetX + translateX + scaledWidth) < frameZoom.getWidth()) {
                                translateX = frameZoom.getWidth() - offsetX - scaledWidth;
                            }

                            if ((offsetY + translateY) > 0) {
                                translateY = -offsetY;
                            }

                            if ((offsetY + translateY + scaledHeight) < frameZoom.getHeight()) {
                                translateY = frameZoom.getHeight() - offsetY - scaledHeight;
                            }

                            frameMatrix3.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // Pinch for frame 3, scaled about the pinch-start midpoint.
                                    frameMatrix3.set(CollageState.matrixE);

                                    float scale_ = newDist / pinchStartDistance;
                                    float[] values_ = new float[9];
                                    frameMatrix3.getValues(values_);

                                    float curr = values_[Matrix.MSCALE_X];

                                    if ((curr * scale_) > 9.5) {
                                        scale_ = 9.5f / curr;
                                    } else if ((curr * scale_) < 0.30) {
                                        scale_ = 0.30f / curr;
                                    }

                                    frameMatrix3.postScale(scale_, scale_, midPoint.x, midPoint.y);
                                }
                            }
                        }
                    }
                    break;

                }

                frameZoom.setImageMatrix(frameMatrix3);

                if (!result)
                    result = multiTouchHandled;

                return result;
            }
        });

        // Frame 4 uses the same steps, with frameMatrix4, matrixSaved4 and gestureDetector4, and
        // CollageState.matrixF as its snapshot.
        imageFrame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks frame 4 as the long-press target.
                touchedFrame = 4;
                ImageView frameZoom;
                boolean result;

                frameZoom = (ImageView)view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frameZoom, event);
                result = scaleDetector.isInProgress();

                if (!result)
                    result = gestureDetector4.onTouchEvent(event);

                if (TextActivity.targetMode == 3)
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3)
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved4) {
                            Matrix oldMatrix = imageFrame4.getImageMatrix();
                            frameMatrix4.set(oldMatrix);

                            imageFrame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixF is frame 4's gesture-start baseline, taken again when a second
                        // finger lands.
                        CollageState.matrixF.set(frameMatrix4);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixF.set(frameMatrix4);
                        midpoint(midPoint, event);
                        touchMode = 2;

                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && frameZoom.getDrawable() != null) {
                            // Pan for frame 4, measured from downPoint against the matrixF
                            // baseline.
                            frameMatrix4.set(CollageState.matrixF);

                            frameMatrix4.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * frameZoom.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * frameZoom.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;

                            if ((offsetX + translateX) > 0) {
                                translateX = -offsetX;
                            }

                            if ((offsetX + translateX + scaledWidth) < frameZoom.getWidth()) {
                                translateX = frameZoom.getWidth() - offsetX - scaledWidth;
                            }

                            if ((offsetY + translateY) > 0) {
                                translateY = -offsetY;
                            }

                            if ((offsetY + translateY + scaledHeight) < frameZoom.getHeight()) {
                                translateY = frameZoom.getHeight() - offsetY - scaledHeight;
                            }

                            frameMatrix4.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // Pinch for frame 4, clamped to the 0.30 to 9.5 scale range.
                                    frameMatrix4.set(CollageState.matrixF);

                                    float scale_ = newDist / pinchStartDistance;
                                    float[] values_ = new float[9];
                                    frameMatrix4.getValues(values_);

                                    float curr = values_[Matrix.MSCALE_X];

                                    if ((curr * scale_) > 9.5) {
                                        scale_ = 9.5f / curr;
                                    } else if ((curr * scale_) < 0.30) {
                                        scale_ = 0.30f / curr;
                                    }

                                    frameMatrix4.postScale(scale_, scale_, midPoint.x, midPoint.y);
                                }
                            }
                        }
                    }
                    break;

                }

                frameZoom.setImageMatrix(frameMatrix4);

                if (!result)
                    result = multiTouchHandled;

                return result;
            }
        });

        // Frame 5 uses the same steps, with frameMatrix5, matrixSaved5 and gestureDetector5, and
        // CollageState.matrixG as its snapshot.
        imageFrame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks frame 5 as the long-press target.
                touchedFrame = 5;
                ImageView frameZoom;
                boolean result;

                frameZoom = (ImageView)view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frameZoom, event);
                result = scaleDetector.isInProgress();

                if (!result)
                    result = gestureDetector5.onTouchEvent(event);

                if (TextActivity.targetMode == 3)
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3)
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved5) {
                            Matrix oldMatrix = imageFrame5.getImageMatrix();
                            frameMatrix5.set(oldMatrix);

                            imageFrame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixG is frame 5's baseline for the moves that follow.
                        CollageState.matrixG.set(frameMatrix5);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixG.set(frameMatrix5);
                        midpoint(midPoint, event);
                        touchMode = 2;

                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && frameZoom.getDrawable() != null) {
                            // Pan for frame 5 from the matrixG baseline.
                            frameMatrix5.set(CollageState.matrixG);

                            frameMatrix5.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * frameZoom.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * frameZoom.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;

                            if ((offsetX + translateX) > 0) {
                                translateX = -offsetX;
                            }

                            if ((offsetX + translateX + scaledWidth) < frameZoom.getWidth()) {
                                translateX = frameZoom.getWidth() - offsetX - scaledWidth;
                            }

                            if ((offsetY + translateY) > 0) {
                                translateY = -offsetY;
                            }

                            if ((offsetY + translateY + scaledHeight) < frameZoom.getHeight()) {
                                translateY = frameZoom.getHeight() - offsetY - scaledHeight;
                            }

                            frameMatrix5.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // Pinch for frame 5 from the matrixG baseline.
                                    frameMatrix5.set(CollageState.matrixG);

                                    float scale_ = newDist / pinchStartDistance;
                                    float[] values_ = new float[9];
                                    frameMatrix5.getValues(values_);

                                    float curr = values_[Matrix.MSCALE_X];

                                    if ((curr * scale_) > 9.5) {
                                        scale_ = 9.5f / curr;
                                    } else if ((curr * scale_) < 0.30) {
                                        scale_ = 0.30f / curr;
                                    }

                                    frameMatrix5.postScale(scale_, scale_, midPoint.x, midPoint.y);
                                }
                            }
                        }
                    }
                    break;

                }

                frameZoom.setImageMatrix(frameMatrix5);

                if (!result)
                    result = multiTouchHandled;

                return result;
            }
        });

        // Frame 6 uses the same steps, with frameMatrix6, matrixSaved6 and gestureDetector6, and
        // CollageState.matrixH as its snapshot.
        imageFrame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks frame 6 as the long-press target.
                touchedFrame = 6;
                ImageView frameZoom;
                boolean result;

                frameZoom = (ImageView)view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frameZoom, event);
                result = scaleDetector.isInProgress();

                if (!result)
                    result = gestureDetector6.onTouchEvent(event);

                if (TextActivity.targetMode == 3)
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3)
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved6) {
                            Matrix oldMatrix = imageFrame6.getImageMatrix();
                            frameMatrix6.set(oldMatrix);

                            imageFrame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixH is frame 6's baseline for the moves that follow.
                        CollageState.matrixH.set(frameMatrix6);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixH.set(frameMatrix6);
                        midpoint(midPoint, event);
                        touchMode = 2;

                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && frameZoom.getDrawable() != null) {
                            // Pan for frame 6 from the matrixH baseline.
                            frameMatrix6.set(CollageState.matrixH);

                            frameMatrix6.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * frameZoom.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * frameZoom.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;

                            if ((offsetX + translateX) > 0) {
                                translateX = -offsetX;
                            }

                            if ((offsetX + translateX + scaledWidth) < frameZoom.getWidth()) {
                                translateX = frameZoom.getWidth() - offsetX - scaledWidth;
                            }

                            if ((offsetY + translateY) > 0) {
                                translateY = -offsetY;
                            }

                            if ((offsetY + translateY + scaledHeight) < frameZoom.getHeight()) {
                                translateY = frameZoom.getHeight() - offsetY - scaledHeight;
                            }

                            frameMatrix6.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // Pinch for frame 6 from the matrixH baseline.
                                    frameMatrix6.set(CollageState.matrixH);

                                    float scale_ = newDist / pinchStartDistance;
                                    float[] values_ = new float[9];
                                    frameMatrix6.getValues(values_);

                                    float curr = values_[Matrix.MSCALE_X];

                                    if ((curr * scale_) > 9.5) {
                                        scale_ = 9.5f / curr;
                                    } else if ((curr * scale_) < 0.30) {
                                        scale_ = 0.30f / curr;
                                    }

                                    frameMatrix6.postScale(scale_, scale_, midPoint.x, midPoint.y);
                                }
                            }
                        }
                    }
                    break;

                }

                frameZoom.setImageMatrix(frameMatrix6);

                if (!result)
                    result = multiTouchHandled;

                return result;
            }
        });

        // Frame 7 uses the same steps, with frameMatrix7, matrixSaved7 and gestureDetector7, and
        // CollageState.matrixI as its snapshot.
        imageFrame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks frame 7 as the long-press target.
                touchedFrame = 7;
                ImageView frameZoom;
                boolean result;

                frameZoom = (ImageView)view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frameZoom, event);
                result = scaleDetector.isInProgress();

                if (!result)
                    result = gestureDetector7.onTouchEvent(event);

                if (TextActivity.targetMode == 3)
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3)
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved7) {
                            Matrix oldMatrix = imageFrame7.getImageMatrix();
                            frameMatrix7.set(oldMatrix);

                            imageFrame7.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixI is frame 7's baseline for the moves that follow.
                        CollageState.matrixI.set(frameMatrix7);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixI.set(frameMatrix7);
                        midpoint(midPoint, event);
                        touchMode = 2;

                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && frameZoom.getDrawable() != null) {
                            // Pan for frame 7 from the matrixI baseline.
                            frameMatrix7.set(CollageState.matrixI);

                            frameMatrix7.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * frameZoom.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * frameZoom.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;

                            if ((offsetX + translateX) > 0) {
                                translateX = -offsetX;
                            }

                            if ((offsetX + translateX + scaledWidth) < frameZoom.getWidth()) {
                                translateX = frameZoom.getWidth() - offsetX - scaledWidth;
                            }

                            if ((offsetY + translateY) > 0) {
                                translateY = -offsetY;
                            }

                            if ((offsetY + translateY + scaledHeight) < frameZoom.getHeight()) {
                                translateY = frameZoom.getHeight() - offsetY - scaledHeight;
                            }

                            frameMatrix7.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // Pinch for frame 7 from the matrixI baseline.
                                    frameMatrix7.set(CollageState.matrixI);

                                    float scale_ = newDist / pinchStartDistance;
                                    float[] values_ = new float[9];
                                    frameMatrix7.getValues(values_);

                                    float curr = values_[Matrix.MSCALE_X];

                                    if ((curr * scale_) > 9.5) {
                                        scale_ = 9.5f / curr;
                                    } else if ((curr * scale_) < 0.30) {
                                        scale_ = 0.30f / curr;
                                    }

                                    frameMatrix7.postScale(scale_, scale_, midPoint.x, midPoint.y);
                                }
                            }
                        }
                    }
                    break;

                }

                frameZoom.setImageMatrix(frameMatrix7);

                if (!result)
                    result = multiTouchHandled;

                return result;
            }
        });

        // Frame 8 uses the same steps, with frameMatrix8, matrixSaved8 and gestureDetector8, and
        // CollageState.matrixJ as its snapshot.
        imageFrame8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks frame 8 as the long-press target.
                touchedFrame = 8;
                ImageView frameZoom;
                boolean result;

                frameZoom = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frameZoom, event);
                result = scaleDetector.isInProgress();

                if (!result)
                    result = gestureDetector8.onTouchEvent(event);

                if (TextActivity.targetMode == 3)
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3)
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved8) {
                            Matrix oldMatrix = imageFrame8.getImageMatrix();
                            frameMatrix8.set(oldMatrix);

                            imageFrame8.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved8 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixJ is frame 8's baseline for the moves that follow.
                        CollageState.matrixJ.set(frameMatrix8);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixJ.set(frameMatrix8);
                        midpoint(midPoint, event);
                        touchMode = 2;

                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && frameZoom.getDrawable() != null) {
                            // Pan for frame 8 from the matrixJ baseline.
                            frameMatrix8.set(CollageState.matrixJ);

                            frameMatrix8.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * frameZoom.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * frameZoom.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;

                            if ((offsetX + translateX) > 0) {
                                translateX = -offsetX;
                            }

                            if ((offsetX + translateX + scaledWidth) < frameZoom.getWidth()) {
                                translateX = frameZoom.getWidth() - offsetX - scaledWidth;
                            }

                            if ((offsetY + translateY) > 0) {
                                translateY = -offsetY;
                            }

                            if ((offsetY + translateY + scaledHeight) < frameZoom.getHeight()) {
                                translateY = frameZoom.getHeight() - offsetY - scaledHeight;
                            }

                            frameMatrix8.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // Pinch for frame 8 from the matrixJ baseline.
                                    frameMatrix8.set(CollageState.matrixJ);

                                    float scale_ = newDist / pinchStartDistance;
                                    float[] values_ = new float[9];
                                    frameMatrix8.getValues(values_);

                                    float curr = values_[Matrix.MSCALE_X];

                                    if ((curr * scale_) > 9.5) {
                                        scale_ = 9.5f / curr;
                                    } else if ((curr * scale_) < 0.30) {
                                        scale_ = 0.30f / curr;
                                    }

                                    frameMatrix8.postScale(scale_, scale_, midPoint.x, midPoint.y);
                                }
                            }
                        }
                    }
                    break;

                }

                frameZoom.setImageMatrix(frameMatrix8);

                if (!result)
                    result = multiTouchHandled;

                return result;
            }
        });

        // Drop handling for corner 1, which stands for frame 1. The dragged frame arrives as the
        // drag's local state, set by startDrag in onLongPress. The drop swaps drawables between
        // that frame and imageFrame1. Returning true for every action, including DRAG_STARTED,
        // keeps this corner receiving the rest of the drag.
        firstFrameDrag = new View.OnDragListener() {
            public boolean onDrag(View zView, DragEvent event) {
                Drawable newDraw;
                int action = event.getAction();
                // Loaded on every drag event, though only DRAG_ENTERED uses it.
                newDraw = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the corner while the drag shadow is over it.
                        zView.setBackgroundDrawable(newDraw);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        zView.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView zoom1 = imageFrame1;
                        // Local state is the frame passed to startDrag. The cast assumes drags
                        // come only from onLongPress; any other local state would fail here.
                        ImageView viewDraged = (ImageView) event.getLocalState();

                        Drawable drawableOne, drawableTwo;
                        // Swap example: frame 3 dragged onto corner 1 gets frame 1's drawable and
                        // frame 1 gets frame 3's. Dropping a frame on its own corner swaps the
                        // drawable with itself and changes nothing.
                        drawableOne = zoom1.getDrawable();
                        drawableTwo = viewDraged.getDrawable();

                        viewDraged.setImageDrawable(drawableOne);
                        zoom1.setImageDrawable(drawableTwo);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        // Handled by every corner that stays in the drag, not only the one dropped
                        // on. Each resets its frame to CENTER_CROP and clears matrixSaved1, so a
                        // swapped image is re-centered and the next touch copies the new
                        // center-crop matrix.
                        zView.setBackgroundDrawable(defaultBackground);
                        imageFrame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 2 drop handling: swaps the dragged frame's drawable with imageFrame2's, and on
        // drag end resets frame 2 to center-crop.
        secondFrameDrag = new View.OnDragListener() {
            public boolean onDrag(View zView, DragEvent event) {
                Drawable newDraw;
                int action = event.getAction();
                newDraw = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        zView.setBackgroundDrawable(newDraw);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        zView.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        // imageFrame2 is the frame that exchanges drawables with the dragged
                        // frame.
                        ImageView zoom1 = imageFrame2;
                        ImageView viewDraged = (ImageView) event.getLocalState();

                        Drawable drawableOne, drawableTwo;
                        drawableOne = zoom1.getDrawable();
                        drawableTwo = viewDraged.getDrawable();

                        viewDraged.setImageDrawable(drawableOne);
                        zoom1.setImageDrawable(drawableTwo);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        zView.setBackgroundDrawable(defaultBackground);
                        // Frame 2 leaves MATRIX mode, so any earlier pan or zoom is dropped after
                        // each drag.
                        imageFrame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 3 drop handling: swaps with imageFrame3 and resets frame 3 on drag end.
        thirdFrameDrag = new View.OnDragListener() {
            public boolean onDrag(View zView, DragEvent event) {
                Drawable newDraw;
                int action = event.getAction();
                newDraw = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        zView.setBackgroundDrawable(newDraw);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        zView.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        // imageFrame3 is the frame that exchanges drawables with the dragged
                        // frame.
                        ImageView zoom1 = imageFrame3;
                        ImageView viewDraged = (ImageView) event.getLocalState();

                        Drawable drawableOne, drawableTwo;
                        drawableOne = zoom1.getDrawable();
                        drawableTwo = viewDraged.getDrawable();

                        viewDraged.setImageDrawable(drawableOne);
                        zoom1.setImageDrawable(drawableTwo);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        zView.setBackgroundDrawable(defaultBackground);
                        // Frame 3 returns to center-crop and matrixSaved3 is cleared.
                        imageFrame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 4 drop handling: swaps with imageFrame4 and resets frame 4 on drag end.
        fourthFrameDrag = new View.OnDragListener() {
            public boolean onDrag(View zView, DragEvent event) {
                Drawable newDraw;
                int action = event.getAction();
                newDraw = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        zView.setBackgroundDrawable(newDraw);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        zView.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        // imageFrame4 is the frame that exchanges drawables with the dragged
                        // frame.
                        ImageView zoom1 = imageFrame4;
                        ImageView viewDraged = (ImageView) event.getLocalState();

                        Drawable drawableOne, drawableTwo;
                        drawableOne = zoom1.getDrawable();
                        drawableTwo = viewDraged.getDrawable();

                        viewDraged.setImageDrawable(drawableOne);
                        zoom1.setImageDrawable(drawableTwo);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        zView.setBackgroundDrawable(defaultBackground);
                        // Frame 4 returns to center-crop and matrixSaved4 is cleared.
                        imageFrame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 5 drop handling: swaps with imageFrame5 and resets frame 5 on drag end.
        fifthFrameDrag = new View.OnDragListener() {
            public boolean onDrag(View zView, DragEvent event) {
                Drawable newDraw;
                int action = event.getAction();
                newDraw = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        zView.setBackgroundDrawable(newDraw);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        zView.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        // imageFrame5 is the frame that exchanges drawables with the dragged
                        // frame.
                        ImageView zoom1 = imageFrame5;
                        ImageView viewDraged = (ImageView) event.getLocalState();

                        Drawable drawableOne, drawableTwo;
                        drawableOne = zoom1.getDrawable();
                        drawableTwo = viewDraged.getDrawable();

                        viewDraged.setImageDrawable(drawableOne);
                        zoom1.setImageDrawable(drawableTwo);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        zView.setBackgroundDrawable(defaultBackground);
                        // Frame 5 returns to center-crop and matrixSaved5 is cleared.
                        imageFrame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 6 drop handling: swaps with imageFrame6 and resets frame 6 on drag end.
        sixthFrameDrag = new View.OnDragListener() {
            public boolean onDrag(View zView, DragEvent event) {
                Drawable newDraw;
                int action = event.getAction();
                newDraw = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        zView.setBackgroundDrawable(newDraw);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        zView.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        // imageFrame6 is the frame that exchanges drawables with the dragged
                        // frame.
                        ImageView zoom1 = imageFrame6;
                        ImageView viewDraged = (ImageView) event.getLocalState();

                        Drawable drawableOne, drawableTwo;
                        drawableOne = zoom1.getDrawable();
                        drawableTwo = viewDraged.getDrawable();

                        viewDraged.setImageDrawable(drawableOne);
                        zoom1.setImageDrawable(drawableTwo);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        zView.setBackgroundDrawable(defaultBackground);
                        // Frame 6 returns to center-crop and matrixSaved6 is cleared.
                        imageFrame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 7 drop handling: swaps with imageFrame7 and resets frame 7 on drag end.
        seventhFrameDrag = new View.OnDragListener() {
            public boolean onDrag(View zView, DragEvent event) {
                Drawable newDraw;
                int action = event.getAction();
                newDraw = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        zView.setBackgroundDrawable(newDraw);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        zView.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        // imageFrame7 is the frame that exchanges drawables with the dragged
                        // frame.
                        ImageView zoom1 = imageFrame7;
                        ImageView viewDraged = (ImageView) event.getLocalState();

                        Drawable drawableOne, drawableTwo;
                        drawableOne = zoom1.getDrawable();
                        drawableTwo = viewDraged.getDrawable();

                        viewDraged.setImageDrawable(drawableOne);
                        zoom1.setImageDrawable(drawableTwo);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        zView.setBackgroundDrawable(defaultBackground);
                        // Frame 7 returns to center-crop and matrixSaved7 is cleared.
                        imageFrame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 8 drop handling: swaps with imageFrame8 and resets frame 8 on drag end.
        eighthFrameDrag = new View.OnDragListener() {
            public boolean onDrag(View zView, DragEvent event) {
                Drawable newDraw;
                int action = event.getAction();
                newDraw = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        zView.setBackgroundDrawable(newDraw);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        zView.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        // imageFrame8 is the frame that exchanges drawables with the dragged
                        // frame.
                        ImageView zoom1 = imageFrame8;
                        ImageView viewDraged = (ImageView) event.getLocalState();

                        Drawable drawableOne, drawableTwo;
                        drawableOne = zoom1.getDrawable();
                        drawableTwo = viewDraged.getDrawable();

                        viewDraged.setImageDrawable(drawableOne);
                        zoom1.setImageDrawable(drawableTwo);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        zView.setBackgroundDrawable(defaultBackground);
                        // Frame 8 returns to center-crop and matrixSaved8 is cleared.
                        imageFrame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved8 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Attaching the listeners last means a corner can take part in a drag only once all eight
        // listeners exist.
        cornerImage1.setOnDragListener(firstFrameDrag);
        cornerImage2.setOnDragListener(secondFrameDrag);
        cornerImage3.setOnDragListener(thirdFrameDrag);
        cornerImage4.setOnDragListener(fourthFrameDrag);
        cornerImage5.setOnDragListener(fifthFrameDrag);
        cornerImage6.setOnDragListener(sixthFrameDrag);
        cornerImage7.setOnDragListener(seventhFrameDrag);
        cornerImage8.setOnDragListener(eighthFrameDrag);
        return masterView;
    }

    /**
     * The corner views and drag listeners are static. Each anonymous listener holds this fragment,
     * so clearing them lets the destroyed fragment and its views be collected. System.gc only asks
     * the runtime to collect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = null;
        firstFrameDrag = secondFrameDrag = thirdFrameDrag = null;
        fourthFrameDrag = fifthFrameDrag = sixthFrameDrag = null;
        seventhFrameDrag = eighthFrameDrag = null;
        System.gc();
    }

    /**
     * Distance between pointers 0 and 1. Example: (0,0) and (30,40) give 50. The event needs at
     * least two pointers; callers call it only on ACTION_POINTER_DOWN or when the count is exactly
     * 2.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point. Example: (100,200) and
     * (300,400) give (200,300).
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * The framework reuses the event it dispatched, so a copy is taken with obtain. The previous
     * copy is recycled first, so only one copy is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Receives begin and scale callbacks from the shared MultiTouchDetector. It turns the
     * detector's focus, span vector and scale factor into a TransformState, with the enable flags
     * choosing neutral values.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * When a flag is false, its part of the transform is neutral: scale 1, angle 0,
         * translation 0.
         */
        public boolean enableRotate = true;
        public boolean enableTranslate = true;
        public boolean enableScale = true;

        /**
         * Copied into each TransformState as the allowed scale range.
         */
        public float minScale = 0.1f;
        public float maxScale = 10;

        /**
         * Span vector between the fingers at gesture start, the reference for measuring rotation.
         */
        private AngleTracker startVector = new AngleTracker();
        private float startFocusX;
        private float startFocusY;

        /**
         * Remembers the focus point and span vector at the start of the gesture.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
            startFocusX = multiTouchDetector.getFocusX();
            startFocusY = multiTouchDetector.getFocusY();

            // Copies the current span vector rather than keeping a reference to the detector's own
            // vector.
            startVector.set(multiTouchDetector.getCurrentSpanVector());

            return true;
        }

        /**
         * Computes scale, rotation and translation relative to the start of the gesture.
         * The computed transform is not applied to the view.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState transform = new TransformState();

            transform.scaleFactor = enableScale ? detector.getScaleFactor() : 1.0f;
            // Angle between the starting span vector and the current one.
            transform.rotationAngle = enableRotate ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0.0f;
            // Movement of the focus point since the gesture began. Example: focus at (100,100) at
            // start and (130,90) now gives a translation of (30, −10).
            transform.translationX = enableTranslate ? detector.getFocusX() - startFocusX : 0.0f;
            transform.translationY = enableTranslate ? detector.getFocusY() - startFocusY : 0.0f;
            // The pivot stays at the starting focus point, so scale and rotation are measured
            // about where the fingers first met.
            transform.pivotX = startFocusX;
            transform.pivotY = startFocusY;
            transform.minScale = minScale;
            transform.maxScale = maxScale;

            return false;
        }
    }

    /**
     * Plain holder for one computed transform: translation, scale, rotation, pivot and scale
     * range.
     */
    private class TransformState {
        public float translationX;
        public float translationY;
        public float scaleFactor;
        public float rotationAngle;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Called by whichever frame's GestureDetector saw the long press; touchedFrame picks the
     * frame. The drag starts only if the latest event had exactly one pointer, so a second finger
     * placed in the meantime cancels it. The frame itself travels as local state for the corner
     * listeners to read on drop.
     */
    public void onLongPress(MotionEvent motionEvent) {
        ZoomableRelativeLayout selectedFrame;
        if ((touchedFrame == 1) && (lastEvent.getPointerCount() == 1)) {
            selectedFrame = imageFrame1;

            // Empty clip data: nothing is carried in the clip, since the corner listeners read
            // only the local state.
            ClipData myData = ClipData.newPlainText("", "");
            // The shadow is drawn from the frame as it looks now, including any pan or zoom.
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(selectedFrame);

            // Flags 0 make this a drag within the app; the third argument is the local state read
            // by getLocalState on drop.
            selectedFrame.startDrag(myData, myShadow, selectedFrame, 0);
            selectedFrame.setVisibility(View.VISIBLE);

            // Passes the same event to the frame's own long-press handler after the drag has
            // started.
            selectedFrame.onLongPress(motionEvent);
        } else if ((touchedFrame == 2) && (lastEvent.getPointerCount() == 1)) {
            // Frame 2 gets the same drag start as frame 1, with imageFrame2 as both shadow source
            // and local state.
            selectedFrame = imageFrame2;

            ClipData myData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(selectedFrame);

            selectedFrame.startDrag(myData, myShadow, selectedFrame, 0);
            selectedFrame.setVisibility(View.VISIBLE);

            selectedFrame.onLongPress(motionEvent);
        } else if ((touchedFrame == 3) && (lastEvent.getPointerCount() == 1)) {
            // Frame 3: drag started with imageFrame3 as shadow source and local state.
            selectedFrame = imageFrame3;

            ClipData myData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(selectedFrame);

            selectedFrame.startDrag(myData, myShadow, selectedFrame, 0);
            selectedFrame.setVisibility(View.VISIBLE);

            selectedFrame.onLongPress(motionEvent);
        } else if ((touchedFrame == 4) && (lastEvent.getPointerCount() == 1)) {
            // Frame 4: drag started with imageFrame4 as shadow source and local state.
            selectedFrame = imageFrame4;

            ClipData myData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(selectedFrame);

            selectedFrame.startDrag(myData, myShadow, selectedFrame, 0);
            selectedFrame.setVisibility(View.VISIBLE);

            selectedFrame.onLongPress(motionEvent);
        } else if ((touchedFrame == 5) && (lastEvent.getPointerCount() == 1)) {
            // Frame 5: drag started with imageFrame5 as shadow source and local state.
            selectedFrame = imageFrame5;

            ClipData myData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(selectedFrame);

            selectedFrame.startDrag(myData, myShadow, selectedFrame, 0);
            selectedFrame.setVisibility(View.VISIBLE);

            selectedFrame.onLongPress(motionEvent);
        } else if ((touchedFrame == 6) && (lastEvent.getPointerCount() == 1)) {
            // Frame 6: drag started with imageFrame6 as shadow source and local state.
            selectedFrame = imageFrame6;

            ClipData myData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(selectedFrame);

            selectedFrame.startDrag(myData, myShadow, selectedFrame, 0);
            selectedFrame.setVisibility(View.VISIBLE);

            selectedFrame.onLongPress(motionEvent);
        } else if ((touchedFrame == 7) && (lastEvent.getPointerCount() == 1)) {
            // Frame 7: drag started with imageFrame7 as shadow source and local state.
            selectedFrame = imageFrame7;

            ClipData myData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(selectedFrame);

            selectedFrame.startDrag(myData, myShadow, selectedFrame, 0);
            selectedFrame.setVisibility(View.VISIBLE);

            selectedFrame.onLongPress(motionEvent);
        } else if ((touchedFrame == 8) && (lastEvent.getPointerCount() == 1)) {
            // Frame 8: drag started with imageFrame8 as shadow source and local state.
            selectedFrame = imageFrame8;

            ClipData myData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(selectedFrame);

            selectedFrame.startDrag(myData, myShadow, selectedFrame, 0);
            selectedFrame.setVisibility(View.VISIBLE);

            selectedFrame.onLongPress(motionEvent);
        }
    }

    /**
     * Flings are not consumed, so the touch listener's result falls back to the multi-touch
     * detector's answer.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * GestureDetector returns this value for a down event, so a frame's listener reports the down
     * as handled only if the multi-touch detector does. Returning false here does not stop the
     * detector from timing a long press.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Scrolling is not used; panning is done by the touch listeners' own ACTION_MOVE handling.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    /**
     * Single taps are not consumed, so taps fall back to the multi-touch detector's result.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
}

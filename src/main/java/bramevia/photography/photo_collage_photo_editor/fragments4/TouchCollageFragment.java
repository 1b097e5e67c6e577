/*
 * Shows five photo frames of a collage and lets the user pan, pinch-zoom and swap their images.
 * onCreateView reads shared CollageState values for the background, margins and zoom. It then
 * gives each frame a touch listener that feeds one shared multi-touch detector and the frame's own
 * GestureDetector, and edits the frame's image matrix against a gesture base matrix kept in
 * CollageState. A long press, reported to this fragment as the GestureDetector listener, starts a
 * platform drag of the last-touched frame. The listeners on the five corner views swap images on
 * drop and reset each frame to CENTER_CROP when the drag ends, while onActivityCreated and
 * onActivityResult load bitmaps from CollageState slots into the frames.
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

/**
 * Serves as the OnGestureListener for all five GestureDetectors, so every callback below is shared
 * by the frames. Only onLongPress does work; it tells the frames apart through activeFrame, which
 * the touch listeners set before they feed their detector.
 */
public class TouchCollageFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * The five collage cells. The code uses them as ImageViews: it sets their scale type and image
     * matrix, reads and swaps their drawables, and the touch listeners cast the touched view to
     * ImageView.
     */
    ZoomableRelativeLayout frame1,frame2,frame3,frame4,frame5;
    /**
     * Static, so these listeners outlive any single fragment instance; each anonymous listener
     * refers back to this fragment and its frames, which is why onDestroy sets them all to null.
     */
    public static View.OnDragListener dragListener1,dragListener2,dragListener3,dragListener4,dragListener5;
    /**
     * Drop targets for frame swapping: each corner gets the drag listener of the frame with the
     * same number, so a drop on cornerN swaps images with frameN.
     */
    private ImageView corner1,corner2,corner3,corner4,corner5;
    /**
     * False while a frame still lays out its image with CENTER_CROP. The first ACTION_DOWN copies
     * the CENTER_CROP matrix into the frame's frameMatrix and switches to MATRIX, so the image
     * does not jump. A finished drag sets the flag back to false so the next touch copies the
     * matrix again.
     */
    private boolean frameMatrixSet1=false,frameMatrixSet2=false,frameMatrixSet3=false,
            frameMatrixSet4=false,frameMatrixSet5=false;
    /**
     * Kept as fields but built fresh in onCreateView; each one is MATCH_PARENT on both axes with
     * an equal margin on all four sides.
     */
    RelativeLayout.LayoutParams layoutParams1=null,layoutParams2=null,layoutParams3=null,layoutParams4=null,layoutParams5=null;
    /**
     * Index of the frame touched last, 0 for frame1 up to 4 for frame5. Every touch listener
     * writes it before doing anything else, and onLongPress reads it to pick the frame to drag.
     */
    private int activeFrame;
    /**
     * Background that the drag listeners put back on a corner when the drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * One detector per frame, all reporting to this fragment. Each detector only sees its own
     * frame's events, so its long-press timing follows that frame's gesture.
     */
    private GestureDetector gestureDetector1,gestureDetector2,gestureDetector3,gestureDetector4,gestureDetector5;
    /**
     * A copy of the last event passed to the touch listener; onLongPress reads its pointer count.
     */
    MotionEvent lastEvent;  // lastEvent holds the last touch event.
    /**
     * A single multi-touch detector shared by all five frames; each listener passes the touched
     * view along with the event.
     */
    private bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector scaleDetector;
    /**
     * Current image matrix of each frame. The matching CollageState matrix, C to G for frame1 to
     * frame5, holds the base of the gesture in progress.
     */
    private Matrix frameMatrix1=new Matrix(),frameMatrix2=new Matrix(),frameMatrix3=new Matrix(),frameMatrix4=new Matrix(),frameMatrix5=new Matrix();
    /**
     * Scratch buffer for Matrix.getValues in the pan step, refilled on every MOVE.
     */
    private float[] matrixValues=new float[9];
    /**
     * Root layout whose background is the collage background colour or bitmap.
     */
    private LinearLayout container;
    /**
     * Scratch values of the pan step: the base translation and the drawn image size, measured
     * again on every MOVE.
     */
    float matrixTransX=0f,matrixTransY=0f,scaledWidth=0f,scaledHeight=0f;
    /**
     * Pan offset for the current MOVE, measured from the DOWN point and then clamped.
     */
    private float dragDx,dragDy;
    /**
     * 1 after ACTION_DOWN (pan), 2 after a second finger goes down (pinch), 0 after a finger is
     * lifted from a two-finger touch; MOVE events do nothing in mode 0.
     */
    int touchMode = 0;
    float spacing = 0f;
    /**
     * Position of the first finger at ACTION_DOWN; each pan MOVE measures its total offset from
     * here.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();  // Pivot point of the frame pinch gesture.
    /**
     * Distance between the two fingers when the second one went down; the pinch scale is the
     * current distance divided by this. It starts at 1 so the field is never zero before the first
     * pinch.
     */
    float startSpacing = 1f;
    float[] lastCoords=null;
    float distance = 0f;

    // Get the space between the two touch points.
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Straight-line distance between pointer 0 and pointer 1, for example (0,0) and (30,40)
        // give 50. The event must hold at least two pointers.
        return (float) Math.sqrt(x * x + y * y);
    }

    // Pivot for pinch scaling: the sum of both touch coordinates divided by two.
    private void midPoint(PointF point, MotionEvent event) {
        // Pointers at (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        float tmp = 2.0f;
        point.set(x / tmp, y / tmp);
    }

    /**
     * Keeps a private copy of the event for onLongPress, which GestureDetector calls later from a
     * timer, after onTouch has returned and the platform may have reused the original event.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            // Each stored copy came from obtain, so it is recycled before being replaced to return
            // it to the MotionEvent pool.
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Callback for the shared multi-touch detector. It records where a two-finger gesture starts
     * and works out scale, angle and offset relative to that start.
     */
    private class MatrixScaleListener extends bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener {

        /**
         * Focus point of the gesture when it began; onScale measures the offset against it and
         * uses it as the pivot.
         */
        private float focusStartX,focusStartY;
        /**
         * Span vector between the two pointers at gesture start; the rotation angle is measured
         * from it.
         */
        private bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker lastFocus = new bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker();
        public boolean enableTranslate = true;
        public boolean enableRotate = true;
        public boolean enableScale = true;
        /**
         * Bounds on the scale that are copied into each TransformState.
         */
        public float minScale = 0.1f;
        public float maxScale = 10;

        @Override
        public boolean onScaleBegin(View v, bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector detector) {
            focusStartX = detector.getFocusX();
            focusStartY = detector.getFocusY();
            lastFocus.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector detector) {
            TransformState state = new TransformState();
            state.scale = enableScale ? detector.getScaleFactor() : 1;
            state.rotation = enableTranslate ? bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker.getAngle(lastFocus, detector.getCurrentSpanVector()) : 0;
            state.dx = enableRotate ? ((detector.getFocusX() - focusStartX)) : 0;
            state.dy = enableRotate ? ((detector.getFocusY() - focusStartY)) : 0;
            state.pivotX = focusStartX;
            state.pivotY = focusStartY;
            state.minScaleLimit = minScale;
            state.maxScaleLimit = maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one step of a multi-touch transform: translation, scale, rotation, the
     * pivot they apply around, and the allowed scale range.
     */
    private class TransformState {
        public float dx;
        public float dy;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.five10_fragment_layout, container, false);
        frame1=(bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2=(bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3=(bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4=(bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5=(bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        // Frames start in CENTER_CROP, so a new image fills its frame; the first touch switches
        // the frame to MATRIX and keeps that starting matrix.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each corner view belongs to the frame with the same number; see the setOnDragListener
        // calls at the end of this method.
        corner1=(ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        corner2=(ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        corner3=(ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        corner4=(ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        corner5=(ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        this.container=(LinearLayout) view.findViewById(R.id.linny);
        // With no background bitmap, the container is painted with the colour int held in
        // CollageState.selectedIndex.
        if(CollageState.bitmapSlotX==null)
            this.container.setBackgroundColor(CollageState.selectedIndex);
        else {
            // View.setBackground exists only from API 16 (JELLY_BEAN); older devices use the
            // deprecated setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                this.container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            else
                this.container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // These params make every frame fill its parent, replacing the layout's own sizes.
        // CollageState.maxCount becomes the margin in pixels on all four sides.
        layoutParams1 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        // Scales the whole grid by HomeActivity.zoomScale around the layout's pivot, which is its
        // centre by default; touch coordinates inside the frames stay in each frame's own unscaled
        // space.
        LinearLayout linearLayout=(LinearLayout) view.findViewById(R.id.zoming);
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);
        // A single detector and listener serve every frame, so the start focus and span recorded
        // in onScaleBegin belong to whichever frame began the current two-finger gesture.
        scaleDetector = new bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector(new MatrixScaleListener());
        // Passing the fragment as the listener routes every frame's taps, scrolls and long presses
        // to the callbacks at the bottom of this class.
        gestureDetector1= new GestureDetector(this);
        gestureDetector2= new GestureDetector(this);
        gestureDetector3= new GestureDetector(this);
        gestureDetector4= new GestureDetector(this);
        gestureDetector5= new GestureDetector(this);
        // Pan and pinch for frame1. Each MOVE rebuilds frameMatrix1 from the base saved in
        // CollageState.matrixC at DOWN or POINTER_DOWN, then applies the whole offset or scale
        // measured since then. Rebuilding from the base keeps clamping and rounding from piling up
        // over many MOVE events.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Set before the gesture detector runs, so a long press that fires later knows
                // this frame was touched last.
                activeFrame = 0;
                ImageView imageView =(ImageView) view;
                // Stored before the detectors see the event, so lastEvent always holds this
                // frame's newest event when onLongPress reads its pointer count.
                keepLastEvent(motionEvent);
                // Every event goes to the multi-touch detector first; while it reports a gesture
                // in progress, the GestureDetector is skipped for that event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector1.onTouchEvent(motionEvent);
                }
                // Touching a frame deselects an active text overlay (targetMode 3) and an active
                // sticker (stickerMode 3); the null checks cover the case where neither screen has
                // made its container yet.
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();
                // Masking removes the pointer-index bits, so a second finger going down arrives as
                // ACTION_POINTER_DOWN whatever its index.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Runs only on the first touch after creation or after a drag ends. It
                        // copies the matrix that CENTER_CROP produced and then switches to MATRIX,
                        // so the image stays where it was.
                        if(!frameMatrixSet1) {
                            Matrix matrix=frame1.getImageMatrix();
                            frameMatrix1.set(matrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet1=true;
                        }
                        HomeActivity.gridIndex=1;
                        // CollageState.matrixC is frame1's gesture base. Every MOVE restarts from it,
                        // so it must be saved before the first MOVE of the gesture.
                        CollageState.matrixC.set(frameMatrix1);
                        // Start of the pan; every MOVE measures its offset from this point and not
                        // from the previous MOVE.
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A frame with no drawable cannot be panned, and this check also keeps
                        // getIntrinsicWidth from being called on null.
                        if(touchMode==1 && imageView.getDrawable() != null) {
                            // Pan, clamped so the image keeps covering the frame
                            frameMatrix1.set(CollageState.matrixC);
                            // Reads translation and scale from the base matrix, so the limits
                            // below compare against where the image was when the gesture began.
                            frameMatrix1.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            // Width and height of the image on screen: intrinsic size times scale,
                            // for example a 1000 px wide drawable at scale 0.6 covers 600 px.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            // Total finger movement since DOWN, which is added to the base
                            // translation.
                            dragDx = motionEvent.getX() - startPoint.x;
                            dragDy = motionEvent.getY() - startPoint.y;
                            // Keeps the image's left edge from moving right of the frame's left
                            // edge. With base translation -50 and a drag of +80, the sum 30 is
                            // above 0, so the drag becomes +50 and the edge stops at 0.
                            if (matrixTransX + dragDx > 0)
                                dragDx = -matrixTransX;
                            // Keeps the right edge from moving inside the frame. With base -50,
                            // image width 600, frame width 400 and a drag of -200, the right edge
                            // would be at 350, so the drag becomes 400+50-600 = -150. When the
                            // image is narrower than the frame, this check runs after the left one
                            // and wins, so the image sits against the right edge.
                            if (matrixTransX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = (imageView.getWidth() - matrixTransX) - scaledWidth;
                            // The same two limits on the vertical axis, using the image height and
                            // the frame height.
                            if (matrixTransY + dragDy > 0)
                                dragDy = -matrixTransY;
                            if (matrixTransY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = (imageView.getHeight() - matrixTransY) - scaledHeight;
                            // The clamped offset is added after the base matrix, that is in screen
                            // pixels, whatever the image scale.
                            frameMatrix1.postTranslate(dragDx, dragDy);
                        } else if(touchMode==2) {
                            // The pinch only runs with exactly two pointers; a third finger
                            // freezes the scale until it is lifted.
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = spacing(motionEvent);
                                // Fingers 10 px apart or closer are ignored, which also keeps the
                                // scale from going to near zero when the fingers almost meet.
                                if (newDistance > 10f) {
                                    frameMatrix1.set(CollageState.matrixC);
                                    // Pinch factor relative to the base, for example 200 px at
                                    // POINTER_DOWN and 300 px now give 1.5.
                                    float tScale = newDistance / startSpacing;
                                    float[] v=new float[9];
                                    frameMatrix1.getValues(v);
                                    // The scale is read only from MSCALE_X. This code applies only
                                    // equal x and y scales and translations, so MSCALE_X and
                                    // MSCALE_Y stay the same.
                                    float currentScale=v[Matrix.MSCALE_X];
                                    // With a base scale of 8 and tScale 1.5 the result would be
                                    // 12, above 9.5, so tScale becomes 9.5/8 = 1.1875; a base of
                                    // 0.4 with tScale 0.5 would give 0.2, so tScale becomes
                                    // 0.3/0.4 = 0.75.
                                    float nextScale=tScale*(currentScale);
                                    // Keep the resulting scale between 0.3 and 9.5
                                    if(nextScale>9.5)
                                        tScale=9.5f/currentScale;
                                    else if(nextScale<0.3)
                                        tScale=0.3f/currentScale;
                                    // Scales around the midpoint saved at POINTER_DOWN, so the
                                    // spot between the fingers stays still even if the fingers
                                    // drift.
                                    frameMatrix1.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE :
                    case MotionEvent.ACTION_CANCEL :
                    // Lifting the last finger changes nothing: the matrix already holds the final
                    // position, and the next DOWN saves a new base.
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch. The current matrix, which includes any
                        // pan so far, becomes the new base, so the pinch continues from what is on
                        // screen.
                        startSpacing = spacing(motionEvent);
                        CollageState.matrixC.set(frameMatrix1);
                        // The pivot is fixed for the whole pinch and is not updated on MOVE.
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = motionEvent.getX(0);
                        lastCoords[1] = motionEvent.getX(1);
                        lastCoords[2] = motionEvent.getY(0);
                        lastCoords[3] = motionEvent.getY(1);
                        break;
                    // Lifting either finger of a pinch stops both pan and pinch; the remaining
                    // finger does not pan until a new DOWN saves a fresh base and start point.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_HOVER_MOVE :
                        break;
                }
                // Applied after every event, including ones that left frameMatrix1 unchanged.
                imageView.setImageMatrix(frameMatrix1);
                // Reports true when the multi-touch detector is mid-gesture or the GestureDetector
                // used the event, otherwise whatever the multi-touch detector returned. A false
                // result passes the event on to the view's own onTouchEvent.
                return consumed ? consumed : multiTouchHandled;
            }
        });

        // Same steps as frame1's listener, with activeFrame 1, frameMatrix2 and CollageState.matrixD
        // as the gesture base.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                activeFrame = 1;
                ImageView imageView =(ImageView) view;
                keepLastEvent(motionEvent);
                // The detector is the same instance frame1 uses; only the view passed in differs.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector2.onTouchEvent(motionEvent);
                }
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frameMatrixSet2) {
                            Matrix matrix=frame2.getImageMatrix();
                            frameMatrix2.set(matrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet2=true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && imageView.getDrawable() != null) {
                            // Pan, clamped so the image keeps covering the frame
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = motionEvent.getX() - startPoint.x;
                            dragDy = motionEvent.getY() - startPoint.y;
                            if (matrixTransX + dragDx > 0)
                                dragDx = -matrixTransX;
                            if (matrixTransX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = (imageView.getWidth() - matrixTransX) - scaledWidth;
                            if (matrixTransY + dragDy > 0)
                                dragDy = -matrixTransY;
                            if (matrixTransY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = (imageView.getHeight() - matrixTransY) - scaledHeight;
                            frameMatrix2.postTranslate(dragDx, dragDy);
                        } else if(touchMode==2) {
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = spacing(motionEvent);
                                if (newDistance > 10f) {
                                    frameMatrix2.set(CollageState.matrixD);
                                    float tScale = newDistance / startSpacing;
                                    float[] v=new float[9];
                                    frameMatrix2.getValues(v);
                                    float currentScale=v[Matrix.MSCALE_X];
                                    float nextScale=tScale*(currentScale);
                                    // Keep the resulting scale between 0.3 and 9.5
                                    if(nextScale>9.5)
                                        tScale=9.5f/currentScale;
                                    else if(nextScale<0.3)
                                        tScale=0.3f/currentScale;
                                    frameMatrix2.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE :
                    case MotionEvent.ACTION_CANCEL :
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(motionEvent);
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = motionEvent.getX(0);
                        lastCoords[1] = motionEvent.getX(1);
                        lastCoords[2] = motionEvent.getY(0);
                        lastCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_HOVER_MOVE :
                        break;
                }
                imageView.setImageMatrix(frameMatrix2);
                return consumed ? consumed : multiTouchHandled;
            }
        });

        // Same steps as frame1's listener, with activeFrame 2, frameMatrix3 and CollageState.matrixE
        // as the gesture base.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only this index tells onLongPress that frame3 is the one to drag.
                activeFrame = 2;
                ImageView imageView =(ImageView) view;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector3.onTouchEvent(motionEvent);
                }
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frameMatrixSet3) {
                            Matrix matrix=frame3.getImageMatrix();
                            frameMatrix3.set(matrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet3=true;
                        }
                        HomeActivity.gridIndex=2;
                        // matrixE is frame3's base and is not touched by any other frame's
                        // listener.
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && imageView.getDrawable() != null) {
                            // Pan, clamped so the image keeps covering the frame
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = motionEvent.getX() - startPoint.x;
                            dragDy = motionEvent.getY() - startPoint.y;
                            if (matrixTransX + dragDx > 0)
                                dragDx = -matrixTransX;
                            if (matrixTransX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = (imageView.getWidth() - matrixTransX) - scaledWidth;
                            if (matrixTransY + dragDy > 0)
                                dragDy = -matrixTransY;
                            if (matrixTransY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = (imageView.getHeight() - matrixTransY) - scaledHeight;
                            frameMatrix3.postTranslate(dragDx, dragDy);
                        } else if(touchMode==2) {
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = spacing(motionEvent);
                                if (newDistance > 10f) {
                                    frameMatrix3.set(CollageState.matrixE);
                                    // Same scale range of 0.3 to 9.5 as the other frames; the
                                    // limits are written out in each listener.
                                    float tScale = newDistance / startSpacing;
                                    float[] v=new float[9];
                                    frameMatrix3.getValues(v);
                                    float currentScale=v[Matrix.MSCALE_X];
                                    float nextScale=tScale*(currentScale);
                                    // Keep the resulting scale between 0.3 and 9.5
                                    if(nextScale>9.5)
                                        tScale=9.5f/currentScale;
                                    else if(nextScale<0.3)
                                        tScale=0.3f/currentScale;
                                    frameMatrix3.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE :
                    case MotionEvent.ACTION_CANCEL :
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(motionEvent);
                        CollageState.matrixE.set(frameMatrix3);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = motionEvent.getX(0);
                        lastCoords[1] = motionEvent.getX(1);
                        lastCoords[2] = motionEvent.getY(0);
                        lastCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_HOVER_MOVE :
                        break;
                }
                imageView.setImageMatrix(frameMatrix3);
                return consumed ? consumed : multiTouchHandled;
            }
        });

        // Same steps as frame1's listener, with activeFrame 3, frameMatrix4 and CollageState.matrixF
        // as the gesture base.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Marks frame4 as the frame a later long press should drag.
                activeFrame =3;
                ImageView imageView =(ImageView) view;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector4.onTouchEvent(motionEvent);
                }
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frameMatrixSet4) {
                            Matrix matrix=frame4.getImageMatrix();
                            frameMatrix4.set(matrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet4=true;
                        }
                        HomeActivity.gridIndex=2;
                        // The base goes into CollageState.matrixF, which only frame4's listener
                        // writes.
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && imageView.getDrawable() != null) {
                            // Pan, clamped so the image keeps covering the frame
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = motionEvent.getX() - startPoint.x;
                            dragDy = motionEvent.getY() - startPoint.y;
                            if (matrixTransX + dragDx > 0)
                                dragDx = -matrixTransX;
                            if (matrixTransX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = (imageView.getWidth() - matrixTransX) - scaledWidth;
                            if (matrixTransY + dragDy > 0)
                                dragDy = -matrixTransY;
                            if (matrixTransY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = (imageView.getHeight() - matrixTransY) - scaledHeight;
                            frameMatrix4.postTranslate(dragDx, dragDy);
                        } else if(touchMode==2) {
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = spacing(motionEvent);
                                if (newDistance > 10f) {
                                    frameMatrix4.set(CollageState.matrixF);
                                    float tScale = newDistance / startSpacing;
                                    float[] v=new float[9];
                                    frameMatrix4.getValues(v);
                                    float currentScale=v[Matrix.MSCALE_X];
                                    float nextScale=tScale*(currentScale);
                                    // Keep the resulting scale between 0.3 and 9.5
                                    if(nextScale>9.5)
                                        tScale=9.5f/currentScale;
                                    else if(nextScale<0.3)
                                        tScale=0.3f/currentScale;
                                    // Scales around the midpoint saved when the second finger
                                    // touched frame4.
                                    frameMatrix4.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE :
                    case MotionEvent.ACTION_CANCEL :
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(motionEvent);
                        CollageState.matrixF.set(frameMatrix4);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = motionEvent.getX(0);
                        lastCoords[1] = motionEvent.getX(1);
                        lastCoords[2] = motionEvent.getY(0);
                        lastCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_HOVER_MOVE :
                        break;
                }
                imageView.setImageMatrix(frameMatrix4);
                return consumed ? consumed : multiTouchHandled;
            }
        });

        // Same steps as frame1's listener, with activeFrame 4, frameMatrix5 and CollageState.matrixG
        // as the gesture base.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Marks frame5 as the frame a later long press should drag.
                activeFrame = 4;
                ImageView imageView =(ImageView) view;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector5.onTouchEvent(motionEvent);
                }
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null)
                    TextActivity.homeContainer.deselect();
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null)
                    StickersAct.stickerEditor.deselect();
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frameMatrixSet5) {
                            Matrix matrix=frame5.getImageMatrix();
                            frameMatrix5.set(matrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet5=true;
                        }
                        HomeActivity.gridIndex=2;
                        // CollageState.matrixG holds frame5's base for the whole gesture.
                        CollageState.matrixG.set(frameMatrix5);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode==1 && imageView.getDrawable() != null) {
                            // Pan, clamped so the image keeps covering the frame
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = motionEvent.getX() - startPoint.x;
                            dragDy = motionEvent.getY() - startPoint.y;
                            if (matrixTransX + dragDx > 0)
                                dragDx = -matrixTransX;
                            if (matrixTransX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = (imageView.getWidth() - matrixTransX) - scaledWidth;
                            if (matrixTransY + dragDy > 0)
                                dragDy = -matrixTransY;
                            if (matrixTransY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = (imageView.getHeight() - matrixTransY) - scaledHeight;
                            // The clamped offset is applied in screen pixels, as in the other
                            // frames.
                            frameMatrix5.postTranslate(dragDx, dragDy);
                        } else if(touchMode==2) {
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = spacing(motionEvent);
                                if (newDistance > 10f) {
                                    frameMatrix5.set(CollageState.matrixG);
                                    float tScale = newDistance / startSpacing;
                                    float[] v=new float[9];
                                    frameMatrix5.getValues(v);
                                    float currentScale=v[Matrix.MSCALE_X];
                                    float nextScale=tScale*(currentScale);
                                    // Keep the resulting scale between 0.3 and 9.5
                                    if(nextScale>9.5)
                                        tScale=9.5f/currentScale;
                                    else if(nextScale<0.3)
                                        tScale=0.3f/currentScale;
                                    frameMatrix5.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE :
                    case MotionEvent.ACTION_CANCEL :
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(motionEvent);
                        CollageState.matrixG.set(frameMatrix5);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = motionEvent.getX(0);
                        lastCoords[1] = motionEvent.getX(1);
                        lastCoords[2] = motionEvent.getY(0);
                        lastCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    case MotionEvent.ACTION_HOVER_MOVE :
                        break;
                }
                // frame5's matrix is applied after every event, the same as in the other
                // listeners.
                imageView.setImageMatrix(frameMatrix5);
                return consumed ? consumed : multiTouchHandled;
            }
        });
        // Drop handling for frame1, attached to corner1. Every drag action returns true, so this
        // listener keeps receiving the drag's events and takes part in every drag, whichever frame
        // started it.
        dragListener1 =new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action=event.getAction();
                // The highlight drawable is loaded from resources again on every drag event this
                // listener receives.
                final Drawable frameDroptarget=getResources().getDrawable(R.drawable.shape_droptarget);
                switch(action) {
                    // Nothing to prepare, but the true returned below is what registers this
                    // listener for the rest of the drag.
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // view here is corner1, not frame1, so the highlight marks the corner as
                        // the current drop target.
                        view.setBackgroundDrawable(frameDroptarget);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // The drag left the corner without a drop, so the highlight is taken away.
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Sent to every listener that took part in the drag, whether or not the
                        // drop landed here. frame1 goes back to CENTER_CROP so a swapped image
                        // fills the frame. Clearing the flag makes the next touch copy the new
                        // CENTER_CROP matrix instead of reusing the old frameMatrix1.
                        view.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet1=false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // handle the dragged view being dropped over a target view: swap the two images
                        ImageView target= frame1;
                        // The local state is the frame that onLongPress passed to startDrag, so
                        // source is one of the five frames.
                        ImageView source = (ImageView) event.getLocalState();
                        // Both drawables are read before either is set, so neither is lost. If the
                        // dragged frame is frame1 itself, both reads return the same drawable and
                        // nothing changes.
                        Drawable xx = target.getDrawable();
                        Drawable xy = source.getDrawable();
                        source.setImageDrawable(xx);
                        target.setImageDrawable(xy);
                        break;
                }
                // Returning true for every action keeps this listener registered for the drag and
                // accepts the drop.
                return true;
            }
        };

        // Same as dragListener1 for frame2 and corner2.
        dragListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action=event.getAction();
                final Drawable frameDroptarget=getResources().getDrawable(R.drawable.shape_droptarget);
                switch(action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(frameDroptarget);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        // Resets frame2 so its swapped image fills the frame and the next touch
                        // reads the new CENTER_CROP matrix.
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet2=false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // handle the dragged view being dropped over a target view: swap the two images
                        ImageView target= frame2;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable xx = target.getDrawable();
                        Drawable xy = source.getDrawable();
                        source.setImageDrawable(xx);
                        target.setImageDrawable(xy);
                        break;
                }
                return true;
            }
        };

        // Same as dragListener1 for frame3 and corner3.
        dragListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action=event.getAction();
                final Drawable frameDroptarget=getResources().getDrawable(R.drawable.shape_droptarget);
                switch(action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(frameDroptarget);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        // Puts frame3 back to CENTER_CROP when any drag ends.
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet3=false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // handle the dragged view being dropped over a target view: swap the two images
                        ImageView target= frame3;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable xx = target.getDrawable();
                        Drawable xy = source.getDrawable();
                        source.setImageDrawable(xx);
                        target.setImageDrawable(xy);
                        break;
                }
                return true;
            }
        };

        // Same as dragListener1 for frame4 and corner4.
        dragListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action=event.getAction();
                final Drawable frameDroptarget=getResources().getDrawable(R.drawable.shape_droptarget);
                switch(action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(frameDroptarget);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        // Puts frame4 back to CENTER_CROP when any drag ends.
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet4=false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // handle the dragged view being dropped over a target view: swap the two images
                        ImageView target= frame4;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable xx = target.getDrawable();
                        Drawable xy = source.getDrawable();
                        source.setImageDrawable(xx);
                        target.setImageDrawable(xy);
                        break;
                }
                return true;
            }
        };

        // Same as dragListener1 for frame5 and corner5.
        dragListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {

                int action=event.getAction();
                final Drawable frameDroptarget=getResources().getDrawable(R.drawable.shape_droptarget);
                switch(action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(frameDroptarget);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        // Puts frame5 back to CENTER_CROP when any drag ends.
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet5=false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // handle the dragged view being dropped over a target view: swap the two images
                        ImageView target= frame5;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable xx = target.getDrawable();
                        Drawable xy = source.getDrawable();
                        source.setImageDrawable(xx);
                        target.setImageDrawable(xy);
                        break;
                }
                return true;
            }
        };
        // The listeners go on the corner views, so a dragged frame must be released over a corner
        // to swap; releasing it over the frame itself does nothing here.
        corner1.setOnDragListener(dragListener1);
        corner2.setOnDragListener(dragListener2);
        corner3.setOnDragListener(dragListener3);
        corner4.setOnDragListener(dragListener4);
        corner5.setOnDragListener(dragListener5);
        // The fragment framework attaches this view; the frames stay empty until onActivityCreated
        // loads their bitmaps.
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // flagA picks between bitmapSlotN and bitmapSlotA for frame1; flagB to flagE make the same
        // choice for frames 2 to 5.
        if(FlagState.flagA)
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        else if(!(CollageState.bitmapSlotA==null))
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        if(FlagState.flagB)
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        else if(!(CollageState.bitmapSlotBLower==null))
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        if(FlagState.flagC)
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        else if(!(CollageState.bitmapSlotC==null))
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        if(FlagState.flagD)
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        else if(!(CollageState.bitmapSlotD==null))
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        if(FlagState.flagE)
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        else if(!(CollageState.bitmapSlotE==null))
            frame5.setImageBitmap(CollageState.bitmapSlotE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 5 stand for frame1 to frame5. The new image is read from the CollageState
        // slot, not from the Intent, and is applied only on RESULT_OK with a non-null slot.
        if(requestCode==1) {
            getActivity();
            if(resultCode== Activity.RESULT_OK && (null != CollageState.bitmapSlotA))
                frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if(requestCode==2) {
            getActivity();
            if(resultCode== Activity.RESULT_OK && (null != CollageState.bitmapSlotBLower))
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if(requestCode==3) {
            getActivity();
            if(resultCode== Activity.RESULT_OK && (null != CollageState.bitmapSlotC))
                frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if(requestCode==4) {
            getActivity();
            if(resultCode== Activity.RESULT_OK && (null != CollageState.bitmapSlotD))
                frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if(requestCode==5) {
            getActivity();
            if(resultCode== Activity.RESULT_OK && (null != CollageState.bitmapSlotE))
                frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dragListener1 = dragListener2 = dragListener3 = dragListener4 = dragListener5 = null;
        // Only asks the VM to run garbage collection; the VM is free to ignore the request.
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Start dragging the frame that was last touched with a single finger
        if(activeFrame==1 && lastEvent.getPointerCount()==1){
            // The clip data is empty: the drop handlers use only the local state, not the clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame2);
            // Flags 0 keep the drag inside this app's window, and the frame itself is the local
            // state that the drop handlers read.
            frame2.startDrag(data, shadow, frame2, 0);
            // Keeps the dragged frame on screen while its shadow follows the finger.
            frame2.setVisibility(View.VISIBLE);
            // Passes the long press on to the frame's own onLongPress.
            frame2.onLongPress(e);
        }
        else if(activeFrame==0 && lastEvent.getPointerCount()==1){
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame1);
            frame1.startDrag(data, shadow, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        }
        else if(activeFrame==2 && lastEvent.getPointerCount()==1){
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadow, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        }
        else if(activeFrame==3 && lastEvent.getPointerCount()==1){
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadow, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        }
        else if(activeFrame==4 && lastEvent.getPointerCount()==1){
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadow, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}

/*
 * Lays out five image frames of a collage grid, fills them from shared CollageState bitmaps, and
 * lets the user pan, pinch-zoom and swap their pictures. onCreateView looks up the frames, sets
 * their margins, the background and the container scale, then installs one touch listener per
 * frame and one drag listener per corner view; onActivityCreated and onActivityResult afterwards
 * load bitmaps into the frames. Each touch listener snapshots its frame's matrix into a
 * CollageState matrix on touch-down and rebuilds the frame matrix from that snapshot on every
 * move. The gesture fields touchMode, downPoint, midPoint and initialSpacing are shared by all
 * five frames. A long press, reported by GestureDetectors that call back into this fragment,
 * starts a system drag of the last touched frame, and the drop listener swaps drawables between
 * the dragged frame and its own frame.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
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
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Acts as the OnGestureListener for all five GestureDetectors; only onLongPress does work, and it
 * relies on activeFrame and lastEvent, which each frame's touch listener sets at the start of
 * every event.
 */
public class CollageGridFragment extends Fragment implements
        OnGestureListener {

    /**
     * One LayoutParams object per frame, created in onCreateView as MATCH_PARENT in both
     * directions with the same margin on all four sides.
     */
    RelativeLayout.LayoutParams frame1Params = null;
    RelativeLayout.LayoutParams frame2Params = null;
    RelativeLayout.LayoutParams frame3Params = null;
    RelativeLayout.LayoutParams frame4Params = null;
    RelativeLayout.LayoutParams frame5Params = null;
    /**
     * The five collage cells; the touch listeners cast them to ImageView and the drop listeners
     * swap their drawables, and activeFrame refers to them as 0 to 4.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    /**
     * Views that receive the five drag listeners, so a drop lands on one of these views while the
     * swap itself acts on frame1 to frame5 in the same order.
     */
    private ImageView secondFrameCorner;
    private ImageView secondFrameCornerOne;
    private ImageView secondFrameCornerTwo;
    private ImageView secondFrameCornerThree;
    private ImageView secondFrameCornerFour;
    /**
     * Working image matrices, one per frame. On each move a matrix is reset from its CollageState
     * snapshot and the whole gesture since touch-down is applied once, so changes do not compound
     * from one event to the next.
     */
    private Matrix frame1Matrix = new Matrix();
    private Matrix frame2Matrix = new Matrix();
    private Matrix frame3Matrix = new Matrix();
    private Matrix frame4Matrix = new Matrix();
    private Matrix frame5Matrix = new Matrix();
    /**
     * One MultiTouchDetector for all frames, reporting to a PinchZoomListener; every touch
     * listener feeds it the touched view and event before the frame's GestureDetector.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Clamped pan offset since touch-down, recomputed on every move of a one-finger drag.
     */
    private float dragX;
    private float dragY;
    /**
     * Scratch array for Matrix.getValues, shared by every frame's pan code and read with the
     * MTRANS and MSCALE indices.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation of the image's top-left corner inside the frame, taken from the snapshot matrix
     * during a pan.
     */
    float imageOffsetX = 0;
    float imageOffsetY = 0;
    /**
     * On-screen image size: the drawable's intrinsic size times the snapshot's scale factor.
     */
    float scaledWidth = 0;
    float scaledHeight = 0;
    /**
     * Gesture state shared by all five frames: 1 after touch-down (pan), 2 after a second finger
     * lands (pinch), 0 after a finger lifts while others stay down, which stops panning until the
     * next touch-down.
     */
    int touchMode = 0;
    float pinchSpacing = 0;
    /**
     * Where the first finger landed; pan distance is measured from here rather than from the
     * previous move.
     */
    PointF downPoint = new PointF();
    /**
     * Midpoint of the two fingers at the moment the second one landed; used as the pivot for pinch
     * scaling.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at the start of a pinch; the current distance divided by this gives the
     * scale ratio.
     */
    float initialSpacing = 1f;
    /**
     * Holds x0, x1, y0, y1 of the first two pointers after a second finger lands; set to null on
     * touch-down and pointer-up.
     */
    float[] pointerCoords = null;
    float zoomLevel = 0;
    /**
     * Private copy of the latest touch event, kept so onLongPress can check how many fingers were
     * down.
     */
    MotionEvent lastEvent;
    /**
     * One GestureDetector per frame, each with this fragment as its listener, so onLongPress fires
     * for whichever frame fed it events.
     */
    private GestureDetector frame1Detector;
    private GestureDetector frame2Detector;
    private GestureDetector frame3Detector;
    private GestureDetector frame4Detector;
    private GestureDetector frame5Detector;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable emptyDropBackground;
    /**
     * Index 0 to 4 of the frame that received the latest touch event; onLongPress uses it to
     * choose which frame to drag.
     */
    private int activeFrame;
    /**
     * True once the frame's CENTER_CROP matrix has been captured and the frame switched to MATRIX
     * scaling; the frame's drag listener clears it when any drag ends, so the next touch captures
     * the matrix again.
     */
    private boolean frame1Saved;
    private boolean frame2Saved;
    private boolean frame3Saved;
    private boolean frame4Saved;
    private boolean frame5Saved;
    /**
     * Container whose background becomes either a solid colour or a bitmap from CollageState.
     */
    private LinearLayout backgroundLayout;
    /**
     * Static fields, reachable through the class without an instance; each anonymous listener
     * holds a reference to this fragment, and onDestroy sets all five to null.
     */
    public static OnDragListener firstDragListener;
    public static OnDragListener secondDragListener;
    public static OnDragListener thirdDragListener;
    public static OnDragListener fourthDragListener;
    public static OnDragListener fifthDragListener;



    /**
     * Loads each frame's starting bitmap once the view exists; the fragment lifecycle runs
     * onCreateView first, so the frames are already assigned. When a frame's FlagState flag is
     * true it always gets one bitmap, passed even if null; otherwise it gets the other bitmap only
     * when that is non-null, and a null leaves the frame as the layout set it.
     */
    public void onActivityCreated(Bundle bundle) {

        super.onActivityCreated(bundle);

    	// flagA chooses between bitmapSlotN and bitmapSlotA for frame1; the next four blocks do
    	// the same for frames 2 to 5 with their own flag and bitmap pair.
    	if(FlagState.flagA==true){
    		frame1.setImageBitmap(CollageState.bitmapSlotN);
    	}else if(CollageState.bitmapSlotA != null){
			frame1.setImageBitmap(CollageState.bitmapSlotA);	
    	}    	
    	
    	if(FlagState.flagB==true){
    		frame2.setImageBitmap(CollageState.bitmapSlotO);
    	}else if(CollageState.bitmapSlotBLower != null){
    		frame2.setImageBitmap(CollageState.bitmapSlotBLower);
    	}
    	
    	if(FlagState.flagC==true){
    		frame3.setImageBitmap(CollageState.bitmapSlotP);
    	}else if(CollageState.bitmapSlotC != null){
    		frame3.setImageBitmap(CollageState.bitmapSlotC);
    	}
    	
    	if(FlagState.flagD==true){
    		frame4.setImageBitmap(CollageState.bitmapSlotQ);
    	}else if(CollageState.bitmapSlotD != null){
    		frame4.setImageBitmap(CollageState.bitmapSlotD);
    	}
    	
    	if(FlagState.flagE==true){
    		frame5.setImageBitmap(CollageState.bitmapSlotR);
    	}else if(CollageState.bitmapSlotE != null){
    		frame5.setImageBitmap(CollageState.bitmapSlotE);
    	}
    	
    }
    
    


    /**
     * Request codes 1 to 5 map to frame1 to frame5. A frame changes only when the result is
     * RESULT_OK and its CollageState bitmap is non-null, so a cancelled result or a null bitmap
     * leaves it as it was. The picture is read from shared state, not from the returned Intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if ((resultCode == Activity.RESULT_OK) && CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }

        }

        // Separate ifs rather than else-if, but requestCode can equal only one of these values, so
        // at most one block runs.
        if (requestCode == 2) {

            if ((resultCode == Activity.RESULT_OK) && CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        if (requestCode == 3) {

            if ((resultCode == Activity.RESULT_OK) && CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }

        }
        if (requestCode == 4) {

            if ((resultCode == Activity.RESULT_OK) && CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }

        }
        if (requestCode == 5) {

            if ((resultCode == Activity.RESULT_OK) && CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }

        }

    }
    
    

    public void onCreate(Bundle bundle) {
        
        super.onCreate(bundle);
    }
    
    

    /**
     * Builds the view and wires all behaviour; the frames, params, detectors and listeners that
     * the other methods use are all created here.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup viewGroup, Bundle bundle) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.five17_fragment_layout,
                viewGroup, false);

        

        this.frame1 = ((ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_1));
        this.frame2 = ((ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_2));
        this.frame3 = ((ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_3));
        this.frame4 = ((ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_4));
        this.frame5 = ((ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_5));
        // Frames start in CENTER_CROP; the first touch copies the matrix CENTER_CROP produced and
        // switches to MATRIX, so the image starts from its cropped position without jumping.
        frame1.setScaleType(ScaleType.CENTER_CROP);
        frame2.setScaleType(ScaleType.CENTER_CROP);
        frame3.setScaleType(ScaleType.CENTER_CROP);
        frame4.setScaleType(ScaleType.CENTER_CROP);
        frame5.setScaleType(ScaleType.CENTER_CROP);
        
        // Corner views that act as drop targets, one per frame, in the same order as frame1 to
        // frame5.
        secondFrameCorner = ((ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner));
        secondFrameCornerOne = ((ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner1));
        secondFrameCornerTwo = ((ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner2));
        secondFrameCornerThree = ((ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner3));
        secondFrameCornerFour = ((ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner4));

        // Looked up by the id linny; its background is chosen just below.
        backgroundLayout = (LinearLayout)view.findViewById(R.id.linny);

        // With no bitmap in bitmapSlotX the background is a solid colour whose ARGB int is
        // CollageState.selectedIndex; otherwise the bitmap is wrapped in a BitmapDrawable.
        if(CollageState.bitmapSlotX==null){
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        }else {
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
            // deprecated setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // Each frame gets its own LayoutParams instance rather than a shared one, so later changes
        // to one frame's params cannot move another.
        this.frame1Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame3Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame4Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame5Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        
        // CollageState.maxCount is used as the pixel margin on all four sides; with a value of 8,
        // every frame is inset 8 px from each edge of its cell.
        frame1Params.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frame2Params.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frame3Params.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frame4Params.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frame5Params.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        // Setting the params replaces whatever the XML layout gave each frame, so these
        // MATCH_PARENT sizes and margins are what the frames lay out with.
        frame1.setLayoutParams(this.frame1Params);
        frame2.setLayoutParams(this.frame2Params);
        frame3.setLayoutParams(this.frame3Params);
        frame4.setLayoutParams(this.frame4Params);
        frame5.setLayoutParams(this.frame5Params);
        
        
        // The container found by id zoming is scaled by HomeActivity.zoomScale on both axes; view
        // scaling is a drawing transform, so layout sizes and margins stay as set above.
        LinearLayout zoomm = (LinearLayout) view
                .findViewById(R.id.zoming);
        
        zoomm.setScaleX(HomeActivity.zoomScale);
        zoomm.setScaleY(HomeActivity.zoomScale);

        // The single MultiTouchDetector reports to PinchZoomListener; the touch listeners prefer
        // its isInProgress result when deciding what to return.
        this.scaleDetector = new MultiTouchDetector(
                new PinchZoomListener());
        // Each detector uses the constructor that takes only the listener; all five deliver their
        // callbacks to this fragment.
        this.frame1Detector = new GestureDetector(this);
        this.frame2Detector = new GestureDetector(this);
        this.frame3Detector = new GestureDetector(this);
        this.frame4Detector = new GestureDetector(this);
        this.frame5Detector = new GestureDetector(this);
        
        
        // Pan and pinch for frame1. For each event: record activeFrame and a copy of the event,
        // feed the shared MultiTouchDetector, then frame1Detector unless a multi-touch gesture is
        // in progress, clear text and sticker selections, update frame1Matrix by action, apply it
        // to the view, and return whichever detector reported handling.
        this.frame1.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
            	
                // Set before the GestureDetector sees the event so that a long press fired later
                // drags frame1.
                activeFrame = 0;
                
                ImageView imageView = (ImageView)view;
            	
                // The copy is taken before the detectors run, so onLongPress reads the pointer
                // count of this event.
                setLastEvent(motionEvent);
                // multiTouchHandled is kept as the fallback return value; isInProgress decides
                // whether the GestureDetector also sees the event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean scaleDetectorResult = scaleDetector.isInProgress();
                if (!scaleDetectorResult) {
                    scaleDetectorResult = frame1Detector.onTouchEvent(motionEvent);
                }
                // Touching a frame deselects the current text item when TextActivity.targetMode is
                // 3 and the current sticker when StickersAct.stickerMode is 3; null holders are
                // skipped.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                
                // Masking with ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and
                // POINTER_UP match whichever finger changed.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Runs once until a drag ends: copy the matrix CENTER_CROP computed, then
                        // switch to MATRIX so later setImageMatrix calls take effect starting from
                        // that same position.
                        if (!frame1Saved) {

                            Matrix frame1CurrentMatrix = frame1.getImageMatrix();
                            frame1Matrix.set(frame1CurrentMatrix);
                            frame1.setScaleType(ScaleType.MATRIX);
                            frame1Saved = true;

                        }
                        // Publishes 1 in HomeActivity.gridIndex for frame1.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at touch-down; every move restores frame1Matrix
                        // from matrixC before applying the total offset, so an offset is never
                        // added twice.
                        CollageState.matrixC.set(frame1Matrix);
                        // Pan origin; touchMode 1 enables panning on the following moves.
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Spacing, snapshot and midpoint are all taken as the second finger lands,
                        // so the pinch is measured and pivoted from that moment; a third finger
                        // landing repeats this and restarts the pinch.
                        initialSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixC.set(frame1Matrix);
                        calculateMidpoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    // Any finger lifting ends both pan and pinch; the finger still down does
                    // nothing until a fresh touch-down sets touchMode back to 1.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable because the bounds use its intrinsic size;
                        // without one the matrix is left as it was.
                        if(touchMode == 1 && imageView.getDrawable() != null) {
                            // Restore the touch-down snapshot, then read its translation and scale
                            // to know where the image edges were before this drag.
                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);

                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            // For example a snapshot scale of 1.5 on an 800 px wide drawable gives
                            // a scaledWidth of 1200 px.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            // Total finger travel since touch-down, not since the last move.
                            dragX = motionEvent.getX() - downPoint.x;
                            dragY = motionEvent.getY() - downPoint.y;

                            // Clamp so the image cannot uncover the frame: its left edge may not
                            // pass right of 0 and its right edge not left of the view width. With
                            // width 400, image width 800 and offset -100, a drag of +150 becomes
                            // +100 (left edge at 0) and a drag of -400 becomes -300 (right edge at
                            // 400).
                            if(imageOffsetX + dragX > 0){
                                dragX = -imageOffsetX;
                            }

                            // When the image is narrower than the frame both tests can trigger and
                            // this one runs last, so it wins: width 400, image 300 and offset 0
                            // give dragX 100 whatever the finger did, right-aligning the image.
                            if(imageOffsetX + dragX + scaledWidth < imageView.getWidth()){
                                dragX = imageView.getWidth() - imageOffsetX - scaledWidth;
                            }

                            // Same two clamps vertically, against the view height.
                            if(imageOffsetY + dragY > 0){
                                dragY = -imageOffsetY;
                            }

                            if(imageOffsetY + dragY + scaledHeight < imageView.getHeight()){
                                dragY = imageView.getHeight() - imageOffsetY - scaledHeight;
                            }

                            // postTranslate applies after the snapshot's scale and translation, so
                            // the offset moves the image in screen pixels.
                            frame1Matrix.postTranslate(dragX, dragY);

                        } else if (touchMode == 2) {
                            // Only exactly two pointers are scaled; with three or more the move
                            // leaves the snapshot unchanged for this event.
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = calculateSpacing(motionEvent);
                                // Spacings of 10 px or less are skipped, so fingers almost
                                // touching do not produce a tiny scale.
                                if (newDistance > 10) {
                                    frame1Matrix.set(CollageState.matrixC);
                                    // Ratio of current to starting spacing, applied to the
                                    // snapshot; 50 px growing to 100 px doubles the snapshot's
                                    // scale.
                                    float scale = newDistance / initialSpacing;

                                    float[] scaleValues = new float[9];
                                    frame1Matrix.getValues(scaleValues);
                                    // Only MSCALE_X is checked; postScale uses the same factor on
                                    // both axes.
                                    float currentScale = scaleValues[Matrix.MSCALE_X];
                                    float newScale = scale * currentScale;
                                    // Cap the total scale to the range 0.3 to 9.5 by shrinking the
                                    // ratio: a current scale of 2 with ratio 6 would reach 12, so
                                    // the ratio becomes 4.75 and the result is 9.5; a current 0.5
                                    // with ratio 0.5 gets ratio 0.6, giving 0.3.
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    // Pivoting on the midpoint from POINTER_DOWN keeps that point
                                    // of the image still while zooming.
                                    frame1Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Applied on every event, including ones that left the matrix unchanged; in MATRIX
                // mode the view draws with this matrix.
                imageView.setImageMatrix(frame1Matrix);

                // Returns true if a multi-touch gesture is in progress or the GestureDetector
                // consumed the event, otherwise what MultiTouchDetector.onTouchEvent reported.
                if (!scaleDetectorResult) {
                    scaleDetectorResult = multiTouchHandled;
                }
                return scaleDetectorResult;
            }
        });
        
        // Same handling as frame1, for frame2, with activeFrame 1, gridIndex 2, snapshot
        // CollageState.matrixD and frame2Detector.
        this.frame2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {

                activeFrame = 1;
            	
            	ImageView imageView = (ImageView)view;
            	
                setLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean scaleDetectorResult = scaleDetector.isInProgress();
                if (!scaleDetectorResult) {
                    scaleDetectorResult = frame2Detector.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch copies frame2's CENTER_CROP matrix; the flag stays set until
                        // a drag ends.
                        if (!frame2Saved) {

                            Matrix frame2CurrentMatrix = frame2.getImageMatrix();
                            frame2Matrix.set(frame2CurrentMatrix);
                            frame2.setScaleType(ScaleType.MATRIX);
                            frame2Saved = true;

                        }
                        HomeActivity.gridIndex = 2;
                        // frame2's snapshot lives in CollageState.matrixD rather than matrixC.
                        CollageState.matrixD.set(frame2Matrix);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixD.set(frame2Matrix);
                        calculateMidpoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchMode == 1 && imageView.getDrawable() != null) {
                            // Each move starts from matrixD, so a finger at +30 and then at +50
                            // yields translations of 30 and then 50 from the snapshot, not 80.
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);

                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragX = motionEvent.getX() - downPoint.x;
                            dragY = motionEvent.getY() - downPoint.y;

                            if(imageOffsetX + dragX > 0){
                                dragX = -imageOffsetX;
                            }

                            if(imageOffsetX + dragX + scaledWidth < imageView.getWidth()){
                                dragX = imageView.getWidth() - imageOffsetX - scaledWidth;
                            }

                            if(imageOffsetY + dragY > 0){
                                dragY = -imageOffsetY;
                            }

                            if(imageOffsetY + dragY + scaledHeight < imageView.getHeight()){
                                dragY = imageView.getHeight() - imageOffsetY - scaledHeight;
                            }

                            frame2Matrix.postTranslate(dragX, dragY);

                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = calculateSpacing(motionEvent);
                                if (newDistance > 10) {
                                    // A pinch that started at 200 px and is now 150 px gives ratio
                                    // 0.75, applied to matrixD's scale.
                                    frame2Matrix.set(CollageState.matrixD);
                                    float scale = newDistance / initialSpacing;

                                    float[] scaleValues = new float[9];
                                    frame2Matrix.getValues(scaleValues);
                                    float currentScale = scaleValues[Matrix.MSCALE_X];
                                    float newScale = scale * currentScale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    frame2Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(frame2Matrix);

                if (!scaleDetectorResult) {
                    scaleDetectorResult = multiTouchHandled;
                }
                return scaleDetectorResult;
            }
        });


        // Same handling as frame1, for frame3, with activeFrame 2, snapshot CollageState.matrixE
        // and frame3Detector; it sets HomeActivity.gridIndex to 2.
        this.frame3.setOnTouchListener(new OnTouchListener() {

            @SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent motionEvent) {

                activeFrame = 2;
            	
            	ImageView imageView = (ImageView)view;
            	
                setLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean scaleDetectorResult = scaleDetector.isInProgress();
                if (!scaleDetectorResult) {
                    scaleDetectorResult = frame3Detector.onTouchEvent(motionEvent);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        if (!frame3Saved) {

                            Matrix frame3CurrentMatrix = frame3.getImageMatrix();
                            frame3Matrix.set(frame3CurrentMatrix);
                            frame3.setScaleType(ScaleType.MATRIX);
                            frame3Saved = true;

                        }
                        // frame3 writes 2 to HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frame3Matrix);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixE.set(frame3Matrix);
                        calculateMidpoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(touchMode == 1 && imageView.getDrawable() != null) {
                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);

                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragX = motionEvent.getX() - downPoint.x;
                            dragY = motionEvent.getY() - downPoint.y;

                            if(imageOffsetX + dragX > 0){
                                dragX = -imageOffsetX;
                            }

                            if(imageOffsetX + dragX + scaledWidth < imageView.getWidth()){
                                dragX = imageView.getWidth() - imageOffsetX - scaledWidth;
                            }

                            // An image exactly as tall as the frame with offset 0 cannot move
                            // vertically: a downward drag fails the top test and becomes 0, and an
                            // upward one fails the bottom test and is set back to 0.
                            if(imageOffsetY + dragY > 0){
                                dragY = -imageOffsetY;
                            }

                            if(imageOffsetY + dragY + scaledHeight < imageView.getHeight()){
                                dragY = imageView.getHeight() - imageOffsetY - scaledHeight;
                            }

                            frame3Matrix.postTranslate(dragX, dragY);

                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = calculateSpacing(motionEvent);
                                if (newDistance > 10) {
                                    frame3Matrix.set(CollageState.matrixE);
                                    float scale = newDistance / initialSpacing;

                                    float[] scaleValues = new float[9];
                                    frame3Matrix.getValues(scaleValues);
                                    float currentScale = scaleValues[Matrix.MSCALE_X];
                                    float newScale = scale * currentScale;
                                    // The cap is computed against the snapshot's scale, so it
                                    // holds however many moves the pinch lasts.
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    frame3Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(frame3Matrix);

                if (!scaleDetectorResult) {
                    scaleDetectorResult = multiTouchHandled;
                }
                return scaleDetectorResult;
            }
        });


        // Same handling as frame1, for frame4, with activeFrame 3, snapshot CollageState.matrixF
        // and frame4Detector; it sets HomeActivity.gridIndex to 2.
        this.frame4.setOnTouchListener(new OnTouchListener() {

            @SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent motionEvent) {

                activeFrame = 3;
            	
            	ImageView imageView = (ImageView)view;
            	
                setLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean scaleDetectorResult = scaleDetector.isInProgress();
                if (!scaleDetectorResult) {
                    scaleDetectorResult = frame4Detector.onTouchEvent(motionEvent);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame4Saved) {

                            Matrix frame4CurrentMatrix = frame4.getImageMatrix();
                            frame4Matrix.set(frame4CurrentMatrix);
                            frame4.setScaleType(ScaleType.MATRIX);
                            frame4Saved = true;

                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frame4Matrix);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixF.set(frame4Matrix);
                        calculateMidpoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan for frame4 uses matrixF as its base; the intermediate offset and
                        // size values go into the same shared fields the other frames use.
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);

                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragX = motionEvent.getX() - downPoint.x;
                            dragY = motionEvent.getY() - downPoint.y;

                            if(imageOffsetX + dragX > 0){
                                dragX = -imageOffsetX;
                            }

                            if(imageOffsetX + dragX + scaledWidth < imageView.getWidth()){
                                dragX = imageView.getWidth() - imageOffsetX - scaledWidth;
                            }

                            if(imageOffsetY + dragY > 0){
                                dragY = -imageOffsetY;
                            }

                            if(imageOffsetY + dragY + scaledHeight < imageView.getHeight()){
                                dragY = imageView.getHeight() - imageOffsetY - scaledHeight;
                            }

                            frame4Matrix.postTranslate(dragX, dragY);

                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = calculateSpacing(motionEvent);
                                if (newDistance > 10) {
                                    frame4Matrix.set(CollageState.matrixF);
                                    float scale = newDistance / initialSpacing;

                                    float[] scaleValues = new float[9];
                                    frame4Matrix.getValues(scaleValues);
                                    float currentScale = scaleValues[Matrix.MSCALE_X];
                                    float newScale = scale * currentScale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    frame4Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // frame4's matrix is applied for every action, so a POINTER_UP redraws the last
                // pinch state as well.
                imageView.setImageMatrix(frame4Matrix);

                if (!scaleDetectorResult) {
                    scaleDetectorResult = multiTouchHandled;
                }
                return scaleDetectorResult;
            }
        });


        // Same handling as frame1, for frame5, with activeFrame 4, snapshot CollageState.matrixG
        // and frame5Detector; it sets HomeActivity.gridIndex to 2.
        this.frame5.setOnTouchListener(new OnTouchListener() {

            @SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent motionEvent) {

                activeFrame = 4;
            	
            	ImageView imageView = (ImageView)view;
            	
                setLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean scaleDetectorResult = scaleDetector.isInProgress();
                if (!scaleDetectorResult) {
                    scaleDetectorResult = frame5Detector.onTouchEvent(motionEvent);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        if (!frame5Saved) {

                            Matrix frame5CurrentMatrix = frame5.getImageMatrix();
                            frame5Matrix.set(frame5CurrentMatrix);
                            frame5.setScaleType(ScaleType.MATRIX);
                            frame5Saved = true;

                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(frame5Matrix);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixG.set(frame5Matrix);
                        calculateMidpoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame5Matrix.set(CollageState.matrixG);
                            frame5Matrix.getValues(matrixValues);

                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            dragX = motionEvent.getX() - downPoint.x;
                            dragY = motionEvent.getY() - downPoint.y;

                            if(imageOffsetX + dragX > 0){
                                dragX = -imageOffsetX;
                            }

                            if(imageOffsetX + dragX + scaledWidth < imageView.getWidth()){
                                dragX = imageView.getWidth() - imageOffsetX - scaledWidth;
                            }

                            if(imageOffsetY + dragY > 0){
                                dragY = -imageOffsetY;
                            }

                            if(imageOffsetY + dragY + scaledHeight < imageView.getHeight()){
                                dragY = imageView.getHeight() - imageOffsetY - scaledHeight;
                            }

                            frame5Matrix.postTranslate(dragX, dragY);

                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                float newDistance = calculateSpacing(motionEvent);
                                // The 10 px spacing guard and the 0.3 to 9.5 scale range are the
                                // same for every frame.
                                if (newDistance > 10) {
                                    frame5Matrix.set(CollageState.matrixG);
                                    float scale = newDistance / initialSpacing;

                                    float[] scaleValues = new float[9];
                                    frame5Matrix.getValues(scaleValues);
                                    float currentScale = scaleValues[Matrix.MSCALE_X];
                                    float newScale = scale * currentScale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    frame5Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(frame5Matrix);
                if (!scaleDetectorResult) {
                    scaleDetectorResult = multiTouchHandled;
                }
                return scaleDetectorResult;
            }
        });

        // drag listener implementation part 1

        firstDragListener = new OnDragListener() {
        	
            // Drop handling for frame1, installed on secondFrameCorner: highlight while a drag is
            // over the view, put the background back when it leaves or the drag ends, swap
            // pictures on drop. Returning true for every action, including DRAG_STARTED, keeps
            // this listener receiving the later events of each drag.
            public boolean onDrag(View layoutView,DragEvent dragEvent) {
            	
                int test=dragEvent.getAction();
                // The highlight drawable is loaded again on every drag event through the
                // Resources.getDrawable call that takes no theme.
                Drawable shape = getResources().getDrawable( R.drawable.shape_droptarget);
                
                switch (test) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        layoutView.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        break;
                    // DRAG_ENDED goes to every listener that accepted DRAG_STARTED, so when any
                    // drag finishes frame1 returns to CENTER_CROP and frame1Saved is cleared; any
                    // pan or zoom on frame1 is replaced by the crop, and its next touch captures
                    // that matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        frame1Saved = false;
                        break;
                    case DragEvent.ACTION_DROP: {
                        // swap images between this frame and the dragged one
                        ImageView targetView = frame1;
                        // Precondition: the drag's local state is an ImageView, as onLongPress
                        // passes the dragged frame to startDrag.
                        ImageView sourceView = (ImageView) dragEvent.getLocalState();
                        // Both drawables are read before either setter runs, so neither is lost;
                        // dropping a frame on its own corner sets the same drawable back.
                        Drawable tempDraw = targetView.getDrawable();
                        Drawable sourceImage = sourceView.getDrawable();

                        sourceView.setImageDrawable(tempDraw);
                        targetView.setImageDrawable(sourceImage);
                        break;
                    }
                }

                return true;
            }
        };

        // drag listener implementation part 2

        secondDragListener = new OnDragListener() {

            // Drop handling for frame2, attached to secondFrameCornerOne; it behaves like the
            // first listener with frame2 in place of frame1.
            public boolean onDrag(View layoutView,
                                  DragEvent dragEvent) {
            	
                int test=dragEvent.getAction();
                Drawable shape = getResources().getDrawable( R.drawable.shape_droptarget);
                
                switch (test) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        layoutView.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        break;
                    // Because every listener resets its frame on DRAG_ENDED, after a swap between
                    // frame1 and frame2 both show their new pictures re-cropped.
                    case DragEvent.ACTION_DRAG_ENDED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        frame2Saved = false;
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView targetView = frame2;
                        ImageView sourceView = (ImageView) dragEvent.getLocalState();
                        Drawable tempDraw = targetView.getDrawable();
                        Drawable sourceImage = sourceView.getDrawable();

                        sourceView.setImageDrawable(tempDraw);
                        targetView.setImageDrawable(sourceImage);
                        break;
                    }
                }

                return true;
            }
        };

        
        // drag listener implementation part 3

        thirdDragListener = new OnDragListener() {

            // Drop handling for frame3, attached to secondFrameCornerTwo.
            public boolean onDrag(View layoutView,
                                  DragEvent dragEvent) {
            	
                int test=dragEvent.getAction();
                Drawable shape = getResources().getDrawable( R.drawable.shape_droptarget);
                
                switch (test) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        layoutView.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        frame3Saved = false;
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView targetView = frame3;
                        ImageView sourceView = (ImageView) dragEvent.getLocalState();
                        Drawable tempDraw = targetView.getDrawable();
                        Drawable sourceImage = sourceView.getDrawable();

                        sourceView.setImageDrawable(tempDraw);
                        targetView.setImageDrawable(sourceImage);
                        break;
                    }
                }

                return true;
            }
        };
        
        
        // drag listener implementation part 4

        fourthDragListener = new OnDragListener() {

            // Drop handling for frame4, attached to secondFrameCornerThree.
            public boolean onDrag(View layoutView,
                                  DragEvent dragEvent) {
            	
                int test=dragEvent.getAction();
                Drawable shape = getResources().getDrawable( R.drawable.shape_droptarget);
                
                switch (test) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        layoutView.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        frame4Saved = false;
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView targetView = frame4;
                        ImageView sourceView = (ImageView) dragEvent.getLocalState();
                        Drawable tempDraw = targetView.getDrawable();
                        Drawable sourceImage = sourceView.getDrawable();

                        sourceView.setImageDrawable(tempDraw);
                        targetView.setImageDrawable(sourceImage);
                        break;
                    }
                }

                return true;
            }
        };
        
        
     // drag listener implementation part 5

        fifthDragListener = new OnDragListener() {

            // Drop handling for frame5, attached to secondFrameCornerFour.
            public boolean onDrag(View layoutView,
                                  DragEvent dragEvent) {
            	
                int test=dragEvent.getAction();
                Drawable shape = getResources().getDrawable( R.drawable.shape_droptarget);
                
                switch (test) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        layoutView.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        layoutView.setBackgroundDrawable(emptyDropBackground);
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        frame5Saved = false;
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView targetView = frame5;
                        ImageView sourceView = (ImageView) dragEvent.getLocalState();
                        Drawable tempDraw = targetView.getDrawable();
                        Drawable sourceImage = sourceView.getDrawable();

                        // If frame5 had no drawable, the dragged frame receives none and frame5
                        // takes its picture.
                        sourceView.setImageDrawable(tempDraw);
                        targetView.setImageDrawable(sourceImage);
                        break;
                    }
                }

                return true;
            }
        };
        
        
        
        // Listener n goes on corner view n, pairing each corner with frame n in the swap.
        this.secondFrameCorner.setOnDragListener(firstDragListener);
        this.secondFrameCornerOne.setOnDragListener(secondDragListener);
        this.secondFrameCornerTwo.setOnDragListener(thirdDragListener);
        this.secondFrameCornerThree.setOnDragListener(fourthDragListener);
        this.secondFrameCornerFour.setOnDragListener(fifthDragListener);
        
 

        return view;
    }

    

    /**
     * The static listeners are set to null so the class no longer holds this fragment through them
     * after it is destroyed.
     */
    public void onDestroy() {
    	
        super.onDestroy();
        firstDragListener = null;
        secondDragListener = null;
        thirdDragListener = null;
        fourthDragListener = null;
        fifthDragListener = null;
        System.gc();
    }

    /**
     * MotionEvent.obtain copies the event because the framework may reuse the instance it
     * dispatched; the previous copy is recycled first so only one copy is held at a time.
     */
    private void setLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * GestureDetector schedules long-press detection on touch-down whatever this returns.
     */
    public boolean onDown(MotionEvent motionEvent) {
    	
        return false;
    }

    /**
     * Flings are ignored; movement is handled in the touch listeners.
     */
    public boolean onFling(MotionEvent e1, MotionEvent motionEvent1,
                           float vX, float vY) {
    	
        return false;
    }

    /**
     * Starts a system drag of the frame named by activeFrame, but only when the latest event copy
     * had one pointer, so holding still during a pinch does not drag. The frame itself is the
     * local state read by the drop listeners; the ClipData carries empty text.
     */
    public void onLongPress(MotionEvent motionEvent) {

        // start dragging the touched frame

        ClipData data_drag = ClipData.newPlainText("", "");
        View.DragShadowBuilder shade_view;

        // The checks run in the order 1, 0, 2, 3, 4, but activeFrame holds one value, so at most
        // one branch runs; an unmatched value or a multi-finger event does nothing.
        if (activeFrame == 1
                && lastEvent.getPointerCount() == 1) {
            // The drag shadow is drawn from frame2's current appearance, including its pan and
            // zoom.
            shade_view = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data_drag, shade_view, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            // After starting the drag the frame is kept visible and its own onLongPress is called
            // with the event.
            frame2.onLongPress(motionEvent);
        } else if (activeFrame == 0
                && lastEvent.getPointerCount() == 1) {
            shade_view = new View.DragShadowBuilder(frame1);
            frame1.startDrag(data_drag, shade_view, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(motionEvent);
        } else if (activeFrame == 2
                && lastEvent.getPointerCount() == 1) {
            shade_view = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data_drag, shade_view, frame3, 0);
            frame3.setVisibility(View.VISIBLE);  
            frame3.onLongPress(motionEvent);
        } else if (activeFrame == 3
                && lastEvent.getPointerCount() == 1) {
            shade_view = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data_drag, shade_view, frame4, 0);
            frame4.setVisibility(View.VISIBLE);  
            frame4.onLongPress(motionEvent);
        } else if (activeFrame == 4
                && lastEvent.getPointerCount() == 1) {
            shade_view = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data_drag, shade_view, frame5, 0);
            frame5.setVisibility(View.VISIBLE);  
            frame5.onLongPress(motionEvent);
        }
        return;
    }

    public void onPause() {
    	
        super.onPause();
    }

    /**
     * Scrolls are ignored here; panning is done in the touch listeners from the raw events.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent motionEvent1,
                            float vX, float vY) {
    	
        return false;
    }

    /**
     * No feedback on press.
     */
    public void onShowPress(MotionEvent e) {
    	
    }

    /**
     * Taps are ignored and not reported as consumed.
     */
    public boolean onSingleTapUp(MotionEvent e) {
    	
        return false;
    }



    //private inner class for zoom implementation

    private class PinchZoomListener extends MultiTouchDetector.MultiTouchListener {

        /**
         * Set from the span vector at scale begin and passed with the current span vector to
         * AngleTracker.getAngle, whose result becomes the rotation.
         */
        private AngleTracker angleTracker = new AngleTracker();

        /**
         * Focus point when the gesture began; later focus positions are measured from it for
         * translation, and it serves as the pivot.
         */
        private float focusStartX;
        private float focusStartY;

        /**
         * Switches read in onScale: a disabled part contributes an identity value (scale 1,
         * rotation 0, no shift).
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Copied into each ScaleTransform as minScaleLimit and maxScaleLimit; onScale does not
         * clamp with them.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Records the starting focus and span vector for onScale, and returns true.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusStartX = detector.getFocusX();
            focusStartY = detector.getFocusY();

            angleTracker.set(detector.getCurrentSpanVector());

            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {

            // Builds a ScaleTransform for the gesture so far: the detector's scale factor,
            // rotation from the starting span, focus travel since begin, and the starting focus as
            // pivot. If the focus started at (100, 200) and is now at (130, 180), dx is 30 and dy
            // is -20; the method returns false.
            ScaleTransform transform = new ScaleTransform();
            transform.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            transform.rotation =
                    rotateEnabled ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0.0f;

            transform.dx = translateEnabled ? detector.getFocusX() - focusStartX : 0;
            transform.dy = translateEnabled ? detector.getFocusY() - focusStartY : 0;
            transform.pivotX = focusStartX;
            transform.pivotY = focusStartY;
            transform.minScaleLimit = minScale;
            transform.maxScaleLimit = maxScale;

            return false;
        }
    }

    /**
     * Holder for one scale step: translation, uniform scale, rotation, pivot and the scale limits.
     */
    private class ScaleTransform {

        public float dx;
        public float dy;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }
    
    /**
     * Euclidean distance between pointer 0 and pointer 1, e.g. (0, 0) and (30, 40) give 50.
     * Callers use it only with at least two pointers down, on POINTER_DOWN or on a move with
     * exactly two.
     */
    private float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointer 0 and pointer 1 into the caller's PointF instead of allocating
     * a new one; (0, 0) and (30, 40) give (15, 20).
     */
    private void calculateMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}

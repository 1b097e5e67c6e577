/*
 * Runs an eight-frame collage screen. onCreateView binds eight image frames and eight corner drop
 * targets and installs their listeners. onActivityCreated and onActivityResult then fill the
 * frames with bitmaps from static CollageState slots. Each frame's touch listener pans its image
 * with one finger or scales it with two: it resets the frame matrix to a snapshot kept in
 * CollageState and reapplies the total movement since the gesture began. All frames share the
 * touch-mode, start-point and spacing fields, so one gesture is tracked at a time. A long press
 * starts a drag that carries the pressed frame, and a drop on a corner swaps images.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
 * Description : {@link CollageFragment} is fragment for creation of collage image in them.
 */
public class CollageFragment extends Fragment implements OnGestureListener {
    /**
     * Static drag listeners, one per corner target, created in onCreateView and set to null in
     * onDestroy. Because they are static, a newer fragment instance replaces the ones an older
     * instance stored.
     */
    public static OnDragListener frameThreeDragListener;
    public static OnDragListener frameFourDragListener;
    public static OnDragListener frameFiveDragListener;
    public static OnDragListener frameSixDragListener;
    public static OnDragListener frameSevenDragListener;
    public static OnDragListener frameEightDragListener;
    /**
     * Static corner views looked up in onCreateView. Each one receives drag events through its
     * matching listener and acts as the drop target that exchanges images with one frame.
     */
    public static ImageView cornerImage1;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    public static ImageView cornerImage7;
    public static ImageView cornerImage8;
    public static OnDragListener frameOneDragListener;
    public static OnDragListener frameTwoDragListener;
    /**
     * Copy of the most recent touch event seen by any frame, refreshed by keepLastEvent at the
     * start of every onTouch. onLongPress reads only its pointer count, so a drag starts only when
     * a single finger was down on the last event.
     */
    MotionEvent lastEvent;
    /**
     * The eight frames are ZoomableRelativeLayout views used as ImageViews. They take bitmaps,
     * scale types and image matrices, and the touch listeners cast them to ImageView.
     */
    ZoomableRelativeLayout frame1;
    /**
     * Layout params for frame 1, and likewise for frames 2 to 8. Each is built in onCreateView as
     * MATCH_PARENT with a margin of CollageState.maxCount on every side.
     */
    RelativeLayout.LayoutParams frame1Params = null;
    ZoomableRelativeLayout frame2;
    RelativeLayout.LayoutParams frame2Params = null;
    ZoomableRelativeLayout frame3;
    RelativeLayout.LayoutParams frame3Params = null;
    ZoomableRelativeLayout frame4;
    RelativeLayout.LayoutParams frame4Params = null;
    ZoomableRelativeLayout frame5;
    RelativeLayout.LayoutParams frame5Params = null;
    ZoomableRelativeLayout frame6;
    RelativeLayout.LayoutParams frame6Params = null;
    ZoomableRelativeLayout frame7;
    RelativeLayout.LayoutParams frame7Params = null;
    ZoomableRelativeLayout frame8;
    RelativeLayout.LayoutParams frame8Params = null;
    /**
     * Gesture state shared by all frames. ACTION_DOWN sets 1 for a one-finger pan,
     * ACTION_POINTER_DOWN sets 2 for a pinch, and ACTION_POINTER_UP sets 0, after which
     * ACTION_MOVE changes nothing. ACTION_UP is not handled, so the value stays until the next
     * ACTION_DOWN.
     */
    int touchMode = 0;
    float lastDistance = 0.0f;
    /**
     * First finger position at ACTION_DOWN. Pan deltas are measured from here on every move, so
     * each move applies the whole displacement since the touch began rather than the step since
     * the previous event.
     */
    PointF startPoint = new PointF();
    /**
     * Centre between the two fingers at ACTION_POINTER_DOWN, used as the scale pivot. It is not
     * updated while the fingers move, so a pinch always zooms about the point where it started.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN. A move's scale factor is the current distance
     * divided by this, e.g. 300 / 200 gives 1.5.
     */
    float startSpacing = 1;
    /**
     * Holds x0, x1, y0 and y1 of the two fingers, in that order, from ACTION_POINTER_DOWN. It is
     * null at any other time, being reset on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float unusedValue = 0.0f;
    /**
     * Number, 1 to 8, of the frame that last received a touch. onLongPress uses it to pick which
     * frame to drag.
     */
    private int touchedFrame;
    /**
     * Scratch buffer for Matrix.getValues during a pan. Indexes 0 and 4 hold the x and y scales,
     * and indexes 2 and 5 the x and y translations.
     */
    private float[] matrixValues = new float[9];
    /**
     * Background put back on a corner when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * One detector shared by all eight frames. Each frame's listener passes it the touched view
     * and every event, and its isInProgress result decides whether the frame's GestureDetector
     * sees the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * True once frame 1's CENTER_CROP matrix has been copied and the frame switched to MATRIX. The
     * end of any drag sets it false again, so the next touch recaptures the matrix from the
     * restored center-crop layout. The other seven flags work the same way for their frames.
     */
    private boolean matrixSavedFrame1;
    private boolean matrixSavedFrame2;
    private boolean matrixSavedFrame3;
    private boolean matrixSavedFrame4;
    private boolean matrixSavedFrame5;
    private boolean matrixSavedFrame6;
    private boolean matrixSavedFrame7;
    private boolean matrixSavedFrame8;
    /**
     * Live matrix of frame 1, applied to the view after every touch event. It starts as identity
     * but is overwritten on the first touch with the view's own image matrix, so switching to
     * MATRIX does not make the image jump.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();
    private Matrix frameMatrix5 = new Matrix();
    private Matrix frameMatrix6 = new Matrix();
    private Matrix frameMatrix7 = new Matrix();
    private Matrix frameMatrix8 = new Matrix();

    /**
     * Left and top translation plus the scaled width and height of the image. A pan reads them
     * from the gesture-start matrix and uses them to clamp the edges.
     */
    float imageOffsetX = 0.0f;
    float imageOffsetY = 0.0f;
    float imageWidth = 0.0f;
    float imageHeight = 0.0f;
    /**
     * Pan offset for the current move, clamped so the image keeps covering the frame.
     */
    private float deltaX;
    private float deltaY;
    /**
     * One GestureDetector per frame, so each keeps its own long-press timing. All of them report
     * to this fragment's OnGestureListener methods, and of those only onLongPress acts.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4;
    private GestureDetector gestureDetector5, gestureDetector6, gestureDetector7, gestureDetector8;
    /**
     * Outer layout whose background shows behind the frames and in the margins between them.
     */
    private LinearLayout rootLayout;

    /**
     * Returns the straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50.
     * It needs a second pointer, so callers use it only on ACTION_POINTER_DOWN or on moves with
     * exactly two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point instead of allocating a new one,
     * e.g. (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }
    /**
     * The platform reuses the MotionEvent passed to onTouch once the call returns, so a copy is
     * kept instead. The previous copy is recycled first, so at most one pooled event is held at a
     * time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Loads a bitmap into each frame. When the flag tested for that frame is set, the alternate
     * slot is shown without a null check. Otherwise the default slot is shown only if it is
     * non-null, and a null slot leaves the frame's current image in place. The frames are bound in
     * onCreateView, which the fragment lifecycle runs before this method.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (FlagState.flagE) {
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
    }

    /**
     * Request codes 1 to 8 map to frames 1 to 8. On RESULT_OK the new image is read from that
     * frame's default CollageState slot, not from the Intent, so data is never read. For example,
     * code 3 with a non-null bitmapSlotC puts that bitmap into frame 3. Any other code, a non-OK
     * result or a null slot changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (requestCode == 8) {
            getActivity();
            // Frame 8 follows the same rule as the other frames: RESULT_OK and a non-null
            // bitmapSlotH.
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotH != null) {
                frame8.setImageBitmap(CollageState.bitmapSlotH);
            }
        }
    }

    /**
     * Adds nothing to the default fragment creation; all view setup happens in onCreateView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view tree in a fixed order: bind frames and corners, set the background and
     * margins, scale the zoom container, create the detectors, then attach touch and drag
     * listeners, which need every view bound first. Returns the inflated root, which is not
     * attached to container.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.eight12_fragment_layout, container, false);
        this.frame1 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        this.frame2 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_2);
        this.frame3 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_3);
        this.frame4 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_4);
        this.frame5 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_5);
        this.frame6 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_6);
        this.frame7 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_7);
        this.frame8 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_8);

        // Frames start in CENTER_CROP so each image fills its frame. The first touch copies the
        // matrix this produces and switches the frame to MATRIX.
        this.frame1.setScaleType(ScaleType.CENTER_CROP);
        this.frame2.setScaleType(ScaleType.CENTER_CROP);
        this.frame3.setScaleType(ScaleType.CENTER_CROP);
        this.frame4.setScaleType(ScaleType.CENTER_CROP);
        this.frame5.setScaleType(ScaleType.CENTER_CROP);
        this.frame6.setScaleType(ScaleType.CENTER_CROP);
        this.frame7.setScaleType(ScaleType.CENTER_CROP);
        this.frame8.setScaleType(ScaleType.CENTER_CROP);

        // These static fields are reassigned each time a view is created, so they point at the
        // latest inflated layout.
        cornerImage1 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner7);

        this.rootLayout = (LinearLayout) v.findViewById(R.id.linny);

        // Without bitmapSlotX the background is a plain color whose int comes from
        // CollageState.selectedIndex. Otherwise the bitmap is wrapped in a BitmapDrawable.
        // setBackground only exists from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if (CollageState.bitmapSlotX == null) {
            this.rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
            this.rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // Each frame gets its own params object, so the margins set on one never affect another.
        this.frame1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        this.frame2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame6Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame7Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame8Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels. With maxCount 12, each frame is inset 12 px on every side,
        // which shows as a gap between neighbouring frames.
        this.frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        this.frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame8Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Replaces the params the layout file gave each frame with the ones built above.
        this.frame1.setLayoutParams(this.frame1Params);
        this.frame2.setLayoutParams(this.frame2Params);
        this.frame3.setLayoutParams(this.frame3Params);
        this.frame4.setLayoutParams(this.frame4Params);
        this.frame5.setLayoutParams(this.frame5Params);
        this.frame6.setLayoutParams(this.frame6Params);
        this.frame7.setLayoutParams(this.frame7Params);
        this.frame8.setLayoutParams(this.frame8Params);

        // The container holding the frames is scaled by HomeActivity.zoomScale on both axes about
        // its pivot, which by default is its centre. For example, 0.9 draws it at 90% size.
        LinearLayout zoomi = (LinearLayout) v.findViewById(R.id.zoming);
        zoomi.setScaleX(HomeActivity.zoomScale);
        zoomi.setScaleY(HomeActivity.zoomScale);
        // A single multi-touch detector is shared by every frame, while each frame gets its own
        // GestureDetector reporting to this fragment.
        this.scaleDetector = new MultiTouchDetector(new ScaleListener());
        this.gestureDetector1 = new GestureDetector(this);
        this.gestureDetector2 = new GestureDetector(this);
        this.gestureDetector3 = new GestureDetector(this);
        this.gestureDetector4 = new GestureDetector(this);
        this.gestureDetector5 = new GestureDetector(this);
        this.gestureDetector6 = new GestureDetector(this);
        this.gestureDetector7 = new GestureDetector(this);
        this.gestureDetector8 = new GestureDetector(this);
        // Each frame pans its image with one finger (kept covering the frame) and pinch-zooms it with two.
        this.frame1.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Recorded before the detectors run, because the long press that GestureDetector
                // schedules reads this field later to know which frame to drag.
                CollageFragment.this.touchedFrame = 1;
                ImageView view = (ImageView) v;
                // Kept before the detectors see the event. GestureDetector delivers a long press
                // later from a handler message, after this event has been reused, and onLongPress
                // reads the copy.
                keepLastEvent(event);
                // Every event reaches the multi-touch detector first. While it reports a gesture
                // in progress, the frame's GestureDetector is skipped and is not fed those events.
                boolean multiTouchHandled = CollageFragment.this.scaleDetector.onTouchEvent(view, event);
                boolean handled = CollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = CollageFragment.this.gestureDetector1.onTouchEvent(event);
                }
                // A touch on any frame drops the current text or sticker selection when that
                // editor's mode field is 3 and its container exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK removes the pointer-index bits, so a second finger going down or up
                // matches ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch since the last reset, copy the matrix CENTER_CROP
                        // produced and switch to MATRIX. Later edits then start from the image
                        // exactly as it is shown.
                        if (!CollageFragment.this.matrixSavedFrame1) {
                            Matrix currentMatrix = CollageFragment.this.frame1.getImageMatrix();
                            CollageFragment.this.frameMatrix1.set(currentMatrix);
                            CollageFragment.this.frame1.setScaleType(ScaleType.MATRIX);
                            CollageFragment.this.matrixSavedFrame1 = true;
                        }
                        // Tells HomeActivity that frame 1 was the last frame touched.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at gesture start. Each move resets frameMatrix1
                        // to this snapshot and applies the full change since the start, so changes
                        // do not pile up from event to event.
                        CollageState.matrixC.set(CollageFragment.this.frameMatrix1);
                        CollageFragment.this.startPoint.set(event.getX(0), event.getY(0));
                        CollageFragment.this.touchMode = 1;
                        CollageFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // When not panning, scale only in pinch mode with exactly two pointers. A
                        // third finger, or a lone finger after ACTION_POINTER_UP, leaves the
                        // matrix as the last move left it.
                        if (CollageFragment.this.touchMode != 1) {
                            if (CollageFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                                float newDist = CollageFragment.this.spacing(event);
                                // Fingers 10 px apart or closer are ignored, which keeps the ratio
                                // from swinging wildly on tiny distances. For example,
                                // startSpacing 200 and newDist 300 give scale 1.5.
                                if (newDist > 10.0f) {
                                    CollageFragment.this.frameMatrix1.set(CollageState.matrixC);
                                    float scale = newDist / CollageFragment.this.startSpacing;
                                    float[] tempMat = new float[9];
                                    CollageFragment.this.frameMatrix1.getValues(tempMat);
                                    // Uses the snapshot's x scale and clamps the result to 0.3 to
                                    // 9.5. With tScale 8 and scale 1.5 the result would be 12, so
                                    // scale becomes 9.5 / 8 = 1.1875. With tScale 0.5 and scale
                                    // 0.5 it would be 0.25, so scale becomes 0.6 and the result is
                                    // 0.3.
                                    float tScale = tempMat[Matrix.MSCALE_X];
                                    float newScale = tScale * scale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / tScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / tScale;
                                    }
                                    // Scaling about midPoint keeps the point between the fingers
                                    // fixed on screen while the image grows or shrinks around it.
                                    CollageFragment.this.frameMatrix1.postScale(scale, scale, CollageFragment.this.midPoint.x, CollageFragment.this.midPoint.y);
                                    break;
                                }
                            }
                        } else if (view.getDrawable() != null) {
                            // The pan branch needs a drawable for its intrinsic size. With no
                            // image the move is skipped and the matrix keeps its last value.
                            CollageFragment.this.frameMatrix1.set(CollageState.matrixC);
                            CollageFragment.this.frameMatrix1.getValues(CollageFragment.this.matrixValues);
                            CollageFragment.this.imageOffsetX = CollageFragment.this.matrixValues[2];
                            CollageFragment.this.imageOffsetY = CollageFragment.this.matrixValues[5];
                            // Displayed size is the intrinsic size times the snapshot scale, e.g.
                            // an image 1000 px wide at scale 0.6 shows 600 px.
                            CollageFragment.this.imageWidth = ((float) view.getDrawable().getIntrinsicWidth()) * CollageFragment.this.matrixValues[0];
                            CollageFragment.this.imageHeight = ((float) view.getDrawable().getIntrinsicHeight()) * CollageFragment.this.matrixValues[4];
                            CollageFragment.this.deltaX = event.getX(0) - CollageFragment.this.startPoint.x;
                            CollageFragment.this.deltaY = event.getY(0) - CollageFragment.this.startPoint.y;
                            // Keeps the left edge from moving right of the frame's left side.
                            // Example: offset -50 and delta +80 would give 30, so delta becomes 50
                            // and the edge lands at 0.
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX > 0.0f) {
                                CollageFragment.this.deltaX = -CollageFragment.this.imageOffsetX;
                            }
                            // Keeps the right edge from moving left of the frame's right side.
                            // Example: frame 400 wide, offset -100, image 600 wide, delta -150
                            // gives 350, so delta becomes -100 and the edge lands at 400. This
                            // check runs second, so an image narrower than the frame is pinned to
                            // the right: an image 300 wide in a frame 400 wide ends at offset 100.
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX + CollageFragment.this.imageWidth < ((float) view.getWidth())) {
                                CollageFragment.this.deltaX = (((float) view.getWidth()) - CollageFragment.this.imageOffsetX) - CollageFragment.this.imageWidth;
                            }
                            // The same pair of rules applies vertically: the top edge stays at or
                            // above 0, then the bottom edge stays at or below the frame height.
                            // When the image is shorter than the frame, the second rule wins and
                            // aligns it to the bottom.
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY > 0.0f) {
                                CollageFragment.this.deltaY = -CollageFragment.this.imageOffsetY;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY + CollageFragment.this.imageHeight < ((float) view.getHeight())) {
                                CollageFragment.this.deltaY = (((float) view.getHeight()) - CollageFragment.this.imageOffsetY) - CollageFragment.this.imageHeight;
                            }
                            // The clamped delta is posted onto the snapshot, so the result depends
                            // only on the start state and the current finger position.
                            CollageFragment.this.frameMatrix1.postTranslate(CollageFragment.this.deltaX, CollageFragment.this.deltaY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Measured here, while two pointers are down, so later moves scale
                        // relative to the distance at the moment the second finger landed.
                        CollageFragment.this.startSpacing = CollageFragment.this.spacing(event);
                        // Re-snapshot so the pinch starts from the current matrix, including any
                        // pan done earlier in the same touch.
                        CollageState.matrixC.set(CollageFragment.this.frameMatrix1);
                        CollageFragment.this.midPoint(CollageFragment.this.midPoint, event);
                        CollageFragment.this.touchMode = 2;
                        CollageFragment.this.pointerCoords = new float[4];
                        CollageFragment.this.pointerCoords[0] = event.getX(0);
                        CollageFragment.this.pointerCoords[1] = event.getX(1);
                        CollageFragment.this.pointerCoords[2] = event.getY(0);
                        CollageFragment.this.pointerCoords[3] = event.getY(1);
                        break;
                    // Lifting either finger ends the pinch and does not restore panning. The
                    // remaining finger moves nothing until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment.this.touchMode = 0;
                        CollageFragment.this.pointerCoords = null;
                        break;
                }
                // Applied after every event, including ACTION_DOWN, so the view always shows the
                // current matrix. It only takes effect because the frame was switched to MATRIX on
                // the first touch.
                view.setImageMatrix(CollageFragment.this.frameMatrix1);
                // When neither detector claimed the event, scaleDetector's first result is what this
                // listener returns.
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.frame2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 2 as the frame a long press from this touch will drag.
                CollageFragment.this.touchedFrame = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                // Same detector sequence as frame 1, using gestureDetector2 and the frame 2
                // fields.
                boolean multiTouchHandled = CollageFragment.this.scaleDetector.onTouchEvent(view, event);
                boolean handled = CollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = CollageFragment.this.gestureDetector2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 2's first touch since a reset captures its center-crop matrix once
                        // and switches it to MATRIX.
                        if (!CollageFragment.this.matrixSavedFrame2) {
                            Matrix currentMatrix = CollageFragment.this.frame2.getImageMatrix();
                            CollageFragment.this.frameMatrix2.set(currentMatrix);
                            CollageFragment.this.frame2.setScaleType(ScaleType.MATRIX);
                            CollageFragment.this.matrixSavedFrame2 = true;
                        }
                        // Tells HomeActivity frame 2 was touched, then stores frame 2's
                        // gesture-start snapshot in CollageState.matrixD.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(CollageFragment.this.frameMatrix2);
                        CollageFragment.this.startPoint.set(event.getX(0), event.getY(0));
                        CollageFragment.this.touchMode = 1;
                        CollageFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment.this.touchMode != 1) {
                            if (CollageFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                                float newDist = CollageFragment.this.spacing(event);
                                if (newDist > 10.0f) {
                                    // Every pinch move restarts from matrixD, so the scale below
                                    // is the total change since the second finger landed.
                                    CollageFragment.this.frameMatrix2.set(CollageState.matrixD);
                                    float scale = newDist / CollageFragment.this.startSpacing;
                                    float[] tempMat = new float[9];
                                    CollageFragment.this.frameMatrix2.getValues(tempMat);
                                    // Same limits as frame 1: the snapshot's x scale times the
                                    // ratio is kept between 0.3 and 9.5.
                                    float tScale = tempMat[Matrix.MSCALE_X];
                                    float newScale = tScale * scale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / tScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / tScale;
                                    }
                                    CollageFragment.this.frameMatrix2.postScale(scale, scale, CollageFragment.this.midPoint.x, CollageFragment.this.midPoint.y);
                                    break;
                                }
                            }
                        } else if (view.getDrawable() != null) {
                            // The pan restarts from matrixD and reads offsets and scaled size from
                            // it before clamping.
                            CollageFragment.this.frameMatrix2.set(CollageState.matrixD);
                            CollageFragment.this.frameMatrix2.getValues(CollageFragment.this.matrixValues);
                            CollageFragment.this.imageOffsetX = CollageFragment.this.matrixValues[2];
                            CollageFragment.this.imageOffsetY = CollageFragment.this.matrixValues[5];
                            CollageFragment.this.imageWidth = ((float) view.getDrawable().getIntrinsicWidth()) * CollageFragment.this.matrixValues[0];
                            CollageFragment.this.imageHeight = ((float) view.getDrawable().getIntrinsicHeight()) * CollageFragment.this.matrixValues[4];
                            CollageFragment.this.deltaX = event.getX(0) - CollageFragment.this.startPoint.x;
                            CollageFragment.this.deltaY = event.getY(0) - CollageFragment.this.startPoint.y;
                            // Same clamping order as frame 1: no gap on the left or top, and an
                            // image smaller than the frame ends up right- or bottom-aligned.
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX > 0.0f) {
                                CollageFragment.this.deltaX = -CollageFragment.this.imageOffsetX;
                            }
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX + CollageFragment.this.imageWidth < ((float) view.getWidth())) {
                                CollageFragment.this.deltaX = (((float) view.getWidth()) - CollageFragment.this.imageOffsetX) - CollageFragment.this.imageWidth;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY > 0.0f) {
                                CollageFragment.this.deltaY = -CollageFragment.this.imageOffsetY;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY + CollageFragment.this.imageHeight < ((float) view.getHeight())) {
                                CollageFragment.this.deltaY = (((float) view.getHeight()) - CollageFragment.this.imageOffsetY) - CollageFragment.this.imageHeight;
                            }
                            CollageFragment.this.frameMatrix2.postTranslate(CollageFragment.this.deltaX, CollageFragment.this.deltaY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        CollageFragment.this.startSpacing = CollageFragment.this.spacing(event);
                        // matrixD is refreshed so the pinch begins from wherever a pan left frame
                        // 2.
                        CollageState.matrixD.set(CollageFragment.this.frameMatrix2);
                        CollageFragment.this.midPoint(CollageFragment.this.midPoint, event);
                        CollageFragment.this.touchMode = 2;
                        CollageFragment.this.pointerCoords = new float[4];
                        CollageFragment.this.pointerCoords[0] = event.getX(0);
                        CollageFragment.this.pointerCoords[1] = event.getX(1);
                        CollageFragment.this.pointerCoords[2] = event.getY(0);
                        CollageFragment.this.pointerCoords[3] = event.getY(1);
                        break;
                    // Ends frame 2's pinch; movement resumes only after a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment.this.touchMode = 0;
                        CollageFragment.this.pointerCoords = null;
                        break;
                }
                // Pushes frame 2's matrix to the view after every event.
                view.setImageMatrix(CollageFragment.this.frameMatrix2);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });

        this.frame3.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 3 for onLongPress.
                CollageFragment.this.touchedFrame = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                // Frame 3 shares the multi-touch detector with the other frames; its own
                // gestureDetector3 runs only when no multi-touch gesture is in progress.
                boolean multiTouchHandled = CollageFragment.this.scaleDetector.onTouchEvent(view, event);
                boolean handled = CollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = CollageFragment.this.gestureDetector3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 3's center-crop matrix on its first touch since a reset,
                        // so switching to MATRIX keeps the image in place.
                        if (!CollageFragment.this.matrixSavedFrame3) {
                            Matrix currentMatrix = CollageFragment.this.frame3.getImageMatrix();
                            CollageFragment.this.frameMatrix3.set(currentMatrix);
                            CollageFragment.this.frame3.setScaleType(ScaleType.MATRIX);
                            CollageFragment.this.matrixSavedFrame3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 3 keeps its gesture-start snapshot in CollageState.matrixE,
                        // restored on every move below.
                        CollageState.matrixE.set(CollageFragment.this.frameMatrix3);
                        CollageFragment.this.startPoint.set(event.getX(0), event.getY(0));
                        CollageFragment.this.touchMode = 1;
                        CollageFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment.this.touchMode != 1) {
                            if (CollageFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                                float newDist = CollageFragment.this.spacing(event);
                                if (newDist > 10.0f) {
                                    // Pinch on frame 3 restarts from matrixE with the same 10 px
                                    // guard and 0.3 to 9.5 scale range.
                                    CollageFragment.this.frameMatrix3.set(CollageState.matrixE);
                                    float scale = newDist / CollageFragment.this.startSpacing;
                                    float[] tempMat = new float[9];
                                    CollageFragment.this.frameMatrix3.getValues(tempMat);
                                    float tScale = tempMat[Matrix.MSCALE_X];
                                    float newScale = tScale * scale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / tScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / tScale;
                                    }
                                    CollageFragment.this.frameMatrix3.postScale(scale, scale, CollageFragment.this.midPoint.x, CollageFragment.this.midPoint.y);
                                    break;
                                }
                            }
                        } else if (view.getDrawable() != null) {
                            // Pan on frame 3 starts from matrixE and needs a drawable to measure
                            // the image.
                            CollageFragment.this.frameMatrix3.set(CollageState.matrixE);
                            CollageFragment.this.frameMatrix3.getValues(CollageFragment.this.matrixValues);
                            CollageFragment.this.imageOffsetX = CollageFragment.this.matrixValues[2];
                            CollageFragment.this.imageOffsetY = CollageFragment.this.matrixValues[5];
                            CollageFragment.this.imageWidth = ((float) view.getDrawable().getIntrinsicWidth()) * CollageFragment.this.matrixValues[0];
                            CollageFragment.this.imageHeight = ((float) view.getDrawable().getIntrinsicHeight()) * CollageFragment.this.matrixValues[4];
                            CollageFragment.this.deltaX = event.getX(0) - CollageFragment.this.startPoint.x;
                            CollageFragment.this.deltaY = event.getY(0) - CollageFragment.this.startPoint.y;
                            // Edge clamps for frame 3: each side is checked against 0 and then
                            // against the frame size, so the far-side rule wins for small images.
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX > 0.0f) {
                                CollageFragment.this.deltaX = -CollageFragment.this.imageOffsetX;
                            }
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX + CollageFragment.this.imageWidth < ((float) view.getWidth())) {
                                CollageFragment.this.deltaX = (((float) view.getWidth()) - CollageFragment.this.imageOffsetX) - CollageFragment.this.imageWidth;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY > 0.0f) {
                                CollageFragment.this.deltaY = -CollageFragment.this.imageOffsetY;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY + CollageFragment.this.imageHeight < ((float) view.getHeight())) {
                                CollageFragment.this.deltaY = (((float) view.getHeight()) - CollageFragment.this.imageOffsetY) - CollageFragment.this.imageHeight;
                            }
                            CollageFragment.this.frameMatrix3.postTranslate(CollageFragment.this.deltaX, CollageFragment.this.deltaY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        CollageFragment.this.startSpacing = CollageFragment.this.spacing(event);
                        // The snapshot is taken again so the pinch starts from frame 3's current
                        // state.
                        CollageState.matrixE.set(CollageFragment.this.frameMatrix3);
                        CollageFragment.this.midPoint(CollageFragment.this.midPoint, event);
                        CollageFragment.this.touchMode = 2;
                        CollageFragment.this.pointerCoords = new float[4];
                        CollageFragment.this.pointerCoords[0] = event.getX(0);
                        CollageFragment.this.pointerCoords[1] = event.getX(1);
                        CollageFragment.this.pointerCoords[2] = event.getY(0);
                        CollageFragment.this.pointerCoords[3] = event.getY(1);
                        break;
                    // Ends frame 3's pinch and stops further movement until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment.this.touchMode = 0;
                        CollageFragment.this.pointerCoords = null;
                        break;
                }
                // Shows frame 3's updated matrix.
                view.setImageMatrix(CollageFragment.this.frameMatrix3);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.frame4.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 4 as the frame to drag on a long press.
                CollageFragment.this.touchedFrame = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment.this.scaleDetector.onTouchEvent(view, event);
                boolean handled = CollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = CollageFragment.this.gestureDetector4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch on frame 4 since a reset copies its center-crop matrix and
                        // moves it to MATRIX.
                        if (!CollageFragment.this.matrixSavedFrame4) {
                            Matrix currentMatrix = CollageFragment.this.frame4.getImageMatrix();
                            CollageFragment.this.frameMatrix4.set(currentMatrix);
                            CollageFragment.this.frame4.setScaleType(ScaleType.MATRIX);
                            CollageFragment.this.matrixSavedFrame4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 4's gesture-start snapshot lives in CollageState.matrixF.
                        CollageState.matrixF.set(CollageFragment.this.frameMatrix4);
                        CollageFragment.this.startPoint.set(event.getX(0), event.getY(0));
                        CollageFragment.this.touchMode = 1;
                        CollageFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment.this.touchMode != 1) {
                            if (CollageFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                                float newDist = CollageFragment.this.spacing(event);
                                if (newDist > 10.0f) {
                                    // Frame 4's pinch scales from matrixF about the saved
                                    // mid-point, after the 0.3 to 9.5 clamp below.
                                    CollageFragment.this.frameMatrix4.set(CollageState.matrixF);
                                    float scale = newDist / CollageFragment.this.startSpacing;
                                    float[] tempMat = new float[9];
                                    CollageFragment.this.frameMatrix4.getValues(tempMat);
                                    float tScale = tempMat[Matrix.MSCALE_X];
                                    float newScale = tScale * scale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / tScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / tScale;
                                    }
                                    CollageFragment.this.frameMatrix4.postScale(scale, scale, CollageFragment.this.midPoint.x, CollageFragment.this.midPoint.y);
                                    break;
                                }
                            }
                        } else if (view.getDrawable() != null) {
                            // Frame 4's pan reads translation and scale from matrixF to compute
                            // the clamped delta.
                            CollageFragment.this.frameMatrix4.set(CollageState.matrixF);
                            CollageFragment.this.frameMatrix4.getValues(CollageFragment.this.matrixValues);
                            CollageFragment.this.imageOffsetX = CollageFragment.this.matrixValues[2];
                            CollageFragment.this.imageOffsetY = CollageFragment.this.matrixValues[5];
                            CollageFragment.this.imageWidth = ((float) view.getDrawable().getIntrinsicWidth()) * CollageFragment.this.matrixValues[0];
                            CollageFragment.this.imageHeight = ((float) view.getDrawable().getIntrinsicHeight()) * CollageFragment.this.matrixValues[4];
                            CollageFragment.this.deltaX = event.getX(0) - CollageFragment.this.startPoint.x;
                            CollageFragment.this.deltaY = event.getY(0) - CollageFragment.this.startPoint.y;
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX > 0.0f) {
                                CollageFragment.this.deltaX = -CollageFragment.this.imageOffsetX;
                            }
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX + CollageFragment.this.imageWidth < ((float) view.getWidth())) {
                                CollageFragment.this.deltaX = (((float) view.getWidth()) - CollageFragment.this.imageOffsetX) - CollageFragment.this.imageWidth;
                            }
                            // Vertical clamps for frame 4: top not below 0, then bottom not above
                            // the frame height.
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY > 0.0f) {
                                CollageFragment.this.deltaY = -CollageFragment.this.imageOffsetY;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY + CollageFragment.this.imageHeight < ((float) view.getHeight())) {
                                CollageFragment.this.deltaY = (((float) view.getHeight()) - CollageFragment.this.imageOffsetY) - CollageFragment.this.imageHeight;
                            }
                            CollageFragment.this.frameMatrix4.postTranslate(CollageFragment.this.deltaX, CollageFragment.this.deltaY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        CollageFragment.this.startSpacing = CollageFragment.this.spacing(event);
                        // Second finger on frame 4: record spacing, snapshot into matrixF, set the
                        // pivot and enter pinch mode.
                        CollageState.matrixF.set(CollageFragment.this.frameMatrix4);
                        CollageFragment.this.midPoint(CollageFragment.this.midPoint, event);
                        CollageFragment.this.touchMode = 2;
                        CollageFragment.this.pointerCoords = new float[4];
                        CollageFragment.this.pointerCoords[0] = event.getX(0);
                        CollageFragment.this.pointerCoords[1] = event.getX(1);
                        CollageFragment.this.pointerCoords[2] = event.getY(0);
                        CollageFragment.this.pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment.this.touchMode = 0;
                        CollageFragment.this.pointerCoords = null;
                        break;
                }
                // Applies frame 4's matrix after every event.
                view.setImageMatrix(CollageFragment.this.frameMatrix4);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.frame5.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 5 for onLongPress.
                CollageFragment.this.touchedFrame = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment.this.scaleDetector.onTouchEvent(view, event);
                boolean handled = CollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = CollageFragment.this.gestureDetector5.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 5's first touch after a reset captures its center-crop matrix and
                        // switches to MATRIX.
                        if (!CollageFragment.this.matrixSavedFrame5) {
                            Matrix currentMatrix = CollageFragment.this.frame5.getImageMatrix();
                            CollageFragment.this.frameMatrix5.set(currentMatrix);
                            CollageFragment.this.frame5.setScaleType(ScaleType.MATRIX);
                            CollageFragment.this.matrixSavedFrame5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 5's snapshot slot is CollageState.matrixG.
                        CollageState.matrixG.set(CollageFragment.this.frameMatrix5);
                        CollageFragment.this.startPoint.set(event.getX(0), event.getY(0));
                        CollageFragment.this.touchMode = 1;
                        CollageFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment.this.touchMode != 1) {
                            if (CollageFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                                float newDist = CollageFragment.this.spacing(event);
                                if (newDist > 10.0f) {
                                    // Frame 5's pinch resets to matrixG and applies the clamped
                                    // ratio about the saved mid-point.
                                    CollageFragment.this.frameMatrix5.set(CollageState.matrixG);
                                    float scale = newDist / CollageFragment.this.startSpacing;
                                    float[] tempMat = new float[9];
                                    CollageFragment.this.frameMatrix5.getValues(tempMat);
                                    float tScale = tempMat[Matrix.MSCALE_X];
                                    float newScale = tScale * scale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / tScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / tScale;
                                    }
                                    CollageFragment.this.frameMatrix5.postScale(scale, scale, CollageFragment.this.midPoint.x, CollageFragment.this.midPoint.y);
                                    break;
                                }
                            }
                        } else if (view.getDrawable() != null) {
                            // Frame 5's pan resets to matrixG and measures the image from it.
                            CollageFragment.this.frameMatrix5.set(CollageState.matrixG);
                            CollageFragment.this.frameMatrix5.getValues(CollageFragment.this.matrixValues);
                            CollageFragment.this.imageOffsetX = CollageFragment.this.matrixValues[2];
                            CollageFragment.this.imageOffsetY = CollageFragment.this.matrixValues[5];
                            CollageFragment.this.imageWidth = ((float) view.getDrawable().getIntrinsicWidth()) * CollageFragment.this.matrixValues[0];
                            CollageFragment.this.imageHeight = ((float) view.getDrawable().getIntrinsicHeight()) * CollageFragment.this.matrixValues[4];
                            CollageFragment.this.deltaX = event.getX(0) - CollageFragment.this.startPoint.x;
                            CollageFragment.this.deltaY = event.getY(0) - CollageFragment.this.startPoint.y;
                            // Horizontal clamps for frame 5: left edge not past 0, then right edge
                            // not short of the frame width.
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX > 0.0f) {
                                CollageFragment.this.deltaX = -CollageFragment.this.imageOffsetX;
                            }
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX + CollageFragment.this.imageWidth < ((float) view.getWidth())) {
                                CollageFragment.this.deltaX = (((float) view.getWidth()) - CollageFragment.this.imageOffsetX) - CollageFragment.this.imageWidth;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY > 0.0f) {
                                CollageFragment.this.deltaY = -CollageFragment.this.imageOffsetY;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY + CollageFragment.this.imageHeight < ((float) view.getHeight())) {
                                CollageFragment.this.deltaY = (((float) view.getHeight()) - CollageFragment.this.imageOffsetY) - CollageFragment.this.imageHeight;
                            }
                            CollageFragment.this.frameMatrix5.postTranslate(CollageFragment.this.deltaX, CollageFragment.this.deltaY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        CollageFragment.this.startSpacing = CollageFragment.this.spacing(event);
                        // Re-snapshots frame 5 into matrixG as the pinch begins.
                        CollageState.matrixG.set(CollageFragment.this.frameMatrix5);
                        CollageFragment.this.midPoint(CollageFragment.this.midPoint, event);
                        CollageFragment.this.touchMode = 2;
                        CollageFragment.this.pointerCoords = new float[4];
                        CollageFragment.this.pointerCoords[0] = event.getX(0);
                        CollageFragment.this.pointerCoords[1] = event.getX(1);
                        CollageFragment.this.pointerCoords[2] = event.getY(0);
                        CollageFragment.this.pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment.this.touchMode = 0;
                        CollageFragment.this.pointerCoords = null;
                        break;
                }
                // Shows frame 5's current matrix.
                view.setImageMatrix(CollageFragment.this.frameMatrix5);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.frame6.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 6 as the frame to drag on a long press.
                CollageFragment.this.touchedFrame = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment.this.scaleDetector.onTouchEvent(view, event);
                boolean handled = CollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = CollageFragment.this.gestureDetector6.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 6 captures its center-crop matrix once after each reset before
                        // switching to MATRIX.
                        if (!CollageFragment.this.matrixSavedFrame6) {
                            Matrix currentMatrix = CollageFragment.this.frame6.getImageMatrix();
                            CollageFragment.this.frameMatrix6.set(currentMatrix);
                            CollageFragment.this.frame6.setScaleType(ScaleType.MATRIX);
                            CollageFragment.this.matrixSavedFrame6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 6's gesture-start snapshot is kept in CollageState.matrixH.
                        CollageState.matrixH.set(CollageFragment.this.frameMatrix6);
                        CollageFragment.this.startPoint.set(event.getX(0), event.getY(0));
                        CollageFragment.this.touchMode = 1;
                        CollageFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment.this.touchMode != 1) {
                            if (CollageFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                                float newDist = CollageFragment.this.spacing(event);
                                if (newDist > 10.0f) {
                                    // Frame 6's pinch starts from matrixH, so repeated moves do
                                    // not compound.
                                    CollageFragment.this.frameMatrix6.set(CollageState.matrixH);
                                    float scale = newDist / CollageFragment.this.startSpacing;
                                    float[] tempMat = new float[9];
                                    CollageFragment.this.frameMatrix6.getValues(tempMat);
                                    float tScale = tempMat[Matrix.MSCALE_X];
                                    float newScale = tScale * scale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / tScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / tScale;
                                    }
                                    CollageFragment.this.frameMatrix6.postScale(scale, scale, CollageFragment.this.midPoint.x, CollageFragment.this.midPoint.y);
                                    break;
                                }
                            }
                        } else if (view.getDrawable() != null) {
                            // Frame 6's pan restarts from matrixH and reads its offset and scaled
                            // size.
                            CollageFragment.this.frameMatrix6.set(CollageState.matrixH);
                            CollageFragment.this.frameMatrix6.getValues(CollageFragment.this.matrixValues);
                            CollageFragment.this.imageOffsetX = CollageFragment.this.matrixValues[2];
                            CollageFragment.this.imageOffsetY = CollageFragment.this.matrixValues[5];
                            CollageFragment.this.imageWidth = ((float) view.getDrawable().getIntrinsicWidth()) * CollageFragment.this.matrixValues[0];
                            CollageFragment.this.imageHeight = ((float) view.getDrawable().getIntrinsicHeight()) * CollageFragment.this.matrixValues[4];
                            CollageFragment.this.deltaX = event.getX(0) - CollageFragment.this.startPoint.x;
                            CollageFragment.this.deltaY = event.getY(0) - CollageFragment.this.startPoint.y;
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX > 0.0f) {
                                CollageFragment.this.deltaX = -CollageFragment.this.imageOffsetX;
                            }
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX + CollageFragment.this.imageWidth < ((float) view.getWidth())) {
                                CollageFragment.this.deltaX = (((float) view.getWidth()) - CollageFragment.this.imageOffsetX) - CollageFragment.this.imageWidth;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY > 0.0f) {
                                CollageFragment.this.deltaY = -CollageFragment.this.imageOffsetY;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY + CollageFragment.this.imageHeight < ((float) view.getHeight())) {
                                CollageFragment.this.deltaY = (((float) view.getHeight()) - CollageFragment.this.imageOffsetY) - CollageFragment.this.imageHeight;
                            }
                            CollageFragment.this.frameMatrix6.postTranslate(CollageFragment.this.deltaX, CollageFragment.this.deltaY);
                            break;
                        }
                        break;
                    // Second finger on frame 6 switches to pinch mode with a fresh matrixH
                    // snapshot.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        CollageFragment.this.startSpacing = CollageFragment.this.spacing(event);
                        CollageState.matrixH.set(CollageFragment.this.frameMatrix6);
                        CollageFragment.this.midPoint(CollageFragment.this.midPoint, event);
                        CollageFragment.this.touchMode = 2;
                        CollageFragment.this.pointerCoords = new float[4];
                        CollageFragment.this.pointerCoords[0] = event.getX(0);
                        CollageFragment.this.pointerCoords[1] = event.getX(1);
                        CollageFragment.this.pointerCoords[2] = event.getY(0);
                        CollageFragment.this.pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment.this.touchMode = 0;
                        CollageFragment.this.pointerCoords = null;
                        break;
                }
                // Applies frame 6's matrix to the view.
                view.setImageMatrix(CollageFragment.this.frameMatrix6);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.frame7.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 7 for onLongPress.
                CollageFragment.this.touchedFrame = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment.this.scaleDetector.onTouchEvent(view, event);
                boolean handled = CollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = CollageFragment.this.gestureDetector7.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 7 copies its center-crop matrix on the first touch after a reset.
                        if (!CollageFragment.this.matrixSavedFrame7) {
                            Matrix currentMatrix = CollageFragment.this.frame7.getImageMatrix();
                            CollageFragment.this.frameMatrix7.set(currentMatrix);
                            CollageFragment.this.frame7.setScaleType(ScaleType.MATRIX);
                            CollageFragment.this.matrixSavedFrame7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 7's snapshot slot is CollageState.matrixI.
                        CollageState.matrixI.set(CollageFragment.this.frameMatrix7);
                        CollageFragment.this.startPoint.set(event.getX(0), event.getY(0));
                        CollageFragment.this.touchMode = 1;
                        CollageFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment.this.touchMode != 1) {
                            if (CollageFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                                float newDist = CollageFragment.this.spacing(event);
                                if (newDist > 10.0f) {
                                    // Frame 7's pinch resets to matrixI before scaling within 0.3
                                    // to 9.5.
                                    CollageFragment.this.frameMatrix7.set(CollageState.matrixI);
                                    float scale = newDist / CollageFragment.this.startSpacing;
                                    float[] tempMat = new float[9];
                                    CollageFragment.this.frameMatrix7.getValues(tempMat);
                                    float tScale = tempMat[Matrix.MSCALE_X];
                                    float newScale = tScale * scale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / tScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / tScale;
                                    }
                                    CollageFragment.this.frameMatrix7.postScale(scale, scale, CollageFragment.this.midPoint.x, CollageFragment.this.midPoint.y);
                                    break;
                                }
                            }
                        } else if (view.getDrawable() != null) {
                            // Frame 7's pan resets to matrixI and clamps against the frame size.
                            CollageFragment.this.frameMatrix7.set(CollageState.matrixI);
                            CollageFragment.this.frameMatrix7.getValues(CollageFragment.this.matrixValues);
                            CollageFragment.this.imageOffsetX = CollageFragment.this.matrixValues[2];
                            CollageFragment.this.imageOffsetY = CollageFragment.this.matrixValues[5];
                            CollageFragment.this.imageWidth = ((float) view.getDrawable().getIntrinsicWidth()) * CollageFragment.this.matrixValues[0];
                            CollageFragment.this.imageHeight = ((float) view.getDrawable().getIntrinsicHeight()) * CollageFragment.this.matrixValues[4];
                            CollageFragment.this.deltaX = event.getX(0) - CollageFragment.this.startPoint.x;
                            CollageFragment.this.deltaY = event.getY(0) - CollageFragment.this.startPoint.y;
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX > 0.0f) {
                                CollageFragment.this.deltaX = -CollageFragment.this.imageOffsetX;
                            }
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX + CollageFragment.this.imageWidth < ((float) view.getWidth())) {
                                CollageFragment.this.deltaX = (((float) view.getWidth()) - CollageFragment.this.imageOffsetX) - CollageFragment.this.imageWidth;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY > 0.0f) {
                                CollageFragment.this.deltaY = -CollageFragment.this.imageOffsetY;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY + CollageFragment.this.imageHeight < ((float) view.getHeight())) {
                                CollageFragment.this.deltaY = (((float) view.getHeight()) - CollageFragment.this.imageOffsetY) - CollageFragment.this.imageHeight;
                            }
                            CollageFragment.this.frameMatrix7.postTranslate(CollageFragment.this.deltaX, CollageFragment.this.deltaY);
                            break;
                        }
                        break;
                    // Pinch start on frame 7 re-snapshots into matrixI.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        CollageFragment.this.startSpacing = CollageFragment.this.spacing(event);
                        CollageState.matrixI.set(CollageFragment.this.frameMatrix7);
                        CollageFragment.this.midPoint(CollageFragment.this.midPoint, event);
                        CollageFragment.this.touchMode = 2;
                        CollageFragment.this.pointerCoords = new float[4];
                        CollageFragment.this.pointerCoords[0] = event.getX(0);
                        CollageFragment.this.pointerCoords[1] = event.getX(1);
                        CollageFragment.this.pointerCoords[2] = event.getY(0);
                        CollageFragment.this.pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment.this.touchMode = 0;
                        CollageFragment.this.pointerCoords = null;
                        break;
                }
                // Shows frame 7's current matrix.
                view.setImageMatrix(CollageFragment.this.frameMatrix7);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });


        this.frame8.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 8 as the frame to drag on a long press.
                CollageFragment.this.touchedFrame = 8;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment.this.scaleDetector.onTouchEvent(view, event);
                boolean handled = CollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = CollageFragment.this.gestureDetector8.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 8 captures its center-crop matrix once after each reset and
                        // switches to MATRIX.
                        if (!CollageFragment.this.matrixSavedFrame8) {
                            Matrix currentMatrix = CollageFragment.this.frame8.getImageMatrix();
                            CollageFragment.this.frameMatrix8.set(currentMatrix);
                            CollageFragment.this.frame8.setScaleType(ScaleType.MATRIX);
                            CollageFragment.this.matrixSavedFrame8 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 8's gesture-start snapshot is stored in CollageState.matrixJ.
                        CollageState.matrixJ.set(CollageFragment.this.frameMatrix8);
                        CollageFragment.this.startPoint.set(event.getX(0), event.getY(0));
                        CollageFragment.this.touchMode = 1;
                        CollageFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment.this.touchMode != 1) {
                            if (CollageFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                                float newDist = CollageFragment.this.spacing(event);
                                if (newDist > 10.0f) {
                                    // Frame 8's pinch starts over from matrixJ on every move.
                                    CollageFragment.this.frameMatrix8.set(CollageState.matrixJ);
                                    float scale = newDist / CollageFragment.this.startSpacing;
                                    float[] tempMat = new float[9];
                                    CollageFragment.this.frameMatrix8.getValues(tempMat);
                                    float tScale = tempMat[Matrix.MSCALE_X];
                                    float newScale = tScale * scale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / tScale;
                                    } else if (newScale < 0.3f) {
                                        scale = 0.3f / tScale;
                                    }
                                    CollageFragment.this.frameMatrix8.postScale(scale, scale, CollageFragment.this.midPoint.x, CollageFragment.this.midPoint.y);
                                    break;
                                }
                            }
                        } else if (view.getDrawable() != null) {
                            // Frame 8's pan starts over from matrixJ and measures the image from
                            // it.
                            CollageFragment.this.frameMatrix8.set(CollageState.matrixJ);
                            CollageFragment.this.frameMatrix8.getValues(CollageFragment.this.matrixValues);
                            CollageFragment.this.imageOffsetX = CollageFragment.this.matrixValues[2];
                            CollageFragment.this.imageOffsetY = CollageFragment.this.matrixValues[5];
                            CollageFragment.this.imageWidth = ((float) view.getDrawable().getIntrinsicWidth()) * CollageFragment.this.matrixValues[0];
                            CollageFragment.this.imageHeight = ((float) view.getDrawable().getIntrinsicHeight()) * CollageFragment.this.matrixValues[4];
                            CollageFragment.this.deltaX = event.getX(0) - CollageFragment.this.startPoint.x;
                            CollageFragment.this.deltaY = event.getY(0) - CollageFragment.this.startPoint.y;
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX > 0.0f) {
                                CollageFragment.this.deltaX = -CollageFragment.this.imageOffsetX;
                            }
                            if (CollageFragment.this.imageOffsetX + CollageFragment.this.deltaX + CollageFragment.this.imageWidth < ((float) view.getWidth())) {
                                CollageFragment.this.deltaX = (((float) view.getWidth()) - CollageFragment.this.imageOffsetX) - CollageFragment.this.imageWidth;
                            }
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY > 0.0f) {
                                CollageFragment.this.deltaY = -CollageFragment.this.imageOffsetY;
                            }
                            // Bottom clamp for frame 8; because it runs after the top clamp, a
                            // short image sits at the bottom.
                            if (CollageFragment.this.imageOffsetY + CollageFragment.this.deltaY + CollageFragment.this.imageHeight < ((float) view.getHeight())) {
                                CollageFragment.this.deltaY = (((float) view.getHeight()) - CollageFragment.this.imageOffsetY) - CollageFragment.this.imageHeight;
                            }
                            CollageFragment.this.frameMatrix8.postTranslate(CollageFragment.this.deltaX, CollageFragment.this.deltaY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        CollageFragment.this.startSpacing = CollageFragment.this.spacing(event);
                        // Frame 8 re-snapshots into matrixJ when the second finger lands.
                        CollageState.matrixJ.set(CollageFragment.this.frameMatrix8);
                        CollageFragment.this.midPoint(CollageFragment.this.midPoint, event);
                        CollageFragment.this.touchMode = 2;
                        CollageFragment.this.pointerCoords = new float[4];
                        CollageFragment.this.pointerCoords[0] = event.getX(0);
                        CollageFragment.this.pointerCoords[1] = event.getX(1);
                        CollageFragment.this.pointerCoords[2] = event.getY(0);
                        CollageFragment.this.pointerCoords[3] = event.getY(1);
                        break;
                    // Ends frame 8's pinch; the remaining finger does nothing until a new
                    // ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment.this.touchMode = 0;
                        CollageFragment.this.pointerCoords = null;
                        break;
                }
                // Pushes frame 8's matrix to the view.
                view.setImageMatrix(CollageFragment.this.frameMatrix8);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                // Same return rule as the other frames: a claiming detector's result, otherwise
                // the multi-touch detector's first result.
                return handled;
            }
        });
        // Dropping a dragged frame on a corner swaps its image with that corner's frame.
        this.frameOneDragListener = new OnDragListener() {
            // Called for every drag event this corner receives. Returning true for all of them,
            // including ACTION_DRAG_STARTED, keeps the corner registered for the rest of the drag
            // and lets it accept a drop.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded again on every event, whatever the action.
                Drawable enterShape = CollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // 3 is DragEvent.ACTION_DROP. The local state is the frame passed to startDrag
                    // in onLongPress, and its drawable is exchanged with frame 1's, so dropping
                    // frame 1 on its own corner changes nothing.
                    case 3:
                        ImageView dragTarget = CollageFragment.this.frame1;
                        ImageView dragSource = (ImageView) event.getLocalState();
                        Drawable temp1 = dragTarget.getDrawable();
                        Drawable temp2 = dragSource.getDrawable();
                        dragSource.setImageDrawable(temp1);
                        dragTarget.setImageDrawable(temp2);
                        break;
                    // 4 is ACTION_DRAG_ENDED, which reaches every corner that accepted the drag.
                    // Each corner resets its own frame to CENTER_CROP and clears its saved flag,
                    // so after any drag all eight frames lose their pan and zoom, and the next
                    // touch recaptures the matrix.
                    case 4:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        CollageFragment.this.frame1.setScaleType(ScaleType.CENTER_CROP);
                        CollageFragment.this.matrixSavedFrame1 = false;
                        break;
                    // 5 is ACTION_DRAG_ENTERED: the shadow is over this corner, so the drop-target
                    // highlight is shown.
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    // 6 is ACTION_DRAG_EXITED: the shadow has left, so the default background
                    // returns.
                    case 6:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        this.frameTwoDragListener = new OnDragListener() {
            // Corner 2's listener: a drop swaps images between the dragged frame and frame 2, and
            // a drag end resets frame 2 to center-crop.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = CollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        // Frame 2 is the fixed partner of this corner; the other side of the swap
                        // is whichever frame was dragged.
                        ImageView dragTarget = CollageFragment.this.frame2;
                        ImageView dragSource = (ImageView) event.getLocalState();
                        Drawable temp1 = dragTarget.getDrawable();
                        Drawable temp2 = dragSource.getDrawable();
                        dragSource.setImageDrawable(temp1);
                        dragTarget.setImageDrawable(temp2);
                        break;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        // Frame 2 returns to center-crop and will recapture its matrix on its next
                        // touch.
                        CollageFragment.this.frame2.setScaleType(ScaleType.CENTER_CROP);
                        CollageFragment.this.matrixSavedFrame2 = false;
                        break;
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Corner 3's listener pairs with frame 3 in the same way.
        this.frameThreeDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = CollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        // A drop here exchanges drawables between frame 3 and the dragged frame.
                        ImageView dragTarget = CollageFragment.this.frame3;
                        ImageView dragSource = (ImageView) event.getLocalState();
                        Drawable temp1 = dragTarget.getDrawable();
                        Drawable temp2 = dragSource.getDrawable();
                        dragSource.setImageDrawable(temp1);
                        dragTarget.setImageDrawable(temp2);
                        break;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        // Drag end resets frame 3's scale type and saved flag.
                        CollageFragment.this.frame3.setScaleType(ScaleType.CENTER_CROP);
                        CollageFragment.this.matrixSavedFrame3 = false;
                        break;
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Corner 4's listener pairs with frame 4.
        this.frameFourDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = CollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        // A drop here exchanges drawables between frame 4 and the dragged frame.
                        ImageView dragTarget = CollageFragment.this.frame4;
                        ImageView dragSource = (ImageView) event.getLocalState();
                        Drawable temp1 = dragTarget.getDrawable();
                        Drawable temp2 = dragSource.getDrawable();
                        dragSource.setImageDrawable(temp1);
                        dragTarget.setImageDrawable(temp2);
                        break;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        // Drag end resets frame 4 to center-crop.
                        CollageFragment.this.frame4.setScaleType(ScaleType.CENTER_CROP);
                        CollageFragment.this.matrixSavedFrame4 = false;
                        break;
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Corner 5's listener pairs with frame 5.
        this.frameFiveDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = CollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        // A drop here exchanges drawables between frame 5 and the dragged frame.
                        ImageView dragTarget = CollageFragment.this.frame5;
                        ImageView dragSource = (ImageView) event.getLocalState();
                        Drawable temp1 = dragTarget.getDrawable();
                        Drawable temp2 = dragSource.getDrawable();
                        dragSource.setImageDrawable(temp1);
                        dragTarget.setImageDrawable(temp2);
                        break;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        // Drag end resets frame 5 and clears its saved flag.
                        CollageFragment.this.frame5.setScaleType(ScaleType.CENTER_CROP);
                        CollageFragment.this.matrixSavedFrame5 = false;
                        break;
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Corner 6's listener pairs with frame 6.
        this.frameSixDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = CollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        // A drop here exchanges drawables between frame 6 and the dragged frame.
                        ImageView dragTarget = CollageFragment.this.frame6;
                        ImageView dragSource = (ImageView) event.getLocalState();
                        Drawable temp1 = dragTarget.getDrawable();
                        Drawable temp2 = dragSource.getDrawable();
                        dragSource.setImageDrawable(temp1);
                        dragTarget.setImageDrawable(temp2);
                        break;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        // Drag end resets frame 6 to center-crop.
                        CollageFragment.this.frame6.setScaleType(ScaleType.CENTER_CROP);
                        CollageFragment.this.matrixSavedFrame6 = false;
                        break;
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Corner 7's listener pairs with frame 7.
        this.frameSevenDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = CollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        // A drop here exchanges drawables between frame 7 and the dragged frame.
                        ImageView dragTarget = CollageFragment.this.frame7;
                        ImageView dragSource = (ImageView) event.getLocalState();
                        Drawable temp1 = dragTarget.getDrawable();
                        Drawable temp2 = dragSource.getDrawable();
                        dragSource.setImageDrawable(temp1);
                        dragTarget.setImageDrawable(temp2);
                        break;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        // Drag end resets frame 7's scale type and saved flag.
                        CollageFragment.this.frame7.setScaleType(ScaleType.CENTER_CROP);
                        CollageFragment.this.matrixSavedFrame7 = false;
                        break;
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Corner 8's listener pairs with frame 8.
        this.frameEightDragListener = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = CollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        // A drop here exchanges drawables between frame 8 and the dragged frame.
                        ImageView dragTarget = CollageFragment.this.frame8;
                        ImageView dragSource = (ImageView) event.getLocalState();
                        Drawable temp1 = dragTarget.getDrawable();
                        Drawable temp2 = dragSource.getDrawable();
                        dragSource.setImageDrawable(temp1);
                        dragTarget.setImageDrawable(temp2);
                        break;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        // Drag end resets frame 8 to center-crop.
                        CollageFragment.this.frame8.setScaleType(ScaleType.CENTER_CROP);
                        CollageFragment.this.matrixSavedFrame8 = false;
                        break;
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Each corner gets the listener that exchanges images with the frame of the same number.
        cornerImage1.setOnDragListener(this.frameOneDragListener);
        cornerImage2.setOnDragListener(this.frameTwoDragListener);
        cornerImage3.setOnDragListener(this.frameThreeDragListener);
        cornerImage4.setOnDragListener(this.frameFourDragListener);
        cornerImage5.setOnDragListener(this.frameFiveDragListener);
        cornerImage6.setOnDragListener(this.frameSixDragListener);
        cornerImage7.setOnDragListener(this.frameSevenDragListener);
        cornerImage8.setOnDragListener(this.frameEightDragListener);
        // Returns the root inflated above with all listeners attached.
        return v;
    }

    /**
     * Static fields outlive the fragment, and the listeners are anonymous classes holding this
     * fragment. Clearing them and the corner views lets the fragment and its views be collected.
     * System.gc only asks the runtime to run a collection.
     */
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = null;
        frameThreeDragListener = frameFourDragListener = frameFiveDragListener = null;
        frameSixDragListener = frameSevenDragListener = frameEightDragListener = null;
        frameOneDragListener = frameTwoDragListener = null;
        System.gc();
    }

    /**
     * Returning false here does not stop long presses, because GestureDetector schedules the long
     * press on ACTION_DOWN whatever this returns.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings are ignored; all image movement comes from the frame touch listeners.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Triggered by a frame's GestureDetector after a hold. Only the frame named by touchedFrame is
     * dragged, and only if the last event had one pointer, so a hold during a pinch starts no
     * drag. lastEvent is set before any detector is fed, so it is non-null here.
     */
    public void onLongPress(MotionEvent e) {
        if (this.touchedFrame == 1 && this.lastEvent.getPointerCount() == 1) {
            // The clip data is empty; the dragged frame itself travels as the local state, which
            // the corner listeners read on drop. Flags 0 keep the drag inside this app.
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.frame1);
            this.frame1.startDrag(data, shadowBuilder, this.frame1, 0);
            // The frame stays visible while its shadow is dragged, and its own long-press handler
            // is then called with the same event.
            this.frame1.setVisibility(View.VISIBLE);
            this.frame1.onLongPress(e);
        } else if (this.touchedFrame == 2 && this.lastEvent.getPointerCount() == 1) {
            // Frame 2 drag: same steps, with frame 2 as both shadow source and local state.
            ClipData data1 = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder1 = new View.DragShadowBuilder(this.frame2);
            this.frame2.startDrag(data1, shadowBuilder1, this.frame2, 0);
            this.frame2.setVisibility(View.VISIBLE);
            this.frame2.onLongPress(e);
        } else if (this.touchedFrame == 3 && this.lastEvent.getPointerCount() == 1) {
            // Frame 3 drag, started only when the last event had a single pointer.
            ClipData data2 = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder2 = new View.DragShadowBuilder(this.frame3);
            this.frame3.startDrag(data2, shadowBuilder2, this.frame3, 0);
            this.frame3.setVisibility(View.VISIBLE);
            this.frame3.onLongPress(e);
        } else if (this.touchedFrame == 4 && this.lastEvent.getPointerCount() == 1) {
            // Frame 4 drag; a corner drop will swap its drawable.
            ClipData data3 = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder3 = new View.DragShadowBuilder(this.frame4);
            this.frame4.startDrag(data3, shadowBuilder3, this.frame4, 0);
            this.frame4.setVisibility(View.VISIBLE);
            this.frame4.onLongPress(e);
        } else if (this.touchedFrame == 5 && this.lastEvent.getPointerCount() == 1) {
            // Frame 5 drag, with frame 5 as the local state.
            ClipData data4 = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder4 = new View.DragShadowBuilder(this.frame5);
            this.frame5.startDrag(data4, shadowBuilder4, this.frame5, 0);
            this.frame5.setVisibility(View.VISIBLE);
            this.frame5.onLongPress(e);
        } else if (this.touchedFrame == 6 && this.lastEvent.getPointerCount() == 1) {
            // Frame 6 drag, with frame 6 as the local state.
            ClipData data5 = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder5 = new View.DragShadowBuilder(this.frame6);
            this.frame6.startDrag(data5, shadowBuilder5, this.frame6, 0);
            this.frame6.setVisibility(View.VISIBLE);
            this.frame6.onLongPress(e);
        } else if (this.touchedFrame == 7 && this.lastEvent.getPointerCount() == 1) {
            // Frame 7 drag, with frame 7 as the local state.
            ClipData data6 = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder6 = new View.DragShadowBuilder(this.frame7);
            this.frame7.startDrag(data6, shadowBuilder6, this.frame7, 0);
            this.frame7.setVisibility(View.VISIBLE);
            this.frame7.onLongPress(e);
        } else if (this.touchedFrame == 8 && this.lastEvent.getPointerCount() == 1) {
            // Frame 8 drag; if touchedFrame matches no branch, nothing starts.
            ClipData data7 = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder7 = new View.DragShadowBuilder(this.frame8);
            this.frame8.startDrag(data7, shadowBuilder7, this.frame8, 0);
            this.frame8.setVisibility(View.VISIBLE);
            this.frame8.onLongPress(e);
        }
    }

    /**
     * Nothing extra on pause; frame matrices stay in their fields.
     */
    public void onPause() {
        super.onPause();
    }

    /**
     * Scroll callbacks return false; panning is done from raw events in the frame touch listeners.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * No feedback is shown for a press.
     */
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Single taps are not consumed.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    /**
     * Receives callbacks from the shared multi-touch detector. onScaleBegin records where the
     * gesture started, and onScale turns the detector's current state into a TransformInfo. Each
     * part of that TransformInfo is zero or neutral when its enable flag is off.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * maxScale and minScale are copied into each TransformInfo as its scale limits; the three
         * flags choose which parts are computed.
         */
        public float maxScale = 10.0f;
        public boolean rotateEnabled = true;
        public boolean scaleEnabled = true;
        public boolean translateEnabled = true;
        private float focusX;
        private float focusY;
        private AngleTracker startVector;
        public float minScale = 0.1f;

        /**
         * The start vector is allocated once and refilled at the beginning of each gesture.
         */
        private ScaleListener() {
            this.startVector = new AngleTracker();
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            this.startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformInfo ti = new TransformInfo();
            ti.scale = this.scaleEnabled ? detector.getScaleFactor() : 1.0f;
            ti.rotation = this.rotateEnabled ? AngleTracker.getAngle(this.startVector, detector.getCurrentSpanVector()) : 0.0f;
            ti.translateX = this.translateEnabled ? detector.getFocusX() - this.focusX : 0.0f;
            ti.translateY = this.translateEnabled ? detector.getFocusY() - this.focusY : 0.0f;
            ti.pivotX = this.focusX;
            ti.pivotY = this.focusY;
            ti.minScaleLimit = this.minScale;
            ti.maxScaleLimit = this.maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one step of a transform: scale, rotation, translation, pivot and the
     * allowed scale range.
     */
    private class TransformInfo {
        public float maxScaleLimit;
        public float minScaleLimit;
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scale;
        public float translateX;
        public float translateY;
    }
}

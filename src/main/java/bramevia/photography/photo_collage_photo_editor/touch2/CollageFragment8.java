/*
 * Shows eight image frames in one collage layout, fills them from bitmaps held in the static
 * CollageState, and lets the user pan and pinch-zoom each image. A long press on a frame starts a
 * drag of its image, and dropping it on another frame's corner view swaps the two images.
 * onCreateView must run first: it finds the frames and corner views, applies background, margins
 * and zoom, and installs one touch listener per frame and one drag listener per corner view;
 * onActivityCreated and onActivityResult then only set bitmaps. The eight touch listeners share
 * one MultiTouchDetector and one set of gesture fields (touch mode, down point, pinch spacing and
 * midpoint). Each frame keeps its own working matrix and uses its own CollageState matrix as the
 * baseline of the current gesture. Long presses arrive through this fragment's OnGestureListener
 * methods, where touchedFrame picks the frame to drag; the drop listeners read that frame back
 * from the drag's local state.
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
 * The fragment is itself the OnGestureListener for all eight GestureDetectors, so one set of
 * callbacks serves every frame. Only onLongPress acts; the other callbacks return false or do
 * nothing, which leaves panning and zooming to the hand-written code in each frame's touch
 * listener.
 */
public class CollageFragment8 extends Fragment implements OnGestureListener {


    /**
     * Drop targets, one per frame, looked up in onCreateView. They are static, so they outlive any
     * one fragment instance until onDestroy sets them back to null. Each one gets the drop
     * listener of the frame with the same number, so a drop on cornerView3 swaps into frame3.
     */
    public static ImageView cornerView1, cornerView2, cornerView3, cornerView4, cornerView5, cornerView6, cornerView7, cornerView8;
    /**
     * One drag listener per frame. Each swaps the dragged frame's drawable with its own frame's
     * drawable on drop and resets its own frame to CENTER_CROP when a drag ends. They are static
     * like the corner views and are cleared in onDestroy.
     */
    public static OnDragListener frame1DropListener, frame2DropListener, frame3DropListener, frame4DropListener, frame5DropListener, frame6DropListener, frame7DropListener, frame8DropListener;
    /**
     * Layout params for the frames, built fresh in onCreateView as MATCH_PARENT in both directions
     * with the same margin on all four sides; the null start values are replaced before any frame
     * is used.
     */
    RelativeLayout.LayoutParams frame1Params = null;
    RelativeLayout.LayoutParams frame2Params = null;
    RelativeLayout.LayoutParams frame3Params = null;
    RelativeLayout.LayoutParams frame4Params = null;
    RelativeLayout.LayoutParams frame5Params = null;
    RelativeLayout.LayoutParams frame6Params = null;
    RelativeLayout.LayoutParams frame7Params = null;
    RelativeLayout.LayoutParams frame8Params = null;
    /**
     * The eight image frames. The drop listeners assign them to ImageView variables, so
     * ZoomableRelativeLayout is an ImageView subtype, which is what lets the touch listeners cast
     * the touched view and drive it with an image matrix.
     */
    ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8;
    /**
     * Background put back on a corner view when a drag exits it or ends, undoing the drop-target
     * highlight set when the drag entered.
     */
    private Drawable frameBackground;
    private LinearLayout collageLayout;
    /**
     * Working image matrix of each frame. On every drag or pinch move it is reset to the frame's
     * CollageState baseline and then transformed by the total movement since the gesture began, so
     * errors do not build up from event to event.
     */
    private Matrix frame1Matrix = new Matrix();
    private Matrix frame2Matrix = new Matrix();
    private Matrix frame3Matrix = new Matrix();
    private Matrix frame4Matrix = new Matrix();
    private Matrix frame5Matrix = new Matrix();
    private Matrix frame6Matrix = new Matrix();
    private Matrix frame7Matrix = new Matrix();
    private Matrix frame8Matrix = new Matrix();
    /**
     * False until the frame's first ACTION_DOWN, which copies the matrix that CENTER_CROP produced
     * and switches the frame to MATRIX scaling. A drag end sets the flag back to false after
     * restoring CENTER_CROP, so the next touch recaptures a fresh starting matrix.
     */
    private boolean frame1MatrixSaved;
    private boolean frame2MatrixSaved;
    private boolean frame3MatrixSaved;
    private boolean frame4MatrixSaved;
    private boolean frame5MatrixSaved;
    private boolean frame6MatrixSaved;
    private boolean frame7MatrixSaved;
    private boolean frame8MatrixSaved;
    /**
     * One GestureDetector per frame, all reporting to this fragment. Each is fed only from its own
     * frame's listener, and only while the shared multi-touch detector reports no gesture in
     * progress.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4, gestureDetector5, gestureDetector6, gestureDetector7, gestureDetector8;
    /**
     * A single MultiTouchDetector shared by all eight frames; every listener passes it the touched
     * view and event before anything else looks at the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Number of the frame, 1 to 8, whose listener ran most recently. The long-press callback has
     * no view argument, so onLongPress reads this value to know which frame to drag.
     */
    private int touchedFrame;
    /**
     * Scratch array for Matrix.getValues during a drag, reused on every move event instead of
     * allocating one each time.
     */
    private float[] matrixValues = new float[9];
    /**
     * Horizontal translation for the current drag: the finger's offset from the down point, then
     * pulled back so the image keeps covering the frame.
     */
    private float dragDeltaX;
    private float dragDeltaY;
    /**
     * Snapshot of the baseline matrix at the current move: translation of the image's top-left
     * corner and the image's displayed size in view pixels, used by the drag clamps.
     */
    float imageX = 0.0f;
    float imageY = 0.0f;
    float scaledWidth = 0.0f;
    float scaledHeight = 0.0f;
    /**
     * Shared gesture state for all frames: 0 means idle, 1 means a one-finger drag set by
     * ACTION_DOWN, 2 means a pinch set by ACTION_POINTER_DOWN; ACTION_POINTER_UP sets it back to
     * 0.
     */
    int touchMode = 0;
    float baseSpacing = 0.0f;
    /**
     * View-local position of the first finger at ACTION_DOWN. Drag offsets are measured from here
     * to the current position, so each move applies the whole drag to the baseline matrix rather
     * than a per-event step.
     */
    PointF touchDownPoint = new PointF();
    /**
     * Midpoint between the two fingers at ACTION_POINTER_DOWN. It stays fixed for the whole pinch
     * and is the pivot of every postScale, so drifting fingers do not move the zoom centre.
     */
    PointF pinchMidPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN, the divisor of the pinch ratio; it is overwritten at
     * the start of every pinch.
     */
    float pinchSpacing = 1.0f;
    /**
     * The two fingers' coordinates at pinch start, stored as x0, x1, y0, y1, and set back to null
     * on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float spareFloat = 0.0f;
    /**
     * Fragment-owned copy of the most recent touch event from any frame. onLongPress checks its
     * pointer count, and it must be a copy because the event passed to onTouch belongs to the
     * framework.
     */
    MotionEvent lastEvent;

    /**
     * Euclidean distance between pointer 0 and pointer 1; for fingers at (0, 0) and (30, 40) it
     * returns 50. Every caller passes an event that has at least two pointers:
     * ACTION_POINTER_DOWN, or ACTION_MOVE after a check for exactly two.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Writes the average of pointers 0 and 1 into the caller's PointF instead of returning a new
     * one; fingers at (100, 200) and (300, 400) give (200, 300).
     */
    private void midPoint(PointF point, MotionEvent motionEvent) {
        float x = motionEvent.getX(0) + motionEvent.getX(1);
        float y = motionEvent.getY(0) + motionEvent.getY(1);
        point.set(x / 2.0f, y / 2.0f);
    }
    /**
     * Recycles the previous copy before taking a new one, so the fragment holds at most one copied
     * MotionEvent at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so all eight frames already exist. For each frame a FlagState flag
     * chooses an alternative CollageState bitmap; otherwise the frame's slot bitmap is used, but
     * only when it is non-null, so a frame with no stored bitmap keeps whatever the layout gave
     * it.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the flag branch the bitmap is set without a null check, unlike the slot branch below
        // it.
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
     * Request codes 1 to 8 map to frames 1 to 8. The new image is read from the matching
     * CollageState slot rather than from the Intent, so the started activity must store it there
     * before returning RESULT_OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The checks are independent; a canceled result, an unknown code or an empty slot leaves
        // every frame unchanged.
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
        if (requestCode == 8 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotH != null) {
            frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole screen in a fixed order: inflate, find the frames and set their starting
     * scale type, find the corner views, set the collage background, apply margins and zoom, then
     * create the detectors and install all touch and drag listeners before returning the root
     * view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.eight6_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);
        frame8 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_8);
        // Frames start in CENTER_CROP so each image fills its frame. The first touch reads the
        // matrix CENTER_CROP produced and only then switches to MATRIX, so the image does not jump
        // when a gesture begins.
        frame1.setScaleType(ScaleType.CENTER_CROP);
        frame2.setScaleType(ScaleType.CENTER_CROP);
        frame3.setScaleType(ScaleType.CENTER_CROP);
        frame4.setScaleType(ScaleType.CENTER_CROP);
        frame5.setScaleType(ScaleType.CENTER_CROP);
        frame6.setScaleType(ScaleType.CENTER_CROP);
        frame7.setScaleType(ScaleType.CENTER_CROP);
        frame8.setScaleType(ScaleType.CENTER_CROP);
        // Corner views are the drop targets; they get their listeners at the end of this method,
        // after those listeners exist.
        cornerView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner6);
        cornerView8 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner7);
        collageLayout = (LinearLayout) rootView.findViewById(R.id.linny);
        // With no background bitmap in bitmapSlotX, CollageState.selectedIndex is used directly as
        // a colour int. Otherwise the bitmap is wrapped in a BitmapDrawable; setBackground only
        // exists from Jelly Bean on, so older devices take the setBackgroundDrawable branch.
        if (CollageState.bitmapSlotX == null) {
            collageLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
            collageLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            collageLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // Each frame gets its own params object, so a later change to one frame's margins cannot
        // affect another frame.
        frame1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame6Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame7Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame8Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // CollageState.maxCount is applied as the same pixel margin on all four sides of every
        // frame.
        frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame8Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame1.setLayoutParams(frame1Params);
        frame2.setLayoutParams(frame2Params);
        frame3.setLayoutParams(frame3Params);
        frame4.setLayoutParams(frame4Params);
        frame5.setLayoutParams(frame5Params);
        frame6.setLayoutParams(frame6Params);
        frame7.setLayoutParams(frame7Params);
        frame8.setLayoutParams(frame8Params);

        // Scales the zumi container by HomeActivity.zoomScale on both axes, around the view's
        // default pivot at its centre, which zooms the whole collage uniformly.
        LinearLayout zumi = (LinearLayout) rootView.findViewById(R.id.zoming);
        zumi.setScaleX(HomeActivity.zoomScale);
        zumi.setScaleY(HomeActivity.zoomScale);

        // One TransformListener serves the shared multi-touch detector for all eight frames.
        scaleDetector = new MultiTouchDetector(new TransformListener());
        // Each detector is created with this fragment as its listener, which is why onLongPress
        // needs touchedFrame to tell the frames apart.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);
        // Frame 1's touch handling: it feeds the shared detectors, then runs a small state machine
        // where ACTION_DOWN starts a drag, ACTION_POINTER_DOWN starts a pinch and
        // ACTION_POINTER_UP stops both. The frame's matrix is applied back to the view at the end
        // of every event.
        frame1.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Set before the detectors run. GestureDetector fires onLongPress later from its
                // own timer, between touch events, so by then touchedFrame and lastEvent describe
                // the most recent event of whichever frame was touched last.
                touchedFrame = 1;
                ImageView imageView = (ImageView) view;
                // The copy is taken before any detector sees the event, so when a long press
                // fires, lastEvent already holds this frame's latest event and is never null.
                keepLastEvent(event);
                // The multi-touch detector always sees the event first. While it reports a gesture
                // in progress, the frame's GestureDetector receives nothing, so a long press is
                // only detected on events that reach it outside a multi-touch gesture.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean mutiTouched = scaleDetector.isInProgress();
                if (!mutiTouched) {
                    mutiTouched = gestureDetector1.onTouchEvent(event);
                }
                // Touching a frame deselects the current text overlay and sticker, but only when
                // their modes equal 3 and their holders exist.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking strips the pointer-index bits from the action, so ACTION_POINTER_DOWN
                // and ACTION_POINTER_UP match no matter which finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Runs once per frame until a drag end resets the flag: the view's current
                        // matrix, as CENTER_CROP laid it out, becomes the working matrix, and
                        // MATRIX scale type makes later setImageMatrix calls take effect.
                        if (!frame1MatrixSaved) {
                            Matrix current = frame1.getImageMatrix();
                            frame1Matrix.set(current);
                            frame1.setScaleType(ScaleType.MATRIX);
                            frame1MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // matrixC becomes the baseline for this gesture. Every move restarts from
                        // it, so an offset measured from touchDownPoint is applied once instead of
                        // being added to the previous move's result.
                        CollageState.matrixC.set(frame1Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Needs a drawable because the image size comes from its intrinsic size;
                        // on a frame with no image a drag changes nothing.
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is the scale factor times the intrinsic size; for
                            // example, a 1200 px wide bitmap at MSCALE_X 0.5 shows 600 px wide. No
                            // rotation is applied in this listener, so the scale entries are the
                            // whole scale.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            // Total offset since ACTION_DOWN, not since the last move.
                            dragDeltaX = event.getX() - touchDownPoint.x;
                            dragDeltaY = event.getY() - touchDownPoint.y;
                            // Keep the image covering the whole frame while dragging
                            if (imageX + dragDeltaX > 0.0f) {
                                // Stops the left edge from coming inside the frame: with imageX
                                // -50 and a drag of +80 the sum is 30, so the offset becomes 50
                                // and the left edge lands exactly at 0.
                                dragDeltaX = -imageX;
                            }
                            // Stops the right edge from coming inside: in a 400 px frame with
                            // imageX -50 and a 500 px image, a drag of -200 would leave the right
                            // edge at 250, so the offset becomes 400 - (-50) - 500 = -50 and the
                            // right edge lands at 400.
                            if (imageX + dragDeltaX + scaledWidth < ((float) imageView.getWidth())) {
                                dragDeltaX = ((float) imageView.getWidth()) - imageX - scaledWidth;
                            }
                            // Same rule for the top edge: the image's top may sit at or above the
                            // frame top but never below it.
                            if (imageY + dragDeltaY > 0.0f) {
                                dragDeltaY = -imageY;
                            }
                            // Same rule for the bottom edge. When the image is shorter than the
                            // frame, both checks fire and this later one wins; for example, a 300
                            // px image at imageY 0 in a 400 px frame ends up with its bottom at
                            // the frame bottom.
                            if (imageY + dragDeltaY + scaledHeight < ((float) imageView.getHeight())) {
                                dragDeltaY = ((float) imageView.getHeight()) - imageY - scaledHeight;
                            }
                            // Applied after the baseline reset above, so the matrix always equals
                            // baseline plus one clamped offset.
                            frame1Matrix.postTranslate(dragDeltaX, dragDeltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // A finger distance of 10 px or less is skipped, leaving the matrix as
                            // the previous move set it, which avoids huge ratios when the fingers
                            // nearly touch.
                            Float newDist = spacing(event);
                            if (newDist > 10.0f) {
                                frame1Matrix.set(CollageState.matrixC);
                                // Scale relative to pinch start: fingers starting 100 px apart and
                                // now 150 px apart give 1.5. If the start spacing was 0, the ratio
                                // is infinite and the upper clamp below replaces it.
                                float tScale = newDist / pinchSpacing;
                                float[] values = new float[9];
                                frame1Matrix.getValues(values);
                                // The baseline's X scale is taken as the current zoom; since this
                                // listener scales uniformly without rotation, the X and Y scales
                                // stay equal.
                                float currentScale = values[Matrix.MSCALE_X];
                                // Limit the total zoom to the range 0.3 .. 9.5
                                if (tScale * currentScale > 9.5f) {
                                    // Example over the limit: current scale 2 and a ratio of 6
                                    // would give 12, so the ratio becomes 4.75 and the total zoom
                                    // lands at exactly 9.5.
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.3f) {
                                    // Example under the limit: current scale 1 and a ratio of 0.2
                                    // would give 0.2, so the ratio becomes 0.3.
                                    tScale = 0.3f / currentScale;
                                }
                                // Scales the baseline around the fixed pinch midpoint, so the
                                // point under the fingers at pinch start stays put.
                                frame1Matrix.postScale(tScale, tScale, pinchMidPoint.x, pinchMidPoint.y);
                                break;
                            }
                        }
                        // Reached when neither branch ran or the finger distance was too small;
                        // the matrix keeps its last value.
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Each extra finger starts a new pinch. The baseline is re-taken from the
                        // working matrix, which already includes any drag done so far, so the
                        // pinch begins from what is on screen.
                        pinchSpacing = spacing(event);
                        CollageState.matrixC.set(frame1Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        // Stored in the order x0, x1, y0, y1.
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Any lifted finger ends the gesture. The finger still down does not
                        // resume dragging until a new ACTION_DOWN, and the image stays where the
                        // last move left it.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Applied on every event, including ACTION_DOWN and idle moves, where it simply
                // re-sets the matrix already shown.
                imageView.setImageMatrix(frame1Matrix);
                // Reports the GestureDetector's result when it consumed the event, otherwise the
                // multi-touch detector's.
                if (!mutiTouched) {
                    return multiTouchHandled;
                }
                return mutiTouched;
            }
        });
        // Same flow as frame 1, with gestureDetector2, frame2Matrix and CollageState.matrixD as
        // this frame's gesture baseline.
        frame2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Lets onLongPress pick frame 2 if a long press fires before another frame is
                // touched.
                touchedFrame = 2;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean mutiTouched = scaleDetector.isInProgress();
                if (!mutiTouched) {
                    mutiTouched = gestureDetector2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch on frame 2 freezes its CENTER_CROP layout into frame2Matrix
                        // before scaling switches to MATRIX.
                        if (!frame2MatrixSaved) {
                            Matrix current = frame2.getImageMatrix();
                            frame2Matrix.set(current);
                            frame2.setScaleType(ScaleType.MATRIX);
                            frame2MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixD holds frame 2's state at the start of this gesture; both the
                        // drag and pinch branches reset to it on every move.
                        CollageState.matrixD.set(frame2Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            dragDeltaX = event.getX() - touchDownPoint.x;
                            dragDeltaY = event.getY() - touchDownPoint.y;
                            // Horizontal clamp example: imageX 0 and a drag of +40 would open a 40
                            // px gap on the left, so the offset becomes 0.
                            if (imageX + dragDeltaX > 0.0f) {
                                dragDeltaX = -imageX;
                            }
                            // With a 600 px image in a 300 px frame at imageX -250, a drag of -100
                            // would leave the right edge at 250, so the offset becomes -50 and the
                            // right edge sits at 300.
                            if (imageX + dragDeltaX + scaledWidth < ((float) imageView.getWidth())) {
                                dragDeltaX = ((float) imageView.getWidth()) - imageX - scaledWidth;
                            }
                            if (imageY + dragDeltaY > 0.0f) {
                                dragDeltaY = -imageY;
                            }
                            if (imageY + dragDeltaY + scaledHeight < ((float) imageView.getHeight())) {
                                dragDeltaY = ((float) imageView.getHeight()) - imageY - scaledHeight;
                            }
                            frame2Matrix.postTranslate(dragDeltaX, dragDeltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10.0f) {
                                frame2Matrix.set(CollageState.matrixD);
                                // Fingers that started 200 px apart and are now 100 px apart give
                                // a ratio of 0.5, halving the baseline zoom unless the lower clamp
                                // applies.
                                float tScale = newDist / pinchSpacing;
                                float[] values = new float[9];
                                frame2Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                // Example: current scale 4 and a ratio of 3 gives 12, over the
                                // limit, so the ratio becomes 9.5 / 4 = 2.375.
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.3f) {
                                    tScale = 0.3f / currentScale;
                                }
                                frame2Matrix.postScale(tScale, tScale, pinchMidPoint.x, pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event);
                        // Re-baselines frame 2 at pinch start so the pinch builds on any drag
                        // already applied.
                        CollageState.matrixD.set(frame2Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends frame 2's drag or pinch; later moves leave the image where it is
                        // until the next ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Pushes frame 2's working matrix to the view; this only shows a change after the
                // first ACTION_DOWN has switched the scale type to MATRIX.
                imageView.setImageMatrix(frame2Matrix);
                if (!mutiTouched) {
                    return multiTouchHandled;
                }
                return mutiTouched;
            }
        });
        // Frame 3 follows the same flow, with CollageState.matrixE as its baseline and
        // gestureDetector3 for long presses.
        frame3.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 3;
                ImageView imageView = (ImageView) view;
                // Copied before the detectors run so onLongPress can read this frame's latest
                // pointer count.
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean mutiTouched = scaleDetector.isInProgress();
                if (!mutiTouched) {
                    mutiTouched = gestureDetector3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch on frame 3 copies the matrix CENTER_CROP computed, so the
                        // first drag starts from the displayed position.
                        if (!frame3MatrixSaved) {
                            Matrix current = frame3.getImageMatrix();
                            frame3Matrix.set(current);
                            frame3.setScaleType(ScaleType.MATRIX);
                            frame3MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Baseline for frame 3's gesture, taken from the working matrix at the
                        // moment the finger goes down.
                        CollageState.matrixE.set(frame3Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            dragDeltaX = event.getX() - touchDownPoint.x;
                            dragDeltaY = event.getY() - touchDownPoint.y;
                            // Vertical and horizontal clamps work alike: here, imageX -120 with a
                            // drag of +200 gives 80, so the offset becomes 120 and the left edge
                            // stops at 0.
                            if (imageX + dragDeltaX > 0.0f) {
                                dragDeltaX = -imageX;
                            }
                            if (imageX + dragDeltaX + scaledWidth < ((float) imageView.getWidth())) {
                                dragDeltaX = ((float) imageView.getWidth()) - imageX - scaledWidth;
                            }
                            if (imageY + dragDeltaY > 0.0f) {
                                dragDeltaY = -imageY;
                            }
                            // Example: a 900 px tall image at imageY -300 in a 500 px frame,
                            // dragged up by 200, would leave the bottom at 400, so the offset
                            // becomes 500 + 300 - 900 = -100.
                            if (imageY + dragDeltaY + scaledHeight < ((float) imageView.getHeight())) {
                                dragDeltaY = ((float) imageView.getHeight()) - imageY - scaledHeight;
                            }
                            frame3Matrix.postTranslate(dragDeltaX, dragDeltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10.0f) {
                                frame3Matrix.set(CollageState.matrixE);
                                // Ratio of the current finger distance to the distance at pinch
                                // start.
                                float tScale = newDist / pinchSpacing;
                                float[] values = new float[9];
                                frame3Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.3f) {
                                    tScale = 0.3f / currentScale;
                                }
                                // The pivot is the midpoint stored at pinch start, shared with
                                // every other frame's pinch.
                                frame3Matrix.postScale(tScale, tScale, pinchMidPoint.x, pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event);
                        // Frame 3's baseline is re-taken when the second finger lands.
                        CollageState.matrixE.set(frame3Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Applied even when touchMode is 0, which re-sets the unchanged matrix.
                imageView.setImageMatrix(frame3Matrix);
                if (!mutiTouched) {
                    return multiTouchHandled;
                }
                return mutiTouched;
            }
        });
        // Frame 4 uses CollageState.matrixF as its baseline and gestureDetector4 for long presses;
        // otherwise it follows frame 1's flow.
        frame4.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 4;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                // The shared multi-touch detector sees frame 4's events before the gesture
                // detector, as in every frame.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean mutiTouched = scaleDetector.isInProgress();
                if (!mutiTouched) {
                    mutiTouched = gestureDetector4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 4's CENTER_CROP matrix once; a drag end on its corner
                        // view clears the flag so this runs again.
                        if (!frame4MatrixSaved) {
                            Matrix current = frame4.getImageMatrix();
                            frame4Matrix.set(current);
                            frame4.setScaleType(ScaleType.MATRIX);
                            frame4MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixF keeps frame 4's starting state for the drag or pinch that begins
                        // here.
                        CollageState.matrixF.set(frame4Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            dragDeltaX = event.getX() - touchDownPoint.x;
                            dragDeltaY = event.getY() - touchDownPoint.y;
                            // Example: imageX -10 and a drag of +25 gives 15, so the offset
                            // becomes 10.
                            if (imageX + dragDeltaX > 0.0f) {
                                dragDeltaX = -imageX;
                            }
                            // When the image is narrower than the frame, this later check wins
                            // over the left one and pins the image's right edge to the frame's
                            // right edge.
                            if (imageX + dragDeltaX + scaledWidth < ((float) imageView.getWidth())) {
                                dragDeltaX = ((float) imageView.getWidth()) - imageX - scaledWidth;
                            }
                            if (imageY + dragDeltaY > 0.0f) {
                                dragDeltaY = -imageY;
                            }
                            if (imageY + dragDeltaY + scaledHeight < ((float) imageView.getHeight())) {
                                dragDeltaY = ((float) imageView.getHeight()) - imageY - scaledHeight;
                            }
                            frame4Matrix.postTranslate(dragDeltaX, dragDeltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10.0f) {
                                frame4Matrix.set(CollageState.matrixF);
                                // With a start spacing of 80 px and a current spacing of 240 px,
                                // the ratio is 3.
                                float tScale = newDist / pinchSpacing;
                                float[] values = new float[9];
                                frame4Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                // Zoom limits are checked on the product of the baseline scale and
                                // the ratio, so they bound the total zoom, not the change per
                                // move.
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.3f) {
                                    tScale = 0.3f / currentScale;
                                }
                                frame4Matrix.postScale(tScale, tScale, pinchMidPoint.x, pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event);
                        // Taking the baseline here means the pinch starts from frame 4's current
                        // matrix, including any drag.
                        CollageState.matrixF.set(frame4Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Frame 4's view shows its working matrix after every event.
                imageView.setImageMatrix(frame4Matrix);
                if (!mutiTouched) {
                    return multiTouchHandled;
                }
                return mutiTouched;
            }
        });
        // Frame 5 uses CollageState.matrixG as its baseline and gestureDetector5; the flow matches
        // frame 1.
        frame5.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 5;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                // Result kept to be returned when the GestureDetector does not consume the event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean mutiTouched = scaleDetector.isInProgress();
                if (!mutiTouched) {
                    mutiTouched = gestureDetector5.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch on frame 5 freezes its starting layout into frame5Matrix.
                        if (!frame5MatrixSaved) {
                            Matrix current = frame5.getImageMatrix();
                            frame5Matrix.set(current);
                            frame5.setScaleType(ScaleType.MATRIX);
                            frame5MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixG is frame 5's baseline for the drag or pinch that starts here.
                        CollageState.matrixG.set(frame5Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame5Matrix.set(CollageState.matrixG);
                            frame5Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            dragDeltaX = event.getX() - touchDownPoint.x;
                            dragDeltaY = event.getY() - touchDownPoint.y;
                            // Example: imageX 0 and a drag of -30 passes this check, and the
                            // right-edge check then decides whether -30 is allowed.
                            if (imageX + dragDeltaX > 0.0f) {
                                dragDeltaX = -imageX;
                            }
                            if (imageX + dragDeltaX + scaledWidth < ((float) imageView.getWidth())) {
                                dragDeltaX = ((float) imageView.getWidth()) - imageX - scaledWidth;
                            }
                            if (imageY + dragDeltaY > 0.0f) {
                                dragDeltaY = -imageY;
                            }
                            // Example: a 450 px tall image at imageY -50 in a 400 px frame,
                            // dragged up by 10, keeps its bottom at exactly 400, so the offset
                            // stays -10.
                            if (imageY + dragDeltaY + scaledHeight < ((float) imageView.getHeight())) {
                                dragDeltaY = ((float) imageView.getHeight()) - imageY - scaledHeight;
                            }
                            frame5Matrix.postTranslate(dragDeltaX, dragDeltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10.0f) {
                                frame5Matrix.set(CollageState.matrixG);
                                // With 50 px spacing at pinch start and 75 px now, the ratio is
                                // 1.5.
                                float tScale = newDist / pinchSpacing;
                                float[] values = new float[9];
                                frame5Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.3f) {
                                    tScale = 0.3f / currentScale;
                                }
                                // Uniform scale on both axes keeps the image's aspect ratio.
                                frame5Matrix.postScale(tScale, tScale, pinchMidPoint.x, pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event);
                        // Frame 5's baseline is re-taken when the second finger lands.
                        CollageState.matrixG.set(frame5Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Frame 5's view shows its working matrix after every event.
                imageView.setImageMatrix(frame5Matrix);
                if (!mutiTouched) {
                    return multiTouchHandled;
                }
                return mutiTouched;
            }
        });
        // Frame 6 uses CollageState.matrixH as its baseline and gestureDetector6; the flow matches
        // frame 1.
        frame6.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 6;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                // While a multi-touch gesture is in progress, gestureDetector6 does not see the
                // event.
                boolean mutiTouched = scaleDetector.isInProgress();
                if (!mutiTouched) {
                    mutiTouched = gestureDetector6.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch on frame 6 copies its CENTER_CROP matrix and switches
                        // scaling to MATRIX.
                        if (!frame6MatrixSaved) {
                            Matrix current = frame6.getImageMatrix();
                            frame6Matrix.set(current);
                            frame6.setScaleType(ScaleType.MATRIX);
                            frame6MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixH stores frame 6's state at gesture start.
                        CollageState.matrixH.set(frame6Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame6Matrix.set(CollageState.matrixH);
                            frame6Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            dragDeltaX = event.getX() - touchDownPoint.x;
                            dragDeltaY = event.getY() - touchDownPoint.y;
                            // Example: imageX -5 and a drag of +5 gives exactly 0, which passes,
                            // so the left edge may touch the frame edge.
                            if (imageX + dragDeltaX > 0.0f) {
                                dragDeltaX = -imageX;
                            }
                            if (imageX + dragDeltaX + scaledWidth < ((float) imageView.getWidth())) {
                                dragDeltaX = ((float) imageView.getWidth()) - imageX - scaledWidth;
                            }
                            if (imageY + dragDeltaY > 0.0f) {
                                dragDeltaY = -imageY;
                            }
                            if (imageY + dragDeltaY + scaledHeight < ((float) imageView.getHeight())) {
                                dragDeltaY = ((float) imageView.getHeight()) - imageY - scaledHeight;
                            }
                            frame6Matrix.postTranslate(dragDeltaX, dragDeltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10.0f) {
                                frame6Matrix.set(CollageState.matrixH);
                                // Ratio of the current finger distance to the distance at pinch
                                // start; values below 1 zoom out.
                                float tScale = newDist / pinchSpacing;
                                float[] values = new float[9];
                                frame6Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                // Example: current scale 0.5 and a ratio of 0.4 gives 0.2, under
                                // the limit, so the else branch sets the ratio to 0.6.
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.3f) {
                                    tScale = 0.3f / currentScale;
                                }
                                frame6Matrix.postScale(tScale, tScale, pinchMidPoint.x, pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event);
                        // Frame 6's baseline is re-taken when the second finger lands.
                        CollageState.matrixH.set(frame6Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Frame 6's view shows its working matrix after every event.
                imageView.setImageMatrix(frame6Matrix);
                if (!mutiTouched) {
                    return multiTouchHandled;
                }
                return mutiTouched;
            }
        });
        // Frame 7 uses CollageState.matrixI as its baseline and gestureDetector7; the flow matches
        // frame 1.
        frame7.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 7;
                ImageView imageView = (ImageView) view;
                // The copy lets onLongPress check pointer count even after the framework has moved
                // on from this event.
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean mutiTouched = scaleDetector.isInProgress();
                if (!mutiTouched) {
                    mutiTouched = gestureDetector7.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch on frame 7 freezes its starting layout into frame7Matrix.
                        if (!frame7MatrixSaved) {
                            Matrix current = frame7.getImageMatrix();
                            frame7Matrix.set(current);
                            frame7.setScaleType(ScaleType.MATRIX);
                            frame7MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixI stores frame 7's state at gesture start.
                        CollageState.matrixI.set(frame7Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame7Matrix.set(CollageState.matrixI);
                            frame7Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            dragDeltaX = event.getX() - touchDownPoint.x;
                            dragDeltaY = event.getY() - touchDownPoint.y;
                            // Left-edge clamp for frame 7; the right-edge check below may still
                            // override it.
                            if (imageX + dragDeltaX > 0.0f) {
                                dragDeltaX = -imageX;
                            }
                            if (imageX + dragDeltaX + scaledWidth < ((float) imageView.getWidth())) {
                                dragDeltaX = ((float) imageView.getWidth()) - imageX - scaledWidth;
                            }
                            if (imageY + dragDeltaY > 0.0f) {
                                dragDeltaY = -imageY;
                            }
                            if (imageY + dragDeltaY + scaledHeight < ((float) imageView.getHeight())) {
                                dragDeltaY = ((float) imageView.getHeight()) - imageY - scaledHeight;
                            }
                            frame7Matrix.postTranslate(dragDeltaX, dragDeltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10.0f) {
                                frame7Matrix.set(CollageState.matrixI);
                                // With 120 px at pinch start and 60 px now, the ratio is 0.5.
                                float tScale = newDist / pinchSpacing;
                                float[] values = new float[9];
                                frame7Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.3f) {
                                    tScale = 0.3f / currentScale;
                                }
                                frame7Matrix.postScale(tScale, tScale, pinchMidPoint.x, pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event);
                        // Frame 7's baseline is re-taken when the second finger lands.
                        CollageState.matrixI.set(frame7Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Frame 7's view shows its working matrix after every event.
                imageView.setImageMatrix(frame7Matrix);
                if (!mutiTouched) {
                    return multiTouchHandled;
                }
                return mutiTouched;
            }
        });
        // Frame 8 uses CollageState.matrixJ as its baseline and gestureDetector8; the flow matches
        // frame 1.
        frame8.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // The last of the eight listeners; each one writes its own frame number here
                // first.
                touchedFrame = 8;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean mutiTouched = scaleDetector.isInProgress();
                if (!mutiTouched) {
                    mutiTouched = gestureDetector8.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch on frame 8 copies its CENTER_CROP matrix and switches
                        // scaling to MATRIX.
                        if (!frame8MatrixSaved) {
                            Matrix current = frame8.getImageMatrix();
                            frame8Matrix.set(current);
                            frame8.setScaleType(ScaleType.MATRIX);
                            frame8MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixJ stores frame 8's state at gesture start.
                        CollageState.matrixJ.set(frame8Matrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frame8Matrix.set(CollageState.matrixJ);
                            frame8Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            dragDeltaX = event.getX() - touchDownPoint.x;
                            dragDeltaY = event.getY() - touchDownPoint.y;
                            // Example: imageX -200 and a drag of +150 gives -50, so the offset is
                            // left as is.
                            if (imageX + dragDeltaX > 0.0f) {
                                dragDeltaX = -imageX;
                            }
                            if (imageX + dragDeltaX + scaledWidth < ((float) imageView.getWidth())) {
                                dragDeltaX = ((float) imageView.getWidth()) - imageX - scaledWidth;
                            }
                            if (imageY + dragDeltaY > 0.0f) {
                                dragDeltaY = -imageY;
                            }
                            if (imageY + dragDeltaY + scaledHeight < ((float) imageView.getHeight())) {
                                dragDeltaY = ((float) imageView.getHeight()) - imageY - scaledHeight;
                            }
                            frame8Matrix.postTranslate(dragDeltaX, dragDeltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10.0f) {
                                frame8Matrix.set(CollageState.matrixJ);
                                // Ratio of the current finger distance to the distance at pinch
                                // start.
                                float tScale = newDist / pinchSpacing;
                                float[] values = new float[9];
                                frame8Matrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if (tScale * currentScale > 9.5f) {
                                    tScale = 9.5f / currentScale;
                                } else if (tScale * currentScale < 0.3f) {
                                    tScale = 0.3f / currentScale;
                                }
                                frame8Matrix.postScale(tScale, tScale, pinchMidPoint.x, pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = spacing(event);
                        // Frame 8's baseline is re-taken when the second finger lands.
                        CollageState.matrixJ.set(frame8Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Frame 8's view shows its working matrix after every event.
                imageView.setImageMatrix(frame8Matrix);
                if (!mutiTouched) {
                    return multiTouchHandled;
                }
                return mutiTouched;
            }
        });
        // Drop handling for frame 1, installed on cornerView1. The numeric cases are the DragEvent
        // action codes: 3 is ACTION_DROP, 4 is ACTION_DRAG_ENDED, 5 is ACTION_DRAG_ENTERED and 6
        // is ACTION_DRAG_EXITED.
        frame1DropListener = new OnDragListener() {
            public boolean onDrag(View targetView, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded from resources on every drag event this view
                // receives, whether or not it is used.
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        // Swap the images of the dragged frame and this frame
                        ImageView targetImageView = frame1;
                        // The local state is the frame passed to startDrag in onLongPress. If
                        // frame 1 is dropped on its own corner view, source and target are the
                        // same view and the swap leaves it unchanged.
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetImageView.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        // Both drawables are read before either is set, so neither image is lost
                        // during the swap.
                        sourceImageView.setImageDrawable(targetDrawable);
                        targetImageView.setImageDrawable(sourceDrawable);
                        break;
                    // Drag end goes to every view that accepted the drag start, so at the end of
                    // any drag each frame goes back to CENTER_CROP and clears its saved flag. Any
                    // pan or zoom is dropped, and the next touch recaptures the matrix.
                    case 4:
                        targetView.setBackgroundDrawable(frameBackground);
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        frame1MatrixSaved = false;
                        break;
                    // Highlights the corner view while a drag hovers over it.
                    case 5:
                        targetView.setBackgroundDrawable(shapeDrawable);
                        break;
                    // Removes the highlight when the drag leaves without dropping.
                    case 6:
                        targetView.setBackgroundDrawable(frameBackground);
                        break;
                }
                // Returning true for every action, including drag start, keeps this view
                // registered for the whole drag, which is what lets it receive drop and drag-end
                // events.
                return true;
            }
        };
        // Frame 2's drop listener on cornerView2; same action handling as frame 1's.
        frame2DropListener = new OnDragListener() {
            public boolean onDrag(View targetView, DragEvent event) {
                int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        // The dropped image goes into frame 2, and frame 2's old image goes back
                        // to the frame the drag started from.
                        ImageView targetImageView = frame2;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetImageView.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(targetDrawable);
                        targetImageView.setImageDrawable(sourceDrawable);
                        break;
                    case 4:
                        targetView.setBackgroundDrawable(frameBackground);
                        // Frame 2 returns to CENTER_CROP, and its flag is cleared so the next
                        // touch copies the new layout.
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        frame2MatrixSaved = false;
                        break;
                    case 5:
                        targetView.setBackgroundDrawable(shapeDrawable);
                        break;
                    case 6:
                        targetView.setBackgroundDrawable(frameBackground);
                        break;
                }
                return true;
            }
        };
        // Frame 3's drop listener on cornerView3.
        frame3DropListener = new OnDragListener() {
            public boolean onDrag(View targetView, DragEvent event) {
                int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetImageView = frame3;
                        // The cast expects the drag's local state to be an ImageView, which holds
                        // for drags started in onLongPress.
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetImageView.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(targetDrawable);
                        targetImageView.setImageDrawable(sourceDrawable);
                        break;
                    case 4:
                        targetView.setBackgroundDrawable(frameBackground);
                        // Resets frame 3 on every drag end, even one that did not involve it.
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        frame3MatrixSaved = false;
                        break;
                    case 5:
                        targetView.setBackgroundDrawable(shapeDrawable);
                        break;
                    case 6:
                        targetView.setBackgroundDrawable(frameBackground);
                        break;
                }
                return true;
            }
        };
        // Frame 4's drop listener on cornerView4.
        frame4DropListener = new OnDragListener() {
            public boolean onDrag(View targetView, DragEvent event) {
                int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetImageView = frame4;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetImageView.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        // The swap exchanges the Drawable objects themselves, so each frame now
                        // shows the other's bitmap at CENTER_CROP after the drag ends.
                        sourceImageView.setImageDrawable(targetDrawable);
                        targetImageView.setImageDrawable(sourceDrawable);
                        break;
                    case 4:
                        targetView.setBackgroundDrawable(frameBackground);
                        // Frame 4 returns to CENTER_CROP, and its flag is cleared for the next
                        // touch.
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        frame4MatrixSaved = false;
                        break;
                    case 5:
                        targetView.setBackgroundDrawable(shapeDrawable);
                        break;
                    case 6:
                        targetView.setBackgroundDrawable(frameBackground);
                        break;
                }
                return true;
            }
        };
        // Frame 5's drop listener on cornerView5.
        frame5DropListener = new OnDragListener() {
            public boolean onDrag(View targetView, DragEvent event) {
                int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetImageView = frame5;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetImageView.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        // Swaps frame 5's image with the dragged frame's image.
                        sourceImageView.setImageDrawable(targetDrawable);
                        targetImageView.setImageDrawable(sourceDrawable);
                        break;
                    case 4:
                        targetView.setBackgroundDrawable(frameBackground);
                        // Frame 5 returns to CENTER_CROP, and its flag is cleared for the next
                        // touch.
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        frame5MatrixSaved = false;
                        break;
                    case 5:
                        targetView.setBackgroundDrawable(shapeDrawable);
                        break;
                    case 6:
                        targetView.setBackgroundDrawable(frameBackground);
                        break;
                }
                return true;
            }
        };
        // Frame 6's drop listener on cornerView6.
        frame6DropListener = new OnDragListener() {
            public boolean onDrag(View targetView, DragEvent event) {
                int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetImageView = frame6;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetImageView.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        // Swaps frame 6's image with the dragged frame's image.
                        sourceImageView.setImageDrawable(targetDrawable);
                        targetImageView.setImageDrawable(sourceDrawable);
                        break;
                    case 4:
                        targetView.setBackgroundDrawable(frameBackground);
                        // Frame 6 returns to CENTER_CROP, and its flag is cleared for the next
                        // touch.
                        frame6.setScaleType(ScaleType.CENTER_CROP);
                        frame6MatrixSaved = false;
                        break;
                    case 5:
                        targetView.setBackgroundDrawable(shapeDrawable);
                        break;
                    case 6:
                        targetView.setBackgroundDrawable(frameBackground);
                        break;
                }
                return true;
            }
        };
        // Frame 7's drop listener on cornerView7.
        frame7DropListener = new OnDragListener() {
            public boolean onDrag(View targetView, DragEvent event) {
                int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetImageView = frame7;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetImageView.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        // Swaps frame 7's image with the dragged frame's image.
                        sourceImageView.setImageDrawable(targetDrawable);
                        targetImageView.setImageDrawable(sourceDrawable);
                        break;
                    case 4:
                        targetView.setBackgroundDrawable(frameBackground);
                        // Frame 7 returns to CENTER_CROP, and its flag is cleared for the next
                        // touch.
                        frame7.setScaleType(ScaleType.CENTER_CROP);
                        frame7MatrixSaved = false;
                        break;
                    case 5:
                        targetView.setBackgroundDrawable(shapeDrawable);
                        break;
                    case 6:
                        targetView.setBackgroundDrawable(frameBackground);
                        break;
                }
                return true;
            }
        };
        // Frame 8's drop listener on cornerView8.
        frame8DropListener = new OnDragListener() {
            public boolean onDrag(View targetView, DragEvent event) {
                int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetImageView = frame8;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable targetDrawable = targetImageView.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        // Swaps frame 8's image with the dragged frame's image.
                        sourceImageView.setImageDrawable(targetDrawable);
                        targetImageView.setImageDrawable(sourceDrawable);
                        break;
                    case 4:
                        targetView.setBackgroundDrawable(frameBackground);
                        // Frame 8 returns to CENTER_CROP, and its flag is cleared for the next
                        // touch.
                        frame8.setScaleType(ScaleType.CENTER_CROP);
                        frame8MatrixSaved = false;
                        break;
                    case 5:
                        targetView.setBackgroundDrawable(shapeDrawable);
                        break;
                    case 6:
                        targetView.setBackgroundDrawable(frameBackground);
                        break;
                }
                return true;
            }
        };
        // Drops are caught by the corner views, not the frames; the listener of the same number
        // decides which frame receives the image.
        cornerView1.setOnDragListener(frame1DropListener);
        cornerView2.setOnDragListener(frame2DropListener);
        cornerView3.setOnDragListener(frame3DropListener);
        cornerView4.setOnDragListener(frame4DropListener);
        cornerView5.setOnDragListener(frame5DropListener);
        cornerView6.setOnDragListener(frame6DropListener);
        cornerView7.setOnDragListener(frame7DropListener);
        cornerView8.setOnDragListener(frame8DropListener);
        return rootView;
    }

    /**
     * Clears the static corner views and drop listeners so they no longer point at this fragment's
     * views after it is destroyed, then asks the runtime for a garbage collection.
     */
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        cornerView7 = cornerView8 = null;
        frame1DropListener = frame2DropListener = frame3DropListener = null;
        frame4DropListener = frame5DropListener = frame6DropListener = null;
        frame7DropListener = frame8DropListener = null;
        System.gc();
    }

    /**
     * Returning false makes the GestureDetector report ACTION_DOWN as unhandled, so onTouch
     * returns the multi-touch detector's result for it; the long-press timer is still started on
     * the down event.
     */
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a drag of the frame touched last, but only when the latest event had a single
     * pointer, so a pinch never turns into a drag. lastEvent is set before any GestureDetector
     * sees an event, so it is not null here.
     */
    public void onLongPress(MotionEvent event) {
        if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data is empty text; the drop listeners ignore it and read the source frame
            // from the local state instead.
            ClipData dragData = ClipData.newPlainText("", "");
            // The frame itself is the local state passed to startDrag, which is the view the drop
            // listener swaps with; the shadow is drawn from the same frame.
            frame1.startDrag(dragData, new DragShadowBuilder(frame1), frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(event);
        } else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData dragData2 = ClipData.newPlainText("", "");
            frame2.startDrag(dragData2, new DragShadowBuilder(frame2), frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(event);
        } else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData dragData3 = ClipData.newPlainText("", "");
            frame3.startDrag(dragData3, new DragShadowBuilder(frame3), frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(event);
        } else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {
            ClipData dragData4 = ClipData.newPlainText("", "");
            frame4.startDrag(dragData4, new DragShadowBuilder(frame4), frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(event);
        } else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
            ClipData dragData5 = ClipData.newPlainText("", "");
            frame5.startDrag(dragData5, new DragShadowBuilder(frame5), frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(event);
        } else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
            ClipData dragData6 = ClipData.newPlainText("", "");
            frame6.startDrag(dragData6, new DragShadowBuilder(frame6), frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(event);
        } else if (touchedFrame == 7 && lastEvent.getPointerCount() == 1) {
            ClipData dragData7 = ClipData.newPlainText("", "");
            frame7.startDrag(dragData7, new DragShadowBuilder(frame7), frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(event);
        } else if (touchedFrame == 8 && lastEvent.getPointerCount() == 1) {
            ClipData dragData8 = ClipData.newPlainText("", "");
            frame8.startDrag(dragData8, new DragShadowBuilder(frame8), frame8, 0);
            frame8.setVisibility(View.VISIBLE);
            frame8.onLongPress(event);
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Returns false; panning is done by the touch listeners' ACTION_MOVE branch, not here.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent arg0) {
    }

    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Callback for the shared MultiTouchDetector. It records where a multi-finger gesture started
     * and, on each update, derives a scale, rotation and translation from the detector relative to
     * that start.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Bounds copied into each TransformState; they are separate from the 0.3 to 9.5 limits
         * used by the pinch branch in the touch listeners.
         */
        public float maxScale = 10.0f;
        public float minScale = 0.1f;
        public boolean rotateEnabled = true;
        public boolean scaleEnabled = true;
        public boolean translateEnabled = true;
        /**
         * Focus point when the current multi-touch gesture began; translations are measured from
         * here.
         */
        private float startX;
        private float startY;
        /**
         * Finger-span vector at gesture start; each update's rotation is the angle from this
         * vector to the current one.
         */
        private AngleTracker startVector = new AngleTracker();

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            this.startX = detector.getFocusX();
            this.startY = detector.getFocusY();
            this.startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState state = new TransformState();
            state.scale = this.scaleEnabled ? detector.getScaleFactor() : 1.0f;
            state.rotation = this.rotateEnabled ? AngleTracker.getAngle(this.startVector, detector.getCurrentSpanVector()) : 0.0f;
            state.translateX = this.translateEnabled ? detector.getFocusX() - this.startX : 0.0f;
            state.translateY = this.translateEnabled ? detector.getFocusY() - this.startY : 0.0f;
            state.pivotX = this.startX;
            state.pivotY = this.startY;
            state.minScale = this.minScale;
            state.maxScale = this.maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one multi-touch update: scale, rotation, translation, pivot and the scale
     * bounds, filled by TransformListener.onScale.
     */
    private class TransformState {
        public float maxScale;
        public float minScale;
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scale;
        public float translateX;
        public float translateY;
    }
}

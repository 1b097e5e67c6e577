/*
 * Runs an eight-frame photo collage screen. One finger pans a frame's picture, two fingers
 * pinch-zoom it, and a long press starts a drag that swaps its picture with another frame's.
 * onCreateView inflates the layout, applies the shared background, margin and zoom, and wires one
 * touch listener per frame and one drag listener per corner image; onActivityCreated and
 * onActivityResult then fill frames from bitmaps held in CollageState. Gesture state such as the
 * start point, pinch spacing and touch mode sits in fields shared by all eight listeners, while
 * each frame keeps its own Matrix plus a CollageState snapshot taken when its gesture starts. Long
 * presses arrive through a per-frame GestureDetector, and onLongPress uses touchedFrame and
 * lastEvent to choose which frame to drag.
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

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Acts as the GestureDetector.OnGestureListener for all eight frames' detectors. Only onLongPress
 * does real work; the other callbacks report events as unconsumed, so panning and zooming stay
 * with the touch listeners.
 */
public class CollageFragment10 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Static and reassigned every time onCreateView runs, so they refer to the most recently
     * created view's frames until that view is destroyed.
     */
    public static View.OnDragListener dropListener1,dropListener2,dropListener3,dropListener4,dropListener5,dropListener6,dropListener7,dropListener8;
    /**
     * The eight picture frames, looked up in onCreateView. The code treats them as ImageViews
     * (scale type, image matrix, bitmaps). Each is paired by number with a corner image, a
     * GestureDetector, layout params, a saved flag and a Matrix.
     */
    ZoomableRelativeLayout frame1,frame2,frame3,frame4,frame5,frame6,frame7,frame8;
    /**
     * Corner views that act as drop targets. Each gets the drag listener with the same number, and
     * that listener swaps pictures into the frame with that number, not into the corner view
     * itself; the corner only shows the highlight.
     */
    public static ImageView cornerImage1,cornerImage2,cornerImage3,cornerImage4,cornerImage5,cornerImage6,cornerImage7,cornerImage8;
    /**
     * One detector per frame, all reporting to this fragment. They are fed only while no
     * multi-touch gesture is in progress, so a long press cannot be detected in the middle of a
     * pinch.
     */
    GestureDetector gestureDetector1,gestureDetector2,gestureDetector3,gestureDetector4,gestureDetector5,gestureDetector6,gestureDetector7,gestureDetector8;
    /**
     * Private copy of the most recent touch event on any frame. onLongPress reads its pointer
     * count to refuse a drag when more than one finger was down.
     */
    MotionEvent lastEvent;
    /**
     * Full-size layout params for the frames, rebuilt in onCreateView with the shared margin and
     * then handed to the frames.
     */
    RelativeLayout.LayoutParams lp1 = null,lp2 = null,lp3 = null,lp4 = null,lp5 = null,lp6 = null,lp7 = null,lp8 = null;
    /**
     * A flag is set on a frame's first ACTION_DOWN, once its CENTER_CROP matrix has been copied
     * and the frame switched to MATRIX scaling. Any drag-end event clears it again, so the next
     * touch recaptures the matrix from the freshly cropped picture instead of reusing a stale one.
     */
    private boolean frame1Saved = false,frame2Saved = false,frame3Saved = false,frame4Saved = false,frame5Saved = false,frame6Saved = false,frame7Saved = false,frame8Saved = false;
    /**
     * A single multi-touch detector shared by all frames. Each touch listener hands it the touched
     * view and the event before doing anything else.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Background put back on a corner view when a drag leaves it or ends, replacing the
     * drop-target highlight.
     */
    private Drawable defaultBackground;
    /**
     * Number, 1 to 8, of the frame whose touch listener ran last. onLongPress uses it to pick the
     * frame that starts the drag, because all eight detectors share one callback.
     */
    private int touchedFrame;
    /**
     * Scratch array reused by the drag path to read the nine Matrix values, so move events do not
     * allocate one each time.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation and on-screen picture size read from the gesture-start matrix during a drag.
     * They are shared by every frame and recomputed on each move.
     */
    float translateX = 0, translateY = 0, scaledWidth = 0, scaledHeight = 0;
    /**
     * A value of 0 means no gesture, 1 a one-finger drag (set on ACTION_DOWN) and 2 a two-finger
     * pinch (set on ACTION_POINTER_DOWN). ACTION_POINTER_UP returns it to 0, so lifting one finger
     * of a pinch does not turn into a drag; nothing moves until a fresh ACTION_DOWN.
     */
    int touchMode = 0; float lastSpacing = 0;
    /**
     * Where the first finger went down. Drag deltas are the finger's total offset from this point,
     * not the step since the previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot of the pinch. It is fixed at the two fingers' midpoint when the second finger lands
     * and is not updated during the move, so the zoom stays centred there for the whole gesture.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch began. The zoom factor on each move is the current distance
     * divided by this value.
     */
    float startSpacing = 1f;
    float[] pointerCoords = null;
    float scaleValue = 0f;
    /**
     * Clamped shift for the current move, measured from the matrix saved at gesture start rather
     * than from the previous move.
     */
    private float deltaX, deltaY;
    /**
     * Per-frame image matrices. Each touch listener rebuilds its own from the CollageState
     * snapshot and sets it on the view after every event.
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
     * Outer layout that carries the collage background, either a plain colour or a bitmap.
     */
    private LinearLayout rootLayout;


    /**
     * Straight-line distance between pointers 0 and 1. For example, fingers at (100,100) and
     * (400,500) give sqrt(300*300 + 400*400) = 500. The event must hold a second pointer for
     * getX(1); the callers only reach here on ACTION_POINTER_DOWN or when the pointer count is
     * exactly two.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);

    }

    // Midpoint between the first two pointers.
    private void midPoint(PointF point, MotionEvent event) {
        // Sums and then halves: x values 100 and 400 give 250. The result is written into the
        // PointF passed in, so no new object is made per event.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        x = x / 2f;
        y = y / 2f;
        point.set(x, y);
    }
    /**
     * Keeps a private copy because the framework may reuse the event object after onTouch returns.
     * Recycling the previous copy first returns it to the MotionEvent pool, so only one copy is
     * held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }
    /**
     * Fills each frame from the shared CollageState bitmaps once the host activity exists. It runs
     * after onCreateView, so the frame fields are already assigned when it reads them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each frame picks between two CollageState slots according to a FlagState flag. The flag
        // branch assigns its slot without a null check, while the other branch leaves the frame's
        // current picture in place when its slot is null.
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        // From here on, frames 5 to 8 all consult FlagState.flagE: when it is set they take slots
        // R, S, T and U, otherwise slots E, F, G and H.
        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else {
            if (CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else {
            if (CollageState.bitmapSlotF != null) {
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if (FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else {
            if (CollageState.bitmapSlotG != null) {
                frame7.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
        if (FlagState.flagE) {
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        } else {
            if (CollageState.bitmapSlotH != null) {
                frame8.setImageBitmap(CollageState.bitmapSlotH);
            }
        }
    }

    /**
     * Refreshes one frame after a returning activity. Request codes 1 to 8 select frame1 to
     * frame8, and on RESULT_OK the frame reloads its CollageState slot if that slot is non-null.
     * The slots match the non-flag branch of onActivityCreated. Any other request code, or a
     * result other than RESULT_OK, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotA != null) {
                        frame1.setImageBitmap(CollageState.bitmapSlotA);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotBLower != null) {
                        frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                    }
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotC != null) {
                        frame3.setImageBitmap(CollageState.bitmapSlotC);
                    }
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotD != null) {
                        frame4.setImageBitmap(CollageState.bitmapSlotD);
                    }
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotE != null) {
                        frame5.setImageBitmap(CollageState.bitmapSlotE);
                    }
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotF != null) {
                        frame6.setImageBitmap(CollageState.bitmapSlotF);
                    }
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotG != null) {
                        frame7.setImageBitmap(CollageState.bitmapSlotG);
                    }
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotH != null) {
                        frame8.setImageBitmap(CollageState.bitmapSlotH);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the eight-frame layout, looks up every view, applies the shared background, margin
     * and zoom, and installs the touch and drag listeners. The frames, detectors and static drop
     * listeners that the other callbacks use are all assigned here, so this must run before any
     * touch, drag or onActivityCreated work.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.eight9_fragment_layout, container, false);
        // The findViewById results are cast directly. If the layout lacks one of these ids, the
        // following setScaleType call on that frame throws NullPointerException.
        frame1 = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_7);
        frame8 = (ZoomableRelativeLayout) fragView.findViewById(R.id.image_division2_firstframe_8);
        // Frames start in CENTER_CROP so each picture fills its frame. The first touch copies the
        // matrix this produces and switches to MATRIX, so the picture keeps its cropped position
        // when manual transforms take over.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner ids carry the suffixes corner, corner1 up to corner7, so cornerImageN uses the id
        // with suffix N-1, and no number for cornerImage1.
        cornerImage1 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView) fragView.findViewById(R.id.image_division2_secondframe_corner7);
        rootLayout = (LinearLayout) fragView.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is passed directly to
        // setBackgroundColor as a colour int. Otherwise the bitmap is wrapped in a BitmapDrawable
        // that uses this fragment's resources.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground only exists from API 16 (JELLY_BEAN), so older devices go through the
            // older setBackgroundDrawable call instead.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));}
            else{rootLayout.setBackground(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));}
        }
        // These params carry no RelativeLayout rules and replace whatever the layout file gave
        // each frame, so every frame simply fills its parent minus the margin.
        lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // setMargins takes pixels, so CollageState.maxCount is an inset in pixels on all four
        // sides of every frame. A value of 5 leaves each frame 10 pixels narrower and 10 pixels
        // shorter than its parent.
        lp1.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        lp2.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        lp3.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        lp4.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        lp5.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        lp6.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        lp7.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        lp8.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);

        frame1.setLayoutParams(lp1);
        frame2.setLayoutParams(lp2);
        frame3.setLayoutParams(lp3);
        frame4.setLayoutParams(lp4);
        frame5.setLayoutParams(lp5);
        frame6.setLayoutParams(lp6);
        frame7.setLayoutParams(lp7);
        frame8.setLayoutParams(lp8);

        // Scales the inner container about its default pivot, its centre, by the zoom factor held
        // in HomeActivity. Both axes use the same value, so the collage keeps its proportions.
        LinearLayout subLinny = (LinearLayout) fragView.findViewById(R.id.zoming);
        subLinny.setScaleX(HomeActivity.zoomScale);
        subLinny.setScaleY(HomeActivity.zoomScale);
        // One detector and handler serve all eight frames. Each touch listener passes it the
        // touched view along with the event.
        scaleDetector = new MultiTouchDetector(new ScaleHandler());
        // GestureDetector(listener) is the constructor without a Context. All eight detectors call
        // back into this fragment's gesture methods.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);
        // Touch handling for frame1; the seven listeners after it repeat the same steps with their
        // own frame, Matrix, saved flag and CollageState snapshot. The order matters: the
        // multi-touch detector sees the event first, and the GestureDetector gets it only when no
        // multi-touch gesture is running.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recorded before anything else, so a long press detected from this touch sequence
                // knows which frame to drag.
                touchedFrame=1;
                ImageView view1 = (ImageView)v;
                // Copied before the detectors run, so onLongPress, which the GestureDetector calls
                // later on its own timer, sees this frame's latest pointer count.
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                // isInProgress is read after the detector has processed this event, so a gesture
                // that just started with this event already counts and keeps it away from the
                // GestureDetector.
                boolean result = scaleDetector.isInProgress();
                if (!result) result = gestureDetector1.onTouchEvent(event);
                // Touching a frame deselects the text item when TextActivity.targetMode is 3, and
                // the sticker when StickersAct.stickerMode is 3. Both holders are static and are
                // checked for null before use.
                if(TextActivity.targetMode==3){
                    if(TextActivity.homeContainer!=null){TextActivity.homeContainer.deselect();}
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){StickersAct.stickerEditor.deselect();}
                }
                // ACTION_MASK strips the pointer-index bits, so a second finger arrives as
                // ACTION_POINTER_DOWN whatever its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, copies the matrix that CENTER_CROP produced before
                        // switching to MATRIX, so the picture does not jump when the manual matrix
                        // takes over. Later touches skip this until a drag end clears frame1Saved.
                        if(!frame1Saved) {
                            Matrix matrix = frame1.getImageMatrix();
                            frameMatrix1.set(matrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            frame1Saved = true;
                        }
                        HomeActivity.gridIndex=1;
                        // Snapshot of the matrix at gesture start, kept in CollageState.matrixC.
                        // Each move rebuilds frameMatrix1 from this snapshot, so translations
                        // never pile up from one move event to the next.
                        CollageState.matrixC.set(frameMatrix1);
                        // Drag origin. Each move's delta is the finger's total offset from here,
                        // clamped against the snapshot's bounds.
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Second finger down: the pinch baseline is the finger distance at this
                        // moment. The snapshot is retaken so the zoom starts from wherever the
                        // drag left the picture.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        // The pivot is fixed here and not updated while moving, so the picture
                        // zooms about the point midway between where the two fingers were when the
                        // pinch began.
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Raw coordinates of both fingers, stored in the order x0, x1, y0, y1.
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    // Lifting any one finger ends the gesture. Fingers still down move nothing
                    // until a new ACTION_DOWN starts another drag.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        {
                            // The drag runs only in mode 1 and with a drawable present, because
                            // the drawable's intrinsic size is needed for the bounds check.
                            if (touchMode == 1 && view1.getDrawable() != null) { // drag
                                // Resets to the gesture-start snapshot and reads its translation
                                // and scaled picture size. The delta below is then applied once,
                                // on top of that start state.
                                frameMatrix1.set(CollageState.matrixC);
                                frameMatrix1.getValues(matrixValues);
                                translateX = matrixValues[Matrix.MTRANS_X];
                                translateY = matrixValues[Matrix.MTRANS_Y];
                                scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
                                scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();

                                // The clamps keep the picture covering the frame. Example: frame
                                // width 300, scaled width 600, translateX -100; a 150 px swipe
                                // right would put the left edge at +50, so deltaX becomes 100 and
                                // the edge stops at 0. With translateX -250 and a 100 px swipe
                                // left, the right edge would sit at 250, so deltaX becomes -50 and
                                // the edge stops at 300.
                                deltaX = event.getX() - startPoint.x;
                                deltaY = event.getY() - startPoint.y;
                                if (translateX + deltaX > 0) {deltaX= -translateX;}
                                // The right-edge test runs second, so when the scaled picture is
                                // narrower than the frame it overrides the left-edge test and pins
                                // the picture's right edge to the frame's right edge. Example:
                                // width 300, scaled width 200, translateX 0 and no movement gives
                                // deltaX 100.
                                if (translateX + deltaX + scaledWidth < view1.getWidth()) {deltaX = view1.getWidth() - translateX - scaledWidth;}
                                // The vertical bounds follow the same two rules, using translateY,
                                // the scaled height and the view's height.
                                if (translateY + deltaY > 0) {deltaY = -translateY;}
                                if (translateY + deltaY + scaledHeight < view1.getHeight()) {deltaY = view1.getHeight() - translateY - scaledHeight;}
                                // postTranslate adds the clamped shift after the snapshot's
                                // existing scale and translation.
                                frameMatrix1.postTranslate(deltaX, deltaY);
                            } else if (touchMode == 2 && event.getPointerCount() == 2) { // pinch zoom
                                float newSpacing = spacing(event);
                                float scale1 = 0f;
                                float scaledSpacing = 0f;
                                // Spacings of 10 px or less are skipped, which leaves the matrix
                                // as the last accepted move set it.
                                if (newSpacing > 10f) {
                                    // Like the drag, each move starts from the snapshot, so scale1
                                    // is the total zoom since the pinch began, not an increment.
                                    frameMatrix1.set(CollageState.matrixC);
                                    scale1 = newSpacing / startSpacing;
                                    float[] values = new float[9];
                                    frameMatrix1.getValues(values);
                                    // Only MSCALE_X is read. It stands for the whole scale because
                                    // the postScale below always uses the same factor on both
                                    // axes.
                                    float scale = values[Matrix.MSCALE_X];
                                    float imageSize = scale;
                                    float scaleImageSize = imageSize;
                                    // Rewrites scale1 so the resulting total scale stays between
                                    // 0.3 and 9.5. Example: start spacing 200 and current spacing
                                    // 300 give 1.5; at a current scale of 8 that makes 12, which
                                    // is over 9.5, so scale1 = 9.5 / 8 = 1.1875. At a scale of 0.4
                                    // with a factor of 0.5, the result 0.2 is under 0.3, so scale1
                                    // becomes 0.75.
                                    scaledSpacing = scaleImageSize * scale1;
                                    if (scaledSpacing > 9.5f) { scale1 = 9.5f / scale; }
                                    if (scaledSpacing < 0.3f) { scale1 = 0.3f / scale; }
                                    // Scaling about the fixed midpoint keeps the point between the
                                    // fingers' starting positions in place on screen. No edge
                                    // clamp follows a pinch; the edges are only pulled back by the
                                    // clamp in a later drag.
                                    frameMatrix1.postScale(scale1, scale1, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Applied after every event, including actions the switch ignores, so the view
                // always shows frameMatrix1 once the frame is in MATRIX mode.
                view1.setImageMatrix(frameMatrix1);
                // The event is reported consumed if a multi-touch gesture is running or the
                // GestureDetector used it. If neither holds, the multi-touch detector's own return
                // value decides.
                if(!result) result = multiTouchHandled;
                return result;
            }
        });

        // Same handling as frame1, but with frameMatrix2, frame2Saved, gestureDetector2 and the
        // snapshot in CollageState.matrixD. touchedFrame 2 routes a long press to frame2.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame=2;
                ImageView view1 = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) result = gestureDetector2.onTouchEvent(event);
                if(TextActivity.targetMode==3){
                    if(TextActivity.homeContainer!=null){TextActivity.homeContainer.deselect();}
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){StickersAct.stickerEditor.deselect();}
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame2Saved) {
                            Matrix matrix = frame2.getImageMatrix();
                            frameMatrix2.set(matrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            frame2Saved = true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(midPoint, event);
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
                    case MotionEvent.ACTION_MOVE:
                        {
                            if (touchMode == 1 && view1.getDrawable() != null) { // drag
                                frameMatrix2.set(CollageState.matrixD);
                                frameMatrix2.getValues(matrixValues);
                                translateX = matrixValues[Matrix.MTRANS_X];
                                translateY = matrixValues[Matrix.MTRANS_Y];
                                scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
                                scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();

                                deltaX = event.getX() - startPoint.x;
                                deltaY = event.getY() - startPoint.y;
                                if (translateX + deltaX > 0) {deltaX= -translateX;}
                                if (translateX + deltaX + scaledWidth < view1.getWidth()) {deltaX = view1.getWidth() - translateX - scaledWidth;}
                                if (translateY + deltaY > 0) {deltaY = -translateY;}
                                if (translateY + deltaY + scaledHeight < view1.getHeight()) {deltaY = view1.getHeight() - translateY - scaledHeight;}
                                frameMatrix2.postTranslate(deltaX, deltaY);
                            } else if (touchMode == 2 && event.getPointerCount() == 2) { // pinch zoom
                                float newSpacing = spacing(event);
                                float scale1 = 0f;
                                float scaledSpacing = 0f;
                                if (newSpacing > 10f) {
                                    frameMatrix2.set(CollageState.matrixD);
                                    scale1 = newSpacing / startSpacing;
                                    float[] values = new float[9];
                                    frameMatrix2.getValues(values);
                                    float scale = values[Matrix.MSCALE_X];
                                    float imageSize = scale;
                                    float scaleImageSize = imageSize;
                                    scaledSpacing = scaleImageSize * scale1;
                                    if (scaledSpacing > 9.5f) { scale1 = 9.5f / scale; }
                                    if (scaledSpacing < 0.3f) { scale1 = 0.3f / scale; }
                                    frameMatrix2.postScale(scale1, scale1, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view1.setImageMatrix(frameMatrix2);
                if(!result) result = multiTouchHandled;
                return result;
            }
        });

        // Same handling as frame1 for frame3, with frameMatrix3, frame3Saved, gestureDetector3 and
        // the snapshot in CollageState.matrixE.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame=3;
                ImageView view1 = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) result = gestureDetector3.onTouchEvent(event);
                if(TextActivity.targetMode==3){
                    if(TextActivity.homeContainer!=null){TextActivity.homeContainer.deselect();}
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){StickersAct.stickerEditor.deselect();}
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame3Saved) {
                            Matrix matrix = frame3.getImageMatrix();
                            frameMatrix3.set(matrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            frame3Saved = true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(frameMatrix3);
                        midPoint(midPoint, event);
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
                    case MotionEvent.ACTION_MOVE:
                        {
                            if (touchMode == 1 && view1.getDrawable() != null) { // drag
                                frameMatrix3.set(CollageState.matrixE);
                                frameMatrix3.getValues(matrixValues);
                                translateX = matrixValues[Matrix.MTRANS_X];
                                translateY = matrixValues[Matrix.MTRANS_Y];
                                scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
                                scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();

                                deltaX = event.getX() - startPoint.x;
                                deltaY = event.getY() - startPoint.y;
                                if (translateX + deltaX > 0) {deltaX= -translateX;}
                                if (translateX + deltaX + scaledWidth < view1.getWidth()) {deltaX = view1.getWidth() - translateX - scaledWidth;}
                                if (translateY + deltaY > 0) {deltaY = -translateY;}
                                if (translateY + deltaY + scaledHeight < view1.getHeight()) {deltaY = view1.getHeight() - translateY - scaledHeight;}
                                frameMatrix3.postTranslate(deltaX, deltaY);
                            } else if (touchMode == 2 && event.getPointerCount() == 2) { // pinch zoom
                                float newSpacing = spacing(event);
                                float scale1 = 0f;
                                float scaledSpacing = 0f;
                                if (newSpacing > 10f) {
                                    frameMatrix3.set(CollageState.matrixE);
                                    scale1 = newSpacing / startSpacing;
                                    float[] values = new float[9];
                                    frameMatrix3.getValues(values);
                                    float scale = values[Matrix.MSCALE_X];
                                    float imageSize = scale;
                                    float scaleImageSize = imageSize;
                                    scaledSpacing = scaleImageSize * scale1;
                                    if (scaledSpacing > 9.5f) { scale1 = 9.5f / scale; }
                                    if (scaledSpacing < 0.3f) { scale1 = 0.3f / scale; }
                                    frameMatrix3.postScale(scale1, scale1, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view1.setImageMatrix(frameMatrix3);
                if(!result) result = multiTouchHandled;
                return result;
            }
        });

        // Same handling as frame1 for frame4, with frameMatrix4, frame4Saved, gestureDetector4 and
        // the snapshot in CollageState.matrixF.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame=4;
                ImageView view1 = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) result = gestureDetector4.onTouchEvent(event);
                if(TextActivity.targetMode==3){
                    if(TextActivity.homeContainer!=null){TextActivity.homeContainer.deselect();}
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){StickersAct.stickerEditor.deselect();}
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame4Saved) {
                            Matrix matrix = frame4.getImageMatrix();
                            frameMatrix4.set(matrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            frame4Saved = true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(frameMatrix4);
                        midPoint(midPoint, event);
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
                    case MotionEvent.ACTION_MOVE:
                        {
                            if (touchMode == 1 && view1.getDrawable() != null) { // drag
                                frameMatrix4.set(CollageState.matrixF);
                                frameMatrix4.getValues(matrixValues);
                                translateX = matrixValues[Matrix.MTRANS_X];
                                translateY = matrixValues[Matrix.MTRANS_Y];
                                scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
                                scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();

                                deltaX = event.getX() - startPoint.x;
                                deltaY = event.getY() - startPoint.y;
                                if (translateX + deltaX > 0) {deltaX= -translateX;}
                                if (translateX + deltaX + scaledWidth < view1.getWidth()) {deltaX = view1.getWidth() - translateX - scaledWidth;}
                                if (translateY + deltaY > 0) {deltaY = -translateY;}
                                if (translateY + deltaY + scaledHeight < view1.getHeight()) {deltaY = view1.getHeight() - translateY - scaledHeight;}
                                frameMatrix4.postTranslate(deltaX, deltaY);
                            } else if (touchMode == 2 && event.getPointerCount() == 2) { // pinch zoom
                                float newSpacing = spacing(event);
                                float scale1 = 0f;
                                float scaledSpacing = 0f;
                                if (newSpacing > 10f) {
                                    frameMatrix4.set(CollageState.matrixF);
                                    scale1 = newSpacing / startSpacing;
                                    float[] values = new float[9];
                                    frameMatrix4.getValues(values);
                                    float scale = values[Matrix.MSCALE_X];
                                    float imageSize = scale;
                                    float scaleImageSize = imageSize;
                                    scaledSpacing = scaleImageSize * scale1;
                                    if (scaledSpacing > 9.5f) { scale1 = 9.5f / scale; }
                                    if (scaledSpacing < 0.3f) { scale1 = 0.3f / scale; }
                                    frameMatrix4.postScale(scale1, scale1, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view1.setImageMatrix(frameMatrix4);
                if(!result) result = multiTouchHandled;
                return result;
            }
        });

        // Same handling as frame1 for frame5, with frameMatrix5, frame5Saved, gestureDetector5 and
        // the snapshot in CollageState.matrixG.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame=5;
                ImageView view1 = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) result = gestureDetector5.onTouchEvent(event);
                if(TextActivity.targetMode==3){
                    if(TextActivity.homeContainer!=null){TextActivity.homeContainer.deselect();}
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){StickersAct.stickerEditor.deselect();}
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame5Saved) {
                            Matrix matrix = frame5.getImageMatrix();
                            frameMatrix5.set(matrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            frame5Saved = true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixG.set(frameMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(frameMatrix5);
                        midPoint(midPoint, event);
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
                    case MotionEvent.ACTION_MOVE:
                        {
                            if (touchMode == 1 && view1.getDrawable() != null) { // drag
                                frameMatrix5.set(CollageState.matrixG);
                                frameMatrix5.getValues(matrixValues);
                                translateX = matrixValues[Matrix.MTRANS_X];
                                translateY = matrixValues[Matrix.MTRANS_Y];
                                scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
                                scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();

                                deltaX = event.getX() - startPoint.x;
                                deltaY = event.getY() - startPoint.y;
                                if (translateX + deltaX > 0) {deltaX= -translateX;}
                                if (translateX + deltaX + scaledWidth < view1.getWidth()) {deltaX = view1.getWidth() - translateX - scaledWidth;}
                                if (translateY + deltaY > 0) {deltaY = -translateY;}
                                if (translateY + deltaY + scaledHeight < view1.getHeight()) {deltaY = view1.getHeight() - translateY - scaledHeight;}
                                frameMatrix5.postTranslate(deltaX, deltaY);
                            } else if (touchMode == 2 && event.getPointerCount() == 2) { // pinch zoom
                                float newSpacing = spacing(event);
                                float scale1 = 0f;
                                float scaledSpacing = 0f;
                                if (newSpacing > 10f) {
                                    frameMatrix5.set(CollageState.matrixG);
                                    scale1 = newSpacing / startSpacing;
                                    float[] values = new float[9];
                                    frameMatrix5.getValues(values);
                                    float scale = values[Matrix.MSCALE_X];
                                    float imageSize = scale;
                                    float scaleImageSize = imageSize;
                                    scaledSpacing = scaleImageSize * scale1;
                                    if (scaledSpacing > 9.5f) { scale1 = 9.5f / scale; }
                                    if (scaledSpacing < 0.3f) { scale1 = 0.3f / scale; }
                                    frameMatrix5.postScale(scale1, scale1, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view1.setImageMatrix(frameMatrix5);
                if(!result) result = multiTouchHandled;
                return result;
            }
        });

        // Same handling as frame1 for frame6, with frameMatrix6, frame6Saved, gestureDetector6 and
        // the snapshot in CollageState.matrixH.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame=6;
                ImageView view1 = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) result = gestureDetector6.onTouchEvent(event);
                if(TextActivity.targetMode==3){
                    if(TextActivity.homeContainer!=null){TextActivity.homeContainer.deselect();}
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){StickersAct.stickerEditor.deselect();}
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame6Saved) {
                            Matrix matrix = frame6.getImageMatrix();
                            frameMatrix6.set(matrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            frame6Saved = true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixH.set(frameMatrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(frameMatrix6);
                        midPoint(midPoint, event);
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
                    case MotionEvent.ACTION_MOVE:
                        {
                            if (touchMode == 1 && view1.getDrawable() != null) { // drag
                                frameMatrix6.set(CollageState.matrixH);
                                frameMatrix6.getValues(matrixValues);
                                translateX = matrixValues[Matrix.MTRANS_X];
                                translateY = matrixValues[Matrix.MTRANS_Y];
                                scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
                                scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();

                                deltaX = event.getX() - startPoint.x;
                                deltaY = event.getY() - startPoint.y;
                                if (translateX + deltaX > 0) {deltaX= -translateX;}
                                if (translateX + deltaX + scaledWidth < view1.getWidth()) {deltaX = view1.getWidth() - translateX - scaledWidth;}
                                if (translateY + deltaY > 0) {deltaY = -translateY;}
                                if (translateY + deltaY + scaledHeight < view1.getHeight()) {deltaY = view1.getHeight() - translateY - scaledHeight;}
                                frameMatrix6.postTranslate(deltaX, deltaY);
                            } else if (touchMode == 2 && event.getPointerCount() == 2) { // pinch zoom
                                float newSpacing = spacing(event);
                                float scale1 = 0f;
                                float scaledSpacing = 0f;
                                if (newSpacing > 10f) {
                                    frameMatrix6.set(CollageState.matrixH);
                                    scale1 = newSpacing / startSpacing;
                                    float[] values = new float[9];
                                    frameMatrix6.getValues(values);
                                    float scale = values[Matrix.MSCALE_X];
                                    float imageSize = scale;
                                    float scaleImageSize = imageSize;
                                    scaledSpacing = scaleImageSize * scale1;
                                    if (scaledSpacing > 9.5f) { scale1 = 9.5f / scale; }
                                    if (scaledSpacing < 0.3f) { scale1 = 0.3f / scale; }
                                    frameMatrix6.postScale(scale1, scale1, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view1.setImageMatrix(frameMatrix6);
                if(!result) result = multiTouchHandled;
                return result;
            }
        });

        // Same handling as frame1 for frame7, with frameMatrix7, frame7Saved, gestureDetector7 and
        // the snapshot in CollageState.matrixI.
        frame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame=7;
                ImageView view1 = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) result = gestureDetector7.onTouchEvent(event);
                if(TextActivity.targetMode==3){
                    if(TextActivity.homeContainer!=null){TextActivity.homeContainer.deselect();}
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){StickersAct.stickerEditor.deselect();}
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame7Saved) {
                            Matrix matrix = frame7.getImageMatrix();
                            frameMatrix7.set(matrix);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            frame7Saved = true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixI.set(frameMatrix7);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixI.set(frameMatrix7);
                        midPoint(midPoint, event);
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
                    case MotionEvent.ACTION_MOVE:
                        {
                            if (touchMode == 1 && view1.getDrawable() != null) { // drag
                                frameMatrix7.set(CollageState.matrixI);
                                frameMatrix7.getValues(matrixValues);
                                translateX = matrixValues[Matrix.MTRANS_X];
                                translateY = matrixValues[Matrix.MTRANS_Y];
                                scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
                                scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();

                                deltaX = event.getX() - startPoint.x;
                                deltaY = event.getY() - startPoint.y;
                                if (translateX + deltaX > 0) {deltaX= -translateX;}
                                if (translateX + deltaX + scaledWidth < view1.getWidth()) {deltaX = view1.getWidth() - translateX - scaledWidth;}
                                if (translateY + deltaY > 0) {deltaY = -translateY;}
                                if (translateY + deltaY + scaledHeight < view1.getHeight()) {deltaY = view1.getHeight() - translateY - scaledHeight;}
                                frameMatrix7.postTranslate(deltaX, deltaY);
                            } else if (touchMode == 2 && event.getPointerCount() == 2) { // pinch zoom
                                float newSpacing = spacing(event);
                                float scale1 = 0f;
                                float scaledSpacing = 0f;
                                if (newSpacing > 10f) {
                                    frameMatrix7.set(CollageState.matrixI);
                                    scale1 = newSpacing / startSpacing;
                                    float[] values = new float[9];
                                    frameMatrix7.getValues(values);
                                    float scale = values[Matrix.MSCALE_X];
                                    float imageSize = scale;
                                    float scaleImageSize = imageSize;
                                    scaledSpacing = scaleImageSize * scale1;
                                    if (scaledSpacing > 9.5f) { scale1 = 9.5f / scale; }
                                    if (scaledSpacing < 0.3f) { scale1 = 0.3f / scale; }
                                    frameMatrix7.postScale(scale1, scale1, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view1.setImageMatrix(frameMatrix7);
                if(!result) result = multiTouchHandled;
                return result;
            }
        });

        // Same handling as frame1 for frame8, with frameMatrix8, frame8Saved, gestureDetector8 and
        // the snapshot in CollageState.matrixJ. It is the last of the eight listeners.
        frame8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame=8;
                ImageView view1 = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                boolean result = scaleDetector.isInProgress();
                if (!result) result = gestureDetector8.onTouchEvent(event);
                if(TextActivity.targetMode==3){
                    if(TextActivity.homeContainer!=null){TextActivity.homeContainer.deselect();}
                }
                if(StickersAct.stickerMode==3){
                    if(StickersAct.stickerEditor!=null){StickersAct.stickerEditor.deselect();}
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frame8Saved) {
                            Matrix matrix = frame8.getImageMatrix();
                            frameMatrix8.set(matrix);
                            frame8.setScaleType(ImageView.ScaleType.MATRIX);
                            frame8Saved = true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixJ.set(frameMatrix8);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixJ.set(frameMatrix8);
                        midPoint(midPoint, event);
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
                    case MotionEvent.ACTION_MOVE:
                        {
                            if (touchMode == 1 && view1.getDrawable() != null) { // drag
                                frameMatrix8.set(CollageState.matrixJ);
                                frameMatrix8.getValues(matrixValues);
                                translateX = matrixValues[Matrix.MTRANS_X];
                                translateY = matrixValues[Matrix.MTRANS_Y];
                                scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
                                scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();

                                deltaX = event.getX() - startPoint.x;
                                deltaY = event.getY() - startPoint.y;
                                if (translateX + deltaX > 0) {deltaX= -translateX;}
                                if (translateX + deltaX + scaledWidth < view1.getWidth()) {deltaX = view1.getWidth() - translateX - scaledWidth;}
                                if (translateY + deltaY > 0) {deltaY = -translateY;}
                                if (translateY + deltaY + scaledHeight < view1.getHeight()) {deltaY = view1.getHeight() - translateY - scaledHeight;}
                                frameMatrix8.postTranslate(deltaX, deltaY);
                            } else if (touchMode == 2 && event.getPointerCount() == 2) { // pinch zoom
                                float newSpacing = spacing(event);
                                float scale1 = 0f;
                                float scaledSpacing = 0f;
                                if (newSpacing > 10f) {
                                    frameMatrix8.set(CollageState.matrixJ);
                                    scale1 = newSpacing / startSpacing;
                                    float[] values = new float[9];
                                    frameMatrix8.getValues(values);
                                    float scale = values[Matrix.MSCALE_X];
                                    float imageSize = scale;
                                    float scaleImageSize = imageSize;
                                    scaledSpacing = scaleImageSize * scale1;
                                    if (scaledSpacing > 9.5f) { scale1 = 9.5f / scale; }
                                    if (scaledSpacing < 0.3f) { scale1 = 0.3f / scale; }
                                    frameMatrix8.postScale(scale1, scale1, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                view1.setImageMatrix(frameMatrix8);
                if(!result) result = multiTouchHandled;
                return result;
            }
        });

        // Drag listener for cornerImage1; drops on that corner land in frame1. It returns true for
        // every event, ACTION_DRAG_STARTED included, which keeps it subscribed for the rest of the
        // drag, so it also receives ACTION_DRAG_ENDED.
        dropListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded again on every drag event, location updates
                // included, although only ACTION_DRAG_ENTERED uses it.
                Drawable dropTargetContainer1 = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    // Entered and exited events reach only the view the drag point is over, so
                    // just that corner shows the drop-target highlight.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetContainer1);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    // Swaps pictures. The local state is the frame passed to startDrag in
                    // onLongPress, and its drawable trades places with frame1's. Dropping frame1
                    // onto its own corner reads and sets the same drawable on the same view, which
                    // leaves it unchanged.
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame1;
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Each corner listener that accepted the drag start also gets the drag end.
                    // Every such listener resets its own frame to CENTER_CROP and clears its saved
                    // flag, so one drag re-fits all those frames, not just the two that swapped,
                    // and their next touch recaptures the matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame1Saved=false;
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1, but drops on cornerImage2 swap with frame2, and the drag end
        // re-crops frame2.
        dropListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable dropTargetContainer1 = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetContainer1);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame2;
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame2Saved=false;
                        break;
                }
                return true;
            }
        };

        // Same as dropListener1, but drops on cornerImage3 swap with frame3, and the drag end
        // re-crops frame3.
        dropListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable dropTargetContainer1 = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetContainer1);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame3;
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame3Saved=false;
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1, but drops on cornerImage4 swap with frame4, and the drag end
        // re-crops frame4.
        dropListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable dropTargetContainer1 = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetContainer1);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame4;
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame4Saved=false;
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1, but drops on cornerImage5 swap with frame5, and the drag end
        // re-crops frame5.
        dropListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable dropTargetContainer1 = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetContainer1);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame5;
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame5Saved=false;
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1, but drops on cornerImage6 swap with frame6, and the drag end
        // re-crops frame6.
        dropListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable dropTargetContainer1 = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetContainer1);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame6;
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame6Saved=false;
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1, but drops on cornerImage7 swap with frame7, and the drag end
        // re-crops frame7.
        dropListener7 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable dropTargetContainer1 = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetContainer1);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame7;
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame7Saved=false;
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1, but drops on cornerImage8 swap with frame8, and the drag end
        // re-crops frame8.
        dropListener8 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable dropTargetContainer1 = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetContainer1);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame8;
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame8Saved=false;
                        break;
                }
                return true;
            }
        };
        // The listeners go on the corner views, not on the frames, so a swap happens only when the
        // drag is released over a corner image.
        cornerImage1.setOnDragListener(dropListener1);
        cornerImage2.setOnDragListener(dropListener2);
        cornerImage3.setOnDragListener(dropListener3);
        cornerImage4.setOnDragListener(dropListener4);
        cornerImage5.setOnDragListener(dropListener5);
        cornerImage6.setOnDragListener(dropListener6);
        cornerImage7.setOnDragListener(dropListener7);
        cornerImage8.setOnDragListener(dropListener8);
        return  fragView;
    }

    /**
     * Clears the static corner and listener references so they no longer keep this fragment's
     * views and inner listeners reachable. System.gc() only asks the VM to collect; it does not
     * force a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        dropListener7 = dropListener8 = null;
        System.gc();
    }

    /**
     * Returning false from onDown makes GestureDetector.onTouchEvent report ACTION_DOWN as
     * unconsumed. The touch listener then falls back to the multi-touch detector's result.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings are not used; the drag and pinch code in the touch listeners moves the pictures.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Called by a frame's GestureDetector when a finger stays down. It starts a system drag of the
     * last-touched frame, with the frame itself as local state; the drop listeners read that back
     * to know which picture to swap.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // touchedFrame selects one branch, and each branch repeats the same drag start for its own
        // frame. A value outside 1 to 8 does nothing.
        if(touchedFrame==1) {
            // lastEvent here is the copy kept by keepLastEvent. The check skips the drag when more
            // than one finger was down on the last event.
            if(lastEvent.getPointerCount()==1){
                // Empty label and text: the swap uses only the local state, not the clip contents.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
                // The shadow is drawn from the whole frame, and the final 0 passes no drag flags.
                frame1.startDrag(data, shadowBuilder, frame1, 0);
                // The frame stays visible in its place while its shadow is dragged.
                frame1.setVisibility(View.VISIBLE);
                // The long press is also passed on to the frame's own onLongPress.
                frame1.onLongPress(e);
            }
        } else if(touchedFrame==2) {
            if(lastEvent.getPointerCount()==1){
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
                frame2.startDrag(data, shadowBuilder, frame2, 0);
                frame2.setVisibility(View.VISIBLE);
                frame2.onLongPress(e);
            }
        }else if(touchedFrame==3) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
                frame3.startDrag(data, shadowBuilder, frame3, 0);
                frame3.setVisibility(View.VISIBLE);
                frame3.onLongPress(e);
            }
        }else if(touchedFrame==4) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
                frame4.startDrag(data, shadowBuilder, frame4, 0);
                frame4.setVisibility(View.VISIBLE);
                frame4.onLongPress(e);
            }
        }else if(touchedFrame==5) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
                frame5.startDrag(data, shadowBuilder, frame5, 0);
                frame5.setVisibility(View.VISIBLE);
                frame5.onLongPress(e);
            }
        }else if(touchedFrame==6) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
                frame6.startDrag(data, shadowBuilder, frame6, 0);
                frame6.setVisibility(View.VISIBLE);
                frame6.onLongPress(e);
            }
        }else if(touchedFrame==7) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
                frame7.startDrag(data, shadowBuilder, frame7, 0);
                frame7.setVisibility(View.VISIBLE);
                frame7.onLongPress(e);
            }
        }else if(touchedFrame==8) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
                frame8.startDrag(data, shadowBuilder, frame8, 0);
                frame8.setVisibility(View.VISIBLE);
                frame8.onLongPress(e);
            }
        }
    }

    /**
     * Returning false leaves scrolling to the touch listeners' own drag code, which runs whatever
     * this returns.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps are not handled; a single tap only reaches the drag and deselect logic in the touch
     * listeners.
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
     * Plain holder for one step of a multi-touch transform: focus offset, scale factor and
     * rotation angle, the pivot they refer to, and the scale bounds copied from the handler. Only
     * ScaleHandler.onScale fills it.
     */
    private class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minimumScale;
        public float maximumScale;
    }

    /**
     * Listener for the shared MultiTouchDetector. onScaleBegin stores the focus point and span
     * vector as a baseline, and onScale measures translation, scale and rotation against that
     * baseline.
     */
    private class ScaleHandler extends MultiTouchDetector.MultiTouchListener {
        private AngleTracker angleTracker = new AngleTracker();
        private float focusX, focusY;

        @Override
        public boolean onScaleBegin( View view, MultiTouchDetector det ) {
            // Baseline focus. onScale measures deltaX and deltaY from here, so they grow over the
            // whole gesture instead of per event.
            focusX = det.getFocusX();
            focusY = det.getFocusY();
            // Gives AngleTracker the starting span vector, so later angles are taken relative to
            // it.
            angleTracker.set( det.getCurrentSpanVector() );
            return true;
        }

        /**
         * Switches for each part of the transform. A disabled part contributes its neutral value:
         * factor 1, angle 0 or offset 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale bounds that are copied into each TransformInfo. The pinch code in the frame touch
         * listeners applies its own limits of 0.3 and 9.5 instead.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        // Builds the transform but leaves the frame untouched.
        @Override
        public boolean onScale( View view, MultiTouchDetector det ) {
            TransformInfo info = new TransformInfo();
            info.deltaScale = scaleEnabled ? det.getScaleFactor() : 1.0f;
            // Rotation from the baseline span vector to the current one, as AngleTracker.getAngle
            // computes it.
            info.deltaAngle = rotateEnabled ? AngleTracker.getAngle( angleTracker, det.getCurrentSpanVector() ) : 0.0f;
            info.deltaX = translateEnabled ? det.getFocusX() - focusX : 0.0f;
            info.deltaY = translateEnabled ? det.getFocusY() - focusY : 0.0f;
            // The pivot is the baseline focus, not the current one, matching the way the deltas
            // are measured.
            info.pivotX = focusX;
            info.pivotY = focusY;
            info.minimumScale = minScale;
            info.maximumScale = maxScale;
            return false;
        }
    }

}

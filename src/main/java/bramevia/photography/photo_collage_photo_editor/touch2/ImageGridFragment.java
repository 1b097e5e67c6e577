/*
 * Shows eight photo frames of a collage grid in which each photo can be panned and pinch-zoomed
 * inside its frame, or swapped with another frame by long-pressing it and dragging it onto that
 * frame's corner view. onCreateView builds the frames, their margins and the canvas background
 * from CollageState, then wires one touch listener per frame and one drag listener per corner
 * view; onActivityCreated and onActivityResult load the frames' bitmaps from CollageState. Each
 * touch listener copies its frame's matrix into a CollageState matrix when a gesture starts and
 * rebuilds the frame's matrix from that copy on every move, so the shared fields touchMode,
 * startPoint, midPoint and startSpacing describe the one gesture in progress. A long press
 * reported by a frame's GestureDetector starts a platform drag whose local state is the pressed
 * frame; the target corner's drop listener swaps the two drawables, and each drop listener puts
 * its frame back to CENTER_CROP when the drag ends.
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
 * Implements OnGestureListener only for onLongPress; onDown, onSingleTapUp, onScroll and onFling
 * return false and onShowPress does nothing, so panning and zooming stay with the per-frame touch
 * listeners.
 */
public class ImageGridFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Drop targets, one per frame. Being static, they are reachable without an instance and stay
     * referenced until onDestroy sets them to null.
     */
    public static ImageView cornerView1, cornerView2, cornerView3, cornerView4, cornerView5, cornerView6, cornerView7, cornerView8;
    /**
     * Built in onCreateView: each one fills its parent in both directions, minus a margin of
     * CollageState.maxCount pixels on every side.
     */
    RelativeLayout.LayoutParams frameParams1 = null, frameParams2 = null, frameParams3 = null,
            frameParams4 = null, frameParams5 = null, frameParams6 = null, frameParams7 = null, frameParams8 = null;
    /**
     * The eight photo frames; the code calls setImageBitmap, setImageMatrix and setScaleType on
     * them and casts them to ImageView in the touch listeners.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    ZoomableRelativeLayout frame7;
    ZoomableRelativeLayout frame8;
    /**
     * Per-frame image matrices. A frame's touch listener rebuilds its matrix on each move and
     * hands it to setImageMatrix after every event, so this field is the frame's current
     * transform.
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
     * Background layer of the collage, given a color or a bitmap in onCreateView.
     */
    private LinearLayout container;
    /**
     * Background set back on a corner view when a drag leaves it or ends.
     */
    private Drawable originalBackground;
    /**
     * One detector shared by all eight frames; each listener passes it the event with the touched
     * view, and while it reports a gesture in progress the frame's GestureDetector is not fed that
     * event.
     */
    private MultiTouchDetector multiTouchDetector;
    /**
     * One GestureDetector per frame, all reporting to this fragment; of their callbacks only
     * onLongPress acts, using touchedFrame to know which frame was held.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3,
            gestureDetector4, gestureDetector5, gestureDetector6,
            gestureDetector7, gestureDetector8;
    /**
     * True once a frame's starting CENTER_CROP matrix has been captured and the frame switched to
     * MATRIX. A drag end sets it back to false, so the next touch captures the matrix that
     * CENTER_CROP gives the frame's new image.
     */
    private boolean matrixSaved1 = false, matrixSaved2 = false, matrixSaved3 = false,
            matrixSaved4 = false, matrixSaved5 = false, matrixSaved6 = false,
            matrixSaved7 = false, matrixSaved8 = false;
    /**
     * Translation of the current pan after clamping; recomputed from scratch on every move.
     */
    private float dragX, dragY;
    /**
     * Number, 1 to 8, of the frame that last received a touch event; onLongPress reads it to
     * choose which frame to drag.
     */
    private int touchedFrame;
    /**
     * Scratch buffer for Matrix.getValues, reused on every pan move by all frames.
     */
    private float[] matrixValues = new float[9];
    /**
     * Displayed image bounds at the baseline of a pan: left and top edge are the matrix
     * translation, width and height are the matrix scale times the drawable's intrinsic size.
     */
    float imageOffsetX = 0, imageOffsetY = 0, imageWidth = 0, imageHeight = 0;
    /**
     * Created in onCreateView and set on the corner views. dropListener0 swaps frame 1,
     * dropListener1 swaps frame 3, dropListener2 swaps frame 2, and dropListener4 to dropListener8
     * swap frames 4 to 8.
     */
    public static View.OnDragListener dropListener0, dropListener1, dropListener2,
            dropListener4,
            dropListener5, dropListener6, dropListener7, dropListener8;
    /**
     * Private copy of the latest touch event from any frame; onLongPress reads its pointer count
     * to refuse drags during multi-finger touches.
     */
    MotionEvent lastEvent;


    /**
     * Gesture mode shared by all frame listeners: 0 none, 1 one-finger pan, 2 two-finger pinch.
     * ACTION_DOWN sets 1, ACTION_POINTER_DOWN sets 2, ACTION_POINTER_UP sets 0.
     */
    int touchMode = 0;
    /**
     * Horizontal scale of the baseline matrix, read on each pinch move to keep the total scale
     * within bounds.
     */
    float spareFloat = 0;
    /**
     * Where the first finger went down; the pan distance is measured from here, not from the
     * previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot, fixed when the second finger goes down and not updated while the fingers move.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch began; each pinch move's factor is the current distance
     * divided by this.
     */
    float startSpacing = 1f;
    /**
     * Finger distance of the current pinch move.
     */
    float gotSpacing;
    /**
     * Both fingers' coordinates at pinch start, ordered x0, x1, y0, y1; set to null when a pan
     * starts or a finger lifts.
     */
    float[] pointerCoords = null;
    float unusedFloat = 0;

    // Distance between the first two pointers
    private float spacing(MotionEvent event) {
        // Needs at least two pointers, since getX(1) has no pointer to read otherwise; callers use
        // it only on ACTION_POINTER_DOWN or when getPointerCount is 2. Example: pointers at (0,0)
        // and (30,40) give dx -30 and dy -40, so the distance is 50; the signs drop out when
        // squared.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Pivot for pinch scaling: half of the summed coordinates of the first two pointers
    private void midPoint(PointF point, MotionEvent event) {
        // Example: pointers at (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Keeps a copy because the event handed to a touch listener is recycled by the framework after
     * dispatch; the previous copy is recycled first so at most one obtained event is held at a
     * time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so all frames exist. For each frame a set flag selects the
     * alternate bitmap, which is shown even when it is null; otherwise the slot bitmap is shown
     * only if present, and a null slot leaves the frame's image as it was.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // flagA picks bitmapSlotN for frame 1, else bitmapSlotA.
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        // flagB picks bitmapSlotO for frame 2, else bitmapSlotBLower.
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        // flagC picks bitmapSlotP for frame 3, else bitmapSlotC.
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

        // flagD picks bitmapSlotQ for frame 4, else bitmapSlotD.
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }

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
     * Request codes 1 to 8 stand for frames 1 to 8. On RESULT_OK the matching frame reloads its
     * slot bitmap from CollageState, not from the returned Intent; a null slot, another result
     * code or an unmatched request code leaves every frame unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetched only inside a matching branch; RESULT_OK is a static constant read through this
        // reference.
        Activity activity = null;
        if (requestCode == 1) {
            activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }

        if (requestCode == 2) {
            activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }

        if (requestCode == 3) {
            activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }

        if (requestCode == 4) {
            activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }

        if (requestCode == 5) {
            activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }

        if (requestCode == 6) {
            activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }

        if (requestCode == 7) {
            activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotG != null) {
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
                }
            }
        }

        if (requestCode == 8) {
            activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotH != null) {
                    frame8.setImageBitmap(CollageState.bitmapSlotH);
                }
            }
        }

    }

    /**
     * With onDown returning false, the GestureDetector reports the down event as unhandled, so the
     * touch listener's result on ACTION_DOWN comes from the multi-touch detector; the long-press
     * timer is still started by the down event regardless of this return value.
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    // Starts dragging the touched frame so its image can be swapped with another frame
    @Override
    public void onLongPress(MotionEvent e) {
        // onLongPress fires from the GestureDetector's timer, so lastEvent is whatever arrived
        // last before the timeout, usually the down event or a small move. A drag starts only when
        // that event had exactly one pointer, so holding still during a pinch starts none. The
        // pressed frame is passed as the drag's local state, which the target corner's drop
        // listener reads back; the ClipData is empty because nothing else is carried.
        if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(frame1);
            // startDrag with flags 0 makes the framework send drag events to views with drag
            // listeners; in this fragment those are the eight corner views.
            frame1.startDrag(clipData, dragShadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        } else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData clipData1 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder1 = new View.DragShadowBuilder(frame2);
            frame2.startDrag(clipData1, shadowBuilder1, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        } else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData clipData3 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder3 = new View.DragShadowBuilder(frame3);
            frame3.startDrag(clipData3, shadowBuilder3, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        } else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {
            ClipData clipData4 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder4 = new View.DragShadowBuilder(frame4);
            frame4.startDrag(clipData4, shadowBuilder4, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        } else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
            ClipData clipData5 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder5 = new View.DragShadowBuilder(frame5);
            frame5.startDrag(clipData5, shadowBuilder5, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);
        } else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
            ClipData clipData6 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder6 = new View.DragShadowBuilder(frame6);
            frame6.startDrag(clipData6, shadowBuilder6, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(e);
        } else if (touchedFrame == 7 && lastEvent.getPointerCount() == 1) {
            ClipData clipData7 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder7 = new View.DragShadowBuilder(frame7);
            frame7.startDrag(clipData7, shadowBuilder7, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(e);
        } else if (touchedFrame == 8 && lastEvent.getPointerCount() == 1) {
            ClipData clipData8 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder8 = new View.DragShadowBuilder(frame8);
            frame8.startDrag(clipData8, shadowBuilder8, frame8, 0);
            frame8.setVisibility(View.VISIBLE);
            frame8.onLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole grid: inflates the layout, configures the eight frames and the background,
     * scales the canvas, then installs touch and drag listeners. The listeners are inner classes
     * reading this fragment's fields, so every field they use is set before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.eight10_fragment_layout, container, false);
        frame1 = view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = view.findViewById(R.id.image_division2_firstframe_6);
        frame7 = view.findViewById(R.id.image_division2_firstframe_7);
        frame8 = view.findViewById(R.id.image_division2_firstframe_8);
        // CENTER_CROP fills each frame until its first touch, which captures the matrix
        // CENTER_CROP produced and switches the frame to MATRIX.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner views receive the drops; after the wiring at the end of this method, cornerViewN
        // holds the listener that swaps frame N.
        cornerView1 = view.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = view.findViewById(R.id.image_division2_secondframe_corner6);
        cornerView8 = view.findViewById(R.id.image_division2_secondframe_corner7);
        this.container = (LinearLayout) view.findViewById(R.id.linny);

        // Without a background bitmap, CollageState.selectedIndex is used directly as the ARGB
        // color int; with one, the bitmap is wrapped in a BitmapDrawable built with this
        // fragment's resources so its density is taken into account.
        if (CollageState.bitmapSlotX == null) {
            this.container.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // MATCH_PARENT in both directions so each frame fills its parent cell before margins.
        frameParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The same margin on all four sides of each frame. Example: maxCount 5 insets every edge
        // by 5 px, so a frame in a 200 px wide cell is laid out 190 px wide.
        frameParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        // Assigned after the margins are set, so each frame's layout uses them.
        frame1.setLayoutParams(frameParams1);
        frame2.setLayoutParams(frameParams2);
        frame3.setLayoutParams(frameParams3);
        frame4.setLayoutParams(frameParams4);
        frame5.setLayoutParams(frameParams5);
        frame6.setLayoutParams(frameParams6);
        frame7.setLayoutParams(frameParams7);
        frame8.setLayoutParams(frameParams8);

        // The whole canvas is scaled by HomeActivity.zoomScale; setScaleX and setScaleY scale
        // around the view's pivot, its centre by default, and leave its layout size unchanged.
        LinearLayout zoomingCanvas = view.findViewById(R.id.zoming);
        zoomingCanvas.setScaleX(HomeActivity.zoomScale);
        zoomingCanvas.setScaleY(HomeActivity.zoomScale);


        // GridScaleListener receives this detector's callbacks; the visible pan and zoom of each
        // frame come from the switch blocks in the touch listeners below.
        multiTouchDetector = new MultiTouchDetector(new GridScaleListener());
        // The context-free GestureDetector constructor is deprecated but still builds a detector
        // bound to the calling thread's Looper, which here is the main thread running
        // onCreateView.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);


        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recorded before the detectors run so that onLongPress, fired later by the timer,
                // knows which frame was held.
                touchedFrame = 1;
                ImageView view = (ImageView) v;
                // Copied before the GestureDetector sees the event, since a long press reads this
                // copy's pointer count.
                keepLastEvent(event);
                // Every event reaches the multi-touch detector first; its in-progress state then
                // decides whether the frame's GestureDetector is fed, so a long press is not
                // tracked while that detector reports a gesture.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean consumed = multiTouchDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector1.onTouchEvent(event);
                // Any touch on a frame clears a text or sticker selection when that editor's mode
                // is 3 and its holder is set.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch since creation or since the last drag end captures
                        // the CENTER_CROP matrix; later touches keep the user's edits. Switching
                        // to MATRIX is what makes setImageMatrix take effect on this frame.
                        if (!matrixSaved1) {
                            Matrix matrixV1 = frame1.getImageMatrix();
                            frameMatrix1.set(matrixV1);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Baseline for this gesture: every move starts again from this copy in
                        // CollageState.matrixC, so movement is not accumulated event by event and
                        // rounding does not build up.
                        CollageState.matrixC.set(frameMatrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Starting a pinch replaces the baseline with the current matrix, so the
                        // pan done so far is kept and the zoom builds on top of it.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Reset to the baseline, then translate by the whole distance from
                            // startPoint; moves arriving out of step cannot drift the image.
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            // Only translations and scales are applied to this matrix here, so
                            // matrix scale times intrinsic size is the displayed size. Example: a
                            // 1000 px wide bitmap at scale 0.45 is 450 px wide on screen.
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            // Left edge clamp: the image's left edge may not move right of the
                            // frame's left edge. Example: offset -100 and a drag of +150 would put
                            // the edge at 50, so dragX becomes 100 and the edge lands exactly at
                            // 0.
                            if (imageOffsetX + dragX > 0)
                                dragX = (-imageOffsetX);
                            // Right edge clamp, checked after the left one so it wins when both
                            // apply. Example: frame width 300, image width 450, offset -100: a
                            // drag of -80 would leave the right edge at 270, so dragX becomes -50
                            // and the right edge sits at 300. An image narrower than the frame
                            // meets this test even with no drag and is moved so its right edge
                            // meets the frame's.
                            if (imageOffsetX + dragX + imageWidth < view.getWidth())
                                dragX = view.getWidth() - imageOffsetX - imageWidth;
                            // Top edge clamp, like the left one. Example: offset -40 and a drag of
                            // +60 would put the top at 20, so dragY becomes 40 and the top sits at
                            // 0.
                            if (imageOffsetY + dragY > 0)
                                dragY = (-imageOffsetY);
                            // Bottom edge clamp, winning over the top one. Example: frame height
                            // 400, image height 500, offset -50: a drag of -80 would leave the
                            // bottom at 370, so dragY becomes 400 + 50 - 500 = -50 and the bottom
                            // sits at 400.
                            if (imageOffsetY + dragY + imageHeight < view.getHeight())
                                dragY = view.getHeight() - imageOffsetY - imageHeight;
                            // Applies the clamped shift on top of the baseline set a few lines up.
                            frameMatrix1.postTranslate(dragX, dragY);


                        } else if (touchMode == 2) {
                            // Only exactly two fingers pinch; with three or more fingers down, a
                            // move leaves the matrix as it was.
                            if (event.getPointerCount() == 2) {
                                gotSpacing = spacing(event);
                                // A spacing of 10 px or less is skipped, which keeps the factor
                                // from collapsing towards zero when the fingers nearly meet.
                                if (gotSpacing > 10f) {
                                    frameMatrix1.set(CollageState.matrixC);
                                    // The factor is relative to the spacing at pinch start and
                                    // applied to the baseline, so it does not compound across
                                    // moves. Example: start spacing 200 and current spacing 300
                                    // give a factor of 1.5.
                                    float scale = (gotSpacing / startSpacing);
                                    float[] spareF = new float[9];
                                    frameMatrix1.getValues(spareF);
                                    spareFloat = spareF[Matrix.MSCALE_X];
                                    float projectedXScale = scale * spareFloat;
                                    // The total horizontal scale is kept between 0.3 and 9.5 by
                                    // shrinking or raising the factor. Example: baseline scale 2
                                    // and factor 6 project to 12, so the factor becomes 9.5 / 2 =
                                    // 4.75; baseline 0.5 and factor 0.4 project to 0.2, so it
                                    // becomes 0.3 / 0.5 = 0.6.
                                    if (projectedXScale > 9.5f) {
                                        scale = 9.5f / spareFloat;
                                    } else if (projectedXScale < 0.3f) {
                                        scale = 0.3f / spareFloat;
                                    }
                                    // The same factor goes on both axes around the pivot fixed at
                                    // pinch start, so the image point under that pivot stays where
                                    // it is.
                                    frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);

                                }
                            }
                        }
                        break;
                    // Lifting either finger of a pinch stops all movement until the next
                    // ACTION_DOWN, because touchMode is not set back to 1 here. ACTION_UP has no
                    // case; the next ACTION_DOWN resets the mode anyway.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                // Applied after every event, including ACTION_DOWN, where it shows the freshly
                // captured matrix so the switch to MATRIX does not change the picture.
                view.setImageMatrix(frameMatrix1);
                // If neither detector claimed the event, the multi-touch detector's first result is
                // returned.
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 2 as the frame a later long press will drag.
                touchedFrame = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean consumed = multiTouchDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector2.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch of frame 2 since creation or since the last drag end:
                        // capture its CENTER_CROP matrix and switch to MATRIX.
                        if (!matrixSaved2) {
                            Matrix matrixV2 = frame2.getImageMatrix();
                            frameMatrix2.set(matrixV2);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // CollageState.matrixD holds frame 2's baseline, as matrixC does for frame
                        // 1.
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Rebases frame 2's pinch on the matrix as it stands when the second
                        // finger lands.
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan for frame 2, rebuilt from matrixD with the same edge clamps as
                            // frame 1.
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            // Example: an image already flush left has offset 0, so any rightward
                            // drag makes 0 + dragX > 0 and dragX becomes 0; the image cannot move
                            // right.
                            if (imageOffsetX + dragX > 0)
                                dragX = (-imageOffsetX);
                            if (imageOffsetX + dragX + imageWidth < view.getWidth())
                                dragX = view.getWidth() - imageOffsetX - imageWidth;
                            if (imageOffsetY + dragY > 0)
                                dragY = (-imageOffsetY);
                            if (imageOffsetY + dragY + imageHeight < view.getHeight())
                                dragY = view.getHeight() - imageOffsetY - imageHeight;
                            frameMatrix2.postTranslate(dragX, dragY);


                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                gotSpacing = spacing(event);
                                // Example: baseline scale 1, start spacing 400 and current spacing
                                // 100 give a factor of 0.25, projecting to 0.25, below 0.3, so the
                                // factor is raised to 0.3.
                                if (gotSpacing > 10f) {
                                    frameMatrix2.set(CollageState.matrixD);
                                    float scale = (gotSpacing / startSpacing);
                                    float[] spareF = new float[9];
                                    frameMatrix2.getValues(spareF);
                                    spareFloat = spareF[Matrix.MSCALE_X];
                                    float projectedXScale = scale * spareFloat;
                                    if (projectedXScale > 9.5f) {
                                        scale = 9.5f / spareFloat;
                                    } else if (projectedXScale < 0.3f) {
                                        scale = 0.3f / spareFloat;
                                    }
                                    frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    // Lifting a finger stops frame 2 until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                // Frame 2's matrix is applied after every event, as for frame 1.
                view.setImageMatrix(frameMatrix2);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });


        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 3 as the frame a later long press will drag.
                touchedFrame = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean consumed = multiTouchDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector3.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved3) {
                            Matrix matrixV3 = frame3.getImageMatrix();
                            // First touch of frame 3 since creation or since the last drag end
                            // captures its CENTER_CROP matrix.
                            frameMatrix3.set(matrixV3);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // CollageState.matrixE holds frame 3's baseline for both pan and pinch.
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
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan for frame 3, rebuilt from matrixE each move.
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            if (imageOffsetX + dragX > 0)
                                dragX = (-imageOffsetX);
                            if (imageOffsetX + dragX + imageWidth < view.getWidth())
                                dragX = view.getWidth() - imageOffsetX - imageWidth;
                            if (imageOffsetY + dragY > 0)
                                dragY = (-imageOffsetY);
                            // Example: frame height 300, image height 300 at offset 0: any upward
                            // drag would leave the bottom above 300, so dragY becomes 0; an image
                            // exactly as tall as the frame cannot move vertically.
                            if (imageOffsetY + dragY + imageHeight < view.getHeight())
                                dragY = view.getHeight() - imageOffsetY - imageHeight;
                            frameMatrix3.postTranslate(dragX, dragY);


                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                gotSpacing = spacing(event);
                                if (gotSpacing > 10f) {
                                    frameMatrix3.set(CollageState.matrixE);
                                    float scale = (gotSpacing / startSpacing);
                                    float[] spareF = new float[9];
                                    frameMatrix3.getValues(spareF);
                                    spareFloat = spareF[Matrix.MSCALE_X];
                                    float projectedXScale = scale * spareFloat;
                                    // Example: baseline scale 3 and factor 4 project to 12, above
                                    // 9.5, so the factor becomes 9.5 / 3, about 3.17, and the
                                    // total scale stops at 9.5.
                                    if (projectedXScale > 9.5f) {
                                        scale = 9.5f / spareFloat;
                                    } else if (projectedXScale < 0.3f) {
                                        scale = 0.3f / spareFloat;
                                    }
                                    frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    // Lifting a finger stops frame 3 until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                view.setImageMatrix(frameMatrix3);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 4 as the frame a later long press will drag.
                touchedFrame = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean consumed = multiTouchDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector4.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved4) {
                            Matrix matrixV4 = frame4.getImageMatrix();
                            // First touch of frame 4 since creation or since the last drag end
                            // captures its CENTER_CROP matrix.
                            frameMatrix4.set(matrixV4);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // CollageState.matrixF holds frame 4's baseline for both pan and pinch.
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
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan for frame 4, rebuilt from matrixF each move.
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            if (imageOffsetX + dragX > 0)
                                dragX = (-imageOffsetX);
                            if (imageOffsetX + dragX + imageWidth < view.getWidth())
                                dragX = view.getWidth() - imageOffsetX - imageWidth;
                            if (imageOffsetY + dragY > 0)
                                dragY = (-imageOffsetY);
                            if (imageOffsetY + dragY + imageHeight < view.getHeight())
                                dragY = view.getHeight() - imageOffsetY - imageHeight;
                            frameMatrix4.postTranslate(dragX, dragY);


                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                gotSpacing = spacing(event);
                                // Example: fingers 8 px apart fail this test, so the move leaves
                                // frame 4's matrix as the last move set it.
                                if (gotSpacing > 10f) {
                                    frameMatrix4.set(CollageState.matrixF);
                                    float scale = (gotSpacing / startSpacing);
                                    float[] spareF = new float[9];
                                    frameMatrix4.getValues(spareF);
                                    spareFloat = spareF[Matrix.MSCALE_X];
                                    float projectedXScale = scale * spareFloat;
                                    if (projectedXScale > 9.5f) {
                                        scale = 9.5f / spareFloat;
                                    } else if (projectedXScale < 0.3f) {
                                        scale = 0.3f / spareFloat;
                                    }
                                    frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    // Lifting a finger stops frame 4 until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                view.setImageMatrix(frameMatrix4);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 5 as the frame a later long press will drag.
                touchedFrame = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean consumed = multiTouchDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector5.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved5) {
                            Matrix matrixV5 = frame5.getImageMatrix();
                            // First touch of frame 5 since creation or since the last drag end
                            // captures its CENTER_CROP matrix.
                            frameMatrix5.set(matrixV5);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // CollageState.matrixG holds frame 5's baseline for both pan and pinch.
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
                    case MotionEvent.ACTION_MOVE:
                        // A frame without a drawable ignores pan moves, since the clamps need its
                        // intrinsic size; its matrix is still applied below.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            if (imageOffsetX + dragX > 0)
                                dragX = (-imageOffsetX);
                            if (imageOffsetX + dragX + imageWidth < view.getWidth())
                                dragX = view.getWidth() - imageOffsetX - imageWidth;
                            if (imageOffsetY + dragY > 0)
                                dragY = (-imageOffsetY);
                            if (imageOffsetY + dragY + imageHeight < view.getHeight())
                                dragY = view.getHeight() - imageOffsetY - imageHeight;
                            frameMatrix5.postTranslate(dragX, dragY);


                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                gotSpacing = spacing(event);
                                if (gotSpacing > 10f) {
                                    frameMatrix5.set(CollageState.matrixG);
                                    float scale = (gotSpacing / startSpacing);
                                    float[] spareF = new float[9];
                                    frameMatrix5.getValues(spareF);
                                    spareFloat = spareF[Matrix.MSCALE_X];
                                    float projectedXScale = scale * spareFloat;
                                    // Example: baseline scale 1.2 and factor 0.2 project to 0.24,
                                    // below 0.3, so the factor becomes 0.3 / 1.2 = 0.25.
                                    if (projectedXScale > 9.5f) {
                                        scale = 9.5f / spareFloat;
                                    } else if (projectedXScale < 0.3f) {
                                        scale = 0.3f / spareFloat;
                                    }
                                    frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    // Lifting a finger stops frame 5 until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                view.setImageMatrix(frameMatrix5);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });


        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 6 as the frame a later long press will drag.
                touchedFrame = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean consumed = multiTouchDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector6.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved6) {
                            Matrix matrixV6 = frame6.getImageMatrix();
                            // First touch of frame 6 since creation or since the last drag end
                            // captures its CENTER_CROP matrix.
                            frameMatrix6.set(matrixV6);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // CollageState.matrixH holds frame 6's baseline for both pan and pinch.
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
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan for frame 6, rebuilt from matrixH each move.
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            if (imageOffsetX + dragX > 0)
                                dragX = (-imageOffsetX);
                            if (imageOffsetX + dragX + imageWidth < view.getWidth())
                                dragX = view.getWidth() - imageOffsetX - imageWidth;
                            if (imageOffsetY + dragY > 0)
                                dragY = (-imageOffsetY);
                            if (imageOffsetY + dragY + imageHeight < view.getHeight())
                                dragY = view.getHeight() - imageOffsetY - imageHeight;
                            frameMatrix6.postTranslate(dragX, dragY);


                        } else if (touchMode == 2) {
                            // Frame 6 pinches only with exactly two fingers down.
                            if (event.getPointerCount() == 2) {
                                gotSpacing = spacing(event);
                                if (gotSpacing > 10f) {
                                    frameMatrix6.set(CollageState.matrixH);
                                    float scale = (gotSpacing / startSpacing);
                                    float[] spareF = new float[9];
                                    frameMatrix6.getValues(spareF);
                                    spareFloat = spareF[Matrix.MSCALE_X];
                                    float projectedXScale = scale * spareFloat;
                                    if (projectedXScale > 9.5f) {
                                        scale = 9.5f / spareFloat;
                                    } else if (projectedXScale < 0.3f) {
                                        scale = 0.3f / spareFloat;
                                    }
                                    frameMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    // Lifting a finger stops frame 6 until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                view.setImageMatrix(frameMatrix6);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        frame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 7 as the frame a later long press will drag.
                touchedFrame = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean consumed = multiTouchDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector7.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved7) {
                            Matrix matrixV7 = frame7.getImageMatrix();
                            // First touch of frame 7 since creation or since the last drag end
                            // captures its CENTER_CROP matrix.
                            frameMatrix7.set(matrixV7);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // CollageState.matrixI holds frame 7's baseline for both pan and pinch.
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
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            // Example: offset -60 and a drag of +30 give -30, not above 0, so
                            // dragX stays 30 unless the right-edge test below changes it.
                            if (imageOffsetX + dragX > 0)
                                dragX = (-imageOffsetX);
                            if (imageOffsetX + dragX + imageWidth < view.getWidth())
                                dragX = view.getWidth() - imageOffsetX - imageWidth;
                            if (imageOffsetY + dragY > 0)
                                dragY = (-imageOffsetY);
                            if (imageOffsetY + dragY + imageHeight < view.getHeight())
                                dragY = view.getHeight() - imageOffsetY - imageHeight;
                            frameMatrix7.postTranslate(dragX, dragY);


                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                gotSpacing = spacing(event);
                                if (gotSpacing > 10f) {
                                    frameMatrix7.set(CollageState.matrixI);
                                    float scale = (gotSpacing / startSpacing);
                                    float[] spareF = new float[9];
                                    frameMatrix7.getValues(spareF);
                                    spareFloat = spareF[Matrix.MSCALE_X];
                                    float projectedXScale = scale * spareFloat;
                                    if (projectedXScale > 9.5f) {
                                        scale = 9.5f / spareFloat;
                                    } else if (projectedXScale < 0.3f) {
                                        scale = 0.3f / spareFloat;
                                    }
                                    // The factor scales frame 7 around the pivot captured when the
                                    // second finger landed.
                                    frameMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    // Lifting a finger stops frame 7 until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                view.setImageMatrix(frameMatrix7);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        frame8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 8 as the frame a later long press will drag.
                touchedFrame = 8;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean consumed = multiTouchDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector8.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved8) {
                            Matrix matrixV8 = frame8.getImageMatrix();
                            // First touch of frame 8 since creation or since the last drag end
                            // captures its CENTER_CROP matrix.
                            frameMatrix8.set(matrixV8);
                            frame8.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved8 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // CollageState.matrixJ holds frame 8's baseline for both pan and pinch.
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
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan for frame 8, rebuilt from matrixJ each move.
                            frameMatrix8.set(CollageState.matrixJ);
                            frameMatrix8.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            imageHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            if (imageOffsetX + dragX > 0)
                                dragX = (-imageOffsetX);
                            if (imageOffsetX + dragX + imageWidth < view.getWidth())
                                dragX = view.getWidth() - imageOffsetX - imageWidth;
                            if (imageOffsetY + dragY > 0)
                                dragY = (-imageOffsetY);
                            if (imageOffsetY + dragY + imageHeight < view.getHeight())
                                dragY = view.getHeight() - imageOffsetY - imageHeight;
                            frameMatrix8.postTranslate(dragX, dragY);


                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                gotSpacing = spacing(event);
                                if (gotSpacing > 10f) {
                                    frameMatrix8.set(CollageState.matrixJ);
                                    float scale = (gotSpacing / startSpacing);
                                    float[] spareF = new float[9];
                                    frameMatrix8.getValues(spareF);
                                    spareFloat = spareF[Matrix.MSCALE_X];
                                    float projectedXScale = scale * spareFloat;
                                    if (projectedXScale > 9.5f) {
                                        scale = 9.5f / spareFloat;
                                    } else if (projectedXScale < 0.3f) {
                                        scale = 0.3f / spareFloat;
                                    }
                                    // Scales frame 8 about the fixed pinch pivot with the clamped
                                    // factor.
                                    frameMatrix8.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                // Frame 8's matrix is applied after every event, as for the other frames.
                view.setImageMatrix(frameMatrix8);
                if (!consumed)
                    consumed = multiTouchHandled;
                return consumed;
            }
        });

        // Drag listener of cornerView1, swapping frame 1 with the dragged frame. It returns true
        // for every action, including DRAG_STARTED, which keeps it receiving the rest of the drag.
        dropListener0 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                // The hover drawable is loaded on every drag event, whatever action the event
                // carries.
                final Drawable hoverDraw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(hoverDraw);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {

                        v.setBackgroundDrawable(originalBackground);
                        break;
                    }
                    // The local state is the frame whose long press started the drag. Example:
                    // dragging frame 2 onto corner 1 gives frame 2 the drawable of frame 1 and
                    // frame 1 the drawable of frame 2; dropping a frame on its own corner sets the
                    // same drawable back and changes nothing.
                    case DragEvent.ACTION_DROP: {
                        Drawable currentImg = frame1.getDrawable();
                        ImageView destinationView = (ImageView) event.getLocalState();
                        Drawable stateImg = destinationView.getDrawable();
                        destinationView.setImageDrawable(currentImg);
                        frame1.setImageDrawable(stateImg);
                        break;
                    }
                    // DRAG_ENDED reaches each listener that received DRAG_STARTED, so after a drag
                    // every such frame goes back to CENTER_CROP and its next touch recaptures a
                    // fresh matrix, dropping earlier pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(originalBackground);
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
        // Drag listener attached to cornerView3; its drop swaps frame 3 with the dragged frame.
        dropListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                final Drawable hoverDraw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(hoverDraw);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {

                        v.setBackgroundDrawable(originalBackground);
                        break;
                    }
                    // Frame 3 takes the dragged frame's drawable and the dragged frame takes frame
                    // 3's.
                    case DragEvent.ACTION_DROP: {
                        Drawable currentImg = frame3.getDrawable();
                        ImageView destinationView = (ImageView) event.getLocalState();
                        Drawable stateImg = destinationView.getDrawable();
                        destinationView.setImageDrawable(currentImg);
                        frame3.setImageDrawable(stateImg);
                        break;
                    }
                    // Resets frame 3 to CENTER_CROP and lets its next touch capture a new matrix.
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(originalBackground);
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
        // Drag listener attached to cornerView2; its drop swaps frame 2 with the dragged frame.
        dropListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                final Drawable hoverDraw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(hoverDraw);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {

                        v.setBackgroundDrawable(originalBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        Drawable currentImg = frame2.getDrawable();
                        ImageView destinationView = (ImageView) event.getLocalState();
                        Drawable stateImg = destinationView.getDrawable();
                        destinationView.setImageDrawable(currentImg);
                        frame2.setImageDrawable(stateImg);
                        break;
                    }
                    // Resets frame 2 to CENTER_CROP and lets its next touch capture a new matrix.
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(originalBackground);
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
        // Drag listener attached to cornerView4; its drop swaps frame 4 with the dragged frame.
        dropListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                final Drawable hoverDraw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(hoverDraw);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {

                        v.setBackgroundDrawable(originalBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        Drawable currentImg = frame4.getDrawable();
                        ImageView destinationView = (ImageView) event.getLocalState();
                        Drawable stateImg = destinationView.getDrawable();
                        destinationView.setImageDrawable(currentImg);
                        frame4.setImageDrawable(stateImg);
                        break;
                    }
                    // Resets frame 4 to CENTER_CROP and lets its next touch capture a new matrix.
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(originalBackground);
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
        // Drag listener attached to cornerView5; its drop swaps frame 5 with the dragged frame.
        dropListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                final Drawable hoverDraw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(hoverDraw);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {

                        v.setBackgroundDrawable(originalBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        Drawable currentImg = frame5.getDrawable();
                        ImageView destinationView = (ImageView) event.getLocalState();
                        Drawable stateImg = destinationView.getDrawable();
                        destinationView.setImageDrawable(currentImg);
                        frame5.setImageDrawable(stateImg);
                        break;
                    }
                    // Resets frame 5 to CENTER_CROP and lets its next touch capture a new matrix.
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(originalBackground);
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
        // Drag listener attached to cornerView6; its drop swaps frame 6 with the dragged frame.
        dropListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                final Drawable hoverDraw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(hoverDraw);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {

                        v.setBackgroundDrawable(originalBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        Drawable currentImg = frame6.getDrawable();
                        ImageView destinationView = (ImageView) event.getLocalState();
                        Drawable stateImg = destinationView.getDrawable();
                        destinationView.setImageDrawable(currentImg);
                        frame6.setImageDrawable(stateImg);
                        break;
                    }
                    // Resets frame 6 to CENTER_CROP and lets its next touch capture a new matrix.
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(originalBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        };
        // Drag listener attached to cornerView7; its drop swaps frame 7 with the dragged frame.
        dropListener7 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                final Drawable hoverDraw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(hoverDraw);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {

                        v.setBackgroundDrawable(originalBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        Drawable currentImg = frame7.getDrawable();
                        ImageView destinationView = (ImageView) event.getLocalState();
                        Drawable stateImg = destinationView.getDrawable();
                        destinationView.setImageDrawable(currentImg);
                        frame7.setImageDrawable(stateImg);
                        break;
                    }
                    // Resets frame 7 to CENTER_CROP and lets its next touch capture a new matrix.
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(originalBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        };
        // Drag listener attached to cornerView8; its drop swaps frame 8 with the dragged frame.
        dropListener8 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                final Drawable hoverDraw = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(hoverDraw);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {

                        v.setBackgroundDrawable(originalBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        Drawable currentImg = frame8.getDrawable();
                        ImageView destinationView = (ImageView) event.getLocalState();
                        Drawable stateImg = destinationView.getDrawable();
                        destinationView.setImageDrawable(currentImg);
                        frame8.setImageDrawable(stateImg);
                        break;
                    }
                    // Resets frame 8 to CENTER_CROP and lets its next touch capture a new matrix.
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(originalBackground);
                        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved8 = false;
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        };

        // Each corner view gets the listener whose drop swaps the matching frame: dropListener1
        // serves corner 3 and dropListener2 serves corner 2.
        cornerView1.setOnDragListener(dropListener0);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener1);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);
        cornerView7.setOnDragListener(dropListener7);
        cornerView8.setOnDragListener(dropListener8);

        return view;
    }

    /**
     * Clears the static views and listeners; the listeners are inner classes holding this
     * fragment, so otherwise the destroyed fragment and its view tree stay reachable. System.gc
     * only requests a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        cornerView7 = cornerView8 = null;
        dropListener0 = dropListener1 = dropListener2 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        dropListener7 = dropListener8 = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Collects the transform of a multi-touch gesture; the collected state is not applied
    private class GridScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Focus point when the gesture began; translation is measured from it.
         */
        private float focusX, focusY;
        /**
         * Span vector at gesture start, the reference for the rotation angle.
         */
        private AngleTracker lastFocus = new AngleTracker();
        /**
         * Switches for each component; a disabled one yields its neutral value, 1 for scale and 0
         * for rotation and translation.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale bounds copied into each TransformState that onScale builds.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Stores the focus point and span vector at gesture start for onScale to compare against.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastFocus.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds a TransformState from the change since onScaleBegin: the detector's scale factor,
         * the angle between the start and current span vectors, and the focus shift. Example:
         * focus moving from (100,100) to (130,90) gives transX 30 and transY -10, with the pivot
         * staying at (100,100).
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState state = new TransformState();
            state.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            state.rotation = rotateEnabled ? AngleTracker.getAngle(lastFocus, detector.getCurrentSpanVector()) : 0.0f;
            state.transX = translateEnabled ? detector.getFocusX() - focusX : 0.0f;
            state.transY = translateEnabled ? detector.getFocusY() - focusY : 0.0f;
            state.pivotX = focusX;
            state.pivotY = focusY;
            state.minScale = minScale;
            state.maxScale = maxScale;
            return false;
        }
    }

    /**
     * Value holder for one multi-touch transform step: scale, rotation, translation, pivot and
     * scale bounds.
     */
    private class TransformState {
        public float scale;
        public float rotation;
        public float transX, transY;
        public float pivotX, pivotY;
        public float minScale, maxScale;
    }
}

/*
 * Lays out a nine-slot photo collage, fills each slot from bitmaps held in CollageState, and lets
 * the user pan, pinch-zoom and swap the photos inside the slots. onCreateView inflates the layout,
 * applies the shared margin, background and zoom, then installs one touch listener per slot and
 * one drag listener per corner view; onActivityCreated and onActivityResult load the slot bitmaps
 * afterwards. On ACTION_DOWN or ACTION_POINTER_DOWN, each touch listener copies its slot's image
 * matrix into a CollageState matrix, and every move rebuilds the slot's matrix from that copy.
 * Fields such as touchMode, downPoint and startSpacing describe the gesture in progress and are
 * shared by all slots, with activeSlot naming the slot touched last. A long press starts a
 * platform drag of that slot, and dropping it on a corner view swaps the two slots' drawables and
 * sends the slots back to CENTER_CROP.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
 * The fragment itself is the OnGestureListener for all nine GestureDetector instances. The gesture
 * callbacks therefore receive no slot, and onLongPress relies on activeSlot, which each touch
 * listener sets before it feeds its own detector.
 */
public class GridFragment4 extends Fragment
        implements GestureDetector.OnGestureListener {
    /**
     * Copy of the most recent touch event on any slot, kept by keepLastEvent. onLongPress reads
     * its pointer count so that a drag starts only while one finger is down. It is null until the
     * first touch reaches a slot.
     */
    MotionEvent lastEvent;

    /**
     * Static so the drop targets can be reached from outside the fragment. Each is assigned in
     * onCreateView and set back to null in onDestroy, so it is null before the view exists and
     * after the fragment is destroyed. cornerView1 to cornerView9 receive the first to ninth drag
     * listeners, so dropping onto cornerViewN swaps with the Nth slot.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    public static ImageView cornerView7;
    public static ImageView cornerView8;
    public static ImageView cornerView9;

    /**
     * Static drag listeners, one per slot, built in onCreateView and attached to the matching
     * corner view. Each one captures this fragment's slot fields, so onDestroy nulls them to stop
     * a static reference from keeping a destroyed fragment's views reachable.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    public static View.OnDragListener fourthDragListener;
    public static View.OnDragListener fifthDragListener;
    public static View.OnDragListener sixthDragListener;
    public static View.OnDragListener seventhDragListener;
    public static View.OnDragListener eighthDragListener;
    public static View.OnDragListener ninthDragListener;
    /**
     * The nine photo slots in grid order. Each touch listener casts its view to ImageView and sets
     * bitmaps, drawables, scale types and image matrices on it, so that cast requires the slot
     * type to be an ImageView.
     */
    ZoomableRelativeLayout firstSlot;
    /**
     * Background restored on the drop targets; it is never assigned, so they end up with none.
     */
    private Drawable defaultBackground;
    ZoomableRelativeLayout secondSlot;
    ZoomableRelativeLayout thirdSlot;
    ZoomableRelativeLayout fourthSlot;
    ZoomableRelativeLayout fifthSlot;
    ZoomableRelativeLayout sixthSlot;
    ZoomableRelativeLayout seventhSlot;
    ZoomableRelativeLayout eighthSlot;
    ZoomableRelativeLayout ninthSlot;
    /**
     * Built in onCreateView: each fills its parent and carries CollageState.maxCount as the margin
     * on all four sides. There is one object per slot, so changing one slot's margins later would
     * not move the others.
     */
    RelativeLayout.LayoutParams firstLayoutParams = null;
    RelativeLayout.LayoutParams secondLayoutParams = null;
    RelativeLayout.LayoutParams thirdLayoutParams = null;
    RelativeLayout.LayoutParams fourthLayoutParams = null;
    RelativeLayout.LayoutParams fifthLayoutParams = null;
    RelativeLayout.LayoutParams sixthLayoutParams = null;
    RelativeLayout.LayoutParams seventhLayoutParams = null;
    RelativeLayout.LayoutParams eighthLayoutParams = null;
    RelativeLayout.LayoutParams ninthLayoutParams = null;
    /** Used in zooming */
    private float[] matrixValues = new float[9];
    /**
     * One detector per slot, all reporting to this fragment. A GestureDetector keeps the down
     * event it was last fed and times its long press from it, so separate instances keep each
     * slot's press state apart.
     */
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    private GestureDetector fourthGestureDetector;
    private GestureDetector fifthGestureDetector;
    private GestureDetector sixthGestureDetector;
    private GestureDetector seventhGestureDetector;
    private GestureDetector eighthGestureDetector;
    private GestureDetector ninthGestureDetector;
    /**
     * Position and scaled size of the image inside the slot, read from the slot's matrix on each
     * single-finger move and used only for that move's clamp. For example, an MSCALE_X of 2 and an
     * intrinsic width of 150 give an imageWidth of 300.
     */
    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;
    /**
     * Gesture mode shared by all slots: 1 after ACTION_DOWN means panning, 2 after
     * ACTION_POINTER_DOWN means pinch zoom, and 0 after ACTION_POINTER_UP means neither. In mode 0
     * the finger left after a pinch moves nothing until a new ACTION_DOWN.
     */
    int touchMode = 0;
    float pendingScale = 0;
    /**
     * One multi-touch detector shared by all nine slots, fed first on every touch and reporting to
     * a PinchListener. Its isInProgress result decides whether the slot's GestureDetector sees the
     * event at all.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Finger position at ACTION_DOWN, in slot coordinates. Every pan move measures its offset from
     * this point, so each offset is the total since the finger went down, not a step from the
     * previous move.
     */
    PointF downPoint = new PointF();
    /**
     * Halfway point between the two fingers when the second one lands. The pinch scales about this
     * point for the rest of the gesture, even if the fingers drift.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN, used as the divisor of the pinch ratio. If both
     * fingers land on the same point the spacing is 0 and the ratio becomes infinite; the 9.5 cap
     * then sets the image to its maximum scale.
     */
    float startSpacing = 1;
    /**
     * Filled at ACTION_POINTER_DOWN with the two pointers' coordinates in the order x0, x1, y0,
     * y1, and set to null at ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float savedSpacing = 0;
    /**
     * Container behind the grid. onCreateView sets its background once, to either a solid colour
     * or the bitmap held in CollageState.
     */
    private LinearLayout backgroundLayout;
    /**
     * Drag offset applied on each move, clamped so the image keeps covering
     * the slot.
     */
    private float deltaX, deltaY;
    /**
     * To store the current translation attributes of the first division slot.
     */
    private Matrix firstImageMatrix = new Matrix();
    /**
     * False until the first ACTION_DOWN on the first slot copies the matrix that CENTER_CROP
     * produced and switches the slot to MATRIX, so the picture does not jump. The drag listener's
     * ACTION_DRAG_ENDED sets it back to false, and the next touch then reads the matrix again for
     * whatever image now fills the slot.
     */
    private boolean firstMatrixSet;
    /**
     * To store the current translation attributes of the second division slot.
     */
    private Matrix secondImageMatrix = new Matrix();
    private boolean secondMatrixSet;
    /**
     * To store the current translation attributes of the third division slot.
     */
    private Matrix thirdImageMatrix = new Matrix();
    private boolean thirdMatrixSet;
    /**
     * To store the current translation attributes of the fourth division slot.
     */
    private Matrix fourthImageMatrix = new Matrix();
    private boolean fourthMatrixSet;
    /**
     * To store the current translation attributes of the fifth division slot.
     */
    private Matrix fifthImageMatrix = new Matrix();
    private boolean fifthMatrixSet;
    /**
     * To store the current translation attributes of the sixth division slot.
     */
    private Matrix sixthImageMatrix = new Matrix();
    private boolean sixthMatrixSet;
    /**
     * To store the current translation attributes of the seventh division slot.
     */
    private Matrix seventhImageMatrix = new Matrix();
    private boolean seventhMatrixSet;
    /**
     * To store the current translation attributes of the eighth division slot.
     */
    private Matrix eighthImageMatrix = new Matrix();
    private boolean eighthMatrixSet;
    /**
     * To store the current translation attributes of the ninth division slot.
     */
    private Matrix ninthImageMatrix = new Matrix();
    private boolean ninthMatrixSet;
    /**
     * Number from 1 to 9 of the slot touched last, written at the start of each touch listener;
     * onLongPress uses it to choose the slot to drag. It stays 0 until a slot is touched, and in
     * that state a long press starts nothing.
     */
    private int activeSlot;

    /**
     * Public no-argument constructor, which android.app.Fragment needs to re-create the fragment
     * when the activity is rebuilt. All setup happens in onCreateView, not here.
     */
    public GridFragment4() {

    }

    /**
     * Straight-line distance between pointer 0 and pointer 1; for example, points (10, 20) and
     * (40, 60) give sqrt(900 + 1600) = 50. It is called only at ACTION_POINTER_DOWN or during
     * moves with exactly two pointers, because it reads the second pointer index.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Pivot for pinch zoom: sum of both pointer coordinates divided by 2
    private void midpoint(PointF point, MotionEvent event1) {
        // Example: pointers at x=100 and x=300 give a pivot x of 200.
        float x = event1.getX(0) + event1.getX(1);
        float y = event1.getY(0) + event1.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * MotionEvent.obtain copies the event because the framework reuses the event it passes in once
     * dispatch returns. The previous copy is recycled first, so the fragment never holds more than
     * one pooled event.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Loads the slot bitmaps once the host activity exists; onCreateView has already set the slot
     * fields. When a slot's flag is set, its alternate bitmap is used without a null check.
     * Otherwise the regular CollageState bitmap is shown only if it is non-null, and a null bitmap
     * leaves the slot as it was inflated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (FlagState.flagA) {
            firstSlot.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            firstSlot.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            secondSlot.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            secondSlot.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            thirdSlot.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            thirdSlot.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            fourthSlot.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            fourthSlot.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            fifthSlot.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            fifthSlot.setImageBitmap(CollageState.bitmapSlotE);
        }
        // The sixth to ninth slots are chosen by FlagState.flagE, the same flag as the fifth, so
        // these five slots switch to their alternate bitmaps together.
        if (FlagState.flagE) {
            sixthSlot.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            sixthSlot.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE) {
            seventhSlot.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            seventhSlot.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (FlagState.flagE) {
            eighthSlot.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            eighthSlot.setImageBitmap(CollageState.bitmapSlotH);
        }
        if (FlagState.flagE) {
            ninthSlot.setImageBitmap(CollageState.bitmapSlotV);
        } else if (CollageState.bitmapSlotI != null) {
            ninthSlot.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    /**
     * Request codes 1 to 9 map to slots one to nine. On RESULT_OK the picture comes from the
     * matching CollageState bitmap, and the returned Intent is not read. Any other result code
     * leaves every slot unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                // A null bitmap is skipped, so the slot keeps its current picture.
                if (CollageState.bitmapSlotA != null) {
                    firstSlot.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }

        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondSlot.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    thirdSlot.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    fourthSlot.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if (requestCode == 5) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    fifthSlot.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if (requestCode == 6) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    sixthSlot.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
        if (requestCode == 7) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotG != null) {
                    seventhSlot.setImageBitmap(CollageState.bitmapSlotG);
                }
            }
        }
        if (requestCode == 8) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotH != null) {
                    eighthSlot.setImageBitmap(CollageState.bitmapSlotH);
                }
            }
        }
        if (requestCode == 9) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotI != null) {
                    ninthSlot.setImageBitmap(CollageState.bitmapSlotI);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater libraryInflater, ViewGroup container,
                             Bundle libraryBundle) {
        // Inflates without attaching to container; the fragment manager adds the returned view
        // itself.
        View libraryView = libraryInflater.inflate(R.layout.nine8_fragment_layout, container,
                false);
        firstSlot = (ZoomableRelativeLayout) libraryView
                .findViewById(R.id.image_division2_firstframe_1);
        secondSlot = (ZoomableRelativeLayout) libraryView
                .findViewById(R.id.image_division2_firstframe_2);
        thirdSlot = (ZoomableRelativeLayout) libraryView
                .findViewById(R.id.image_division2_firstframe_3);
        fourthSlot = (ZoomableRelativeLayout) libraryView
                .findViewById(R.id.image_division2_firstframe_4);
        fifthSlot = (ZoomableRelativeLayout) libraryView
                .findViewById(R.id.image_division2_firstframe_5);
        sixthSlot = (ZoomableRelativeLayout) libraryView
                .findViewById(R.id.image_division2_firstframe_6);
        seventhSlot = (ZoomableRelativeLayout) libraryView
                .findViewById(R.id.image_division2_firstframe_7);
        eighthSlot = (ZoomableRelativeLayout) libraryView
                .findViewById(R.id.image_division2_firstframe_8);
        ninthSlot = (ZoomableRelativeLayout) libraryView
                .findViewById(R.id.image_division2_firstframe_9);
        // Slots start in CENTER_CROP, so each photo fills its slot, cropped around the centre. The
        // first touch captures the matrix this produces before switching the slot to MATRIX.
        firstSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fourthSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fifthSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        sixthSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        seventhSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        eighthSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ninthSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner views that act as drop targets; the drag listeners created at the end of this
        // method are attached to them.
        cornerView1 = (ImageView) libraryView
                .findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) libraryView
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) libraryView
                .findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) libraryView
                .findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) libraryView
                .findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) libraryView
                .findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) libraryView
                .findViewById(R.id.image_division2_secondframe_corner6);
        cornerView8 = (ImageView) libraryView
                .findViewById(R.id.image_division2_secondframe_corner7);
        cornerView9 = (ImageView) libraryView
                .findViewById(R.id.image_division2_secondframe_corner8);
        backgroundLayout = (LinearLayout) libraryView.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is passed straight to
        // setBackgroundColor as an ARGB colour. Otherwise the bitmap is wrapped in a
        // BitmapDrawable. setBackgroundDrawable is used below API 16, where setBackground does not
        // exist.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(
                        getResources(), CollageState.bitmapSlotX));
            }
        }

        // Every slot gets MATCH_PARENT in both directions, so its size comes from the parent minus
        // the margins set below.
        firstLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        secondLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        thirdLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fourthLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fifthLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        sixthLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        seventhLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        eighthLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ninthLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The same CollageState.maxCount value, in pixels, is used as all four margins of every
        // slot. For example, 10 leaves 10 pixels between each slot's edges and its parent's edges
        // on every side.
        firstLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        secondLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        thirdLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        fourthLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        fifthLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        sixthLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        seventhLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        eighthLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        ninthLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        // Applying these params replaces whatever layout parameters the inflated layout gave the
        // slots, including any margins it declared.
        firstSlot.setLayoutParams(firstLayoutParams);
        secondSlot.setLayoutParams(secondLayoutParams);
        thirdSlot.setLayoutParams(thirdLayoutParams);
        fourthSlot.setLayoutParams(fourthLayoutParams);
        fifthSlot.setLayoutParams(fifthLayoutParams);
        sixthSlot.setLayoutParams(sixthLayoutParams);
        seventhSlot.setLayoutParams(seventhLayoutParams);
        eighthSlot.setLayoutParams(eighthLayoutParams);
        ninthSlot.setLayoutParams(ninthLayoutParams);

        // The whole grid container is scaled on both axes by HomeActivity.zoomScale. setScaleX and
        // setScaleY scale around the view's pivot, which is its centre by default, and leave its
        // measured size unchanged.
        LinearLayout zoomingLayout = (LinearLayout) libraryView
                .findViewById(R.id.zoming);
        zoomingLayout.setScaleX(HomeActivity.zoomScale);
        zoomingLayout.setScaleY(HomeActivity.zoomScale);
        // A single PinchListener receives the callbacks for every slot, because all nine touch
        // listeners feed this one detector.
        scaleDetector = new MultiTouchDetector(new PinchListener());
        // GestureDetector(OnGestureListener) binds to the Looper of the calling thread, here the
        // main thread, and that Looper delivers onLongPress once the long-press timeout passes.
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);
        thirdGestureDetector = new GestureDetector(this);
        fourthGestureDetector = new GestureDetector(this);
        fifthGestureDetector = new GestureDetector(this);
        sixthGestureDetector = new GestureDetector(this);
        seventhGestureDetector = new GestureDetector(this);
        eighthGestureDetector = new GestureDetector(this);
        ninthGestureDetector = new GestureDetector(this);

        // Touch handler for the first slot; the other eight repeat it with their own matrix, flag,
        // CollageState copy and activeSlot number. It records the slot, copies the event, and lets
        // the multi-touch detector see it. It passes the event to the gesture detector only when
        // no multi-touch gesture is under way, and deselects any text or sticker item in mode 3.
        // Finally it pans or zooms the slot's matrix and applies it.
        firstSlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 1;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouchOn = scaleDetector.isInProgress();
                if (!isMultiTouchOn) {
                    isMultiTouchOn = firstGestureDetector.onTouchEvent(event);
                }

                // Touching a slot while a text or sticker item is in mode 3 deselects that item.
                // Each call is guarded by a null check of the static editor reference.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch after creation, or after a drag has ended, captures
                        // the matrix that CENTER_CROP computed. Switching to MATRIX afterwards
                        // keeps that placement as the starting point.
                        if (!firstMatrixSet) {
                            Matrix userSelectedMatrix = firstSlot
                                    .getImageMatrix();
                            firstImageMatrix.set(userSelectedMatrix);
                            firstSlot.setScaleType(ScaleType.MATRIX);
                            firstMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // The copy in CollageState.matrixC is the base that every later move
                        // rebuilds from. It is taken here and again at ACTION_POINTER_DOWN, so a
                        // pinch starts from wherever the pan left the image.
                        CollageState.matrixC.set(firstImageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The second finger starts a pinch. The starting spacing and midpoint are
                        // fixed here, and the current matrix becomes the new base, so the pan done
                        // so far is kept.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(firstImageMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger of a pinch stops all movement for the rest of the
                        // gesture. Panning does not resume with the remaining finger, because
                        // touchMode is 0 and downPoint still holds the old position.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because the clamp uses its intrinsic size.
                        // Without one, the matrix is left as it is for this move.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Starting from the saved copy on every move turns the total offset
                            // since ACTION_DOWN into the new position. Applying that total on top
                            // of the previous move's matrix would count earlier offsets again.
                            firstImageMatrix.set(CollageState.matrixC);
                            firstImageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            // keep the image edges outside the slot bounds
                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }

                            // Worked case: slot width 300, image width 400, imageX -50. A drag of
                            // +80 would put the left edge at 30, so deltaX becomes 50 and the edge
                            // stops at 0. A drag of -100 would put the right edge at 250, so
                            // deltaX becomes -50 and the right edge stops at 300.
                            if (imageX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }

                            // When the image is shorter than the slot, this bottom check runs
                            // after the top one and its value wins, pinning the image to the
                            // bottom edge. For a slot 300 high, an image 200 high at imageY 0 and
                            // no drag, deltaY becomes 100.
                            if (imageY + deltaY + imageHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - imageY - imageHeight;
                            }

                            // postTranslate adds the clamped offset after the copied scale, so the
                            // offset moves the image in view pixels.
                            firstImageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {

                            // The pinch branch runs only with exactly two pointers. A third finger
                            // therefore freezes the zoom until it lifts, and its
                            // ACTION_POINTER_DOWN also takes a new base and spacing.
                            float newDistance = spacing(event);
                            // Spacings of 10 pixels or less are ignored, which leaves the matrix
                            // from the last accepted move.
                            if (newDistance > 10f) {
                                firstImageMatrix.set(CollageState.matrixC);
                                // The ratio is measured against the spacing when the pinch began
                                // and applied to the saved copy, so it sets the zoom for the whole
                                // gesture rather than for one move.
                                float scale = (newDistance / startSpacing);

                                float values[] = new float[9];
                                firstImageMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;

                                // limit the total scale to 0.3..9.5
                                if (newScale > 9.5f) {
                                    // Only MSCALE_X is read; it matches MSCALE_Y because every
                                    // scale applied here is uniform. Example: currentScale 2 and
                                    // fingers spreading from 100 to 600 pixels give scale 6 and
                                    // newScale 12, which the cap turns into scale 4.75 for a total
                                    // of 9.5. In the other direction, currentScale 0.5 with a
                                    // ratio of 0.4 gives 0.2, which is raised to scale 0.6 for a
                                    // total of 0.3.
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                // Scaling about midPoint keeps the point between the fingers fixed
                                // on screen. No edge clamp is applied here, so zooming out below
                                // cover size leaves a gap at the edges until the next pan applies
                                // the clamp.
                                firstImageMatrix.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // The matrix is applied after every event, including ACTION_UP and ACTION_CANCEL,
                // which leave it unchanged.
                view.setImageMatrix(firstImageMatrix);

                // Returns true while a multi-touch gesture is under way, or when the
                // GestureDetector consumed the event. Otherwise the multi-touch detector's own
                // result decides what the framework is told.
                if (isMultiTouchOn) {
                    return isMultiTouchOn;
                } else {
                    return multiTouchHandled;
                }
            }
        });

        // Touch handler for the second slot. CollageState.matrixD holds its saved matrix, and
        // activeSlot becomes 2 so that a long press drags this slot.
        secondSlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouchOn = scaleDetector.isInProgress();
                if (!isMultiTouchOn) {
                    isMultiTouchOn = secondGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // secondDragListener clears secondMatrixSet whenever any drag ends. After
                        // a swap, the next touch therefore reads the matrix that CENTER_CROP
                        // computed for the new drawable.
                        if (!secondMatrixSet) {
                            Matrix userSelectedMatrix = secondSlot
                                    .getImageMatrix();
                            secondImageMatrix.set(userSelectedMatrix);
                            secondSlot.setScaleType(ScaleType.MATRIX);
                            secondMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondImageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(secondImageMatrix);
                        midpoint(midPoint, event);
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
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Example of the rebuild: with the saved matrix at translate (-40, 0)
                            // and the finger 25 pixels right of downPoint, the matrix becomes
                            // translate (-15, 0) before clamping, however many moves came before.
                            secondImageMatrix.set(CollageState.matrixD);
                            secondImageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }

                            if (imageX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }

                            if (imageY + deltaY + imageHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - imageY - imageHeight;
                            }

                            secondImageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {

                            // Same pinch path as the first slot, built on matrixD. startSpacing
                            // and midPoint are shared fields, so they hold the values from
                            // whichever slot last received ACTION_POINTER_DOWN.
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                secondImageMatrix.set(CollageState.matrixD);
                                float scale = (newDistance / startSpacing);

                                float values[] = new float[9];
                                secondImageMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;

                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                secondImageMatrix.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                // Set after every switch branch, so even ACTION_DOWN applies the captured matrix
                // straight after the scale type becomes MATRIX.
                view.setImageMatrix(secondImageMatrix);
                if (isMultiTouchOn) {
                    return isMultiTouchOn;
                } else {
                    return multiTouchHandled;
                }
            }
        });

        // Touch handler for the third slot, with its saved matrix in CollageState.matrixE.
        // touchMode, downPoint, startSpacing and midPoint are overwritten by whichever slot last
        // received ACTION_DOWN or ACTION_POINTER_DOWN.
        thirdSlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 3;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouchOn = scaleDetector.isInProgress();
                if (!isMultiTouchOn) {
                    isMultiTouchOn = thirdGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // The first touch on the third slot after creation or after a drag copies
                        // whatever matrix CENTER_CROP set for the current drawable.
                        if (!thirdMatrixSet) {
                            Matrix userSelectedMatrix = thirdSlot
                                    .getImageMatrix();
                            thirdImageMatrix.set(userSelectedMatrix);
                            thirdSlot.setScaleType(ScaleType.MATRIX);
                            thirdMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdImageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(thirdImageMatrix);
                        midpoint(midPoint, event);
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
                        // Each axis is clamped separately, so a diagonal drag can stop on one axis
                        // and keep moving on the other.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            thirdImageMatrix.set(CollageState.matrixE);
                            thirdImageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }

                            if (imageX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }

                            if (imageY + deltaY + imageHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - imageY - imageHeight;
                            }

                            thirdImageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {

                            // When the fingers come within 10 pixels of each other, the last
                            // accepted zoom stays in place and the image shrinks no further.
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                thirdImageMatrix.set(CollageState.matrixE);
                                float scale = (newDistance / startSpacing);

                                float values[] = new float[9];
                                thirdImageMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;

                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                thirdImageMatrix.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // The third slot's matrix is applied on every event, so a change of mode or scale
                // type never shows the slot without it.
                view.setImageMatrix(thirdImageMatrix);
                if (isMultiTouchOn) {
                    return isMultiTouchOn;
                } else {
                    return multiTouchHandled;
                }
            }
        });

        // Touch handler for the fourth slot, with its saved matrix kept in CollageState.matrixF.
        fourthSlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 4;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouchOn = scaleDetector.isInProgress();
                if (!isMultiTouchOn) {
                    isMultiTouchOn = fourthGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Taking the matrix only while fourthMatrixSet is false keeps pan and zoom
                        // between touches. Each later ACTION_DOWN reuses fourthImageMatrix as it
                        // was left.
                        if (!fourthMatrixSet) {
                            Matrix userSelectedMatrix = fourthSlot
                                    .getImageMatrix();
                            fourthImageMatrix.set(userSelectedMatrix);
                            fourthSlot.setScaleType(ScaleType.MATRIX);
                            fourthMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(fourthImageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(fourthImageMatrix);
                        midpoint(midPoint, event);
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
                        if (touchMode == 1 && view.getDrawable() != null) {
                            fourthImageMatrix.set(CollageState.matrixF);
                            fourthImageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // deltaX and deltaY are fields, but each move overwrites them before
                            // use, so nothing carries over from one event to the next.
                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }

                            if (imageX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }

                            if (imageY + deltaY + imageHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - imageY - imageHeight;
                            }

                            fourthImageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                fourthImageMatrix.set(CollageState.matrixF);
                                // Worked ratio: fingers that began 200 pixels apart and are now
                                // 300 apart give scale 1.5, so a saved scale of 1.2 becomes 1.8.
                                // That lies within the 0.3 to 9.5 range and is left unchanged.
                                float scale = (newDistance / startSpacing);

                                float values[] = new float[9];
                                fourthImageMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;

                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                fourthImageMatrix.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Applies the fourth slot's matrix, which after a rejected pinch move is the one
                // from the last accepted move.
                view.setImageMatrix(fourthImageMatrix);
                if (isMultiTouchOn) {
                    return isMultiTouchOn;
                } else {
                    return multiTouchHandled;
                }
            }
        });

        // Touch handler for the fifth slot. CollageState.matrixG holds its saved matrix, and
        // fifthDragListener on cornerView5 resets fifthMatrixSet.
        fifthSlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 5;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouchOn = scaleDetector.isInProgress();
                if (!isMultiTouchOn) {
                    isMultiTouchOn = fifthGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The scale type changes only here, on a first touch, and in the drag
                        // listener, so the fifth slot remains in MATRIX between gestures.
                        if (!fifthMatrixSet) {
                            Matrix userSelectedMatrix = fifthSlot
                                    .getImageMatrix();
                            fifthImageMatrix.set(userSelectedMatrix);
                            fifthSlot.setScaleType(ScaleType.MATRIX);
                            fifthMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(fifthImageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(fifthImageMatrix);
                        midpoint(midPoint, event);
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
                        if (touchMode == 1 && view.getDrawable() != null) {
                            fifthImageMatrix.set(CollageState.matrixG);
                            fifthImageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // Offsets are in the slot's own coordinates, because getX and getY
                            // without an index return pointer 0 relative to the view receiving the
                            // event.
                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }

                            if (imageX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }

                            if (imageY + deltaY + imageHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            // The clamped move is added to the copy taken at ACTION_DOWN, so a
                            // finger that goes back to downPoint returns the image to where it
                            // started.
                            fifthImageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                fifthImageMatrix.set(CollageState.matrixG);
                                float scale = (newDistance / startSpacing);

                                float values[] = new float[9];
                                fifthImageMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;

                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                fifthImageMatrix.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(fifthImageMatrix);
                if (isMultiTouchOn) {
                    return isMultiTouchOn;
                } else {
                    return multiTouchHandled;
                }
            }
        });

        // Touch handler for the sixth slot, with its saved matrix kept in CollageState.matrixH.
        sixthSlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 6;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouchOn = scaleDetector.isInProgress();
                if (!isMultiTouchOn) {
                    isMultiTouchOn = sixthGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // sixthMatrixSet decides whether this touch re-reads the CENTER_CROP
                        // matrix or continues from the sixth slot's stored matrix.
                        if (!sixthMatrixSet) {
                            Matrix userSelectedMatrix = sixthSlot
                                    .getImageMatrix();
                            sixthImageMatrix.set(userSelectedMatrix);
                            sixthSlot.setScaleType(ScaleType.MATRIX);
                            sixthMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(sixthImageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(sixthImageMatrix);
                        midpoint(midPoint, event);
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
                        if (touchMode == 1 && view.getDrawable() != null) {
                            sixthImageMatrix.set(CollageState.matrixH);
                            sixthImageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }

                            if (imageX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }

                            // Vertical example: slot height 240, image height 360, imageY -60. A
                            // drag of -200 would leave the bottom edge at 100, so deltaY becomes
                            // 240 + 60 - 360 = -60 and the bottom edge stops at 240.
                            if (imageY + deltaY + imageHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - imageY - imageHeight;
                            }

                            sixthImageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                sixthImageMatrix.set(CollageState.matrixH);
                                float scale = (newDistance / startSpacing);

                                float values[] = new float[9];
                                sixthImageMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;

                                // A saved matrix already at the 9.5 maximum turns any spread into
                                // a scale of 1, so spreading further has no effect, while pinching
                                // in still shrinks the image.
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                sixthImageMatrix.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(sixthImageMatrix);
                if (isMultiTouchOn) {
                    return isMultiTouchOn;
                } else {
                    return multiTouchHandled;
                }
            }
        });

        // Touch handler for the seventh slot, with its saved matrix in CollageState.matrixI and
        // activeSlot set to 7.
        seventhSlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 7;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouchOn = scaleDetector.isInProgress();
                if (!isMultiTouchOn) {
                    isMultiTouchOn = seventhGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // After seventhDragListener resets the slot to CENTER_CROP, this check
                        // copies the fresh crop matrix before MATRIX takes over again.
                        if (!seventhMatrixSet) {
                            Matrix userSelectedMatrix = seventhSlot
                                    .getImageMatrix();
                            seventhImageMatrix.set(userSelectedMatrix);
                            seventhSlot.setScaleType(ScaleType.MATRIX);
                            seventhMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(seventhImageMatrix);
                        downPoint.set(event.getX(), event.getY());

                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixI.set(seventhImageMatrix);
                        midpoint(midPoint, event);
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
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Reads the matrix back from matrixI, the copy taken at this gesture's
                            // ACTION_DOWN or last ACTION_POINTER_DOWN.
                            seventhImageMatrix.set(CollageState.matrixI);
                            seventhImageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }

                            if (imageX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }

                            if (imageY + deltaY + imageHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - imageY - imageHeight;
                            }

                            // The offset is added after the saved copy's scale, so dragging moves
                            // the image by the finger's distance at any zoom level.
                            seventhImageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {

                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                seventhImageMatrix.set(CollageState.matrixI);
                                float scale = (newDistance / startSpacing);

                                float values[] = new float[9];
                                seventhImageMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;

                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                seventhImageMatrix.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(seventhImageMatrix);
                if (isMultiTouchOn) {
                    return isMultiTouchOn;
                } else {
                    return multiTouchHandled;
                }
            }
        });

        // Touch handler for the eighth slot, with its saved matrix in CollageState.matrixJ.
        eighthSlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 8;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouchOn = scaleDetector.isInProgress();
                if (!isMultiTouchOn) {
                    isMultiTouchOn = eighthGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first touch on the eighth slot, after creation or after any drag,
                        // switches it from CENTER_CROP to MATRIX while keeping its current
                        // placement.
                        if (!eighthMatrixSet) {
                            Matrix userSelectedMatrix = eighthSlot
                                    .getImageMatrix();
                            eighthImageMatrix.set(userSelectedMatrix);
                            eighthSlot.setScaleType(ScaleType.MATRIX);
                            eighthMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixJ.set(eighthImageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixJ.set(eighthImageMatrix);
                        midpoint(midPoint, event);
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
                        if (touchMode == 1 && view.getDrawable() != null) {
                            eighthImageMatrix.set(CollageState.matrixJ);
                            eighthImageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }

                            // The right-edge check runs after the left-edge check, so for an image
                            // narrower than the slot the image ends up against the right side.
                            if (imageX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }

                            if (imageY + deltaY + imageHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - imageY - imageHeight;
                            }

                            eighthImageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {

                            // The pinch is measured from the spacing fixed at the last
                            // ACTION_POINTER_DOWN, which also refreshed matrixJ as the base to
                            // scale.
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                eighthImageMatrix.set(CollageState.matrixJ);
                                float scale = (newDistance / startSpacing);

                                float values[] = new float[9];
                                eighthImageMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;

                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                eighthImageMatrix.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(eighthImageMatrix);
                if (isMultiTouchOn) {
                    return isMultiTouchOn;
                } else {
                    return multiTouchHandled;
                }
            }
        });

        // Touch handler for the ninth slot, with its saved matrix in CollageState.matrixK and
        // activeSlot set to 9.
        ninthSlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 9;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean isMultiTouchOn = scaleDetector.isInProgress();
                if (!isMultiTouchOn) {
                    isMultiTouchOn = ninthGestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // ninthMatrixSet is cleared by ninthDragListener at the end of every drag,
                        // even a drag between two other slots.
                        if (!ninthMatrixSet) {
                            Matrix userSelectedMatrix = ninthSlot
                                    .getImageMatrix();
                            ninthImageMatrix.set(userSelectedMatrix);
                            ninthSlot.setScaleType(ScaleType.MATRIX);
                            ninthMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixK.set(ninthImageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixK.set(ninthImageMatrix);
                        midpoint(midPoint, event);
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
                        if (touchMode == 1 && view.getDrawable() != null) {
                            ninthImageMatrix.set(CollageState.matrixK);
                            ninthImageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            // Same clamp as the other slots: the image edges stay on or beyond the
                            // ninth slot's edges whenever the scaled image is at least as large as
                            // the slot.
                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }

                            if (imageX + deltaX + imageWidth < view.getWidth()) {
                                deltaX = view.getWidth() - imageX - imageWidth;
                            }

                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }

                            if (imageY + deltaY + imageHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - imageY - imageHeight;
                            }

                            ninthImageMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {

                            // Zoom on the ninth slot is rebuilt from matrixK on every accepted
                            // two-finger move, so jitter in the finger spacing does not build up.
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                ninthImageMatrix.set(CollageState.matrixK);
                                float scale = (newDistance / startSpacing);

                                float values[] = new float[9];
                                ninthImageMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;

                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                ninthImageMatrix.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }

                        }
                        break;
                }
                // Applies the ninth slot's matrix, which is unchanged if the switch made no change
                // for this event.
                view.setImageMatrix(ninthImageMatrix);
                if (isMultiTouchOn) {

                    return isMultiTouchOn;
                } else {
                    return multiTouchHandled;
                }
            }
        });

        // Drop handler for the first slot, attached to cornerView1. It highlights the corner view
        // while a drag is over it, swaps drawables on drop, and on ACTION_DRAG_ENDED resets the
        // slot to CENTER_CROP and clears firstMatrixSet. Returning true for every action,
        // including ACTION_DRAG_STARTED, is what lets this listener receive the later drag events.
        firstDragListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable dragToSlot = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dragToSlot);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // swap the images of the dragged slot and this slot
                        ImageView otherImageView = (ImageView) event
                                .getLocalState();
                        // The local state is the slot passed to startDrag in onLongPress. Dropping
                        // a slot onto its own corner view swaps its drawable with itself, which
                        // changes nothing.
                        Drawable draggedImage = firstSlot.getDrawable();
                        Drawable holderImage = otherImageView
                                .getDrawable();
                        // Both drawables are read before either is set, so neither is lost. The
                        // other slot keeps MATRIX and its old matrix until its own listener
                        // handles ACTION_DRAG_ENDED.
                        otherImageView.setImageDrawable(draggedImage);
                        firstSlot.setImageDrawable(holderImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // ACTION_DRAG_ENDED arrives whether or not the drop succeeded, so a
                        // cancelled drag also sends the slot back to CENTER_CROP and discards its
                        // pan and zoom.
                        v.setBackgroundDrawable(defaultBackground);
                        firstSlot.setScaleType(ScaleType.CENTER_CROP);
                        firstMatrixSet = false;
                        break;
                }
                return true;
            }
        };

        // Drop handler attached to cornerView2, swapping with the second slot in the same steps as
        // the first listener.
        secondDragListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable dragToSlot = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dragToSlot);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView otherImageView = (ImageView) event
                                .getLocalState();

                        Drawable draggedImage = secondSlot.getDrawable();
                        Drawable holderImage = otherImageView
                                .getDrawable();
                        otherImageView.setImageDrawable(draggedImage);
                        secondSlot.setImageDrawable(holderImage);
                        break;
                    // Every corner listener sees the end of each drag, so any drag, even one
                    // between two other slots, also resets this slot's pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        secondSlot.setScaleType(ScaleType.CENTER_CROP);
                        secondMatrixSet = false;
                        break;
                }
                return true;
            }
        };

        // Drop handler attached to cornerView3, swapping with the third slot.
        thirdDragListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable dragToSlot = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dragToSlot);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // getLocalState returns the object given to startDrag. The cast to
                        // ImageView holds because onLongPress always passes one of the slots.
                        ImageView otherImageView = (ImageView) event
                                .getLocalState();

                        Drawable draggedImage = thirdSlot.getDrawable();
                        Drawable holderImage = otherImageView
                                .getDrawable();
                        otherImageView.setImageDrawable(draggedImage);
                        thirdSlot.setImageDrawable(holderImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        thirdSlot.setScaleType(ScaleType.CENTER_CROP);
                        thirdMatrixSet = false;
                        break;
                }
                return true;
            }
        };

        // Drop handler attached to cornerView4, swapping with the fourth slot.
        fourthDragListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable dragToSlot = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    // ACTION_DRAG_ENTERED and ACTION_DRAG_EXITED switch the shape_droptarget
                    // highlight on and off as the drag point crosses the corner view's bounds.
                    // After a drop, with no exit event, ACTION_DRAG_ENDED removes it.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dragToSlot);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView otherImageView = (ImageView) event
                                .getLocalState();

                        Drawable draggedImage = fourthSlot.getDrawable();
                        Drawable holderImage = otherImageView
                                .getDrawable();
                        otherImageView.setImageDrawable(draggedImage);
                        fourthSlot.setImageDrawable(holderImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fourthSlot.setScaleType(ScaleType.CENTER_CROP);
                        fourthMatrixSet = false;
                        break;
                }
                return true;
            }
        };

        // Drop handler attached to cornerView5, swapping with the fifth slot.
        fifthDragListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable dragToSlot = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dragToSlot);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView otherImageView = (ImageView) event
                                .getLocalState();

                        // Swaps only the drawables: each slot keeps its own layout params and
                        // margins, and at the end of the drag both slots go back to CENTER_CROP.
                        Drawable draggedImage = fifthSlot.getDrawable();
                        Drawable holderImage = otherImageView
                                .getDrawable();
                        otherImageView.setImageDrawable(draggedImage);
                        fifthSlot.setImageDrawable(holderImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fifthSlot.setScaleType(ScaleType.CENTER_CROP);
                        fifthMatrixSet = false;
                        break;
                }
                return true;
            }
        };

        // Drop handler attached to cornerView6, swapping with the sixth slot.
        sixthDragListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable dragToSlot = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dragToSlot);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView otherImageView = (ImageView) event
                                .getLocalState();

                        Drawable draggedImage = sixthSlot.getDrawable();
                        Drawable holderImage = otherImageView
                                .getDrawable();
                        otherImageView.setImageDrawable(draggedImage);
                        sixthSlot.setImageDrawable(holderImage);
                        break;
                    // Clears sixthMatrixSet, so the sixth slot's next touch copies a fresh
                    // CENTER_CROP matrix for whichever drawable it now holds.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        sixthSlot.setScaleType(ScaleType.CENTER_CROP);
                        sixthMatrixSet = false;
                        break;
                }
                return true;
            }
        };

        // Drop handler attached to cornerView7, swapping with the seventh slot.
        seventhDragListener = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable dragToSlot = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dragToSlot);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView otherImageView = (ImageView) event
                                .getLocalState();

                        // The seventh slot's drawable goes to the dragged slot, and the dragged
                        // slot's drawable comes here.
                        Drawable draggedImage = seventhSlot.getDrawable();
                        Drawable holderImage = otherImageView
                                .getDrawable();
                        otherImageView.setImageDrawable(draggedImage);
                        seventhSlot.setImageDrawable(holderImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        seventhSlot.setScaleType(ScaleType.CENTER_CROP);
                        seventhMatrixSet = false;
                        break;
                }
                return true;
            }
        };

        // Drop handler attached to cornerView8, swapping with the eighth slot.
        eighthDragListener = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable dragToSlot = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dragToSlot);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView otherImageView = (ImageView) event
                                .getLocalState();

                        Drawable draggedImage = eighthSlot.getDrawable();
                        Drawable holderImage = otherImageView
                                .getDrawable();
                        otherImageView.setImageDrawable(draggedImage);
                        eighthSlot.setImageDrawable(holderImage);
                        break;
                    // Runs for the eighth slot at the end of every drag, so the eighth slot leaves
                    // MATRIX mode even when it was neither dragged nor dropped on.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        eighthSlot.setScaleType(ScaleType.CENTER_CROP);
                        eighthMatrixSet = false;
                        break;
                }
                return true;
            }
        };

        // Drop handler attached to cornerView9, swapping with the ninth slot.
        ninthDragListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable dragToSlot = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dragToSlot);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView otherImageView = (ImageView) event
                                .getLocalState();

                        Drawable draggedImage = ninthSlot.getDrawable();
                        Drawable holderImage = otherImageView
                                .getDrawable();
                        otherImageView.setImageDrawable(draggedImage);
                        ninthSlot.setImageDrawable(holderImage);
                        break;
                    // Clears the highlight and sends the ninth slot back to CENTER_CROP when the
                    // drag finishes, however it finished.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        ninthSlot.setScaleType(ScaleType.CENTER_CROP);
                        ninthMatrixSet = false;
                        break;
                }
                return true;
            }
        };

        // These calls pair each corner view with its slot by position: cornerViewN drops into the
        // Nth slot.
        cornerView1.setOnDragListener(firstDragListener);
        cornerView2.setOnDragListener(secondDragListener);
        cornerView3.setOnDragListener(thirdDragListener);
        cornerView4.setOnDragListener(fourthDragListener);
        cornerView5.setOnDragListener(fifthDragListener);
        cornerView6.setOnDragListener(sixthDragListener);
        cornerView7.setOnDragListener(seventhDragListener);
        cornerView8.setOnDragListener(eighthDragListener);
        cornerView9.setOnDragListener(ninthDragListener);

        return libraryView;
    }

    /**
     * Clears the static views and listeners, so they no longer keep this fragment's view tree
     * reachable after it is destroyed, then requests a garbage collection. System.gc is only a
     * hint that the runtime may ignore.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        cornerView7 = cornerView8 = cornerView9 = null;
        firstDragListener = secondDragListener = thirdDragListener = null;
        fourthDragListener = fifthDragListener = sixthDragListener = null;
        seventhDragListener = eighthDragListener = ninthDragListener = null;

        System.gc();
    }

    /**
     * Because onDown returns false, GestureDetector reports ACTION_DOWN as unhandled. The touch
     * listeners' result for that event then comes from the multi-touch detector, unless a
     * multi-touch gesture is already in progress.
     */
    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    /**
     * Flings are not used; after a pan the image stays exactly where the last ACTION_MOVE put it.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Called after the long-press timeout of whichever slot's GestureDetector saw the press.
     * activeSlot chooses the slot, and the pointer-count check on lastEvent skips the drag if a
     * second finger is down. The slot itself is passed as the drag's local state, which the corner
     * listeners read on ACTION_DROP; the ClipData is not read by them.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // lastEvent holds the event that most recently reached a slot's touch listener, so its
        // pointer count reflects the fingers down just before the long press fired.
        if (activeSlot == 1 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                    firstSlot);
            // The drag shadow is drawn from the slot itself, and a flags value of 0 sets none of
            // the View.DRAG_FLAG options.
            firstSlot.startDrag(data, shadowBuilder, firstSlot, 0);
            firstSlot.setVisibility(View.VISIBLE);
            firstSlot.onLongPress(e);

        } else if (activeSlot == 2 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                    secondSlot);
            secondSlot.startDrag(data, shadowBuilder, secondSlot, 0);
            secondSlot.setVisibility(View.VISIBLE);
            secondSlot.onLongPress(e);

        } else if (activeSlot == 3 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                    thirdSlot);
            thirdSlot.startDrag(data, shadowBuilder, thirdSlot, 0);
            thirdSlot.setVisibility(View.VISIBLE);
            thirdSlot.onLongPress(e);

        } else if (activeSlot == 4 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                    fourthSlot);
            fourthSlot.startDrag(data, shadowBuilder, fourthSlot, 0);
            fourthSlot.setVisibility(View.VISIBLE);
            fourthSlot.onLongPress(e);

        } else if (activeSlot == 5 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                    fifthSlot);
            fifthSlot.startDrag(data, shadowBuilder, fifthSlot, 0);
            fifthSlot.setVisibility(View.VISIBLE);
            fifthSlot.onLongPress(e);

        } else if (activeSlot == 6 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                    sixthSlot);
            sixthSlot.startDrag(data, shadowBuilder, sixthSlot, 0);
            sixthSlot.setVisibility(View.VISIBLE);
            sixthSlot.onLongPress(e);

        } else if (activeSlot == 7 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                    seventhSlot);
            seventhSlot.startDrag(data, shadowBuilder, seventhSlot, 0);
            seventhSlot.setVisibility(View.VISIBLE);
            seventhSlot.onLongPress(e);

        } else if (activeSlot == 8 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                    eighthSlot);
            eighthSlot.startDrag(data, shadowBuilder, eighthSlot, 0);
            eighthSlot.setVisibility(View.VISIBLE);
            eighthSlot.onLongPress(e);

        } else if (activeSlot == 9 && lastEvent.getPointerCount() == 1) {

            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                    ninthSlot);
            ninthSlot.startDrag(data, shadowBuilder, ninthSlot, 0);
            ninthSlot.setVisibility(View.VISIBLE);
            ninthSlot.onLongPress(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Not used; panning comes from the ACTION_MOVE code in each touch listener, not from
     * GestureDetector scroll callbacks.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    /**
     * Callback for the shared MultiTouchDetector. It records where a two-finger gesture begins,
     * and on each step collects scale, rotation and translation into a TransformState. Enable
     * switches and scale limits are public fields.
     */
    private class PinchListener
            extends MultiTouchDetector.MultiTouchListener {

        /**
         * Focus point at the start of the gesture. onScale measures translation from it and never
         * updates it, so a focus starting at (200, 300) and now at (230, 290) gives translateX 30
         * and translateY -10 in total.
         */
        private float lastFocusX;
        private float lastFocusY;
        /**
         * Holds the span vector recorded in onScaleBegin, the reference against which
         * AngleTracker.getAngle measures rotation.
         */
        private AngleTracker angleTracker = new AngleTracker();
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Copied into each TransformState as the scale bounds of 0.1 to 10, a wider range than the
         * 0.3 to 9.5 clamp in the slot touch listeners.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Resets the reference focus and span vector, so each new two-finger gesture measures its
         * translation and rotation from its own start.
         */
        @Override
        public boolean onScaleBegin(View view,
                                    MultiTouchDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        // Builds the transform for this step but does not apply it
        @Override
        public boolean onScale(View view,
                               MultiTouchDetector detector) {
            PinchListener.TransformState ts =
                    new PinchListener.TransformState();
            // Each part falls back to its neutral value when disabled: a factor of 1, a rotation
            // of 0 and a translation of 0.
            ts.scaleFactor = scaleEnabled
                    ? detector.getScaleFactor() : 1.0f;
            ts.rotation = rotateEnabled ? AngleTracker.getAngle(
                    angleTracker, detector.getCurrentSpanVector()) : 0.0f;
            ts.translateX = translateEnabled
                    ? detector.getFocusX() - lastFocusX : 0.0f;
            ts.translateY = translateEnabled
                    ? detector.getFocusY() - lastFocusY : 0.0f;
            ts.focusX = lastFocusX;
            ts.focusY = lastFocusY;
            ts.minScaleLimit = minScale;
            ts.maxScaleLimit = maxScale;
            return false;
        }

        /**
         * Holder for one step of a transform: translation in pixels since the gesture began, the
         * detector's scale factor, the rotation from AngleTracker, the focus point it applies
         * about, and the allowed scale range.
         */
        private class TransformState {

            public float translateX;
            public float translateY;
            public float scaleFactor;
            public float rotation;
            public float focusX;
            public float focusY;
            public float minScaleLimit;
            public float maxScaleLimit;
        }
    }
}

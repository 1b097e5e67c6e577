/*
 * Lays out nine picture slots in a grid collage page, fills them from bitmaps held in the static
 * CollageState, and lets the user pan, pinch-zoom and swap each slot's picture. onCreateView does
 * all the wiring: it finds the nine slot views and nine corner images, sets the page background,
 * margins and zoom, and installs one touch listener per slot and one drag listener per corner
 * image. onActivityCreated and onActivityResult fill those slot views, so they rely on
 * onCreateView having run first, as the fragment lifecycle ensures. Each touch listener feeds one
 * shared MultiTouchDetector and its own GestureDetector, then rebuilds the slot's Matrix from a
 * baseline copy kept in a CollageState matrix; the drag and pinch fields are shared by all nine
 * slots. A long press, reported back to this fragment, starts a platform drag that carries the
 * pressed slot view; the corner drop handlers swap drawables on drop and reset slots to
 * center-crop when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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
 * Serves as the OnGestureListener for all nine per-slot GestureDetectors. Since every detector
 * reports to this one object, the callbacks learn which slot was pressed only from touchedSlot,
 * which each slot's touch handler writes as its first step.
 */
public class NineGridFragment2 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static drop targets: cornerImage receives drags for slot 1, cornerImage1 for slot 2, and so
     * on up to cornerImage8 for slot 9. Being static, they outlive this fragment instance, which
     * is why onDestroy sets them back to null.
     */
    public static ImageView cornerImage,cornerImage1,cornerImage2,
            cornerImage3,cornerImage4,cornerImage5,cornerImage6,cornerImage7,
            cornerImage8;
    /**
     * The nine slot views in grid order. The drop handlers assign them straight to ImageView
     * variables, so the type is an ImageView subclass, and setScaleType, setImageBitmap and
     * setImageMatrix are used on them directly.
     */
    ZoomableRelativeLayout slot1View,slot2View,slot3View,slot4View,slot5View,slot6View,slot7View,slot8View,
            slot9View;
    /**
     * Full-size layout params, one per slot, built in onCreateView with the same margin on all
     * four sides, taken from CollageState.maxCount.
     */
    RelativeLayout.LayoutParams slot1Params=null,slot2Params=null,slot3Params=null,slot4Params=null,
            slot5Params=null,slot6Params=null,slot7Params=null,slot8Params=null,slot9Params=null;
    /**
     * One GestureDetector per slot, so each keeps its own long-press timer; all nine report to
     * this fragment.
     */
    private GestureDetector slot1GestureDetector,slot2GestureDetector,slot3GestureDetector
            ,slot4GestureDetector,slot5GestureDetector,slot6GestureDetector,slot7GestureDetector,
            slot8GestureDetector,slot9GestureDetector;
    /**
     * A single detector shared by every slot; its isInProgress() answer decides whether the slot's
     * own GestureDetector is given an event at all.
     */
    private MultiTouchDetector scaleDetector;

    /**
     * Container whose background is set once in onCreateView, either to the background bitmap or
     * to a color.
     */
    private LinearLayout backgroundLayout;
    /**
     * Put back on a corner image when a drag leaves it or ends. Nothing in this class assigns it,
     * so it stays null and those calls remove the drop-target highlight.
     */
    private Drawable savedBackground;

    /**
     * Per-slot latch. False means the slot still uses CENTER_CROP and its matrix has not been
     * captured yet. The first ACTION_DOWN copies the view's current image matrix and sets the
     * latch, and that slot's ACTION_DRAG_ENDED handler clears it again after going back to
     * CENTER_CROP.
     */
    private boolean  matrixSaved1=false,matrixSaved2=false,matrixSaved3=false,
            matrixSaved4=false,matrixSaved5=false,matrixSaved6=false,matrixSaved7=false,matrixSaved8=false,
            matrixSaved9=false;

    /**
     * Scratch buffer for Matrix.getValues in the drag branch, reused by all nine handlers.
     */
    private float[] matrixValues=new float[9];

    /**
     * Scratch values for the drag clamp: the baseline translation and the on-screen size of the
     * image, recomputed on every move.
     */
    float imageOffsetX=0.0f, imageOffsetY=0.0f;
    float imageWidth=0.0f, imageHeight=0.0f;

    /**
     * Gesture mode shared by all slots: 0 none, 1 one-finger drag, 2 two-finger pinch. ACTION_DOWN
     * sets 1, ACTION_POINTER_DOWN sets 2 and ACTION_POINTER_UP sets 0.
     */
    int touchMode=0;
    float spreadOffset=0.0f;
    /**
     * Where the first finger went down. Each move measures its total displacement from this point,
     * not from the previous event.
     */
    PointF touchStart=new PointF();
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN. It stays fixed as the scaling pivot for
     * the whole pinch, even if the fingers drift.
     */
    PointF pinchCenter=new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN, used as the denominator of every pinch ratio until
     * the next second-finger press.
     */
    float pinchStartDistance=1.0f;
    private float translateX,translateY;
    float[] pointerCoords=null;
    float baseScale=0.0f;
    /**
     * Private copy of the latest touch event on any slot, kept so onLongPress can check how many
     * fingers were down.
     */
    MotionEvent lastEvent;

    /**
     * Number from 1 to 9 of the slot that last received a touch event. It is 0 before any touch,
     * and then no branch of onLongPress matches.
     */
    private int touchedSlot;

    /**
     * Live image matrix of slot 1, pushed to the view after every touch event on it. The eight
     * matrices below play the same role for slots 2 to 9.
     */
    private Matrix slot1Matrix =new Matrix();
    private Matrix slot2Matrix=new Matrix();
    private Matrix slot3Matrix=new Matrix();
    private Matrix slot4Matrix =new Matrix();
    private Matrix slot5Matrix=new Matrix();
    private Matrix slot6Matrix=new Matrix();
    private Matrix slot7Matrix =new Matrix();
    private Matrix slot8Matrix=new Matrix();
    private Matrix slot9Matrix=new Matrix();

    /**
     * Drop handlers, one per slot, attached to the corner images; each swaps drawables between the
     * dragged slot and its own slot. They are static like the corner images, and onDestroy clears
     * them.
     */
    public static View.OnDragListener slot1DragListener,slot2DragListener,slot3DragListener,
            slot4DragListener,slot5DragListener,slot6DragListener,slot7DragListener,
            slot8DragListener,slot9DragListener;
    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers. For example, fingers at (10,20) and (40,60) differ by 30 and 40, which gives 50.
     */
    private float spacing(MotionEvent event) {
        float x = (event.getX(0)-event.getX(1));
        float y = (event.getY(0)-event.getY(1));
        return (float) Math.sqrt(x * x + y * y);
    }
    // Pivot for pinch scaling: half of the sum of both pointer coordinates
    private void midpoint(PointF point, MotionEvent event) {
        // For example, fingers at (100,200) and (300,400) give a pivot of (200,300).
        float x = (event.getX(0) + event.getX(1));
        float y = (event.getY(0) + event.getY(1));
        point.set(x/2, y / 2);
    }
    /**
     * Recycles the previous copy before taking a new one with MotionEvent.obtain, because the
     * platform may reuse the event object it passes to onTouch once the call returns. Only one
     * copy is held at any time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Fills each slot from the static CollageState once the views exist. When a slot's FlagState
     * flag is set, its alternate bitmap is passed without a null check. Otherwise the regular
     * bitmap is set only if it is non-null, and the slot keeps whatever it already showed.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Slot 1 takes bitmapSlotN when flagA is set and falls back to bitmapSlotA. Slots 2 to 4
        // pair flagB, flagC and flagD with their own two bitmaps in the same way.
        if(FlagState.flagA) {
            slot1View.setImageBitmap(CollageState.bitmapSlotN);
        }
        else if (CollageState.bitmapSlotA != null) {
            slot1View.setImageBitmap(CollageState.bitmapSlotA);
        }
        if(FlagState.flagB) {
            slot2View.setImageBitmap(CollageState.bitmapSlotO);
        }
        else if (CollageState.bitmapSlotBLower != null) {
            slot2View.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if(FlagState.flagC) {
            slot3View.setImageBitmap(CollageState.bitmapSlotP);
        }
        else if (CollageState.bitmapSlotC != null) {
            slot3View.setImageBitmap(CollageState.bitmapSlotC);
        }
        if(FlagState.flagD) {
            slot4View.setImageBitmap(CollageState.bitmapSlotQ);
        }
        else if (CollageState.bitmapSlotD != null) {
            slot4View.setImageBitmap(CollageState.bitmapSlotD);
        }
        // From slot 5 on, each slot's choice follows FlagState.flagE, so slots 5 to 9 show their
        // alternate bitmaps (R through V) together or their regular ones (E through I) together.
        if(FlagState.flagE) {
            slot5View.setImageBitmap(CollageState.bitmapSlotR);
        }
        else if (CollageState.bitmapSlotE != null) {
            slot5View.setImageBitmap(CollageState.bitmapSlotE);
        }
        if(FlagState.flagE) {
            // Slot 6 shows bitmapSlotS when flagE is set, otherwise bitmapSlotF if present.
            slot6View.setImageBitmap(CollageState.bitmapSlotS);
        }
        else if (CollageState.bitmapSlotF != null) {
            slot6View.setImageBitmap(CollageState.bitmapSlotF);
        }
        if(FlagState.flagE) {
            slot7View.setImageBitmap(CollageState.bitmapSlotT);
        }
        else if (CollageState.bitmapSlotG != null) {
            slot7View.setImageBitmap(CollageState.bitmapSlotG);
        }
        if(FlagState.flagE) {
            // Slot 8 shows bitmapSlotU when flagE is set, otherwise bitmapSlotH if present.
            slot8View.setImageBitmap(CollageState.bitmapSlotU);
        }
        else if (CollageState.bitmapSlotH != null) {
            slot8View.setImageBitmap(CollageState.bitmapSlotH);
        }
        if(FlagState.flagE) {
            slot9View.setImageBitmap(CollageState.bitmapSlotV);
        }
        else if (CollageState.bitmapSlotI != null) {
            slot9View.setImageBitmap(CollageState.bitmapSlotI);
        }
    }
    /**
     * Reloads one slot when an activity started with request code 1 to 9 returns RESULT_OK; the
     * code is the slot number, so code 4 refreshes slot 4 from CollageState.bitmapSlotD. Only the
     * regular bitmaps are read here, never the flag-dependent alternates. A null bitmap or any
     * other result code leaves the slot as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ifs are independent, but a request code equals at most one of these numbers, so at
        // most one slot changes per result.
        if (requestCode == 1) {
            // RESULT_OK is a static constant of Activity, read here through the host instance, so
            // getActivity() must be non-null when a result arrives.
            if(resultCode == getActivity().RESULT_OK){
                if (CollageState.bitmapSlotA != null) {
                    slot1View.setImageBitmap(CollageState.bitmapSlotA);
                }
            }

        }
        if (requestCode == 2) {
            if(resultCode == getActivity().RESULT_OK){
                if (CollageState.bitmapSlotBLower != null) {
                    slot2View.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }

        }
        if (requestCode == 3) {
            if(resultCode == getActivity().RESULT_OK){
                if (CollageState.bitmapSlotC != null) {
                    slot3View.setImageBitmap(CollageState.bitmapSlotC);
                }
            }

        }
        if (requestCode == 4) {
            if(resultCode == getActivity().RESULT_OK){
                if (CollageState.bitmapSlotD != null) {
                    slot4View.setImageBitmap(CollageState.bitmapSlotD);
                }
            }

        }
        if (requestCode == 5) {
            if(resultCode == getActivity().RESULT_OK){
                if (CollageState.bitmapSlotE != null) {
                    slot5View.setImageBitmap(CollageState.bitmapSlotE);
                }
            }

        }
        if (requestCode == 6) {
            if(resultCode == getActivity().RESULT_OK){
                if (CollageState.bitmapSlotF != null) {
                    slot6View.setImageBitmap(CollageState.bitmapSlotF);
                }
            }

        }  if (requestCode == 7) {
            if(resultCode == getActivity().RESULT_OK){
                if (CollageState.bitmapSlotG != null) {
                    slot7View.setImageBitmap(CollageState.bitmapSlotG);
                }
            }

        }  if (requestCode == 8) {
            if(resultCode == getActivity().RESULT_OK){
                if (CollageState.bitmapSlotH != null) {
                    slot8View.setImageBitmap(CollageState.bitmapSlotH);
                }
            }

        }  if (requestCode == 9) {
            if(resultCode == getActivity().RESULT_OK){
                if (CollageState.bitmapSlotI != null) {
                    slot9View.setImageBitmap(CollageState.bitmapSlotI);
                }
            }

        }
    }

    /**
     * No setup happens here; the views do not exist until onCreateView, which does all
     * initialisation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }
    /**
     * Builds the whole page: it inflates the layout, finds the nine slots and nine corner drop
     * targets, sets background, margins and zoom, and installs the touch and drag listeners. The
     * listeners are anonymous inner classes, so they act on this instance's fields even though the
     * drag listener fields are static.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.nine3_fragment_layout, container, false);

        slot1View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        slot2View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        slot3View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        slot4View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        slot5View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        slot6View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        slot7View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);
        slot8View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_8);
        slot9View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_9);


        // CENTER_CROP lets the platform first scale each picture to cover its slot. The first
        // touch on a slot copies that fitted matrix and switches to MATRIX, so the picture does
        // not jump when editing starts.
        slot1View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot2View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot3View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot4View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot5View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot6View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot7View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot8View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot9View.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The corner images are used only as drop targets; their listeners are attached at the end
        // of this method, once the listener objects exist.
        cornerImage = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage7 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner7);
        cornerImage8 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner8);

        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.linny);
        // A background bitmap takes priority over the color. setBackground exists only from
        // JELLY_BEAN on, so older devices get the deprecated setBackgroundDrawable with the same
        // drawable.
        if (CollageState.bitmapSlotX !=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
            else backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        else backgroundLayout.setBackgroundColor(CollageState.selectedIndex);


        // MATCH_PARENT on both axes plus equal margins makes each slot fill its parent minus a
        // border of CollageState.maxCount pixels on every side; a value of 5 leaves a 5-pixel
        // border all round.
        slot1Params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slot2Params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slot3Params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slot4Params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slot5Params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slot6Params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slot7Params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slot8Params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slot9Params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slot1Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        slot2Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        slot3Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        slot4Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        slot5Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        slot6Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        slot7Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        slot8Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        slot9Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        // These new params replace the ones the slots were inflated with, so the size and margins
        // from the layout file no longer apply to the slots.
        slot1View.setLayoutParams(slot1Params);
        slot2View.setLayoutParams(slot2Params);
        slot3View.setLayoutParams(slot3Params);
        slot4View.setLayoutParams(slot4Params);
        slot5View.setLayoutParams(slot5Params);
        slot6View.setLayoutParams(slot6Params);
        slot7View.setLayoutParams(slot7Params);
        slot8View.setLayoutParams(slot8Params);
        slot9View.setLayoutParams(slot9Params);


        // Scales the grid container by HomeActivity.zoomScale on both axes. View scaling changes
        // only how it is drawn, not its layout size, and the platform maps touches back through
        // the scale, so each slot's handler still works in the slot's own unscaled coordinates.
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.zoming);
        layout.setScaleX(HomeActivity.zoomScale);
        layout.setScaleY(HomeActivity.zoomScale);


        // One detector for all nine slots; image zoom comes from the pinch branch in each slot
        // handler, not from ScaleListener.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // The one-argument GestureDetector constructor is deprecated; it times long presses on the
        // thread it is created on, here the UI thread that runs onCreateView.
        slot1GestureDetector = new GestureDetector(this);
        slot2GestureDetector = new GestureDetector(this);
        slot3GestureDetector = new GestureDetector(this);
        slot4GestureDetector = new GestureDetector(this);
        slot5GestureDetector = new GestureDetector(this);
        slot6GestureDetector = new GestureDetector(this);
        slot7GestureDetector = new GestureDetector(this);
        slot8GestureDetector = new GestureDetector(this);
        slot9GestureDetector = new GestureDetector(this);

        // Slot 1's touch handler; the handlers for slots 2 to 9 follow the same steps with their
        // own matrix, latch and baseline. touchedSlot and lastEvent are written before the
        // detectors run, so a long press raised by the GestureDetector sees the right slot and
        // finger count.
        slot1View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot=1;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean retVal;
                boolean ret;
                // The shared detector sees every event first. While it reports a gesture in
                // progress, the slot's GestureDetector is not given the event, so two-finger work
                // does not feed the long-press detector.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slot1GestureDetector.onTouchEvent(event);
                    ret=retVal;

                } else {
                    ret=retVal;
                }

                // Touching a slot ends text or sticker editing: when TextActivity or StickersAct
                // is in mode 3 and its editor object exists, that editor's selection is dropped.
                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer!=null)){
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor!=null)){
                    StickersAct.stickerEditor.deselect();
                }


                // Masking with ACTION_MASK strips the pointer-index bits, so a second finger's
                // down or up matches ACTION_POINTER_DOWN or ACTION_POINTER_UP whichever finger it
                // was.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch after creation, or after a drag has ended, captures
                        // the view's fitted matrix. Later touches keep editing slot1Matrix, so
                        // earlier pans and zooms are kept.
                        if(!matrixSaved1) {
                            Matrix savedMatrix=slot1View.getImageMatrix();
                            slot1Matrix.set(savedMatrix);
                            slot1View.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1=true;
                        }
                        // Records the touched slot in the static HomeActivity.gridIndex; slot 1
                        // writes 1.
                        HomeActivity.gridIndex=1;
                        // Snapshots the matrix as this gesture's baseline. Every move rebuilds
                        // slot1Matrix from this copy plus the total finger displacement, so
                        // rounding errors do not add up across moves.
                        CollageState.matrixC.set(slot1Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode =1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger takes a fresh baseline from the current matrix, so the
                        // pinch starts wherever the drag left the image; it also records the
                        // starting distance and the fixed pivot.
                        pinchStartDistance = spacing(event);
                        CollageState.matrixC.set(slot1Matrix);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger while two or more are down sets mode 0, so the
                        // remaining finger moves nothing until all fingers lift and a new
                        // ACTION_DOWN starts a drag.
                        touchMode = 0;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The drag branch needs a drawable because the clamp uses its intrinsic
                        // size. The width and height are on-screen sizes: a 1000-pixel-wide bitmap
                        // at MSCALE_X 0.3 spans 300 pixels.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            slot1Matrix.set(CollageState.matrixC);
                            slot1Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            // Keep the image covering the whole slot
                            if (imageOffsetX + translateX > 0) {
                                // The left edge would move right of the slot's left side, so the
                                // shift is cut to land it exactly at 0. With offset -100 and a
                                // 150-pixel drag to the right, -100 + 150 = 50 > 0, so translateX
                                // becomes 100.
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                // The right edge would end left of the view's right side, so the
                                // shift is raised to meet it. When the image is narrower than the
                                // view, both tests fire and this later one wins: width 200 in a
                                // 300-wide view at offset 0 gives translateX 100, which pins the
                                // image to the right side.
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                // The same two tests run vertically. When the image is shorter
                                // than the slot, the bottom test runs last and pins the image to
                                // the bottom edge.
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            // postTranslate applies the shift after the baseline's scale, so the
                            // amounts are in view pixels, not bitmap pixels.
                            slot1Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // The pinch branch runs only while exactly two pointers are down. With
                            // a third finger down the mode stays 2, but no move changes the
                            // matrix.
                            float[] currentValues = new float[9];
                            Float newDist = spacing(event);
                            // Distances of 10 pixels or less are skipped so nearly touching
                            // fingers cannot collapse the image; the matrix then keeps the value
                            // from the previous move.
                            if (newDist > 10f) {
                                slot1Matrix.set(CollageState.matrixC);
                                // Ratio of the current finger distance to the starting one,
                                // applied to the baseline rather than compounded per move: a start
                                // of 200 and now 300 gives 1.5 times the baseline scale. If both
                                // fingers started on one spot, the start distance is 0 and the
                                // ratio is infinite, which the upper clamp turns into 9.5 /
                                // currentScale.
                                float scale = (newDist / pinchStartDistance);
                                float currentScale;
                                slot1Matrix.getValues(currentValues);
                                currentScale = currentValues[Matrix.MSCALE_X];
                                // Clamp the resulting scale to [0.3, 9.5]
                                if (currentScale * scale > 9.5f) {
                                    // Example: a baseline scale of 8 and a ratio of 1.5 would
                                    // reach 12, so scale becomes 9.5 / 8 = 1.1875 and the result
                                    // lands exactly on 9.5. Only MSCALE_X is checked; each scale
                                    // applied here is uniform, so MSCALE_Y follows it.
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    // Lower bound: a baseline of 0.5 and a ratio of 0.4 would give
                                    // 0.2, so scale becomes 0.3 / 0.5 = 0.6. The pinch does not
                                    // run the covering clamp, so zooming out can leave part of the
                                    // slot empty until the next drag moves the image against the
                                    // slot edges.
                                    scale = 0.3f / currentScale;
                                }
                                // Scaling about the fixed pinch midpoint keeps the content under
                                // that point still while the fingers spread or close.
                                slot1Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;

                }
                // The matrix is pushed after every event, including those the switch ignores, so
                // the view shows slot1Matrix after any touch on this slot.
                view.setImageMatrix(slot1Matrix);
                // If neither detector claimed the event, the multi-touch detector's first
                // answer is returned. If the value returned for ACTION_DOWN
                // is false, the platform sends this view no further MOVE or UP events for that
                // gesture.
                if (!ret) {
                    ret = multiTouchHandled;
                }
                return ret;
                }
        });

        // Slot 2's handler runs the same steps as slot 1's, with slot2Matrix, latch matrixSaved2
        // and baseline CollageState.matrixD, and records 2 in HomeActivity.gridIndex.
        slot2View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot=2;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean retVal;
                boolean ret;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slot2GestureDetector.onTouchEvent(event);
                    ret=retVal;

                } else {
                    ret=retVal;
                }

                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer!=null)){
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor!=null)){
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!matrixSaved2) {
                            Matrix savedMatrix=slot2View.getImageMatrix();
                            slot2Matrix.set(savedMatrix);
                            slot2View.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2=true;
                        }
                        HomeActivity.gridIndex=2;
                        // matrixD is slot 2's own baseline. A baseline shared with another slot
                        // would let one slot's gesture start from the other slot's matrix.
                        CollageState.matrixD.set(slot2Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode =1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixD.set(slot2Matrix);
                        midpoint(pinchCenter, event);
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
                            // Each move resets to matrixD before translating, so only the total
                            // displacement from touchStart counts.
                            slot2Matrix.set(CollageState.matrixD);
                            slot2Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            slot2Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float[] currentValues = new float[9];
                            Float newDist = spacing(event);
                            // Same 10-pixel guard as slot 1; the ratio and the [0.3, 9.5] clamp
                            // are taken against the matrixD baseline.
                            if (newDist > 10f) {
                                slot2Matrix.set(CollageState.matrixD);
                                float scale = (newDist / pinchStartDistance);
                                float currentScale;
                                slot2Matrix.getValues(currentValues);
                                currentScale = currentValues[Matrix.MSCALE_X];
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                slot2Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;

                }
                view.setImageMatrix(slot2Matrix);
                // As in slot 1, a false result falls back to the shared detector's answer for this
                // event.
                if (!ret) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });
        // Slot 3's handler uses slot3Matrix, latch matrixSaved3 and baseline CollageState.matrixE;
        // otherwise the steps match slot 1's.
        slot3View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot=3;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean retVal;
                boolean ret;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slot3GestureDetector.onTouchEvent(event);
                    ret=retVal;

                } else {
                    ret=retVal;
                }

                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer!=null)){
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor!=null)){
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!matrixSaved3)
                        {
                            Matrix savedMatrix=slot3View.getImageMatrix();
                            slot3Matrix.set(savedMatrix);
                            slot3View.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3=true;
                        }
                        // Writes 2 to HomeActivity.gridIndex; the handlers for slots 4 to 9 write
                        // the same value.
                        HomeActivity.gridIndex=2;
                        CollageState.matrixE.set(slot3Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode =1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixE.set(slot3Matrix);
                        midpoint(pinchCenter, event);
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
                            // The drag for slot 3 starts from matrixE and is clamped to keep the
                            // picture covering the view, as in slot 1.
                            slot3Matrix.set(CollageState.matrixE);
                            slot3Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            slot3Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float[] currentValues = new float[9];
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // The pinch for slot 3 rescales the matrixE baseline about
                                // pinchCenter, within the same [0.3, 9.5] range.
                                slot3Matrix.set(CollageState.matrixE);
                                float scale = (newDist / pinchStartDistance);
                                float currentScale;
                                slot3Matrix.getValues(currentValues);
                                currentScale = currentValues[Matrix.MSCALE_X];
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                slot3Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;

                }
                view.setImageMatrix(slot3Matrix);
                if (!ret) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });
        // Slot 4's handler uses slot4Matrix, latch matrixSaved4 and baseline CollageState.matrixF.
        slot4View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedSlot=4;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean retVal;
                boolean ret;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slot4GestureDetector.onTouchEvent(event);
                    ret=retVal;

                } else {
                    ret=retVal;
                }

                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer!=null)){
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor!=null)){
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!matrixSaved4)
                        {
                            Matrix savedMatrix=slot4View.getImageMatrix();
                            // The fitted CENTER_CROP matrix is copied before the switch to MATRIX,
                            // because that copy is meant to be the picture's current placement
                            // when editing begins.
                            slot4Matrix.set(savedMatrix);
                            slot4View.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4=true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixF.set(slot4Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode =1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixF.set(slot4Matrix);
                        midpoint(pinchCenter, event);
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
                            // Each move for slot 4 rebuilds from matrixF plus the total shift
                            // since touchStart.
                            slot4Matrix.set(CollageState.matrixF);
                            slot4Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            slot4Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float[] currentValues = new float[9];
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                slot4Matrix.set(CollageState.matrixF);
                                float scale = (newDist / pinchStartDistance);
                                float currentScale;
                                slot4Matrix.getValues(currentValues);
                                currentScale = currentValues[Matrix.MSCALE_X];
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                slot4Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;

                }
                view.setImageMatrix(slot4Matrix);
                if (!ret) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });slot5View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 5's handler uses slot5Matrix, latch matrixSaved5 and baseline
                // CollageState.matrixG.
                touchedSlot=5;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean retVal;
                boolean ret;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    // The per-slot GestureDetector is what times the long press that starts a swap
                    // drag; it gets events only while the shared detector reports no gesture in
                    // progress.
                    retVal = slot5GestureDetector.onTouchEvent(event);
                    ret=retVal;

                } else {
                    ret=retVal;
                }


                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer!=null)){
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor!=null)){
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!matrixSaved5)
                        {
                            Matrix savedMatrix=slot5View.getImageMatrix();
                            slot5Matrix.set(savedMatrix);
                            slot5View.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5=true;
                        }
                        HomeActivity.gridIndex=2;
                        // matrixG is refreshed on every first touch, so the baseline always
                        // reflects the slot's current matrix.
                        CollageState.matrixG.set(slot5Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode =1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixG.set(slot5Matrix);
                        midpoint(pinchCenter, event);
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
                            slot5Matrix.set(CollageState.matrixG);
                            slot5Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            slot5Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float[] currentValues = new float[9];
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                slot5Matrix.set(CollageState.matrixG);
                                float scale = (newDist / pinchStartDistance);
                                float currentScale;
                                slot5Matrix.getValues(currentValues);
                                currentScale = currentValues[Matrix.MSCALE_X];
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                slot5Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;

                }
                view.setImageMatrix(slot5Matrix);
                if (!ret) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });slot6View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 6's handler uses slot6Matrix, latch matrixSaved6 and baseline
                // CollageState.matrixH.
                touchedSlot=6;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean retVal;
                boolean ret;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slot6GestureDetector.onTouchEvent(event);
                    ret=retVal;

                } else {
                    ret=retVal;
                }


                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer!=null)){
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor!=null)){
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!matrixSaved6)
                        {
                            Matrix savedMatrix=slot6View.getImageMatrix();
                            slot6Matrix.set(savedMatrix);
                            slot6View.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6=true;
                        }
                        HomeActivity.gridIndex=2;
                        // matrixH becomes slot 6's baseline for this gesture.
                        CollageState.matrixH.set(slot6Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode =1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixH.set(slot6Matrix);
                        midpoint(pinchCenter, event);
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
                            slot6Matrix.set(CollageState.matrixH);
                            slot6Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            slot6Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float[] currentValues = new float[9];
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // The pinch for slot 6 rescales the matrixH baseline, not the
                                // result of the previous move.
                                slot6Matrix.set(CollageState.matrixH);
                                float scale = (newDist / pinchStartDistance);
                                float currentScale;
                                slot6Matrix.getValues(currentValues);
                                currentScale = currentValues[Matrix.MSCALE_X];
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                slot6Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;

                }
                view.setImageMatrix(slot6Matrix);
                if (!ret) {
                    ret = multiTouchHandled;
                }
                return ret;
                }
        });slot7View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 7's handler uses slot7Matrix, latch matrixSaved7 and baseline
                // CollageState.matrixI.
                touchedSlot=7;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean retVal;
                boolean ret;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slot7GestureDetector.onTouchEvent(event);
                    ret=retVal;

                } else {
                    ret=retVal;
                }


                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer!=null)){
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor!=null)){
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!matrixSaved7)
                        {
                            Matrix savedMatrix=slot7View.getImageMatrix();
                            slot7Matrix.set(savedMatrix);
                            slot7View.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7=true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixI.set(slot7Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode =1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixI.set(slot7Matrix);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        // pointerCoords is cleared on the first touch and refilled on a second
                        // finger in the order x0, x1, y0, y1.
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
                            // Each move for slot 7 rebuilds from matrixI before the clamped shift
                            // is applied.
                            slot7Matrix.set(CollageState.matrixI);
                            slot7Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            slot7Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float[] currentValues = new float[9];
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                slot7Matrix.set(CollageState.matrixI);
                                float scale = (newDist / pinchStartDistance);
                                float currentScale;
                                slot7Matrix.getValues(currentValues);
                                currentScale = currentValues[Matrix.MSCALE_X];
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                slot7Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;

                }
                view.setImageMatrix(slot7Matrix);
                if (!ret) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });slot8View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 8's handler uses slot8Matrix, latch matrixSaved8 and baseline
                // CollageState.matrixJ.
                touchedSlot=8;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean retVal;
                boolean ret;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slot8GestureDetector.onTouchEvent(event);
                    ret=retVal;

                } else {
                    ret=retVal;
                }


                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer!=null)){
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor!=null)){
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!matrixSaved8)
                        {
                            Matrix savedMatrix=slot8View.getImageMatrix();
                            // After a drag has ended, matrixSaved8 is false again, so this copy
                            // picks up the fresh CENTER_CROP fit of whatever picture the slot now
                            // holds.
                            slot8Matrix.set(savedMatrix);
                            slot8View.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved8=true;
                        }
                        HomeActivity.gridIndex=2;
                        CollageState.matrixJ.set(slot8Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode =1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixJ.set(slot8Matrix);
                        midpoint(pinchCenter, event);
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
                            slot8Matrix.set(CollageState.matrixJ);
                            slot8Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            slot8Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float[] currentValues = new float[9];
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // The pinch for slot 8 starts from matrixJ, taken at the second
                                // finger's press.
                                slot8Matrix.set(CollageState.matrixJ);
                                float scale = (newDist / pinchStartDistance);
                                float currentScale;
                                slot8Matrix.getValues(currentValues);
                                currentScale = currentValues[Matrix.MSCALE_X];
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                slot8Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;

                }
                view.setImageMatrix(slot8Matrix);
                if (!ret) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });
        slot9View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 9's handler uses slot9Matrix, latch matrixSaved9 and baseline
                // CollageState.matrixK.
                touchedSlot=9;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean retVal;
                boolean ret;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slot9GestureDetector.onTouchEvent(event);
                    ret=retVal;

                } else {
                    ret=retVal;
                }


                if((TextActivity.targetMode == 3) && (TextActivity.homeContainer!=null)){
                    TextActivity.homeContainer.deselect();
                }
                if((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor!=null)){
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!matrixSaved9)
                        {
                            Matrix savedMatrix=slot9View.getImageMatrix();
                            slot9Matrix.set(savedMatrix);
                            slot9View.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved9=true;
                        }
                        HomeActivity.gridIndex=2;
                        // matrixK becomes slot 9's baseline for the drag that follows.
                        CollageState.matrixK.set(slot9Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode =1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixK.set(slot9Matrix);
                        midpoint(pinchCenter, event);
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
                            slot9Matrix.set(CollageState.matrixK);
                            slot9Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - touchStart.x;
                            translateY = event.getY() - touchStart.y;
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            slot9Matrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float[] currentValues = new float[9];
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                slot9Matrix.set(CollageState.matrixK);
                                float scale = (newDist / pinchStartDistance);
                                float currentScale;
                                slot9Matrix.getValues(currentValues);
                                currentScale = currentValues[Matrix.MSCALE_X];
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                slot9Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;

                }
                // Pushes slot9Matrix to the view after every event on slot 9.
                view.setImageMatrix(slot9Matrix);
                if (!ret) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });
        // Slot 1's drop handler, attached to cornerImage. It returns true for every event,
        // ACTION_DRAG_STARTED included, which keeps it registered for the whole drag, so it also
        // receives ACTION_DRAG_ENDED wherever the drop landed.
        slot1DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent e) {
                final int action = e.getAction();
                // The highlight drawable is loaded on every drag event, including those that do
                // not use it.
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // v is the corner image, so the highlight goes on the corner rather than
                        // on the slot.
                        v.setBackgroundDrawable(targetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged slot and this slot
                        ImageView target = slot1View;
                        // The local state is the slot view that onLongPress passed to startDrag.
                        // Dropping a slot on its own corner swaps a drawable with itself and
                        // changes nothing.
                        ImageView source = (ImageView)e.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        // Both drawables are read before either is set, so neither is lost. Only
                        // the drawables move; each view keeps its matrix and scale type until
                        // ACTION_DRAG_ENDED.
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // On any drag end, dropped here or not, slot 1 goes back to CENTER_CROP
                        // and its latch clears, so the next touch recaptures a fit for the picture
                        // it now holds and earlier pans and zooms on it are dropped. Each corner
                        // listener taking part in the drag does the same for its slot.
                        slot1View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1=false;
                        break;
                }
                return true;
            }

        };
        // Slot 2's drop handler, attached to cornerImage1; it behaves like slot 1's but targets
        // slot2View and resets matrixSaved2.
        slot2DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent e) {
                final int action = e.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The drop target is always slot 2, whichever view v is.
                        ImageView target = slot2View;
                        ImageView source = (ImageView)e.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        slot2View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2=false;
                        break;
                }
                return true;
            }

        };  slot3DragListener = new View.OnDragListener() {

            // Slot 3's drop handler, attached to cornerImage2, targeting slot3View.
            @Override
            public boolean onDrag(View v, DragEvent e) {
                final int action = e.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = slot3View;
                        ImageView source = (ImageView)e.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        slot3View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Clearing matrixSaved3 makes slot 3's next touch copy its new CENTER_CROP
                        // matrix.
                        matrixSaved3=false;
                        break;
                }
                return true;
            }

        };  slot4DragListener = new View.OnDragListener() {

            // Slot 4's drop handler, attached to cornerImage3, targeting slot4View.
            @Override
            public boolean onDrag(View v, DragEvent e) {
                final int action = e.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = slot4View;
                        ImageView source = (ImageView)e.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        slot4View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4=false;
                        break;
                }
                return true;
            }

        };  slot5DragListener = new View.OnDragListener() {

            // Slot 5's drop handler, attached to cornerImage4, targeting slot5View.
            @Override
            public boolean onDrag(View v, DragEvent e) {
                final int action = e.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = slot5View;
                        ImageView source = (ImageView)e.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        slot5View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5=false;
                        break;
                }
                return true;
            }

        };
        // Slot 6's drop handler, attached to cornerImage5, targeting slot6View.
        slot6DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent e) {
                final int action = e.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = slot6View;
                        ImageView source = (ImageView)e.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        slot6View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6=false;
                        break;
                }
                return true;
            }

        };  slot7DragListener = new View.OnDragListener() {

            // Slot 7's drop handler, attached to cornerImage6, targeting slot7View.
            @Override
            public boolean onDrag(View v, DragEvent e) {
                final int action = e.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = slot7View;
                        ImageView source = (ImageView)e.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        slot7View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved7=false;
                        break;
                }
                return true;
            }

        };  slot8DragListener = new View.OnDragListener() {

            // Slot 8's drop handler, attached to cornerImage7, targeting slot8View.
            @Override
            public boolean onDrag(View v, DragEvent e) {
                final int action = e.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = slot8View;
                        ImageView source = (ImageView)e.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        slot8View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved8=false;
                        break;
                }
                return true;
            }

        };  slot9DragListener = new View.OnDragListener() {

            // Slot 9's drop handler, attached to cornerImage8, targeting slot9View.
            @Override
            public boolean onDrag(View v, DragEvent e) {
                final int action = e.getAction();
                Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = slot9View;
                        ImageView source = (ImageView)e.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        slot9View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Resets slot 9 on drag end, the same as the other eight handlers do for
                        // their slots.
                        matrixSaved9=false;
                        break;
                }
                return true;
            }
        };
        // Corner image k takes drops for slot k + 1: cornerImage for slot 1 through cornerImage8
        // for slot 9. In this class the slot views get no drag listener, so a drop is handled only
        // when it lands on a corner image.
        cornerImage.setOnDragListener(slot1DragListener);
        cornerImage1.setOnDragListener(slot2DragListener);
        cornerImage2.setOnDragListener(slot3DragListener);
        cornerImage3.setOnDragListener(slot4DragListener);
        cornerImage4.setOnDragListener(slot5DragListener);
        cornerImage5.setOnDragListener(slot6DragListener);
        cornerImage6.setOnDragListener(slot7DragListener);
        cornerImage7.setOnDragListener(slot8DragListener);
        cornerImage8.setOnDragListener(slot9DragListener);
        return rootView;

    }
    /**
     * Clears the static corner views and drag listeners. The listeners are anonymous inner classes
     * that hold this fragment, so while the static fields point at them, the fragment and its
     * views remain reachable after destruction.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        cornerImage = cornerImage1 = cornerImage2 = null;
        cornerImage3 = cornerImage4 = cornerImage5 = null;
        cornerImage6 = cornerImage7 = cornerImage8 = null;
        slot1DragListener = slot2DragListener = slot3DragListener = null;
        slot4DragListener = slot5DragListener = slot6DragListener = null;
        slot7DragListener = slot8DragListener = slot9DragListener = null;
        // System.gc() only asks for a collection; the runtime may ignore it.
        System.gc();
    }
    /**
     * Returning false makes the GestureDetector report false for ACTION_DOWN, so a slot handler's
     * answer to a first touch comes from the shared detector. The detector still starts its
     * long-press timer on that down event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings, scrolls, show-press and single taps are not acted on; the gesture detectors are used
     * only for onLongPress.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a swap drag from the slot touched last, but only when the latest event had a single
     * pointer, so holding still during a pinch does not begin a drag. The drag shadow is drawn
     * from the slot view, and the slot itself is the local state the corner drop handlers read
     * back.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        View.DragShadowBuilder shadowBuilder;
        ZoomableRelativeLayout someView;
        ClipData data;
        // Each slot handler sets lastEvent before feeding its GestureDetector, so lastEvent is
        // non-null whenever this callback runs.
        if((touchedSlot==1) && (lastEvent.getPointerCount()==1)){
            // The ClipData carries empty text; the drop handlers get what they need from the
            // local-state argument.
            data = ClipData.newPlainText("", "");
            shadowBuilder = new View.DragShadowBuilder(slot1View);
            someView=slot1View;
            // startDrag is deprecated on newer API levels but still starts the drag; flag 0 leaves
            // out the global-drag flag, so the drag stays within this app.
            slot1View.startDrag(data, shadowBuilder, someView, 0);
            slot1View.setVisibility(RelativeLayout.VISIBLE);
            // Then forwards the long press to the slot view's own onLongPress.
            someView.onLongPress(e);
        }
        else if((touchedSlot==2) && (lastEvent.getPointerCount()==1)){
            // Slots 2 to 9 repeat the same steps, with the view chosen by touchedSlot.
            data = ClipData.newPlainText("", "");
            shadowBuilder = new View.DragShadowBuilder(slot2View);
            someView=slot2View;
            slot2View.startDrag(data, shadowBuilder, someView, 0);
            slot2View.setVisibility(RelativeLayout.VISIBLE);
            someView.onLongPress(e);
        }
        else if((touchedSlot==3) && (lastEvent.getPointerCount()==1)){
            data = ClipData.newPlainText("", "");
            shadowBuilder = new View.DragShadowBuilder(slot3View);
            someView=slot3View;
            slot3View.startDrag(data, shadowBuilder, someView, 0);
            slot3View.setVisibility(RelativeLayout.VISIBLE);
            someView.onLongPress(e);
        }
        else if((touchedSlot==4) && (lastEvent.getPointerCount()==1)){
            data = ClipData.newPlainText("", "");
            shadowBuilder = new View.DragShadowBuilder(slot4View);
            someView=slot4View;
            slot4View.startDrag(data, shadowBuilder, someView, 0);
            slot4View.setVisibility(RelativeLayout.VISIBLE);
            someView.onLongPress(e);
        }
        else if((touchedSlot==5) && (lastEvent.getPointerCount()==1)){
            data = ClipData.newPlainText("", "");
            shadowBuilder = new View.DragShadowBuilder(slot5View);
            someView=slot5View;
            slot5View.startDrag(data, shadowBuilder, someView, 0);
            slot5View.setVisibility(RelativeLayout.VISIBLE);
            someView.onLongPress(e);
        }
        else if((touchedSlot==6) && (lastEvent.getPointerCount()==1)){
            data = ClipData.newPlainText("", "");
            shadowBuilder = new View.DragShadowBuilder(slot6View);
            someView=slot6View;
            slot6View.startDrag(data, shadowBuilder, someView, 0);
            slot6View.setVisibility(RelativeLayout.VISIBLE);
            someView.onLongPress(e);
        }
        else if((touchedSlot==7) && (lastEvent.getPointerCount()==1)){
            data = ClipData.newPlainText("", "");
            shadowBuilder = new View.DragShadowBuilder(slot7View);
            someView=slot7View;
            slot7View.startDrag(data, shadowBuilder, someView, 0);
            slot7View.setVisibility(RelativeLayout.VISIBLE);
            someView.onLongPress(e);
        }
        else if((touchedSlot==8) && (lastEvent.getPointerCount()==1)){
            data = ClipData.newPlainText("", "");
            shadowBuilder = new View.DragShadowBuilder(slot8View);
            someView=slot8View;
            slot8View.startDrag(data, shadowBuilder, someView, 0);
            slot8View.setVisibility(RelativeLayout.VISIBLE);
            someView.onLongPress(e);
        }
        else if((touchedSlot==9) && (lastEvent.getPointerCount()==1)) {
            data = ClipData.newPlainText("", "");
            shadowBuilder = new View.DragShadowBuilder(slot9View);
            someView=slot9View;
            slot9View.startDrag(data, shadowBuilder, someView, 0);
            slot9View.setVisibility(RelativeLayout.VISIBLE);
            someView.onLongPress(e);
        }
    }


    @Override
    public void onPause() {super.onPause();}

    /**
     * Returning false leaves all panning to the drag branch in the slot handlers.
     */
    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    // Collects the transform of a multi-touch gesture; the result is not applied
    private class ScaleListener extends  MultiTouchDetector.MultiTouchListener {
        /**
         * Focus point at the start of a multi-touch gesture. Later focus positions are measured
         * against it: a start of (100,100) and a current focus of (130,90) give a translation of
         * (30,-10).
         */
        private float focusX;
        private float focusY;
        /**
         * Span vector at the start of the gesture, the reference against which the rotation angle
         * is measured.
         */
        private AngleTracker startVector = new AngleTracker();
        /**
         * Switches that turn rotation, translation or scale factor into 0, 0 or 1 in onScale; all
         * three start enabled.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits copied into each TransformParams; nothing in this listener clamps the scale
         * factor against them.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Plain holder for one step's transform values; onScale builds a new one on each call.
         */
        private class TransformParams {
            public float translateX;
            public float translateY;
            public float scaleFactor;
            public float rotation;
            public float pivotX;
            public float pivotY;

            public float minScaleLimit;
            public float maxScaleLimit;
        }
        /**
         * Records the starting focus and span vector, then returns true to accept the gesture.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            startVector.set(detector.getCurrentSpanVector());
            return true;
        }
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // The angle comes from AngleTracker comparing the starting span vector with the
            // current one. The translation is the focus shift since onScaleBegin, and the pivot
            // stays at the starting focus.
            TransformParams params = new TransformParams();

            params.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1;
            params.rotation = rotateEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0;
            params.translateX = translateEnabled ? detector.getFocusX() - focusX : 0;
            params.translateY = translateEnabled ? detector.getFocusY() - focusY : 0;

            params.pivotX = focusX;
            params.pivotY = focusY;
            params.minScaleLimit = minScale;
            params.maxScaleLimit = maxScale;
            return false;
        }
    }

}

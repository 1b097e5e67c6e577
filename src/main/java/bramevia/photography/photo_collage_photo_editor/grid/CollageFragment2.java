/*
 * Shows a grid of nine image frames that the user can pan and pinch-zoom, and lets a long press
 * drag one frame onto a corner view to swap pictures with that corner's frame. onCreateView wires
 * the screen: it finds the frames and corner views, applies the margin and background settings
 * from CollageState, installs one touch listener per frame, and attaches one drag listener per
 * corner view. onActivityCreated and onActivityResult then load bitmaps from CollageState slots
 * into the frames. Each touch listener feeds the shared MultiTouchDetector and its own
 * GestureDetector, then edits its frame's Matrix starting from a snapshot held in a CollageState
 * matrix. The gesture fields (touchMode, touchDownPoint, midPoint, initialSpacing) are shared by
 * all frames, so only one gesture runs at a time. A long press reaches onLongPress, which starts a
 * platform drag carrying the pressed frame, and ACTION_DRAG_ENDED returns frames to CENTER_CROP so
 * their matrix is captured again on the next touch.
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
 * Implements GestureDetector.OnGestureListener so that all nine GestureDetectors report to this
 * one object. Only onLongPress does any work, and it learns which frame was pressed from
 * activeFrame rather than from the event it receives.
 */
public class CollageFragment2 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Drag listeners, one per frame. Listener N always swaps pictures with frameN, whatever view
     * it is attached to. They are created near the end of onCreateView, attached to cornerView1 to
     * cornerView9 there, and set back to null in onDestroy. They are therefore null before the
     * first view is created and after the fragment is destroyed.
     */
    public static View.OnDragListener dropListener1;
    public static View.OnDragListener dropListener2;
    public static View.OnDragListener dropListener3;
    public static View.OnDragListener dropListener4;
    public static View.OnDragListener dropListener5;
    public static View.OnDragListener dropListener6;
    public static View.OnDragListener dropListener7;
    public static View.OnDragListener dropListener8;
    public static View.OnDragListener dropListener9;
    /**
     * Number, 1 to 9, of the frame whose touch listener ran last. It stays 0 until the first
     * touch; in that case onLongPress matches no branch and returns without starting a drag.
     */
    private int activeFrame;
    /**
     * True once a frame's CENTER_CROP matrix has been copied into its matrixN and the frame
     * switched to MATRIX. The frame's drop listener clears it on ACTION_DRAG_ENDED so the next
     * ACTION_DOWN captures the matrix again. frame1Saved and frame2Saved, declared further down,
     * follow the same rule.
     */
    private boolean frame3Saved;
    private boolean frame4Saved;
    private boolean frame5Saved;
    private boolean frame6Saved;
    private boolean frame7Saved;
    private boolean frame8Saved;
    private boolean frame9Saved;
    /**
     * The nine cells of the grid. They are assigned to ImageView variables and receive
     * setScaleType and setImageBitmap calls, so ZoomableRelativeLayout is an ImageView subclass.
     * They are null until onCreateView runs, which is why bitmap loading waits for
     * onActivityCreated.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    ZoomableRelativeLayout frame7;
    ZoomableRelativeLayout frame8;
    ZoomableRelativeLayout frame9;
    /**
     * One GestureDetector per frame, all reporting to this fragment. Each one sees only the events
     * its own frame's listener passes to it, and only while the pinch detector is idle.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    private GestureDetector gestureDetector8;
    private GestureDetector gestureDetector9;
    private boolean frame1Saved;
    private boolean frame2Saved;
    /**
     * Restored to the drop target on drag exit and drag end. Nothing in this class assigns it, so
     * those restores set the target's background to null, which removes the shape_droptarget
     * highlight.
     */
    private Drawable savedBackground;
    /**
     * A single MultiTouchDetector shared by all nine frames; its callbacks go to
     * TouchScaleListener. While its isInProgress() reports true, the touched frame's
     * GestureDetector is not given that event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Drop targets looked up in onCreateView. They are public and static, and onDestroy clears
     * them together with the listeners attached to them.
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
     * The fragment's own copy of the most recent touch event, made by keepLastEvent. onLongPress
     * reads its pointer count because the event passed to onLongPress is the earlier down event,
     * which always has a single pointer.
     */
    MotionEvent lastEvent;
    /**
     * Per-frame layout params built in onCreateView: MATCH_PARENT in both directions, with
     * CollageState.maxCount pixels of margin on every side.
     */
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;
    RelativeLayout.LayoutParams params5 = null;
    RelativeLayout.LayoutParams params6 = null;
    RelativeLayout.LayoutParams params7 = null;
    RelativeLayout.LayoutParams params8 = null;
    RelativeLayout.LayoutParams params9= null;
    /**
     * Pan offset for the current ACTION_MOVE, measured from touchDownPoint and then clamped to the
     * frame. Like the other gesture fields, it is shared by all frames.
     */
    private float dragDx;
    private float dragDy;
    /**
     * The container whose background comes from CollageState: a bitmap when one is set, otherwise
     * a color.
     */
    private LinearLayout backgroundLayout;
    /**
     * Runs after onCreateView, so every frame field is already set. For each frame, a FlagState
     * flag chooses between two CollageState bitmaps. When the flag is true, the first slot is
     * loaded as it is. Otherwise the second slot is loaded only if it is non-null, and an empty
     * slot leaves the frame unchanged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Frame 1: flagA true loads bitmapSlotN; flagA false falls back to bitmapSlotA when that
        // slot holds a bitmap.
        if (FlagState.flagA ) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        // Frame 2 pairs flagB with bitmapSlotO, and otherwise uses bitmapSlotBLower.
        if (FlagState.flagB ) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        // Frame 3 pairs flagC with bitmapSlotP, and otherwise uses bitmapSlotC.
        if (FlagState.flagC ) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        // Frame 4 pairs flagD with bitmapSlotQ, and otherwise uses bitmapSlotD.
        if (FlagState.flagD) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        // Frame 5 pairs flagE with bitmapSlotR, and otherwise uses bitmapSlotE.
        if (FlagState.flagE ) {
            this.frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            this.frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            this.frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            this.frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE ) {
            this.frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            this.frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (FlagState.flagE) {
            this.frame8.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            this.frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
        if (FlagState.flagE) {
            this.frame9.setImageBitmap(CollageState.bitmapSlotV);
        } else if (CollageState.bitmapSlotI != null) {
            this.frame9.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    /**
     * Refreshes one frame after another activity returns. Request code N, from 1 to 9, selects
     * frame N. The frame is reloaded from its CollageState slot only when the result is RESULT_OK
     * and the slot is non-null. Any other request code, a cancelled result or an empty slot
     * changes nothing. The returned intent is never read, so the slot must already be filled by
     * the time this callback runs. The checks are independent ifs, but each tests a different
     * reqId, so at most one of them matches.
     */
    public void onActivityResult(int reqId, int resultId, Intent imageReturnedIntent) {
        super.onActivityResult(reqId, resultId, imageReturnedIntent);
        // Code 1 reloads frame 1 from bitmapSlotA, the same slot onActivityCreated uses when flagA
        // is false.
        if (reqId == 1 && resultId == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (reqId == 2 && resultId == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (reqId == 3 && resultId == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (reqId == 4 && resultId == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (reqId == 5 && resultId == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
            this.frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (reqId == 6 && resultId == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
            this.frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (reqId == 7 && resultId == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {
            this.frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (reqId == 8 && resultId == Activity.RESULT_OK && CollageState.bitmapSlotH != null) {
            this.frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
        if (reqId == 9 && resultId == Activity.RESULT_OK && CollageState.bitmapSlotI != null) {
            this.frame9.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    /**
     * Only delegates to the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the grid and wires it in a fixed order: look up the frames and corner views, apply
     * the background and margins, scale the zoom container, build the detectors, install the touch
     * listeners, and finally create the drop listeners and attach them to the corner views. The
     * touch listeners read scaleDetector and gestureDetectorN when a touch arrives, and those are
     * assigned earlier in this same method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nine13_fragment_layout, container, false);

        // The frames are found by ID in the inflated layout. If an ID is missing from the layout,
        // findViewById returns null and the setScaleType call below throws.
        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);
        frame8 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_8);
        frame9 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_9);

        // CENTER_CROP is each frame's starting mode. A frame's first ACTION_DOWN copies the matrix
        // CENTER_CROP produced and switches to MATRIX, and a finished drag returns the frame to
        // this mode.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The corner views are the drop targets; cornerViewN receives dropListenerN at the end of
        // this method.
        cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
        cornerView8 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner7);
        cornerView9 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner8);

        // The view with ID linny becomes backgroundLayout, whose background is chosen just below.
        backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);

        // With no bitmap in bitmapSlotX, CollageState.selectedIndex is applied as a color int.
        // Otherwise the bitmap is wrapped in a BitmapDrawable built with this fragment's
        // resources, so it is scaled for the screen density.
        if (CollageState.bitmapSlotX == null) {
            this.backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // Each frame gets its own LayoutParams object filling its parent; no params instance is
        // shared between two views.
        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params9= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        // setMargins takes pixels. For example, with maxCount at 12, every frame is inset 12 px on
        // each side of the area it would otherwise fill, so its visible width shrinks by 24 px.
        params1.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
        params5.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
        params6.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
        params7.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
        params8.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
        params9.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);

        // The params only take effect once set on each frame; the margins above change nothing
        // until this point.
        this.frame1.setLayoutParams(params1);
        this.frame2.setLayoutParams(params2);
        this.frame3.setLayoutParams(params3);
        this.frame4.setLayoutParams(params4);
        this.frame5.setLayoutParams(params5);
        this.frame6.setLayoutParams(params6);
        this.frame7.setLayoutParams(params7);
        this.frame8.setLayoutParams(params8);
        this.frame9.setLayoutParams(params9);
        // The container holding the grid is scaled uniformly by HomeActivity.zoomScale. A value of
        // 1 leaves it at its natural size, and 0.5 halves it around the view's pivot, which
        // defaults to its center.
        LinearLayout zoom = (LinearLayout) view.findViewById(R.id.zoming);
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);
        // TouchScaleListener receives the shared detector's pinch callbacks; it is described at
        // its class below.
        scaleDetector = new MultiTouchDetector(new TouchScaleListener());
        // GestureDetector(OnGestureListener) is the deprecated constructor, which binds to the
        // calling thread's Looper. onCreateView runs on the main thread, which has one, so
        // long-press timing works.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);
        gestureDetector9 = new GestureDetector(this);
        // Touch pipeline for frame 1; frames 2 to 9 repeat it with their own matrix and snapshot.
        // It records activeFrame and a copy of the event, feeds the detectors, and clears text and
        // sticker selection. It then updates matrix1 according to the touch phase and applies
        // matrix1 to the view on every event, including ones the switch ignores.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 1;
                ImageView view = (ImageView) v;
                // onLongPress fires later from the GestureDetector's timer, and reads this copy to
                // see how many pointers were down in the most recent event.
                keepLastEvent(event);
                // The shared pinch detector sees every event of every frame, before the
                // GestureDetector does.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // isInProgress() decides whether this event reaches gestureDetector1;
                // multiTouchUsed carries that decision into the return value.
                boolean multiTouchUsed = scaleDetector.isInProgress();

                if (!multiTouchUsed) {
                    multiTouchUsed |= gestureDetector1.onTouchEvent(event);
                }
                // Touching a frame deselects the selected text overlay when
                // TextActivity.targetMode is 3, and the selected sticker when
                // StickersAct.stickerMode is 3. The null checks skip the call while those static
                // references are unset.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if ( StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking with ACTION_MASK strips the pointer-index bits, so a second finger
                // arrives as ACTION_POINTER_DOWN whatever its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch only: copy the matrix CENTER_CROP computed, then switch to
                        // MATRIX. The image keeps its on-screen position instead of jumping to the
                        // identity position when the scale type changes.
                        if (!frame1Saved) {
                            Matrix currentMatrix = frame1.getImageMatrix();
                            matrix1.set(currentMatrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            frame1Saved = true;
                        }
                        // CollageState.matrixC is the snapshot at gesture start. Every ACTION_MOVE
                        // restarts from it and applies the total offset from touchDownPoint, so
                        // the offsets from successive moves are never added up twice.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(matrix1);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;

                    // A second finger turns the gesture into a zoom. The starting finger spacing
                    // and the pivot are recorded, and the snapshot is refreshed so that any
                    // one-finger pan done so far becomes the base of the zoom.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixC.set(matrix1);
                        midPoint(midPoint, event);
                        touchMode = ZOOM;
                        // pointerCoords holds, in order, x of pointer 0, x of pointer 1, y of
                        // pointer 0 and y of pointer 1, as at the moment the second finger landed.
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    // Lifting one of two fingers ends the zoom. touchMode becomes NONE, so the
                    // remaining finger's moves change nothing until a new ACTION_DOWN starts a
                    // drag.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because its intrinsic size gives the scaled
                        // image bounds used by the clamps; with no image, the move is ignored.
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            // The snapshot is restored before its values are read. translateX,
                            // translateY and the image size therefore describe the position at
                            // gesture start, not after the previous move.
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            // Scaled image size on screen is the scale entry times the intrinsic
                            // size; for example, 0.5 × 1200 px gives 600 px. This code only ever
                            // scales and translates the matrix, so these entries hold the plain
                            // scale.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            // Left-edge clamp: the image's left edge may not move to the right of
                            // the view's left edge. For example, translateX −50 with dragDx 80
                            // gives 30 > 0, so dragDx becomes 50 and the edge lands exactly at 0.
                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }

                            // Right-edge clamp. Example: view width 400, imageWidth 600,
                            // translateX −150 and dragDx −100 give a right edge at 350 < 400, so
                            // dragDx becomes 400 + 150 − 600 = −50. When the image is narrower
                            // than the view, this check runs second and wins, putting the image's
                            // right edge on the view's right edge.
                            if (translateX + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - translateX - imageWidth;
                            }

                            // The same two clamps are applied vertically against the view height.
                            // As with X, the bottom check runs second and wins when the image is
                            // shorter than the view.
                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }

                            if (translateY + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - translateY - imageHeight;
                            }
                            // postTranslate applies to the snapshot just restored, so the result
                            // is the snapshot plus the clamped offset from the down point.
                            matrix1.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            // A spacing of 10 px or less is ignored, leaving the matrix as it
                            // stood after the previous move.
                            if (newDist > 10f) {
                                matrix1.set(CollageState.matrixC);
                                // The scale is the ratio to the spacing at ACTION_POINTER_DOWN,
                                // applied to the snapshot, so it is relative to the gesture start.
                                // Example: 100 px at the start and 200 px now give 2; with a
                                // snapshot scale of 5, the product 10 exceeds MAX_ZOOM 9.5, so the
                                // scale becomes 1.9. With a snapshot of 0.5 and a ratio of 0.5,
                                // the product 0.25 is under MIN_ZOOM 0.3, so the scale becomes
                                // 0.6.
                                float scale = newDist / initialSpacing;
                                float currentMatrixValues[] = new float[9];
                                matrix1.getValues(currentMatrixValues);
                                float currentScale = currentMatrixValues[Matrix.MSCALE_X];
                                if (scale * currentScale > MAX_ZOOM) {
                                    scale = MAX_ZOOM / currentScale;
                                } else if (scale * currentScale < MIN_ZOOM) {
                                    scale = MIN_ZOOM / currentScale;
                                }
                                // Scaling about the midpoint recorded at ACTION_POINTER_DOWN keeps
                                // that point fixed on screen. The pan clamps are not applied on
                                // this path, so zooming out can leave the image smaller than the
                                // frame.
                                matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                // Applied on every event, including ACTION_DOWN and ACTION_POINTER_UP, where the
                // matrix is unchanged.
                view.setImageMatrix(matrix1);
                // When the scale detector or gesture detector has claimed the event, true is
                // returned. Otherwise the result of the scale detector's call above is returned.
                return multiTouchUsed ? multiTouchUsed : multiTouchHandled;
            }
        });
        // Frame 2 runs the frame 1 pipeline against matrix2, with CollageState.matrixD as its
        // gesture-start snapshot and gestureDetector2 for long presses.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean multiTouchUsed = scaleDetector.isInProgress();

                if (!multiTouchUsed) {
                    multiTouchUsed |= gestureDetector2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if ( StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // As for frame 1, the CENTER_CROP matrix is captured once, then reused
                        // until a drag end clears frame2Saved.
                        if (!frame2Saved) {
                            Matrix currentMatrix = frame2.getImageMatrix();
                            matrix2.set(currentMatrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            frame2Saved = true;
                        }
                        // Records 2 in HomeActivity.gridIndex, then snapshots matrix2 into matrixD
                        // for the moves that follow.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrix2);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixD.set(matrix2);
                        midPoint(midPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }

                            // Example for this frame: view width 300, imageWidth 450, translateX
                            // −100 and dragDx −80 give a right edge at 270 < 300, so dragDx
                            // becomes 300 + 100 − 450 = −50 and the right edges line up.
                            if (translateX + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - translateX - imageWidth;
                            }

                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }

                            if (translateY + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - translateY - imageHeight;
                            }

                            matrix2.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix2.set(CollageState.matrixD);
                                float scale = newDist / initialSpacing;
                                float currentMatrixValues[] = new float[9];
                                matrix2.getValues(currentMatrixValues);
                                float currentScale = currentMatrixValues[Matrix.MSCALE_X];
                                if (scale * currentScale > MAX_ZOOM) {
                                    scale = MAX_ZOOM / currentScale;
                                } else if (scale * currentScale < MIN_ZOOM) {
                                    scale = MIN_ZOOM / currentScale;
                                }
                                // The pivot stays at the midpoint captured when the second finger
                                // landed; it does not follow the fingers as they move.
                                matrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(matrix2);
                return multiTouchUsed ? multiTouchUsed : multiTouchHandled;
            }
        });
        // Frame 3 follows the same pipeline with matrix3, snapshot CollageState.matrixE and
        // gestureDetector3.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean multiTouchUsed = scaleDetector.isInProgress();

                if (!multiTouchUsed) {
                    multiTouchUsed |= gestureDetector3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if ( StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame3Saved) {
                            Matrix currentMatrix = frame3.getImageMatrix();
                            matrix3.set(currentMatrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            frame3Saved = true;
                        }
                        // Frames 3 to 9 each write 2 into HomeActivity.gridIndex on ACTION_DOWN,
                        // the same value frame 2 writes.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(matrix3);
                        touchDownPoint.set(event.getX(), event.getY());
                        // Setting DRAG here means any one-finger move after the down pans the
                        // image.
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixE.set(matrix3);
                        midPoint(midPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }

                            if (translateX + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - translateX - imageWidth;
                            }

                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }

                            if (translateY + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - translateY - imageHeight;
                            }

                            matrix3.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix3.set(CollageState.matrixE);
                                // Example: fingers 80 px apart at the start and 40 px apart now
                                // give 0.5. With a snapshot scale of 0.8, the product 0.4 is still
                                // above MIN_ZOOM, so 0.5 is kept.
                                float scale = newDist / initialSpacing;
                                float currentMatrixValues[] = new float[9];
                                matrix3.getValues(currentMatrixValues);
                                float currentScale = currentMatrixValues[Matrix.MSCALE_X];
                                if (scale * currentScale > MAX_ZOOM) {
                                    scale = MAX_ZOOM / currentScale;
                                } else if (scale * currentScale < MIN_ZOOM) {
                                    scale = MIN_ZOOM / currentScale;
                                }
                                matrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(matrix3);
                return multiTouchUsed ? multiTouchUsed : multiTouchHandled;
            }
        });
        // Frame 4 uses matrix4 with snapshot CollageState.matrixF and gestureDetector4; otherwise
        // it behaves as frame 1.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean multiTouchUsed = scaleDetector.isInProgress();

                if (!multiTouchUsed) {
                    multiTouchUsed |= gestureDetector4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if ( StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame4Saved) {
                            Matrix currentMatrix = frame4.getImageMatrix();
                            matrix4.set(currentMatrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            frame4Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(matrix4);
                        // touchDownPoint is shared by all frames and is reset by whichever frame
                        // received the latest ACTION_DOWN, so offsets are always measured from
                        // that frame's down point.
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixF.set(matrix4);
                        midPoint(midPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // The offset is the total finger travel since ACTION_DOWN, not the
                            // change since the last move, because the matrix was just reset to its
                            // snapshot.
                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }

                            if (translateX + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - translateX - imageWidth;
                            }

                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }

                            if (translateY + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - translateY - imageHeight;
                            }

                            matrix4.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix4.set(CollageState.matrixF);
                                float scale = newDist / initialSpacing;
                                float currentMatrixValues[] = new float[9];
                                matrix4.getValues(currentMatrixValues);
                                float currentScale = currentMatrixValues[Matrix.MSCALE_X];
                                if (scale * currentScale > MAX_ZOOM) {
                                    scale = MAX_ZOOM / currentScale;
                                } else if (scale * currentScale < MIN_ZOOM) {
                                    scale = MIN_ZOOM / currentScale;
                                }
                                matrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(matrix4);
                return multiTouchUsed ? multiTouchUsed : multiTouchHandled;
            }
        });
        // Frame 5 uses matrix5 with snapshot CollageState.matrixG and gestureDetector5.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean multiTouchUsed = scaleDetector.isInProgress();

                if (!multiTouchUsed) {
                    multiTouchUsed |= gestureDetector5.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if ( StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame5Saved) {
                            Matrix currentMatrix = frame5.getImageMatrix();
                            matrix5.set(currentMatrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            frame5Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(matrix5);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        // Refreshing matrixG here means the zoom below starts from wherever the
                        // one-finger pan left the image.
                        CollageState.matrixG.set(matrix5);
                        midPoint(midPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            matrix5.set(CollageState.matrixG);
                            matrix5.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }

                            // When the scaled image is exactly as wide as the view, with
                            // translateX 0 and any dragDx, the two horizontal clamps force dragDx
                            // to 0 and the image cannot move sideways.
                            if (translateX + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - translateX - imageWidth;
                            }

                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }

                            if (translateY + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - translateY - imageHeight;
                            }

                            matrix5.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix5.set(CollageState.matrixG);
                                float scale = newDist / initialSpacing;
                                float currentMatrixValues[] = new float[9];
                                matrix5.getValues(currentMatrixValues);
                                float currentScale = currentMatrixValues[Matrix.MSCALE_X];
                                if (scale * currentScale > MAX_ZOOM) {
                                    scale = MAX_ZOOM / currentScale;
                                } else if (scale * currentScale < MIN_ZOOM) {
                                    scale = MIN_ZOOM / currentScale;
                                }
                                matrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(matrix5);
                return multiTouchUsed ? multiTouchUsed : multiTouchHandled;
            }
        });
        // Frame 6 uses matrix6 with snapshot CollageState.matrixH and gestureDetector6.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean multiTouchUsed = scaleDetector.isInProgress();

                if (!multiTouchUsed) {
                    multiTouchUsed |= gestureDetector6.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if ( StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame6Saved) {
                            Matrix currentMatrix = frame6.getImageMatrix();
                            matrix6.set(currentMatrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            frame6Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(matrix6);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixH.set(matrix6);
                        midPoint(midPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            matrix6.set(CollageState.matrixH);
                            matrix6.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }

                            if (translateX + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - translateX - imageWidth;
                            }

                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }

                            // Vertical example: view height 500, imageHeight 800, translateY −200
                            // and dragDy −150 give a bottom edge at 450 < 500, so dragDy becomes
                            // 500 + 200 − 800 = −100.
                            if (translateY + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - translateY - imageHeight;
                            }

                            matrix6.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix6.set(CollageState.matrixH);
                                float scale = newDist / initialSpacing;
                                float currentMatrixValues[] = new float[9];
                                matrix6.getValues(currentMatrixValues);
                                float currentScale = currentMatrixValues[Matrix.MSCALE_X];
                                // The upper bound is checked first. When the product is within 0.3
                                // to 9.5, neither branch runs and the raw finger ratio is applied.
                                if (scale * currentScale > MAX_ZOOM) {
                                    scale = MAX_ZOOM / currentScale;
                                } else if (scale * currentScale < MIN_ZOOM) {
                                    scale = MIN_ZOOM / currentScale;
                                }
                                matrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(matrix6);
                return multiTouchUsed ? multiTouchUsed : multiTouchHandled;
            }
        });
        // Frame 7 uses matrix7 with snapshot CollageState.matrixI and gestureDetector7.
        frame7.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean multiTouchUsed = scaleDetector.isInProgress();

                if (!multiTouchUsed) {
                    multiTouchUsed |= gestureDetector7.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if ( StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame7Saved) {
                            Matrix currentMatrix = frame7.getImageMatrix();
                            matrix7.set(currentMatrix);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            frame7Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(matrix7);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        // The snapshot is refreshed when the second finger lands, so a pan made
                        // with one finger is kept as the base of the zoom.
                        CollageState.matrixI.set(matrix7);
                        midPoint(midPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            matrix7.set(CollageState.matrixI);
                            matrix7.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }

                            if (translateX + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - translateX - imageWidth;
                            }

                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }

                            if (translateY + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - translateY - imageHeight;
                            }

                            // The clamped offset is applied once per move; the next move starts
                            // again from matrixI.
                            matrix7.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix7.set(CollageState.matrixI);
                                float scale = newDist / initialSpacing;
                                float currentMatrixValues[] = new float[9];
                                matrix7.getValues(currentMatrixValues);
                                float currentScale = currentMatrixValues[Matrix.MSCALE_X];
                                if (scale * currentScale > MAX_ZOOM) {
                                    scale = MAX_ZOOM / currentScale;
                                } else if (scale * currentScale < MIN_ZOOM) {
                                    scale = MIN_ZOOM / currentScale;
                                }
                                matrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(matrix7);
                return multiTouchUsed ? multiTouchUsed : multiTouchHandled;
            }
        });
        // Frame 8 uses matrix8 with snapshot CollageState.matrixJ and gestureDetector8.
        frame8.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 8;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean multiTouchUsed = scaleDetector.isInProgress();

                if (!multiTouchUsed) {
                    multiTouchUsed |= gestureDetector8.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if ( StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame8Saved) {
                            Matrix currentMatrix = frame8.getImageMatrix();
                            matrix8.set(currentMatrix);
                            frame8.setScaleType(ImageView.ScaleType.MATRIX);
                            frame8Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixJ.set(matrix8);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixJ.set(matrix8);
                        midPoint(midPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        // Filling pointerCoords reads pointers 0 and 1, which ACTION_POINTER_DOWN
                        // guarantees exist.
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            matrix8.set(CollageState.matrixJ);
                            matrix8.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }

                            if (translateX + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - translateX - imageWidth;
                            }

                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }

                            if (translateY + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - translateY - imageHeight;
                            }

                            matrix8.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix8.set(CollageState.matrixJ);
                                float scale = newDist / initialSpacing;
                                float currentMatrixValues[] = new float[9];
                                matrix8.getValues(currentMatrixValues);
                                float currentScale = currentMatrixValues[Matrix.MSCALE_X];
                                if (scale * currentScale > MAX_ZOOM) {
                                    scale = MAX_ZOOM / currentScale;
                                } else if (scale * currentScale < MIN_ZOOM) {
                                    scale = MIN_ZOOM / currentScale;
                                }
                                // Example: with a pivot at (150, 150) and a scale of 2, a point at
                                // (200, 150) moves to (250, 150), while the pivot itself stays
                                // put.
                                matrix8.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(matrix8);
                return multiTouchUsed ? multiTouchUsed : multiTouchHandled;
            }
        });
        // Frame 9 uses matrix9 with snapshot CollageState.matrixK and gestureDetector9; it
        // completes the set of nine identical listeners.
        frame9.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 9;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);


                boolean multiTouchUsed = scaleDetector.isInProgress();

                if (!multiTouchUsed) {
                    multiTouchUsed |= gestureDetector9.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if ( StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first touch on frame 9 captures its CENTER_CROP matrix, exactly as
                        // frames 1 to 8 do.
                        if (!frame9Saved) {
                            Matrix currentMatrix = frame9.getImageMatrix();
                            matrix9.set(currentMatrix);
                            frame9.setScaleType(ImageView.ScaleType.MATRIX);
                            frame9Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixK.set(matrix9);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixK.set(matrix9);
                        midPoint(midPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            matrix9.set(CollageState.matrixK);
                            matrix9.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchDownPoint.x;
                            dragDy = event.getY() - touchDownPoint.y;

                            if (translateX + dragDx > 0) {
                                dragDx = -translateX;
                            }

                            if (translateX + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - translateX - imageWidth;
                            }

                            if (translateY + dragDy > 0) {
                                dragDy = -translateY;
                            }

                            if (translateY + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - translateY - imageHeight;
                            }

                            // After this, matrix9 equals matrixK shifted by the clamped offset,
                            // and it is applied to the view below.
                            matrix9.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix9.set(CollageState.matrixK);
                                float scale = newDist / initialSpacing;
                                float currentMatrixValues[] = new float[9];
                                matrix9.getValues(currentMatrixValues);
                                float currentScale = currentMatrixValues[Matrix.MSCALE_X];
                                if (scale * currentScale > MAX_ZOOM) {
                                    scale = MAX_ZOOM / currentScale;
                                } else if (scale * currentScale < MIN_ZOOM) {
                                    scale = MIN_ZOOM / currentScale;
                                }
                                matrix9.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(matrix9);
                return multiTouchUsed ? multiTouchUsed : multiTouchHandled;
            }
        });
        // Drop handler for frame 1, attached to cornerView1. It returns true for every event,
        // including ACTION_DRAG_STARTED, which keeps it registered for the rest of each drag and
        // so for ACTION_DRAG_ENDED. On ACTION_DROP it swaps drawables between frame1 and the frame
        // that onLongPress passed as local state.
        dropListener1 = new View.OnDragListener() {
            public boolean onDrag(View target, DragEvent event) {
                ImageView oldImage;
                ImageView newImage;
                Drawable oldDrawable;
                Drawable newDrawable;

                // shape_droptarget is the highlight shown on the corner view while the dragged
                // frame hovers over it.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // setBackgroundDrawable is the older API; it is used here on every API
                        // level, unlike the version check in onCreateView.
                        target.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        target.setBackgroundDrawable(savedBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        oldImage = frame1;
                        // The local state is the frame passed to startDrag in onLongPress, so this
                        // cast holds for drags started there. Dragging frame1 onto this target
                        // swaps frame1 with itself and changes nothing visible.
                        newImage = (ImageView) event.getLocalState();

                        oldDrawable = oldImage.getDrawable();
                        newDrawable = newImage.getDrawable();

                        // Both drawables are read before either is set, so the exchange needs no
                        // temporary. An empty frame's null drawable is swapped too, which leaves
                        // the other frame empty.
                        newImage.setImageDrawable(oldDrawable);
                        oldImage.setImageDrawable(newDrawable);
                        break;

                    // ACTION_DRAG_ENDED reaches every listener that accepted ACTION_DRAG_STARTED,
                    // whether or not the drop landed on it. Each such listener returns its frame
                    // to CENTER_CROP, dropping its pan and zoom. Clearing frame1Saved makes the
                    // next ACTION_DOWN copy the fresh CENTER_CROP matrix. The case falls through
                    // into default, which only breaks.
                    case DragEvent.ACTION_DRAG_ENDED:
                        target.setBackgroundDrawable(savedBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame1Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as dropListener1, for frame2 and cornerView2.
        dropListener2 = new View.OnDragListener() {
            public boolean onDrag(View target, DragEvent event) {
                ImageView oldImage;
                ImageView newImage;
                Drawable oldDrawable;
                Drawable newDrawable;

                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        target.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        target.setBackgroundDrawable(savedBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        oldImage = frame2;
                        // getLocalState returns the object given to startDrag, so the dragged
                        // frame is swapped with frame2 without reading any clip data.
                        newImage = (ImageView) event.getLocalState();

                        oldDrawable = oldImage.getDrawable();
                        newDrawable = newImage.getDrawable();

                        newImage.setImageDrawable(oldDrawable);
                        oldImage.setImageDrawable(newDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        target.setBackgroundDrawable(savedBackground);
                        // The drag ending resets frame 2 as well, so it is back in CENTER_CROP
                        // even if it took no part in the drag.
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame2Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as dropListener1, for frame3 and cornerView3.
        dropListener3 = new View.OnDragListener() {
            public boolean onDrag(View target, DragEvent event) {
                ImageView oldImage;
                ImageView newImage;
                Drawable oldDrawable;
                Drawable newDrawable;

                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        target.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        target.setBackgroundDrawable(savedBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        oldImage = frame3;
                        newImage = (ImageView) event.getLocalState();

                        oldDrawable = oldImage.getDrawable();
                        newDrawable = newImage.getDrawable();

                        // After the drop, the dragged frame shows frame3's old picture and frame3
                        // shows the dragged one.
                        newImage.setImageDrawable(oldDrawable);
                        oldImage.setImageDrawable(newDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        target.setBackgroundDrawable(savedBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame3Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as dropListener1, for frame4 and cornerView4.
        dropListener4 = new View.OnDragListener() {
            public boolean onDrag(View target, DragEvent event) {
                ImageView oldImage;
                ImageView newImage;
                Drawable oldDrawable;
                Drawable newDrawable;

                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        target.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        target.setBackgroundDrawable(savedBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        oldImage = frame4;
                        newImage = (ImageView) event.getLocalState();

                        oldDrawable = oldImage.getDrawable();
                        newDrawable = newImage.getDrawable();

                        // Only the drawables move; the frames keep their own matrices until
                        // ACTION_DRAG_ENDED resets them to CENTER_CROP.
                        newImage.setImageDrawable(oldDrawable);
                        oldImage.setImageDrawable(newDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        target.setBackgroundDrawable(savedBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame4Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as dropListener1, for frame5 and cornerView5.
        dropListener5 = new View.OnDragListener() {
            public boolean onDrag(View target, DragEvent event) {
                ImageView oldImage;
                ImageView newImage;
                Drawable oldDrawable;
                Drawable newDrawable;

                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        target.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        target.setBackgroundDrawable(savedBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        oldImage = frame5;
                        newImage = (ImageView) event.getLocalState();

                        oldDrawable = oldImage.getDrawable();
                        newDrawable = newImage.getDrawable();

                        newImage.setImageDrawable(oldDrawable);
                        oldImage.setImageDrawable(newDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        // Exiting or ending the drag restores savedBackground, so the highlight
                        // set on ACTION_DRAG_ENTERED is removed.
                        target.setBackgroundDrawable(savedBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame5Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as dropListener1, for frame6 and cornerView6.
        dropListener6 = new View.OnDragListener() {
            public boolean onDrag(View target, DragEvent event) {
                ImageView oldImage;
                ImageView newImage;
                Drawable oldDrawable;
                Drawable newDrawable;

                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        target.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        target.setBackgroundDrawable(savedBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        oldImage = frame6;
                        newImage = (ImageView) event.getLocalState();

                        oldDrawable = oldImage.getDrawable();
                        newDrawable = newImage.getDrawable();

                        newImage.setImageDrawable(oldDrawable);
                        oldImage.setImageDrawable(newDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        target.setBackgroundDrawable(savedBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Clearing the flag means the next ACTION_DOWN on frame 6 captures the
                        // matrix CENTER_CROP computes for whichever drawable it now holds.
                        frame6Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as dropListener1, for frame7 and cornerView7.
        dropListener7 = new View.OnDragListener() {
            public boolean onDrag(View target, DragEvent event) {
                ImageView oldImage;
                ImageView newImage;
                Drawable oldDrawable;
                Drawable newDrawable;

                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        target.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        target.setBackgroundDrawable(savedBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        oldImage = frame7;
                        newImage = (ImageView) event.getLocalState();

                        oldDrawable = oldImage.getDrawable();
                        newDrawable = newImage.getDrawable();

                        newImage.setImageDrawable(oldDrawable);
                        oldImage.setImageDrawable(newDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        target.setBackgroundDrawable(savedBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame7Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as dropListener1, for frame8 and cornerView8.
        dropListener8 = new View.OnDragListener() {
            public boolean onDrag(View target, DragEvent event) {
                ImageView oldImage;
                ImageView newImage;
                Drawable oldDrawable;
                Drawable newDrawable;

                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        target.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        target.setBackgroundDrawable(savedBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        oldImage = frame8;
                        newImage = (ImageView) event.getLocalState();

                        oldDrawable = oldImage.getDrawable();
                        newDrawable = newImage.getDrawable();

                        newImage.setImageDrawable(oldDrawable);
                        oldImage.setImageDrawable(newDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        target.setBackgroundDrawable(savedBackground);
                        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame8Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as dropListener1, for frame9 and cornerView9.
        dropListener9 = new View.OnDragListener() {
            public boolean onDrag(View target, DragEvent event) {
                ImageView oldImage;
                ImageView newImage;
                Drawable oldDrawable;
                Drawable newDrawable;

                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        target.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        target.setBackgroundDrawable(savedBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        oldImage = frame9;
                        newImage = (ImageView) event.getLocalState();

                        oldDrawable = oldImage.getDrawable();
                        newDrawable = newImage.getDrawable();

                        newImage.setImageDrawable(oldDrawable);
                        oldImage.setImageDrawable(newDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        target.setBackgroundDrawable(savedBackground);
                        frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame9Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Each corner view gets the listener for its own frame; a drop on cornerView3, for
        // example, swaps with frame3.
        cornerView1.setOnDragListener(dropListener1);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);
        cornerView7.setOnDragListener(dropListener7);
        cornerView8.setOnDragListener(dropListener8);
        cornerView9.setOnDragListener( dropListener9);

        return view;
    }

    /**
     * Clears the static corner views and drop listeners. The listeners are anonymous classes
     * holding this fragment, so leaving them in static fields would keep the destroyed fragment
     * and its views reachable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        cornerView7 = cornerView8 = cornerView9 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        dropListener7 = dropListener8 = dropListener9 = null;
        // Explicitly invoke the Garbage Collector by a call of System.gc().
        System.gc();
    }

    /**
     * Returns false. The GestureDetector schedules long-press detection on the down event before
     * it asks this callback, so a long press is still reported.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings are not handled; dragging a picture works through onLongPress and the platform drag.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Called by whichever frame's GestureDetector saw a held press. activeFrame chooses the frame,
     * and lastEvent must show exactly one pointer, so a press that has turned into a pinch starts
     * no drag. The frame is passed both as the shadow source and as the local state, and the drop
     * listeners read the local state to find the dragged image.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        ZoomableRelativeLayout targetFrame = null;
        if ((activeFrame == 1) && (lastEvent.getPointerCount() == 1)) {
            // The drop listeners read only the local state; the clip data is an empty plain-text
            // item.
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            // The source frame stays visible during the drag, while the shadow is drawn from it.
            frame1.setVisibility(View.VISIBLE);
            targetFrame = frame1;
        } else if ((activeFrame == 2) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            targetFrame = frame2;
        } else if ((activeFrame == 3) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            targetFrame = frame3;
        } else if ((activeFrame == 4) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            targetFrame = frame4;

        } else if ((activeFrame == 5) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            targetFrame = frame5;
        } else if ((activeFrame == 6) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            targetFrame = frame6;
        } else if ((activeFrame == 7) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            targetFrame = frame7;
        } else if ((activeFrame == 8) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame8);
            frame8.startDrag(data, shadowBuilder, frame8, 0);
            frame8.setVisibility(View.VISIBLE);
            targetFrame = frame8;
        } else if ((activeFrame == 9) && (lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame9);
            frame9.startDrag(data, shadowBuilder, frame9, 0);
            frame9.setVisibility(View.VISIBLE);
            targetFrame = frame9;
        } else {
            return;
        }
        // After the drag starts, the frame's own onLongPress also receives the original down
        // event.
        targetFrame.onLongPress(event);
    }

    /**
     * Show-press feedback is not used.
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Returning false leaves single taps unconsumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Only delegates; nothing is paused or saved here.
     */
    public void onPause() {
        super.onPause();
    }

    /**
     * Returning false leaves panning to the ACTION_MOVE handling in the frame listeners.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    // -----------------------------------------------
    // Code for frame zooming and panning

    /** Mode constants */
    private static final int NONE = 0;
    /**
     * touchMode values: DRAG after ACTION_DOWN, ZOOM after a second finger lands, NONE after one
     * of two fingers lifts.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /** Zoom constants */
    private static final float MIN_ZOOM = 0.3f;
    /**
     * Bounds on the matrix's X scale, checked only during a pinch move; panning and the initial
     * CENTER_CROP matrix are not limited by them.
     */
    private static final float MAX_ZOOM = 9.5f;

    /** Current mode */
    int touchMode = NONE;

    /** Pointer coordinates */
    float[] pointerCoords = null;

    /** Distance between two fingers */
    float initialSpacing = 1f;
    /**
     * lastSpacing and lastScale start at 0 and are not changed anywhere in this class.
     */
    float lastSpacing = 0f;

    float lastScale = 0f;

    /** Points for drag/pan */
    PointF touchDownPoint = new PointF();
    /**
     * Pinch pivot, set at ACTION_POINTER_DOWN and reused for every zoom move of that gesture.
     */
    PointF midPoint = new PointF();
    /**
     * Live image matrix for each frame. It starts as the identity and is overwritten with the
     * CENTER_CROP matrix on the frame's first ACTION_DOWN; after that, the frame's listener is the
     * only code that changes it.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    private Matrix matrix6 = new Matrix();
    private Matrix matrix7 = new Matrix();
    private Matrix matrix8 = new Matrix();
    private Matrix matrix9= new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused by all nine pan handlers. Its nine entries follow
     * Matrix index constants such as MTRANS_X and MSCALE_X.
     */
    private float[] matrixValues = new float[9];
    /**
     * Scratch values read from the snapshot during a pan: the translation and the scaled image
     * size, in view pixels.
     */
    float translateX = 0f;
    float translateY = 0f;
    float imageWidth = 0f;
    float imageHeight = 0f;

    /** Zoom pivot for 2 fingers: half of their summed coordinates */
    private void midPoint(PointF midPoint, MotionEvent event) {
        // Example: fingers at (100, 200) and (300, 400) give a pivot of (200, 300). Both pointer
        // indices 0 and 1 must exist, which ACTION_POINTER_DOWN ensures.
        midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
    /**
     * The framework recycles the MotionEvent passed to onTouch after dispatch, so a copy is taken
     * with obtain. The previous copy is recycled first, so only one copy is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /** Distance between 2 points */
    private float spacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1. For example, (100, 200) and (400, 600) give
        // sqrt(300² + 400²) = 500. Both pointers must be present.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Receives pinch callbacks from the shared MultiTouchDetector. onScaleBegin stores the focus
     * and the span vector at the start; onScale builds a Transform relative to them and returns
     * false.
     */
    private class TouchScaleListener extends MultiTouchDetector.MultiTouchListener
    {
        /**
         * Holds the starting span vector, so that AngleTracker.getAngle can compare the current
         * span against it.
         */
        private AngleTracker rotationTracker = new AngleTracker();
        private float focusX;
        private float focusY;

        /**
         * Switches read by onScale when it fills in each Transform field.
         */
        public boolean scaleEnabled = true;
        public boolean translateEnabled = true;
        public boolean rotateEnabled = true;

        /**
         * Scale bounds copied into each Transform as minLimit and maxLimit.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Returning true accepts the pinch. The stored focus becomes the pivot and the translation
         * origin for every onScale call of this gesture.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector)
        {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            rotationTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector)
        {
            // A new Transform is built for each callback.
            Transform t = new Transform();

            // Scale the object.
            t.scale = (rotateEnabled) ? detector.getScaleFactor() : 1f;

            // Calculate the rotation.
            t.rotation = (scaleEnabled) ? AngleTracker.getAngle(rotationTracker, detector.getCurrentSpanVector()) : 0f;

            // Calculate the translation.
            t.dx = (translateEnabled) ? detector.getFocusX() - focusX : 0f;
            // Translation is the focus shift since onScaleBegin. For example, a focus of (100,
            // 100) at the start and (130, 90) now gives dx 30 and dy −10.
            t.dy = (translateEnabled) ? detector.getFocusY() - focusY : 0f;

            t.pivotX = focusX;
            t.pivotY = focusY;

            t.minLimit = minScale;
            t.maxLimit = maxScale;

            return false;
        }
    }
    /**
     * Holder for one pinch step: rotation, scale factor, pivot and offset in pixels, plus the
     * scale limits taken from the listener.
     */
    private class Transform {
        public float rotation;
        public float scale; // factor
        public float pivotX; // px
        public float pivotY; // px
        public float dx; // px
        public float dy; // px
        public float minLimit;
        public float maxLimit;
    }
}

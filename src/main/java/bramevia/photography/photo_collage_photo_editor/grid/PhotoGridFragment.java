/*
 * Shows nine photo cells in a grid. Each cell's picture can be panned with one finger and
 * pinch-zoomed with two, and a long press drags it onto a corner view to swap pictures between two
 * cells. onCreateView binds the views, applies the background, margins and zoom held in shared
 * static state, and installs a touch listener per cell and a drag listener per corner.
 * onActivityCreated and onActivityResult then load bitmaps from CollageState into the cells. Each
 * touch listener records the active cell before feeding its GestureDetector, whose shared
 * long-press callback starts the drag. The gesture fields (start point, centroid, mode) are shared
 * by all nine cells.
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
 * Implements GestureDetector.OnGestureListener itself, so all nine detectors created in
 * onCreateView call back into this one object. Only onLongPress has behavior. It cannot tell from
 * its arguments which cell fired, so it relies on activeSlot, which each touch listener writes
 * before handing the event to its detector.
 */
public class PhotoGridFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Outermost layout of the inflated view. onCreateView paints it either with a solid color or
     * with a bitmap drawable, depending on whether CollageState holds a background bitmap.
     */
    private LinearLayout rootLayout;
    /**
     * Pan offset for the current move, in view pixels. Each ACTION_MOVE sets it from the finger's
     * travel since startPoint, then the clamps may shrink or flip it so the picture keeps covering
     * the cell.
     */
    private float dragDx;
    private float dragDy;
    /**
     * Number 1 to 9 of the cell touched most recently. Each touch listener writes it before its
     * GestureDetector sees the event, so onLongPress drags the right cell. It stays 0 until the
     * first touch, and then no branch of onLongPress matches.
     */
    private int activeSlot;
    /**
     * Background put back on a corner view when a drag leaves it or ends, replacing the
     * drop-target highlight.
     */
    private Drawable defaultBackground;

    // Bind corner drags to slots
    public static View.OnDragListener slot1DragListener;
    public static View.OnDragListener slot2DragListener;
    public static View.OnDragListener slot3DragListener;
    public static View.OnDragListener slot4DragListener;
    public static View.OnDragListener slot5DragListener;
    public static View.OnDragListener slot6DragListener;
    public static View.OnDragListener slot7DragListener;
    public static View.OnDragListener slot8DragListener;
    public static View.OnDragListener slot9DragListener;

    /**
     * Corner views that act as drop targets. Each one gets the drag listener of the cell with the
     * same number. These are static, so onDestroy clears them to drop the references once the
     * fragment goes away.
     */
    public static ImageView cornerImage1;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    public static ImageView cornerImage7;
    public static ImageView cornerImage8;
    public static ImageView cornerImage9;

    /**
     * The nine picture cells, looked up in onCreateView. The touch listeners cast the touched view
     * to ImageView and call ImageView methods on these fields directly.
     */
    ZoomableRelativeLayout slot1;
    ZoomableRelativeLayout slot2;
    ZoomableRelativeLayout slot3;
    ZoomableRelativeLayout slot4;
    ZoomableRelativeLayout slot5;
    ZoomableRelativeLayout slot6;
    ZoomableRelativeLayout slot7;
    ZoomableRelativeLayout slot8;
    ZoomableRelativeLayout slot9;

    /**
     * Private copy of the latest touch event from any cell, stored by keepLastEvent. onLongPress
     * reads its pointer count, so a long hold with two fingers down does not start a drag.
     */
    MotionEvent prevEv;

    /**
     * Per-cell flag. It is true once the cell's CENTER_CROP matrix has been copied into its live
     * matrix and the cell has switched to MATRIX scale type. The matching drag listener clears it
     * when a drag ends, so the next touch captures the new crop.
     */
    private boolean shSaved1;
    private boolean shSaved2;
    private boolean shSaved3;
    private boolean shSaved4;
    private boolean shSaved5;
    private boolean shSaved6;
    private boolean shSaved7;
    private boolean shSaved8;
    private boolean shSaved9;

    /**
     * Per-cell MATCH_PARENT layout params. onCreateView builds them with the same margin on all
     * four sides and assigns them to the cells.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    RelativeLayout.LayoutParams layoutParams7 = null;
    RelativeLayout.LayoutParams layoutParams8 = null;
    RelativeLayout.LayoutParams layoutParams9 = null;

    /**
     * Scratch array for Matrix.getValues while panning, shared by all cells and read with the
     * Matrix.M* index constants.
     */
    private float[] matrixMatrixValues = new float[9];
    /**
     * Translation and on-screen size of the picture as stored in the gesture-start snapshot. Each
     * pan move reads them again and uses them to limit how far the picture may slide.
     */
    float transformedX = 0, transformedY = 0, scaledImageWidth = 0, scaledImageHeight = 0;
    int activePointerMode = 0; // 1 = pan, 2 = zoom (pinch)
    float distanceBetweenFingers = 0;
    /**
     * Position of the first finger at ACTION_DOWN. The pan offset is measured from here on every
     * move, not from the previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN. The pinch scales about this fixed point
     * until the pinch ends, even if both fingers drift.
     */
    PointF centroid = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN and the denominator of the pinch ratio. Pinch mode is
     * entered only in that same case, so it is always set for the current pinch before any pinch
     * move reads it.
     */
    float startPinchDistance = 1f;
    float[] prevPinch = null;
    float scrollDelta = 0;

    /**
     * Live matrix for each cell, handed to setImageMatrix at the end of every touch event. During
     * a gesture it is reset from that cell's CollageState snapshot on each move and then shifted
     * or scaled.
     */
    private Matrix m2 = new Matrix();   // slot1
    private Matrix m3 = new Matrix();   // slot2
    private Matrix m4 = new Matrix();   // slot3
    private Matrix m5 = new Matrix();   // slot4
    private Matrix m6 = new Matrix();   // slot5
    private Matrix m7 = new Matrix();   // slot6
    private Matrix m8 = new Matrix();   // slot7
    private Matrix m9 = new Matrix();   // slot8
    private Matrix m10 = new Matrix();  // slot9

    /**
     * One multi-touch detector shared by all nine cells. Each event reaches it before the cell's
     * GestureDetector, and while it reports a gesture in progress the GestureDetector is not fed.
     */
    private MultiTouchDetector multiTouchDetector;

    /**
     * One GestureDetector per cell, all reporting to this fragment. Separate instances keep each
     * cell's press and long-press timing apart even though the callbacks are shared.
     */
    private GestureDetector mDetector;
    private GestureDetector mDetector2;
    private GestureDetector mDetector3;
    private GestureDetector mDetector4;
    private GestureDetector mDetector5;
    private GestureDetector mDetector6;
    private GestureDetector mDetector7;
    private GestureDetector mDetector8;
    private GestureDetector mDetector9;

    /**
     * Runs after onCreateView in the fragment lifecycle, so the cell fields are already bound
     * here. For each cell, a set FlagState flag selects an alternate CollageState bitmap.
     * Otherwise the cell shows its primary bitmap when one exists, and if neither applies it keeps
     * the image from the layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Slot 1
        if (FlagState.flagA) {
            // The same two-step choice repeats for every cell below, each with its own pair of
            // CollageState bitmaps.
            slot1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            // The fallback replaces the image only when the primary bitmap exists, so an empty
            // primary leaves the cell untouched.
            slot1.setImageBitmap(CollageState.bitmapSlotA);
        }

        // Slot 2
        if (FlagState.flagB) {
            // Second cell: alternate bitmapSlotO when its flag is set, otherwise bitmapSlotBLower
            // if present.
            slot2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            slot2.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        // Slot 3
        if (FlagState.flagC) {
            // Third cell: alternate bitmapSlotP, otherwise bitmapSlotC if present.
            slot3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            slot3.setImageBitmap(CollageState.bitmapSlotC);
        }

        // Slot 4
        if (FlagState.flagD) {
            slot4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            slot4.setImageBitmap(CollageState.bitmapSlotD);
        }

        // Slot 5
        if (FlagState.flagE) {
            // Fifth cell: alternate bitmapSlotR, otherwise bitmapSlotE if present.
            slot5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            slot5.setImageBitmap(CollageState.bitmapSlotE);
        }

        // Slot 6
        if (FlagState.flagE) {
            slot6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            slot6.setImageBitmap(CollageState.bitmapSlotF);
        }

        // Slot 7
        if (FlagState.flagE) {
            slot7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            slot7.setImageBitmap(CollageState.bitmapSlotG);
        }

        // Slot 8
        if (FlagState.flagE) {
            slot8.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            slot8.setImageBitmap(CollageState.bitmapSlotH);
        }

        // Slot 9
        if (FlagState.flagE) {
            slot9.setImageBitmap(CollageState.bitmapSlotV);
        } else if (CollageState.bitmapSlotI != null) {
            slot9.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    /**
     * Request codes 1 to 9 each name one cell. On RESULT_OK the cell reloads its primary bitmap
     * from CollageState, the same field onActivityCreated falls back to. Cancelled results and
     * other codes change nothing. The checks are separate ifs, but since the codes differ at most
     * one of them matches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: code 1 with RESULT_OK and a non-null bitmapSlotA puts that bitmap in the first
        // cell. The same code with RESULT_CANCELED leaves the cell as it was, and so does
        // RESULT_OK with a null bitmap.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null) {
                slot1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        // Code 2 refreshes the second cell from bitmapSlotBLower.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotBLower != null) {
                slot2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        // Code 3 refreshes the third cell from bitmapSlotC.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotC != null) {
                slot3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

        // Code 4 refreshes the fourth cell from bitmapSlotD.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotD != null) {
                slot4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }

        // Code 5 refreshes the fifth cell from bitmapSlotE.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotE != null) {
                slot5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }

        // Code 6 refreshes the sixth cell from bitmapSlotF.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotF != null) {
                slot6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }

        // Code 7 refreshes the seventh cell from bitmapSlotG.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotG != null) {
                slot7.setImageBitmap(CollageState.bitmapSlotG);
            }
        }

        // Code 8 refreshes the eighth cell from bitmapSlotH.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotH != null) {
                slot8.setImageBitmap(CollageState.bitmapSlotH);
            }
        }

        // Code 9 refreshes the ninth cell from bitmapSlotI.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotI != null) {
                slot9.setImageBitmap(CollageState.bitmapSlotI);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the grid. It inflates the layout and binds the nine cells and nine corner views. It
     * sets background, margins and zoom from shared state, then creates the detectors and installs
     * the touch and drag listeners. The fields assigned here are what every later callback and
     * listener works on, so this must run before them, as the fragment lifecycle ensures.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Nine = inflater.inflate(R.layout.nine6_fragment_layout, container, false);

        // The cell ids end in 1 to 9, matching the field numbers.
        slot1 = (ZoomableRelativeLayout) Nine.findViewById(R.id.image_division2_firstframe_1);
        slot2 = (ZoomableRelativeLayout) Nine.findViewById(R.id.image_division2_firstframe_2);
        slot3 = (ZoomableRelativeLayout) Nine.findViewById(R.id.image_division2_firstframe_3);
        slot4 = (ZoomableRelativeLayout) Nine.findViewById(R.id.image_division2_firstframe_4);
        slot5 = (ZoomableRelativeLayout) Nine.findViewById(R.id.image_division2_firstframe_5);
        slot6 = (ZoomableRelativeLayout) Nine.findViewById(R.id.image_division2_firstframe_6);
        slot7 = (ZoomableRelativeLayout) Nine.findViewById(R.id.image_division2_firstframe_7);
        slot8 = (ZoomableRelativeLayout) Nine.findViewById(R.id.image_division2_firstframe_8);
        slot9 = (ZoomableRelativeLayout) Nine.findViewById(R.id.image_division2_firstframe_9);

        // Cells start in CENTER_CROP, so a new picture fills its cell. The first touch captures
        // that crop as a matrix and switches the cell to MATRIX mode.
        slot1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot8.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot9.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Corner ids run one behind the field numbers: the id without a suffix is the first corner
        // and the suffix 8 is the ninth.
        cornerImage1 = (ImageView) Nine.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) Nine.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) Nine.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) Nine.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) Nine.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) Nine.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) Nine.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView) Nine.findViewById(R.id.image_division2_secondframe_corner7);
        cornerImage9 = (ImageView) Nine.findViewById(R.id.image_division2_secondframe_corner8);

        rootLayout = (LinearLayout) Nine.findViewById(R.id.linny);

        // With no background bitmap, the root gets a solid color from CollageState.selectedIndex.
        // Otherwise the bitmap is wrapped in a BitmapDrawable using this fragment's resources.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices go through
            // setBackgroundDrawable. Both branches build the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Drawable d = new BitmapDrawable(getResources(), CollageState.bitmapSlotX);
                rootLayout.setBackgroundDrawable(d);
            } else {
                Drawable d = new BitmapDrawable(getResources(), CollageState.bitmapSlotX);
                rootLayout.setBackground(d);
            }
        }

        // Margins / Layout params
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Each cell is inset by CollageState.maxCount pixels on every side inside its parent. For
        // example, a value of 5 in a parent 200 pixels wide leaves the cell 190 pixels wide.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams9.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // These replace the layout params inflated from XML, so the margins take effect. They are
        // RelativeLayout params, matching a RelativeLayout parent.
        slot1.setLayoutParams(layoutParams1);
        slot2.setLayoutParams(layoutParams2);
        slot3.setLayoutParams(layoutParams3);
        slot4.setLayoutParams(layoutParams4);
        slot5.setLayoutParams(layoutParams5);
        slot6.setLayoutParams(layoutParams6);
        slot7.setLayoutParams(layoutParams7);
        slot8.setLayoutParams(layoutParams8);
        slot9.setLayoutParams(layoutParams9);

        // Apply the zoom scale from HomeActivity
        LinearLayout zoom = (LinearLayout) Nine.findViewById(R.id.zoming);
        // Scales the grid container by HomeActivity.zoomScale in both axes about its pivot, which
        // is the view's center unless set elsewhere. A value of 1 leaves it at layout size.
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);

        // ScaleListener receives the multi-touch callbacks. This single detector and listener
        // serve all nine cells.
        multiTouchDetector = new MultiTouchDetector(new ScaleListener());

        // The cast only selects the constructor that takes an OnGestureListener. Every detector
        // reports to this fragment's onDown, onLongPress and the other callbacks.
        mDetector = new GestureDetector((GestureDetector.OnGestureListener) this);
        mDetector2 = new GestureDetector((GestureDetector.OnGestureListener) this);
        mDetector3 = new GestureDetector((GestureDetector.OnGestureListener) this);
        mDetector4 = new GestureDetector((GestureDetector.OnGestureListener) this);
        mDetector5 = new GestureDetector((GestureDetector.OnGestureListener) this);
        mDetector6 = new GestureDetector((GestureDetector.OnGestureListener) this);
        mDetector7 = new GestureDetector((GestureDetector.OnGestureListener) this);
        mDetector8 = new GestureDetector((GestureDetector.OnGestureListener) this);
        mDetector9 = new GestureDetector((GestureDetector.OnGestureListener) this);

        // ============== Touch listeners ==============================================

        slot1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before any detector runs, because a long press recognised by mDetector calls
                // onLongPress, which reads this field to choose the cell to drag.
                activeSlot = 1;
                ImageView target = (ImageView) v;

                // Copies the event first, so onLongPress can check how many fingers were down in
                // the most recent event.
                keepLastEvent(event);
                // The multi-touch detector sees every event. Its own result is kept aside and used
                // at the end only if nothing else claimed the event.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent((View) target, event);

                // While a multi-touch gesture is in progress, the event counts as handled and
                // mDetector is skipped, so it does not track taps during that gesture.
                boolean isSentDrag = multiTouchDetector.isInProgress();
                if (!isSentDrag) {
                    isSentDrag = mDetector.onTouchEvent(event);
                }

                // Touching a cell deselects the item being edited on the text or sticker side when
                // that class's mode field equals 3 and its editor reference is not null.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking with ACTION_MASK strips the pointer-index bits, so a second finger going
                // down is seen as ACTION_POINTER_DOWN whatever its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch after creation, or after a drag ends, copies the
                        // matrix that CENTER_CROP computed. This way m2 starts from the crop the
                        // user sees. Without it, m2 would still be the identity matrix, and the
                        // first touch would jump the picture to its top-left corner at natural
                        // size.
                        if (!shSaved1) {
                            Matrix matrixB = slot1.getImageMatrix();
                            m2.set(matrixB);
                            slot1.setScaleType(ImageView.ScaleType.MATRIX);
                            shSaved1 = true;
                        }
                        // Records the first cell as the touched one in HomeActivity.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at finger-down. Every pan move starts again from
                        // this snapshot, so the offset covers the whole gesture and does not pile
                        // up move after move.
                        CollageState.matrixC.set(m2);
                        startPoint.set(event.getX(), event.getY());
                        // One finger starts pan mode. A second finger switches to pinch mode in
                        // the next case.
                        activePointerMode = 1;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Starting distance, midpoint and a fresh snapshot for the pinch. Taking
                        // the snapshot here keeps any pan already made with one finger as the base
                        // for the zoom.
                        startPinchDistance = spacing(event);
                        CollageState.matrixC.set(m2);
                        midPoint(centroid, event);
                        activePointerMode = 2;
                        prevPinch = new float[]{
                                event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1)
                        };
                        break;

                    // Lifting either finger of a pinch stops all movement until the next
                    // ACTION_DOWN. The finger left on the glass does not resume panning.
                    case MotionEvent.ACTION_POINTER_UP:
                        activePointerMode = 0;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because the picture's intrinsic size sets how
                        // far it may slide.
                        if (activePointerMode == 1 && target.getDrawable() != null) {
                            // Restoring the snapshot on each move makes the translation absolute.
                            // Moving the finger 40 px right and then 10 px back gives a single 30
                            // px shift, not 50 px.
                            m2.set(CollageState.matrixC);
                            m2.getValues(matrixMatrixValues);
                            transformedX = matrixMatrixValues[Matrix.MTRANS_X];
                            transformedY = matrixMatrixValues[Matrix.MTRANS_Y];
                            // On-screen size is scale times intrinsic size. For example, a scale
                            // of 2 on a picture 200 px wide gives 400 px.
                            scaledImageWidth = matrixMatrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixMatrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // Keeps the picture covering the cell. Example: cell 300 wide, picture
                            // 400 wide at x = -50. A drag of +80 would put the left edge at 30, so
                            // dx becomes 50 and the edge stops at 0. A drag of -100 would put the
                            // right edge at 250, so dx becomes -50 and the right edge stops at
                            // 300.
                            if (transformedX + dragDx > 0) dragDx = -transformedX;
                            // This check runs after the left-edge check. When the picture is
                            // narrower than the cell it wins and pins the picture's right edge to
                            // the cell's right edge. The vertical pair below works the same way
                            // with the bottom edge.
                            if (transformedX + dragDx + scaledImageWidth < target.getWidth())
                                dragDx = target.getWidth() - transformedX - scaledImageWidth;
                            if (transformedY + dragDy > 0) dragDy = -transformedY;
                            if (transformedY + dragDy + scaledImageHeight < target.getHeight())
                                dragDy = target.getHeight() - transformedY - scaledImageHeight;

                            // postTranslate applies the shift after the snapshot's scale, so dx
                            // and dy are in view pixels whatever the zoom.
                            m2.postTranslate(dragDx, dragDy);
                        } else if (activePointerMode == 2) {
                            // Zoom follows exactly two fingers. With a third finger down, moves
                            // change nothing.
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                // Distances of 10 px or less are skipped, which avoids a near-zero
                                // ratio when the fingers almost meet.
                                if (newDistance > 10f) {
                                    m2.set(CollageState.matrixC);
                                    // Ratio of the current distance to the starting one, applied
                                    // to the snapshot. Fingers going from 100 px to 150 px apart
                                    // give 1.5, and going back to 100 px gives 1 again.
                                    float scale = (newDistance / startPinchDistance);

                                    float[] scales = new float[9];
                                    m2.getValues(scales);
                                    float currentScale = scales[Matrix.MSCALE_X];

                                    // Holds the result between 0.3 and 9.5 times the picture's
                                    // natural size. Example: current scale 4 with ratio 3 would
                                    // give 12, so the ratio becomes 9.5 / 4 = 2.375. Current scale
                                    // 0.5 with ratio 0.25 would give 0.125, so the ratio becomes
                                    // 0.3 / 0.5 = 0.6.
                                    if (currentScale * scale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (currentScale * scale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    // Scaling about the centroid fixed at pointer-down keeps that
                                    // spot of the picture in place on screen while the size
                                    // changes.
                                    m2.postScale(scale, scale, centroid.x, centroid.y);
                                }
                            }
                        }
                        break;
                }

                // Runs for every event, including down and up. In MATRIX mode the cell then shows
                // m2, so the view and m2 never drift apart.
                target.setImageMatrix(m2);

                // The multi-touch detector's first result claims the event when nothing else
                // did. The listener's return value tells the view whether the event was
                // consumed.
                if (!isSentDrag) {
                    isSentDrag = multiTouchHandled;
                }
                return isSentDrag;
            }
        });

        // Second cell. Same flow as the first cell's listener, with mDetector2, the live matrix m3
        // and the snapshot CollageState.matrixD.
        slot2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 2;
                ImageView target = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent((View) target, event);

                boolean isSentDrag = multiTouchDetector.isInProgress();
                if (!isSentDrag) {
                    isSentDrag = mDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!shSaved2) {
                            Matrix matrixB = slot2.getImageMatrix();
                            m3.set(matrixB);
                            slot2.setScaleType(ImageView.ScaleType.MATRIX);
                            shSaved2 = true;
                        }
                        // Records the second cell as the touched one in HomeActivity.
                        HomeActivity.gridIndex = 2;
                        // Snapshot for the second cell's gesture. Each move below restores m3 from
                        // it before shifting or scaling.
                        CollageState.matrixD.set(m3);
                        startPoint.set(event.getX(), event.getY());
                        activePointerMode = 1;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startPinchDistance = spacing(event);
                        CollageState.matrixD.set(m3);
                        midPoint(centroid, event);
                        activePointerMode = 2;
                        prevPinch = new float[]{
                                event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1)
                        };
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        activePointerMode = 0;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (activePointerMode == 1 && target.getDrawable() != null) {
                            m3.set(CollageState.matrixD);
                            m3.getValues(matrixMatrixValues);
                            transformedX = matrixMatrixValues[Matrix.MTRANS_X];
                            transformedY = matrixMatrixValues[Matrix.MTRANS_Y];
                            scaledImageWidth = matrixMatrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixMatrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            if (transformedX + dragDx > 0) dragDx = -transformedX;
                            if (transformedX + dragDx + scaledImageWidth < target.getWidth())
                                dragDx = target.getWidth() - transformedX - scaledImageWidth;
                            // Vertical example: cell 250 high, picture 500 high at y = -100. A
                            // drag of -200 would leave the bottom edge at 200, so dy becomes 250 -
                            // (-100) - 500 = -150 and the bottom edge stops at 250.
                            if (transformedY + dragDy > 0) dragDy = -transformedY;
                            if (transformedY + dragDy + scaledImageHeight < target.getHeight())
                                dragDy = target.getHeight() - transformedY - scaledImageHeight;

                            m3.postTranslate(dragDx, dragDy);
                        } else if (activePointerMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    m3.set(CollageState.matrixD);
                                    float scale = (newDistance / startPinchDistance);

                                    float[] values = new float[9];
                                    m3.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // Example: current scale 1, with the fingers going from 200 to
                                    // 40 px apart, gives a ratio of 0.2. The product 0.2 is below
                                    // 0.3, so the ratio becomes 0.3 and the picture shrinks to 0.3
                                    // of its size.
                                    if (currentScale * scale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (currentScale * scale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    m3.postScale(scale, scale, centroid.x, centroid.y);
                                }
                            }
                        }
                        break;
                }

                target.setImageMatrix(m3);

                if (!isSentDrag) {
                    isSentDrag = multiTouchHandled;
                }
                return isSentDrag;
            }
        });

        // Third cell. Same flow with mDetector3, the live matrix m4 and the snapshot
        // CollageState.matrixE.
        slot3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 3;
                ImageView target = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent((View) target, event);

                boolean isSentDrag = multiTouchDetector.isInProgress();
                if (!isSentDrag) {
                    isSentDrag = mDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!shSaved3) {
                            Matrix matrixB = slot3.getImageMatrix();
                            m4.set(matrixB);
                            slot3.setScaleType(ImageView.ScaleType.MATRIX);
                            shSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for the third cell's gesture, restored into m4 on each move.
                        CollageState.matrixE.set(m4);
                        startPoint.set(event.getX(), event.getY());
                        activePointerMode = 1;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startPinchDistance = spacing(event);
                        CollageState.matrixE.set(m4);
                        midPoint(centroid, event);
                        activePointerMode = 2;
                        prevPinch = new float[]{
                                event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1)
                        };
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        activePointerMode = 0;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (activePointerMode == 1 && target.getDrawable() != null) {
                            m4.set(CollageState.matrixE);
                            m4.getValues(matrixMatrixValues);
                            transformedX = matrixMatrixValues[Matrix.MTRANS_X];
                            transformedY = matrixMatrixValues[Matrix.MTRANS_Y];
                            scaledImageWidth = matrixMatrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixMatrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // When the scaled picture is exactly as wide as the cell and sits at x
                            // = 0, a positive drag is cut to 0 by this check and a negative one by
                            // the next. Horizontal panning is then locked.
                            if (transformedX + dragDx > 0) dragDx = -transformedX;
                            if (transformedX + dragDx + scaledImageWidth < target.getWidth())
                                dragDx = target.getWidth() - transformedX - scaledImageWidth;
                            if (transformedY + dragDy > 0) dragDy = -transformedY;
                            if (transformedY + dragDy + scaledImageHeight < target.getHeight())
                                dragDy = target.getHeight() - transformedY - scaledImageHeight;

                            m4.postTranslate(dragDx, dragDy);
                        } else if (activePointerMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    m4.set(CollageState.matrixE);
                                    float scale = (newDistance / startPinchDistance);

                                    float[] values = new float[9];
                                    m4.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // At the top limit, with current scale 9.5, any spreading
                                    // ratio above 1 is cut back to 1. The picture stops growing
                                    // but can still shrink.
                                    if (currentScale * scale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (currentScale * scale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    m4.postScale(scale, scale, centroid.x, centroid.y);
                                }
                            }
                        }
                        break;
                }

                target.setImageMatrix(m4);

                if (!isSentDrag) {
                    isSentDrag = multiTouchHandled;
                }
                return isSentDrag;
            }
        });

        // Fourth cell. Same flow with mDetector4, the live matrix m5 and the snapshot
        // CollageState.matrixF.
        slot4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 4;
                ImageView target = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent((View) target, event);

                boolean isSentDrag = multiTouchDetector.isInProgress();
                if (!isSentDrag) {
                    isSentDrag = mDetector4.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!shSaved4) {
                            Matrix matrixB = slot4.getImageMatrix();
                            m5.set(matrixB);
                            slot4.setScaleType(ImageView.ScaleType.MATRIX);
                            shSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for the fourth cell's gesture, restored into m5 on each move.
                        CollageState.matrixF.set(m5);
                        startPoint.set(event.getX(), event.getY());
                        activePointerMode = 1;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startPinchDistance = spacing(event);
                        CollageState.matrixF.set(m5);
                        midPoint(centroid, event);
                        activePointerMode = 2;
                        prevPinch = new float[]{
                                event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1)
                        };
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        activePointerMode = 0;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (activePointerMode == 1 && target.getDrawable() != null) {
                            m5.set(CollageState.matrixF);
                            m5.getValues(matrixMatrixValues);
                            transformedX = matrixMatrixValues[Matrix.MTRANS_X];
                            transformedY = matrixMatrixValues[Matrix.MTRANS_Y];
                            scaledImageWidth = matrixMatrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixMatrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // Example: picture at x = 0, 500 wide, in a cell 300 wide. Dragging
                            // right by 20 is cut to 0. Dragging left by 250 is cut to -200, so the
                            // right edge stays at 300.
                            if (transformedX + dragDx > 0) dragDx = -transformedX;
                            if (transformedX + dragDx + scaledImageWidth < target.getWidth())
                                dragDx = target.getWidth() - transformedX - scaledImageWidth;
                            if (transformedY + dragDy > 0) dragDy = -transformedY;
                            if (transformedY + dragDy + scaledImageHeight < target.getHeight())
                                dragDy = target.getHeight() - transformedY - scaledImageHeight;

                            m5.postTranslate(dragDx, dragDy);
                        } else if (activePointerMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    m5.set(CollageState.matrixF);
                                    float scale = (newDistance / startPinchDistance);

                                    float[] values = new float[9];
                                    m5.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // The limit reads MSCALE_X only. Scaling here is always equal
                                    // in x and y (postScale with one factor, starting from a
                                    // CENTER_CROP matrix), so the x entry stands for both.
                                    if (currentScale * scale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (currentScale * scale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    m5.postScale(scale, scale, centroid.x, centroid.y);
                                }
                            }
                        }
                        break;
                }

                target.setImageMatrix(m5);

                if (!isSentDrag) {
                    isSentDrag = multiTouchHandled;
                }
                return isSentDrag;
            }
        });

        // Fifth cell. Same flow with mDetector5, the live matrix m6 and the snapshot
        // CollageState.matrixG.
        slot5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 5;
                ImageView target = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent((View) target, event);

                boolean isSentDrag = multiTouchDetector.isInProgress();
                if (!isSentDrag) {
                    isSentDrag = mDetector5.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!shSaved5) {
                            Matrix matrixB = slot5.getImageMatrix();
                            m6.set(matrixB);
                            slot5.setScaleType(ImageView.ScaleType.MATRIX);
                            shSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for the fifth cell's gesture, restored into m6 on each move.
                        CollageState.matrixG.set(m6);
                        startPoint.set(event.getX(), event.getY());
                        activePointerMode = 1;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startPinchDistance = spacing(event);
                        CollageState.matrixG.set(m6);
                        midPoint(centroid, event);
                        activePointerMode = 2;
                        prevPinch = new float[]{
                                event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1)
                        };
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        activePointerMode = 0;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (activePointerMode == 1 && target.getDrawable() != null) {
                            m6.set(CollageState.matrixG);
                            m6.getValues(matrixMatrixValues);
                            transformedX = matrixMatrixValues[Matrix.MTRANS_X];
                            transformedY = matrixMatrixValues[Matrix.MTRANS_Y];
                            scaledImageWidth = matrixMatrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixMatrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // The clamps bound the total offset since finger-down, because
                            // transformedX and transformedY come from the snapshot and not from
                            // the previous move.
                            if (transformedX + dragDx > 0) dragDx = -transformedX;
                            if (transformedX + dragDx + scaledImageWidth < target.getWidth())
                                dragDx = target.getWidth() - transformedX - scaledImageWidth;
                            if (transformedY + dragDy > 0) dragDy = -transformedY;
                            if (transformedY + dragDy + scaledImageHeight < target.getHeight())
                                dragDy = target.getHeight() - transformedY - scaledImageHeight;

                            m6.postTranslate(dragDx, dragDy);
                        } else if (activePointerMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    m6.set(CollageState.matrixG);
                                    float scale = (newDistance / startPinchDistance);

                                    float[] values = new float[9];
                                    m6.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    if (currentScale * scale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (currentScale * scale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    // centroid was set when the second finger went down and does
                                    // not follow the fingers. Sliding both fingers together
                                    // therefore zooms about the old midpoint and does not pan.
                                    m6.postScale(scale, scale, centroid.x, centroid.y);
                                }
                            }
                        }
                        break;
                }

                target.setImageMatrix(m6);

                if (!isSentDrag) {
                    isSentDrag = multiTouchHandled;
                }
                return isSentDrag;
            }
        });

        // Sixth cell. Same flow with mDetector6, the live matrix m7 and the snapshot
        // CollageState.matrixH.
        slot6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 6;
                ImageView target = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent((View) target, event);

                boolean isSentDrag = multiTouchDetector.isInProgress();
                if (!isSentDrag) {
                    isSentDrag = mDetector6.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!shSaved6) {
                            Matrix matrixB = slot6.getImageMatrix();
                            m7.set(matrixB);
                            slot6.setScaleType(ImageView.ScaleType.MATRIX);
                            shSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for the sixth cell's gesture, restored into m7 on each move.
                        CollageState.matrixH.set(m7);
                        startPoint.set(event.getX(), event.getY());
                        activePointerMode = 1;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startPinchDistance = spacing(event);
                        CollageState.matrixH.set(m7);
                        midPoint(centroid, event);
                        activePointerMode = 2;
                        prevPinch = new float[]{
                                event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1)
                        };
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        activePointerMode = 0;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (activePointerMode == 1 && target.getDrawable() != null) {
                            m7.set(CollageState.matrixH);
                            m7.getValues(matrixMatrixValues);
                            transformedX = matrixMatrixValues[Matrix.MTRANS_X];
                            transformedY = matrixMatrixValues[Matrix.MTRANS_Y];
                            scaledImageWidth = matrixMatrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixMatrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            // Raw finger travel from startPoint, before the clamps below adjust
                            // it. Example: down at (100,100) and now at (130,80) gives dx 30 and
                            // dy -20.
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            if (transformedX + dragDx > 0) dragDx = -transformedX;
                            if (transformedX + dragDx + scaledImageWidth < target.getWidth())
                                dragDx = target.getWidth() - transformedX - scaledImageWidth;
                            if (transformedY + dragDy > 0) dragDy = -transformedY;
                            if (transformedY + dragDy + scaledImageHeight < target.getHeight())
                                dragDy = target.getHeight() - transformedY - scaledImageHeight;

                            m7.postTranslate(dragDx, dragDy);
                        } else if (activePointerMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    m7.set(CollageState.matrixH);
                                    // startPinchDistance belongs to this pinch, because
                                    // ACTION_POINTER_DOWN sets it in the same step that enters
                                    // pinch mode.
                                    float scale = (newDistance / startPinchDistance);

                                    float[] values = new float[9];
                                    m7.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    if (currentScale * scale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (currentScale * scale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    m7.postScale(scale, scale, centroid.x, centroid.y);
                                }
                            }
                        }
                        break;
                }

                target.setImageMatrix(m7);

                if (!isSentDrag) {
                    isSentDrag = multiTouchHandled;
                }
                return isSentDrag;
            }
        });

        // Seventh cell. Same flow with mDetector7, the live matrix m8 and the snapshot
        // CollageState.matrixI.
        slot7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 7;
                ImageView target = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent((View) target, event);

                boolean isSentDrag = multiTouchDetector.isInProgress();
                if (!isSentDrag) {
                    isSentDrag = mDetector7.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!shSaved7) {
                            Matrix matrixB = slot7.getImageMatrix();
                            m8.set(matrixB);
                            slot7.setScaleType(ImageView.ScaleType.MATRIX);
                            shSaved7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for the seventh cell's gesture, restored into m8 on each move.
                        CollageState.matrixI.set(m8);
                        startPoint.set(event.getX(), event.getY());
                        activePointerMode = 1;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startPinchDistance = spacing(event);
                        CollageState.matrixI.set(m8);
                        midPoint(centroid, event);
                        activePointerMode = 2;
                        prevPinch = new float[]{
                                event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1)
                        };
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        activePointerMode = 0;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (activePointerMode == 1 && target.getDrawable() != null) {
                            m8.set(CollageState.matrixI);
                            m8.getValues(matrixMatrixValues);
                            transformedX = matrixMatrixValues[Matrix.MTRANS_X];
                            transformedY = matrixMatrixValues[Matrix.MTRANS_Y];
                            scaledImageWidth = matrixMatrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixMatrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // Example for the left edge: picture at x = -20. Any drag beyond +20
                            // is cut to exactly +20, so the picture's left edge lands on the
                            // cell's left edge.
                            if (transformedX + dragDx > 0) dragDx = -transformedX;
                            if (transformedX + dragDx + scaledImageWidth < target.getWidth())
                                dragDx = target.getWidth() - transformedX - scaledImageWidth;
                            if (transformedY + dragDy > 0) dragDy = -transformedY;
                            if (transformedY + dragDy + scaledImageHeight < target.getHeight())
                                dragDy = target.getHeight() - transformedY - scaledImageHeight;

                            m8.postTranslate(dragDx, dragDy);
                        } else if (activePointerMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    m8.set(CollageState.matrixI);
                                    float scale = (newDistance / startPinchDistance);

                                    float[] values = new float[9];
                                    m8.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // Example: current scale 2, with the fingers going from 50 to
                                    // 300 px apart, gives a ratio of 6. The product 12 exceeds
                                    // 9.5, so the ratio becomes 4.75 and the scale ends at 9.5.
                                    if (currentScale * scale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (currentScale * scale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    m8.postScale(scale, scale, centroid.x, centroid.y);
                                }
                            }
                        }
                        break;
                }

                target.setImageMatrix(m8);

                if (!isSentDrag) {
                    isSentDrag = multiTouchHandled;
                }
                return isSentDrag;
            }
        });

        // Eighth cell. Same flow with mDetector8, the live matrix m9 and the snapshot
        // CollageState.matrixJ.
        slot8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 8;
                ImageView target = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent((View) target, event);

                boolean isSentDrag = multiTouchDetector.isInProgress();
                if (!isSentDrag) {
                    isSentDrag = mDetector8.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!shSaved8) {
                            Matrix matrixB = slot8.getImageMatrix();
                            m9.set(matrixB);
                            slot8.setScaleType(ImageView.ScaleType.MATRIX);
                            shSaved8 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for the eighth cell's gesture, restored into m9 on each move.
                        CollageState.matrixJ.set(m9);
                        startPoint.set(event.getX(), event.getY());
                        activePointerMode = 1;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startPinchDistance = spacing(event);
                        CollageState.matrixJ.set(m9);
                        midPoint(centroid, event);
                        activePointerMode = 2;
                        prevPinch = new float[]{
                                event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1)
                        };
                        break;

                    // Any finger lifting while others stay down, including the first finger, ends
                    // pinch mode for this cell.
                    case MotionEvent.ACTION_POINTER_UP:
                        activePointerMode = 0;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (activePointerMode == 1 && target.getDrawable() != null) {
                            m9.set(CollageState.matrixJ);
                            m9.getValues(matrixMatrixValues);
                            transformedX = matrixMatrixValues[Matrix.MTRANS_X];
                            transformedY = matrixMatrixValues[Matrix.MTRANS_Y];
                            scaledImageWidth = matrixMatrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixMatrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            if (transformedX + dragDx > 0) dragDx = -transformedX;
                            if (transformedX + dragDx + scaledImageWidth < target.getWidth())
                                dragDx = target.getWidth() - transformedX - scaledImageWidth;
                            // Top-edge example: picture at y = -30. A downward drag of 50 would
                            // leave a 20 px gap at the top, so dy is cut to 30.
                            if (transformedY + dragDy > 0) dragDy = -transformedY;
                            if (transformedY + dragDy + scaledImageHeight < target.getHeight())
                                dragDy = target.getHeight() - transformedY - scaledImageHeight;

                            m9.postTranslate(dragDx, dragDy);
                        } else if (activePointerMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    m9.set(CollageState.matrixJ);
                                    float scale = (newDistance / startPinchDistance);

                                    float[] values = new float[9];
                                    m9.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    if (currentScale * scale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (currentScale * scale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    m9.postScale(scale, scale, centroid.x, centroid.y);
                                }
                            }
                        }
                        break;
                }

                target.setImageMatrix(m9);

                if (!isSentDrag) {
                    isSentDrag = multiTouchHandled;
                }
                return isSentDrag;
            }
        });

        // Ninth cell. Same flow with mDetector9, the live matrix m10 and the snapshot
        // CollageState.matrixK.
        slot9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 9;
                ImageView target = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent((View) target, event);

                boolean isSentDrag = multiTouchDetector.isInProgress();
                if (!isSentDrag) {
                    isSentDrag = mDetector9.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!shSaved9) {
                            Matrix matrixB = slot9.getImageMatrix();
                            m10.set(matrixB);
                            slot9.setScaleType(ImageView.ScaleType.MATRIX);
                            shSaved9 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for the ninth cell's gesture, restored into m10 on each move.
                        CollageState.matrixK.set(m10);
                        startPoint.set(event.getX(), event.getY());
                        activePointerMode = 1;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startPinchDistance = spacing(event);
                        CollageState.matrixK.set(m10);
                        midPoint(centroid, event);
                        activePointerMode = 2;
                        prevPinch = new float[]{
                                event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1)
                        };
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        activePointerMode = 0;
                        prevPinch = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (activePointerMode == 1 && target.getDrawable() != null) {
                            m10.set(CollageState.matrixK);
                            m10.getValues(matrixMatrixValues);
                            transformedX = matrixMatrixValues[Matrix.MTRANS_X];
                            transformedY = matrixMatrixValues[Matrix.MTRANS_Y];
                            scaledImageWidth = matrixMatrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixMatrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            if (transformedX + dragDx > 0) dragDx = -transformedX;
                            if (transformedX + dragDx + scaledImageWidth < target.getWidth())
                                dragDx = target.getWidth() - transformedX - scaledImageWidth;
                            if (transformedY + dragDy > 0) dragDy = -transformedY;
                            if (transformedY + dragDy + scaledImageHeight < target.getHeight())
                                dragDy = target.getHeight() - transformedY - scaledImageHeight;

                            m10.postTranslate(dragDx, dragDy);
                        } else if (activePointerMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    m10.set(CollageState.matrixK);
                                    float scale = (newDistance / startPinchDistance);

                                    float[] values = new float[9];
                                    m10.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    if (currentScale * scale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (currentScale * scale < 0.3f) {
                                        scale = 0.3f / currentScale;
                                    }

                                    m10.postScale(scale, scale, centroid.x, centroid.y);
                                }
                            }
                        }
                        break;
                }

                // m10 is pushed to the view even when the event changed nothing, so the ninth cell
                // always shows its live matrix after a touch.
                target.setImageMatrix(m10);

                if (!isSentDrag) {
                    isSentDrag = multiTouchHandled;
                }
                return isSentDrag;
            }
        });

        // ============== Drag listeners that swap images between slots ==============

        slot1DragListener = new View.OnDragListener() {
            // Drop-target handler for the first corner. It highlights the corner while a drag is
            // over it, swaps pictures on drop, and resets the first cell's scale mode when the
            // drag ends. Returning true for every action, ACTION_DRAG_STARTED included, is what
            // makes the framework keep sending this listener the later events of each drag.
            @Override
            public boolean onDrag(View vm, DragEvent event) {
                final int action = event.getAction();
                // The highlight drawable is looked up on every drag event, whatever the action.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vm.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        vm.setBackgroundDrawable(defaultBackground);
                        break;
                    // The dragged view is the local state that onLongPress passed to startDrag,
                    // which is the cell being dragged. Its drawable and the first cell's drawable
                    // trade places. Dropping the first cell on its own corner swaps a drawable
                    // with itself and changes nothing.
                    case DragEvent.ACTION_DROP: {
                        ImageView target = slot1;
                        // The cast holds for drags started by onLongPress, which passes one of the
                        // cells as local state.
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable cur = target.getDrawable();
                        Drawable prev = dragged.getDrawable();
                        // Both drawables are read before either is set, so the swap does not lose
                        // a picture.
                        dragged.setImageDrawable(cur);
                        target.setImageDrawable(prev);
                        break;
                    }
                    // The framework sends ACTION_DRAG_ENDED to every listener that accepted the
                    // drag. All nine listeners return true, so after any drag every cell goes back
                    // to CENTER_CROP and loses its pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        vm.setBackgroundDrawable(defaultBackground);
                        // restore default scale behavior
                        slot1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        shSaved1 = false; // allow re-capture of matrix on next touch
                        break;
                }
                return true;
            }
        };

        // Second corner. Same handler, swapping with the second cell on drop and resetting slot2
        // and shSaved2 when the drag ends.
        slot2DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View vm, DragEvent event) {
                final int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vm.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        vm.setBackgroundDrawable(defaultBackground);
                        break;
                    // Dragged cell and second cell trade drawables, read first and then written.
                    case DragEvent.ACTION_DROP: {
                        ImageView target = slot2;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable cur = target.getDrawable();
                        Drawable prev = dragged.getDrawable();
                        dragged.setImageDrawable(cur);
                        target.setImageDrawable(prev);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        vm.setBackgroundDrawable(defaultBackground);
                        slot2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        shSaved2 = false;
                        break;
                }
                return true;
            }
        };

        // Third corner. Same handler, swapping with the third cell and resetting slot3 and
        // shSaved3 at drag end.
        slot3DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View vm, DragEvent event) {
                final int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vm.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        vm.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView target = slot3;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable cur = target.getDrawable();
                        Drawable prev = dragged.getDrawable();
                        dragged.setImageDrawable(cur);
                        target.setImageDrawable(prev);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        vm.setBackgroundDrawable(defaultBackground);
                        slot3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        shSaved3 = false;
                        break;
                }
                return true;
            }
        };

        // Fourth corner. Same handler, swapping with the fourth cell and resetting slot4 and
        // shSaved4 at drag end.
        slot4DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View vm, DragEvent event) {
                final int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vm.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        vm.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView target = slot4;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable cur = target.getDrawable();
                        Drawable prev = dragged.getDrawable();
                        dragged.setImageDrawable(cur);
                        target.setImageDrawable(prev);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        vm.setBackgroundDrawable(defaultBackground);
                        slot4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        shSaved4 = false;
                        break;
                }
                return true;
            }
        };

        // Fifth corner. Same handler, swapping with the fifth cell and resetting slot5 and
        // shSaved5 at drag end.
        slot5DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View vm, DragEvent event) {
                final int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vm.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        vm.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView target = slot5;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable cur = target.getDrawable();
                        Drawable prev = dragged.getDrawable();
                        dragged.setImageDrawable(cur);
                        target.setImageDrawable(prev);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        vm.setBackgroundDrawable(defaultBackground);
                        slot5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        shSaved5 = false;
                        break;
                }
                return true;
            }
        };

        // Sixth corner. Same handler, swapping with the sixth cell and resetting slot6 and
        // shSaved6 at drag end.
        slot6DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View vm, DragEvent event) {
                final int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vm.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        vm.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView target = slot6;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable cur = target.getDrawable();
                        Drawable prev = dragged.getDrawable();
                        dragged.setImageDrawable(cur);
                        target.setImageDrawable(prev);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        vm.setBackgroundDrawable(defaultBackground);
                        slot6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        shSaved6 = false;
                        break;
                }
                return true;
            }
        };

        // Seventh corner. Same handler, swapping with the seventh cell and resetting slot7 and
        // shSaved7 at drag end.
        slot7DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View vm, DragEvent event) {
                final int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vm.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        vm.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView target = slot7;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable cur = target.getDrawable();
                        Drawable prev = dragged.getDrawable();
                        dragged.setImageDrawable(cur);
                        target.setImageDrawable(prev);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        vm.setBackgroundDrawable(defaultBackground);
                        slot7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        shSaved7 = false;
                        break;
                }
                return true;
            }
        };

        // Eighth corner. Same handler, swapping with the eighth cell and resetting slot8 and
        // shSaved8 at drag end.
        slot8DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View vm, DragEvent event) {
                final int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vm.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        vm.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView target = slot8;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable cur = target.getDrawable();
                        Drawable prev = dragged.getDrawable();
                        dragged.setImageDrawable(cur);
                        target.setImageDrawable(prev);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        vm.setBackgroundDrawable(defaultBackground);
                        slot8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        shSaved8 = false;
                        break;
                }
                return true;
            }
        };

        // Ninth corner. Same handler, swapping with the ninth cell and resetting slot9 and
        // shSaved9 at drag end.
        slot9DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View vm, DragEvent event) {
                final int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vm.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        vm.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP: {
                        ImageView target = slot9;
                        ImageView dragged = (ImageView) event.getLocalState();
                        Drawable cur = target.getDrawable();
                        Drawable prev = dragged.getDrawable();
                        dragged.setImageDrawable(cur);
                        target.setImageDrawable(prev);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        vm.setBackgroundDrawable(defaultBackground);
                        slot9.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        shSaved9 = false;
                        break;
                }
                return true;
            }
        };

        // bind drag listeners to corner images (these act as drop targets)
        cornerImage1.setOnDragListener(slot1DragListener);
        cornerImage2.setOnDragListener(slot2DragListener);
        cornerImage3.setOnDragListener(slot3DragListener);
        cornerImage4.setOnDragListener(slot4DragListener);
        cornerImage5.setOnDragListener(slot5DragListener);
        cornerImage6.setOnDragListener(slot6DragListener);
        cornerImage7.setOnDragListener(slot7DragListener);
        cornerImage8.setOnDragListener(slot8DragListener);
        cornerImage9.setOnDragListener(slot9DragListener);

        // Returns the inflated root. The anonymous listeners created above refer to this
        // fragment's fields, so they act on this instance's cells.
        return Nine;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returning false means the GestureDetector reports ACTION_DOWN as unhandled. The cell's touch
     * result on finger-down then falls back to the multi-touch detector's answer. GestureDetector
     * still schedules its long-press check whatever this returns.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings, scrolls and single taps are left to the touch listeners. These callbacks report them
     * as unhandled.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Fires from whichever cell's detector saw the long press, and activeSlot, written by that
     * cell's touch listener, picks the cell. A drag starts only when the last stored event had a
     * single pointer, so a long hold during a pinch starts none. Before any touch, activeSlot is 0
     * and nothing happens.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        // Start drag for whichever slot is active when user long-presses
        if (activeSlot == 1 && prevEv.getPointerCount() == 1) {
            // The clip data carries nothing the drop handlers read. They take the dragged cell
            // from the local state, the third argument to startDrag.
            ClipData cd = ClipData.newPlainText("", "");
            // The shadow is drawn from the cell itself, so the user drags an image of the picture
            // as it looks now.
            View.DragShadowBuilder dsb = new View.DragShadowBuilder(slot1);
            slot1.startDrag(cd, dsb, slot1, 0);
            // The source cell stays visible while its shadow moves.
            slot1.setVisibility(View.VISIBLE);
            slot1.onLongPress(event);
        } else if (activeSlot == 2 && prevEv.getPointerCount() == 1) {
            ClipData cd = ClipData.newPlainText("", "");
            View.DragShadowBuilder dsb = new View.DragShadowBuilder(slot2);
            // Second cell: same drag start, with slot2 as shadow source and local state.
            slot2.startDrag(cd, dsb, slot2, 0);
            slot2.setVisibility(View.VISIBLE);
            slot2.onLongPress(event);
        } else if (activeSlot == 3 && prevEv.getPointerCount() == 1) {
            ClipData cd = ClipData.newPlainText("", "");
            View.DragShadowBuilder dsb = new View.DragShadowBuilder(slot3);
            // Third cell: slot3 is shadow source and local state.
            slot3.startDrag(cd, dsb, slot3, 0);
            slot3.setVisibility(View.VISIBLE);
            slot3.onLongPress(event);
        } else if (activeSlot == 4 && prevEv.getPointerCount() == 1) {
            ClipData cd = ClipData.newPlainText("", "");
            View.DragShadowBuilder dsb = new View.DragShadowBuilder(slot4);
            // Fourth cell: slot4 is shadow source and local state.
            slot4.startDrag(cd, dsb, slot4, 0);
            slot4.setVisibility(View.VISIBLE);
            slot4.onLongPress(event);
        } else if (activeSlot == 5 && prevEv.getPointerCount() == 1) {
            ClipData cd = ClipData.newPlainText("", "");
            View.DragShadowBuilder dsb = new View.DragShadowBuilder(slot5);
            // Fifth cell: slot5 is shadow source and local state.
            slot5.startDrag(cd, dsb, slot5, 0);
            slot5.setVisibility(View.VISIBLE);
            slot5.onLongPress(event);
        } else if (activeSlot == 6 && prevEv.getPointerCount() == 1) {
            ClipData cd = ClipData.newPlainText("", "");
            View.DragShadowBuilder dsb = new View.DragShadowBuilder(slot6);
            // Sixth cell: slot6 is shadow source and local state.
            slot6.startDrag(cd, dsb, slot6, 0);
            slot6.setVisibility(View.VISIBLE);
            slot6.onLongPress(event);
        } else if (activeSlot == 7 && prevEv.getPointerCount() == 1) {
            ClipData cd = ClipData.newPlainText("", "");
            View.DragShadowBuilder dsb = new View.DragShadowBuilder(slot7);
            // Seventh cell: slot7 is shadow source and local state.
            slot7.startDrag(cd, dsb, slot7, 0);
            slot7.setVisibility(View.VISIBLE);
            slot7.onLongPress(event);
        } else if (activeSlot == 8 && prevEv.getPointerCount() == 1) {
            ClipData cd = ClipData.newPlainText("", "");
            View.DragShadowBuilder dsb = new View.DragShadowBuilder(slot8);
            // Eighth cell: slot8 is shadow source and local state.
            slot8.startDrag(cd, dsb, slot8, 0);
            slot8.setVisibility(View.VISIBLE);
            slot8.onLongPress(event);
        } else if (activeSlot == 9 && prevEv.getPointerCount() == 1) {
            ClipData cd = ClipData.newPlainText("", "");
            View.DragShadowBuilder dsb = new View.DragShadowBuilder(slot9);
            // Ninth cell: slot9 is shadow source and local state.
            slot9.startDrag(cd, dsb, slot9, 0);
            slot9.setVisibility(View.VISIBLE);
            slot9.onLongPress(event);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Required by the interface. Nothing is shown on a press.
     */
    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Callback object for MultiTouchDetector. It records where a two-finger gesture started, and
     * onScale reads scale, rotation and focus movement from the detector relative to that start.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Holds the finger span vector at gesture start, the reference that the rotation angle is
         * measured against.
         */
        private AngleTracker angleTracker;

        /**
         * Focus point at gesture start. Focus movement since then gives the translation, and this
         * point serves as the pivot.
         */
        private float startX;
        private float startY;

        /**
         * Switches and limits read by onScale. When a switch is off, its part of the transform
         * takes the neutral value: scale 1, angle 0 or offset 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10f;

        public ScaleListener() {
            this.angleTracker = new AngleTracker();
        }

        /**
         * Records the starting focus and finger span. Later onScale calls measure against these
         * until the next begin.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
            this.startX = multiTouchDetector.getFocusX();
            this.startY = multiTouchDetector.getFocusY();
            this.angleTracker.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View image, MultiTouchDetector multiTouchDetector) {
            TransformParams transformParams = new TransformParams();
            transformParams.scale = this.scaleEnabled ? multiTouchDetector.getScaleFactor() : 1.0f;
            transformParams.angle = this.rotateEnabled ? AngleTracker.getAngle(this.angleTracker, multiTouchDetector.getCurrentSpanVector()) : 0.0f;
            transformParams.dx = this.translateEnabled ? multiTouchDetector.getFocusX() - this.startX : 0.0f;
            transformParams.dy = this.translateEnabled ? multiTouchDetector.getFocusY() - this.startY : 0.0f;
            transformParams.pivotX = this.startX;
            transformParams.pivotY = this.startY;
            transformParams.minScale = this.minScale;
            transformParams.maxScale = this.maxScale;
            return false;
        }
    }

    /**
     * Straight-line distance between the first two pointers. For example, (0,0) and (30,40) give
     * 50. It needs at least two pointers, and the callers only use it on ACTION_POINTER_DOWN or
     * when exactly two are down.
     */
    private float spacing(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Writes the midpoint of the first two pointers into p. For example, (100,200) and (300,400)
     * give (200,300). Reusing the caller's PointF avoids a new object per event.
     */
    private void midPoint(PointF p, MotionEvent e) {
        p.set((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
    }
    /**
     * The system reuses MotionEvent objects after dispatch, so a copy from MotionEvent.obtain is
     * kept. The previous copy is recycled first, so only one copy is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (prevEv != null) prevEv.recycle();
        prevEv = MotionEvent.obtain(event);
    }

    /**
     * The corner views and drag listeners are static, so they would outlive this fragment if left
     * set. The anonymous listeners also hold this fragment, so clearing them releases the fragment
     * and its views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = cornerImage9 = null;
        slot1DragListener = slot2DragListener = slot3DragListener = null;
        slot4DragListener = slot5DragListener = slot6DragListener = null;
        slot7DragListener = slot8DragListener = slot9DragListener = null;
        System.gc();
    }

    /**
     * Plain holder for one step of a two-finger transform: translation, scale factor, rotation
     * angle, pivot and scale limits.
     */
    private class TransformParams {
        public float dx;
        public float dy;
        public float scale;
        public float angle;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }
}

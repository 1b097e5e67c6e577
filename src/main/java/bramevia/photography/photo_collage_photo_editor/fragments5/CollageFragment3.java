/*
 * Lays out a collage of seven image cells, fills them from bitmaps held in CollageState, and lets
 * the user pan and pinch-zoom the picture inside each cell. A long press on a cell starts a drag,
 * and releasing it over a corner handle swaps two pictures. onCreateView binds the cells, margins,
 * background and every listener; onActivityCreated then loads the pictures, and onActivityResult
 * refreshes one cell when a picker returns. The seven touch listeners share the gesture fields
 * (touchMode, startPoint, midPoint, startSpacing), one multi-touch detector and a baseline matrix
 * per cell in CollageState, so each gesture must begin with ACTION_DOWN on a cell before its moves
 * mean anything. The long press reaches this fragment through its GestureDetector callbacks, and
 * the static drag listeners on the handles complete the swap.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
 * Acts as the OnGestureListener for all seven GestureDetectors, so their callbacks land in the
 * methods at the bottom; of those, only onLongPress does any work.
 */
public class CollageFragment3 extends Fragment implements GestureDetector.OnGestureListener{
    /**
     * The seven cells, bound in onCreateView. The touch, drag and loading code casts them to
     * ImageView and calls setImageBitmap, setScaleType and setImageMatrix on them, so the layout
     * must supply views of that kind at these ids.
     */
    ZoomableRelativeLayout firstFrame ;
    ZoomableRelativeLayout secondFrame ;
    ZoomableRelativeLayout thirdFrame ;
    ZoomableRelativeLayout fourthFrame ;
    ZoomableRelativeLayout fifthFrame;
    ZoomableRelativeLayout sixthFrame;
    ZoomableRelativeLayout seventhFrame;
    /**
     * One MATCH_PARENT layout params object per cell, each given the same margin on all four sides
     * in onCreateView; params1 to params7 are applied to the seven cells in order.
     */
    RelativeLayout.LayoutParams params1 =null;
    RelativeLayout.LayoutParams params2 =null;
    RelativeLayout.LayoutParams params3 =null;
    RelativeLayout.LayoutParams params4 =null;
    RelativeLayout.LayoutParams params5 =null;
    RelativeLayout.LayoutParams params6 =null;
    RelativeLayout.LayoutParams params7 =null;
    RelativeLayout.LayoutParams params8= null;

    /**
     * Background put back on a corner handle when a drag leaves it or ends, replacing the
     * drop-target highlight.
     */
    private Drawable defaultBackground;
    /**
     * Horizontal and vertical offset of the current pan step, measured from startPoint and then
     * clamped so the picture keeps covering its cell.
     */
    private float deltaX;
    private float deltaY;

    /**
     * Per-cell flag, set on the first ACTION_DOWN once the center-crop matrix has been copied and
     * the cell switched to MATRIX scaling. A drag end clears it, so the next touch copies a fresh
     * matrix for whatever picture the cell now holds.
     */
    private boolean matrix1Saved;
    private boolean matrix2Saved;
    private boolean matrix3Saved;
    private boolean matrix4Saved;
    private boolean matrix5Saved;
    private boolean matrix6Saved;
    private boolean matrix7Saved;
    /**
     * Scratch array for Matrix.getValues, which writes all nine entries of the 3x3 matrix; it is
     * reused by every pan step rather than allocated per move.
     */
    private float[] matrixValues = new float[9];

    /**
     * Values read from the baseline matrix on each pan step: the picture's left and top offsets
     * and its drawn width and height, each being the intrinsic size times the matrix scale.
     */
    float translateX = 0f;
    float translateY = 0f;
    float scaledWidth = 0f;
    float scaledHeight = 0f;

    // 0 = none, 1 = drag, 2 = zoom
    int touchMode =0;

    float unusedFloat=0f;

    /**
     * Finger position at ACTION_DOWN. Each pan step measures its offset from here because the
     * matrix is first reset to the gesture-start baseline, so the offsets never pile up from move
     * to move.
     */
    PointF startPoint = new PointF();
    /**
     * Point halfway between the two fingers at ACTION_POINTER_DOWN; it stays fixed as the zoom
     * pivot for the rest of the pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN; the zoom ratio is the current distance divided by
     * this value.
     */
    float startSpacing = 1f;
    /**
     * Both finger positions at ACTION_POINTER_DOWN, stored in the order x0, x1, y0, y1; reset to
     * null on ACTION_DOWN and on ACTION_POINTER_UP.
     */
    float[] startCoords = null;

    float unusedFloat2=0f;

    /**
     * Image matrix for each cell. Touch handling edits it and passes it to setImageMatrix after
     * every event, so once a cell is in MATRIX mode this matrix determines what the cell shows.
     */
    private Matrix frameMatrix1=new Matrix();
    private Matrix frameMatrix2=new Matrix();
    private Matrix frameMatrix3=new Matrix();
    private Matrix frameMatrix4=new Matrix();
    private Matrix frameMatrix5 = new Matrix();
    private Matrix frameMatrix6 = new Matrix();
    private Matrix frameMatrix7 = new Matrix();


    /**
     * Container behind the cells, painted in onCreateView with either a solid color or a picture.
     */
    private LinearLayout framesLayout;
    /**
     * One detector per cell, each using this fragment as its listener. A cell's detector is fed an
     * event only while no multi-touch gesture is running.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    /**
     * Shared by all seven cells and fed every touch event; its isInProgress result keeps pinch
     * events away from the GestureDetectors.
     */
    private MultiTouchDetector scaleDetector;

    /**
     * Number (1 to 7) of the most recently touched cell, written first in each touch listener;
     * onLongPress uses it to pick which cell to drag. It stays 0 until a cell has been touched.
     */
    private int activeFrame;
    /**
     * Private copy of the latest touch event, so that onLongPress, which runs later, can still
     * read its pointer count.
     */
    MotionEvent lastTouchEvent;

    /**
     * Drop targets, one per cell. Being static, they can be reached without an instance; onDestroy
     * sets them to null.
     */
    public static ImageView cornerHandle1;
    public static ImageView cornerHandle2;
    public static ImageView cornerHandle3;
    public static ImageView cornerHandle4;
    public static ImageView cornerHandle5;
    public static ImageView cornerHandle6;
    public static ImageView cornerHandle7;
    /**
     * Drag listeners for the handles, built in onCreateView; listener N swaps a dropped picture
     * into cell N. Like the handles they are static and are set to null in onDestroy.
     */
    public static View.OnDragListener frameDragListener1;
    public static View.OnDragListener frameDragListener2;
    public static View.OnDragListener frameDragListener3;
    public static View.OnDragListener frameDragListener4;
    public static View.OnDragListener frameDragListener5;
    public static View.OnDragListener frameDragListener6;
    public static View.OnDragListener frameDragListener7;


    /**
     * Returns the straight-line distance between pointers 0 and 1, so the event must carry two
     * pointers; callers use it only on ACTION_POINTER_DOWN or when the pointer count is two.
     * Fingers at (100,100) and (400,500) give dx -300 and dy -400, so the spacing is 500.
     */
    private float spacing(MotionEvent point) {
        float deltaX = point.getX(0) - point.getX(1);
        float deltaY = point.getY(0) - point.getY(1);
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }


    /**
     * Writes into poi the average position of pointers 0 and 1 (2f/1f is just 2); the fingers from
     * the spacing example give (250, 300).
     */
    private void midPoint(PointF poi, MotionEvent pont) {
        poi.set((pont.getX(0) + pont.getX(1)) / (2f/1f), (pont.getY(0) + pont.getY(1)) / (2f/1f));
    }

    /**
     * Keeps a copy made with MotionEvent.obtain, because the framework may reuse the event it
     * hands to a listener once dispatch ends. The previous copy is recycled first, so at most one
     * copy is held.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so the cell fields are already bound. For each cell, a set flag
     * selects the alternate bitmap and applies it without a null check; otherwise the cell's
     * regular slot is applied only when it is non-null, and a null slot leaves the cell as it was
     * inflated.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (FlagState.flagA) {
            this.firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        } else if(CollageState.bitmapSlotA != null) {
            this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if(FlagState.flagB) {
            this.secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        } else if(CollageState.bitmapSlotBLower != null) {
            this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if(FlagState.flagC) {
            this.thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        } else if(CollageState.bitmapSlotC != null) {
            this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
        if(FlagState.flagD) {
            this.fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
        } else if(CollageState.bitmapSlotD != null) {
            this.fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }
        if(FlagState.flagE) {
            this.fifthFrame.setImageBitmap(CollageState.bitmapSlotR);
        } else if(CollageState.bitmapSlotE != null) {
            this.fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
        }
        if(FlagState.flagE) {
            this.sixthFrame.setImageBitmap(CollageState.bitmapSlotS);
        } else if(CollageState.bitmapSlotF != null) {
            this.sixthFrame.setImageBitmap(CollageState.bitmapSlotF);
        }
        if(FlagState.flagE) {
            this.seventhFrame.setImageBitmap(CollageState.bitmapSlotT);
        } else if(CollageState.bitmapSlotG != null) {
            this.seventhFrame.setImageBitmap(CollageState.bitmapSlotG);
        }
    }

    /**
     * Refreshes one cell after a picker activity returns. Request codes 1 to 7 map in order to
     * cells one to seven and to slots A to G. A cell changes only on RESULT_OK with a non-null
     * slot, so a cancelled pick keeps the old picture.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
                this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
                this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
                this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
                this.fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
                this.fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (requestCode == 6) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
                this.sixthFrame.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if (requestCode == 7) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {
                this.seventhFrame.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the cell view in a fixed order: it binds the views, sets scale types, background and
     * margins, scales the zoom container and creates the detectors. It then installs a touch
     * listener on each cell and a drag listener on each handle. The listeners read the fields set
     * earlier in this method, so the binding steps must stay ahead of them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.seven16_fragment_layout, container, false);
        this.firstFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_1);
        this.secondFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_2);
        this.thirdFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_3);
        this.fourthFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_4);
        this.fifthFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_5);
        this.sixthFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_6);
        this.seventhFrame = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_7);
        // CENTER_CROP fills each cell without gaps. The matrix it computes is what the first touch
        // copies as the starting point for panning and zooming.
        this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.sixthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.seventhFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //handles
        this.cornerHandle1 = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner);
        // The seven handles receive the drag listeners at the end of this method, which makes the
        // handles, not the cells, the drop targets.
        this.cornerHandle2 = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner1);
        this.cornerHandle3 = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner2);
        this.cornerHandle4 = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner3);
        this.cornerHandle5 = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner4);
        this.cornerHandle6 = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner5);
        this.cornerHandle7 = (ImageView) fragmentView.findViewById(R.id.image_division2_secondframe_corner6);
        //layout
        this.framesLayout = (LinearLayout) fragmentView.findViewById(R.id.linny);
        // Without a background bitmap, selectedIndex is passed to setBackgroundColor, so it must
        // hold an ARGB color int. Otherwise the bitmap is wrapped in a BitmapDrawable.
        // setBackground exists only from JELLY_BEAN (API 16), so older versions use
        // setBackgroundDrawable.
        if(CollageState.bitmapSlotX==null) {
            this.framesLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.framesLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else{
                this.framesLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }


        //layout params
        this.params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each cell gets its own params object, and every one fills its parent in both directions.
        this.params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // setMargins works in pixels, so maxCount is the inset in pixels on every side; a value of
        // 5 keeps each cell 5 pixels from every edge of its parent.
        this.params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Installing the params sizes each cell; a later change to one cell's params does not
        // affect the other cells.
        this.firstFrame.setLayoutParams(this.params1);
        this.secondFrame.setLayoutParams(this.params2);
        this.thirdFrame.setLayoutParams(this.params3);
        this.fourthFrame.setLayoutParams(this.params4);
        this.fifthFrame.setLayoutParams(this.params5);
        this.sixthFrame.setLayoutParams(this.params6);
        this.seventhFrame.setLayoutParams(this.params7);




        // setScaleX and setScaleY change only how the container is drawn around its pivot, not its
        // measured layout. The framework maps touch coordinates back through that transform before
        // the cells receive them.
        LinearLayout zoomLay = (LinearLayout) fragmentView.findViewById(R.id.zoming);
        zoomLay.setScaleX(HomeActivity.zoomScale);
        zoomLay.setScaleY(HomeActivity.zoomScale);
        // The single multi-touch detector reports to CollageScaleListener for whichever cell is
        // being touched.
        this.scaleDetector = new MultiTouchDetector(new CollageFragment3.CollageScaleListener());
        // Each cell has its own GestureDetector so long-press timing is tracked per cell, though
        // all of them call back into this fragment.
        this.gestureDetector1 = new GestureDetector(this);
        this.gestureDetector2 = new GestureDetector(this);
        this.gestureDetector3 = new GestureDetector(this);
        this.gestureDetector4 = new GestureDetector(this);
        this.gestureDetector5 = new GestureDetector(this);
        this.gestureDetector6 = new GestureDetector(this);
        this.gestureDetector7 = new GestureDetector(this);


        
        // Touch handling for the first cell. Each event goes to the multi-touch detector, then to
        // gestureDetector1 unless a multi-touch gesture is running. ACTION_DOWN starts a pan, a
        // second finger turns it into a zoom, and lifting a finger ends it. Moves rebuild
        // frameMatrix1 from the baseline in CollageState.matrixC, and the matrix is applied on
        // every event.
        this.firstFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View frameView, MotionEvent event) {
                // Written before anything else, so a long press reported during this event already
                // sees the right cell.
                activeFrame = 1;
                ImageView frame = (ImageView) frameView;
                // Copied before the detectors run, because the long-press callback reads the
                // pointer count from this copy.
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);
                boolean scaleResult = scaleDetector.isInProgress();
                // While a multi-touch gesture is running, gestureDetector1 receives no events;
                // onLongPress separately requires the last event to have a single pointer.
                if (!scaleResult)
                    scaleResult = gestureDetector1.onTouchEvent(event);
                // Touching a cell deselects the text overlay and the sticker overlay whenever
                // their mode is 3 and an instance exists.
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match no matter which finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, the matrix computed by CENTER_CROP is copied before
                        // the switch to MATRIX. The picture then stays where it was instead of
                        // jumping to an identity matrix.
                        if (!matrix1Saved) {
                            Matrix firstMatrix = firstFrame.getImageMatrix();
                            frameMatrix1.set(firstMatrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrix1Saved = true;
                        }
                        // Publishes the touched cell's number to HomeActivity.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at touch-down; every pan step starts again from
                        // this snapshot.
                        CollageState.matrixC.set(frameMatrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    // A second finger takes a new baseline snapshot, so the zoom builds on any pan
                    // done so far. It also records the distance and midpoint that give the zoom
                    // ratio and the pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    // Lifting either finger ends the gesture; moves by the remaining finger do
                    // nothing until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A cell without a drawable is not panned, since its size would be
                        // unknown.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = frame.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            scaledHeight = frame.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            // The offset is the total movement since touch-down, not since the
                            // previous move, because the matrix was just reset to the baseline.
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // keep the image covering the whole frame
                            if ((translateX + deltaX) > 0)
                                deltaX = -translateX;
                            // Example: cell width 300, picture 200 wide at scale 2, so it draws
                            // 400 wide, with baseline offset -50. A drag of +80 would reach +30,
                            // so the previous check cuts it to +50 and the picture sits flush
                            // left. A drag of -120 would put the right edge at 230, so this check
                            // sets 300+50-400 = -50, which ends at -100 with the right edge on
                            // 300.
                            if ((translateX + deltaX + scaledWidth) < frame.getWidth())
                                deltaX = frame.getWidth() - translateX - scaledWidth;
                            // The vertical pair works the same way. When the picture is narrower
                            // or shorter than the cell, the two checks conflict and the second
                            // one, running last, wins: the picture's right or bottom edge lines up
                            // with the cell's.
                            if ((translateY + deltaY) > 0)
                                deltaY = -translateY;
                            if ((translateY + deltaY + scaledHeight) < frame.getHeight())
                                deltaY = frame.getHeight() - translateY - scaledHeight;
                            // postTranslate applies after the baseline scale, so the clamped
                            // offset is in view pixels.
                            frameMatrix1.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            // Spacings of 10 pixels or less are skipped, so the ratio is never
                            // taken from a near-zero finger distance.
                            if (newSpacing > 10f) {
                                frameMatrix1.set(CollageState.matrixC);
                                // The ratio is relative to the baseline snapshot. Example:
                                // baseline scale 2, start spacing 100, current spacing 600 gives a
                                // ratio of 6. The product 12 exceeds 9.5, so the ratio becomes
                                // 4.75 and the final scale is exactly 9.5; the lower bound of 0.3
                                // works the same way.
                                float scaling = newSpacing / startSpacing;
                                float[] scaleValues = new float[9];
                                frameMatrix1.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                // MSCALE_X equals the scale factor here because these matrices
                                // only ever receive the center-crop matrix, translations and
                                // uniform scales, never a rotation.
                                if (scaling * currentScale > 9.5f) {
                                    scaling = 9.5f / currentScale;
                                } else if (scaling * currentScale < 0.3f) {
                                    scaling = 0.3f / currentScale;
                                }
                                // Zooming applies no edge clamp; the covering limits take effect
                                // again only on the next one-finger drag.
                                frameMatrix1.postScale(scaling, scaling, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Applied after every event, including events that changed nothing.
                frame.setImageMatrix(frameMatrix1);
                // The listener reports the event as handled if a multi-touch gesture is in
                // progress, if gestureDetector1 consumed it, or if the multi-touch detector did.
                if (!scaleResult)
                    scaleResult = multiTouchHandled;
                return scaleResult;
            }
        });

        // The second cell follows the same flow as the first, using frameMatrix2, the baseline
        // CollageState.matrixD, matrix2Saved and gestureDetector2.
        this.secondFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View frameView, MotionEvent event) {
                activeFrame = 2;
                ImageView frame = (ImageView) frameView;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);
                boolean scaleResult = scaleDetector.isInProgress();
                if (!scaleResult)
                    scaleResult = gestureDetector2.onTouchEvent(event);
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Copies the center-crop matrix only once per picture; a drag end clears
                        // matrix2Saved so the next touch copies it again.
                        if (!matrix2Saved) {
                            Matrix firstMatrix = secondFrame.getImageMatrix();
                            frameMatrix2.set(firstMatrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrix2Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // The baseline is refreshed here so the pinch scales the picture as it is
                        // currently panned.
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = frame.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            scaledHeight = frame.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // These are the same four covering checks as in the first cell,
                            // applied to frameMatrix2.
                            if ((translateX + deltaX) > 0)
                                deltaX = -translateX;
                            if ((translateX + deltaX + scaledWidth) < frame.getWidth())
                                deltaX = frame.getWidth() - translateX - scaledWidth;
                            if ((translateY + deltaY) > 0)
                                deltaY = -translateY;
                            if ((translateY + deltaY + scaledHeight) < frame.getHeight())
                                deltaY = frame.getHeight() - translateY - scaledHeight;
                            frameMatrix2.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix2.set(CollageState.matrixD);
                                float scaling = newSpacing / startSpacing;
                                float[] scaleValues = new float[9];
                                frameMatrix2.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                // The total scale of this cell is held between 0.3 and 9.5, with
                                // the same arithmetic as in the first cell.
                                if (scaling * currentScale > 9.5f) {
                                    scaling = 9.5f / currentScale;
                                } else if (scaling * currentScale < 0.3f) {
                                    scaling = 0.3f / currentScale;
                                }
                                frameMatrix2.postScale(scaling, scaling, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                frame.setImageMatrix(frameMatrix2);
                if (!scaleResult)
                    scaleResult = multiTouchHandled;
                return scaleResult;
            }
        });
        // The third cell follows the same flow, using frameMatrix3, the baseline
        // CollageState.matrixE, matrix3Saved and gestureDetector3.
        this.thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View frameView, MotionEvent event) {
                activeFrame = 3;
                ImageView frame = (ImageView) frameView;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);
                boolean scaleResult = scaleDetector.isInProgress();
                if (!scaleResult)
                    scaleResult = gestureDetector3.onTouchEvent(event);
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures the CENTER_CROP placement before switching this cell to MATRIX
                        // scaling.
                        if (!matrix3Saved) {
                            Matrix firstMatrix = thirdFrame.getImageMatrix();
                            frameMatrix3.set(firstMatrix);
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrix3Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(frameMatrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            // Each pan step starts from the matrixE snapshot and adds the clamped
                            // total offset since touch-down.
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = frame.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            scaledHeight = frame.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((translateX + deltaX) > 0)
                                deltaX = -translateX;
                            if ((translateX + deltaX + scaledWidth) < frame.getWidth())
                                deltaX = frame.getWidth() - translateX - scaledWidth;
                            if ((translateY + deltaY) > 0)
                                deltaY = -translateY;
                            if ((translateY + deltaY + scaledHeight) < frame.getHeight())
                                deltaY = frame.getHeight() - translateY - scaledHeight;
                            frameMatrix3.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix3.set(CollageState.matrixE);
                                float scaling = newSpacing / startSpacing;
                                float[] scaleValues = new float[9];
                                frameMatrix3.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                if (scaling * currentScale > 9.5f) {
                                    scaling = 9.5f / currentScale;
                                } else if (scaling * currentScale < 0.3f) {
                                    scaling = 0.3f / currentScale;
                                }
                                // The pivot is the midpoint fixed at ACTION_POINTER_DOWN, so the
                                // point between the fingers stays in place while the picture
                                // scales.
                                frameMatrix3.postScale(scaling, scaling, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                frame.setImageMatrix(frameMatrix3);
                if (!scaleResult)
                    scaleResult = multiTouchHandled;
                return scaleResult;
            }
        });
        // The fourth cell follows the same flow, using frameMatrix4, the baseline
        // CollageState.matrixF, matrix4Saved and gestureDetector4.
        this.fourthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View frameView, MotionEvent event) {
                activeFrame = 4;
                ImageView frame = (ImageView) frameView;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);
                boolean scaleResult = scaleDetector.isInProgress();
                if (!scaleResult)
                    scaleResult = gestureDetector4.onTouchEvent(event);
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures the CENTER_CROP placement before switching this cell to MATRIX
                        // scaling.
                        if (!matrix4Saved) {
                            Matrix firstMatrix = fourthFrame.getImageMatrix();
                            frameMatrix4.set(firstMatrix);
                            fourthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrix4Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(frameMatrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            // Each pan step starts from the matrixF snapshot, so the picture
                            // follows the finger without drifting.
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = frame.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            scaledHeight = frame.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((translateX + deltaX) > 0)
                                deltaX = -translateX;
                            if ((translateX + deltaX + scaledWidth) < frame.getWidth())
                                deltaX = frame.getWidth() - translateX - scaledWidth;
                            if ((translateY + deltaY) > 0)
                                deltaY = -translateY;
                            if ((translateY + deltaY + scaledHeight) < frame.getHeight())
                                deltaY = frame.getHeight() - translateY - scaledHeight;
                            frameMatrix4.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix4.set(CollageState.matrixF);
                                float scaling = newSpacing / startSpacing;
                                float[] scaleValues = new float[9];
                                frameMatrix4.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                // The total scale stays between 0.3 and 9.5.
                                if (scaling * currentScale > 9.5f) {
                                    scaling = 9.5f / currentScale;
                                } else if (scaling * currentScale < 0.3f) {
                                    scaling = 0.3f / currentScale;
                                }
                                frameMatrix4.postScale(scaling, scaling, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                frame.setImageMatrix(frameMatrix4);
                if (!scaleResult)
                    scaleResult = multiTouchHandled;
                return scaleResult;
            }
        });
        // The fifth cell follows the same flow, using frameMatrix5, the baseline
        // CollageState.matrixG, matrix5Saved and gestureDetector5.
        this.fifthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View frameView, MotionEvent event) {
                activeFrame = 5;
                ImageView frame = (ImageView) frameView;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);
                boolean scaleResult = scaleDetector.isInProgress();
                if (!scaleResult)
                    scaleResult = gestureDetector5.onTouchEvent(event);
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures the CENTER_CROP placement before switching this cell to MATRIX
                        // scaling.
                        if (!matrix5Saved) {
                            Matrix firstMatrix = fifthFrame.getImageMatrix();
                            frameMatrix5.set(firstMatrix);
                            fifthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrix5Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(frameMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(frameMatrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            // Each pan step starts from the matrixG snapshot.
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = frame.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            scaledHeight = frame.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((translateX + deltaX) > 0)
                                deltaX = -translateX;
                            if ((translateX + deltaX + scaledWidth) < frame.getWidth())
                                deltaX = frame.getWidth() - translateX - scaledWidth;
                            if ((translateY + deltaY) > 0)
                                deltaY = -translateY;
                            if ((translateY + deltaY + scaledHeight) < frame.getHeight())
                                deltaY = frame.getHeight() - translateY - scaledHeight;
                            frameMatrix5.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix5.set(CollageState.matrixG);
                                float scaling = newSpacing / startSpacing;
                                float[] scaleValues = new float[9];
                                frameMatrix5.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                // The total scale stays between 0.3 and 9.5.
                                if (scaling * currentScale > 9.5f) {
                                    scaling = 9.5f / currentScale;
                                } else if (scaling * currentScale < 0.3f) {
                                    scaling = 0.3f / currentScale;
                                }
                                frameMatrix5.postScale(scaling, scaling, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                frame.setImageMatrix(frameMatrix5);
                if (!scaleResult)
                    scaleResult = multiTouchHandled;
                return scaleResult;
            }
        });
        // The sixth cell follows the same flow, using frameMatrix6, the baseline
        // CollageState.matrixH, matrix6Saved and gestureDetector6.
        this.sixthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View frameView, MotionEvent event) {
                activeFrame = 6;
                ImageView frame = (ImageView) frameView;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);
                boolean scaleResult = scaleDetector.isInProgress();
                if (!scaleResult)
                    scaleResult = gestureDetector6.onTouchEvent(event);
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures the CENTER_CROP placement before switching this cell to MATRIX
                        // scaling.
                        if (!matrix6Saved) {
                            Matrix firstMatrix = sixthFrame.getImageMatrix();
                            frameMatrix6.set(firstMatrix);
                            sixthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrix6Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(frameMatrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(frameMatrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            // Each pan step starts from the matrixH snapshot.
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = frame.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            scaledHeight = frame.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((translateX + deltaX) > 0)
                                deltaX = -translateX;
                            if ((translateX + deltaX + scaledWidth) < frame.getWidth())
                                deltaX = frame.getWidth() - translateX - scaledWidth;
                            if ((translateY + deltaY) > 0)
                                deltaY = -translateY;
                            if ((translateY + deltaY + scaledHeight) < frame.getHeight())
                                deltaY = frame.getHeight() - translateY - scaledHeight;
                            frameMatrix6.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix6.set(CollageState.matrixH);
                                float scaling = newSpacing / startSpacing;
                                float[] scaleValues = new float[9];
                                frameMatrix6.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                // The total scale stays between 0.3 and 9.5.
                                if (scaling * currentScale > 9.5f) {
                                    scaling = 9.5f / currentScale;
                                } else if (scaling * currentScale < 0.3f) {
                                    scaling = 0.3f / currentScale;
                                }
                                frameMatrix6.postScale(scaling, scaling, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                frame.setImageMatrix(frameMatrix6);
                if (!scaleResult)
                    scaleResult = multiTouchHandled;
                return scaleResult;
            }
        });
        // The seventh cell follows the same flow, using frameMatrix7, the baseline
        // CollageState.matrixI, matrix7Saved and gestureDetector7.
        this.seventhFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View frameView, MotionEvent event) {
                activeFrame = 7;
                ImageView frame = (ImageView) frameView;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(frame, event);
                boolean scaleResult = scaleDetector.isInProgress();
                if (!scaleResult)
                    scaleResult = gestureDetector7.onTouchEvent(event);
                if(TextActivity.targetMode==3 && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3 && StickersAct.stickerEditor!=null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures the CENTER_CROP placement before switching this cell to MATRIX
                        // scaling.
                        if (!matrix7Saved) {
                            Matrix firstMatrix = seventhFrame.getImageMatrix();
                            frameMatrix7.set(firstMatrix);
                            seventhFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrix7Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(frameMatrix7);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixI.set(frameMatrix7);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            // Each pan step starts from the matrixI snapshot.
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = frame.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            scaledHeight = frame.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((translateX + deltaX) > 0)
                                deltaX = -translateX;
                            if ((translateX + deltaX + scaledWidth) < frame.getWidth())
                                deltaX = frame.getWidth() - translateX - scaledWidth;
                            if ((translateY + deltaY) > 0)
                                deltaY = -translateY;
                            if ((translateY + deltaY + scaledHeight) < frame.getHeight())
                                deltaY = frame.getHeight() - translateY - scaledHeight;
                            frameMatrix7.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                frameMatrix7.set(CollageState.matrixI);
                                float scaling = newSpacing / startSpacing;
                                float[] scaleValues = new float[9];
                                frameMatrix7.getValues(scaleValues);
                                float currentScale = scaleValues[Matrix.MSCALE_X];
                                // The total scale stays between 0.3 and 9.5.
                                if (scaling * currentScale > 9.5f) {
                                    scaling = 9.5f / currentScale;
                                } else if (scaling * currentScale < 0.3f) {
                                    scaling = 0.3f / currentScale;
                                }
                                frameMatrix7.postScale(scaling, scaling, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                frame.setImageMatrix(frameMatrix7);
                if (!scaleResult)
                    scaleResult = multiTouchHandled;
                return scaleResult;
            }
        });

        // Drop handling for the first cell, attached to its corner handle, so v is the handle. The
        // handle is highlighted while a drag hovers over it. A drop swaps pictures between the
        // first cell and the dragged cell, and the end of any drag returns the first cell to
        // CENTER_CROP.
        frameDragListener1 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                // The highlight drawable is loaded on every drag event, whether or not that event
                // uses it.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // The drop swaps the drawables of the first cell and the dragged cell, whose
                    // reference travels as the drag's local state.
                    case DragEvent.ACTION_DROP:
                        ImageView hooeverFrame = (ImageView) firstFrame;
                        // getLocalState returns the cell passed to startDrag in onLongPress.
                        // Dropping a cell on its own handle swaps it with itself and changes
                        // nothing.
                        ImageView shatverFrame = (ImageView) event.getLocalState();
                        Drawable hooeverImage = hooeverFrame.getDrawable();
                        Drawable shatverImage = shatverFrame.getDrawable();
                        // Only the views' drawables trade places; the CollageState bitmap slots
                        // are not changed here.
                        shatverFrame.setImageDrawable(hooeverImage);
                        hooeverFrame.setImageDrawable(shatverImage);
                        break;
                    // ACTION_DRAG_ENDED reaches every listener that accepted the drag. After any
                    // drag, all seven cells therefore return to CENTER_CROP and drop their saved
                    // matrix, and their next touch copies the new center-crop placement.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix1Saved = false;
                    default:
                        break;
                }
                // Returning true, including for ACTION_DRAG_STARTED, keeps the handle receiving
                // the later events of the same drag.
                return true;
            }
        };
        // Works the same as the first handle's listener, with the second cell as the swap target.
        frameDragListener2 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The second cell and the dragged cell exchange drawables.
                        ImageView hooeverFrame = (ImageView) secondFrame;
                        ImageView shatverFrame = (ImageView) event.getLocalState();
                        Drawable hooeverImage = hooeverFrame.getDrawable();
                        Drawable shatverImage = shatverFrame.getDrawable();
                        shatverFrame.setImageDrawable(hooeverImage);
                        hooeverFrame.setImageDrawable(shatverImage);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix2Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Works the same as the first handle's listener, with the third cell as the swap target.
        frameDragListener3 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView hooeverFrame = (ImageView) thirdFrame;
                        ImageView shatverFrame = (ImageView) event.getLocalState();
                        Drawable hooeverImage = hooeverFrame.getDrawable();
                        Drawable shatverImage = shatverFrame.getDrawable();
                        shatverFrame.setImageDrawable(hooeverImage);
                        hooeverFrame.setImageDrawable(shatverImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix3Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Works the same as the first handle's listener, with the fourth cell as the swap target.
        frameDragListener4 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView hooeverFrame = (ImageView) fourthFrame;
                        ImageView shatverFrame = (ImageView) event.getLocalState();
                        Drawable hooeverImage = hooeverFrame.getDrawable();
                        Drawable shatverImage = shatverFrame.getDrawable();
                        shatverFrame.setImageDrawable(hooeverImage);
                        hooeverFrame.setImageDrawable(shatverImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix4Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Works the same as the first handle's listener, with the fifth cell as the swap target.
        frameDragListener5 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView hooeverFrame = (ImageView) fifthFrame;
                        ImageView shatverFrame = (ImageView) event.getLocalState();
                        Drawable hooeverImage = hooeverFrame.getDrawable();
                        Drawable shatverImage = shatverFrame.getDrawable();
                        shatverFrame.setImageDrawable(hooeverImage);
                        hooeverFrame.setImageDrawable(shatverImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix5Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Works the same as the first handle's listener, with the sixth cell as the swap target.
        frameDragListener6 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView hooeverFrame = (ImageView) sixthFrame;
                        ImageView shatverFrame = (ImageView) event.getLocalState();
                        Drawable hooeverImage = hooeverFrame.getDrawable();
                        Drawable shatverImage = shatverFrame.getDrawable();
                        shatverFrame.setImageDrawable(hooeverImage);
                        hooeverFrame.setImageDrawable(shatverImage);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        sixthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix6Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Works the same as the first handle's listener, with the seventh cell as the swap target.
        frameDragListener7 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView hooeverFrame = (ImageView) seventhFrame;
                        ImageView shatverFrame = (ImageView) event.getLocalState();
                        Drawable hooeverImage = hooeverFrame.getDrawable();
                        Drawable shatverImage = shatverFrame.getDrawable();
                        shatverFrame.setImageDrawable(hooeverImage);
                        hooeverFrame.setImageDrawable(shatverImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        seventhFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix7Saved = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // The listeners go on the handles, so a cell is swapped by releasing the drag over a
        // handle, not over another cell.
        cornerHandle1.setOnDragListener(frameDragListener1);
        cornerHandle2.setOnDragListener(frameDragListener2);
        cornerHandle3.setOnDragListener(frameDragListener3);
        cornerHandle4.setOnDragListener(frameDragListener4);
        cornerHandle5.setOnDragListener(frameDragListener5);
        cornerHandle6.setOnDragListener(frameDragListener6);
        cornerHandle7.setOnDragListener(frameDragListener7);
        return fragmentView;
    }

    /**
     * Receives callbacks from the shared multi-touch detector. When a gesture begins, it records
     * the focus point and the span vector. On each scale step it turns the detector's state into a
     * TransformParams holding the scale factor, the rotation since the start, the focus shift from
     * the start, the starting focus as pivot, and the scale limits.
     */
    private class CollageScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;
        /**
         * Span vector recorded at the start of the gesture; rotation is measured against it.
         */
        private AngleTracker lastVector = new AngleTracker();
        /**
         * Switches for each transform part. When one is off, onScale uses the neutral value
         * instead: scale 1, rotation 0, translation 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale bounds copied into each TransformParams, separate from the 0.3 to 9.5 limits the
         * touch listeners enforce on the matrices.
         */
        public float minimumScale = 0.1f;
        public float maximumScale = 10f;

        /**
         * Records the starting focus and span vector so that onScale can measure translation and
         * rotation from the start of the gesture, not from the previous step.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            this.lastVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Translation is the current focus minus the focus recorded in onScaleBegin; for example,
         * a focus moving from (200,300) to (230,290) gives (30,-10).
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformParams setterInfo = new TransformParams();
            setterInfo.scale = this.scaleEnabled ? detector.getScaleFactor() : 1f;
            setterInfo.rotation = this.rotateEnabled ? AngleTracker.getAngle(this.lastVector, detector.getCurrentSpanVector()) : 0f;
            setterInfo.translateX = this.translateEnabled ? detector.getFocusX() - this.focusX : 0f;
            setterInfo.translateY = this.translateEnabled ? detector.getFocusY() - this.focusY : 0f;
            setterInfo.pivotX = this.focusX;
            setterInfo.pivotY = this.focusY;
            setterInfo.minScale = this.minimumScale;
            setterInfo.maxScale = this.maximumScale;
            return false;
        }
    }

    /**
     * Plain holder for one transform step computed by CollageScaleListener.
     */
    private class TransformParams {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Starts dragging the cell recorded in activeFrame, but only if the last copied touch event
     * had a single pointer, so pinches never start a drag. The cell itself becomes the drag's
     * local state, which the handles' drop listeners swap with, and its shadow follows the finger.
     * The long press is then passed on to that cell's own onLongPress.
     */
    public void onLongPress(MotionEvent event) {
        ZoomableRelativeLayout imageView = null;
        // Before any touch, activeFrame is 0, so every branch fails its first test and the
        // still-null lastTouchEvent is never read; the method returns without doing anything.
        if (activeFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
            // The local state set here is what getLocalState returns in the handle listeners.
            firstFrame.startDrag(data, shadowBuilder, imageView = firstFrame, 0);
            // The cell remains visible in its slot while its shadow is dragged.
            firstFrame.setVisibility(RelativeLayout.VISIBLE);
        } else if (activeFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
            secondFrame.startDrag(data, shadowBuilder, imageView = secondFrame, 0);
            secondFrame.setVisibility(RelativeLayout.VISIBLE);
        } else if (activeFrame == 3 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);
            thirdFrame.startDrag(data, shadowBuilder, imageView = thirdFrame, 0);
            thirdFrame.setVisibility(RelativeLayout.VISIBLE);
        } else if (activeFrame == 4 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fourthFrame);
            fourthFrame.startDrag(data, shadowBuilder, imageView = fourthFrame, 0);
            fourthFrame.setVisibility(RelativeLayout.VISIBLE);
        } else if (activeFrame == 5 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fifthFrame);
            fifthFrame.startDrag(data, shadowBuilder, imageView = fifthFrame, 0);
            fifthFrame.setVisibility(RelativeLayout.VISIBLE);
        } else if (activeFrame == 6 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(sixthFrame);
            sixthFrame.startDrag(data, shadowBuilder, imageView = sixthFrame, 0);
            sixthFrame.setVisibility(RelativeLayout.VISIBLE);
        } else if (activeFrame == 7 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(seventhFrame);
            seventhFrame.startDrag(data, shadowBuilder, imageView = seventhFrame, 0);
            seventhFrame.setVisibility(RelativeLayout.VISIBLE);
        } else return;
        // Reached only after one branch has started a drag, so imageView is never null here.
        imageView.onLongPress(event);
    }

    /**
     * Clears the static handles and drag listeners. Otherwise they would keep this fragment's view
     * tree reachable, since the anonymous listeners hold a reference to the fragment. System.gc
     * only asks for a collection; it does not force one.
     */
    public void onDestroy() {
        super.onDestroy();
        cornerHandle1 = cornerHandle2 = cornerHandle3 = cornerHandle4 = null;
        cornerHandle5 = cornerHandle6 = cornerHandle7 = null;
        frameDragListener1 = frameDragListener2 = frameDragListener3 = frameDragListener4 = null;
        frameDragListener5 = frameDragListener6 = frameDragListener7 = null;
        System.gc();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Returning false here does not stop long-press detection, because GestureDetector schedules
     * the long-press check on ACTION_DOWN regardless of this result.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * No visual feedback is given for a pending press.
     */
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps are not handled, so a tap reports the event as unconsumed.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Scrolling is handled by the cell touch listeners through matrices, so this callback does
     * nothing.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Flings are ignored; a quick swipe simply ends as a normal pan.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}

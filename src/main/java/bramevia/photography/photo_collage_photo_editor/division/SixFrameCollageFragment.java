/*
 * Shows six photo frames on one collage page and lets the user pan, pinch-zoom and swap their
 * images. Frames get bitmaps from the shared CollageState when the host activity is created or a
 * picker returns. They start in CENTER_CROP and switch to a per-frame Matrix on their first touch.
 * Each frame's touch listener keeps a baseline copy of its matrix in CollageState and rebuilds the
 * live matrix from that baseline on every move. A long press starts a system drag that carries the
 * pressed frame. The corner views' drag listeners swap drawables on drop and reset every frame to
 * CENTER_CROP when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
 * Serves as the OnGestureListener for all six GestureDetectors, so its callbacks are not told
 * which frame fired. Each touch listener writes activeFrame and lastEvent just before feeding its
 * detector, and onLongPress reads them back. Pan and pinch state such as downPoint, midPoint,
 * touchMode and startDistance is one set of fields shared by every frame. Each gesture starts with
 * ACTION_DOWN on a single frame, which resets that state before it is used.
 */
public class SixFrameCollageFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Number, 1 to 6, of the frame whose touch listener ran most recently. onLongPress uses it to
     * choose which frame to drag.
     */
    private int activeFrame;
    /**
     * Scratch buffer for Matrix.getValues during a pan. Indices 0 and 4 hold the x and y scale,
     * and 2 and 5 hold the x and y translation of the baseline matrix.
     */
    private float[] matrixValues;
    /**
     * Owned copy of the latest touch event on any frame, recycled before each replacement.
     * onLongPress checks its pointer count, so a hold that involves two fingers does not start a
     * drag.
     */
    MotionEvent lastEvent;
    /**
     * Pan scratch values recomputed on every single-finger move: the baseline's translation and,
     * below, the drawable's width and height after scaling, all in view pixels.
     */
    float matrixOffsetX = 0.0f;
    float matrixOffsetY = 0.0f;
    float imageWidth = 0.0f;
    float imageHeight = 0.0f;
    /**
     * Finger displacement since ACTION_DOWN, clamped before use so that the scaled image keeps its
     * edges at or beyond the frame's edges where it can.
     */
    private float translateX;
    private float translateY;
    /**
     * Where the first finger landed. Each move measures total displacement from here rather than
     * from the previous event, which pairs with resetting the matrix to its baseline on each move.
     */
    PointF downPoint;
    /**
     * Set once a frame has copied its CENTER_CROP matrix and switched to MATRIX scale type. The
     * drop listeners clear these flags when a drag ends, so the next touch on that frame copies
     * the matrix again.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved3;
    private boolean matrixSaved2;
    /**
     * Live matrix for each frame, handed to that frame's ImageView after every one of its touch
     * events. The frame keeps using it while its scale type is MATRIX.
     */
    private Matrix frameMatrix1;
    private Matrix frameMatrix2;
    private Matrix frameMatrix3;
    private Matrix frameMatrix4;
    private Matrix frameMatrix5;
    private Matrix frameMatrix6;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    float lastDistance;
    /**
     * 0 after a non-final finger lifts, 1 while one finger pans, 2 while two fingers pinch. Moves
     * do nothing in mode 0 until the next ACTION_DOWN sets mode 1.
     */
    int touchMode;
    /**
     * Pinch pivot, fixed at the midpoint between the two fingers at the moment the second one
     * lands.
     */
    PointF midPoint;
    /**
     * Finger spacing when the second finger landed. A pinch scales the baseline by the current
     * spacing divided by this value.
     */
    float startDistance;
    float[] startCoords;
    float startAngle;
    /**
     * A single detector shared by all six frames. Each listener passes it the touched view
     * together with the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One detector per frame, all reporting to this fragment. Only onLongPress does anything; the
     * other callbacks return false or do nothing.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private LinearLayout container;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;

    /**
     * The six frame views, found in onCreateView. The touch, drop and long-press code addresses
     * them by the numbers 1 to 6.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;

    /**
     * Drop targets for image swaps. They are static, so onDestroy sets them to null; otherwise the
     * class would keep the destroyed view hierarchy reachable.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;

    /**
     * Static drag listeners, one per corner view. Each is an anonymous class that refers to this
     * fragment, which is why onDestroy clears them along with the views.
     */
    public static View.OnDragListener dropListener1;
    public static View.OnDragListener dropListener2;
    public static View.OnDragListener dropListener3;
    public static View.OnDragListener dropListener4;
    public static View.OnDragListener dropListener5;
    public static View.OnDragListener dropListener6;

    /**
     * Fill-parent layout params, one per frame, given equal margins in onCreateView.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;


    /**
     * The frame matrices start as identity, but each is overwritten on its frame's first touch
     * because every matrixSaved flag starts false. startDistance starts at 1 instead of 0. A pinch
     * sets it at ACTION_POINTER_DOWN before any move divides by it.
     */
    public SixFrameCollageFragment() {
        startCoords = null;
        startAngle = 0.0f;
        lastDistance = 0.0f;
        matrixValues = new float[9];
        downPoint = new PointF();
        midPoint = new PointF();
        startDistance = 1.0f;
        matrixSaved1 = false;
        matrixSaved2 = false;
        matrixSaved3 = false;
        matrixSaved4 = false;
        matrixSaved5 = false;
        matrixSaved6 = false;
        frameMatrix1 = new Matrix();
        frameMatrix2 = new Matrix();
        frameMatrix3 = new Matrix();
        frameMatrix4 = new Matrix();
        frameMatrix5 = new Matrix();
        frameMatrix6 = new Matrix();
    }

    /**
     * Returns the straight-line distance between pointer 0 and pointer 1, so the event must carry
     * at least two pointers. Example: fingers at (0,0) and (30,40) give sqrt(900 + 1600) = 50.
     */
    private float pointerDistance(final MotionEvent motionEvent) {
        final float dx = motionEvent.getX(0) - motionEvent.getX(1);
        final float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Writes the average of pointer 0 and pointer 1 into the given point instead of allocating a
     * new one. Example: fingers at (100,200) and (300,400) give (200,300).
     */
    private void computeMidpoint(final PointF point, final MotionEvent motionEvent) {
        point.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * The framework reuses the MotionEvent handed to onTouch once the call returns, so the event
     * is copied with MotionEvent.obtain. The previous copy is recycled first so that only one copy
     * is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so the frames already exist. For each frame whose FlagState flag is
     * set, the alternate slot bitmap is shown as is. Otherwise the regular slot is shown only when
     * it is not null, so an empty slot leaves whatever the frame already displays.
     */
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        if (FlagState.flagA) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotN);
        }
        else if (CollageState.bitmapSlotA != null) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotO);
        }
        else if (CollageState.bitmapSlotBLower != null) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotP);
        }
        else if (CollageState.bitmapSlotC != null) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotQ);
        }
        else if (CollageState.bitmapSlotD != null) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            this.frame5.setImageBitmap(CollageState.bitmapSlotR);
        }
        else if (CollageState.bitmapSlotE != null) {
            this.frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            this.frame6.setImageBitmap(CollageState.bitmapSlotS);
        }
        else {
            // For the last frame, the null case returns. That is the end of the method, so the
            // effect matches the other frames' skipped branches.
            if (CollageState.bitmapSlotF == null) {
                return;
            }
            this.frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
    }

    /**
     * Handles results from pickers started with request codes 1 to 6, one code per frame. The new
     * bitmap is read from the matching CollageState slot, not from the Intent, so the picker must
     * store it there before finishing. A cancelled result or a null slot leaves the frame
     * unchanged.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each code is tested on its own. A code outside 1 to 6 matches no branch and changes
        // nothing.
        if (requestCode == 1) {
            this.getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
                this.frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            this.getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
                this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            this.getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
                this.frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            this.getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
                this.frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            this.getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
                this.frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (requestCode == 6) {
            this.getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
                this.frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
    }

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the page in a fixed order. It finds the frames and corner views, applies the
     * background, margins and zoom, creates the detectors, then installs one touch listener per
     * frame and one drag listener per corner view. The listeners read fields assigned earlier in
     * this method, so the lookups and detector creation must come first.
     */
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View rootView = layoutInflater.inflate(R.layout.sixth14_fragment_layout, viewGroup, false);
        this.frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        this.frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        this.frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        this.frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        this.frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        this.frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        // CENTER_CROP fills each frame with no empty bands. Each frame's first touch later copies
        // the matrix this mode produced, so panning starts from the cropped view instead of
        // jumping.
        this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner views are looked up into static fields here and given their drag listeners at the
        // end of this method.
        cornerView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        this.container = (LinearLayout) rootView.findViewById(R.id.linny);
        // With no background bitmap in CollageState.bitmapSlotX, the container is filled with a
        // solid color taken from CollageState.selectedIndex. Otherwise the bitmap is wrapped in a
        // BitmapDrawable that uses this fragment's resources for density.
        if (CollageState.bitmapSlotX == null) {
            this.container.setBackgroundColor(CollageState.selectedIndex);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.container.setBackgroundDrawable(new BitmapDrawable(this.getResources(), CollageState.bitmapSlotX));
        }
        else {
            this.container.setBackground(new BitmapDrawable(this.getResources(), CollageState.bitmapSlotX));
        }

        // Each frame gets its own params object, because margins are set per object and a view
        // keeps the params instance it is given.
        this.layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams6= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // setMargins takes pixels. CollageState.maxCount therefore sets the inset, in pixels,
            // on all four sides of every frame, which shows the container's background as the gap
            // between frames.
            layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
            layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
            layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
            layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
            layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
            layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);


        // setScaleX and setScaleY scale how the whole collage is drawn and hit-tested by
        // HomeActivity.zoomScale without changing its layout size.
        final LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.zoming);
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);
        // The listener class is declared below. Each GestureDetector takes this fragment as its
        // listener, so every gesture callback arrives here without any frame reference.
        this.scaleDetector = new MultiTouchDetector(new FrameScaleListener());
        this.gestureDetector1 = new GestureDetector(this);
        this.gestureDetector2 = new GestureDetector(this);
        this.gestureDetector3 = new GestureDetector(this);
        this.gestureDetector4 = new GestureDetector(this);
        this.gestureDetector5 = new GestureDetector(this);
        this.gestureDetector6 = new GestureDetector(this);

        // Handles each event in a fixed order. It records the frame and the event, feeds the
        // shared multi-touch detector, and feeds the frame's GestureDetector only when no
        // multi-touch gesture is in progress, so a pinch does not also count toward a long press.
        // It then updates the matrix for the action and applies it. It returns true if the
        // detector is mid-gesture or the GestureDetector consumed the event; otherwise it returns
        // the multi-touch detector's own result.
        this.frame1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                final ImageView imageView = (ImageView)view;
                SixFrameCollageFragment.this.activeFrame = 1;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = SixFrameCollageFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = SixFrameCollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = SixFrameCollageFragment.this.gestureDetector1.onTouchEvent(motionEvent);
                }
                // Touching a frame deselects the text overlay and the sticker overlay, each only
                // when its mode field equals 3 and its container object exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK removes the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger index caused them.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // On the first touch since creation, or since a drag ended, this copies
                        // the matrix CENTER_CROP computed and then switches to MATRIX. The image
                        // stays where it was when the stored matrix takes over.
                        if (!SixFrameCollageFragment.this.matrixSaved1) {
                            final Matrix imageMatrix = SixFrameCollageFragment.this.frame1.getImageMatrix();
                            SixFrameCollageFragment.this.frameMatrix1.set(imageMatrix);
                            SixFrameCollageFragment.this.frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            SixFrameCollageFragment.this.matrixSaved1 = true;
                        }
                        // Tells HomeActivity which frame was touched most recently; frame 1 writes
                        // 1.
                        HomeActivity.gridIndex = 1;
                        // CollageState.matrixC is this frame's baseline. Every move resets
                        // frameMatrix1 to it and applies the total change since the gesture began,
                        // so rounding from earlier moves does not build up.
                        CollageState.matrixC.set(SixFrameCollageFragment.this.frameMatrix1);
                        SixFrameCollageFragment.this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                        // Mode 1 starts a one-finger pan. Any pinch data left from an earlier
                        // gesture is cleared.
                        SixFrameCollageFragment.this.touchMode = 1;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A second finger switches to pinch mode. The current matrix, which
                        // already includes any pan so far, becomes the new baseline, and the
                        // spacing and midpoint of the two fingers become the zoom reference.
                        SixFrameCollageFragment.this.startDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                        CollageState.matrixC.set(SixFrameCollageFragment.this.frameMatrix1);
                        SixFrameCollageFragment.this.computeMidpoint(SixFrameCollageFragment.this.midPoint, motionEvent);
                        SixFrameCollageFragment.this.touchMode = 2;
                        (SixFrameCollageFragment.this.startCoords = new float[4])[0] = motionEvent.getX(0);
                        SixFrameCollageFragment.this.startCoords[1] = motionEvent.getX(1);
                        SixFrameCollageFragment.this.startCoords[2] = motionEvent.getY(0);
                        SixFrameCollageFragment.this.startCoords[3] = motionEvent.getY(1);
                        break;
                    }
                    // Lifting any finger other than the last one stops all changes until the next
                    // ACTION_DOWN. The remaining finger does not resume panning.
                    case MotionEvent.ACTION_POINTER_UP: {
                        SixFrameCollageFragment.this.touchMode = 0;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Panning needs the drawable's intrinsic size to find the image edges.
                        // With no drawable, the move falls through, and the unchanged matrix is
                        // still applied below.
                        if (SixFrameCollageFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            SixFrameCollageFragment.this.frameMatrix1.set(CollageState.matrixC);
                            SixFrameCollageFragment.this.frameMatrix1.getValues(SixFrameCollageFragment.this.matrixValues);
                            // The displayed image spans from the baseline offset to the offset
                            // plus scale times intrinsic size, in view pixels. This holds because
                            // the matrix is only ever scaled and translated here.
                            SixFrameCollageFragment.this.matrixOffsetX = SixFrameCollageFragment.this.matrixValues[2];
                            SixFrameCollageFragment.this.matrixOffsetY = SixFrameCollageFragment.this.matrixValues[5];
                            SixFrameCollageFragment.this.imageWidth = SixFrameCollageFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            SixFrameCollageFragment.this.imageHeight = SixFrameCollageFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            SixFrameCollageFragment.this.translateX = motionEvent.getX() - SixFrameCollageFragment.this.downPoint.x;
                            SixFrameCollageFragment.this.translateY = motionEvent.getY() - SixFrameCollageFragment.this.downPoint.y;
                            // Left-edge clamp: a shift that would move the image's left edge right
                            // of the view's left edge is cut so the edges meet. Example: offset
                            // -100 and a drag of +150 give 50, which is greater than 0, so the
                            // shift becomes 100 and the left edge lands at 0.
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX > 0.0f) {
                                SixFrameCollageFragment.this.translateX = -SixFrameCollageFragment.this.matrixOffsetX;
                            }
                            // Right-edge clamp: the image's right edge may not come left of the
                            // view's right edge. Example: view 400 wide, image 600, offset -100,
                            // drag -250 gives -350 + 600 = 250, which is less than 400. The shift
                            // becomes 400 + 100 - 600 = -100, putting the right edge at 400.
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX + SixFrameCollageFragment.this.imageWidth < imageView.getWidth()) {
                                SixFrameCollageFragment.this.translateX = imageView.getWidth() - SixFrameCollageFragment.this.matrixOffsetX - SixFrameCollageFragment.this.imageWidth;
                            }
                            // The same two clamps run on y against the view height. When the image
                            // is smaller than the view, both clamps fire and the second one wins.
                            // Example: view 400 high, image 300, offset 0, drag 10. The first
                            // clamp gives 0, and the second gives 400 - 0 - 300 = 100, so the
                            // image's bottom edge meets the view's bottom.
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY > 0.0f) {
                                SixFrameCollageFragment.this.translateY = -SixFrameCollageFragment.this.matrixOffsetY;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY + SixFrameCollageFragment.this.imageHeight < imageView.getHeight()) {
                                SixFrameCollageFragment.this.translateY = imageView.getHeight() - SixFrameCollageFragment.this.matrixOffsetY - SixFrameCollageFragment.this.imageHeight;
                            }
                            // postTranslate applies the shift after the baseline's scale, so the
                            // shift is in view pixels and matches finger movement one to one.
                            SixFrameCollageFragment.this.frameMatrix1.postTranslate(SixFrameCollageFragment.this.translateX, SixFrameCollageFragment.this.translateY);
                            break;
                        }
                        // The pointer-count check means a third finger stops scaling, because only
                        // pointers 0 and 1 are ever measured.
                        if (SixFrameCollageFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            final Float newDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                            // Moves with the fingers 10 pixels apart or less are skipped, which
                            // avoids scaling down to near zero as the fingers meet.
                            if (newDistance > 10.0f) {
                                SixFrameCollageFragment.this.frameMatrix1.set(CollageState.matrixC);
                                // The ratio compares the current spacing with the spacing at
                                // ACTION_POINTER_DOWN and is applied to the baseline, not to the
                                // previous move's result. Example: start spacing 100 and current
                                // spacing 150 give 1.5 times the baseline scale.
                                float scaleFactor = newDistance / SixFrameCollageFragment.this.startDistance;
                                final float[] values = new float[9];
                                SixFrameCollageFragment.this.frameMatrix1.getValues(values);
                                final float newScale = values[Matrix.MSCALE_X] * scaleFactor;
                                // The resulting x scale is held between 0.3 and 9.5 by shrinking
                                // the step ratio. Example: values[Matrix.MSCALE_X]=2, distance 300, start 60. The
                                // ratio is 5, which would give 10 > 9.5, so the ratio becomes 4.75
                                // and the result is exactly 9.5. Only the x scale is checked. The
                                // y scale follows because postScale uses the same factor on both
                                // axes.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / values[Matrix.MSCALE_X];
                                }
                                else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / values[Matrix.MSCALE_X];
                                }
                                // Scaling about the midpoint recorded when the second finger
                                // landed keeps that point fixed on screen. The pivot does not
                                // follow the fingers if they move together.
                                SixFrameCollageFragment.this.frameMatrix1.postScale(scaleFactor, scaleFactor, SixFrameCollageFragment.this.midPoint.x, SixFrameCollageFragment.this.midPoint.y);
                            }
                            break;
                        }
                        break;
                    }
                }
                // The matrix is applied after every event, including DOWN and UP, so the view
                // always shows frameMatrix1 while it is in MATRIX mode.
                imageView.setImageMatrix(SixFrameCollageFragment.this.frameMatrix1);
                // When neither the detector's progress flag nor the GestureDetector consumed the
                // event, the multi-touch detector's return value decides what the listener
                // reports.
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });

        // Follows the same flow as frame 1's listener, but bound to frame2, matrixSaved2,
        // frameMatrix2 and the baseline CollageState.matrixD, and it sets gridIndex to 2.
        this.frame2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                final ImageView imageView = (ImageView)view;
                SixFrameCollageFragment.this.activeFrame = 2;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = SixFrameCollageFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = SixFrameCollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = SixFrameCollageFragment.this.gestureDetector2.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!SixFrameCollageFragment.this.matrixSaved2) {
                            final Matrix imageMatrix = SixFrameCollageFragment.this.frame2.getImageMatrix();
                            SixFrameCollageFragment.this.frameMatrix2.set(imageMatrix);
                            SixFrameCollageFragment.this.frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            SixFrameCollageFragment.this.matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Each frame keeps its own baseline slot in CollageState, so touching
                        // another frame does not overwrite this frame's starting matrix.
                        CollageState.matrixD.set(SixFrameCollageFragment.this.frameMatrix2);
                        SixFrameCollageFragment.this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                        SixFrameCollageFragment.this.touchMode = 1;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // The pinch reference is taken from this event's pointers 0 and 1, which
                        // are the two fingers as long as no third one is down.
                        SixFrameCollageFragment.this.startDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                        CollageState.matrixD.set(SixFrameCollageFragment.this.frameMatrix2);
                        SixFrameCollageFragment.this.computeMidpoint(SixFrameCollageFragment.this.midPoint, motionEvent);
                        SixFrameCollageFragment.this.touchMode = 2;
                        (SixFrameCollageFragment.this.startCoords = new float[4])[0] = motionEvent.getX(0);
                        SixFrameCollageFragment.this.startCoords[1] = motionEvent.getX(1);
                        SixFrameCollageFragment.this.startCoords[2] = motionEvent.getY(0);
                        SixFrameCollageFragment.this.startCoords[3] = motionEvent.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        SixFrameCollageFragment.this.touchMode = 0;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (SixFrameCollageFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            SixFrameCollageFragment.this.frameMatrix2.set(CollageState.matrixD);
                            SixFrameCollageFragment.this.frameMatrix2.getValues(SixFrameCollageFragment.this.matrixValues);
                            SixFrameCollageFragment.this.matrixOffsetX = SixFrameCollageFragment.this.matrixValues[2];
                            SixFrameCollageFragment.this.matrixOffsetY = SixFrameCollageFragment.this.matrixValues[5];
                            // Scale values are taken from the baseline, not the live matrix,
                            // because the live matrix was just reset to it.
                            SixFrameCollageFragment.this.imageWidth = SixFrameCollageFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            SixFrameCollageFragment.this.imageHeight = SixFrameCollageFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            SixFrameCollageFragment.this.translateX = motionEvent.getX() - SixFrameCollageFragment.this.downPoint.x;
                            SixFrameCollageFragment.this.translateY = motionEvent.getY() - SixFrameCollageFragment.this.downPoint.y;
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX > 0.0f) {
                                SixFrameCollageFragment.this.translateX = -SixFrameCollageFragment.this.matrixOffsetX;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX + SixFrameCollageFragment.this.imageWidth < imageView.getWidth()) {
                                SixFrameCollageFragment.this.translateX = imageView.getWidth() - SixFrameCollageFragment.this.matrixOffsetX - SixFrameCollageFragment.this.imageWidth;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY > 0.0f) {
                                SixFrameCollageFragment.this.translateY = -SixFrameCollageFragment.this.matrixOffsetY;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY + SixFrameCollageFragment.this.imageHeight < imageView.getHeight()) {
                                SixFrameCollageFragment.this.translateY = imageView.getHeight() - SixFrameCollageFragment.this.matrixOffsetY - SixFrameCollageFragment.this.imageHeight;
                            }
                            SixFrameCollageFragment.this.frameMatrix2.postTranslate(SixFrameCollageFragment.this.translateX, SixFrameCollageFragment.this.translateY);
                            break;
                        }
                        if (SixFrameCollageFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            final Float newDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                            if (newDistance > 10.0f) {
                                SixFrameCollageFragment.this.frameMatrix2.set(CollageState.matrixD);
                                float scaleFactor = newDistance / SixFrameCollageFragment.this.startDistance;
                                final float[] values = new float[9];
                                SixFrameCollageFragment.this.frameMatrix2.getValues(values);
                                final float newScale = values[Matrix.MSCALE_X] * scaleFactor;
                                // Lower-bound example for the scale limit: a baseline x scale of
                                // 0.5 and a ratio of 0.4 give 0.2, which is below 0.3. The ratio
                                // becomes 0.3 / 0.5 = 0.6, leaving the result at exactly 0.3.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / values[Matrix.MSCALE_X];
                                }
                                else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / values[Matrix.MSCALE_X];
                                }
                                SixFrameCollageFragment.this.frameMatrix2.postScale(scaleFactor, scaleFactor, SixFrameCollageFragment.this.midPoint.x, SixFrameCollageFragment.this.midPoint.y);
                            }
                            break;
                        }
                        break;
                    }
                }
                imageView.setImageMatrix(SixFrameCollageFragment.this.frameMatrix2);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Follows the same flow, bound to frame3, matrixSaved3, frameMatrix3 and the baseline
        // CollageState.matrixE.
        this.frame3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                final ImageView imageView = (ImageView)view;
                SixFrameCollageFragment.this.activeFrame = 3;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = SixFrameCollageFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = SixFrameCollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = SixFrameCollageFragment.this.gestureDetector3.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!SixFrameCollageFragment.this.matrixSaved3) {
                            final Matrix imageMatrix = SixFrameCollageFragment.this.frame3.getImageMatrix();
                            SixFrameCollageFragment.this.frameMatrix3.set(imageMatrix);
                            SixFrameCollageFragment.this.frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            SixFrameCollageFragment.this.matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(SixFrameCollageFragment.this.frameMatrix3);
                        SixFrameCollageFragment.this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                        SixFrameCollageFragment.this.touchMode = 1;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        SixFrameCollageFragment.this.startDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                        CollageState.matrixE.set(SixFrameCollageFragment.this.frameMatrix3);
                        SixFrameCollageFragment.this.computeMidpoint(SixFrameCollageFragment.this.midPoint, motionEvent);
                        SixFrameCollageFragment.this.touchMode = 2;
                        (SixFrameCollageFragment.this.startCoords = new float[4])[0] = motionEvent.getX(0);
                        SixFrameCollageFragment.this.startCoords[1] = motionEvent.getX(1);
                        SixFrameCollageFragment.this.startCoords[2] = motionEvent.getY(0);
                        SixFrameCollageFragment.this.startCoords[3] = motionEvent.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        SixFrameCollageFragment.this.touchMode = 0;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (SixFrameCollageFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            SixFrameCollageFragment.this.frameMatrix3.set(CollageState.matrixE);
                            SixFrameCollageFragment.this.frameMatrix3.getValues(SixFrameCollageFragment.this.matrixValues);
                            SixFrameCollageFragment.this.matrixOffsetX = SixFrameCollageFragment.this.matrixValues[2];
                            SixFrameCollageFragment.this.matrixOffsetY = SixFrameCollageFragment.this.matrixValues[5];
                            SixFrameCollageFragment.this.imageWidth = SixFrameCollageFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            SixFrameCollageFragment.this.imageHeight = SixFrameCollageFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            // Displacement is measured in this view's own coordinates, so a finger
                            // that slides outside the frame still pans it until the next clamp.
                            SixFrameCollageFragment.this.translateX = motionEvent.getX() - SixFrameCollageFragment.this.downPoint.x;
                            SixFrameCollageFragment.this.translateY = motionEvent.getY() - SixFrameCollageFragment.this.downPoint.y;
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX > 0.0f) {
                                SixFrameCollageFragment.this.translateX = -SixFrameCollageFragment.this.matrixOffsetX;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX + SixFrameCollageFragment.this.imageWidth < imageView.getWidth()) {
                                SixFrameCollageFragment.this.translateX = imageView.getWidth() - SixFrameCollageFragment.this.matrixOffsetX - SixFrameCollageFragment.this.imageWidth;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY > 0.0f) {
                                SixFrameCollageFragment.this.translateY = -SixFrameCollageFragment.this.matrixOffsetY;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY + SixFrameCollageFragment.this.imageHeight < imageView.getHeight()) {
                                SixFrameCollageFragment.this.translateY = imageView.getHeight() - SixFrameCollageFragment.this.matrixOffsetY - SixFrameCollageFragment.this.imageHeight;
                            }
                            SixFrameCollageFragment.this.frameMatrix3.postTranslate(SixFrameCollageFragment.this.translateX, SixFrameCollageFragment.this.translateY);
                            break;
                        }
                        if (SixFrameCollageFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            final Float newDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                            if (newDistance > 10.0f) {
                                SixFrameCollageFragment.this.frameMatrix3.set(CollageState.matrixE);
                                float scaleFactor = newDistance / SixFrameCollageFragment.this.startDistance;
                                final float[] values = new float[9];
                                SixFrameCollageFragment.this.frameMatrix3.getValues(values);
                                final float newScale = values[Matrix.MSCALE_X] * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / values[Matrix.MSCALE_X];
                                }
                                else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / values[Matrix.MSCALE_X];
                                }
                                SixFrameCollageFragment.this.frameMatrix3.postScale(scaleFactor, scaleFactor, SixFrameCollageFragment.this.midPoint.x, SixFrameCollageFragment.this.midPoint.y);
                            }
                            break;
                        }
                        break;
                    }
                }
                imageView.setImageMatrix(SixFrameCollageFragment.this.frameMatrix3);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Follows the same flow, bound to frame4, matrixSaved4, frameMatrix4 and the baseline
        // CollageState.matrixF.
        this.frame4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                final ImageView imageView = (ImageView)view;
                SixFrameCollageFragment.this.activeFrame = 4;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = SixFrameCollageFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = SixFrameCollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = SixFrameCollageFragment.this.gestureDetector4.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!SixFrameCollageFragment.this.matrixSaved4) {
                            final Matrix imageMatrix = SixFrameCollageFragment.this.frame4.getImageMatrix();
                            SixFrameCollageFragment.this.frameMatrix4.set(imageMatrix);
                            SixFrameCollageFragment.this.frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            SixFrameCollageFragment.this.matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(SixFrameCollageFragment.this.frameMatrix4);
                        SixFrameCollageFragment.this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                        SixFrameCollageFragment.this.touchMode = 1;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        SixFrameCollageFragment.this.startDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                        CollageState.matrixF.set(SixFrameCollageFragment.this.frameMatrix4);
                        SixFrameCollageFragment.this.computeMidpoint(SixFrameCollageFragment.this.midPoint, motionEvent);
                        SixFrameCollageFragment.this.touchMode = 2;
                        (SixFrameCollageFragment.this.startCoords = new float[4])[0] = motionEvent.getX(0);
                        SixFrameCollageFragment.this.startCoords[1] = motionEvent.getX(1);
                        SixFrameCollageFragment.this.startCoords[2] = motionEvent.getY(0);
                        SixFrameCollageFragment.this.startCoords[3] = motionEvent.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        SixFrameCollageFragment.this.touchMode = 0;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (SixFrameCollageFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            SixFrameCollageFragment.this.frameMatrix4.set(CollageState.matrixF);
                            SixFrameCollageFragment.this.frameMatrix4.getValues(SixFrameCollageFragment.this.matrixValues);
                            SixFrameCollageFragment.this.matrixOffsetX = SixFrameCollageFragment.this.matrixValues[2];
                            SixFrameCollageFragment.this.matrixOffsetY = SixFrameCollageFragment.this.matrixValues[5];
                            SixFrameCollageFragment.this.imageWidth = SixFrameCollageFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            SixFrameCollageFragment.this.imageHeight = SixFrameCollageFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            SixFrameCollageFragment.this.translateX = motionEvent.getX() - SixFrameCollageFragment.this.downPoint.x;
                            SixFrameCollageFragment.this.translateY = motionEvent.getY() - SixFrameCollageFragment.this.downPoint.y;
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX > 0.0f) {
                                SixFrameCollageFragment.this.translateX = -SixFrameCollageFragment.this.matrixOffsetX;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX + SixFrameCollageFragment.this.imageWidth < imageView.getWidth()) {
                                SixFrameCollageFragment.this.translateX = imageView.getWidth() - SixFrameCollageFragment.this.matrixOffsetX - SixFrameCollageFragment.this.imageWidth;
                            }
                            // Top-edge clamp example: offset -50 and an upward drag of -20 give
                            // -70, which is not greater than 0, so the top clamp does not fire. A
                            // downward drag of +80 gives 30, so the shift becomes 50 and the top
                            // edge meets the frame's top.
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY > 0.0f) {
                                SixFrameCollageFragment.this.translateY = -SixFrameCollageFragment.this.matrixOffsetY;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY + SixFrameCollageFragment.this.imageHeight < imageView.getHeight()) {
                                SixFrameCollageFragment.this.translateY = imageView.getHeight() - SixFrameCollageFragment.this.matrixOffsetY - SixFrameCollageFragment.this.imageHeight;
                            }
                            SixFrameCollageFragment.this.frameMatrix4.postTranslate(SixFrameCollageFragment.this.translateX, SixFrameCollageFragment.this.translateY);
                            break;
                        }
                        if (SixFrameCollageFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            final Float newDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                            if (newDistance > 10.0f) {
                                SixFrameCollageFragment.this.frameMatrix4.set(CollageState.matrixF);
                                float scaleFactor = newDistance / SixFrameCollageFragment.this.startDistance;
                                final float[] values = new float[9];
                                SixFrameCollageFragment.this.frameMatrix4.getValues(values);
                                final float newScale = values[Matrix.MSCALE_X] * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / values[Matrix.MSCALE_X];
                                }
                                else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / values[Matrix.MSCALE_X];
                                }
                                SixFrameCollageFragment.this.frameMatrix4.postScale(scaleFactor, scaleFactor, SixFrameCollageFragment.this.midPoint.x, SixFrameCollageFragment.this.midPoint.y);
                            }
                            break;
                        }
                        break;
                    }
                }
                imageView.setImageMatrix(SixFrameCollageFragment.this.frameMatrix4);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Follows the same flow, bound to frame5, matrixSaved5, frameMatrix5 and the baseline
        // CollageState.matrixG.
        this.frame5.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                final ImageView imageView = (ImageView)view;
                SixFrameCollageFragment.this.activeFrame = 5;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = SixFrameCollageFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = SixFrameCollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = SixFrameCollageFragment.this.gestureDetector5.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!SixFrameCollageFragment.this.matrixSaved5) {
                            final Matrix imageMatrix = SixFrameCollageFragment.this.frame5.getImageMatrix();
                            SixFrameCollageFragment.this.frameMatrix5.set(imageMatrix);
                            SixFrameCollageFragment.this.frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            SixFrameCollageFragment.this.matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(SixFrameCollageFragment.this.frameMatrix5);
                        SixFrameCollageFragment.this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                        SixFrameCollageFragment.this.touchMode = 1;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        SixFrameCollageFragment.this.startDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                        CollageState.matrixG.set(SixFrameCollageFragment.this.frameMatrix5);
                        SixFrameCollageFragment.this.computeMidpoint(SixFrameCollageFragment.this.midPoint, motionEvent);
                        SixFrameCollageFragment.this.touchMode = 2;
                        (SixFrameCollageFragment.this.startCoords = new float[4])[0] = motionEvent.getX(0);
                        SixFrameCollageFragment.this.startCoords[1] = motionEvent.getX(1);
                        SixFrameCollageFragment.this.startCoords[2] = motionEvent.getY(0);
                        SixFrameCollageFragment.this.startCoords[3] = motionEvent.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        SixFrameCollageFragment.this.touchMode = 0;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (SixFrameCollageFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            SixFrameCollageFragment.this.frameMatrix5.set(CollageState.matrixG);
                            SixFrameCollageFragment.this.frameMatrix5.getValues(SixFrameCollageFragment.this.matrixValues);
                            SixFrameCollageFragment.this.matrixOffsetX = SixFrameCollageFragment.this.matrixValues[2];
                            SixFrameCollageFragment.this.matrixOffsetY = SixFrameCollageFragment.this.matrixValues[5];
                            SixFrameCollageFragment.this.imageWidth = SixFrameCollageFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            SixFrameCollageFragment.this.imageHeight = SixFrameCollageFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            SixFrameCollageFragment.this.translateX = motionEvent.getX() - SixFrameCollageFragment.this.downPoint.x;
                            SixFrameCollageFragment.this.translateY = motionEvent.getY() - SixFrameCollageFragment.this.downPoint.y;
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX > 0.0f) {
                                SixFrameCollageFragment.this.translateX = -SixFrameCollageFragment.this.matrixOffsetX;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX + SixFrameCollageFragment.this.imageWidth < imageView.getWidth()) {
                                SixFrameCollageFragment.this.translateX = imageView.getWidth() - SixFrameCollageFragment.this.matrixOffsetX - SixFrameCollageFragment.this.imageWidth;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY > 0.0f) {
                                SixFrameCollageFragment.this.translateY = -SixFrameCollageFragment.this.matrixOffsetY;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY + SixFrameCollageFragment.this.imageHeight < imageView.getHeight()) {
                                SixFrameCollageFragment.this.translateY = imageView.getHeight() - SixFrameCollageFragment.this.matrixOffsetY - SixFrameCollageFragment.this.imageHeight;
                            }
                            SixFrameCollageFragment.this.frameMatrix5.postTranslate(SixFrameCollageFragment.this.translateX, SixFrameCollageFragment.this.translateY);
                            break;
                        }
                        if (SixFrameCollageFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            final Float newDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                            if (newDistance > 10.0f) {
                                SixFrameCollageFragment.this.frameMatrix5.set(CollageState.matrixG);
                                // Example: fingers start 200 apart and spread to 260, giving a
                                // ratio of 1.3. With a baseline scale of 2, the result is 2.6,
                                // which lies within the limits and is applied unchanged.
                                float scaleFactor = newDistance / SixFrameCollageFragment.this.startDistance;
                                final float[] values = new float[9];
                                SixFrameCollageFragment.this.frameMatrix5.getValues(values);
                                final float newScale = values[Matrix.MSCALE_X] * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / values[Matrix.MSCALE_X];
                                }
                                else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / values[Matrix.MSCALE_X];
                                }
                                SixFrameCollageFragment.this.frameMatrix5.postScale(scaleFactor, scaleFactor, SixFrameCollageFragment.this.midPoint.x, SixFrameCollageFragment.this.midPoint.y);
                            }
                            break;
                        }
                        break;
                    }
                }
                imageView.setImageMatrix(SixFrameCollageFragment.this.frameMatrix5);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Follows the same flow, bound to frame6, matrixSaved6, frameMatrix6 and the baseline
        // CollageState.matrixH.
        this.frame6.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                final ImageView imageView = (ImageView)view;
                SixFrameCollageFragment.this.activeFrame = 6;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = SixFrameCollageFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = SixFrameCollageFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = SixFrameCollageFragment.this.gestureDetector6.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!SixFrameCollageFragment.this.matrixSaved6) {
                            final Matrix imageMatrix = SixFrameCollageFragment.this.frame6.getImageMatrix();
                            SixFrameCollageFragment.this.frameMatrix6.set(imageMatrix);
                            SixFrameCollageFragment.this.frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            SixFrameCollageFragment.this.matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(SixFrameCollageFragment.this.frameMatrix6);
                        SixFrameCollageFragment.this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                        SixFrameCollageFragment.this.touchMode = 1;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        SixFrameCollageFragment.this.startDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                        CollageState.matrixH.set(SixFrameCollageFragment.this.frameMatrix6);
                        SixFrameCollageFragment.this.computeMidpoint(SixFrameCollageFragment.this.midPoint, motionEvent);
                        SixFrameCollageFragment.this.touchMode = 2;
                        (SixFrameCollageFragment.this.startCoords = new float[4])[0] = motionEvent.getX(0);
                        SixFrameCollageFragment.this.startCoords[1] = motionEvent.getX(1);
                        SixFrameCollageFragment.this.startCoords[2] = motionEvent.getY(0);
                        SixFrameCollageFragment.this.startCoords[3] = motionEvent.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        SixFrameCollageFragment.this.touchMode = 0;
                        SixFrameCollageFragment.this.startCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (SixFrameCollageFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            SixFrameCollageFragment.this.frameMatrix6.set(CollageState.matrixH);
                            SixFrameCollageFragment.this.frameMatrix6.getValues(SixFrameCollageFragment.this.matrixValues);
                            SixFrameCollageFragment.this.matrixOffsetX = SixFrameCollageFragment.this.matrixValues[2];
                            SixFrameCollageFragment.this.matrixOffsetY = SixFrameCollageFragment.this.matrixValues[5];
                            SixFrameCollageFragment.this.imageWidth = SixFrameCollageFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            SixFrameCollageFragment.this.imageHeight = SixFrameCollageFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            SixFrameCollageFragment.this.translateX = motionEvent.getX() - SixFrameCollageFragment.this.downPoint.x;
                            SixFrameCollageFragment.this.translateY = motionEvent.getY() - SixFrameCollageFragment.this.downPoint.y;
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX > 0.0f) {
                                SixFrameCollageFragment.this.translateX = -SixFrameCollageFragment.this.matrixOffsetX;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetX + SixFrameCollageFragment.this.translateX + SixFrameCollageFragment.this.imageWidth < imageView.getWidth()) {
                                SixFrameCollageFragment.this.translateX = imageView.getWidth() - SixFrameCollageFragment.this.matrixOffsetX - SixFrameCollageFragment.this.imageWidth;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY > 0.0f) {
                                SixFrameCollageFragment.this.translateY = -SixFrameCollageFragment.this.matrixOffsetY;
                            }
                            if (SixFrameCollageFragment.this.matrixOffsetY + SixFrameCollageFragment.this.translateY + SixFrameCollageFragment.this.imageHeight < imageView.getHeight()) {
                                SixFrameCollageFragment.this.translateY = imageView.getHeight() - SixFrameCollageFragment.this.matrixOffsetY - SixFrameCollageFragment.this.imageHeight;
                            }
                            SixFrameCollageFragment.this.frameMatrix6.postTranslate(SixFrameCollageFragment.this.translateX, SixFrameCollageFragment.this.translateY);
                            break;
                        }
                        if (SixFrameCollageFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            final Float newDistance = SixFrameCollageFragment.this.pointerDistance(motionEvent);
                            if (newDistance > 10.0f) {
                                SixFrameCollageFragment.this.frameMatrix6.set(CollageState.matrixH);
                                float scaleFactor = newDistance / SixFrameCollageFragment.this.startDistance;
                                final float[] values = new float[9];
                                SixFrameCollageFragment.this.frameMatrix6.getValues(values);
                                final float newScale = values[Matrix.MSCALE_X] * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / values[Matrix.MSCALE_X];
                                }
                                else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / values[Matrix.MSCALE_X];
                                }
                                SixFrameCollageFragment.this.frameMatrix6.postScale(scaleFactor, scaleFactor, SixFrameCollageFragment.this.midPoint.x, SixFrameCollageFragment.this.midPoint.y);
                            }
                            break;
                        }
                        break;
                    }
                }
                // The matrix is applied to the touched view, which is frame6 itself, since the
                // listener is attached only there.
                imageView.setImageMatrix(SixFrameCollageFragment.this.frameMatrix6);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });

        // Drop targets swap the dragged frame's image with their own frame's image
        this.dropListener1 = new View.OnDragListener() {
            // Handles drag events on cornerView1. Every action returns true, including
            // ACTION_DRAG_STARTED, so this view receives every later event of each drag and also
            // gets ACTION_DRAG_ENDED.
            public boolean onDrag(final View view, final DragEvent dragEvent) {
                final int action = dragEvent.getAction();
                // The highlight drawable is loaded from resources on every event, whether or not
                // this action uses it.
                final Drawable drawable = SixFrameCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // 5 is DragEvent.ACTION_DRAG_ENTERED: the corner shows the drop-target shape
                    // while the drag is over it.
                    case 5: {
                        view.setBackgroundDrawable(drawable);
                        break;
                    }
                    // 4 is ACTION_DRAG_ENDED, which reaches every listener that accepted the drag.
                    // After any drag, all six frames therefore return to CENTER_CROP and clear
                    // their saved flags; their pan and zoom are replaced, and the next touch
                    // copies a fresh matrix.
                    case 4: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        SixFrameCollageFragment.this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        SixFrameCollageFragment.this.matrixSaved1 = false;
                        break;
                    }
                    // 3 is ACTION_DROP. The local state is the frame that onLongPress passed to
                    // startDrag, and its drawable is exchanged with frame1's. Dropping frame1 on
                    // its own corner sets the same drawables back, leaving it unchanged.
                    case 3: {
                        final ImageView imageView = SixFrameCollageFragment.this.frame1;
                        final ImageView imageView2 = (ImageView)dragEvent.getLocalState();
                        final Drawable drawable2 = imageView.getDrawable();
                        final Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    }
                    // 6 is ACTION_DRAG_EXITED: the highlight is removed when the drag leaves the
                    // corner without dropping.
                    case 6: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        break;
                    }
                }
                return true;
            }
        };
        this.dropListener2 = new View.OnDragListener() {
            // Same handling as the first drop listener, for cornerView2; a drop exchanges the
            // dragged frame's drawable with frame2's.
            public boolean onDrag(final View view, final DragEvent dragEvent) {
                final int action = dragEvent.getAction();
                final Drawable drawable = SixFrameCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 5: {
                        view.setBackgroundDrawable(drawable);
                        break;
                    }
                    case 4: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        SixFrameCollageFragment.this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        SixFrameCollageFragment.this.matrixSaved2 = false;
                        break;
                    }
                    case 3: {
                        final ImageView imageView = SixFrameCollageFragment.this.frame2;
                        final ImageView imageView2 = (ImageView)dragEvent.getLocalState();
                        final Drawable drawable2 = imageView.getDrawable();
                        final Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    }
                    case 6: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        break;
                    }
                }
                return true;
            }
        };
        this.dropListener3 = new View.OnDragListener() {
            // Same handling, for cornerView3 and frame3.
            public boolean onDrag(final View view, final DragEvent dragEvent) {
                final int action = dragEvent.getAction();
                final Drawable drawable = SixFrameCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 5: {
                        view.setBackgroundDrawable(drawable);
                        break;
                    }
                    case 4: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        SixFrameCollageFragment.this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        SixFrameCollageFragment.this.matrixSaved3 = false;
                        break;
                    }
                    case 3: {
                        final ImageView imageView = SixFrameCollageFragment.this.frame3;
                        final ImageView imageView2 = (ImageView)dragEvent.getLocalState();
                        final Drawable drawable2 = imageView.getDrawable();
                        final Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    }
                    case 6: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        break;
                    }
                }
                return true;
            }
        };
        this.dropListener4 = new View.OnDragListener() {
            // Same handling, for cornerView4 and frame4.
            public boolean onDrag(final View view, final DragEvent dragEvent) {
                final int action = dragEvent.getAction();
                final Drawable drawable = SixFrameCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 5: {
                        view.setBackgroundDrawable(drawable);
                        break;
                    }
                    case 4: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        SixFrameCollageFragment.this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        SixFrameCollageFragment.this.matrixSaved4 = false;
                        break;
                    }
                    case 3: {
                        final ImageView imageView = SixFrameCollageFragment.this.frame4;
                        final ImageView imageView2 = (ImageView)dragEvent.getLocalState();
                        final Drawable drawable2 = imageView.getDrawable();
                        final Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    }
                    case 6: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        break;
                    }
                }
                return true;
            }
        };
        this.dropListener5 = new View.OnDragListener() {
            // Same handling, for cornerView5 and frame5.
            public boolean onDrag(final View view, final DragEvent dragEvent) {
                final int action = dragEvent.getAction();
                final Drawable drawable = SixFrameCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 5: {
                        view.setBackgroundDrawable(drawable);
                        break;
                    }
                    case 4: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        SixFrameCollageFragment.this.frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        SixFrameCollageFragment.this.matrixSaved5 = false;
                        break;
                    }
                    case 3: {
                        final ImageView imageView = SixFrameCollageFragment.this.frame5;
                        final ImageView imageView2 = (ImageView)dragEvent.getLocalState();
                        final Drawable drawable2 = imageView.getDrawable();
                        final Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    }
                    case 6: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        break;
                    }
                }
                return true;
            }
        };
        this.dropListener6 = new View.OnDragListener() {
            // Same handling, for cornerView6 and frame6.
            public boolean onDrag(final View view, final DragEvent dragEvent) {
                final int action = dragEvent.getAction();
                final Drawable drawable = SixFrameCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 5: {
                        view.setBackgroundDrawable(drawable);
                        break;
                    }
                    case 4: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        SixFrameCollageFragment.this.frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        SixFrameCollageFragment.this.matrixSaved6 = false;
                        break;
                    }
                    case 3: {
                        final ImageView imageView = SixFrameCollageFragment.this.frame6;
                        final ImageView imageView2 = (ImageView)dragEvent.getLocalState();
                        final Drawable drawable2 = imageView.getDrawable();
                        final Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    }
                    case 6: {
                        view.setBackgroundDrawable(SixFrameCollageFragment.this.defaultBackground);
                        break;
                    }
                }
                return true;
            }
        };


        // The listeners are attached to the corner views, not the frames, so a swap happens only
        // when the drag is released over a corner view.
        cornerView1.setOnDragListener(dropListener1);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);
        return rootView;
    }

    /**
     * Clears the static views and listeners. Each listener holds a reference to this fragment, so
     * leaving them set would keep the destroyed fragment and its views reachable from the class.
     */
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        // System.gc only asks the runtime to collect; it does not guarantee a collection.
        System.gc();
    }

    /**
     * Returning false makes the GestureDetector report ACTION_DOWN as not consumed, so for that
     * event the touch listeners fall back to the multi-touch detector's result.
     */
    public boolean onDown(final MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    /**
     * Called by the GestureDetector of the frame being held, and activeFrame names it because that
     * frame's listener set it just before feeding the detector. A drag starts only when the latest
     * recorded event has a single pointer. The frame itself is the drag's local state, which
     * ACTION_DROP reads back to find the source.
     */
    public void onLongPress(final MotionEvent motionEvent) {
        if (this.activeFrame == 1 && this.lastEvent.getPointerCount() == 1) {
            // The clip data is empty text; the drop listeners use only the local state.
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(this.frame1);
            // Flags of 0 keep the drag within this app's window. The shadow is drawn from the
            // frame's current appearance, including its matrix.
            this.frame1.startDrag(data, dragShadowBuilder, this.frame1, 0);
            this.frame1.setVisibility(View.VISIBLE);
            this.frame1.onLongPress(motionEvent);
        }
        else if (this.activeFrame == 2 && this.lastEvent.getPointerCount() == 1) {
            final ClipData data2 = ClipData.newPlainText("", "");
            final View.DragShadowBuilder dragShadowBuilder2 = new View.DragShadowBuilder(this.frame2);
            this.frame2.startDrag(data2, dragShadowBuilder2, this.frame2, 0);
            this.frame2.setVisibility(View.VISIBLE);
            this.frame2.onLongPress(motionEvent);
        }
        else if (this.activeFrame == 3 && this.lastEvent.getPointerCount() == 1) {
            final ClipData data3 = ClipData.newPlainText("", "");
            final View.DragShadowBuilder dragShadowBuilder3 = new View.DragShadowBuilder(this.frame3);
            this.frame3.startDrag(data3, dragShadowBuilder3, this.frame3, 0);
            this.frame3.setVisibility(View.VISIBLE);
            this.frame3.onLongPress(motionEvent);
        }
        else if (this.activeFrame == 4 && this.lastEvent.getPointerCount() == 1) {
            final ClipData data4 = ClipData.newPlainText("", "");
            final View.DragShadowBuilder dragShadowBuilder4 = new View.DragShadowBuilder(this.frame4);
            this.frame4.startDrag(data4, dragShadowBuilder4, this.frame4, 0);
            this.frame4.setVisibility(View.VISIBLE);
            this.frame4.onLongPress(motionEvent);
        }
        else if (this.activeFrame == 5 && this.lastEvent.getPointerCount() == 1) {
            final ClipData data5 = ClipData.newPlainText("", "");
            final View.DragShadowBuilder dragShadowBuilder5 = new View.DragShadowBuilder(this.frame5);
            this.frame5.startDrag(data5, dragShadowBuilder5, this.frame5, 0);
            this.frame5.setVisibility(View.VISIBLE);
            this.frame5.onLongPress(motionEvent);
        }
        else {
            // Last branch: any other frame number, or an event with more than one pointer, ends
            // here without starting a drag.
            if (this.activeFrame != 6 || this.lastEvent.getPointerCount() != 1) {
                return;
            }
            final ClipData data6 = ClipData.newPlainText("", "");
            final View.DragShadowBuilder dragShadowBuilder6 = new View.DragShadowBuilder(this.frame6);
            this.frame6.startDrag(data6, dragShadowBuilder6, this.frame6, 0);
            this.frame6.setVisibility(View.VISIBLE);
            this.frame6.onLongPress(motionEvent);
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Panning is done in the touch listeners, so scroll, fling and tap are reported as not
     * consumed and do not affect the returned handled flag.
     */
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    public void onShowPress(final MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(final MotionEvent motionEvent) {
        return false;
    }

    /**
     * Multi-touch callbacks for the shared detector. Rotation, move and scale are all switched on,
     * with scale bounds of 0.1 to 10; these bounds are separate from the 0.3 to 9.5 limits the
     * touch listeners apply to the frame matrices.
     */
    private class FrameScaleListener extends MultiTouchDetector.MultiTouchListener
    {
        private float lastFocusX;
        private float lastFocusY;
        /**
         * Vector between the two fingers when the gesture began, used as the reference for the
         * rotation angle.
         */
        private AngleTracker initialSpanVector;
        public boolean rotateEnabled;
        public boolean moveEnabled;
        public boolean scaleEnabled;
        public float minScale;
        public float maxScale;

        private FrameScaleListener() {
            super();
            this.initialSpanVector = new AngleTracker();
            this.rotateEnabled = true;
            this.moveEnabled = true;
            this.scaleEnabled = true;
            this.minScale = 0.1f;
            this.maxScale = 10.0f;
        }

        /**
         * Records the focus point and the finger span vector at the start of the gesture as the
         * baseline for onScale, and returns true.
         */
        @Override
        public boolean onScaleBegin(final View view, final MultiTouchDetector multiTouchDetector) {
            this.lastFocusX = multiTouchDetector.getFocusX();
            this.lastFocusY = multiTouchDetector.getFocusY();
            this.initialSpanVector.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }

        /**
         * Fills a TransformState for this step. The scale comes from the detector when scaling is
         * enabled, otherwise it is 1. Rotation is the angle from the starting span vector to the
         * current one. Translation is the focus movement since onScaleBegin, and the pivot is the
         * starting focus. Example: a focus that moved from (100,100) to (130,90) gives a
         * translation of (30,-10). The method returns false.
         */
        @Override
        public boolean onScale(final View view, final MultiTouchDetector multiTouchDetector) {
            final TransformState transformState = new TransformState();
            float scaleFactor;
            if (this.scaleEnabled) {
                scaleFactor = multiTouchDetector.getScaleFactor();
            }
            else {
                scaleFactor = 1.0f;
            }
            transformState.scaleFactor = scaleFactor;
            if (this.rotateEnabled) {
                transformState.rotation = AngleTracker.getAngle(this.initialSpanVector, multiTouchDetector.getCurrentSpanVector());
            }
            // With moving switched off, y translation stays 0, matching the x case above.
            final float defaultTranslateY = 0.0f;
            float translateX;
            if (this.moveEnabled) {
                translateX = multiTouchDetector.getFocusX() - this.lastFocusX;
            }
            else {
                translateX = 0.0f;
            }
            transformState.translateX = translateX;
            float translateY = defaultTranslateY;
            if (this.moveEnabled) {
                translateY = multiTouchDetector.getFocusY() - this.lastFocusY;
            }
            transformState.translateY = translateY;
            transformState.pivotX = this.lastFocusX;
            transformState.pivotY = this.lastFocusY;
            transformState.minScale = this.minScale;
            transformState.maxScale = this.maxScale;
            return false;
        }
    }

    /**
     * Values for one multi-touch step: translation in pixels, scale multiplier, rotation from
     * AngleTracker, pivot point and scale bounds, filled field by field by onScale.
     */
    private class TransformState
    {
        public float translateX;
        public float translateY;
        public float scaleFactor;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;

        private TransformState() {
        }
    }
}

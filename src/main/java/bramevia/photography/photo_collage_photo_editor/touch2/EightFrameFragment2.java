/*
 * Builds an eight-photo collage screen whose photos can each be moved and resized in place.
 * onCreateView inflates the grid, sets the background and margins from CollageState, scales the
 * grid by HomeActivity.zoomScale, and attaches a touch listener to each frame and a drag listener
 * to each drop target. After that, onActivityCreated fills the frames with bitmaps chosen by
 * FlagState, and onActivityResult refreshes one frame when a launched activity returns with
 * request code 1 to 8. Every touch listener feeds one shared MultiTouchDetector and its frame's
 * own GestureDetector, whose long-press callback lands in onLongPress, which starts the drag.
 * Gesture progress is kept in fields shared by all frames and in CollageState matrices used as
 * per-frame snapshots. All of these handlers read the frame fields, so onCreateView must have run
 * before any of them.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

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
 * Fragment for the eight-frame layout. Each frame starts in CENTER_CROP and switches to its own
 * matrix on first touch, so it can be panned with one finger and pinch-zoomed with two. A long
 * press drags the frame's image, and a drop on a target swaps the two images. The gesture fields
 * below are shared by all eight frames, so only one gesture is tracked at a time.
 */
public class EightFrameFragment2 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * The eight photo views. They are used as ImageViews throughout (scale type, bitmap, image
     * matrix) and are bound only in onCreateView, so every other method that touches them depends
     * on that having run first.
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
     * Layout params built fresh in onCreateView and handed to the frames there, so each frame ends
     * up using the object stored in the matching field.
     */
    RelativeLayout.LayoutParams frameParams1 = null, frameParams2 = null, frameParams3 = null;
    RelativeLayout.LayoutParams frameParams4 = null;
    RelativeLayout.LayoutParams frameParams5 = null;
    RelativeLayout.LayoutParams frameParams6 = null;
    RelativeLayout.LayoutParams frameParams7 = null;
    RelativeLayout.LayoutParams frameParams8 = null;
    /**
     * touchedFrame is the frame, 1 to 8, that received the latest touch event, and it decides
     * which frame onLongPress drags. touchMode is 1 while panning, 2 while pinching, and 0 after a
     * finger lifts from a pinch; in mode 0, moves are ignored until the next ACTION_DOWN.
     */
    int touchedFrame, touchMode;
    float oldRotation = 0;
    /**
     * startPoint is the ACTION_DOWN position that every pan move measures its total offset from.
     * midPoint is the pinch pivot, computed once at ACTION_POINTER_DOWN. Both objects are reused
     * by all eight frames instead of being reallocated per event.
     */
    PointF startPoint = new PointF(), midPoint = new PointF();
    /**
     * Finger spacing when the second pointer went down. Each pinch move divides the current
     * spacing by this value.
     */
    float startDistance = 1f;
    /**
     * Positions of the first two pointers at ACTION_POINTER_DOWN, stored in the order x0, x1, y0,
     * y1. It is set to null when a gesture starts with ACTION_DOWN or ends with ACTION_POINTER_UP.
     */
    float[] lastPointerCoords = null;
    float newRotation = 0f;
    /**
     * Live image matrices, one per frame and matched by number to frameN. Each is applied with
     * setImageMatrix at the end of every touch event on its frame. Each is overwritten from the
     * view's crop matrix only while its matrixModeN flag is false.
     */
    private Matrix frameMatrix1 = new Matrix(), frameMatrix2 = new Matrix(), frameMatrix3 = new Matrix(), frameMatrix4 = new Matrix(), frameMatrix5 = new Matrix(), frameMatrix6 = new Matrix(), frameMatrix7 = new Matrix(), frameMatrix8 = new Matrix();
    /**
     * Background put back on a drop target when a drag leaves it or ends.
     */
    private Drawable dropBackground;
    /**
     * Static fields, so every onCreateView replaces them with the views of the newest instance of
     * this fragment.
     */
    public static ImageView dropTarget1;
    public static ImageView dropTarget2;
    public static ImageView dropTarget3;
    public static ImageView dropTarget4;
    public static ImageView dropTarget5;
    public static ImageView dropTarget6;
    public static ImageView dropTarget7;
    public static ImageView dropTarget8;
    /**
     * False while the frame is still laid out by CENTER_CROP. The first ACTION_DOWN turns it true
     * after capturing the crop matrix, and ACTION_DRAG_ENDED sets it back to false together with
     * CENTER_CROP. Keep the scale type and this flag changing together.
     */
    private boolean matrixMode1, matrixMode2, matrixMode3, matrixMode4, matrixMode5, matrixMode6, matrixMode7, matrixMode8;
    /**
     * Pan offsets since ACTION_DOWN, clamped before use. They are shared fields recomputed from
     * scratch on each move, so no code relies on their value carrying over between events.
     */
    private float deltaX, deltaY;
    /**
     * Reused buffer for Matrix.getValues during pans; indices 2 and 5 are MTRANS_X and MTRANS_Y.
     */
    private float[] matrixValues = new float[9];
    /**
     * Container behind the frames whose background is set once in onCreateView, either to a color
     * or to a bitmap.
     */
    private LinearLayout backgroundLayout;
    /**
     * Copy of the latest touch event on any frame. onLongPress reads its pointer count. It is
     * owned by this fragment and replaced only through keepLastEvent.
     */
    MotionEvent lastTouchEvent;
    /**
     * Pan working values: the snapshot's translation and the image's scaled size, in view pixels.
     */
    float translateX = 0, translateY = 0, scaledWidth = 0, scaledHeight = 0;
    /**
     * One detector per frame, all reporting to this fragment's OnGestureListener methods.
     * onLongPress therefore learns which frame was pressed only through touchedFrame.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4, gestureDetector5, gestureDetector6, gestureDetector7, gestureDetector8;
    /**
     * Static as well, and replaced together with the drop targets on every onCreateView.
     */
    public static View.OnDragListener dropListener1;
    public static View.OnDragListener dropListener2;
    public static View.OnDragListener dropListener3;
    public static View.OnDragListener dropListener4;
    public static View.OnDragListener dropListener5;
    public static View.OnDragListener dropListener6;
    public static View.OnDragListener dropListener7;
    public static View.OnDragListener dropListener8;
    /**
     * A single instance shared by all eight touch listeners. It receives the touched view with
     * each event, and its isInProgress result decides whether the frame's GestureDetector sees
     * that event at all.
     */
    private MultiTouchDetector multiTouchDetector;

    /**
     * Distance between pointers 0 and 1; points at (0,0) and (30,40) give 50. Call it only on an
     * event with at least two pointers, because index 1 does not exist otherwise.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0)
                - motionEvent.getX(1);
        float y = motionEvent.getY(0)
                - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into pointF instead of returning a new point, so the
     * midPoint object is reused. Pointers at (100,100) and (300,200) give (200,150). Like spacing,
     * it needs an event with at least two pointers.
     */
    private void computeMidPoint(PointF pointF, MotionEvent motionEvent) {
        float x = motionEvent.getX(0) + motionEvent.getX(1);
        float y = motionEvent.getY(0) + motionEvent.getY(1);
        pointF.set(x / 2, y / 2);
    }
    /**
     * MotionEvent.obtain makes an independent copy, because the event given to onTouch belongs to
     * the framework and may be reused after the callback returns. The previous copy is recycled
     * first, so at most one stored copy exists at a time. Each listener calls this before its
     * GestureDetector sees the event, so lastTouchEvent is already set when a long press is
     * reported.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastTouchEvent != null) lastTouchEvent.recycle();
        lastTouchEvent = MotionEvent.obtain(event);
    }

    /**
     * Fills the frames from CollageState once the hosting activity exists. When a frame's flag is
     * true, its flag-selected slot goes straight to setImageBitmap. Otherwise the frame takes its
     * primary slot, but only when that slot is non-null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // flagA selects bitmapSlotN instead of bitmapSlotA for frame1. A null primary slot leaves
        // the frame showing whatever the layout inflated. This runs after onCreateView, so the
        // frame fields are already bound.
        if (FlagState.flagA == true) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA == null) {

        } else {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        // frame2 follows the same rule, with flagB choosing bitmapSlotO over bitmapSlotBLower.
        if (FlagState.flagB == true) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower == null) {

        } else {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        // flagC picks bitmapSlotP for frame3; otherwise bitmapSlotC is used when it is set.
        if (FlagState.flagC == true) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC == null) {

        } else {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        // flagD picks bitmapSlotQ for frame4; otherwise bitmapSlotD is used when it is set.
        if (FlagState.flagD == true) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD == null) {

        } else {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        // From here on flagE is tested four times, for frame5, frame6, frame7 and frame8. With
        // flagE true, those frames take bitmapSlotR, S, T and U together. With it false, each
        // falls back to its own slot, E through H, when that slot is non-null.
        if (FlagState.flagE == true) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE == null) {

        } else {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE == true) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF == null) {

        } else {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE == true) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG == null) {

        } else {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (FlagState.flagE == true) {
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH == null) {

        } else {
            frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
    }

    /**
     * Each requestCode check stands alone, and because the codes are distinct, one result updates
     * at most one frame. A code outside 1 to 8, or any result other than RESULT_OK, leaves every
     * frame unchanged. Only the bitmap is replaced: scale type, matrixModeN and the applied image
     * matrix stay as they were. A frame already in MATRIX mode therefore shows the new bitmap
     * through its old pan and zoom until a drag ends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 8 refresh frame1 to frame8 from bitmapSlotA through bitmapSlotH. Only
        // RESULT_OK is acted on, and a null slot leaves the current image in place. The
        // flag-selected slots read in onActivityCreated are not consulted here.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA == null) {

                } else {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower == null) {

                } else {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }

            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC == null) {

                } else {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }

            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD == null) {

                } else {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }

            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE == null) {

                } else {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }

            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotF == null) {

                } else {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }

            }
        }
        if (requestCode == 7) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotG == null) {

                } else {
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
                }

            }
        }
        if (requestCode == 8) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotH == null) {

                } else {
                    frame8.setImageBitmap(CollageState.bitmapSlotH);
                }

            }
        }
    }

    /**
     * Nothing is set up here. Views and listeners are created in onCreateView, which the framework
     * calls afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Builds the whole screen in a fixed order: bind the views, put every frame in CENTER_CROP,
     * bind the drop targets, paint the background, apply margins and zoom, then attach the touch
     * and drag listeners. The listeners read the frame fields, so binding has to come first. The
     * inflated root it returns becomes this fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle saveInstanceState) {
        View view;
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        view = layoutInflater.inflate(R.layout.eight5_fragment_layout, viewGroup, false);

        // findViewById returns null for an id that is not in the inflated layout, and the
        // setScaleType calls below would then throw. Every one of these ids must exist in
        // eight5_fragment_layout.
        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);
        frame8 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_8);

        // Every frame starts in CENTER_CROP, matching matrixModeN being false. The touch handlers
        // depend on that pairing to capture the crop matrix on the first touch.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // One drop target per frame. A drop on dropTargetN swaps images into frameN.
        dropTarget1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        dropTarget2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        dropTarget3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        dropTarget4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        dropTarget5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        dropTarget6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        dropTarget7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
        dropTarget8 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner7);

        // The background is applied to this container, not to the root view returned below.
        backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);


        // With no background bitmap, selectedIndex is used directly as an ARGB color int.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground only exists from API 16 (Jelly Bean), so older devices take the
            // deprecated setBackgroundDrawable path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Both branches wrap the same bitmap in a BitmapDrawable built with this
                // fragment's resources, so it is scaled for the display's density in the same way
                // on either path.
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // These params replace the ones from the layout XML, so every frame fills its parent with
        // a maxCount-pixel margin on all four sides.
        frameParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Example: a maxCount of 6 leaves a 6 px band on each side, so the frame is 12 px narrower
        // and 12 px shorter than its parent. A maxCount of 0 lets each frame fill its parent
        // completely.
        frameParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frameParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Replacing the params drops any RelativeLayout rules the XML gave these frames. Each
        // frame is then placed by MATCH_PARENT and its margins alone.
        frame1.setLayoutParams(frameParams1);
        frame2.setLayoutParams(frameParams2);
        frame3.setLayoutParams(frameParams3);
        frame4.setLayoutParams(frameParams4);
        frame5.setLayoutParams(frameParams5);
        frame6.setLayoutParams(frameParams6);
        frame7.setLayoutParams(frameParams7);
        frame8.setLayoutParams(frameParams8);

        LinearLayout zoomScale = (LinearLayout) view.findViewById(R.id.zoming);

        // Scales the whole grid visually. Touch coordinates and getWidth() in the frames stay in
        // each frame's own unscaled space, because the framework maps events through the parent's
        // scale.
        zoomScale.setScaleX(HomeActivity.zoomScale);
        // Both axes use the same factor, so the grid keeps its proportions. The pivot is left at
        // its default, the view's centre, so a zoomScale of 0.8 draws the grid at 80 percent of
        // its size, shrunk toward its middle.
        zoomScale.setScaleY(HomeActivity.zoomScale);

        // One multi-touch detector serves all frames. Each frame gets its own GestureDetector, so
        // press timing on one frame does not carry over into another.
        multiTouchDetector = new MultiTouchDetector(new CollageScaleListener());
        // Each detector is built with this fragment as its listener, so all eight report long
        // presses, taps and scrolls to the same callbacks further down.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);
        // The frame1 listener is the model for the other seven. Those differ only in the frame
        // number, their own matrix, flag and detector, the CollageState matrix used as the
        // snapshot, and the gridIndex value they write.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recorded before anything else, because onLongPress later reads it to decide
                // which frame to drag.
                touchedFrame = 1;
                // This listener is attached only to frame1, so v is always frame1 and the cast
                // holds.
                ImageView imageView = (ImageView) v;
                // Kept so onLongPress can check how many fingers were down.
                keepLastEvent(event);

                // The multi-touch detector sees every event first. The GestureDetector only gets
                // events while no multi-touch gesture is in progress, so a long press cannot start
                // a drag in the middle of a pinch.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (handled == false) {
                    // For ACTION_DOWN the GestureDetector returns what onDown returns, which is
                    // false here. Whether this listener claims the start of a touch therefore
                    // rests on multiTouchHandled further down.
                    handled = gestureDetector1.onTouchEvent(event);

                }

                // Touching a frame drops focus from an active text overlay (targetMode 3) or
                // sticker (stickerMode 3), whichever one exists.
                if (TextActivity.targetMode == 3) {
                    // The null check guards deselect when targetMode is 3 but no text container is
                    // present.
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    // Same guard for the sticker editor. Both deselects run on every event of the
                    // touch, not just on ACTION_DOWN.
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                // ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match for any extra finger, not only the second. ACTION_CANCEL
                // matches no case and changes no gesture state.
                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    // Lifting the last finger changes nothing. touchMode keeps its value until the
                    // next ACTION_DOWN sets it again.
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Runs only on the first touch since the last drag ended. Copying
                        // getImageMatrix() while still in CENTER_CROP carries the crop over, so
                        // switching to MATRIX leaves the image exactly where it was.
                        if (matrixMode1 == false) {
                            // The view's matrix is copied into frameMatrix1 with set, so
                            // frameMatrix1 stays this fragment's own object, separate from
                            // whatever matrix the view keeps internally.
                            Matrix imageMatrix = frame1.getImageMatrix();
                            frameMatrix1.set(imageMatrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixMode1 = true;
                        }
                        // frame1 is the only frame that writes 1 here. Frames 2 to 8 all write 2.
                        HomeActivity.gridIndex = 1;
                        // Snapshot taken at gesture start. Each move rebuilds the matrix from this
                        // snapshot plus the total offset from startPoint, rather than adding
                        // per-event deltas. That way the clamp is always measured from the same
                        // starting state and rounding does not pile up over a long drag.
                        CollageState.matrixC.set(frameMatrix1);
                        // Stored in the frame's own coordinates, as returned by event.getX().
                        startPoint.set(event.getX(), event.getY());
                        // Mode 1 turns on panning for the moves that follow. touchMode is shared,
                        // so this also replaces whatever value another frame left behind.
                        touchMode = 1;
                        lastPointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // With no drawable the pan is skipped. The matrix is still reapplied after
                        // the switch, so the view keeps its last transform.
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Discards the previous move's translation. The deltaX and deltaY
                            // below are totals since ACTION_DOWN, not steps since the last event.
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            // Scaled size of the drawable in view pixels. This holds because the
                            // matrix here only ever carries scale and translation, never rotation
                            // or skew. Panning needs a drawable on the frame, since its intrinsic
                            // size bounds the clamp.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            // Total finger travel since ACTION_DOWN, in the frame's own pixels. A
                            // finger that went down at (120,80) and is now at (150,60) gives
                            // deltaX 30 and deltaY -20.
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            // Keep the image covering the frame while panning
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            // Worked example with width 400, translateX -50 and scaledWidth 600. A
                            // drag of +80 would leave a 30 px gap on the left, so deltaX becomes
                            // 50 and the left edge sits at 0. A drag of -300 would end the image
                            // at 250, so deltaX becomes 400 + 50 - 600 = -150 and the right edge
                            // sits at 400. This check runs after the left one, so when the scaled
                            // image is narrower than the view the right edge wins and the image is
                            // pinned to the right.
                            if (translateX + deltaX + scaledWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - translateX - scaledWidth;
                            }
                            // Example with height 300, translateY -100 and scaledHeight 450. A
                            // drag of +150 would open a 50 px gap at the top, so deltaY becomes
                            // 100 and the top edge lands exactly at 0. The bottom check then sees
                            // 450, which is at least 300, and leaves deltaY alone.
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            // Same rule vertically. It runs last, so an image shorter than the
                            // view ends up pinned to the bottom edge.
                            if (translateY + deltaY + scaledHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - translateY - scaledHeight;
                            }
                            // postTranslate applies the offset after the snapshot's scale, so the
                            // offset is in view pixels whatever the current zoom is.
                            frameMatrix1.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            // Only exactly two pointers drive the pinch. With a third finger down,
                            // moves leave the image at its last scale.
                            if (event.getPointerCount() == 2) {
                                // Spacing is measured again on every move, while startDistance
                                // stays fixed from ACTION_POINTER_DOWN. If startDistance were 0
                                // because both fingers landed on the same pixel, the ratio would
                                // be Infinity, and the upper clamp would turn it into exactly 9.5x
                                // for any positive snapshot scale.
                                float newDist = spacing(event);
                                // Spacings of 10 px or less are skipped, so fingers that nearly
                                // touch cannot produce a huge or jittery ratio.
                                if (newDist > 10f) {
                                    // Unlike the pan, the pinch applies no edge clamp. A zoom
                                    // below the crop scale can leave part of the frame uncovered
                                    // until a later pan pulls the edges back in.
                                    frameMatrix1.set(CollageState.matrixC);
                                    // Ratio to the spacing recorded at ACTION_POINTER_DOWN,
                                    // applied to the snapshot, so the zoom follows total finger
                                    // travel. For example, 100 px at the start and 250 px now
                                    // gives 2.5.
                                    float scale = newDist / startDistance;
                                    // A fresh array on each move, separate from the shared
                                    // matrixValues used for panning. It holds the snapshot's
                                    // values, so the clamp below checks the scale the pinch
                                    // started from.
                                    float[] valueMatrix = new float[9];
                                    frameMatrix1.getValues(valueMatrix);
                                    // Keep the zoom between 0.3x and 9.5x
                                    if (valueMatrix[Matrix.MSCALE_X] * scale > 9.5f) {
                                        // Example: with a snapshot scale of 2.0, a ratio of 6
                                        // would reach 12, so scale becomes 9.5 / 2.0 = 4.75 and
                                        // the result is exactly 9.5. Only MSCALE_X is checked.
                                        // That is enough because postScale applies the same factor
                                        // to both axes and the CENTER_CROP matrix it starts from
                                        // is uniform.
                                        scale = 9.5f / valueMatrix[Matrix.MSCALE_X];
                                    } else if (valueMatrix[Matrix.MSCALE_X] * scale < 0.3f) {
                                        // Lower bound, the mirror of the upper one. With a
                                        // snapshot scale of 1.0, a ratio of 0.25 would reach 0.25,
                                        // so scale becomes 0.3 / 1.0 = 0.3 and the result is
                                        // exactly 0.3.
                                        scale = 0.3f / valueMatrix[Matrix.MSCALE_X];
                                    }
                                    // The pivot is midPoint, fixed at ACTION_POINTER_DOWN and not
                                    // recomputed while the fingers move.
                                    frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger re-snapshots the matrix, so the pinch starts from
                        // wherever the pan left the image. It also records the starting spacing
                        // and the pivot for the whole pinch.
                        startDistance = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        computeMidPoint(midPoint, event);
                        // Mode 2 moves ACTION_MOVE from the pan branch to the pinch branch for the
                        // rest of this gesture.
                        touchMode = 2;
                        lastPointerCoords = new float[4];
                        lastPointerCoords[0] = event.getX(0);
                        lastPointerCoords[1] = event.getX(1);
                        lastPointerCoords[2] = event.getY(0);
                        lastPointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger ends the gesture. The remaining finger does not
                        // resume panning, because startPoint still holds the position from
                        // ACTION_DOWN and would make the image jump. Movement resumes only after a
                        // fresh ACTION_DOWN.
                        touchMode = 0;
                        lastPointerCoords = null;
                        break;
                }
                // Applied on every event, including ACTION_UP, so the view always shows the
                // current state of frameMatrix1.
                imageView.setImageMatrix(frameMatrix1);


                // If the GestureDetector did not claim the event, the multi-touch detector's own
                // result decides. Returning false for ACTION_DOWN hands the event on to the view's
                // own onTouchEvent. If that also declines, the rest of the touch stream goes
                // elsewhere.
                if (handled == false) {
                    handled = multiTouchHandled;

                }
                return handled;
            }
        });
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same handling as frame1, using frameMatrix2, matrixMode2, gestureDetector2 and
                // CollageState.matrixD as the gesture snapshot.
                touchedFrame = 2;
                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (handled == false) {
                    handled = gestureDetector2.onTouchEvent(event);

                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (matrixMode2 == false) {
                            Matrix imageMatrix = frame2.getImageMatrix();
                            frameMatrix2.set(imageMatrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixMode2 = true;
                        }
                        // Frames 3 through 8 write this same value, so a gridIndex of 2 alone does
                        // not identify frame2.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastPointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            // Example with translateX -20 and a drag of +35. The sum is 15, above
                            // 0, so deltaX becomes 20 and the left edge of the image stops exactly
                            // at the left edge of the frame.
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - translateY - scaledHeight;
                            }
                            frameMatrix2.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    frameMatrix2.set(CollageState.matrixD);
                                    float scale = newDist / startDistance;
                                    float[] valueMatrix = new float[9];
                                    frameMatrix2.getValues(valueMatrix);
                                    if (valueMatrix[Matrix.MSCALE_X] * scale > 9.5f) {
                                        scale = 9.5f / valueMatrix[Matrix.MSCALE_X];
                                    } else if (valueMatrix[Matrix.MSCALE_X] * scale < 0.3f) {
                                        // Example: with a snapshot scale of 0.5, a ratio of 0.4
                                        // would reach 0.2. Scale becomes 0.3 / 0.5 = 0.6, and the
                                        // result is exactly 0.3.
                                        scale = 0.3f / valueMatrix[Matrix.MSCALE_X];
                                    }
                                    frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixD.set(frameMatrix2);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        lastPointerCoords = new float[4];
                        lastPointerCoords[0] = event.getX(0);
                        lastPointerCoords[1] = event.getX(1);
                        lastPointerCoords[2] = event.getY(0);
                        lastPointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastPointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(frameMatrix2);
                if (handled == false) {
                    handled = multiTouchHandled;

                }

                return handled;
            }//end-onTouch

        });

        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same handling as frame1, using frameMatrix3, matrixMode3, gestureDetector3 and
                // CollageState.matrixE as the gesture snapshot.
                touchedFrame = 3;
                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (handled == false) {
                    handled = gestureDetector3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (matrixMode3 == false) {
                            Matrix imageMatrix = frame3.getImageMatrix();
                            frameMatrix3.set(imageMatrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixMode3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastPointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            // Example of an image narrower than its frame: width 400, scaledWidth
                            // 300, translateX 0 and no drag. The left check leaves deltaX at 0.
                            // The right check then sets it to 400 - 0 - 300 = 100, so the image
                            // sits flush against the right edge.
                            if (translateX + deltaX + scaledWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - translateY - scaledHeight;
                            }
                            frameMatrix3.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    frameMatrix3.set(CollageState.matrixE);
                                    float scale = newDist / startDistance;

                                    float[] valueMatrix = new float[9];
                                    frameMatrix3.getValues(valueMatrix);
                                    if (valueMatrix[Matrix.MSCALE_X] * scale > 9.5f) {
                                        scale = 9.5f / valueMatrix[Matrix.MSCALE_X];
                                    } else if (valueMatrix[Matrix.MSCALE_X] * scale < 0.3f) {
                                        scale = 0.3f / valueMatrix[Matrix.MSCALE_X];
                                    }
                                    // Scaling about the pivot keeps that point fixed on screen.
                                    // With midPoint (200,150) and a scale of 2, a pixel at
                                    // (250,150) moves to (300,150) while (200,150) stays put.
                                    frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Fingers at (100,100) and (300,200) give a starting spacing of about
                        // 223.6. Spreading them to about 447.2 px apart later gives a ratio of 2,
                        // doubling the snapshot scale.
                        startDistance = spacing(event);
                        CollageState.matrixE.set(frameMatrix3);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        lastPointerCoords = new float[4];
                        lastPointerCoords[0] = event.getX(0);
                        lastPointerCoords[1] = event.getX(1);
                        lastPointerCoords[2] = event.getY(0);
                        lastPointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastPointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(frameMatrix3);
                if (handled == false) {
                    handled = multiTouchHandled;

                }

                return handled;
            }//end-onTouch

        });

        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same handling as frame1, using frameMatrix4, matrixMode4, gestureDetector4 and
                // CollageState.matrixF as the gesture snapshot.
                touchedFrame = 4;
                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (handled == false) {
                    handled = gestureDetector4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // The capture runs only while the flag is false, so repeated touches keep
                        // building on the same frameMatrix4 instead of capturing the crop again.
                        if (matrixMode4 == false) {
                            Matrix imageMatrix = frame4.getImageMatrix();
                            frameMatrix4.set(imageMatrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixMode4 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastPointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            // The finger delta and the matrix are both in the frame's unscaled
                            // space, so the image tracks the finger exactly on screen whatever
                            // HomeActivity.zoomScale is. At 0.8, 80 screen pixels of travel read
                            // as 100 here, and a 100 pixel image shift draws as 80.
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - translateY - scaledHeight;
                            }
                            frameMatrix4.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDist = spacing(event);
                                // The 10 px floor is in the frame's unscaled pixels, so on a grid
                                // zoomed to 0.5 it equals 5 screen pixels.
                                if (newDist > 10f) {
                                    frameMatrix4.set(CollageState.matrixF);
                                    float scale = newDist / startDistance;
                                    float[] valueMatrix = new float[9];
                                    frameMatrix4.getValues(valueMatrix);
                                    if (valueMatrix[Matrix.MSCALE_X] * scale > 9.5f) {
                                        scale = 9.5f / valueMatrix[Matrix.MSCALE_X];
                                    } else if (valueMatrix[Matrix.MSCALE_X] * scale < 0.3f) {
                                        scale = 0.3f / valueMatrix[Matrix.MSCALE_X];
                                    }
                                    frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixF.set(frameMatrix4);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        lastPointerCoords = new float[4];
                        lastPointerCoords[0] = event.getX(0);
                        lastPointerCoords[1] = event.getX(1);
                        lastPointerCoords[2] = event.getY(0);
                        lastPointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastPointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(frameMatrix4);
                if (handled == false) {
                    handled = multiTouchHandled;

                }

                return handled;
            }
        });

        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same handling as frame1, using frameMatrix5, matrixMode5, gestureDetector5 and
                // CollageState.matrixG as the gesture snapshot.
                touchedFrame = 5;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (handled == false) {
                    handled = gestureDetector5.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (matrixMode5 == false) {
                            Matrix imageMatrix = frame5.getImageMatrix();
                            frameMatrix5.set(imageMatrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixMode5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixG keeps frame5's snapshot from this ACTION_DOWN until the next
                        // ACTION_DOWN or ACTION_POINTER_DOWN on frame5 replaces it.
                        CollageState.matrixG.set(frameMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastPointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - translateY - scaledHeight;
                            }
                            frameMatrix5.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            // A third finger also fires ACTION_POINTER_DOWN, which takes a new
                            // snapshot and spacing from pointers 0 and 1. Moves with three fingers
                            // down then skip this branch. Lifting any one finger sets touchMode to
                            // 0, so the pinch does not resume with the two that remain.
                            if (event.getPointerCount() == 2) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    frameMatrix5.set(CollageState.matrixG);
                                    float scale = newDist / startDistance;
                                    float[] valueMatrix = new float[9];
                                    frameMatrix5.getValues(valueMatrix);
                                    if (valueMatrix[Matrix.MSCALE_X] * scale > 9.5f) {
                                        scale = 9.5f / valueMatrix[Matrix.MSCALE_X];
                                    } else if (valueMatrix[Matrix.MSCALE_X] * scale < 0.3f) {
                                        scale = 0.3f / valueMatrix[Matrix.MSCALE_X];
                                    }
                                    frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixG.set(frameMatrix5);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        lastPointerCoords = new float[4];
                        lastPointerCoords[0] = event.getX(0);
                        lastPointerCoords[1] = event.getX(1);
                        lastPointerCoords[2] = event.getY(0);
                        lastPointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastPointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(frameMatrix5);
                if (handled == false) {
                    handled = multiTouchHandled;

                }

                return handled;
            }//end-onTouch

        });
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same handling as frame1, using frameMatrix6, matrixMode6, gestureDetector6 and
                // CollageState.matrixH as the gesture snapshot.
                touchedFrame = 6;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (handled == false) {
                    handled = gestureDetector6.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (matrixMode6 == false) {
                            Matrix imageMatrix = frame6.getImageMatrix();
                            frameMatrix6.set(imageMatrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixMode6 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(frameMatrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastPointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            // Example with height 300, translateY -100 and scaledHeight 450. A
                            // drag of -100 would leave the bottom edge at 250, so deltaY becomes
                            // 300 + 100 - 450 = -50 and the bottom edge lands exactly at 300.
                            if (translateY + deltaY + scaledHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - translateY - scaledHeight;
                            }
                            frameMatrix6.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    frameMatrix6.set(CollageState.matrixH);
                                    float scale = newDist / startDistance;
                                    float[] valueMatrix = new float[9];
                                    frameMatrix6.getValues(valueMatrix);
                                    // Example: a snapshot scale of 3 with a ratio of 4 gives 12,
                                    // above 9.5. Scale becomes 9.5 / 3, about 3.17, and the final
                                    // scale is 9.5.
                                    if (valueMatrix[Matrix.MSCALE_X] * scale > 9.5f) {
                                        scale = 9.5f / valueMatrix[Matrix.MSCALE_X];
                                    } else if (valueMatrix[Matrix.MSCALE_X] * scale < 0.3f) {
                                        scale = 0.3f / valueMatrix[Matrix.MSCALE_X];
                                    }
                                    frameMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixH.set(frameMatrix6);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        lastPointerCoords = new float[4];
                        lastPointerCoords[0] = event.getX(0);
                        lastPointerCoords[1] = event.getX(1);
                        lastPointerCoords[2] = event.getY(0);
                        lastPointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastPointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(frameMatrix6);
                if (handled == false) {
                    handled = multiTouchHandled;

                }

                return handled;
            }//end-onTouch

        });

        frame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same handling as frame1, using frameMatrix7, matrixMode7, gestureDetector7 and
                // CollageState.matrixI as the gesture snapshot.
                touchedFrame = 7;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (handled == false) {
                    handled = gestureDetector7.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (matrixMode7 == false) {
                            Matrix imageMatrix = frame7.getImageMatrix();
                            frameMatrix7.set(imageMatrix);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixMode7 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(frameMatrix7);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastPointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Each move starts from matrixI, so a drag that returns to its
                            // starting point puts the image back exactly where ACTION_DOWN found
                            // it.
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - translateY - scaledHeight;
                            }
                            frameMatrix7.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    frameMatrix7.set(CollageState.matrixI);
                                    // A ratio below 1 shrinks the image. Fingers that go from 200
                                    // px apart to 150 px give 0.75, which the lower clamp leaves
                                    // alone for any snapshot scale of 0.4 or more.
                                    float scale = newDist / startDistance;
                                    float[] valueMatrix = new float[9];
                                    frameMatrix7.getValues(valueMatrix);
                                    if (valueMatrix[Matrix.MSCALE_X] * scale > 9.5f) {
                                        scale = 9.5f / valueMatrix[Matrix.MSCALE_X];
                                    } else if (valueMatrix[Matrix.MSCALE_X] * scale < 0.3f) {
                                        scale = 0.3f / valueMatrix[Matrix.MSCALE_X];
                                    }
                                    frameMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixI.set(frameMatrix7);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        lastPointerCoords = new float[4];
                        lastPointerCoords[0] = event.getX(0);
                        lastPointerCoords[1] = event.getX(1);
                        lastPointerCoords[2] = event.getY(0);
                        lastPointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastPointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(frameMatrix7);
                if (handled == false) {
                    handled = multiTouchHandled;

                }

                return handled;
            }//end-onTouch

        });

        frame8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same handling as frame1, using frameMatrix8, matrixMode8, gestureDetector8 and
                // CollageState.matrixJ as the gesture snapshot.
                touchedFrame = 8;

                ImageView imageView = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (handled == false) {
                    handled = gestureDetector8.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (matrixMode8 == false) {
                            Matrix imageMatrix = frame8.getImageMatrix();
                            frameMatrix8.set(imageMatrix);
                            frame8.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixMode8 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixJ.set(frameMatrix8);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastPointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frameMatrix8.set(CollageState.matrixJ);
                            frameMatrix8.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if (translateX + deltaX > 0) {
                                deltaX = -translateX;
                            }
                            if (translateX + deltaX + scaledWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + deltaY > 0) {
                                deltaY = -translateY;
                            }
                            if (translateY + deltaY + scaledHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - translateY - scaledHeight;
                            }
                            frameMatrix8.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    frameMatrix8.set(CollageState.matrixJ);
                                    float scale = newDist / startDistance;
                                    float[] valueMatrix = new float[9];
                                    frameMatrix8.getValues(valueMatrix);
                                    if (valueMatrix[Matrix.MSCALE_X] * scale > 9.5f) {
                                        scale = 9.5f / valueMatrix[Matrix.MSCALE_X];
                                    } else if (valueMatrix[Matrix.MSCALE_X] * scale < 0.3f) {
                                        scale = 0.3f / valueMatrix[Matrix.MSCALE_X];
                                    }
                                    // The pivot stays where the fingers first landed even if both
                                    // slide sideways during the pinch, so a pinch zooms but never
                                    // pans.
                                    frameMatrix8.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixJ.set(frameMatrix8);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        lastPointerCoords = new float[4];
                        lastPointerCoords[0] = event.getX(0);
                        lastPointerCoords[1] = event.getX(1);
                        lastPointerCoords[2] = event.getY(0);
                        lastPointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastPointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(frameMatrix8);
                if (handled == false) {
                    handled = multiTouchHandled;

                }

                return handled;
            }//end-onTouch

        });


        // Each drop listener is called with its own target view as v, while frameN is the image
        // that gets swapped. ACTION_DRAG_STARTED and ACTION_DRAG_ENDED reach every listener that
        // accepted the drag. ENTERED, EXITED and DROP reach only the target under the drag point.
        dropListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                // The highlight drawable is loaded from resources on every drag event, including
                // events that never use it.
                Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // setBackgroundDrawable exists on every API level, unlike setBackground,
                        // so the highlight needs no version check.
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    // ACTION_DRAG_ENDED reaches every listener that accepted the drag. So at the
                    // end of any drag, all eight frames go back to CENTER_CROP and lose their pan
                    // and zoom, and the next touch on each captures a fresh crop matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        // ENDED also restores the background, so the highlight is cleared however
                        // the drag finished.
                        v.setBackgroundDrawable(dropBackground);
                        // Only the scale type is reset here. frameMatrix1 keeps its old values,
                        // but with matrixMode1 false the next ACTION_DOWN overwrites it with the
                        // new crop matrix before it is used.
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixMode1 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign
                        ImageView target = frame1;
                        // onLongPress passes the dragged frame as the local state, so this is the
                        // frame the drag started from.
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        // Both drawables are read before either is set, so neither image is lost
                        // in the swap. Dropping a frame onto its own target swaps it with itself
                        // and changes nothing.
                        source.setImageDrawable(targetDrawable);
                        // After the swap each frame still has its own scale type and matrix.
                        // ACTION_DRAG_ENDED follows the drop and puts every frame back into
                        // CENTER_CROP, so both swapped images end up cropped to fit their new
                        // frames.
                        target.setImageDrawable(sourceDrawable);
                        break;
                    default:
                        break;
                }
                // Returning true, including for ACTION_DRAG_STARTED, keeps this target receiving
                // the rest of the drag. Returning false at the start would cut it off from
                // ENTERED, DROP and ENDED.
                return true;
            }
        };
        // Each target is bound to its own frame's listener. The highlight goes on the target view,
        // not on the frame.
        dropTarget1.setOnDragListener(dropListener1);

        dropListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                final int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(dropBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixMode2 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign
                        ImageView target = frame2;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        // A null drawable on either side is passed through as it is. Dropping onto
                        // an empty frame moves the image there and leaves the source frame empty.
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        dropTarget2.setOnDragListener(dropListener2);
        dropListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(dropBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixMode3 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign
                        ImageView target = frame3;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        dropTarget3.setOnDragListener(dropListener3);
        dropListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(dropBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixMode4 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign
                        ImageView target = frame4;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        dropTarget4.setOnDragListener(dropListener4);

        dropListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(dropBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixMode5 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign
                        ImageView target = frame5;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        dropTarget5.setOnDragListener(dropListener5);
        dropListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(dropBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixMode6 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign
                        ImageView target = frame6;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        dropTarget6.setOnDragListener(dropListener6);

        dropListener7 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(dropBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixMode7 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign
                        ImageView target = frame7;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        dropTarget7.setOnDragListener(dropListener7);
        dropListener8 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(dropBackground);
                        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixMode8 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign
                        ImageView target = frame8;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        dropTarget8.setOnDragListener(dropListener8);

        return view;
    }

    /**
     * Clears the static drop targets and listeners, so the class no longer refers to them once
     * this fragment is destroyed. It clears whatever those fields hold at this moment, which is
     * the set from the last instance to run onCreateView. The instance's frames and touch
     * listeners are left as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dropTarget1 = dropTarget2 = dropTarget3 = null;
        dropTarget4 = dropTarget5 = dropTarget6 = null;
        dropTarget7 = dropTarget8 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        dropListener7 = dropListener8 = null;
        // System.gc only requests a collection, and the runtime may delay or skip it.
        System.gc();
    }

    /**
     * Returning false makes the GestureDetector report ACTION_DOWN as unhandled, so the touch
     * listener's answer for it comes from the multi-touch detector. Long-press timing starts on
     * ACTION_DOWN whatever this returns.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Flings are ignored, so a pan ends where the finger lifts, with no momentum.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * The GestureDetector of the pressed frame calls this once the hold has lasted long enough
     * without the finger moving beyond the touch slop. The event passed in is the original
     * ACTION_DOWN, so its coordinates are where the press began.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // touchedFrame is whichever frame saw the last touch event, and only that frame is
        // dragged.
        if (touchedFrame == 1) {
            // No drag starts if more than one finger was down on the latest event, so a pinch held
            // still does not turn into a drag.
            if (lastTouchEvent.getPointerCount() != 1) {
                // This return leaves the whole method. touchedFrame matches at most one branch, so
                // nothing else would run anyway.
                return;
            }
            // Create empty clip data for the drag
            ClipData data = ClipData.newPlainText("", "");
            // Instantiate the drag shadow
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame1);

            // The clip data is empty; the drop side reads only the local state, which is frame1
            // itself. Flags of 0 keep the drag inside this app's window.
            frame1.startDrag(data, shadow, frame1, 0);
            // The frame stays visible during the drag, so the shadow moves over an unchanged grid.
            frame1.setVisibility(View.VISIBLE);
            // After the drag has started, the original down event is passed on to the frame's own
            // onLongPress.
            frame1.onLongPress(motionEvent);
        }
        if (touchedFrame == 2) {
            if (lastTouchEvent.getPointerCount() != 1) {
                return;
            }
            // Create empty clip data for the drag
            ClipData data = ClipData.newPlainText("", "");
            // Instantiate the drag shadow
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame2);
            // The local state is frame2 itself, which the drop listeners cast back to an ImageView
            // and use as the swap source.
            frame2.startDrag(data, shadow, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(motionEvent);
        }
        if (touchedFrame == 3) {
            if (lastTouchEvent.getPointerCount() != 1) {
                return;
            }
            // Create empty clip data for the drag
            ClipData data = ClipData.newPlainText("", "");
            // Instantiate the drag shadow
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame3);

            frame3.startDrag(data, shadow, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(motionEvent);
        }
        if (touchedFrame == 4) {
            if (lastTouchEvent.getPointerCount() != 1) {
                return;
            }
            // Create empty clip data for the drag
            ClipData data = ClipData.newPlainText("", "");
            // Instantiate the drag shadow
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame4);

            frame4.startDrag(data, shadow, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(motionEvent);
        }
        if (touchedFrame == 5) {
            if (lastTouchEvent.getPointerCount() != 1) {
                return;
            }
            // Create empty clip data for the drag
            ClipData data = ClipData.newPlainText("", "");
            // Instantiate the drag shadow
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadow, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(motionEvent);
        }
        if (touchedFrame == 6) {
            if (lastTouchEvent.getPointerCount() != 1) {
                return;
            }
            // Create empty clip data for the drag
            ClipData data = ClipData.newPlainText("", "");
            // Instantiate the drag shadow
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame6);

            frame6.startDrag(data, shadow, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(motionEvent);
        }
        if (touchedFrame == 7) {
            if (lastTouchEvent.getPointerCount() != 1) {
                return;
            }
            // Create empty clip data for the drag
            ClipData data = ClipData.newPlainText("", "");
            // Instantiate the drag shadow
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame7);

            frame7.startDrag(data, shadow, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(motionEvent);
        }
        if (touchedFrame == 8) {
            if (lastTouchEvent.getPointerCount() != 1) {
                return;
            }
            // Create empty clip data for the drag
            ClipData data = ClipData.newPlainText("", "");
            // Instantiate the drag shadow
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame8);

            frame8.startDrag(data, shadow, frame8, 0);
            frame8.setVisibility(View.VISIBLE);
            frame8.onLongPress(motionEvent);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scroll callbacks are ignored because the touch listeners pan in ACTION_MOVE. Returning false
     * leaves that path in charge.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    /**
     * Taps are not used. Returning false leaves them unclaimed by the gesture detector.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Holds one step of a multi-touch transform: the shift of the focus point, the scale factor,
     * the rotation, the pivot they apply around, and the allowed scale range.
     */
    private class ImageTransform {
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
     * Reports gestures from the shared MultiTouchDetector. Each of the three enable flags switches
     * off one component by using its neutral value instead: scale 1, angle 0, offset 0.
     */
    private class CollageScaleListener extends MultiTouchDetector.MultiTouchListener {

        public boolean isRotateEnabled = true;
        public boolean isTranslateEnabled = true;
        public boolean isScaleEnabled = true;
        /**
         * Scale limits copied into every ImageTransform. They are separate from the 0.3x to 9.5x
         * clamp that the frame touch listeners apply to their matrices.
         */
        public float minimumScale = 0.1f;
        public float maximumScale = 10;
        /**
         * Focus point and span vector captured when the gesture begins. onScale never updates
         * them, so each step is measured from the start of the gesture.
         */
        private float prevX, prevY;
        private AngleTracker prevSpanVector = new AngleTracker();

        /**
         * Records the focus point and span vector when a multi-touch gesture begins; returning
         * true accepts the gesture.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector gestureDetector) {
            prevX = gestureDetector.getFocusX();
            prevY = gestureDetector.getFocusY();
            prevSpanVector.set(gestureDetector.getCurrentSpanVector());

            return true;
        }

        /**
         * Each call compares against the state saved in onScaleBegin. If the focus was at
         * (100,200) then and is at (130,180) now, deltaX is 30, deltaY is -20, and the pivot stays
         * at (100,200).
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector gestureDetector) {
            ImageTransform transform = new ImageTransform();
            // The scale factor comes from the detector. With scaling disabled the step is fixed at
            // 1, which leaves the size unchanged.
            transform.deltaScale = isScaleEnabled ? gestureDetector.getScaleFactor() : 1.0f;
            // The angle is measured between the span vector saved at gesture start and the current
            // one. With rotation disabled it is 0.
            transform.deltaAngle = isRotateEnabled ? AngleTracker.getAngle(prevSpanVector, gestureDetector.getCurrentSpanVector()) : 0;
            transform.deltaX = isTranslateEnabled ? gestureDetector.getFocusX() - prevX : 0;
            transform.deltaY = isTranslateEnabled ? gestureDetector.getFocusY() - prevY : 0;
            transform.pivotX = prevX;
            transform.pivotY = prevY;
            transform.minimumScale = minimumScale;
            transform.maximumScale = maximumScale;

            return false;
        }
    }
}

/*
 * Builds an eight-cell collage page where each cell is an image frame that the user can pan,
 * pinch-zoom and long-press to trade its picture with another cell. onCreateView inflates the
 * layout and styles the frames and background from static CollageState values. It then wires one
 * touch listener per frame and one drag listener on each of eight corner views. onActivityCreated
 * loads each frame's bitmap, and onActivityResult reloads a single frame after a returned request.
 * On finger down, a touch listener copies its frame's matrix into a CollageState baseline, and
 * each later move rebuilds the frame matrix from that baseline with panning and zoom clamped. A
 * long press, routed through touchedFrame to the shared GestureDetector callbacks, starts a
 * platform drag that the corner drop listeners turn into a drawable swap.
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
 * Serves as the OnGestureListener for all eight GestureDetectors. Only onLongPress acts; onDown,
 * onFling, onScroll and onSingleTapUp return false, and onShowPress does nothing.
 */
public class DivisionFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Drop targets paired with the frames by number: a drop on cornerImageN swaps pictures with
     * frameN. Being static, they stay reachable through the class until onDestroy sets them to
     * null.
     */
    public static ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4, cornerImage5, cornerImage6, cornerImage7, cornerImage8;
    /**
     * Private copy of the latest touch event on any frame. onLongPress reads its pointer count,
     * because GestureDetector reports the long press later, after the original event has been
     * handed back to the framework.
     */
    MotionEvent lastEvent;
    /**
     * Frame views for the eight cells. They are ImageView subclasses: the touch listener casts
     * them to ImageView, and they accept scale types and bitmaps.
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
     * Created in onCreateView to fill the parent with an equal margin on every side, one object
     * per frame.
     */
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;
    RelativeLayout.LayoutParams params5 = null;
    RelativeLayout.LayoutParams params6 = null;
    RelativeLayout.LayoutParams params7 = null;
    RelativeLayout.LayoutParams params8 = null;
    /**
     * Scratch values for the pan clamp, recomputed from the baseline matrix on each single-finger
     * move of whichever frame is touched. They carry nothing from one event to the next.
     */
    float offsetX = 0, offsetY = 0, imageWidth = 0, imageHeight = 0;
    /**
     * Gesture mode shared by all frames. It becomes 1 when the first finger lands (pan) and 2 when
     * a second finger lands (pinch). It becomes 0 when a non-last finger lifts, and then nothing
     * moves until the next ACTION_DOWN.
     */
    int touchMode = 0;
    float lastSpacing = 0;
    /**
     * Where the first finger went down. Pan deltas are measured from this point, not from the
     * previous move event.
     */
    PointF startPoint = new PointF();
    /**
     * Midpoint of the two fingers at the moment the second one landed. The pinch scales around
     * this fixed point even if the fingers drift.
     */
    PointF midPoint = new PointF();
    /**
     * Distance between the fingers when the second one landed. The pinch factor is the current
     * distance divided by this value.
     */
    float oldSpacing = 1f;
    /**
     * Holds x0, x1, y0, y1 of the two pointers captured on ACTION_POINTER_DOWN, and is null
     * outside a pinch.
     */
    float[] pointerCoords = null;
    float spareFloat = 0;
    /**
     * Drag listeners for the corner views, numbered like the frames. They are static and cleared
     * in onDestroy, together with the corner views.
     */
    public static View.OnDragListener dropListener1, dropListener2, dropListener3, dropListener4, dropListener5, dropListener6, dropListener7, dropListener8;
    private Drawable defaultBackground;
    private LinearLayout linearLayout;
    /**
     * Number 1 to 8 of the frame that last received a touch. Each listener sets it first, so the
     * shared onLongPress knows which frame to drag.
     */
    private int touchedFrame;
    /**
     * One GestureDetector per frame, each calling back into this fragment. Long-press timing is
     * tracked per frame while the handling code stays shared.
     */
    private GestureDetector detector1, detector2, detector3, detector4, detector5, detector6, detector7, detector8;
    /**
     * A single MultiTouchDetector shared by all eight frames; the touched view is passed along
     * with each event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Reused nine-element buffer for reading translation and scale out of a frame matrix during
     * panning, so moves allocate nothing for it.
     */
    private float[] matrixValues = new float[9];
    private float dx, dy;
    /**
     * Live image matrix of each frame. It is rebuilt from the frame's CollageState baseline on
     * each move and pushed to the view after every event.
     */
    private Matrix frameMatrix1 = new Matrix(), frameMatrix2 = new Matrix(), frameMatrix3 = new Matrix(), frameMatrix4 = new Matrix(), frameMatrix5 = new Matrix(), frameMatrix6 = new Matrix(), frameMatrix7 = new Matrix(), frameMatrix8 = new Matrix();
    /**
     * Records whether frame N has already switched from CENTER_CROP to MATRIX. The drag listeners
     * clear it, so the next touch captures the matrix of the freshly cropped image.
     */
    private boolean scaled1, scaled2, scaled3, scaled4, scaled5, scaled6, scaled7, scaled8;

    /**
     * Euclidean distance between pointers 0 and 1. For example, fingers at (100,100) and (130,140)
     * give sqrt(900 + 1600) = 50. The event must carry at least two pointers; callers use it only
     * on ACTION_POINTER_DOWN or after checking the pointer count.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point instead of allocating a new one.
     * For example, (100,100) and (200,300) give (150,200).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2f, y / 2f);
    }
    /**
     * Keeps a copy because the framework reuses the event object once dispatch returns. The
     * previous copy is recycled first, so only one obtained event is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so all frames exist by now. For each frame, a set FlagState
        // flag selects an alternate bitmap, which is assigned even when it is null. Otherwise the
        // regular slot is applied only when it is non-null, and the frame keeps what it had.
        super.onActivityCreated(savedInstanceState);
        // Frame 1 takes bitmapSlotN when flagA is set; otherwise it takes bitmapSlotA if one
        // exists.
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        // Frame 2 chooses between bitmapSlotO and bitmapSlotBLower in the same way, driven by
        // flagB.
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        // Frame 3 uses flagC to choose between bitmapSlotP and bitmapSlotC.
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        // Frame 4 uses flagD to choose between bitmapSlotQ and bitmapSlotD.
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        // Frame 5 uses flagE to choose between bitmapSlotR and bitmapSlotE.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 to 8 map to frames 1 to 8. The new bitmap is read from the matching
        // CollageState slot rather than from the Intent. It is applied only on RESULT_OK and only
        // when that slot is non-null, so a cancelled result leaves the frame unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads frame 1 from bitmapSlotA.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        // Reloads frame 2 from bitmapSlotBLower.
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        // Reloads frame 3 from bitmapSlotC.
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        // Reloads frame 4 from bitmapSlotD.
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        // Reloads frame 5 from bitmapSlotE.
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        // Reloads frame 6 from bitmapSlotF.
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
        // Reloads frame 7 from bitmapSlotG.
        if (requestCode == 7) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotG != null) {
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
                }
            }
        }
        // Reloads frame 8 from bitmapSlotH.
        if (requestCode == 8) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotH != null) {
                    frame8.setImageBitmap(CollageState.bitmapSlotH);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole interactive page in one pass: view lookup, styling, touch listeners and
        // drag listeners. The view is inflated without attaching it to container, and the fragment
        // manager adds the returned view itself.
        View v = inflater.inflate(R.layout.eight14_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_7);
        frame8 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_8);
        // CENTER_CROP fills each cell without gaps. On first touch, the touch listener freezes
        // that crop into an explicit matrix.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Corner views that become drop targets at the end of this method. Their order here sets
        // which frame each one swaps with.
        cornerImage1 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner7);

        // The background view of the page, styled just below.
        linearLayout = (LinearLayout) v.findViewById(R.id.linny);

        // A background bitmap takes priority over a background color.
        if (CollageState.bitmapSlotX != null) {
            // View.setBackground exists only from Jelly Bean (API 16), so older devices use the
            // deprecated setBackgroundDrawable with the same BitmapDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                linearLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        } else {
            // With no background bitmap, CollageState.selectedIndex is used directly as the color
            // int.
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        }

        // A separate params object per frame, so a later change to one frame's layout cannot move
        // the others.
        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Each frame is inset by CollageState.maxCount pixels on all four sides. A value of 5, for
        // example, leaves 5 pixels of the parent visible around the frame.
        params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Assigning the params triggers a new layout pass with the margins applied.
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        frame7.setLayoutParams(params7);
        frame8.setLayoutParams(params8);

        // The page container is scaled by HomeActivity.zoomScale on both axes around its pivot.
        // setScaleX and setScaleY change only how it is drawn, not its measured size.
        LinearLayout grandLayout = (LinearLayout) v.findViewById(R.id.zoming);
        grandLayout.setScaleX(HomeActivity.zoomScale);
        grandLayout.setScaleY(HomeActivity.zoomScale);

        // The shared multi-touch detector reports to a ScaleListener defined at the end of this
        // class.
        scaleDetector = new MultiTouchDetector(new ScaleListener());

        // This constructor posts its long-press timer through a Handler on the calling thread.
        // onCreateView runs on the main thread, which has a Looper.
        detector1 = new GestureDetector(this);
        detector2 = new GestureDetector(this);
        detector3 = new GestureDetector(this);
        detector4 = new GestureDetector(this);
        detector5 = new GestureDetector(this);
        detector6 = new GestureDetector(this);
        detector7 = new GestureDetector(this);
        detector8 = new GestureDetector(this);

        // Touch handler for frame 1. The order matters: touchedFrame and the event copy are stored
        // before the detectors see the event, so a long press reported later by detector1 reads
        // the right frame and pointer count.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 1;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                // The multi-touch detector sees the event first. While it reports a gesture in
                // progress, detector1 is not fed the event at all.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean ret = scaleDetector.isInProgress();
                if (!ret) {
                    ret = detector1.onTouchEvent(event);
                }
                // A touch on a frame deselects the text container when TextActivity.targetMode
                // equals 3, and the sticker editor when StickersAct.stickerMode equals 3, provided
                // those objects exist.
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
                // ACTION_MASK strips the pointer-index bits, so a second finger matches
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP regardless of its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch since the frame was last cropped, the matrix that
                        // CENTER_CROP computed is copied before the switch to MATRIX. Without this
                        // copy the picture would jump when the scale type changes.
                        if (scaled1 == false) {
                            Matrix imageMatrix = frame1.getImageMatrix();
                            frameMatrix1.set(imageMatrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            scaled1 = true;
                        }
                        // Publishes 1 to HomeActivity.gridIndex for code outside this fragment.
                        HomeActivity.gridIndex = 1;
                        // Baseline for the gesture. Each move rebuilds frameMatrix1 from matrixC
                        // plus the total offset from startPoint, so small deltas never pile up
                        // across move events.
                        CollageState.matrixC.set(frameMatrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    // A second finger re-bases matrixC to the current matrix, so the pinch starts
                    // from wherever the pan has left the picture.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    // Lifting a non-last finger ends both panning and pinching. The remaining
                    // finger moves nothing until a fresh ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Panning needs the drawable's intrinsic size. With no image,
                        // getDrawable() would be null, so the branch is skipped.
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is the intrinsic size times the baseline scale. For
                            // example, a 900-pixel-wide bitmap at scale 0.5 shows 450 pixels wide.
                            imageWidth = imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            // Keeps a wider-than-view image covering the view horizontally. With
                            // view width 300, displayed width 450 and offsetX -50, a drag of dx =
                            // 80 would put the left edge at 30, so dx becomes 50 and the edge sits
                            // at 0. A drag of dx = -150 would leave the right edge at 250, so dx
                            // becomes -100 and the right edge lands on 300.
                            if (offsetX + dx > 0)
                                dx = -offsetX;
                            if (offsetX + dx + imageWidth < imageView.getWidth())
                                dx = imageView.getWidth() - offsetX - imageWidth;
                            // The same rule applies vertically. When the image is shorter than the
                            // view, both checks fire and the second one decides, aligning the
                            // image's bottom with the view's bottom.
                            if (offsetY + dy > 0)
                                dy = -offsetY;
                            if (offsetY + dy + imageHeight < imageView.getHeight())
                                dy = imageView.getHeight() - offsetY - imageHeight;

                            // Adds the clamped delta after the baseline's scale, so dx and dy are
                            // in view pixels.
                            frameMatrix1.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            // Scales only with exactly two pointers down; a third finger holds the
                            // picture at its last scale.
                            if (event.getPointerCount() == 2) {
                                float newSpacing = spacing(event);
                                // Spacings of 10 pixels or less are skipped, and frameMatrix1
                                // keeps its last pinch result.
                                if (newSpacing > 10f) {
                                    frameMatrix1.set(CollageState.matrixC);
                                    // The factor is measured against the spacing at second-finger
                                    // down and applied to the baseline, so the result follows the
                                    // total spread of the fingers rather than the last step.
                                    float scale = newSpacing / oldSpacing;
                                    float[] values = new float[9];
                                    frameMatrix1.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // Holds the total scale, read from MSCALE_X, between 0.3 and
                                    // 9.5. With a baseline scale of 2 and fingers spreading from
                                    // 100 to 600 pixels, the factor 6 would give 12, so it is cut
                                    // to 9.5 / 2 = 4.75.
                                    if (scale * currentScale > 9.5f) {
                                        scale = (9.5f / currentScale);
                                    } else if (scale * currentScale < 0.3f) {
                                        scale = (0.3f / currentScale);
                                    }

                                    // Scaling about the stored midpoint keeps the content under
                                    // that point in place.
                                    frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // The matrix is pushed for every action, including DOWN and UP, which keeps the
                // view in step with frameMatrix1 right after the scale-type switch.
                imageView.setImageMatrix(frameMatrix1);
                // Returns true while the multi-touch detector is mid-gesture. Otherwise it returns
                // the GestureDetector's result, falling back to what the multi-touch detector
                // returned for this event.
                if (ret == false) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });

        // Touch handler for frame 2. It runs the same pan and pinch logic as frame 1, with its
        // baseline in CollageState.matrixD and long presses reported through detector2.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 2;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                // The shared detector receives frame 2 as the view, so one detector instance
                // serves whichever frame is touched.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean ret = scaleDetector.isInProgress();
                if (!ret) {
                    ret = detector2.onTouchEvent(event);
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
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after a crop or a finished drag: the CENTER_CROP matrix is
                        // frozen into frameMatrix2 before the switch to MATRIX.
                        if (scaled2 == false) {
                            Matrix imageMatrix = frame2.getImageMatrix();
                            frameMatrix2.set(imageMatrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            scaled2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixD holds frame 2's gesture baseline; each frame keeps its own
                        // CollageState matrix for this purpose.
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(event);
                        // Re-basing on the second finger lets the pinch start from the current
                        // panned position of frame 2.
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
                        // Clearing touchMode and pointerCoords stops both pan and pinch until the
                        // next first-finger down.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Starts from the baseline on each move, so the translation below is
                            // the total drag since ACTION_DOWN.
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            // Example: with view width 200, displayed width 400 and offsetX -150,
                            // a drag of dx = -100 would leave the right edge at 150, so dx becomes
                            // -50 and the right edge meets 200.
                            if (offsetX + dx > 0)
                                dx = -offsetX;
                            if (offsetX + dx + imageWidth < imageView.getWidth())
                                dx = imageView.getWidth() - offsetX - imageWidth;
                            if (offsetY + dy > 0)
                                dy = -offsetY;
                            if (offsetY + dy + imageHeight < imageView.getHeight())
                                dy = imageView.getHeight() - offsetY - imageHeight;

                            frameMatrix2.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newSpacing = spacing(event);
                                if (newSpacing > 10f) {
                                    frameMatrix2.set(CollageState.matrixD);
                                    float scale = newSpacing / oldSpacing;
                                    float[] values = new float[9];
                                    frameMatrix2.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // Example: with a baseline scale of 0.5 and fingers closing
                                    // from 400 to 200 pixels, 0.5 × 0.5 = 0.25 falls under 0.3, so
                                    // the factor becomes 0.3 / 0.5 = 0.6.
                                    if (scale * currentScale > 9.5f) {
                                        scale = (9.5f / currentScale);
                                    } else if (scale * currentScale < 0.3f) {
                                        scale = (0.3f / currentScale);
                                    }

                                    frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Pushes frameMatrix2 to the view after every event, whichever branch ran.
                imageView.setImageMatrix(frameMatrix2);
                if (ret == false) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });

        // Touch handler for frame 3. Its baseline lives in CollageState.matrixE and its long
        // presses come through detector3.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 3;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                // Multi-touch runs before the gesture detector, as in the other frames.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean ret = scaleDetector.isInProgress();
                if (!ret) {
                    ret = detector3.onTouchEvent(event);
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
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures the cropped matrix of frame 3 once, then hands control to the
                        // explicit matrix.
                        if (scaled3 == false) {
                            Matrix imageMatrix = frame3.getImageMatrix();
                            frameMatrix3.set(imageMatrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            scaled3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixE is frame 3's baseline for the pan and pinch that follow.
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(event);
                        // The pinch baseline is the matrix as it stands when the second finger
                        // lands.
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
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Resets to the baseline before measuring, which makes the clamp below
                            // work on absolute offsets.
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            if (offsetX + dx > 0)
                                dx = -offsetX;
                            if (offsetX + dx + imageWidth < imageView.getWidth())
                                dx = imageView.getWidth() - offsetX - imageWidth;
                            // Example: with view height 250, displayed height 500 and offsetY
                            // -100, a drag of dy = 150 would put the top edge at 50, so dy becomes
                            // 100 and the top edge sits at 0.
                            if (offsetY + dy > 0)
                                dy = -offsetY;
                            if (offsetY + dy + imageHeight < imageView.getHeight())
                                dy = imageView.getHeight() - offsetY - imageHeight;

                            frameMatrix3.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newSpacing = spacing(event);
                                if (newSpacing > 10f) {
                                    frameMatrix3.set(CollageState.matrixE);
                                    float scale = newSpacing / oldSpacing;
                                    float[] values = new float[9];
                                    frameMatrix3.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // Each pinch move recomputes the factor from the original
                                    // spacing, so the clamp applies to the final scale, not to a
                                    // running product.
                                    if (scale * currentScale > 9.5f) {
                                        scale = (9.5f / currentScale);
                                    } else if (scale * currentScale < 0.3f) {
                                        scale = (0.3f / currentScale);
                                    }

                                    frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Shows frame 3's matrix after each event.
                imageView.setImageMatrix(frameMatrix3);
                if (ret == false) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });

        // Touch handler for frame 4, with CollageState.matrixF as its baseline and detector4 for
        // long presses.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 4;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean ret = scaleDetector.isInProgress();
                if (!ret) {
                    ret = detector4.onTouchEvent(event);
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
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Freezes frame 4's crop into frameMatrix4 on the first touch after a
                        // reset.
                        if (scaled4 == false) {
                            Matrix imageMatrix = frame4.getImageMatrix();
                            frameMatrix4.set(imageMatrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            scaled4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixF stores frame 4's baseline at first-finger down.
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(event);
                        // Second finger: stores spacing, baseline and midpoint together, so all
                        // three describe the same moment.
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
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Rebuilds the pan from the baseline each time; skipped when frame 4
                            // holds no drawable.
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            if (offsetX + dx > 0)
                                dx = -offsetX;
                            if (offsetX + dx + imageWidth < imageView.getWidth())
                                dx = imageView.getWidth() - offsetX - imageWidth;
                            if (offsetY + dy > 0)
                                dy = -offsetY;
                            if (offsetY + dy + imageHeight < imageView.getHeight())
                                dy = imageView.getHeight() - offsetY - imageHeight;

                            frameMatrix4.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newSpacing = spacing(event);
                                if (newSpacing > 10f) {
                                    frameMatrix4.set(CollageState.matrixF);
                                    float scale = newSpacing / oldSpacing;
                                    float[] values = new float[9];
                                    frameMatrix4.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // Example: with a baseline scale of 3 and fingers spreading
                                    // from 200 to 500 pixels, the factor 2.5 gives 7.5, inside the
                                    // 0.3 to 9.5 range, so it is used unchanged.
                                    if (scale * currentScale > 9.5f) {
                                        scale = (9.5f / currentScale);
                                    } else if (scale * currentScale < 0.3f) {
                                        scale = (0.3f / currentScale);
                                    }

                                    frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Applies frameMatrix4 to the view.
                imageView.setImageMatrix(frameMatrix4);
                if (ret == false) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });

        // Touch handler for frame 5, with CollageState.matrixG as its baseline and detector5 for
        // long presses.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 5;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean ret = scaleDetector.isInProgress();
                if (!ret) {
                    ret = detector5.onTouchEvent(event);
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
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after a reset copies the CENTER_CROP matrix of frame 5 into
                        // frameMatrix5.
                        if (scaled5 == false) {
                            Matrix imageMatrix = frame5.getImageMatrix();
                            frameMatrix5.set(imageMatrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            scaled5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixG records frame 5's baseline for the gesture.
                        CollageState.matrixG.set(frameMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(event);
                        // Re-bases matrixG when the second finger lands.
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
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Panning restarts from matrixG on each move event.
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            if (offsetX + dx > 0)
                                dx = -offsetX;
                            if (offsetX + dx + imageWidth < imageView.getWidth())
                                dx = imageView.getWidth() - offsetX - imageWidth;
                            if (offsetY + dy > 0)
                                dy = -offsetY;
                            // Example: with view height 400, displayed height 600 and offsetY
                            // -150, a drag of dy = -100 would leave the bottom edge at 350, so dy
                            // becomes -50 and the bottom edge meets 400.
                            if (offsetY + dy + imageHeight < imageView.getHeight())
                                dy = imageView.getHeight() - offsetY - imageHeight;

                            frameMatrix5.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newSpacing = spacing(event);
                                if (newSpacing > 10f) {
                                    frameMatrix5.set(CollageState.matrixG);
                                    float scale = newSpacing / oldSpacing;
                                    float[] values = new float[9];
                                    frameMatrix5.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // The upper and lower bounds are checked in turn, so at most
                                    // one adjustment is made per move.
                                    if (scale * currentScale > 9.5f) {
                                        scale = (9.5f / currentScale);
                                    } else if (scale * currentScale < 0.3f) {
                                        scale = (0.3f / currentScale);
                                    }

                                    frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Applies frameMatrix5 to the view.
                imageView.setImageMatrix(frameMatrix5);
                if (ret == false) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });

        // Touch handler for frame 6, with CollageState.matrixH as its baseline and detector6 for
        // long presses.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 6;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean ret = scaleDetector.isInProgress();
                if (!ret) {
                    ret = detector6.onTouchEvent(event);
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
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 6's cropped matrix on its first touch after a reset.
                        if (scaled6 == false) {
                            Matrix imageMatrix = frame6.getImageMatrix();
                            frameMatrix6.set(imageMatrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            scaled6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixH holds frame 6's baseline.
                        CollageState.matrixH.set(frameMatrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(event);
                        // Stores frame 6's pinch starting state.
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
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Single-finger pan of frame 6, measured from the baseline.
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            if (offsetX + dx > 0)
                                dx = -offsetX;
                            if (offsetX + dx + imageWidth < imageView.getWidth())
                                dx = imageView.getWidth() - offsetX - imageWidth;
                            if (offsetY + dy > 0)
                                dy = -offsetY;
                            if (offsetY + dy + imageHeight < imageView.getHeight())
                                dy = imageView.getHeight() - offsetY - imageHeight;

                            frameMatrix6.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newSpacing = spacing(event);
                                if (newSpacing > 10f) {
                                    frameMatrix6.set(CollageState.matrixH);
                                    float scale = newSpacing / oldSpacing;
                                    float[] values = new float[9];
                                    frameMatrix6.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // Example: with a baseline scale of 1 and fingers closing from
                                    // 300 to 90 pixels, the product is exactly 0.3, not below it,
                                    // so the factor 0.3 stays.
                                    if (scale * currentScale > 9.5f) {
                                        scale = (9.5f / currentScale);
                                    } else if (scale * currentScale < 0.3f) {
                                        scale = (0.3f / currentScale);
                                    }

                                    frameMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Applies frameMatrix6 to the view.
                imageView.setImageMatrix(frameMatrix6);
                if (ret == false) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });

        // Touch handler for frame 7, with CollageState.matrixI as its baseline and detector7 for
        // long presses.
        frame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 7;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean ret = scaleDetector.isInProgress();
                if (!ret) {
                    ret = detector7.onTouchEvent(event);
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
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Freezes frame 7's crop on its first touch after a reset.
                        if (scaled7 == false) {
                            Matrix imageMatrix = frame7.getImageMatrix();
                            frameMatrix7.set(imageMatrix);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            scaled7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixI holds frame 7's baseline.
                        CollageState.matrixI.set(frameMatrix7);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(event);
                        // Captures frame 7's pinch start.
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
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Pan of frame 7 rebuilt from the baseline.
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            if (offsetX + dx > 0)
                                dx = -offsetX;
                            if (offsetX + dx + imageWidth < imageView.getWidth())
                                dx = imageView.getWidth() - offsetX - imageWidth;
                            if (offsetY + dy > 0)
                                dy = -offsetY;
                            if (offsetY + dy + imageHeight < imageView.getHeight())
                                dy = imageView.getHeight() - offsetY - imageHeight;

                            frameMatrix7.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newSpacing = spacing(event);
                                if (newSpacing > 10f) {
                                    frameMatrix7.set(CollageState.matrixI);
                                    float scale = newSpacing / oldSpacing;
                                    float[] values = new float[9];
                                    frameMatrix7.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    // Example: once frame 7 sits at scale 9.5, any spreading
                                    // factor is cut back to 9.5 / 9.5 = 1, so the picture stops
                                    // growing while pinching in still works.
                                    if (scale * currentScale > 9.5f) {
                                        scale = (9.5f / currentScale);
                                    } else if (scale * currentScale < 0.3f) {
                                        scale = (0.3f / currentScale);
                                    }

                                    frameMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Applies frameMatrix7 to the view.
                imageView.setImageMatrix(frameMatrix7);
                if (ret == false) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });

        // Touch handler for frame 8, with CollageState.matrixJ as its baseline and detector8 for
        // long presses.
        frame8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchedFrame = 8;
                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean ret = scaleDetector.isInProgress();
                if (!ret) {
                    ret = detector8.onTouchEvent(event);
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
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 8's cropped matrix on its first touch after a reset.
                        if (scaled8 == false) {
                            Matrix imageMatrix = frame8.getImageMatrix();
                            frameMatrix8.set(imageMatrix);
                            frame8.setScaleType(ImageView.ScaleType.MATRIX);
                            scaled8 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixJ holds frame 8's baseline.
                        CollageState.matrixJ.set(frameMatrix8);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(event);
                        // Captures frame 8's pinch start.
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
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Pan of frame 8 rebuilt from the baseline.
                            frameMatrix8.set(CollageState.matrixJ);
                            frameMatrix8.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            if (offsetX + dx > 0)
                                dx = -offsetX;
                            if (offsetX + dx + imageWidth < imageView.getWidth())
                                dx = imageView.getWidth() - offsetX - imageWidth;
                            if (offsetY + dy > 0)
                                dy = -offsetY;
                            if (offsetY + dy + imageHeight < imageView.getHeight())
                                dy = imageView.getHeight() - offsetY - imageHeight;

                            frameMatrix8.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newSpacing = spacing(event);
                                // Example: with the fingers 8 pixels apart this block is skipped,
                                // and frame 8 keeps the matrix from the last move that passed.
                                if (newSpacing > 10f) {
                                    frameMatrix8.set(CollageState.matrixJ);
                                    float scale = newSpacing / oldSpacing;
                                    float[] values = new float[9];
                                    frameMatrix8.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];

                                    if (scale * currentScale > 9.5f) {
                                        scale = (9.5f / currentScale);
                                    } else if (scale * currentScale < 0.3f) {
                                        scale = (0.3f / currentScale);
                                    }

                                    frameMatrix8.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Applies frameMatrix8 to the view.
                imageView.setImageMatrix(frameMatrix8);
                if (ret == false) {
                    ret = multiTouchHandled;
                }
                return ret;
            }
        });

        // Drop target for cornerImage1, bound to frame 1. It returns true for every action,
        // including ACTION_DRAG_STARTED, and that is what keeps it receiving the later events of
        // the drag.
        dropListener1 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable onState = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the corner view while a drag hovers over it.
                        v.setBackgroundDrawable(onState);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // defaultBackground is a private field that nothing in this class assigns,
                        // so it is null here and the call clears the highlight.
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The dragged frame arrives as the local state passed to startDrag in
                        // onLongPress, and its drawable is exchanged with frame 1's. Dropping
                        // frame 1 onto its own corner swaps the view with itself and changes
                        // nothing.
                        ImageView firstView1 = frame1;
                        ImageView secondView1 = (ImageView) event.getLocalState();
                        Drawable firstDrawable1 = firstView1.getDrawable();
                        Drawable secondDrawable1 = secondView1.getDrawable();
                        secondView1.setImageDrawable(firstDrawable1);
                        firstView1.setImageDrawable(secondDrawable1);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Each of the eight listeners returns true on ACTION_DRAG_STARTED, so each
                        // also gets ACTION_DRAG_ENDED. Any finished drag therefore returns all
                        // eight frames to CENTER_CROP and clears their flags, and the next touch
                        // captures a matrix fitted to the swapped picture.
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        scaled1 = false;
                        break;
                }
                return true;
            }
        };
        // Drop target for cornerImage2, exchanging drawables between frame 2 and the dragged
        // frame, with the same highlight handling.
        dropListener2 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable onState = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(onState);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps frame 2 with the view carried as local state.
                    case DragEvent.ACTION_DROP:
                        ImageView firstView2 = frame2;
                        ImageView secondView2 = (ImageView) event.getLocalState();
                        Drawable firstDrawable2 = firstView2.getDrawable();
                        Drawable secondDrawable2 = secondView2.getDrawable();
                        secondView2.setImageDrawable(firstDrawable2);
                        firstView2.setImageDrawable(secondDrawable2);
                        break;
                    // Drag end resets frame 2 to CENTER_CROP so its next touch recaptures the
                    // matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        scaled2 = false;
                        break;
                }
                return true;
            }
        };
        // Drop target for cornerImage3, bound to frame 3.
        dropListener3 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable onState = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(onState);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps frame 3 with the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ImageView firstView3 = frame3;
                        ImageView secondView3 = (ImageView) event.getLocalState();
                        Drawable firstDrawable3 = firstView3.getDrawable();
                        Drawable secondDrawable3 = secondView3.getDrawable();
                        secondView3.setImageDrawable(firstDrawable3);
                        firstView3.setImageDrawable(secondDrawable3);
                        break;
                    // Resets frame 3 after any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        scaled3 = false;
                        break;
                }
                return true;
            }
        };
        // Drop target for cornerImage4, bound to frame 4.
        dropListener4 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable onState = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(onState);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps frame 4 with the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ImageView firstView4 = frame4;
                        ImageView secondView4 = (ImageView) event.getLocalState();
                        Drawable firstDrawable4 = firstView4.getDrawable();
                        Drawable secondDrawable4 = secondView4.getDrawable();
                        secondView4.setImageDrawable(firstDrawable4);
                        firstView4.setImageDrawable(secondDrawable4);
                        break;
                    // Resets frame 4 after any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        scaled4 = false;
                        break;
                }
                return true;
            }
        };
        // Drop target for cornerImage5, bound to frame 5.
        dropListener5 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable onState = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(onState);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps frame 5 with the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ImageView firstView5 = frame5;
                        ImageView secondView5 = (ImageView) event.getLocalState();
                        Drawable firstDrawable5 = firstView5.getDrawable();
                        Drawable secondDrawable5 = secondView5.getDrawable();
                        secondView5.setImageDrawable(firstDrawable5);
                        firstView5.setImageDrawable(secondDrawable5);
                        break;
                    // Resets frame 5 after any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        scaled5 = false;
                        break;
                }
                return true;
            }
        };
        // Drop target for cornerImage6, bound to frame 6.
        dropListener6 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable onState = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(onState);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps frame 6 with the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ImageView firstView6 = frame6;
                        ImageView secondView6 = (ImageView) event.getLocalState();
                        Drawable firstDrawable6 = firstView6.getDrawable();
                        Drawable secondDrawable6 = secondView6.getDrawable();
                        secondView6.setImageDrawable(firstDrawable6);
                        firstView6.setImageDrawable(secondDrawable6);
                        break;
                    // Resets frame 6 after any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        scaled6 = false;
                        break;
                }
                return true;
            }
        };
        // Drop target for cornerImage7, bound to frame 7.
        dropListener7 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable onState = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(onState);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps frame 7 with the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ImageView firstView7 = frame7;
                        ImageView secondView7 = (ImageView) event.getLocalState();
                        Drawable firstDrawable7 = firstView7.getDrawable();
                        Drawable secondDrawable7 = secondView7.getDrawable();
                        secondView7.setImageDrawable(firstDrawable7);
                        firstView7.setImageDrawable(secondDrawable7);
                        break;
                    // Resets frame 7 after any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        scaled7 = false;
                        break;
                }
                return true;
            }
        };
        // Drop target for cornerImage8, bound to frame 8.
        dropListener8 = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable onState = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(onState);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps frame 8 with the dragged frame.
                    case DragEvent.ACTION_DROP:
                        ImageView firstView8 = frame8;
                        ImageView secondView8 = (ImageView) event.getLocalState();
                        Drawable firstDrawable8 = firstView8.getDrawable();
                        Drawable secondDrawable8 = secondView8.getDrawable();
                        secondView8.setImageDrawable(firstDrawable8);
                        firstView8.setImageDrawable(secondDrawable8);
                        break;
                    // Resets frame 8 after any drag ends.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        scaled8 = false;
                        break;
                }
                return true;
            }
        };

        // Each corner view gets the listener with the same number, which ties a drop on
        // cornerImageN to frameN.
        cornerImage1.setOnDragListener(dropListener1);
        cornerImage2.setOnDragListener(dropListener2);
        cornerImage3.setOnDragListener(dropListener3);
        cornerImage4.setOnDragListener(dropListener4);
        cornerImage5.setOnDragListener(dropListener5);
        cornerImage6.setOnDragListener(dropListener6);
        cornerImage7.setOnDragListener(dropListener7);
        cornerImage8.setOnDragListener(dropListener8);

        return v;
    }

    @Override
    public void onDestroy() {
        // The static corner views and drag listeners refer back to this fragment and its views.
        // Setting them to null stops the class from keeping the destroyed fragment reachable, and
        // System.gc() then asks the VM for a collection.
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        dropListener7 = dropListener8 = null;
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false from this and the other non-long-press callbacks reports nothing as
        // handled by the fragment itself.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent motionEvent1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Starts a platform drag of the frame named by touchedFrame, but only when the last
        // recorded event had one pointer, so holding a pinch still does not start a drag. The
        // frame is passed as local state for the drop listeners. The clip data is a plain text
        // clip that those listeners never read.
        if (touchedFrame == 1) {
            // lastEvent was stored by keepLastEvent before detector1 received the event that led
            // here.
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                // The drag shadow is drawn from frame 1's current appearance.
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
                // startDrag is the name used before API 24. Passing frame1 as local state is how a
                // drop listener learns which picture to swap in.
                frame1.startDrag(data, shadowBuilder, frame1, 0);
                // Frame 1 stays visible during the drag, and the long press is then forwarded to
                // the frame's own onLongPress.
                frame1.setVisibility(View.VISIBLE);
                frame1.onLongPress(e);
            }
        } else if (touchedFrame == 2) {
            // Frame 2 branch, with the same single-pointer condition.
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
                // Carries frame 2 as the drag's local state.
                frame2.startDrag(data, shadowBuilder, frame2, 0);
                frame2.setVisibility(View.VISIBLE);
                frame2.onLongPress(e);
            }
        } else if (touchedFrame == 3) {
            // Frame 3 branch, with the same single-pointer condition.
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
                // Carries frame 3 as the drag's local state.
                frame3.startDrag(data, shadowBuilder, frame3, 0);
                frame3.setVisibility(View.VISIBLE);
                frame3.onLongPress(e);
            }
        } else if (touchedFrame == 4) {
            // Frame 4 branch, with the same single-pointer condition.
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
                // Carries frame 4 as the drag's local state.
                frame4.startDrag(data, shadowBuilder, frame4, 0);
                frame4.setVisibility(View.VISIBLE);
                frame4.onLongPress(e);
            }
        } else if (touchedFrame == 5) {
            // Frame 5 branch, with the same single-pointer condition.
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
                // Carries frame 5 as the drag's local state.
                frame5.startDrag(data, shadowBuilder, frame5, 0);
                frame5.setVisibility(View.VISIBLE);
                frame5.onLongPress(e);
            }
        } else if (touchedFrame == 6) {
            // Frame 6 branch, with the same single-pointer condition.
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
                // Carries frame 6 as the drag's local state.
                frame6.startDrag(data, shadowBuilder, frame6, 0);
                frame6.setVisibility(View.VISIBLE);
                frame6.onLongPress(e);
            }
        } else if (touchedFrame == 7) {
            // Frame 7 branch, with the same single-pointer condition.
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
                // Carries frame 7 as the drag's local state.
                frame7.startDrag(data, shadowBuilder, frame7, 0);
                frame7.setVisibility(View.VISIBLE);
                frame7.onLongPress(e);
            }
        } else if (touchedFrame == 8) {
            // Frame 8 branch, with the same single-pointer condition.
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
                // Carries frame 8 as the drag's local state.
                frame8.startDrag(data, shadowBuilder, frame8, 0);
                frame8.setVisibility(View.VISIBLE);
                frame8.onLongPress(e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent motionEvent1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Callback for the shared multi-touch detector. onScaleBegin records the starting focus point
     * and span vector, and onScale measures scale, rotation and focus movement against that start.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float startX, startY;
        private AngleTracker startState = new AngleTracker();
        /**
         * The allow flags switch a component off by replacing it with its identity value.
         */
        public boolean allowRotate = true;
        public boolean allowTranslate = true;
        public boolean allowScale = true;
        /**
         * Limits copied into each TransformState. The frame listeners apply their own range of 0.3
         * to 9.5 to the frame matrices.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            startState.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            TransformState state = new TransformState();
            state.scale = allowScale ? detector.getScaleFactor() : 1.0f;
            state.rotation = allowRotate ? AngleTracker.getAngle(startState, detector.getCurrentSpanVector()) : 0.0f;
            state.dx = allowTranslate ? detector.getFocusX() - startX : 0.0f;
            state.dy = allowTranslate ? detector.getFocusY() - startY : 0.0f;
            state.pivotX = startX;
            state.pivotY = startY;
            state.minScale = minScale;
            state.maxScale = maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one multi-touch step: translation, scale factor, rotation, pivot and scale
     * limits.
     */
    private class TransformState {
        public float dx, dy, scale, rotation, pivotX, pivotY, minScale, maxScale;
    }
}

/*
 * Builds an eight-frame collage screen in which each frame shows one picture. A picture can be
 * panned with one finger, pinch-zoomed with two, or long-pressed and dragged onto another frame's
 * corner view to swap the two pictures. onCreateView finds the frames and corner views, applies
 * the background, margins and container scale, and wires one touch listener per frame and one drag
 * listener per corner. onActivityCreated and onActivityResult then fill the frames from bitmaps
 * held in CollageState. Each touch listener keeps its frame's Matrix, snapshots it into a
 * CollageState matrix when a gesture starts, and rebuilds it from that snapshot on every move. The
 * fragment is also the gesture listener for all frames and uses touchIndex and lastEvent to decide
 * which frame a long press drags.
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
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * The fragment is also the listener for all eight GestureDetectors. onLongPress is the only
 * callback that acts, and it relies on touchIndex, which the frame listeners write, to tell the
 * frames apart.
 */
public class CollageZoomFragment extends Fragment implements
        GestureDetector.OnGestureListener {

 /**
  * Not assigned in this class, so it stays null. Passing it to setBackgroundDrawable therefore
  * removes the drop-target highlight instead of restoring an earlier background.
  */
 private Drawable defaultBackground;
 /**
  * Private copy of the most recent touch event from any frame, read by onLongPress for its pointer
  * count. keepLastEvent recycles the old copy before storing a new one, so at most one copy is
  * held.
  */
 MotionEvent lastEvent;

 /**
  * A flag becomes true once its frame has switched from CENTER_CROP to MATRIX with its matrix
  * seeded from the view's current image matrix. The drop listeners clear the flags when a drag
  * ends, so the next touch seeds again from a fresh CENTER_CROP layout.
  */
 private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4;
 private boolean matrixSaved5, matrixSaved6, matrixSaved7, matrixSaved8;
 /**
  * Pan offsets for the current move after clamping. They are scratch values shared by every frame,
  * and they are recomputed from scratch on each move.
  */
 private float dragDx, dragDy;
 /**
  * Each frame feeds only its own detector, so touches on one frame do not disturb another frame's
  * tap and long-press tracking. All eight report to this fragment.
  */
 private GestureDetector gestureDetector1;
 private GestureDetector gestureDetector2;
 private GestureDetector gestureDetector3;
 private GestureDetector gestureDetector4;
 private GestureDetector gestureDetector5;
 private GestureDetector gestureDetector6;
 private GestureDetector gestureDetector7;
 private GestureDetector gestureDetector8;

 /**
  * Number (1 to 8) of the frame that received the latest touch event. It is written first thing in
  * each onTouch. While it is still 0 before any touch, onLongPress matches no branch and does
  * nothing.
  */
 private int touchIndex;

 /**
  * One detector serves all eight frames. Each listener passes its own view along with the event,
  * and the resulting callbacks arrive in ScaleListener.
  */
 private MultiTouchDetector scaleDetector;

 /**
  * Drop targets for frame swapping, each tied to the frame with the same number through its drag
  * listener. They are static fields, so onDestroy nulls them.
  */
 public static ImageView cornerView1, cornerView2,
  cornerView3, cornerView4, cornerView5, cornerView6,
  cornerView7, cornerView8;

 /**
  * The eight picture frames. Each is cast to ImageView in its touch listener and receives bitmaps,
  * scale types and image matrices, so it must behave as an ImageView.
  */
 ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5, frame6,
         frame7, frame8;

 /**
  * One LayoutParams object per frame, all created with the same size and margin in onCreateView.
  */
 RelativeLayout.LayoutParams params1 = null, params2 = null;
 RelativeLayout.LayoutParams params3 = null, params4 = null;
 RelativeLayout.LayoutParams params5 = null, params6 = null;
 RelativeLayout.LayoutParams params7 = null, params8 = null;

 /**
  * Scratch array for Matrix.getValues, which needs nine entries. It is shared by all frames'
  * one-finger pan code.
  */
 private float[] matrixValues = new float[9];
 /**
  * Left and top of the current frame's image in view pixels, and its width and height after
  * scaling. They are refreshed on each one-finger move and feed the edge clamping.
  */
 float imageX = 0;
 float imageY = 0;
 float imageWidth = 0;
 float imageHeight = 0;

 /**
  * Shared gesture state: 0 is idle, 1 is a one-finger pan and 2 is a two-finger pinch. Whichever
  * frame was touched last sets it, so only one gesture's state is held at a time.
  */
 int touchMode = 0;
 float lastSpacing = 0f;
 /**
  * Where the first finger went down. Pan offsets are measured from this point rather than from the
  * previous move, because every move rebuilds the matrix from the baseline snapshot.
  */
 PointF startPoint = new PointF();
 /**
  * Pinch centre, fixed when the second finger lands and not updated during the pinch. Zooming is
  * anchored there even if both fingers slide.
  */
 PointF midPoint = new PointF();
 /**
  * Finger distance when the second finger lands. It is the divisor of the zoom ratio on each pinch
  * move.
  */
 float startSpacing = 1f;
 
 float[] pointerCoords = null;
 float unusedValue = 0;

 /**
  * Live matrices, one per frame. Each is rebuilt on a move and handed to its frame after every
  * event. They persist between gestures, so a later touch continues from the last pan and zoom.
  */
 private Matrix matrix1 = new Matrix();
 private Matrix matrix2 = new Matrix();
 private Matrix matrix3 = new Matrix();
 private Matrix matrix4 = new Matrix();
 private Matrix matrix5 = new Matrix();
 private Matrix matrix6 = new Matrix();
 private Matrix matrix7 = new Matrix();
 private Matrix matrix8 = new Matrix();
    private LinearLayout rootLayout;

    /**
     * Drag listeners for the corner views, one per frame. They are static and are cleared in
     * onDestroy together with the corner views.
     */
    public static View.OnDragListener dropListener1, dropListener2,
            dropListener3, dropListener4, dropListener5,
            dropListener6, dropListener7, dropListener8;

    /**
     * Runs after onCreateView, so the frames exist. For each frame, a true FlagState flag puts the
     * alternate bitmap in unconditionally, even when it is null. Otherwise the slot bitmap is
     * shown only if it is non-null, and a null slot leaves whatever the frame already holds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }

        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }

        if (FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (FlagState.flagE) {
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
    }

    /**
     * Refreshes one frame after another activity returns. Request codes 1 to 8 map to frames 1 to
     * 8. The returned Intent is not read; the picture comes from the matching CollageState slot. A
     * cancelled result or a null slot leaves the frame as it was, and any other request code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For example, request code 3 with RESULT_OK and a non-null bitmapSlotC puts that
            // bitmap into frame3, while the same code with RESULT_CANCELED changes nothing.
            case 1:
                if (resultCode == Activity.RESULT_OK
                        && CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK
                        && CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK
                        && CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK
                        && CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK
                        && CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK
                        && CollageState.bitmapSlotF != null) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK
                        && CollageState.bitmapSlotG != null) {
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK
                        && CollageState.bitmapSlotH != null) {
                    frame8.setImageBitmap(CollageState.bitmapSlotH);
                }
                break;
        }
    }

 @Override
 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 }

 /**
  * Inflates the layout, configures the frames, background and container scale, and then installs
  * the detectors and listeners. Every listener refers to frame fields assigned here, so these
  * lookups must stay ahead of the listener code.
  */
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {

  // attachToRoot is false because the framework adds the returned view to the container itself.
  // Attaching it here as well would add it twice.
  View view = inflater.inflate(R.layout.eight1_fragment_layout, container,
    false);

        // The casts require these layout ids to be ZoomableRelativeLayout views. A mismatch throws
        // ClassCastException when the view is created.
        frame1 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_7);
        frame8 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_8);
  // Frames start in CENTER_CROP. On the first ACTION_DOWN, the image matrix that CENTER_CROP
  // produced is copied and the frame switches to MATRIX, so the picture does not jump when manual
  // control begins.
  frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
  frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
  frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
  frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
  frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
  frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
  frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
  frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);

      // Corner views are found by id here, but their drag listeners are attached only at the end
      // of this method, after the listeners have been built.
      cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
      cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
      cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
      cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
      cornerView5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
      cornerView6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
      cornerView7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
      cornerView8 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner7);


      rootLayout = (LinearLayout) view.findViewById(R.id.linny);

      // With no background bitmap, CollageState.selectedIndex is used directly as a colour int.
      // Otherwise the bitmap is wrapped in a BitmapDrawable that uses this fragment's resources.
      if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
      } else {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable, which has the same effect.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                  rootLayout.setBackgroundDrawable(new BitmapDrawable(
                          getResources(), CollageState.bitmapSlotX));
            } else {
                  rootLayout.setBackground(new BitmapDrawable(getResources(),
                          CollageState.bitmapSlotX));
            }
      }

  // Each frame gets its own params object. FILL_PARENT is the older name for MATCH_PARENT, so each
  // frame fills its parent minus the margins set below.
  params1 = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  params2 = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  params3 = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  params4 = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  params5 = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  params6 = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  params7 = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  params8 = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);

  // All four margins of every frame take the same value in pixels. For example, a value of 10
  // leaves 10 px on each side, making a frame 20 px narrower and 20 px shorter than its parent.
  params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
  params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
  params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
  params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
  params5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
  params6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
  params7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
  params8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

  	frame1.setLayoutParams(params1);
  	frame2.setLayoutParams(params2);
  	frame3.setLayoutParams(params3);
  	frame4.setLayoutParams(params4);
  	frame5.setLayoutParams(params5);
  	frame6.setLayoutParams(params6);
  	frame7.setLayoutParams(params7);
  	frame8.setLayoutParams(params8);

  // Scaling changes only how the container is drawn, not its measured size. The default pivot is
  // the view's centre, so a zoomScale of 0.9 draws the whole grid at 90 percent around its middle.
  LinearLayout linLay = (LinearLayout) view.findViewById(R.id.zoming);
  linLay.setScaleX(HomeActivity.zoomScale);
  linLay.setScaleY(HomeActivity.zoomScale);

        // The scale listener is built once and shared by all frames through the single detector.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
  // This constructor ties each detector to the calling thread's Looper for its long-press timing,
  // which is the UI thread here.
  gestureDetector1 = new GestureDetector( this);
  gestureDetector2 = new GestureDetector( this);
  gestureDetector3 = new GestureDetector( this);
  gestureDetector4 = new GestureDetector( this);
  gestureDetector5 = new GestureDetector( this);
  gestureDetector6 = new GestureDetector( this);
  gestureDetector7 = new GestureDetector( this);
  gestureDetector8 = new GestureDetector( this);

  // Frame 1's handler, with the layout all eight handlers follow. It records the frame, feeds the
  // detectors and deselects text or sticker editors. It then updates matrix1 according to the
  // masked action and applies the result.
  frame1.setOnTouchListener(new View.OnTouchListener() {


            @Override
   public boolean onTouch(View view, MotionEvent event) {
    // Written before the gesture detector sees the event, so a long press detected from this event
    // is attributed to frame 1.
    touchIndex = 1;
            ImageView target = (ImageView) view;
            // Stored before the detectors run, so onLongPress reads this event's pointer count.
            keepLastEvent(event);
    final int action = event.getAction();
    // The multi-touch detector sees every event first. While it reports a gesture in progress, the
    // GestureDetector is not fed that event.
    boolean multiTouchHandled = scaleDetector.onTouchEvent(target, event);
    boolean processed = scaleDetector.isInProgress();
    if (!processed)
     processed = gestureDetector1.onTouchEvent(event);
    // On every event, including moves, the active text or sticker editor is deselected whenever
    // its static mode equals 3 and the editor exists.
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
    // Masking removes the pointer-index bits, so a second finger's ACTION_POINTER_DOWN or
    // ACTION_POINTER_UP is matched whichever index it has.
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
     // The copy is taken only once per reset. Later touches keep the user's own pan and zoom
     // instead of reading back a CENTER_CROP layout.
     if (!matrixSaved1) {
      matrix1.set(frame1.getImageMatrix());
      frame1.setScaleType(ImageView.ScaleType.MATRIX);
      matrixSaved1 = true;
     }
     // Records frame 1 in HomeActivity.gridIndex as the frame being worked on.
     HomeActivity.gridIndex = 1;
     // Baseline for this gesture. Each move resets matrix1 to this snapshot before applying the
     // total offset, so the offsets never add up twice.
     CollageState.matrixC.set(matrix1);
     startPoint.set(event.getX(), event.getY());
     touchMode = 1;
     pointerCoords = null;
     break;
    case MotionEvent.ACTION_POINTER_DOWN:
     // The baseline is snapshotted again here, so a pinch starts from wherever the one-finger pan
     // left the picture. The centre and the starting spacing are fixed for the rest of the pinch.
     startSpacing = spacing(event);
     CollageState.matrixC.set(matrix1);
     midPoint(midPoint, event);
     touchMode = 2;
     pointerCoords = new float[4];
     pointerCoords[0] = event.getX(0);
     pointerCoords[1] = event.getX(1);
     pointerCoords[2] = event.getY(0);
     pointerCoords[3] = event.getY(1);
     break;
    // Lifting any one finger ends both modes. The finger still down moves nothing until a new
    // ACTION_DOWN starts another pan.
    case MotionEvent.ACTION_POINTER_UP:
     touchMode = 0;
     pointerCoords = null;
     break;
    case MotionEvent.ACTION_MOVE:
     // Panning needs a drawable, because its intrinsic size gives the scaled image bounds. An
     // empty frame ignores one-finger moves.
     if (touchMode == 1 && target.getDrawable() != null) {
      matrix1.set(CollageState.matrixC);
      matrix1.getValues(matrixValues);
      // Translation and scale come from the baseline, not the previous move. For example, a scale
      // of 2 on an 800 px wide bitmap gives an imageWidth of 1600.
      imageX = matrixValues[Matrix.MTRANS_X];
      imageY = matrixValues[Matrix.MTRANS_Y];
      imageWidth = matrixValues[Matrix.MSCALE_X]
        * target.getDrawable().getIntrinsicWidth();
      imageHeight = matrixValues[Matrix.MSCALE_Y]
        * target.getDrawable().getIntrinsicHeight();
      // The total finger movement since ACTION_DOWN, such as +80 px when the finger went down at
      // x=100 and is now at x=180.
      dragDx = event.getX() - startPoint.x;
      dragDy = event.getY() - startPoint.y;
      // Keeps the left edge from moving right of the frame's left side. With imageX=-50 and
      // dragDx=+80 the sum is 30, so dragDx becomes 50 and the left edge stops exactly at 0.
      if ((imageX + dragDx) > 0) {
       dragDx = -imageX;
      }
      // Keeps the right edge from moving inside the frame. With imageX=-50, width 400, frame 300
      // and dragDx=-100, the right edge would sit at 250, so dragDx becomes -50. This check runs
      // last, so an image narrower than the frame ends up aligned to the right edge.
      if ((imageX + dragDx + imageWidth) < target.getWidth()) {
       dragDx = target.getWidth() - imageX - imageWidth;
      }
      // The same two clamps for the vertical axis, with the top edge tested first and the bottom
      // edge tested last.
      if ((imageY + dragDy) > 0) {
       dragDy = -imageY;
      }
      if ((imageY + dragDy + imageHeight) < target.getHeight()) {
       dragDy = target.getHeight() - imageY - imageHeight;
      }
      // The clamped offset is applied on top of the baseline. It is shown when setImageMatrix runs
      // after the switch.
      matrix1.postTranslate(dragDx, dragDy);
     } else if (touchMode == 2 && event.getPointerCount() == 2) {
      float newDistance = spacing(event);
      // Moves where the fingers are 10 px apart or less are skipped, leaving the last applied
      // matrix in place.
      if (newDistance > 10f) {
       matrix1.set(CollageState.matrixC);
       // The ratio compares the current spacing with the spacing at pinch start. For example,
       // fingers that began 200 px apart and are now 300 px apart give 1.5.
       float scale = newDistance / startSpacing;
       float[] values = new float[9];
       matrix1.getValues(values);
       float currentScale = values[Matrix.MSCALE_X];
       float testScale = scale * currentScale;
       // The resulting x scale is held within 0.3 to 9.5. For example, a current scale of 2 and a
       // ratio of 6 would give 12, so the step becomes 4.75 and the result is exactly 9.5. Only
       // values[Matrix.MSCALE_X] is checked; scaling is uniform here, so the y scale stays equal to it.
       if (testScale > 9.5f) {
        scale = 9.5f / currentScale;
       } else if (testScale < 0.3F) {
        scale = 0.3F / currentScale;
       }
       // Scaling about the fixed midpoint keeps that point still on screen. The edge clamps are
       // not applied here, so zooming out can leave a gap until the next one-finger pan clamps the
       // position.
       matrix1.postScale(scale, scale, midPoint.x,
         midPoint.y);
      }
     }
     break;
    }
    // The matrix is applied after every event, including those that did not change it, such as
    // ACTION_UP.
    target.setImageMatrix(matrix1);
    // Returns true if the multi-touch detector was in progress, or if the GestureDetector, when it
    // was fed, reported handling the event. Otherwise it returns the multi-touch detector's own
    // result for this event.
    if (!processed)
     processed = multiTouchHandled;
    return processed;
   }
  });
  // Frame 2's handler: the same flow as frame 1, using gestureDetector2, matrix2 and the
  // CollageState.matrixD baseline.
  frame2.setOnTouchListener(new View.OnTouchListener() {


            @Override
   public boolean onTouch(View view, MotionEvent event) {
    touchIndex = 2;
            ImageView target = (ImageView) view;
            keepLastEvent(event);
    final int action = event.getAction();
    boolean multiTouchHandled = scaleDetector.onTouchEvent(target, event);
    boolean processed = scaleDetector.isInProgress();
    if (!processed)
     processed = gestureDetector2.onTouchEvent(event);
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
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
     if (!matrixSaved2) {
      matrix2.set(frame2.getImageMatrix());
      frame2.setScaleType(ImageView.ScaleType.MATRIX);
      matrixSaved2 = true;
     }
     HomeActivity.gridIndex = 2;
     CollageState.matrixD.set(matrix2);
     startPoint.set(event.getX(), event.getY());
     touchMode = 1;
     pointerCoords = null;
     break;
    case MotionEvent.ACTION_POINTER_DOWN:
     // Re-snapshots matrix2 together with the spacing, so the zoom ratio and the baseline both
     // refer to the moment the second finger landed.
     startSpacing = spacing(event);
     CollageState.matrixD.set(matrix2);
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
     if (touchMode == 1 && target.getDrawable() != null) {
      matrix2.set(CollageState.matrixD);
      matrix2.getValues(matrixValues);
      imageX = matrixValues[Matrix.MTRANS_X];
      imageY = matrixValues[Matrix.MTRANS_Y];
      imageWidth = matrixValues[Matrix.MSCALE_X]
        * target.getDrawable().getIntrinsicWidth();
      imageHeight = matrixValues[Matrix.MSCALE_Y]
        * target.getDrawable().getIntrinsicHeight();
      dragDx = event.getX() - startPoint.x;
      dragDy = event.getY() - startPoint.y;
      if ((imageX + dragDx) > 0) {
       dragDx = -imageX;
      }
      if ((imageX + dragDx + imageWidth) < target.getWidth()) {
       dragDx = target.getWidth() - imageX - imageWidth;
      }
      if ((imageY + dragDy) > 0) {
       dragDy = -imageY;
      }
      if ((imageY + dragDy + imageHeight) < target.getHeight()) {
       dragDy = target.getHeight() - imageY - imageHeight;
      }
      matrix2.postTranslate(dragDx, dragDy);
     } else if (touchMode == 2 && event.getPointerCount() == 2) {
      float newDistance = spacing(event);
      if (newDistance > 10f) {
       matrix2.set(CollageState.matrixD);
       // With a start spacing of 150 and a current spacing of 75, the ratio is 0.5. A current
       // scale of 1 gives 0.5, which is within range and applied as is.
       float scale = newDistance / startSpacing;
       float[] values = new float[9];
       matrix2.getValues(values);
       float currentScale = values[Matrix.MSCALE_X];
       float testScale = scale * currentScale;
       if (testScale > 9.5f) {
        scale = 9.5f / currentScale;
       } else if (testScale < 0.3F) {
        scale = 0.3F / currentScale;
       }
       matrix2.postScale(scale, scale, midPoint.x,
         midPoint.y);
      }
     }
     break;
    }
    target.setImageMatrix(matrix2);
    if (!processed)
     processed = multiTouchHandled;
    return processed;
   }
  });
  // Frame 3's handler: the same flow, using gestureDetector3, matrix3 and the CollageState.matrixE
  // baseline.
  frame3.setOnTouchListener(new View.OnTouchListener() {


            @Override
   public boolean onTouch(View view, MotionEvent event) {
    touchIndex = 3;
            ImageView target = (ImageView) view;
            keepLastEvent(event);
    final int action = event.getAction();
    boolean multiTouchHandled = scaleDetector.onTouchEvent(target, event);
    boolean processed = scaleDetector.isInProgress();
    if (!processed)
     processed = gestureDetector3.onTouchEvent(event);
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
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
     if (!matrixSaved3) {
      matrix3.set(frame3.getImageMatrix());
      frame3.setScaleType(ImageView.ScaleType.MATRIX);
      matrixSaved3 = true;
     }
     HomeActivity.gridIndex = 2;
     CollageState.matrixE.set(matrix3);
     startPoint.set(event.getX(), event.getY());
     touchMode = 1;
     pointerCoords = null;
     break;
    case MotionEvent.ACTION_POINTER_DOWN:
     startSpacing = spacing(event);
     CollageState.matrixE.set(matrix3);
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
     if (touchMode == 1 && target.getDrawable() != null) {
      matrix3.set(CollageState.matrixE);
      matrix3.getValues(matrixValues);
      imageX = matrixValues[Matrix.MTRANS_X];
      imageY = matrixValues[Matrix.MTRANS_Y];
      imageWidth = matrixValues[Matrix.MSCALE_X]
        * target.getDrawable().getIntrinsicWidth();
      imageHeight = matrixValues[Matrix.MSCALE_Y]
        * target.getDrawable().getIntrinsicHeight();
      dragDx = event.getX() - startPoint.x;
      dragDy = event.getY() - startPoint.y;
      if ((imageX + dragDx) > 0) {
       dragDx = -imageX;
      }
      // For example, in a 300 px wide frame with imageX=0 and an image 250 px wide, the right-edge
      // check moves the image 50 px right.
      if ((imageX + dragDx + imageWidth) < target.getWidth()) {
       dragDx = target.getWidth() - imageX - imageWidth;
      }
      if ((imageY + dragDy) > 0) {
       dragDy = -imageY;
      }
      if ((imageY + dragDy + imageHeight) < target.getHeight()) {
       dragDy = target.getHeight() - imageY - imageHeight;
      }
      matrix3.postTranslate(dragDx, dragDy);
     } else if (touchMode == 2 && event.getPointerCount() == 2) {
      float newDistance = spacing(event);
      if (newDistance > 10f) {
       matrix3.set(CollageState.matrixE);
       float scale = newDistance / startSpacing;
       float[] values = new float[9];
       matrix3.getValues(values);
       float currentScale = values[Matrix.MSCALE_X];
       float testScale = scale * currentScale;
       if (testScale > 9.5f) {
        scale = 9.5f / currentScale;
       } else if (testScale < 0.3F) {
        scale = 0.3F / currentScale;
       }
       matrix3.postScale(scale, scale, midPoint.x,
         midPoint.y);
      }
     }
     break;
    }
    target.setImageMatrix(matrix3);
    if (!processed)
     processed = multiTouchHandled;
    return processed;
   }
  });
  // Frame 4's handler: the same flow, using gestureDetector4, matrix4 and the CollageState.matrixF
  // baseline.
  frame4.setOnTouchListener(new View.OnTouchListener() {


            @Override
   public boolean onTouch(View view, MotionEvent event) {
    touchIndex = 4;
            ImageView target = (ImageView) view;
            keepLastEvent(event);
    final int action = event.getAction();
    boolean multiTouchHandled = scaleDetector.onTouchEvent(target, event);
    boolean processed = scaleDetector.isInProgress();
    if (!processed)
     processed = gestureDetector4.onTouchEvent(event);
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
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
     if (!matrixSaved4) {
      matrix4.set(frame4.getImageMatrix());
      frame4.setScaleType(ImageView.ScaleType.MATRIX);
      matrixSaved4 = true;
     }
     HomeActivity.gridIndex = 2;
     CollageState.matrixF.set(matrix4);
     startPoint.set(event.getX(), event.getY());
     touchMode = 1;
     pointerCoords = null;
     break;
    case MotionEvent.ACTION_POINTER_DOWN:
     startSpacing = spacing(event);
     CollageState.matrixF.set(matrix4);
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
     if (touchMode == 1 && target.getDrawable() != null) {
      matrix4.set(CollageState.matrixF);
      matrix4.getValues(matrixValues);
      imageX = matrixValues[Matrix.MTRANS_X];
      imageY = matrixValues[Matrix.MTRANS_Y];
      imageWidth = matrixValues[Matrix.MSCALE_X]
        * target.getDrawable().getIntrinsicWidth();
      imageHeight = matrixValues[Matrix.MSCALE_Y]
        * target.getDrawable().getIntrinsicHeight();
      dragDx = event.getX() - startPoint.x;
      dragDy = event.getY() - startPoint.y;
      if ((imageX + dragDx) > 0) {
       dragDx = -imageX;
      }
      if ((imageX + dragDx + imageWidth) < target.getWidth()) {
       dragDx = target.getWidth() - imageX - imageWidth;
      }
      if ((imageY + dragDy) > 0) {
       dragDy = -imageY;
      }
      if ((imageY + dragDy + imageHeight) < target.getHeight()) {
       dragDy = target.getHeight() - imageY - imageHeight;
      }
      matrix4.postTranslate(dragDx, dragDy);
     } else if (touchMode == 2 && event.getPointerCount() == 2) {
      float newDistance = spacing(event);
      if (newDistance > 10f) {
       matrix4.set(CollageState.matrixF);
       float scale = newDistance / startSpacing;
       float[] values = new float[9];
       matrix4.getValues(values);
       float currentScale = values[Matrix.MSCALE_X];
       float testScale = scale * currentScale;
       if (testScale > 9.5f) {
        scale = 9.5f / currentScale;
       } else if (testScale < 0.3F) {
        scale = 0.3F / currentScale;
       }
       matrix4.postScale(scale, scale, midPoint.x,
         midPoint.y);
      }
     }
     break;
    }
    target.setImageMatrix(matrix4);
    if (!processed)
     processed = multiTouchHandled;
    return processed;
   }
  });
  // Frame 5's handler: the same flow, using gestureDetector5, matrix5 and the CollageState.matrixG
  // baseline.
  frame5.setOnTouchListener(new View.OnTouchListener() {


            @Override
   public boolean onTouch(View view, MotionEvent event) {
    touchIndex = 5;
            ImageView target = (ImageView) view;
            keepLastEvent(event);
    final int action = event.getAction();
    boolean multiTouchHandled = scaleDetector.onTouchEvent(target, event);
    boolean processed = scaleDetector.isInProgress();
    if (!processed)
     processed = gestureDetector5.onTouchEvent(event);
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
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
     if (!matrixSaved5) {
      matrix5.set(frame5.getImageMatrix());
      frame5.setScaleType(ImageView.ScaleType.MATRIX);
      matrixSaved5 = true;
     }
     HomeActivity.gridIndex = 2;
     CollageState.matrixG.set(matrix5);
     startPoint.set(event.getX(), event.getY());
     touchMode = 1;
     pointerCoords = null;
     break;
    case MotionEvent.ACTION_POINTER_DOWN:
     startSpacing = spacing(event);
     CollageState.matrixG.set(matrix5);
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
     if (touchMode == 1 && target.getDrawable() != null) {
      matrix5.set(CollageState.matrixG);
      matrix5.getValues(matrixValues);
      imageX = matrixValues[Matrix.MTRANS_X];
      imageY = matrixValues[Matrix.MTRANS_Y];
      imageWidth = matrixValues[Matrix.MSCALE_X]
        * target.getDrawable().getIntrinsicWidth();
      imageHeight = matrixValues[Matrix.MSCALE_Y]
        * target.getDrawable().getIntrinsicHeight();
      dragDx = event.getX() - startPoint.x;
      dragDy = event.getY() - startPoint.y;
      if ((imageX + dragDx) > 0) {
       dragDx = -imageX;
      }
      if ((imageX + dragDx + imageWidth) < target.getWidth()) {
       dragDx = target.getWidth() - imageX - imageWidth;
      }
      if ((imageY + dragDy) > 0) {
       dragDy = -imageY;
      }
      if ((imageY + dragDy + imageHeight) < target.getHeight()) {
       dragDy = target.getHeight() - imageY - imageHeight;
      }
      matrix5.postTranslate(dragDx, dragDy);
     } else if (touchMode == 2 && event.getPointerCount() == 2) {
      float newDistance = spacing(event);
      if (newDistance > 10f) {
       matrix5.set(CollageState.matrixG);
       float scale = newDistance / startSpacing;
       float[] values = new float[9];
       matrix5.getValues(values);
       float currentScale = values[Matrix.MSCALE_X];
       float testScale = scale * currentScale;
       if (testScale > 9.5f) {
        scale = 9.5f / currentScale;
       } else if (testScale < 0.3F) {
        scale = 0.3F / currentScale;
       }
       matrix5.postScale(scale, scale, midPoint.x,
         midPoint.y);
      }
     }
     break;
    }
    target.setImageMatrix(matrix5);
    if (!processed)
     processed = multiTouchHandled;
    return processed;
   }
  });
  // Frame 6's handler: the same flow, using gestureDetector6, matrix6 and the CollageState.matrixH
  // baseline.
  frame6.setOnTouchListener(new View.OnTouchListener() {


            @Override
   public boolean onTouch(View view, MotionEvent event) {
    touchIndex = 6;
            ImageView target = (ImageView) view;
            keepLastEvent(event);
    final int action = event.getAction();
    boolean multiTouchHandled = scaleDetector.onTouchEvent(target, event);
    boolean processed = scaleDetector.isInProgress();
    if (!processed)
     processed = gestureDetector6.onTouchEvent(event);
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
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
     if (!matrixSaved6) {
      matrix6.set(frame6.getImageMatrix());
      frame6.setScaleType(ImageView.ScaleType.MATRIX);
      matrixSaved6 = true;
     }
     HomeActivity.gridIndex = 2;
     CollageState.matrixH.set(matrix6);
     startPoint.set(event.getX(), event.getY());
     touchMode = 1;
     pointerCoords = null;
     break;
    case MotionEvent.ACTION_POINTER_DOWN:
     startSpacing = spacing(event);
     CollageState.matrixH.set(matrix6);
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
     if (touchMode == 1 && target.getDrawable() != null) {
      matrix6.set(CollageState.matrixH);
      matrix6.getValues(matrixValues);
      imageX = matrixValues[Matrix.MTRANS_X];
      imageY = matrixValues[Matrix.MTRANS_Y];
      imageWidth = matrixValues[Matrix.MSCALE_X]
        * target.getDrawable().getIntrinsicWidth();
      imageHeight = matrixValues[Matrix.MSCALE_Y]
        * target.getDrawable().getIntrinsicHeight();
      dragDx = event.getX() - startPoint.x;
      dragDy = event.getY() - startPoint.y;
      if ((imageX + dragDx) > 0) {
       dragDx = -imageX;
      }
      if ((imageX + dragDx + imageWidth) < target.getWidth()) {
       dragDx = target.getWidth() - imageX - imageWidth;
      }
      if ((imageY + dragDy) > 0) {
       dragDy = -imageY;
      }
      if ((imageY + dragDy + imageHeight) < target.getHeight()) {
       dragDy = target.getHeight() - imageY - imageHeight;
      }
      matrix6.postTranslate(dragDx, dragDy);
     } else if (touchMode == 2 && event.getPointerCount() == 2) {
      float newDistance = spacing(event);
      if (newDistance > 10f) {
       matrix6.set(CollageState.matrixH);
       float scale = newDistance / startSpacing;
       float[] values = new float[9];
       matrix6.getValues(values);
       float currentScale = values[Matrix.MSCALE_X];
       float testScale = scale * currentScale;
       if (testScale > 9.5f) {
        scale = 9.5f / currentScale;
       } else if (testScale < 0.3F) {
        scale = 0.3F / currentScale;
       }
       matrix6.postScale(scale, scale, midPoint.x,
         midPoint.y);
      }
     }
     break;
    }
    target.setImageMatrix(matrix6);
    if (!processed)
     processed = multiTouchHandled;
    return processed;
   }
  });
  // Frame 7's handler: the same flow, using gestureDetector7, matrix7 and the CollageState.matrixI
  // baseline.
  frame7.setOnTouchListener(new View.OnTouchListener() {


            @Override
   public boolean onTouch(View view, MotionEvent event) {
    touchIndex = 7;
            ImageView target = (ImageView) view;
            keepLastEvent(event);
    final int action = event.getAction();
    boolean multiTouchHandled = scaleDetector.onTouchEvent(target, event);
    boolean processed = scaleDetector.isInProgress();
    if (!processed)
     processed = gestureDetector7.onTouchEvent(event);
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
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
     if (!matrixSaved7) {
      matrix7.set(frame7.getImageMatrix());
      frame7.setScaleType(ImageView.ScaleType.MATRIX);
      matrixSaved7 = true;
     }
     HomeActivity.gridIndex = 2;
     CollageState.matrixI.set(matrix7);
     startPoint.set(event.getX(), event.getY());
     touchMode = 1;
     pointerCoords = null;
     break;
    case MotionEvent.ACTION_POINTER_DOWN:
     startSpacing = spacing(event);
     CollageState.matrixI.set(matrix7);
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
     if (touchMode == 1 && target.getDrawable() != null) {
      matrix7.set(CollageState.matrixI);
      matrix7.getValues(matrixValues);
      imageX = matrixValues[Matrix.MTRANS_X];
      imageY = matrixValues[Matrix.MTRANS_Y];
      imageWidth = matrixValues[Matrix.MSCALE_X]
        * target.getDrawable().getIntrinsicWidth();
      imageHeight = matrixValues[Matrix.MSCALE_Y]
        * target.getDrawable().getIntrinsicHeight();
      dragDx = event.getX() - startPoint.x;
      dragDy = event.getY() - startPoint.y;
      if ((imageX + dragDx) > 0) {
       dragDx = -imageX;
      }
      if ((imageX + dragDx + imageWidth) < target.getWidth()) {
       dragDx = target.getWidth() - imageX - imageWidth;
      }
      if ((imageY + dragDy) > 0) {
       dragDy = -imageY;
      }
      if ((imageY + dragDy + imageHeight) < target.getHeight()) {
       dragDy = target.getHeight() - imageY - imageHeight;
      }
      matrix7.postTranslate(dragDx, dragDy);
     } else if (touchMode == 2 && event.getPointerCount() == 2) {
      float newDistance = spacing(event);
      if (newDistance > 10f) {
       matrix7.set(CollageState.matrixI);
       float scale = newDistance / startSpacing;
       float[] values = new float[9];
       matrix7.getValues(values);
       float currentScale = values[Matrix.MSCALE_X];
       float testScale = scale * currentScale;
       if (testScale > 9.5f) {
        scale = 9.5f / currentScale;
       } else if (testScale < 0.3F) {
        scale = 0.3F / currentScale;
       }
       matrix7.postScale(scale, scale, midPoint.x,
         midPoint.y);
      }
     }
     break;
    }
    target.setImageMatrix(matrix7);
    if (!processed)
     processed = multiTouchHandled;
    return processed;
   }
  });
  // Frame 8's handler: the same flow, using gestureDetector8, matrix8 and the CollageState.matrixJ
  // baseline.
  frame8.setOnTouchListener(new View.OnTouchListener() {


            @Override
   public boolean onTouch(View view, MotionEvent event) {
    touchIndex = 8;
            ImageView target = (ImageView) view;
            keepLastEvent(event);
    final int action = event.getAction();
    boolean multiTouchHandled = scaleDetector.onTouchEvent(target, event);
    boolean processed = scaleDetector.isInProgress();
    if (!processed)
     processed = gestureDetector8.onTouchEvent(event);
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
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
     if (!matrixSaved8) {
      matrix8.set(frame8.getImageMatrix());
      frame8.setScaleType(ImageView.ScaleType.MATRIX);
      matrixSaved8 = true;
     }
     HomeActivity.gridIndex = 2;
     CollageState.matrixJ.set(matrix8);
     startPoint.set(event.getX(), event.getY());
     touchMode = 1;
     pointerCoords = null;
     break;
    case MotionEvent.ACTION_POINTER_DOWN:
     startSpacing = spacing(event);
     CollageState.matrixJ.set(matrix8);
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
     if (touchMode == 1 && target.getDrawable() != null) {
      matrix8.set(CollageState.matrixJ);
      matrix8.getValues(matrixValues);
      imageX = matrixValues[Matrix.MTRANS_X];
      imageY = matrixValues[Matrix.MTRANS_Y];
      imageWidth = matrixValues[Matrix.MSCALE_X]
        * target.getDrawable().getIntrinsicWidth();
      imageHeight = matrixValues[Matrix.MSCALE_Y]
        * target.getDrawable().getIntrinsicHeight();
      dragDx = event.getX() - startPoint.x;
      dragDy = event.getY() - startPoint.y;
      if ((imageX + dragDx) > 0) {
       dragDx = -imageX;
      }
      if ((imageX + dragDx + imageWidth) < target.getWidth()) {
       dragDx = target.getWidth() - imageX - imageWidth;
      }
      if ((imageY + dragDy) > 0) {
       dragDy = -imageY;
      }
      if ((imageY + dragDy + imageHeight) < target.getHeight()) {
       dragDy = target.getHeight() - imageY - imageHeight;
      }
      matrix8.postTranslate(dragDx, dragDy);
     } else if (touchMode == 2 && event.getPointerCount() == 2) {
      float newDistance = spacing(event);
      if (newDistance > 10f) {
       matrix8.set(CollageState.matrixJ);
       float scale = newDistance / startSpacing;
       float[] values = new float[9];
       matrix8.getValues(values);
       float currentScale = values[Matrix.MSCALE_X];
       float testScale = scale * currentScale;
       if (testScale > 9.5f) {
        scale = 9.5f / currentScale;
       } else if (testScale < 0.3F) {
        scale = 0.3F / currentScale;
       }
       matrix8.postScale(scale, scale, midPoint.x,
         midPoint.y);
      }
     }
     break;
    }
    target.setImageMatrix(matrix8);
    if (!processed)
     processed = multiTouchHandled;
    return processed;
   }
  });

  // Listener for cornerView1. A drop there swaps frame1's picture with the dragged frame's
  // picture. Entering and leaving the corner toggle a highlight, and the end of any drag returns
  // frame1 to CENTER_CROP.
  dropListener1 = new View.OnDragListener() {

            @Override
   public boolean onDrag(View v, DragEvent event) {
    int action = event.getAction();
    // The highlight drawable is loaded from resources on every drag event, whichever action the
    // event carries.
    Drawable enterShape = getResources().getDrawable(
            R.drawable.shape_droptarget);
    ImageView targetView, droppedView;
    Drawable targetImage, droppedImage;
    switch (action) {
    // Drawables are swapped by reference. For example, dragging frame3 onto cornerView1 gives
    // frame3 frame1's picture and frame1 frame3's picture. Dragging frame1 onto its own corner
    // swaps it with itself and changes nothing.
    case DragEvent.ACTION_DROP:
     targetView = frame1;
     // The local state must be the ImageView that onLongPress passed to startDrag. A drag whose
     // local state is not an ImageView throws ClassCastException here.
     droppedView = (ImageView) event.getLocalState();
     targetImage = targetView.getDrawable();
     droppedImage = droppedView.getDrawable();
     droppedView.setImageDrawable(targetImage);
     targetView.setImageDrawable(droppedImage);
     break;
    // ACTION_DRAG_ENDED reaches each listener that accepted the drag's start. Any finished drag
    // therefore resets every such frame to CENTER_CROP and clears its flag, discarding the manual
    // pan and zoom.
    case DragEvent.ACTION_DRAG_ENDED:
     v.setBackgroundDrawable(defaultBackground);
     frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
     matrixSaved1 = false;
     break;
    // The highlight appears only while the drag is over this corner view.
    case DragEvent.ACTION_DRAG_ENTERED:
     v.setBackgroundDrawable(enterShape);
     break;
    case DragEvent.ACTION_DRAG_EXITED:
     v.setBackgroundDrawable(defaultBackground);
     break;
    default:
     break;
    }
    // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the drag's later
    // events, including the drop and the end.
    return true;
   }
  };
  // Listener for cornerView2: the same swap, highlight and reset behaviour, applied to frame2 and
  // matrixSaved2.
  dropListener2 = new View.OnDragListener() {

            @Override
   public boolean onDrag(View v, DragEvent event) {
    int action = event.getAction();
    Drawable enterShape = getResources().getDrawable(
            R.drawable.shape_droptarget);
    ImageView targetView, droppedView;
    Drawable targetImage, droppedImage;
    switch (action) {
    case DragEvent.ACTION_DROP:
     targetView = frame2;
     droppedView = (ImageView) event.getLocalState();
     targetImage = targetView.getDrawable();
     droppedImage = droppedView.getDrawable();
     droppedView.setImageDrawable(targetImage);
     targetView.setImageDrawable(droppedImage);
     break;
    case DragEvent.ACTION_DRAG_ENDED:
     v.setBackgroundDrawable(defaultBackground);
     frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
     matrixSaved2 = false;
     break;
    case DragEvent.ACTION_DRAG_ENTERED:
     v.setBackgroundDrawable(enterShape);
     break;
    case DragEvent.ACTION_DRAG_EXITED:
     v.setBackgroundDrawable(defaultBackground);
     break;
    default:
     break;
    }
    return true;
   }

  };
  // Listener for cornerView3: the same behaviour, applied to frame3 and matrixSaved3.
  dropListener3 = new View.OnDragListener() {

            @Override
   public boolean onDrag(View v, DragEvent event) {
    int action = event.getAction();
    Drawable enterShape = getResources().getDrawable(
            R.drawable.shape_droptarget);
    ImageView targetView, droppedView;
    Drawable targetImage, droppedImage;
    switch (action) {
    case DragEvent.ACTION_DROP:
     targetView = frame3;
     droppedView = (ImageView) event.getLocalState();
     targetImage = targetView.getDrawable();
     droppedImage = droppedView.getDrawable();
     droppedView.setImageDrawable(targetImage);
     targetView.setImageDrawable(droppedImage);
     break;
    case DragEvent.ACTION_DRAG_ENDED:
     v.setBackgroundDrawable(defaultBackground);
     frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
     matrixSaved3 = false;
     break;
    case DragEvent.ACTION_DRAG_ENTERED:
     v.setBackgroundDrawable(enterShape);
     break;
    case DragEvent.ACTION_DRAG_EXITED:
     v.setBackgroundDrawable(defaultBackground);
     break;
    default:
     break;
    }
    return true;
   }
  };
  // Listener for cornerView4: the same behaviour, applied to frame4 and matrixSaved4.
  dropListener4 = new View.OnDragListener() {

            @Override
   public boolean onDrag(View v, DragEvent event) {
    int action = event.getAction();
    Drawable enterShape = getResources().getDrawable(
            R.drawable.shape_droptarget);
    ImageView targetView, droppedView;
    Drawable targetImage, droppedImage;
    switch (action) {
    case DragEvent.ACTION_DROP:
     targetView = frame4;
     droppedView = (ImageView) event.getLocalState();
     targetImage = targetView.getDrawable();
     droppedImage = droppedView.getDrawable();
     droppedView.setImageDrawable(targetImage);
     targetView.setImageDrawable(droppedImage);
     break;
    case DragEvent.ACTION_DRAG_ENDED:
     v.setBackgroundDrawable(defaultBackground);
     frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
     matrixSaved4 = false;
     break;
    case DragEvent.ACTION_DRAG_ENTERED:
     v.setBackgroundDrawable(enterShape);
     break;
    case DragEvent.ACTION_DRAG_EXITED:
     v.setBackgroundDrawable(defaultBackground);
     break;
    default:
     break;
    }
    return true;
   }
  };
  // Listener for cornerView5: the same behaviour, applied to frame5 and matrixSaved5.
  dropListener5 = new View.OnDragListener() {

            @Override
   public boolean onDrag(View v, DragEvent event) {
    int action = event.getAction();
    Drawable enterShape = getResources().getDrawable(
            R.drawable.shape_droptarget);
    ImageView targetView, droppedView;
    Drawable targetImage, droppedImage;
    switch (action) {
    case DragEvent.ACTION_DROP:
     targetView = frame5;
     droppedView = (ImageView) event.getLocalState();
     targetImage = targetView.getDrawable();
     droppedImage = droppedView.getDrawable();
     droppedView.setImageDrawable(targetImage);
     targetView.setImageDrawable(droppedImage);
     break;
    case DragEvent.ACTION_DRAG_ENDED:
     v.setBackgroundDrawable(defaultBackground);
     frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
     matrixSaved5 = false;
     break;
    case DragEvent.ACTION_DRAG_ENTERED:
     v.setBackgroundDrawable(enterShape);
     break;
    case DragEvent.ACTION_DRAG_EXITED:
     v.setBackgroundDrawable(defaultBackground);
     break;
    default:
     break;
    }
    return true;
   }
  };
  // Listener for cornerView6: the same behaviour, applied to frame6 and matrixSaved6.
  dropListener6 = new View.OnDragListener() {

            @Override
   public boolean onDrag(View v, DragEvent event) {
    int action = event.getAction();
    Drawable enterShape = getResources().getDrawable(
            R.drawable.shape_droptarget);
    ImageView targetView, droppedView;
    Drawable targetImage, droppedImage;
    switch (action) {
    case DragEvent.ACTION_DROP:
     targetView = frame6;
     droppedView = (ImageView) event.getLocalState();
     targetImage = targetView.getDrawable();
     droppedImage = droppedView.getDrawable();
     droppedView.setImageDrawable(targetImage);
     targetView.setImageDrawable(droppedImage);
     break;
    case DragEvent.ACTION_DRAG_ENDED:
     v.setBackgroundDrawable(defaultBackground);
     frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
     matrixSaved6 = false;
     break;
    case DragEvent.ACTION_DRAG_ENTERED:
     v.setBackgroundDrawable(enterShape);
     break;
    case DragEvent.ACTION_DRAG_EXITED:
     v.setBackgroundDrawable(defaultBackground);
     break;
    default:
     break;
    }
    return true;
   }
  };
  // Listener for cornerView7: the same behaviour, applied to frame7 and matrixSaved7.
  dropListener7 = new View.OnDragListener() {

            @Override
   public boolean onDrag(View v, DragEvent event) {
    int action = event.getAction();
    Drawable enterShape = getResources().getDrawable(
            R.drawable.shape_droptarget);
    ImageView targetView, droppedView;
    Drawable targetImage, droppedImage;
    switch (action) {
    case DragEvent.ACTION_DROP:
     targetView = frame7;
     droppedView = (ImageView) event.getLocalState();
     targetImage = targetView.getDrawable();
     droppedImage = droppedView.getDrawable();
     droppedView.setImageDrawable(targetImage);
     targetView.setImageDrawable(droppedImage);
     break;
    case DragEvent.ACTION_DRAG_ENDED:
     v.setBackgroundDrawable(defaultBackground);
     frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
     matrixSaved7 = false;
     break;
    case DragEvent.ACTION_DRAG_ENTERED:
     v.setBackgroundDrawable(enterShape);
     break;
    case DragEvent.ACTION_DRAG_EXITED:
     v.setBackgroundDrawable(defaultBackground);
     break;
    default:
     break;
    }
    return true;
   }
  };
  // Listener for cornerView8: the same behaviour, applied to frame8 and matrixSaved8.
  dropListener8 = new View.OnDragListener() {

            @Override
   public boolean onDrag(View v, DragEvent event) {
    int action = event.getAction();
    Drawable enterShape = getResources().getDrawable(
            R.drawable.shape_droptarget);
    ImageView targetView, droppedView;
    Drawable targetImage, droppedImage;
    switch (action) {
    case DragEvent.ACTION_DROP:
     targetView = frame8;
     droppedView = (ImageView) event.getLocalState();
     targetImage = targetView.getDrawable();
     droppedImage = droppedView.getDrawable();
     droppedView.setImageDrawable(targetImage);
     targetView.setImageDrawable(droppedImage);
     break;
    case DragEvent.ACTION_DRAG_ENDED:
     v.setBackgroundDrawable(defaultBackground);
     frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
     matrixSaved8 = false;
     break;
    case DragEvent.ACTION_DRAG_ENTERED:
     v.setBackgroundDrawable(enterShape);
     break;
    case DragEvent.ACTION_DRAG_EXITED:
     v.setBackgroundDrawable(defaultBackground);
     break;
    default:
     break;
    }
    return true;
   }
  };

  // Drag listeners go on the corner views, not the frames, so a drop swaps pictures only when it
  // lands on a corner view.
  cornerView1.setOnDragListener(dropListener1);
  cornerView2.setOnDragListener(dropListener2);
  cornerView3.setOnDragListener(dropListener3);
  cornerView4.setOnDragListener(dropListener4);
  cornerView5.setOnDragListener(dropListener5);
  cornerView6.setOnDragListener(dropListener6);
  cornerView7.setOnDragListener(dropListener7);
  cornerView8.setOnDragListener(dropListener8);

  return view;
 }

 /**
  * Plain holder for one step of a multi-touch transform: the pivot, the translation, the scale
  * factor, the rotation and the allowed scale range.
  */
 private class TransformState {
  public float focusX;
  public float focusY;
  public float transX;
  public float transY;
  public float scaleFactor;
  public float rotation;
  public float minScale;
  public float maxScale;
 }

 /**
  * Receives the shared detector's callbacks. The begin callback stores the focus and span vector,
  * and each scale step is measured against them. The enabled flags turn the matching part of a
  * step into a neutral value: 1 for scale and 0 for rotation and translation.
  */
 private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
  private AngleTracker spanState = new AngleTracker();
  private float focusX;
  private float focusY;
  public boolean rotationEnabled = true;
  public boolean translationEnabled = true;
  public boolean scalingEnabled = true;
  public float minScale = 0.1f;
  public float maxScale = 10.0f;

  /**
   * Stores the gesture's starting focus and span vector. Every later onScale call measures
   * translation and rotation from these values. Returning true accepts the gesture.
   */
  @Override
  public boolean onScaleBegin(View view, MultiTouchDetector detector) {
   focusX = detector.getFocusX();
   focusY = detector.getFocusY();
   spanState.set(detector.getCurrentSpanVector());
   return true;
  }
   /**
    * Fills a new local TransformState with this step's scale factor and with the rotation and
    * focus shift since onScaleBegin. It then returns false. For example, a focus that moved from
    * (100,100) to (130,90) gives transX=30 and transY=-10.
    */
   @Override
  public boolean onScale(View view, MultiTouchDetector detector) {
   TransformState transformState = new TransformState();
   transformState.scaleFactor = scalingEnabled ? detector.getScaleFactor() : 1.0f;
   transformState.rotation = rotationEnabled ? AngleTracker.getAngle(spanState, detector.getCurrentSpanVector()) : 0f;
   transformState.transX = translationEnabled ? detector.getFocusX() - focusX : 0f;
   transformState.transY = translationEnabled ? detector.getFocusY() - focusY : 0f;        
   transformState.focusX = focusX;        
   transformState.focusY = focusY;
   transformState.minScale = minScale;
   transformState.maxScale = maxScale;
   return false;
  }
 }

 /**
  * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
  * Fingers at (0,0) and (30,40) give 50.
  */
 private float spacing(MotionEvent event) {
  float x = event.getX(0) - event.getX(1);
  float y = event.getY(0) - event.getY(1);
  return (float) Math.sqrt(x * x + y * y);
 }

 /**
  * Writes the midpoint of pointers 0 and 1 into the given point instead of allocating a new one.
  * Fingers at (100,200) and (300,400) give (200,300).
  */
 private void midPoint(PointF point, MotionEvent event) {
  float x = event.getX(0) + event.getX(1);
  float y = event.getY(0) + event.getY(1);
  point.set(x / 2, y / 2);
 }
 /**
  * MotionEvent.obtain makes a copy, because the framework may reuse the original event after
  * dispatch. The previous copy is recycled first so its object returns to the pool.
  */
 private void keepLastEvent(MotionEvent event) {
  if (lastEvent != null) lastEvent.recycle();
  lastEvent = MotionEvent.obtain(event);
 }

 /**
  * Returning false here means a plain ACTION_DOWN does not by itself count as handled by the
  * gesture detector.
  */
 @Override
 public boolean onDown(MotionEvent e) {
  return false;
 }

 /**
  * Flings are not used. False leaves the event unconsumed.
  */
 @Override
 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
   float velocityY) {
  return false;
 }

 /**
  * Starts dragging the frame that touchIndex names, but only when the latest event had a single
  * pointer, so a long hold during a pinch does not start a drag. The frame is passed as the drag's
  * local state, which the drop listeners read to find the other half of the swap.
  */
 @Override
 public void onLongPress(MotionEvent e) {
  // lastEvent is read without a null check. It is filled on every frame touch before that frame's
  // detector runs, so it holds an event whenever this callback comes from a frame touch.
  if (touchIndex == 1 && lastEvent.getPointerCount() == 1) {
   // The clip data carries empty text, because the drop listeners read only the local state.
   ClipData data = ClipData.newPlainText("", "");
   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
   // Flag 0 keeps the drag inside this app's window. The frame is both the shadow source and the
   // local state.
   frame1.startDrag(data, shadowBuilder, frame1, 0);
   // The frame stays visible while its shadow is dragged, so the source spot does not appear
   // empty.
   frame1.setVisibility(View.VISIBLE);
   frame1.onLongPress(e);
  } else if (touchIndex == 2 && lastEvent.getPointerCount() == 1) {
   ClipData data = ClipData.newPlainText("", "");
   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
   frame2.startDrag(data, shadowBuilder, frame2, 0);
   frame2.setVisibility(View.VISIBLE);
   frame2.onLongPress(e);
  } else if (touchIndex == 3 && lastEvent.getPointerCount() == 1) {
   ClipData data = ClipData.newPlainText("", "");
   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
   frame3.startDrag(data, shadowBuilder, frame3, 0);
   frame3.setVisibility(View.VISIBLE);
   frame3.onLongPress(e);
  } else if (touchIndex == 4 && lastEvent.getPointerCount() == 1) {
   ClipData data = ClipData.newPlainText("", "");
   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
   frame4.startDrag(data, shadowBuilder, frame4, 0);
   frame4.setVisibility(View.VISIBLE);
   frame4.onLongPress(e);
  } else if (touchIndex == 5 && lastEvent.getPointerCount() == 1) {
   ClipData data = ClipData.newPlainText("", "");
   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
   frame5.startDrag(data, shadowBuilder, frame5, 0);
   frame5.setVisibility(View.VISIBLE);
   frame5.onLongPress(e);
  } else if (touchIndex == 6 && lastEvent.getPointerCount() == 1) {
   ClipData data = ClipData.newPlainText("", "");
   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
   frame6.startDrag(data, shadowBuilder, frame6, 0);
   frame6.setVisibility(View.VISIBLE);
   frame6.onLongPress(e);
  } else if (touchIndex == 7 && lastEvent.getPointerCount() == 1) {
   ClipData data = ClipData.newPlainText("", "");
   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
   frame7.startDrag(data, shadowBuilder, frame7, 0);
   frame7.setVisibility(View.VISIBLE);
   frame7.onLongPress(e);
  } else if (touchIndex == 8 && lastEvent.getPointerCount() == 1) {
   ClipData data = ClipData.newPlainText("", "");
   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
   frame8.startDrag(data, shadowBuilder, frame8, 0);
   frame8.setVisibility(View.VISIBLE);
   frame8.onLongPress(e);
  }
 }

 /**
  * Scrolling is handled by the touch listeners' own pan code, so this returns false.
  */
 @Override
 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
   float distanceY) {
  return false;
 }

 /**
  * No visual feedback on press.
  */
 @Override
 public void onShowPress(MotionEvent e) {
 }

 /**
  * Taps are not used. False leaves them unconsumed.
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
  * Nulls the static corner views and drag listeners, which otherwise keep the destroyed view tree
  * and this fragment reachable, because each listener captures the fragment.
  */
 @Override
 public void onDestroy() {
  super.onDestroy();
  cornerView1 = cornerView2 = cornerView3 = null;
  cornerView4 = cornerView5 = cornerView6 = null;
  cornerView7 = cornerView8 = null;
  dropListener1 = dropListener2 = dropListener3 = null;
  dropListener4 = dropListener5 = dropListener6 = null;
  dropListener7 = dropListener8 = null;
  // System.gc only requests a collection, and the runtime may ignore the request.
  System.gc();
 }
}

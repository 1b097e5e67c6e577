/*
 * Shows three photo frames in one collage layout, lets the user pan and pinch-zoom the image in
 * each frame, and swaps images between frames when one is long-pressed and dropped on another
 * frame's corner target. Each frame's touch listener keeps its own Matrix and copies it into a
 * shared CollageState matrix when a finger goes down. On every move it rebuilds the frame's matrix
 * from that snapshot plus the drag offset or pinch ratio. The gesture fields are shared by all
 * three frames, and activeIndex records which frame last received a touch so onLongPress knows
 * which view to drag.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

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
 * Also acts as the OnGestureListener for all three GestureDetectors; only onLongPress does any
 * work, and the other callbacks report their events as not consumed.
 */
public class TripleFrameFragment extends Fragment implements GestureDetector.OnGestureListener {
  /**
   * Pan offset for the current move, measured from startPoint and then clamped so the image keeps
   * covering the frame; all three frames reuse it.
   */
  private float translateX;

  private float translateY;


  /**
   * Set once a frame's matrix has been copied from its view on first touch. Cleared when a drag
   * ends, so the next touch recaptures the matrix that CENTER_CROP computes for the drawable the
   * frame now holds.
   */
  private boolean firstSaved;
  private boolean secondSaved;
  private boolean thirdSaved;
  /**
   * One detector per frame, each reporting to this fragment; a detector only sees events while the
   * MultiTouchDetector reports no gesture in progress.
   */
  private GestureDetector firstGestureDetector;
  private GestureDetector secondGestureDetector;
  private GestureDetector thirdGestureDetector;
  /**
   * Copy of the most recent touch event from any frame, kept so onLongPress can check that only
   * one finger is down.
   */
  MotionEvent lastEvent;

  /**
   * Full-size layout params for each frame, each given equal margins of CollageState.maxCount in
   * onCreateView.
   */
  RelativeLayout.LayoutParams firstParams = null;
  RelativeLayout.LayoutParams secondParams = null;
  RelativeLayout.LayoutParams thirdParams = null;


  /**
   * 0 means idle, 1 a one-finger pan and 2 a two-finger pinch. ACTION_POINTER_UP drops back to 0,
   * so the remaining finger does not pan until a fresh ACTION_DOWN.
   */
  int touchMode = 0;

  float lastAngle = 0;

  /**
   * startPoint is where the panning finger went down; midPoint is the centre between the two
   * fingers at ACTION_POINTER_DOWN and is the pivot of every pinch scale.
   */
  PointF startPoint = new PointF();
  PointF midPoint = new PointF();

  /**
   * The live image matrix of each frame, pushed to its view at the end of every touch event.
   */
  private Matrix firstMatrix;
  private Matrix secondMatrix;
  private Matrix thirdMatrix;

  /**
   * Finger spacing at ACTION_POINTER_DOWN; the pinch factor is the current spacing divided by this
   * value.
   */
  float startDistance = 1f;

  float[] pointerCoords = null;

  float lastScale = 0;

  private MultiTouchDetector scaleHandler;

  int pointerMode = 0;

  /**
   * Static so other classes can reach them; they are attached to the corner views and cleared in
   * onDestroy.
   */
  public static View.OnDragListener dropListenerFirst;
  public static View.OnDragListener dropListenerSecond;
  public static View.OnDragListener dropListenerThird;

  /**
   * Scratch buffer for reading the nine matrix entries during a pan, reused on every move.
   */
  private float[] matrixValues = new float[9];

  /**
   * Translation and on-screen size of the image taken from the snapshot matrix, recomputed on each
   * pan move.
   */
  float offsetX = 0;
  float offsetY = 0;
  float imageWidth = 0;
  float imageHeight = 0;


  private Drawable defaultBackground;


  ZoomableRelativeLayout firstView;

  ZoomableRelativeLayout secondView;

  ZoomableRelativeLayout thirdView;


  private LinearLayout container;

  /**
   * 0, 1 or 2 for the frame that last received a touch event.
   */
  private int activeIndex;

  /**
   * Drop targets; a drag released over one of these swaps images with the matching frame.
   */
  private ImageView cornerView;
  private ImageView cornerView2;
  private ImageView cornerView3;



  /**
   * Distance between the first two pointers; for example (0,0) and (30,40) give 50. The event must
   * hold at least two pointers.
   */
  private float spacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float)Math.sqrt(x * x + y * y);
  }

  /**
   * Writes into the given point instead of returning a new one, so no object is allocated on each
   * event.
   */
  private void midPoint(PointF point, MotionEvent event) {
    point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
  }

  /**
   * For each frame, a set flag picks the alternate slot bitmap even if it is null. Otherwise the
   * normal slot is used only when it is non-null, and the view is left as is when neither applies.
   * The frame views must already exist, which onCreateView ensures.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (FlagState.flagA) {
      this.firstView.setImageBitmap(CollageState.bitmapSlotN);
    }else if (CollageState.bitmapSlotA != null) {
      this.firstView.setImageBitmap(CollageState.bitmapSlotA);
    }
    if (FlagState.flagB) {
      this.secondView.setImageBitmap(CollageState.bitmapSlotO);
    }else if (CollageState.bitmapSlotBLower != null) {
      this.secondView.setImageBitmap(CollageState.bitmapSlotBLower);
    }
    if (FlagState.flagC) {
      this.thirdView.setImageBitmap(CollageState.bitmapSlotP);
    }else if (CollageState.bitmapSlotC != null) {
      this.thirdView.setImageBitmap(CollageState.bitmapSlotC);
    }
  }

  /**
   * Request codes 1, 2 and 3 map to the first, second and third frame. The new bitmap must already
   * be stored in the matching CollageState slot; a cancelled result or an empty slot leaves the
   * frame unchanged.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 1) && (resultCode == getActivity().RESULT_OK) && (CollageState.bitmapSlotA != null))
    {
      this.firstView.setImageBitmap(CollageState.bitmapSlotA);
    }
    if ((requestCode == 2) && (resultCode == getActivity().RESULT_OK) && (CollageState.bitmapSlotBLower != null))
    {
      this.secondView.setImageBitmap(CollageState.bitmapSlotBLower);
    }
    if ((requestCode == 3) && (resultCode == getActivity().RESULT_OK) && (CollageState.bitmapSlotC != null))
    {
      this.thirdView.setImageBitmap(CollageState.bitmapSlotC);
    }
  }

  /**
   * Matrices are created here, before onCreateView installs the listeners that write into them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.firstMatrix = new Matrix();
    this.secondMatrix = new Matrix();
    this.thirdMatrix = new Matrix();

  }

  /**
   * Binds the three frames and their corner drop targets, styles the container, then installs one
   * touch listener per frame and one drag listener per corner.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.triple15_fragment_layout,parent, false);


    this.firstView = ((ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_1));
    this.secondView = ((ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_2));
    this.thirdView = ((ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_3));


    this.cornerView = ((ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner));
    this.cornerView2 = ((ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner1));
    this.cornerView3 = ((ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner2));


    // Frames start in CENTER_CROP. The first ACTION_DOWN copies the matrix that this scale type
    // produced and switches to MATRIX, so the image does not jump when editing begins.
    this.firstView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.secondView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.thirdView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    this.container = ((LinearLayout)rootView.findViewById(R.id.linny));
    // With no background bitmap, selectedIndex is used directly as a colour int. Otherwise the
    // bitmap becomes the background; the older setBackgroundDrawable is used below API 16, where
    // setBackground does not exist.
    if (CollageState.bitmapSlotX == null) {
      this.container.setBackgroundColor(CollageState.selectedIndex);
    }
    else {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
      {
        this.container.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
      }
      else
      {
        this.container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
      }
    }




    this.firstParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.secondParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.thirdParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    firstParams.setMargins(CollageState.maxCount,CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
    secondParams.setMargins(CollageState.maxCount,CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
    thirdParams.setMargins(CollageState.maxCount,CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);


    this.firstView.setLayoutParams(this.firstParams);
    this.secondView.setLayoutParams(this.secondParams);
    this.thirdView.setLayoutParams(this.thirdParams);


    // Applies HomeActivity.zoomScale uniformly on both axes to the zoming layout.
    LinearLayout don = (LinearLayout) rootView.findViewById(R.id.zoming);
    don.setScaleX(HomeActivity.zoomScale);
    don.setScaleY(HomeActivity.zoomScale);

    // One MultiTouchDetector serves all three frames, while each frame has its own
    // GestureDetector.
    this.scaleHandler = new MultiTouchDetector(new DefaultScaleListener());
    this.firstGestureDetector = new GestureDetector(this);
    this.secondGestureDetector = new GestureDetector(this);
    this.thirdGestureDetector =new GestureDetector(this);

    this.firstView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        // Records the active frame first, so a long press detected from this event drags the right
        // view.
        activeIndex = 0;
        ImageView imageView = (ImageView)view;

        // MotionEvent.obtain makes a copy because the system reuses the passed event after the
        // callback; the old copy is recycled before it is replaced.
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);

        boolean multiTouchHandled = scaleHandler.onTouchEvent(imageView, event);
        boolean handled = scaleHandler.isInProgress();
        if (!handled) {
          handled = TripleFrameFragment.this.firstGestureDetector.onTouchEvent(event);
        }

        // Any touch on a frame deselects a text or sticker item whose mode is 3.
        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
        {
          TextActivity.homeContainer.deselect();
        }
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
        {
          StickersAct.stickerEditor.deselect();
        }
        // Masking removes the pointer-index bits, so secondary pointer down and up events match
        // their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        // Snapshots the frame's matrix into CollageState.matrixC. Every later move starts from
        // this snapshot, so offsets are measured from the start of the gesture and do not pile up
        // event by event.
        case MotionEvent.ACTION_DOWN:
          if (!firstSaved) {
            // getImageMatrix holds the matrix CENTER_CROP computed for the current drawable and
            // view size; copying it keeps the same framing after the switch to MATRIX.
            Matrix imageMatrix = firstView.getImageMatrix();
            firstMatrix.set(imageMatrix);
            firstView.setScaleType(ImageView.ScaleType.MATRIX);
            firstSaved = true;
          }
          HomeActivity.gridIndex=1;

          CollageState.matrixC.set(firstMatrix);

          startPoint.set(event.getX(), event.getY());

          touchMode = 1;

          pointerCoords = null;
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          // A second finger switches to pinch: the spacing and midpoint are frozen here, and the
          // snapshot is retaken so the pinch starts from the matrix as it stands after any pan.
          startDistance = spacing(event);
          CollageState.matrixC.set(firstMatrix);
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
          // Panning needs a drawable, because the bounds come from its intrinsic size times the
          // snapshot's scale.
          if (touchMode == 1 && imageView.getDrawable() != null)
          {
            firstMatrix.set(CollageState.matrixC);

            firstMatrix.getValues(matrixValues);
            offsetX = matrixValues[Matrix.MTRANS_X];
            offsetY = matrixValues[Matrix.MTRANS_Y];
            imageWidth = (imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X]);
            imageHeight = (imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y]);

            translateX = (event.getX() - startPoint.x);
            translateY = (event.getY() - startPoint.y);

            // keep the image covering the whole frame while panning
            if (offsetX + translateX > 0.0F) {
              translateX = (-offsetX);
            }
            // Example with a 300 px wide frame and a 600 px wide image at offsetX -100: dragging
            // right by 150 would give 50, so the check above cuts translateX to 100 and the left
            // edge lands at 0. Dragging left by 400 would leave the right edge at 100, so
            // translateX becomes 300 + 100 - 600 = -200 and the right edge lands at 300.
            if (offsetX + translateX + imageWidth < imageView.getWidth()) {
              translateX = (imageView.getWidth() - offsetX - imageWidth);
            }
            // The same two checks are applied on the vertical axis against the view height.
            if (offsetY + translateY > 0.0F) {
              translateY = (-offsetY);
            }
            if (offsetY + translateY + imageHeight < imageView.getHeight()) {
              translateY = (imageView.getHeight() - offsetY - imageHeight);
            }

            // Applied on top of the restored snapshot, so the image sits at the snapshot position
            // plus the clamped offset.
            firstMatrix.postTranslate(translateX, translateY);
          }
          else if ((touchMode == 2) && (event.getPointerCount() == 2))
          {
            // Spacings of 10 px or less are ignored, so fingers that are nearly together do not
            // produce extreme ratios.
            float f = spacing(event);
            if (f > 10.0F)
            {
              firstMatrix.set(CollageState.matrixC);

              // The ratio is relative to the snapshot: fingers that start 100 px apart and move to
              // 150 px give 1.5 times the scale held at ACTION_POINTER_DOWN.
              f /= startDistance;
              float[] values = new float[9];
              firstMatrix.getValues(values);
              float smallGrowTrend = values[Matrix.MSCALE_X];
              // limit the resulting scale to the range 0.7 .. 9.5
              if (smallGrowTrend * f > 9.5F) {
                // For instance, a snapshot scale of 2 and a ratio of 5 would give 10, so f becomes
                // 4.75; a snapshot scale of 1 and a ratio of 0.5 would give 0.5, so f becomes 0.7.
                // Only the X scale is checked, which matches Y because every scale applied here is
                // uniform.
                f = 9.5F / smallGrowTrend;
              } else if (smallGrowTrend * f < 0.7F) {
                f = 0.7F / smallGrowTrend;
              }

              // Scales about the midpoint fixed at ACTION_POINTER_DOWN, not the live centre
              // between the fingers.
              firstMatrix.postScale(f, f, midPoint.x, midPoint.y);
            }
          }
          break;
        }
        // Runs for every action, so the view always shows the frame's current matrix.
        imageView.setImageMatrix(firstMatrix);

        // Returns the in-progress or gesture detector result when it is true, and otherwise the
        // MultiTouchDetector's own return value.
        return !handled? multiTouchHandled : handled;
      }
    });

   // Same logic as the first frame, using secondMatrix, CollageState.matrixD and index 1.
   this.secondView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        activeIndex = 1;
        ImageView imageView = (ImageView)view;

        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);

        boolean multiTouchHandled = scaleHandler.onTouchEvent(imageView, event);
        boolean handled = scaleHandler.isInProgress();
        if (!handled) {
          handled = TripleFrameFragment.this.secondGestureDetector.onTouchEvent(event);
        }

        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
        {
          TextActivity.homeContainer.deselect();
        }
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
        {
          StickersAct.stickerEditor.deselect();
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
          if (!secondSaved) {
            Matrix imageMatrix = secondView.getImageMatrix();
            secondMatrix.set(imageMatrix);
            secondView.setScaleType(ImageView.ScaleType.MATRIX);
            secondSaved = true;
          }
          HomeActivity.gridIndex=2;

          CollageState.matrixD.set(secondMatrix);

          startPoint.set(event.getX(), event.getY());

          touchMode = 1;

          pointerCoords = null;
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          startDistance = spacing(event);
          CollageState.matrixD.set(secondMatrix);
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
          if (touchMode == 1 && imageView.getDrawable() != null)
          {
            secondMatrix.set(CollageState.matrixD);

            secondMatrix.getValues(matrixValues);
            offsetX = matrixValues[Matrix.MTRANS_X];
            offsetY = matrixValues[Matrix.MTRANS_Y];
            imageWidth = (imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X]);
            imageHeight = (imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y]);

            translateX = (event.getX() - startPoint.x);
            translateY = (event.getY() - startPoint.y);

            if (offsetX + translateX > 0.0F) {
              translateX = (-offsetX);
            }
            if (offsetX + translateX + imageWidth < imageView.getWidth()) {
              translateX = (imageView.getWidth() - offsetX - imageWidth);
            }
            if (offsetY + translateY > 0.0F) {
              translateY = (-offsetY);
            }
            if (offsetY + translateY + imageHeight < imageView.getHeight()) {
              translateY = (imageView.getHeight() - offsetY - imageHeight);
            }

            secondMatrix.postTranslate(translateX, translateY);
          }
          else if ((touchMode == 2) && (event.getPointerCount() == 2))
          {
            float f = spacing(event);
            if (f > 10.0F)
            {
              secondMatrix.set(CollageState.matrixD);

              f /= startDistance;
              float[] values = new float[9];
              secondMatrix.getValues(values);
              float smallGrowTrend = values[Matrix.MSCALE_X];
              if (smallGrowTrend * f > 9.5F) {
                f = 9.5F / smallGrowTrend;
              } else if (smallGrowTrend * f < 0.7F) {
                f = 0.7F / smallGrowTrend;
              }

              secondMatrix.postScale(f, f, midPoint.x, midPoint.y);
            }
          }
          break;
        }
        imageView.setImageMatrix(secondMatrix);
        return !handled? multiTouchHandled : handled;
      }
    });

    // Same logic again for the third frame, using thirdMatrix, CollageState.matrixE and index 2.
    this.thirdView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        activeIndex = 2;
        ImageView imageView = (ImageView)view;

        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);

        boolean multiTouchHandled = scaleHandler.onTouchEvent(imageView, event);
        boolean handled = scaleHandler.isInProgress();
        if (!handled) {
          handled = TripleFrameFragment.this.thirdGestureDetector.onTouchEvent(event);
        }

        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
        {
          TextActivity.homeContainer.deselect();
        }
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
        {
          StickersAct.stickerEditor.deselect();
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
          if (!thirdSaved) {
            Matrix imageMatrix = thirdView.getImageMatrix();
            thirdMatrix.set(imageMatrix);
            thirdView.setScaleType(ImageView.ScaleType.MATRIX);
            thirdSaved = true;
          }
          HomeActivity.gridIndex=2;

          CollageState.matrixE.set(thirdMatrix);

          startPoint.set(event.getX(), event.getY());

          touchMode = 1;

          pointerCoords = null;
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          startDistance = spacing(event);
          CollageState.matrixE.set(thirdMatrix);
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
          if (touchMode == 1 && imageView.getDrawable() != null)
          {
            thirdMatrix.set(CollageState.matrixE);

            thirdMatrix.getValues(matrixValues);
            offsetX = matrixValues[Matrix.MTRANS_X];
            offsetY = matrixValues[Matrix.MTRANS_Y];
            imageWidth = (imageView.getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X]);
            imageHeight = (imageView.getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y]);

            translateX = (event.getX() - startPoint.x);
            translateY = (event.getY() - startPoint.y);

            if (offsetX + translateX > 0.0F) {
              translateX = (-offsetX);
            }
            if (offsetX + translateX + imageWidth < imageView.getWidth()) {
              translateX = (imageView.getWidth() - offsetX - imageWidth);
            }
            if (offsetY + translateY > 0.0F) {
              translateY = (-offsetY);
            }
            if (offsetY + translateY + imageHeight < imageView.getHeight()) {
              translateY = (imageView.getHeight() - offsetY - imageHeight);
            }

            thirdMatrix.postTranslate(translateX, translateY);
          }
          else if ((touchMode == 2) && (event.getPointerCount() == 2))
          {
            float f = spacing(event);
            if (f > 10.0F)
            {
              thirdMatrix.set(CollageState.matrixE);

              f /= startDistance;
              float[] values = new float[9];
              thirdMatrix.getValues(values);
              float smallGrowTrend = values[Matrix.MSCALE_X];
              if (smallGrowTrend * f > 9.5F) {
                f = 9.5F / smallGrowTrend;
              } else if (smallGrowTrend * f < 0.7F) {
                f = 0.7F / smallGrowTrend;
              }

              thirdMatrix.postScale(f, f, midPoint.x, midPoint.y);
            }
          }
          break;
        }
        imageView.setImageMatrix(thirdMatrix);
        return !handled? multiTouchHandled : handled;
      }
    });


    // Drop handler for the first corner. DragEvent action 3 is ACTION_DROP, 4 is
    // ACTION_DRAG_ENDED, 5 is ACTION_DRAG_ENTERED and 6 is ACTION_DRAG_EXITED. Returning true for
    // every action keeps the listener receiving events for the whole drag.
    this.dropListenerFirst = new View.OnDragListener() {

      @Override
      public boolean onDrag(View view, DragEvent dragEvent) {
        int action = dragEvent.getAction();
        // Highlight shown while a drag hovers over the corner, loaded again on each drag event.
        Drawable drawable = TripleFrameFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);

        switch (action) {
        case 3:
          // swap the images of the drop target and the dragged frame
          ImageView targetView = TripleFrameFragment.this.firstView;
          // The local state is the frame passed to startDrag in onLongPress; dropping a frame on
          // its own corner puts its drawable back unchanged.
          ImageView imageView = (ImageView) dragEvent.getLocalState();
          Drawable targetDrawable = targetView.getDrawable();
          Drawable imageDrawable = imageView.getDrawable();
          imageView.setImageDrawable(targetDrawable);

          targetView.setImageDrawable(imageDrawable);
          break;

        case 6:
          view.setBackgroundDrawable(defaultBackground);
          break;
        case 5:
          view.setBackgroundDrawable(drawable);
          break;

        // Drag end is delivered to every listener that accepted the drag. This frame therefore
        // returns to CENTER_CROP and recaptures its matrix on the next touch, fitting whichever
        // drawable it now holds.
        case 4:
          view.setBackgroundDrawable(defaultBackground);
          TripleFrameFragment.this.firstView.setScaleType(ImageView.ScaleType.CENTER_CROP);
          firstSaved=false;
          break;

        default:break;
        }
        return true;
      }
    };

    // Identical to the first corner's listener but bound to the second frame.
    this.dropListenerSecond = new View.OnDragListener() {

      @Override
      public boolean onDrag(View view, DragEvent dragEvent) {
        int action = dragEvent.getAction();
        Drawable drawable = TripleFrameFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);

        switch (action) {
        case 3:
          ImageView targetView = TripleFrameFragment.this.secondView;
          ImageView imageView = (ImageView) dragEvent.getLocalState();
          Drawable targetDrawable = targetView.getDrawable();
          Drawable imageDrawable = imageView.getDrawable();
          imageView.setImageDrawable(targetDrawable);

          targetView.setImageDrawable(imageDrawable);
          break;

        case 6:
          view.setBackgroundDrawable(defaultBackground);
          break;
        case 5:
          view.setBackgroundDrawable(drawable);
          break;

        case 4:
          view.setBackgroundDrawable(defaultBackground);
          TripleFrameFragment.this.secondView.setScaleType(ImageView.ScaleType.CENTER_CROP);
          secondSaved=false;
          break;

        default:break;
        }
        return true;
      }
    };
    // Identical again, bound to the third frame.
    this.dropListenerThird = new View.OnDragListener() {

      @Override
      public boolean onDrag(View view, DragEvent dragEvent) {
        int action = dragEvent.getAction();
        Drawable drawable = TripleFrameFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);

        switch (action) {
        case 3:
          ImageView targetView = TripleFrameFragment.this.thirdView;
          ImageView imageView = (ImageView) dragEvent.getLocalState();
          Drawable targetDrawable = targetView.getDrawable();
          Drawable imageDrawable = imageView.getDrawable();
          imageView.setImageDrawable(targetDrawable);

          targetView.setImageDrawable(imageDrawable);
          break;

        case 6:
          view.setBackgroundDrawable(defaultBackground);
          break;
        case 5:
          view.setBackgroundDrawable(drawable);
          break;

        case 4:
          view.setBackgroundDrawable(defaultBackground);
          TripleFrameFragment.this.thirdView.setScaleType(ImageView.ScaleType.CENTER_CROP);
          thirdSaved=false;
          break;

        default:break;
        }
        return true;
      }
    };
    // Each corner swaps only with its own frame; the other frame comes from the drag's local
    // state.
    this.cornerView.setOnDragListener(this.dropListenerFirst);
    this.cornerView2.setOnDragListener(this.dropListenerSecond);
    this.cornerView3.setOnDragListener(this.dropListenerThird);

    return rootView;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The static listeners are anonymous inner classes that hold this fragment and its views, so
    // they are cleared when the fragment is destroyed.
    dropListenerFirst = dropListenerSecond = dropListenerThird = null;
    System.gc();
  }

  /**
   * Returning false makes GestureDetector report ACTION_DOWN as unconsumed, so the frame's touch
   * listener falls back to the MultiTouchDetector result.
   */
  @Override
  public boolean onDown(MotionEvent e)
  {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    return false;
  }

  /**
   * Starts dragging the frame named by activeIndex only if the latest event had a single pointer,
   * so holding a pinch still does not start a drag. The frame view itself becomes the local state
   * that the corner drop listeners read, and the long press is then forwarded to that view.
   */
  @Override
  public void onLongPress(MotionEvent e) {
    ZoomableRelativeLayout currentView;
    if (activeIndex == 1 && lastEvent.getPointerCount() == 1) {
      // The clip data carries empty text; the drop listeners read only the local state.
      ClipData data = ClipData.newPlainText("", "");

      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.secondView);

      this.secondView.startDrag(data, shadowBuilder, this.secondView, 0);

      this.secondView.setVisibility(View.VISIBLE);

      currentView=secondView;
    } else if (activeIndex == 0 && lastEvent.getPointerCount() == 1) {
      ClipData data = ClipData.newPlainText("", "");

      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.firstView);

      this.firstView.startDrag(data, shadowBuilder, this.firstView, 0);

      this.firstView.setVisibility(View.VISIBLE);

      currentView=firstView;

    }else if (activeIndex == 2 && lastEvent.getPointerCount() == 1) {
      ClipData data = ClipData.newPlainText("", "");

      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.thirdView);

      this.thirdView.startDrag(data, shadowBuilder, this.thirdView, 0);

      this.thirdView.setVisibility(View.VISIBLE);

      currentView=thirdView;

    }else{
      return;
    }
    currentView.onLongPress(e);
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e)
  {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }

  /**
   * Receives pinch callbacks from the shared MultiTouchDetector. onScaleBegin records the focus
   * point and span vector, and onScale derives scale, rotation and translation from them into a
   * Transform, setting each part to neutral when its flag is off.
   */
  private class DefaultScaleListener extends MultiTouchDetector.MultiTouchListener
  {
    private float lastX;
    private float lastY;
    private AngleTracker startFocus = new AngleTracker();
    public boolean scaleEnabled = true;
    public boolean rotateEnabled = true;
    public boolean translateEnabled = true;
    public float minScale = 0.1F;
    public float maxScale = 10.0F;

    @Override
    public boolean onScaleBegin(View view, MultiTouchDetector detector) {
      // Focus and span at the start of the gesture; onScale does not update them, so dx, dy and
      // rotation are totals since the gesture began.
      this.lastX = detector.getFocusX();
      this.lastY = detector.getFocusY();
      this.startFocus.set(detector.getCurrentSpanVector());
      return true;
    }

    @Override
    public boolean onScale(View view, MultiTouchDetector detector) {
      Transform transform = new Transform();
      transform.scale = (this.scaleEnabled ? detector.getScaleFactor() : 1.0F);

      transform.rotation = (this.rotateEnabled ? AngleTracker.getAngle(this.startFocus, detector.getCurrentSpanVector()) : 0.0F);

      transform.dx = (this.translateEnabled ? detector.getFocusX() - this.lastX : 0.0F);

      transform.dy = (this.translateEnabled ? detector.getFocusY() - this.lastY : 0.0F);

      transform.pivotX = this.lastX;
      transform.pivotY = this.lastY;
      transform.minScale = this.minScale;
      transform.maxScale = this.maxScale;
      return false;
    }
  }

  /**
   * Plain holder for one multi-touch change: translation, scale factor, rotation from
   * AngleTracker, the pivot point, and the scale limits copied from the listener.
   */
  private class Transform
  {
    public float dx;
    public float dy;
    public float scale;
    public float rotation;
    public float pivotX;
    public float pivotY;
    public float minScale;
    public float maxScale;
  }
}

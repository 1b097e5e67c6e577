/*
 * Builds a seven-cell photo collage screen in which each cell's photo can be panned, pinch-zoomed
 * and swapped with another cell by dragging. onCreateView inflates the layout, gives each of the
 * seven frames the same margin, and installs one touch listener per frame. Each listener moves or
 * scales that frame's own Matrix, measured against a baseline copy in CollageState taken when a
 * finger goes down, and keeps it inside the frame edges and a 0.3 to 9.5 scale range. A long
 * press, reported through the single OnGestureListener this fragment implements, starts a platform
 * drag of the active frame; the static drag listeners on the corner views swap photos on drop and
 * return every frame to CENTER_CROP when the drag ends. onActivityCreated and onActivityResult
 * fill the frames from CollageState bitmap slots, chosen by FlagState flags or by request codes 1
 * to 7.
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
 * The fragment is the OnGestureListener for all seven GestureDetectors, so gesture callbacks do
 * not say which frame they came from; activeFrame, written by whichever touch listener ran last,
 * fills that gap. Of the gesture callbacks, only onLongPress does anything here: it starts the
 * drag that lets photos trade places between frames.
 */
public class ImageDivisionFragment2 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Corner views are static so other classes can reach them while this fragment is alive. Each
     * one holds the drag listener that drops photos into the frame with the same number, and
     * onDestroy sets them all back to null.
     */
    public static ImageView cornerImageView1;
    public static ImageView cornerImageView2;
    public static ImageView cornerImageView3;
    /**
     * Pan offsets for the current ACTION_MOVE, recomputed from the finger's offset from startPoint
     * on every move and then limited so the photo keeps covering its frame. All seven frames share
     * them.
     */
    private float translateY;

    private float translateX;
    public static ImageView cornerImageView4;
    public static ImageView cornerImageView5;
    public static ImageView cornerImageView6;
    public static ImageView cornerImageView7;
    private LinearLayout backgroundLayout;
    /**
     * Number from 1 to 7 of the frame touched most recently, set at the top of each frame's touch
     * listener. onLongPress reads it to decide which frame starts the drag.
     */
    private int activeFrame;
    /**
     * Private copy of the most recent touch event. The long-press callback arrives later from the
     * GestureDetector, and it uses this copy to check how many fingers were down.
     */
    MotionEvent lastEvent;
    /**
     * One GestureDetector per frame, each reporting to this fragment. Separate detectors keep the
     * tap and long-press timing of one frame's touches apart from another's.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    /**
     * Single MultiTouchDetector shared by every frame. It sees each event first, and while it
     * reports a gesture in progress, the frame's GestureDetector is skipped for that event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * False until frame 1 has been touched: the first ACTION_DOWN copies the matrix that
     * CENTER_CROP produced and switches the frame to MATRIX mode. The drag-end handler sets it
     * back to false so the next touch captures a fresh matrix. The other six flags work the same
     * way for their frames.
     */
    private boolean matrix1Saved;
   private boolean matrix2Saved;
   private boolean matrix3Saved;
   private boolean matrix4Saved;
   private boolean matrix5Saved;
   private boolean matrix6Saved;
   private boolean matrix7Saved;
    /**
     * Background given back to a corner view when a drag leaves it or finishes, replacing the
     * drop-target highlight.
     */
    private Drawable defaultBackground;
    /**
     * The seven photo cells. The touch and drag code casts them to ImageView and drives them
     * through setScaleType and setImageMatrix.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;

    ZoomableRelativeLayout frame6;
    ZoomableRelativeLayout frame7;
    /**
     * Layout parameters that fill the parent, each set with the same CollageState.maxCount margin
     * on all four sides in onCreateView. Every frame gets its own instance, so changing one
     * frame's margins later leaves the others as they are.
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
    * Scratch buffer for Matrix.getValues during panning, shared by all frames. The pinch branches
    * declare a local array with the same name instead.
    */
   private float[] matrixValues = new float[9];
    /**
     * Current on-screen placement of the photo being panned, taken from its matrix: top-left
     * translation, and size as scale times the drawable's intrinsic size. The pan clamp compares
     * these against the view's width and height.
     */
    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;

    /**
     * Touch state shared by all frames: 0 means idle, 1 means one-finger pan after ACTION_DOWN, 2
     * means two-finger pinch after ACTION_POINTER_DOWN. ACTION_POINTER_UP goes straight back to 0.
     */
    int touchMode = 0;
    float spareValue = 0;
    /**
     * Point where the first finger went down. Each pan move is measured from here, not from the
     * previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Midpoint between the two fingers, fixed at ACTION_POINTER_DOWN and used as the pivot for
     * every later postScale of that pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Distance between the two fingers when the pinch began. The ratio of the current distance to
     * this value gives the zoom factor.
     */
    float startSpacing = 1f;
    /**
     * Starting coordinates of both fingers in the order x0, x1, y0, y1, filled at
     * ACTION_POINTER_DOWN and set back to null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float spareScale = 0;
   /**
    * Working matrix for each frame. It is rebuilt from the frame's CollageState baseline on every
    * move and then given to the view with setImageMatrix at the end of each touch event.
    */
   private Matrix imageMatrix1=new Matrix();
   private Matrix imageMatrix2=new Matrix();
   private Matrix imageMatrix3=new Matrix();
   private Matrix imageMatrix4=new Matrix();
   private Matrix imageMatrix5=new Matrix();
   private Matrix imageMatrix6=new Matrix();
   private Matrix imageMatrix7=new Matrix();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static drop handlers, one per frame, created in onCreateView and attached to the corner
     * views. Keeping them in static fields lets code outside this fragment reach them; onDestroy
     * clears them.
     */
    public static View.OnDragListener frame1DragListener;
    public static View.OnDragListener frame2DragListener;
    public static View.OnDragListener frame3DragListener;
    public static View.OnDragListener frame4DragListener;
  public static View.OnDragListener frame5DragListener;
  public static View.OnDragListener frame6DragListener;
  public static View.OnDragListener frame7DragListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the seven-frame layout and wires everything that depends on the views. The drag
        // listeners are set up in this method as well, so nothing can be dragged or dropped before
        // the view exists.
        View view = inflater.inflate(R.layout.seven6_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);

        // Frames start in CENTER_CROP so the first touch can read the framework's computed crop
        // matrix through getImageMatrix and keep working from it. This way switching to MATRIX
        // mode does not make the photo jump.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner views that take drops. Corner view N gets frame N's drag listener, and on a drop
        // that listener changes frame N's photo, not the corner view's.
        cornerImageView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerImageView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImageView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImageView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImageView5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImageView6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImageView7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);

        // With no bitmap in CollageState.bitmapSlotX, the background is the color
        // CollageState.selectedIndex. Otherwise the bitmap is wrapped as a drawable: before Jelly
        // Bean the older setBackgroundDrawable is used, because setBackground does not exist on
        // those versions.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }


        // Eight fill-parent parameter sets are built, and each of the first seven is given to one
        // frame. Every side gets the same CollageState.maxCount margin; for example, a value of 6
        // leaves a 6 pixel gap around each photo, showing the background as borders.
        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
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
        LinearLayout secondLayout;
        secondLayout = (LinearLayout) view.findViewById(R.id.zoming);
        // Applies the zoom factor shared through HomeActivity.zoomScale to the layout that
        // contains the frames, on both axes, so the whole grid keeps its proportions.
        secondLayout.setScaleX(HomeActivity.zoomScale);
        secondLayout.setScaleY(HomeActivity.zoomScale);

        // Detectors must exist before any touch listener runs, since each listener uses
        // scaleDetector and its own GestureDetector on every event.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        gestureDetector1 = new GestureDetector(ImageDivisionFragment2.this);
        gestureDetector2 = new GestureDetector(ImageDivisionFragment2.this);
        gestureDetector3 = new GestureDetector(ImageDivisionFragment2.this);
        gestureDetector4 = new GestureDetector(ImageDivisionFragment2.this);
        gestureDetector5 = new GestureDetector(ImageDivisionFragment2.this);
        gestureDetector6 = new GestureDetector(ImageDivisionFragment2.this);
        gestureDetector7 = new GestureDetector(ImageDivisionFragment2.this);


    // add touch listeners to the imageViews
        frame1.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
          // Records which frame is active and keeps a copy of the event before anything else
          // happens, because onLongPress may fire later from this event sequence and needs both.
          // The rest of the listener runs the detectors, clears text and sticker selection,
          // updates this frame's matrix from the gesture, and finally applies the matrix.
          activeFrame = 1;
          ImageView image = (ImageView) view;
          keepLastEvent(event);
          // The multi-touch detector sees every event first. The GestureDetector is used only when
          // no multi-touch gesture is in progress, so a pinch does not also start long-press
          // tracking.
          boolean multiTouchHandled = scaleDetector.onTouchEvent(image, event);
          boolean onTouchResult = scaleDetector.isInProgress();
          if (!onTouchResult) {
            onTouchResult = gestureDetector1.onTouchEvent(event);
          }

          // Touching a photo clears the current text or sticker selection, but only when the
          // editor's mode is 3 and the container exists.
          if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
            TextActivity.homeContainer.deselect();
          }
          if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
            StickersAct.stickerEditor.deselect();
          }

          // ACTION_MASK removes the pointer index bits, so a second finger's down or up event
          // matches ACTION_POINTER_DOWN or ACTION_POINTER_UP whichever finger it is.
          switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
              // Runs only on the first touch after creation or after a drag has ended. It copies
              // the CENTER_CROP matrix before switching to MATRIX mode; doing it in the other
              // order would read back a matrix that no longer matches what is on screen.
              if (!matrix1Saved) {
                Matrix photoMatrix = frame1.getImageMatrix();
              imageMatrix1.set(photoMatrix);
                frame1.setScaleType(ImageView.ScaleType.MATRIX);

                matrix1Saved = true;
              }
              // Tells HomeActivity which cell was touched last.
              HomeActivity.gridIndex = 1;
            // Saves the matrix as it is when the finger lands as the baseline for this pan. Every
            // move starts again from this copy, so moves do not add up and rounding errors do not
            // build up.
            CollageState.matrixC.set(imageMatrix1);
              startPoint.set(event.getX(), event.getY());
              touchMode = 1;
              pointerCoords = null;
              break;
            // Lifting either finger of a pinch ends all gesture handling. The remaining finger
            // does not pan until a new ACTION_DOWN arrives.
            case MotionEvent.ACTION_POINTER_UP:
              touchMode = 0;
              pointerCoords = null;
              break;
            case MotionEvent.ACTION_MOVE:
              // Panning needs a drawable, because the clamp uses its intrinsic size. An empty
              // frame does nothing on move, though the final setImageMatrix still runs.
              if (touchMode == 1 && image.getDrawable() != null) {
                imageMatrix1.set(CollageState.matrixC);
              imageMatrix1.getValues(matrixValues);
                imageX = matrixValues[Matrix.MTRANS_X];
              imageY = matrixValues[Matrix.MTRANS_Y];
                imageWidth = matrixValues[Matrix.MSCALE_X]
                        * image.getDrawable().getIntrinsicWidth();
                imageHeight = matrixValues[Matrix.MSCALE_Y]
                        * image.getDrawable().getIntrinsicHeight();
                // Total offset since the finger went down, added to the baseline matrix rather
                // than to the previous frame's result.
                translateX = event.getX() - startPoint.x;
                translateY = event.getY() - startPoint.y;
                // Limits horizontal movement so no gap opens at either edge. Example: view width
                // 300, intrinsic width 200, scale 2, so imageWidth 400 and imageX -50. A drag of
                // +80 would give 30 > 0, so translateX becomes 50 and the left edge sits at 0. A
                // drag of -100 would put the right edge at 250 < 300, so translateX becomes 300 +
                // 50 - 400 = -50.
                if ((imageX) + translateX > 0) {
                  translateX = -imageX;
                }
                if (imageX + translateX + imageWidth < image.getWidth()) {
                  translateX = image.getWidth() - imageX - imageWidth;
                }
                if (imageY + translateY > 0) {
                  translateY = -imageY;
                }
                // Same limits vertically. When the photo is smaller than the view, both checks
                // fire and the second one wins. Example: height 300, imageHeight 200, imageY 0,
                // drag +10: the first check sets translateY to 0, then 0 + 200 < 300 sets it to
                // 100, so the photo sits against the bottom edge.
                if (imageY + translateY + imageHeight < image.getHeight()) {
                  translateY = image.getHeight() - imageY - imageHeight;
                }
              imageMatrix1.postTranslate(translateX, translateY);
              } else if (touchMode == 2
                      && event.getPointerCount() == 2) {
                // Pinch zoom runs only while exactly two fingers are down. Moves where the fingers
                // are 10 pixels apart or closer are ignored.
                float newDistance = spacing(event);
                if (newDistance > 10f) {
                  imageMatrix1.set(CollageState.matrixC);
                  // Zoom factor is the current finger distance divided by the starting distance,
                  // applied to the baseline scale and kept between 0.3 and 9.5. Example:
                  // startSpacing 100 and newDistance 150 give 1.5. At a current scale of 8 that
                  // would reach 12, so the factor becomes 9.5 / 8 = 1.1875 and the result is
                  // exactly 9.5. Only MSCALE_X is read.
                  float scale = (newDistance / startSpacing);
                  float[] matrixValues = new float[9];
                 imageMatrix1.getValues(matrixValues);
                  float currentScale = matrixValues[Matrix.MSCALE_X];
                  float testScale = scale * currentScale;
                  if (testScale > 9.5f) {
                    scale = 9.5f / currentScale;
                  } else if (testScale < 0.3f) {
                    scale = 0.3f / currentScale;
                  }
                  // Scales about the midpoint recorded when the second finger went down, so the
                  // spot between the fingers stays in place on screen while zooming.
                  imageMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                }
              }
              break;
            case MotionEvent.ACTION_POINTER_DOWN:
              // Second finger down: records the starting spacing and midpoint, and saves the
              // current matrix as the new baseline. Without that reset, the zoom would be applied
              // to the pan baseline from ACTION_DOWN and undo any pan made since then.
              startSpacing = spacing(event);
              CollageState.matrixC.set(imageMatrix1);
             midPoint(midPoint, event);
              touchMode = 2;
              pointerCoords = new float[4];
              pointerCoords[0] = event.getX(0);
              pointerCoords[1] = event.getX(1);
              pointerCoords[2] = event.getY(0);
              pointerCoords[3] = event.getY(1);
              break;
          }
         // Applied after every event, including ones the switch ignores, so the view always shows
         // the working matrix. The frame has to be in MATRIX mode for this to show, which the
         // first ACTION_DOWN sets up.
         image.setImageMatrix(imageMatrix1);
          // Returns the GestureDetector's answer or the detector's in-progress state when either
          // is true. Otherwise it returns the multi-touch detector's own result.
          if (!onTouchResult) {
            return multiTouchHandled;
          }
          return onTouchResult;
        }
      });

    frame2.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
          // Frame 2 follows the same pan and pinch rules as frame 1, using gestureDetector2,
          // imageMatrix2, matrix2Saved and CollageState.matrixD as its baseline.
          activeFrame = 2;
          ImageView image = (ImageView) view;
          keepLastEvent(event);
          boolean multiTouchHandled = scaleDetector.onTouchEvent(image, event);
          boolean onTouchResult = scaleDetector.isInProgress();
          if (!onTouchResult) {
            onTouchResult = gestureDetector2.onTouchEvent(event);
          }

          if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
            TextActivity.homeContainer.deselect();
          }
          if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
            StickersAct.stickerEditor.deselect();
          }

          switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
              if (!matrix2Saved) {
                Matrix photoMatrix = frame2.getImageMatrix();
              imageMatrix2.set(photoMatrix);
                frame2.setScaleType(ImageView.ScaleType.MATRIX);

                matrix2Saved = true;
              }
              HomeActivity.gridIndex = 2;
            // Frame 2's baseline lives in CollageState.matrixD, so its pan and zoom do not change
            // the baselines of the other frames.
            CollageState.matrixD.set(imageMatrix2);
              startPoint.set(event.getX(), event.getY());
              touchMode = 1;
              pointerCoords = null;
              break;
            case MotionEvent.ACTION_POINTER_UP:
              touchMode = 0;
              pointerCoords = null;
              break;
            case MotionEvent.ACTION_MOVE:
              if (touchMode == 1 && image.getDrawable() != null) {
                imageMatrix2.set(CollageState.matrixD);
              imageMatrix2.getValues(matrixValues);
                imageX = matrixValues[Matrix.MTRANS_X];
              imageY = matrixValues[Matrix.MTRANS_Y];
                imageWidth = matrixValues[Matrix.MSCALE_X]
                        * image.getDrawable().getIntrinsicWidth();
                imageHeight = matrixValues[Matrix.MSCALE_Y]
                        * image.getDrawable().getIntrinsicHeight();
                translateX = event.getX() - startPoint.x;
                translateY = event.getY() - startPoint.y;
                if ((imageX) + translateX > 0) {
                  translateX = -imageX;
                }
                if (imageX + translateX + imageWidth < image.getWidth()) {
                  translateX = image.getWidth() - imageX - imageWidth;
                }
                if (imageY + translateY > 0) {
                  translateY = -imageY;
                }
                if (imageY + translateY + imageHeight < image.getHeight()) {
                  translateY = image.getHeight() - imageY - imageHeight;
                }
              imageMatrix2.postTranslate(translateX, translateY);
              } else if (touchMode == 2
                      && event.getPointerCount() == 2) {
                float newDistance = spacing(event);
                if (newDistance > 10f) {
                  imageMatrix2.set(CollageState.matrixD);
                  float scale = (newDistance / startSpacing);
                  float[] matrixValues = new float[9];
                 imageMatrix2.getValues(matrixValues);
                  float currentScale = matrixValues[Matrix.MSCALE_X];
                  float testScale = scale * currentScale;
                  if (testScale > 9.5f) {
                    scale = 9.5f / currentScale;
                  } else if (testScale < 0.3f) {
                    scale = 0.3f / currentScale;
                  }
                  imageMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                }
              }
              break;
            case MotionEvent.ACTION_POINTER_DOWN:
              startSpacing = spacing(event);
              CollageState.matrixD.set(imageMatrix2);
             midPoint(midPoint, event);
              touchMode = 2;
              pointerCoords = new float[4];
              pointerCoords[0] = event.getX(0);
              pointerCoords[1] = event.getX(1);
              pointerCoords[2] = event.getY(0);
              pointerCoords[3] = event.getY(1);
              break;
          }
       image.setImageMatrix(imageMatrix2);
          if (!onTouchResult) {
            return multiTouchHandled;
          }
          return onTouchResult;
        }
      });


    frame3.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
          // Frame 3 repeats frame 1's handling with gestureDetector3, imageMatrix3, matrix3Saved
          // and the baseline in CollageState.matrixE.
          activeFrame = 3;
          ImageView image = (ImageView) view;
          keepLastEvent(event);
          boolean multiTouchHandled = scaleDetector.onTouchEvent(image, event);
          boolean onTouchResult = scaleDetector.isInProgress();
          if (!onTouchResult) {
            onTouchResult = gestureDetector3.onTouchEvent(event);
          }

          if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
            TextActivity.homeContainer.deselect();
          }
          if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
            StickersAct.stickerEditor.deselect();
          }

          switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
              if (!matrix3Saved) {
                Matrix photoMatrix = frame3.getImageMatrix();
              imageMatrix3.set(photoMatrix);
                frame3.setScaleType(ImageView.ScaleType.MATRIX);

                matrix3Saved = true;
              }
              HomeActivity.gridIndex = 2;
            // Baseline for frame 3's pan, also reset at ACTION_POINTER_DOWN before a pinch.
            CollageState.matrixE.set(imageMatrix3);
              startPoint.set(event.getX(), event.getY());
              touchMode = 1;
              pointerCoords = null;
              break;
            case MotionEvent.ACTION_POINTER_UP:
              touchMode = 0;
              pointerCoords = null;
              break;
            case MotionEvent.ACTION_MOVE:
              if (touchMode == 1 && image.getDrawable() != null) {
                imageMatrix3.set(CollageState.matrixE);
              imageMatrix3.getValues(matrixValues);
                imageX = matrixValues[Matrix.MTRANS_X];
              imageY = matrixValues[Matrix.MTRANS_Y];
                imageWidth = matrixValues[Matrix.MSCALE_X]
                        * image.getDrawable().getIntrinsicWidth();
                imageHeight = matrixValues[Matrix.MSCALE_Y]
                        * image.getDrawable().getIntrinsicHeight();
                translateX = event.getX() - startPoint.x;
                translateY = event.getY() - startPoint.y;
                if ((imageX) + translateX > 0) {
                  translateX = -imageX;
                }
                if (imageX + translateX + imageWidth < image.getWidth()) {
                  translateX = image.getWidth() - imageX - imageWidth;
                }
                if (imageY + translateY > 0) {
                  translateY = -imageY;
                }
                if (imageY + translateY + imageHeight < image.getHeight()) {
                  translateY = image.getHeight() - imageY - imageHeight;
                }
              imageMatrix3.postTranslate(translateX, translateY);
              } else if (touchMode == 2
                      && event.getPointerCount() == 2) {
                float newDistance = spacing(event);
                if (newDistance > 10f) {
                  imageMatrix3.set(CollageState.matrixE);
                  float scale = (newDistance / startSpacing);
                  float[] matrixValues = new float[9];
                 imageMatrix3.getValues(matrixValues);
                  float currentScale = matrixValues[Matrix.MSCALE_X];
                  float testScale = scale * currentScale;
                  if (testScale > 9.5f) {
                    scale = 9.5f / currentScale;
                  } else if (testScale < 0.3f) {
                    scale = 0.3f / currentScale;
                  }
                 imageMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                }
              }
              break;
            case MotionEvent.ACTION_POINTER_DOWN:
              startSpacing = spacing(event);
              CollageState.matrixE.set(imageMatrix3);
             midPoint(midPoint, event);
              touchMode = 2;
              pointerCoords = new float[4];
              pointerCoords[0] = event.getX(0);
              pointerCoords[1] = event.getX(1);
              pointerCoords[2] = event.getY(0);
              pointerCoords[3] = event.getY(1);
              break;
          }
          image.setImageMatrix(imageMatrix3);
          if (!onTouchResult) {
            return multiTouchHandled;
          }
          return onTouchResult;
        }
      });


    frame4.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
          // Frame 4 repeats the same handling with gestureDetector4, imageMatrix4, matrix4Saved
          // and the baseline in CollageState.matrixF.
          activeFrame = 4;
          ImageView image = (ImageView) view;
          keepLastEvent(event);
          boolean multiTouchHandled = scaleDetector.onTouchEvent(image, event);
          boolean onTouchResult = scaleDetector.isInProgress();
          if (!onTouchResult) {
            onTouchResult = gestureDetector4.onTouchEvent(event);
          }

          if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
            TextActivity.homeContainer.deselect();
          }
          if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
            StickersAct.stickerEditor.deselect();
          }

          switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
              if (!matrix4Saved) {
                Matrix photoMatrix = frame4.getImageMatrix();
              imageMatrix4.set(photoMatrix);
                frame4.setScaleType(ImageView.ScaleType.MATRIX);

                matrix4Saved = true;
              }
              HomeActivity.gridIndex = 2;
            CollageState.matrixF.set(imageMatrix4);
              startPoint.set(event.getX(), event.getY());
              touchMode = 1;
              pointerCoords = null;
              break;
            case MotionEvent.ACTION_POINTER_UP:
              touchMode = 0;
              pointerCoords = null;
              break;
            case MotionEvent.ACTION_MOVE:
              if (touchMode == 1 && image.getDrawable() != null) {
                imageMatrix4.set(CollageState.matrixF);
              imageMatrix4.getValues(matrixValues);
                imageX = matrixValues[Matrix.MTRANS_X];
              imageY = matrixValues[Matrix.MTRANS_Y];
                imageWidth = matrixValues[Matrix.MSCALE_X]
                        * image.getDrawable().getIntrinsicWidth();
                imageHeight = matrixValues[Matrix.MSCALE_Y]
                        * image.getDrawable().getIntrinsicHeight();
                translateX = event.getX() - startPoint.x;
                translateY = event.getY() - startPoint.y;
                if ((imageX) + translateX > 0) {
                  translateX = -imageX;
                }
                if (imageX + translateX + imageWidth < image.getWidth()) {
                  translateX = image.getWidth() - imageX - imageWidth;
                }
                if (imageY + translateY > 0) {
                  translateY = -imageY;
                }
                if (imageY + translateY + imageHeight < image.getHeight()) {
                  translateY = image.getHeight() - imageY - imageHeight;
                }
              imageMatrix4.postTranslate(translateX, translateY);
              } else if (touchMode == 2
                      && event.getPointerCount() == 2) {
                float newDistance = spacing(event);
                if (newDistance > 10f) {
                  imageMatrix4.set(CollageState.matrixF);
                  float scale = (newDistance / startSpacing);
                  float[] matrixValues = new float[9];
                 imageMatrix4.getValues(matrixValues);
                  float currentScale = matrixValues[Matrix.MSCALE_X];
                  float testScale = scale * currentScale;
                  if (testScale > 9.5f) {
                    scale = 9.5f / currentScale;
                  } else if (testScale < 0.3f) {
                    scale = 0.3f / currentScale;
                  }
                 imageMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                }
              }
              break;
            case MotionEvent.ACTION_POINTER_DOWN:
              startSpacing = spacing(event);
              CollageState.matrixF.set(imageMatrix4);
             midPoint(midPoint, event);
              touchMode = 2;
              pointerCoords = new float[4];
              pointerCoords[0] = event.getX(0);
              pointerCoords[1] = event.getX(1);
              pointerCoords[2] = event.getY(0);
              pointerCoords[3] = event.getY(1);
              break;
          }
       image.setImageMatrix(imageMatrix4);
          if (!onTouchResult) {
            return multiTouchHandled;
          }
          return onTouchResult;
        }
      });

        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Frame 5 repeats the same handling with gestureDetector5, imageMatrix5,
                // matrix5Saved and the baseline in CollageState.matrixG.
                activeFrame = 5;
                ImageView image = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image, event);
                boolean onTouchResult = scaleDetector.isInProgress();
                if (!onTouchResult) {
                    onTouchResult = gestureDetector5.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrix5Saved) {
                            Matrix photoMatrix = frame5.getImageMatrix();
                            imageMatrix5.set(photoMatrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);

                            matrix5Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(imageMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && image.getDrawable() != null) {
                            imageMatrix5.set(CollageState.matrixG);
                            imageMatrix5.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * image.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * image.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if ((imageX) + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < image.getWidth()) {
                                translateX = image.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < image.getHeight()) {
                                translateY = image.getHeight() - imageY - imageHeight;
                            }
                            imageMatrix5.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                imageMatrix5.set(CollageState.matrixG);
                                float scale = (newDistance / startSpacing);
                                float[] matrixValues = new float[9];
                                imageMatrix5.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (testScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                imageMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(imageMatrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                }
                image.setImageMatrix(imageMatrix5);
                if (!onTouchResult) {
                    return multiTouchHandled;
                }
                return onTouchResult;
            }
        });


        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Frame 6 repeats the same handling with gestureDetector6, imageMatrix6,
                // matrix6Saved and the baseline in CollageState.matrixH.
                activeFrame = 6;
                ImageView image = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image, event);
                boolean onTouchResult = scaleDetector.isInProgress();
                if (!onTouchResult) {
                    onTouchResult = gestureDetector6.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrix6Saved) {
                            Matrix photoMatrix = frame6.getImageMatrix();
                            imageMatrix6.set(photoMatrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);

                            matrix6Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(imageMatrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && image.getDrawable() != null) {
                            imageMatrix6.set(CollageState.matrixH);
                            imageMatrix6.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * image.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * image.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if ((imageX) + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < image.getWidth()) {
                                translateX = image.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < image.getHeight()) {
                                translateY = image.getHeight() - imageY - imageHeight;
                            }
                            imageMatrix6.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                imageMatrix6.set(CollageState.matrixH);
                                float scale = (newDistance / startSpacing);
                                float[] matrixValues = new float[9];
                                imageMatrix6.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (testScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                imageMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(imageMatrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                }
                image.setImageMatrix(imageMatrix6);
                if (!onTouchResult) {
                    return multiTouchHandled;
                }
                return onTouchResult;
            }
        });

        frame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Frame 7 repeats the same handling with gestureDetector7, imageMatrix7,
                // matrix7Saved and the baseline in CollageState.matrixI.
                activeFrame = 7;
                ImageView image = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image, event);
                boolean onTouchResult = scaleDetector.isInProgress();
                if (!onTouchResult) {
                    onTouchResult = gestureDetector7.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrix7Saved) {
                            Matrix photoMatrix = frame7.getImageMatrix();
                            imageMatrix7.set(photoMatrix);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);

                            matrix7Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(imageMatrix7);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && image.getDrawable() != null) {
                            imageMatrix7.set(CollageState.matrixI);
                            imageMatrix7.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * image.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * image.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if ((imageX) + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < image.getWidth()) {
                                translateX = image.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < image.getHeight()) {
                                translateY = image.getHeight() - imageY - imageHeight;
                            }
                            imageMatrix7.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                imageMatrix7.set(CollageState.matrixI);
                                float scale = (newDistance / startSpacing);
                                float[] matrixValues = new float[9];
                                imageMatrix7.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (testScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                imageMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixI.set(imageMatrix7);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                }
                image.setImageMatrix(imageMatrix7);
                if (!onTouchResult) {
                    return multiTouchHandled;
                }
                return onTouchResult;
            }
        });

        // Drop handler for frame 1, attached to cornerImageView1. It highlights the corner view
        // while a drag hovers over it, swaps photos on drop, and resets frame 1's matrix handling
        // when the drag ends. It returns true for every action, including the start of a drag, so
        // this view keeps receiving events for the whole drag.
        frame1DragListener = new View.OnDragListener() {

      @Override
      public boolean onDrag(View v, DragEvent event) {

        int dragEvent = event.getAction();
        // The highlight drawable is loaded again on every drag event, not only when the drag
        // enters.
        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

        switch (dragEvent) {

          // The highlight goes on the corner view v that received the event, not on frame 1.
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(defaultBackground);
            break;
          case DragEvent.ACTION_DROP:
            // Dropped, reassign Views
            ImageView target1 = frame1;
            // The local state is the frame that onLongPress passed to startDrag. The two frames
            // swap drawables, so dragging frame 3 onto frame 1 puts frame 1's photo in frame 3 and
            // the reverse. Dropping a frame onto itself swaps its drawable with itself and nothing
            // changes.
            ImageView source1 = (ImageView) event.getLocalState();
            Drawable drawable1 = target1.getDrawable();
            Drawable sourceDrawable1 = source1.getDrawable();
            source1.setImageDrawable(drawable1);
            target1.setImageDrawable(sourceDrawable1);
            break;
          // Every view that accepted the drag receives ACTION_DRAG_ENDED, and these listeners
          // accept all drags, so each frame goes back to CENTER_CROP and clears its saved flag.
          // The swapped photos then reappear cropped to fit, and the next touch captures a new
          // matrix.
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(defaultBackground);
            frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            matrix1Saved = false;
            break;
        }
        return true;
      }
    };


    // Same drop behaviour for frame 2, attached to cornerImageView2.
    frame2DragListener = new View.OnDragListener() {

      @Override
      public boolean onDrag(View v, DragEvent event) {
        int dragEvent = event.getAction();
        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

        switch (dragEvent) {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(defaultBackground);
            break;
          case DragEvent.ACTION_DROP:
            // Dropped, reassign Views
            ImageView target = frame2;
            ImageView source = (ImageView) event.getLocalState();
            Drawable drawable = target.getDrawable();
            Drawable sourceDrawable = source.getDrawable();
            source.setImageDrawable(drawable);
            target.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(defaultBackground);
            frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            matrix2Saved = false;
            break;
        }
        return true;
      }
    };


    // Same drop behaviour for frame 3, attached to cornerImageView3.
    frame3DragListener = new View.OnDragListener() {

      @Override
      public boolean onDrag(View v, DragEvent event) {
        int dragEvent = event.getAction();
        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

        switch (dragEvent) {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(defaultBackground);
            break;
          case DragEvent.ACTION_DROP:
            // Dropped, reassign Views
            ImageView target = frame3;
            ImageView source = (ImageView) event.getLocalState();
            Drawable drawable = target.getDrawable();
            Drawable sourceDrawable = source.getDrawable();
            source.setImageDrawable(drawable);
            target.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(defaultBackground);
            frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            matrix3Saved = false;
            break;
        }
        return true;
      }
    };


    // Same drop behaviour for frame 4, attached to cornerImageView4.
    frame4DragListener = new View.OnDragListener() {

      @Override
      public boolean onDrag(View v, DragEvent event) {
        int dragEvent = event.getAction();
        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

        switch (dragEvent) {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(defaultBackground);
            break;
          case DragEvent.ACTION_DROP:
            // Dropped, reassign Views
            ImageView target = frame4;
            ImageView source = (ImageView) event.getLocalState();
            Drawable drawable = target.getDrawable();
            Drawable sourceDrawable = source.getDrawable();
            source.setImageDrawable(drawable);
            target.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(defaultBackground);
            frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
            matrix4Saved = false;
            break;
        }
        return true;
      }
    };


        // Same drop behaviour for frame 5, attached to cornerImageView5.
        frame5DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Views
                        ImageView target = frame5;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable drawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(drawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix5Saved = false;
                        break;
                }
                return true;
            }
        };

        // Same drop behaviour for frame 6, attached to cornerImageView6.
        frame6DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Views
                        ImageView target = frame6;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable drawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(drawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix6Saved = false;
                        break;
                }
                return true;
            }
        };

        // Same drop behaviour for frame 7, attached to cornerImageView7.
        frame7DragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Views
                        ImageView target = frame7;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable drawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(drawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix7Saved = false;
                        break;
                }
                return true;
            }
        };


    // Drops are taken by the corner views, each of which passes them to the frame with its number.
    // The frames themselves get no drag listener here.
    cornerImageView1.setOnDragListener(frame1DragListener);
    cornerImageView2.setOnDragListener(frame2DragListener);
    cornerImageView3.setOnDragListener(frame3DragListener);
    cornerImageView4.setOnDragListener(frame4DragListener);
    cornerImageView5.setOnDragListener(frame5DragListener);
    cornerImageView6.setOnDragListener(frame6DragListener);
    cornerImageView7.setOnDragListener(frame7DragListener);


        return view;
  }


    @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // For each frame, a set flag selects the alternate slot bitmap. Otherwise the regular slot is
    // used if it is not null, and if both fail the frame keeps whatever the layout gave it. This
    // runs after onCreateView, so all frames already exist.
    if (FlagState.flagA == true) {
      frame1.setImageBitmap(CollageState.bitmapSlotN);
    } else if (CollageState.bitmapSlotA != null) {
      frame1.setImageBitmap(CollageState.bitmapSlotA);
    }

    if (FlagState.flagB == true) {
      frame2.setImageBitmap(CollageState.bitmapSlotO);
    } else if (CollageState.bitmapSlotBLower != null) {
      frame2.setImageBitmap(CollageState.bitmapSlotBLower);
    }

    if (FlagState.flagC == true) {
      frame3.setImageBitmap(CollageState.bitmapSlotP);
    } else if (CollageState.bitmapSlotC != null) {
      frame3.setImageBitmap(CollageState.bitmapSlotC);
    }

    if (FlagState.flagD == true) {
      frame4.setImageBitmap(CollageState.bitmapSlotQ);
    } else if (CollageState.bitmapSlotD != null) {
      frame4.setImageBitmap(CollageState.bitmapSlotD);
    }

        if (FlagState.flagE == true) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }

        // Frames 6 and 7 are tested against FlagState.flagE, choosing bitmapSlotS or bitmapSlotT
        // when it is set, and otherwise bitmapSlotF or bitmapSlotG if those are not null.
        if (FlagState.flagE == true) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }

        if (FlagState.flagE == true) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
    }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The static views and listeners would otherwise keep this fragment and its layout reachable
    // after it is destroyed. The anonymous listeners hold a reference to the fragment that created
    // them.
    cornerImageView1 = cornerImageView2 = cornerImageView3 = cornerImageView4 = null;
    cornerImageView5 = cornerImageView6 = cornerImageView7 = null;
    frame1DragListener = frame2DragListener = frame3DragListener = frame4DragListener = null;
    frame5DragListener = frame6DragListener = frame7DragListener = null;
    // Only a request to the VM to collect garbage; it does not guarantee that collection happens.
    System.gc();

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // request codes 1..7 correspond to frames 1..7
    switch (requestCode) {
        // Request codes 1 to 7 match frames 1 to 7. When the activity result is OK and the
        // matching slot (bitmapSlotA, bitmapSlotBLower, bitmapSlotC to bitmapSlotG) is not null,
        // that frame shows the bitmap; otherwise the frame is left unchanged.
        case 1:
        if (resultCode == Activity.RESULT_OK) {
          if (CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
          }
        }
        break;
      case 2:
        if (resultCode == Activity.RESULT_OK) {
          if (CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
          }
        }
        break;


      case 3:
        if (resultCode == Activity.RESULT_OK) {
          if (CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
          }
        }
        break;
      case 4:
        if (resultCode == Activity.RESULT_OK) {
          if (CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
          }
        }
        break;

        case 5:
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
            break;
        case 6:
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
            break;
        case 7:
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotG != null) {
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
                }
            }
            break;
    }
  }

  /**
   * Returning false here does not stop the GestureDetector from scheduling the long press that
   * onLongPress handles.
   */
  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {

    // Starts a drag only for the active frame, and only when the last recorded event had one
    // finger down, so holding still during a pinch does not begin a drag. Each branch passes the
    // frame itself as local state for the drop handlers to read.
    if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
      // The clip data carries empty text. The frame to swap reaches the drop handler through the
      // local-state argument of startDrag, not through the clip.
      ClipData data = ClipData.newPlainText("", "");
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
      frame1.startDrag(data, shadowBuilder, frame1, 0);
      frame1.setVisibility(View.VISIBLE);
      // Passes the press on to the frame's own onLongPress after the drag has started.
      frame1.onLongPress(e);
    } else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
      ClipData data = ClipData.newPlainText("", "");
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
      frame2.startDrag(data, shadowBuilder, frame2, 0);
      frame2.setVisibility(View.VISIBLE);
      frame2.onLongPress(e);
    } else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
      ClipData data = ClipData.newPlainText("", "");
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
      frame3.startDrag(data, shadowBuilder, frame3, 0);
      frame3.setVisibility(View.VISIBLE);
      frame3.onLongPress(e);
    } else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {
      ClipData data = ClipData.newPlainText("", "");
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
      frame4.startDrag(data, shadowBuilder, frame4, 0);
      frame4.setVisibility(View.VISIBLE);
      frame4.onLongPress(e);
    } else if (activeFrame == 5 && lastEvent.getPointerCount() == 1) {
      ClipData data = ClipData.newPlainText("", "");
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
      frame5.startDrag(data, shadowBuilder, frame5, 0);
      frame5.setVisibility(View.VISIBLE);
      frame5.onLongPress(e);
    }else if (activeFrame == 6 && lastEvent.getPointerCount() == 1) {
      ClipData data = ClipData.newPlainText("", "");
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
      frame6.startDrag(data, shadowBuilder, frame6, 0);
      frame6.setVisibility(View.VISIBLE);
      frame6.onLongPress(e);
    }else if (activeFrame == 7 && lastEvent.getPointerCount() == 1) {
      ClipData data = ClipData.newPlainText("", "");
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
      frame7.startDrag(data, shadowBuilder, frame7, 0);
      frame7.setVisibility(View.VISIBLE);
      frame7.onLongPress(e);
    }
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  /**
   * Straight-line distance between the first two pointers. Example: (0,0) and (30,40) give
   * sqrt(900 + 1600) = 50. The event must have at least two pointers.
   */
  private float spacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

  /**
   * Writes the average of the first two pointers into the given point, without allocating.
   * Example: (10,20) and (30,60) give (20,40).
   */
  private void midPoint(PointF point, MotionEvent event) {
    float x = event.getX(0) + event.getX(1);
    float y = event.getY(0) + event.getY(1);
    point.set(x / 2, y / 2);
  }

  /**
   * MotionEvent.obtain makes a copy, because the event passed to onTouch may be reused by the
   * framework after the listener returns. The previous copy is recycled first so the copies do not
   * pile up.
   */
  private void keepLastEvent(MotionEvent event) {
    if (lastEvent != null) {
      lastEvent.recycle();
    }
    lastEvent = MotionEvent.obtain(event);
  }

  /**
   * Listener for the shared multi-touch detector. It tracks the focus point and the span vector
   * from the start of a gesture and derives scale, rotation and translation from them.
   */
  private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
  /**
   * Holds the span vector from the start of the gesture, so later vectors can be compared with it
   * to get the rotation angle.
   */
  private AngleTracker rotationTracker = new AngleTracker();
    // Focus point of the touch points when the gesture began
    private float lastX, lastY;
    // Characteristics of the transformation
    public boolean rotationEnabled = true;
    /**
     * Switches that each turn one part of the transform off; a disabled part is reported as
     * identity, meaning scale 1 or a delta of 0.
     */
    public boolean translateEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * Scale bounds copied into each TransformState.
     */
    public float minScaleFactor = 0.1f;
    public float maxScaleFactor = 10.0f;
    @Override
    public boolean onScaleBegin(View view, MultiTouchDetector detector) {
      lastX = detector.getFocusX();
      lastY = detector.getFocusY();
      // Set to keep track of the angle difference
     rotationTracker.set(detector.getCurrentSpanVector());
      return true;
    }
    @Override
    public boolean onScale(View view, MultiTouchDetector detector) {
      TransformState state = new TransformState();
      state.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
      state.rotationDelta = rotationEnabled ?
              AngleTracker.getAngle(rotationTracker, detector.getCurrentSpanVector()): 0.0f;
      state.dx = translateEnabled ? detector.getFocusX() - lastX : 0.0f;
      state.dy = translateEnabled ? detector.getFocusY() - lastY : 0.0f;
      state.pivotX = lastX;
      state.pivotY = lastY;
      state.minScale = minScaleFactor;
      state.maxScale = maxScaleFactor;
      return false;
    }
  }
/**
 * Value holder for one multi-touch step: translation, scale factor, rotation delta, pivot, and the
 * scale bounds.
 */
private class TransformState {
    /** Translation dx, dy, */
    public float dx, dy;
    /** Scale factor */
    public float scaleFactor;
    /** Delta rotation angle */
    public float rotationDelta;
    /** Pivot point */
    public float pivotX, pivotY;
    /** Minimum and maximum values to constrain scale factor */
    public float minScale, maxScale;
  }
}

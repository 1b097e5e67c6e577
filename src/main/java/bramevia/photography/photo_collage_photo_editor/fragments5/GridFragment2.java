/*
 * Builds a seven-cell photo layout where the user can pan, pinch-zoom and swap the pictures in its
 * cells. onCreateView finds and wires the frames, corner views and listeners, so it must run
 * before onActivityCreated and onActivityResult, which copy bitmaps from CollageState into the
 * frames. A touch copies a frame's matrix into a CollageState matrix, and each later move rebuilds
 * the frame matrix from that copy plus the finger offset. A long press starts a drag that carries
 * the pressed frame, and drag listeners on the corner views swap drawables on drop. All seven
 * frames share the touch fields such as touchStart, touchMode and pinchMidpoint.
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
 * Implements GestureDetector.OnGestureListener so the seven GestureDetectors can report back to
 * the fragment. onLongPress is the one callback with behaviour. onDown, onFling, onScroll and
 * onSingleTapUp return false, and onShowPress is empty. The fragment therefore uses the detectors
 * only to time long presses, and its own touch listeners handle panning and pinching.
 */
public class GridFragment2 extends Fragment implements GestureDetector.OnGestureListener {

      /**
       * One flag per frame, set on the first ACTION_DOWN after the frame's current image matrix
       * has been copied and the frame has been switched to MATRIX scale type. A drag listener
       * clears its frame's flag on ACTION_DRAG_ENDED after putting the frame back to CENTER_CROP,
       * so the next touch copies the freshly computed crop matrix again.
       */
      private boolean matrixSaved1;
      private boolean matrixSaved2;
      private boolean matrixSaved3;
      private boolean matrixSaved4;
      private boolean matrixSaved5;


      private boolean matrixSaved7;
      private boolean matrixSaved6;
      /**
       * Static so other classes can reach them without a reference to this fragment. They are
       * created in onCreateView, attached to the corner views, and set back to null in onDestroy.
       */
      public static View.OnDragListener frameDragListener2;
       public static View.OnDragListener frameDragListener1;
       public static View.OnDragListener frameDragListener3;
       public static View.OnDragListener frameDragListener4;
      public static View.OnDragListener frameDragListener5;
      public static View.OnDragListener frameDragListener6;
      public static View.OnDragListener frameDragListener7;

      /**
       * Static references to the seven corner images found in onCreateView. Each one receives the
       * drag listener with the same number and is cleared in onDestroy.
       */
      public static ImageView cornerView1;
      public static ImageView cornerView2;
      public static ImageView cornerView3;
      public static ImageView cornerView4;
      public static ImageView cornerView5;
      public static ImageView cornerView6;
      public static ImageView cornerView7;
      /**
       * Number, 1 to 7, of the frame whose touch listener ran last. onLongPress reads it to choose
       * which frame starts a drag, because all seven GestureDetectors report to the same callback.
       */
      int touchedFrame;

      /**
       * One detector per frame, all using this fragment as listener. Each touch listener feeds
       * only its own detector, so a long-press timer runs only for the frame being touched.
       */
      private GestureDetector gestureDetector1;
      private GestureDetector gestureDetector2;

      private GestureDetector gestureDetector3;
      private GestureDetector gestureDetector4;
      private GestureDetector gestureDetector5;
      private GestureDetector gestureDetector6;
      private GestureDetector gestureDetector7;
      /**
       * The seven picture cells. The touch listeners cast them to ImageView and change their image
       * matrix, and the drop handlers swap their drawables.
       */
      ZoomableRelativeLayout frameView1;
      ZoomableRelativeLayout frameView2;
      ZoomableRelativeLayout frameView3;
      ZoomableRelativeLayout frameView4;
      ZoomableRelativeLayout frameView5;
      ZoomableRelativeLayout frameView6;
      ZoomableRelativeLayout frameView7;


      /**
       * Layout parameters built in onCreateView, each filling its parent with a margin of
       * CollageState.maxCount on all four sides. The first seven are applied to the seven frames.
       */
      RelativeLayout.LayoutParams frameParams1 = null;
      RelativeLayout.LayoutParams frameParams2 = null;
      RelativeLayout.LayoutParams frameParams3 = null;
      RelativeLayout.LayoutParams frameParams4 = null;
      RelativeLayout.LayoutParams frameParams5 = null;
      RelativeLayout.LayoutParams frameParams6 = null;
      RelativeLayout.LayoutParams frameParams7 = null;
      RelativeLayout.LayoutParams frameParams8 = null;

      /**
       * A single detector for the whole fragment. Every frame's touch listener passes its events
       * to it, and while it reports a gesture in progress the frame's GestureDetector is skipped.
       */
      private MultiTouchDetector scaleDetector;
      /**
       * Scratch array of nine values that the pan branch reuses on each move to read translation
       * and scale out of the frame matrix without allocating.
       */
      private float[] matrixValues = new float[9];
      /**
       * Translation of the image's left and top edges inside the frame, read from the frame's
       * matrix copy at the start of a pan step.
       */
      float offsetX = 0;
      float offsetY = 0;
      /**
       * Displayed size of the drawable, equal to the matrix scale times the intrinsic size. For
       * example, a 1000 px wide image at scale 0.6 is 600 px wide on screen.
       */
      float scaledWidth = 0;
      float scaledHeight = 0;

      /**
       * Gesture phase shared by all frames. 0 is idle and is set on ACTION_POINTER_UP, 1 is a
       * one-finger pan started on ACTION_DOWN, and 2 is a two-finger pinch started on
       * ACTION_POINTER_DOWN.
       */
      int touchMode = 0;
      float pendingScale = 0;
      // For Drag
      PointF touchStart = new PointF();
      // For zoom
      PointF pinchMidpoint = new PointF();


      //used for getting distance when doing a pinch zoom
      float pinchStartDistance = 1.0f;
      /**
       * Raw coordinates of the two pointers taken when a pinch begins, stored as x0, x1, y0, y1.
       * Set back to null when a new touch starts or a pointer lifts.
       */
      float[] pointerCoords = null;
      // last touch event, checked on long press
      MotionEvent lastEvent;
      float lastDistance = 0;
      // TRANSFORMATION VARIABLES
      // translation in x and y axis
      private float translateX;
      /**
       * Pan offsets for the current move, measured from touchStart and then clamped so the image
       * edges stay outside or on the frame edges.
       */
      private float translateY;
      /**
       * Background put back on a corner view when a drag leaves it or ends.
       */
      private Drawable defaultBackground;
      /**
       * Working matrix for each frame. It is rebuilt on every move from the matching CollageState
       * matrix (matrixC for frame 1 up to matrixI for frame 7) and then set as the frame's image
       * matrix.
       */
      private Matrix frameMatrix1 = new Matrix();
      private Matrix frameMatrix2 = new Matrix();
      private Matrix frameMatrix3 = new Matrix();
      private Matrix frameMatrix4 = new Matrix();
      private Matrix frameMatrix5 = new Matrix();
      private Matrix frameMatrix6 = new Matrix();
      private Matrix frameMatrix7 = new Matrix();
      /**
       * Root area that shows either the plain colour or the bitmap chosen in CollageState behind
       * the frames.
       */
      private LinearLayout backgroundLayout;


      /**
       * Straight-line distance between pointer 0 and pointer 1, so the event must hold at least
       * two pointers. For example, (100,100) and (130,140) give dx -30 and dy -40, so the result
       * is 50. Callers use it only on ACTION_POINTER_DOWN or when the pointer count is exactly 2.
       */
      private float spacing(MotionEvent event) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt((double) (dx * dx + dy * dy));
      }

      /**
       * Writes the point halfway between the first two pointers into mid, reusing the caller's
       * PointF instead of allocating one. For example, (100,200) and (300,400) give (200,300),
       * which then becomes the fixed point of the pinch scale.
       */
      private void midPoint(PointF mid, MotionEvent e) {
            float sumX = e.getX(0) + e.getX(1);
            float sumY = e.getY(0) + e.getY(1);
            mid.set(sumX / 2, sumY / 2);
      }

      /**
       * Keeps a private copy of the latest event, because the framework may reuse the object it
       * passes in. The earlier copy is recycled first so obtained events are returned to the pool.
       * onLongPress reads this copy to check that only one finger was down.
       */
      private void keepLastEvent(MotionEvent event) {
            if (lastEvent != null) {
                  lastEvent.recycle();
            }
            lastEvent = MotionEvent.obtain(event);
      }

      /**
       * Loads the starting picture of each frame once the activity exists. For each frame a set
       * FlagState flag selects the alternate CollageState bitmap without a null check. Otherwise
       * the regular slot bitmap is used if it is not null, and when neither applies the frame is
       * left unchanged.
       */
      @Override
      public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            if (FlagState.flagA) {

                  frameView1.setImageBitmap(CollageState.bitmapSlotN);

            } else if (CollageState.bitmapSlotA != null) {

                  frameView1.setImageBitmap(CollageState.bitmapSlotA);
            }


            // Frame 2 follows FlagState.flagB and falls back to CollageState.bitmapSlotBLower.
            if (FlagState.flagB) {

                  frameView2.setImageBitmap(CollageState.bitmapSlotO);

            } else if (CollageState.bitmapSlotBLower != null) {

                  frameView2.setImageBitmap(CollageState.bitmapSlotBLower);
            }


            if (FlagState.flagC) {

                  frameView3.setImageBitmap(CollageState.bitmapSlotP);

            } else if (CollageState.bitmapSlotC != null) {

                  frameView3.setImageBitmap(CollageState.bitmapSlotC);

            }
            // Frame 4 follows FlagState.flagD, using bitmapSlotQ when set and bitmapSlotD
            // otherwise.
            if (FlagState.flagD) {

                  frameView4.setImageBitmap(CollageState.bitmapSlotQ);
            } else if (CollageState.bitmapSlotD != null) {
                  frameView4.setImageBitmap(CollageState.bitmapSlotD);
            }


            if (FlagState.flagE) {

                  frameView5.setImageBitmap(CollageState.bitmapSlotR);

            } else if (CollageState.bitmapSlotE != null) {

                  frameView5.setImageBitmap(CollageState.bitmapSlotE);
            }
            // Frame 6 also checks FlagState.flagE, the same flag used for frame 5, choosing
            // bitmapSlotS when it is set and bitmapSlotF otherwise.
            if (FlagState.flagE) {

                  frameView6.setImageBitmap(CollageState.bitmapSlotS);

            } else if (CollageState.bitmapSlotF != null) {

                  frameView6.setImageBitmap(CollageState.bitmapSlotF);
            }
            // Frame 7 likewise follows FlagState.flagE, with bitmapSlotT when set and bitmapSlotG
            // as fallback.
            if (FlagState.flagE) {

                  frameView7.setImageBitmap(CollageState.bitmapSlotT);

            } else if (CollageState.bitmapSlotG != null) {

                  frameView7.setImageBitmap(CollageState.bitmapSlotG);

            } else {
                  return;
            }
      }

      /**
       * Refreshes one frame after another screen returns. Request codes 1 to 7 map to frames 1 to
       * 7, and the frame is updated only for RESULT_OK with a non-null CollageState slot bitmap. A
       * cancelled result or a missing bitmap leaves the current picture in place.
       */
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null

                  ) {
                  frameView1.setImageBitmap(CollageState.bitmapSlotA);
            }
            if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null
                  ) {
                  frameView2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
            if (requestCode == 3 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null

                  ) {
                  frameView3.setImageBitmap(CollageState.bitmapSlotC);

            }
            if (requestCode == 4 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
                  frameView4.setImageBitmap(CollageState.bitmapSlotD);
            }

            if (requestCode == 5 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {

                  frameView5.setImageBitmap(CollageState.bitmapSlotE);

            }
            if (requestCode == 6 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {

                  frameView6.setImageBitmap(CollageState.bitmapSlotF);

            }
            if (requestCode == 7 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {

                  frameView7.setImageBitmap(CollageState.bitmapSlotG);

            }

      }

      @Override
      public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
      }

      /**
       * Inflates the layout and sets up every view and listener this fragment uses, including all
       * seven touch listeners and all seven drag listeners. The later lifecycle callbacks and
       * onLongPress depend on the fields assigned here.
       */
      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Inflate the layout for this fragment

            View view = inflater.inflate(R.layout.seven9_fragment_layout, container, false);

            // / frame

            frameView1 = (ZoomableRelativeLayout) view
                  .findViewById(R.id.image_division2_firstframe_1);
            frameView2 =  (ZoomableRelativeLayout) view
                  .findViewById(R.id.image_division2_firstframe_2);
            frameView3 = (ZoomableRelativeLayout)  view
                  .findViewById(R.id.image_division2_firstframe_3);
            frameView4 = (ZoomableRelativeLayout)  view
                  .findViewById(R.id.image_division2_firstframe_4);
            frameView5 = (ZoomableRelativeLayout)  view
                  .findViewById(R.id.image_division2_firstframe_5);
            frameView6 = (ZoomableRelativeLayout) view
                  .findViewById(R.id.image_division2_firstframe_6);
            frameView7 = (ZoomableRelativeLayout)  view
                  .findViewById(R.id.image_division2_firstframe_7);


            // center crop

            frameView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // CENTER_CROP lets the view compute a starting matrix that fills the cell. The first
            // ACTION_DOWN copies that matrix before switching the frame to MATRIX, so the picture
            // does not jump when the user starts to pan.
            frameView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameView5.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameView7.setScaleType(ImageView.ScaleType.CENTER_CROP);


            // corner circle

            cornerView1 = (ImageView) view
                  .findViewById(R.id.image_division2_secondframe_corner);
            // Corner views are looked up separately from the frames because the drag listeners are
            // attached to them, not to the frames.
            cornerView2 = (ImageView) view
                  .findViewById(R.id.image_division2_secondframe_corner1);

            cornerView3 = (ImageView) view
                  .findViewById(R.id.image_division2_secondframe_corner2);
            cornerView4 = (ImageView) view
                  .findViewById(R.id.image_division2_secondframe_corner3);

            cornerView5 = (ImageView) view
                  .findViewById(R.id.image_division2_secondframe_corner4);
            cornerView6 = (ImageView) view
                  .findViewById(R.id.image_division2_secondframe_corner5);


            cornerView7 = (ImageView) view
                  .findViewById(R.id.image_division2_secondframe_corner6);


            // The container whose background is painted below. A null CollageState.bitmapSlotX
            // selects the solid-colour branch.
            backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);


            // / apply background

            if (CollageState.bitmapSlotX == null) {

                  // CollageState.selectedIndex is passed straight to setBackgroundColor, so it is
                  // read as a packed ARGB colour int.
                  backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
            } else {

                  // View.setBackground exists from API 16, Jelly Bean, onward. Older devices take
                  // the deprecated setBackgroundDrawable path with the same BitmapDrawable.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));



                  } else {
                        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
                  }
            }

            // sizes

            frameParams1 = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,

                  RelativeLayout.LayoutParams.MATCH_PARENT);

            // Each frame gets its own params object. Sharing one instance would let a change made
            // for one frame change the others too.
            frameParams2 = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,

                  RelativeLayout.LayoutParams.MATCH_PARENT);
            frameParams3 = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,

                  RelativeLayout.LayoutParams.MATCH_PARENT);
            frameParams4 = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,

                  RelativeLayout.LayoutParams.MATCH_PARENT);
            frameParams5 = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,

                  RelativeLayout.LayoutParams.MATCH_PARENT);
            frameParams6 = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,

                  RelativeLayout.LayoutParams.MATCH_PARENT);

            frameParams7 = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,

                  RelativeLayout.LayoutParams.MATCH_PARENT);

            frameParams8 = new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,

                  RelativeLayout.LayoutParams.MATCH_PARENT);


            // position

            frameParams1.setMargins(CollageState.maxCount, CollageState.maxCount,

                  CollageState.maxCount, CollageState.maxCount);
            // A uniform margin of CollageState.maxCount on all sides leaves the same gap around
            // every cell. For example, a value of 8 insets each cell by 8 px on every edge.
            frameParams2.setMargins(CollageState.maxCount, CollageState.maxCount,

                  CollageState.maxCount, CollageState.maxCount);
            frameParams3.setMargins(CollageState.maxCount, CollageState.maxCount,

                  CollageState.maxCount, CollageState.maxCount);
            frameParams4.setMargins(CollageState.maxCount, CollageState.maxCount,

                  CollageState.maxCount, CollageState.maxCount);
            frameParams5.setMargins(CollageState.maxCount, CollageState.maxCount,

                  CollageState.maxCount, CollageState.maxCount);
            frameParams6.setMargins(CollageState.maxCount, CollageState.maxCount,

                  CollageState.maxCount, CollageState.maxCount);
            frameParams7.setMargins(CollageState.maxCount, CollageState.maxCount,

                  CollageState.maxCount, CollageState.maxCount);

            frameParams8.setMargins(CollageState.maxCount, CollageState.maxCount,

                  CollageState.maxCount, CollageState.maxCount);



            // set the layout params
            frameView1.setLayoutParams(frameParams1);
            // Applying the params here replaces the ones inflated from XML, so the margins above
            // are what take effect.
            frameView2.setLayoutParams(frameParams2);

            frameView3.setLayoutParams(frameParams3);
            frameView4.setLayoutParams(frameParams4);
            frameView5.setLayoutParams(frameParams5);
            frameView6.setLayoutParams(frameParams6);
            frameView7.setLayoutParams(frameParams7);


            // HomeActivity.zoomScale is applied to both axes of the wrapper, so the whole grid
            // scales evenly around the view's pivot.
            final LinearLayout zomLinear = (LinearLayout) view.findViewById(R.id.zoming);
            zomLinear.setScaleX(HomeActivity.zoomScale);
            zomLinear.setScaleY(HomeActivity.zoomScale);

            // The multi-touch detector is created before the touch listeners are attached, because
            // every listener calls it on its first event.
            this.scaleDetector = new MultiTouchDetector(
                  new ScaleListener());
            this.gestureDetector1 = new GestureDetector(this);
            this.gestureDetector2 = new GestureDetector(this);
            this.gestureDetector3 = new GestureDetector(this);
            this.gestureDetector4 = new GestureDetector(this);
            this.gestureDetector5 = new GestureDetector(this);
            this.gestureDetector6 = new GestureDetector(this);
            this.gestureDetector7 = new GestureDetector(this);


            // Frame 1 pan-and-pinch handler. Frames 2 to 7 repeat the same steps with their own
            // matrix, saved flag, detector and CollageState matrix. Each move rebuilds the frame
            // matrix from the copy taken on ACTION_DOWN or ACTION_POINTER_DOWN, so finger offsets
            // are measured from the gesture start and do not add up across events.
            frameView1.setOnTouchListener(new View.OnTouchListener() {

                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                        // Recorded before anything else so that a long press fired from inside
                        // gestureDetector1.onTouchEvent already sees this frame as the touched
                        // one.
                        touchedFrame = 1;
                        ImageView view = (ImageView) v;
                        // Stored before the detectors run, because onLongPress reads
                        // lastEvent.getPointerCount().
                        keepLastEvent(event);

                        // Handle pinch zooms
                        boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                        // Let the gesture detector inspect all events.
                        boolean handled = scaleDetector.isInProgress();
                        // The GestureDetector sees the event only when no multi-touch gesture is
                        // in progress, so a long press is not started in the middle of a pinch.
                        if (!handled) {
                              handled = gestureDetector1.onTouchEvent(event);
                        }

                        // Touching a frame while the text editor is in mode 3 deselects the
                        // current text item, so only one kind of element looks selected at a time.
                        if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {

                              TextActivity.homeContainer.deselect();

                        }
                        if (StickersAct.stickerMode == 3 & StickersAct.stickerEditor != null) {
                              StickersAct.stickerEditor.deselect();
                        }

                        // Masking removes the pointer index bits, so a second finger reports plain
                        // ACTION_POINTER_DOWN or ACTION_POINTER_UP and matches the cases below.
                        switch (event.getAction() & MotionEvent.ACTION_MASK
                              ) {
                              case MotionEvent.ACTION_DOWN:
                                    // Done once per CENTER_CROP period. The view's computed crop
                                    // matrix is copied into frameMatrix1 and the type is switched
                                    // to MATRIX so that setImageMatrix takes effect. Copying after
                                    // the switch would capture a matrix that no longer reflects
                                    // the crop.
                                    if (!matrixSaved1) {

                                          frameMatrix1.set(frameView1.getImageMatrix());

                                          frameView1
                                                .setScaleType(ImageView.ScaleType.MATRIX);
                                          matrixSaved1 = true;
                                    }

                                    // Tells HomeActivity which grid cell was touched last. Frame 1
                                    // writes 1, and the other frames in this file write 2.
                                    HomeActivity.gridIndex = 1;
                                    // The start-of-gesture copy. Every ACTION_MOVE in pan mode
                                    // resets frameMatrix1 to matrixC before adding the total
                                    // finger offset from touchStart.
                                    CollageState.matrixC.set(frameMatrix1);
                                    touchStart.set(event.getX(), event.getY());
                                    touchMode = 1;
                                    pointerCoords = null;

                                    break;

                              // Lifting either finger of a pinch returns to idle, and the
                              // remaining finger does not pan until a new ACTION_DOWN sets
                              // touchMode back to 1.
                              case MotionEvent.ACTION_POINTER_UP:

                                    touchMode = 0;
                                    pointerCoords = null;
                                    break;

                              case MotionEvent.ACTION_POINTER_DOWN:

                                    // The distance when the pinch starts is the denominator for
                                    // later scale ratios. A value of zero would make the ratio
                                    // infinite, which the scale bounds below then clamp.
                                    pinchStartDistance = spacing(event);

                                    // The copy is taken again here, so any pan already applied
                                    // becomes the base of the pinch.
                                    CollageState.matrixC.set(frameMatrix1);

                                    midPoint(pinchMidpoint, event);
                                    touchMode = 2;
                                    pointerCoords = new float[4];
                                    pointerCoords[0] = event.getX(0);
                                    pointerCoords[1] = event.getX(1);
                                    pointerCoords[2] = event.getY(0);
                                    pointerCoords[3] = event.getY(1);

                                    break;
                              case MotionEvent.ACTION_MOVE:

                                    // Pan needs a drawable because the bounds come from its
                                    // intrinsic size. A frame with no image ignores one-finger
                                    // moves.
                                    if (touchMode == 1 && view.getDrawable() != null) {

                                          frameMatrix1.set(CollageState.matrixC);
                                          // Reads the copied matrix, not the current one, so the
                                          // bounds are measured from where the image sat when the
                                          // finger went down.
                                          frameMatrix1.getValues(matrixValues);
                                          offsetX = matrixValues[Matrix.MTRANS_X];
                                          offsetY = matrixValues[Matrix.MTRANS_Y];
                                          // Only the scale terms are used. Any skew or rotation in
                                          // the matrix is not taken into account in the bounds.
                                          scaledWidth = matrixValues[Matrix.MSCALE_X]
                                                * view.getDrawable().getIntrinsicWidth();
                                          scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                                * view.getDrawable().getIntrinsicHeight();

                                          // translation
                                          translateX = event.getX()
                                                - touchStart.x;
                                          // The total offset since ACTION_DOWN, not the offset
                                          // since the last move, which fits the reset to the
                                          // copied matrix above.
                                          translateY = event.getY()
                                                - touchStart.y;

                                          // ensure that the zoom boundary is

                                          // maintained

                                          if ((offsetX + translateX) > 0) {
                                                // Keeps the left edge from moving right of the frame
                                                // edge. For example, offsetX -50 and translateX +80
                                                // would put the edge at 30, so translateX becomes 50
                                                // and the edge lands on 0.
                                                translateX = -offsetX;

                                          }

                                          // Keeps the right edge from coming inside the frame. For
                                          // example, with width 400, offsetX -50, scaledWidth 600
                                          // and translateX -200, the edge would sit at 350, so
                                          // translateX becomes 400 - (-50) - 600 = -150 and the
                                          // edge lands on 400. This check runs second, so an image
                                          // narrower than the frame ends up right-aligned.
                                          if ((offsetX + translateX + scaledWidth) < view
                                                .getWidth()) {
                                                translateX = view.getWidth()

                                                      - offsetX - scaledWidth;

                                          }
                                          // Vertical version of the left check: the top edge stops
                                          // at 0.
                                          if ((offsetY + translateY) > 0) {

                                                translateY = -offsetY;

                                          }

                                          // Vertical version of the right check: the bottom edge
                                          // stops at the frame height, and it wins over the top
                                          // check when the image is shorter than the frame.
                                          if ((offsetY + translateY + scaledHeight) < view
                                                .getHeight()) {
                                                translateY = view.getHeight()
                                                      - offsetY - scaledHeight;
                                          }

                                          // postTranslate adds the shift after the copied
                                          // transform, so it moves the image in view pixels
                                          // whatever the current zoom.
                                          frameMatrix1.postTranslate(translateX,
                                                translateY);

                                    } else if ((touchMode == 2)
                                          && (event.getPointerCount() == 2)) {

                                          // A pinch is handled only with exactly two pointers, so
                                          // a third finger pauses scaling without leaving pinch
                                          // mode.
                                          float newDist = spacing(event);

                                          // Distances of 10 px or less are ignored, which avoids
                                          // large jumps in the ratio when the fingers are almost
                                          // touching.
                                          if (newDist > 10f) {

                                                frameMatrix1.set(CollageState.matrixC);
                                                // A ratio against the starting distance, so 100 px
                                                // growing to 150 px gives 1.5 times the scale held
                                                // in matrixC.
                                                float scale = (newDist / pinchStartDistance);

                                                float[] values1 = new float[9];
                                                frameMatrix1.getValues(values1);
                                                float scaleX = values1[Matrix.MSCALE_X];

                                                // Bounds the resulting horizontal scale to the range
                                                // 0.3 to 9.5. For example, with scaleX 3 and a ratio
                                                // of 4 the result would be 12, so scale becomes 9.5
                                                // / 3 ≈ 3.17. With scaleX 0.5 and a ratio of 0.4 the
                                                // result would be 0.2, so scale becomes 0.6.
                                                if ((scale * scaleX) > 9.5f) {
                                                      scale = 9.5f / scaleX;
                                                } else if ((scale * scaleX) < 0.3f) {

                                                      scale = 0.3f / scaleX;
                                                }

                                                // Scaling about the midpoint recorded on
                                                // ACTION_POINTER_DOWN keeps that point still on
                                                // screen. The pan bounds are not applied here, so a
                                                // zoom-out can leave empty space until the next pan
                                                // clamps it.
                                                frameMatrix1.postScale(scale, scale,
                                                      pinchMidpoint.x,

                                                      pinchMidpoint.y);
                                          }
                                    }
                                    break;

                        }
                        // Applied after every event, including ACTION_UP and cancel, so the view
                        // always shows the last computed frameMatrix1.
                        view.setImageMatrix(frameMatrix1);

                        // The return is true if a multi-touch gesture is in progress, or if the
                        // GestureDetector or the multi-touch detector reports handling. A false
                        // return on ACTION_DOWN tells the framework it need not send the rest of
                        // the gesture to this listener.
                        if (!handled) {
                              handled = multiTouchHandled;
                        }

                        return handled;
                  }
            });


            // Same flow as frame 1, driven by gestureDetector2, matrixSaved2, frameMatrix2 and
            // CollageState.matrixD, with touchedFrame 2.
            frameView2.setOnTouchListener(new View.OnTouchListener() {

                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                        touchedFrame = 2;
                        ImageView view = (ImageView) v;
                        keepLastEvent(event);

                        // Handle pinch zooms
                        boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                        boolean handled = scaleDetector.isInProgress();
                        if (!handled) {
                              handled = gestureDetector2.onTouchEvent(event);
                        }
                        if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {

                              TextActivity.homeContainer.deselect();

                        }
                        if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                              StickersAct.stickerEditor.deselect();
                        }

                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                              case MotionEvent.ACTION_DOWN:
                                    if (!matrixSaved2) {

                                          frameMatrix2.set(frameView2.getImageMatrix());
                                          frameView2
                                                .setScaleType(ImageView.ScaleType.MATRIX);
                                          matrixSaved2 = true;
                                    }

                                    // Frame 2 writes 2 to HomeActivity.gridIndex, and matrixD
                                    // becomes the base for this gesture's moves.
                                    HomeActivity.gridIndex = 2;
                                    CollageState.matrixD.set(frameMatrix2);
                                    touchStart.set(event.getX(), event.getY());
                                    touchMode = 1;
                                    pointerCoords = null;

                                    break;

                              case MotionEvent.ACTION_POINTER_UP:

                                    touchMode = 0;
                                    pointerCoords = null;
                                    break;

                              case MotionEvent.ACTION_POINTER_DOWN:

                                    pinchStartDistance = spacing(event);
                                    CollageState.matrixD.set(frameMatrix2);
                                    midPoint(pinchMidpoint, event);
                                    touchMode = 2;

                                    pointerCoords = new float[4];
                                    pointerCoords[0] = event.getX(0);
                                    pointerCoords[1] = event.getX(1);
                                    pointerCoords[2] = event.getY(0);
                                    pointerCoords[3] = event.getY(1);

                                    break;
                              case MotionEvent.ACTION_MOVE:

                                    if (touchMode == 1 && view.getDrawable() != null) {

                                          // Reset to the matrixD copy before adding the clamped
                                          // pan offset, as in frame 1.
                                          frameMatrix2.set(CollageState.matrixD);
                                          frameMatrix2.getValues(matrixValues);
                                          offsetX = matrixValues[Matrix.MTRANS_X];
                                          offsetY = matrixValues[Matrix.MTRANS_Y];
                                          scaledWidth = matrixValues[Matrix.MSCALE_X]
                                                * view.getDrawable().getIntrinsicWidth();

                                          scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                                * view.getDrawable().getIntrinsicHeight();

                                          // translation
                                          translateX = event.getX()
                                                - touchStart.x;
                                          translateY = event.getY()
                                                - touchStart.y;

                                          // ensure that the zoom boundary is

                                          // maintained

                                          if ((offsetX + translateX) > 0) {
                                                translateX = -offsetX;

                                          }

                                          if ((offsetX + translateX + scaledWidth) < view
                                                .getWidth()) {
                                                translateX = view.getWidth()

                                                      - offsetX - scaledWidth;

                                          }
                                          if ((offsetY + translateY) > 0) {

                                                translateY = -offsetY;

                                          }

                                          if ((offsetY + translateY + scaledHeight) < view
                                                .getHeight()) {
                                                translateY = view.getHeight()
                                                      - offsetY - scaledHeight;
                                          }

                                          frameMatrix2.postTranslate(translateX,
                                                translateY);

                                    } else if ((touchMode == 2)
                                          && (event.getPointerCount() == 2)) {

                                          float newDist = spacing(event);

                                          if (newDist > 10f) {

                                                frameMatrix2.set(CollageState.matrixD);
                                                float scale = (newDist / pinchStartDistance);

                                                float[] values2 = new float[9];
                                                frameMatrix2.getValues(values2);
                                                float scaleX = values2[Matrix.MSCALE_X];

                                                // Same 0.3 to 9.5 bound on the product of ratio and
                                                // current horizontal scale, applied to frame 2.
                                                if ((scale * scaleX) > 9.5f) {
                                                      scale = 9.5f / scaleX;
                                                } else if ((scale * scaleX) < 0.3f) {

                                                      scale = 0.3f / scaleX;
                                                }

                                                frameMatrix2.postScale(scale, scale,
                                                      pinchMidpoint.x,

                                                      pinchMidpoint.y);

                                          }

                                    }

                                    break;

                        }

                        view.setImageMatrix(frameMatrix2);

                        if (!handled) {
                              handled = multiTouchHandled;
                        }

                        return handled;
                  }
            });


            // Same flow for frame 3, using gestureDetector3, matrixSaved3, frameMatrix3 and
            // CollageState.matrixE.
            frameView3.setOnTouchListener(new View.OnTouchListener() {

                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                        touchedFrame = 3;
                        ImageView view = (ImageView) v;
                        keepLastEvent(event);

                        // Handle pinch zooms
                        boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                        // Let the gesture detector inspect all events.
                        boolean handled = scaleDetector.isInProgress();
                        if (!handled) {
                              handled = gestureDetector3.onTouchEvent(event);
                        }
                        if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {

                              TextActivity.homeContainer.deselect();

                        }
                        if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                              StickersAct.stickerEditor.deselect();
                        }

                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                              case MotionEvent.ACTION_DOWN:
                                    if (!matrixSaved3) {

                                          frameMatrix3.set(frameView3.getImageMatrix());
                                          frameView3
                                                .setScaleType(ImageView.ScaleType.MATRIX);
                                          matrixSaved3 = true;
                                    }
                                    // Frame 3 also writes 2 to HomeActivity.gridIndex, like frames
                                    // 2 and 4 to 7.
                                    HomeActivity.gridIndex = 2;

                                    CollageState.matrixE.set(frameMatrix3);
                                    touchStart.set(event.getX(), event.getY());
                                    touchMode = 1;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_UP:
                                    touchMode = 0;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_DOWN:

                                    pinchStartDistance = spacing(event);
                                    CollageState.matrixE.set(frameMatrix3);
                                    midPoint(pinchMidpoint, event);
                                    touchMode = 2;
                                    pointerCoords = new float[4];
                                    pointerCoords[0] = event.getX(0);
                                    pointerCoords[1] = event.getX(1);
                                    pointerCoords[2] = event.getY(0);
                                    pointerCoords[3] = event.getY(1);

                                    break;
                              case MotionEvent.ACTION_MOVE:

                                    if (touchMode == 1 && view.getDrawable() != null) {

                                          // Pan base for frame 3 is matrixE, taken on ACTION_DOWN
                                          // or refreshed on ACTION_POINTER_DOWN.
                                          frameMatrix3.set(CollageState.matrixE);
                                          frameMatrix3.getValues(matrixValues);
                                          offsetX = matrixValues[Matrix.MTRANS_X];
                                          offsetY = matrixValues[Matrix.MTRANS_Y];
                                          scaledWidth = matrixValues[Matrix.MSCALE_X]
                                                * view.getDrawable().getIntrinsicWidth();
                                          scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                                * view.getDrawable().getIntrinsicHeight();

                                          // translation

                                          translateX = event.getX()
                                                - touchStart.x;
                                          translateY = event.getY()
                                                - touchStart.y;

                                          // ensure that the zoom boundary is

                                          // maintained

                                          if ((offsetX + translateX) > 0) {
                                                translateX = -offsetX;

                                          }

                                          if ((offsetX + translateX + scaledWidth) < view
                                                .getWidth()) {
                                                translateX = view.getWidth()

                                                      - offsetX - scaledWidth;

                                          }
                                          if ((offsetY + translateY) > 0) {

                                                translateY = -offsetY;

                                          }

                                          if ((offsetY + translateY + scaledHeight) < view
                                                .getHeight()) {
                                                translateY = view.getHeight()
                                                      - offsetY - scaledHeight;
                                          }

                                          frameMatrix3.postTranslate(translateX,
                                                translateY);

                                    } else if ((touchMode == 2)
                                          && (event.getPointerCount() == 2)) {

                                          float newDist = spacing(event);

                                          if (newDist > 10f) {

                                                frameMatrix3.set(CollageState.matrixE);
                                                float scale = (newDist / pinchStartDistance);


                                                float[] values3 = new float[9];
                                                frameMatrix3.getValues(values3);
                                                float scaleX = values3[Matrix.MSCALE_X];

                                                // Bounds frame 3's zoom in the same way. For
                                                // example, with scaleX 0.4 and a ratio of 0.5 the
                                                // result would be 0.2, so scale becomes 0.75.
                                                if ((scale * scaleX) > 9.5f) {
                                                      scale = 9.5f / scaleX;
                                                } else if ((scale * scaleX) < 0.3f) {

                                                      scale = 0.3f / scaleX;
                                                }
                                                frameMatrix3.postScale(scale, scale,
                                                      pinchMidpoint.x,

                                                      pinchMidpoint.y);
                                          }

                                    }
                                    break;

                        }

                        view.setImageMatrix(frameMatrix3);

                        if (!handled) {
                              handled = multiTouchHandled;
                        }

                        return handled;
                  }
            });


            // Frame 4 handler, identical in steps to frame 1 but tied to gestureDetector4,
            // matrixSaved4, frameMatrix4 and CollageState.matrixF.
            frameView4.setOnTouchListener(new View.OnTouchListener() {

                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                        touchedFrame = 4;
                        ImageView view = (ImageView) v;
                        keepLastEvent(event);

                        boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                        boolean handled = scaleDetector.isInProgress();
                        if (!handled) {
                              handled = gestureDetector4.onTouchEvent(event);
                        }
                        if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {

                              TextActivity.homeContainer.deselect();

                        }
                        if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                              StickersAct.stickerEditor.deselect();
                        }

                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                              case MotionEvent.ACTION_DOWN:
                                    if (!matrixSaved4) {

                                          frameMatrix4.set(frameView4.getImageMatrix());
                                          frameView4
                                                .setScaleType(ImageView.ScaleType.MATRIX);
                                          matrixSaved4 = true;
                                    }

                                    HomeActivity.gridIndex = 2;

                                    // matrixF holds frame 4's matrix as it was when the finger
                                    // went down.
                                    CollageState.matrixF.set(frameMatrix4);
                                    touchStart.set(event.getX(), event.getY());
                                    touchMode = 1;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_UP:
                                    touchMode = 0;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_DOWN:

                                    pinchStartDistance = spacing(event);
                                    CollageState.matrixF.set(frameMatrix4);
                                    midPoint(pinchMidpoint, event);
                                    touchMode = 2;
                                    pointerCoords = new float[4];
                                    pointerCoords[0] = event.getX(0);
                                    pointerCoords[1] = event.getX(1);
                                    pointerCoords[2] = event.getY(0);
                                    pointerCoords[3] = event.getY(1);

                                    break;
                              case MotionEvent.ACTION_MOVE:

                                    if (touchMode == 1 && view.getDrawable() != null) {

                                          frameMatrix4.set(CollageState.matrixF);
                                          frameMatrix4.getValues(matrixValues);
                                          offsetX = matrixValues[Matrix.MTRANS_X];
                                          offsetY = matrixValues[Matrix.MTRANS_Y];
                                          scaledWidth = matrixValues[Matrix.MSCALE_X]
                                                * view.getDrawable().getIntrinsicWidth();
                                          scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                                * view.getDrawable().getIntrinsicHeight();

                                          // translation
                                          translateX = event.getX()
                                                - touchStart.x;
                                          translateY = event.getY()
                                                - touchStart.y;

                                          // ensure that the zoom boundary is

                                          // maintained

                                          if ((offsetX + translateX) > 0) {
                                                translateX = -offsetX;

                                          }

                                          if ((offsetX + translateX + scaledWidth) < view
                                                .getWidth()) {
                                                translateX = view.getWidth()

                                                      - offsetX - scaledWidth;

                                          }
                                          if ((offsetY + translateY) > 0) {

                                                translateY = -offsetY;

                                          }

                                          if ((offsetY + translateY + scaledHeight) < view
                                                .getHeight()) {
                                                translateY = view.getHeight()
                                                      - offsetY - scaledHeight;
                                          }

                                          // The clamped offset is added on top of matrixF, so
                                          // repeated moves in one drag do not add up.
                                          frameMatrix4.postTranslate(translateX,
                                                translateY);

                                    } else if ((touchMode == 2)
                                          && (event.getPointerCount() == 2)) {

                                          float newDist = spacing(event);

                                          if (newDist > 10f) {

                                                frameMatrix4.set(CollageState.matrixF);
                                                float scale = (newDist / pinchStartDistance);


                                                float[] values4 = new float[9];
                                                frameMatrix4.getValues(values4);
                                                float scaleX = values4[Matrix.MSCALE_X];

                                                if ((scale * scaleX) > 9.5f) {
                                                      scale = 9.5f / scaleX;
                                                } else if ((scale * scaleX) < 0.3f) {

                                                      scale = 0.3f / scaleX;
                                                }

                                                frameMatrix4.postScale(scale, scale,
                                                      pinchMidpoint.x,

                                                      pinchMidpoint.y);

                                          }

                                    }

                                    break;

                        }

                        view.setImageMatrix(frameMatrix4);
                        if (!handled) {
                              handled = multiTouchHandled;
                        }

                        return handled;
                  }
            });


            // Frame 5 handler, using gestureDetector5, matrixSaved5, frameMatrix5 and
            // CollageState.matrixG.
            frameView5.setOnTouchListener(new View.OnTouchListener() {

                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                        touchedFrame = 5;
                        ImageView view = (ImageView) v;
                        keepLastEvent(event);

                        // Handle pinch zooms
                        boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                        // Let the gesture detector inspect all events.
                        boolean handled = scaleDetector.isInProgress();
                        if (!handled) {
                              handled = gestureDetector5.onTouchEvent(event);
                        }
                        if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {

                              TextActivity.homeContainer.deselect();

                        }
                        if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                              StickersAct.stickerEditor.deselect();
                        }

                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                              case MotionEvent.ACTION_DOWN:
                                    if (!matrixSaved5) {

                                          frameMatrix5.set(frameView5.getImageMatrix());
                                          frameView5
                                                .setScaleType(ImageView.ScaleType.MATRIX);
                                          matrixSaved5 = true;
                                    }

                                    HomeActivity.gridIndex = 2;

                                    // The matrixG copy is the base for frame 5's pan and pinch
                                    // steps.
                                    CollageState.matrixG.set(frameMatrix5);
                                    touchStart.set(event.getX(), event.getY());
                                    touchMode = 1;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_UP:
                                    touchMode = 0;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_DOWN:

                                    pinchStartDistance = spacing(event);
                                    CollageState.matrixG.set(frameMatrix5);
                                    midPoint(pinchMidpoint, event);
                                    touchMode = 2;
                                    pointerCoords = new float[4];
                                    pointerCoords[0] = event.getX(0);
                                    pointerCoords[1] = event.getX(1);
                                    pointerCoords[2] = event.getY(0);
                                    pointerCoords[3] = event.getY(1);

                                    break;
                              case MotionEvent.ACTION_MOVE:

                                    if (touchMode == 1 && view.getDrawable() != null) {

                                          frameMatrix5.set(CollageState.matrixG);
                                          frameMatrix5.getValues(matrixValues);
                                          offsetX = matrixValues[Matrix.MTRANS_X];
                                          offsetY = matrixValues[Matrix.MTRANS_Y];
                                          scaledWidth = matrixValues[Matrix.MSCALE_X]
                                                * view.getDrawable().getIntrinsicWidth();
                                          scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                                * view.getDrawable().getIntrinsicHeight();

                                          // translation
                                          translateX = event.getX()
                                                - touchStart.x;
                                          translateY = event.getY()
                                                - touchStart.y;

                                          // ensure that the zoom boundary is

                                          // maintained

                                          if ((offsetX + translateX) > 0) {
                                                translateX = -offsetX;

                                          }

                                          if ((offsetX + translateX + scaledWidth) < view
                                                .getWidth()) {
                                                translateX = view.getWidth()

                                                      - offsetX - scaledWidth;

                                          }
                                          if ((offsetY + translateY) > 0) {

                                                translateY = -offsetY;

                                          }

                                          if ((offsetY + translateY + scaledHeight) < view
                                                .getHeight()) {
                                                translateY = view.getHeight()
                                                      - offsetY - scaledHeight;
                                          }

                                          frameMatrix5.postTranslate(translateX,
                                                translateY);

                                    } else if ((touchMode == 2)
                                          && (event.getPointerCount() == 2)) {

                                          float newDist = spacing(event);

                                          // Same 10 px minimum finger spacing before frame 5
                                          // rescales.
                                          if (newDist > 10f) {

                                                frameMatrix5.set(CollageState.matrixG);
                                                float scale = (newDist / pinchStartDistance);

                                                float[] values5 = new float[9];
                                                frameMatrix5.getValues(values5);
                                                float scaleX = values5[Matrix.MSCALE_X];

                                                if ((scale * scaleX) > 9.5f) {
                                                      scale = 9.5f / scaleX;
                                                } else if ((scale * scaleX) < 0.3f) {

                                                      scale = 0.3f / scaleX;
                                                }

                                                frameMatrix5.postScale(scale, scale,
                                                      pinchMidpoint.x,

                                                      pinchMidpoint.y);

                                          }

                                    }

                                    break;

                        }

                        view.setImageMatrix(frameMatrix5);
                        if (!handled) {
                              handled = multiTouchHandled;
                        }

                        return handled;
                  }
            });


            // Frame 6 handler, using gestureDetector6, matrixSaved6, frameMatrix6 and
            // CollageState.matrixH.
            frameView6.setOnTouchListener(new View.OnTouchListener() {

                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                        touchedFrame = 6;
                        ImageView view = (ImageView) v;
                        keepLastEvent(event);

                        // Handle pinch zooms
                        boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                        // Let the gesture detector inspect all events.
                        boolean handled = scaleDetector.isInProgress();
                        if (!handled) {
                              handled = gestureDetector6.onTouchEvent(event);
                        }
                        if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {

                              TextActivity.homeContainer.deselect();

                        }
                        if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                              StickersAct.stickerEditor.deselect();
                        }

                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                              case MotionEvent.ACTION_DOWN:
                                    if (!matrixSaved6) {


                                          frameMatrix6.set(frameView6.getImageMatrix());
                                          frameView6
                                                .setScaleType(ImageView.ScaleType.MATRIX);
                                          matrixSaved6 = true;
                                    }

                                    HomeActivity.gridIndex = 2;


                                    // matrixH holds frame 6's matrix at touch start.
                                    CollageState.matrixH.set(frameMatrix6);
                                    touchStart.set(event.getX(), event.getY());
                                    touchMode = 1;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_UP:
                                    touchMode = 0;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_DOWN:

                                    pinchStartDistance = spacing(event);
                                    CollageState.matrixH.set(frameMatrix6);
                                    midPoint(pinchMidpoint, event);
                                    touchMode = 2;
                                    pointerCoords = new float[4];
                                    pointerCoords[0] = event.getX(0);
                                    pointerCoords[1] = event.getX(1);
                                    pointerCoords[2] = event.getY(0);
                                    pointerCoords[3] = event.getY(1);

                                    break;
                              case MotionEvent.ACTION_MOVE:

                                    if (touchMode == 1 && view.getDrawable() != null) {

                                          frameMatrix6.set(CollageState.matrixH);
                                          frameMatrix6.getValues(matrixValues);
                                          offsetX = matrixValues[Matrix.MTRANS_X];
                                          offsetY = matrixValues[Matrix.MTRANS_Y];
                                          scaledWidth = matrixValues[Matrix.MSCALE_X]
                                                * view.getDrawable().getIntrinsicWidth();
                                          scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                                * view.getDrawable().getIntrinsicHeight();

                                          // translation

                                          translateX = event.getX()
                                                - touchStart.x;
                                          translateY = event.getY()
                                                - touchStart.y;

                                          // ensure that the zoom boundary is

                                          // maintained

                                          if ((offsetX + translateX) > 0) {
                                                translateX = -offsetX;

                                          }

                                          if ((offsetX + translateX + scaledWidth) < view
                                                .getWidth()) {
                                                translateX = view.getWidth()

                                                      - offsetX - scaledWidth;

                                          }
                                          if ((offsetY + translateY) > 0) {

                                                translateY = -offsetY;

                                          }

                                          if ((offsetY + translateY + scaledHeight) < view
                                                .getHeight()) {
                                                translateY = view.getHeight()
                                                      - offsetY - scaledHeight;
                                          }

                                          frameMatrix6.postTranslate(translateX,
                                                translateY);

                                    } else if ((touchMode == 2)
                                          && (event.getPointerCount() == 2)) {

                                          float newDist = spacing(event);

                                          if (newDist > 10f) {

                                                frameMatrix6.set(CollageState.matrixH);
                                                float scale = (newDist / pinchStartDistance);


                                                float[] values5 = new float[9];
                                                frameMatrix6.getValues(values5);
                                                float scaleX = values5[Matrix.MSCALE_X];

                                                // Same scale bounds for frame 6. A local array is
                                                // used here instead of the shared matrixValues.
                                                if ((scale * scaleX) > 9.5f) {
                                                      scale = 9.5f / scaleX;
                                                } else if ((scale * scaleX) < 0.3f) {

                                                      scale = 0.3f / scaleX;
                                                }

                                                frameMatrix6.postScale(scale, scale,
                                                      pinchMidpoint.x,

                                                      pinchMidpoint.y);

                                          }

                                    }

                                    break;

                        }

                        view.setImageMatrix(frameMatrix6);
                        if (!handled) {
                              handled = multiTouchHandled;
                        }

                        return handled;
                  }
            });


            // Frame 7 handler, using gestureDetector7, matrixSaved7, frameMatrix7 and
            // CollageState.matrixI.
            frameView7.setOnTouchListener(new View.OnTouchListener() {

                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                        touchedFrame = 7;
                        ImageView view = (ImageView) v;
                        keepLastEvent(event);

                        // Handle pinch zooms
                        boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                        // Let the gesture detector inspect all events.
                        boolean handled = scaleDetector.isInProgress();
                        if (!handled) {
                              handled = gestureDetector7.onTouchEvent(event);
                        }

                        if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {

                              TextActivity.homeContainer.deselect();

                        }
                        if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                              StickersAct.stickerEditor.deselect();
                        }

                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                              case MotionEvent.ACTION_DOWN:
                                    if (!matrixSaved7) {


                                          frameMatrix7.set(frameView7.getImageMatrix());
                                          frameView7
                                                .setScaleType(ImageView.ScaleType.MATRIX);
                                          matrixSaved7 = true;
                                    }

                                    HomeActivity.gridIndex = 2;


                                    // matrixI holds frame 7's matrix at touch start and is
                                    // refreshed when the pinch begins.
                                    CollageState.matrixI.set(frameMatrix7);
                                    touchStart.set(event.getX(), event.getY());
                                    touchMode = 1;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_UP:
                                    touchMode = 0;
                                    pointerCoords = null;
                                    break;
                              case MotionEvent.ACTION_POINTER_DOWN:

                                    pinchStartDistance = spacing(event);
                                    CollageState.matrixI.set(frameMatrix7);
                                    midPoint(pinchMidpoint, event);
                                    touchMode = 2;
                                    pointerCoords = new float[4];
                                    pointerCoords[0] = event.getX(0);
                                    pointerCoords[1] = event.getX(1);
                                    pointerCoords[2] = event.getY(0);
                                    pointerCoords[3] = event.getY(1);

                                    break;
                              case MotionEvent.ACTION_MOVE:

                                    if (touchMode == 1 && view.getDrawable() != null) {

                                          frameMatrix7.set(CollageState.matrixI);
                                          frameMatrix7.getValues(matrixValues);
                                          offsetX = matrixValues[Matrix.MTRANS_X];
                                          offsetY = matrixValues[Matrix.MTRANS_Y];
                                          scaledWidth = matrixValues[Matrix.MSCALE_X]
                                                * view.getDrawable().getIntrinsicWidth();
                                          scaledHeight = matrixValues[Matrix.MSCALE_Y]
                                                * view.getDrawable().getIntrinsicHeight();

                                          // translation

                                          translateX = event.getX()
                                                - touchStart.x;
                                          translateY = event.getY()
                                                - touchStart.y;

                                          // ensure that the zoom boundary is

                                          // maintained

                                          if ((offsetX + translateX) > 0) {
                                                translateX = -offsetX;

                                          }

                                          if ((offsetX + translateX + scaledWidth) < view
                                                .getWidth()) {
                                                translateX = view.getWidth()

                                                      - offsetX - scaledWidth;

                                          }
                                          if ((offsetY + translateY) > 0) {

                                                translateY = -offsetY;

                                          }

                                          if ((offsetY + translateY + scaledHeight) < view
                                                .getHeight()) {
                                                translateY = view.getHeight()
                                                      - offsetY - scaledHeight;
                                          }

                                          frameMatrix7.postTranslate(translateX,
                                                translateY);

                                    } else if ((touchMode == 2)
                                          && (event.getPointerCount() == 2)) {

                                          float newDist = spacing(event);

                                          if (newDist > 10f) {

                                                frameMatrix7.set(CollageState.matrixI);
                                                float scale = (newDist / pinchStartDistance);


                                                float[] values5 = new float[9];
                                                frameMatrix7.getValues(values5);
                                                float scaleX = values5[Matrix.MSCALE_X];

                                                if ((scale * scaleX) > 9.5f) {
                                                      scale = 9.5f / scaleX;
                                                } else if ((scale * scaleX) < 0.3f) {

                                                      scale = 0.3f / scaleX;
                                                }

                                                // Frame 7 zooms about the recorded midpoint, like
                                                // the other frames.
                                                frameMatrix7.postScale(scale, scale,
                                                      pinchMidpoint.x,

                                                      pinchMidpoint.y);

                                          }

                                    }

                                    break;

                        }

                        // Applied after every event so frame 7 shows the latest computed matrix.
                        view.setImageMatrix(frameMatrix7);
                        if (!handled) {
                              handled = multiTouchHandled;
                        }

                        return handled;
                  }
            });


            // Drop handler tied to frame 1 but attached to cornerView1. Returning true for every
            // action, including ACTION_DRAG_STARTED, keeps this listener registered for the rest
            // of the drag, so it also receives ACTION_DRAG_ENDED.
            frameDragListener1 = new View.OnDragListener() {

                  @Override
                  public boolean onDrag(View view, DragEvent event) {
                        // Defines a variable to store the action type for the incoming event

                        final int action = event.getAction();
                        // Loaded on every drag event. Resources.getDrawable(int) without a theme
                        // is the older form of this API.
                        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                        // Handles each of the expected events
                        switch (action) {
                              case DragEvent.ACTION_DROP:
                                    ImageView image1 = frameView1;
                                    // The local state is the frame passed to startDrag in
                                    // onLongPress, so the swap is between the dragged frame and
                                    // frame 1. Only drawables change places, and each frame keeps
                                    // its own matrix.
                                    ImageView image2 = (ImageView) event.getLocalState();

                                    // Gets the drop target's drawable
                                    Drawable drawable1 = image1.getDrawable();
                                    // Gets source's drawable
                                    Drawable drawable2 = image2.getDrawable();
                                    // Sets origin to target's drawable
                                    image2.setImageDrawable(drawable1);
                                    // Sets target to source's drawable
                                    image1.setImageDrawable(drawable2);

                                    break;
                              case DragEvent.ACTION_DRAG_ENTERED:
                                    // Highlights the corner view while a drag is over it.
                                    view.setBackgroundDrawable(enterShape);

                                    break;
                              case DragEvent.ACTION_DRAG_EXITED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);
                                    break;
                              // ACTION_DRAG_ENDED reaches every listener that returned true on
                              // start, so after any drag frame 1 goes back to CENTER_CROP.
                              // Clearing matrixSaved1 makes the next touch copy the new crop
                              // matrix, which fits a swapped-in picture.
                              case DragEvent.ACTION_DRAG_ENDED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);
                                    frameView1
                                          .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    matrixSaved1 = false;
                                    break;
                              default:
                                    break;
                        }

                        return true;
                  }
            };


            // Frame 2's drop handler, attached to cornerView2. It swaps frameView2's drawable with
            // the dragged frame's on drop and resets frame 2 when the drag ends.
            frameDragListener2 = new View.OnDragListener() {

                  @Override
                  public boolean onDrag(View view, DragEvent event) {
                        // Defines a variable to store the action type for the incoming event

                        final int action = event.getAction();
                        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                        // Handles each of the expected events
                        switch (action) {
                              case DragEvent.ACTION_DROP:
                                    ImageView image1 = frameView2;
                                    ImageView image2 = (ImageView) event.getLocalState();

                                    // Gets the drop target's drawable
                                    Drawable drawable1 = image1.getDrawable();
                                    // Gets source's drawable
                                    Drawable drawable2 = image2.getDrawable();
                                    // Sets origin to target's drawable
                                    image2.setImageDrawable(drawable1);
                                    // Sets target to source's drawable
                                    image1.setImageDrawable(drawable2);

                                    break;
                              case DragEvent.ACTION_DRAG_ENTERED:
                                    view.setBackgroundDrawable(enterShape);
                                    break;
                              case DragEvent.ACTION_DRAG_EXITED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);
                                    break;
                              case DragEvent.ACTION_DRAG_ENDED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);

                                    // Resetting to CENTER_CROP together with clearing matrixSaved2
                                    // keeps the copy-on-first-touch rule true for frame 2.
                                    frameView2
                                          .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    matrixSaved2 = false;
                                    break;
                              default:
                                    break;
                        }

                        return true;
                  }
            };


            // Frame 3's drop handler on cornerView3, with the same swap and reset steps.
            frameDragListener3 = new View.OnDragListener() {

                  @Override
                  public boolean onDrag(View view, DragEvent event) {
                        // Defines a variable to store the action type for the incoming event

                        final int action = event.getAction();
                        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                        // Handles each of the expected events
                        switch (action) {
                              case DragEvent.ACTION_DROP:
                                    ImageView image1 = frameView3;
                                    ImageView image2 = (ImageView) event.getLocalState();

                                    // Gets the drop target's drawable
                                    Drawable drawable1 = image1.getDrawable();
                                    // Gets source's drawable
                                    Drawable drawable2 = image2.getDrawable();
                                    // Sets origin to target's drawable
                                    image2.setImageDrawable(drawable1);
                                    // Sets target to source's drawable
                                    image1.setImageDrawable(drawable2);

                                    break;
                              case DragEvent.ACTION_DRAG_ENTERED:
                                    view.setBackgroundDrawable(enterShape);
                                    break;
                              case DragEvent.ACTION_DRAG_EXITED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);
                                    break;
                              case DragEvent.ACTION_DRAG_ENDED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);


                                    frameView3
                                          .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    matrixSaved3 = false;
                                    break;
                              default:
                                    break;
                        }

                        return true;
                  }
            };

            // Frame 4's drop handler on cornerView4. The dragged frame gets frameView4's old
            // drawable.
            frameDragListener4 = new View.OnDragListener() {

                  @Override
                  public boolean onDrag(View view, DragEvent event) {
                        // Defines a variable to store the action type for the incoming event

                        final int action = event.getAction();
                        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                        // Handles each of the expected events
                        switch (action) {
                              case DragEvent.ACTION_DROP:
                                    ImageView image1 = frameView4;
                                    ImageView image2 = (ImageView) event.getLocalState();

                                    // Gets the drop target's drawable
                                    Drawable drawable1 = image1.getDrawable();
                                    // Gets source's drawable
                                    Drawable drawable2 = image2.getDrawable();
                                    // Sets origin to target's drawable
                                    image2.setImageDrawable(drawable1);
                                    // Sets target to source's drawable
                                    image1.setImageDrawable(drawable2);

                                    break;
                              case DragEvent.ACTION_DRAG_ENTERED:
                                    view.setBackgroundDrawable(enterShape);
                                    break;
                              case DragEvent.ACTION_DRAG_EXITED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);
                                    break;
                              case DragEvent.ACTION_DRAG_ENDED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);

                                    frameView4
                                          .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    matrixSaved4 = false;
                                    break;
                              default:
                                    break;
                        }

                        return true;
                  }
            };


            // Frame 5's drop handler on cornerView5, following the same pattern.
            frameDragListener5 = new View.OnDragListener() {

                  @Override
                  public boolean onDrag(View view, DragEvent event) {
                        // Defines a variable to store the action type for the incoming event

                        final int action = event.getAction();
                        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                        // Handles each of the expected events
                        switch (action) {
                              case DragEvent.ACTION_DROP:
                                    ImageView image1 = frameView5;
                                    ImageView image2 = (ImageView) event.getLocalState();

                                    // Gets the drop target's drawable
                                    Drawable drawable1 = image1.getDrawable();
                                    // Gets source's drawable
                                    Drawable drawable2 = image2.getDrawable();
                                    // Sets origin to target's drawable
                                    image2.setImageDrawable(drawable1);
                                    // Sets target to source's drawable
                                    image1.setImageDrawable(drawable2);

                                    break;
                              case DragEvent.ACTION_DRAG_ENTERED:
                                    view.setBackgroundDrawable(enterShape);
                                    break;
                              case DragEvent.ACTION_DRAG_EXITED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);
                                    break;
                              case DragEvent.ACTION_DRAG_ENDED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);

                                    frameView5
                                          .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    matrixSaved5 = false;
                                    break;
                              default:
                                    break;
                        }

                        return true;
                  }
            };


            // Frame 6's drop handler on cornerView6, following the same pattern.
            frameDragListener6 = new View.OnDragListener() {

                  @Override
                  public boolean onDrag(View view, DragEvent event) {
                        // Defines a variable to store the action type for the incoming event

                        final int action = event.getAction();
                        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                        // Handles each of the expected events
                        switch (action) {
                              case DragEvent.ACTION_DROP:
                                    ImageView image1 = frameView6;
                                    ImageView image2 = (ImageView) event.getLocalState();

                                    // Gets the drop target's drawable
                                    Drawable drawable1 = image1.getDrawable();
                                    // Gets source's drawable
                                    Drawable drawable2 = image2.getDrawable();
                                    // Sets origin to target's drawable
                                    image2.setImageDrawable(drawable1);
                                    // Sets target to source's drawable
                                    image1.setImageDrawable(drawable2);

                                    break;
                              case DragEvent.ACTION_DRAG_ENTERED:
                                    view.setBackgroundDrawable(enterShape);
                                    break;
                              case DragEvent.ACTION_DRAG_EXITED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);
                                    break;
                              case DragEvent.ACTION_DRAG_ENDED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);


                                    frameView6
                                          .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    matrixSaved6 = false;
                                    break;
                              default:
                                    break;
                        }

                        return true;
                  }
            };


            // Frame 7's drop handler on cornerView7. Dropping a frame onto its own corner swaps a
            // drawable with itself and leaves the picture as it was.
            frameDragListener7 = new View.OnDragListener() {

                  @Override
                  public boolean onDrag(View view, DragEvent event) {
                        // Defines a variable to store the action type for the incoming event

                        final int action = event.getAction();
                        final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                        // Handles each of the expected events
                        switch (action) {
                              case DragEvent.ACTION_DROP:
                                    ImageView image1 = frameView7;
                                    ImageView image2 = (ImageView) event.getLocalState();

                                    // Gets the drop target's drawable
                                    Drawable drawable1 = image1.getDrawable();
                                    // Gets source's drawable
                                    Drawable drawable2 = image2.getDrawable();
                                    // Sets origin to target's drawable
                                    image2.setImageDrawable(drawable1);
                                    // Sets target to source's drawable
                                    image1.setImageDrawable(drawable2);

                                    break;
                              case DragEvent.ACTION_DRAG_ENTERED:
                                    view.setBackgroundDrawable(enterShape);
                                    break;
                              case DragEvent.ACTION_DRAG_EXITED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);
                                    break;
                              case DragEvent.ACTION_DRAG_ENDED:
                                    // Re-sets the shape to normal
                                    view.setBackgroundDrawable(defaultBackground);

                                    frameView7
                                          .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    matrixSaved7 = false;
                                    break;
                              default:
                                    break;
                        }

                        return true;
                  }
            };

            // Each corner view receives the listener with its own number, so dropping on
            // cornerViewN swaps with frameViewN.
            cornerView1.setOnDragListener(frameDragListener1);

            cornerView2.setOnDragListener(frameDragListener2);

            cornerView3.setOnDragListener(frameDragListener3);

            cornerView4.setOnDragListener(frameDragListener4);


            cornerView5.setOnDragListener(frameDragListener5);

            cornerView6.setOnDragListener(frameDragListener6);

            cornerView7.setOnDragListener(frameDragListener7);

            // The fields set above stay valid until onDestroy clears the static ones.
            return view;
      }

        @Override
      public void onDestroy() {
          super.onDestroy();
          // Static fields outlive the fragment. Nulling them stops them from keeping destroyed
          // views and listener instances reachable. System.gc only asks the runtime to collect and
          // does not have to run at once.
          cornerView1 = cornerView2 = cornerView3 = cornerView4 = null;
          cornerView5 = cornerView6 = cornerView7 = null;
          frameDragListener1 = frameDragListener2 = frameDragListener3 = frameDragListener4 = null;
          frameDragListener5 = frameDragListener6 = frameDragListener7 = null;
          System.gc();
      }

      /**
       * Receives callbacks from the shared MultiTouchDetector. onScaleBegin records the focus and
       * span vector at the start, and onScale measures scale, rotation and focus shift against
       * those starting values.
       */
      private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

            private float focusX;
            private float focusY;
            private AngleTracker lastVector = new AngleTracker();
            public boolean rotationEnabled = true;
            public boolean translationEnabled = true;
            public boolean scaleEnabled = true;
            public float minScale = 0.1f;
            public float maxScale = 10f;


            @Override
            public boolean onScaleBegin(View view, MultiTouchDetector detector) {
                  // The focus at the start is kept so onScale can report the total focus movement
                  // as deltaX and deltaY.
                  this.focusX = detector.getFocusX();
                  this.focusY = detector.getFocusY();
                  this.lastVector.set(detector.getCurrentSpanVector());

                  return true;
            }

            /**
             * Builds a TransformState from the detector, with each part forced to its neutral
             * value when its enable flag is off: scale 1, rotation 0, deltas 0. It returns false
             * to the detector.
             */
            @Override
            public boolean onScale(View view, MultiTouchDetector detector) {
                  TransformState state = new TransformState();
                  state.scaleFactor = this.scaleEnabled ? detector.getScaleFactor() : 1f;
                  // Rotation is measured between the span vector saved in onScaleBegin and the
                  // current one, using AngleTracker.getAngle.
                  state.rotationDelta = this.rotationEnabled ? AngleTracker.getAngle(this.lastVector, detector.getCurrentSpanVector()) : 0;
                  state.deltaX = this.translationEnabled ? (detector.getFocusX() - this.focusX) : 0;
                  state.deltaY = this.translationEnabled ? (detector.getFocusY() - this.focusY) : 0;
                  state.focusX = this.focusX;
                  state.focusY = this.focusY;
                  state.minScale = this.minScale;
                  state.maxScale = this.maxScale;
                  return false;
            }
      }

      /**
       * Plain holder for one multi-touch step: focus movement, scale factor, rotation change, the
       * focus point and the scale limits copied from ScaleListener.
       */
      private class TransformState {

            public float deltaX;
            public float deltaY;
            public float scaleFactor;
            public float rotationDelta;
            public float focusX;
            public float focusY;
            public float minScale;
            public float maxScale;


      }

      /**
       * Returning false here makes GestureDetector.onTouchEvent report false on ACTION_DOWN, so
       * the touch listeners fall back to the multi-touch detector's result for that event.
       */
      @Override
      public boolean onDown(MotionEvent event) {

            return false;
      }


      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
      }


      /**
       * Runs when a frame's GestureDetector detects a long press. touchedFrame picks the frame,
       * and the copied lastEvent must hold a single pointer so a two-finger hold does not start a
       * drag. Any other case returns without action.
       */
      @Override
      public void onLongPress(MotionEvent event) {


            if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {
            
                  // A drag needs ClipData, but the drop handlers read only the local state, so an
                  // empty plain-text clip is enough.
                  ClipData data = ClipData.newPlainText("", "");
                  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        frameView1);
                  // The frame itself is passed as local state, which the drop handlers cast back
                  // to ImageView. Flags of 0 keep the drag inside this app window.
                  frameView1.startDrag(data, shadowBuilder, frameView1, 0);
                  // The frame stays visible during the drag, and the shadow builder draws a copy
                  // of it under the finger.
                  frameView1.setVisibility(View.VISIBLE);
                  // Also passes the long-press event to the frame's own onLongPress so the frame
                  // can react as well.
                  frameView1.onLongPress(event);

            } else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
            
                  ClipData data = ClipData.newPlainText("", "");
                  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        frameView2);
                  // Frame 2 starts a drag carrying itself, so a drop on another corner swaps with
                  // frameView2.
                  frameView2.startDrag(data, shadowBuilder, frameView2, 0);
                  frameView2.setVisibility(View.VISIBLE);
                  frameView2.onLongPress(event);


            } else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {
            
                  ClipData data = ClipData.newPlainText("", "");
                  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        frameView3);
                  frameView3.startDrag(data, shadowBuilder, frameView3, 0);
                  frameView3.setVisibility(View.VISIBLE);
                  frameView3.onLongPress(event);


            } else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {
           
                  ClipData data = ClipData.newPlainText("", "");
                  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        frameView4);
                  frameView4.startDrag(data, shadowBuilder, frameView4, 0);
                  frameView4.setVisibility(View.VISIBLE);
                  frameView4.onLongPress(event);


            } else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
           
                  ClipData data = ClipData.newPlainText("", "");
                  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        frameView5);
                  frameView5.startDrag(data, shadowBuilder, frameView5, 0);
                  frameView5.setVisibility(View.VISIBLE);
                  frameView5.onLongPress(event);


            } else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
           
                  ClipData data = ClipData.newPlainText("", "");
                  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        frameView6);
                  frameView6.startDrag(data, shadowBuilder, frameView6, 0);
                  frameView6.setVisibility(View.VISIBLE);
                  frameView6.onLongPress(event);


            } else if (touchedFrame == 7 && lastEvent.getPointerCount() == 1) {
            
                  ClipData data = ClipData.newPlainText("", "");
                  View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        frameView7);
                  // Frame 7 drag start, the last case that touchedFrame can select.
                  frameView7.startDrag(data, shadowBuilder, frameView7, 0);
                  frameView7.setVisibility(View.VISIBLE);
                  frameView7.onLongPress(event);


            } else {

                  return;
            }

      }

      @Override
      public void onPause() {

            super.onPause();

      }

      /**
       * Returning false leaves scrolling to the touch listeners' own pan logic.
       */
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return false;
      }


      @Override
      public void onShowPress(MotionEvent event) {


      }


      /**
       * Taps are not consumed, so a tap changes nothing beyond the ACTION_DOWN matrix copy.
       */
      @Override
      public boolean onSingleTapUp(MotionEvent event) {

            return false;
      }

}

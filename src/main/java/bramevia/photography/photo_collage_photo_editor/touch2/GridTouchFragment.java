/*
 * Shows eight collage frames, each an ImageView subclass, and lets the user pan and pinch-zoom the
 * picture in each frame and swap pictures between frames by long-press dragging. onCreateView
 * finds the frames, sets the background, margins and zoom, installs one touch listener per frame,
 * and attaches eight static drag listeners to the corner image views; onActivityCreated and
 * onActivityResult then fill the frames from bitmaps held in CollageState. On finger down each
 * touch listener copies its frame's matrix into a CollageState baseline. Every move rebuilds the
 * frame's matrix from that baseline, keeping the picture against the frame edges and its total
 * scale between 0.3 and 9.5. The fragment is the GestureDetector listener for all eight frames, so
 * touchedFrame and lastEvent tell onLongPress which frame to drag. When a drag ends the drop
 * listeners put the frames back to CENTER_CROP, so the next touch captures a fresh matrix.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

import android.annotation.SuppressLint;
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
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener;

public class GridTouchFragment extends Fragment implements GestureDetector.OnGestureListener
{
  /**
   * Static so other classes can reach them; each is built in onCreateView to swap pictures into
   * the frame with the same number and is set to null in onDestroy so the fragment it captures can
   * be released.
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
   * The eight picture frames. They are used as ImageViews throughout (scale type, image matrix,
   * drawables), and each is assigned its own touch listener and matrix below.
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
   * Full-size layout params for the frames; onCreateView gives all four sides of each the same
   * margin from CollageState.maxCount, which sets the gap around every frame.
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
   * A private copy of the most recent touch event on any frame. onLongPress reads its pointer
   * count so that a long press only starts a drag while a single finger is down.
   */
  MotionEvent lastEvent;
  /**
   * Translation and scaled size read from the active frame's matrix on each drag move, shared by
   * all eight listeners because only one frame is dragged at a time.
   */
  float transX = 0.0F;
  float transY = 0.0F;
  float scaledWidth = 0.0F;
  float scaledHeight = 0.0F;
  /**
   * Gesture state shared by all frames: 0 after a second finger lifts, 1 after the first finger
   * goes down (pan), 2 after a second finger goes down (pinch). ACTION_MOVE only pans in mode 1
   * and only scales in mode 2.
   */
  int touchMode = 0;
  /**
   * Where the first finger touched; pan offsets are measured from here, so each move gives the
   * total drag since the down event rather than a step.
   */
  PointF startPoint = new PointF();
  /**
   * Midpoint of the two fingers when the second one went down; pinch scaling pivots about this
   * fixed point for the rest of the gesture.
   */
  PointF midPoint = new PointF();
  float lastSpacing = 0.0F;
  /**
   * Finger spacing when the second finger went down. The pinch ratio divides by it, and
   * ACTION_POINTER_DOWN always sets it before mode 2 can be reached.
   */
  float startDistance = 1.0F;
  /**
   * The two finger positions at the second finger's down event, stored in the order x0, x1, y0,
   * y1; cleared whenever the gesture returns to pan or idle.
   */
  float[] pointerPositions = null;
  float reservedValue = 0.0F;
  /**
   * One multi-touch detector shared by all frames; every touch listener feeds it first and checks
   * isInProgress before passing the event to its own GestureDetector.
   */
  private MultiTouchDetector scaleDetector;
  /**
   * One GestureDetector per frame, all reporting to this fragment. The callbacks cannot tell which
   * frame fired, so each listener sets touchedFrame first.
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
   * Working matrices for frames 1 to 8. Each listener resets its matrix from the CollageState
   * baseline on every move and then applies it to its frame.
   */
  private Matrix matrix1 = new Matrix();
  private Matrix matrix2 = new Matrix();
  private Matrix matrix3 = new Matrix();
  private Matrix matrix4 = new Matrix();
  private Matrix matrix5 = new Matrix();
  private Matrix matrix6 = new Matrix();
  private Matrix matrix7 = new Matrix();
  private Matrix matrix8 = new Matrix();
  /**
   * Background put back on a drop target when the drag leaves it or ends.
   */
  private Drawable savedBackground;
  /**
   * Number (1 to 8) of the frame that received the latest touch event; onLongPress uses it to pick
   * the frame to drag.
   */
  private int touchedFrame;
  /**
   * Whether frame N's CENTER_CROP matrix has been captured and the frame switched to MATRIX
   * scaling. The first ACTION_DOWN sets it; drag end clears it so the next touch captures again.
   */
  private boolean saved1;
  private boolean saved2;
  private boolean saved3;
  private boolean saved4;
  private boolean saved5;
  private boolean saved6;
  private boolean saved7;
  private boolean saved8;
  /**
   * Pan offsets for the current move, clamped before they are applied to the matrix.
   */
  private float dx;
  private float dy;
  /**
   * Root layout of the inflated view. It shows the collage background: a bitmap when
   * CollageState.bitmapSlotX is set, otherwise the colour in CollageState.selectedIndex.
   */
  private LinearLayout rootLayout;
  /**
   * Scratch array for Matrix.getValues during a pan: index 0 and 4 are the x and y scale, and 2
   * and 5 the x and y translation.
   */
  private float[] matrixValues = new float[9];
  /**
   * Static corner image views that serve as drop targets; each gets the drag listener with the
   * same number and is set to null in onDestroy.
   */
  public static ImageView cornerImage1;
  public static ImageView cornerImage2;
  public static ImageView cornerImage3;
  public static ImageView cornerImage4;
  public static ImageView cornerImage5;
  public static ImageView cornerImage6;
  public static ImageView cornerImage7;
  public static ImageView cornerImage8;

  /**
   * Euclidean distance between pointer 0 and pointer 1, so the event must hold at least two
   * pointers. For example, fingers at (0,0) and (30,40) give sqrt(900 + 1600) = 50.
   */
  private float spacing(MotionEvent event)
  {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float)Math.sqrt(x * x + y * y);
  }

  /**
   * Writes the average of the first two pointer positions into point, reusing the caller's PointF.
   * Fingers at (100,200) and (300,400) give (200,300).
   */
  private void computeMidPoint(PointF point, MotionEvent event)
  {
    point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
  }
  /**
   * Keeps its own copy of the event because the framework reuses event objects after dispatch. The
   * previous copy is recycled first so only one copy is held at a time.
   */
  private void keepLastEvent(MotionEvent event)
  {
    if (lastEvent != null) lastEvent.recycle();
    lastEvent = MotionEvent.obtain(event);
  }

  /**
   * Runs after onCreateView, so all frames exist here. For each frame a FlagState flag chooses
   * between two CollageState bitmaps. In the flag branch the bitmap is set without a null check;
   * in the other branch it is set only when non-null, so a missing bitmap leaves the frame as it
   * was.
   */
  public void onActivityCreated(Bundle savedinstancestate)
  {
    super.onActivityCreated(savedinstancestate);
    // Frame 1 shows bitmapSlotN when flagA is set, otherwise bitmapSlotA if present.
    if (FlagState.flagA) {
      this.frame1.setImageBitmap(CollageState.bitmapSlotN);
    }
    else if (CollageState.bitmapSlotA != null) {
      this.frame1.setImageBitmap(CollageState.bitmapSlotA);
    }
    // Frame 2 shows bitmapSlotO when flagB is set, otherwise bitmapSlotBLower if present.
    if (FlagState.flagB) {
      this.frame2.setImageBitmap(CollageState.bitmapSlotO);
    }
    else if (CollageState.bitmapSlotBLower != null) {
      this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
    }
    // Frame 3 shows bitmapSlotP when flagC is set, otherwise bitmapSlotC; frame 4 follows the same
    // pattern with flagD, bitmapSlotQ and bitmapSlotD.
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
    // Frames 5 to 8 are all tested against flagE. When it is set they take bitmapSlotR, S, T and U
    // in turn; otherwise they take bitmapSlotE, F, G and H.
    if (FlagState.flagE) {
      this.frame5.setImageBitmap(CollageState.bitmapSlotR);
    }
    else if (CollageState.bitmapSlotE != null) {
      this.frame5.setImageBitmap(CollageState.bitmapSlotE);
    }
    if (FlagState.flagE) {
      this.frame6.setImageBitmap(CollageState.bitmapSlotS);
    }
    else if (CollageState.bitmapSlotF != null) {
      this.frame6.setImageBitmap(CollageState.bitmapSlotF);
    }

    if (FlagState.flagE) {
      this.frame7.setImageBitmap(CollageState.bitmapSlotT);
    }
    else if (CollageState.bitmapSlotG != null) {
      this.frame7.setImageBitmap(CollageState.bitmapSlotG);
    }

    if (FlagState.flagE) {
      this.frame8.setImageBitmap(CollageState.bitmapSlotU);
    }
    else if (CollageState.bitmapSlotH != null) {
      this.frame8.setImageBitmap(CollageState.bitmapSlotH);
    }
  }

  /**
   * Request codes 1 to 8 refresh frames 1 to 8 from bitmapSlotA, BLower, C, D, E, F, G and H. The
   * frame is only refreshed when the result is RESULT_OK and the bitmap is non-null; any other
   * code, a cancelled result or a null bitmap leaves every frame unchanged. The checks are
   * separate ifs, but a code can match only one.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      getActivity();
      if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotA != null))
        frame1.setImageBitmap(CollageState.bitmapSlotA);
    }
    if (requestCode == 2) {
      getActivity();
      if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotBLower != null))
        frame2.setImageBitmap(CollageState.bitmapSlotBLower);
    }
    if (requestCode == 3) {
      getActivity();
      if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotC != null))
        frame3.setImageBitmap(CollageState.bitmapSlotC);
    }
    if (requestCode == 4) {
      getActivity();
      if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotD != null))
        frame4.setImageBitmap(CollageState.bitmapSlotD);
    }
    if (requestCode == 5) {
      getActivity();
      if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotE != null))
        frame5.setImageBitmap(CollageState.bitmapSlotE);
    }
    if (requestCode == 6) {
      getActivity();
      if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotF != null))
        frame6.setImageBitmap(CollageState.bitmapSlotF);
    }
    if (requestCode == 7) {
      getActivity();
      if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotG != null))
        frame7.setImageBitmap(CollageState.bitmapSlotG);
    }
    if (requestCode == 8) {
      getActivity();
      if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotH != null))
        frame8.setImageBitmap(CollageState.bitmapSlotH);
    }
  }

  /**
   * Adds nothing to the base class; all setup happens in onCreateView.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  /**
   * Builds the whole UI and wires all handlers; it must run before onActivityCreated, which sets
   * bitmaps into the frames assigned here. It returns the inflated view, which is not attached to
   * the container because the platform attaches it.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View myInflatedView = inflater.inflate(R.layout.eight8_fragment_layout, container, false);

    this.frame1 = ((ZoomableRelativeLayout)myInflatedView.findViewById(R.id.image_division2_firstframe_1));
    this.frame2 = ((ZoomableRelativeLayout)myInflatedView.findViewById(R.id.image_division2_firstframe_2));
    this.frame3 = ((ZoomableRelativeLayout)myInflatedView.findViewById(R.id.image_division2_firstframe_3));
    this.frame4 = ((ZoomableRelativeLayout)myInflatedView.findViewById(R.id.image_division2_firstframe_4));
    this.frame5 = ((ZoomableRelativeLayout)myInflatedView.findViewById(R.id.image_division2_firstframe_5));
    this.frame6 = ((ZoomableRelativeLayout)myInflatedView.findViewById(R.id.image_division2_firstframe_6));
    this.frame7 = ((ZoomableRelativeLayout)myInflatedView.findViewById(R.id.image_division2_firstframe_7));
    this.frame8 = ((ZoomableRelativeLayout)myInflatedView.findViewById(R.id.image_division2_firstframe_8));
    // Frames start in CENTER_CROP. The first touch reads the centre-crop matrix and switches to
    // MATRIX, so the picture does not jump when panning begins.
    this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // Stored in static fields so the drag listeners below, and other classes, can reach the drop
    // targets.
    cornerImage1 = (ImageView)myInflatedView.findViewById(R.id.image_division2_secondframe_corner);
    cornerImage2 = (ImageView)myInflatedView.findViewById(R.id.image_division2_secondframe_corner1);
    cornerImage3 = (ImageView)myInflatedView.findViewById(R.id.image_division2_secondframe_corner2);
    cornerImage4 = (ImageView)myInflatedView.findViewById(R.id.image_division2_secondframe_corner3);
    cornerImage5 = (ImageView)myInflatedView.findViewById(R.id.image_division2_secondframe_corner4);
    cornerImage6 = (ImageView)myInflatedView.findViewById(R.id.image_division2_secondframe_corner5);
    cornerImage7 = (ImageView)myInflatedView.findViewById(R.id.image_division2_secondframe_corner6);
    cornerImage8 = (ImageView)myInflatedView.findViewById(R.id.image_division2_secondframe_corner7);
    rootLayout = ((LinearLayout)myInflatedView.findViewById(R.id.linny));
    // A bitmap background takes priority over the colour; the colour is used only when bitmapSlotX
    // is null.
    if (CollageState.bitmapSlotX == null)
    {
      rootLayout.setBackgroundColor(CollageState.selectedIndex);
    }
    else
    {
      // setBackground exists from API 16 (JELLY_BEAN); older devices use the deprecated
      // setBackgroundDrawable, which does the same job.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
      else
        rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
    }
    int padding = 0;
    frameParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    frameParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    frameParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    frameParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    frameParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    frameParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    frameParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    frameParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    // The same margin goes on all four sides of every frame. A maxCount of 5, for example, leaves
    // 5 px on each side, so adjacent frames are 10 px apart.
    padding = CollageState.maxCount;
    frameParams1.setMargins(padding, padding, padding, padding);
    frameParams2.setMargins(padding, padding, padding, padding);
    frameParams3.setMargins(padding, padding, padding, padding);
    frameParams4.setMargins(padding, padding, padding, padding);
    frameParams5.setMargins(padding, padding, padding, padding);
    frameParams6.setMargins(padding, padding, padding, padding);
    frameParams7.setMargins(padding, padding, padding, padding);
    frameParams8.setMargins(padding, padding, padding, padding);
    this.frame1.setLayoutParams(this.frameParams1);
    this.frame2.setLayoutParams(this.frameParams2);
    this.frame3.setLayoutParams(this.frameParams3);
    this.frame4.setLayoutParams(this.frameParams4);
    this.frame5.setLayoutParams(this.frameParams5);
    this.frame6.setLayoutParams(this.frameParams6);
    this.frame7.setLayoutParams(this.frameParams7);
    this.frame8.setLayoutParams(this.frameParams8);
    // Both axes of the container are scaled by the same HomeActivity.zoomScale, which keeps the
    // collage's proportions.
    LinearLayout zoomLayout = (LinearLayout)myInflatedView.findViewById(R.id.zoming);
    zoomLayout.setScaleX(HomeActivity.zoomScale);
    zoomLayout.setScaleY(HomeActivity.zoomScale);
    // Only one MultiTouchDetector serves all eight frames, and each call to it passes the frame's
    // view along with the event.
    this.scaleDetector = new MultiTouchDetector(new ScaleListener());

    // Passing this makes the fragment's OnGestureListener methods the callbacks for every frame,
    // so long press and the other callbacks are shared.
    this.gestureDetector1 = new GestureDetector(this);
    this.gestureDetector2 = new GestureDetector(this);
    this.gestureDetector3 = new GestureDetector(this);
    this.gestureDetector4 = new GestureDetector(this);
    this.gestureDetector5 = new GestureDetector(this);
    this.gestureDetector6 = new GestureDetector(this);
    this.gestureDetector7 = new GestureDetector(this);
    this.gestureDetector8 = new GestureDetector(this);
    // Touch handling for frame 1. The order of steps matters: it records the frame and event,
    // feeds the detectors, clears text and sticker selection, updates the pan or pinch state by
    // action, and then always reapplies matrix1 to the view.
    this.frame1.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event)
      {
        // Set before the gesture detector runs, because the detector may call onLongPress, which
        // reads this to know which frame to drag.
        GridTouchFragment.this.touchedFrame = 1;
        ImageView imageView = (ImageView)v;
        // Copied before the detectors see the event, so onLongPress sees the current pointer
        // count.
        keepLastEvent(event);
        // The multi-touch detector gets every event. While it reports a gesture in progress, the
        // frame's GestureDetector is skipped, so a pinch does not also register as a long press or
        // tap.
        boolean multiTouchHandled = GridTouchFragment.this.scaleDetector.onTouchEvent(imageView, event);
        boolean done = GridTouchFragment.this.scaleDetector.isInProgress();
        if (!done)
          done = GridTouchFragment.this.gestureDetector1.onTouchEvent(event);
        // A touch on any frame clears the text selection (when TextActivity.targetMode is 3) and
        // the sticker selection (when StickersAct.stickerMode is 3), each only if its holder
        // exists.
        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
          TextActivity.homeContainer.deselect();
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
          StickersAct.stickerEditor.deselect();
        // Masking strips the pointer index from the action, so ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP match for any finger. ACTION_UP falls to default and leaves touchMode
        // as it is until the next ACTION_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default:
          break;
        // Lifting either finger of a pinch drops to mode 0. The remaining finger then neither pans
        // nor zooms until a new ACTION_DOWN.
        case MotionEvent.ACTION_POINTER_UP:
          GridTouchFragment.this.touchMode = 0;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_DOWN:
          // Only on the first touch after setup or after a drag ends: the matrix ImageView
          // computed for CENTER_CROP is copied into matrix1, and then the frame switches to MATRIX
          // so that matrix stays in use unchanged.
          if (!GridTouchFragment.this.saved1)
          {
            Matrix tempMatrix = GridTouchFragment.this.frame1.getImageMatrix();
            GridTouchFragment.this.matrix1.set(tempMatrix);
            GridTouchFragment.this.frame1.setScaleType(ImageView.ScaleType.MATRIX);
            GridTouchFragment.this.saved1 = true;
          }
          // Records frame 1 as the active grid slot in HomeActivity.
          HomeActivity.gridIndex = 1;
          // Snapshot of the matrix at gesture start. Every later move rebuilds matrix1 from this
          // snapshot, so offsets and ratios measured from the start of the gesture are not added
          // up twice.
          CollageState.matrixC.set(GridTouchFragment.this.matrix1);
          GridTouchFragment.this.startPoint.set(event.getX(), event.getY());
          GridTouchFragment.this.touchMode = 1;
          GridTouchFragment.this.pointerPositions = null;
          break;
        // The second finger starts a pinch. The spacing, baseline matrix and pivot are all taken
        // here, so the scale ratio on later moves is relative to this moment.
        case MotionEvent.ACTION_POINTER_DOWN:
          // If both fingers land on the same point this is 0. The ratio on the next move is then
          // infinite and gets caught by the 9.5 upper limit.
          GridTouchFragment.this.startDistance = GridTouchFragment.this.spacing(event);
          CollageState.matrixC.set(GridTouchFragment.this.matrix1);
          GridTouchFragment.this.computeMidPoint(GridTouchFragment.this.midPoint, event);
          GridTouchFragment.this.touchMode = 2;
          GridTouchFragment.this.pointerPositions = new float[4];
          GridTouchFragment.this.pointerPositions[0] = event.getX(0);
          GridTouchFragment.this.pointerPositions[1] = event.getX(1);
          GridTouchFragment.this.pointerPositions[2] = event.getY(0);
          GridTouchFragment.this.pointerPositions[3] = event.getY(1);
          break;
        // A pan runs only in mode 1 with a drawable; otherwise the else branch handles a pinch, or
        // does nothing when the mode is not 2.
        case MotionEvent.ACTION_MOVE:
          if (GridTouchFragment.this.touchMode == 1 && imageView.getDrawable() != null)
          {
            // Starts from the down-time matrix, so dx and dy below are total offsets since the
            // finger went down.
            GridTouchFragment.this.matrix1.set(CollageState.matrixC);
            GridTouchFragment.this.matrix1.getValues(GridTouchFragment.this.matrixValues);
            GridTouchFragment.this.transX = GridTouchFragment.this.matrixValues[2];
            GridTouchFragment.this.transY = GridTouchFragment.this.matrixValues[5];
            // On-screen picture size is the intrinsic size times the scale entries, which holds
            // while the matrix carries only scale and translation, as it does here.
            GridTouchFragment.this.scaledWidth = (GridTouchFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
            GridTouchFragment.this.scaledHeight = (GridTouchFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
            GridTouchFragment.this.dx = (event.getX() - GridTouchFragment.this.startPoint.x);
            GridTouchFragment.this.dy = (event.getY() - GridTouchFragment.this.startPoint.y);
            // The picture's left edge must not move right of the view's left edge. With transX
            // -100 and a drag of +150 the sum is 50, so dx becomes 100 and the left edge ends at
            // 0.
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx > 0.0F)
              GridTouchFragment.this.dx = (-GridTouchFragment.this.transX);
            // The picture's right edge must not move left of the view's right edge. With width
            // 300, scaledWidth 500, transX -100 and a drag of -300, the right edge would be at
            // 100, so dx becomes 300 + 100 - 500 = -100 and the right edge stays at 300. This
            // check runs second, so when the picture is narrower than the view it lines up with
            // the right edge.
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx + GridTouchFragment.this.scaledWidth < imageView.getWidth())
              GridTouchFragment.this.dx = (imageView.getWidth() - GridTouchFragment.this.transX - GridTouchFragment.this.scaledWidth);
            // Same two limits on the vertical axis: the top edge stays at or above 0 and the
            // bottom edge stays at or below the view height. The bottom check runs second and wins
            // when both apply.
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy > 0.0F)
              GridTouchFragment.this.dy = (-GridTouchFragment.this.transY);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy + GridTouchFragment.this.scaledHeight < imageView.getHeight())
              GridTouchFragment.this.dy = (imageView.getHeight() - GridTouchFragment.this.transY - GridTouchFragment.this.scaledHeight);
            GridTouchFragment.this.matrix1.postTranslate(GridTouchFragment.this.dx, GridTouchFragment.this.dy);
          }
          else
          {
            // Scaling needs mode 2 and exactly two pointers; with three or more fingers the move
            // is ignored.
            if ((GridTouchFragment.this.touchMode != 2) || (event.getPointerCount() != 2))
              break;
            Float currentDistance = GridTouchFragment.this.spacing(event);
            // Spacing of 10 or less is ignored, so fingers that almost touch cannot produce a
            // tiny, unstable ratio.
            if (currentDistance <= 10.0F)
              break;
            GridTouchFragment.this.matrix1.set(CollageState.matrixC);
            // The ratio to the spacing when the pinch began. For example, fingers that start 100
            // apart and are now 150 apart give 1.5.
            float scale = currentDistance / GridTouchFragment.this.startDistance;
            float[] values = new float[9];
            GridTouchFragment.this.matrix1.getValues(values);
            // The x scale stands for the current zoom. The frame is scaled uniformly, so the y
            // scale is the same.
            float currentScale = values[Matrix.MSCALE_X];
            float scaleByMatrix = scale * currentScale;
            float desiredScale;
            // The total zoom is capped at 9.5. With currentScale 2 and a ratio of 6 the product is
            // 12, so the ratio becomes 9.5 / 2 = 4.75.
            if (scaleByMatrix > 9.5F)
            {
              desiredScale = 9.5F;
              scale = desiredScale / currentScale;
            }
            else if (scaleByMatrix < 0.3F)
            {
              desiredScale = 0.3F;
              scale = desiredScale / currentScale;
            }
            // Scales about the midpoint fixed at ACTION_POINTER_DOWN, not the fingers' current
            // midpoint. The picture therefore zooms in place and does not move with the fingers.
            GridTouchFragment.this.matrix1.postScale(scale, scale, GridTouchFragment.this.midPoint.x, GridTouchFragment.this.midPoint.y);
          }
          break;
        }


        // Applied after every event, including ones that changed nothing, so the view always shows
        // matrix1.
        imageView.setImageMatrix(GridTouchFragment.this.matrix1);

        // Reports true when the multi-touch detector is mid-gesture or the gesture detector
        // consumed the event. Otherwise it reports what the multi-touch detector returned.
        if (!done)
        {
          return multiTouchHandled;
        }

        return done;
      }
    });
    // Same flow as frame 1, using matrix2, saved2, gestureDetector2 and CollageState.matrixD as
    // the gesture-start baseline.
    this.frame2.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event)
      {
        GridTouchFragment.this.touchedFrame = 2;
        ImageView imageView = (ImageView)v;
        keepLastEvent(event);
        boolean multiTouchHandled = GridTouchFragment.this.scaleDetector.onTouchEvent(imageView, event);
        boolean done = GridTouchFragment.this.scaleDetector.isInProgress();
        if (!done)
          done = GridTouchFragment.this.gestureDetector2.onTouchEvent(event);
        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
          TextActivity.homeContainer.deselect();
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
          StickersAct.stickerEditor.deselect();
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default:
          break;
        case MotionEvent.ACTION_POINTER_UP:
          GridTouchFragment.this.touchMode = 0;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_DOWN:
          if (!GridTouchFragment.this.saved2)
          {
            Matrix tempMatrix = GridTouchFragment.this.frame2.getImageMatrix();
            GridTouchFragment.this.matrix2.set(tempMatrix);
            GridTouchFragment.this.frame2.setScaleType(ImageView.ScaleType.MATRIX);
            GridTouchFragment.this.saved2 = true;
          }
          // Touching frame 2 records grid index 2 in HomeActivity.
          HomeActivity.gridIndex = 2;
          CollageState.matrixD.set(GridTouchFragment.this.matrix2);
          GridTouchFragment.this.startPoint.set(event.getX(), event.getY());
          GridTouchFragment.this.touchMode = 1;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          GridTouchFragment.this.startDistance = GridTouchFragment.this.spacing(event);
          CollageState.matrixD.set(GridTouchFragment.this.matrix2);
          GridTouchFragment.this.computeMidPoint(GridTouchFragment.this.midPoint, event);
          GridTouchFragment.this.touchMode = 2;
          GridTouchFragment.this.pointerPositions = new float[4];
          GridTouchFragment.this.pointerPositions[0] = event.getX(0);
          GridTouchFragment.this.pointerPositions[1] = event.getX(1);
          GridTouchFragment.this.pointerPositions[2] = event.getY(0);
          GridTouchFragment.this.pointerPositions[3] = event.getY(1);
          break;
        case MotionEvent.ACTION_MOVE:
          if (GridTouchFragment.this.touchMode == 1 && imageView.getDrawable() != null)
          {
            GridTouchFragment.this.matrix2.set(CollageState.matrixD);
            GridTouchFragment.this.matrix2.getValues(GridTouchFragment.this.matrixValues);
            GridTouchFragment.this.transX = GridTouchFragment.this.matrixValues[2];
            GridTouchFragment.this.transY = GridTouchFragment.this.matrixValues[5];
            GridTouchFragment.this.scaledWidth = (GridTouchFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
            GridTouchFragment.this.scaledHeight = (GridTouchFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
            GridTouchFragment.this.dx = (event.getX() - GridTouchFragment.this.startPoint.x);
            GridTouchFragment.this.dy = (event.getY() - GridTouchFragment.this.startPoint.y);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx > 0.0F)
              GridTouchFragment.this.dx = (-GridTouchFragment.this.transX);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx + GridTouchFragment.this.scaledWidth < imageView.getWidth())
              GridTouchFragment.this.dx = (imageView.getWidth() - GridTouchFragment.this.transX - GridTouchFragment.this.scaledWidth);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy > 0.0F)
              GridTouchFragment.this.dy = (-GridTouchFragment.this.transY);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy + GridTouchFragment.this.scaledHeight < imageView.getHeight())
              GridTouchFragment.this.dy = (imageView.getHeight() - GridTouchFragment.this.transY - GridTouchFragment.this.scaledHeight);
            GridTouchFragment.this.matrix2.postTranslate(GridTouchFragment.this.dx, GridTouchFragment.this.dy);
          }
          else
          {
            if ((GridTouchFragment.this.touchMode != 2) || (event.getPointerCount() != 2))
              break;
            Float currentDistance = GridTouchFragment.this.spacing(event);
            if (currentDistance <= 10.0F)
              break;
            GridTouchFragment.this.matrix2.set(CollageState.matrixD);
            float scale = currentDistance / GridTouchFragment.this.startDistance;
            float[] values = new float[9];
            GridTouchFragment.this.matrix2.getValues(values);
            float currentScale = values[Matrix.MSCALE_X];
            float scaleByMatrix = scale * currentScale;
            float desiredScale;
            if (scaleByMatrix > 9.5F)
            {
              desiredScale = 9.5F;
              scale = desiredScale / currentScale;
            }
            else if (scaleByMatrix < 0.3F)
            {
              desiredScale = 0.3F;
              scale = desiredScale / currentScale;
            }
            GridTouchFragment.this.matrix2.postScale(scale, scale, GridTouchFragment.this.midPoint.x, GridTouchFragment.this.midPoint.y);
          }
          break;
        }
        imageView.setImageMatrix(GridTouchFragment.this.matrix2);
        if (!done)
        {
          return multiTouchHandled;
        }
        return done;
      }
    });
    // Same flow as frame 1, using matrix3, saved3, gestureDetector3 and CollageState.matrixE as
    // the baseline.
    this.frame3.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event)
      {
        GridTouchFragment.this.touchedFrame = 3;
        ImageView imageView = (ImageView)v;
        keepLastEvent(event);
        boolean multiTouchHandled = GridTouchFragment.this.scaleDetector.onTouchEvent(imageView, event);
        boolean done = GridTouchFragment.this.scaleDetector.isInProgress();
        if (!done)
          done = GridTouchFragment.this.gestureDetector3.onTouchEvent(event);
        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
          TextActivity.homeContainer.deselect();
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
          StickersAct.stickerEditor.deselect();
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default:
          break;
        case MotionEvent.ACTION_POINTER_UP:
          GridTouchFragment.this.touchMode = 0;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_DOWN:
          if (!GridTouchFragment.this.saved3)
          {
            Matrix tempMatrix = GridTouchFragment.this.frame3.getImageMatrix();
            GridTouchFragment.this.matrix3.set(tempMatrix);
            GridTouchFragment.this.frame3.setScaleType(ImageView.ScaleType.MATRIX);
            GridTouchFragment.this.saved3 = true;
          }
          // Frame 3 also records grid index 2 in HomeActivity, as do frames 4 to 8.
          HomeActivity.gridIndex = 2;
          CollageState.matrixE.set(GridTouchFragment.this.matrix3);
          GridTouchFragment.this.startPoint.set(event.getX(), event.getY());
          GridTouchFragment.this.touchMode = 1;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          GridTouchFragment.this.startDistance = GridTouchFragment.this.spacing(event);
          CollageState.matrixE.set(GridTouchFragment.this.matrix3);
          GridTouchFragment.this.computeMidPoint(GridTouchFragment.this.midPoint, event);
          GridTouchFragment.this.touchMode = 2;
          GridTouchFragment.this.pointerPositions = new float[4];
          GridTouchFragment.this.pointerPositions[0] = event.getX(0);
          GridTouchFragment.this.pointerPositions[1] = event.getX(1);
          GridTouchFragment.this.pointerPositions[2] = event.getY(0);
          GridTouchFragment.this.pointerPositions[3] = event.getY(1);
          break;
        case MotionEvent.ACTION_MOVE:
          if (GridTouchFragment.this.touchMode == 1 && imageView.getDrawable() != null)
          {
            GridTouchFragment.this.matrix3.set(CollageState.matrixE);
            GridTouchFragment.this.matrix3.getValues(GridTouchFragment.this.matrixValues);
            GridTouchFragment.this.transX = GridTouchFragment.this.matrixValues[2];
            GridTouchFragment.this.transY = GridTouchFragment.this.matrixValues[5];
            GridTouchFragment.this.scaledWidth = (GridTouchFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
            GridTouchFragment.this.scaledHeight = (GridTouchFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
            GridTouchFragment.this.dx = (event.getX() - GridTouchFragment.this.startPoint.x);
            GridTouchFragment.this.dy = (event.getY() - GridTouchFragment.this.startPoint.y);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx > 0.0F)
              GridTouchFragment.this.dx = (-GridTouchFragment.this.transX);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx + GridTouchFragment.this.scaledWidth < imageView.getWidth())
              GridTouchFragment.this.dx = (imageView.getWidth() - GridTouchFragment.this.transX - GridTouchFragment.this.scaledWidth);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy > 0.0F)
              GridTouchFragment.this.dy = (-GridTouchFragment.this.transY);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy + GridTouchFragment.this.scaledHeight < imageView.getHeight())
              GridTouchFragment.this.dy = (imageView.getHeight() - GridTouchFragment.this.transY - GridTouchFragment.this.scaledHeight);
            GridTouchFragment.this.matrix3.postTranslate(GridTouchFragment.this.dx, GridTouchFragment.this.dy);
          }
          else
          {
            if ((GridTouchFragment.this.touchMode != 2) || (event.getPointerCount() != 2))
              break;
            Float currentDistance = GridTouchFragment.this.spacing(event);
            if (currentDistance <= 10.0F)
              break;
            GridTouchFragment.this.matrix3.set(CollageState.matrixE);
            float scale = currentDistance / GridTouchFragment.this.startDistance;
            float[] values = new float[9];
            GridTouchFragment.this.matrix3.getValues(values);
            float currentScale = values[Matrix.MSCALE_X];
            float scaleByMatrix = scale * currentScale;
            float desiredScale;
            if (scaleByMatrix > 9.5F)
            {
              desiredScale = 9.5F;
              scale = desiredScale / currentScale;
            }
            else if (scaleByMatrix < 0.3F)
            {
              desiredScale = 0.3F;
              scale = desiredScale / currentScale;
            }
            GridTouchFragment.this.matrix3.postScale(scale, scale, GridTouchFragment.this.midPoint.x, GridTouchFragment.this.midPoint.y);
          }
          break;
        }
        imageView.setImageMatrix(GridTouchFragment.this.matrix3);
        if (!done)
        {
          return multiTouchHandled;
        }
        return done;
      }
    });
    // Same flow as frame 1, using matrix4, saved4, gestureDetector4 and CollageState.matrixF as
    // the baseline.
    this.frame4.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event)
      {
        GridTouchFragment.this.touchedFrame = 4;
        ImageView imageView = (ImageView)v;
        keepLastEvent(event);
        boolean multiTouchHandled = GridTouchFragment.this.scaleDetector.onTouchEvent(imageView, event);
        boolean done = GridTouchFragment.this.scaleDetector.isInProgress();
        if (!done)
          done = GridTouchFragment.this.gestureDetector4.onTouchEvent(event);
        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
          TextActivity.homeContainer.deselect();
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
          StickersAct.stickerEditor.deselect();
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default:
          break;
        case MotionEvent.ACTION_POINTER_UP:
          GridTouchFragment.this.touchMode = 0;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_DOWN:
          if (!GridTouchFragment.this.saved4)
          {
            Matrix tempMatrix = GridTouchFragment.this.frame4.getImageMatrix();
            GridTouchFragment.this.matrix4.set(tempMatrix);
            GridTouchFragment.this.frame4.setScaleType(ImageView.ScaleType.MATRIX);
            GridTouchFragment.this.saved4 = true;
          }
          HomeActivity.gridIndex = 2;
          CollageState.matrixF.set(GridTouchFragment.this.matrix4);
          GridTouchFragment.this.startPoint.set(event.getX(), event.getY());
          GridTouchFragment.this.touchMode = 1;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          GridTouchFragment.this.startDistance = GridTouchFragment.this.spacing(event);
          CollageState.matrixF.set(GridTouchFragment.this.matrix4);
          GridTouchFragment.this.computeMidPoint(GridTouchFragment.this.midPoint, event);
          GridTouchFragment.this.touchMode = 2;
          GridTouchFragment.this.pointerPositions = new float[4];
          GridTouchFragment.this.pointerPositions[0] = event.getX(0);
          GridTouchFragment.this.pointerPositions[1] = event.getX(1);
          GridTouchFragment.this.pointerPositions[2] = event.getY(0);
          GridTouchFragment.this.pointerPositions[3] = event.getY(1);
          break;
        case MotionEvent.ACTION_MOVE:
          if (GridTouchFragment.this.touchMode == 1 && imageView.getDrawable() != null)
          {
            GridTouchFragment.this.matrix4.set(CollageState.matrixF);
            GridTouchFragment.this.matrix4.getValues(GridTouchFragment.this.matrixValues);
            GridTouchFragment.this.transX = GridTouchFragment.this.matrixValues[2];
            GridTouchFragment.this.transY = GridTouchFragment.this.matrixValues[5];
            GridTouchFragment.this.scaledWidth = (GridTouchFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
            GridTouchFragment.this.scaledHeight = (GridTouchFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
            GridTouchFragment.this.dx = (event.getX() - GridTouchFragment.this.startPoint.x);
            GridTouchFragment.this.dy = (event.getY() - GridTouchFragment.this.startPoint.y);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx > 0.0F)
              GridTouchFragment.this.dx = (-GridTouchFragment.this.transX);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx + GridTouchFragment.this.scaledWidth < imageView.getWidth())
              GridTouchFragment.this.dx = (imageView.getWidth() - GridTouchFragment.this.transX - GridTouchFragment.this.scaledWidth);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy > 0.0F)
              GridTouchFragment.this.dy = (-GridTouchFragment.this.transY);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy + GridTouchFragment.this.scaledHeight < imageView.getHeight())
              GridTouchFragment.this.dy = (imageView.getHeight() - GridTouchFragment.this.transY - GridTouchFragment.this.scaledHeight);
            GridTouchFragment.this.matrix4.postTranslate(GridTouchFragment.this.dx, GridTouchFragment.this.dy);
          }
          else
          {
            if ((GridTouchFragment.this.touchMode != 2) || (event.getPointerCount() != 2))
              break;
            Float currentDistance = GridTouchFragment.this.spacing(event);
            if (currentDistance <= 10.0F)
              break;
            GridTouchFragment.this.matrix4.set(CollageState.matrixF);
            float scale = currentDistance / GridTouchFragment.this.startDistance;
            float[] values = new float[9];
            GridTouchFragment.this.matrix4.getValues(values);
            float currentScale = values[Matrix.MSCALE_X];
            float scaleByMatrix = scale * currentScale;
            float desiredScale;
            if (scaleByMatrix > 9.5F)
            {
              desiredScale = 9.5F;
              scale = desiredScale / currentScale;
            }
            else if (scaleByMatrix < 0.3F)
            {
              desiredScale = 0.3F;
              scale = desiredScale / currentScale;
            }
            GridTouchFragment.this.matrix4.postScale(scale, scale, GridTouchFragment.this.midPoint.x, GridTouchFragment.this.midPoint.y);
          }
          break;
        }
        imageView.setImageMatrix(GridTouchFragment.this.matrix4);
        if (!done)
        {
          return multiTouchHandled;
        }
        return done;
      }
    });
    // Same flow as frame 1, using matrix5, saved5, gestureDetector5 and CollageState.matrixG as
    // the baseline.
    this.frame5.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event)
      {
        GridTouchFragment.this.touchedFrame = 5;
        ImageView imageView = (ImageView)v;
        keepLastEvent(event);
        boolean multiTouchHandled = GridTouchFragment.this.scaleDetector.onTouchEvent(imageView, event);
        boolean done = GridTouchFragment.this.scaleDetector.isInProgress();
        if (!done)
          done = GridTouchFragment.this.gestureDetector5.onTouchEvent(event);
        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
          TextActivity.homeContainer.deselect();
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
          StickersAct.stickerEditor.deselect();
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default:
          break;
        case MotionEvent.ACTION_POINTER_UP:
          GridTouchFragment.this.touchMode = 0;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_DOWN:
          if (!GridTouchFragment.this.saved5)
          {
            Matrix tempMatrix = GridTouchFragment.this.frame5.getImageMatrix();
            GridTouchFragment.this.matrix5.set(tempMatrix);
            GridTouchFragment.this.frame5.setScaleType(ImageView.ScaleType.MATRIX);
            GridTouchFragment.this.saved5 = true;
          }
          HomeActivity.gridIndex = 2;
          CollageState.matrixG.set(GridTouchFragment.this.matrix5);
          GridTouchFragment.this.startPoint.set(event.getX(), event.getY());
          GridTouchFragment.this.touchMode = 1;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          GridTouchFragment.this.startDistance = GridTouchFragment.this.spacing(event);
          CollageState.matrixG.set(GridTouchFragment.this.matrix5);
          GridTouchFragment.this.computeMidPoint(GridTouchFragment.this.midPoint, event);
          GridTouchFragment.this.touchMode = 2;
          GridTouchFragment.this.pointerPositions = new float[4];
          GridTouchFragment.this.pointerPositions[0] = event.getX(0);
          GridTouchFragment.this.pointerPositions[1] = event.getX(1);
          GridTouchFragment.this.pointerPositions[2] = event.getY(0);
          GridTouchFragment.this.pointerPositions[3] = event.getY(1);
          break;
        case MotionEvent.ACTION_MOVE:
          if (GridTouchFragment.this.touchMode == 1 && imageView.getDrawable() != null)
          {
            GridTouchFragment.this.matrix5.set(CollageState.matrixG);
            GridTouchFragment.this.matrix5.getValues(GridTouchFragment.this.matrixValues);
            GridTouchFragment.this.transX = GridTouchFragment.this.matrixValues[2];
            GridTouchFragment.this.transY = GridTouchFragment.this.matrixValues[5];
            GridTouchFragment.this.scaledWidth = (GridTouchFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
            GridTouchFragment.this.scaledHeight = (GridTouchFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
            GridTouchFragment.this.dx = (event.getX() - GridTouchFragment.this.startPoint.x);
            GridTouchFragment.this.dy = (event.getY() - GridTouchFragment.this.startPoint.y);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx > 0.0F)
              GridTouchFragment.this.dx = (-GridTouchFragment.this.transX);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx + GridTouchFragment.this.scaledWidth < imageView.getWidth())
              GridTouchFragment.this.dx = (imageView.getWidth() - GridTouchFragment.this.transX - GridTouchFragment.this.scaledWidth);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy > 0.0F)
              GridTouchFragment.this.dy = (-GridTouchFragment.this.transY);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy + GridTouchFragment.this.scaledHeight < imageView.getHeight())
              GridTouchFragment.this.dy = (imageView.getHeight() - GridTouchFragment.this.transY - GridTouchFragment.this.scaledHeight);
            GridTouchFragment.this.matrix5.postTranslate(GridTouchFragment.this.dx, GridTouchFragment.this.dy);
          }
          else
          {
            if ((GridTouchFragment.this.touchMode != 2) || (event.getPointerCount() != 2))
              break;
            Float currentDistance = GridTouchFragment.this.spacing(event);
            if (currentDistance <= 10.0F)
              break;
            GridTouchFragment.this.matrix5.set(CollageState.matrixG);
            float scale = currentDistance / GridTouchFragment.this.startDistance;
            float[] values = new float[9];
            GridTouchFragment.this.matrix5.getValues(values);
            float currentScale = values[Matrix.MSCALE_X];
            float scaleByMatrix = scale * currentScale;
            float desiredScale;
            if (scaleByMatrix > 9.5F)
            {
              desiredScale = 9.5F;
              scale = desiredScale / currentScale;
            }
            else if (scaleByMatrix < 0.3F)
            {
              desiredScale = 0.3F;
              scale = desiredScale / currentScale;
            }
            GridTouchFragment.this.matrix5.postScale(scale, scale, GridTouchFragment.this.midPoint.x, GridTouchFragment.this.midPoint.y);
          }
          break;
        }
        imageView.setImageMatrix(GridTouchFragment.this.matrix5);
        if (!done)
        {
          return multiTouchHandled;
        }
        return done;
      }
    });
    // Same flow as frame 1, using matrix6, saved6, gestureDetector6 and CollageState.matrixH as
    // the baseline.
    this.frame6.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event)
      {
        GridTouchFragment.this.touchedFrame = 6;
        ImageView imageView = (ImageView)v;
        keepLastEvent(event);
        boolean multiTouchHandled = GridTouchFragment.this.scaleDetector.onTouchEvent(imageView, event);
        boolean done = GridTouchFragment.this.scaleDetector.isInProgress();
        if (!done)
          done = GridTouchFragment.this.gestureDetector6.onTouchEvent(event);
        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
          TextActivity.homeContainer.deselect();
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
          StickersAct.stickerEditor.deselect();
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default:
          break;
        case MotionEvent.ACTION_POINTER_UP:
          GridTouchFragment.this.touchMode = 0;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_DOWN:
          if (!GridTouchFragment.this.saved6)
          {
            Matrix tempMatrix = GridTouchFragment.this.frame6.getImageMatrix();
            GridTouchFragment.this.matrix6.set(tempMatrix);
            GridTouchFragment.this.frame6.setScaleType(ImageView.ScaleType.MATRIX);
            GridTouchFragment.this.saved6 = true;
          }
          HomeActivity.gridIndex = 2;
          CollageState.matrixH.set(GridTouchFragment.this.matrix6);
          GridTouchFragment.this.startPoint.set(event.getX(), event.getY());
          GridTouchFragment.this.touchMode = 1;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          GridTouchFragment.this.startDistance = GridTouchFragment.this.spacing(event);
          CollageState.matrixH.set(GridTouchFragment.this.matrix6);
          GridTouchFragment.this.computeMidPoint(GridTouchFragment.this.midPoint, event);
          GridTouchFragment.this.touchMode = 2;
          GridTouchFragment.this.pointerPositions = new float[4];
          GridTouchFragment.this.pointerPositions[0] = event.getX(0);
          GridTouchFragment.this.pointerPositions[1] = event.getX(1);
          GridTouchFragment.this.pointerPositions[2] = event.getY(0);
          GridTouchFragment.this.pointerPositions[3] = event.getY(1);
          break;
        case MotionEvent.ACTION_MOVE:
          if (GridTouchFragment.this.touchMode == 1 && imageView.getDrawable() != null)
          {
            GridTouchFragment.this.matrix6.set(CollageState.matrixH);
            GridTouchFragment.this.matrix6.getValues(GridTouchFragment.this.matrixValues);
            GridTouchFragment.this.transX = GridTouchFragment.this.matrixValues[2];
            GridTouchFragment.this.transY = GridTouchFragment.this.matrixValues[5];
            GridTouchFragment.this.scaledWidth = (GridTouchFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
            GridTouchFragment.this.scaledHeight = (GridTouchFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
            GridTouchFragment.this.dx = (event.getX() - GridTouchFragment.this.startPoint.x);
            GridTouchFragment.this.dy = (event.getY() - GridTouchFragment.this.startPoint.y);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx > 0.0F)
              GridTouchFragment.this.dx = (-GridTouchFragment.this.transX);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx + GridTouchFragment.this.scaledWidth < imageView.getWidth())
              GridTouchFragment.this.dx = (imageView.getWidth() - GridTouchFragment.this.transX - GridTouchFragment.this.scaledWidth);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy > 0.0F)
              GridTouchFragment.this.dy = (-GridTouchFragment.this.transY);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy + GridTouchFragment.this.scaledHeight < imageView.getHeight())
              GridTouchFragment.this.dy = (imageView.getHeight() - GridTouchFragment.this.transY - GridTouchFragment.this.scaledHeight);
            GridTouchFragment.this.matrix6.postTranslate(GridTouchFragment.this.dx, GridTouchFragment.this.dy);
          }
          else
          {
            if ((GridTouchFragment.this.touchMode != 2) || (event.getPointerCount() != 2))
              break;
            Float currentDistance = GridTouchFragment.this.spacing(event);
            if (currentDistance <= 10.0F)
              break;
            GridTouchFragment.this.matrix6.set(CollageState.matrixH);
            float scale = currentDistance / GridTouchFragment.this.startDistance;
            float[] values = new float[9];
            GridTouchFragment.this.matrix6.getValues(values);
            float currentScale = values[Matrix.MSCALE_X];
            float scaleByMatrix = scale * currentScale;
            float desiredScale;
            if (scaleByMatrix > 9.5F)
            {
              desiredScale = 9.5F;
              scale = desiredScale / currentScale;
            }
            else if (scaleByMatrix < 0.3F)
            {
              desiredScale = 0.3F;
              scale = desiredScale / currentScale;
            }
            GridTouchFragment.this.matrix6.postScale(scale, scale, GridTouchFragment.this.midPoint.x, GridTouchFragment.this.midPoint.y);
          }
          break;
        }
        imageView.setImageMatrix(GridTouchFragment.this.matrix6);
        if (!done)
        {
          return multiTouchHandled;
        }
        return done;
      }
    });
    // Same flow as frame 1, using matrix7, saved7, gestureDetector7 and CollageState.matrixI as
    // the baseline.
    this.frame7.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event)
      {
        GridTouchFragment.this.touchedFrame = 7;
        ImageView imageView = (ImageView)v;
        keepLastEvent(event);
        boolean multiTouchHandled = GridTouchFragment.this.scaleDetector.onTouchEvent(imageView, event);
        boolean done = GridTouchFragment.this.scaleDetector.isInProgress();
        if (!done)
          done = GridTouchFragment.this.gestureDetector7.onTouchEvent(event);
        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
          TextActivity.homeContainer.deselect();
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
          StickersAct.stickerEditor.deselect();
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default:
          break;
        case MotionEvent.ACTION_POINTER_UP:
          GridTouchFragment.this.touchMode = 0;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_DOWN:
          if (!GridTouchFragment.this.saved7)
          {
            Matrix tempMatrix = GridTouchFragment.this.frame7.getImageMatrix();
            GridTouchFragment.this.matrix7.set(tempMatrix);
            GridTouchFragment.this.frame7.setScaleType(ImageView.ScaleType.MATRIX);
            GridTouchFragment.this.saved7 = true;
          }
          HomeActivity.gridIndex = 2;
          CollageState.matrixI.set(GridTouchFragment.this.matrix7);
          GridTouchFragment.this.startPoint.set(event.getX(), event.getY());
          GridTouchFragment.this.touchMode = 1;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          GridTouchFragment.this.startDistance = GridTouchFragment.this.spacing(event);
          CollageState.matrixI.set(GridTouchFragment.this.matrix7);
          GridTouchFragment.this.computeMidPoint(GridTouchFragment.this.midPoint, event);
          GridTouchFragment.this.touchMode = 2;
          GridTouchFragment.this.pointerPositions = new float[4];
          GridTouchFragment.this.pointerPositions[0] = event.getX(0);
          GridTouchFragment.this.pointerPositions[1] = event.getX(1);
          GridTouchFragment.this.pointerPositions[2] = event.getY(0);
          GridTouchFragment.this.pointerPositions[3] = event.getY(1);
          break;
        case MotionEvent.ACTION_MOVE:
          if (GridTouchFragment.this.touchMode == 1 && imageView.getDrawable() != null)
          {
            GridTouchFragment.this.matrix7.set(CollageState.matrixI);
            GridTouchFragment.this.matrix7.getValues(GridTouchFragment.this.matrixValues);
            GridTouchFragment.this.transX = GridTouchFragment.this.matrixValues[2];
            GridTouchFragment.this.transY = GridTouchFragment.this.matrixValues[5];
            GridTouchFragment.this.scaledWidth = (GridTouchFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
            GridTouchFragment.this.scaledHeight = (GridTouchFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
            GridTouchFragment.this.dx = (event.getX() - GridTouchFragment.this.startPoint.x);
            GridTouchFragment.this.dy = (event.getY() - GridTouchFragment.this.startPoint.y);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx > 0.0F)
              GridTouchFragment.this.dx = (-GridTouchFragment.this.transX);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx + GridTouchFragment.this.scaledWidth < imageView.getWidth())
              GridTouchFragment.this.dx = (imageView.getWidth() - GridTouchFragment.this.transX - GridTouchFragment.this.scaledWidth);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy > 0.0F)
              GridTouchFragment.this.dy = (-GridTouchFragment.this.transY);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy + GridTouchFragment.this.scaledHeight < imageView.getHeight())
              GridTouchFragment.this.dy = (imageView.getHeight() - GridTouchFragment.this.transY - GridTouchFragment.this.scaledHeight);
            GridTouchFragment.this.matrix7.postTranslate(GridTouchFragment.this.dx, GridTouchFragment.this.dy);
          }
          else
          {
            if ((GridTouchFragment.this.touchMode != 2) || (event.getPointerCount() != 2))
              break;
            Float currentDistance = GridTouchFragment.this.spacing(event);
            if (currentDistance <= 10.0F)
              break;
            GridTouchFragment.this.matrix7.set(CollageState.matrixI);
            float scale = currentDistance / GridTouchFragment.this.startDistance;
            float[] values = new float[9];
            GridTouchFragment.this.matrix7.getValues(values);
            float currentScale = values[Matrix.MSCALE_X];
            float scaleByMatrix = scale * currentScale;
            float desiredScale;
            if (scaleByMatrix > 9.5F)
            {
              desiredScale = 9.5F;
              scale = desiredScale / currentScale;
            }
            else if (scaleByMatrix < 0.3F)
            {
              desiredScale = 0.3F;
              scale = desiredScale / currentScale;
            }
            GridTouchFragment.this.matrix7.postScale(scale, scale, GridTouchFragment.this.midPoint.x, GridTouchFragment.this.midPoint.y);
          }
          break;
        }
        imageView.setImageMatrix(GridTouchFragment.this.matrix7);
        if (!done)
        {
          return multiTouchHandled;
        }
        return done;
      }
    });
    // Same flow as frame 1, using matrix8, saved8, gestureDetector8 and CollageState.matrixJ as
    // the baseline.
    this.frame8.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event)
      {
        GridTouchFragment.this.touchedFrame = 8;
        ImageView imageView = (ImageView)v;
        keepLastEvent(event);
        boolean multiTouchHandled = GridTouchFragment.this.scaleDetector.onTouchEvent(imageView, event);
        boolean done = GridTouchFragment.this.scaleDetector.isInProgress();
        if (!done)
          done = GridTouchFragment.this.gestureDetector8.onTouchEvent(event);
        if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
          TextActivity.homeContainer.deselect();
        if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null))
          StickersAct.stickerEditor.deselect();
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default:
          break;
        case MotionEvent.ACTION_POINTER_UP:
          GridTouchFragment.this.touchMode = 0;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_DOWN:
          if (!GridTouchFragment.this.saved8)
          {
            Matrix tempMatrix = GridTouchFragment.this.frame8.getImageMatrix();
            GridTouchFragment.this.matrix8.set(tempMatrix);
            GridTouchFragment.this.frame8.setScaleType(ImageView.ScaleType.MATRIX);
            GridTouchFragment.this.saved8 = true;
          }
          HomeActivity.gridIndex = 2;
          CollageState.matrixJ.set(GridTouchFragment.this.matrix8);
          GridTouchFragment.this.startPoint.set(event.getX(), event.getY());
          GridTouchFragment.this.touchMode = 1;
          GridTouchFragment.this.pointerPositions = null;
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          GridTouchFragment.this.startDistance = GridTouchFragment.this.spacing(event);
          CollageState.matrixJ.set(GridTouchFragment.this.matrix8);
          GridTouchFragment.this.computeMidPoint(GridTouchFragment.this.midPoint, event);
          GridTouchFragment.this.touchMode = 2;
          GridTouchFragment.this.pointerPositions = new float[4];
          GridTouchFragment.this.pointerPositions[0] = event.getX(0);
          GridTouchFragment.this.pointerPositions[1] = event.getX(1);
          GridTouchFragment.this.pointerPositions[2] = event.getY(0);
          GridTouchFragment.this.pointerPositions[3] = event.getY(1);
          break;
        case MotionEvent.ACTION_MOVE:
          if (GridTouchFragment.this.touchMode == 1 && imageView.getDrawable() != null)
          {
            GridTouchFragment.this.matrix8.set(CollageState.matrixJ);
            GridTouchFragment.this.matrix8.getValues(GridTouchFragment.this.matrixValues);
            GridTouchFragment.this.transX = GridTouchFragment.this.matrixValues[2];
            GridTouchFragment.this.transY = GridTouchFragment.this.matrixValues[5];
            GridTouchFragment.this.scaledWidth = (GridTouchFragment.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth());
            GridTouchFragment.this.scaledHeight = (GridTouchFragment.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight());
            GridTouchFragment.this.dx = (event.getX() - GridTouchFragment.this.startPoint.x);
            GridTouchFragment.this.dy = (event.getY() - GridTouchFragment.this.startPoint.y);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx > 0.0F)
              GridTouchFragment.this.dx = (-GridTouchFragment.this.transX);
            if (GridTouchFragment.this.transX + GridTouchFragment.this.dx + GridTouchFragment.this.scaledWidth < imageView.getWidth())
              GridTouchFragment.this.dx = (imageView.getWidth() - GridTouchFragment.this.transX - GridTouchFragment.this.scaledWidth);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy > 0.0F)
              GridTouchFragment.this.dy = (-GridTouchFragment.this.transY);
            if (GridTouchFragment.this.transY + GridTouchFragment.this.dy + GridTouchFragment.this.scaledHeight < imageView.getHeight())
              GridTouchFragment.this.dy = (imageView.getHeight() - GridTouchFragment.this.transY - GridTouchFragment.this.scaledHeight);
            GridTouchFragment.this.matrix8.postTranslate(GridTouchFragment.this.dx, GridTouchFragment.this.dy);
          }
          else
          {
            if ((GridTouchFragment.this.touchMode != 2) || (event.getPointerCount() != 2))
              break;
            Float currentDistance = GridTouchFragment.this.spacing(event);
            if (currentDistance <= 10.0F)
              break;
            GridTouchFragment.this.matrix8.set(CollageState.matrixJ);
            float scale = currentDistance / GridTouchFragment.this.startDistance;
            float[] values = new float[9];
            GridTouchFragment.this.matrix8.getValues(values);
            float currentScale = values[Matrix.MSCALE_X];
            float scaleByMatrix = scale * currentScale;
            float desiredScale;
            if (scaleByMatrix > 9.5F)
            {
              desiredScale = 9.5F;
              scale = desiredScale / currentScale;
            }
            else if (scaleByMatrix < 0.3F)
            {
              desiredScale = 0.3F;
              scale = desiredScale / currentScale;
            }
            GridTouchFragment.this.matrix8.postScale(scale, scale, GridTouchFragment.this.midPoint.x, GridTouchFragment.this.midPoint.y);
          }
          break;
        }
        imageView.setImageMatrix(GridTouchFragment.this.matrix8);
        if (!done)
        {
          return multiTouchHandled;
        }
        return done;
      }
    });
    // Drag listener for corner image 1. It highlights the target while a drag hovers over it,
    // swaps pictures between frame 1 and the dragged frame on drop, and resets frame 1 when any
    // drag ends.
    dropListener1 = new View.OnDragListener()
    {
      @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      public boolean onDrag(View v, DragEvent event)
      {
        int dragEvent = event.getAction();
        // The highlight drawable is loaded from resources on every drag event, whichever action it
        // carries.
        Drawable enterShape = GridTouchFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
        // ACTION_DRAG_STARTED and ACTION_DRAG_LOCATION fall through with no case, but the method
        // still returns true for them.
        switch (dragEvent)
        {
          // While a drag is over the corner view, its background becomes the drop-target shape.
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          // Leaving the target puts savedBackground back.
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            break;
          case DragEvent.ACTION_DROP:
            ImageView img1 = GridTouchFragment.this.frame1;
            // The local state is the frame that onLongPress passed to startDrag, so the cast to
            // ImageView holds for drags started by this fragment.
            ImageView img2 = (ImageView)event.getLocalState();
            Drawable targetDrawable = img1.getDrawable();
            Drawable sourceDrawable = img2.getDrawable();
            // Both drawables are read before either is set, so the two frames swap pictures. If
            // frame 1 is itself the dragged frame, each set puts back the same drawable and
            // nothing changes.
            img2.setImageDrawable(targetDrawable);
            img1.setImageDrawable(sourceDrawable);
            break;
          // Android sends ACTION_DRAG_ENDED to every listener that returned true for
          // ACTION_DRAG_STARTED. All eight listeners return true, so after any drag every frame
          // goes back to CENTER_CROP and its saved flag is cleared.
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            // Back in CENTER_CROP the swapped picture fills the frame again. Clearing saved1 makes
            // the next ACTION_DOWN capture the new centre-crop matrix before panning.
            GridTouchFragment.this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridTouchFragment.this.saved1 = false;
            break;
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view
        // subscribed to the rest of the drag, including the drop and end events.
        return true;
      }
    };
    // Same as listener 1, but drops swap with frame 2 and drag end resets frame 2 and saved2.
    dropListener2 = new View.OnDragListener()
    {
      @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      public boolean onDrag(View v, DragEvent event)
      {
        int dragEvent = event.getAction();
        Drawable enterShape = GridTouchFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
        switch (dragEvent)
        {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            break;
          case DragEvent.ACTION_DROP:
            ImageView img1 = GridTouchFragment.this.frame2;
            ImageView img2 = (ImageView)event.getLocalState();
            Drawable targetDrawable = img1.getDrawable();
            Drawable sourceDrawable = img2.getDrawable();
            img2.setImageDrawable(targetDrawable);
            img1.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            GridTouchFragment.this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridTouchFragment.this.saved2 = false;
            break;
        }
        return true;
      }
    };
    // Same as listener 1, but drops swap with frame 3 and drag end resets frame 3 and saved3.
    dropListener3 = new View.OnDragListener()
    {
      @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      public boolean onDrag(View v, DragEvent event)
      {
        int dragEvent = event.getAction();
        Drawable enterShape = GridTouchFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
        switch (dragEvent)
        {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            break;
          case DragEvent.ACTION_DROP:
            ImageView img1 = GridTouchFragment.this.frame3;
            ImageView img2 = (ImageView)event.getLocalState();
            Drawable targetDrawable = img1.getDrawable();
            Drawable sourceDrawable = img2.getDrawable();
            img2.setImageDrawable(targetDrawable);
            img1.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            GridTouchFragment.this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridTouchFragment.this.saved3 = false;
            break;
        }
        return true;
      }
    };
    // Same as listener 1, but drops swap with frame 4 and drag end resets frame 4 and saved4.
    dropListener4 = new View.OnDragListener()
    {
      @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      public boolean onDrag(View v, DragEvent event)
      {
        int dragEvent = event.getAction();
        Drawable enterShape = GridTouchFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
        switch (dragEvent)
        {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            break;
          case DragEvent.ACTION_DROP:
            ImageView img1 = GridTouchFragment.this.frame4;
            ImageView img2 = (ImageView)event.getLocalState();
            Drawable targetDrawable = img1.getDrawable();
            Drawable sourceDrawable = img2.getDrawable();
            img2.setImageDrawable(targetDrawable);
            img1.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            GridTouchFragment.this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridTouchFragment.this.saved4 = false;
            break;
        }
        return true;
      }
    };
    // Same as listener 1, but drops swap with frame 5 and drag end resets frame 5 and saved5.
    dropListener5 = new View.OnDragListener()
    {
      @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      public boolean onDrag(View v, DragEvent event)
      {
        int dragEvent = event.getAction();
        Drawable enterShape = GridTouchFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
        switch (dragEvent)
        {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            break;
          case DragEvent.ACTION_DROP:
            ImageView img1 = GridTouchFragment.this.frame5;
            ImageView img2 = (ImageView)event.getLocalState();
            Drawable targetDrawable = img1.getDrawable();
            Drawable sourceDrawable = img2.getDrawable();
            img2.setImageDrawable(targetDrawable);
            img1.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            GridTouchFragment.this.frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridTouchFragment.this.saved5 = false;
            break;
        }
        return true;
      }
    };
    // Same as listener 1, but drops swap with frame 6 and drag end resets frame 6 and saved6.
    dropListener6 = new View.OnDragListener()
    {
      @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      public boolean onDrag(View v, DragEvent event)
      {
        int dragEvent = event.getAction();
        Drawable enterShape = GridTouchFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
        switch (dragEvent)
        {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            break;
          case DragEvent.ACTION_DROP:
            ImageView img1 = GridTouchFragment.this.frame6;
            ImageView img2 = (ImageView)event.getLocalState();
            Drawable targetDrawable = img1.getDrawable();
            Drawable sourceDrawable = img2.getDrawable();
            img2.setImageDrawable(targetDrawable);
            img1.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            GridTouchFragment.this.frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridTouchFragment.this.saved6 = false;
            break;
        }
        return true;
      }
    };
    // Same as listener 1, but drops swap with frame 7 and drag end resets frame 7 and saved7.
    dropListener7 = new View.OnDragListener()
    {
      @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      public boolean onDrag(View v, DragEvent event)
      {
        int dragEvent = event.getAction();
        Drawable enterShape = GridTouchFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
        switch (dragEvent)
        {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            break;
          case DragEvent.ACTION_DROP:
            ImageView img1 = GridTouchFragment.this.frame7;
            ImageView img2 = (ImageView)event.getLocalState();
            Drawable targetDrawable = img1.getDrawable();
            Drawable sourceDrawable = img2.getDrawable();
            img2.setImageDrawable(targetDrawable);
            img1.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            GridTouchFragment.this.frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridTouchFragment.this.saved7 = false;
            break;
        }
        return true;
      }
    };
    // Same as listener 1, but drops swap with frame 8 and drag end resets frame 8 and saved8.
    dropListener8 = new View.OnDragListener()
    {
      @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      public boolean onDrag(View v, DragEvent event)
      {
        int dragEvent = event.getAction();
        Drawable enterShape = GridTouchFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
        switch (dragEvent)
        {
          case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundDrawable(enterShape);
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            break;
          case DragEvent.ACTION_DROP:
            ImageView img1 = GridTouchFragment.this.frame8;
            ImageView img2 = (ImageView)event.getLocalState();
            Drawable targetDrawable = img1.getDrawable();
            Drawable sourceDrawable = img2.getDrawable();
            img2.setImageDrawable(targetDrawable);
            img1.setImageDrawable(sourceDrawable);
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundDrawable(GridTouchFragment.this.savedBackground);
            GridTouchFragment.this.frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridTouchFragment.this.saved8 = false;
            break;
        }
        return true;
      }
    };
    // Corner image N receives the listener that swaps with frame N. This is the step that connects
    // each drop target to its frame.
    GridTouchFragment.cornerImage1.setOnDragListener(dropListener1);
    GridTouchFragment.cornerImage2.setOnDragListener(dropListener2);
    GridTouchFragment.cornerImage3.setOnDragListener(dropListener3);
    GridTouchFragment.cornerImage4.setOnDragListener(dropListener4);
    GridTouchFragment.cornerImage5.setOnDragListener(dropListener5);
    cornerImage6.setOnDragListener(dropListener6);
    cornerImage7.setOnDragListener(dropListener7);
    GridTouchFragment.cornerImage8.setOnDragListener(dropListener8);
    return myInflatedView;
  }

  /**
   * The static view and listener fields outlive the fragment. Setting them to null releases the
   * views and the inner listeners, each of which holds the fragment. The System.gc call only asks
   * the runtime to collect.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    cornerImage1 = cornerImage2 = cornerImage3 = null;
    cornerImage4 = cornerImage5 = cornerImage6 = null;
    cornerImage7 = cornerImage8 = null;
    dropListener1 = dropListener2 = dropListener3 = null;
    dropListener4 = dropListener5 = dropListener6 = null;
    dropListener7 = dropListener8 = null;
    System.gc();
  }

  /**
   * The detector's result for a down event is this false value, so on ACTION_DOWN the touch
   * listener's return depends on the multi-touch detector.
   */
  @Override
  public boolean onDown(MotionEvent e)
  {
    return false;
  }

  /**
   * Flings are not handled; returning false leaves the outcome to the multi-touch detector's
   * result.
   */
  @SuppressLint("NewApi")
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    return false;
  }

  /**
   * Called by whichever frame's GestureDetector saw the long press. touchedFrame names that frame,
   * and only a single-finger press starts a drag.
   */
  @Override
  public void onLongPress(MotionEvent event) {
    ZoomableRelativeLayout currentFrame = null;
    // The drag carries an empty plain-text ClipData. The drop listeners use the local state for
    // the frame, not this data.
    String txt = "";

    // The pointer-count check keeps a long press that is part of a pinch from starting a drag.
    // lastEvent is set by the same listener just before its detector runs, so it is not null here.
    if ((touchedFrame == 1) && (lastEvent.getPointerCount() == 1))
    {
      ClipData data1 = ClipData.newPlainText(txt, txt);
      View.DragShadowBuilder shadow = new View.DragShadowBuilder(this.frame1);
      // The frame is passed as the drag's local state, which is how the drop listener learns which
      // frame's picture to swap. Flags of 0 keep the drag inside this app.
      this.frame1.startDrag(data1, shadow, this.frame1, 0);
      // The frame stays visible while it is being dragged, leaving the shadow over the original
      // picture.
      this.frame1.setVisibility(View.VISIBLE);
      currentFrame = this.frame1;
    }
    else if ((touchedFrame == 2) && (lastEvent.getPointerCount() == 1))
    {
      ClipData data1 = ClipData.newPlainText(txt, txt);
      View.DragShadowBuilder shadow = new View.DragShadowBuilder(this.frame2);
      this.frame2.startDrag(data1, shadow, this.frame2, 0);
      this.frame2.setVisibility(View.VISIBLE);
      currentFrame = this.frame2;
    }
    else if ((touchedFrame == 3) && (lastEvent.getPointerCount() == 1))
    {
      ClipData data1 = ClipData.newPlainText(txt, txt);
      View.DragShadowBuilder shadow = new View.DragShadowBuilder(this.frame3);
      this.frame3.startDrag(data1, shadow, this.frame3, 0);
      this.frame3.setVisibility(View.VISIBLE);
      currentFrame = this.frame3;
    }
    else if ((touchedFrame == 4) && (lastEvent.getPointerCount() == 1))
    {
      ClipData data1 = ClipData.newPlainText(txt, txt);
      View.DragShadowBuilder shadow = new View.DragShadowBuilder(this.frame4);
      this.frame4.startDrag(data1, shadow, this.frame4, 0);
      this.frame4.setVisibility(View.VISIBLE);
      currentFrame = this.frame4;
    }
    else if ((touchedFrame == 5) && (lastEvent.getPointerCount() == 1))
    {
      ClipData data1 = ClipData.newPlainText(txt, txt);
      View.DragShadowBuilder shadow = new View.DragShadowBuilder(this.frame5);
      this.frame5.startDrag(data1, shadow, this.frame5, 0);
      this.frame5.setVisibility(View.VISIBLE);
      currentFrame = this.frame5;
    }
    else if ((touchedFrame == 6) && (lastEvent.getPointerCount() == 1))
    {
      ClipData data1 = ClipData.newPlainText(txt, txt);
      View.DragShadowBuilder shadow = new View.DragShadowBuilder(this.frame6);
      this.frame6.startDrag(data1, shadow, this.frame6, 0);
      this.frame6.setVisibility(View.VISIBLE);
      currentFrame = this.frame6;
    }
    else if ((touchedFrame == 7) && (lastEvent.getPointerCount() == 1))
    {
      ClipData data1 = ClipData.newPlainText(txt, txt);
      View.DragShadowBuilder shadow = new View.DragShadowBuilder(this.frame7);
      this.frame7.startDrag(data1, shadow, this.frame7, 0);
      this.frame7.setVisibility(View.VISIBLE);
      currentFrame = this.frame7;
    }
    else if ((touchedFrame == 8) && (lastEvent.getPointerCount() == 1))
    {
      ClipData data1 = ClipData.newPlainText(txt, txt);
      View.DragShadowBuilder shadow = new View.DragShadowBuilder(this.frame8);
      this.frame8.startDrag(data1, shadow, this.frame8, 0);
      this.frame8.setVisibility(View.VISIBLE);
      currentFrame = this.frame8;
    } else
    {
      // Any other touchedFrame value, or more than one pointer, starts no drag and skips the
      // frame's own long-press handling.
      return;
    }
    // After the drag starts, the frame gets the same long-press event through its own onLongPress.
    currentFrame.onLongPress(event);
  }

  /**
   * Adds nothing to the base class.
   */
  public void onPause() {
    super.onPause();
  }

  /**
   * Scrolls return false; panning is done directly in the touch listeners from ACTION_MOVE.
   */
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }

  /**
   * The press feedback callback has no effect here.
   */
  @Override
  public void onShowPress(MotionEvent event)
  {
  }

  /**
   * Taps are not consumed, so a tap only yields the multi-touch detector's result.
   */
  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    return false;
  }

  /**
   * Callbacks for the shared MultiTouchDetector. onScaleBegin records the focus point and start
   * span; onScale works out scale, rotation and translation from them and returns false. Each
   * switch below can turn off one of those components.
   */
  private class ScaleListener extends MultiTouchListener
  {
    /**
     * Span vector recorded at scale begin; rotation is measured from it.
     */
    private AngleTracker startSpan = new AngleTracker();
    public boolean rotateEnabled = true;
    public boolean translateEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * Scale limits copied into each ScaleParams; the pinch clamping in the touch listeners uses
     * its own 0.3 and 9.5 limits.
     */
    public float minScale = 0.1F;
    public float maxScale = 10.0F;
    private float focusX;
    private float focusY;

    private ScaleListener()
    {
    }

    /**
     * Fills a ScaleParams from the detector, setting each disabled component to its neutral value
     * (scale 1, rotation 0, translation 0). The pivot is the focus point from scale begin. It
     * returns false, and the ScaleParams stays local to this call.
     */
    @Override
    public boolean onScale(View v, MultiTouchDetector detector)
    {
      GridTouchFragment.ScaleParams params = new GridTouchFragment.ScaleParams();
      params.scale = (this.scaleEnabled ? detector.getScaleFactor() : 1.0F);
      params.rotation = (this.rotateEnabled ? AngleTracker.getAngle(this.startSpan, detector.getCurrentSpanVector()) : 0.0F);
      // Translation is how far the focus has moved since scale began. A focus that went from
      // (100,100) to (130,90) gives (30,-10).
      params.translateX = (this.translateEnabled ? detector.getFocusX() - this.focusX : 0.0F);
      params.translateY = (this.translateEnabled ? detector.getFocusY() - this.focusY : 0.0F);
      params.pivotX = this.focusX;
      params.pivotY = this.focusY;
      params.minScale = this.minScale;
      params.maxScale = this.maxScale;
      return false;
    }

    /**
     * Captures the focus point and span vector that onScale measures from; returning true accepts
     * the gesture.
     */
    @Override
    public boolean onScaleBegin(View v, MultiTouchDetector detector)
    {
      this.focusX = detector.getFocusX();
      this.focusY = detector.getFocusY();
      this.startSpan.set(detector.getCurrentSpanVector());
      return true;
    }
  }

  /**
   * Plain holder for one scale step's values, filled only by ScaleListener.onScale.
   */
  private class ScaleParams
  {
    public float scale;
    public float rotation;
    public float translateX;
    public float translateY;
    public float pivotX;
    public float pivotY;
    public float minScale;
    public float maxScale;

    ScaleParams()
    {
    }
  }
}

/*
 * Drives moving, pinch-scaling and two-finger rotating of overlay text views. Each touch first
 * marks the touched view as selected, raises it and asks the other selection owners to deselect. A
 * pinch in progress goes to ScaleListener, which packs the gesture into a TransformInfo that
 * applyTransform applies. A one-finger drag is tracked by the active pointer id and the down
 * position and applied through translateView. The static currentView is shared by all instances,
 * and the enable flags and scale bounds are public and read on each event.
 */
package bramevia.photography.photo_collage_photo_editor.stickers;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;

public class HomeTouchListener implements GestureDetector.OnGestureListener, View.OnTouchListener {
  /**
   * Id of the pointer that drives one-finger drags; -1 means no pointer is driving, as after UP or
   * CANCEL.
   */
  private int activePointerId = -1;
  /**
   * Shared by every instance and overwritten on each touch or transform, so it names the last view
   * handled, not this listener's own view.
   */
  public static OverlayView currentView;
  private GestureDetector gestureDetector;
  /**
   * lastX and lastY hold the touch point in the view's own coordinates, taken at ACTION_DOWN or
   * when the driving pointer changes.
   */
  private float lastX;
  private OverlayView overlayView;
  private float lastY;
  public boolean isRotateEnabled = true;
  public boolean isTranslateEnabled = true;
  public MultiTouchDetector multiTouchDetector;
  public boolean isScaleEnabled = true;
  /**
   * Bounds for the view's total scale in applyTransform: with 0.1 and 10 a view can shrink to a
   * tenth or grow tenfold.
   */
  public float maxScale = 10.0F;
  public float minScale = 0.1F;

  public HomeTouchListener(OverlayView overlayView) {
    this.overlayView = overlayView;
    this.multiTouchDetector = new MultiTouchDetector(new HomeTouchListener.ScaleListener());
    this.gestureDetector = new GestureDetector(this);
    // Every double-tap callback reports nothing consumed, so double taps fall through; only a
    // confirmed single tap reports consumed.
    this.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
      public boolean onDoubleTap(MotionEvent event) {
        return false;
      }

      public boolean onDoubleTapEvent(MotionEvent event) {
        switch(event.getAction()) {
          case MotionEvent.ACTION_DOWN:
          case MotionEvent.ACTION_UP:
            return false;
          default:
            return false;
          case MotionEvent.ACTION_MOVE:
            return false;
        }
      }

      public boolean onSingleTapConfirmed(MotionEvent event) {
        return true;
      }
    });
  }

  // Keeps the angle within the range -180..180 degrees.
  private static float adjustAngle(float angle) {
    float result;
    // Example: 200 becomes -160 and -190 becomes 170; one adjustment is enough for inputs between
    // -540 and 540.
    if(angle > 180.0F) {
      result = angle - 360.0F;
    } else {
      result = angle;
      if(angle < -180.0F) {
        result = angle + 360.0F;
      }
    }

    return result;
  }

  /**
   * Converts a move given in the view's own coordinates into parent coordinates through the view's
   * matrix; mapVectors applies scale and rotation but not translation. Example: at rotation 90 and
   * scale 2, a local move of (10, 0) adds (0, 20) to the translation.
   */
  private static void translateView(View view, float x, float y) {
    float[] vector = new float[]{x, y};
    view.getMatrix().mapVectors(vector);
    view.setTranslationX(view.getTranslationX() + vector[0]);
    view.setTranslationY(view.getTranslationY() + vector[1]);
  }

  // Moves the pivot and compensates the translation so the view stays in place.
  private static void setPivotKeepPosition(View view, float pivotX, float pivotY) {
    if(view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
      float[] before = new float[]{0.0F, 0.0F};
      view.getMatrix().mapPoints(before);
      view.setPivotX(pivotX);
      view.setPivotY(pivotY);
      float[] after = new float[]{0.0F, 0.0F};
      view.getMatrix().mapPoints(after);
      // Example: if the new pivot shifts the view's origin 8 px to the right, dx is 8 and the
      // translation drops by 8, so the content does not jump when a pinch starts at a new focus.
      float dx = after[0] - before[0];
      float dy = after[1] - before[1];
      view.setTranslationX(view.getTranslationX() - dx);
      view.setTranslationY(view.getTranslationY() - dy);
    }

  }

  /**
   * The pivot moves first so that the scale and rotation that follow turn around the gesture's
   * start focus.
   */
  private static void applyTransform(View view, HomeTouchListener.TransformInfo info) {
    currentView = (OverlayView) view;
    setPivotKeepPosition(view, info.pivotX, info.pivotY);
    translateView(view, info.deltaX, info.deltaY);
    float scale = view.getScaleX() * info.deltaScale;
    // Example: a current scale of 8 times a factor of 1.5 gives 12, which is clamped to maxScale
    // 10.
    scale = Math.max(info.minScale, Math.min(info.maxScale, scale));
    view.setScaleX(scale);
    view.setScaleY(scale);
    // Example: 170 plus a 30 degree turn gives 200, stored as -160.
    view.setRotation(adjustAngle(view.getRotation() + info.deltaAngle));
  }

  public boolean onDown(MotionEvent event) {
    return false;
  }

  public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
    return false;
  }

  public void onLongPress(MotionEvent event) {
  }

  public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
    return false;
  }

  public void onShowPress(MotionEvent event) {
  }

  public boolean onSingleTapUp(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    boolean result = true;
    // The cast requires the listener to be attached only to OverlayView instances; any other view
    // throws ClassCastException.
    currentView = (OverlayView) v;
    currentView.setborder(true);
    currentView.bringToFront();
    // Asks the sticker owner and the text editor to deselect, where they exist, before this view
    // shows its controls.
    if(StickerView.owner != null) {
      StickerView.owner.deselect();
    }

    if(OverlayView.editor != null) {
      OverlayView.editor.deselect();
    }

    this.overlayView.showControls();
    // The multi-touch detector sees every event first; the gesture detector gets the event only
    // when no pinch is in progress.
    this.multiTouchDetector.onTouchEvent(v, event);
    boolean handled = this.multiTouchDetector.isInProgress();
    if(!handled) {
      handled = this.gestureDetector.onTouchEvent(event);
    }

    int pointerIndex;
    if(this.isTranslateEnabled) {
      switch(event.getAction() & event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          // Re-adding the view makes it the last child of its layout (the grid's imageLayout, the
          // photo frame's midLayout or the scrapbook's canvasFrame), so it draws above the others.
          ViewGroup layout = (ViewGroup) currentView.getParent();
          layout.removeView(currentView);
          layout.addView(currentView);
          // The down point is not updated on MOVE: moving the view by the delta puts the finger
          // back at the same local point, so each delta is measured from this spot.
          this.lastX = event.getX();
          this.lastY = event.getY();
          // At ACTION_DOWN the only pointer is at index 0.
          this.activePointerId = event.getPointerId(0);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          pointerIndex = -1;
          this.activePointerId = pointerIndex;
          break;
        case MotionEvent.ACTION_MOVE:
          pointerIndex = event.findPointerIndex(this.activePointerId);
          if(pointerIndex != -1) {
            float x = event.getX(pointerIndex);
            float y = event.getY(pointerIndex);
            // While a pinch runs, ScaleListener applies the movement, so the drag adds no second
            // translation.
            if(!this.multiTouchDetector.isInProgress()) {
              translateView(v, x - this.lastX, y - this.lastY);
            }
          }
          break;
        case MotionEvent.ACTION_OUTSIDE:
        default:
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          break;
        case MotionEvent.ACTION_POINTER_UP:
          // The active pointer went up: continue with the other one.
          pointerIndex = (event.getAction() & '\uff00') >> 8;
          if(event.getPointerId(pointerIndex) == this.activePointerId) {
            // Only the first two pointers are considered: the other finger is index 1 if index 0
            // lifted, otherwise index 0, so a third finger is never picked.
            if(pointerIndex == 0) {
              pointerIndex = 1;
            } else {
              pointerIndex = 0;
            }

            this.lastX = event.getX(pointerIndex);
            this.lastY = event.getY(pointerIndex);
            this.activePointerId = event.getPointerId(pointerIndex);
          }
      }

      if(!handled) {
        handled = this.multiTouchDetector.onTouchEvent(v, event);
      }

      result = handled;
    }

    return result;
  }

  /**
   * Turns each pinch event into one TransformInfo. The focus and span vector are captured at the
   * start and serve as the reference for every later event of the gesture.
   */
  private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
    private AngleTracker prevSpanVector;
    private float startFocusX;
    private float startFocusY;

    private ScaleListener() {
      this.prevSpanVector = new AngleTracker();
    }

    @Override
    public boolean onScaleBegin(View view, MultiTouchDetector detector) {
      HomeTouchListener.currentView = (OverlayView) view;
      // The start focus is both the fixed pivot and the origin for the translation delta.
      this.startFocusX = detector.getFocusX();
      this.startFocusY = detector.getFocusY();
      this.prevSpanVector.set(detector.getCurrentSpanVector());
      return true;
    }

    @Override
    public boolean onScale(View view, MultiTouchDetector detector) {
      HomeTouchListener.currentView = (OverlayView) view;
      HomeTouchListener.TransformInfo info = new HomeTouchListener.TransformInfo();
      // A disabled part contributes a neutral value (factor 1, angle 0, offset 0), so
      // applyTransform leaves that part unchanged.
      info.deltaScale = HomeTouchListener.this.isScaleEnabled ? detector.getScaleFactor() : 1.0F;
      info.deltaAngle = HomeTouchListener.this.isRotateEnabled
          ? AngleTracker.getAngle(this.prevSpanVector, detector.getCurrentSpanVector()) : 0.0F;
      info.deltaX = HomeTouchListener.this.isTranslateEnabled ? detector.getFocusX() - this.startFocusX : 0.0F;
      info.deltaY = HomeTouchListener.this.isTranslateEnabled ? detector.getFocusY() - this.startFocusY : 0.0F;
      info.pivotX = this.startFocusX;
      info.pivotY = this.startFocusY;
      info.minScale = HomeTouchListener.this.minScale;
      info.maxScale = HomeTouchListener.this.maxScale;
      HomeTouchListener.applyTransform(view, info);
      return false;
    }
  }

  /**
   * Value holder passed from onScale to applyTransform: the pivot is a position in the view's own
   * coordinates, and the other fields are changes applied on top of the view's current state or
   * limits for it.
   */
  private class TransformInfo {
    public float deltaAngle;
    public float deltaScale;
    public float deltaX;
    public float deltaY;
    public float maxScale;
    public float minScale;
    public float pivotX;
    public float pivotY;
  }
}

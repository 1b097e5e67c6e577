package bramevia.photography.photo_collage_photo_editor.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector: pinch scale, rotation and the focus point between the fingers.
 * A gesture begins when a second finger goes down and ends when fewer than two are left.
 * getScaleFactor is the span now over the span when onScale last returned true (or when the
 * gesture began), so a listener returning false from onScale measures against the gesture's
 * start, as getCurrentSpanVector and the focus are measured by the listeners.
 */
public class MultiTouchDetector {

    private final MultiTouchListener listener;
    private final AngleTracker currentSpanVector = new AngleTracker();
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private float currentSpan;
    private float previousSpan;

    public MultiTouchDetector(MultiTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns true, so the view keeps getting the events of a touch started on it.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    begin(view, event, -1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    measure(event, -1);
                    if (listener.onScale(view, this)) {
                        previousSpan = currentSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (inProgress) {
                    end(view);
                    // With three or more fingers down, the two that stay carry on a new gesture.
                    if (event.getPointerCount() > 2) {
                        begin(view, event, event.getActionIndex());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    end(view);
                }
                break;
        }
        return true;
    }

    private void begin(View view, MotionEvent event, int skipIndex) {
        measure(event, skipIndex);
        previousSpan = currentSpan;
        inProgress = listener.onScaleBegin(view, this);
    }

    private void end(View view) {
        inProgress = false;
        listener.onScaleEnd(view, this);
    }

    /**
     * Takes the first two pointers, leaving out skipIndex (the one going up).
     */
    private void measure(MotionEvent event, int skipIndex) {
        int first = skipIndex == 0 ? 1 : 0;
        int second = first + 1;
        if (second == skipIndex) {
            second++;
        }
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        currentSpanVector.set(x1 - x0, y1 - y0);
        currentSpan = (float) Math.hypot(x1 - x0, y1 - y0);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    public AngleTracker getCurrentSpanVector() {
        return currentSpanVector;
    }

    public static class MultiTouchListener {
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onScale(View view, MultiTouchDetector detector) {
            return false;
        }

        public void onScaleEnd(View view, MultiTouchDetector detector) {
        }
    }
}

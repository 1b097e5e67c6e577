/*
 * Lets the user drag, pinch-scale and twist-rotate the view it is attached to by changing that
 * view's translation, scale, rotation and pivot. onTouch gives each event first to a
 * MultiTouchDetector, whose handler builds TransformParams from the scale factor, span vector and
 * focus point and applies them. When no multi-touch gesture is in progress, the event also goes to
 * a GestureDetector and to this class's own single-pointer drag tracking. The static lastView
 * records the view most recently touched or transformed, shared by all instances.
 */
package bramevia.photography.photo_collage_photo_editor.Scrapbook;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class TransformTouchListener
        implements GestureDetector.OnGestureListener,
        View.OnTouchListener {

    /**
     * Static, so every listener instance shares it, and it keeps a reference to the last view
     * until another touch replaces it.
     */
    public static View lastView = null;
    public boolean rotateEnabled = true;
    public boolean translateEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * These bound the view's accumulated scale after each multi-touch step, not the per-step
     * factor.
     */
    public float minScale = 0.1f;
    public float maxScale = 10.0f;
    /**
     * -1 means no pointer is tracked; moves are ignored until the next ACTION_DOWN sets it.
     */
    private int activePointerId = -1;
    private MultiTouchDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float lastX;
    private float lastY;

    public TransformTouchListener() {
        this.scaleDetector = new MultiTouchDetector(new TransformGestureHandler());
        this.gestureDetector = new GestureDetector(this);
        this.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return false;
                }
                motionEvent.getAction();
                return false;
            }

            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Wraps a value into -180 to 180 with at most one shift of 360: 190 becomes -170 and -200
     * becomes 160.
     */
    private static float normalizeAngle(float angle) {
        float result = angle;
        if (angle > 180.0f) {
            result = angle - 360.0f;
        } else {
            result = angle;
            if (angle < -180.0f) {
                result = angle + 360.0f;
            }
        }
        return result;
    }

    private static void translateView(View view, float deltaX, float deltaY) {
        // mapVectors applies the view's scale and rotation but not its translation, so a finger
        // delta in the view's local coordinates becomes a parent-space shift. At scale 2, a
        // 10-pixel local move shifts the view 20 pixels.
        float[] delta = new float[]{deltaX, deltaY};
        view.getMatrix().mapVectors(delta);
        deltaX = delta[0];
        view.setTranslationX(view.getTranslationX() + deltaX);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    // Moves the pivot while shifting the translation so the view stays visually in place.
    private static void setPivotKeepPosition(View view, float pivotX, float pivotY) {
        // Exact float comparison; when the pivot is unchanged, both matrix computations are
        // skipped.
        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
            return;
        }
        // Maps the local origin through the matrix before and after the pivot change. The
        // difference is how far the view would jump, and subtracting it from the translation
        // cancels the jump.
        float[] before = new float[]{0.0f, 0.0f};
        view.getMatrix().mapPoints(before);
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        float[] after = new float[]{0.0f, 0.0f};
        view.getMatrix().mapPoints(after);
        float shiftX = after[0] - before[0];
        float shiftY = after[1] - before[1];
        view.setTranslationX(view.getTranslationX() - shiftX);
        view.setTranslationY(view.getTranslationY() - shiftY);
    }

    private static void applyTransform(View view, TransformParams transformParams) {
        lastView = view;
        // Order matters: the pivot moves first, with compensation, so the scale and rotation that
        // follow turn about the gesture's start focus without the view jumping.
        TransformTouchListener.setPivotKeepPosition(view, transformParams.pivotX, transformParams.pivotY);
        TransformTouchListener.translateView(view, transformParams.translateX, transformParams.translateY);
        // The new scale is the current X scale times the step factor, clamped. At scale 9, a
        // factor of 1.2 gives 10.8, which is cut to the default limit of 10. Y then copies X, so
        // any separate Y scale is dropped.
        view.setScaleX(Math.max(transformParams.minScaleLimit, Math.min(transformParams.maxScaleLimit, view.getScaleX() * transformParams.scale)));
        view.setScaleY(view.getScaleX());
        view.setRotation(TransformTouchListener.normalizeAngle(view.getRotation() + transformParams.rotation));
    }

    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent motionEvent) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        lastView = view;
        // The scale detector always sees the event first. handled is true while a multi-touch
        // gesture is in progress, and then the GestureDetector is not fed.
        this.scaleDetector.onTouchEvent(view, motionEvent);
        boolean handled = this.scaleDetector.isInProgress();
        if (!handled) {
            handled = this.gestureDetector.onTouchEvent(motionEvent);
        }
        // With translation off, the event is still reported as consumed and drag tracking is
        // skipped; scaling and rotation already ran in the detector call above.
        if (!this.translateEnabled) {
            return true;
        }
        int action = motionEvent.getAction();
        // ANDing the masked action with the raw action gives the same value as getActionMasked
        // alone.
        switch (motionEvent.getActionMasked() & action) {
            case MotionEvent.ACTION_DOWN: {
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                int pointerId = motionEvent.getPointerId(0);
                this.activePointerId = pointerId;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // index of the pointer that went up
                int actionIndex = (action & 65280) >> 8;
                // If a different pointer lifted, the tracked pointer keeps driving the drag.
                if (motionEvent.getPointerId(actionIndex) != this.activePointerId) break;
                // The tracked pointer lifted, so tracking moves to index 1 if it was index 0, and
                // otherwise to index 0. lastX and lastY restart at that pointer so the next move
                // does not jump.
                int newPointerIndex = actionIndex == 0 ? 1 : 0;
                this.lastX = motionEvent.getX(newPointerIndex);
                this.lastY = motionEvent.getY(newPointerIndex);
                this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Tracking stops, and moves before the next ACTION_DOWN find no pointer index and
                // do nothing.
                this.activePointerId = -1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                float x;
                float y;
                // No drag runs while a multi-touch gesture is in progress, since onScale already
                // translates the view.
                if (pointerIndex != -1 && !this.scaleDetector.isInProgress()) {
                    x = motionEvent.getX(pointerIndex);
                    y = motionEvent.getY(pointerIndex);
                    // Coordinates are local to the view, which moves with the finger, so the delta
                    // from the down point stays small and lastX and lastY need no update on move.
                    TransformTouchListener.translateView(view, x - this.lastX, y - this.lastY);
                }
            }
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_POINTER_DOWN: {
            }
        }
        // When neither detector handled the event, it is fed to the scale detector again and that
        // result is returned.
        if (handled) return handled;
        return this.scaleDetector.onTouchEvent(view, motionEvent);
    }

    /**
     * Turns the multi-touch detector's callbacks into view transforms, measuring rotation and
     * focus shift from the gesture's start.
     */
    private class TransformGestureHandler
            extends MultiTouchDetector.MultiTouchListener {

        private AngleTracker startVector;
        private float startX;
        private float startY;

        private TransformGestureHandler() {
            this.startVector = new AngleTracker();
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector multiTouchDetector) {
            lastView = view;
            TransformParams transformParams = new TransformParams();
            // Disabled parts get neutral values (scale 1, rotation 0, translation 0), so
            // applyTransform leaves them unchanged.
            transformParams.scale = TransformTouchListener.this.scaleEnabled ? multiTouchDetector.getScaleFactor() : 1.0f;
            transformParams.rotation = TransformTouchListener.this.rotateEnabled ? AngleTracker.getAngle(this.startVector, multiTouchDetector.getCurrentSpanVector()) : 0.0f;
            // Translation is the focus offset from the start focus, which is also the pivot;
            // applyTransform maps it through the view matrix like a drag.
            transformParams.translateX = TransformTouchListener.this.translateEnabled ? multiTouchDetector.getFocusX() - this.startX : 0.0f;
            transformParams.translateY = TransformTouchListener.this.translateEnabled ? multiTouchDetector.getFocusY() - this.startY : 0.0f;
            transformParams.pivotX = this.startX;
            transformParams.pivotY = this.startY;
            transformParams.minScaleLimit = TransformTouchListener.this.minScale;
            transformParams.maxScaleLimit = TransformTouchListener.this.maxScale;
            TransformTouchListener.applyTransform(view, transformParams);
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
            lastView = view;
            // Records the start focus and span vector; onScale measures from these, so it relies
            // on this call coming first.
            this.startX = multiTouchDetector.getFocusX();
            this.startY = multiTouchDetector.getFocusY();
            this.startVector.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }
    }

    /**
     * Holds one step's transform; onScale builds a fresh one on each call, and only applyTransform
     * reads it.
     */
    private class TransformParams {

        public float maxScaleLimit;
        public float minScaleLimit;
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scale;
        public float translateX;
        public float translateY;
    }

}

/*
 * Lets any view be dragged with one finger and pinched, rotated and moved with two, keeping the
 * last view touched in the static lastTouchedView. onTouch feeds each event to a
 * MultiTouchDetector whose DragScaleGestureListener builds a DragScaleTransform per step for
 * applyTransform. When no pinch is running it falls back to a GestureDetector whose tap callbacks
 * mostly only log. The one-finger drag follows activePointer from the grab point lastX/lastY, and
 * the flags and scale bounds limit what each gesture may change.
 */
package bramevia.photography.photo_collage_photo_editor.Scrapbook.collage;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class PreviewTouchListener implements GestureDetector.OnGestureListener, View.OnTouchListener
{
    /**
     * Package-visible and shared by every instance; updated by onTouch, applyTransform and both
     * scale callbacks.
     */
    static View lastTouchedView;
    public boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scalingEnabled = true;
    /**
     * Bounds on the view's absolute scale, copied into each DragScaleTransform and enforced in
     * applyTransform.
     */
    public float minScale = 0.1f;
    public float maxScale = 10.0f;
    /**
     * Pointer id driving the one-finger drag; -1 between gestures, so ACTION_MOVE finds no index
     * and does nothing.
     */
    private int activePointer = -1;
    private MultiTouchDetector scaleDetector = new MultiTouchDetector(new DragScaleGestureListener());
    private GestureDetector gestureDetector;
    /**
     * Grab point in the view's own coordinates, reset on ACTION_DOWN and when tracking switches
     * fingers.
     */
    private float lastX;
    private float lastY;

    public PreviewTouchListener()
    {
        this.gestureDetector = new GestureDetector(this);
        // Taps are only logged here; both double-tap callbacks return false.
        this.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
        {

            public boolean onSingleTapConfirmed(MotionEvent event)
            {
                Log.d("CLICK", "single taped");
                return true;
            }

            public boolean onDoubleTapEvent(MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    Log.d("CLICK", "double tap event ACTION_MOVE");
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    Log.d("CLICK", "double tap event ACTION_UP");
                }
                return false;
            }

            public boolean onDoubleTap(MotionEvent event)
            {
                return false;
            }
        });
    }

    /**
     * Removes at most one full turn: 270 becomes -90, -190 becomes 170.
     */
    private static float normalizeAngle(float angle)
    {
        if (angle > 180.0F) {
            angle -= 360.0F;
        } else if (angle < -180.0F) {
            angle += 360.0F;
        }
        return angle;
    }

    /**
     * The delta is rotated and scaled into parent space before being added to the translation; at
     * scale 0.5 a 40px local delta shifts the view 20px.
     */
    private static void translateView(View view, float dx, float dy)
    {
        float[] vector = { dx, dy };
        view.getMatrix().mapVectors(vector);
        view.setTranslationX(vector[0] + view.getTranslationX());
        view.setTranslationY(vector[1] + view.getTranslationY());
    }

    // Moves the pivot and compensates the translation so the view stays in place
    private static void setPivotKeepPosition(View view, float x, float y)
    {
        if ((view.getPivotX() == x) && (view.getPivotY() == y)) {
            return;
        }
        // With scale 3 and pivotY moved from 10 to 40, the origin's y goes from t - 20 to t - 80,
        // so translationY rises by 60 and the view stays put.
        float[] before = { 0.0F, 0.0F };
        view.getMatrix().mapPoints(before);
        view.setPivotX(x);
        view.setPivotY(y);
        float[] after = { 0.0F, 0.0F };
        view.getMatrix().mapPoints(after);
        float deltaX = after[0] - before[0];
        float deltaY = after[1] - before[1];
        view.setTranslationX(view.getTranslationX() - deltaX);
        view.setTranslationY(view.getTranslationY() - deltaY);
    }

    /**
     * The pivot moves first so that scaling and rotation act around the gesture's start focus.
     * Scale is clamped as an absolute value: 0.12 × 0.5 = 0.06 becomes minScale 0.1.
     */
    private static void applyTransform(View view, DragScaleTransform transform)
    {
        lastTouchedView = view;
        setPivotKeepPosition(view, transform.pivotX, transform.pivotY);
        translateView(view, transform.translateX, transform.translateY);
        float scale = Math.max(transform.minScale, Math.min(transform.maxScale, view.getScaleX() * transform.scale));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(normalizeAngle(view.getRotation() + transform.rotation));
    }

    public boolean onSingleTapUp(MotionEvent event)
    {
        return false;
    }

    public boolean onDown(MotionEvent event)
    {
        return false;
    }

    public void onShowPress(MotionEvent event) {}

    /**
     * Returns true when translation is disabled. Otherwise it returns whether a pinch is running
     * or gestureDetector took the event, and failing both, the result of feeding the event to
     * scaleDetector again.
     */
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        lastTouchedView = view;

        // The return value is unused; the in-progress state read next decides.
        scaleDetector.onTouchEvent(view, motionEvent);

        boolean handled = scaleDetector.isInProgress();
        if(!handled)
            handled = gestureDetector.onTouchEvent(motionEvent);
        if(!translationEnabled)
            return true;

        // ANDing with the masked action strips the pointer index: 0x106 & 6 gives
        // ACTION_POINTER_UP.
        switch((motionEvent.getAction()) & motionEvent.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                activePointer = motionEvent.getPointerId(0);
                break;

            // lastX/lastY stay at the grab point because the event coordinates are in the view's
            // own space, which moves with each translation.
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = motionEvent.findPointerIndex(activePointer);
                if(pointerIndex != -1){
                    float x = motionEvent.getX(pointerIndex);
                    float y = motionEvent.getY(pointerIndex);
                    // Skipped during a pinch, which moves the view through onScale instead.
                    if(!scaleDetector.isInProgress())
                        translateView(view, x - lastX, y - lastY);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointer = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The pointer index sits in bits 8-15 of the raw action: 0x106 gives index 1.
                int releasedIndex = ((motionEvent.getAction()) & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if(motionEvent.getPointerId(releasedIndex) == activePointer){
                    // Tracking passes to whichever of index 0 or 1 did not lift, with the grab
                    // point reset to that finger so the view doesn't jump.
                    int newPointerIndex = (releasedIndex == 0) ? 1 : 0;
                    lastX = motionEvent.getX(newPointerIndex);
                    lastY = motionEvent.getY(newPointerIndex);
                    activePointer = motionEvent.getPointerId(newPointerIndex);
                }
                break;
        }

        if(!handled)
            return scaleDetector.onTouchEvent(view, motionEvent);
        return handled;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    public void onLongPress(MotionEvent event) {}

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    /**
     * startX/startY and the angle baseline are captured once per gesture in onScaleBegin; each
     * onScale step measures drift and rotation against them and applies the result at once.
     */
    private class DragScaleGestureListener extends MultiTouchDetector.MultiTouchListener
    {
        private AngleTracker angleTracker;
        private float startX;
        private float startY;

        DragScaleGestureListener()
        {
            this.angleTracker = new AngleTracker();
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector)
        {
            lastTouchedView = view;
            this.startX = detector.getFocusX();
            this.startY = detector.getFocusY();
            this.angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector)
        {
            lastTouchedView = view;
            PreviewTouchListener.DragScaleTransform transform = new PreviewTouchListener.DragScaleTransform();
            // Disabled features contribute neutral values: factor 1, zero rotation, zero drift.
            transform.scale = PreviewTouchListener.this.scalingEnabled ? detector.getScaleFactor() : 1.0F;
            transform.rotation = PreviewTouchListener.this.rotationEnabled ? AngleTracker.getAngle(this.angleTracker, detector.getCurrentSpanVector()) : 0.0F;
            transform.translateX = PreviewTouchListener.this.translationEnabled ? detector.getFocusX() - this.startX : 0.0F;
            transform.translateY = PreviewTouchListener.this.translationEnabled ? detector.getFocusY() - this.startY : 0.0F;
            // The pivot stays at the starting focus for the whole gesture.
            transform.pivotX = this.startX;
            transform.pivotY = this.startY;
            transform.minScale = PreviewTouchListener.this.minScale;
            transform.maxScale = PreviewTouchListener.this.maxScale;
            PreviewTouchListener.applyTransform(view, transform);
            return false;
        }
    }

    /**
     * Carries one step: scale is a factor on the current scale, rotation an increment, translation
     * and pivot in the view's own coordinates, plus the scale bounds.
     */
    private class DragScaleTransform
    {
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scale;
        public float translateX;
        public float translateY;
        public float minScale;
        public float maxScale;

        private DragScaleTransform()
        {
        }
    }
}

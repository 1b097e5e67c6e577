/*
 * Drives touch editing of collage items. onTouch marks the touched CollageLayoutItem as the shared
 * static selection and raises it. It clears selection in the history, sticker and overlay editors,
 * notifies the host item and switches FinalClass panels. Each event goes first to a
 * MultiTouchDetector, whose MoveScaleGestureListener turns two-finger movement into a
 * MoveScaleTransform that applyTransform applies. Otherwise it goes to a GestureDetector whose
 * gesture callbacks do nothing. A one-finger drag, tracked by activePointer and the lastX/lastY
 * grab point, moves the view through translateView while no pinch is in progress.
 */
package bramevia.photography.photo_collage_photo_editor.Scrapbook.collage;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.model.CollageLayoutItem;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;
import bramevia.photography.photo_collage_photo_editor.stickers.OverlayView;

public class CollageFrameView implements GestureDetector.OnGestureListener, View.OnTouchListener
{
    /**
     * Shared by every instance and written by onTouch, applyTransform and both scale callbacks, so
     * it holds the item most recently touched or transformed through any listener.
     */
    public static CollageLayoutItem selectedView;

    /**
     * Id of the view from the latest onTouch call.
     */
    public int viewId;
    /**
     * Read on each scale step: when false, onScale passes a rotation of 0.
     */
    public boolean rotationEnabled = true;
    /**
     * When false, onScale passes no focus drift, and onTouch returns true right after the
     * detectors, skipping the panel changes and the one-finger drag.
     */
    public boolean translationEnabled = true;
    /**
     * When false, onScale passes a factor of 1 so the scale never changes.
     */
    public boolean scalingEnabled = true;
    /**
     * Bounds on the view's absolute scaleX/scaleY, copied into each MoveScaleTransform and
     * enforced in applyTransform.
     */
    public float minScale = 0.1f;
    public float maxScale = 10.0f;
    /**
     * Pointer id driving the one-finger drag; -1 between gestures, which makes findPointerIndex
     * return -1 so ACTION_MOVE does nothing.
     */
    private int activePointer = -1;
    private MultiTouchDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Grab point in the view's own coordinates, set on ACTION_DOWN and when the tracked pointer
     * changes.
     */
    private float lastX;
    private float lastY;

    /**
     * Item notified on every touch; only the one-argument constructor sets it.
     */
    private CollageLayoutItem host;

    public CollageFrameView()
    {
        scaleDetector = new MultiTouchDetector(new MoveScaleGestureListener());
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
        {

            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                return true;
            }

            public boolean onDoubleTapEvent(MotionEvent e)
            {
                if (e.getAction() == MotionEvent.ACTION_MOVE)
                {
                }
                else if (e.getAction() == MotionEvent.ACTION_UP)
                {
                }
                return false;
            }

            public boolean onDoubleTap(MotionEvent e)
            {
                return false;
            }
        });
    }

    /**
     * Same detector setup as the no-argument constructor, plus the host that onTouch notifies.
     */
    public CollageFrameView(CollageLayoutItem parent)
    {
        this.host=parent;
        scaleDetector = new MultiTouchDetector(new MoveScaleGestureListener());
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
        {

            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                return true;
            }

            public boolean onDoubleTapEvent(MotionEvent e)
            {
                if (e.getAction() == MotionEvent.ACTION_MOVE)
                {
                }
                else if (e.getAction() == MotionEvent.ACTION_UP)
                {
                }
                return false;
            }

            public boolean onDoubleTap(MotionEvent e)
            {
                return false;
            }
        });
    }

    /**
     * Removes at most one full turn, so a rotation already in [-180, 180] plus a step within one
     * turn lands back in that range: 190 becomes -170, -200 becomes 160.
     */
    private static float normalizeAngle(float angle)
    {
        if (angle > 180.0f)
        {
            return angle - 360.0f;
        }
        if (angle < -180.0f)
        {
            return angle + 360.0f;
        }
        return angle;
    }

    /**
     * mapVectors applies only the matrix's scale and rotation, turning a finger delta in the
     * view's own coordinates into a parent-space translation change: at scale 2 a 10px drag moves
     * the view 20px, and at 90° rotation a horizontal drag moves it vertically.
     */
    private static void translateView(View view, float dx, float dy)
    {
        float[] vector = new float[]{dx, dy};
        view.getMatrix().mapVectors(vector);
        view.setTranslationX(view.getTranslationX() + vector[0]);
        view.setTranslationY(view.getTranslationY() + vector[1]);
    }

    // Moves the pivot and compensates the translation so the view stays in place
    private static void setPivotKeepPosition(View view, float x, float y)
    {
        if (view.getPivotX() == x && view.getPivotY() == y)
        {
            return;
        }
        // Where local (0,0) lands in the parent is taken before and after the pivot change; with
        // scale 2, moving pivotX from 0 to 50 shifts the origin from t to t - 50, so translationX
        // is raised by 50 to cancel the jump.
        float[] before = new float[]{0.0f, 0.0f};
        view.getMatrix().mapPoints(before);
        view.setPivotX(x);
        view.setPivotY(y);
        float[] after = new float[]{0.0f, 0.0f};
        view.getMatrix().mapPoints(after);
        float deltaX = after[0] - before[0];
        float deltaY = after[1] - before[1];
        view.setTranslationX(view.getTranslationX() - deltaX);
        view.setTranslationY(view.getTranslationY() - deltaY);
    }

    /**
     * Applies one scale step in a fixed order: move the pivot to the gesture's start focus without
     * moving the view, add the focus drift, then scale and rotate about that pivot. The target
     * must be a CollageLayoutItem or the cast throws ClassCastException.
     */
    private static void applyTransform(View target, MoveScaleTransform transform)
    {
        selectedView = (CollageLayoutItem) target;
        setPivotKeepPosition(target, transform.pivotX, transform.pivotY);
        translateView(target, transform.translateX, transform.translateY);
        // The factor multiplies the current scaleX and the product is clamped: at 9.0 with a
        // factor of 1.5, 13.5 is cut to maxScale 10.0. scaleY copies it, keeping scaling uniform.
        float scale = Math.max(transform.minScale, Math.min(transform.maxScale, target.getScaleX() * transform.scale));
        target.setScaleX(scale);
        target.setScaleY(scale);
        target.setRotation(normalizeAngle(target.getRotation() + transform.rotation));
    }

    /**
     * These plain gesture callbacks decline every event and react to nothing.
     */
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    public void onShowPress(MotionEvent e)
    {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    public void onLongPress(MotionEvent e)
    {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }


    /**
     * The selection side effects run on every event, not only on ACTION_DOWN, before the
     * detectors, panel switches and drag. The result comes from the detectors, with a second pass
     * through scaleDetector when neither claimed the event.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        selectedView = (CollageLayoutItem)v;
        viewId=selectedView.getId();

        selectedView.bringToFront();
        // Clears selection in the history, sticker and overlay editors so only this item looks
        // active; the sticker and overlay owners are static and are skipped while null.
        CollageLayoutItem.CollageHistory.deselect();

        if (StickerView.owner!=null)
        {
            StickerView.owner.deselect();
        }

        if (OverlayView.editor!=null)
        {
            OverlayView.editor.deselect();
        }

        this.host.onItemTouched();

        // The detector's own return value is discarded: the flag becomes whether a multi-touch
        // gesture is running, and only otherwise is gestureDetector consulted.
        boolean retVal = this.scaleDetector.onTouchEvent(v, event);
        retVal = this.scaleDetector.isInProgress();
        if(!retVal) {
            retVal = this.gestureDetector.onTouchEvent(event);
        }

        if (!this.translationEnabled)
            return true;

        // Shows the frame list and hides the tab; the bottom and background panels are hidden and
        // animated out only when visible, so later events in the same gesture don't replay the
        // animation.
        FinalClass.frameListLayout.setVisibility(View.VISIBLE);
        FinalClass.layoutVisibleTab.setVisibility(View.INVISIBLE);
        if (FinalClass.bottomLayout.getVisibility() == View.VISIBLE){
            FinalClass.bottomLayout.setVisibility(View.INVISIBLE);
            FinalClass.bottomLayout.startAnimation(FinalClass.scrollAnimation);
        }
        if (FinalClass.backgroundsLayout.getVisibility() == View.VISIBLE){
            FinalClass.backgroundsLayout.setVisibility(View.INVISIBLE);
            FinalClass.backgroundsLayout.startAnimation(FinalClass.scrollAnimation);
        }


        int action = event.getAction();
        // ANDing with getActionMasked keeps only the low action bits: a second finger lifting at
        // index 1 gives 0x106, and 0x106 & 6 is ACTION_POINTER_UP.
        switch (action & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {

                // Removing and re-adding the item places it last among canvasFrame's children.
                FinalClass.canvasFrame.removeView(selectedView);

                FinalClass.canvasFrame.addView(selectedView);

                lastX = event.getX();
                lastY = event.getY();
                activePointer = event.getPointerId(0);
                break;
            }
            // lastX/lastY are not advanced: the event coordinates are in the view's own space,
            // which moves with each translation, so the difference from the grab point is the drag
            // still to apply.
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex =  event.findPointerIndex(activePointer);
                if(pointerIndex != -1) {
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);

                    // Skipped during a pinch, which moves the view itself through onScale.
                    if(!this.scaleDetector.isInProgress()) {
                        translateView(v, x - lastX, y - lastY);
                    }
                }
                break;
            }

            // If the lifted finger was the tracked one, tracking passes to the other of the first
            // two pointers and the grab point resets to that finger, so the view doesn't jump.
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if(event.getPointerId(pointerIndex) == activePointer) {
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    activePointer =  event.getPointerId(newPointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Ends the drag; later moves find no pointer.
                activePointer = -1;
                break;
            }
        }

        // Neither detector claimed the event, so it is fed to scaleDetector a second time and that
        // result is returned.
        return !retVal ? this.scaleDetector.onTouchEvent(v, event) : retVal;
    }

    /**
     * One scale step's changes: translation in the view's own coordinates, a factor multiplied
     * onto the current scale, a rotation added to the current one, the pivot, and the scale
     * bounds.
     */
    private class MoveScaleTransform
    {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * focusX/focusY and the angle baseline are fixed in onScaleBegin, and every onScale step is
     * measured against them.
     */
    private class MoveScaleGestureListener extends MultiTouchDetector.MultiTouchListener
    {
        private AngleTracker angleTracker = new AngleTracker();
        private float focusX;
        private float focusY;

        MoveScaleGestureListener()
        {
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector)
        {
            selectedView = (CollageLayoutItem) view;
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            this.angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector d)
        {
            selectedView = (CollageLayoutItem) view;
            MoveScaleTransform transform = new MoveScaleTransform();
            transform.scale = CollageFrameView.this.scalingEnabled ? d.getScaleFactor() : 1.0f;
            transform.rotation = CollageFrameView.this.rotationEnabled ? AngleTracker.getAngle(this.angleTracker, d.getCurrentSpanVector()) : 0.0f;
            // Drift is measured from the focus at gesture start, not from the previous step.
            transform.translateX = CollageFrameView.this.translationEnabled ? d.getFocusX() - this.focusX : 0.0f;
            transform.translateY = CollageFrameView.this.translationEnabled ? d.getFocusY() - this.focusY : 0.0f;
            // The pivot stays at the starting focus for the whole gesture, so scaling and rotation
            // turn around where the two-finger gesture began.
            transform.pivotX = this.focusX;
            transform.pivotY = this.focusY;
            transform.minScale = CollageFrameView.this.minScale;
            transform.maxScale = CollageFrameView.this.maxScale;
            CollageFrameView.applyTransform(view, transform);
            return false;
        }
    }
}

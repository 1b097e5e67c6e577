package bramevia.photography.photo_collage_photo_editor.StartScreen;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract base class for animated drawables.
 * Contains a set of animators and shows current dots. Derived classes implement the drawShapes method
 */

public abstract class AnimatedDotsDrawable extends Drawable implements Animatable {

    /**
     * Shared zero-size rect until real bounds arrive, so getBoundsWidth and getBoundsHeight return
     * 0 before then.
     */
    private static final Rect EMPTY_BOUNDS = new Rect();

    /**
     * createAnimators runs at most once, even if it returns null. In that case start() returns
     * early every time.
     */
    private boolean animatorsCreated;

    private int alpha = 255;

    protected Rect drawBounds = EMPTY_BOUNDS;

    //Fields used for view
    private Paint redPaint;
    private Paint bluePaint;
    private Paint greenPaint;

    private ArrayList<ValueAnimator> animators;
    /**
     * Listeners are keyed by animator and attached only when start() runs. A listener put after
     * that waits for the next start.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners =
            new HashMap<>();

    /**
     * Creates array list of animator to be used
     *
     * @return non empty array list of animators to be used for this drawable
     */
    public abstract ArrayList<ValueAnimator> createAnimators();

    /**
     * Draws dots with given paint
     *
     * @param canvas the canvas to draw shape on
     * @param redPaint the redPaint with which dots should be drawn
     */
    public abstract void drawShapes(Canvas canvas, Paint redPaint, Paint bluePaint, Paint greenPaint);

    {
        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setAntiAlias(true);

        bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);
        bluePaint.setStyle(Paint.Style.FILL);
        bluePaint.setAntiAlias(true);

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStyle(Paint.Style.FILL);
        greenPaint.setAntiAlias(true);

    }

    public void setRedColor(int intColor) {
        redPaint.setColor(intColor);
    }

    public void setBlueColor(int intColor) {
        bluePaint.setColor(intColor);
    }

    public void setGreenColor(int greenColor) {
        greenPaint.setColor(greenColor);
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {

        drawBounds = new Rect(left, top, right, bottom);
    }

    public void setBoundsFromRect(Rect bounds) {

        setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public int getBoundsHeight() {
        return drawBounds.height();
    }

    public int getBoundsWidth() {
        return drawBounds.width();
    }



    public void putUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {

        updateListeners.put(animator, listener);

    }

    /**
     * Starts all animators for the drawable
     */
    private void startAnimators() {
        // Listeners are added again on each start. stopAnimators removes them only from animators
        // that were started, so they do not pile up across stop/start.
        for (int i = 0; i< animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
    }

    /**
     * Stops all animators for the drawable
     */
    private void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                // isStarted() is only checked from API level 14 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (animator != null) {
                        if (animator.isStarted()) {
                            // Animation removes
                            animator.removeAllUpdateListeners();
                            animator.end();
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls createAnimators method if not previously called
     */
    private void ensureAnimatorsCreated() {
        if (!animatorsCreated) {
            animators = createAnimators();
            animatorsCreated = true;
        }
    }

    public void refresh() {
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        // The dots leave most of the bounds undrawn, so the drawable is translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        // Reports the state of the first animator only; an empty list gives false.
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setBoundsFromRect(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // The stored alpha is applied through a layer, keeping the paints' own colors.
        if (alpha < 255) {
            int count = canvas.saveLayerAlpha(null, alpha, Canvas.ALL_SAVE_FLAG);
            drawShapes(canvas, redPaint, bluePaint, greenPaint);
            canvas.restoreToCount(count);
            return;
        }
        drawShapes(canvas, redPaint, bluePaint, greenPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Empty implementation
    }

    private boolean isAnyAnimatorStarted()
    {
        // Only the first animator decides the result, and an empty list gives false. Before API 14
        // this is always false.
        for (ValueAnimator animator : animators) {
            // isStarted() is only checked from API level 14 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return animator.isStarted();
            }
        }
        return false;
    }

    @Override
    public void start() {
        ensureAnimatorsCreated();

        if (animators == null) {
            return;
        }

        // Starts the animators only when the first one is not already started, so a repeated
        // start() has no effect.
        if (!isAnyAnimatorStarted()) {
            startAnimators();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {

        stopAnimators();
    }
}

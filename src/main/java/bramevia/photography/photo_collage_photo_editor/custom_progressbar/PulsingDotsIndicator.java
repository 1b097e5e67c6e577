/*
 * Draws three dots in a row that shrink and grow in turn. createAnimators builds one looping
 * animator per dot that writes that dot's scale into scaleFactors and requests a redraw, and
 * drawShapes reads those scales.
 */
package bramevia.photography.photo_collage_photo_editor.custom_progressbar;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import bramevia.photography.photo_collage_photo_editor.StartScreen.AnimatedDotsDrawable;

public class PulsingDotsIndicator extends AnimatedDotsDrawable {

    private float[] scaleFactors = {1f, 1f, 1f};

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Staggered starts of 120, 240 and 360 ms make the dots pulse one after another, each
        // going from full size down to 30% and back in 750 ms.
        int[] delays = {120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            putUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFactors[index] = (float)animation.getAnimatedValue();
                    refresh();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }

    @Override
    public void drawShapes(Canvas canvas, Paint leftDotPaint, Paint middleDotPaint, Paint rightDotPaint) {
        // Two 5 px gaps are taken from the shorter side and the rest holds six radii. For example,
        // 100x40 bounds give a radius of (40-10)/6 = 5, startX = 50-10-5 = 35, and dot centers at
        // 35, 50 and 65.
        float maxRadius = (Math.min(getBoundsWidth(), getBoundsHeight()) - 5 * 2) / 6f;
        float startX = getBoundsWidth() / 2  - 2 * maxRadius - 5;
        float centerY = getBoundsHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate(startX + i * 2 * maxRadius + i * 5, centerY);
            // Because the scale is applied after the translate, each dot shrinks about its own
            // center.
            canvas.scale(scaleFactors[i], scaleFactors[i]);
            if (i == 0) {
                canvas.drawCircle(0, 0, maxRadius, leftDotPaint);
            } else if (i == 1) {
                canvas.drawCircle(0, 0, maxRadius, middleDotPaint);
            } else if (i == 2) {
                canvas.drawCircle(0, 0, maxRadius, rightDotPaint);
            }
            canvas.restore();
        }
    }

}

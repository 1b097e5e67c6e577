package bramevia.photography.photo_collage_photo_editor.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A rain drop of the live wallpaper. Once active it falls fast from above the top edge; below the bottom edge it
 * starts again, inactive, at a new place. Rain does not react to touches.
 */
public class RainSprite {
    private static final Random random = new Random();
    private final Bitmap bitmap;
    private final int width, height;
    private float x, y, fall;
    private boolean active;

    public RainSprite(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        reset();
    }

    /** Above the top edge at a random place and height, with a new speed, inactive. */
    public void reset() {
        x = random.nextInt(Math.max(1, width));
        y = -bitmap.getHeight() - random.nextInt(Math.max(1, height / 2));
        fall = 15 + random.nextInt(11);
        active = false;
    }

    /** One fall step; the touch point does not steer rain. */
    public void update(float touchX, float touchY) {
        y += fall;
    }

    /** Draws the drop and resets it once it is below the surface. */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
        if (y > height) {
            reset();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

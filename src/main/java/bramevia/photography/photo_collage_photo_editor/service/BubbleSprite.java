package bramevia.photography.photo_collage_photo_editor.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A water bubble of the live wallpaper. It floats in place until a touch pushes it straight away from the finger; once
 * it has left the surface it appears again at another place.
 */
public class BubbleSprite {
    private static final Random random = new Random();
    private static final float SPEED = 6.0F;
    private final Bitmap bitmap;
    private final int surfaceHeight, surfaceWidth;
    private float x, y, stepX, stepY;
    private boolean touched, moving;

    public BubbleSprite(Bitmap bitmap, int surfaceHeight, int surfaceWidth) {
        this.bitmap = bitmap;
        this.surfaceHeight = surfaceHeight;
        this.surfaceWidth = surfaceWidth;
        reset();
    }

    /** A new place on the surface, untouched and still. */
    public void reset() {
        x = random.nextInt(Math.max(1, surfaceWidth - bitmap.getWidth()));
        y = random.nextInt(Math.max(1, surfaceHeight - bitmap.getHeight()));
        touched = false;
        moving = false;
    }

    /** A touched bubble moves along the line from the touch point through its centre. */
    public void update(float touchX, float touchY) {
        float dx = x + bitmap.getWidth() / 2.0F - touchX;
        float dy = y + bitmap.getHeight() / 2.0F - touchY;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        stepX = length == 0 ? 0 : dx / length * SPEED;
        stepY = length == 0 ? -SPEED : dy / length * SPEED;
        moving = true;
    }

    /** Moves one step if moving, draws, and resets once the bubble is off the surface. */
    public void draw(Canvas canvas, Paint paint) {
        if (moving) {
            x += stepX;
            y += stepY;
        }
        canvas.drawBitmap(bitmap, x, y, paint);
        if (y + bitmap.getHeight() < 0 || y > surfaceHeight || x + bitmap.getWidth() < 0 || x > surfaceWidth) {
            reset();
        }
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

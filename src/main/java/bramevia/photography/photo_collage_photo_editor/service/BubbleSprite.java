package bramevia.photography.photo_collage_photo_editor.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A water bubble of the live wallpaper. It floats in place until a touch pushes it straight away from the finger; once
 * it has left the surface it appears again at another place.
 */
public class BubbleSprite extends Sprite {
    private static final float SPEED = 6.0F;
    private float stepX, stepY;

    public BubbleSprite(Bitmap bitmap, int surfaceHeight, int surfaceWidth) {
        super(bitmap, surfaceHeight, surfaceWidth);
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
}

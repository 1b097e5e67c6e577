package bramevia.photography.photo_collage_photo_editor.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A balloon of the live wallpaper. It hangs where it appeared until a touch sends it flying up and sideways away from
 * the finger; once it has left the surface it appears again at another place.
 */
public class BalloonSprite extends Sprite {
    private static final float RISE = 8.0F, DRIFT = 3.0F;
    private float driftX;

    public BalloonSprite(Bitmap bitmap, int surfaceHeight, int surfaceWidth) {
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

    /** A touched balloon flies: up, and sideways away from the touch point. */
    public void update(float touchX, float touchY) {
        moving = true;
        driftX = x + bitmap.getWidth() / 2.0F < touchX ? -DRIFT : DRIFT;
    }

    /** Moves one step if moving, draws, and resets once the balloon is off the surface. */
    public void draw(Canvas canvas, Paint paint) {
        if (moving) {
            x += driftX;
            y -= RISE;
        }
        canvas.drawBitmap(bitmap, x, y, paint);
        if (y + bitmap.getHeight() < 0 || x + bitmap.getWidth() < 0 || x > surfaceWidth) {
            reset();
        }
    }
}

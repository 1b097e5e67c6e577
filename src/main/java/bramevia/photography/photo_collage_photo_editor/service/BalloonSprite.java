package bramevia.photography.photo_collage_photo_editor.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A balloon of the live wallpaper. It hangs where it appeared until a touch sends it flying up and sideways away from
 * the finger; once it has left the surface it appears again at another place.
 */
public class BalloonSprite {
    private static final Random random = new Random();
    private static final float RISE = 8.0F, DRIFT = 3.0F;
    private final Bitmap bitmap;
    private final int surfaceHeight, surfaceWidth;
    private float x, y, driftX;
    private boolean touched, moving;

    public BalloonSprite(Bitmap bitmap, int surfaceHeight, int surfaceWidth) {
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

package bramevia.photography.photo_collage_photo_editor.service;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * What the wallpaper's touchable sprites (balloons, bubbles, snowflakes) share: their bitmap, the surface they move on,
 * their place, and the touched and moving flags the engine sets.
 */
abstract class Sprite {
    static final Random random = new Random();
    final Bitmap bitmap;
    final int surfaceHeight, surfaceWidth;
    float x, y;
    boolean touched, moving;

    Sprite(Bitmap bitmap, int surfaceHeight, int surfaceWidth) {
        this.bitmap = bitmap;
        this.surfaceHeight = surfaceHeight;
        this.surfaceWidth = surfaceWidth;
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

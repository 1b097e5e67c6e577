package bramevia.photography.photo_collage_photo_editor.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A snowflake of the live wallpaper. It falls from the top edge with a little sideways sway; a touch blows it sideways
 * away from the finger; once it has left the surface it starts again at the top.
 */
public class SnowflakeSprite extends Sprite {
    private static final float BLOW = 5.0F;
    private float fall, sway;

    public SnowflakeSprite(Bitmap bitmap, int surfaceHeight, int surfaceWidth) {
        super(bitmap, surfaceHeight, surfaceWidth);
        reset();
    }

    /** Back above the top edge at a random place, with a new speed, untouched. */
    public void reset() {
        x = random.nextInt(Math.max(1, surfaceWidth - bitmap.getWidth()));
        y = -bitmap.getHeight();
        fall = 2 + random.nextInt(3);
        sway = random.nextFloat() * 2 - 1;
        touched = false;
    }

    /** A touched snowflake is blown sideways, away from the touch point. */
    public void update(float touchX, float touchY) {
        x += x + bitmap.getWidth() / 2.0F < touchX ? -BLOW : BLOW;
    }

    /** Falls one step if moving, draws, and resets once the snowflake is off the surface. */
    public void draw(Canvas canvas, Paint paint) {
        if (moving) {
            x += sway;
            y += fall;
        }
        canvas.drawBitmap(bitmap, x, y, paint);
        if (y > surfaceHeight || x + bitmap.getWidth() < 0 || x > surfaceWidth) {
            reset();
        }
    }
}

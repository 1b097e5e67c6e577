package bramevia.photography.photo_collage_photo_editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * One photo slot of a collage layout. Every slot draws its image with corners rounded by the
 * shared cornerValue.
 */
public class ZoomableRelativeLayout extends ImageView {
    /**
     * Corner radius in px, shared by all slots; HomeActivity's corner seek bar sets it and
     * invalidates the slots.
     */
    public static float cornerValue;
    public static float maxZoom = 20f;
    private final Path cornerPath = new Path();
    private final RectF bounds = new RectF();

    public ZoomableRelativeLayout(Context context) {
        super(context);
    }

    public ZoomableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerValue > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            cornerPath.reset();
            cornerPath.addRoundRect(bounds, cornerValue, cornerValue, Path.Direction.CW);
            canvas.clipPath(cornerPath);
        }
        super.onDraw(canvas);
    }

    /**
     * The fragments hand on the long press that started dragging this slot; the slot answers
     * with the long-press vibration.
     */
    public void onLongPress(MotionEvent e) {
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }
}

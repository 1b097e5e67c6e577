/*
 * The constructor sizes strokes, dashes and text by screen density. setProgress clamps the value
 * and invalidates, and onDraw rebuilds the ring from the view's current size each time, so it
 * follows layout changes. The listener is only stored, never called.
 */
package bramevia.photography.photo_collage_photo_editor.photo_frames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download indicator: a dashed ring whose solid part grows clockwise from the top with the
 * progress (0..1), and the percentage in the middle.
 */
public class DashSpinner extends View {

    /** Marker for the screens that host a spinner; it has no callback of its own. */
    public interface SpinnerListener {
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;
    private SpinnerListener listener;

    public DashSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to px: at density 2.0 the 4-unit stroke is 8 px and the text 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.rgb(30, 144, 255));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setOnDownloadIntimationListener(SpinnerListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        // Clamping keeps the sweep within 0..360 degrees and the label within 0..100%: 1.3 draws
        // as 100%, -0.2 as 0%.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the centred stroke inside the view: a 200x100 view
        // at density 2 gives size 100, inset 8 and ring (58,8)-(142,92).
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        ring.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        // Starting at -90 puts 0% at the top, and positive sweeps run clockwise: 0.25 ends at the
        // right.
        canvas.drawArc(ring, -90, 360 * progress, false, progressPaint);
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // to centre the text; 0.456 shows as 46%.
        canvas.drawText(Math.round(progress * 100) + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}

package bramevia.photography.photo_collage_photo_editor.stickers;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The text of an OverlayView: a TextView (its shadow from setShadowLayer) whose text shrinks from
 * the size set on it until one line fits the view's width and height, and grows back up to that
 * size when the sticker's box is enlarged.
 */
public class ShadowTextView extends TextView {

    private float maxTextSize;

    public ShadowTextView(Context context) {
        super(context);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    private void fitText(int width, int height) {
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingTop() - getPaddingBottom();
        // maxTextSize is still 0 while the TextView constructor sets the first text.
        if (availableWidth <= 0 || availableHeight <= 0 || maxTextSize == 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        while (size > 1 && (paint.measureText(getText().toString()) > availableWidth
                || metrics.bottom - metrics.top > availableHeight)) {
            size -= 1;
            paint.setTextSize(size);
            paint.getFontMetrics(metrics);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}

/*
 * Draws one dot per page of the ViewPager given to setViewPager, centred in the view and spaced
 * three radii apart, and repaints whenever the pager reports a newly selected page. current holds
 * that page, and onDraw reads the page count from the adapter on each draw.
 */
package bramevia.photography.photo_collage_photo_editor.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator for a ViewPager: one dot per page in a centred row, the current page's dot
 * filled, the others grey.
 */
public class ActionHandler extends View implements ViewPager.OnPageChangeListener {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;
    private int current;

    public ActionHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp; e.g. 12 px at density 3.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Unhooks the previous pager so only the new one moves the dots.
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pager or no adapter the count is 0 and nothing is drawn.
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float step = radius * 3;
        // Centre of the first dot; e.g. 3 pages, radius 12, step 36 and width 300 give x = (300 −
        // 72) / 2 = 114, so dots at 114, 150 and 186.
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == current ? Color.rgb(30, 144, 255) : Color.LTGRAY);
            canvas.drawCircle(x + i * step, y, radius, dotPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

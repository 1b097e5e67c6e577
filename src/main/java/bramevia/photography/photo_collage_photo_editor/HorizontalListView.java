/*
 * Lays out every adapter view side by side from x = 0, each at its measured width, and scrolls the
 * row by changing scrollX rather than by moving the children. A GestureDetector, fed each event
 * from dispatchTouchEvent, turns a drag into direct scrollTo calls, a fling into an OverScroller
 * run that computeScroll advances frame by frame, and a tap into performItemClick. fillViews
 * rebuilds the children whenever the adapter is set or reports a change. onLayout then recomputes
 * contentWidth, which bounds every scroll through clamp.
 */
package bramevia.photography.photo_collage_photo_editor;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Horizontal, scrollable row of all the adapter's views, left to right. A drag or fling scrolls
 * it; a tap on an item calls the OnItemClickListener with that item's position. The rows are
 * short (frames, stickers, chosen photos), so every item view is kept; on a data change each
 * existing view is handed back to getView as its convertView.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private int contentWidth;

    /**
     * Both callbacks rebuild through fillViews, so an invalidated adapter is handled the same way
     * as a changed one.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so a new touch holds the row where it is. Returning true
                // makes dispatchTouchEvent claim the down event, so the rest of the gesture keeps
                // coming to this view.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so adding it moves the content
                // with the finger; e.g. scrollX 100 plus distanceX 30 gives 130, cut down to
                // maxScroll if that is smaller.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocityX) must raise
                // scrollX; the run is bounded to 0..maxScroll on x and fixed at 0 on y.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Turns the tap into content coordinates, since children keep their unscrolled
                // positions; e.g. a tap at x 50 with scrollX 200 hits the child covering 250.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Child index equals adapter position because fillViews adds view i at
                        // index i.
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the old adapter's observer first, so changes in that adapter no longer rebuild
        // this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Clears the previous adapter's views so none is offered to the new adapter as a
        // convertView, and scrolls back to the start.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        fillViews();
    }

    private void fillViews() {
        // With no adapter the count is 0, and the loop below then removes every child.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The view already at index i, if any, is offered as convertView; when getView returns
            // that same object it stays where it is.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                // onMeasure reads each child's params, so a view without any gets WRAP_CONTENT
                // width and MATCH_PARENT height here.
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, params, true);
            }
        }
        // When the adapter shrank, removes the child at index count until exactly count children
        // remain.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(count));
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Positions outside the children are ignored; otherwise the row scrolls to the child's
        // left edge, clamped so the end of the row leaves no gap.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clamp(getChildAt(position).getLeft()), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children may use at most the row's height, unless the row's own height is unspecified.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A fixed width is given exactly; any other width is unbounded, so the child takes its
            // natural width.
            int widthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The wanted width is the sum of the child widths and the wanted height the tallest child,
        // each limited by the parent's spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit edge to edge at the top; e.g. widths 80 and 120 give 0–80 and 80–200.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
        // Re-clamps because the content may now be narrower than the current scroll position
        // allows.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int maxScroll() {
        // e.g. content 500 px wide in a 320 px view gives 180; content narrower than the view
        // gives 0, so it cannot scroll.
        return Math.max(0, contentWidth - getWidth());
    }

    private int clamp(int scrollX) {
        return Math.max(0, Math.min(scrollX, maxScroll()));
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; each frame applies the clamped position and asks for the next
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the detector still sees every event, so a drag that
        // starts on an item still scrolls the row.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestures.onTouchEvent(ev) || handled;
    }
}

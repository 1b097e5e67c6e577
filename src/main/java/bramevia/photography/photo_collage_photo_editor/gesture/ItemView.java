/*
 * Gives a collage item that can be moved, resized, rotated and deleted. It is a FrameLayout that
 * stacks a main view supplied by a subclass, a red border and two 30dp handles: a scale handle at
 * the bottom-right and a delete handle at the top-left. Dragging the scale handle goes through
 * touchListener, which changes the layout size and the rotation about the item's center and then
 * calls the onResize and onRotate hooks. Tapping the delete handle detaches the item from its
 * parent.
 */
package bramevia.photography.photo_collage_photo_editor.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.stickers.OverlayView;

public abstract class ItemView extends FrameLayout {
    RelativeLayout layout;
    public Bitmap source;
    public LayoutParams mainLayoutParams;
    private BorderView borderView;
    private ImageView deleteHandle;
    private ImageView scaleHandle;
    /**
     * Item center in screen pixels, captured on the scale handle's ACTION_DOWN and reused by every
     * following MOVE for distances and angles.
     */
    private double centerX;

    private double centerY;
    /**
     * Raw position of the previous scale-handle event; each MOVE measures from it and then
     * overwrites it, so resizing follows per-event steps.
     */
    private float lastX = -1;
    private float lastY = -1;
    private float touchX = -1;
    private float touchY = -1;

    private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(
                Math.pow(y2 - y1, 2) +
                        Math.pow(x2 - x1, 2)
        );
    }

    public ItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        borderView = new BorderView(context);
        scaleHandle = new ImageView(context);
        deleteHandle = new ImageView(context);
        layout=new RelativeLayout(context);
        scaleHandle.setImageResource(R.drawable.pointer);
        deleteHandle.setImageResource(R.drawable.close1);
        setTag("DraggableViewGroup");
        borderView.setTag("iv_border");
        scaleHandle.setTag("iv_scale");
        deleteHandle.setTag("iv_delete");
        // Half the 30dp handle size. The border is inset by this much, so its line runs through
        // the centers of the corner handles.
        int padding = dpToPx(30, getContext()) / 2;
        mainLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // m is half of padding, so the content margin padding+2m is about twice the padding
        // (15+7+7 = 29 px at 160 dpi), which keeps the content inside the border.
        int m = padding / 2;
        mainLayoutParams.setMargins(padding + m + m, padding + m + m, padding + m + m, padding + m + m);
        mainLayoutParams.gravity = Gravity.CENTER;

        FrameLayout.LayoutParams borderParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        borderParams.setMargins(padding, padding, padding, padding);

        FrameLayout.LayoutParams scaleParams = new FrameLayout.LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        scaleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        final FrameLayout.LayoutParams rotateParams = new FrameLayout.LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        rotateParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        final FrameLayout.LayoutParams cwParams = new FrameLayout.LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        cwParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        final FrameLayout.LayoutParams ccwParams = new FrameLayout.LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        ccwParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        LayoutParams deleteParams = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        deleteParams.gravity = Gravity.TOP | Gravity.LEFT;

        final FrameLayout.LayoutParams flipHorizontalParams = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        flipHorizontalParams.gravity = Gravity.TOP | Gravity.LEFT;

        final FrameLayout.LayoutParams coverParams = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        coverParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        // getMainView is called here, inside the ItemView constructor, before any subclass field
        // initializers have run.
        addView(getMainView(), mainLayoutParams);
        addView(borderView, borderParams);
        addView(scaleHandle, scaleParams);
        addView(deleteHandle, deleteParams);

        scaleHandle.setOnTouchListener(touchListener);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(ItemView.this);
                }
            }
        });

    }

    private static int dpToPx(float dp, Context context) {
        // Scales by densityDpi/160 and truncates, so at 480 dpi 30dp gives 90 px.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }



    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Drag branch: brings this view forward, clears the selection in the shared sticker
            // owner and overlay editor, and shows the handles. On MOVE it shifts the item by the
            // raw change since the last event. DOWN only records the start point, and other
            // actions return without updating it.
            if(view.getTag().equals("DraggableViewGroup")){
                view.bringToFront();
                StickerView.owner.deselect();
                OverlayView.editor.deselect();

                showHandles();

                switch(motionEvent.getAction()) {
                    default:
                        return true;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = motionEvent.getRawX() - touchX;
                        float dy = motionEvent.getRawY() - touchY;
                        setX(getX() + dx);
                        setY(getY() + dy);
                }
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
            }else if(view.getTag().equals("iv_scale")){
                // Every scale-handle event hides the border and delete handle and then re-shows
                // this handle, so only it stays visible mid-gesture; ACTION_UP restores all three.
                hideHandles();
                view.setVisibility(View.VISIBLE);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastX = motionEvent.getRawX();
                        lastY = motionEvent.getRawY();
                        // Center of this item in screen coordinates
                        centerX = getX() + ((View) getParent()).getX() + (float)
                                getWidth() / 2;
                        // The status bar height is read from the platform dimen and stays 0 if
                        // that dimen is absent. It is added only to centerY, so the center lines
                        // up vertically with raw touch coordinates.
                        double statusBarHeight2 = 0;
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight2 = getResources().getDimensionPixelSize(resourceId);
                        }
                        centerY = getY() + ((View) getParent()).getY() + statusBarHeight2 +
                                (float) getHeight() / 2;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // angle is the direction of this finger step, and the subtracted atan2 is
                        // the direction from the center to the previous point. Their difference,
                        // folded into 0..180 degrees, is near 0 for a step straight outward and
                        // near 180 for one straight inward.
                        double angle = Math.atan2(motionEvent.getRawY() - lastY, motionEvent.getRawX() - lastX);
                        double angle2 = Math.abs(angle - Math.atan2(lastY - centerY, lastX - centerX)) * 180
                                / Math.PI;
                        if (angle2 > 180) {
                            angle2 = 360 - angle2;
                        }
                        // length2 is the previous distance from the center and length1 the current
                        // one, so length1 > length2 means the finger moved outward.
                        double length2 = distance(centerX, centerY, lastX, lastY);
                        double length1 = distance(centerX, centerY, motionEvent.getRawX(),
                                motionEvent.getRawY());
                        int minimumHeightAndWidth = dpToPx(100, getContext());
                        // Resize only when dragging roughly along the line through the center
                        if (length1 > length2 && (angle2 < 25 || Math.abs(angle2 - 180) < 25)) {
                            // Both sides grow by the larger axis step, rounded, which keeps their
                            // difference fixed: a step of dx=4, dy=-7 adds 7 px to each.
                            double l = Math.round(Math.max(Math.abs(motionEvent.getRawX() - lastX), Math.abs(motionEvent.getRawY()
                                    - lastY)));
                            getLayoutParams().width += l;
                            getLayoutParams().height += l;
                            onResize();
                        } else if (length1 < length2 && (angle2 < 25 || Math.abs(angle2 - 180) < 25)) {
                            // Shrinking runs only while both sides exceed 50dp (half of 100dp).
                            // The test comes before the subtraction, so one step can end slightly
                            // under 50dp.
                            if (getLayoutParams().width > minimumHeightAndWidth / 2
                                    && getLayoutParams().height > minimumHeightAndWidth / 2) {
                                double l = Math.round(Math.max(Math.abs(motionEvent.getRawX() - lastX), Math.abs(motionEvent.getRawY()
                                        - lastY)));
                                getLayoutParams().width -= l;
                                getLayoutParams().height -= l;
                                onResize();
                            }
                        }
                        // The rotation is the finger's angle around the center minus 45 degrees,
                        // because the handle sits at the bottom-right diagonal, +45 degrees in
                        // y-down screen coordinates. A finger on that diagonal gives a rotation of
                        // 0.
                        double angle1 = Math.atan2(motionEvent.getRawY() - centerY, motionEvent.getRawX() - centerX) * 180
                                / Math.PI;
                        setRotation((float) angle1 - 45);
                        onRotate();
                        lastX = motionEvent.getRawX();
                        lastY = motionEvent.getRawY();
                        postInvalidate();
                        // requestLayout applies the width and height that were edited in place on
                        // the existing LayoutParams.
                        requestLayout();
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        showHandles();
                        break;
                }
            }
            return true;
        }
    };


    /**
     * Hooks called from the scale handle after each rotation and each size change; both do nothing
     * unless overridden.
     */
    protected void onRotate() {

    }

    protected void onResize() {

    }

    /**
     * Called once from the constructor; the returned view fills the item inside the content
     * margins.
     */
    protected abstract View getMainView();

    protected abstract LayerContainer getmain();

    public void hideHandles() {
        borderView.setVisibility(GONE);
        scaleHandle.setVisibility(GONE);
        deleteHandle.setVisibility(GONE);

    }

    public void showHandles() {
        borderView.setVisibility(VISIBLE);
        scaleHandle.setVisibility(VISIBLE);
        deleteHandle.setVisibility(VISIBLE);

    }

    public Bitmap getSource() {
        return source;
    }

    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            Rect rec = new Rect();
            // With the item unpadded, getLeft() equals leftMargin and getRight() is the item width
            // minus rightMargin. Subtracting the margins gives a rect from 0 to the border view's
            // own size in its canvas coordinates.
            rec.left = getLeft() - params.leftMargin;
            rec.top = getTop() - params.topMargin;
            rec.right = getRight() - params.rightMargin;
            rec.bottom = getBottom() - params.bottomMargin;
            Paint p = new Paint();
            p.setStrokeWidth(6);
            p.setColor(Color.RED);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rec, p);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

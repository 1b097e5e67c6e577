/*
 * Base frame for overlay items. init stacks the subclass's main view, a border outline, a
 * bottom-right scale handle and a top-left delete handle in one FrameLayout, with shared margins
 * that place the handles over the border corners. Touching the scale handle runs dragListener,
 * which compares the finger with the item's screen center to grow or shrink the layout size and
 * turn the item to follow the finger. The delete handle removes the item from its parent.
 * Subclasses supply the main view and may react through onScaled and onTransformed.
 */
package bramevia.photography.photo_collage_photo_editor.stickers;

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
import bramevia.photography.photo_collage_photo_editor.gesture.LayerContainer;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;

public abstract class OverlayItemView extends FrameLayout {

    public Bitmap source;
    /**
     * Last raw screen position during a drag of the whole item; -1 until the first event.
     */
    private float lastRawY = -1.0F;
    private float lastRawX = -1.0F;
    /**
     * centerX and centerY are the item's center in screen pixels, computed at scale-handle DOWN
     * and used by every MOVE of that gesture.
     */
    private double centerY;
    private double centerX;
    /**
     * downX and downY are the previous raw touch point of the scale gesture, replaced after each
     * MOVE.
     */
    private float downY = -1.0F;
    private float downX = -1.0F;

    /**
     * Called once from the constructor, before a subclass constructor body runs, so an
     * implementation cannot rely on fields set there.
     */
    protected abstract View getMainView();

    private BorderView borderView;
    private ImageView scaleHandle;
    private ImageView deleteHandle;
    public LayoutParams contentParams;


    public OverlayItemView(Context context) {
        super(context);
        this.init(context);
    }

    private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2.0D) + Math.pow(x2 - x1, 2.0D));
    }


    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        /**
         * Draws a red 6 px stroked rectangle formed from its own bounds minus its margins.
         */
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            LayoutParams lp = (LayoutParams)getLayoutParams();

            Rect rect = new Rect();
            rect.left = getLeft() - lp.leftMargin ;
            rect.top = getTop() - lp.topMargin ;
            rect.right = getRight() - lp.rightMargin;
            rect.bottom = getBottom() - lp.bottomMargin ;

            Paint paint = new Paint();
            paint.setStrokeWidth(6);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(rect, paint);
        }
    }

    public Bitmap getSource() {
        return source;
    }


    /**
     * Children are added as content, border, scale handle, delete handle; later children draw on
     * top and receive touches before the content beneath them.
     */
    private void init(Context context) {
        this.borderView = new BorderView(context);
        this.scaleHandle = new ImageView(context);
        this.deleteHandle = new ImageView(context);

        this.contentLayout = new RelativeLayout(context);

        this.scaleHandle.setImageResource(R.drawable.pointer);
        this.deleteHandle.setImageResource(R.drawable.close1);
        this.setTag("DraggableViewGroup");
        this.borderView.setTag("iv_border");
        this.scaleHandle.setTag("iv_scale");
        this.deleteHandle.setTag("iv_delete");


        // Half the 30 dp handle size; at 480 dpi, 30 dp is 90 px, so this is 45.
        int contentMarginPx = dpToPx(30.0F, this.getContext()) / 2;

        this.contentParams    = new FrameLayout.LayoutParams(    FrameLayout.LayoutParams.MATCH_PARENT,    FrameLayout.LayoutParams.MATCH_PARENT);
        // Each side gets m/2 + m/2 + m with integer division: for m = 45 that is 22 + 22 + 45 = 89
        // px, which keeps the content clear of the handles.
        this.contentParams.setMargins(contentMarginPx / 2 + contentMarginPx / 2 + contentMarginPx, contentMarginPx / 2 + contentMarginPx / 2 + contentMarginPx, contentMarginPx / 2 + contentMarginPx / 2 + contentMarginPx, contentMarginPx / 2 + contentMarginPx / 2 + contentMarginPx);
        this.contentParams.gravity = Gravity.CENTER;

        LayoutParams borderViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The border is inset by half a handle, so its edges run through the centres of the 30 dp
        // corner handles.
        borderViewParams.setMargins(contentMarginPx, contentMarginPx, contentMarginPx, contentMarginPx);
        LayoutParams scaleHandleParams = new LayoutParams(dpToPx(30.0F, this.getContext()), dpToPx(30.0F, this.getContext()));
        scaleHandleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        LayoutParams rotationHandleParams = new LayoutParams(dpToPx(30.0F, this.getContext()), dpToPx(30.0F, this.getContext()));
        rotationHandleParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        LayoutParams horizontalFlipHandleParams = new LayoutParams(dpToPx(30.0F, this.getContext()), dpToPx(30.0F, this.getContext()));
        horizontalFlipHandleParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        LayoutParams verticalFlipHandleParams = new LayoutParams(dpToPx(30.0F, this.getContext()), dpToPx(30.0F, this.getContext()));
        verticalFlipHandleParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        LayoutParams deleteHandleParams = new LayoutParams(dpToPx(30.0F, this.getContext()), dpToPx(30.0F, this.getContext()));
        deleteHandleParams.gravity = Gravity.TOP | Gravity.LEFT;
        LayoutParams topLeftFlipHandleParams = new LayoutParams(dpToPx(30.0F, this.getContext()), dpToPx(30.0F, this.getContext()));
        topLeftFlipHandleParams.gravity = Gravity.TOP | Gravity.LEFT;
        LayoutParams bottomLeftFlipHandleParams = new LayoutParams(dpToPx(30.0F, this.getContext()), dpToPx(30.0F, this.getContext()));
        bottomLeftFlipHandleParams.gravity = Gravity.BOTTOM | Gravity.LEFT;


        this.addView(getMainView(), this.contentParams);

        this.addView( this.borderView, borderViewParams);
        this.addView(this.scaleHandle, scaleHandleParams);
        this.addView(this.deleteHandle, deleteHandleParams);
        // Only the scale handle gets dragListener, and its tag "iv_scale" selects the
        // resize-and-rotate branch.
        this.scaleHandle.setOnTouchListener(this.dragListener);
        this.deleteHandle.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // With the null check, a second tap after removal does nothing.
                if (OverlayItemView.this.getParent() != null) {
                    ((ViewGroup) OverlayItemView.this.getParent()).removeView(OverlayItemView.this);
                }
            }
        });

    }

    private OnTouchListener dragListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // The view's tag picks the branch: the whole item follows the finger, while the scale
            // handle resizes and rotates.
            if (v.getTag().equals("DraggableViewGroup")) {
                v.bringToFront();
                // Both static owners are called without a null check, so both must be set before
                // this branch runs.
                OverlayView.editor.deselect();
                StickerView.owner.deselect();
                showControls();
                // Only DOWN and MOVE reach the position update below; every other action returns
                // at once.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    default:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are screen-based and unaffected by the item's own
                        // movement; a finger going from x 300 to 312 moves the item 12 px right.
                        float dx = event.getRawX() - lastRawX;
                        float dy = event.getRawY() - lastRawY;
                        setX(getX() + dx);
                        setY(getY() + dy);
                }

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
            } else if (v.getTag().equals("iv_scale")) {
                // All controls hide while scaling, and then the scale handle is made visible
                // again.
                hideControls();
                v.setVisibility(View.VISIBLE);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Screen center: item X plus parent X plus half the width. Y also adds the
                        // system "status_bar_height" dimension, or 0 where it is absent, to line
                        // up with raw coordinates.
                        centerX = getX() + ((View) getParent()).getX() + getWidth() / 2.0F;
                        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        double statusBarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
                        centerY = getY() + ((View) getParent()).getY() + statusBarHeight + getHeight() / 2.0F;
                        break;
                    case MotionEvent.ACTION_UP:
                        showControls();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Angle in degrees between this step's movement and the line from the
                        // center to the previous touch, folded into 0 to 180. Near 0 or near 180
                        // means the finger moves along that radius.
                        double angle = (Math.atan2(event.getRawY() - downY, event.getRawX() - downX) - Math.atan2((double) downY - centerY, (double) downX - centerX)) * 180.0D / 3.141592653589793D;
                        angle = Math.abs(angle);
                        if (angle > 180.0D) {
                            angle = 360.0D - angle;
                        }
                        double downscaledDistance = distance(centerX, centerY, downX, downY);
                        double centerScaledDistance = distance(centerX, centerY, (double) event.getRawX(), (double) event.getRawY());
                        int minSize = dpToPx(100.0F, getContext());
                        double resultImageSize;
                        double projectionX;
                        double projectionY;
                        // Growth needs the finger to end farther from the center while moving
                        // within 25 degrees of the radius. Example: a step of 12 px right and 5 px
                        // down adds 12 px to both width and height.
                        if (centerScaledDistance > downscaledDistance && (angle < 25.0D || Math.abs(angle - 180.0D) < 25.0D)) {
                            projectionX = (double) Math.abs(event.getRawX() - downX);
                            projectionY = (double) Math.abs(event.getRawY() - downY);
                            resultImageSize = Math.round(Math.max(projectionX, projectionY));
                            // The compound assignment narrows the double result back to the int
                            // size.
                            getLayoutParams().width += resultImageSize / 1.0D;
                            getLayoutParams().height += resultImageSize / 1.0D;
                            onScaled(true);
                        } else if (centerScaledDistance < downscaledDistance && (angle < 25.0D || Math.abs(angle - 180.0D) < 25.0D) && getLayoutParams().width > minSize / 2 && getLayoutParams().height > minSize / 2) {
                            projectionX = Math.abs(event.getRawX() - downX);
                            projectionY = (double) Math.abs(event.getRawY() - downY);
                            resultImageSize = Math.round(Math.max(projectionX, projectionY));
                            getLayoutParams().width -= resultImageSize / 1.0D;
                            getLayoutParams().height -= resultImageSize / 1.0D;
                            onScaled(false);
                        }



                        // Rotation follows the finger's angle around the center. The 45 degree
                        // offset gives rotation 0 when the finger is on the lower-right diagonal,
                        // where the handle sits on a square item.
                        angle =(Math.atan2((double) event.getRawY() - centerY, (double) event.getRawX() - centerX) * 180.0D / 3.141592653589793D);

                        setRotation((float) angle - 45.0F);
                        onTransformed();
                        // Taking the new point as the previous one makes the next MOVE measure
                        // only fresh movement.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        postInvalidate();
                        // The layout size changed above, so a layout pass is requested to apply
                        // it.
                        requestLayout();
                }
            }

            return true;
        }
    };



    /**
     * Multiplies by densityDpi / 160 and truncates; for example, 30 dp at 480 dpi is 90 px.
     */
    private static int dpToPx(float dp, Context context) {
        float px = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / 160.0F);
        return (int) px;
    }

    /**
     * Hooks run after each resize step (true when growing) and after each rotation step; the
     * defaults do nothing.
     */
    protected void onScaled(boolean isScaledOut) {
    }

    protected void onTransformed() {
    }

    public void hideControls() {
        borderView.setVisibility(View.GONE);
        scaleHandle.setVisibility(View.GONE);
        deleteHandle.setVisibility(View.GONE);


    }

    public void showControls() {
        borderView.setVisibility(View.VISIBLE);
        scaleHandle.setVisibility(View.VISIBLE);
        deleteHandle.setVisibility(View.VISIBLE);


    }



    protected abstract LayerContainer getmain();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    RelativeLayout contentLayout;



}

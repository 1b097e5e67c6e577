package bramevia.photography.photo_collage_photo_editor.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One-time tutorial: a dimmed layer over the whole activity holding a hint layout, with a lit
 * circle around one view of the activity. Any tap closes it; a tap inside the circle first hands
 * the highlighted view to the click listener. Whether a key was already shown is kept in
 * SharedPreferences, so each key is shown once per install.
 */
public class TutorialBuilder {

    private static final String PREFS = "tutorial_builder";

    private final Activity activity;
    private final OverlayLayout overlay;

    private TutorialBuilder(Activity activity) {
        this.activity = activity;
        this.overlay = new OverlayLayout(activity);
    }

    public static TutorialBuilder with(Activity activity) {
        return new TutorialBuilder(activity);
    }

    public TutorialBuilder setLayout(int layoutId) {
        LayoutInflater.from(activity).inflate(layoutId, overlay, true);
        return this;
    }

    public TutorialBuilder setHighlightView(int viewId) {
        overlay.targetId = viewId;
        return this;
    }

    /** Cuts the lit circle (with a white border) around the highlighted view out of the dim layer. */
    public TutorialBuilder enableOverlay() {
        overlay.circle = true;
        return this;
    }

    public TutorialBuilder setOnClickListener(View.OnClickListener listener) {
        overlay.listener = listener;
        return this;
    }

    public void showOnce(String key) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class OverlayLayout extends FrameLayout {

        int targetId = View.NO_ID;
        boolean circle;
        View.OnClickListener listener;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] targetPos = new int[2];
        private final int[] ownPos = new int[2];

        OverlayLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        /** The highlighted view's centre and radius in this layout, or null when it is not shown. */
        private float[] targetCircle() {
            View target = targetId == View.NO_ID ? null : activity.findViewById(targetId);
            if (target == null || !target.isShown()) {
                return null;
            }
            target.getLocationInWindow(targetPos);
            getLocationInWindow(ownPos);
            float cx = targetPos[0] - ownPos[0] + target.getWidth() / 2f;
            float cy = targetPos[1] - ownPos[1] + target.getHeight() / 2f;
            float r = Math.max(target.getWidth(), target.getHeight()) / 2f + borderPaint.getStrokeWidth() * 3;
            return new float[]{cx, cy, r};
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB0000000);
            float[] c = circle ? targetCircle() : null;
            if (c != null) {
                canvas.drawCircle(c[0], c[1], c[2], clearPaint);
                canvas.drawCircle(c[0], c[1], c[2], borderPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float[] c = targetCircle();
                if (listener != null && c != null
                        && Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= c[2]) {
                    listener.onClick(activity.findViewById(targetId));
                }
                ((ViewGroup) getParent()).removeView(this);
            }
            return true;
        }
    }
}

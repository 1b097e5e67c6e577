/*
 * The dots animation runs only between the dialog's onStart and onStop, so it starts on every show
 * and stops on every dismiss.
 */
package bramevia.photography.photo_collage_photo_editor.custom_progressbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * Progress dialog that shows the three pulsing dots on a transparent, non-cancelable window.
 * show(), dismiss() and isShowing() are those of Dialog.
 */
public class LoadingDialog extends Dialog {

    private final PulsingDotsIndicator dots = new PulsingDotsIndicator();

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and touches outside the dialog do not close it; only dismiss() does.
        setCancelable(false);
        float density = context.getResources().getDisplayMetrics().density;
        ImageView dotsView = new ImageView(context);
        dotsView.setImageDrawable(dots);
        // 100 by 40 dp converted to pixels; at density 2 this gives 200 by 80 px.
        setContentView(dotsView, new ViewGroup.LayoutParams((int) (100 * density), (int) (40 * density)));
        // Transparent, so only the dots show and not the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        dots.start();
    }

    @Override
    protected void onStop() {
        dots.stop();
        super.onStop();
    }
}

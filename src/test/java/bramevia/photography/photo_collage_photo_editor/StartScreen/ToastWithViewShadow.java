package bramevia.photography.photo_collage_photo_editor.StartScreen;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast with its view, as a device gives an app that targets API 28 (Robolectric's toasts have none), for code
 * that styles Toast.getView().
 */
@Implements(Toast.class)
public class ToastWithViewShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}

package bramevia.photography.photo_collage_photo_editor.photo_frames;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast.makeText as a device gives it to an app with targetSdkVersion 28: the toast carries its text view, so
 * getView() is not null (Robolectric's own makeText leaves the view out). Use with @Config(shadows = DeviceToast.class).
 */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}

package bramevia.photography.photo_collage_photo_editor.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialBuilderTest {

    private static final String HINT = "Tap here for more";

    private void show(Activity activity) {
        TutorialBuilder.with(activity)
                .setLayout(android.R.layout.simple_list_item_1)
                .setHighlightView(android.R.id.content)
                .enableOverlay()
                .setOnClickListener(null)
                .showOnce("tutorial_frames");
        TextView hint = activity.getWindow().getDecorView().findViewById(android.R.id.text1);
        if (hint != null) {
            hint.setText(HINT);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View overlay(Activity activity) {
        View hint = activity.getWindow().getDecorView().findViewById(android.R.id.text1);
        return hint == null ? null : (View) hint.getParent();
    }

    @Test
    public void hintIsShownOncePerKeyAndATapClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();

        show(activity);
        View overlay = overlay(activity);
        assertNotNull(overlay);
        assertEquals(children + 1, decor.getChildCount());

        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(overlay(activity));
        assertEquals(children, decor.getChildCount());

        // Same key again, even on a new screen: nothing is shown.
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        show(again);
        assertNull(overlay(again));
    }
}

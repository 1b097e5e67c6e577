/*
 * Drives WelcomeScreen through its four slides with the Next button, then launches it a second
 * time in the same test to check that the first-launch state persisted. Both launches must share
 * one test, because Robolectric resets app storage between tests.
 */
package bramevia.photography.photo_collage_photo_editor.StartScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-launch gate in front of the main menu: four slides on the first launch, straight through afterwards. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void theSlidesShowOnTheFirstLaunchOnly() {
        // visible() attaches the window so that the button clicks and pager changes take effect.
        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().visible().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
        TextView next = (TextView) welcome.findViewById(R.id.btn_next);
        // The adapter count and the dot indicator count must agree, at four.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) welcome.findViewById(R.id.layoutDots)).getChildCount());

        // Three clicks move from slide 0 to slide 3, the last one.
        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals(3, pager.getCurrentItem());
        // On the last slide the button reads START and Skip is hidden, but nothing has been
        // launched yet.
        assertEquals("START", next.getText().toString());
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_skip).getVisibility());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());

        // The fourth click leaves the slides: it starts MainActivity and finishes the welcome
        // screen.
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The second launch reuses the stored flag from the first, so it forwards at once during
        // setup.
        WelcomeScreen again = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}

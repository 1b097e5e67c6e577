/*
 * Walks the start path from splash to front screen to welcome slides to main menu, building each
 * activity from the intent the one before it started and saving a picture of each with
 * Device.snapshot. A Device.server() is opened before every test and closed after it, so the main
 * menu's grid can obtain its list of two apps. The second test recreates the splash partway
 * through and checks that it still starts the front screen exactly once.
 */
package bramevia.photography.photo_collage_photo_editor.StartScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.activity.FrontActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the splash counts to 100 %, the front screen's start button leads (through the first-launch
 * welcome slides) to the main menu, whose buttons show and whose "our apps" grid holds the list the stand-in server
 * serves. Each screen reached is drawn to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ProgramStartTest {

    private Device.Server server;

    @Before
    public void startServer() throws Exception {
        server = Device.server();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void splashLeadsThroughTheFrontScreenToTheMainMenu() throws Exception {
        Device.grantStorage();

        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().visible().get();
        final TextView progress = (TextView) splash.findViewById(R.id.progress_status);
        // The pattern takes one or two digits with no leading zero, so 0 % and 100 % do not match:
        // the first picture shows the counter midway.
        assertTrue(Device.waitUntil(() -> progress.getText().toString().matches("[1-9][0-9]? %")));
        Device.snapshot(splash, "start/1-splash");
        // Once the front screen has been started, the counter must read 100 % and the splash must
        // be finishing.
        Intent toFront = Device.waitForNextScreen(splash);
        assertEquals(FrontActivity.class.getName(), toFront.getComponent().getClassName());
        assertEquals("100 %", progress.getText().toString());
        assertTrue(splash.isFinishing());

        FrontActivity front = Robolectric.buildActivity(FrontActivity.class, toFront).setup().visible().get();
        Device.snapshot(front, "start/2-front");
        front.findViewById(R.id.start).performClick();
        // With storage granted, start leads to the welcome slides rather than straight to the
        // menu.
        Intent toWelcome = Device.waitForNextScreen(front);
        assertEquals(WelcomeScreen.class.getName(), toWelcome.getComponent().getClassName());

        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class, toWelcome).setup().visible().get();
        Device.snapshot(welcome, "start/3-welcome");
        // Skip leaves the slides and opens the main menu directly.
        welcome.findViewById(R.id.btn_skip).performClick();
        Intent toMain = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().visible().get();
        // All six menu buttons must be on screen and carry a label.
        int[] buttons = {R.id.photo_grids, R.id.photo_frames, R.id.photo_collage, R.id.photo_pip, R.id.photo_gallery, R.id.more};
        for (int id : buttons) {
            Button button = (Button) main.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }
        final GridView apps = (GridView) main.findViewById(R.id.gridView);
        // The served list (one app per icon in stubs/server/files/apps) replaces the built-in six.
        assertTrue(Device.waitUntil(() -> apps.getAdapter().getCount() == 2));
        // Time for the grid to draw its new items before the picture is taken.
        Device.runFor(300);
        Device.snapshot(main, "start/4-main-menu");
    }

    @Test
    public void aSplashTurnedMidwayOpensTheFrontScreenOnce() throws Exception {
        ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class).setup();
        Device.runFor(1500);
        // recreate() rebuilds the splash as a configuration change would, after it has run for a
        // while, and the new instance must still reach finishing.
        final Splashscreen turned = controller.recreate().get();
        assertTrue(Device.waitUntil(turned::isFinishing));
        Device.runFor(300);
        assertEquals(FrontActivity.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows that only one front-screen intent was recorded across
        // the old and new instances.
        assertNull(shadowOf(turned).getNextStartedActivity());
    }
}

package bramevia.photography.photo_collage_photo_editor.StartScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.activity.FrontActivity;
import bramevia.photography.photo_collage_photo_editor.network.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

/**
 * The program's start: the splash counts to 100 %, the front screen's start button leads (through the first-launch
 * welcome slides) to the main menu, whose buttons show and whose "our apps" grid holds the list the stand-in server
 * serves. Each screen reached is drawn to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ProgramStartTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, new File("stubs/server/files"));
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void splashLeadsThroughTheFrontScreenToTheMainMenu() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().visible().get();
        final TextView progress = (TextView) splash.findViewById(R.id.progress_status);
        assertTrue(StartFlow.waitUntil(() -> progress.getText().toString().matches("[1-9][0-9]? %")));
        StartFlow.snapshot(splash, "1-splash");
        Intent toFront = StartFlow.waitForNextScreen(splash);
        assertEquals(FrontActivity.class.getName(), toFront.getComponent().getClassName());
        assertEquals("100 %", progress.getText().toString());
        assertTrue(splash.isFinishing());

        FrontActivity front = Robolectric.buildActivity(FrontActivity.class, toFront).setup().visible().get();
        StartFlow.snapshot(front, "2-front");
        front.findViewById(R.id.start).performClick();
        Intent toWelcome = StartFlow.waitForNextScreen(front);
        assertEquals(WelcomeScreen.class.getName(), toWelcome.getComponent().getClassName());

        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class, toWelcome).setup().visible().get();
        StartFlow.snapshot(welcome, "3-welcome");
        welcome.findViewById(R.id.btn_skip).performClick();
        Intent toMain = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().visible().get();
        int[] buttons = {R.id.photo_grids, R.id.photo_frames, R.id.photo_collage, R.id.photo_pip, R.id.photo_gallery, R.id.more};
        for (int id : buttons) {
            Button button = (Button) main.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }
        final GridView apps = (GridView) main.findViewById(R.id.gridView);
        // The served list (one app per icon in stubs/server/files/apps) replaces the built-in six.
        assertTrue(StartFlow.waitUntil(() -> apps.getAdapter().getCount() == 2));
        StartFlow.runFor(300);
        StartFlow.snapshot(main, "4-main-menu");
    }
}

/*
 * Exercises the main menu (MainActivity) with Robolectric: every test builds a fresh menu,
 * triggers a button, a drawer item or the grid, and reads the intents recorded by the activity's
 * shadow. The grid tests control where its list comes from: a list obtained while a
 * Device.server() is open and then found saved as .ExampleApps/mainAds.txt, a file from an earlier
 * run read while offline, or six built-in entries when storage is not granted.
 * MainActivity.selectedGridType is static, so each tap overwrites the value left by the one
 * before, and it is checked right after each tap. The last test reads the shared preferences and
 * the started service the menu leaves behind.
 */
package bramevia.photography.photo_collage_photo_editor.StartScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.activity.CheckRecentRun;
import bramevia.photography.photo_collage_photo_editor.activity.Gallery;
import bramevia.photography.photo_collage_photo_editor.custom_gallery_single.SingleImagePicker;
import bramevia.photography.photo_collage_photo_editor.custom_galry_multiple.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The main menu: its buttons, its drawer, its "our apps" grid and the last-run record the reminder reads. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /**
     * Each call builds a new menu and returns, through Device.waitForNextScreen, the intent of the
     * screen the click leads to; only static fields carry over between calls.
     */
    private static Intent tap(int buttonId) throws InterruptedException {
        MainActivity menu = open();
        menu.findViewById(buttonId).performClick();
        return Device.waitForNextScreen(menu);
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        // Grids set type 0, frames 1, collage 3 and pip 2; pip opens SingleImagePicker while the
        // other three share GalleryActivity, so in these checks the type is all that tells those
        // three taps apart.
        assertEquals(GalleryActivity.class.getName(), tap(R.id.photo_grids).getComponent().getClassName());
        assertEquals(0, MainActivity.selectedGridType);
        assertEquals(GalleryActivity.class.getName(), tap(R.id.photo_frames).getComponent().getClassName());
        assertEquals(1, MainActivity.selectedGridType);
        assertEquals(GalleryActivity.class.getName(), tap(R.id.photo_collage).getComponent().getClassName());
        assertEquals(3, MainActivity.selectedGridType);
        assertEquals(SingleImagePicker.class.getName(), tap(R.id.photo_pip).getComponent().getClassName());
        assertEquals(2, MainActivity.selectedGridType);
        assertEquals(Gallery.class.getName(), tap(R.id.photo_gallery).getComponent().getClassName());
        // More leads to a publisher search on the store, not to a single app page.
        Intent more = tap(R.id.more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:ExamplePublisher&hl=en", more.getDataString());
    }

    @Test
    public void eachDrawerItemFiresItsIntentAndClosesTheDrawer() throws Exception {
        MainActivity menu = open();
        DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) menu.findViewById(R.id.nav_view);
        // The drawer is opened first so the check at the end can see it close.
        drawer.openDrawer(GravityCompat.START);

        // Home starts nothing; getNextStartedActivity returns null when no intent was queued.
        nav.getMenu().performIdentifierAction(R.id.home, 0);
        assertNull(shadowOf(menu).getNextStartedActivity());

        nav.getMenu().performIdentifierAction(R.id.share, 0);
        // Share goes through a chooser; the ACTION_SEND intent itself sits in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(menu.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the two string resources joined with nothing in between.
        assertEquals(menu.getString(R.string.share_text_prefix) + menu.getString(R.string.share_text_content),
                send.getStringExtra(Intent.EXTRA_TEXT));

        nav.getMenu().performIdentifierAction(R.id.fb, 0);
        assertEquals("https://www.facebook.com/ExamplePage", shadowOf(menu).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.rate, 0);
        assertEquals("market://details?id=com.example.photo_collage_photo_editor",
                shadowOf(menu).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.more, 0);
        assertEquals("market://search?q=pub:ExamplePublisher&hl=en", shadowOf(menu).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.app1, 0);
        assertEquals("market://details?id=com.example.photovideomaker", shadowOf(menu).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.app2, 0);
        assertEquals("market://details?id=com.example.birthdaygreetingcards",
                shadowOf(menu).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.app3, 0);
        assertEquals("market://details?id=com.example.naturephotoeditor",
                shadowOf(menu).getNextStartedActivity().getDataString());

        // Exit sends the user to the home screen with ACTION_MAIN and CATEGORY_HOME.
        nav.getMenu().performIdentifierAction(R.id.exit, 0);
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Closing the drawer animates, so time is advanced before checking that it is shut.
        Device.runFor(600);
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void ourAppsAreDownloadedIntoTheListFileAndATapOpensTheStore() throws Exception {
        Device.grantStorage();
        // Try-with-resources closes the server even when an assertion fails, so it cannot carry
        // into other tests.
        try (Device.Server server = Device.server()) {
            MainActivity menu = open();
            final GridView grid = (GridView) menu.findViewById(R.id.gridView);
            // Right after creation the grid still holds the six built-in apps; the list of two
            // replaces them later, so the count is polled rather than read once.
            assertEquals(6, grid.getAdapter().getCount());
            assertTrue(Device.waitUntil(() -> grid.getAdapter().getCount() == 2));
            // The list is also saved to .ExampleApps/mainAds.txt on external storage, the same
            // file the offline test writes by hand.
            assertTrue(new File(Environment.getExternalStorageDirectory(), ".ExampleApps/mainAds.txt").exists());
            // Extra time lets the new children lay out before child 0 is read.
            Device.runFor(200);
            assertEquals("LoveCalculator", ((TextView) grid.getChildAt(0).findViewById(R.id.ad_app_name)).getText().toString());

            grid.performItemClick(grid.getChildAt(1), 1, 1);
            assertEquals("market://details?id=com.example.photonameart",
                    shadowOf(menu).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void offlineTheListFileFromAnEarlierRunShows() throws Exception {
        Device.grantStorage();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the menu must use the saved
        // file; that file has one entry, hence the count of 1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartFlow.writeFile(Environment.getExternalStorageDirectory() + "/.ExampleApps/mainAds.txt",
                "{\"main_ads\":[{\"app_name\":\"Sky Painter\",\"app_icon_link\":\"/nowhere/sky.png\","
                        + "\"app_play_store_link\":\"market://details?id=com.example.sky\",\"version_number\":3}]}");
        MainActivity menu = open();
        GridView grid = (GridView) menu.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        // Offline the ad card gives way to the placeholder picture.
        assertTrue(menu.findViewById(R.id.addimage).isShown());
    }

    @Test
    public void withoutStorageAccessTheBuiltInAppsShow() {
        // No grantStorage call here, so no list file can be read and the six built-in entries
        // show; position 5 is the last of them.
        MainActivity menu = open();
        GridView grid = (GridView) menu.findViewById(R.id.gridView);
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        assertEquals("market://details?id=com.example.photobackgroundchanger",
                shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMenuRecordsThisRunAndStartsTheReminderCheck() {
        // Taken before open(), so a written lastRun is never smaller; the default of 0 would fail
        // the check if nothing were stored.
        long before = System.currentTimeMillis();
        MainActivity menu = open();
        SharedPreferences prefs = menu.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        assertTrue(prefs.getLong("lastRun", 0) >= before);
        assertTrue(prefs.getBoolean("enabled", false));
        // Started services are recorded on the application's shadow, and the one the menu starts
        // is CheckRecentRun.
        assertEquals(CheckRecentRun.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}

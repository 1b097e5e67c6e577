/*
 * Checks that leaving the grid editor finishes HomeActivity and resets the shared collage statics
 * to their fresh-process values. It covers both the Back button and the back key. It also checks
 * that an open download panel, text screen or sticker screen takes the first back itself. Each
 * test builds HomeActivity through GridFlow after resetting statics and marking the hints seen, so
 * no first-run hint covers the views being tapped.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Leaving the grid editor (its Back and the back key) from every tab and panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class BackTest {

    @Before
    public void setUp() {
        // The app keeps its collage settings in statics that outlive a test in the shared JVM, so
        // they are reset before each test.
        GridFlow.freshProcess();
        GridFlow.hintSeen();
    }

    @Test
    public void backFromEachTabLeavesAndResetsTheCollageSettings() throws Exception {
        int[] tabs = {R.id.frames1, R.id.bg_size, R.id.bg_color, R.id.more_click, R.id.close};
        // Each pass rebuilds the whole state and a new HomeActivity, so one tab's leftovers cannot
        // make the next pass's reset look right.
        for (int tab : tabs) {
            GridFlow.freshProcess();
            GridFlow.pickPhotos(2);
            HomeActivity home = GridFlow.open(2);
            if (tab == R.id.close) {
                home.findViewById(tab).performClick();
            } else {
                Device.tap(home.findViewById(tab));
            }
            ((SeekBar) home.findViewById(R.id.seekBar_zoom)).setProgress(60);
            ((SeekBar) home.findViewById(R.id.picker123)).setProgress(300);

            // The zoom slider and colour picker were just moved away from their defaults, so the
            // checks below only pass if Back itself restores them.
            Device.tap(home.findViewById(R.id.back));

            assertTrue(home.isFinishing());
            // These expected values are exactly the ones GridFlow.freshProcess writes: zoom 1, no
            // selection, no background bitmap, border 9, size 10.
            assertEquals(1f, HomeActivity.zoomScale, 0f);
            assertEquals(-1, CollageState.selectedIndex);
            assertNull(CollageState.bitmapSlotX);
            assertEquals(9, CollageState.maxCount);
            assertEquals(10, CollageState.maxSize);
        }
    }

    @Test
    public void theFirstBackClosesTheDownloadPanelTheSecondLeaves() throws Exception {
        try (Device.Server server = Device.server()) {
            GridFlow.pickPhotos(2);
            HomeActivity home = GridFlow.open(2);
            GridFlow.openDownloadPanel(home);

            // On the first back the panel is hidden (INVISIBLE, not GONE) and the background strip
            // comes back, while the activity stays.
            home.onBackPressed();
            assertFalse(home.isFinishing());
            assertEquals(View.INVISIBLE, home.findViewById(R.id.onlinesticker_typelayout).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.background_scroll).getVisibility());

            home.onBackPressed();
            assertTrue(home.isFinishing());
            // On the second back the activity finishes and shows the saving view.
            assertEquals(View.VISIBLE, home.findViewById(R.id.saving).getVisibility());
        }
    }

    @Test
    public void backFromTheTextAndStickerScreensReturnsToTheEditor() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        Device.tap(home.findViewById(R.id.more_click));

        home.findViewById(R.id.text_button).performClick();
        // Under Robolectric the click only records the started Intent. The text screen is built
        // from that Intent by hand so its own back can be tested.
        Intent text = shadowOf(home).getNextStartedActivity();
        TextActivity textScreen = Robolectric.buildActivity(TextActivity.class, text).setup().visible().get();
        textScreen.onBackPressed();
        assertTrue(textScreen.isFinishing());

        home.findViewById(R.id.stickers_button).performClick();
        Intent stickers = shadowOf(home).getNextStartedActivity();
        StickersAct stickerScreen = Robolectric.buildActivity(StickersAct.class, stickers).setup().visible().get();
        stickerScreen.onBackPressed();
        assertTrue(stickerScreen.isFinishing());

        // Neither child screen's back reached HomeActivity, which still leaves on its own back.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}

package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.HorizontalListView;
import bramevia.photography.photo_collage_photo_editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The "Background" tab: a colour from the colour bar, a picture from the strip, more pictures downloaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class BackgroundTest {

    @Before
    public void setUp() {
        GridFlow.freshProcess();
        GridFlow.hintSeen();
    }

    /**
     * Reads the background drawable of the collage container; its class (ColorDrawable or
     * BitmapDrawable) tells which kind of background is set.
     */
    private static Drawable background(HomeActivity home) {
        return home.findViewById(R.id.linny).getBackground();
    }

    private static void tapStrip(HomeActivity home, int position) throws Exception {
        final HorizontalListView strip = (HorizontalListView) home.findViewById(R.id.gallery);
        // HorizontalListView only has children for visible items, so the adapter position becomes
        // a child index by subtracting the first visible position: position 2 with first visible 0
        // is child 2.
        strip.performItemClick(strip.getChildAt(position - strip.getFirstVisiblePosition()), position, position);
        // The picture is applied through posted work, so a second of looper and thread time passes
        // before the caller checks it.
        Device.runFor(1000);
    }

    @Test
    public void theColourBarColoursTheBackgroundAfterItsHintShownOnce() throws Exception {
        // Clearing this file undoes the mani_grids flag set by hintSeen in setUp, so the
        // Background tab's hint shows in this test.
        RuntimeEnvironment.getApplication().getSharedPreferences("tutorial_builder", Context.MODE_PRIVATE).edit().clear().commit();
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The hint is detected as an extra child of the decor view, counted against this baseline.
        int layers = decor.getChildCount();

        Device.tap(home.findViewById(R.id.bg_color));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pick_color).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bg_view).getVisibility());
        assertEquals(layers + 1, decor.getChildCount());
        Device.snapshot(home, "grids/background-hint");
        // Tapping the added layer dismisses it, and the decor is back to its baseline count.
        Device.tap(decor.getChildAt(layers));
        assertEquals(layers, decor.getChildCount());
        // The hint comes once: the tab opened again brings none.
        Device.tap(home.findViewById(R.id.frames1));
        Device.tap(home.findViewById(R.id.bg_color));
        assertEquals(layers, decor.getChildCount());

        ((SeekBar) home.findViewById(R.id.picker123)).setProgress(255);
        // At progress 255 the test expects this exact colour on the container and the same value
        // stored in selectedIndex, with no background bitmap left.
        assertEquals(0xFFFF0000, ((ColorDrawable) background(home)).getColor());
        assertEquals(0xFFFF0000, CollageState.selectedIndex);
        assertNull(CollageState.bitmapSlotX);
        Device.snapshot(home, "grids/background-colour");
    }

    @Test
    public void aPictureFromTheStripBecomesTheBackground() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        Device.tap(home.findViewById(R.id.bg_color));
        HorizontalListView strip = (HorizontalListView) home.findViewById(R.id.gallery);
        // There are fifteen built-in backgrounds before any download; the download test expects 17
        // after adding two.
        assertEquals(15, strip.getAdapter().getCount());

        tapStrip(home, 2);

        assertNotNull(CollageState.bitmapSlotX);
        assertEquals(CollageState.bitmapSlotX, ((BitmapDrawable) background(home)).getBitmap());
        // The background is the very bitmap held in bitmapSlotX, and one of its pixels is checked
        // against the value expected for strip item 2.
        assertEquals(0xFFC5CAE9, CollageState.bitmapSlotX.getPixel(1, 1));
        Device.snapshot(home, "grids/background-picture");
    }

    @Test
    public void offlineTheDownloadShowsTheNoNetworkDialog() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the More button shows a dialog instead of the panel. The
        // panel stays GONE rather than turning INVISIBLE as it does after being closed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Device.tap(home.findViewById(R.id.bg_color));

        home.findViewById(R.id.button_more).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.onlinesticker_typelayout).getVisibility());
        dialog.findViewById(R.id.positive_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadingWithNothingTickedOnlyAsks() throws Exception {
        try (Device.Server server = Device.server()) {
            GridFlow.pickPhotos(2);
            HomeActivity home = GridFlow.open(2);
            GridFlow.openDownloadPanel(home);

            // With no checkbox ticked, the click only shows the toast; the panel remains and the
            // spinner never starts.
            home.findViewById(R.id.downloadimages).performClick();

            assertEquals("Please select at least one background.", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, home.findViewById(R.id.onlinesticker_typelayout).getVisibility());
            assertEquals(View.INVISIBLE, home.findViewById(R.id.progress_spinner).getVisibility());
        }
    }

    @Test
    public void downloadedBackgroundsJoinTheStrip() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "CollagePhotoEditor/.backgrounds");
        try (Device.Server server = Device.server()) {
            GridFlow.pickPhotos(2);
            final HomeActivity home = GridFlow.open(2);
            GridView offered = GridFlow.openDownloadPanel(home);
            Device.snapshot(home, "grids/background-offered");
            for (int i = 0; i < 2; i++) {
                // Each offered item is found by an id equal to its position, and its tick is read
                // from the item's second child, a CheckBox.
                Device.tap(offered.getChildAt(i).findViewById(i));
                assertTrue(((CheckBox) ((ViewGroup) offered.getChildAt(i)).getChildAt(1)).isChecked());
            }
            home.findViewById(R.id.downloadimages).performClick();
            assertEquals("You've selected Total 2 background(s).", ShadowToast.getTextOfLatestToast());

            final HorizontalListView strip = (HorizontalListView) home.findViewById(R.id.gallery);
            // The download finishes asynchronously. The wait ends when both new items are in the
            // strip and the panel has hidden itself, or fails after 15 seconds.
            assertTrue(Device.waitUntil(() -> strip.getAdapter().getCount() == 17
                    && home.findViewById(R.id.onlinesticker_typelayout).getVisibility() == View.INVISIBLE));
            assertTrue(new File(folder, "sand.png").isFile());
            assertTrue(new File(folder, "sky.png").isFile());

            // Position 16 is the last of the 17 items, one of the downloaded pictures; it must
            // become the background and must not be plain white.
            tapStrip(home, 16);
            Bitmap sky = ((BitmapDrawable) background(home)).getBitmap();
            assertEquals(CollageState.bitmapSlotX, sky);
            assertFalse(sky.getPixel(1, 1) == 0xFFFFFFFF);
            Device.snapshot(home, "grids/background-downloaded");
        }
    }
}

/*
 * Drives the grid editor's Save button with two photos and checks what follows. It checks the JPEG
 * written under external storage in "CollagePhotoEditor/saved images", with its path kept in
 * default shared preferences under "gtgt", and the share screen that shows the saved bitmap. It
 * also checks the intents the share screen's buttons start, and the file name taken when almost
 * every name is in use. saveCollage is the shared first step: it takes the intent that Save starts
 * and builds PhotoShare from it.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;
import bramevia.photography.photo_collage_photo_editor.activity.ImageViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

/** Save on the grid editor → a JPEG in "CollagePhotoEditor/saved images" → the share screen and its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SaveAndShareTest {

    @Before
    public void setUp() {
        GridFlow.freshProcess();
        GridFlow.hintSeen();
    }

    /** Opens the editor with two photos, taps Save and returns the share screen it opens. */
    private static PhotoShare saveCollage() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        Device.tap(home.findViewById(R.id.saving));
        // The intent HomeActivity starts after Save must be non-null and must target PhotoShare
        // before that screen is built from it.
        Intent next = Device.waitForNextScreen(home);
        assertNotNull(next);
        assertEquals(PhotoShare.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoShare.class, next).setup().visible().get();
    }

    @Test
    public void saveWritesAJpegAndTheShareScreenShowsIt() throws Exception {
        PhotoShare share = saveCollage();

        String path = PreferenceManager.getDefaultSharedPreferences(share).getString("gtgt", null);
        File saved = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CollagePhotoEditor/saved images"),
                saved.getParentFile());
        // Names are "Image-", one or more digits, then ".jpg".
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        byte[] head = new byte[2];
        FileInputStream in = new FileInputStream(saved);
        in.read(head);
        in.close();
        // A JPEG file opens with the bytes FF D8, its start-of-image marker, so the format is
        // checked without decoding the file.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        assertNotNull(CollageState.bitmapSlotJ);
        // The share screen must show the very bitmap object held in CollageState.bitmapSlotJ, not
        // merely an equal one.
        assertSame(CollageState.bitmapSlotJ,
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_imageview)).getDrawable()).getBitmap());
        Device.snapshot(share, "grids/share-screen");
    }

    @Test
    public void shareViewHomeAndTheAppListStartTheirScreens() throws Exception {
        PhotoShare share = saveCollage();
        String path = PreferenceManager.getDefaultSharedPreferences(share).getString("gtgt", null);

        Device.tap(share.findViewById(R.id.more));
        // Robolectric records each started activity and getNextStartedActivity hands them out in
        // order, so each button is checked right after its click.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI under the app's provider authority, and its path
        // ends with the saved file's name.
        assertEquals("bramevia.photography.photo_collage_photo_editor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(path).getName()));

        share.findViewById(R.id.viewIm).performClick();
        Intent view = shadowOf(share).getNextStartedActivity();
        assertEquals(ImageViewPager.class.getName(), view.getComponent().getClassName());
        assertEquals("photoshare", view.getStringExtra("from"));

        GridView apps = (GridView) share.findViewById(R.id.gridView);
        // Six apps are listed, and tapping the first opens a market details page through
        // ACTION_VIEW.
        assertEquals(6, apps.getAdapter().getCount());
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent market = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=examplevendor.mobile_sim_and_location_info", market.getDataString());

        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP set, and the share screen
        // finishes.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }

    @Test
    public void aSaveKeepsTheImagesSavedBefore() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "CollagePhotoEditor/saved images");
        folder.mkdirs();
        // Empty files Image-0.jpg to Image-9999.jpg are created except Image-1234.jpg, which
        // leaves that as the only free name in the range; the save must land there rather than
        // take a name already in use.
        for (int i = 0; i < 10000; i++) {
            if (i != 1234) {
                new File(folder, "Image-" + i + ".jpg").createNewFile();
            }
        }
        PhotoShare share = saveCollage();

        String path = PreferenceManager.getDefaultSharedPreferences(share).getString("gtgt", null);
        assertEquals(new File(folder, "Image-1234.jpg"), new File(path));
    }
}

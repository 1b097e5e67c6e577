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

import bramevia.photography.photo_collage_photo_editor.HorizontalListView;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.network.ServerSetting;
import bramevia.photography.photo_collage_photo_editor.photo_frames.DeviceToast;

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
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The "Background" tab: a colour from the colour bar, a picture from the strip, more pictures downloaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = DeviceToast.class)
public class BackgroundTest {

    @Before
    public void setUp() {
        GridFlow.freshProcess();
        GridFlow.hintSeen();
    }

    private static Drawable background(HomeActivity home) {
        return home.findViewById(R.id.linny).getBackground();
    }

    private static void tapStrip(HomeActivity home, int position) throws Exception {
        final HorizontalListView strip = (HorizontalListView) home.findViewById(R.id.gallery);
        strip.performItemClick(strip.getChildAt(position - strip.getFirstVisiblePosition()), position, position);
        GridFlow.runFor(1000);
    }

    @Test
    public void theColourBarColoursTheBackground() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("tutorial_builder", Context.MODE_PRIVATE).edit().clear().commit();
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        int layers = decor.getChildCount();

        GridFlow.tap(home.findViewById(R.id.bg_color));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pick_color).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bg_view).getVisibility());
        assertEquals(layers + 1, decor.getChildCount());
        GridFlow.snapshot(home, "background-hint");
        GridFlow.tap(decor.getChildAt(layers));

        ((SeekBar) home.findViewById(R.id.picker123)).setProgress(255);
        assertEquals(0xFFFF0000, ((ColorDrawable) background(home)).getColor());
        assertEquals(0xFFFF0000, CollageState.selectedIndex);
        assertNull(CollageState.bitmapSlotX);
        GridFlow.snapshot(home, "background-colour");
    }

    @Test
    public void aPictureFromTheStripBecomesTheBackground() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        GridFlow.tap(home.findViewById(R.id.bg_color));
        HorizontalListView strip = (HorizontalListView) home.findViewById(R.id.gallery);
        assertEquals(15, strip.getAdapter().getCount());

        tapStrip(home, 2);

        assertNotNull(CollageState.bitmapSlotX);
        assertEquals(CollageState.bitmapSlotX, ((BitmapDrawable) background(home)).getBitmap());
        assertEquals(0xFFC5CAE9, CollageState.bitmapSlotX.getPixel(1, 1));
        GridFlow.snapshot(home, "background-picture");
    }

    @Test
    public void offlineTheDownloadShowsTheNoNetworkDialog() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GridFlow.tap(home.findViewById(R.id.bg_color));

        home.findViewById(R.id.button_more).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.onlinesticker_typelayout).getVisibility());
        dialog.findViewById(R.id.positive_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadingWithNothingTickedOnlyAsks() throws Exception {
        StandInServer server = StandInServer.start(0, new File("stubs/server/files"));
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        try {
            GridFlow.pickPhotos(2);
            HomeActivity home = GridFlow.open(2);
            GridFlow.tap(home.findViewById(R.id.bg_color));
            home.findViewById(R.id.button_more).performClick();
            final GridView offered = (GridView) home.findViewById(R.id.gridView1);
            assertTrue(GridFlow.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return offered.getAdapter() != null;
                }
            }));

            home.findViewById(R.id.downloadimages).performClick();

            assertEquals("Please select at least one background.", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, home.findViewById(R.id.onlinesticker_typelayout).getVisibility());
            assertEquals(View.INVISIBLE, home.findViewById(R.id.progress_spinner).getVisibility());
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void downloadedBackgroundsJoinTheStrip() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "CollagePhotoEditor/.backgrounds");
        StandInServer server = StandInServer.start(0, new File("stubs/server/files"));
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        try {
            GridFlow.pickPhotos(2);
            final HomeActivity home = GridFlow.open(2);
            GridFlow.tap(home.findViewById(R.id.bg_color));

            home.findViewById(R.id.button_more).performClick();
            assertEquals(View.VISIBLE, home.findViewById(R.id.onlinesticker_typelayout).getVisibility());
            final GridView offered = (GridView) home.findViewById(R.id.gridView1);
            assertTrue(GridFlow.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return offered.getAdapter() != null && offered.getChildCount() == 2;
                }
            }));
            GridFlow.snapshot(home, "background-offered");
            for (int i = 0; i < 2; i++) {
                GridFlow.tap(offered.getChildAt(i).findViewById(i));
                assertTrue(((CheckBox) ((ViewGroup) offered.getChildAt(i)).getChildAt(1)).isChecked());
            }
            home.findViewById(R.id.downloadimages).performClick();
            assertEquals("You've selected Total 2 background(s).", ShadowToast.getTextOfLatestToast());

            final HorizontalListView strip = (HorizontalListView) home.findViewById(R.id.gallery);
            assertTrue(GridFlow.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return strip.getAdapter().getCount() == 17
                            && home.findViewById(R.id.onlinesticker_typelayout).getVisibility() == View.INVISIBLE;
                }
            }));
            assertTrue(new File(folder, "sand.png").isFile());
            assertTrue(new File(folder, "sky.png").isFile());

            tapStrip(home, 16);
            Bitmap sky = ((BitmapDrawable) background(home)).getBitmap();
            assertEquals(CollageState.bitmapSlotX, sky);
            assertFalse(sky.getPixel(1, 1) == 0xFFFFFFFF);
            GridFlow.snapshot(home, "background-downloaded");
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }
}

/*
 * Tests the grid editor's More tab, whose text and sticker buttons start TextActivity and
 * StickersAct. What those screens add must appear as the last child of the collage's image_layout,
 * where it is dragged, pinched, turned, resized by its corner handle and deleted. It also covers
 * refusing an empty text and picking a font that was scrolled into view on a short screen. The
 * sticker download is tested offline, with every sticker already on storage, and against the
 * server from Device.server(). fromMoreTab, typeText and lastOnCollage are the shared steps, and
 * each test runs after GridFlow.freshProcess and GridFlow.hintSeen.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;
import bramevia.photography.photo_collage_photo_editor.stickers.OverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The "More" tab: a text or a sticker put on the collage, then moved, pinched, turned and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class TextAndStickersTest {

    @Before
    public void setUp() {
        GridFlow.freshProcess();
        GridFlow.hintSeen();
    }

    /** The grid editor with the More tab open and the button BUTTON_ID tapped: the screen it starts. */
    private static Intent fromMoreTab(HomeActivity home, int buttonId) {
        // The button row must be visible once the More tab is tapped, which is checked before one
        // of its buttons is clicked.
        Device.tap(home.findViewById(R.id.more_click));
        assertEquals(View.VISIBLE, home.findViewById(R.id.more_btns).getVisibility());
        home.findViewById(buttonId).performClick();
        // The started screen is not created by the click in this setup; the caller receives its
        // intent and builds the activity from it.
        return shadowOf(home).getNextStartedActivity();
    }

    private static TextActivity typeText(HomeActivity home, String text) {
        Intent intent = fromMoreTab(home, R.id.text_button);
        assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
        // HomeActivity.activeMode is static; the tests expect 12 after the text button and 11
        // after the sticker button.
        assertEquals(12, HomeActivity.activeMode);
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, intent).setup().visible().get();
        ((EditText) screen.findViewById(R.id.text_enter)).setText(text);
        // A drag that starts and ends at (5, 5): a press and release on the OK control, delivered
        // as touch events.
        Device.drag(screen.findViewById(R.id.oktextn), 5, 5, 5, 5);
        return screen;
    }

    private static View lastOnCollage(HomeActivity home) {
        RelativeLayout collage = (RelativeLayout) home.findViewById(R.id.image_layout);
        // Items added to the collage are expected as its last child, so the newest one is read
        // from the end.
        return collage.getChildAt(collage.getChildCount() - 1);
    }

    /**
     * The corner handle of ITEM dragged 30 px straight out from the item's centre on its left side, where the
     * handle is once the item is turned half round: the item grows by 30 px. The handle reads the centre in
     * screen coordinates, below the status bar.
     */
    private static void growsByTheHandleOnTheLeft(View item) {
        // The handle's position is worked out in screen terms, so the parent's offset is added to
        // the item's own.
        View parent = (View) item.getParent();
        int bar = item.getResources().getDimensionPixelSize(
                item.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // x is the item's centre (item x + parent x + half the width) moved 100 px to the left.
        float x = item.getX() + parent.getX() + item.getWidth() / 2f - 100;
        // y adds the status bar height, because the handle reads the centre in screen coordinates,
        // and sits 5 px below the centre line.
        float y = item.getY() + parent.getY() + bar + item.getHeight() / 2f + 5;
        int width = item.getLayoutParams().width;
        // Moving 30 px further left (and 1 px up) drags the handle straight outward, so a width
        // of, say, 200 must become 230.
        Device.drag(item.findViewWithTag("iv_scale"), x, y, x - 30, y - 1);
        assertEquals(width + 30, item.getLayoutParams().width);
    }

    @Test
    public void aTextLandsOnTheCollageAndFollowsTheFingers() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);

        TextActivity screen = typeText(home, "Hello");

        assertTrue(screen.isFinishing());
        // TextActivity.targetMode is expected to be 3 after a text is added from the grid editor.
        assertEquals(3, TextActivity.targetMode);
        View added = lastOnCollage(home);
        assertTrue(added instanceof OverlayView);
        OverlayView text = (OverlayView) added;
        assertEquals("Hello", text.getText());
        Device.runFor(100);
        Device.snapshot(home, "grids/text-added");
        TextView shown = (TextView) text.getMainView();
        // The text must not be clipped: the measured width of "Hello" may not exceed its
        // TextView's width.
        assertTrue(shown.getPaint().measureText("Hello") <= shown.getWidth());

        // A one-finger drag from (100, 100) to (130, 140) must move the text by (30, 40).
        Device.drag(text, 100, 100, 130, 140);
        assertEquals(30f, text.getTranslationX(), 0.5f);
        assertEquals(40f, text.getTranslationY(), 0.5f);

        // Two fingers D apart side by side on the text end 2D across and D/2 down from each other (through the
        // collage, which hands the text its touches in the text's own turned and scaled coordinates).
        float d = text.getWidth() / 2f;
        // The first finger sits a quarter of the width in from the text's left edge, at its
        // vertical centre, both taken after the drag's translation.
        float x = text.getLeft() + text.getTranslationX() + d / 2;
        float y = text.getTop() + text.getTranslationY() + text.getHeight() / 2f;
        View collage = home.findViewById(R.id.image_layout);
        GridFlow.twoFingers(collage, x, y, x + d, y, x - d / 2, y, x + 3 * d / 2, y + d / 2);
        // The finger-to-finger vector goes from (d, 0) to (2d, d/2), so the scale is hypot(2, 0.5)
        // ≈ 2.06 and the turn is atan2(0.5, 2) ≈ 14.04°.
        assertEquals(Math.hypot(2, 0.5), text.getScaleX(), 0.01f);
        assertEquals(Math.toDegrees(Math.atan2(0.5, 2)), text.getRotation(), 0.5f);
        Device.snapshot(home, "grids/text-turned");
        growsByTheHandleOnTheLeft(text);

        // The item carries its delete handle under the tag iv_delete; after it is clicked, the
        // last collage child is no longer a text.
        text.findViewWithTag("iv_delete").performClick();
        assertFalse(lastOnCollage(home) instanceof OverlayView);
    }

    @Test
    public void anEmptyTextIsRefused() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        RelativeLayout collage = (RelativeLayout) home.findViewById(R.id.image_layout);
        int children = collage.getChildCount();

        TextActivity screen = typeText(home, "");

        // An empty text must raise this toast, keep the screen open and leave the collage's child
        // count unchanged.
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(children, collage.getChildCount());
    }

    /**
     * At 260 dp high only part of the font grid fits; selecting position 7 scrolls it so that the
     * first visible cell is position 4, which makes child 1 adapter position 5.
     */
    @Test
    @Config(qualifiers = "w360dp-h260dp")
    public void onAShortScreenAFontScrolledIntoViewIsPicked() throws Exception {
        GridFlow.pickPhotos(1);
        HomeActivity home = GridFlow.open(1);
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, fromMoreTab(home, R.id.text_button))
                .setup().visible().get();
        GridView fonts = (GridView) screen.findViewById(R.id.gridView);
        fonts.setSelection(7);
        Device.runFor(100);
        assertEquals(4, fonts.getFirstVisiblePosition());

        View cell = fonts.getChildAt(1);
        // The click passes adapter position 5, not the child index 1; the screen must record 5 and
        // give that cell the bg_screen1 background.
        fonts.performItemClick(cell, 5, 5);

        assertEquals(5, screen.selectedPosition);
        assertEquals(screen.getResources().getColor(R.color.bg_screen1), ((ColorDrawable) cell.getBackground()).getColor());
    }

    @Test
    public void aStickerLandsOnTheCollageAndCanBeMoved() throws Exception {
        GridFlow.pickPhotos(3);
        HomeActivity home = GridFlow.open(3);

        Intent intent = fromMoreTab(home, R.id.stickers_button);
        assertEquals(StickersAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, HomeActivity.activeMode);
        StickersAct screen = Robolectric.buildActivity(StickersAct.class, intent).setup().visible().get();
        GridView stickers = (GridView) screen.findViewById(R.id.gridviewears);
        // Fifteen stickers are listed before any download.
        assertEquals(15, stickers.getAdapter().getCount());
        ImageView first = (ImageView) stickers.getChildAt(0).findViewById(R.id.nosefragmentitem);
        first.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(3, StickersAct.stickerMode);
        View added = lastOnCollage(home);
        assertTrue(added instanceof StickerView);
        // The sticker on the collage must hold the same bitmap object as the tapped grid cell.
        assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(),
                ((BitmapDrawable) ((StickerView) added).imageView.getDrawable()).getBitmap());
        // A drag from (100, 100) to (150, 120) must move the sticker by (50, 20).
        Device.drag(added, 100, 100, 150, 120);
        assertEquals(50f, added.getTranslationX(), 0.5f);
        assertEquals(20f, added.getTranslationY(), 0.5f);
        growsByTheHandleOnTheLeft(added);
        Device.runFor(100);
        Device.snapshot(home, "grids/sticker-added");
    }

    @Test
    public void offlineTheStickerDownloadShowsTheNoNetworkDialog() throws Exception {
        GridFlow.pickPhotos(1);
        HomeActivity home = GridFlow.open(1);
        StickersAct screen = Robolectric.buildActivity(StickersAct.class, fromMoreTab(home, R.id.stickers_button))
                .setup().visible().get();
        // A network that is there but not connected is offline too (no network at all: BackgroundTest).
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        screen.findViewById(R.id.download_stickers).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button closes the dialog, and the sticker count stays at 15.
        dialog.findViewById(R.id.positive_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(15, ((GridView) screen.findViewById(R.id.gridviewears)).getAdapter().getCount());
    }

    @Test
    public void withEveryStickerDownloadedTheDownloadButtonIsHidden() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoGridCollage/.sticker");
        folder.mkdirs();
        // Three copies of one stub image, named 101, 102 and 103, must make 15 + 3 = 18 entries
        // and hide the download row.
        for (String id : new String[]{"101", "102", "103"}) {
            java.nio.file.Files.copy(new File("stubs/server/files/stickers/101.png").toPath(), new File(folder, id + ".png").toPath());
        }
        GridFlow.pickPhotos(1);
        HomeActivity home = GridFlow.open(1);
        StickersAct screen = Robolectric.buildActivity(StickersAct.class, fromMoreTab(home, R.id.stickers_button))
                .setup().visible().get();

        assertEquals(18, ((GridView) screen.findViewById(R.id.gridviewears)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.download_button_layout_stickers).getVisibility());
    }

    @Test
    public void moreStickersAreDownloaded() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoGridCollage/.sticker");
        // The server is opened in try-with-resources, so it is closed even when an assertion
        // fails.
        try (Device.Server server = Device.server()) {
            GridFlow.pickPhotos(1);
            HomeActivity home = GridFlow.open(1);
            Intent intent = fromMoreTab(home, R.id.stickers_button);
            final StickersAct screen = Robolectric.buildActivity(StickersAct.class, intent).setup().visible().get();
            final GridView stickers = (GridView) screen.findViewById(R.id.gridviewears);

            screen.findViewById(R.id.download_stickers).performClick();

            // The result is awaited with Device.waitUntil rather than read at once: the grid must
            // reach 17 stickers (15 + 2) and the download row must be gone.
            assertTrue(Device.waitUntil(() -> stickers.getAdapter().getCount() == 17
                    && screen.findViewById(R.id.download_button_layout_stickers).getVisibility() == View.GONE));
            // The two downloaded stickers must be stored as 101.png and 102.png under
            // "PhotoGridCollage/.sticker".
            assertTrue(new File(folder, "101.png").isFile());
            assertTrue(new File(folder, "102.png").isFile());
            Device.runFor(100);
            Device.snapshot(screen, "grids/stickers-downloaded");
        }
    }
}

package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;
import bramevia.photography.photo_collage_photo_editor.network.ServerSetting;
import bramevia.photography.photo_collage_photo_editor.photo_frames.DeviceToast;
import bramevia.photography.photo_collage_photo_editor.stickers.OverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The "More" tab: a text or a sticker put on the collage, then moved, pinched, turned and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = DeviceToast.class)
public class TextAndStickersTest {

    @Before
    public void setUp() {
        GridFlow.freshProcess();
        GridFlow.hintSeen();
    }

    /** The grid editor with the More tab open and the button BUTTON_ID tapped: the screen it starts. */
    private static Intent fromMoreTab(HomeActivity home, int buttonId) {
        GridFlow.tap(home.findViewById(R.id.more_click));
        assertEquals(View.VISIBLE, home.findViewById(R.id.more_btns).getVisibility());
        home.findViewById(buttonId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static TextActivity typeText(HomeActivity home, String text) {
        Intent intent = fromMoreTab(home, R.id.text_button);
        assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, HomeActivity.activeMode);
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, intent).setup().visible().get();
        ((EditText) screen.findViewById(R.id.text_enter)).setText(text);
        GridFlow.drag(screen.findViewById(R.id.oktextn), 5, 5, 5, 5);
        return screen;
    }

    private static View lastOnCollage(HomeActivity home) {
        RelativeLayout collage = (RelativeLayout) home.findViewById(R.id.image_layout);
        return collage.getChildAt(collage.getChildCount() - 1);
    }

    @Test
    public void aTextLandsOnTheCollageAndFollowsTheFingers() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);

        TextActivity screen = typeText(home, "Hello");

        assertTrue(screen.isFinishing());
        assertEquals(3, TextActivity.targetMode);
        View added = lastOnCollage(home);
        assertTrue(added instanceof OverlayView);
        OverlayView text = (OverlayView) added;
        assertEquals("Hello", text.getText());
        GridFlow.runFor(100);
        GridFlow.snapshot(home, "text-added");

        GridFlow.drag(text, 100, 100, 130, 140);
        assertEquals(30f, text.getTranslationX(), 0.5f);
        assertEquals(40f, text.getTranslationY(), 0.5f);

        GridFlow.twoFingers(text, 100, 150, 200, 150, 50, 150, 250, 200);
        assertTrue(text.getScaleX() > 1.5f);
        assertNotEquals(0f, text.getRotation(), 1f);
        GridFlow.snapshot(home, "text-turned");

        GridFlow.withTag(text, "iv_delete").performClick();
        assertFalse(lastOnCollage(home) instanceof OverlayView);
    }

    @Test
    public void anEmptyTextIsRefused() throws Exception {
        GridFlow.pickPhotos(2);
        HomeActivity home = GridFlow.open(2);
        RelativeLayout collage = (RelativeLayout) home.findViewById(R.id.image_layout);
        int children = collage.getChildCount();

        TextActivity screen = typeText(home, "");

        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(children, collage.getChildCount());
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
        assertEquals(15, stickers.getAdapter().getCount());
        ImageView first = (ImageView) stickers.getChildAt(0).findViewById(R.id.nosefragmentitem);
        first.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(3, StickersAct.stickerMode);
        View added = lastOnCollage(home);
        assertTrue(added instanceof StickerView);
        assertSame(((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() > 0, true);
        GridFlow.drag(added, 100, 100, 150, 120);
        assertEquals(50f, added.getTranslationX(), 0.5f);
        assertEquals(20f, added.getTranslationY(), 0.5f);
        GridFlow.runFor(100);
        GridFlow.snapshot(home, "sticker-added");
    }

    @Test
    public void moreStickersAreDownloaded() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoGridCollage/.sticker");
        StandInServer server = StandInServer.start(0, new File("stubs/server/files"));
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        try {
            GridFlow.pickPhotos(1);
            HomeActivity home = GridFlow.open(1);
            Intent intent = fromMoreTab(home, R.id.stickers_button);
            final StickersAct screen = Robolectric.buildActivity(StickersAct.class, intent).setup().visible().get();
            final GridView stickers = (GridView) screen.findViewById(R.id.gridviewears);

            screen.findViewById(R.id.download_stickers).performClick();

            assertTrue(GridFlow.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return stickers.getAdapter().getCount() == 17
                            && screen.findViewById(R.id.download_button_layout_stickers).getVisibility() == View.GONE;
                }
            }));
            assertTrue(new File(folder, "101.png").isFile());
            assertTrue(new File(folder, "102.png").isFile());
            GridFlow.runFor(100);
            GridFlow.snapshot(screen, "stickers-downloaded");
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }
}

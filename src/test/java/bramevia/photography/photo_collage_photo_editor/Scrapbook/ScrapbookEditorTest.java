/*
 * Exercises the scrapbook editor FinalClass as it is started with three picked photos. Before each
 * test, solid red, green and blue bitmaps are put in the CollageState slots, and the activity is
 * built from an intent carrying "tell" 3 and three paths. The tests reach the editor's views
 * through FinalClass's static fields. They check the photos on the canvas, moving, pinching and
 * selecting a photo, frames, and colour filters with pixel values worked out by hand. They also
 * check adding a sticker and a text, and saving to a JPEG that PhotoShare shows. The helpers find
 * a photo by view id, select it with a tap, click a filter by its label and compare colours
 * channel by channel.
 */
package bramevia.photography.photo_collage_photo_editor.Scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.PhotoShare;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.CollageFrameView;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.model.CollageLayoutItem;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;
import bramevia.photography.photo_collage_photo_editor.stickers.OverlayView;

/** The scrapbook editor as the multi picker starts it ("Photo Collage", three photos). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScrapbookEditorTest {
    /**
     * Three far-apart solid colours, so one pixel tells which photo is shown and the filter
     * results can be worked out by hand.
     */
    private static final int RED = Color.rgb(200, 40, 40);
    private static final int GREEN = Color.rgb(40, 160, 60);
    private static final int BLUE = Color.rgb(30, 60, 200);

    private FinalClass activity;

    @Before
    public void startAsThePickerDoes() {
        Device.newStorage();
        // The static grid type is set to 3 before the activity is built, matching the three photos
        // in the intent.
        MainActivity.selectedGridType = 3;
        // ImageGalleryPicker.decodeIntoSlot puts photo 0, 1, 2 into these slots.
        CollageState.bitmapSlotA = photo(RED);
        CollageState.bitmapSlotBLower = photo(GREEN);
        CollageState.bitmapSlotC = photo(BLUE);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("bramevia.photography.photo_collage_photo_editor", FinalClass.class.getName());
        intent.putExtra("tell", 3);
        intent.putStringArrayListExtra("arrayImage", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Robolectric's setup runs create, start and resume, so the canvas and its photos exist
        // before each test reads them.
        activity = Robolectric.buildActivity(FinalClass.class, intent).setup().get();
    }

    @Test
    public void thePickedPhotosLieOnTheCanvas() {
        // One canvas child per photo, in pick order, each identified by the centre pixel of its
        // shown bitmap.
        assertEquals(3, FinalClass.canvasFrame.getChildCount());
        int[] colours = {RED, GREEN, BLUE};
        for (int i = 0; i < 3; i++) {
            CollageLayoutItem item = (CollageLayoutItem) FinalClass.canvasFrame.getChildAt(i);
            Bitmap shown = shown(item);
            assertEquals(colours[i], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            assertTrue(item.isShown());
        }
        assertEquals(View.VISIBLE, FinalClass.backgroundsLayout.getVisibility());
    }

    @Test
    public void aPhotoIsMovedScaledAndTurnedByTouch() {
        CollageLayoutItem item = item(1);
        // A one-finger drag from (10, 10) to (30, 25) must move the photo by (20, 15).
        item.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_DOWN, 10, 10));
        item.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_MOVE, 30, 25));
        item.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_UP, 30, 25));
        assertEquals(20f, item.getTranslationX(), 0.01f);
        assertEquals(15f, item.getTranslationY(), 0.01f);

        // Two fingers 60 px apart side by side end 100 px apart one above the other.
        item.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_DOWN, 20, 50));
        item.dispatchTouchEvent(Device.fingers(Device.SECOND_DOWN, 20, 50, 80, 50));
        item.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_MOVE, 50, 0, 50, 100));
        item.dispatchTouchEvent(Device.fingers(Device.SECOND_UP, 50, 0, 50, 100));
        item.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_UP, 50, 0));
        // The fingers go from a 60 px horizontal line, (20, 50) to (80, 50), to a 100 px vertical
        // one, (50, 0) to (50, 100): scale 100 / 60 ≈ 1.67 on both axes and a 90° turn.
        assertEquals(100f / 60f, item.getScaleX(), 0.01f);
        assertEquals(100f / 60f, item.getScaleY(), 0.01f);
        assertEquals(90f, item.getRotation(), 0.5f);

        // The touched photo is the selected one, drawn last, and its tools replace the tabs.
        assertSame(item, CollageFrameView.selectedView);
        assertTrue(item.isSelected());
        assertFalse(item(0).isSelected());
        // Selecting a photo brings it to the front, as the canvas's last child.
        assertSame(item, FinalClass.canvasFrame.getChildAt(FinalClass.canvasFrame.getChildCount() - 1));
        assertEquals(View.VISIBLE, FinalClass.frameListLayout.getVisibility());
        assertEquals(View.INVISIBLE, FinalClass.layoutVisibleTab.getVisibility());
        assertEquals(View.INVISIBLE, FinalClass.backgroundsLayout.getVisibility());

        // frame_list_done clears the selection and puts the tab row back in place of the frame
        // list.
        activity.findViewById(R.id.frame_list_done).performClick();
        assertFalse(item.isSelected());
        assertEquals(View.VISIBLE, FinalClass.layoutVisibleTab.getVisibility());
        assertEquals(View.INVISIBLE, FinalClass.frameListLayout.getVisibility());
    }

    @Test
    public void aFramePickedFromTheListFramesTheSelectedPhoto() {
        CollageLayoutItem item = select(0);
        // Frame list child 1 adds a border whose pixel at (1, 1) has the given colour while the
        // centre stays red; child 0 takes the border off again.
        FinalClass.frameListView.getChildAt(1).performClick();
        Bitmap framed = shown(item);
        assertEquals(Color.rgb(0xC6, 0x28, 0x28), framed.getPixel(1, 1));   // frame2's border
        assertEquals(RED, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));

        FinalClass.frameListView.getChildAt(0).performClick();             // "No frame"
        assertEquals(RED, shown(item).getPixel(1, 1));
    }

    @Test
    public void filtersRecolourTheSelectedPhotoFromTheOriginal() {
        CollageLayoutItem item = select(0);   // (200, 40, 40)

        // 0.213 * 200 + 0.715 * 40 + 0.072 * 40 = 42.6 + 28.6 + 2.88 ≈ 74 on each channel.
        clickFilter("Gray");   // luminance weights 0.213, 0.715, 0.072 on every channel
        assertColour(shownCentre(item), 74, 74, 74);

        clickFilter("Invert");   // from the photo, not from the gray one
        // From (200, 40, 40): 255 - 200 = 55 and 255 - 40 = 215.
        assertColour(shownCentre(item), 55, 215, 215);

        clickFilter("Black & white");   // gray 88 is below the 128 threshold
        assertColour(shownCentre(item), 0, 0, 0);

        clickFilter("Dark");   // 255 * (v / 255) ^ (1 / 0.6)
        // (200 / 255)^(1 / 0.6) * 255 ≈ 170 and (40 / 255)^(1 / 0.6) * 255 ≈ 12; adding 0.5 before
        // the cast rounds to the nearest whole value.
        int dark200 = (int) (255.0 * Math.pow(200 / 255.0, 1.0 / 0.6) + 0.5);
        int dark40 = (int) (255.0 * Math.pow(40 / 255.0, 1.0 / 0.6) + 0.5);
        assertColour(shownCentre(item), dark200, dark40, dark40);

        clickFilter("Relief");   // flat: -2v + 2v + 95; the 1-px border stays transparent
        assertColour(shownCentre(item), 95, 95, 95);
        // Alpha is checked on its own, because assertColour compares only red, green and blue.
        assertEquals(0, Color.alpha(shown(item).getPixel(0, 0)));

        clickFilter("Original");
        // Each filter works from the original photo, so Original must give back the exact red.
        assertEquals(RED, shownCentre(item));
    }

    @Test
    public void blueMixMixesGreenIntoBlue() {
        CollageLayoutItem item = select(2);   // (30, 60, 200)
        clickFilter("Blue mix");   // blue: (128 * 200 + 127 * 60) / 255
        // (128 * 200 + 127 * 60) / 255 = 33220 / 255 ≈ 130, while red and green stay at 30 and 60.
        assertColour(shownCentre(item), 30, 60, 130);
    }

    @Test
    public void textAndAStickerAreAddedToTheCanvas() {
        activity.findViewById(R.id.tab_stickers).performClick();
        // The stickers tab shows the bottom panel and hides the backgrounds; the first sticker in
        // the list must be appended as the canvas's last child.
        assertEquals(View.VISIBLE, FinalClass.bottomLayout.getVisibility());
        assertEquals(View.INVISIBLE, FinalClass.backgroundsLayout.getVisibility());
        LinearLayout stickers = (LinearLayout) activity.findViewById(R.id.scrapbook_sticker_list);
        stickers.getChildAt(0).performClick();
        View added = FinalClass.canvasFrame.getChildAt(FinalClass.canvasFrame.getChildCount() - 1);
        assertTrue(added instanceof StickerView);

        activity.findViewById(R.id.tab_text).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), next.getComponent().getClassName());
        TextActivity text = Robolectric.buildActivity(TextActivity.class, next).setup().get();
        ((EditText) text.findViewById(R.id.text_enter)).setText("Summer");
        // The OK control sits in TextActivity's custom action bar view and is pressed with a down
        // and an up touch at (1, 1).
        View ok = text.getSupportActionBar().getCustomView().findViewById(R.id.oktextn);
        ok.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_DOWN, 1, 1));
        ok.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_UP, 1, 1));

        View last = FinalClass.canvasFrame.getChildAt(FinalClass.canvasFrame.getChildCount() - 1);
        assertTrue(last instanceof OverlayView);
        assertEquals("Summer", ((OverlayView) last).getText());
        assertTrue(text.isFinishing());
        // Once the text is added, the backgrounds panel shows again and the frames tab's text
        // colour is blueColorAccent.
        assertEquals(View.VISIBLE, FinalClass.backgroundsLayout.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.blueColorAccent), FinalClass.framesTab.getCurrentTextColor());
    }

    @Test
    public void saveWritesAJpegThatPhotoShareShows() {
        CollageLayoutItem red = item(0);
        // The red photo's centre is taken in canvas coordinates before saving, to be read back
        // from the JPEG and from the share screen.
        int x = red.getLeft() + red.getWidth() / 2;
        int y = red.getTop() + red.getHeight() / 2;

        activity.findViewById(R.id.scrapbook_save).performClick();
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("gtgt", null);
        File saved = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CollagePhotoEditor/saved images"), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        assertNotNull(jpeg);
        // Saved names carry one to four digits.
        assertTrue(saved.getName().matches("Image-\\d{1,4}\\.jpg"));
        assertEquals(FinalClass.canvasFrame.getWidth(), jpeg.getWidth());
        assertEquals(FinalClass.canvasFrame.getHeight(), jpeg.getHeight());
        // JPEG compression is lossy, so the saved pixel may differ from red by up to 12 on each
        // channel.
        assertNear(RED, jpeg.getPixel(x, y), 12);

        // Idling the main looper for a second runs the posted work before the started intent is
        // read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShare.class.getName(), next.getComponent().getClassName());
        PhotoShare share = Robolectric.buildActivity(PhotoShare.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_imageview)).getDrawable()).getBitmap();
        assertEquals(jpeg.getWidth(), shown.getWidth());
        // The share screen must match the file's width and show the exact red at the same point,
        // with no tolerance.
        assertEquals(RED, shown.getPixel(x, y));
    }

    /**
     * A 60 x 40 bitmap filled with one colour, so every pixel, the centre included, has that
     * colour.
     */
    private static Bitmap photo(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /**
     * Photos are matched by view id, index + 1, because selecting one reorders the canvas
     * children; the test fails if none matches.
     */
    private CollageLayoutItem item(int index) {
        for (int i = 0; i < FinalClass.canvasFrame.getChildCount(); i++) {
            View child = FinalClass.canvasFrame.getChildAt(i);
            if (child instanceof CollageLayoutItem && child.getId() == index + 1) {
                return (CollageLayoutItem) child;
            }
        }
        throw new AssertionError("no photo " + index);
    }

    /**
     * A tap in place at (5, 5) selects the photo, which is then returned.
     */
    private CollageLayoutItem select(int index) {
        CollageLayoutItem item = item(index);
        item.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_DOWN, 5, 5));
        item.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_UP, 5, 5));
        return item;
    }

    /**
     * Filters are found by their label text in filter_list_view; an unknown name fails the test.
     */
    private void clickFilter(String name) {
        LinearLayout filters = (LinearLayout) activity.findViewById(R.id.filter_list_view);
        for (int i = 0; i < filters.getChildCount(); i++) {
            if (name.equals(((TextView) filters.getChildAt(i)).getText().toString())) {
                filters.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no filter " + name);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The pixel at half the width and half the height, e.g. (30, 20) for a 60 x 40 bitmap.
     */
    private static int shownCentre(ImageView view) {
        Bitmap bitmap = shown(view);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * A tolerance of 1 allows for rounding in the filter arithmetic.
     */
    private static void assertColour(int actual, int r, int g, int b) {
        assertNear(Color.rgb(r, g, b), actual, 1);
    }

    /**
     * Red, green and blue are compared one by one and alpha is ignored; both colours go into the
     * failure message in hex.
     */
    private static void assertNear(int expected, int actual, int tolerance) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }
}

/*
 * Drives the photo frames editor end to end under Robolectric with native graphics. Each test sets
 * up a new device, writes Camera photos to the fake media provider, goes through the main menu and
 * the multi picker, and starts PhotoFrameActivity from the intent the picker produces. The tests
 * then check frame switching, recreation, dragging and swapping photos, adding stickers and text,
 * online downloads from Device.server, the no-network dialogs, and saving through to the share
 * screen. Results are read from views, from the frame ImageView's bitmap, from CollageState's
 * static bitmaps, from default shared preferences and from files under external storage.
 */
package bramevia.photography.photo_collage_photo_editor.photo_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.PhotoShare;
import bramevia.photography.photo_collage_photo_editor.HorizontalListView;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.custom_galry_multiple.GalleryActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;
import bramevia.photography.photo_collage_photo_editor.stickers.OverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** The photo frames editor, reached from the main menu with photos picked in the multi picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameEditorTest {

    /**
     * Clears the provider's rows and gives a new storage folder before every test, so photos and
     * saved files from an earlier test cannot leak in.
     */
    @Before
    public void setUp() {
        FramesFlow.newDevice();
    }

    /** Main menu → Photo Frames → the first PHOTOS photos of the camera album → Done: the intent of the editor. */
    private static Intent editorIntent(int photos) throws Exception {
        // The photos are written before the picker is built, so its grid can list them.
        FakeMediaProvider.addPhotos("Camera", photos);
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class,
                FramesFlow.openFromMenu(R.id.photo_frames)).setup().visible().get();
        // Picks positions 0 to photos-1; the provider sorts newest first and addPhotos makes
        // photo0 the newest, so position 0 is photo0.
        int[] positions = new int[photos];
        for (int i = 0; i < photos; i++) {
            positions[i] = i;
        }
        FramesFlow.tapPhotos(picker, positions);
        picker.findViewById(R.id.imageDone1).performClick();
        // Returns the intent the picker starts after Done; the caller builds the editor from it.
        return Device.waitForNextScreen(picker);
    }

    private static PhotoFrameActivity openEditor(int photos) throws Exception {
        PhotoFrameActivity editor = Robolectric.buildActivity(PhotoFrameActivity.class, editorIntent(photos)).setup().visible().get();
        // Advances 100 ms so work posted during setup runs before the test reads the editor.
        Device.runFor(100);
        return editor;
    }

    private static Bitmap frameBitmap(PhotoFrameActivity editor) {
        // Assumes the frame view holds a BitmapDrawable; any other drawable makes the cast fail.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frame)).getDrawable()).getBitmap();
    }

    private static float[] values(Matrix matrix) {
        // Copies the nine matrix entries so the translations can be compared before and after a
        // drag.
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    private static int childCount(int listId, PhotoFrameActivity editor) {
        // Counts adapter items, not laid-out children, so items scrolled out of the horizontal
        // list still count.
        return ((HorizontalListView) editor.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void aTappedFrameReplacesTheFrameAroundThePhotos() throws Exception {
        PhotoFrameActivity editor = openEditor(2);
        // The frame's top-left pixel is expected in the first frame's colour, and img2 is expected
        // to show CollageState.bitmapSlotBLower itself, checked by identity.
        assertEquals(0xFFC62828, frameBitmap(editor).getPixel(0, 0));
        assertSame(CollageState.bitmapSlotBLower, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img2)).getDrawable()).getBitmap());
        HorizontalListView frames = (HorizontalListView) editor.findViewById(R.id.gallery);
        assertEquals(5, frames.getAdapter().getCount());

        // Item 2's view is looked up relative to the first visible position; the 1500 ms wait
        // gives the frame change time to happen before the pixel is read.
        frames.performItemClick(frames.getChildAt(2 - frames.getFirstVisiblePosition()), 2, 2);
        Device.runFor(1500);

        assertEquals(0xFF1565C0, frameBitmap(editor).getPixel(0, 0));
        Device.snapshot(editor, "frames/frames-double-3");
    }

    @Test
    public void aRecreatedEditorListsItsFramesAgain() throws Exception {
        ActivityController<PhotoFrameActivity> editor =
                Robolectric.buildActivity(PhotoFrameActivity.class, editorIntent(2)).setup().visible();
        // recreate() destroys and rebuilds the activity, and the rebuilt editor is expected to
        // list all 5 frames again.
        editor.recreate();
        assertEquals(5, childCount(R.id.gallery, editor.get()));
    }

    @Test
    public void aPhotoMovesUnderTheFingerAndSwapsWhenDroppedOnAnother() throws Exception {
        PhotoFrameActivity editor = openEditor(2);
        ImageView img1 = (ImageView) editor.findViewById(R.id.img1);
        ImageView img2 = (ImageView) editor.findViewById(R.id.img2);
        float[] before = values(img1.getImageMatrix());

        // Dragging from (50,50) to (80,90) moves 30 px right and 40 px down, and the image matrix
        // translation is expected to change by exactly that.
        Device.drag(img1, 50, 50, 80, 90);
        float[] after = values(img1.getImageMatrix());
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.01f);

        Drawable first = img1.getDrawable();
        Drawable second = img2.getDrawable();
        long t = android.os.SystemClock.uptimeMillis();
        // The down touch is held for 1000 ms, then a drop and a drag-ended event with img1 as
        // local state are sent to img2.
        img1.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        Device.runFor(1000);
        img2.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(img1).build());
        img2.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(img1).build());

        // The swap exchanges the drawable objects themselves, so identity is checked rather than
        // pixels.
        assertSame(second, img1.getDrawable());
        assertSame(first, img2.getDrawable());
    }

    @Test
    public void aStickerAndATextLandOnThePicture() throws Exception {
        PhotoFrameActivity editor = openEditor(1);
        RelativeLayout picture = (RelativeLayout) editor.findViewById(R.id.midRelative);

        editor.findViewById(R.id.stickers).performClick();
        Device.runFor(100);
        // The hint is taken to be the last child added to the decor view.
        android.view.ViewGroup decor = (android.view.ViewGroup) editor.getWindow().getDecorView();
        Device.drag(decor.getChildAt(decor.getChildCount() - 1), 5, 5, 5, 5); // closes the first-time hint
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickers_layout).getVisibility());
        HorizontalListView stickers = (HorizontalListView) editor.findViewById(R.id.stickers_view);
        // The list holds 15 built-in stickers before any download; the offline test expects the
        // same count.
        assertEquals(15, stickers.getAdapter().getCount());
        // Clicking the inner nosefragmentitem view of sticker 0 is expected to add a StickerView
        // as the picture's top child.
        stickers.getChildAt(0 - stickers.getFirstVisiblePosition()).findViewById(R.id.nosefragmentitem).performClick();
        assertTrue(picture.getChildAt(picture.getChildCount() - 1) instanceof StickerView);
        Device.runFor(100);
        Device.snapshot(editor, "frames/frames-sticker");

        editor.findViewById(R.id.text).performClick();
        // Robolectric records a started activity instead of launching it, so the test builds
        // TextActivity itself from the recorded intent.
        Intent textIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), textIntent.getComponent().getClassName());
        TextActivity text = Robolectric.buildActivity(TextActivity.class, textIntent).setup().visible().get();
        ((EditText) text.findViewById(R.id.text_enter)).setText("Hello");
        View ok = text.findViewById(R.id.oktextn);
        // A drag with no movement acts as a tap on OK; the text activity should finish and leave
        // an OverlayView holding the entered text as the picture's top child.
        Device.drag(ok, 5, 5, 5, 5);

        assertTrue(text.isFinishing());
        View added = picture.getChildAt(picture.getChildCount() - 1);
        assertTrue(added instanceof OverlayView);
        assertEquals("Hello", ((OverlayView) added).getText());
        Device.snapshot(editor, "frames/frames-sticker-text");
    }

    @Test
    public void onlineFramesAndStickersAreDownloadedAndListed() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (Device.Server server = Device.server()) {
            final PhotoFrameActivity editor = openEditor(1);
            File storage = Environment.getExternalStorageDirectory();

            ArrayList<View> more = new ArrayList<View>();
            // The More frames control is found by its content description.
            editor.getWindow().getDecorView().findViewsWithText(more, "More frames", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            more.get(0).performClick();
            final GridView online = (GridView) editor.findViewById(R.id.gridView1);
            // Waits until the online grid has an adapter and two cells, one for each offered
            // frame.
            assertTrue(Device.waitUntil(() -> online.getAdapter() != null && online.getChildCount() == 2));
            // Each cell's tag holds its ViewHolder, whose checkbox marks that frame for download.
            for (int i = 0; i < 2; i++) {
                ((PhotoFrameActivity.OnlineFrameAdapter.ViewHolder) online.getChildAt(i).getTag()).checkBox.performClick();
            }
            editor.findViewById(R.id.downloadimages).performClick();
            // Downloading the two frames takes the list from 5 to 7 items, and the online panel is
            // expected to end INVISIBLE; the files checked are 5.png and 6.png.
            assertTrue(Device.waitUntil(() -> childCount(R.id.gallery, editor) == 7
                    && editor.findViewById(R.id.onlinesticker_typelayout).getVisibility() == View.INVISIBLE));
            assertTrue(new File(storage, "CollagePhotoEditor/.single/5.png").isFile());
            assertTrue(new File(storage, "CollagePhotoEditor/.single/6.png").isFile());

            HorizontalListView frames = (HorizontalListView) editor.findViewById(R.id.gallery);
            // Position 5 is the first item after the 5 built-in frames; the frame it shows is
            // expected to be square.
            frames.performItemClick(null, 5, 5);
            Device.runFor(1500);
            assertEquals(frameBitmap(editor).getWidth(), frameBitmap(editor).getHeight());

            editor.findViewById(R.id.stickers).performClick();
            editor.findViewById(R.id.button_more_stickers).performClick();
            // The sticker list grows from 15 to 17, with the files saved as 101.png and 102.png
            // under .sticker.
            assertTrue(Device.waitUntil(() -> childCount(R.id.stickers_view, editor) == 17));
            assertTrue(new File(storage, "CollagePhotoEditor/.sticker/101.png").isFile());
            assertTrue(new File(storage, "CollagePhotoEditor/.sticker/102.png").isFile());
        }
    }

    @Test
    public void offlineTheFramesAndStickersDownloadsShowTheNoNetworkDialog() throws Exception {
        PhotoFrameActivity editor = openEditor(1);
        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both download buttons are expected to show a dialog instead of
        // downloading.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ArrayList<View> more = new ArrayList<View>();
        editor.getWindow().getDecorView().findViewsWithText(more, "More frames", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        more.get(0).performClick();
        // The latest dialog is the no-network one, and its positive button is expected to dismiss
        // it.
        Dialog frames = ShadowDialog.getLatestDialog();
        assertTrue(frames.isShowing());
        frames.findViewById(R.id.positive_button).performClick();
        assertFalse(frames.isShowing());

        editor.findViewById(R.id.stickers).performClick();
        editor.findViewById(R.id.button_more_stickers).performClick();
        Dialog stickers = ShadowDialog.getLatestDialog();
        // The stickers get a separate dialog of their own, and the list keeps its 15 built-in
        // items.
        assertNotSame(frames, stickers);
        assertTrue(stickers.isShowing());
        assertEquals(15, childCount(R.id.stickers_view, editor));
    }

    @Test
    public void savedPictureIsShownOnTheShareScreen() throws Exception {
        PhotoFrameActivity editor = openEditor(1);
        View picture = editor.findViewById(R.id.midRelative);

        // A drag with no movement acts as a tap on the save control.
        Device.drag(editor.findViewById(R.id.saving), 5, 5, 5, 5);
        Intent share = Device.waitForNextScreen(editor);

        assertEquals(PhotoShare.class.getName(), share.getComponent().getClassName());
        // The saved path is read from default preferences under key gtgt; the file must sit in
        // CollagePhotoEditor/saved images and have the picture view's width.
        String path = PreferenceManager.getDefaultSharedPreferences(editor).getString("gtgt", null);
        assertNotNull(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CollagePhotoEditor/saved images"),
                new File(path).getParentFile());
        assertEquals(picture.getWidth(), BitmapFactory.decodeFile(path).getWidth());

        PhotoShare shareScreen = Robolectric.buildActivity(PhotoShare.class, share).setup().visible().get();
        ImageView shown = (ImageView) shareScreen.findViewById(R.id.share_imageview);
        // The share screen is expected to show CollageState.bitmapSlotK itself, checked by
        // identity.
        assertSame(CollageState.bitmapSlotK, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        Device.snapshot(shareScreen, "frames/frames-share");
    }

    @Test
    public void aSaveKeepsThePicturesSavedBefore() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "CollagePhotoEditor/saved images");
        folder.mkdirs();
        // Creates Image-0 to Image-9999 except Image-4321, so 4321 is the only free name in that
        // range; the save is expected to take it rather than overwrite an existing file.
        for (int i = 0; i < 10000; i++) {
            if (i != 4321) {
                new File(folder, "Image-" + i + ".jpg").createNewFile();
            }
        }
        PhotoFrameActivity editor = openEditor(1);
        Device.drag(editor.findViewById(R.id.saving), 5, 5, 5, 5);

        String path = PreferenceManager.getDefaultSharedPreferences(editor).getString("gtgt", null);
        assertEquals(new File(folder, "Image-4321.jpg"), new File(path));
    }
}

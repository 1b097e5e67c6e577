/*
 * Tests the saved-creations screen (Gallery) and the slideshow picker New_Gallery reached from it.
 * Before each test a fresh storage gets three images dated now minus 20, 10 and 30 seconds, saved
 * in that order, so the newest-first list must come from sorting by age rather than from save
 * order. Selection starts with a long press and grows with taps; menu items then act on the
 * selected set: delete asks first and restarts Gallery, share sends content URIs through a
 * chooser, and slideshow opens New_Gallery. New_Gallery keeps its checked images in a static list,
 * so every test that checks items there unchecks them again before it ends.
 */
package bramevia.photography.photo_collage_photo_editor.StartScreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.activity.Gallery;
import bramevia.photography.photo_collage_photo_editor.activity.GalleryAdapter;
import bramevia.photography.photo_collage_photo_editor.activity.ImageViewPager;
import bramevia.photography.photo_collage_photo_editor.activity.New_Gallery;
import bramevia.photography.photo_collage_photo_editor.activity.Slide_show;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * My creations (Gallery): the saved images newest first, the viewer, delete and share of selected images; and the
 * slideshow of New_Gallery, reached from Gallery's selection menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyCreationsTest {

    /**
     * Named by age, not by file name: Image-3 is the newest, Image-1 the oldest.
     */
    private File oldest, middle, newest;

    @Before
    public void saveImages() throws Exception {
        Device.newStorage();
        long now = System.currentTimeMillis();
        // Save order (middle, newest, oldest) differs from age order, so a list that simply
        // followed save order would fail the newest-first check.
        middle = StartFlow.saveImage("Image-2.jpg", 0xFF43A047, now - 20000);
        newest = StartFlow.saveImage("Image-3.jpg", 0xFF1E88E5, now - 10000);
        oldest = StartFlow.saveImage("Image-1.jpg", 0xFFF4511E, now - 30000);
    }

    private static Gallery openGallery() {
        return Robolectric.buildActivity(Gallery.class).setup().visible().get();
    }

    private static RecyclerView grid(Gallery gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recyclerView);
    }

    /**
     * Idling the main looper lets the work posted by the long press finish before the next tap or
     * menu item.
     */
    private static void longPress(Gallery gallery, int position) {
        grid(gallery).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedImagesShowNewestFirstAndATapOpensThatImageInTheViewer() {
        Gallery gallery = openGallery();
        RecyclerView grid = grid(gallery);
        GalleryAdapter adapter = (GalleryAdapter) grid.getAdapter();
        // Items are absolute paths: position 0 is newest (now minus 10 s), 1 is middle (minus 20
        // s), 2 is oldest (minus 30 s).
        assertEquals(3, adapter.getItemCount());
        assertEquals(newest.getAbsolutePath(), adapter.getItem(0));
        assertEquals(middle.getAbsolutePath(), adapter.getItem(1));
        assertEquals(oldest.getAbsolutePath(), adapter.getItem(2));
        assertEquals(View.GONE, gallery.findViewById(R.id.no_images).getVisibility());
        assertEquals("Saved Cards", gallery.getSupportActionBar().getTitle().toString());

        // Tapping position 1 opens ImageViewPager with isCreation true; the viewer then pages
        // through the same three images and starts on page 1.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toViewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageViewPager.class.getName(), toViewer.getComponent().getClassName());
        assertTrue(toViewer.getBooleanExtra("isCreation", false));

        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class, toViewer).setup().visible().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.image_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withNoSavedImagesTheEmptyStateShows() {
        // All three files are removed before the activity is built, so Gallery finds none and
        // shows its empty text and picture.
        newest.delete();
        middle.delete();
        oldest.delete();
        Gallery gallery = openGallery();
        assertTrue(gallery.findViewById(R.id.textempty).isShown());
        assertTrue(gallery.findViewById(R.id.no_images).isShown());
    }

    @Test
    public void selectedImagesAreDeletedAfterConfirming() {
        Gallery gallery = openGallery();
        // Long-pressing position 0 selects the newest, and the tap on position 2 adds the oldest,
        // leaving middle unselected.
        longPress(gallery, 0);
        grid(gallery).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, ((GalleryAdapter) grid(gallery).getAdapter()).getSelectedItemCount());

        StartFlow.tapMenuItem(gallery, R.id.delete1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The text is trimmed and runs of spaces are collapsed, so the check does not depend on
        // the spacing the message is built with; 2 is the selection size.
        assertEquals("Are you sure you want to delete this 2 images?",
                ((TextView) confirm.findViewById(R.id.dialouge_text)).getText().toString().trim().replaceAll(" +", " "));
        // After confirming, the two chosen files are gone, Gallery starts a new Gallery and
        // finishes, and that new instance lists only the middle image.
        confirm.findViewById(R.id.positive_button).performClick();

        assertFalse(newest.exists());
        assertFalse(oldest.exists());
        assertTrue(middle.exists());
        Intent reopened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery.class.getName(), reopened.getComponent().getClassName());
        assertTrue(gallery.isFinishing());
        assertEquals(1, ((RecyclerView) Robolectric.buildActivity(Gallery.class, reopened).setup().visible().get()
                .findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void selectedImagesAreSharedTogether() throws Exception {
        Gallery gallery = openGallery();
        longPress(gallery, 0);
        // Positions 0 and 1 are newest and middle, so the shared URIs end with Image-3.jpg and
        // Image-2.jpg in that order.
        grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();
        Device.runFor(300);
        // The picture is taken after Device.runFor(300) so the selected state has been drawn.
        Device.snapshot(gallery, "start/my-creations-selected");
        StartFlow.tapMenuItem(gallery, R.id.share1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        // The images go out as content URIs under the app's provider authority, not as file paths.
        assertEquals("content", images.get(0).getScheme());
        assertEquals("bramevia.photography.photo_collage_photo_editor.provider", images.get(0).getAuthority());
        assertTrue(images.get(0).getPath().endsWith("Image-3.jpg"));
        assertTrue(images.get(1).getPath().endsWith("Image-2.jpg"));
    }

    /**
     * One long press is enough for Gallery's slideshow item to open New_Gallery, whose grid then
     * lists all three images.
     */
    private static New_Gallery openSlideshowGallery() {
        Gallery gallery = openGallery();
        longPress(gallery, 0);
        StartFlow.tapMenuItem(gallery, R.id.slideshow);
        Intent toNewGallery = shadowOf(gallery).getNextStartedActivity();
        assertEquals(New_Gallery.class.getName(), toNewGallery.getComponent().getClassName());
        return Robolectric.buildActivity(New_Gallery.class, toNewGallery).setup().visible().get();
    }

    @Test
    public void twoOrMoreSelectedImagesPlayAsASlideshow() throws Exception {
        New_Gallery newGallery = openSlideshowGallery();
        GridView grid = (GridView) newGallery.findViewById(R.id.sdcard);
        assertEquals(3, grid.getAdapter().getCount());
        // Items are checked directly on the GridView, which is how New_Gallery's selection is
        // driven here.
        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        Device.runFor(300);
        Device.snapshot(newGallery, "start/app-gallery-selected");

        StartFlow.tapMenuItem(newGallery, R.id.slideshow);
        Intent toSlideshow = shadowOf(newGallery).getNextStartedActivity();
        assertEquals(Slide_show.class.getName(), toSlideshow.getComponent().getClassName());
        Slide_show slideshow = Robolectric.buildActivity(Slide_show.class, toSlideshow).setup().visible().get();
        ViewFlipper flipper = (ViewFlipper) slideshow.findViewById(R.id.myflipper);
        // Two checked images give the flipper two children, and it is already flipping once the
        // slideshow is visible.
        assertEquals(2, flipper.getChildCount());
        assertTrue(flipper.isFlipping());
        // Unchecks the images so the static selection does not carry into the next test.
        endSelection(grid);
    }

    @Test
    public void theSlideshowGallerySharesContentUrisThatOpenToTheChosenImages() throws Exception {
        New_Gallery newGallery = openSlideshowGallery();
        GridView grid = (GridView) newGallery.findViewById(R.id.sdcard);
        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        shadowOf(Looper.getMainLooper()).idle();

        StartFlow.tapMenuItem(newGallery, R.id.share1);
        Intent send = shadowOf(newGallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        assertEquals("bramevia.photography.photo_collage_photo_editor.provider", images.get(0).getAuthority());
        // Opening each URI through the content resolver must give the same bytes as the file on
        // disk: item 0 is the newest and item 1 the oldest, matching checked positions 0 and 2.
        assertArrayEquals(Files.readAllBytes(newest.toPath()), read(newGallery, images.get(0)));
        assertArrayEquals(Files.readAllBytes(oldest.toPath()), read(newGallery, images.get(1)));
        endSelection(grid);
    }

    private static byte[] read(New_Gallery activity, Uri uri) throws Exception {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8192-byte chunks until read returns a non-positive count, which is -1 at the
        // end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    @Test
    public void oneSelectedImageGetsTheMinimumTwoToast() {
        New_Gallery newGallery = openSlideshowGallery();
        GridView grid = (GridView) newGallery.findViewById(R.id.sdcard);
        // A single checked image is below the minimum of two, so slideshow starts no activity and
        // shows a toast instead.
        grid.setItemChecked(1, true);
        shadowOf(Looper.getMainLooper()).idle();

        StartFlow.tapMenuItem(newGallery, R.id.slideshow);
        assertEquals(null, shadowOf(newGallery).getNextStartedActivity());
        assertEquals("Minimum two images to show", ShadowToast.getTextOfLatestToast());
        endSelection(grid);
    }

    /** Unchecks every image, which ends the selection mode (New_Gallery keeps its selection in a static list). */
    private static void endSelection(GridView grid) {
        // Each checked position is unchecked in turn, ending the selection mode; idling then lets
        // the resulting UI work finish.
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.isItemChecked(i)) {
                grid.setItemChecked(i, false);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

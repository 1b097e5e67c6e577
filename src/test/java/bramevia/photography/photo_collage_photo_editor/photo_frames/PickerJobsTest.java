/*
 * Checks the multi picker as each main-menu button opens it: how many photos it accepts, the
 * counter text, which editor Done starts, the extras passed on and the CollageState slot bitmaps
 * filled from the picks. Every photo comes from FakeMediaProvider in a solid colour taken from
 * COLOURS by index, so one pixel of a slot shows which photo reached it. Edge cases cover Done
 * with nothing picked, a photo with no album name and a volume key press.
 */
package bramevia.photography.photo_collage_photo_editor.photo_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass;
import bramevia.photography.photo_collage_photo_editor.custom_galry_multiple.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The multi picker from the main menu: photos picked in the album grid reach the editor the menu chose. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerJobsTest {

    @Before
    public void setUp() {
        // Starts each test with no provider rows and a new storage folder.
        FramesFlow.newDevice();
    }

    private static GalleryActivity openPicker(int menuButton) throws InterruptedException {
        Intent intent = FramesFlow.openFromMenu(menuButton);
        // Every menu button tested here is expected to open GalleryActivity.
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
    }

    private static String counter(GalleryActivity picker) {
        return ((TextView) picker.findViewById(R.id.textview_photo_counter)).getText().toString();
    }

    private static ArrayList<String> paths(List<File> files) {
        // Builds absolute paths, the form the picker is expected to put in the arrayImage extra.
        ArrayList<String> paths = new ArrayList<String>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    @Test
    public void photoGridsTakeNinePhotosIntoTheGridEditor() throws Exception {
        // One Screenshots photo plus ten Camera photos give two albums; the grid opens on Camera,
        // so the taps pick Camera photos.
        FakeMediaProvider.addPhotos("Screenshots", 1);
        List<File> camera = FakeMediaProvider.addPhotos("Camera", 10);
        GalleryActivity picker = openPicker(R.id.photo_grids);
        assertEquals(2, ((ListView) picker.findViewById(R.id.listViewImage)).getAdapter().getCount());

        // Ten taps but a count of nine: the tenth pick is refused, and only the first nine paths
        // are expected in the extra.
        FramesFlow.tapPhotos(picker, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("9 Photos are selected.", counter(picker));
        Device.snapshot(picker, "frames/picker-grids-9");
        picker.findViewById(R.id.imageDone1).performClick();
        Intent editor = Device.waitForNextScreen(picker);

        assertEquals(HomeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(9, editor.getIntExtra("tell", 0));
        assertEquals(paths(camera.subList(0, 9)), editor.getStringArrayListExtra("arrayImage"));
        assertEquals(FakeMediaProvider.COLOURS[0], CollageState.bitmapSlotA.getPixel(5, 5));
        assertEquals(FakeMediaProvider.COLOURS[1], CollageState.bitmapSlotBLower.getPixel(5, 5));
        assertEquals(FakeMediaProvider.COLOURS[8], CollageState.bitmapSlotI.getPixel(5, 5));
    }

    @Test
    public void photoFramesTakeAtMostFourPhotosIntoTheFramesEditor() throws Exception {
        FakeMediaProvider.addPhotos("Camera", 5);
        GalleryActivity picker = openPicker(R.id.photo_frames);

        // Five taps, but the frames picker accepts four, so slot D gets photo 3 and tell is 4.
        FramesFlow.tapPhotos(picker, 0, 1, 2, 3, 4);
        assertEquals("4 Photos are selected.", counter(picker));
        picker.findViewById(R.id.imageDone1).performClick();
        Intent editor = Device.waitForNextScreen(picker);

        assertEquals(PhotoFrameActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(4, editor.getIntExtra("tell", 0));
        assertEquals(FakeMediaProvider.COLOURS[3], CollageState.bitmapSlotD.getPixel(5, 5));
    }

    @Test
    public void photoCollageTakesOnePhotoIntoTheScrapbook() throws Exception {
        List<File> camera = FakeMediaProvider.addPhotos("Camera", 3);
        GalleryActivity picker = openPicker(R.id.photo_collage);

        // Only position 2 is picked, so the single path is camera.get(2), slot A shows COLOURS[2]
        // and the counter uses the singular wording.
        FramesFlow.tapPhotos(picker, 2);
        assertEquals("1 Photo is selected.", counter(picker));
        picker.findViewById(R.id.imageDone1).performClick();
        Intent editor = Device.waitForNextScreen(picker);

        assertEquals(FinalClass.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("tell", 0));
        assertEquals(paths(camera.subList(2, 3)), editor.getStringArrayListExtra("arrayImage"));
        assertEquals(FakeMediaProvider.COLOURS[2], CollageState.bitmapSlotA.getPixel(5, 5));
    }

    @Test
    public void doneWithNothingPickedAsksForAPhotoAndStays() throws Exception {
        FakeMediaProvider.addPhotos("Camera", 2);
        GalleryActivity picker = openPicker(R.id.photo_grids);

        // Done with nothing picked is expected to show the message dialog, close it within another
        // 1500 ms, start no activity and keep the picker open.
        picker.findViewById(R.id.imageDone1).performClick();
        Device.runFor(300);
        Dialog please = ShadowDialog.getLatestDialog();
        assertNotNull(please);
        assertTrue(please.isShowing());
        ArrayList<View> found = new ArrayList<View>();
        please.getWindow().getDecorView().findViewsWithText(found, "Please select at least one photo.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        Device.runFor(1500);
        assertFalse(please.isShowing());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aPhotoInNoNamedAlbumStillOpensThePicker() throws Exception {
        FakeMediaProvider.addPhotos("Camera", 2);
        FakeMediaProvider.addPhotos("Root", 1);
        FakeMediaProvider.rows.get(2)[2] = null; // a photo at the storage root has no bucket display name
        GalleryActivity picker = openPicker(R.id.photo_grids);

        // Still two albums, Camera and the Root photo with its null name, so a missing name must
        // not stop that album from being listed.
        assertEquals(2, ((ListView) picker.findViewById(R.id.listViewImage)).getAdapter().getCount());
    }

    @Test
    public void aVolumeKeyKeepsThePickerAndItsSelection() throws Exception {
        FakeMediaProvider.addPhotos("Camera", 2);
        GalleryActivity picker = openPicker(R.id.photo_grids);
        FramesFlow.tapPhotos(picker, 0);

        // A volume-down press must neither finish the picker nor clear its one pick.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));

        assertFalse(picker.isFinishing());
        assertEquals("1 Photo is selected.", counter(picker));
    }
}

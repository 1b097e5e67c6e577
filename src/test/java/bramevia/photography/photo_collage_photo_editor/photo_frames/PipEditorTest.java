/*
 * Drives the PIP job from the main menu to the share screen, using photos the fake media provider
 * lists. The picked photo must reach CollageState.bitmapSlotA, the editor must show that very
 * bitmap, and saving must write a file whose path is stored under "gtgt" and open PhotoShare
 * showing bitmapSlotL. A second test gives one photo a null bucket name and checks the picker
 * still lists its album.
 */
package bramevia.photography.photo_collage_photo_editor.photo_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.PhotoShare;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.custom_gallery_single.SingleImagePicker;
import bramevia.photography.photo_collage_photo_editor.pipphoto.PipActivity12;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Main menu → PIP → one photo tapped in the single picker → the PIP editor → save → the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipEditorTest {

    /**
     * Clears the fake provider's rows and FileProvider's cached roots, so photos and storage roots
     * from an earlier test do not carry over.
     */
    @Before
    public void setUp() {
        FramesFlow.newDevice();
    }

    @Test
    public void thePickedPhotoIsFramedSavedAndShared() throws Exception {
        // This writes photo0 red, photo1 green and photo2 blue, with datetaken 1000000 - i, so
        // photo0 is the newest.
        FakeMediaProvider.addPhotos("Camera", 3);
        Intent pickerIntent = FramesFlow.openFromMenu(R.id.photo_pip);
        assertEquals(SingleImagePicker.class.getName(), pickerIntent.getComponent().getClassName());
        SingleImagePicker picker = Robolectric.buildActivity(SingleImagePicker.class, pickerIntent).setup().visible().get();

        // The provider sorts newest first, so the grid order is photo0, photo1, photo2, and
        // position 1 is the green photo1, whose COLOURS[1] is checked below.
        FramesFlow.tapPhotos(picker, 1);
        Intent pip = Device.waitForNextScreen(picker);
        assertEquals(PipActivity12.class.getName(), pip.getComponent().getClassName());
        assertEquals(FakeMediaProvider.COLOURS[1], CollageState.bitmapSlotA.getPixel(5, 5));

        PipActivity12 editor = Robolectric.buildActivity(PipActivity12.class, pip).setup().visible().get();
        ImageView photo = (ImageView) editor.findViewById(R.id.pip_photo);
        assertSame(CollageState.bitmapSlotA, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        Device.snapshot(editor, "frames/pip-editor");

        // Saving starts PhotoShare and stores the saved file's path in the default preferences
        // under "gtgt".
        editor.findViewById(R.id.saving).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoShare.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(PreferenceManager.getDefaultSharedPreferences(editor).getString("gtgt", null));
        // the photo itself in the middle (green, JPEG-close), its darkened copy at the edge
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Two pixels in from the left edge, at half height, lies the darkened copy rather than the
        // photo.
        int edge = saved.getPixel(2, saved.getHeight() / 2);
        assertTrue(Color.green(middle) > 230 && Color.red(middle) < 30 && Color.blue(middle) < 30);
        assertTrue(Color.green(edge) < 200 && Color.green(edge) > 100 && Color.red(edge) < 30);

        PhotoShare shareScreen = Robolectric.buildActivity(PhotoShare.class, share).setup().visible().get();
        ImageView shown = (ImageView) shareScreen.findViewById(R.id.share_imageview);
        // assertSame checks the share screen shows the bitmap object held in slot L, not a copy
        // decoded again.
        assertSame(CollageState.bitmapSlotL, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void aPhotoInNoNamedAlbumStillOpensThePicker() throws Exception {
        FakeMediaProvider.addPhotos("Camera", 2);
        // Added after the two Camera photos, the Root photo is rows.get(2), and index 2 of a row
        // is bucket_display_name.
        FakeMediaProvider.addPhotos("Root", 1);
        FakeMediaProvider.rows.get(2)[2] = null; // a photo at the storage root has no bucket display name
        SingleImagePicker picker = Robolectric.buildActivity(SingleImagePicker.class, FramesFlow.openFromMenu(R.id.photo_pip))
                .setup().visible().get();

        // Expects two album entries, Camera and the nameless one, since the two albums keep
        // distinct bucket_id values.
        assertEquals(2, ((ListView) picker.findViewById(R.id.listViewImage)).getAdapter().getCount());
    }
}

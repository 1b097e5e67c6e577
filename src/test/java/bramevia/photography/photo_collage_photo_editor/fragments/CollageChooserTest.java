/*
 * Opens every chooser layout for every photo count and checks the fragment's class, its tag and
 * which bitmap each slot shows. CollageScreen sets up the photos and the activity once per group,
 * and each show call swaps in the next fragment.
 */
package bramevia.photography.photo_collage_photo_editor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A fixed SDK and a 360x640dp screen give the layouts real sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class CollageChooserTest {

    /** All 180 layouts: each chooser item opens its own fragment under its own tag, and slot k shows photo k. */
    @Test
    public void everyChooserItemShowsEachPhotoInItsSlot() {
        // The group is also the photo count: group 3 loads three photos and opens its 20 layouts.
        for (int group = 1; group <= 9; group++) {
            CollageScreen screen = new CollageScreen(group);
            for (int item = 1; item <= 20; item++) {
                String at = "group " + group + " item " + item;
                Fragment f = screen.show(group, item);
                assertEquals(at, "bramevia.photography.photo_collage_photo_editor." + CollageScreen.CLASSES[group - 1][item - 1],
                        f.getClass().getName());
                // The tag is the group, "f", then the item; group 3 item 7 gives "3f7".
                assertSame(at, f, screen.activity.getFragmentManager().findFragmentByTag(group + "f" + item));
                for (int k = 1; k <= group; k++) {
                    Drawable d = ((ImageView) CollageScreen.slot(f, k)).getDrawable();
                    assertTrue(at + " slot " + k, d instanceof BitmapDrawable);
                    // assertSame checks identity, so slot k must hold the very Bitmap placed in
                    // CollageState, not a copy.
                    assertSame(at + " slot " + k, screen.photos[k - 1], ((BitmapDrawable) d).getBitmap());
                }
                // Group 9 is skipped because SLOTS has only nine ids, and slot(f, 10) would index
                // past the end.
                if (group < 9) {
                    assertNull(at, CollageScreen.slot(f, group + 1));
                }
            }
        }
    }
}

/*
 * Drives touch gestures on slot 1 of every layout through Device's synthetic multi-finger events.
 * The pinch test compares the photo point under the slot's centre before and after the fingers
 * spread. The empty-slot test checks that a drag leaves a slot without a drawable untouched.
 */
package bramevia.photography.photo_collage_photo_editor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;

/**
 * A fixed SDK and screen, so each slot has a measured size and the pinch distances scale with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class PhotoTouchTest {

    /** The point of the photo that lies under (X, Y) of its slot. */
    private static float[] photoPointUnder(ImageView slot, float x, float y) {
        // Inverting the image matrix maps view coordinates back to bitmap coordinates.
        Matrix inverse = new Matrix();
        slot.getImageMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    /** In every layout: two fingers spread apart on slot 1 (a photo larger than the slot); the part of the photo between them stays between them. */
    @Test
    public void aPinchZoomsAboutThePointBetweenTheFingers() throws Exception {
        for (int group = 1; group <= 9; group++) {
            CollageScreen screen = new CollageScreen(group);
            // Set after the constructor and before any show, so every layout in this group reads
            // the 400x300 bitmap while photos[0] stays 40x30.
            CollageState.bitmapSlotA = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            for (int item = 1; item <= 20; item++) {
                String at = "group " + group + " item " + item;
                Fragment f = screen.show(group, item);
                ImageView slot = (ImageView) CollageScreen.slot(f, 1);
                // d is an eighth of the width; for a 160 px wide slot, x = 80 and the fingers move
                // from 60/100 to 40/120, so their distance doubles.
                float x = slot.getWidth() / 2f, y = slot.getHeight() / 2f, d = slot.getWidth() / 8f;

                slot.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_DOWN, x - d, y));
                slot.dispatchTouchEvent(Device.fingers(Device.SECOND_DOWN, x - d, y, x + d, y));
                // Read after both fingers are down, so only the spreading move lies between before
                // and after.
                float[] before = photoPointUnder(slot, x, y);
                float[] scale = new float[9];
                slot.getImageMatrix().getValues(scale);
                slot.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_MOVE, x - 2 * d, y, x + 2 * d, y));
                float[] after = photoPointUnder(slot, x, y);
                float[] zoomed = new float[9];
                slot.getImageMatrix().getValues(zoomed);
                slot.dispatchTouchEvent(Device.fingers(Device.SECOND_UP, x - 2 * d, y, x + 2 * d, y));
                slot.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_UP, x - 2 * d, y));
                shadowOf(Looper.getMainLooper()).idle();

                // The horizontal scale must change by more than 0.01, which proves that a zoom
                // happened.
                assertNotEquals(at, scale[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.01f);
                // The photo point under the fingers' midpoint may drift by at most half a pixel in
                // each axis.
                assertEquals(at, before[0], after[0], 0.5f);
                assertEquals(at, before[1], after[1], 0.5f);
            }
        }
    }

    /** In every layout: a photo that could not be read leaves slot 1 empty, and a finger dragged on it does nothing. */
    @Test
    public void aFingerDraggedOnAnEmptySlotIsIgnored() throws Exception {
        for (int group = 1; group <= 9; group++) {
            CollageScreen screen = new CollageScreen(group);
            // Cleared after the constructor, so slot 1 has no photo in any layout of the group.
            CollageState.bitmapSlotA = null;
            for (int item = 1; item <= 20; item++) {
                ImageView slot = (ImageView) CollageScreen.slot(screen.show(group, item), 1);
                // A drag from (10, 10) to (30, 30) must not create or change a drawable.
                Device.drag(slot, 10, 10, 30, 30);
                assertNull("group " + group + " item " + item, slot.getDrawable());
            }
        }
    }
}

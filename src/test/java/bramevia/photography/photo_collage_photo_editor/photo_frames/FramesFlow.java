package bramevia.photography.photo_collage_photo_editor.photo_frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;

import org.robolectric.Robolectric;

/** The steps the frames/pickers jobs share: main menu button → picker → photos tapped → Done → the next screen. */
class FramesFlow {

    /** Before each test: no photos in the media provider yet, and a new storage folder (see Device.newStorage). */
    static void newDevice() {
        FakeMediaProvider.reset();
        Device.newStorage();
    }

    /** Opens the main menu, taps BUTTON_ID and returns the intent of the picker it starts. */
    static Intent openFromMenu(int buttonId) throws InterruptedException {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        menu.findViewById(buttonId).performClick();
        return Device.waitForNextScreen(menu);
    }

    /** Taps the photos at POSITIONS in the picker's grid (the grid of the album it opened with). */
    static void tapPhotos(Activity picker, int... positions) {
        GridView grid = (GridView) picker.findViewById(R.id.gridGallery);
        for (int position : positions) {
            View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
            grid.performItemClick(cell, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package bramevia.photography.photo_collage_photo_editor.photo_frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** The steps the frames/pickers jobs share: main menu button → picker → photos tapped → Done → the next screen. */
class FramesFlow {

    /**
     * Before each test: no photos in the media provider yet, and FileProvider forgets the storage roots it cached
     * statically in an earlier test (Robolectric gives every test another external storage folder).
     */
    static void newDevice() {
        FakeMediaProvider.reset();
        java.util.Map<?, ?> roots = org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache");
        roots.clear();
    }

    /** Lets posted work, timers and background tasks run until ACTIVITY has started another screen (10 s at most). */
    static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Lets posted work and background tasks run for about MILLIS. */
    static void runFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets posted work and background tasks run until CONDITION holds (15 s at most); returns whether it does. */
    static boolean waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** A finger on VIEW: down at (X1,Y1), moved to (X2,Y2), lifted. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main menu, taps BUTTON_ID and returns the intent of the picker it starts. */
    static Intent openFromMenu(int buttonId) throws InterruptedException {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        menu.findViewById(buttonId).performClick();
        return waitForNextScreen(menu);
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

    /** The picture in the file at PATH (read through a stream: decodeFile needs java.io opened to Robolectric). */
    static Bitmap readPicture(String path) throws IOException {
        java.io.FileInputStream in = new java.io.FileInputStream(path);
        try {
            return android.graphics.BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** Draws the screen into target/frames/NAME.png, to look at. */
    static void snapshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/frames").mkdirs();
        FileOutputStream out = new FileOutputStream("target/frames/" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

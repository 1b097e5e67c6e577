/*
 * Shared setup for the grid editor tests. pickPhotos fills the collage's static photo slots with
 * solid-coloured bitmaps; freshProcess and hintSeen clear statics and set preferences; open starts
 * HomeActivity as the picker does. A test calls freshProcess and hintSeen, then pickPhotos(n) and
 * open(n) with the same n. The activity reads the count from the Intent while the photos come from
 * the statics. Further helpers open the download panel, send a two-finger gesture and collect the
 * bitmaps shown on screen.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;
import bramevia.photography.photo_collage_photo_editor.StartScreen.Splashscreen;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The steps the grid editor tests share: photos picked → HomeActivity, its first-run hints, a pinch, what it shows. */
class GridFlow {

    /**
     * Nine distinct colours, one per slot, show where each photo lies in a drawn collage.
     * pickPhotos takes at most nine photos, because a tenth would index past this array.
     */
    static final int[] PHOTO_COLOURS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA,
            0xFF00ACC1, 0xFFFB8C00, 0xFF6D4C41, 0xFF546E7A};

    /** What the multi picker leaves behind for N photos: slots A, BLower, C..I filled in selection order. */
    static List<Bitmap> pickPhotos(int n) {
        List<Bitmap> photos = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Small 40 × 30 photos of a single colour make pixel checks exact.
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(PHOTO_COLOURS[i]);
            photos.add(photo);
        }
        // Slots beyond N are set to null so photos from an earlier test cannot appear; n = 0
        // clears all nine.
        CollageState.bitmapSlotA = n > 0 ? photos.get(0) : null;
        CollageState.bitmapSlotBLower = n > 1 ? photos.get(1) : null;
        CollageState.bitmapSlotC = n > 2 ? photos.get(2) : null;
        CollageState.bitmapSlotD = n > 3 ? photos.get(3) : null;
        CollageState.bitmapSlotE = n > 4 ? photos.get(4) : null;
        CollageState.bitmapSlotF = n > 5 ? photos.get(5) : null;
        CollageState.bitmapSlotG = n > 6 ? photos.get(6) : null;
        CollageState.bitmapSlotH = n > 7 ? photos.get(7) : null;
        CollageState.bitmapSlotI = n > 8 ? photos.get(8) : null;
        return photos;
    }

    /** The state a fresh process starts with (the tests share one JVM, the app's statics survive a test). */
    static void freshProcess() {
        CollageState.bitmapSlotX = null;
        CollageState.bitmapSlotJ = null;
        CollageState.selectedIndex = -1;
        CollageState.maxCount = 9;
        CollageState.maxSize = 10;
        HomeActivity.zoomScale = 1;
        HomeActivity.activeMode = 0;
        TextActivity.targetMode = 0;
        TextActivity.stage = 0;
        TextActivity.homeContainer = null;
        StickersAct.stickerMode = 0;
        StickersAct.stickerEditor = null;
        MainActivity.selectedGridType = 0;
        Splashscreen.interstitialAd = null;
        Splashscreen.adHolders = null;
        // Clears FileProvider's cached roots, because each test has its own storage folder.
        Device.newStorage();
    }

    /** The first-run hint and the background tab's hint are taken as seen. */
    static void hintSeen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPreference", Context.MODE_PRIVATE)
                .edit().putBoolean("dialogstart_grids", false).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("tutorial_builder", Context.MODE_PRIVATE)
                .edit().putBoolean("mani_grids", true).commit();
    }

    /** The picker's hand-over: HomeActivity with "tell" = number of photos. */
    static HomeActivity open(int photos) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("tell", photos);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().visible().get();
        // Lets work posted during start-up run before the test touches the views.
        Device.runFor(100);
        return home;
    }

    /** The Background tab's "more" button: the panel of backgrounds offered for download, once they have come. */
    static GridView openDownloadPanel(HomeActivity home) throws Exception {
        Device.tap(home.findViewById(R.id.bg_color));
        home.findViewById(R.id.button_more).performClick();
        // The panel must show at once, but its contents come later from the server. A
        // Device.server must therefore be open, or the wait below fails after 15 seconds.
        assertEquals(View.VISIBLE, home.findViewById(R.id.onlinesticker_typelayout).getVisibility());
        final GridView offered = (GridView) home.findViewById(R.id.gridView1);
        assertTrue(Device.waitUntil(() -> offered.getAdapter() != null && offered.getChildCount() == 2));
        return offered;
    }

    /** Two fingers on VIEW: put at (A) and (B), then moved to (A2) and (B2), then lifted. */
    static void twoFingers(View view, float ax, float ay, float bx, float by, float ax2, float ay2, float bx2, float by2) {
        view.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_DOWN, ax, ay));
        // As on a device, the second finger goes down with both pointers in the event; SECOND_DOWN
        // marks pointer index 1.
        view.dispatchTouchEvent(Device.fingers(Device.SECOND_DOWN, ax, ay, bx, by));
        for (int step = 1; step <= 4; step++) {
            // Four moves interpolate linearly: with ax = 0 and ax2 = 100, the first finger passes
            // 25, 50, 75 and 100.
            float f = step / 4f;
            view.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_MOVE,
                    ax + (ax2 - ax) * f, ay + (ay2 - ay) * f, bx + (bx2 - bx) * f, by + (by2 - by) * f));
        }
        // The second finger lifts first with both pointers present, then the first lifts alone.
        // The looper is then idled so handlers posted by the view run.
        view.dispatchTouchEvent(Device.fingers(Device.SECOND_UP, ax2, ay2, bx2, by2));
        view.dispatchTouchEvent(Device.fingers(MotionEvent.ACTION_UP, ax2, ay2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every bitmap shown by an ImageView under ROOT. */
    static List<Bitmap> shownBitmaps(View root) {
        List<Bitmap> shown = new ArrayList<>();
        // The view itself is checked before its children, so the list is in depth-first order.
        // Drawables other than BitmapDrawable are skipped, and a bitmap shown twice is listed
        // twice.
        if (root instanceof ImageView) {
            Drawable d = ((ImageView) root).getDrawable();
            if (d instanceof BitmapDrawable) {
                shown.add(((BitmapDrawable) d).getBitmap());
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                shown.addAll(shownBitmaps(group.getChildAt(i)));
            }
        }
        return shown;
    }
}

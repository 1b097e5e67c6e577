package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;
import bramevia.photography.photo_collage_photo_editor.StartScreen.Splashscreen;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The steps the grid editor tests share: photos picked → HomeActivity, touches, waiting, screenshots. */
class GridFlow {

    static final int[] PHOTO_COLOURS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA,
            0xFF00ACC1, 0xFFFB8C00, 0xFF6D4C41, 0xFF546E7A};

    /** What the multi picker leaves behind for N photos: slots A, BLower, C..I filled in selection order. */
    static List<Bitmap> pickPhotos(int n) {
        List<Bitmap> photos = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(PHOTO_COLOURS[i]);
            photos.add(photo);
        }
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
        // FileProvider keeps the roots it read in a static cache; each test has its own external storage folder.
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        runFor(100);
        return home;
    }

    /** Lets posted work, timers and background tasks run for about MILLIS. */
    static void runFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets posted work and background tasks run until CONDITION holds (15 s at most); returns whether it does. */
    static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets everything run until ACTIVITY has started another screen (10 s at most). */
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

    /** A tap as a finger gives it: down and up at (X,Y) (the tabs act on their touch events). */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger on VIEW: down at (X1,Y1), moved to (X2,Y2), lifted. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent fingers(long down, long at, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers on VIEW: put at (A) and (B), then moved to (A2) and (B2), then lifted. */
    static void twoFingers(View view, float ax, float ay, float bx, float by, float ax2, float ay2, float bx2, float by2) {
        long t = SystemClock.uptimeMillis();
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, ax, ay));
        view.dispatchTouchEvent(fingers(t, t + 10, secondDown, ax, ay, bx, by));
        for (int step = 1; step <= 4; step++) {
            float f = step / 4f;
            view.dispatchTouchEvent(fingers(t, t + 10 + 20 * step, MotionEvent.ACTION_MOVE,
                    ax + (ax2 - ax) * f, ay + (ay2 - ay) * f, bx + (bx2 - bx) * f, by + (by2 - by) * f));
        }
        view.dispatchTouchEvent(fingers(t, t + 120, secondUp, ax2, ay2, bx2, by2));
        view.dispatchTouchEvent(fingers(t, t + 130, MotionEvent.ACTION_UP, ax2, ay2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child of ROOT (any depth) whose tag is TAG. */
    static View withTag(View root, Object tag) {
        return root.findViewWithTag(tag);
    }

    /** Every bitmap shown by an ImageView under ROOT. */
    static List<Bitmap> shownBitmaps(View root) {
        List<Bitmap> shown = new ArrayList<>();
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

    /** Draws the screen into target/grids/NAME.png, to look at. */
    static void snapshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/grids").mkdirs();
        FileOutputStream out = new FileOutputStream("target/grids/" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

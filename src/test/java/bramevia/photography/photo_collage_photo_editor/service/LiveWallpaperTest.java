package bramevia.photography.photo_collage_photo_editor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ListAdapter;
import android.widget.ListView;

import bramevia.photography.photo_collage_photo_editor.Collage_Photo_Editor_Service;
import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.PhotoShare;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The live wallpaper as the wallpaper host runs it: the service makes an engine, the host gives it a surface (here one
 * that draws into a Bitmap), creates it, makes it visible and passes touches; frames are checked as pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LiveWallpaperTest {
    private static final int W = 360, H = 640;
    private static final int BACKGROUND = 0xFF1A2A4A, COLLAGE = 0xFFFFEB3B;
    private static final int BALLOON_RED = 0xFFE53935, BUBBLE = 0xFF80DEEA, SNOW = 0xFFFFFFFF, RAIN = 0xFF90CAF9;

    private SharedPreferences prefs;
    private WallpaperService.Engine engine;
    private Bitmap screen;

    /** The host's surface: its canvas draws into {@link #screen}. */
    private static class BitmapSurface extends Surface {
        private final Canvas canvas;

        BitmapSurface(Bitmap bitmap) {
            canvas = new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        saveCollage();
    }

    /**
     * A grid collage (a plain 200x200 yellow square) was saved: HomeActivity's save leaves the picture in
     * CollageState.bitmapSlotJ and its file under "gtgt", then opens PhotoShare, which hands it to the wallpaper.
     */
    private void saveCollage() throws Exception {
        Bitmap saved = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        saved.eraseColor(COLLAGE);
        File file = new File(Environment.getExternalStorageDirectory(), "CollagePhotoEditor/saved images/Image-1.jpg");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        saved.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        MainActivity.selectedGridType = 0;
        CollageState.bitmapSlotJ = saved;
        prefs.edit().putString("gtgt", file.getAbsolutePath()).commit();
        Device.newStorage();
        Robolectric.buildActivity(PhotoShare.class).setup();
    }

    @After
    public void tearDown() {
        if (engine != null) {
            engine.onVisibilityChanged(false);
            engine.onDestroy();
        }
        CollageState.bitmapSlotB = null;
        CollageState.bitmapSlotJ = null;
    }

    /** What the host does: make the engine, give it a surface, create it, surface created/changed, visible. */
    private void showWallpaper() {
        Collage_Photo_Editor_Service service = Robolectric.setupService(Collage_Photo_Editor_Service.class);
        engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        ReflectionHelpers.setField(holder, "mSurface", new BitmapSurface(screen));
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
        engine.onVisibilityChanged(true);
    }

    private void runFrames(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private int count(int color) {
        int n = 0;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                if (screen.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    /** [left, top, right, bottom] of the pixels of one colour, or null. */
    private int[] bounds(int color) {
        int[] b = null;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                if (screen.getPixel(x, y) == color) {
                    b = b == null ? new int[]{x, y, x, y}
                            : new int[]{Math.min(b[0], x), Math.min(b[1], y), Math.max(b[2], x), Math.max(b[3], y)};
                }
            }
        }
        return b;
    }

    private void savePicture(String name) throws Exception {
        File dir = new File("target/wallpaper");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private void touch(int action, long downTime, long eventTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawsBackgroundSavedCollageAndTheSpriteKindChosenInSettings() throws Exception {
        prefs.edit().putString("wq", "1").commit();
        showWallpaper();
        String[] kinds = {"3", "2", "1", "0"};
        int[] colors = {BALLOON_RED, BUBBLE, SNOW, RAIN};
        String[] names = {"balloons", "bubbles", "snow", "rain"};
        for (int i = 0; i < kinds.length; i++) {
            prefs.edit().putString("Heart_direction", kinds[i]).commit();
            runFrames(150);
            savePicture(names[i]);
            assertTrue(names[i] + ": background", count(BACKGROUND) > W * H / 2);
            assertTrue(names[i] + ": saved collage", count(COLLAGE) > 200 * 200 / 2);
            for (int j = 0; j < colors.length; j++) {
                assertEquals(names[i] + " frame shows " + names[j], i == j, count(colors[j]) > 0);
            }
        }
    }

    @Test
    public void untouchedBalloonStaysAndATouchSendsItUp() {
        prefs.edit().putString("Heart_direction", "3").putString("wq", "1").putString("bubblenumber", "1").commit();
        showWallpaper();
        runFrames(20);
        int[] before = bounds(BALLOON_RED);
        assertNotNull(before);
        runFrames(20);
        assertEquals("an untouched balloon stays", before[3], bounds(BALLOON_RED)[3]);

        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, now, (before[0] + before[2]) / 2f + 1, (before[1] + before[3]) / 2f);
        runFrames(2);
        int[] after = bounds(BALLOON_RED);
        assertTrue("the touched balloon rose", after[3] < before[3]);
    }

    private void doubleTap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(MotionEvent.ACTION_UP, t, t + 50, x, y);
        touch(MotionEvent.ACTION_DOWN, t + 150, t + 150, x, y);
        touch(MotionEvent.ACTION_UP, t + 150, t + 200, x, y);
        runFrames(400);
    }

    @Test
    public void doubleTapOpensMainActivityOnlyWhenThatSettingIsOn() {
        showWallpaper();
        doubleTap(100, 100);
        assertNull("off by default", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        prefs.edit().putBoolean("double_tap", true).commit();
        doubleTap(100, 100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void effectOffDrawsNoSprites() {
        prefs.edit().putString("Heart_direction", "3").putString("wq", "1").commit();
        showWallpaper();
        runFrames(50);
        assertTrue(count(BALLOON_RED) > 0);

        prefs.edit().putBoolean("symbolheart", false).commit();
        runFrames(50);
        assertEquals(W * H - 200 * 200, count(BACKGROUND));
        assertEquals(200 * 200, count(COLLAGE));
    }

    /** Opens the preference row of KEY on the settings screen and picks entry INDEX in its list dialog. */
    private void choose(Collage_Photo_Editor_Settings_Activity settings, String key, int index) {
        ShadowLooper.idleMainLooper();  // the screen binds its rows in a posted message
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        runFrames(20);  // the dialog's window is laid out on the next display frames
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getAdapter().getView(index, null, choices), index, index);
        runFrames(20);  // the dialog closes in a posted message, and then the choice is stored
    }

    @Test
    public void settingsScreenChangesSpriteKindAndCount() throws Exception {
        prefs.edit().putString("Heart_direction", "3").commit();
        showWallpaper();
        runFrames(50);
        Collage_Photo_Editor_Settings_Activity settings =
                Robolectric.buildActivity(Collage_Photo_Editor_Settings_Activity.class).setup().get();

        choose(settings, "Heart_direction", 2);  // Snowflakes
        choose(settings, "bubblenumber", 0);     // 5
        runFrames(150);
        savePicture("settings-snow-5");

        assertEquals("1", prefs.getString("Heart_direction", null));
        assertEquals(5, Collage_Photo_Editor_Settings_Activity.spriteCount);
        assertTrue(count(SNOW) > 0);
        assertEquals(0, count(BALLOON_RED));
    }
}

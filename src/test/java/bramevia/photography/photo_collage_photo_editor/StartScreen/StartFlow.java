package bramevia.photography.photo_collage_photo_editor.StartScreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Steps the start-area tests share: letting time pass, waiting for the next screen, menus, files, pictures. */
class StartFlow {

    /** Lets posted work, animations and background threads run until ACTIVITY has started another screen (10 s at most). */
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

    /** Lets posted work, animations and background threads run for about MILLIS. */
    static void runFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass until CONDITION holds (15 s at most); returns whether it does. */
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

    /** Taps the item ITEM_ID of the action mode (or toolbar) menu shown in ACTIVITY's window. */
    static void tapMenuItem(Activity activity, int itemId) {
        ActionMenuView menuView = findMenuView(activity.getWindow().getDecorView(), itemId);
        if (menuView == null) {
            throw new AssertionError("no menu on screen holds item " + itemId);
        }
        menuView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActionMenuView findMenuView(View view, int itemId) {
        if (view instanceof ActionMenuView && view.isShown() && ((ActionMenuView) view).getMenu().findItem(itemId) != null) {
            return (ActionMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuView found = findMenuView(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The folder the galleries list: <external storage>/CollagePhotoEditor/saved images. */
    static File savedImagesFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "CollagePhotoEditor/saved images");
        folder.mkdirs();
        return folder;
    }

    /** Saves a small image of COLOR as NAME in the saved images folder, last modified at MODIFIED (ms). */
    static File saveImage(String name, int color, long modified) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(savedImagesFolder(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        file.setLastModified(modified);
        return file;
    }

    /** Writes TEXT to the file at PATH (folders made as needed). */
    static void writeFile(String path, String text) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /** Draws ACTIVITY's window into target/start/NAME.png, to look at. */
    static void snapshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/start").mkdirs();
        FileOutputStream out = new FileOutputStream("target/start/" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

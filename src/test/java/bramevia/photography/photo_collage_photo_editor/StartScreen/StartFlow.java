package bramevia.photography.photo_collage_photo_editor.StartScreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Steps the start-area tests share: menus of the action bar, saved images and other files on storage. */
class StartFlow {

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
}

package bramevia.photography.photo_collage_photo_editor.photo_frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file as a small thumbnail, halving its size until the longest side is under
 * 2 * THUMB_SIZE px. A null or unreadable path gives null.
 */
public class FrameBitmapLoader {

    private static final int THUMB_SIZE = 150;

    public Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= THUMB_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}

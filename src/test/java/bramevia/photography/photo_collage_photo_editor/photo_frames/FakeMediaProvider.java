package bramevia.photography.photo_collage_photo_editor.photo_frames;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media provider as the tests supply it (Robolectric has none): authority "media", answering the
 * MediaStore image queries of the pickers (columns _data, _id, bucket_display_name, bucket_id; selection
 * "bucket_id=?"; newest first by datetaken) over photo files the test wrote to external storage.
 */
public class FakeMediaProvider extends ContentProvider {
    /** One row per photo: _data, _id, bucket_display_name, bucket_id, datetaken. */
    static final List<Object[]> rows = new ArrayList<Object[]>();
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA,
            0xFFFF8800, 0xFF8800FF, 0xFF888888};

    /** Forgets the photos of an earlier test (call first in each test). */
    static void reset() {
        rows.clear();
    }

    /** Writes COUNT photos (160x120, one solid colour each, the first one newest) into DCIM/ALBUM and lists them. */
    static List<File> addPhotos(String album, int count) throws IOException {
        if (rows.isEmpty()) {
            Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOURS[i % COLOURS.length]);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            rows.add(new Object[]{file.getAbsolutePath(), (long) rows.size() + 1, album, String.valueOf(album.hashCode()),
                    1000000L - i});
            files.add(file);
        }
        return files;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] all = {"_data", "_id", "bucket_display_name", "bucket_id", "datetaken"};
        MatrixCursor cursor = new MatrixCursor(projection);
        List<Object[]> sorted = new ArrayList<Object[]>(rows);
        java.util.Collections.sort(sorted, new java.util.Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[4], (Long) a[4]);
            }
        });
        for (Object[] row : sorted) {
            if (selection != null && selection.startsWith("bucket_id") && !row[3].equals(selectionArgs[0])) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row[java.util.Arrays.asList(all).indexOf(projection[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

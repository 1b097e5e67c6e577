/*
 * start spawns a thread that fetches the list through download, whose URL ServerSetting.url may
 * point at another host. It then compares the bytes with the current file using read, and rewrites
 * the file only when they differ. The result goes to onLoadSkipped, onLoadFailed or
 * onLoadCompleted on that worker thread, so a listener that updates views has to switch to the
 * main thread itself.
 */
package bramevia.photography.photo_collage_photo_editor.loader;

import android.content.Context;
import android.os.Environment;

import bramevia.photography.photo_collage_photo_editor.activity.FrontActivity;
import bramevia.photography.photo_collage_photo_editor.listener.MainAdsListener;
import bramevia.photography.photo_collage_photo_editor.network.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Downloads the main menu's app list (JSON {"main_ads":[...]}) on a background thread into
 * <external storage>/.ExampleApps/mainAds.txt, the file MainActivity reads, and tells the listener
 * how it went.
 */
public class MainAdsLoader {

    private final MainAdsListener listener;

    public MainAdsLoader(Context context, MainAdsListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File listFile = new File(Environment.getExternalStorageDirectory(), ".ExampleApps/mainAds.txt");
                byte[] downloaded;
                try {
                    downloaded = download(ServerSetting.url(FrontActivity.allAppsUrl));
                    // A byte-for-byte match reports skipped and leaves the file untouched; when
                    // the file does not exist yet, the comparison is skipped and the download is
                    // always written.
                    if (listFile.exists() && Arrays.equals(downloaded, read(listFile))) {
                        listener.onLoadSkipped();
                        return;
                    }
                    // Creates .ExampleApps on the first run; its result is not checked, so a
                    // missing directory shows up as the FileOutputStream exception and ends in
                    // onLoadFailed.
                    listFile.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(listFile);
                    try {
                        out.write(downloaded);
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onLoadFailed();
                    return;
                }
                listener.onLoadCompleted();
            }
        }).start();
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status but 200, even another 2xx, becomes an IOException, so the run reports
            // failure instead of saving that response body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(File file) throws Exception {
        return readAll(new FileInputStream(file));
    }

    /**
     * Copies the stream in chunks of at most 8192 bytes until read returns -1, e.g. a 20,000-byte
     * body as 8192 + 8192 + 3616, and closes the stream even when reading fails.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, bytesRead);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}

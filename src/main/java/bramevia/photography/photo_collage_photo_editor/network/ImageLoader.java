package bramevia.photography.photo_collage_photo_editor.network;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Loads a thumbnail from a URL (http/https) or a file path into an ImageView in the background,
 * through Universal Image Loader (initialised in PhotocollageApplication.onCreate).
 */
public class ImageLoader {

    private final DisplayImageOptions options;

    public ImageLoader(Context context) {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * A plain path (no scheme) is read as a file. With resetView the view is cleared while the
     * image loads; otherwise it keeps its current image until the new one arrives.
     */
    public void displayImage(String url, ImageView view, boolean resetView) {
        String uri = url != null && url.startsWith("/") ? "file://" + url : url;
        DisplayImageOptions opts = new DisplayImageOptions.Builder().cloneFrom(options)
                .resetViewBeforeLoading(resetView).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, view, opts);
    }
}

/*
 * onCreate records the instance for getInstance and initialises the shared image loader with its
 * default configuration. The Volley queue is built on the first addToRequestQueue call and reused
 * for every later request.
 */
package bramevia.photography.photo_collage_photo_editor.photo_frames;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up Universal Image Loader once and holds the one Volley request queue
 * the download screens share.
 */
public class PhotocollageApplication extends Application {

    /**
     * Null until onCreate has run, so getInstance returns null before the application is created.
     */
    private static PhotocollageApplication instance;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static PhotocollageApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}

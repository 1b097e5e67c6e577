package bramevia.photography.photo_collage_photo_editor.listener;

/**
 * How a MainAdsLoader run ended. Called on the loader's thread.
 */
public interface MainAdsListener {

    /** A new app list was downloaded and written to the list file. */
    void onLoadCompleted();

    /** The download failed; the list file is unchanged. */
    void onLoadFailed();

    /** The downloaded list is the one already in the list file. */
    void onLoadSkipped();
}

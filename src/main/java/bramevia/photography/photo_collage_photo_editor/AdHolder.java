/*
 * Holds one native ad slot, which may carry an app-install ad, a content ad or both. Each ad has
 * its own loaded flag, set by the caller apart from the ad itself, and the has methods report only
 * that flag, so storing an ad does not make it count as loaded.
 */
package bramevia.photography.photo_collage_photo_editor;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * One preloaded native ad slot: whichever kind of ad arrived, with its loaded flag.
 */
public class AdHolder {

    /**
     * Stays null until setAppInstallAd is called; the getter returns it whatever the flag says.
     */
    private NativeAppInstallAd appInstallAd;
    private boolean appInstallAdLoaded;
    private NativeContentAd contentAd;
    private boolean contentAdLoaded;

    public void setAppInstallAd(NativeAppInstallAd appInstallAd) {
        this.appInstallAd = appInstallAd;
    }

    public void setAppInstallAdLoaded(boolean loaded) {
        appInstallAdLoaded = loaded;
    }

    public boolean hasAppInstallAd() {
        return appInstallAdLoaded;
    }

    public NativeAppInstallAd getAppInstallAd() {
        return appInstallAd;
    }

    public void setContentAd(NativeContentAd contentAd) {
        this.contentAd = contentAd;
    }

    public void setContentAdLoaded(boolean loaded) {
        contentAdLoaded = loaded;
    }

    public boolean hasContentAd() {
        return contentAdLoaded;
    }

    public NativeContentAd getContentAd() {
        return contentAd;
    }
}

// Stand-in for the Google Mobile Ads SDK (old ads API): it never delivers an ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: every load ends in onAdFailedToLoad, isLoaded() stays false
 * and show() does nothing, so callers take their no-ad path.
 */
public class InterstitialAd {

    /** The error code of a load that found no ad. */
    static final int NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

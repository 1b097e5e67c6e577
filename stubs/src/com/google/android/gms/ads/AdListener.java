// Stand-in for the Google Mobile Ads SDK (old ads API): it never delivers an ad.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad load. With this stand-in only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}

// Stand-in for the Google Mobile Ads SDK (old ads API): it never delivers an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}

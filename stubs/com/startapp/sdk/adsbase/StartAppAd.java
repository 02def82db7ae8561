package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK, which is not rebuilt here: showAd shows no ad.
 */
public class StartAppAd {

    public static void showAd(Context context) {
    }
}

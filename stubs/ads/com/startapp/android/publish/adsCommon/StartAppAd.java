/* Stand-in for the StartApp SDK (not rebuilt): showing an interstitial shows nothing. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void disableAutoInterstitial() {}

    public static void showAd(Context context) {}
}

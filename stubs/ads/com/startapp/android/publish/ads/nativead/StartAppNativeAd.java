/*
 * Stand-in for the StartApp SDK (not rebuilt): a load receives, shortly after, as many plain ads
 * as the preferences ask for.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.google.android.gms.ads.Later;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> ads = new ArrayList<NativeAdDetails>();

    public StartAppNativeAd(Context context) {}

    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        // Always succeeds here; the SDK may report failure instead.
        Later.run(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < preferences.adsNumber; i++) {
                    ads.add(new NativeAdDetails());
                }
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return ads;
    }
}

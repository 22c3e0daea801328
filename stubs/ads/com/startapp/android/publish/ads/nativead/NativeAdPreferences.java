/* Stand-in for the StartApp SDK (not rebuilt): how many native ads a load asks for. */
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    int adsNumber = 1;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    /**
     * Size ignored here, unlike the SDK.
     */
    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }
}

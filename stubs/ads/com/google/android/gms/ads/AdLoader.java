/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt): a load hands the install-ad listener a
 * plain text ad shortly after, then tells the ad listener it loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Ignores the request and ad unit id and always delivers one fixed ad 500 ms later, where the
     * real loader fetches ads and may fail.
     */
    public void loadAd(AdRequest request) {
        Later.run(new Runnable() {
            @Override
            public void run() {
                if (builder.installListener != null) {
                    builder.installListener.onAppInstallAdLoaded(new NativeAppInstallAd("Sample App", "A plain stand-in ad.", "Install"));
                }
                if (builder.adListener != null) {
                    builder.adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {}

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

/*
 * Stand-in for the StartApp SDK (not rebuilt): one plain ad with no images; like the SDK, it
 * reports its absent description as the text "null".
 */
package com.startapp.android.publish.ads.nativead;

import android.view.View;

import java.util.List;

public class NativeAdDetails {
    public String getSecondaryImageUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    /**
     * Fixed here, unlike the SDK's per-ad values.
     */
    public String getTitle() {
        return "Sample Game";
    }

    public float getRating() {
        return 4.5f;
    }

    public String getDescription() {
        return "null";
    }

    public String getInstalls() {
        return "10,000+";
    }

    public void registerViewForInteraction(View view, List<View> views) {}
}

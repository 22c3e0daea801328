/*
 * An AdListener that only keeps the Context it is given and overrides none of the ad events.
 */
package com.solririo;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class FullScreenListener extends AdListener {

    private Context mContext;
    public FullScreenListener(Context mContext) {
        this.mContext=mContext;
    }
}

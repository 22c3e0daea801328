/*
 * Ad listener that ignores every event except a finished load, which it reports by sending a
 * message with what set to 123 to the given handler.
 */
package com.solririo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener {

    Handler handler;
    private Context mContext;
    public BannerAdListener(Context mContext,Handler mHandler) {
        this.mContext=mContext;
        handler=mHandler;
    }


    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoaded() {

        // A fresh Message per load; with a null handler the load goes unreported.
        Message msgObj = new Message();
        msgObj.what=123;

        if(handler!=null){
            handler.sendMessage(msgObj);
        }
    }
}

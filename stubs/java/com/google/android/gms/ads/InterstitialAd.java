// Stand-in for the AdMob InterstitialAd: loads answer "no fill" (code 3), so it never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    /**
     * Always false here, unlike AdMob, where it turns true after an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

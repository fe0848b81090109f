// Stand-in for the Facebook Audience Network InterstitialAd: loads never fill, so it never shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub only queues onError with NO_FILL on the main looper. The real InterstitialAd
     * requests an ad and may call onAdLoaded instead.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * The stub always returns false, whereas the real InterstitialAd returns true once a load
     * succeeds.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        destroyed = true;
    }
}

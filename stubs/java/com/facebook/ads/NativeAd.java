// Stand-in for the Facebook Audience Network NativeAd: loads never fill, so it has no content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase implements Ad {
    private NativeAdListener listener;
    private boolean destroyed;

    /**
     * The context and placement ID are ignored here, unlike in the real NativeAd, which uses them
     * to request an ad.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub only queues onError with NO_FILL, whereas the real loadAd fetches an ad and can
     * report onAdLoaded.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void unregisterView() {
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * The stub's text getters return null and hasCallToAction returns false, whereas in the real
     * NativeAd they return the loaded ad's content.
     */
    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * The stub does nothing here, whereas the real method attaches click and impression handling
     * to the given views.
     */
    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickable) {
    }
}

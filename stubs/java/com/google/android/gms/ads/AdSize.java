// Stand-in for the AdMob AdSize; a() stands for the adaptive-banner size factory.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize a(Context context, int widthDp) {
        return new AdSize();
    }
}

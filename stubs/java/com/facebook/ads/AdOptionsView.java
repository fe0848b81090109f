// Stand-in for the Facebook Audience Network AdOptionsView (an empty view).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }

    public void setIconColor(int color) {
    }
}

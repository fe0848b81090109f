// Stand-in for the AdMob AdRequest and its Builder (d() and build() both build).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest d() {
            return new AdRequest();
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the AdMob AdListener; f(), i(), j(), k() are the other ad events, all empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void f() {
    }

    public void i() {
    }

    public void j() {
    }

    public void k() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

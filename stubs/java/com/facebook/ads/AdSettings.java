// Stand-in for the Facebook Audience Network AdSettings (does nothing).
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}

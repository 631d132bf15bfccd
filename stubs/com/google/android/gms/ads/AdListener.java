/*
 * Stand-in for the ad service's listener; the ad service is not rebuilt here. Subclasses override
 * what they need.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

/*
 * Stand-in for the ad service's banner sizes; the ad service is not rebuilt here.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /** The size the app asks for. */
    public static final AdSize g = new AdSize();

    private AdSize() {
    }
}

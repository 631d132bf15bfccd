/*
 * Stand-in for the ad service's banner view; the ad service is not rebuilt here. It is an empty
 * view that takes its settings, a listener and a load request. No ad service can be reached, so
 * every load is answered later on the main thread as a failed load with a network-failure code;
 * it never reports a loaded ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    /** The code a load gets when the network can't be reached. */
    static final int ERROR_NETWORK = 2;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Asks for an ad; no ad service is reachable here, so the listener hears of a failed load. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(ERROR_NETWORK);
            }
        });
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}

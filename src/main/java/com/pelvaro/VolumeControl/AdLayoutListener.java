/*
 * Ad load callback that shows the given LinearLayout once an ad loads and hides it with GONE on
 * failure, so the ad container takes up no screen space unless an ad is actually present.
 */
package com.pelvaro.VolumeControl;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class AdLayoutListener extends AdListener {

    final MainActivity activity;
    final LinearLayout layout;

    AdLayoutListener(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded() {

        // Shows the ad container once an ad has loaded.
        layout.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int error) {

        // GONE rather than INVISIBLE, so the empty container also gives up its layout space.
        layout.setVisibility(View.GONE);
        super.onAdFailedToLoad(error);
    }
}

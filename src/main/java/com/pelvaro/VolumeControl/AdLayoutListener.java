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
    public void a() {

        // Shows the ad container when a() is called.
        layout.setVisibility(View.VISIBLE);
        super.a();
    }

    @Override
    public void onAdFailedToLoad(int error) {

        // GONE rather than INVISIBLE, so a failed ad takes no layout space.
        layout.setVisibility(View.GONE);
        super.onAdFailedToLoad(error);
    }
}

package com.belnebex.cricketlivelinee.utils;

import android.view.View;

import com.belnebex.cricketlivelinee.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner ad of a screen: the AdView R.id.ad found in the given view.
 */
public class BannerLoader {
    public void load(View view) {
        AdView adView = view.findViewById(R.id.ad);
        adView.loadAd(new AdRequest.Builder().build());
    }
}

// Stand-in for the Google Mobile Ads SDK (not served by any registry): it never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}

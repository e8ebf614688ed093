// Stand-in for the Google Mobile Ads SDK (not served by any registry): it never has an ad to show.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The SDK's error log. */
public class zzayu {
    public static void zzc(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package com.google.android.gms.internal.ads;

import android.app.Activity;

import o2.AdCallbackWrapper;
import o2.IAdCallback;

import t2.InterstitialAd;

/** A loaded interstitial: c takes its listener, and show() tells it shown, then dismissed. */
public final class za extends InterstitialAd {
    private AdCallbackWrapper listener;
    public final IAdCallback c = wrapper -> listener = wrapper;

    @Override
    public void show(Activity activity) {
        AdCallbackWrapper shown = listener;
        if (shown != null) {
            // Displays nothing: shown and dismissed fire at once, not when a user closes the ad.
            shown.onAdShowed();
            shown.onAdDismissed();
        }
    }
}

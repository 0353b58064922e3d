/*
 * Main's ad state, handed to the ad load callback and the banner layout listener. Both fields are
 * the same Activity. Main shows the ad only when it is non-null.
 */
package D4;

import android.app.Activity;

import t2.InterstitialAd;

/**
 * Main's ad state: the loaded interstitial, if any, and whether the banner was laid out.
 */
public final class AdController {
    public final Activity context;
    public final Activity activity;
    public InterstitialAd ad;
    public boolean laidOut;

    public AdController(Activity activity) {
        this.context = activity;
        this.activity = activity;
    }
}

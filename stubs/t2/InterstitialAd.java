/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package t2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.za;

import h2.AdError;
import h2.AdRequestSpec;

/** A full-screen ad; load answers on the main thread: loaded, or failed for an empty unit id. */
public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequestSpec request, AdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Any non-empty id loads, and nothing is fetched; real loads can fail for many
            // reasons.
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new AdError(1, "Invalid ad unit id"));
            } else {
                callback.onAdLoaded(new za());
            }
        });
    }

    public abstract void show(Activity activity);
}

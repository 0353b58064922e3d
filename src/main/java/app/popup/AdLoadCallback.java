/*
 * Receives the result of an interstitial load for an AdController. On failure the controller's ad
 * is cleared; on success the ad is stored and an AdLoader-backed listener is attached to it.
 */
package app.popup;

import D4.AdController;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.za;

import h2.AdError;

import o2.AdCallbackWrapper;
import o2.IAdCallback;

import s2.AdLogger;

import t2.AdCallback;
import t2.InterstitialAd;

public final class AdLoadCallback extends AdCallback {
    public final AdController owner;

    public AdLoadCallback(AdController adController) {
        this.owner = adController;
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        this.owner.ad = null;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        InterstitialAd interstitialAd = (InterstitialAd) adObject;
        this.owner.ad = interstitialAd;
        AdLoader adLoader = new AdLoader(this);
        // The loaded ad is cast to the concrete za type to reach its IAdCallback. The listener is
        // set only when that callback is non-null, and a RemoteException is logged instead of
        // thrown.
        za loadedAd = (za) interstitialAd;
        try {
            IAdCallback iAdCallback = loadedAd.c;
            if(iAdCallback != null)
                iAdCallback.setAdListener(new AdCallbackWrapper(adLoader));
        } catch (RemoteException exception) {
            AdLogger.error("#007 Could not call remote method.", exception);
        }
    }
}

/*
 * Ad task whose two hooks act on one of two owners, chosen by the constructor. Kind 0 holds an
 * AdLoadCallback and either reloads or clears its controller's interstitial. Kind 1 holds a
 * mediation ad and, after a main-thread check, forwards the hook to it as a remote call.
 */
package app.popup;

import L2.Preconditions;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.tr;

import D4.AdController;

import C1.AdRequestBuilder;

import h2.AdRequestSpec;
import h2.AdTask;

import s2.AdLogger;

import t2.InterstitialAd;

import u2.MediationAd;

public final class AdLoader extends AdTask {
    /**
     * 0 when built from an AdLoadCallback, 1 when built from an adapter and mediation ad; it
     * decides how owner is cast in both hooks.
     */
    public final int kind;
    public final Object owner;

    @Override
    public void loadAd() {
        switch(this.kind) {
            case 0:
                AdController adController = ((AdLoadCallback) this.owner).owner;
                AdRequestSpec adRequest = new AdRequestSpec(new AdRequestBuilder(29));
                // A fresh AdLoadCallback goes with each request, so the next loaded ad lands in
                // the same controller's ad field.
                InterstitialAd.load(adController.context, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new AdLoadCallback(adController));
                break;
            default:
                tr mediationAd = (tr) this.owner;
                Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
                AdLogger.info("Adapter called onAdClosed.");
                try {
                    // Remote failures are logged and swallowed, so the hook returns normally
                    // either way.
                    mediationAd.y.b();
                } catch (RemoteException exception) {
                    AdLogger.error("#007 Could not call remote method.", exception);
                }
        }
    }

    public AdLoader(AdLoadCallback adLoadCallback) {
    	this.kind = 0;
    	this.owner = adLoadCallback;
    }

    public AdLoader(AbstractAdViewAdapter adAdapter, MediationAd mediationAd) {
    	this.kind = 1;
    	this.owner = mediationAd;
    }

    @Override
    public void unloadAd() {
        switch(this.kind) {
            case 0:
                ((AdLoadCallback) this.owner).owner.ad = null;
                break;
            default:
                tr mediationAd = (tr) this.owner;
                Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
                AdLogger.info("Adapter called onAdOpened.");
                try {
                    mediationAd.y.o();
                } catch (RemoteException exception) {
                    AdLogger.error("#007 Could not call remote method.", exception);
                }
        }
    }
}

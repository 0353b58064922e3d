/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package o2;

import h2.AdTask;

/** Passes a full-screen ad's events on to an AdTask. */
public final class AdCallbackWrapper {
    public final AdTask task;

    public AdCallbackWrapper(AdTask task) {
        this.task = task;
    }

    public void onAdShowed() {
        task.unloadAd();
    }

    public void onAdDismissed() {
        task.loadAd();
    }
}

/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package h2;

/** Full-screen ad events: loadAd when the ad is dismissed, unloadAd when it is shown. */
public abstract class AdTask {
    public abstract void loadAd();

    public abstract void unloadAd();
}

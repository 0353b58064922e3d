/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package h2;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner's view; loading keeps the request it was given (no ad is fetched). */
public class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;
    public AdRequestSpec request;
    public int loadCount;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequestSpec request) {
        // Only records the request; the real AdView fetches and displays an ad.
        this.request = request;
        loadCount++;
    }
}

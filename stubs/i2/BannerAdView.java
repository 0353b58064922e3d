/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package i2;

import android.content.Context;

import h2.AdView;

/** The banner view that Main puts in its ad container. */
public final class BannerAdView extends AdView {
    public BannerAdView(Context context) {
        super(context);
    }
}

/*
 * Audience Network initialization listener that receives the result and does nothing with it.
 */
package app.popup;

import com.facebook.ads.AudienceNetworkAds;

public final class AudienceInitListener implements AudienceNetworkAds.InitListener {
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
    }
}

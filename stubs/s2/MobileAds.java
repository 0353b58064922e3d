/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package s2;

import W2.AdConfig;

/** The SDK's entry point. */
public final class MobileAds {
    public static final AdConfig INSTANCE = new AdConfig();
}

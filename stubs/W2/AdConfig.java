/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package W2;

/** The SDK's global settings. */
public final class AdConfig {
}

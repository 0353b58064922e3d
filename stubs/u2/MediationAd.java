/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package u2;

/** An ad served through a mediation adapter. */
public interface MediationAd {
}

/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package com.google.ads.mediation;

/** A mediation adapter. */
public abstract class AbstractAdViewAdapter {
}

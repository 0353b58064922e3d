/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package com.google.android.gms.internal.ads;

/** A type that Ac takes. */
public final class qf {
}

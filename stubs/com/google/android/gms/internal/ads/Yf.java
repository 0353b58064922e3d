/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package com.google.android.gms.internal.ads;

/** l() is called before a notification channel is made; the stand-in has nothing to prepare. */
public final class Yf {
    public static void l() {
    }
}

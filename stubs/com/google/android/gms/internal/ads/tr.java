/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package com.google.android.gms.internal.ads;

import u2.MediationAd;

/** A mediation ad and its remote listener y. */
public final class tr implements MediationAd {
    public final mb y;

    public tr(mb y) {
        this.y = y;
    }
}

/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package h2;

import C1.AdRequestBuilder;

import android.os.Bundle;

/** A built ad request: the extras it was given. */
public final class AdRequestSpec {
    public final Bundle extras;

    public AdRequestSpec(AdRequestBuilder builder) {
        this.extras = new Bundle(builder.extras);
    }
}

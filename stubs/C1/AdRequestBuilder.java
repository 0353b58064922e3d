/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package C1;

import android.os.Bundle;

/** Collects the extras of an ad request. */
public final class AdRequestBuilder {
    public final int version;
    public final Bundle extras = new Bundle();

    public AdRequestBuilder(int version) {
        this.version = version;
    }

    public AdRequestBuilder addExtras(Bundle bundle) {
        extras.putAll(bundle);
        return this;
    }
}

/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.Set;

/** y and z answer the set that holds the given Nh. */
public class Ac {
    public Ac(Dj dj, int k, qf qf) {
    }

    public Set y(Nh nh) {
        return Collections.singleton(nh);
    }

    public Set z(Nh nh) {
        return Collections.singleton(nh);
    }
}

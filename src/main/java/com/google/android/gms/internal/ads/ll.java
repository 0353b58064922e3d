/*
 * Extends Ac and passes 17 to its constructor. When B is 1, both y and z return the immutable
 * empty set; for any other B they defer to the Ac versions.
 */
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.Set;

public final class ll extends Ac {
    public final int B;

    public ll(Dj dj, qf qf, int i) {
        super(dj, 17, qf);
        this.B = i;
    }

    @Override
    public final Set y(Nh nh) {
        switch (this.B) {
            case 1:
                return Collections.EMPTY_SET;
            default:
                return super.y(nh);
        }
    }

    @Override
    public final Set z(Nh nh) {
        switch (this.B) {
            case 1:
                return Collections.EMPTY_SET;
            default:
                return super.z(nh);
        }
    }
}

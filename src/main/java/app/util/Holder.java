/*
 * Serializable box for one value, which may be null; Lazy.writeReplace writes it in place of a
 * Lazy, and toString shows the value.
 */
package app.util;

import java.io.Serializable;

public final class Holder implements Serializable {
    public final Object value;

    public Holder(Object value) {
        this.value = value;
    }

    public final String toString() {
        return String.valueOf(this.value);
    }
}

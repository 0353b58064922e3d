/*
 * Computes a value once, on first demand, from an Initializer, then caches it. getValue reads the
 * volatile field without locking and enters the lock only while the field still holds the
 * UNINITIALIZED marker. Inside the lock it checks again, runs the initializer, stores the result
 * and drops the initializer reference. Serializing a Lazy writes a Holder with the computed value
 * instead, so serialization forces initialization.
 */
package app.util;

import java.io.Serializable;

import app.check.Checks;
import app.function.Initializer;

public final class Lazy implements Serializable {
    public volatile Object value;
    public Initializer initializer;
    public final Object lock;

    public Lazy(Initializer initializer) {
        this.initializer = initializer;
        this.value = Uninitialized.UNINITIALIZED;
        this.lock = this;
    }

    private final Object writeReplace() {
        return new Holder(getValue());
    }

    public final Object getValue() {
        Object obj = this.value;
        if (obj != Uninitialized.UNINITIALIZED) {
            return obj;
        }
        synchronized (lock) {
            // Second check, because another thread may have stored the value while this one waited
            // for the lock.
            obj = this.value;
            if (obj == Uninitialized.UNINITIALIZED) {
                Initializer initializer = this.initializer;
                Checks.checkNotNull(initializer);
                obj = initializer.invoke();
                this.value = obj;
                this.initializer = null;
            }
        }
        return obj;
    }

    public final boolean isInitialized() {
        return this.value != Uninitialized.UNINITIALIZED;
    }

    public final String toString() {
        if (isInitialized()) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}

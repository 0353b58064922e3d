/*
 * Wraps a Throwable as a failure value that Result.exceptionOrNull recognises. Equality compares
 * the wrapped exceptions through Checks.areEqual, and the hash code is the exception's own.
 */
package app.util;

import app.check.Checks;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        Checks.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    public final boolean equals(Object other) {
        return (other instanceof Failure) && Checks.areEqual(this.exception, ((Failure) other).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}

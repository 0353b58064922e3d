/*
 * Returns the wrapped exception when the value is a Failure, and null for any other value,
 * including null.
 */
package app.util;

import java.io.Serializable;

public abstract class Result implements Serializable {
    public static final Throwable exceptionOrNull(Object value) {
        if (value instanceof Failure) {
            return ((Failure) value).exception;
        }
        return null;
    }
}

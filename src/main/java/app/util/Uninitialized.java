/*
 * Only one instance exists, so comparing a stored value by identity against UNINITIALIZED tells a
 * pending value from a computed one.
 */
package app.util;

/**
 * The sentinel that marks a Lazy whose value is not computed yet.
 */
public final class Uninitialized {
    public static final Uninitialized UNINITIALIZED = new Uninitialized();

    private Uninitialized() {
    }
}

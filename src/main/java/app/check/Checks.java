/*
 * Static guards that throw NullPointerException on a null value, plus an equality test that
 * accepts nulls on either side.
 */
package app.check;

/**
 * Null and equality checks shared by the value classes.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal and a null paired with a non-null is not; equals is only called on a
        // non-null first value.
        return first == null ? second == null : first.equals(second);
    }
}

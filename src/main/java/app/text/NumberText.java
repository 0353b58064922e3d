/*
 * Joins a prefix and a number into text.
 */
package app.text;

public final class NumberText {
    private NumberText() {
    }

    /**
     * The prefix followed by the number: prefixed(5, "0") is "05".
     */
    public static String prefixed(int number, String prefix) {
        // A null prefix gives "null5", because string concatenation prints null as text.
        return prefix + number;
    }
}

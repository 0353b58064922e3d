/*
 * Mutable float width and height, both zero until assigned.
 */
package app.popup;

public final class Dimensions {
    public float width;
    public float height;

    public Dimensions() {
    }

    public Dimensions(int dummy) {
    }
}

/* Stand-in for androidx.core's IconCompat (no androidx is served here): only what the app calls. */
package androidx.core.graphics.drawable;

/** An icon of a type; b holds its object, a Bitmap for type 1. */
public class IconCompat {
    public final int type;
    public Object b;

    public IconCompat(int type) {
        this.type = type;
    }
}

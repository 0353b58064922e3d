/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package h2;

/** A banner size in density-independent pixels. */
public final class AdSize {
    /** The size used when the screen cannot be measured. */
    public static final AdSize FALLBACK = new AdSize(0, 0);

    public final int width;
    public final int height;
    public boolean collapsible;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

package D4;

/**
 * An ad request as AdRequestHolder keeps it.
 */
public final class AdRequest {
}

/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package L2;

import android.os.Looper;

public final class Preconditions {
    /** Throws IllegalStateException with the message unless called on the main thread. */
    public static void checkMainThread(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}

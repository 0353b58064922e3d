/* Stand-in for WorkManager's internals, which no registry here serves: only what the app calls. */
package U0;

import android.util.Log;

/** WorkManager's log, on android.util.Log. */
public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    /** "WM-" and the tag, cut to the 23 characters a log tag may have. */
    public static String tagWithPrefix(String tag) {
        String prefixed = "WM-" + tag;
        return prefixed.length() > 23 ? prefixed.substring(0, 23) : prefixed;
    }

    public void debug(String tag, String message) {
        // Logs every debug line, unlike WorkManager's logger, which drops debug output below its
        // set level, info by default.
        Log.d(tag, message);
    }

    public void warning(String tag, String message, Throwable[] throwables) {
        Log.w(tag, message, throwables.length > 0 ? throwables[0] : null);
    }
}

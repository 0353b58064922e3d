/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: a plain replacement that lets the app run. */
package com.facebook.ads;

import android.content.Context;

/** Initialising succeeds at once and tells the listener. */
public final class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static final class InitResult {
        public final boolean success;

        public InitResult(boolean success) {
            this.success = success;
        }
    }

    public static void initialize(Context context, InitListener listener) {
        // Always succeeds and answers at once; the real SDK initialises in the background and can
        // fail.
        initialized = true;
        listener.onInitialized(new InitResult(true));
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}

/*
 * Creates the channel with id "NM" at default importance and enables lights on it.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The "NM" channel that push notifications are posted on (API 26 and later).
 */
public final class PushChannels {
    private PushChannels() {
    }

    /**
     * Each call makes a new channel object, which has no effect until it is registered with the
     * NotificationManager.
     */
    public static NotificationChannel createChannel() {
        return new NotificationChannel("NM", "Net Meter", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Turns the lights on, so that the light colour set afterwards shows.
     */
    public static void configureChannel(NotificationChannel channel) {
        channel.enableLights(true);
    }
}

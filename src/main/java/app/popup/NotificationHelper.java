/*
 * Static one-line wrappers around platform calls for notification channels, foreground services,
 * audio focus, receiver registration and in-memory dex loading. Each wrapper passes its arguments
 * straight through and adds no checks, so callers must themselves stay on API levels where the
 * wrapped call exists.
 */
package app.popup;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.lorvenex.netmeter.Main;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public abstract class NotificationHelper {
    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    /**
     * The builder and the channel share the id "net_meter_id", and changing one without the other
     * would post notifications to a channel that was never created.
     */
    public static Notification.Builder createNotificationBuilder(Context context) {
        return new Notification.Builder(context, "net_meter_id");
    }

    /**
     * Low importance, so notifications on this channel make no sound.
     */
    public static NotificationChannel createNotificationChannel() {
        return new NotificationChannel("net_meter_id", "Net Meter", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * With a null receiver nothing is registered; the call returns the current sticky intent
     * matching the filter, or null.
     */
    public static Intent registerReceiver(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static AudioFocusRequest.Builder setWillPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    /**
     * Loads classes from the dex bytes in the buffer, with parent as the delegating parent loader.
     */
    public static InMemoryDexClassLoader createInMemoryDexLoader(ByteBuffer dexBuffer, ClassLoader parent) {
        return new InMemoryDexClassLoader(dexBuffer, parent);
    }

    public static void doNothing() {
    }

    public static void setLightColorRed(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }

    public static void startForegroundServiceFromContext(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void startForegroundServiceFromMain(Main main, Intent intent) {
        main.startForegroundService(intent);
    }
}

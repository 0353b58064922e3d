/*
 * Gathers a notification's title, text, intent, priority, auto-cancel flag, big-picture style and
 * large icon, and build() turns them into a platform Notification on the given channel. The public
 * notification field serves as a template: build() reads its timestamp and icon into the builder.
 * It then copies the template's sound, stream type and audio attributes onto the built result.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Collects a notification's parts and builds the platform Notification on its channel. The icon,
 * sound and audio attributes are set on {@link #notification} and carried into the result.
 */
public final class NotificationBuilder {
    /** Longer texts are cut to this many characters. */
    private static final int MAX_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    private boolean autoCancel;
    private PictureStyle style;
    private Bitmap largeIcon;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The timestamp is fixed when the builder is made, not when build() runs.
        notification.when = System.currentTimeMillis();
    }

    /**
     * Null and texts of up to 5120 characters come back unchanged; a 6000-character text is cut to
     * its first 5120.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text == null || text.length() <= MAX_LENGTH) {
            return text;
        }
        return text.subSequence(0, MAX_LENGTH);
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public NotificationBuilder setStyle(PictureStyle style) {
        this.style = style;
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        // The small icon comes from notification.icon, so it must be set on the template before
        // build() is called.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setAutoCancel(autoCancel)
                .setLargeIcon(largeIcon);
        if (style != null) {
            // Any non-null style adds a BigPictureStyle; with a null picture that style has no
            // bitmap, otherwise the icon's b field is cast to Bitmap.
            builder.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(style.picture == null ? null : (Bitmap) style.picture.b));
        }
        Notification result = builder.build();
        // These three are written after building, so the template's values replace whatever the
        // built Notification already had.
        result.sound = notification.sound;
        result.audioStreamType = notification.audioStreamType;
        result.audioAttributes = notification.audioAttributes;
        return result;
    }
}

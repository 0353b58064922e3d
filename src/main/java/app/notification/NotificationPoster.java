/*
 * Wraps the system NotificationManager for one context. A static lock and a static
 * SideChannelManager sit beside it and are shared by every poster in the process.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts notifications through the platform manager; the side channel is shared by all posters.
 */
public final class NotificationPoster {
    public static final Object sideChannelLock = new Object();
    public static SideChannelManager sideChannelManager;

    public final NotificationManager manager;

    public NotificationPoster(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

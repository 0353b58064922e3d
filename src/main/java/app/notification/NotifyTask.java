/*
 * An immutable pair of a package name and a notification; SideChannelManager posts it with the
 * package name as its tag and id 0.
 */
package app.notification;

import android.app.Notification;

/**
 * A notification queued to the side channel for one package.
 */
public final class NotifyTask {
    public final String packageName;
    public final Notification notification;

    public NotifyTask(String packageName, Notification notification) {
        this.packageName = packageName;
        this.notification = notification;
    }
}

/*
 * Builds a Handler on the main looper that takes NotifyTask messages and posts them through the
 * system NotificationManager.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Delivers queued notifications on the main thread: message 0 carries a NotifyTask, which is
 * posted under its package name as tag.
 */
public final class SideChannelManager {
    public final Handler handler;

    public SideChannelManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.handler = new Handler(Looper.getMainLooper(), message -> {
            // Returning false for any other code lets the Handler pass that message on to its own
            // handleMessage.
            if (message.what != 0) {
                return false;
            }
            NotifyTask task = (NotifyTask) message.obj;
            // The id is always 0 and the tag is the package, so a later task for the same package
            // replaces the earlier notification.
            manager.notify(task.packageName, 0, task.notification);
            return true;
        });
    }
}

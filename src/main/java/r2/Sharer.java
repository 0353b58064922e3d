/*
 * Starts the intent, adding FLAG_ACTIVITY_NEW_TASK first when the context is not an Activity,
 * because the platform requires a new task there.
 */
package r2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a share intent, from outside an activity as a new task.
 */
public final class Sharer {
    public static void share(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

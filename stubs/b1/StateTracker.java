/* Stand-in for WorkManager's internals, which no registry here serves: only what the app calls. */
package b1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.constraints.ConstraintController;

import java.util.LinkedHashSet;
import java.util.Set;

import U0.Logger;
import Z0.NetworkState;

/**
 * Tracks the network state from ConnectivityManager for its controllers: the first controller's
 * registration starts the tracking, and each connectivity change reaches every controller.
 */
public class StateTracker {
    public static final String TAG = Logger.tagWithPrefix("NetworkStateTracker");

    public final Object lock = new Object();
    public final Set<ConstraintController> controllers = new LinkedHashSet<>();
    public Object state;
    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (lock) {
                // Notifies every controller on each broadcast, even when nothing changed;
                // WorkManager's tracker skips a state equal to the current one.
                state = getInitialState();
                for (ConstraintController controller : controllers) {
                    controller.currentState = state;
                    controller.notifyConstraintsChanged(controller.listener, state);
                }
            }
        }
    };

    public StateTracker(Context context) {
        this.context = context.getApplicationContext();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public NetworkState getInitialState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Metered is false whenever disconnected here, while WorkManager reads it from the active
        // network either way.
        return new NetworkState(connected, connected && connectivityManager.isActiveNetworkMetered(), connected && info.isRoaming());
    }

    @SuppressWarnings("deprecation")
    public void startTracking() {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void removeController(ConstraintController controller) {
        synchronized (lock) {
            if (controllers.remove(controller) && controllers.isEmpty()) {
                context.unregisterReceiver(receiver);
            }
        }
    }
}

/*
 * Robolectric tests for the network constraint controllers. Each test sets a fake active network,
 * attaches a controller to work specs through a ConstraintListener, and reads the met and unmet
 * reports the callback writes to a shared log. Later reports are driven by a connectivity
 * broadcast followed by idling the main looper. The log is cleared before each measured change.
 */
package app.constraints;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.*;
import android.os.Looper;

import b1.StateTracker;
import d1.WorkSpec;
import Z0.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class NetworkConstraintsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> log = new ArrayList<>();
    private final ConstraintCallback callback = new ConstraintCallback() {
        public void onConstraintsMet(List ids) { log.add("met" + ids); }
        public void onConstraintsNotMet(List ids) { log.add("unmet" + ids); }
    };
    /**
     * The second argument decides which controller watches a spec: the metered controller reports
     * only a (5) and the not-roaming one only r (4).
     */
    private final List<WorkSpec> specs = List.of(new WorkSpec("a", 5), new WorkSpec("b", 1), new WorkSpec("r", 4));

    private void network(Integer type, boolean roaming) {
        // A null type leaves no active network at all, which the not-roaming test treats as
        // disconnected.
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        // Roaming is set by reflection because the test builds the NetworkInfo itself.
        if (info != null) ReflectionHelpers.callInstanceMethod(info, "setRoaming", ClassParameter.from(boolean.class, roaming));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private <C extends ConstraintController> C track(C c) {
        // The listener must be set before replaceTasks, because that call reports at once through
        // it.
        c.listener = new ConstraintListener(callback, c);
        c.replaceTasks(specs);
        return c;
    }

    private String changeAndReport() {
        log.clear();
        // The broadcast is only queued; idling the main looper delivers it, so the reports reach
        // the log before it is joined.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return String.join(",", log);
    }

    /**
     * Fails with IndexOutOfBoundsException if nothing has been reported yet.
     */
    private String last() { return log.get(log.size() - 1); }

    @Test
    public void meteredRunsOnlyType5OnMeteredNetworkAndIsUnmetOnWifi() {
        network(ConnectivityManager.TYPE_MOBILE, false);
        track(new NetworkMeteredController(new StateTracker(app)));
        // Mobile counts as metered, so spec a is reported met as soon as it is tracked.
        assertEquals("met[a]", last());
        network(ConnectivityManager.TYPE_WIFI, false);
        track(new NetworkMeteredController(new StateTracker(app)));
        // Wi-Fi counts as unmetered, so a fresh controller reports a as unmet.
        assertEquals("unmet[a]", last());
    }

    @Test
    public void connectivityBroadcastReReportsToEveryController() {
        network(ConnectivityManager.TYPE_WIFI, false);
        StateTracker tracker = new StateTracker(app);
        track(new NetworkMeteredController(tracker));
        // Two controllers share one tracker; a single broadcast must re-report both, in the order
        // they registered.
        NetworkMeteredController other = new NetworkMeteredController(tracker);
        other.listener = new ConstraintListener(callback, other);
        other.replaceTasks(List.of(new WorkSpec("c", 5)));
        assertEquals("unmet[c]", last());
        network(ConnectivityManager.TYPE_MOBILE, false);
        assertEquals("met[a],met[c]", changeAndReport());
    }

    @Test
    public void notRoamingIsMetOnlyWhenConnectedAndNotRoaming() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        track(new NetworkNotRoamingController(new StateTracker(app)));
        // Roaming on mobile is unmet; ending roaming and broadcasting turns it met, and losing the
        // network turns it unmet again.
        assertEquals("roaming", "unmet[r]", last());
        network(ConnectivityManager.TYPE_MOBILE, false);
        assertEquals("not roaming", "met[r]", changeAndReport());
        network(null, false);
        assertEquals("disconnected", "unmet[r]", changeAndReport());
    }

    @Test
    public void nullStateIsUnmetAndRefusedIdsLeaveAnEmptyList() {
        network(ConnectivityManager.TYPE_MOBILE, false);
        NetworkMeteredController c = track(new NetworkMeteredController(new StateTracker(app)));
        // A null state is reported as unmet rather than throwing.
        c.notifyConstraintsChanged(c.listener, null);
        assertEquals("unmet[a]", last());
        // A listener that refuses every id still gives a met report, with an empty list.
        c.notifyConstraintsChanged(new ConstraintListener(callback, c) {
            @Override public boolean isConstrained(String id) { return false; }
        }, c.currentState);
        assertEquals("met[]", last());
    }

    @Test
    public void noMatchUnregistersTheController() {
        network(ConnectivityManager.TYPE_MOBILE, false);
        StateTracker tracker = new StateTracker(app);
        NetworkMeteredController c = track(new NetworkMeteredController(tracker));
        assertTrue(tracker.controllers.contains(c));
        log.clear();
        // Keeping only a kind-1 spec leaves nothing to watch: the controller leaves the tracker,
        // reports nothing, and no connectivity receiver remains.
        c.replaceTasks(List.of(new WorkSpec("b", 1)));
        assertFalse(tracker.controllers.contains(c));
        assertTrue(log.isEmpty());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }
}

/*
 * Constraint controller for specs whose network type is 5, judging each NetworkState through the
 * shared ConstraintController flow.
 */
package app.constraints;

import U0.Logger;

import android.os.Build;

import b1.StateTracker;

import d1.WorkSpec;

import Z0.NetworkState;

public final class NetworkMeteredController extends ConstraintController {
    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    @Override
    public final boolean isStateConstrained(Object state) {
        NetworkState networkState = (NetworkState) state;
        boolean constrained;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().warning(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.", new Throwable[0]);
            constrained = !networkState.connected;
        } else {
            if (networkState.connected && networkState.metered) {
                return false;
            }
            return true;
        }
        return constrained;
    }

    @Override
    public final boolean matchesWorkSpec(WorkSpec spec) {
        return spec.constraints.networkType == 5;
    }

    public NetworkMeteredController(StateTracker tracker) {
        super(tracker);
    }
}

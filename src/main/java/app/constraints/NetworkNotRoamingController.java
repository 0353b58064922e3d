package app.constraints;

import U0.Logger;

import android.os.Build;

import b1.StateTracker;

import d1.WorkSpec;

import Z0.NetworkState;

public final class NetworkNotRoamingController extends ConstraintController {
    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    /**
     * Before API 24 roaming is not checked, so only a disconnected network is constrained; from 24
     * on, anything except a connected network that is not roaming is constrained.
     */
    @Override
    public final boolean isStateConstrained(Object state) {
        NetworkState networkState = (NetworkState) state;
        boolean constrained;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get().warning(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.", new Throwable[0]);
            constrained = !networkState.connected;
        } else {
            if (networkState.connected && !networkState.roaming) {
                return false;
            }
            return true;
        }
        return constrained;
    }

    @Override
    public final boolean matchesWorkSpec(WorkSpec spec) {
        // Only specs with network type 4 are tracked here.
        return spec.constraints.networkType == 4;
    }

    public NetworkNotRoamingController(StateTracker tracker) {
        super(tracker);
    }
}

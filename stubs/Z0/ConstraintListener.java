/* Stand-in for WorkManager's internals, which no registry here serves: only what the app calls. */
package Z0;

import app.constraints.ConstraintController;

import java.util.List;

/** Joins the controllers of a set of work: an id may run when none of them holds it back. */
public class ConstraintListener {
    public static final String TAG = U0.Logger.tagWithPrefix("WorkConstraintsTracker");

    public final Object lock = new Object();
    public final ConstraintCallback callback;
    public final ConstraintController[] controllers;

    public ConstraintListener(ConstraintCallback callback, ConstraintController... controllers) {
        this.callback = callback;
        this.controllers = controllers;
    }

    /** True when every controller that tracks the id has a known, unconstrained state. */
    public boolean isConstrained(String id) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                Object state = controller.currentState;
                // A null (unknown) state holds the id back here, while WorkManager lets an id run
                // until a known state constrains it.
                if (controller.matchingIds.contains(id) && (state == null || controller.isStateConstrained(state))) {
                    return false;
                }
            }
            return true;
        }
    }

    public void notifyUnconstrained(List ids) {
        synchronized (lock) {
            if (callback != null) {
                callback.onConstraintsNotMet(ids);
            }
        }
    }
}

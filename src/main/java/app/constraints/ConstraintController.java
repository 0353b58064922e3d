/*
 * Tracks which work specs depend on one constraint and tells a listener whether that constraint
 * currently holds for them. replaceTasks filters the given specs through the subclass's
 * matchesWorkSpec. It then registers or unregisters this controller with the shared StateTracker
 * and reports through notifyConstraintsChanged, which asks the subclass's isStateConstrained about
 * the latest state. The tracker's controllers set and state are touched here under tracker.lock,
 * and the listener's callback runs under listener.lock.
 */
package app.constraints;

import U0.Logger;

import b1.StateTracker;

import d1.WorkSpec;

import Z0.ConstraintCallback;
import Z0.ConstraintListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class ConstraintController {
    /**
     * Ids of the specs from the last replaceTasks call that matchesWorkSpec accepted; rebuilt from
     * scratch on each call.
     */
    public final ArrayList<String> matchingIds = new ArrayList<>();
    /**
     * Tracker state copied in when this controller joins the tracker; it stays null until then,
     * and notifyConstraintsChanged treats null like a constrained state.
     */
    public Object currentState;
    public ConstraintListener listener;
    public final StateTracker tracker;

    public abstract boolean isStateConstrained(Object state);

    public abstract boolean matchesWorkSpec(WorkSpec spec);

    public ConstraintController(StateTracker tracker) {
        this.tracker = tracker;
    }

    public final void replaceTasks(Collection tasks) {
        this.matchingIds.clear();
        Iterator<WorkSpec> it = tasks.iterator();
        while (it.hasNext()) {
            WorkSpec spec = it.next();
            if (matchesWorkSpec(spec)) {
                this.matchingIds.add(spec.id);
            }
        }
        if (this.matchingIds.isEmpty()) {
            this.tracker.removeController(this);
        } else {
            StateTracker stateTracker = this.tracker;
            synchronized (stateTracker.lock) {
                // add returns false when this controller is already registered, and then
                // currentState is left as it was. The first controller to join computes the
                // tracker's initial state and starts tracking.
                if (stateTracker.controllers.add(this)) {
                    if (stateTracker.controllers.size() == 1) {
                        stateTracker.state = stateTracker.getInitialState();
                        Logger.get().debug(StateTracker.TAG, String.format("%s: initial state = %s", stateTracker.getClass().getSimpleName(), stateTracker.state));
                        stateTracker.startTracking();
                    }
                    this.currentState = stateTracker.state;
                    notifyConstraintsChanged(this.listener, this.currentState);
                }
            }
        }
        // Runs on every path, so a newly registered controller notifies the listener twice, and an
        // empty id list makes this a no-op.
        notifyConstraintsChanged(this.listener, this.currentState);
    }

    public final void notifyConstraintsChanged(ConstraintListener constraintListener, Object t) {
        if (!this.matchingIds.isEmpty() && constraintListener != null) {
            // A null or constrained state takes the notifyUnconstrained branch with all matching
            // ids. Otherwise only the ids the listener accepts via isConstrained reach the
            // callback; for example, ids [a, b] with only b accepted yields onConstraintsMet([b]).
            if (t != null && !isStateConstrained(t)) {
                synchronized (constraintListener.lock) {
                    ArrayList<String> metIds = new ArrayList<>();
                    int size = this.matchingIds.size();
                    for (int i = 0; i < size; i++) {
                        String id = this.matchingIds.get(i);
                        if (constraintListener.isConstrained(id)) {
                            Logger.get().debug(ConstraintListener.TAG, "Constraints met for " + id);
                            metIds.add(id);
                        }
                    }
                    ConstraintCallback constraintCallback = constraintListener.callback;
                    if (constraintCallback != null) {
                        constraintCallback.onConstraintsMet(metIds);
                    }
                }
                return;
            }
            constraintListener.notifyUnconstrained(this.matchingIds);
        }
    }
}

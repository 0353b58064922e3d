/* Stand-in for WorkManager's internals, which no registry here serves: only what the app calls. */
package Z0;

import java.util.List;

/** Hears which work ids may run, and which may not. */
public interface ConstraintCallback {
    void onConstraintsMet(List ids);

    void onConstraintsNotMet(List ids);
}

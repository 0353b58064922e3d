/* Stand-in for WorkManager's internals, which no registry here serves: only what the app calls. */
package d1;

/** A unit of work: its id and the network type its constraints ask for. */
public final class WorkSpec {
    public final String id;
    public final Constraints constraints = new Constraints();

    public WorkSpec(String id, int networkType) {
        this.id = id;
        this.constraints.networkType = networkType;
    }

    public static final class Constraints {
        /**
         * An int here, while WorkManager's constraints hold a NetworkType enum.
         */
        public int networkType;
    }
}

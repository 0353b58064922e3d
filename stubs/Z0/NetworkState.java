/* Stand-in for WorkManager's internals, which no registry here serves: only what the app calls. */
package Z0;

/** The network as the constraints see it. */
public final class NetworkState {
    public final boolean connected;
    public final boolean metered;
    /**
     * Holds roaming, where WorkManager's NetworkState holds not-roaming, plus a validated flag.
     */
    public final boolean roaming;

    public NetworkState(boolean connected, boolean metered, boolean roaming) {
        this.connected = connected;
        this.metered = metered;
        this.roaming = roaming;
    }

    @Override
    public String toString() {
        return "[connected=" + connected + ", metered=" + metered + ", roaming=" + roaming + "]";
    }
}

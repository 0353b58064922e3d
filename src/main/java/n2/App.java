package n2;

import r2.Sharer;

/**
 * The app-wide services.
 */
public final class App {
    public static final App INSTANCE = new App();

    public final Sharer sharer = new Sharer();

    private App() {
    }
}

/*
 * Process-wide connection flags held in a lazily created singleton. The state counts as active
 * only when both the ready and enabled flags are set.
 */
package app.state;

import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionState {

    public static volatile ConnectionState instance;

    public AtomicBoolean enabled = new AtomicBoolean(false);
    public AtomicBoolean ready = new AtomicBoolean(false);
    public int lastCode = -999;

    /**
     * Double-checked locking: the volatile field makes the unlocked first read see a fully built
     * instance, and the lock ensures only one instance is created.
     */
    public static ConnectionState getInstance() {
        if (instance == null) {
            synchronized (ConnectionState.class) {
                if (instance == null) {
                    instance = new ConnectionState();
                }
            }
        }
        return instance;
    }

    public final boolean isActive() {
        return ready.get() && enabled.get();
    }

    public Pair<String, String> resolveContext(Marker marker) {
        // When inactive, null is returned before the marker is checked, so a null marker throws
        // only once the state is active.
        if (!isActive()) return null;
        if (marker == null) {
            throw new IllegalArgumentException("ContextProvider is NULL");
        }
        throw null;
    }

}

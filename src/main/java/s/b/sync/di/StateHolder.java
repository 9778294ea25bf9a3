/*
 * Wraps one SyncManager instance in a final field for injection.
 */
package s.b.sync.di;

import app.sync.SyncManager;

public class StateHolder {
    public final SyncManager state;

    public StateHolder(SyncManager state) {
        this.state = state;
    }
}

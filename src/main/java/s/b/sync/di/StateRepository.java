package s.b.sync.di;

import app.sync.SyncManager;
import app.sync.SyncState;

import v.a.j;

public class StateRepository {
    public final SyncManager state;

    public StateRepository(SyncManager state) {
        this.state = state;
    }

    /**
     * Returns SyncManager's stateSubject with SyncManager::logState attached to it.
     */
    public j<SyncState> observeState() {
        return state.stateSubject.b(SyncManager::logState);
    }
}

/*
 * Exposes the SyncManager's state subject as an Observable. Each SyncState passes through
 * SyncManager.logState before downstream subscribers receive it.
 */
package s.b.sync.di;

import app.sync.SyncManager;
import app.sync.SyncState;

import io.reactivex.Observable;

public class StateRepository {
    public final SyncManager state;

    public StateRepository(SyncManager state) {
        this.state = state;
    }

    public Observable<SyncState> observeState() {
        return state.getStateSubject().doOnNext(SyncManager::logState);
    }
}

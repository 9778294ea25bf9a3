/*
 * Dagger factory that takes a SyncManager from the provider held in stateRepository on each get
 * and wraps it in a new StateRepository.
 */
package s.b.sync.di;

import app.sync.SyncManager;

public final class StateRepositoryFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<SyncManager> stateRepository;

    public StateRepositoryFactory(javax.inject.Provider<SyncManager> syncManagerProvider) {
        this.stateRepository = syncManagerProvider;
    }

    @Override
    public Object get() {
        return new StateRepository(this.stateRepository.get());
    }
}

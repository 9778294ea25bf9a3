package s.b.sync.di;

import app.sync.SyncManager;

public final class StateRepositoryFactory implements t.a.b {
    public final w.a.a<SyncManager> stateRepository;

    public StateRepositoryFactory(w.a.a<SyncManager> syncManagerProvider) {
        this.stateRepository = syncManagerProvider;
    }

    /**
     * Each call builds a new StateRepository around the SyncManager the provider returns.
     */
    @Override
    public Object get() {
        return new StateRepository(this.stateRepository.get());
    }
}

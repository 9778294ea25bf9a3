/*
 * Constructs a SyncPush from the sync DAO, a remote change source and the SpaceContext. Each get()
 * requests them once each, in that order.
 */
package app.space.sync.engine;

import app.space.SpaceContext;
import app.sync.SyncPush;
import dagger.internal.Factory;
import javax.inject.Provider;
import s.b.sync.api.RemoteChangeSource;
import s.b.sync.api.SyncDao;

/**
 * SpaceComponent's factory for the space's sync push.
 */
public final class SyncStateStoreFactory implements Factory<SyncPush> {
    /**
     * Its value is SyncPush's first argument, and the wildcard admits any SyncDao implementation.
     */
    public final Provider<? extends SyncDao> actionRepository;
    public final Provider<? extends RemoteChangeSource> remoteChanges;
    public final Provider<SpaceContext> spaceContext;

    public SyncStateStoreFactory(Provider<? extends SyncDao> actionRepository,
            Provider<? extends RemoteChangeSource> remoteChanges, Provider<SpaceContext> spaceContext) {
        this.actionRepository = actionRepository;
        this.remoteChanges = remoteChanges;
        this.spaceContext = spaceContext;
    }

    @Override
    public SyncPush get() {
        return new SyncPush(actionRepository.get(), remoteChanges.get(), spaceContext.get());
    }
}

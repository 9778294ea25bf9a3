/*
 * Constructs a SyncPull from five providers. Each get() calls every provider once, in declaration
 * order, and passes the values positionally.
 */
package app.space.sync.engine;

import app.pull.PullInfoProvider;
import app.space.SpaceContext;
import app.sync.DalsaVexHandler;
import app.sync.SyncPull;
import dagger.internal.Factory;
import java.util.Set;
import javax.inject.Provider;
import s.b.sync.api.RemoteChangeSource;
import s.b.sync.api.TokenStore;

/**
 * SpaceComponent's factory for the space's sync pull, with the set of handlers that each pulled
 * page goes to.
 */
public final class ChangeCollectorFactory implements Factory<SyncPull> {
    public final Provider<? extends RemoteChangeSource> remoteChanges;
    public final Provider<? extends TokenStore> paginationRepo;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<? extends PullInfoProvider> coreResultHandler;
    /**
     * The set is fetched anew on each get(). The factory passes it to SyncPull as it comes,
     * without checking or copying it here, so an empty set goes through unchanged.
     */
    public final Provider<Set<DalsaVexHandler>> pullResultHandlers;

    public ChangeCollectorFactory(Provider<? extends RemoteChangeSource> remoteChanges,
            Provider<? extends TokenStore> paginationRepo, Provider<SpaceContext> spaceContext,
            Provider<? extends PullInfoProvider> coreResultHandler, Provider<Set<DalsaVexHandler>> pullResultHandlers) {
        this.remoteChanges = remoteChanges;
        this.paginationRepo = paginationRepo;
        this.spaceContext = spaceContext;
        this.coreResultHandler = coreResultHandler;
        this.pullResultHandlers = pullResultHandlers;
    }

    @Override
    public SyncPull get() {
        // The SpaceContext is the third argument and the PullInfoProvider the fourth, and the
        // argument order must follow SyncPull's constructor.
        return new SyncPull(remoteChanges.get(), paginationRepo.get(), spaceContext.get(), coreResultHandler.get(),
                pullResultHandlers.get());
    }
}

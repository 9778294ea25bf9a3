/*
 * Constructs a SyncManager from nine providers. get() calls them in declaration order and passes
 * the results to the SyncManager constructor positionally. The pull, push and check inputs are the
 * types that ChangeCollectorFactory, SyncStateStoreFactory and AssetChangeApplierFactory produce,
 * so one get() here can in turn trigger those factories, depending on how the providers are wired.
 */
package app.space.sync.engine;

import app.asset.entry.ChangeRelay;
import app.disk.NetworkSignal;
import app.disk.OfflineSignal;
import app.space.SpaceContext;
import app.sync.SyncActionMapper;
import app.sync.SyncCheck;
import app.sync.SyncManager;
import app.sync.SyncPull;
import app.sync.SyncPush;
import dagger.internal.Factory;
import javax.inject.Provider;
import s.b.sync.api.SyncDao;

/**
 * SpaceComponent's factory for the space's sync manager; each get() builds a new one from what the
 * nine providers give at that moment.
 */
public final class SyncEngineFactory implements Factory<SyncManager> {
    /**
     * It is held as a Provider, so no SyncPull is requested until get() runs.
     */
    public final Provider<SyncPull> syncPull;
    public final Provider<SyncPush> syncPush;
    public final Provider<SyncCheck> syncCheck;
    public final Provider<ChangeRelay> changeRelay;
    public final Provider<? extends SyncDao> syncDao;
    public final Provider<NetworkSignal> networkSignal;
    public final Provider<OfflineSignal> offlineSignal;
    public final Provider<? extends SyncActionMapper> actionMapper;
    public final Provider<SpaceContext> spaceContext;

    public SyncEngineFactory(Provider<SyncPull> syncPull, Provider<SyncPush> syncPush, Provider<SyncCheck> syncCheck,
            Provider<ChangeRelay> changeRelay, Provider<? extends SyncDao> syncDao, Provider<NetworkSignal> networkSignal,
            Provider<OfflineSignal> offlineSignal, Provider<? extends SyncActionMapper> actionMapper,
            Provider<SpaceContext> spaceContext) {
        this.syncPull = syncPull;
        this.syncPush = syncPush;
        this.syncCheck = syncCheck;
        this.changeRelay = changeRelay;
        this.syncDao = syncDao;
        this.networkSignal = networkSignal;
        this.offlineSignal = offlineSignal;
        this.actionMapper = actionMapper;
        this.spaceContext = spaceContext;
    }

    @Override
    public SyncManager get() {
        // If any provider throws, the exception leaves get(), and the providers after it in the
        // argument list are not called.
        return new SyncManager(syncPull.get(), syncPush.get(), syncCheck.get(), changeRelay.get(), syncDao.get(),
                networkSignal.get(), offlineSignal.get(), actionMapper.get(), spaceContext.get());
    }
}

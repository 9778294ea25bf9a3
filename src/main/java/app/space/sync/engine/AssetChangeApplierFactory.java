/*
 * Constructs a SyncCheck from a remote change source and the asset store. Each get() asks both
 * providers once, in that order, and builds a new SyncCheck.
 */
package app.space.sync.engine;

import app.asset.entry.AssetStore;
import app.sync.SyncCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import s.b.sync.api.RemoteChangeSource;

/**
 * SpaceComponent's factory for the space's sync check.
 */
public final class AssetChangeApplierFactory implements Factory<SyncCheck> {
    /**
     * The wildcard admits a provider of any RemoteChangeSource implementation.
     */
    public final Provider<? extends RemoteChangeSource> remoteChangeRepository;
    public final Provider<AssetStore> assetStore;

    public AssetChangeApplierFactory(Provider<? extends RemoteChangeSource> remoteChangeRepository,
            Provider<AssetStore> assetStore) {
        this.remoteChangeRepository = remoteChangeRepository;
        this.assetStore = assetStore;
    }

    @Override
    public SyncCheck get() {
        return new SyncCheck(remoteChangeRepository.get(), assetStore.get());
    }
}

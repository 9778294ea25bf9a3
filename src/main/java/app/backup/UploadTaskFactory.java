/*
 * Dagger factory that builds an UploadExecutor from eight providers. The providers are stored
 * unresolved in the constructor. Each get() call resolves each provider once, in the order of
 * UploadExecutor's constructor parameters, and returns a new executor. Shared instances between
 * executors depend only on each provider's own scoping.
 */
package app.backup;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetStore;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.TagStore;
import app.asset.extra.AlbumDao;
import app.asset.extra.AssetExtraRepository;
import app.backup.api.BackupApi;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadTaskFactory implements Factory {
    public final Provider<AssetEntryManager> assetEntryManagerProvider;
    public final Provider<TagStore> tagStoreProvider;
    public final Provider<SpaceContext> spaceContextProvider;
    public final Provider<BackupApi> backupApiProvider;
    public final Provider<AssetStore> assetStoreProvider;
    public final Provider<LocalEntryStore> localEntryStoreProvider;
    public final Provider<AlbumDao> albumDaoProvider;
    public final Provider<AssetExtraRepository> assetExtraRepositoryProvider;

    public UploadTaskFactory(Provider<AssetEntryManager> assetEntryManagerProvider, Provider<TagStore> tagStoreProvider, Provider<SpaceContext> spaceContextProvider, Provider<BackupApi> backupApiProvider, Provider<AssetStore> assetStoreProvider, Provider<LocalEntryStore> localEntryStoreProvider, Provider<AlbumDao> albumDaoProvider, Provider<AssetExtraRepository> assetExtraRepositoryProvider) {
        this.assetEntryManagerProvider = assetEntryManagerProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.spaceContextProvider = spaceContextProvider;
        this.backupApiProvider = backupApiProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.localEntryStoreProvider = localEntryStoreProvider;
        this.albumDaoProvider = albumDaoProvider;
        this.assetExtraRepositoryProvider = assetExtraRepositoryProvider;
    }

    @Override
    public Object get() {
        // The argument order must stay aligned with UploadExecutor's constructor. The providers
        // are resolved left to right.
        return new UploadExecutor(this.assetEntryManagerProvider.get(), this.tagStoreProvider.get(), this.spaceContextProvider.get(), this.backupApiProvider.get(), this.assetStoreProvider.get(), this.localEntryStoreProvider.get(), this.albumDaoProvider.get(), this.assetExtraRepositoryProvider.get());
    }
}

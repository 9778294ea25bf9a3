package app.backup;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetStore;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.TagStore;
import app.asset.extra.AlbumDao;
import app.asset.extra.AssetExtraRepository;
import app.backup.api.BackupApi;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

/**
 * Builds an UploadExecutor from the eight dependencies held in the fields below.
 */
public final class UploadTaskFactory implements b {
    public final a<AssetEntryManager> assetEntryManagerProvider;
    public final a<TagStore> tagStoreProvider;
    public final a<SpaceContext> spaceContextProvider;
    public final a<BackupApi> backupApiProvider;
    public final a<AssetStore> assetStoreProvider;
    public final a<LocalEntryStore> localEntryStoreProvider;
    public final a<AlbumDao> albumDaoProvider;
    public final a<AssetExtraRepository> assetExtraRepositoryProvider;

    public UploadTaskFactory(a<AssetEntryManager> assetEntryManagerProvider, a<TagStore> tagStoreProvider, a<SpaceContext> spaceContextProvider, a<BackupApi> backupApiProvider, a<AssetStore> assetStoreProvider, a<LocalEntryStore> localEntryStoreProvider, a<AlbumDao> albumDaoProvider, a<AssetExtraRepository> assetExtraRepositoryProvider) {
        this.assetEntryManagerProvider = assetEntryManagerProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.spaceContextProvider = spaceContextProvider;
        this.backupApiProvider = backupApiProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.localEntryStoreProvider = localEntryStoreProvider;
        this.albumDaoProvider = albumDaoProvider;
        this.assetExtraRepositoryProvider = assetExtraRepositoryProvider;
    }

    /**
     * Creates a new UploadExecutor per call, with each dependency fetched when get() runs.
     * Arguments follow the executor's constructor order.
     */
    @Override
    public Object get() {
        return new UploadExecutor(this.assetEntryManagerProvider.get(), this.tagStoreProvider.get(), this.spaceContextProvider.get(), this.backupApiProvider.get(), this.assetStoreProvider.get(), this.localEntryStoreProvider.get(), this.albumDaoProvider.get(), this.assetExtraRepositoryProvider.get());
    }
}

/*
 * Dagger factory that builds an AssetFolderMgr from four providers. Each get() call resolves them
 * all at that moment and returns a new manager. Whether the dependencies themselves are shared
 * depends only on the providers injected here.
 */
package app.asset.entry;

import app.asset.extra.AssetExtraRepository;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetFolderMgrProvider implements Factory {
    public final Provider<SpaceContext> appProvider;
    public final Provider<AssetExtraRepository> assetExtraRepositoryProvider;
    public final Provider<TagStore> tagStoreProvider;
    public final Provider<AssetEntryManager> assetEntryManagerProvider;

    public AssetFolderMgrProvider(Provider<SpaceContext> appProvider, Provider<AssetEntryManager> assetEntryManagerProvider, Provider<TagStore> tagStoreProvider, Provider<AssetExtraRepository> assetExtraRepositoryProvider) {
        this.appProvider = appProvider;
        this.assetEntryManagerProvider = assetEntryManagerProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.assetExtraRepositoryProvider = assetExtraRepositoryProvider;
    }

    @Override
    public Object get() {
        Provider<SpaceContext> appProvider = this.appProvider;
        Provider<AssetEntryManager> assetEntryManagerProvider = this.assetEntryManagerProvider;
        Provider<TagStore> tagStoreProvider = this.tagStoreProvider;
        Provider<AssetExtraRepository> assetExtraRepositoryProvider = this.assetExtraRepositoryProvider;
        // Argument order is space context, entry manager, tag store, then extra repository,
        // matching this factory's constructor order.
        return new AssetFolderMgr(appProvider.get(), assetEntryManagerProvider.get(), tagStoreProvider.get(), assetExtraRepositoryProvider.get());
    }
}

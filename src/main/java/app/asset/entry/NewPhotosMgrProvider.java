/*
 * Dagger factory that builds a NewPhotosMgr from the space context, the query manager and the
 * local entry store. Each get() call resolves all three providers at that moment and returns a new
 * manager.
 */
package app.asset.entry;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewPhotosMgrProvider implements Factory {
    public final Provider<SpaceContext> appProvider;
    public final Provider<AssetQueryManager> assetQueryManagerProvider;
    public final Provider<LocalEntryStore> localEntryStoreProvider;

    public NewPhotosMgrProvider(Provider<SpaceContext> appProvider, Provider<AssetQueryManager> assetQueryManagerProvider, Provider<LocalEntryStore> localEntryStoreProvider) {
        this.appProvider = appProvider;
        this.assetQueryManagerProvider = assetQueryManagerProvider;
        this.localEntryStoreProvider = localEntryStoreProvider;
    }

    @Override
    public Object get() {
        Provider<SpaceContext> appProvider = this.appProvider;
        Provider<AssetQueryManager> assetQueryManagerProvider = this.assetQueryManagerProvider;
        Provider<LocalEntryStore> localEntryStoreProvider = this.localEntryStoreProvider;
        // Arguments follow this factory's constructor order: context, query manager, then local
        // entry store.
        return new NewPhotosMgr(appProvider.get(), assetQueryManagerProvider.get(), localEntryStoreProvider.get());
    }
}

/*
 * Dagger factory that builds an AssetQueryManager from five providers, one of which yields an
 * AssetFolderMgr that itself depends on an AssetEntryManager. Each get() call resolves every
 * provider at that moment and constructs a new query manager.
 */
package app.asset.entry;

import app.people.PeopleStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetQueryManagerProvider implements Factory {
    public final Provider<AssetEntryManager> assetEntryManagerProvider;
    public final Provider<AssetFolderMgr> assetFolderMgrProvider;
    public final Provider<PeopleStore> peopleStoreProvider;
    public final Provider<TagStore> tagStoreProvider;
    /**
     * Supplies a ConfigStore, passed to the manager as its fourth argument.
     */
    public final Provider<ConfigStore> whiteListStoreProvider;

    public AssetQueryManagerProvider(Provider<AssetEntryManager> assetEntryManagerProvider, Provider<TagStore> tagStoreProvider, Provider<PeopleStore> peopleStoreProvider, Provider<ConfigStore> whiteListStoreProvider, Provider<AssetFolderMgr> assetFolderMgrProvider) {
        this.assetEntryManagerProvider = assetEntryManagerProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.peopleStoreProvider = peopleStoreProvider;
        this.whiteListStoreProvider = whiteListStoreProvider;
        this.assetFolderMgrProvider = assetFolderMgrProvider;
    }

    @Override
    public Object get() {
        Provider<AssetEntryManager> assetEntryManagerProvider = this.assetEntryManagerProvider;
        Provider<TagStore> tagStoreProvider = this.tagStoreProvider;
        Provider<PeopleStore> peopleStoreProvider = this.peopleStoreProvider;
        Provider<ConfigStore> whiteListStoreProvider = this.whiteListStoreProvider;
        Provider<AssetFolderMgr> assetFolderMgrProvider = this.assetFolderMgrProvider;
        // Resolution and argument order: entry manager, tag store, people store, config store,
        // then folder manager.
        return new AssetQueryManager(assetEntryManagerProvider.get(), tagStoreProvider.get(), peopleStoreProvider.get(), whiteListStoreProvider.get(), assetFolderMgrProvider.get());
    }
}

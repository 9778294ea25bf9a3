/*
 * Dagger factory that builds a TagStore from the asset store and the tag DAO. Each get() call
 * resolves both providers at that moment and returns a new store, passing the asset store first.
 */
package app.asset.entry;

import app.asset.extra.TagDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagStoreProvider implements Factory {
    public final Provider<AssetStore> assetStoreProvider;
    public final Provider<TagDao> tagDaoProvider;

    public TagStoreProvider(Provider<AssetStore> assetStoreProvider, Provider<TagDao> tagDaoProvider) {
        this.assetStoreProvider = assetStoreProvider;
        this.tagDaoProvider = tagDaoProvider;
    }

    @Override
    public Object get() {
        Provider<AssetStore> assetStoreProvider = this.assetStoreProvider;
        Provider<TagDao> tagDaoProvider = this.tagDaoProvider;
        return new TagStore(assetStoreProvider.get(), tagDaoProvider.get());
    }
}

/*
 * Dagger factory with one dependency: each get() resolves the AssetDao provider held in source and
 * wraps the result in a new LocationStore.
 */
package app.asset.entry;

import app.asset.extra.AssetDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationStoreProvider implements Factory {
    public final Provider<AssetDao> source;

    public LocationStoreProvider(Provider<AssetDao> assetDaoProvider) {
        this.source = assetDaoProvider;
    }

    @Override
    public Object get() {
        Provider<AssetDao> provider = source;
        return new LocationStore(provider.get());
    }
}

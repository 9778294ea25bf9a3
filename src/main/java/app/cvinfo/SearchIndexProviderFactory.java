/*
 * Dagger factory that creates a new CvInfoRepo on each get from an AssetDao and an AssetStore. In
 * spite of their names, detectorProvider supplies the AssetDao and configProvider the AssetStore.
 */
package app.cvinfo;

import app.asset.entry.AssetStore;
import app.asset.extra.AssetDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchIndexProviderFactory implements Factory {
    public final Provider<AssetDao> detectorProvider;
    public final Provider<AssetStore> configProvider;

    public SearchIndexProviderFactory(Provider<AssetDao> assetDaoProvider, Provider<AssetStore> assetStoreProvider) {
        this.detectorProvider = assetDaoProvider;
        this.configProvider = assetStoreProvider;
    }

    @Override
    public Object get() {
        return new CvInfoRepo(this.detectorProvider.get(), this.configProvider.get());
    }
}

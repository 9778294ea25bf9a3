package app.cvinfo;

import app.asset.entry.AssetStore;
import app.asset.extra.AssetDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CvInfoRepo on each get(), passing AssetDao first and AssetStore second.
 */
public final class SearchIndexProviderFactory implements Factory {
    public final Provider<AssetDao> detectorProvider;
    public final Provider<AssetStore> configProvider;

    public SearchIndexProviderFactory(Provider<AssetDao> aVar, Provider<AssetStore> aVar2) {
        this.detectorProvider = aVar;
        this.configProvider = aVar2;
    }

    @Override
    public Object get() {
        return new CvInfoRepo(this.detectorProvider.get(), this.configProvider.get());
    }
}

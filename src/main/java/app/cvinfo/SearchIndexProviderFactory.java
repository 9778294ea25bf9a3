package app.cvinfo;

import app.asset.entry.AssetStore;
import app.asset.extra.AssetDao;

import t.a.b;

import w.a.a;

/**
 * Builds a new CvInfoRepo on each get(), passing AssetDao first and AssetStore second.
 */
public final class SearchIndexProviderFactory implements b {
    public final a<AssetDao> detectorProvider;
    public final a<AssetStore> configProvider;

    public SearchIndexProviderFactory(a<AssetDao> aVar, a<AssetStore> aVar2) {
        this.detectorProvider = aVar;
        this.configProvider = aVar2;
    }

    @Override
    public Object get() {
        return new CvInfoRepo(this.detectorProvider.get(), this.configProvider.get());
    }
}

package app.space.common.support;

import app.asset.entry.AssetStore;
import app.asset.extra.AssetDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AssetIndexFactory implements Factory<AssetIndex> {
    public final Provider<? extends AssetDao> assetDao;
    public final Provider<AssetStore> assetStore;

    public AssetIndexFactory(Provider<? extends AssetDao> assetDao, Provider<AssetStore> assetStore) {
        this.assetDao = assetDao;
        this.assetStore = assetStore;
    }

    @Override
    public AssetIndex get() {
        return new AssetIndex(assetDao.get(), assetStore.get());
    }
}

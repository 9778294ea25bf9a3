package app.space.common.support;

import api.client.service.FaceFeatureRepository;
import app.asset.entry.AssetStore;
import app.asset.extra.AssetDao;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's assetIndexProvider: the face-feature loader (CvManager's remote face repository) over the asset
 * table and store. The first commit has the class but no factory for it.
 */
public final class AssetIndexFactory implements Factory<FaceFeatureRepository> {
    public final Provider<? extends AssetDao> assetRepository;
    public final Provider<AssetStore> assetStore;

    public AssetIndexFactory(Provider<? extends AssetDao> assetRepository, Provider<AssetStore> assetStore) {
        this.assetRepository = assetRepository;
        this.assetStore = assetStore;
    }

    @Override
    public FaceFeatureRepository get() {
        return new FaceFeatureRepository(assetRepository.get(), assetStore.get());
    }
}

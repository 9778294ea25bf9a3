package app.space.group.data.impl;

import app.asset.entry.AssetStore;
import app.space.group.repo.SpaceInfoRepository;

/**
 * SpaceInfoRepository over the space's asset store.
 */
public final class SpaceInfoRepositoryImpl implements SpaceInfoRepository {
    public final AssetStore assetStore;

    public SpaceInfoRepositoryImpl(AssetStore assetStore) {
        this.assetStore = assetStore;
    }
}

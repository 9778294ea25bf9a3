package app.space.common.support;

import app.asset.entry.AssetStore;
import app.asset.extra.AssetDao;

/**
 * The index of a space's assets over its asset table and store, for the people manager.
 */
public final class AssetIndex {
    public final AssetDao assetDao;
    public final AssetStore assetStore;

    public AssetIndex(AssetDao assetDao, AssetStore assetStore) {
        this.assetDao = assetDao;
        this.assetStore = assetStore;
    }
}

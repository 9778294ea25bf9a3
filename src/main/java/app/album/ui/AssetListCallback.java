/*
 * Default transfer for asset lists: load delegates to getAssetList, which returns null unless a
 * subclass overrides it, while onResult and transfer do nothing, so subclasses override only the
 * steps they need.
 */
package app.album.ui;

import app.space.ui2.SpaceContextWrapperApi;
import app.cache2.TransferCache;
import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

public abstract class AssetListCallback implements TransferCache.Transfer<List<AssetEntry>> {
    @Override
    public void onResult(List<AssetEntry> list) {
    }

    public boolean allowsEmpty() {
        return false;
    }

    public List<AssetEntry> getAssetList() {
        return null;
    }

    @Override
    public List<AssetEntry> load() {
        return getAssetList();
    }

    @Override
    public void transfer(SpaceContextWrapperApi spaceContextWrapperApi, List<AssetEntry> list) {
    }
}

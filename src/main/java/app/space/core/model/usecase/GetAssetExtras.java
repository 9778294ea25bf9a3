package app.space.core.model.usecase;

import app.asset.entry.AssetFolderMgr;

/**
 * The space's asset-extras use case, over the folder manager that caches each asset's extra info.
 */
public class GetAssetExtras {
    public final AssetFolderMgr assetFolderMgr;

    public GetAssetExtras(AssetFolderMgr assetFolderMgr) {
        this.assetFolderMgr = assetFolderMgr;
    }
}

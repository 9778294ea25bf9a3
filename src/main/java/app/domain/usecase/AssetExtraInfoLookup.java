/*
 * Returns the AssetExtraInfo for an asset id by calling AssetExtraRepository.get on the caller's
 * thread, with no caching in this class.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.AssetExtraInfo;

import app.asset.extra.AssetExtraRepository;

public class AssetExtraInfoLookup {
    public final AssetExtraRepository extraInfoRepo;

    public AssetExtraInfoLookup(AssetExtraRepository extraInfoRepo) {
        this.extraInfoRepo = extraInfoRepo;
    }

    public AssetExtraInfo getExtraInfo(String assetId) {
        return extraInfoRepo.get(assetId);
    }
}

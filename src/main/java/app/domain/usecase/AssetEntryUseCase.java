/*
 * Fetches asset entries for a list of asset id strings through AssetEntryManager, on the caller's
 * thread.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.asset.entry.AssetEntryManager;

public class AssetEntryUseCase {
    public AssetEntryManager localRepo;

    public AssetEntryUseCase(AssetEntryManager localRepo) {
        this.localRepo = localRepo;
    }

    public List<AssetEntry> getAssetEntries(List<String> list) {
        // Always passes true as the second argument of getEntriesByAssetIds.
        return localRepo.getEntriesByAssetIds(list, true);
    }
}

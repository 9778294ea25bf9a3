/*
 * Looks up one AssetEntry by id string by delegating directly to AssetEntryManager.getEntry,
 * keeping no state of its own.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.AssetEntry;

import app.asset.entry.AssetEntryManager;

public class AssetEntryLookup {
    public final AssetEntryManager localRepo;

    public AssetEntryLookup(AssetEntryManager localRepo) {
        this.localRepo = localRepo;
    }


    public AssetEntry getAssetEntry(String id) {
        return localRepo.getEntry(id);
    }
}

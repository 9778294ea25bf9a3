/*
 * Holds an AssetEditUseCase and an AssetEntryManager together in final fields and adds no behavior
 * of its own.
 */
package app.domain.usecase;

import app.asset.entry.AssetEntryManager;

public class AssetEditHolder {
    public final AssetEditUseCase editRepo;
    public final AssetEntryManager assetEntryMgr;

    public AssetEditHolder(AssetEditUseCase useCase, AssetEntryManager repo) {
        this.editRepo = useCase;
        this.assetEntryMgr = repo;
    }
}

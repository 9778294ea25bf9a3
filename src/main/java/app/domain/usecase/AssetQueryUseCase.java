/*
 * Forwards asset queries to AssetQueryManager in two forms: a live Observable of AssetQueryResult
 * and a one-shot list of AssetEntry.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.AssetQueryResult;

import java.util.List;

import app.asset.entry.AssetQueryManager;

public class AssetQueryUseCase {
    public final AssetQueryManager queryRepo;

    public AssetQueryUseCase(AssetQueryManager queryRepo) {
        this.queryRepo = queryRepo;
    }

    /**
     * Returns the manager's Observable unchanged, adding no scheduler, so its threading is
     * whatever AssetQueryManager sets.
     */
    public io.reactivex.Observable<AssetQueryResult> observeQuery(AssetQuery assetQuery) {
        return queryRepo.observeAssets(assetQuery);
    }

    /**
     * Runs on the caller's thread and returns the full result list.
     */
    public List<AssetEntry> queryAssets(AssetQuery assetQuery) {
        return queryRepo.queryAll(assetQuery);
    }
}

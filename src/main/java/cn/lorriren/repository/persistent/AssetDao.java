/*
 * Declares DbAsset operations: paged reads, single and batch updates, delete, upsert, asset-id
 * lookup by cloud id, and a change stream.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public interface AssetDao {
    void delete(DbAsset dbAsset);

    String getAssetIdByCloudId(long cloudId);

    Flowable<Integer> getChange();

    List<DbAsset> getPage(int offset, int limit);

    void update(DbAsset dbAsset);

    int update(DbAsset... dbAssets);

    List<Long> upsertAll(DbAsset... dbAssets);
}

package cn.lorriren.repository.persistent;

import java.util.List;

import cn.lorriren.domain.core.entity.AssetExtraIdToQualityScore;
import io.reactivex.Flowable;

/**
 * The DbAssetExtra rows of a space: what is known of each asset beyond its asset row.
 */
public abstract class AssetExtraDao {
    public abstract DbAssetExtra get(String assetId);

    public abstract List<DbAssetExtra> getAll();

    public abstract List<DbAssetExtra> getBatch(List<String> assetIds);

    public abstract List<AssetExtraIdToQualityScore> getIdToQualityScore(List<String> assetIds);

    public abstract long insert(DbAssetExtra extra);

    public abstract List<Long> insert(List<DbAssetExtra> extras);

    public abstract long insertOnConflictIgnore(DbAssetExtra extra);

    public abstract int updateSimilarId(List<String> assetIds, int similarId);

    public abstract int resetAllSimilarId();

    /** Emits the number of assets in a similar group, again whenever the table changes. */
    public abstract Flowable<Integer> obsSimilar();
}

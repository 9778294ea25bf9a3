package cn.lorriren.repository.persistent;

import java.util.List;

/**
 * The similarity features of a space's assets, one DbSimilarityFeature row an asset id.
 */
public interface SimilarityDao {
    void insert(DbSimilarityFeature feature);

    List<DbSimilarityFeature> get(List<String> assetIds);
}

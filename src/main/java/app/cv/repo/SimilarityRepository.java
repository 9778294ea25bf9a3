/*
 * Defines storage of FeatureResult entries, inserted one at a time and read for a list of asset
 * ids.
 */
package app.cv.repo;

import app.pelnelia.FeatureResult;

import java.util.List;

public interface SimilarityRepository {

    void insert(FeatureResult featureResult);

    List<FeatureResult> get(List<String> assetIds);
}

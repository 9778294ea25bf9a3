/*
 * Stores a similarity feature per asset in the SpaceDatabase and reads the features back as
 * FeatureResult objects.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.DbSimilarityFeature;
import cn.lorriren.repository.persistent.SimilarityDao;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.List;

import app.pelnelia.FeatureResult;
import app.cv.repo.SimilarityRepository;

import io.reactivex.Observable;

public class SimilarityRepositoryImpl implements SimilarityRepository {
    public SpaceDatabase database;

    public SimilarityRepositoryImpl(SpaceDatabase db) {
        this.database = db;
    }

    @Override
    public void insert(FeatureResult featureResult) {
        // Writes one row per call, with the asset id and feature copied from the result.
        SimilarityDao similarityDao = database.similarityDao();
        DbSimilarityFeature dbSimilarityFeature = new DbSimilarityFeature();
        dbSimilarityFeature.assetId = featureResult.assetId;
        dbSimilarityFeature.feature = featureResult.feature;
        similarityDao.insert(dbSimilarityFeature);
    }

    @Override
    public List<FeatureResult> get(List<String> assetIds) {
        // Query the features in chunks of 500 asset ids
        return Observable.fromIterable(assetIds).buffer(500, 500).flatMapIterable((io.reactivex.functions.Function<List<String>, Iterable<DbSimilarityFeature>>) e -> {
            // Example: 1200 ids give batches of 500, 500 and 200, so three dao queries. An empty
            // list makes no query and returns an empty list.
            return database.similarityDao().get(e);
        }).map(dbFeature -> {
            // Each row becomes a new FeatureResult. The toList().blockingGet() below makes the
            // whole call wait until every batch has been read and converted.
            FeatureResult featureResult = new FeatureResult();
            featureResult.feature = dbFeature.feature;
            featureResult.assetId = dbFeature.assetId;
            return featureResult;
        }).toList().blockingGet();
    }

}

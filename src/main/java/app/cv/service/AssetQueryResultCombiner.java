package app.cv.service;

import cn.lorriren.domain.core.entity.AssetQueryResult;

import io.reactivex.functions.BiFunction;

/**
 * Shared stateless instance. result must be an AssetQueryResult and change an Integer, or the casts
 * throw.
 */
public final class AssetQueryResultCombiner implements BiFunction {
    public static final AssetQueryResultCombiner INSTANCE = new AssetQueryResultCombiner();

    private AssetQueryResultCombiner() {
    }

    @Override
    public final Object apply(Object result, Object change) {
        AssetQueryResult assetQueryResult = (AssetQueryResult) result;
        SimilarClusterer.keepResult(assetQueryResult, (Integer) change);
        return assetQueryResult;
    }
}

package app.cv.service;

import cn.lorriren.domain.core.entity.AssetQueryResult;

import io.reactivex.functions.BiFunction;

/**
 * Shared stateless instance. obj must be an AssetQueryResult and obj2 an Integer, or the casts
 * throw.
 */
public final class AssetQueryResultCombiner implements BiFunction {
    public static final AssetQueryResultCombiner INSTANCE = new AssetQueryResultCombiner();

    private AssetQueryResultCombiner() {
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        AssetQueryResult assetQueryResult = (AssetQueryResult) obj;
        SimilarClusterer.keepResult(assetQueryResult, (Integer) obj2);
        return assetQueryResult;
    }
}

package app.space.ui;

import cn.lorriren.domain.core.entity.AssetQueryResult;

import io.reactivex.functions.BiFunction;

public final class AssetQueryCombiner implements BiFunction {
    public static final AssetQueryCombiner INSTANCE = new AssetQueryCombiner();

    private AssetQueryCombiner() {
    }

    /**
     * Calls combineSignals for its effect and returns the Integer, dropping the query result.
     */
    @Override
    public final Object a(Object obj, Object obj2) {
        FeedsViewModel.combineSignals((Integer) obj, (AssetQueryResult) obj2);
        return obj;
    }
}

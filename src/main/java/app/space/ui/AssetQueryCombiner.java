package app.space.ui;

import io.reactivex.functions.BiFunction;

public final class AssetQueryCombiner implements BiFunction {
    public static final AssetQueryCombiner INSTANCE = new AssetQueryCombiner();

    private AssetQueryCombiner() {
    }

    /**
     * Returns the Integer, dropping the query result: a new query result only triggers a reload.
     */
    @Override
    public final Object apply(Object change, Object queryResult) {
        return (Integer) change;
    }
}

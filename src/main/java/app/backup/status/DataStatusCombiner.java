/*
 * Three-argument combiner that passes the first value through as a DataStatus and ignores the
 * other two.
 */
package app.backup.status;

import io.reactivex.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class DataStatusCombiner implements Function3<Object, Object, Object, Object> {
    public static final DataStatusCombiner INSTANCE = new DataStatusCombiner();

    private DataStatusCombiner() {
    }

    @Override
    public final Object apply(Object status, Object var2, Object var3) {
        DataStatus dataStatus = (DataStatus) status;
        // The cast fails for values that are not a DataStatus, and a null first value makes this
        // check throw.
        Intrinsics.checkNotNullParameter(dataStatus, "dataStatus");
        return dataStatus;
    }
}

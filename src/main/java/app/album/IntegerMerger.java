/*
 * Combines two Integer values for RxJava by handing both to StatusViewModel.keepFirst, then
 * returning the first one unchanged, through one shared instance.
 */
package app.album;

import io.reactivex.functions.BiFunction;

public final class IntegerMerger implements BiFunction {
    public static final IntegerMerger INSTANCE = new IntegerMerger();

    private IntegerMerger() {}

    @Override
    public final Object apply(Object backup, Object download) {
        StatusViewModel.keepFirst((Integer) backup, (Integer) download);
        return (Integer) backup;
    }
}

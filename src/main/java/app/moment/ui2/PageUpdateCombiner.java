/*
 * Singleton RxJava BiFunction that passes the Integer change and the MomentEntry to
 * MomentAssetsProvider.pickMoment, then returns that MomentEntry unchanged as the combined value.
 */
package app.moment.ui2;

import app.moment.importer.MomentEntry;

import io.reactivex.functions.BiFunction;

public final class PageUpdateCombiner implements BiFunction {
    public static final PageUpdateCombiner INSTANCE = new PageUpdateCombiner();

    private PageUpdateCombiner() {
    }

    @Override
    public final Object apply(Object change, Object moment) {
        MomentAssetsProvider.pickMoment((Integer) change, (MomentEntry) moment);
        return moment;
    }
}

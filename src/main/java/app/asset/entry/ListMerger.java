/*
 * Casts the second argument to a List, hands both arguments to NewPhotosMgr.merge, and returns
 * that same list; a non-list second argument throws ClassCastException.
 */
package app.asset.entry;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ListMerger implements BiFunction {
    public static final ListMerger INSTANCE = new ListMerger();

    private ListMerger() {
    }

    @Override
    public final Object apply(Object t2, Object t3) {
        List list = (List) t3;
        NewPhotosMgr.merge(t2, list);
        return list;
    }
}

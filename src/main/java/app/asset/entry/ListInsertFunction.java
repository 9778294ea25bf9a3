/*
 * Passes the list and the integer to LocalEntryStore.passThroughList, then returns the same list
 * instance it was given, not a copy.
 */
package app.asset.entry;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ListInsertFunction implements BiFunction<List, Integer, List> {
    public static final ListInsertFunction INSTANCE = new ListInsertFunction();

    private ListInsertFunction() {
    }

    @Override
    public final List apply(List list, Integer num) {
        LocalEntryStore.passThroughList(list, num);
        return list;
    }
}

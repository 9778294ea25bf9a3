/*
 * A single shared BiFunction that hands the Integer and the List to
 * MainViewModel.Companion.passAlbums, then returns the same list unchanged; wrong types throw
 * ClassCastException.
 */
package app.home;

import java.util.List;

import io.reactivex.functions.BiFunction;

public final class ResultCombiner implements BiFunction {
    public static final ResultCombiner instance = new ResultCombiner();

    private ResultCombiner() {
    }

    @Override
    public final Object apply(Object first, Object second) {
        Integer count = (Integer) first;
        List list = (List) second;
        MainViewModel.Companion.passAlbums(count, list);
        return list;
    }
}

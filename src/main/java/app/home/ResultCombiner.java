package app.home;

import java.util.List;

import v.a.w.c;

public final class ResultCombiner implements c {
    public static final ResultCombiner instance = new ResultCombiner();

    private ResultCombiner() {
    }

    /**
     * Hands the count and list to MainViewModel.passAlbums, then returns the same list unchanged.
     */
    @Override
    public final Object a(Object first, Object second) {
        Integer count = (Integer) first;
        List list = (List) second;
        MainViewModel.passAlbums(count, list);
        return list;
    }
}

package app.moment.factory;

import java.util.List;

import v.a.w.c;

/** Keeps the moment list and ignores the second value. */
public final class ListCombiner implements c {
    public static final ListCombiner INSTANCE = new ListCombiner();

    private ListCombiner() {
    }

    @Override
    public final Object a(Object list, Object ignored) {
        // The second argument is never read, so its type does not matter here.
        return (List) list;
    }
}

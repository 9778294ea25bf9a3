package app.moment.factory;

import java.util.List;

import io.reactivex.functions.BiFunction;

/** Keeps the moment list and ignores the second value. */
public final class ListCombiner implements BiFunction {
    public static final ListCombiner INSTANCE = new ListCombiner();

    private ListCombiner() {
    }

    @Override
    public final Object apply(Object list, Object ignored) {
        // The second argument is never read, so its type does not matter here.
        return (List) list;
    }
}

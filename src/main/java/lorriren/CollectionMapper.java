package lorriren;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Func1;

/** A list made by applying a function to each element of a collection, in its order. */
public final class CollectionMapper {
    private CollectionMapper() {
    }

    public static <T, R> List<R> map(Collection<? extends T> items, Func1<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>(items == null ? 0 : items.size());
        if (items != null) {
            for (T item : items) {
                result.add(mapper.call(item));
            }
        }
        return result;
    }
}

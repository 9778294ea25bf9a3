package solid.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Small helpers for collections, also under the name lorriren.common.util.CollectionUtils.
 * Each list made here is a new, modifiable ArrayList.
 */
public class CollectionUtils {

    protected CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    @SafeVarargs
    public static <T> List<T> newArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> List<T> newList(T... items) {
        return newArrayList(items);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return newArrayList(items);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return newArrayList(items);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return newArrayList(items);
    }

    /** A null collection gives an empty list. */
    public static <T> List<T> toList(Collection<? extends T> items) {
        return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }
}

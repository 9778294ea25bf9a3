package solid.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * List helpers of the older code.
 */
public final class Lists {

    private Lists() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean notEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    @SafeVarargs
    public static <T> List<T> newArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static <T> List<T> newArrayList(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }

    /** Consecutive sublists of at most size items each; the last may be shorter. */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size " + size);
        }
        List<List<T>> parts = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }

    /** The items of from that the comparator finds equal to no item of exclude, in order. */
    public static <T> List<T> diff(List<T> from, List<? extends T> exclude, Comparator<? super T> comparator) {
        List<T> result = new ArrayList<>();
        for (T item : from) {
            boolean found = false;
            for (T other : exclude) {
                if (comparator.compare(item, other) == 0) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                result.add(item);
            }
        }
        return result;
    }
}

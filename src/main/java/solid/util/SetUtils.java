/*
 * Null-tolerant emptiness checks for sets, plus a varargs HashSet builder.
 */
package solid.util;

import java.util.HashSet;
import java.util.Set;

public final class SetUtils {
    public static <T> boolean isEmpty(final Set<T> set) {
        return set == null || set.size() == 0;
    }

    public static <T> boolean notEmpty(final Set<T> set) {
        return set != null && set.size() > 0;
    }

    /**
     * Duplicates collapse, so newHashSet("a", "a", "b") has size 2.
     */
    public static <T> Set<T> newHashSet(final T... args) {
        final Set<T> result = new HashSet<T>();
        for (final T arg : args) {
            result.add(arg);
        }

        return result;
    }

    private SetUtils() {
    }
}

/*
 * A null collection counts as empty, so callers need no separate check.
 */
package lorriren;

import java.util.Collection;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}

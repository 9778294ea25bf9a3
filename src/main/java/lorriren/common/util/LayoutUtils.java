package lorriren.common.util;

/**
 * Arithmetic of grid layouts.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** The rows that count items take in columns of the given count, e.g. 7 in 3 gives 3. */
    public static int ceilDivide(int count, int columns) {
        return (count + columns - 1) / columns;
    }
}

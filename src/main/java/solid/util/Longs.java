/*
 * A linear scan of a long array that returns true at the first equal element; a null array throws.
 */
package solid.util;

/**
 * Helpers for arrays of long.
 */
public final class Longs {
    private Longs() {
    }

    public static boolean contains(long[] array, long value) {
        for (long element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }
}

package lorriren.common.util;

/**
 * Arithmetic of grids.
 */
public final class GridMath {

    private GridMath() {
    }

    /** The rows that count items fill at columns a row: count / columns rounded up. */
    public static int ceilDiv(int count, int columns) {
        return (count + columns - 1) / columns;
    }
}

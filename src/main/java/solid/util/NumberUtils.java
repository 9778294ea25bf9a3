package solid.util;

/**
 * Number helpers, also under the name lorriren.common.util.MathUtils.
 */
public class NumberUtils {

    protected NumberUtils() {
    }

    public static int compare(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    /** value kept within min and max; min wins when max is below it (an empty list's -1). */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < 1e-7;
    }

    /** 0 when the text is no number. */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

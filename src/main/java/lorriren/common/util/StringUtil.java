package lorriren.common.util;

/**
 * String comparisons where either side may be null.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

package lorriren.common.util;

/**
 * Reads a long from text that may not hold one.
 */
public final class LongParser {
    private LongParser() {
    }

    /** The number the text holds, or 0 when it is null or no number. */
    public static long parse(String text) {
        try {
            return text == null ? 0L : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

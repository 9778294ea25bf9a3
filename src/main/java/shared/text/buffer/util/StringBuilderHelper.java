package shared.text.buffer.util;

/**
 * Buffer helpers of the toString methods: a buffer started with two pieces, and one value followed
 * by a separator and the next label.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static StringBuffer newStringBuffer(String start, String next) {
        return new StringBuffer(start).append(next);
    }

    public static void appendAll(StringBuffer buffer, String value, char separator, String next) {
        buffer.append(value).append(separator).append(next);
    }
}

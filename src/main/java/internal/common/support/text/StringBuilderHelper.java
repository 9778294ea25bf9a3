package internal.common.support.text;

/**
 * String joins of the effect manager's messages and keys.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }
}

package shared.util.text.builder;

/**
 * Starts the string builders that the log and toString texts are made with.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}

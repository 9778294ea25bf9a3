package solid.util;

/**
 * A value or, where it is missing, a default.
 */
public final class Opts {
    private Opts() {
    }

    public static <T> T optional(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}

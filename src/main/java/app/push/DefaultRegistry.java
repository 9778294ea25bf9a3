package app.push;

/**
 * Holds the push start-up's state for the process.
 */
public final class DefaultRegistry {
    public static final Object target = new DefaultErrorConsumer();

    private DefaultRegistry() {
    }
}

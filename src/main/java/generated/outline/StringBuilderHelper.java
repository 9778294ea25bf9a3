package generated.outline;

import app.intercept.InterceptEvent;
import app.intercept.InterceptEventBus;
import app.monitor2.DebugLogger;
import app.util3.Logger2;

/**
 * The sync manager's error reports: a throwable and its causes, with the top of its stack, are
 * written into a builder and published on the intercept event bus.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Logs prefix and value under tag. */
    public static void logWithValue(long value, String prefix, String tag) {
        Logger2.debug(tag, prefix + value);
    }

    /**
     * Appends the throwable and each of its causes to the builder, separated by separator, then
     * at most depth frames of its stack, and publishes prefix plus that text under module and tag.
     */
    public static void reportCause(Throwable e, StringBuilder builder, String separator, int depth, boolean multiLine,
            String prefix, String module, String tag) {
        builder.append(e);
        for (Throwable cause = e.getCause(); cause != null && cause != e; cause = cause.getCause()) {
            builder.append(separator).append(cause);
        }
        builder.append(separator).append(DebugLogger.formatStackTrace(e.getStackTrace(), depth, multiLine));
        InterceptEventBus.INSTANCE.publish(new InterceptEvent(module, tag, prefix + builder));
    }
}

package lorriren.model.data;

/**
 * Makes the journals that the screens report through {@link lorriren.service.ErrorLogService}.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static Journal fromStackTrace(String stackTrace) {
        return new Journal("crash", stackTrace);
    }

    /** A notification event, such as ("key", "click"), logged like {@link Journal#fromClickNotification}. */
    public static Journal create(String statKey, String action) {
        return new Journal("notification/" + action, statKey);
    }
}

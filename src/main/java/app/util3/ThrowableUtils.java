package app.util3;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Throwables as text for the logs. */
public final class ThrowableUtils {
    private ThrowableUtils() {
    }

    /** The throwable's stack trace with its causes; "" for null. */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

package lorriren.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Throwables as text, for error reports.
 */
public final class ThrowableUtils {

    private ThrowableUtils() {
    }

    /** The throwable's stack trace with its causes, as printStackTrace writes it; null for null. */
    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}

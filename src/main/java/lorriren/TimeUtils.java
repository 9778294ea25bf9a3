package lorriren;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The API's times: ISO 8601 strings (UTC when they name no zone) to milliseconds and back. */
public final class TimeUtils {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    private TimeUtils() {
    }

    /** The time in milliseconds; 0 for a missing or unreadable time. */
    public static long parse(String time) {
        if (time == null || time.isEmpty()) {
            return 0L;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(time, position);
            if (date != null && position.getIndex() == time.length()) {
                return date.getTime();
            }
        }
        return 0L;
    }

    public static long parseTime(String time) {
        return parse(time);
    }

    public static long toDate(String time) {
        return parse(time);
    }

    public static long toMillis(String time) {
        return parse(time);
    }

    public static String format(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}

package lorriren;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts the server's ISO 8601 times ("2016-05-01T08:30:00.000Z", with or without
 * milliseconds, "Z" or an offset) to milliseconds and back.
 */
public final class TimeUtils {
    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private TimeUtils() {
    }

    /** Milliseconds of an ISO time; throws IllegalArgumentException for null or unparsable text. */
    public static long parse(String time) {
        if (time != null) {
            for (String pattern : ISO_PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                format.setLenient(false);
                try {
                    return format.parse(time).getTime();
                } catch (ParseException ignored) {
                }
            }
        }
        throw new IllegalArgumentException("not an ISO time: " + time);
    }

    /** Like parse, but empty or unparsable text gives 0. */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        try {
            return parse(time);
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    public static long toMillis(String time) {
        return parseTime(time);
    }

    public static long toDate(String time) {
        return parseTime(time);
    }

    /** The ISO time, in UTC with milliseconds, of the given milliseconds. */
    public static String fromMillis(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_PATTERNS[0], Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Local date and time, for logs. */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Local date only, as "yyyy-MM-dd". */
    public static String toDateString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}

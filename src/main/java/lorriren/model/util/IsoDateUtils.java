package lorriren.model.util;

import lorriren.TimeUtils;

/**
 * Milliseconds to the API's ISO 8601 time and back.
 */
public final class IsoDateUtils {
    private IsoDateUtils() {
    }

    public static String toIsoDateFormat(long millis) {
        return TimeUtils.fromMillis(millis);
    }

    /** 0 for empty or unparsable text. */
    public static long fromIsoDateFormat(String time) {
        return TimeUtils.parseTime(time);
    }
}

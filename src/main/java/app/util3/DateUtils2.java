/*
 * Parses and formats timestamps in an ISO-like pattern with a numeric zone offset, and keeps one
 * formatter per thread for each of two patterns. parseDate first rewrites the fraction to three
 * digits plus a literal 000 so the microsecond pattern can read it, then falls back to the pattern
 * without a fraction. formatDate always writes the fraction form.
 */
package app.util3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public final class DateUtils2 {
	
	
    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance. The quoted
     * 000 is literal text, so only milliseconds survive a parse, and formatting always prints
     * three zeros after them.
     */
    public static final ThreadLocal<SimpleDateFormat> isoFormatMicros = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000'Z", Locale.getDefault());
        }
    };
    public static final ThreadLocal<SimpleDateFormat> isoFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        }
    };

    /**
     * 年-月-日T时:分:秒(含时区)
     * @param stringTime
     * @return timeMillis
     */
    public static long parseDate(String stringTime) {
        // Null, empty and unparseable input all return 0, so callers cannot tell epoch zero from a
        // failure.
        if (stringTime == null || stringTime.length() == 0) {
            return 0L;
        }
        try {
            Date date = isoFormatMicros.get().parse(toMillisFraction(stringTime));
            return date.getTime();
        } catch (Exception e) {
            try {
                Date date = isoFormat.get().parse(stringTime);
                return date.getTime();
            } catch (Exception e1) {
                return 0L;
            }
        }
    }

    /**
     * 年-月-日T时:分:秒(含时区)
     * @param timeMillis
     * @return stringTime
     */
    public static synchronized String formatDate(long timeMillis) {
        return isoFormatMicros.get().format(new Date(timeMillis));
    }

    private static String toMillisFraction(String s) {
        int dot = s.indexOf('.');
        if (dot < 0) {
            return s;
        }
        int end = dot + 1;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        // Keeps the first three fraction digits and pads short ones: ".5+0800" gives "500", so the
        // string becomes ".500000+0800". Digits past the third are dropped, not rounded.
        String millis = (s.substring(dot + 1, end) + "000").substring(0, 3);
        return s.substring(0, dot + 1) + millis + "000" + s.substring(end);
    }
}

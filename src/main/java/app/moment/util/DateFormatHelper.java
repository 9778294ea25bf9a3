package app.moment.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time given as epoch milliseconds in decimal text with a date pattern; empty text for
 * no time or text that is not a number.
 */
public class DateFormatHelper {
    public static String format(String millis, String pattern) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}

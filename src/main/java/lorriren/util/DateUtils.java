package lorriren.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them, in the device's time zone. Times are milliseconds since the epoch.
 * A time of the current year leaves the year out where a format says so.
 */
public final class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private DateUtils() {
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private static boolean isThisYear(long time) {
        return calendar(time).get(Calendar.YEAR) == calendar(System.currentTimeMillis()).get(Calendar.YEAR);
    }

    public static boolean isTheSameDay(long time1, long time2) {
        Calendar a = calendar(time1);
        Calendar b = calendar(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatDate(long time) {
        return format("yyyy年M月d日", time);
    }

    public static String formatDate(Date date) {
        return formatDate(date.getTime());
    }

    public static String formatGetYear(long time) {
        return format("yyyy", time);
    }

    public static String formatGetMonth(long time) {
        return format("M月", time);
    }

    public static String formatGetDay(long time) {
        return format("d日", time);
    }

    /** The day, with the year only when it is not this year. */
    public static String formatStreamUpdateDate(long time) {
        return isThisYear(time) ? format("M月d日", time) : formatDate(time);
    }

    /** A span of days; one day when both ends fall on it. */
    public static String formatStreamDate(long from, long to) {
        if (isTheSameDay(from, to)) {
            return formatDate(from);
        }
        return formatDate(from) + " - " + formatDate(to);
    }

    public static String formatSlideTime(Context context, long time) {
        return isThisYear(time) ? format("M月d日 HH:mm", time) : format("yyyy年M月d日 HH:mm", time);
    }

    public static String formatFullTime(Context context, long time) {
        return format("yyyy年M月d日 HH:mm", time);
    }

    /**
     * How long ago: just now under a minute, minutes under an hour, hours on the same day,
     * yesterday, then the day.
     */
    public static String formatPublishTime(Context context, long time) {
        long now = System.currentTimeMillis();
        long ago = now - time;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (isTheSameDay(time, now)) {
            return ago / HOUR + "小时前";
        }
        if (isTheSameDay(time, now - 24 * HOUR)) {
            return "昨天 " + format("HH:mm", time);
        }
        return formatSlideTime(context, time);
    }

    public static String formatFeedTime(Context context, long time) {
        return formatPublishTime(context, time);
    }

    public static String formatUpdateTime(Context context, long time) {
        return formatPublishTime(context, time);
    }

    /** The time line between a stream's messages. */
    public static String formatTime(Context context, long time) {
        return formatPublishTime(context, time);
    }

    /** The calendar year, in this time zone, of a time in milliseconds. */
    public static int getYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.YEAR);
    }
}

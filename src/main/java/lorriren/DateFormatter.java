package lorriren;

import android.content.Context;
import android.text.format.DateUtils;

/** Dates and times as the screens show them, in the user's locale. */
public final class DateFormatter {
    private static final int DATE = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;

    private DateFormatter() {
    }

    /** The day of this time, with its year. */
    public static String formatDate(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DATE);
    }

    public static String formatDate(long millis) {
        return formatDate(App.getContext(), millis);
    }

    public static String format(long millis) {
        return formatDate(App.getContext(), millis);
    }

    public static String format(Context context, long millis) {
        return formatDate(context, millis);
    }

    /** The day of this time with its year, and the time of day. */
    public static String formatDateTime(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** How long ago this was ("5 minutes ago", "yesterday"). */
    public static String formatTime(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatFeedTime(Context context, long millis) {
        return formatTime(context, millis);
    }

    /** The days from start to end; a single day when both fall on it. */
    public static String formatRange(long start, long end) {
        return DateUtils.formatDateRange(App.getContext(), start, end, DATE);
    }
}

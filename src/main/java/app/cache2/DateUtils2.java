/*
 * Turns epoch-millisecond timestamps into localized day labels and checks whether two timestamps
 * share a day, year or month. Day and week boundaries come from integer division of the time plus
 * the zone's raw offset. Year, month and weekday come from per-thread android.text.format.Time
 * objects. Formatters are per-thread because SimpleDateFormat keeps mutable state, and their
 * patterns take the Chinese or other form from isChinese when a thread first uses them.
 */
package app.cache2;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util3.GroupResources;
import app.util3.StringResources;
import app.events.Monitor;
import app.monitor.AppContextHolder;

public final class DateUtils2 {
    /**
     * Per-thread Time loaded with the timestamp being formatted; its year and weekDay fields are
     * read only after set().
     */
    public static ThreadLocal<Time> threadTime = new ThreadLocal<Time>() {
        @Override
        public Time initialValue() {
            return new Time();
        }
    };
    /**
     * Holds the current time so its year can be compared with threadTime's year.
     */
    public static ThreadLocal<Time> threadTimeNow = new ThreadLocal<Time>() {
        @Override
        public Time initialValue() {
            return new Time();
        }
    };
    public static Date reusableDate = new Date();
    public static ThreadLocal<SimpleDateFormat> fullDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat(isChinese ? "yyyy年M月d日" : "EEE MMM d yyyy", Locale.getDefault());
        }
    };
    public static ThreadLocal<SimpleDateFormat> isoDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
    };
    public static ThreadLocal<SimpleDateFormat> monthDayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat(isChinese ? "M月d日" : "EEE MMM d", Locale.getDefault());
        }
    };
    public static ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
    };
    public static ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat(isChinese ? "yyyy年M月d日 HH:mm" : "yyyy MMM d HH:mm", Locale.getDefault());
        }
    };

    static {
        new ThreadLocal<SimpleDateFormat>() {
            @Override
            public SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault());
            }
        };
    }

    public static ThreadLocal<SimpleDateFormat> yearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat(isChinese ? "yyyy\u5E74" : "yyyy", Locale.getDefault());
        }
    };
    public static ThreadLocal<SimpleDateFormat> plainYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy", Locale.getDefault());
        }
    };
    public static ThreadLocal<SimpleDateFormat> monthFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("M", Locale.getDefault());
        }
    };
    public static ThreadLocal<SimpleDateFormat> monthYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat(isChinese ? "yyyy年M月" : "EEE d yyyy", Locale.getDefault());
        }
    };
    public static ThreadLocal<SimpleDateFormat> dayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("d", Locale.getDefault());
        }
    };
    /**
     * True when the default locale's language and country both match simplified or traditional
     * Chinese. It is computed once at class load, before any formatter initializer can run.
     */
    public static boolean isChinese = Locale.SIMPLIFIED_CHINESE.getCountry().equals(Locale.getDefault().getCountry())
            && Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())
            || Locale.TRADITIONAL_CHINESE.getCountry().equals(Locale.getDefault().getCountry())
            && Locale.TRADITIONAL_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());

    /**
     * Zone offset from UTC in ms, without daylight saving, read once at class load; adding it
     * turns UTC millis into local wall-clock millis before dividing into days or weeks.
     */
    public static int rawOffset = TimeZone.getDefault().getRawOffset();

    /**
     * Returns a day label followed by the weekday name. The label is today or yesterday text, then
     * month and day within the same week bucket or the same year, and otherwise the full date.
     */
    public static String formatWeekDate(long time) {
        Context context = AppContextHolder.context;
        long now = System.currentTimeMillis();
        threadTime.get().set(time);
        String prefix;

        if (isSameDay(time, now)) {
            prefix = context.getString(StringResources.util_general_today);
        } else if (isYesterday(time, now)) {
            prefix = context.getString(StringResources.util_general_yesterday);
        } else if ((time + rawOffset) / DateUtils.WEEK_IN_MILLIS == (now + rawOffset) / DateUtils.WEEK_IN_MILLIS) {
            reusableDate.setTime(time);
            prefix = monthDayFormat.get().format(reusableDate);
        } else {
            reusableDate.setTime(time);
            threadTimeNow.get().set(now);
            if (threadTime.get().year == threadTimeNow.get().year) {
                prefix = monthDayFormat.get().format(reusableDate);
            } else {
                prefix = fullDateFormat.get().format(reusableDate);
            }
        }

        // Time.weekDay runs from 0 for Sunday to 6; a larger value is reported to Monitor.
        if (threadTime.get().weekDay > 6) {
            Monitor.logMonitor("DateUtils", "weekday bigger than 6");
        }

        String[] weeks = context.getResources().getStringArray(GroupResources.group_weeks);

        // Built-in names start with Sunday to match weekDay's numbering and are used when the
        // resource does not hold exactly seven entries.
        if (weeks.length != 7) {
            weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        }

        return prefix + weeks[threadTime.get().weekDay];
    }

    /**
     * Picks the coarsest label that fits: the "just" text under five minutes (300,000 ms), today
     * or yesterday with HH:mm, month and day within the same year, and otherwise the full date. A
     * future time gives a negative difference and so also counts as just now.
     */
    public static String formatRecentTime(long time) {
        Context context = AppContextHolder.context;
        long now = System.currentTimeMillis();
        threadTime.get().set(time);
        String formattedDate;

        if (now - time < DateUtils.MINUTE_IN_MILLIS * 5) {
            formattedDate = context.getString(StringResources.util_general_just);
        } else if (isSameDay(time, now)) {
            reusableDate.setTime(time);
            formattedDate = context.getString(StringResources.util_general_today) + " "
                    + timeFormat.get().format(reusableDate);
        } else if (isYesterday(time, now)) {
            reusableDate.setTime(time);
            formattedDate = context.getString(StringResources.util_general_yesterday) + " "
                    + timeFormat.get().format(reusableDate);
        } else {
            reusableDate.setTime(time);
            threadTimeNow.get().set(now);
            if (threadTime.get().year == threadTimeNow.get().year) {
                formattedDate = monthDayFormat.get().format(reusableDate);
            } else {
                formattedDate = fullDateFormat.get().format(reusableDate);
            }
        }
        return formattedDate;
    }

    /** The day in the user's words, e.g. 2021年3月5日. */
    public static String formatDate(long time) {
        return fullDateFormat.get().format(new Date(time));
    }

    /**
     * Always uses the yyyy-MM-dd shape, whatever isChinese is.
     */
    public static String formatShortDate(long time) {
        reusableDate.setTime(time);
        return isoDateFormat.get().format(reusableDate);
    }

    /**
     * True when now's local day index is exactly one more than time's. With an offset of
     * 28,800,000 and DAY_IN_MILLIS of 86,400,000, time 57,600,000 gives day 1 and now 144,000,000
     * gives day 2, so the result is true.
     */
    public static boolean isYesterday(long time, long now) {
        return (now + rawOffset) / DateUtils.DAY_IN_MILLIS - (time + rawOffset) / DateUtils.DAY_IN_MILLIS == 1;
    }

    /**
     * Both years are read through the same threadTime, and the second set() overwrites it, so the
     * first year is saved beforehand.
     */
    public static synchronized boolean isSameYear(long time, long anotherTime) {
        reusableDate.setTime(time);
        threadTime.get().set(time);
        int year = threadTime.get().year;
        threadTime.get().set(anotherTime);
        return year == threadTime.get().year;
    }

    /**
     * Saves the first time's year and month before reloading threadTime; Time.month is 0-based,
     * which does not affect the equality test.
     */
    public static synchronized boolean isSameYearMonth(long time, long anotherTime) {
        reusableDate.setTime(time);
        threadTime.get().set(time);
        int year = threadTime.get().year;
        int month = threadTime.get().month;
        threadTime.get().set(anotherTime);
        int yearSecond = threadTime.get().year;
        int monthSecond = threadTime.get().month;
        return year == yearSecond && month == monthSecond;
    }

    /**
     * Both times are divided into whole local days, so they match only when their shifted millis
     * share a quotient.
     */
    public static boolean isSameDay(long time, long anotherTime) {
        return (time + rawOffset) / DateUtils.DAY_IN_MILLIS
                == (anotherTime + rawOffset) / DateUtils.DAY_IN_MILLIS;
    }
}

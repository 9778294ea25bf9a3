/*
 * Builds bubble date labels. ofTimestamp formats a timestamp into year, month and day texts, each
 * followed by a localized unit word, and returns them as an immutable DateBubble. The unit words
 * and one Date are held in static fields and reused across calls.
 */
package app.asset.query;

import android.content.Context;

import cn.lorriren.standard.ui.widget.IDateBubble;

import java.util.Date;

import app.cache2.DateUtils2;
import app.monitor.AppContextHolder;
import app.res2.StringResources;

public class DateBubble implements IDateBubble {
    public final String year;
    public final String month;
    public final String day;

    public DateBubble(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public String getYear() {
        return year;
    }

    @Override
    public String getMonth() {
        return month;
    }

    @Override
    public String getDay() {
        return day;
    }

    public static String yearLabel;
    public static String monthLabel;
    public static String dayLabel;
    /**
     * Reset with setTime on each call instead of allocating a new Date.
     */
    public static Date dateCache;

    public static DateBubble ofTimestamp(long timestamp) {
        if (dateCache == null) {
            dateCache = new Date();
        }

        Context context = AppContextHolder.context;
        // Unit words are read from resources once. While the app context is null they stay null,
        // and string concatenation then appends the text "null".
        if (context != null) {
            if (yearLabel == null) {
                yearLabel = context.getResources().getString(StringResources.general_year);
            }

            if (monthLabel == null) {
                monthLabel = context.getResources().getString(StringResources.general_month);
            }

            if (dayLabel == null) {
                dayLabel = context.getResources().getString(StringResources.general_day);
            }
        }

        dateCache.setTime(timestamp);

        String yearText = DateUtils2.plainYearFormat.get().format(dateCache) + yearLabel;
        String monthText = DateUtils2.monthFormat.get().format(dateCache) + monthLabel;
        String dayText = DateUtils2.dayFormat.get().format(dateCache) + dayLabel;
        return new DateBubble(yearText, monthText, dayText);
    }
}

/*
 * Header whose name is the time formatted as month and year, using the shared Date and format from
 * DateUtils2.
 */
package app.ui.section;

import app.cache2.DateUtils2;

public class MonthSectionHeader extends BaseSectionHeader {
    private static String formatMonth(long timeMillis) {
        // Negative times such as -1 give an empty name.
        if (timeMillis < 0) {
            return "";
        }
        DateUtils2.reusableDate.setTime(timeMillis);

        return DateUtils2.monthYearFormat.get().format(DateUtils2.reusableDate);
    }

    public MonthSectionHeader(long timeMillis, String note) {
        super(timeMillis, formatMonth(timeMillis), note);
    }
}

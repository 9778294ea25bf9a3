/*
 * Header whose name is the time formatted with the shared year format, computed before the
 * superclass constructor runs.
 */
package app.ui.section;

import app.cache2.DateUtils2;

public class DaySectionHeader extends BaseSectionHeader {
    private static String formatDay(long timeMillis) {
        // The -1 passed for items that were never uploaded gives an empty name.
        if (timeMillis < 0) {
            return "";
        }
        DateUtils2.reusableDate.setTime(timeMillis);
        return DateUtils2.yearFormat.get().format(DateUtils2.reusableDate);
    }

    public DaySectionHeader(long timeMillis, String note) {
        super(timeMillis, formatDay(timeMillis), note);
    }
}

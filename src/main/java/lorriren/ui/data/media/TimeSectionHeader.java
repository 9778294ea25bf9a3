/*
 * Labels a section with a date formatted by DateUtils from a millisecond timestamp.
 */
package lorriren.ui.data.media;

import lorriren.util.DateUtils;

public class TimeSectionHeader implements SectionHeader {

    private long timeInMs;

    public TimeSectionHeader(long timeInMs){
        this.timeInMs = timeInMs;
    }

    @Override
    public String getName() {
        // The date is formatted again on every call rather than cached.
        return DateUtils.formatDate(timeInMs);
    }
}

/*
 * Section header holding a time, a display name and two text slots. getDetail returns the note
 * field, while getNote returns the value stored through setDetail.
 */
package app.ui.section;

import android.text.TextUtils;

import app.cache2.DateUtils2;

public class BaseSectionHeader implements SectionHeader {
    public final long timeMillis;
    public final String name;
    public final String note;
    public String detail;

    public BaseSectionHeader(long timeMillis, String note) {
        // A negative time, such as the -1 the upload rules use for items that were never uploaded,
        // yields an empty name instead of a week date.
        this.name = timeMillis < 0 ? "" : DateUtils2.formatWeekDate(timeMillis);
        this.timeMillis = timeMillis;
        this.note = note;
    }

    public BaseSectionHeader(long timeMillis, String name, String note) {
        this.timeMillis = timeMillis;
        this.name = name;
        this.note = note;
    }

    @Override
    public CharSequence getName() {
        return this.name;
    }

    @Override
    public CharSequence getDetail() {
        return note;
    }

    @Override
    public void setDetail(String detail) {
        // The first non-empty value wins, and later calls are ignored once detail holds text.
        if (!TextUtils.isEmpty(this.detail)) {
            return;
        }
        this.detail = detail;
    }

    @Override public CharSequence getNote() {
        return detail;
    }
}

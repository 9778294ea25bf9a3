/*
 * Header named with the count of whole local days from now to a deleted item's base time. getNote
 * returns the first non-empty detail.
 */
package app.ui.section;

import android.text.TextUtils;

import app.cache2.DateUtils2;

public class DeletedSectionHeader implements SectionHeader {
    public final String name;
    public String note;
    public String detail;

    public DeletedSectionHeader(long currentTimeStamp, long deletedBaseTime) {
        // Both times are shifted by the raw zone offset before integer division by 86,400,000 ms,
        // so days are counted between local midnights; for example, 10:00 on day 5 and a base of
        // 08:00 on day 8 give 3.
        long currentDays = (currentTimeStamp + DateUtils2.rawOffset) / 86400000L;
        long deletedBaseDays = (deletedBaseTime + DateUtils2.rawOffset) / 86400000L;
        // whole days from now until the deleted base time
        int deleteDays = (int) (deletedBaseDays - currentDays);

        this.name = "" + deleteDays + "";
        this.note = note;
    }

    @Override
    public CharSequence getName() {
        return this.name;
    }

    @Override
    public void setDetail(String detail) {
        if (!TextUtils.isEmpty(this.detail)) {
            return;
        }
        this.detail = detail;
    }

    @Override
    public CharSequence getDetail() {
        return note;
    }

    @Override public CharSequence getNote() {
        return detail;
    }
}

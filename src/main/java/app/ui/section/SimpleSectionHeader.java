/*
 * Header with a fixed name and no detail; getNote returns whatever setDetail first stored as
 * non-empty.
 */
package app.ui.section;

import android.text.TextUtils;

public class SimpleSectionHeader implements SectionHeader {
    public final String name;
    public String detail;

    public SimpleSectionHeader(String headerName) {
        this.name = headerName;
    }

    @Override
    public CharSequence getName() {
        return this.name;
    }

    @Override
    public CharSequence getDetail() {
        return null;
    }

    @Override
    public void setDetail(String detail) {
        // Only the first non-empty detail is kept, and a stored null or empty value can still be
        // replaced.
        if (!TextUtils.isEmpty(this.detail)) {
            return;
        }
        this.detail = detail;
    }

    @Override
    public CharSequence getNote() {
        return this.detail;
    }
}

/*
 * Read access to a header's name, detail and note, plus a setter for detail.
 */
package app.ui.section;

public interface SectionHeader {
    CharSequence getName();

    CharSequence getDetail();

    void setDetail(String detail);

    CharSequence getNote();
}

/*
 * Labels a section with a month number followed by the month suffix, so 3 gives "3月".
 */
package lorriren.ui.data.media;

public class MonthSectionHeader implements SectionHeader {

    private String month;

    public MonthSectionHeader(int month){
        // There is no range check: any int, even 0 or 13, is formatted as given.
        this.month = month + "月";
    }

    @Override
    public String getName() {
        return month;
    }
}

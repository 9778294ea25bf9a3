/*
 * Labels a section with a year, converted once at construction into its decimal string.
 */
package lorriren.ui.data.media;

public class YearSectionHeader implements SectionHeader {

    private String year;

    public YearSectionHeader(int year){
        this.year = String.valueOf(year);
    }

    @Override
    public String getName() {
        return year;
    }
}

/*
 * Checks how MonthMosaicAdapter flattens a year section into rows: one year row, then one month
 * row per month section, with an optional spacer placeholder in front. The placeholder is shown
 * before the sections are set and must still lead the list after setSectionList.
 */
package lorriren.ui.widget.mosaic.month;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import lorriren.ui.data.media.MonthSectionHeader;
import lorriren.ui.data.media.YearSectionHeader;
import lorriren.ui.widget.mosaic.MediaSection;

/** The library's month view: a year row, then its months; the filter bar's spacer stays first across reloads. */
@RunWith(RobolectricTestRunner.class)
public class MonthMosaicAdapterTest {
    @Test
    public void yearsAndMonthsBecomeRowsUnderAPlaceholderThatSurvivesAReload() {
        MonthMosaicAdapter adapter = new MonthMosaicAdapter(null);
        YearMediaSection year = new YearMediaSection(Arrays.asList(
                new MediaSection(new ArrayList<>(), new MonthSectionHeader(5)),
                new MediaSection(new ArrayList<>(), new MonthSectionHeader(4))), new YearSectionHeader(2016), null);
        adapter.showPlaceholder();
        adapter.setSectionList(Collections.singletonList(year));
        // Spacer, year, May and April make 4 rows. Hiding the placeholder drops the spacer,
        // leaving 3 rows with the year at position 0.
        assertEquals(4, adapter.getItemCount());
        assertEquals(MonthMosaicAdapter.SPACER, adapter.getItemViewType(0));
        assertEquals("2016", adapter.getItem(1).yearText);
        assertEquals(MonthMosaicAdapter.MONTH, adapter.getItemViewType(3));

        adapter.hidePlaceholder();
        assertEquals(MonthMosaicAdapter.YEAR, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemCount());
    }
}

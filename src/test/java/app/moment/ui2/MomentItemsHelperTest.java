/*
 * Exercises MomentItemsHelper's two builders with synthetic entries. `entry` makes a one-asset
 * moment whose id equals its title and whose compose types are given, and `monthsAgo` dates it in
 * a past month. The tests compare item type sequences, spans and flags for the Outside and Inside
 * sections. They also check how `buildMomentItems` trims recent moments or switches to memories.
 */
package app.moment.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.moment.importer.MomentEntry;

@RunWith(RobolectricTestRunner.class)
public class MomentItemsHelperTest {

    /**
     * Start and end are both `time`, so 0 gives the undated case. Equal titles give equal ids, as
     * with the two "memory" entries.
     */
    private static MomentEntry entry(String title, long time, Integer... types) {
        MomentBuilder builder = new MomentBuilder();
        builder.id = title;
        builder.title = title;
        builder.composeType = new ComposeType(Arrays.asList(types));
        Moment moment = new Moment(builder, 0, time, time);
        moment.assets = Collections.singletonList("asset-" + title);
        return new MomentEntry(moment);
    }

    /**
     * Setting the 15th after the shift keeps the time mid-month while staying in the shifted
     * month.
     */
    private static long monthsAgo(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        calendar.set(Calendar.DAY_OF_MONTH, 15);
        return calendar.getTimeInMillis();
    }

    @Test
    public void outsideSectionGroupsMonthsUnderHeadersAfterTheMemories() {
        long thisMonth = monthsAgo(1);
        long earlier = monthsAgo(2);
        List<MomentEntry> entries = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            entries.add(entry("m" + i, thisMonth, 13));
        }
        entries.add(entry("e0", earlier, 13));
        entries.add(entry("e1", earlier, 13));
        entries.add(entry("memory", earlier, 14));
        entries.add(entry("memory", thisMonth, 14));
        entries.add(entry("undated", 0L, 13));

        List<MomentItem> items = MomentItemsHelper.buildSectionItems(MomentItemsHelper.MomentSection.Outside, entries);

        // Flattening the items to their types gives one array to compare, and
        // `Arrays.toString(types)` becomes the failure message.
        int[] types = new int[items.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = items.get(i).type;
        }
        // memory title and block, latest title; this month: header, 2 halves, 1 full; earlier: header, 2 halves
        assertTrue(Arrays.toString(types), Arrays.equals(new int[]{4, 5, 4, 1, 3, 3, 2, 1, 3, 3}, types));
        // The memory block holds a list of one, although two entries are titled "memory".
        assertEquals(1, ((List<?>) items.get(1).data).size());
        // Item 3 is this month's header: five moments give only three items, so `hasMore` is set.
        // Item 7 heads the earlier month, whose two moments all show. The undated entry appears in
        // no item.
        assertTrue(items.get(3).hasMore);
        assertFalse(items.get(7).hasMore);
        // 5 + 1 is index 6, the full-width item after this month's two halves.
        assertEquals(2, items.get(5 + 1).colSpan);
    }

    @Test
    public void insideSectionHasNoHeadersAndKeepsEveryMoment() {
        long thisMonth = monthsAgo(1);
        List<MomentEntry> entries = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            entries.add(entry("m" + i, thisMonth, 13));
        }
        List<MomentItem> items = MomentItemsHelper.buildSectionItems(MomentItemsHelper.MomentSection.Inside, entries);
        assertEquals(4, items.size());
        for (MomentItem item : items) {
            assertEquals(3, item.type);
        }
    }

    @Test
    public void memoriesReplaceRecentMomentsWhichAreCutToFive() {
        List<MomentEntry> recent = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            recent.add(entry("m" + i, monthsAgo(1), 13));
        }
        recent.add(entry("old", monthsAgo(6), 13));
        // Seven moments from one month ago plus one from six months ago, eight in all, come back
        // as five.
        assertEquals(5, MomentItemsHelper.buildMomentItems(recent).size());

        List<MomentEntry> withMemories = new ArrayList<>(recent);
        withMemories.add(entry("memory", monthsAgo(6), 14));
        withMemories.add(entry("memory", monthsAgo(7), 14));
        // Adding the two type-14 "memory" entries reduces the result to one item carrying that
        // title.
        List<WonderfulMoment> items = MomentItemsHelper.buildMomentItems(withMemories);
        assertEquals(1, items.size());
        assertEquals("memory", items.get(0).getTitle());
    }
}
